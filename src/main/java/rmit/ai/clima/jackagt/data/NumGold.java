/*
 * Keeps a closed-world belief set of single-integer tuples on the JACK ClosedWorld base. The add
 * and remove methods build a tuple and pass it to the inherited assert or retract. The get method
 * either copies a ground argument into a pattern tuple or keeps an unbound one on a __Cursor to be
 * bound during matching. With no key field, isKeyGround always holds and a keyOnly match accepts
 * the first live tuple it reaches.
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

public class NumGold extends ClosedWorld {
  public boolean attach(EventRecipient er) {
    if (!super.attach(er)) return false;
    return true;
  }

  public NumGold() {}

  /**
   * Fills the set from the named file through the inherited read.
   */
  public NumGold(String persistFile) {
    read(persistFile);
  }

  /**
   * A ground variable is matched by equality on numGold; an unbound one is unified with each
   * stored count that match visits.
   */
  public BeliefSetCursor get(IntegerVariable _numGold) throws BeliefSetException {
    NumGold__Tuple tuple = new NumGold__Tuple();
    __Cursor tc = new __Cursor(tuple);
    if (!_numGold.check_unifiable(int.class)) throw new BeliefSetException("NumGold:get:O: arg 0 numGold Incorrect Variable type");
    if (_numGold.isGround()) {
      try {
        tuple.numGold = _numGold.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("NumGold:get:O: got " + e.toString());
      }
    }
    else {
      tc.numGold = _numGold;
    }

    // Starts with index -1, as the AgentPosition query with no fixed key does.
    tc.init(-1, this);
    return tc;
  }

  /**
   * Sentinel for freed slots, separate from the AgentPosition hole because these table arrays are
   * typed NumGold__Tuple.
   */
  static public NumGold__Tuple __hole = new NumGold__Tuple(true);
  class __Cursor extends ClosedWorldCursor {
    public NumGold__Tuple __tuple = null;
    public Variable numGold;

    public __Cursor() {
      __tuple = __hole;
    }

    public __Cursor(NumGold__Tuple t) {
      __tuple = t;
    }

    /**
     * Same probing scheme as the other belief sets: stop at null unless mode is negative, skip
     * holes, replace freed tuples with the hole.
     */
    public int match (int t, int i, int max, boolean keyOnly, int mode) {
      NumGold__Tuple[] tuples = __tables[t];
      int len = tuples.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("NumGold__Tuple:match:"+t+":"+i+":"+max+":"+keyOnly+":"+mode);
        Jak.log.log("Tuple="+__tuple);
        Jak.log.log("Outputs are");
        Jak.log.log("  numGold:" + numGold);
      }
      while (max > 0) {
        NumGold__Tuple tuple = tuples[i];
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
                // Clears any binding numGold took from the previous slot before trying this one.
                cp.backtrack();
              }
              // No key fields exist, so a key-only probe is satisfied by any live tuple.
              if (keyOnly) {
                return i;
              }
              if ((numGold == null ? __tuple.numGold == tuple.numGold : numGold.unify(tuple.numGold))) {
                return i;
              }
              /* match code end */
            }// end try
            catch (Exception e) {
            }
          }
          else {
            // Freed tuples become the hole so later probes step over them.
            tuples[i] = __hole;
          }
        }
        i = (i + 1) % len;
        -- max;
      }
      return -1;
    }// end of match

    public int hash (int k) {
      // Uses the pattern tuple's hash for index k, or 0 when there is no tuple.
      return __tuple == null ? 0 : __tuple.hash(k);
    }

    /**
     * Returns null when numGold is ground, since no variable will be bound.
     */
    public ChoicePoint getChoicePoint() {
      ChoicePoint cp = null;
      /* return a choicepoint from the output variable in the query */
      if (numGold != null) {
        cp = numGold.getEnv().newChoicePoint();
      }
      return cp;
    }

    /**
     * Always ground because this set declares no key fields.
     */
    public boolean isKeyGround() {
      return true;
    }
  }

  public int keyIndex() { return 0;}
  /**
   * Unlike AgentPosition, this set reports fullIndex -1 and a single index.
   */
  public int fullIndex() { return -1;}
  public int nIndexes() { return 1;}

  public Tuple newTuple() {
    return new NumGold__Tuple();
  }

  public Tuple getTuple(int t, int i) {
    return __tables[t][i];
  }

  public Tuple[]   newTable(int l) {
    return new NumGold__Tuple[l];
  }

  public Tuple[][] newTables(int l) {
    return new NumGold__Tuple[l][];
  }

  public Tuple[] getTable(int t) {
    return __tables[t];
  }

  public Tuple[][] getTables () {
    return __tables;
  }

  public void setTables(Tuple[][] t) {
    __tables = (NumGold__Tuple[][])t;
  }

  public NumGold__Tuple[][] __tables;
  /**
   * Returns null for a tuple of any other type.
   */
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof NumGold__Tuple) {
      return new __Cursor((NumGold__Tuple) t);
    }
    return null;
  }

  public void add (int numGold) throws BeliefSetException {
    add(numGold, Cursor.TRUE);
  }

  /**
   * Wraps the count in a new tuple and asserts it under the given belief state; the one-argument
   * form uses Cursor.TRUE.
   */
  public void add (int numGold, BeliefState bs) throws BeliefSetException {
    NumGold__Tuple t = new NumGold__Tuple();
    t.numGold = numGold;
    super.assertTuple(t, bs);
  }

  public void remove (int numGold) throws BeliefSetException {
    remove(numGold, Cursor.TRUE);
  }

  /**
   * Wraps the count in a new tuple and retracts it under the given belief state.
   */
  public void remove (int numGold, BeliefState bs) throws BeliefSetException {
    NumGold__Tuple t = new NumGold__Tuple();
    t.numGold = numGold;
    super.retractTuple(t, bs);
  }
}// end of beliefset
