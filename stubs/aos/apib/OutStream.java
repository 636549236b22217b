// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.apib;

/** Writer side of streaming; compile-only, nothing in the program streams. */
public interface OutStream {
    int nextField(int prev, StreamerSupport ss);
    void putInt(int v, int field, int dflt, StreamerSupport ss);
    void putBool(boolean v, int field, boolean dflt, StreamerSupport ss);
    void putString(String v, int field, String dflt, StreamerSupport ss);
    void putOther(Object v, int field, Object dflt, StreamerSupport ss);
    void writeBaseClasses(Base base, StreamerSupport ss);
    void error(String msg);
}
