// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.util.logging;

/** Trace output on standard error: the static form for FSM steps, an instance as Jak.log. */
public class LogMsg {
    public static void log(Object src, int level, String msg) {
        System.err.println(src + ": " + msg);
    }

    public void log(String msg) {
        System.err.println(msg);
    }
}
