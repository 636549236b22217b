/*
 * Keeps a single string state in a JACK ClosedWorld table and looks it up through a cursor that
 * binds or compares that one field. get turns a ground argument into the pattern tuple and an
 * unbound one into the cursor's output variable, then match probes the table for an occupied slot.
 * add asserts a fresh tuple under a belief context. Deleted slots are marked with the shared
 * __hole sentinel, which match also writes over freed tuples.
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
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.logic.Variable;

/**
 * Closed-world belief set holding the player's current state (idle, gold, explore, depot); no key
 * field, so add replaces the one state held.
 */
public class BCurrentState extends ClosedWorld {
  public boolean attach(EventRecipient er) {
    if (!super.attach(er)) return false;
    return true;
  }

  public BCurrentState() {}

  public BCurrentState(String persistFile) {
    read(persistFile);
  }

  /**
   * A variable not unifiable with a string fails fast with BeliefSetException. A ground one fills
   * the pattern, so get("gold") matches only a stored "gold"; an unbound one stays on the cursor
   * and receives the stored value.
   */
  public BeliefSetCursor get(StringVariable _state) throws BeliefSetException {
    BCurrentState__Tuple tuple = new BCurrentState__Tuple();
    __Cursor tc = new __Cursor(tuple);
    if (!_state.check_unifiable(StringType)) throw new BeliefSetException("BCurrentState:get:O: arg 0 state Incorrect Variable type");
    if (_state.isGround()) {
      try {
        tuple.state = _state.as_string();
      }
      catch (Exception e) {
        throw new BeliefSetException("BCurrentState:get:O: got " + e.toString());
      }
    }
    else {
      tc.state = _state;
    }

    tc.init(-1, this);
    return tc;
  }

  /**
   * Static sentinel marking an emptied slot; probes treat it as occupied-but-skipped rather than
   * as the end of a chain.
   */
  static public BCurrentState__Tuple __hole = new BCurrentState__Tuple(true);
  class __Cursor extends ClosedWorldCursor {
    public BCurrentState__Tuple __tuple = null;
    public Variable state;

    public __Cursor() {
      __tuple = __hole;
    }

    public __Cursor(BCurrentState__Tuple t) {
      __tuple = t;
    }

    /**
     * Same probing scheme as the other belief sets: stop at null unless mode is negative, skip
     * holes, replace freed tuples with the hole.
     */
    public int match (int t, int i, int max, boolean keyOnly, int mode) {
      // The scan stops after max slots, wrapping i modulo the table length; in a 4-slot table, i 3
      // and max 2 check slots 3 and 0.
      BCurrentState__Tuple[] tuples = __tables[t];
      int len = tuples.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("BCurrentState__Tuple:match:"+t+":"+i+":"+max+":"+keyOnly+":"+mode);
        Jak.log.log("Tuple="+__tuple);
        Jak.log.log("Outputs are");
        Jak.log.log("  state:" + state);
      }
      while (max > 0) {
        BCurrentState__Tuple tuple = tuples[i];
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
              // comparing state.
              if (keyOnly) {
                return i;
              }
              // A ground pattern is compared with String.equals, not by reference; a null pattern
              // state throws inside the try and counts as no match.
              if ((state == null ? __tuple.state.equals(tuple.state) : state.unify(tuple.state))) {
                return i;
              }
              /* match code end */
            }// end try
            catch (Exception e) {
            }
          }
          else {
            // A freed tuple is swapped for the hole here, so the next probe passes it without
            // comparing.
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
     * Without an unbound state variable there is nothing to retry, so null is returned.
     */
    public ChoicePoint getChoicePoint() {
      ChoicePoint cp = null;
      /* return a choicepoint from the output variable in the query */
      if (state != null) {
        cp = state.getEnv().newChoicePoint();
      }
      return cp;
    }

    /**
     * Always true: with no key field there is no key variable that could be left unbound.
     */
    public boolean isKeyGround() {
      return true;
    }
  }

  /**
   * One index table, reported as 0 for key lookups and -1 for full lookups, the same layout as
   * BCurrentPosition.
   */
  public int keyIndex() { return 0;}
  public int fullIndex() { return -1;}
  public int nIndexes() { return 1;}

  public Tuple newTuple() {
    return new BCurrentState__Tuple();
  }

  public Tuple getTuple(int t, int i) {
    return __tables[t][i];
  }

  public Tuple[]   newTable(int l) {
    return new BCurrentState__Tuple[l];
  }

  public Tuple[][] newTables(int l) {
    return new BCurrentState__Tuple[l][];
  }

  public Tuple[] getTable(int t) {
    return __tables[t];
  }

  public Tuple[][] getTables () {
    return __tables;
  }

  public void setTables(Tuple[][] t) {
    __tables = (BCurrentState__Tuple[][])t;
  }

  public BCurrentState__Tuple[][] __tables;
  /**
   * Tuples of any other type get null, so a cursor is only ever built over this set's own tuples.
   */
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof BCurrentState__Tuple) {
      return new __Cursor((BCurrentState__Tuple) t);
    }
    return null;
  }

  public void add (String state) throws BeliefSetException {
    add(state, Cursor.TRUE);
  }

  /**
   * Each call asserts a new tuple under the given belief context; the one-argument form uses
   * Cursor.TRUE.
   */
  public void add (String state, BeliefState bs) throws BeliefSetException {
    BCurrentState__Tuple t = new BCurrentState__Tuple();
    t.state = state;
    super.assertTuple(t, bs);
  }
}// end of beliefset
