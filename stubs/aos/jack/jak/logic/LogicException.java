// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A failed read or unification of a logical variable. */
public class LogicException extends Exception {
    public LogicException(String msg) {
        super(msg);
    }
}
