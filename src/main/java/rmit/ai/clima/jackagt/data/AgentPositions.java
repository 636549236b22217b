/*
 * Holds facts pairing an agent name with an x and y position in a closed-world belief set, and
 * answers queries over them. add and remove each build a tuple and pass it, with an optional
 * belief state, to the inherited assert or retract. get turns each logic-variable argument into
 * either a fixed tuple field (when ground) or an output variable on a new cursor. The cursor's
 * match walks a table of the shared __tables array, skipping emptied slots and unifying output
 * variables with stored values. The table accessors and index methods expose that array to the
 * superclass.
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

/**
 *    Database for agentPositions 
 */

public class  AgentPositions extends ClosedWorld {
  /**
   * Shared sentinel for an emptied slot: match skips it and writes it over any slot whose tuple is
   * free.
   */
  public static AgentPositions__Tuple __hole = new AgentPositions__Tuple(true);
  /**
   * One table per index; nIndexes reports two.
   */
  public AgentPositions__Tuple __tables[][];

  public boolean attach(EventRecipient ____recipient) {
    if (!super.attach(____recipient)) return false;
        return true;
  }

  /**
   * Each argument must accept the column's type, or a BeliefSetException is thrown before any
   * search. For get("a1", x, y) with x and y unbound, the tuple gets agentName "a1" and the cursor
   * keeps x and y as outputs.
   */
  public BeliefSetCursor 
  get( StringVariable agentName, IntegerVariable posX, IntegerVariable posY ) throws BeliefSetException {
    AgentPositions__Tuple ____t = new AgentPositions__Tuple();
    __Cursor ____c = new __Cursor( ____t );
    if( !agentName.check_unifiable( StringType ) ) 
      throw new BeliefSetException( "AgentPositions:get:OOO: arg 0 agentName Incorrect Variable type" );
    if( agentName.isGround() ) 
      try {
        ____t.agentName = agentName.as_string();
      } catch( Exception ____e ) {
        throw new BeliefSetException( "AgentPositions:get:OOO: got " + ____e.toString() );
      }
    else  ____c.agentName = agentName;
    if( !posX.check_unifiable( int.class ) ) 
      throw new BeliefSetException( "AgentPositions:get:OOO: arg 1 posX Incorrect Variable type" );
    if( posX.isGround() ) 
      try {
        ____t.posX = posX.as_int();
      } catch( Exception ____e ) {
        throw new BeliefSetException( "AgentPositions:get:OOO: got " + ____e.toString() );
      }
    else  ____c.posX = posX;
    if( !posY.check_unifiable( int.class ) ) 
      throw new BeliefSetException( "AgentPositions:get:OOO: arg 2 posY Incorrect Variable type" );
    if( posY.isGround() ) 
      try {
        ____t.posY = posY.as_int();
      } catch( Exception ____e ) {
        throw new BeliefSetException( "AgentPositions:get:OOO: got " + ____e.toString() );
      }
    else  ____c.posY = posY;
    // The cursor is started only after all three arguments are handled, so its tuple and output
    // variables are complete.
    ____c.init( -1, this );
    return ____c;
  }

  /**
   * keyIndex and fullIndex both name index 0.
   */
  public int keyIndex() {
     return 0;
  }

  public int fullIndex() {
     return 0;
  }

  public int nIndexes() {
     return 2;
  }

  public Tuple newTuple() {
     return new AgentPositions__Tuple();
  }

  public Tuple getTuple( int ____t, int ____i ) {
     return __tables[ ____t ][ ____i ];
  }

  public Tuple[] newTable( int ____i ) {
     return new AgentPositions__Tuple[ ____i ];
  }

  public Tuple[][] newTables( int ____i ) {
     return new AgentPositions__Tuple[ ____i ][];
  }

  public Tuple[] getTable( int ____t ) {
     return __tables[ ____t ];
  }

  public Tuple[][] getTables() {
     return __tables;
  }

  public void setTables( Tuple ____t[][] ) {
    // Throws ClassCastException unless the tables are AgentPositions__Tuple arrays.
    __tables = (AgentPositions__Tuple[][])____t;
  }

  public BeliefSetCursor newCursor( Tuple ____t ) {
     if( ____t instanceof AgentPositions__Tuple ) 
       return new __Cursor( (AgentPositions__Tuple)____t );
     // Any other tuple type yields no cursor.
     return null;
  }

  public void add( String agentName, int posX, int posY ) throws BeliefSetException {
    // Cursor.TRUE asserts the fact with no condition.
    add( agentName, posX, posY, Cursor.TRUE );
  }

