// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

/** A failed beliefset query, assertion or retraction. */
public class BeliefSetException extends Exception {
    public BeliefSetException(String msg) {
        super(msg);
    }
}
