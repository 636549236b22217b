// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

import java.util.Objects;

/** A logical variable: unbound until unify() binds it on its LogicEnv's trail. */
public abstract class Variable {
    private final LogicEnv env;
    private boolean bound;
    private Object value;

    Variable(LogicEnv env) {
        this.env = env;
    }

    /** Whether a value of this type can be bound (checked before binding). */
    abstract boolean accepts(Object v);

    public abstract boolean check_unifiable(Class c);

    public LogicEnv getEnv() {
        return env;
    }

    public boolean isGround() {
        return bound;
    }

    public boolean isBound() {
        return bound;
    }

    public Object deref() throws LogicException {
        return get(Object.class);
    }

    public int as_int() throws LogicException {
        return get(Integer.class);
    }

    public String as_string() throws LogicException {
        return get(String.class);
    }

    public boolean as_boolean() throws LogicException {
        return get(Boolean.class);
    }

    public Object as_object() throws LogicException {
        return get(Object.class);
    }

    public boolean unify(int v) throws LogicException {
        return unify(Integer.valueOf(v));
    }

    public boolean unify(boolean v) throws LogicException {
        return unify(Boolean.valueOf(v));
    }

    /** Binds an unbound variable (recorded on the trail) or compares a bound one. */
    public boolean unify(Object v) throws LogicException {
        if (bound) {
            return Objects.equals(value, v);
        }
        if (!accepts(v)) {
            return false;
        }
        value = v;
        bound = true;
        env.bound(this);
        return true;
    }

    void unbind() {
        bound = false;
        value = null;
    }

    private <T> T get(Class<T> type) throws LogicException {
        if (!bound) {
            throw new LogicException("unbound variable");
        }
        if (value != null && !type.isInstance(value)) {
            throw new LogicException("value " + value + " is not a " + type.getSimpleName());
        }
        return type.cast(value);
    }

    public String toString() {
        return bound ? String.valueOf(value) : "_";
    }
}
