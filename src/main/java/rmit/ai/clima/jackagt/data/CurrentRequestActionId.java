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

/** Table class: the id and step of the game server's current action request, one tuple */
public class CurrentRequestActionId extends ClosedWorld {

  // holding element
  public static CurrentRequestActionId__Tuple __hole =
    new CurrentRequestActionId__Tuple(true /*hole*/);

  // members of tables
  public CurrentRequestActionId__Tuple __tables[][];

  // attach to the given event recipient
  public boolean attach(EventRecipient er) {
    if (! super.attach(er)) return false;
    return true;
  }

  // methods

  // generate cursor - get

  public BeliefSetCursor get(IntegerVariable t_id, IntegerVariable t_step) throws
    aos.jack.jak.beliefset.BeliefSetException {
    CurrentRequestActionId__Tuple template = new CurrentRequestActionId__Tuple();
    TupleCursor cursor = new TupleCursor(template);
    // argno is used only in error messages: 0 for id, 1 for step.
    int argno = 0;
    // Each variable must be able to hold an int, or the query is rejected before any lookup.
    if (!t_id.check_unifiable(int.class)) throw new
      aos.jack.jak.beliefset.BeliefSetException(
      "CurrentRequestActionId:get:OO: arg " + argno + " id Incorrect Variable type");
    // A bound variable becomes a fixed value in the template, and an unbound one is kept on the
    // cursor so that matching can bind it.
    if (t_id.isGround()) {
      try {
        // A failure of as_int is rethrown as BeliefSetException with the original message.
        template.id = t_id.as_int();
      } catch (Exception e) { throw new
	aos.jack.jak.beliefset.BeliefSetException(
	  "CurrentRequestActionId:get:OO: got " + e.toString());
      }
    } else {
      cursor.id = t_id;
    }
    // Incremented before step is checked, so a bad step is reported as arg 1.
    argno++;
    if (!t_step.check_unifiable(int.class)) throw new
      aos.jack.jak.beliefset.BeliefSetException(
      "CurrentRequestActionId:get:OO: arg " + argno + " step Incorrect Variable type");
    if (t_step.isGround()) {
      try {
        template.step = t_step.as_int();
      } catch (Exception e) { throw new
	aos.jack.jak.beliefset.BeliefSetException(
	  "CurrentRequestActionId:get:OO: got " + e.toString());
      }
    } else {
      cursor.step = t_step;
    }
    // No key field to hash on, so the lookup scans.
    cursor.init(-1, this);
    return cursor;
  }

  // inner cursor class

  class TupleCursor extends ClosedWorldCursor {
    /**
     * template holds the fixed values; a non-null id or step is an output variable to unify.
     */
    public CurrentRequestActionId__Tuple template = null;
    public Variable id;
    public Variable step;

     // constructors

    public TupleCursor() {
      // With no template given, the cursor uses the shared hole.
      template = __hole;
    }
    public TupleCursor(CurrentRequestActionId__Tuple template) {
      this.template = template;
    }

     // tuple matching

