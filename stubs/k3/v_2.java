// Stand-in for the scanner plug-in's MobileScannerHandler: holds the scanner.
package k3;

public final class v_2 {
    public p_2 e0_3;

    public v_2(p_2 e0_3) {
        this.e0_3 = e0_3;
    }
}
