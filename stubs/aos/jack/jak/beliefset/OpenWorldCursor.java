// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

/** Query cursor of an OpenWorld. */
public abstract class OpenWorldCursor extends BeliefSetCursor {
    public OpenWorldCursor() {
    }
}
