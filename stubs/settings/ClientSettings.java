// Stand-in for Play services' ClientSettings (account and scopes); none are used here.
package settings;

public final class ClientSettings {
}
