/*
 * Keeps a closed-world belief table of integer (agentNum, step) pairs for the JACK agent runtime.
 * ClosedWorld does the storage work, and this class supplies the typed tuples, tables and cursors
 * it needs. Rows go in and out through add and remove, which wrap the two values in a fresh tuple.
 * Queries build a template tuple plus a TupleCursor: check tests both fields, get looks up by
 * agentNum and can bind step into a logic variable. getStep wraps get in a StepQuery so callers
 * receive a plain int.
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
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Variable;
import aos.jack.plugin.view.rt.CleanupCursor;

/** Table class */
public class GUICurrentStep extends ClosedWorld {

  // holding element
  public static GUICurrentStep__Tuple __hole =
    new GUICurrentStep__Tuple(true /*hole*/);

  // members of tables
  public GUICurrentStep__Tuple __tables[][];

  // attach to the given event recipient
  public boolean attach(EventRecipient er) {
    // A refusal from the superclass is passed straight back as false.
    if (! super.attach(er)) return false;
    return true;
  }

  // methods

  // generate cursor - check

  public BeliefSetCursor check(int agentNum, int step) throws BeliefSetException {
    GUICurrentStep__Tuple template = new GUICurrentStep__Tuple();
    TupleCursor cursor = new TupleCursor(template);
    template.agentNum = agentNum;
    template.step = step;
    // Both fields are fixed in the template and the cursor has no output variables, so matching is
    // a value comparison on index 1, the full index.
    cursor.init(1 /*fullIndex*/, this);
    return cursor;
  }

  // generate cursor - get

  public BeliefSetCursor get(int agentNum, IntegerVariable t_step) throws
    aos.jack.jak.beliefset.BeliefSetException {
    GUICurrentStep__Tuple template = new GUICurrentStep__Tuple();
    TupleCursor cursor = new TupleCursor(template);
    int argno = 0;
    template.agentNum = agentNum;
    argno++;
    // The type is checked before any lookup. argno is 1 at this point, so the message names the
    // step argument.
    if (!t_step.check_unifiable(int.class)) throw new
      aos.jack.jak.beliefset.BeliefSetException(
      "GUICurrentStep:get:IO: arg " + argno + " step Incorrect Variable type");
    // A bound variable is copied into the template like a plain value. An unbound one stays on the
    // cursor so that match unifies it with each row's step.
    if (t_step.isGround()) {
      try {
        template.step = t_step.as_int();
      } catch (Exception e) { throw new
	aos.jack.jak.beliefset.BeliefSetException(
	  "GUICurrentStep:get:IO: got " + e.toString());
      }
    } else {
      cursor.step = t_step;
    }
    // Index 0 is the key index: rows are found by agentNum, and step is then compared or bound.
    cursor.init(0 /*keyIndex*/, this);
    return cursor;
  }
  
  // get the current step of the given agent
  public int getStep(int agentNum) throws BeliefSetException {
  	StepQuery q = new StepQuery(agentNum);
  	try {
  		return q.findStep();
  	} catch (Exception e) {
  		// Any failure inside the query, runtime errors included, reaches the caller as a
  		// BeliefSetException.
  		throw new BeliefSetException("getStep got exception " + e);
  	}
  }

  // inner cursor class

  class TupleCursor extends ClosedWorldCursor {
    public GUICurrentStep__Tuple template = null;
    /**
     * When a field here is null, match compares the template's value; when it is set, match
     * unifies the variable with the row's value.
     */
    public Variable agentNum;
    public Variable step;

     // constructors

    public TupleCursor() {
      // With no template given, the shared hole tuple stands in.
      template = __hole;
    }
    public TupleCursor(GUICurrentStep__Tuple template) {
      this.template = template;
    }

     // tuple matching

    public int match(int tablenum, int offset, int length,
      boolean isKey, int mode) {
      // Probes linearly from offset over up to length slots, wrapping at the table end. For
      // example, with tabsize 8, offset 6 and length 3, it visits slots 6, 7 and 0. It returns the
      // first matching slot or -1.
      GUICurrentStep__Tuple table[] = __tables[tablenum];
      int tabsize = table.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("GUICurrentStep__Tuple:match:" + tablenum + ":" + offset +
          ":" + length + ":" + isKey + ":" + mode);
        Jak.log.log("Tuple=" + template);
        Jak.log.log("Outputs are");
        Jak.log.log("  agentNum:" + agentNum);
        Jak.log.log("  step:" + step);
      }
      int slotnum = offset;
      while (length > 0) {
        GUICurrentStep__Tuple tmp = table[slotnum];
        if (tmp == null) {
          // An empty slot ends the probe chain, but only when mode is non-negative; otherwise the
          // scan goes on past it.
          if (mode >= 0) return -1;
        } else if (tmp == __hole) {
        } else if (tmp.isFree) {
          // A freed tuple becomes the hole marker, which later probes step over without stopping.
          table[slotnum] = __hole;
        } else {
          if ((Jak.debugging & 0x40) != 0) {
            Jak.log.log("t" + slotnum + ":" + tmp);
          }
          try {
            // Backtracks to the choice point before each row, so bindings made while trying an
            // earlier row do not carry into this one.
            if (cp != null) cp.backtrack();
            if (agentNum == null?template.agentNum==tmp.agentNum:
              agentNum.unify(tmp.agentNum)) {
              // For a key lookup, a match on agentNum alone is enough.
              if (isKey) return slotnum;
              if (step == null?template.step==tmp.step:
                step.unify(tmp.step)) {
                return slotnum;
              }
            }
          } catch (Exception e) {
          }
        }
        length -= 1;
        slotnum = (slotnum + 1) % tabsize;
      }
      return -1;
    }
    public int hash(int qno) {
      // A null template hashes to 0.
      return (template==null)?0:template.hash(qno);
    }

