// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

/** One fact of a beliefset. A retracted tuple is marked free and dropped from the tables lazily. */
public abstract class Tuple {
    public boolean isFree;
    /** The truth value it was asserted with (Cursor.TRUE or Cursor.FALSE). */
    boolean truth = true;

    public Tuple() {
    }

    /** Hash of the fields of index indexNo (0 for an index that is scanned). */
    public abstract int hash(int indexNo);

    public abstract String name();
}
