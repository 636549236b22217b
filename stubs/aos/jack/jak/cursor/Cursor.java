// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.cursor;

/**
 * A query that yields solutions one at a time; bindings made by next() stay until the following
 * next() (or a backtrack) undoes them.
 */
public abstract class Cursor {
    public static final BeliefState TRUE = new BeliefState(true);
    public static final BeliefState FALSE = new BeliefState(false);
    // TODO(runtime issue 3): trueCursor yields one solution, falseCursor none
    public static Cursor trueCursor;
    public static Cursor falseCursor;

    public abstract boolean next();

    public void finished() {
    }
}
