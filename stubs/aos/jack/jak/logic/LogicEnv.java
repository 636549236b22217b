// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** One trail of logical-variable bindings (one per task). */
public class LogicEnv {
    public LogicEnv() {
    }

    public Variable new_variable(Class c) {
        throw new UnsupportedOperationException("TODO runtime issue 3");
    }

    public ChoicePoint newChoicePoint() {
        throw new UnsupportedOperationException("TODO runtime issue 3");
    }

    public void clear() {
    }
}
