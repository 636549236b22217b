package rmit.ai.clima.iface;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.beliefset.ClosedWorld;
import aos.jack.jak.beliefset.ClosedWorldCursor;
import aos.jack.jak.beliefset.Tuple;
import aos.jack.jak.core.Jak;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.Variable;

/**
 * Closed-world belief set holding the last action sent to the game server; no key field, so it
 * holds one action. Only ECurrentPositionChange names it (bel_lastActionSent_dat), and it uses no
 * member, so the set has no queries, adds or removes.
 */
public class LastActionSentBel extends ClosedWorld {
  public boolean attach(EventRecipient er) {
    if (!super.attach(er)) return false;
    return true;
  }

  public LastActionSentBel() {}

  public LastActionSentBel(String persistFile) {
    read(persistFile);
  }

  /**
   * Shared marker for a removed slot. match skips it, and a cursor built without a tuple compares
   * against it.
   */
  static public LastActionSentBel__Tuple __hole = new LastActionSentBel__Tuple(true);
  class __Cursor extends ClosedWorldCursor {
    public LastActionSentBel__Tuple __tuple = null;
    public Variable action;

    public __Cursor() {
      __tuple = __hole;
    }

    public __Cursor(LastActionSentBel__Tuple t) {
      __tuple = t;
    }

    /**
     * Same probing scheme as the other belief sets: stop at null when mode is not negative, skip
     * holes, replace freed tuples with the hole.
     */
    public int match (int t, int i, int max, boolean keyOnly, int mode) {
      // __tables[t] is the table for index t; nIndexes gives 1, so t is 0.
      LastActionSentBel__Tuple[] tuples = __tables[t];
      int len = tuples.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("LastActionSentBel__Tuple:match:"+t+":"+i+":"+max+":"+keyOnly+":"+mode);
        Jak.log.log("Tuple="+__tuple);
        Jak.log.log("Outputs are");
        Jak.log.log("  action:" + action);
      }
      while (max > 0) {
        LastActionSentBel__Tuple tuple = tuples[i];
        if (tuple == null) {
          // An empty slot ends the probe unless mode is negative; a negative mode keeps scanning.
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
                // Undoes the bindings left by the previous attempt before this tuple is tried.
                cp.backtrack();
              }
              // With no key field any occupied slot satisfies a key-only match, so it returns before
              // comparing action.
              if (keyOnly) {
                return i;
              }
              // With no output variable, the cursor's own tuple is compared by equals; otherwise
              // action is unified with the stored value.
              if ((action == null ? __tuple.action.equals(tuple.action) : action.unify(tuple.action))) {
                return i;
              }
              /* match code end */
            }// end try
            catch (Exception e) {
            }
          }
          else {
            // A freed tuple is replaced by the hole, so later probes skip that slot instead of
            // stopping at it.
            tuples[i] = __hole;
          }
        }
        // A comparison that throws also falls through to here and counts as no match. The index
        // wraps to 0, and max caps how many slots are visited.
        i = (i + 1) % len;
        -- max;
      }
      return -1;
    }// end of match

    public int hash (int k) {
      // A cursor without a tuple hashes to 0.
      return __tuple == null ? 0 : __tuple.hash(k);
    }

    public ChoicePoint getChoicePoint() {
      ChoicePoint cp = null;
      /* return a choicepoint from the output variable in the query */
      if (action != null) {
        // A choice point exists only when action is a variable; without one, match compares by
        // equals.
        cp = action.getEnv().newChoicePoint();
      }
      return cp;
    }

    /**
     * The key has no fields, so it is always ground.
     */
    public boolean isKeyGround() {
      boolean keyGround = true;
      return keyGround;
    }
  }

  /**
   * Index 0, the key, is the only index.
   */
  public int keyIndex() { return 0;}
  /**
   * -1 marks that no full index exists; the only index is the key, whose hash is always 0.
   */
  public int fullIndex() { return -1;}
  public int nIndexes() { return 1;}

  public Tuple newTuple() {
    return new LastActionSentBel__Tuple();
  }

  public Tuple getTuple(int t, int i) {
    return __tables[t][i];
  }

  public Tuple[]   newTable(int l) {
    return new LastActionSentBel__Tuple[l];
  }

  public Tuple[][] newTables(int l) {
    return new LastActionSentBel__Tuple[l][];
  }

  public Tuple[] getTable(int t) {
    return __tables[t];
  }

  public Tuple[][] getTables () {
    return __tables;
  }

  public void setTables(Tuple[][] t) {
    __tables = (LastActionSentBel__Tuple[][])t;
  }

  public LastActionSentBel__Tuple[][] __tables;
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof LastActionSentBel__Tuple) {
      return new __Cursor((LastActionSentBel__Tuple) t);
    }
    return null;
  }
}// end of beliefset
