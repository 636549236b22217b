// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.apib;

/** Reader side of streaming; compile-only, nothing in the program streams. */
public interface InStream {
    int nextField(int prev, StreamerSupport ss);
    int getInt();
    boolean getBool();
    String getString(boolean intern);
    Object getOther(StreamerSupport[] allowed);
    void readBaseClasses(Base base, StreamerSupport ss, int n);
    void error(String msg);
}
