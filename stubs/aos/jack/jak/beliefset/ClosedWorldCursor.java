// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

/** Query cursor of a ClosedWorld. */
public abstract class ClosedWorldCursor extends BeliefSetCursor {
    public ClosedWorldCursor() {
    }
}
