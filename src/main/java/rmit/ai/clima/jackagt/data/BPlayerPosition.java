/*
 * Holds a closed-world belief set of (agentName, posX, posY) tuples, kept in three tables that the
 * JACK ClosedWorld base reads through the index, table and cursor methods below. Each query builds
 * a pattern tuple from its ground arguments and a __Cursor that keeps the still-unbound variables.
 * The cursor's match scans a table, comparing ground columns with equals or == and binding unbound
 * ones through unify. checkByName and checkByCoord wrap getByName and getByCoord in small
 * CleanupCursor helpers that create fresh variables and report whether any tuple matches. add and
 * remove build a full tuple and hand it to assertTuple or retractTuple.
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
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.logic.Variable;
import aos.jack.plugin.view.rt.CleanupCursor;

public class BPlayerPosition extends ClosedWorld {

/**
 * Shared sentinel tuple. match skips any slot holding it and writes it over slots whose tuple has
 * gone free, and the no-argument cursor uses it as its pattern.
 */
public static BPlayerPosition__Tuple __hole = new BPlayerPosition__Tuple(true);
/**
 * One tuple array per index, installed through setTables and read by match as __tables[n].
 */
public BPlayerPosition__Tuple __tables[][];
//--AUTO GENERATED METHODS--//
    public boolean attach(EventRecipient a) {
        // Adds nothing to the base attach; it only passes on a refusal from the superclass as
        // false.
        if(!super.attach(a)) 
            return false;
        return true;
    }    
        


//--AUTO GENERATED QUERIES--//
public BeliefSetCursor get(StringVariable agentName, IntegerVariable posX, IntegerVariable posY) throws BeliefSetException {
     // The pattern tuple takes each ground argument's value, while unbound variables are stored on
     // the cursor so match can bind them to each stored tuple.
     BPlayerPosition__Tuple ptn = new BPlayerPosition__Tuple();
     __Cursor result = new __Cursor(ptn);
      // Rejects a variable whose type cannot unify with the string column before its value is
      // read.
      if(!agentName.check_unifiable(StringType))
         throw new BeliefSetException("BPlayerPosition:get:OOO: arg 0 agentName Incorrect Variable type");
      // A ground name is copied into the pattern and later compared with equals; an unbound one is
      // left for match to unify.
      if(agentName.isGround()) {
         try { ptn.agentName = agentName.as_string(); } 
         catch(Exception __x) {
            throw new BeliefSetException("BPlayerPosition:get:OOO: got " + __x.toString());
         }
      } else {
          result.agentName = agentName;
      }

      // Same type check and ground-or-unbound split as agentName, here for the int posX column.
      if(!posX.check_unifiable(int.class))
         throw new BeliefSetException("BPlayerPosition:get:OOO: arg 1 posX Incorrect Variable type");
      if(posX.isGround()) {
         try { ptn.posX = posX.as_int(); } 
         catch(Exception __x) {
            throw new BeliefSetException("BPlayerPosition:get:OOO: got " + __x.toString());
         }
      } else {
          result.posX = posX;
      }

      // posY follows the same rule as posX.
      if(!posY.check_unifiable(int.class))
         throw new BeliefSetException("BPlayerPosition:get:OOO: arg 2 posY Incorrect Variable type");
      if(posY.isGround()) {
         try { ptn.posY = posY.as_int(); } 
         catch(Exception __x) {
            throw new BeliefSetException("BPlayerPosition:get:OOO: got " + __x.toString());
         }
      } else {
          result.posY = posY;
      }
        // Passes -1 rather than one of the index numbers 0 to 2 that the other two getters use.
        result.init(-1, this);
        return result;
   
}
public BeliefSetCursor getByName(String agentName, IntegerVariable posX, IntegerVariable posY) throws BeliefSetException {
     BPlayerPosition__Tuple ptn = new BPlayerPosition__Tuple();
     __Cursor result = new __Cursor(ptn);
      // The name is a plain String, so it is always ground; the cursor's agentName stays null and
      // match compares it with equals.
      ptn.agentName = (agentName);

      if(!posX.check_unifiable(int.class))
         throw new BeliefSetException("BPlayerPosition:getByName:IOO: arg 1 posX Incorrect Variable type");
      if(posX.isGround()) {
         try { ptn.posX = posX.as_int(); } 
         catch(Exception __x) {
            throw new BeliefSetException("BPlayerPosition:getByName:IOO: got " + __x.toString());
         }
      } else {
          result.posX = posX;
      }

      if(!posY.check_unifiable(int.class))
         throw new BeliefSetException("BPlayerPosition:getByName:IOO: arg 2 posY Incorrect Variable type");
      if(posY.isGround()) {
         try { ptn.posY = posY.as_int(); } 
         catch(Exception __x) {
            throw new BeliefSetException("BPlayerPosition:getByName:IOO: got " + __x.toString());
         }
      } else {
          result.posY = posY;
      }
        // Index 0 is the one keyIndex reports, the table matched on agentName.
        result.init(0, this);
        return result;
   
}
public BeliefSetCursor getByCoord(StringVariable agentName, int posX, int posY) throws BeliefSetException {
     BPlayerPosition__Tuple ptn = new BPlayerPosition__Tuple();
     __Cursor result = new __Cursor(ptn);
      if(!agentName.check_unifiable(StringType))
         throw new BeliefSetException("BPlayerPosition:getByCoord:OII: arg 0 agentName Incorrect Variable type");
      if(agentName.isGround()) {
         try { ptn.agentName = agentName.as_string(); } 
         catch(Exception __x) {
            throw new BeliefSetException("BPlayerPosition:getByCoord:OII: got " + __x.toString());
         }
      } else {
          result.agentName = agentName;
      }
      // Both coordinates are plain ints, so they go straight into the pattern and the cursor's
      // posX and posY stay null.
      ptn.posX = (posX);

      ptn.posY = (posY);
        // Index 2 is the one fullIndex reports.
        result.init(2, this);
        return result;
   
}

