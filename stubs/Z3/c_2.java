// Stand-in for the scanner plug-in's error callback (a Kotlin function of the message).
package Z3;

public interface c_2 {
    void h(String message);
}
