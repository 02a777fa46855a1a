// Stand-in for an androidx listener kept in p0.j's shared list.
package a1;

public interface b_2 {
}