//--Complex Queries--//

public boolean checkByName(String agentName) throws BeliefSetException { 
       // Succeeds when at least one tuple is stored under this name, whatever its coordinates.
       __complex_8 complex = new __complex_8(agentName);
       try { return complex.__complex_8_checkByName();
       } catch(Exception __x) { throw new BeliefSetException("checkByName " + "got exception " + __x); }
   }
/**
 * Succeeds when any agent is stored at exactly (posX, posY).
 */
public boolean checkByCoord(int posX, int posY) throws BeliefSetException { 
       __complex_9 complex = new __complex_9(posX, posY);
       try { return complex.__complex_9_checkByCoord();
       } catch(Exception __x) { throw new BeliefSetException("checkByCoord " + "got exception " + __x); }
   }

//-BASIC METHODS-//
    public int keyIndex() {return 0;}
    /**
     * Index 2 is the full-tuple index; getByCoord queries it.
     */
    public int fullIndex() {return 2;}
    public int nIndexes() {return 3;}
    public Tuple newTuple() { return new BPlayerPosition__Tuple(); }
    public Tuple getTuple(int n, int m) { return __tables[n][m]; }
    public Tuple[] newTable(int n) { return new BPlayerPosition__Tuple [n]; }
    public Tuple[][] newTables(int n) { return new BPlayerPosition__Tuple [n][]; }
    public Tuple[] getTable(int n) {return (__tables[n]);}
    public Tuple[][] getTables() {return __tables;}
    /**
     * The cast throws ClassCastException unless the tables really are BPlayerPosition__Tuple
     * arrays.
     */
    public void setTables(Tuple[][] tables) { __tables = (BPlayerPosition__Tuple[][]) tables; }    
