// Stand-in for the scanner plug-in's NoCamera error.
package k3;

public final class B_2 extends Exception {
}
