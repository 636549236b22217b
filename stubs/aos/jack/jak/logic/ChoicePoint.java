// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A mark on a LogicEnv's trail; backtrack() undoes every binding made since. */
public class ChoicePoint {
    public void backtrack() {
    }
}
