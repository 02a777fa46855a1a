// Stand-in for Play services' OnFailureListener.
package K2;

public interface f_2 {
    void onFailure(Exception e);
}
