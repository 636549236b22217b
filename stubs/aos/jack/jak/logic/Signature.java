// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.logic;

import java.util.ArrayList;
import java.util.List;

/** The logicals of a plan instance's context, added and read back in the same order. */
public class Signature {
    private final List<Variable> logicals = new ArrayList<>();
    private int read;

    public void addLogical(Variable v) {
        logicals.add(v);
    }

    public Variable getLogical() {
        return logicals.get(read++);
    }
}
