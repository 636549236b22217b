/*
 * Holds tuples of two boolean switches in a closed-world belief set and answers queries on them
 * through TupleCursor. get type-checks each BooleanVariable, copies ground values into the
 * cursor's pattern tuple and leaves unbound ones on the cursor. match then compares or unifies
 * both fields, slot by slot. add builds a tuple from two booleans and passes it to assertTuple
 * with a belief state, Cursor.TRUE by default.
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
import aos.jack.jak.logic.BooleanVariable;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.Variable;

/**
 * Belief set of the player's debug switches (debugConsole, debugGUI) with no key field.
 * isKeyGround is always true, and a keys-only match accepts any live tuple.
 */
public class CurrentStatus extends ClosedWorld {
  public static CurrentStatus__Tuple __hole = new CurrentStatus__Tuple(true);
  public CurrentStatus__Tuple[][] __tables;
  public boolean attach(EventRecipient ev) {
    if (!super.attach(ev)) return (false);
    return (true);
  }
  public BeliefSetCursor get(BooleanVariable debugConsole,BooleanVariable debugGUI) throws BeliefSetException {
    CurrentStatus__Tuple t=new CurrentStatus__Tuple();
    TupleCursor cursor=new TupleCursor(t);
    // Both variables must accept a boolean, or get throws before any lookup; the error names the
    // argument position.
    if (!debugConsole.check_unifiable(boolean.class))throw new BeliefSetException("CurrentStatus:get:OO: arg 0 debugConsole Incorrect Variable type");
    // A ground value fixes the pattern field for an equality test; an unbound variable is set on
    // the cursor so match binds it.
    if (debugConsole.isGround()) { try{ t.debugConsole=debugConsole.as_boolean();}catch (Exception e) {throw new BeliefSetException("CurrentStatus:get:OO: got "+e.toString());}} else cursor.debugConsole=debugConsole;
    if (!debugGUI.check_unifiable(boolean.class))throw new BeliefSetException("CurrentStatus:get:OO: arg 1 debugGUI Incorrect Variable type");
    if (debugGUI.isGround()) { try{ t.debugGUI=debugGUI.as_boolean();}catch (Exception e) {throw new BeliefSetException("CurrentStatus:get:OO: got "+e.toString());}} else cursor.debugGUI=debugGUI;
    cursor.init(-1,this);
    return(cursor);
  }
  public int keyIndex() {return (0);}
  public int fullIndex() {return (-1);}
  public int nIndexes() {return (1);}
  public Tuple newTuple() {return (new CurrentStatus__Tuple());}
  public Tuple getTuple(int table,int index) {return (__tables[table][index]);}
  public Tuple[] newTable(int size) {return (new CurrentStatus__Tuple[size]);}
  public Tuple[][] newTables(int size) {return (new CurrentStatus__Tuple[size][]);}
  public Tuple[] getTable(int tno) {return (__tables[tno]);}
  public Tuple[][] getTables() {return (__tables);}
  /**
   * The cast through Object still fails at run time unless the array really is
   * CurrentStatus__Tuple[][].
   */
  public void setTables(Tuple[][] t) {__tables=(CurrentStatus__Tuple[][])(Object)t;}
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof CurrentStatus__Tuple) return (new TupleCursor((CurrentStatus__Tuple)t));
    return(null);
  }
  public void add(boolean debugConsole,boolean debugGUI) throws BeliefSetException {
    add(debugConsole,debugGUI,Cursor.TRUE);
  }
  public void add(boolean debugConsole,boolean debugGUI,BeliefState context) throws BeliefSetException{
    CurrentStatus__Tuple t=new CurrentStatus__Tuple();
    t.debugConsole=debugConsole;
    t.debugGUI=debugGUI;
    super.assertTuple(t,context);
  }
  public  CurrentStatus (){ super(); }
  public  CurrentStatus (String fileName) {super (); read(fileName);}
  class TupleCursor extends ClosedWorldCursor {
    public CurrentStatus__Tuple pattern=null;
    public Variable debugConsole;
    public Variable debugGUI;
    public  TupleCursor (){ pattern=__hole; }
    public  TupleCursor (CurrentStatus__Tuple pattern){ this.pattern=pattern; }
    /**
     * Scans nelts slots from start, wrapping at the table end: with length 6, start 5 and nelts 3
     * it visits slots 5, 0, 1. It returns the first matching slot or -1.
     */
    public int match(int tno,int start,int nelts,boolean keysOnly,int l) {
      CurrentStatus__Tuple[] t=__tables[tno];
      int max=t.length;
      if ((Jak.debugging&0x40)!=0) {
        Jak.log.log("CurrentStatus__Tuple:match:"+tno+":"+start+":"+nelts+":"+keysOnly+":"+l);
        Jak.log.log("Tuple="+pattern);
        Jak.log.log("Outputs are");
        Jak.log.log("  debugConsole:" + debugConsole);
        Jak.log.log("  debugGUI:" + debugGUI);
      }
      int i=start;
      while (nelts-->0) {
        CurrentStatus__Tuple tt=t[i];
        // A null slot ends the scan only when l is non-negative; freed tuples become __hole on the
        // way.
        if (tt==null) {if (l>=0) return(-1);}
        else if (tt==__hole) ;
        else if (tt.isFree) {t[i]=__hole;}
        else {
          if((Jak.debugging&0x40)!=0)
            Jak.log.log("t"+i+":"+tt);
          // An exception from backtracking or unifying is swallowed, and the slot counts as no
          // match.
          try {
            //Backtrack cursor internals.
            if (cp!=null)
              cp.backtrack();
            // No key fields: any live tuple matches a keys-only lookup.
            if ( keysOnly ) return(i);
            Variable av=debugConsole;
            // An unbound variable unifies with the stored value; otherwise the pattern's ground
            // value must be equal. debugGUI is tested only once debugConsole agrees.
            if (            (av!=null ? av.unify(tt.debugConsole) : pattern.debugConsole==tt.debugConsole)
            ){
              Variable av1=debugGUI;
              if (            (av1!=null ? av1.unify(tt.debugGUI) : pattern.debugGUI==tt.debugGUI)
              ){
                return(i) ;
              }
            }
          }catch (Exception e) {;}
        }
        i=(i+1)%max;
      }
      return(-1);
    }
    /**
     * The hash comes from the pattern tuple, or is 0 when there is none.
     */
    public int hash(int hno){return (pattern==null ? 0 : pattern.hash(hno));}
    public ChoicePoint getChoicePoint () {
      // debugConsole's environment is tried first; when both fields are ground there is nothing to
      // bind, and null is returned.
      if ( debugConsole != null ) return (debugConsole.getEnv().newChoicePoint());
      if ( debugGUI != null ) return (debugGUI.getEnv().newChoicePoint());
      return (null);
    }
    public boolean isKeyGround() {return (true);}}
  // end class
}