    // choice point

    public ChoicePoint getChoicePoint() {
      // The choice point comes from the first non-null output variable's environment. With neither
      // set, it is null and match skips backtracking.
      if (agentNum != null)
        return agentNum.getEnv().newChoicePoint();
      if (step != null)
        return step.getEnv().newChoicePoint();
      return null;
    }

    // is key ground

    public boolean isKeyGround() {
      // The key counts as ground only when agentNum is held as a value in the template.
      if (agentNum != null) return false;
      return true;
    }

  }

  // cursor query class - step

  class StepQuery extends CleanupCursor {
  	int agentNum;
  	IntegerVariable stepVar;
  	Cursor cursor;
  	
  	public Object genObject(int t_label) {
      Jak.error("illegal Object Construction");
      return null;
    }
  	public Cursor genCursor(int t_label) throws Exception {
      switch (t_label) {
      case 0:
        return GUICurrentStep.this.get(agentNum, stepVar);
      case 1:
        // Label 1 builds the label-0 cursor and keeps it in the field, so findStep can advance it.
        return cursor = (BeliefSetCursor)genCursor(0);
      default:
        Jak.error("illegal Cursor Construction");
      }
      return null;
    }
    public FSM genFSM(int t_label) throws Exception {
      Jak.error("illegal FSM Construction");
      return null;
    }
    public boolean testCondition(int t_label) throws Exception {
      Jak.error("illegal test Construction");
      return false;
    }
    public StepQuery(int agentNum) {
    	this.agentNum = agentNum;
    }
    public int findStep() throws Exception {
  		// A fresh unbound int variable goes to get, so the first matching row binds it to that
  		// row's step.
  		stepVar = (IntegerVariable)new_variable(int.class);
  		genCursor(1);
  		// Only the first match is read. When no row exists for the agent, -1 is returned.
  		if (cursor.next()) {
  			return stepVar.as_int();
  		} else {
  			return -1;
  		}
    }
  }

  // Abstract methods

  public int keyIndex() { return 0; }
  public int fullIndex() { return 1; }
  /**
   * The two indexes are 0 (key) and 1 (full), the same numbers passed to cursor.init in get and
   * check.
   */
  public int nIndexes() { return 2; }
  public Tuple newTuple() { return new GUICurrentStep__Tuple(); }
  public Tuple getTuple(int table, int offset) {
    return __tables[table][offset];
  }
  public Tuple[] newTable(int size) { return new GUICurrentStep__Tuple[size]; }
  public Tuple[][] newTables(int ntables) {
    return new GUICurrentStep__Tuple[ntables][];
  }
  public Tuple[] getTable(int table) { return __tables[table]; }
  public Tuple[][] getTables() { return __tables; }
  public void setTables(Tuple[][] newTables) {
    __tables = (GUICurrentStep__Tuple[][]) newTables;
  }
  public BeliefSetCursor newCursor(Tuple template) {
    if (template instanceof GUICurrentStep__Tuple) {
      return new TupleCursor((GUICurrentStep__Tuple)template);
    } else {
      // A template of any other tuple type yields no cursor.
      return null;
    }
  }

  // assert the belief

  public void add(int agentNum, int step) throws BeliefSetException {
    // Cursor.TRUE is passed as the belief state for the three-argument form.
    add(agentNum, step, Cursor.TRUE);
  }
  public void add(int agentNum, int step, BeliefState bs) throws
    aos.jack.jak.beliefset.BeliefSetException {
    GUICurrentStep__Tuple tmp = new GUICurrentStep__Tuple();
    tmp.agentNum = agentNum;
    tmp.step = step;
    super.assertTuple(tmp, bs);
  }

  // retract the belief

  public void remove(int agentNum, int step) throws BeliefSetException {
    // Cursor.TRUE is passed as the belief state, as in add.
    remove(agentNum, step, Cursor.TRUE);
  }
  public void remove(int agentNum, int step, BeliefState bs) throws
    aos.jack.jak.beliefset.BeliefSetException {
    GUICurrentStep__Tuple tmp = new GUICurrentStep__Tuple();
    tmp.agentNum = agentNum;
    tmp.step = step;
    // The tuple is built only to describe the row being retracted.
    super.retractTuple(tmp, bs);
  }

  // constructors

  public GUICurrentStep() {}
  public GUICurrentStep(String filename) {
    // Initial rows are loaded from the named file through the inherited read.
    read(filename);
  }

}
