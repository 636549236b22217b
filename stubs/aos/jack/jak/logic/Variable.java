// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

/** A logical variable: unbound until unify() binds it on its LogicEnv's trail. */
public abstract class Variable {
    // TODO(runtime issue 3): bodies
    public abstract LogicEnv getEnv();
    public abstract boolean isGround();
    public abstract boolean isBound();
    public abstract boolean check_unifiable(Class c);
    public abstract Object deref() throws LogicException;
    public abstract int as_int() throws LogicException;
    public abstract String as_string() throws LogicException;
    public abstract boolean as_boolean() throws LogicException;
    public abstract Object as_object() throws LogicException;
    public abstract boolean unify(int v) throws LogicException;
    public abstract boolean unify(boolean v) throws LogicException;
    public abstract boolean unify(Object v) throws LogicException;
}
