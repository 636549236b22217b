/*
 * Holds one integer, the gold count, in a JACK ClosedWorld tuple table and queries it through a
 * cursor over that single field. get either copies a ground count into the pattern or keeps an
 * unbound variable as the output, and match walks table slots until an occupied one agrees. add
 * creates and asserts a new tuple. The static __hole marks deleted slots for both the table and
 * the probe loop.
 */
package rmit.ai.clima.jackagt.data;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.beliefset.BeliefSetException;
import aos.jack.jak.beliefset.ClosedWorld;
import aos.jack.jak.beliefset.ClosedWorldCursor;
import aos.jack.jak.beliefset.Tuple;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.BeliefState;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Variable;

/**
 * Closed-world belief set holding the number of gold pieces the player carries; no key field, so
 * add replaces the one count held.
 */
public class BNumCarryingGold extends ClosedWorld {
  public boolean attach(EventRecipient er) {
    if (!super.attach(er)) return false;
    return true;
  }

  public BNumCarryingGold() {}

  public BNumCarryingGold(String persistFile) {
    read(persistFile);
  }

  /**
   * An argument that cannot unify with int is refused with BeliefSetException. A ground count such
   * as 2 matches only a stored 2; an unbound variable is bound to whatever count is stored.
   */
  public BeliefSetCursor get(IntegerVariable _goldCount) throws BeliefSetException {
    BNumCarryingGold__Tuple tuple = new BNumCarryingGold__Tuple();
    __Cursor tc = new __Cursor(tuple);
    if (!_goldCount.check_unifiable(int.class)) throw new BeliefSetException("BNumCarryingGold:get:O: arg 0 goldCount Incorrect Variable type");
    if (_goldCount.isGround()) {
      try {
        tuple.goldCount = _goldCount.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("BNumCarryingGold:get:O: got " + e.toString());
      }
    }
    else {
      tc.goldCount = _goldCount;
    }

    tc.init(-1, this);
    return tc;
  }

  /**
   * Sentinel for deleted slots, letting a probe continue past them where a null slot would end it.
   */
  static public BNumCarryingGold__Tuple __hole = new BNumCarryingGold__Tuple(true);
  class __Cursor extends ClosedWorldCursor {
    public BNumCarryingGold__Tuple __tuple = null;
    public Variable goldCount;

    public __Cursor() {
      __tuple = __hole;
    }

    public __Cursor(BNumCarryingGold__Tuple t) {
      __tuple = t;
    }

    /**
     * Same probing scheme as the other belief sets: stop at null unless mode is negative, skip
     * holes, replace freed tuples with the hole.
     */
    public int match (int t, int i, int max, boolean keyOnly, int mode) {
      // Walks up to max slots from i, wrapping at the table length; a 5-slot table with i 4 and
      // max 3 checks slots 4, 0 and 1. A null slot returns -1 only when mode is zero or more.
      BNumCarryingGold__Tuple[] tuples = __tables[t];
      int len = tuples.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("BNumCarryingGold__Tuple:match:"+t+":"+i+":"+max+":"+keyOnly+":"+mode);
        Jak.log.log("Tuple="+__tuple);
        Jak.log.log("Outputs are");
        Jak.log.log("  goldCount:" + goldCount);
      }
      while (max > 0) {
        BNumCarryingGold__Tuple tuple = tuples[i];
        if (tuple == null) {
          if (mode >= 0) return -1;
        }
        else if (tuple != __hole) {
          if (!tuple.isFree) {
            if ((Jak.debugging & 0x40) != 0) {
              Jak.log.log("t"+i+":"+tuple);
            }
            try {
              /* match code begin */
              if (cp != null) {
                cp.backtrack();
              }
              // With no key field any occupied slot matches a keys-only lookup, so it returns before
              // comparing goldCount.
              if (keyOnly) {
                return i;
              }
              // A ground pattern compares ints with ==; an output variable is bound through unify.
              // An exception here is swallowed and the scan moves on.
              if ((goldCount == null ? __tuple.goldCount == tuple.goldCount : goldCount.unify(tuple.goldCount))) {
                return i;
              }
              /* match code end */
            }// end try
            catch (Exception e) {
            }
          }
          else {
            // Freed tuples become the hole so they are never compared again.
            tuples[i] = __hole;
          }
        }
        i = (i + 1) % len;
        -- max;
      }
      return -1;
    }// end of match

    public int hash (int k) {
      return __tuple == null ? 0 : __tuple.hash(k);
    }

    /**
     * The choice point belongs to the unbound goldCount's environment; a fully ground query has
     * none and gets null.
     */
    public ChoicePoint getChoicePoint() {
      ChoicePoint cp = null;
      /* return a choicepoint from the output variable in the query */
      if (goldCount != null) {
        cp = goldCount.getEnv().newChoicePoint();
      }
      return cp;
    }

    /**
     * True in every case, since the set has no key field whose variable could be unbound.
     */
    public boolean isKeyGround() {
      return true;
    }
  }

  /**
   * A single index, 0 for key lookups and -1 for full lookups, as in the other single-tuple sets.
   */
  public int keyIndex() { return 0;}
  public int fullIndex() { return -1;}
  public int nIndexes() { return 1;}

  public Tuple newTuple() {
    return new BNumCarryingGold__Tuple();
  }

  public Tuple getTuple(int t, int i) {
    return __tables[t][i];
  }

  public Tuple[]   newTable(int l) {
    return new BNumCarryingGold__Tuple[l];
  }

  public Tuple[][] newTables(int l) {
    return new BNumCarryingGold__Tuple[l][];
  }

  public Tuple[] getTable(int t) {
    return __tables[t];
  }

  public Tuple[][] getTables () {
    return __tables;
  }

  public void setTables(Tuple[][] t) {
    __tables = (BNumCarryingGold__Tuple[][])t;
  }

  public BNumCarryingGold__Tuple[][] __tables;
  /**
   * Only this set's tuple type gets a cursor; any other tuple yields null.
   */
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof BNumCarryingGold__Tuple) {
      return new __Cursor((BNumCarryingGold__Tuple) t);
    }
    return null;
  }

  public void add (int goldCount) throws BeliefSetException {
    add(goldCount, Cursor.TRUE);
  }

  /**
   * Builds the tuple from goldCount and asserts it under bs; the one-argument form passes
   * Cursor.TRUE.
   */
  public void add (int goldCount, BeliefState bs) throws BeliefSetException {
    BNumCarryingGold__Tuple t = new BNumCarryingGold__Tuple();
    t.goldCount = goldCount;
    super.assertTuple(t, bs);
  }
}// end of beliefset
