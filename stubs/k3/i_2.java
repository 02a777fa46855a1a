// Stand-in for the scanner plug-in's success callback (a Kotlin function of the result).
package k3;

public interface i_2 {
    void h(Object value);
}
