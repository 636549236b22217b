/*
 * Stores integer coordinate pairs in a hashed tuple table run by the JACK ClosedWorld base, and
 * answers queries through a cursor that binds or compares logic variables against stored values.
 * get fills a pattern tuple from ground arguments and leaves unbound ones on the cursor as
 * outputs. The cursor's match then probes the table slot by slot and reclaims deleted slots as it
 * goes. add and remove wrap assertTuple and retractTuple, using Cursor.TRUE as the belief context
 * unless one is passed. The static __hole sentinel is shared by the table, the cursor and the
 * probe loop.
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

/**
 * Belief set of (posX, posY) with no key field, backing bel_currentPosition_dat and
 * bel_currentTarget_dat. isKeyGround is always true, and a keys-only match accepts any live tuple,
 * so add replaces the one position held.
 */
public class BCurrentPosition extends ClosedWorld {
  /**
   * Shared sentinel for a vacated slot, so a probe walks past it instead of stopping as it would
   * at null; match also writes it over any freed tuple it meets.
   */
  public static BCurrentPosition__Tuple __hole = new BCurrentPosition__Tuple(true);
  public BCurrentPosition__Tuple[][] __tables;
  public boolean attach(EventRecipient ev) {
    if (!super.attach(ev)) return (false);
    return (true);
  }
  /**
   * Each argument is either ground, so its int goes into pattern t and is compared with ==, or
   * unbound, so the variable is kept on the cursor and bound by unify on a match; in a full match,
   * get(3, Y) against a stored (3, 7) binds Y to 7. A variable that cannot hold an int is rejected
   * with BeliefSetException before any lookup.
   */
  public BeliefSetCursor get(IntegerVariable posX,IntegerVariable posY) throws BeliefSetException {
    BCurrentPosition__Tuple t=new BCurrentPosition__Tuple();
    TupleCursor cursor=new TupleCursor(t);
    if (!posX.check_unifiable(int.class))throw new BeliefSetException("BCurrentPosition:get:OO: arg 0 posX Incorrect Variable type");
    if (posX.isGround()) { try{ t.posX=posX.as_int();}catch (Exception e) {throw new BeliefSetException("BCurrentPosition:get:OO: got "+e.toString());}} else cursor.posX=posX;
    if (!posY.check_unifiable(int.class))throw new BeliefSetException("BCurrentPosition:get:OO: arg 1 posY Incorrect Variable type");
    if (posY.isGround()) { try{ t.posY=posY.as_int();}catch (Exception e) {throw new BeliefSetException("BCurrentPosition:get:OO: got "+e.toString());}} else cursor.posY=posY;
    cursor.init(-1,this);
    return(cursor);
  }
  public int keyIndex() {return (0);}
  public int fullIndex() {return (-1);}
  public int nIndexes() {return (1);}
  public Tuple newTuple() {return (new BCurrentPosition__Tuple());}
  public Tuple getTuple(int table,int index) {return (__tables[table][index]);}
  public Tuple[] newTable(int size) {return (new BCurrentPosition__Tuple[size]);}
  public Tuple[][] newTables(int size) {return (new BCurrentPosition__Tuple[size][]);}
  public Tuple[] getTable(int tno) {return (__tables[tno]);}
  public Tuple[][] getTables() {return (__tables);}
  public void setTables(Tuple[][] t) {__tables=(BCurrentPosition__Tuple[][])(Object)t;}
  public BeliefSetCursor newCursor(Tuple t) {
    if (t instanceof BCurrentPosition__Tuple) return (new TupleCursor((BCurrentPosition__Tuple)t));
    return(null);
  }
  /**
   * Passes Cursor.TRUE as the context, so the assertion does not depend on any other belief.
   */
  public void add(int posX,int posY) throws BeliefSetException {
    add(posX,posY,Cursor.TRUE);
  }
  public void add(int posX,int posY,BeliefState context) throws BeliefSetException{
    BCurrentPosition__Tuple t=new BCurrentPosition__Tuple();
    t.posX=posX;
    t.posY=posY;
    super.assertTuple(t,context);
  }
  public void remove(int posX,int posY) throws BeliefSetException{
    remove(posX,posY,Cursor.TRUE);
  }
  /**
   * Builds a tuple carrying both coordinates and hands it to retractTuple to find and remove the
   * stored entry.
   */
  public void remove(int posX,int posY,BeliefState context) throws BeliefSetException{
    BCurrentPosition__Tuple t=new BCurrentPosition__Tuple();
    t.posX=posX;
    t.posY=posY;
    super.retractTuple(t,context);
  }
  public  BCurrentPosition (){ super(); }
  /**
   * Fills the set from the named file through read before first use.
   */
  public  BCurrentPosition (String fileName) {super (); read(fileName);}
  class TupleCursor extends ClosedWorldCursor {
    public BCurrentPosition__Tuple pattern=null;
    public Variable posX;
    public Variable posY;
    public  TupleCursor (){ pattern=__hole; }
    public  TupleCursor (BCurrentPosition__Tuple pattern){ this.pattern=pattern; }
    /**
     * Checks at most nelts slots from start, wrapping with modulo; in an 8-slot table, start 6 and
     * nelts 4 visit slots 6, 7, 0 and 1. A null slot ends the search with -1 when l is zero or
     * more, and is passed over when l is negative. Any exception while comparing counts as no
     * match for that slot.
     */
    public int match(int tno,int start,int nelts,boolean keysOnly,int l) {
      BCurrentPosition__Tuple[] t=__tables[tno];
      int max=t.length;
      if ((Jak.debugging&0x40)!=0) {
        Jak.log.log("BCurrentPosition__Tuple:match:"+tno+":"+start+":"+nelts+":"+keysOnly+":"+l);
        Jak.log.log("Tuple="+pattern);
        Jak.log.log("Outputs are");
        Jak.log.log("  posX:" + posX);
        Jak.log.log("  posY:" + posY);
      }
      int i=start;
      while (nelts-->0) {
        BCurrentPosition__Tuple tt=t[i];
        if (tt==null) {if (l>=0) return(-1);}
        else if (tt==__hole) ;
        else if (tt.isFree) {t[i]=__hole;}
        else {
          if((Jak.debugging&0x40)!=0)
            Jak.log.log("t"+i+":"+tt);
          // The backtrack undoes bindings made while testing the previous candidate, so each slot
          // is unified from a clean state.
          try {
            //Backtrack cursor internals.
            if (cp!=null)
              cp.backtrack();
            // No key fields: any live tuple matches a keys-only lookup.
            if ( keysOnly ) return(i);
            // posY is tested only after posX succeeds, so a failed X comparison never reaches Y.
            Variable av=posX;
            if (            (av!=null ? av.unify(tt.posX) : pattern.posX==tt.posX)
            ){
              Variable av1=posY;
              if (            (av1!=null ? av1.unify(tt.posY) : pattern.posY==tt.posY)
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
     * With no pattern the cursor hashes to 0; otherwise it uses the pattern tuple's hash for index
     * hno.
     */
    public int hash(int hno){return (pattern==null ? 0 : pattern.hash(hno));}
    /**
     * The choice point comes from the first unbound variable's environment, posX before posY; when
     * both coordinates are ground there is nothing to retry and null is returned.
     */
    public ChoicePoint getChoicePoint () {
      if ( posX != null ) return (posX.getEnv().newChoicePoint());
      if ( posY != null ) return (posY.getEnv().newChoicePoint());
      return (null);
    }
    public boolean isKeyGround() {return (true);}}
  // end class
}
