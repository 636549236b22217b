/*
 * Builds a list of gold targets: when an EIdentifyGoldTargets event is handled, the plan walks
 * every gold position in the BGoldAt beliefset and wraps each one in a new Target. Each Target is
 * appended to the event's targets collection. The walk uses a cursor over two unbound logical
 * integers. init_sentinel binds the event type and the beliefset once on the prototype instance,
 * and createPlan clones that prototype for each event. The inner body state machine runs one state
 * per pass of run, so the cursor, the logical variables and the current Target live in that
 * machine's fields between steps.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.Target;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.events.EIdentifyGoldTargets;

public class PCoord_IdentifyGoldTargets extends Plan
{
  public PCoord_IdentifyGoldTargets()
  {
  }

/**
 * Per-event copy: agent, namespace, event and beliefset come from the prototype, while the task
 * and its logic come from the running task, so the logical variables made in the body belong to
 * that task.
 */
private PCoord_IdentifyGoldTargets( Task planTask, PCoord_IdentifyGoldTargets seed )
{
__agent = seed.__agent;
__ns = seed.__ns;

__planTask = planTask;
__logic = planTask.logic;

eidentifygoldtargets_h = seed.eidentifygoldtargets_h;
bel_goldAt_dat = seed.bel_goldAt_dat;
}

  /**  Binds the handled event and the beliefset when the namespace is started.
	A return of false means that a binding failed.
	**/
  public boolean init_sentinel( NameSpace ns )
  {

    eidentifygoldtargets_h = (EIdentifyGoldTargets) ns.findEvent("rmit.ai.clima.jackagt.events.EIdentifyGoldTargets");
    if(eidentifygoldtargets_h == null)
    {
      warning("Failed to find EIdentifyGoldTargets eidentifygoldtargets_h");
      return false;
    }
    // bel_goldAt_dat is copied from this prototype into every per-event instance, and the body
    // reads it without a null check, so a failed lookup here must stop start-up.
    bel_goldAt_dat = (BGoldAt) lookupNamedObject( "bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", 0);
    if(bel_goldAt_dat == null)
    {
      warning("Failed to find BGoldAt bel_goldAt_dat");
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
   * Each call returns a fresh state machine, so goldX, goldY, goldCursor and target are not shared
   * between runs of the body.
   */
  public PlanFSM body(){ return new __bodyFSM(); }

  private PCoord_IdentifyGoldTargets( EIdentifyGoldTargets event, Task planTask, PCoord_IdentifyGoldTargets proto )
  {
    this( planTask, proto );

	  // Replaces the prototype's event with the one being handled, so the body appends targets to
	  // this event's list.
	  eidentifygoldtargets_h = event;
  }

  protected Signature eventSignature( int index)
  {
    return eidentifygoldtargets_h.getSignature( index );
  }

  public String handledEvent()
  {
    return "rmit.ai.clima.jackagt.events.EIdentifyGoldTargets";
  }

  public boolean __relevant(Event e)
  {
	// Relevance depends only on the namespace being enabled, not on any field of the event.
	return __ns.isEnabled();
  }

  public Plan createPlan( Event ev, Task tk )
  {
// Any other event type yields null, and no plan instance is made.
if(!(ev instanceof EIdentifyGoldTargets)) return null;EIdentifyGoldTargets goal = (EIdentifyGoldTargets ) ev;
    return new PCoord_IdentifyGoldTargets(goal,tk,this);
  }

   public EIdentifyGoldTargets eidentifygoldtargets_h;
   public BGoldAt bel_goldAt_dat;

   /**
    * Kept in the same order as the getVariable cases below: index 0 is the event and 1 is the
    * beliefset, so a new field means extending all three together.
    */
   private static final String planVariableNames[] =
   {
    "eidentifygoldtargets_h",
    "bel_goldAt_dat"
   };
   public String[] variableNames(){ return planVariableNames; }

   private static final String planVariableTypes[] =
   {
    "rmit.ai.clima.jackagt.events.EIdentifyGoldTargets",
    "rmit.ai.clima.jackagt.data.BGoldAt"
   };
   public String[] variableTypes(){ return planVariableTypes; }

   public Object getVariable( int index )
   {
     switch( index )
     {
	 case 0: return ToObject.box(eidentifygoldtargets_h);
	 case 1: return ToObject.box(bel_goldAt_dat);
     default: throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+index);
     }
   }

  public Cursor context()
  {
    try
    {
      // The context always holds, so applicability rests on __relevant alone.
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
  * stateInfo indexes this array by state number minus 8, so body states 10 through 18 map to
  * entries 2 through 10, while entries 0 and 1 give the plan and method names.
  */
 private static String[] stateNames = 
 {
 "rmit/ai/clima/jackagt/plans/PCoord_IdentifyGoldTargets.plan",
 "body",
 "32",
 "33",
 "34",
 "37",
 "38",
 "39",
 "40",
 "41",
 "29"
 };

 /**
  * Same order as the body machine's getVariable cases: goldX, goldY, goldCursor, target.
  */
 private static final String[] fsmVariableNames = {"$goldX","$goldY","c_gold","target"};

 private static final String fsmTypes[] =
  {
    "logical int","logical int","Cursor","Target"
  };

 private static final String[] fsmLocalNames = {"__local__27_0","__local__27_1","__local__27_2","__local__27_3"};

  private static final String reasoningMethodNames[] ={"body"};
  @Override
  public String[] reasoningMethods(){ return mergeReasoningMethods(reasoningMethodNames,super.reasoningMethods()); }
  class __bodyFSM extends PlanFSM implements Generator
  {

	  IntegerVariable goldX;
	  IntegerVariable goldY;
	  Cursor goldCursor;
	  Target target;
// Dummy method for Stack Traces
	public String methodName(){ return "body"; }
	public String stateInfo()
	{
	    int curstate = __curstate;
	    String planName = stateNames[0];
	    String methodName = stateNames[1];
	    // A negative state is read by its absolute value; for example state 12 gives index 4,
	    // while any state below 10 gives an index under 2 and is shown as ??.
	    if(curstate < 0) curstate = -curstate;
		    curstate -= 8;
		String stateDescr = curstate < 2 ? "??" : stateNames[curstate];
	    return planName + ':'+stateDescr+' ' + methodName + " [" + __curstate + "]";
	}

    private int __breakLevel = 0;

    public Object genObject( int code )
    {
	Jak.error("illegal Object Construction");
	return null;
    }
    public Cursor genCursor( int code ) throws Exception
    {
		switch(code)
		{
		// binds goldX and goldY to each gold position in the beliefset
		case 0: return bel_goldAt_dat.get(goldX, goldY);
	// The body only ever asks for code 0; any other code reports an error and yields null.
	default:
	    Jak.error("illegal Cursor Construction");
	    return null;
		}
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
    public Plan getPlan(){ return PCoord_IdentifyGoldTargets.this; }
    protected FSM fail(){ return getPlan().fail(); }
    protected FSM pass(){ return getPlan().pass(); }


public void enter()
    {

      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_IdentifyGoldTargets.body");
    }
   public Object getVariable( int index )
   {
     switch( index )
     {
	 case 0: return ToObject.box(goldX);
	 case 1: return ToObject.box(goldY);
	 case 2: return ToObject.box(goldCursor);
	 case 3: return ToObject.box(target);
     default: throw new IndexOutOfBoundsException("Reasoning Method "+methodName()+" does not have variable number "+index);
     }
   }

 public String[] variableNames(){ return fsmVariableNames; }

public String[] variableTypes(){ return fsmTypes; }

 public String[] variableLocalNames(){ return fsmLocalNames; }

    /**
     * Runs the body one state per loop pass until the agent changes focus; each state stores its
     * successor in __state before continuing, so a run that yields resumes at the state it left.
     */
    public int run(int __pstate) throws Throwable
    {
    do
    {
      try 
      {
      if(__tothrow != null) throw __tothrow; // Re-throw if something pending

    if((Jak.debugging&0x80) != 0)
       LogMsg.log(this,128,__task+"-PCoord_IdentifyGoldTargets.body:"+Integer.toString(__state));

  // round robin task handling
    if(__task.nsteps > 0)
    {
       // When the task's step budget reaches zero the agent is asked to change focus, which ends
       // the do-while after this step.
       __task.nsteps--; 
       if(__task.nsteps==0) { agent.changeFocus();}
    }

    // States below 10 belong to the base machine and go through stdrun; states 10 and up are this
    // body's own.
    if(__state < 10)
    {
      __pstate = super.stdrun(PCoord_IdentifyGoldTargets.this,__pstate); 
      if(__pstate == 5 && !agent.changing_focus) continue;  // Wake from suspend
      return __pstate;
    }
    
    __curstate = __state;
	    switch(__state)
	{case 10:
  __breakLevel = 0;
 // Both variables start unbound, so the cursor made next enumerates every goldX, goldY pair stored
 // in the beliefset.
 goldX = (IntegerVariable) PCoord_IdentifyGoldTargets.this.__logic.new_variable(int.class);
 goldY = (IntegerVariable) PCoord_IdentifyGoldTargets.this.__logic.new_variable(int.class);
 __state = 11;
 continue;
  case 11:
 goldCursor = genCursor(0);
 __state = 12;
 continue;
  // Each successful next binds goldX and goldY to the following stored position; when none is left
  // control goes to state 18, so an empty beliefset adds nothing and the plan still ends.
  case 12:
 if(
goldCursor.next()
) {
 __state = 13;
 continue;
} else {
 __state = 18;
 continue;
}
  case 13:
 __breakLevel = 4;
 // A new Target per position, so each entry appended to the event's list is a separate object.
 target = new Target();
 __state = 14;
 continue;
  case 14:
 __state = 15;
 target.type = 0;
 continue;
  case 15:
 __state = 16;
 // Values come from the logical variables as bound by the last successful next; for example a
 // stored gold cell at 3, 7 gives GridPoint(3, 7).
 target.pos = new GridPoint(goldX.as_int(), goldY.as_int());
 continue;
  case 16:
 __state = 17;
 target.weight = 0;
 continue;
  // A false result from add ends the plan with planfailed instead of looping; otherwise control
  // returns to state 12 for the next position.
  case 17:
 if(
eidentifygoldtargets_h.targets.add(target)
) {
 __state = 12;
 continue;
} else {
 throw planfailed;
}
  case 18:
 // With nothing pending the body moves to state 1 and the base machine takes over; with an
 // exception pending it is stored in __tothrow and re-thrown at the top of the next pass.
 if(__pending == null){ __state = 1; }
  __tothrow = __pending;
  continue;
 default: Jak.error("PCoord_IdentifyGoldTargets.body: Illegal state");
 return 5;
	}
      } catch (Throwable throwable) {handleException(throwable, exMaps);}
      }while(!agent.changing_focus) ; // yield to higher priority task
    // Reached only once the agent is changing focus.
    return 5;
    }

  } // end class body implementation

}
