// Stand-in for Play services' OnCompleteListener.
package K2;

public interface e_2 {
    void onComplete(j task);
}
