/*
 * Keeps tuples of five integers (gridX, gridY, depotX, depotY, noSteps) in a closed-world belief
 * set and answers queries over them. add and remove fill a fresh tuple and pass it to the
 * superclass assert and retract calls. get and check put the known values into a key tuple and
 * wrap it in a SimulationPropCursor, whose match method scans one of the __tables and tests each
 * stored tuple. getDepotLoc and getGridSize call get, passing new unbound variables for the three
 * fields the caller leaves out, so only the requested pair gets bound.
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

public class SimulationProp extends ClosedWorld
{
  
  
  /**
   * Shared marker for a vacated table slot: match skips it, writes it over freed tuples it passes,
   * and the no-argument cursor uses it as its key.
   */
  public static SimulationProp__Tuple __hole 
      = new SimulationProp__Tuple(true);
  /**
   * Holds one table per index; nIndexes reports two, match picks a table by its which argument,
   * and setTables installs the arrays.
   */
  public SimulationProp__Tuple[][] __tables;

  /**
   * Returns the superclass result and adds no other attach step.
   */
  public boolean attach(EventRecipient cm)
  {
    if (!super.attach(cm))
      return false;
    return true;
  }
  
  /**
   * Each argument must unify with int or a BeliefSetException is thrown; a bound value goes into
   * the key for hashing and == comparison, and an unbound variable is kept on the cursor so match
   * unifies it. For example, gridX=10, gridY=10, noSteps=500 bound with depotX and depotY unbound
   * gives key fields 10, 10, 500 and leaves bsc.depotX and bsc.depotY for unification.
   */
  public
  BeliefSetCursor get(IntegerVariable gridX
    , IntegerVariable gridY
    , IntegerVariable depotX
    , IntegerVariable depotY
    , IntegerVariable noSteps)
    throws BeliefSetException
  {
    SimulationProp__Tuple key = new SimulationProp__Tuple();
    SimulationPropCursor bsc = new SimulationPropCursor(key);
    
    
    if (!gridX.check_unifiable(int.class))
      throw new BeliefSetException("SimulationProp:get:OOOOO: arg 0 gridX Incorrect Variable type");
    // A failing as_int conversion is rethrown as a BeliefSetException carrying the original
    // exception text.
    if (gridX.isGround())
      try
      {
        key.gridX =  gridX.as_int();
      }
    catch(Exception e)
    {
      throw new BeliefSetException("SimulationProp:get:OOOOO: got " + e.toString());
    }
    else bsc.gridX = gridX;
    if (!gridY.check_unifiable(int.class))
      throw new BeliefSetException("SimulationProp:get:OOOOO: arg 1 gridY Incorrect Variable type");
    if (gridY.isGround())
      try
      {
        key.gridY =  gridY.as_int();
      }
    catch(Exception e)
    {
      throw new BeliefSetException("SimulationProp:get:OOOOO: got " + e.toString());
    }
    else bsc.gridY = gridY;
    if (!depotX.check_unifiable(int.class))
      throw new BeliefSetException("SimulationProp:get:OOOOO: arg 2 depotX Incorrect Variable type");
    if (depotX.isGround())
      try
      {
        key.depotX =  depotX.as_int();
      }
    catch(Exception e)
    {
      throw new BeliefSetException("SimulationProp:get:OOOOO: got " + e.toString());
    }
    else bsc.depotX = depotX;
    if (!depotY.check_unifiable(int.class))
      throw new BeliefSetException("SimulationProp:get:OOOOO: arg 3 depotY Incorrect Variable type");
    if (depotY.isGround())
      try
      {
        key.depotY =  depotY.as_int();
      }
    catch(Exception e)
    {
      throw new BeliefSetException("SimulationProp:get:OOOOO: got " + e.toString());
    }
    else bsc.depotY = depotY;
    if (!noSteps.check_unifiable(int.class))
      throw new BeliefSetException("SimulationProp:get:OOOOO: arg 4 noSteps Incorrect Variable type");
    if (noSteps.isGround())
      try
      {
        key.noSteps =  noSteps.as_int();
      }
    catch(Exception e)
    {
      throw new BeliefSetException("SimulationProp:get:OOOOO: got " + e.toString());
    }
    else bsc.noSteps = noSteps;
    bsc.init(-1, this);
    return bsc;
  }
  
  /**
   * All five values are given, so the cursor keeps no variables, isKeyGround is true and match
   * compares every field with ==.
   */
  public
  BeliefSetCursor check(int gridX
    , int gridY
    , int depotX
    , int depotY
    , int noSteps)
    throws BeliefSetException
  {
    SimulationProp__Tuple key = new SimulationProp__Tuple();
    SimulationPropCursor bsc = new SimulationPropCursor(key);
    key.gridX =  gridX;
    key.gridY =  gridY;
    key.depotX =  depotX;
    key.depotY =  depotY;
    key.noSteps =  noSteps;
    bsc.init(0, this);
    return bsc;
  }
  
  /**
   * Binds depotX and depotY from a stored tuple while accepting any grid size and step count; any
   * exception from building the cursor becomes a BeliefSetException.
   */
  public
  Cursor getDepotLoc(IntegerVariable depotX
    , IntegerVariable depotY)
    throws BeliefSetException
  {
    DepotLocCursor oc = new DepotLocCursor(
      depotX
      , depotY
         );
    try
    {
      return oc.setCursor(oc.getDepotLoc());
    }
    catch(Exception ex)
    {
      throw new BeliefSetException("getDepotLoc got exception " + ex);
    }
  }
  
  /**
   * Binds gridX and gridY from a stored tuple while accepting any depot location and step count,
   * with the same exception wrapping as getDepotLoc.
   */
  public
  Cursor getGridSize(IntegerVariable gridX
    , IntegerVariable gridY)
    throws BeliefSetException
  {
    GridSizeCursor oc = new GridSizeCursor(
      gridX
      , gridY
         );
    try
    {
      return oc.setCursor(oc.getGridSize());
    }
    catch(Exception ex)
    {
      throw new BeliefSetException("getGridSize got exception " + ex);
    }
  }
  
  public int keyIndex() {return 0;}
  public int fullIndex() {return 0;}
  public int nIndexes() {return 2;}
  public Tuple newTuple()
  {
    return new SimulationProp__Tuple();
  }
  
  /**
   * Indexes straight into the arrays, so a bad table or slot number throws
   * ArrayIndexOutOfBoundsException.
   */
  public Tuple getTuple(int table, int ind) {return __tables[table][ind];}
  
  public Tuple[] newTable(int tablesize)
  {
    return new SimulationProp__Tuple[tablesize];
  }
  
  public Tuple[][] newTables(int nindexes)
  {
    return new SimulationProp__Tuple[nindexes][];
  }
  
  public Tuple[] getTable(int which)
  {
    return __tables[which];
  }
  
  public Tuple[][] getTables()
  {
    return __tables;
  }
  
  public void setTables(Tuple[][] tuples)
  {
    // The cast throws ClassCastException unless the arrays are SimulationProp__Tuple arrays, as
    // newTables creates them.
    __tables = (SimulationProp__Tuple[][])tuples;
  }
  
  /**
   * Any tuple of another class gets null instead of a cursor.
   */
  public BeliefSetCursor newCursor(Tuple tuple)
  {
    if (tuple instanceof SimulationProp__Tuple)
      return new SimulationPropCursor((SimulationProp__Tuple) tuple);
    return null;
  }
  
  
  
  /**
   * A null Variable means that field is compared with the key tuple's value, and a non-null one is
   * unified with each stored value.
   */
  class SimulationPropCursor extends ClosedWorldCursor
  {
    public SimulationProp__Tuple __tuple = null;
    public Variable gridX; // arg 0
    public Variable gridY; // arg 1
    public Variable depotX; // arg 2
    public Variable depotY; // arg 3
    public Variable noSteps; // arg 4
    
    public SimulationPropCursor(){__tuple = __hole;}
    public SimulationPropCursor(SimulationProp__Tuple key){this.__tuple = key;}
    /**
     * Actually matches Tuples. Relies on the short circuit nature of && to 
     * do what we want
     */
    public
    int match(int which, int start, int length, boolean keyOnly, int mode)
    {
      SimulationProp__Tuple[] table = __tables[which];
      int len = table.length;
      SimulationProp__Tuple t;
      if ((Jak.debugging & 0x40) != 0)
      {
        Jak.log.log("SimulationProp__Tuple:match:"+which+":"+start+":"+length
          +":"+keyOnly+":"+mode);
        Jak.log.log("Tuple=" + __tuple);
        Jak.log.log("Outputs are");
        
        Jak.log.log("  gridX:" + gridX);
        Jak.log.log("  gridY:" + gridY);
        Jak.log.log("  depotX:" + depotX);
        Jak.log.log("  depotY:" + depotY);
        Jak.log.log("  noSteps:" + noSteps);
      }
      // Visits at most length slots from start and wraps through the modulo below; with len 8,
      // start 6 and length 4 it checks slots 6, 7, 0 and 1. Freed tuples met along the way are
      // overwritten with __hole.
      int t_index = start;
      int counter = length;
      for(;counter > 0;counter--)
      {
        // An empty slot ends the search with -1 when mode is 0 or more; with a negative mode the
        // scan goes on past it.
        if ((t = table[t_index]) == null)
        {
          // if we are not guaranteeing finding a table filled until the end 
          // we need to look out for the first empty slot
          if (mode >= 0)
            // we are behind the last place where a hole was put
            return -1;
        }
        else
        {
          // this is the important point, we do not consider holes at all
          if (t != __hole)
          {
            // otherwise, we have a non-null and non-hole thing
            // must actually do the match
            // but only if the full point is not reached
            if (!t.isFree)
            {
              if ((Jak.debugging & 0x40) != 0)
                Jak.log.log("t" + t_index + ":" + t);
              boolean foundmatch = false;
              try
              {
                // Undoes bindings left by the previous candidate, so a partial unification from a
                // failed tuple does not carry over to the next one.
                if (cp != null)
                  cp.backtrack();
                // The && chain stops at the first field that fails, so later variables are not
                // unified for that tuple; an exception during unification counts as no match.
                if (
                    (gridX == null ? __tuple.gridX ==  t.gridX
                    : gridX.unify(t.gridX))  &&
                    (gridY == null ? __tuple.gridY ==  t.gridY
                    : gridY.unify(t.gridY))  &&
                    (depotX == null ? __tuple.depotX ==  t.depotX
                    : depotX.unify(t.depotX))  &&
                    (depotY == null ? __tuple.depotY ==  t.depotY
                    : depotY.unify(t.depotY))  &&
                    (noSteps == null ? __tuple.noSteps ==  t.noSteps
                    : noSteps.unify(t.noSteps))  
                ) foundmatch = true;
              }
              catch(Exception e)
              {
              }
              // Returns the slot of the first match, so a later call has to start after it to
              // reach other matches.
              if (foundmatch)
              {
                return t_index;
              }
            }
            else
            {
              // we have stumbled over an old tuple
              table[t_index] = __hole;
            }
          }
        }
        t_index = (++t_index) % len;
      }
      // Reached when all length slots were visited with no match.
      return -1;
    }
    public int hash(int which)
    {
      // Uses the key tuple's hash for the chosen index, or 0 when there is no key.
      return __tuple == null ? 0 : __tuple.hash(which);
    }
    /**
     * Takes the environment of the first non-null variable in argument order; a fully ground query
     * such as check gets null.
     */
    public ChoicePoint getChoicePoint() 
    {
      if (gridX != null)
        return gridX.getEnv().newChoicePoint();
      if (gridY != null)
        return gridY.getEnv().newChoicePoint();
      if (depotX != null)
        return depotX.getEnv().newChoicePoint();
      if (depotY != null)
        return depotY.getEnv().newChoicePoint();
      if (noSteps != null)
        return noSteps.getEnv().newChoicePoint();
      return null;
    }
    /**
     * True only when every field is taken from the key, that is, when no argument was left as a
     * variable.
     */
    public boolean isKeyGround() 
    {
      if (gridX != null)
        return false;
      if (gridY != null)
        return false;
      if (depotX != null)
        return false;
      if (depotY != null)
        return false;
      if (noSteps != null)
        return false;
      return true;
    }
  }
  /**
   * The caller supplies depotX and depotY; getDepotLoc must run before genCursor so the other
   * three fields are no longer null when get calls check_unifiable on them.
   */
  class DepotLocCursor extends CleanupCursor
  {
  
    /**
     * Only cursor number 0 exists; the other generator hooks report an error through Jak.error and
     * return null or false.
     */
    public Object genObject(int i) { Jak.error("illegal Object Construction"); return null;}
    public Cursor genCursor(int i) throws Exception
    {
      switch(i)
      {
      case 0:
        return SimulationProp.this.get(gridX, gridY, depotX, depotY, noSteps);
      }
      Jak.error("illegal Cursor Construction");
      return null;
    }
    public FSM genFSM(int i) throws Exception
    {
      Jak.error("illegal FSM Construction");
      return null;
    }
    public boolean testCondition(int i) throws Exception
    {
      Jak.error("illegal test Construction");
      return false;
    }
      
    IntegerVariable depotX;
    IntegerVariable depotY;
    IntegerVariable gridX;
    IntegerVariable gridY;
    IntegerVariable noSteps;
    public
    DepotLocCursor(
       IntegerVariable depotX
      , IntegerVariable depotY
    )
    {
      super(depotX);
      this.depotX = depotX;
      this.depotY = depotY;
    }
    Cursor getDepotLoc() throws Exception
    {
      // Fresh int variables pass get's type check and stay unbound, so they unify with any stored
      // value.
      gridX = (IntegerVariable) new_variable(int.class);
      gridY = (IntegerVariable) new_variable(int.class);
      noSteps = (IntegerVariable) new_variable(int.class);
     return 
      genCursor(0);       
    }
  }
  
  /**
   * Mirror of DepotLocCursor: the caller supplies gridX and gridY, and getGridSize creates the
   * other three variables before genCursor calls get.
   */
  class GridSizeCursor extends CleanupCursor
  {
  
    public Object genObject(int i) { Jak.error("illegal Object Construction"); return null;}
    public Cursor genCursor(int i) throws Exception
    {
      switch(i)
      {
      case 0:
        return SimulationProp.this.get(gridX, gridY, depotX, depotY, noSteps);
      }
      Jak.error("illegal Cursor Construction");
      return null;
    }
    public FSM genFSM(int i) throws Exception
    {
      Jak.error("illegal FSM Construction");
      return null;
    }
    public boolean testCondition(int i) throws Exception
    {
      Jak.error("illegal test Construction");
      return false;
    }
      
    IntegerVariable gridX;
    IntegerVariable gridY;
    IntegerVariable depotX;
    IntegerVariable depotY;
    IntegerVariable noSteps;
    public
    GridSizeCursor(
       IntegerVariable gridX
      , IntegerVariable gridY
    )
    {
      super(gridX);
      this.gridX = gridX;
      this.gridY = gridY;
    }
    Cursor getGridSize() throws Exception
    {
      // Fresh int variables let the depot fields and the step count match any stored value.
      depotX = (IntegerVariable) new_variable(int.class);
      depotY = (IntegerVariable) new_variable(int.class);
      noSteps = (IntegerVariable) new_variable(int.class);
     return 
      genCursor(0);       
    }
  }
  /**
   * Passes Cursor.TRUE as the belief state.
   */
  public void add(int gridX , int gridY , int depotX , int depotY , int noSteps)
     throws BeliefSetException
  {
    add(
      gridX , gridY , depotX , depotY , noSteps
    , Cursor.TRUE
    );
  }
  
  /**
   * Builds a tuple with all five values and asserts it under the given belief state.
   */
  public void add(int gridX , int gridY , int depotX , int depotY , int noSteps
    , BeliefState bs) throws BeliefSetException
  {
SimulationProp__Tuple t = new SimulationProp__Tuple();
    t.gridX =  gridX;
    t.gridY =  gridY;
    t.depotX =  depotX;
    t.depotY =  depotY;
    t.noSteps =  noSteps;
    super.assertTuple(t, bs);
  }
  
  public void remove(int gridX , int gridY , int depotX , int depotY , int noSteps)
     throws BeliefSetException
  {
    remove(
      gridX , gridY , depotX , depotY , noSteps
    , Cursor.TRUE
    );
  }
  
  /**
   * Builds a tuple with the five given values and retracts it under the given belief state.
   */
  public void remove(int gridX , int gridY , int depotX , int depotY , int noSteps
    , BeliefState bs) throws BeliefSetException
  {
SimulationProp__Tuple t = new SimulationProp__Tuple();
    t.gridX =  gridX;
    t.gridY =  gridY;
    t.depotX =  depotX;
    t.depotY =  depotY;
    t.noSteps =  noSteps;
    super.retractTuple(t, bs);
  }
  public SimulationProp()
  {
    super();
  }
  public SimulationProp(String filename)
  {
    // Loads the initial contents with read after the superclass constructor has run.
    super(); read(filename);
  }
  
  
}
