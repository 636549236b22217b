// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.apib;

/**
 * Field description and streaming code of one streamable class. Compile-only apart from what the
 * owners' static init and constructors run: register(), setup() and newInstance().
 */
public abstract class StreamerSupport {
    /** Streaming is always initialised here, so constructors set their field defaults. */
    public static boolean initialized = true;

    public String __type;
    public String __icon;
    public String __comment;
    public String[] __field_names;
    public String[] __display_names;
    public String[] __field_subtypes;
    public String[] __field_comments;
    public int[] __field_types;
    public boolean[] __field_static;
    public boolean[] __field_hidden;
    public boolean[] __field_transient;
    public EnumInfo[] __enuminfos;
    public StreamerSupport[][] __allowed;
    public StreamerSupport[] baseclasses;

    /** Nothing looks streamers up by type name, so registering keeps nothing. */
    public static void register(String type, StreamerSupport ss) {
    }

    protected void setup() {
    }

    protected void init() {
    }

    public Base newInstance() {
        return new_instance();
    }

    public void setStreamedType(Class c) {
    }

    /** No streamable class here has a streamable base class. */
    public StreamerSupport[] findBaseStreamer(Class c) {
        return null;
    }

    public StreamerSupport getBaseClassStreamer() {
        return null;
    }

    public void checkNonApibObj(OutStream out, Object o) {
    }

    public Base getDefaultInstance() {
        return null;
    }

    public boolean isDummy() {
        return false;
    }

    public Base new_instance() {
        return null;
    }

    public Base[] new_array(int n) {
        return null;
    }

    public boolean read(InStream in, Base base) {
        return false;
    }

    public boolean readField(InStream in, Base base, int field) {
        return false;
    }

    public boolean write(OutStream out, Base base) {
        return false;
    }

    public boolean isDefault(Base base) {
        return false;
    }

    public void findNonApib(OutStream out, Base base) {
    }
}
