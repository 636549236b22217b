// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A logical variable holding an int. */
public class IntegerVariable extends Variable {
    IntegerVariable(LogicEnv env) {
        super(env);
    }

    boolean accepts(Object v) {
        return v instanceof Integer;
    }

    public boolean check_unifiable(Class c) {
        return c == int.class || c == Integer.class;
    }
}
