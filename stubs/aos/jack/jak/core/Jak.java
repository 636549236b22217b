// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.core;

import aos.util.logging.LogMsg;

/** Runtime-wide debug switches, trace log and error report. */
public class Jak {
    /** Trace bits: 0x40 beliefset matching, 0x80 plan steps. */
    public static int debugging = 0;

    public static final LogMsg log = new LogMsg();

    /** Reports an internal error; the caller carries on. */
    public static void error(String msg) {
        log.log("Jak error: " + msg);
    }
}
