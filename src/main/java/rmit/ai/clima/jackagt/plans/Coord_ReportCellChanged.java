/*
 * Handles ECellStatusChanged events for an agent as a plan. A prototype instance first finds the
 * event type in its namespace through init_sentinel. createPlan then builds a per-task copy that
 * is bound to the triggering event and fetches the DebugInterface from the namespace. The plan is
 * relevant whenever the namespace is enabled, and its context always holds. Its body state machine
 * moves from state 10 to 11 and then back to the standard states, rethrowing any pending throwable
 * on the way.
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

import rmit.ai.clima.interfaces.DebugInterface;
import rmit.ai.clima.jackagt.events.ECellStatusChanged;

/** Generated Plan */
public class Coord_ReportCellChanged extends Plan
{

    /** Relevant Variables */
    public ECellStatusChanged ecellstatuschanged_h;
    /**
     * This is filled only in the task-bound copy constructor, so on the prototype it stays null.
     */
    public DebugInterface consoleIface;
    
	public Coord_ReportCellChanged()
	{
	}

	/**
	 * Copies the agent and namespace from the prototype, then binds the copy to task p and to that
	 * task's logic.
	 */
	private Coord_ReportCellChanged(Task p, Coord_ReportCellChanged src)
	{

		__agent = src.__agent;

		__ns = src.__ns;

		__planTask = p;

		__logic = p.logic;

		this.ecellstatuschanged_h = src.ecellstatuschanged_h;

		this.consoleIface = (DebugInterface) __ns.getIF(rmit.ai.clima.interfaces.DebugInterface.class);
	}

	/**
	 * Returns false when the namespace has no ECellStatusChanged event, which stops this plan from
	 * being set up.
	 */
	public boolean init_sentinel( NameSpace ns )
	{

		ecellstatuschanged_h = (ECellStatusChanged) ns.findEvent("rmit.ai.clima.jackagt.events.ECellStatusChanged");

		if(ecellstatuschanged_h == null)
		{
			warning("Failed to find ECellStatusChanged ecellstatuschanged_h");
			return false;
		}

		return true;
	}

	public Plan freeze()
	{  /* do nothing */
		return this;
	}

	public Plan unfreeze()
	{  /* do nothing */
		return this;
	}

	/**
	 * This plan defines no objects, cursors, sub-machines or tests, so each of these hooks reports
	 * an error and returns null or false.
	 */
	public Object genObject( int number )
	{
		Jak.error("illegal Object Construction");
		return null;
	}

	public Cursor genCursor( int number ) throws Exception
	{
		Jak.error("illegal Cursor Construction");
		return null;
	}

	public FSM genFSM( int number ) throws Exception
	{
		Jak.error("illegal FSM Construction");
		return null;
	}

	public boolean testCondition( int number ) throws Exception
	{
		Jak.error("illegal test Construction");
		return false;
	}

	/**
	 * Replaces the event copied from the prototype with the actual triggering event.
	 */
	private Coord_ReportCellChanged(ECellStatusChanged changed_h, Task p, Coord_ReportCellChanged src)
	{
		this(p, src);
		this.ecellstatuschanged_h = changed_h;
	}


	protected Signature  eventSignature( int number )
	{
		return ecellstatuschanged_h.getSignature(number);
	}


	public PlanFSM body()
	{
		return new __bodyFSM();
	}

	/** Plan Interface Methods */
	public String handledEvent()
	{
		return "rmit.ai.clima.jackagt.events.ECellStatusChanged";
	}

	/**
	 * Relevance ignores the event's contents and depends only on whether the namespace is enabled.
	 */
	public boolean __relevant(Event ev)
	{
		return __ns.isEnabled();

	}

	public Plan createPlan(Event ev, Task p)
	{
		// Declines any other event type by returning null, so no plan instance is created.
		if(!(ev instanceof ECellStatusChanged)) return null;
		ECellStatusChanged changed_h = (ECellStatusChanged) ev;
		return new Coord_ReportCellChanged(changed_h, p, this);
	}

