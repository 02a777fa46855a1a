// Stand-in for the scanner plug-in's MobileScannerErrorCallback.
package k3;

public interface s_2 {
    void h(String message);
}
