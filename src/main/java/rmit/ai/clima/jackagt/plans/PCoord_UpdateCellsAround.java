/*
 * Updates two beliefsets from one observation of the cells around the agent, carried in an
 * ECoordUpdateBel event. For each cell, the plan derives a grid position from the event's current
 * position and the cell's id used as a direction. Every mark typed agent adds that position to
 * BPlayerAt, and every mark not typed unknown removes it from BUnexplored. init_sentinel binds the
 * event type and both beliefsets on the prototype, and createPlan clones it per event. The body
 * runs as a state machine of two nested loops, outer over cells and inner over each cell's marks,
 * with the counters kept in the machine's fields between steps.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.comms.Cell;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BPlayerAt;
import rmit.ai.clima.jackagt.data.BUnexplored;
import rmit.ai.clima.jackagt.events.ECoordUpdateBel;

public class PCoord_UpdateCellsAround extends Plan
{
  public PCoord_UpdateCellsAround()
  {
  }

/**
 * Per-event copy: both beliefset references are taken from the prototype, so every instance
 * updates the same beliefset objects.
 */
private PCoord_UpdateCellsAround( Task planTask, PCoord_UpdateCellsAround seed )
{
__agent = seed.__agent;
__ns = seed.__ns;

__planTask = planTask;
__logic = planTask.logic;

ecoordupdatebel_h = seed.ecoordupdatebel_h;
bel_playerAt_dat = seed.bel_playerAt_dat;
bel_unexplored_dat = seed.bel_unexplored_dat;
}

  /**  Binds the handled event and the beliefsets when the namespace is started.
	A return of false means that a binding failed.
	**/
  public boolean init_sentinel( NameSpace ns )
  {

    ecoordupdatebel_h = (ECoordUpdateBel) ns.findEvent("rmit.ai.clima.jackagt.events.ECoordUpdateBel");
    if(ecoordupdatebel_h == null)
    {
      warning("Failed to find ECoordUpdateBel ecoordupdatebel_h");
      return false;
    }
    // The body writes to both beliefsets without a null check, so start-up is refused if either
    // lookup fails.
    bel_playerAt_dat = (BPlayerAt) lookupNamedObject( "bel_playerAt_dat", "rmit.ai.clima.jackagt.data.BPlayerAt", 16);
    if(bel_playerAt_dat == null)
    {
      warning("Failed to find BPlayerAt bel_playerAt_dat");
      return false;
    }
    bel_unexplored_dat = (BUnexplored) lookupNamedObject( "bel_unexplored_dat", "rmit.ai.clima.jackagt.data.BUnexplored", 16);
    if(bel_unexplored_dat == null)
    {
      warning("Failed to find BUnexplored bel_unexplored_dat");
      return false;
    }
    return true;
  }

  public Plan freeze()
  {
    return this;
  }

  public Plan unfreeze()
  {
	  return this;
  }

  public Object genObject( int code )
  {
    Jak.error("illegal Object Construction");
    return null;
  }

  public Cursor genCursor( int code ) throws Exception
  {
    Jak.error("illegal Cursor Construction");
    return null;
  }

  public FSM genFSM( int code ) throws Exception
  {
    Jak.error("illegal FSM Construction");
    return null;
  }

  public boolean testCondition( int code ) throws Exception
  {
    Jak.error("illegal test Construction");
    return false;
  }




  /**
   * A fresh machine per call, so cellIndex and markIndex start over for each event.
   */
  public PlanFSM body(){ return new __bodyFSM(); }

  private PCoord_UpdateCellsAround( ECoordUpdateBel event, Task planTask, PCoord_UpdateCellsAround proto )
  {
    this( planTask, proto );

	  // Replaces the prototype's event with the one being handled, so cells and currentPos are
	  // read from this event.
	  ecoordupdatebel_h = event;
  }

  protected Signature eventSignature( int index)
  {
    return ecoordupdatebel_h.getSignature( index );
  }

  public String handledEvent()
  {
    return "rmit.ai.clima.jackagt.events.ECoordUpdateBel";
  }

  public boolean __relevant(Event e)
  {
	return __ns.isEnabled();
  }

  public Plan createPlan( Event ev, Task tk )
  {
// Any other event type yields null, and no instance is created.
if(!(ev instanceof ECoordUpdateBel)) return null;ECoordUpdateBel goal = (ECoordUpdateBel ) ev;
    return new PCoord_UpdateCellsAround(goal,tk,this);
  }

   public ECoordUpdateBel ecoordupdatebel_h;
   public BPlayerAt bel_playerAt_dat;
   public BUnexplored bel_unexplored_dat;

   /**
    * Order must match the getVariable cases: 0 is the event, 1 is BPlayerAt, 2 is BUnexplored.
    */
   private static final String planVariableNames[] =
   {
    "ecoordupdatebel_h",
    "bel_playerAt_dat",
    "bel_unexplored_dat"
   };
   public String[] variableNames(){ return planVariableNames; }

   private static final String planVariableTypes[] =
   {
    "rmit.ai.clima.jackagt.events.ECoordUpdateBel",
    "rmit.ai.clima.jackagt.data.BPlayerAt",
    "rmit.ai.clima.jackagt.data.BUnexplored"
   };
   public String[] variableTypes(){ return planVariableTypes; }

   public Object getVariable( int index )
   {
     switch( index )
     {
	 case 0: return ToObject.box(ecoordupdatebel_h);
	 case 1: return ToObject.box(bel_playerAt_dat);
	 case 2: return ToObject.box(bel_unexplored_dat);
     default: throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+index);
     }
   }

  public Cursor context()
  {
    try
    {
      return Cursor.trueCursor;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return Cursor.falseCursor;
    }
  }

 private static ExMap[] exMaps;

 /**
  * stateInfo reads the entry at state minus 8, so body states 10 to 24 use entries 2 to 16.
  */
 private static String[] stateNames = 
 {
 "rmit/ai/clima/jackagt/plans/PCoord_UpdateCellsAround.plan",
 "body",
 "32",
 "33",
 "36",
 "36",
 "39",
 "40",
 "43",
 "43",
 "46",
 "48",
 "50",
 "52",
 "43",
 "36",
 "30"
 };

 /**
  * The names i and j here stand for the fields cellIndex and markIndex at positions 2 and 5, the
  * order used by getVariable.
  */
 private static final String[] fsmVariableNames = {"cells","pos","i","dir","cellPos","j"};

 private static final String fsmTypes[] =
  {
    "Cell[]","GridPoint","int","String","GridPoint","int"
  };

 private static final String[] fsmLocalNames = {"__local__28_0","__local__28_1","__local__28_2","__local__28_3","__local__28_4","__local__28_5"};

  private static final String reasoningMethodNames[] ={"body"};
  @Override
  public String[] reasoningMethods(){ return mergeReasoningMethods(reasoningMethodNames,super.reasoningMethods()); }
  class __bodyFSM extends PlanFSM implements Generator
  {

	  /**
	   * Loop state kept across run steps: cellIndex walks cells, markIndex walks the current
	   * cell's marks and is reset for each cell, and cellPos holds the current cell's position.
	   */
	  Cell[] cells;
	  GridPoint pos;
	  int cellIndex;
	  String dir;
	  GridPoint cellPos;
	  int markIndex;
// Dummy method for Stack Traces
	public String methodName(){ return "body"; }
	public String stateInfo()
	{
	    int curstate = __curstate;
	    String planName = stateNames[0];
	    String methodName = stateNames[1];
	    if(curstate < 0) curstate = -curstate;
		    curstate -= 8;
		// Example: state 15 gives index 7; any state below 10 is shown as ??.
		String stateDescr = curstate < 2 ? "??" : stateNames[curstate];
	    return planName + ':'+stateDescr+' ' + methodName + " [" + __curstate + "]";
	}

    private int __breakLevel = 0;

    public Object genObject( int code )
    {
	Jak.error("illegal Object Construction");
	return null;
    }
    /**
     * The body builds no cursors, so every code is reported as an error.
     */
    public Cursor genCursor( int code ) throws Exception
    {
	    Jak.error("illegal Cursor Construction");
	    return null;
    }

    public FSM genFSM( int code ) throws Exception
    {
	Jak.error("illegal FSM Construction");
	return null;
    }

    public boolean testCondition( int code ) throws Exception
    {
	Jak.error("illegal test Construction");
	return false;
    }
    public Plan getPlan(){ return PCoord_UpdateCellsAround.this; }
    protected FSM fail(){ return getPlan().fail(); }
    protected FSM pass(){ return getPlan().pass(); }


public void enter()
    {

      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_UpdateCellsAround.body");
    }
   public Object getVariable( int index )
   {
     switch( index )
     {
	 case 0: return ToObject.box(cells);
	 case 1: return ToObject.box(pos);
	 case 2: return ToObject.box(cellIndex);
	 case 3: return ToObject.box(dir);
	 case 4: return ToObject.box(cellPos);
	 case 5: return ToObject.box(markIndex);
     default: throw new IndexOutOfBoundsException("Reasoning Method "+methodName()+" does not have variable number "+index);
     }
   }

 public String[] variableNames(){ return fsmVariableNames; }

public String[] variableTypes(){ return fsmTypes; }

 public String[] variableLocalNames(){ return fsmLocalNames; }

    /**
     * Runs one state per loop pass until the agent changes focus; every state stores its successor
     * in __state before continuing, so a run that yields resumes where it stopped, even mid-loop.
     */
    public int run(int __pstate) throws Throwable
    {
    do
    {
      try 
      {
      if(__tothrow != null) throw __tothrow; // Re-throw if something pending

    if((Jak.debugging&0x80) != 0)
       LogMsg.log(this,128,__task+"-PCoord_UpdateCellsAround.body:"+Integer.toString(__state));

  // round robin task handling
    if(__task.nsteps > 0)
    {
       // Reaching zero steps asks the agent to change focus, which ends the do-while after this
       // state.
       __task.nsteps--; 
       if(__task.nsteps==0) { agent.changeFocus();}
    }

    if(__state < 10)
    {
      __pstate = super.stdrun(PCoord_UpdateCellsAround.this,__pstate); 
      if(__pstate == 5 && !agent.changing_focus) continue;  // Wake from suspend
      return __pstate;
    }
    
    __curstate = __state;
	    switch(__state)
	{case 10:
  __breakLevel = 0;
 // cells is read without a null check; an empty array goes straight to state 24 and changes no
 // beliefs.
 cells = ecoordupdatebel_h.cells;
 __state = 11;
 continue;
  case 11:
 pos = ecoordupdatebel_h.currentPos;
 __state = 12;
 continue;
  case 12:
 cellIndex = 0;
 __state = 13;
 continue;
  // Outer loop test; state 23 increments cellIndex and returns here.
  case 13:
 if(
cellIndex < cells.length
) {
 __state = 14;
 continue;
} else {
 __state = 24;
 continue;
}
  case 14:
 __breakLevel = 4;
 dir = cells[ cellIndex ].id;
 __state = 15;
 continue;
  case 15:
 // The cell's position is derived by GridPoint.getFromDir from the current position and the cell
 // id used as a direction.
 cellPos = GridPoint.getFromDir( pos.x, pos.y, dir );
 __state = 16;
 continue;
  case 16:
 // markIndex restarts for each cell, so each mark of each cell is visited once.
 markIndex = 0;
 __state = 17;
 continue;
  // Example: a cell with marks agent then unknown runs 18, 19 add, 20, 21 remove, 22, then 18, 20
  // and 22 for the second mark; state 17 then exits to 23 since markIndex is 2.
  case 17:
 if(
markIndex < cells[ cellIndex ].marks.length
) {
 __state = 18;
 continue;
} else {
 __state = 23;
 continue;
}
  case 18:
 __breakLevel = 8;
 // The comparison ignores case, so Agent and AGENT also count; this branch then falls through to
 // state 20 as well, so an agent mark also clears the unexplored entry.
 if(
cells[ cellIndex ].marks[ markIndex ].type.equalsIgnoreCase("agent")
) {
 __state = 19;
 continue;
} else {
 __state = 20;
 continue;
}
  case 19:
 __breakLevel = 10;
 __state = 20;
 // __state already points at 20 before the add, so the unknown check follows whatever led here; a
 // cell with two agent marks calls add twice for the same position.
 bel_playerAt_dat.add( cellPos.x, cellPos.y );
 continue;
  case 20:
 // a cell seen with any known mark is no longer unexplored
 if(
!cells[cellIndex].marks[markIndex].type.equalsIgnoreCase("unknown")
) {
 __state = 21;
 continue;
} else {
 __state = 22;
 continue;
}
  case 21:
 __breakLevel = 10;
 __state = 22;
 // A cell whose marks are all unknown, or that has no marks, stays in BUnexplored; one mark of
 // another type is enough to call remove.
 bel_unexplored_dat.remove( cellPos.x, cellPos.y );
 continue;
  case 22:
 __state = 17;
 markIndex++;
 continue;
  case 23:
 __state = 13;
 // Moves to the next cell; the inner loop state for the old cell is left behind and reset in state
 // 16.
 cellIndex++;
 continue;
  case 24:
 // With nothing pending the base machine takes over at state 1; otherwise the pending exception
 // goes into __tothrow and is re-thrown at the top of the next pass.
 if(__pending == null){ __state = 1; }
  __tothrow = __pending;
  continue;
 default: Jak.error("PCoord_UpdateCellsAround.body: Illegal state");
 return 5;
	}
      } catch (Throwable throwable) {handleException(throwable, exMaps);}
      }while(!agent.changing_focus) ; // yield to higher priority task
    // Reached only when the agent is changing focus.
    return 5;
    }

  } // end class body implementation

}
