/*
 * Holds a closed-world belief set of tuples that pair an agent name string with integer x and y
 * positions, built on the JACK ClosedWorld base class. Callers add or remove tuples and query
 * through the get overloads. Each get argument either becomes a ground value copied into a pattern
 * tuple or stays an unbound variable stored on a __Cursor for output. The cursor's match walks one
 * table slot by slot, comparing ground fields by equality and unifying the output variables, while
 * the table accessors give the base class access to the storage held in __tables.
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
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.logic.Variable;

public class AgentPosition extends ClosedWorld {
  /**
   * Returns false only when the base attach refuses the recipient; no extra setup follows a
   * successful attach.
   */
  public boolean attach(EventRecipient er) {
    if (!super.attach(er)) return false;
    return true;
  }

  public AgentPosition() {}

  /**
   * Loads initial tuples by passing the file name to the inherited read.
   */
  public AgentPosition(String persistFile) {
    read(persistFile);
  }

  /**
   * Query form where all three arguments may be unbound: a ground variable fixes that field in the
   * pattern tuple, and an unbound one is kept on the cursor so match can unify it with each stored
   * tuple.
   */
  public BeliefSetCursor get(StringVariable _agentName, IntegerVariable _posX, IntegerVariable _posY) throws BeliefSetException {
    AgentPosition__Tuple tuple = new AgentPosition__Tuple();
    __Cursor tc = new __Cursor(tuple);
    // Rejects a variable whose type cannot unify with a string before any field is read.
    if (!_agentName.check_unifiable(StringType)) throw new BeliefSetException("AgentPosition:get:OOO: arg 0 agentName Incorrect Variable type");
    if (_agentName.isGround()) {
      try {
        tuple.agentName = _agentName.as_string();
      }
      catch (Exception e) {
        throw new BeliefSetException("AgentPosition:get:OOO: got " + e.toString());
      }
    }
    else {
      tc.agentName = _agentName;
    }

    if (!_posX.check_unifiable(int.class)) throw new BeliefSetException("AgentPosition:get:OOO: arg 1 posX Incorrect Variable type");
    if (_posX.isGround()) {
      try {
        tuple.posX = _posX.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("AgentPosition:get:OOO: got " + e.toString());
      }
    }
    else {
      tc.posX = _posX;
    }

    if (!_posY.check_unifiable(int.class)) throw new BeliefSetException("AgentPosition:get:OOO: arg 2 posY Incorrect Variable type");
    if (_posY.isGround()) {
      try {
        tuple.posY = _posY.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("AgentPosition:get:OOO: got " + e.toString());
      }
    }
    else {
      tc.posY = _posY;
    }

    // Starts the cursor with index -1, whereas the overload below, where agentName is always
    // fixed, passes 0, the value keyIndex returns.
    tc.init(-1, this);
    return tc;
  }

  /**
   * Same as the query above, but agentName arrives as a plain string, so it always goes into the
   * pattern tuple and never becomes an output.
   */
  public BeliefSetCursor get(String _agentName, IntegerVariable _posX, IntegerVariable _posY) throws BeliefSetException {
    AgentPosition__Tuple tuple = new AgentPosition__Tuple();
    __Cursor tc = new __Cursor(tuple);
    tuple.agentName = _agentName;
    if (!_posX.check_unifiable(int.class)) throw new BeliefSetException("AgentPosition:get:IOO: arg 1 posX Incorrect Variable type");
    if (_posX.isGround()) {
      try {
        tuple.posX = _posX.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("AgentPosition:get:IOO: got " + e.toString());
      }
    }
    else {
      tc.posX = _posX;
    }

    if (!_posY.check_unifiable(int.class)) throw new BeliefSetException("AgentPosition:get:IOO: arg 2 posY Incorrect Variable type");
    if (_posY.isGround()) {
      try {
        tuple.posY = _posY.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("AgentPosition:get:IOO: got " + e.toString());
      }
    }
    else {
      tc.posY = _posY;
    }

    tc.init(0, this);
    return tc;
  }

  /**
   * Shared sentinel placed in slots whose tuple was freed; match skips it yet keeps probing,
   * whereas a null slot stops the probe.
   */
  static public AgentPosition__Tuple __hole = new AgentPosition__Tuple(true);
  class __Cursor extends ClosedWorldCursor {
    public AgentPosition__Tuple __tuple = null;
    /**
     * Output variables; a null entry means that field is compared with __tuple by equality instead
     * of being unified.
     */
    public Variable agentName, posX, posY;

    public __Cursor() {
      __tuple = __hole;
    }

    public __Cursor(AgentPosition__Tuple t) {
      __tuple = t;
    }

    /**
     * Scans at most max slots of table t starting at slot i, wrapping modulo the table length, and
     * returns the index of the first live tuple that fits, or -1. For example, with length 8, i 6
     * and max 3 it visits slots 6, 7 and 0.
     */
    public int match (int t, int i, int max, boolean keyOnly, int mode) {
      AgentPosition__Tuple[] tuples = __tables[t];
      int len = tuples.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("AgentPosition__Tuple:match:"+t+":"+i+":"+max+":"+keyOnly+":"+mode);
        Jak.log.log("Tuple="+__tuple);
        Jak.log.log("Outputs are");
        Jak.log.log("  agentName:" + agentName);
        Jak.log.log("  posX:" + posX);
        Jak.log.log("  posY:" + posY);
      }
      while (max > 0) {
        AgentPosition__Tuple tuple = tuples[i];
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
            // Any exception from backtracking or unifying is swallowed, and the slot simply counts
            // as a miss.
            try {
              /* match code begin */
              if (cp != null) {
                // Undoes the bindings left by the previous tuple's unify attempt before this tuple
                // is tried.
                cp.backtrack();
              }
              if ((agentName == null ? __tuple.agentName.equals(tuple.agentName) : agentName.unify(tuple.agentName))) {
                // With keyOnly only the agentName key has to agree; posX and posY are not
                // compared.
                if (keyOnly) {
                  return i;
                }
                // posY is only compared once posX fits, so a failed posX leaves posY unbound for
                // this slot.
                if ((posX == null ? __tuple.posX == tuple.posX : posX.unify(tuple.posX))) {
                  if ((posY == null ? __tuple.posY == tuple.posY : posY.unify(tuple.posY))) {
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
            // A freed tuple is replaced by the hole in place, so later probes pass it without
            // checking isFree again.
            tuples[i] = __hole;
          }
        }
        i = (i + 1) % len;
        -- max;
      }
      return -1;
    }// end of match

    public int hash (int k) {
      // Delegates to the pattern tuple's hash for index k; a null tuple hashes to 0.
      return __tuple == null ? 0 : __tuple.hash(k);
    }

    /**
     * Takes the choice point from the environment of the first non-null output, checked in field
     * order; when every field is ground it returns null and match does no backtracking.
     */
    public ChoicePoint getChoicePoint() {
      ChoicePoint cp = null;
      /* return a choicepoint from the first output variable in the query */
      if (agentName != null) {
        cp = agentName.getEnv().newChoicePoint();
      }
      else if (posX != null) {
        cp = posX.getEnv().newChoicePoint();
      }
      else if (posY != null) {
        cp = posY.getEnv().newChoicePoint();
      }
      return cp;
    }

    /**
     * The key is agentName alone, so it is ground exactly when no agentName output variable is
     * set.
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

  public int keyIndex() { return 0;}
  public int fullIndex() { return 0;}
  public int nIndexes() { return 2;}

  public Tuple newTuple() {
    return new AgentPosition__Tuple();
  }

  public Tuple getTuple(int t, int i) {
    return __tables[t][i];
  }

  public Tuple[]   newTable(int l) {
    return new AgentPosition__Tuple[l];
  }

  public Tuple[][] newTables(int l) {
    return new AgentPosition__Tuple[l][];
  }

  public Tuple[] getTable(int t) {
    return __tables[t];
  }

  public Tuple[][] getTables () {
    return __tables;
  }

  public void setTables(Tuple[][] t) {
    __tables = (AgentPosition__Tuple[][])t;
  }

  public AgentPosition__Tuple[][] __tables;
  /**
   * Returns null for a tuple of any other type.
   */
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof AgentPosition__Tuple) {
      return new __Cursor((AgentPosition__Tuple) t);
    }
    return null;
  }

  /**
   * Asserts with Cursor.TRUE as the belief state.
   */
  public void add (String agentName, int posX, int posY) throws BeliefSetException {
    add(agentName, posX, posY, Cursor.TRUE);
  }

  /**
   * Builds a fresh tuple from the three values and hands it to the inherited assertTuple with the
   * given belief state.
   */
  public void add (String agentName, int posX, int posY, BeliefState bs) throws BeliefSetException {
    AgentPosition__Tuple t = new AgentPosition__Tuple();
    t.agentName = agentName;
    t.posX = posX;
    t.posY = posY;
    super.assertTuple(t, bs);
  }

  public void remove (String agentName, int posX, int posY) throws BeliefSetException {
    remove(agentName, posX, posY, Cursor.TRUE);
  }

  /**
   * Mirrors add: builds a tuple from the values and passes it to retractTuple with the given
   * belief state.
   */
  public void remove (String agentName, int posX, int posY, BeliefState bs) throws BeliefSetException {
    AgentPosition__Tuple t = new AgentPosition__Tuple();
    t.agentName = agentName;
    t.posX = posX;
    t.posY = posY;
    super.retractTuple(t, bs);
  }
}// end of beliefset
