// Stand-in for the ring buffer's on-remove callback (the caller closes removed frames).
package G;

public final class q_2 {
}