//-CURSOR SETUP-//
    public BeliefSetCursor newCursor(Tuple t) {
        // Any other tuple type gives no cursor (null).
        if(t instanceof BPlayerPosition__Tuple)
            return new __Cursor((BPlayerPosition__Tuple) t);
        return null;
    }
    /**
     * A null Variable field means that column is ground and is read from __tuple; a non-null one
     * is unified with each candidate.
     */
    class __Cursor extends ClosedWorldCursor {
        public Variable agentName;
        public Variable posX;
        public Variable posY;
        public BPlayerPosition__Tuple __tuple = null;
        public __Cursor() {
            __tuple = BPlayerPosition.__hole;
        }
        public __Cursor(BPlayerPosition__Tuple tuple) { __tuple = tuple; }
        // keyOnly: a match on agentName alone is enough
        public int match(int n, int m, int count, boolean keyOnly, int mode) {
            // Scans table n for up to count slots starting at m and returns the matching slot
            // index, or -1.
            final BPlayerPosition__Tuple tlst[] = __tables[n];
            final int lim = tlst.length;
            BPlayerPosition__Tuple ptn;
            if ((Jak.debugging & 64) != 0) {
                Jak.log.log("BPlayerPosition__Tuple:match:" + n + ":" + m + ":" + count + ":" + keyOnly + ":" + mode);
                Jak.log.log("Tuple=" + __tuple);
                Jak.log.log("Outputs are");
                Jak.log.log("  agentName:" + agentName);
                Jak.log.log("  posX:" + posX);
                Jak.log.log("  posY:" + posY);
            }
            // The index wraps modulo the table length; with length 8, m 6 and count 3 it visits
            // slots 6, 7 and 0.
            for (int index = m; count > 0 ; --count ) {
               ptn = tlst[index];
               // A null slot stops the search with -1 when mode is 0 or more; otherwise it is
               // skipped.
               if(ptn == null) { if(mode >= 0) return -1; index = (index + 1) % lim; continue; }
               if (ptn != __hole) {
                   // A free tuple is replaced in place by __hole, so later scans skip it quickly.
                   if (!ptn.isFree) {
                       if ((Jak.debugging & 64) != 0)
                           Jak.log.log("t" + index + ":" + ptn);
                       try {
                           // Undoes bindings left by the previous candidate so each unify starts
                           // from the same state.
                           if(cp != null) 
                               cp.backtrack();
                           // The name is tested first; with keyOnly set, a name match alone
                           // returns the slot.
                           if((agentName==null)?
                                   (__tuple.agentName.equals(ptn.agentName)): 
                                   (agentName.unify(ptn.agentName))) {
                               if(keyOnly)
                                   return index;
                               // Otherwise both coordinates must also match, each by == when
                               // ground or by unify when held as a variable.
                               if(((posX==null)?
                                   (__tuple.posX==ptn.posX):
                                   (posX.unify(ptn.posX))) &&
                                   ((posY==null)?
                                   (__tuple.posY==ptn.posY):
                                   (posY.unify(ptn.posY))))
                                   return index;
                           }
                       }
                       catch(Exception e) { }
                   } else
                       tlst[index] = __hole;
               }
                // Any mismatch or exception falls through to the next slot.
                index = (index + 1) % lim; 
            }
            return -1;
        }
        public int hash(int n) {
            // Hashing uses the pattern tuple, giving 0 when the cursor has none.
            return (__tuple==null)?0:__tuple.hash(n);
        }
        public ChoicePoint getChoicePoint() {
            // The choice point comes from the first unbound variable's environment; with all
            // columns ground there is none.
            if(agentName!=null) return agentName.getEnv().newChoicePoint();
            if(posX!=null) return posX.getEnv().newChoicePoint();
            if(posY!=null) return posY.getEnv().newChoicePoint();
      
            return null;
        }
        public boolean isKeyGround() {
          // The key column is agentName, so the key is ground exactly when no name variable is
          // held.
          if(agentName!=null) return false;
    
        return true;
        }
      }
