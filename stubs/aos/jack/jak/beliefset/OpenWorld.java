// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

/** A beliefset of facts asserted true or false; negate() queries the false ones. */
public abstract class OpenWorld extends BeliefSet {
    public OpenWorld() {
    }
}
