// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

import java.util.ArrayList;
import java.util.List;

/** One trail of logical-variable bindings (one per task). */
public class LogicEnv {
    private final List<Variable> trail = new ArrayList<>();

    public LogicEnv() {
    }

    /** A fresh unbound variable of the type that holds values of class c. */
    public Variable new_variable(Class c) {
        if (c == int.class || c == Integer.class) {
            return new IntegerVariable(this);
        }
        if (c == boolean.class || c == Boolean.class) {
            return new BooleanVariable(this);
        }
        if (c == String.class) {
            return new StringVariable(this);
        }
        return new ObjectVariable(this);
    }

    public ChoicePoint newChoicePoint() {
        return new ChoicePoint(this, trail.size());
    }

    /** Undoes every binding on the trail. */
    public void clear() {
        undoTo(0);
    }

    void bound(Variable v) {
        trail.add(v);
    }

    void undoTo(int mark) {
        while (trail.size() > mark) {
            trail.remove(trail.size() - 1).unbind();
        }
    }
}
