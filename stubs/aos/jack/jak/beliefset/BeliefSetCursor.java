// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.logic.ChoicePoint;

/**
 * A query on a beliefset. The generated subclass holds the template tuple and the variables to
 * bind, and match() finds the next slot whose tuple unifies; this class walks the table with it.
 * Index i >= 0 follows the hash run of table i from the template's hash; -1 scans table 0 whole.
 */
public abstract class BeliefSetCursor extends Cursor {
    /** Taken at init; match() backtracks to it before each candidate. */
    protected ChoicePoint cp;

    /** Yield the facts asserted false instead of those asserted true. */
    boolean negated;
    int table;
    private BeliefSet set;
    private int pos;
    private int left;
    private int mode;
    private int last = -1;
    private boolean done;

    public void init(int index, BeliefSet set) {
        start(index, set);
        cp = getChoicePoint();
    }

    /** Binds the variables to the next solution; when there is none, undoes their bindings. */
    public boolean next() {
        if (done) {
            return false;
        }
        last = seek();
        if (last >= 0) {
            return true;
        }
        done = true;
        if (cp != null) {
            cp.backtrack();
        }
        return false;
    }

    /** Retracts every solution. */
    public void removeAll() {
        while (next()) {
            set.getTuple(table, last).isFree = true;
        }
    }

    /** The same query on the facts asserted false. */
    public Cursor negate() {
        negated = true;
        return this;
    }

    public abstract int match(int table, int start, int count, boolean keyOnly, int mode);

    public abstract int hash(int index);

    public abstract ChoicePoint getChoicePoint();

    public abstract boolean isKeyGround();

    void start(int index, BeliefSet set) {
        this.set = set;
        set.ensureTables();
        table = Math.max(index, 0);
        int len = set.getTable(table).length;
        pos = index >= 0 ? BeliefSet.slot(hash(index), len) : 0;
        mode = index >= 0 ? 0 : -1;
        left = len;
    }

    /** Slot of the next matching tuple with the wanted truth, or -1 when none is left. */
    int seek() {
        while (left > 0) {
            int len = set.getTable(table).length;
            int slot = match(table, pos, left, false, mode);
            if (slot < 0) {
                break;
            }
            left -= Math.floorMod(slot - pos, len) + 1;
            pos = (slot + 1) % len;
            if (set.getTuple(table, slot).truth != negated) {
                return slot;
            }
        }
        left = 0;
        return -1;
    }
}
