// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.cursor;

/** Truth value a fact is asserted with (Cursor.TRUE or Cursor.FALSE). */
public class BeliefState {
    public final boolean value;

    BeliefState(boolean value) {
        this.value = value;
    }
}
