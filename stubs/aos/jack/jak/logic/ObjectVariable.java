// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A logical variable holding any object. */
public class ObjectVariable extends Variable {
    ObjectVariable(LogicEnv env) {
        super(env);
    }

    boolean accepts(Object v) {
        return true;
    }

    public boolean check_unifiable(Class c) {
        return !c.isPrimitive();
    }
}
