// Stand-in for Play services' Api.ClientKey: tells one API's clients apart.
package keys;

public final class ClientKey {
    public final int id;

    public ClientKey(int id) {
        this.id = id;
    }
}