    public int match(int tablenum, int offset, int length,
      boolean isKey, int mode) {
      CurrentRequestActionId__Tuple table[] = __tables[tablenum];
      int tabsize = table.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("CurrentRequestActionId__Tuple:match:" + tablenum + ":" + offset +
          ":" + length + ":" + isKey + ":" + mode);
        Jak.log.log("Tuple=" + template);
        Jak.log.log("Outputs are");
        Jak.log.log("  id:" + id);
        Jak.log.log("  step:" + step);
      }
      // Linear probe from the hashed offset for up to length slots, wrapping round the table end.
      int slotnum = offset;
      while (length > 0) {
        CurrentRequestActionId__Tuple tmp = table[slotnum];
        if (tmp == null) {
          // An empty slot ends the probe chain, but only when mode is non-negative; otherwise the
          // scan goes on past it.
          if (mode >= 0) return -1;
        } else if (tmp == __hole) {
        } else if (tmp.isFree) {
          // A free tuple found in the table is swapped for the shared hole, so it is skipped from
          // then on.
          table[slotnum] = __hole;
        } else {
          if ((Jak.debugging & 0x40) != 0) {
            Jak.log.log("t" + slotnum + ":" + tmp);
          }
          // Any exception while comparing or unifying is swallowed, so the slot just fails to
          // match.
          try {
            // Undo the bindings left by the previous candidate before trying to unify with this
            // one.
            if (cp != null) cp.backtrack();
            // No key field: on a key-only lookup any live tuple is the one held.
            if (isKey) return slotnum;
            // A null output variable means the field was fixed, so it is compared with the
            // template instead of unified.
            if (id == null?template.id==tmp.id:
              id.unify(tmp.id)) {
              // step is tried only after id agrees; a partial id binding is undone by the
              // backtrack at the next candidate.
              if (step == null?template.step==tmp.step:
                step.unify(tmp.step)) {
                return slotnum;
              }
            }
          } catch (Exception e) {
          }
        }
        // The budget is spent on every slot visited, including nulls, holes and failed matches.
        length -= 1;
        // Wraps at the table end, for example tabsize 5 and slotnum 4 give 0.
        slotnum = (slotnum + 1) % tabsize;
      }
      // -1 means length slots were checked with no match.
      return -1;
    }
    public int hash(int qno) {
      // A cursor with no template always hashes to bucket 0.
      return (template==null)?0:template.hash(qno);
    }

    // choice point

    public ChoicePoint getChoicePoint() {
      // The choice point comes from whichever output variable is set, id first; with neither set
      // there is nothing to backtrack.
      if (id != null)
        return id.getEnv().newChoicePoint();
      if (step != null)
        return step.getEnv().newChoicePoint();
      return null;
    }

    // is key ground

    public boolean isKeyGround() {
      // The key has no fields, so it is always ground.
      return true;
    }

  }

  // Abstract methods

  public int keyIndex() { return 0; }
  /**
   * -1 reports no full-tuple index, and nIndexes 1 leaves table 0 as the only table.
   */
  public int fullIndex() { return -1; }
  public int nIndexes() { return 1; }
  public Tuple newTuple() { return new CurrentRequestActionId__Tuple(); }
  public Tuple getTuple(int table, int offset) {
    return __tables[table][offset];
  }
  public Tuple[] newTable(int size) { return new CurrentRequestActionId__Tuple[size]; }
  public Tuple[][] newTables(int ntables) {
    return new CurrentRequestActionId__Tuple[ntables][];
  }
  public Tuple[] getTable(int table) { return __tables[table]; }
  public Tuple[][] getTables() { return __tables; }
  public void setTables(Tuple[][] newTables) {
    __tables = (CurrentRequestActionId__Tuple[][]) newTables;
  }
  /**
   * Returns null for a tuple of another type rather than throwing.
   */
  public BeliefSetCursor newCursor(Tuple template) {
    if (template instanceof CurrentRequestActionId__Tuple) {
      return new TupleCursor((CurrentRequestActionId__Tuple)template);
    } else {
      return null;
    }
  }

  // assert the belief

  public void add(int id, int step) throws BeliefSetException {
    add(id, step, Cursor.TRUE);
  }
  public void add(int id, int step, BeliefState bs) throws
    aos.jack.jak.beliefset.BeliefSetException {
    CurrentRequestActionId__Tuple tmp = new CurrentRequestActionId__Tuple();
    tmp.id = id;
    tmp.step = step;
    // The two-argument add passes Cursor.TRUE as bs.
    super.assertTuple(tmp, bs);
  }

  // constructors

  public CurrentRequestActionId() {}
  public CurrentRequestActionId(String filename) {
    // The tuples are loaded by read during construction.
    read(filename);
  }

}
