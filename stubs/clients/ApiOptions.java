// Stand-in for Play services' Api.ApiOptions: the options a client of an API is made with.
package clients;

public interface ApiOptions {
}
