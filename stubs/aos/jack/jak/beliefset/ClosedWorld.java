// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

/** A beliefset in which what is not asserted is false. */
public abstract class ClosedWorld extends BeliefSet {
    public ClosedWorld() {
    }
}
