/*
 * Stores and queries facts that pair an agent name string with an agent number int, as a
 * closed-world belief set. Each query builds a pattern tuple. A ground argument is copied into it
 * as a fixed value, while an unbound argument is kept on a TupleCursor so that match can bind it
 * while scanning the shared __tables arrays. The add and remove methods wrap their two values in a
 * fresh tuple and pass it to the inherited assert or retract, with Cursor.TRUE as context when
 * none is given.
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

public class BAgentNumbers extends ClosedWorld {
  /**
   * Shared sentinel marking a vacated table slot: match skips it and writes it over any tuple it
   * finds free.
   */
  public static BAgentNumbers__Tuple __hole = new BAgentNumbers__Tuple(true);
  public BAgentNumbers__Tuple[][] __tables;
  public boolean attach(EventRecipient ev) {
    if (!super.attach(ev)) return (false);
    return (true);
  }
  /**
   * Each argument is checked for a String or int type, then either fixed in the pattern if ground
   * or left on the cursor to bind. For example, an unbound agentName with agentNo bound to 3
   * yields each tuple whose number is 3, binding the name from each one.
   */
  public BeliefSetCursor get(StringVariable agentName,IntegerVariable agentNo) throws BeliefSetException {
    BAgentNumbers__Tuple t=new BAgentNumbers__Tuple();
    TupleCursor cursor=new TupleCursor(t);
    if (!agentName.check_unifiable(StringType))throw new BeliefSetException("BAgentNumbers:get:OO: arg 0 agentName Incorrect Variable type");
    if (agentName.isGround()) { try{ t.agentName=agentName.as_string();}catch (Exception e) {throw new BeliefSetException("BAgentNumbers:get:OO: got "+e.toString());}} else cursor.agentName=agentName;
    if (!agentNo.check_unifiable(int.class))throw new BeliefSetException("BAgentNumbers:get:OO: arg 1 agentNo Incorrect Variable type");
    if (agentNo.isGround()) { try{ t.agentNo=agentNo.as_int();}catch (Exception e) {throw new BeliefSetException("BAgentNumbers:get:OO: got "+e.toString());}} else cursor.agentNo=agentNo;
    cursor.init(-1,this);
    return(cursor);
  }
  /**
   * The name arrives as a plain String, so it is always fixed in the pattern and only the number
   * can be bound; the cursor is initialised with 0 here, where get uses -1.
   */
  public BeliefSetCursor getNo(String agentName,IntegerVariable agentNo) throws BeliefSetException {
    BAgentNumbers__Tuple t=new BAgentNumbers__Tuple();
    TupleCursor cursor=new TupleCursor(t);
    t.agentName=agentName;
    if (!agentNo.check_unifiable(int.class))throw new BeliefSetException("BAgentNumbers:getNo:IO: arg 1 agentNo Incorrect Variable type");
    if (agentNo.isGround()) { try{ t.agentNo=agentNo.as_int();}catch (Exception e) {throw new BeliefSetException("BAgentNumbers:getNo:IO: got "+e.toString());}} else cursor.agentNo=agentNo;
    cursor.init(0,this);
    return(cursor);
  }
  /**
   * agentName acts as the key field: match returns after comparing it alone when keysOnly is set,
   * and isKeyGround is false while agentName is still a variable.
   */
  public int keyIndex() {return (0);}
  public int fullIndex() {return (0);}
  public int nIndexes() {return (2);}
  public Tuple newTuple() {return (new BAgentNumbers__Tuple());}
  public Tuple getTuple(int table,int index) {return (__tables[table][index]);}
  public Tuple[] newTable(int size) {return (new BAgentNumbers__Tuple[size]);}
  public Tuple[][] newTables(int size) {return (new BAgentNumbers__Tuple[size][]);}
  public Tuple[] getTable(int tno) {return (__tables[tno]);}
  public Tuple[][] getTables() {return (__tables);}
  /**
   * Throws ClassCastException unless the arrays were created as BAgentNumbers__Tuple arrays, as
   * newTables does.
   */
  public void setTables(Tuple[][] t) {__tables=(BAgentNumbers__Tuple[][])(Object)t;}
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof BAgentNumbers__Tuple) return (new TupleCursor((BAgentNumbers__Tuple)t));
    return(null);
  }
  public void add(String agentName,int agentNo) throws BeliefSetException {
    add(agentName,agentNo,Cursor.TRUE);
  }
  public void add(String agentName,int agentNo,BeliefState context) throws BeliefSetException{
    BAgentNumbers__Tuple t=new BAgentNumbers__Tuple();
    t.agentName=agentName;
    t.agentNo=agentNo;
    super.assertTuple(t,context);
  }
  public void remove(String agentName,int agentNo) throws BeliefSetException{
    remove(agentName,agentNo,Cursor.TRUE);
  }
  public void remove(String agentName,int agentNo,BeliefState context) throws BeliefSetException{
    BAgentNumbers__Tuple t=new BAgentNumbers__Tuple();
    t.agentName=agentName;
    t.agentNo=agentNo;
    super.retractTuple(t,context);
  }
  public  BAgentNumbers (){ super(); }
  public  BAgentNumbers (String fileName) {super (); read(fileName);}
  class TupleCursor extends ClosedWorldCursor {
    public BAgentNumbers__Tuple pattern=null;
    public Variable agentName;
    public Variable agentNo;
    public  TupleCursor (){ pattern=__hole; }
    public  TupleCursor (BAgentNumbers__Tuple pattern){ this.pattern=pattern; }
    /**
     * Visits nelts slots from start, wrapping past the end, and returns the first matching slot
     * index or -1. With a table of length 8, start 6 and nelts 4, it visits slots 6, 7, 0 and 1.
     */
    public int match(int tno,int start,int nelts,boolean keysOnly,int l) {
      BAgentNumbers__Tuple[] t=__tables[tno];
      int max=t.length;
      if ((Jak.debugging&0x40)!=0) {
        Jak.log.log("BAgentNumbers__Tuple:match:"+tno+":"+start+":"+nelts+":"+keysOnly+":"+l);
        Jak.log.log("Tuple="+pattern);
        Jak.log.log("Outputs are");
        Jak.log.log("  agentName:" + agentName);
        Jak.log.log("  agentNo:" + agentNo);
      }
      int i=start;
      while (nelts-->0) {
        BAgentNumbers__Tuple tt=t[i];
        // An empty slot ends the search with no match when l is zero or more; when l is negative,
        // it is passed over like a hole.
        if (tt==null) {if (l>=0) return(-1);}
        else if (tt==__hole) ;
        else if (tt.isFree) {t[i]=__hole;}
        else {
          if((Jak.debugging&0x40)!=0)
            Jak.log.log("t"+i+":"+tt);
          // Backtracking first drops bindings left from the previous tuple, so an earlier
          // unification cannot leak into this comparison; any exception raised here is swallowed
          // and the slot counts as no match.
          try {
            //Backtrack cursor internals.
            if (cp!=null)
              cp.backtrack();
            Variable av=agentName;
            // A cursor variable is unified with the stored value, binding it if free; otherwise
            // the fixed pattern value is compared with equals.
            if ( (av!=null ? av.unify(tt.agentName) : pattern.agentName.equals(tt.agentName))
            ){
              if ( keysOnly ) return(i);
              Variable av1=agentNo;
              if (
              (av1!=null ? av1.unify(tt.agentNo) : pattern.agentNo==tt.agentNo)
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
     * Uses the pattern's hash for index number hno, or 0 when there is no pattern.
     */
    public int hash(int hno){return (pattern==null ? 0 : pattern.hash(hno));}
    public ChoicePoint getChoicePoint () {
      // The choice point comes from the environment of the first unbound variable, agentName
      // before agentNo; when both are ground, there is none.
      if ( agentName != null ) return (agentName.getEnv().newChoicePoint());
      if ( agentNo != null ) return (agentNo.getEnv().newChoicePoint());
      return (null);
    }
    public boolean isKeyGround() {
      if ( agentName  != null ) return (false);
      return (true);
    }
  }
  // end class
}
