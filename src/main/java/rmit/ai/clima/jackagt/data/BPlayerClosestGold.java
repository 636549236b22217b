package rmit.ai.clima.jackagt.data;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.beliefset.ClosedWorld;
import aos.jack.jak.beliefset.ClosedWorldCursor;
import aos.jack.jak.beliefset.Tuple;
import aos.jack.jak.core.Jak;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.Variable;

/**
 * Belief set of (agentName, x, y) tuples under closed-world semantics: the gold cell closest to
 * each player, keyed by agentName. Only PTellPlayerToPick names it, and it uses no member, so the
 * set has no queries, adds or removes.
 */
public class BPlayerClosestGold extends ClosedWorld {
  /**
   * Only reports whether the base attach succeeded; nothing else is set up on attach.
   */
  public boolean attach(EventRecipient er) {
    if (!super.attach(er)) return false;
    return true;
  }

  public BPlayerClosestGold() {}

  /**
   * The tuples are loaded by read while the object is being built, before any cursor can exist.
   */
  public BPlayerClosestGold(String persistFile) {
    read(persistFile);
  }

  /**
   * Shared sentinel marking a slot that held a tuple which has since been freed; match skips it
   * and keeps probing, unlike a null slot.
   */
  static public BPlayerClosestGold__Tuple __hole = new BPlayerClosestGold__Tuple(true);
  /**
   * A non-null agentName, x or y is an output variable to unify; a null one means that field is
   * compared with the value held in __tuple.
   */
  class __Cursor extends ClosedWorldCursor {
    public BPlayerClosestGold__Tuple __tuple = null;
    public Variable agentName, x, y;

    /**
     * With no tuple given, the cursor uses the shared hole as its template.
     */
    public __Cursor() {
      __tuple = __hole;
    }

    public __Cursor(BPlayerClosestGold__Tuple t) {
      __tuple = t;
    }

    /**
     * Probes up to max slots from i, wrapping at the table end; returns the matching slot or -1.
     */
    public int match (int t, int i, int max, boolean keyOnly, int mode) {
      BPlayerClosestGold__Tuple[] tuples = __tables[t];
      int len = tuples.length;
      // Bit 0x40 of Jak.debugging switches on tracing of every match call and every candidate
      // tuple.
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("BPlayerClosestGold__Tuple:match:"+t+":"+i+":"+max+":"+keyOnly+":"+mode);
        Jak.log.log("Tuple="+__tuple);
        Jak.log.log("Outputs are");
        Jak.log.log("  agentName:" + agentName);
        Jak.log.log("  x:" + x);
        Jak.log.log("  y:" + y);
      }
      while (max > 0) {
        BPlayerClosestGold__Tuple tuple = tuples[i];
        if (tuple == null) {
          // A null slot ends an open-addressed probe chain unless mode is negative; holes do
          // not end it.
          if (mode >= 0) return -1;
        }
        else if (tuple != __hole) {
          if (!tuple.isFree) {
            if ((Jak.debugging & 0x40) != 0) {
              Jak.log.log("t"+i+":"+tuple);
            }
            // Any exception while comparing or unifying is swallowed, so that slot simply fails to
            // match and the probe moves on.
            try {
              /* match code begin */
              if (cp != null) {
                // Undo bindings from the previous candidate before unifying with this one, so an
                // unbound variable can bind afresh.
                cp.backtrack();
              }
              // When __tuple.agentName is null, equals throws inside the try and the slot counts
              // as no match.
              if ((agentName == null ? __tuple.agentName.equals(tuple.agentName) : agentName.unify(tuple.agentName))) {
                // With keyOnly only the agentName key has to agree; x and y are not
                // compared.
                if (keyOnly) {
                  return i;
                }
                // x is tried only after the key agrees, and y only after x agrees.
                if ((x == null ? __tuple.x == tuple.x : x.unify(tuple.x))) {
                  if ((y == null ? __tuple.y == tuple.y : y.unify(tuple.y))) {
                    return i;
                  }
                }
              }
              /* match code end */
            }// end try
            catch (Exception e) {
            }
          }
          else {
            // A tuple flagged free is replaced by the shared hole so later scans skip it cheaply.
            tuples[i] = __hole;
          }
        }
        // Wraps around, e.g. len 8, i 7 gives next i 0.
        i = (i + 1) % len;
        // The budget counts every slot visited, including nulls, holes and slots that failed to
        // match.
        -- max;
      }
      return -1;
    }// end of match

    /**
     * A cursor with no template tuple always hashes to bucket 0.
     */
    public int hash (int k) {
      return __tuple == null ? 0 : __tuple.hash(k);
    }

    /**
     * The choice point comes from the environment of the first unbound variable in field order;
     * null when every field is ground.
     */
    public ChoicePoint getChoicePoint() {
      ChoicePoint cp = null;
      /* return a choicepoint from the first output variable in the query */
      if (agentName != null) {
        cp = agentName.getEnv().newChoicePoint();
      }
      else if (x != null) {
        cp = x.getEnv().newChoicePoint();
      }
      else if (y != null) {
        cp = y.getEnv().newChoicePoint();
      }
      return cp;
    }

    /**
     * The key is agentName only, so the key is ground exactly when agentName was supplied.
     */
    public boolean isKeyGround() {
      boolean keyGround = true;
      /* test if the key expression is not ground */
      if (agentName != null) {
        keyGround = false;
      }
      return keyGround;
    }
  }

  /**
   * Key lookups and full-tuple lookups both use table 0.
   */
  public int keyIndex() { return 0;}
  public int fullIndex() { return 0;}
  /**
   * Two indexes: 0 keyed on agentName hash, 1 whose hash is always 0.
   */
  public int nIndexes() { return 2;}

  public Tuple newTuple() {
    return new BPlayerClosestGold__Tuple();
  }

  public Tuple getTuple(int t, int i) {
    return __tables[t][i];
  }

  public Tuple[]   newTable(int l) {
    return new BPlayerClosestGold__Tuple[l];
  }

  public Tuple[][] newTables(int l) {
    return new BPlayerClosestGold__Tuple[l][];
  }

  public Tuple[] getTable(int t) {
    return __tables[t];
  }

  public Tuple[][] getTables () {
    return __tables;
  }

  public void setTables(Tuple[][] t) {
    // Only arrays made by newTables fit this cast; any other array throws ClassCastException.
    __tables = (BPlayerClosestGold__Tuple[][])t;
  }

  public BPlayerClosestGold__Tuple[][] __tables;
  public BeliefSetCursor newCursor(Tuple t) {
    // Returns null for a tuple of another type rather than throwing.
    if (t instanceof BPlayerClosestGold__Tuple) {
      return new __Cursor((BPlayerClosestGold__Tuple) t);
    }
    return null;
  }
}// end of beliefset
