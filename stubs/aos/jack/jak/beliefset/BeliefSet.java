// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.beliefset;

import aos.jack.jak.cursor.BeliefState;
import aos.jack.jak.event.EventRecipient;

/**
 * What ClosedWorld and OpenWorld share: nIndexes() open-addressing tables that each hold every
 * tuple, at tuple.hash(i) modulo the length with linear probing. A retracted tuple is only marked
 * free; the generated match() replaces it with the hole, and a later insert may reuse the slot.
 * Tables double when three quarters of their slots are taken.
 */
public abstract class BeliefSet {
    /** The class a String field's variable must unify with. */
    public static final Class StringType = String.class;

    private static final int FIRST_SIZE = 16;

    /** Slots ever filled per table (live, free or hole): only a rebuild empties them. */
    private int[] used;

    /** Facts are not loaded from anywhere: every beliefset starts empty. */
    public void read(String name) {
    }

    public boolean attach(EventRecipient r) {
        return true;
    }

    /** Adds t with truth s, replacing the tuple with the same key fields if there is one. */
    public void assertTuple(Tuple t, BeliefState s) throws BeliefSetException {
        BeliefSetCursor byKey = template(t);
        int k = keyIndex();
        int len = getTable(k).length;
        int slot = byKey.match(k, slot(t.hash(k), len), len, true, 0);
        if (slot >= 0) {
            getTuple(k, slot).isFree = true;
        }
        t.isFree = false;
        t.truth = s.value;
        for (int i = 0; i < used.length; i++) {
            if ((used[i] + 1) * 4 > getTable(i).length * 3) {
                rebuild();
                break;
            }
        }
        for (int i = 0; i < used.length; i++) {
            put(i, t);
        }
    }

    /** Removes the tuple equal to t that was asserted with truth s, if there is one. */
    public void retractTuple(Tuple t, BeliefState s) throws BeliefSetException {
        BeliefSetCursor same = template(t);
        same.negated = !s.value;
        same.start(fullIndex(), this);
        int slot = same.seek();
        if (slot >= 0) {
            getTuple(same.table, slot).isFree = true;
        }
    }

    /** Number of facts asserted true. */
    public int nFacts() {
        ensureTables();
        int n = 0;
        for (Tuple t : getTable(0)) {
            if (t != null && !t.isFree && t.truth) {
                n++;
            }
        }
        return n;
    }

    public abstract int keyIndex();

    public abstract int fullIndex();

    public abstract int nIndexes();

    public abstract Tuple newTuple();

    public abstract Tuple getTuple(int table, int slot);

    public abstract Tuple[] newTable(int len);

    public abstract Tuple[][] newTables(int n);

    public abstract Tuple[] getTable(int table);

    public abstract Tuple[][] getTables();

    public abstract void setTables(Tuple[][] tables);

    public abstract BeliefSetCursor newCursor(Tuple template);

    /** Allocates the tables on first use (the generated subclasses start with none). */
    void ensureTables() {
        if (getTables() == null) {
            build(FIRST_SIZE);
        }
    }

    static int slot(int hash, int len) {
        return Math.floorMod(hash, len);
    }

    /** A cursor that compares every field with t (no variables). */
    private BeliefSetCursor template(Tuple t) throws BeliefSetException {
        ensureTables();
        BeliefSetCursor c = newCursor(t);
        if (c == null) {
            throw new BeliefSetException(getClass().getName() + ": wrong tuple type " + t.name());
        }
        return c;
    }

    private void build(int len) {
        Tuple[][] tables = newTables(nIndexes());
        for (int i = 0; i < tables.length; i++) {
            tables[i] = newTable(len);
        }
        setTables(tables);
        used = new int[tables.length];
    }

    /** New tables without the free tuples, at most half full. */
    private void rebuild() {
        Tuple[] old = getTable(0);
        int live = 0;
        for (Tuple t : old) {
            if (t != null && !t.isFree) {
                live++;
            }
        }
        int len = old.length;
        while ((live + 1) * 2 > len) {
            len *= 2;
        }
        build(len);
        for (Tuple t : old) {
            if (t != null && !t.isFree) {
                for (int i = 0; i < used.length; i++) {
                    put(i, t);
                }
            }
        }
    }

    /** Puts t at the first empty or free slot of its probe run in table i. */
    private void put(int i, Tuple t) {
        Tuple[] table = getTable(i);
        for (int j = slot(t.hash(i), table.length);; j = (j + 1) % table.length) {
            if (table[j] == null) {
                used[i]++;
                table[j] = t;
                return;
            }
            if (table[j].isFree) {
                table[j] = t;
                return;
            }
        }
    }
}
