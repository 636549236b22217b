// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.util;

/** Boxing of plan and event variables for the introspection methods (getVariable). */
public class ToObject {
    public static Object box(int v) {
        return Integer.valueOf(v);
    }

    public static Object box(boolean v) {
        return Boolean.valueOf(v);
    }

    public static Object box(Object v) {
        return v;
    }
}
