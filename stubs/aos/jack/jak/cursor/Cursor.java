// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.cursor;

/**
 * A query that yields solutions one at a time; bindings made by next() stay until the following
 * next() (or a backtrack) undoes them.
 */
public abstract class Cursor {
    public static final BeliefState TRUE = new BeliefState(true);
    public static final BeliefState FALSE = new BeliefState(false);

    /**
     * The context "true". One object is shared by every plan that returns it from context(), so it
     * keeps no state: each next() is one fresh use and answers true. Whoever tests a context calls
     * next() once per plan instance; a loop over its solutions would not end (BinaryBoolOp counts
     * it as one solution).
     */
    public static final Cursor trueCursor = new Cursor() {
        public boolean next() {
            return true;
        }
    };

    /** The context "false": no solution. */
    public static final Cursor falseCursor = new Cursor() {
        public boolean next() {
            return false;
        }
    };

    public abstract boolean next();

    public void finished() {
    }
}