  public void add( String agentName, int posX, int posY, BeliefState ____when ) throws BeliefSetException {
    AgentPositions__Tuple ____t;
    ____t = new AgentPositions__Tuple();
    ____t.agentName = agentName;
    ____t.posX = posX;
    ____t.posY = posY;
    super.assertTuple( ____t, ____when );
  }

  public void remove( String agentName, int posX, int posY ) throws BeliefSetException {
    remove( agentName, posX, posY, Cursor.TRUE );
  }

  public void remove( String agentName, int posX, int posY, BeliefState ____when ) throws BeliefSetException {
    AgentPositions__Tuple ____t;
    ____t = new AgentPositions__Tuple();
    ____t.agentName = agentName;
    ____t.posX = posX;
    ____t.posY = posY;
    // The retract gets a new tuple carrying the same field values as the fact to drop.
    super.retractTuple( ____t, ____when );
  }

  class __Cursor extends ClosedWorldCursor {
    public Variable agentName;
    public Variable posX;
    public Variable posY;

    /**
     * Checks up to ____c slots of table ____t from slot ____i, wrapping at the table length, and
     * returns the first matching slot or -1. For length 8, ____i 6 and ____c 3, it checks slots 6,
     * 7 and 0. A null slot ends the search when ____e is zero or more, and is skipped otherwise.
     * When ____k is true, only agentName has to match.
     */
    public  int match( int ____t, int ____i, int ____c, boolean ____k, int ____e ) {
        AgentPositions__Tuple ____l[] = __tables[ ____t ];
        int ____a = ____l.length;
        AgentPositions__Tuple ____tn;
        if( (Jak.debugging&0x40) != 0 ) {
          Jak.log.log( "AgentPositions__Tuple:match:" + ____t + ":" + ____i + ":" + ____c + ":" + ____k + ":" + ____e );
          Jak.log.log( "Tuple=" + __tuple );
          Jak.log.log( "Outputs are");
          { Jak.log.log( "  " + "agentName" + ":" + agentName ); };
          { Jak.log.log( "  " + "posX" + ":" + posX ); };
          { Jak.log.log( "  " + "posY" + ":" + posY ); };
        }
        for( ; ____c > 0; ____c -= 1, ____i = (____i + 1) % ____a ){
          ____tn = ____l[____i];
          if ( ____tn == null ) {
            if(____e >= 0 ) return -1;
            continue;
          }
          if( ____tn == AgentPositions.__hole ) continue;
          if ( ____tn.isFree  ) {
            // Freed tuples are replaced by the hole sentinel as the scan passes over them.
            __tables[ ____t ][ ____i ] = AgentPositions.__hole;
            continue;
          }
          if( (Jak.debugging&0x40) != 0 ) Jak.log.log( "t" + ____i + ":" + ____tn );
          // An exception while comparing or unifying is caught, and the scan moves on to the next
          // slot.
          try {
             // Undoes bindings left by the previous candidate before unifying with this one.
             if( cp != null ) cp.backtrack();
             // A null variable means the column was ground in get, so the stored value is compared
             // with the query tuple instead.
             if( agentName==null? !__tuple.agentName.equals(____tn.agentName ) : !agentName.unify( ____tn.agentName ) ) continue;
             if( ____k ) return ____i;
             if( posX == null?  __tuple.posX ==  ____tn.posX  : posX.unify( ____tn.posX  ) ) {
               if( posY == null?  __tuple.posY ==  ____tn.posY  : posY.unify( ____tn.posY  ) ) {
                 return ____i;
               };
             };
          } catch ( Exception e ) {
          }
        }
        return -1;
     }

     public  int hash( int ____i ) {
        // With no query tuple, every lookup hashes to 0.
        return ( ( __tuple == null ) ? 0 : __tuple.hash( ____i ) );
     }

    public  ChoicePoint getChoicePoint() {
    // The choice point comes from the first unbound variable's environment; when every column is
    // ground there is none.
    if( agentName != null ) return agentName.getEnv().newChoicePoint();
    if( posX != null ) return posX.getEnv().newChoicePoint();
    if( posY != null ) return posY.getEnv().newChoicePoint();
    return null;
  }

    public boolean isKeyGround(){
      // The key counts as ground only when agentName was bound at query time.
      if( agentName != null ) return false; 
      return true;
    }

    public  AgentPositions__Tuple __tuple = null;
    public  __Cursor() {
      // With no query tuple, the cursor starts with the hole sentinel.
      __tuple = AgentPositions.__hole;
    }
    public  __Cursor( AgentPositions__Tuple ____tin ) {
      __tuple = ____tin;
    }
  }

  public AgentPositions() { super(); }

  public AgentPositions( String ____f ) {
    // Fills the set by calling the inherited read with ____f.
    read( ____f );
  }
}
