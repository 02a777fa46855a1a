// Stand-in for Play services' OnSuccessListener.
package K2;

public interface g_2 {
    void a(Object value);
}
