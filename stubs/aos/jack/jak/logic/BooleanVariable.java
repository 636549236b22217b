// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A logical variable holding a boolean. */
public class BooleanVariable extends Variable {
    BooleanVariable(LogicEnv env) {
        super(env);
    }

    boolean accepts(Object v) {
        return v instanceof Boolean;
    }

    public boolean check_unifiable(Class c) {
        return c == boolean.class || c == Boolean.class;
    }
}
