// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A logical variable holding a String. */
public class StringVariable extends Variable {
    StringVariable(LogicEnv env) {
        super(env);
    }

    boolean accepts(Object v) {
        return v == null || v instanceof String;
    }

    public boolean check_unifiable(Class c) {
        return c == String.class;
    }
}
