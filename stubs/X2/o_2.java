// Stand-in for Gson's ObjectConstructor.
package X2;

public interface o_2 {
    Object e();
}
