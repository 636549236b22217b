// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A mark on a LogicEnv's trail; backtrack() undoes every binding made since (as often as called). */
public class ChoicePoint {
    private final LogicEnv env;
    private final int mark;

    ChoicePoint(LogicEnv env, int mark) {
        this.env = env;
        this.mark = mark;
    }

    public void backtrack() {
        env.undoTo(mark);
    }
}