	public String[]                              variableNames() { return __planVariableNames; }
	public String[]                              variableTypes() { return __planVariableTypes; }
	/**
	 * Indices follow the order of __planVariableNames: 0 is the event and 1 is the console
	 * interface.
	 */
	public Object getVariable( int number )
	{
		switch(number)		{
			case 0: return ToObject.box(this.ecellstatuschanged_h);
			case 1: return ToObject.box(this.consoleIface);
			default: throw new IndexOutOfBoundsException("Plan " + this + " does not have variable number " + number);		}
	}

	private static ExMap[] __exMap_body;
	/**
	 * Holds the plan file, the method name, and then one entry per state at index state minus 8.
	 * For example, state 11 maps to index 3, and negative states use their absolute value.
	 */
	private static String[] __tt__body = { "rmit/ai/clima/jackagt/plans/Coord_ReportCellChanged.plan","body","27","27"};
	private static final String[] __planVariableNames = { "ecellstatuschanged_h", "consoleIface"};
	private static final String[] __planVariableTypes = { "ECellStatusChanged", "DebugInterface"};

	/** Reasoning Method Names */
	private static final String[] __reasoningMethods =
	{ "body"
	};

	public String[] reasoningMethods()
	{
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	}

	/** Pre-condition */
	public Cursor context()
	{
		try
		{
			// Always true, so every relevant event leads to a runnable plan.
			return Cursor.trueCursor;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return Cursor.falseCursor;
		}
	}

	class __bodyFSM extends PlanFSM implements Generator
	{
  private int __breakLevel = 0;
		public int run(int __ds) throws Throwable
	{ do { try {
			if (__tothrow != null) throw __tothrow;
	if ((Jak.debugging & 0x80) != 0)
	LogMsg.log(this, 128, __task+"-Coord_ReportCellChanged.body:"+Integer.toString(__state));
	// When a step budget is set, reaching zero asks the agent to change focus.
	if ( __task.nsteps > 0 ) {__task.nsteps--;if (__task.nsteps == 0) agent.changeFocus();}
	// Result 5 keeps looping here unless the agent is changing focus. Any other result is returned
	// to the caller.
	if(__state < 10) {__ds = super.stdrun(Coord_ReportCellChanged.this, __ds);if (  __ds == 5 && !agent.changing_focus) continue; else return __ds;}
				__curstate = __state;
			switch(__state)
				{
				case 10: __breakLevel=0; __state = 11; continue;
				// With nothing pending, control passes to state 1. Otherwise the pending throwable
				// is thrown at the top of the next pass.
				case 11: if(__pending == null) __state = 1; __tothrow = __pending; continue;
				default:
					Jak.error("Coord_ReportCellChanged.body: Illegal state");
				} return 5;
		} catch  (Throwable ex) { handleException(ex, __exMap_body);} } while(!agent.changing_focus); return 5;
  }


 public String methodName() { return "body"; }
 // Maps the FSM state to its source line entry in __tt__body
 public String stateInfo()	{ int line = ((__curstate < 0)? -__curstate : __curstate) - 8; return __tt__body[0]+":"+((line < 2)? "??" :__tt__body[line]) +" "+__tt__body[1]+ " ["+__curstate+"]"; }

			public Object genObject( int number ) 
		{
			Jak.error("illegal Object Construction");
			return null;
		}

			public Cursor genCursor( int number ) throws Exception
		{
			Jak.error("illegal Cursor Construction");
			return null;
		}

			public FSM genFSM( int number ) throws Exception
		{
			Jak.error("illegal FSM Construction");
			return null;
		}

			public boolean testCondition( int number ) throws Exception
		{
			Jak.error("illegal test Construction");
			return false;
		}

  public Plan getPlan() {return Coord_ReportCellChanged.this;}

  /**
   * Both outcomes are delegated to the enclosing plan instance.
   */
  protected FSM fail() {return getPlan().fail();}
	protected FSM pass() {return getPlan().pass();}

            		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.Coord_ReportCellChanged.body");
							}
	} // end body

}