//-ASSERTS AND RETRACTS-//
      public void add(String agentName, int posX, int posY) throws BeliefSetException {
        // Asserts with Cursor.TRUE as the belief state.
        add(agentName, posX, posY, Cursor.TRUE);
      }
      public void add(String agentName, int posX, int posY, BeliefState bs) throws BeliefSetException {
          BPlayerPosition__Tuple ptn = new BPlayerPosition__Tuple();
          ptn.agentName = (agentName);

          ptn.posX = (posX);

          ptn.posY = (posY);
          // Every column is set, so the asserted tuple is complete.
          assertTuple(ptn, bs);
      }
      public void remove(String agentName, int posX, int posY) throws BeliefSetException {
        remove(agentName, posX, posY, Cursor.TRUE);
      }
      public void remove(String agentName, int posX, int posY, BeliefState bs) throws BeliefSetException {
          BPlayerPosition__Tuple ptn = new BPlayerPosition__Tuple();
          ptn.agentName = (agentName);

          ptn.posX = (posX);

          ptn.posY = (posY);
        // Retraction uses a tuple with all three fields set, so it targets that exact name and
        // position.
        retractTuple(ptn, bs);
      }
//-FACTS, MEMENTOS, CONSTRUCTORS AND AGENT CONSTRUCT-//
      public BPlayerPosition() {
        super();
      }
      public BPlayerPosition(String file) {
        // Fills the set from the named file through read.
        read(file);
      }
//-COMPLEX QUERIES-//
 class __complex_8 extends CleanupCursor { 
      /**
       * The name and the two coordinate variables used by the generated getByName cursor.
       */
      String name; 
      IntegerVariable posXVar; 
      IntegerVariable posYVar; 
      public __complex_8(String name1) { name = name1; }
      /**
       * Fresh variables leave both coordinates unbound, so any position stored under the name
       * makes the getByName cursor's next() succeed.
       */
      public boolean __complex_8_checkByName() throws Exception {
       // Fresh unbound variables let getByName match any coordinates stored under the name.
       posXVar = (IntegerVariable)new_variable(int.class);
       posYVar = (IntegerVariable)new_variable(int.class);
        // Cursor 1 is always trueCursor, so the result depends only on whether the getByName
        // cursor finds a first match.
        return  genCursor(0).next() && genCursor(1).next(); }
      public Object genObject(int n) { Jak.error("illegal Object Construction"); return null; }
      /**
       * Any other cursor number reports an error through Jak.error and returns null.
       */
      public Cursor genCursor(int n)throws Exception { switch(n) { case 0: return BPlayerPosition.this.getByName(name, posXVar, posYVar);
case 1: return Cursor.trueCursor;
       default: Jak.error("illegal Cursor Construction"); return null; } }
      public FSM genFSM(int n) throws Exception { Jak.error("illegal FSM Construction"); return null; }
      public boolean testCondition(int n)throws Exception { Jak.error("illegal test Construction"); return false; } }
 class __complex_9 extends CleanupCursor { 
      int posX; 
      int posY; 
      StringVariable agentVar; 
      public __complex_9(int posX1, int posY1) { posX = posX1; posY = posY1; }
      public boolean __complex_9_checkByCoord() throws Exception {
       // A fresh unbound name variable makes getByCoord accept any agent at the given cell.
       agentVar = (StringVariable)new_variable(String.class);
        // Only the first match is needed, so next() is called once.
        return  genCursor(0).next(); 
        }
      public Object genObject(int n) { Jak.error("illegal Object Construction"); return null; }
      public Cursor genCursor(int n)throws Exception { switch(n) { case 0: return BPlayerPosition.this.getByCoord(agentVar, posX, posY);
       default: Jak.error("illegal Cursor Construction"); return null; } }
      public FSM genFSM(int n) throws Exception { Jak.error("illegal FSM Construction"); return null; }
      public boolean testCondition(int n)throws Exception { Jak.error("illegal test Construction"); return false; } }

}
