/*
 * Holds facts that pair a path object with a reachable flag, as a closed-world belief set with no
 * key field. get fills a pattern tuple from its ground arguments and leaves unbound ones on a
 * TupleCursor, which match binds while scanning the shared tables. getPath and getReachable each
 * run a small query that creates two fresh unbound variables, calls get with them, advances once
 * and reads one bound value. They therefore report on the first tuple the scan reaches. add and
 * remove wrap their values in a new tuple and pass it to the inherited assert or retract.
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
import aos.jack.jak.logic.BooleanVariable;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.ObjectVariable;
import aos.jack.jak.logic.Variable;
import aos.jack.plugin.view.rt.CleanupCursor;

import java.util.Vector;

public class BCurrentPath extends ClosedWorld {
  /**
   * Type that the path variable must unify with in get, so a path may be any object.
   */
  private static final Class objectType=java.lang.Object.class;
  public static BCurrentPath__Tuple __hole = new BCurrentPath__Tuple(true);
  public BCurrentPath__Tuple[][] __tables;
  public boolean attach(EventRecipient ev) {
    if (!super.attach(ev)) return (false);
    return (true);
  }
  /**
   * A ground argument is copied into the pattern, and an unbound one is stored on the cursor to be
   * bound per matching tuple. For example, with path unbound and reachable fixed at true, each
   * tuple flagged true binds path in turn.
   */
  public BeliefSetCursor get(ObjectVariable path,BooleanVariable reachable) throws BeliefSetException {
    BCurrentPath__Tuple t=new BCurrentPath__Tuple();
    TupleCursor cursor=new TupleCursor(t);
    if (!path.check_unifiable(objectType))throw new BeliefSetException("BCurrentPath:get:OO: arg 0 path Incorrect Variable type");
    if (path.isGround()) { try{ t.path=path.as_object();}catch (Exception e) {throw new BeliefSetException("BCurrentPath:get:OO: got "+e.toString());}} else cursor.path=path;
    if (!reachable.check_unifiable(boolean.class))throw new BeliefSetException("BCurrentPath:get:OO: arg 1 reachable Incorrect Variable type");
    if (reachable.isGround()) { try{ t.reachable=reachable.as_boolean();}catch (Exception e) {throw new BeliefSetException("BCurrentPath:get:OO: got "+e.toString());}} else cursor.reachable=reachable;
    cursor.init(-1,this);
    return(cursor);
  }
  /**
   * The query's value is cast to Vector, so a stored path of another type raises
   * ClassCastException inside run; this is rethrown here as a BeliefSetException, like any other
   * failure.
   */
  public Vector getPath() throws BeliefSetException {
    GetPathQuery query=new GetPathQuery();
    try {
      return(query.run());
    }catch (Exception e) {
      throw new BeliefSetException("getPath got exception " + e);
    }
  }
  /**
   * Query helper whose only valid cursor is number 0, a get over its two variables; the object,
   * FSM and test hooks report an error and return null or false.
   */
  class GetPathQuery extends CleanupCursor {
    ObjectVariable pathVar ;
    BooleanVariable reachableVar ;
    public Object genObject(int no) {Jak.error("illegal Object Construction");return(null);}
    public Cursor genCursor(int no) throws Exception {
      switch(no) {
        case 0:
          return(BCurrentPath.this.get(pathVar,reachableVar));
        default:
          Jak.error("illegal Cursor Construction"); return(null);
      }
    }
    public FSM genFSM(int no) throws Exception {Jak.error("illegal FSM Construction");return(null);}
    public boolean testCondition(int no) throws Exception {Jak.error("illegal test Construction");return(false);}
    public  GetPathQuery(){;}
    /**
     * Both variables are created before genCursor(0), because get rejects arguments whose type
     * does not unify; one next call advances to the first match and binds pathVar from it.
     */
    public Vector run() throws Exception {
      pathVar=(ObjectVariable)new_variable(java.lang.Object.class);
      reachableVar=(BooleanVariable)new_variable(boolean.class);
      genCursor(0).next();
      return((Vector)pathVar.as_object());
    }
  }
  /**
   * Same query shape as getPath, but it reads the bound flag; exceptions from run are rewrapped as
   * BeliefSetException.
   */
  public boolean getReachable() throws BeliefSetException {
    GetReachableQuery query=new GetReachableQuery();
    try {
      return(query.run());
    }catch (Exception e) {
      throw new BeliefSetException("getReachable got exception " + e);
    }
  }
  class GetReachableQuery extends CleanupCursor {
    ObjectVariable pathVar ;
    BooleanVariable reachableVar ;
    public Object genObject(int no) {Jak.error("illegal Object Construction");return(null);}
    public Cursor genCursor(int no) throws Exception {
      switch(no) {
        case 0:
          return(BCurrentPath.this.get(pathVar,reachableVar));
        default:
          Jak.error("illegal Cursor Construction"); return(null);
      }
    }
    public FSM genFSM(int no) throws Exception {Jak.error("illegal FSM Construction");return(null);}
    public boolean testCondition(int no) throws Exception {Jak.error("illegal test Construction");return(false);}
    public  GetReachableQuery(){;}
    /**
     * The flag is read from reachableVar after a single next, so only the first tuple the scan
     * reaches is reported.
     */
    public boolean run() throws Exception {
      pathVar=(ObjectVariable)new_variable(java.lang.Object.class);
      reachableVar=(BooleanVariable)new_variable(boolean.class);
      genCursor(0).next();
      return(reachableVar.as_boolean());
    }
  }
  /**
   * With no key field, the set has one index, fullIndex is -1, and isKeyGround always reports
   * true.
   */
  public int keyIndex() {return (0);}
  public int fullIndex() {return (-1);}
  public int nIndexes() {return (1);}
  public Tuple newTuple() {return (new BCurrentPath__Tuple());}
  public Tuple getTuple(int table,int index) {return (__tables[table][index]);}
  public Tuple[] newTable(int size) {return (new BCurrentPath__Tuple[size]);}
  public Tuple[][] newTables(int size) {return (new BCurrentPath__Tuple[size][]);}
  public Tuple[] getTable(int tno) {return (__tables[tno]);}
  public Tuple[][] getTables() {return (__tables);}
  /**
   * Throws ClassCastException unless the arrays were created as BCurrentPath__Tuple arrays, as
   * newTables does.
   */
  public void setTables(Tuple[][] t) {__tables=(BCurrentPath__Tuple[][])(Object)t;}
  /**
   * Returns null for a tuple of any other class rather than throwing.
   */
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof BCurrentPath__Tuple) return (new TupleCursor((BCurrentPath__Tuple)t));
    return(null);
  }
  public void add(Object path,boolean reachable) throws BeliefSetException {
    add(path,reachable,Cursor.TRUE);
  }
  /**
   * The tuple is built fresh on each call, so the caller's path object is stored as given, without
   * copying.
   */
  public void add(Object path,boolean reachable,BeliefState context) throws BeliefSetException{
    BCurrentPath__Tuple t=new BCurrentPath__Tuple();
    t.path=path;
    t.reachable=reachable;
    super.assertTuple(t,context);
  }
  public void remove(Object path,boolean reachable) throws BeliefSetException{
    remove(path,reachable,Cursor.TRUE);
  }
  public void remove(Object path,boolean reachable,BeliefState context) throws BeliefSetException{
    BCurrentPath__Tuple t=new BCurrentPath__Tuple();
    t.path=path;
    t.reachable=reachable;
    super.retractTuple(t,context);
  }
  public  BCurrentPath (){ super(); }
  public  BCurrentPath (String fileName) {super (); read(fileName);}
  class TupleCursor extends ClosedWorldCursor {
    public BCurrentPath__Tuple pattern=null;
    public Variable path;
    public Variable reachable;
    public  TupleCursor (){ pattern=__hole; }
    public  TupleCursor (BCurrentPath__Tuple pattern){ this.pattern=pattern; }
    /**
     * Visits nelts slots from start, wrapping modulo the table length, and returns the first
     * matching index or -1. With length 5, start 3 and nelts 3, it checks slots 3, 4 and 0.
     */
    public int match(int tno,int start,int nelts,boolean keysOnly,int l) {
      BCurrentPath__Tuple[] t=__tables[tno];
      int max=t.length;
      if ((Jak.debugging&0x40)!=0) {
        Jak.log.log("BCurrentPath__Tuple:match:"+tno+":"+start+":"+nelts+":"+keysOnly+":"+l);
        Jak.log.log("Tuple="+pattern);
        Jak.log.log("Outputs are");
        Jak.log.log("  path:" + path);
        Jak.log.log("  reachable:" + reachable);
      }
      int i=start;
      while (nelts-->0) {
        BCurrentPath__Tuple tt=t[i];
        // An empty slot stops the search when l is zero or more; with a negative l, the scan
        // continues past it.
        if (tt==null) {if (l>=0) return(-1);}
        else if (tt==__hole) ;
        else if (tt.isFree) {t[i]=__hole;}
        else {
          if((Jak.debugging&0x40)!=0)
            Jak.log.log("t"+i+":"+tt);
          // Any exception from backtracking or comparison is swallowed, and that slot simply does
          // not match.
          try {
            //Backtrack cursor internals.
            if (cp!=null)
              cp.backtrack();
            // No key fields: any live tuple matches a keys-only lookup.
            if ( keysOnly ) return(i);
            Variable av=path;
            // path is compared with equals when fixed, so a distinct but equal object matches; a
            // cursor variable unifies instead, binding itself if free.
            if (            (av!=null ? av.unify(tt.path) : pattern.path.equals(tt.path))
            ){
              Variable av1=reachable;
              // A fixed flag is compared with ==; otherwise the variable unifies with the stored
              // boolean.
              if (            (av1!=null ? av1.unify(tt.reachable) : pattern.reachable==tt.reachable)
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
    public int hash(int hno){return (pattern==null ? 0 : pattern.hash(hno));}
    /**
     * The choice point comes from the first unbound variable's environment, path before reachable;
     * it is null when both are ground.
     */
    public ChoicePoint getChoicePoint () {
      if ( path != null ) return (path.getEnv().newChoicePoint());
      if ( reachable != null ) return (reachable.getEnv().newChoicePoint());
      return (null);
    }
    public boolean isKeyGround() {return (true);}}
  // end class
}
