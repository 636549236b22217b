/*
 * Chooses and sends the pick or drop action once the agent stands where that action applies. The
 * context reads the agent's mode from BCurrentState, its position, its target and the depot
 * location into logical variables. testCondition then accepts mode "gold" on a target cell still
 * believed to hold gold, or mode "depot" on the depot cell. The body prints the action and pushes
 * an EExecuteCLIMAaction as a subtask, going on at state 13 when it passes and at state 4 when it
 * fails. Each task runs on its own copy, which createPlan builds from the sentinel instance that
 * init_sentinel filled.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.BinaryBoolOp;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.logging.LogMsg;

import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BCurrentState;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EExecuteAction;
import rmit.ai.clima.jackagt.events.EExecuteCLIMAaction;

/**
 * The step's action where PMove has no path left to follow: "pick" when the player is after gold
 * and stands on the gold of its target, "drop" when it is heading for the depot and stands on it.
 */
public class PPickOrDrop extends Plan
{
	/**
	 * Mode read from BCurrentState; test 0 accepts only "gold" or "depot".
	 */
	StringVariable state;
	/**
	 * Agent's cell, compared with the target in mode "gold" and with the depot in mode "depot".
	 */
	IntegerVariable posX;
	IntegerVariable posY;
	/**
	 * Target cell, read from bel_currentTarget_dat, which has the same BCurrentPosition type as
	 * the position belief but is looked up under its own name.
	 */
	IntegerVariable targetX;
	IntegerVariable targetY;
	/**
	 * Depot cell, bound by SimulationProp.getDepotLoc.
	 */
	IntegerVariable depotX;
	IntegerVariable depotY;
	/**
	 * Posted to send the chosen action; eexecuteaction_h is the handled event, which the per-task
	 * constructor replaces with the instance that triggered the plan.
	 */
	public EExecuteCLIMAaction eexecuteclimaaction_p;
	public EExecuteAction eexecuteaction_h;
	/**
	 * Belief handles are resolved once by init_sentinel and copied into every per-task instance.
	 */
	public BCurrentState bel_currentState_dat;
	public BCurrentPosition bel_currentPosition_dat;
	public BCurrentPosition bel_currentTarget_dat;
	public SimulationProp bel_simulationProp_dat;
	public BGoldAt bel_goldAt_dat;

	public PPickOrDrop()
	{
		super();
	}

	/**
	 * Each task gets its own plan instance with fresh logical variables for the context.
	 */
	private PPickOrDrop(Task t, PPickOrDrop mold)
	{
		__agent = mold.__agent;
		__ns = mold.__ns;
		__planTask = t;
		__logic = t.logic;
		eexecuteclimaaction_p = mold.eexecuteclimaaction_p;
		eexecuteaction_h = mold.eexecuteaction_h;
		bel_currentState_dat = mold.bel_currentState_dat;
		bel_currentPosition_dat = mold.bel_currentPosition_dat;
		bel_currentTarget_dat = mold.bel_currentTarget_dat;
		bel_simulationProp_dat = mold.bel_simulationProp_dat;
		bel_goldAt_dat = mold.bel_goldAt_dat;
		// Each task gets fresh variables, so tasks evaluating the context at the same time never
		// share bindings.
		state = (StringVariable) __logic.new_variable(String.class);
		posX = (IntegerVariable) __logic.new_variable(int.class);
		posY = (IntegerVariable) __logic.new_variable(int.class);
		targetX = (IntegerVariable) __logic.new_variable(int.class);
		targetY = (IntegerVariable) __logic.new_variable(int.class);
		depotX = (IntegerVariable) __logic.new_variable(int.class);
		depotY = (IntegerVariable) __logic.new_variable(int.class);
	}

	/**
	 * Resolves both events and all five beliefsets by name on the sentinel instance. At the first
	 * one not found it logs a warning and returns false, leaving the later handles unset.
	 */
	public boolean init_sentinel(NameSpace agent)
	{
		eexecuteclimaaction_p = (EExecuteCLIMAaction) agent.findEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction");
		if (eexecuteclimaaction_p == null)
		{
			warning("Failed to find EExecuteCLIMAaction eexecuteclimaaction_p");
			return false;
		}
		eexecuteaction_h = (EExecuteAction) agent.findEvent("rmit.ai.clima.jackagt.events.EExecuteAction");
		if (eexecuteaction_h == null)
		{
			warning("Failed to find EExecuteAction eexecuteaction_h");
			return false;
		}
		bel_currentState_dat = (BCurrentState) lookupNamedObject("bel_currentState_dat",
				"rmit.ai.clima.jackagt.data.BCurrentState", 0);
		if (bel_currentState_dat == null)
		{
			warning("Failed to find BCurrentState bel_currentState_dat");
			return false;
		}
		bel_currentPosition_dat = (BCurrentPosition) lookupNamedObject("bel_currentPosition_dat",
				"rmit.ai.clima.jackagt.data.BCurrentPosition", 0);
		if (bel_currentPosition_dat == null)
		{
			warning("Failed to find BCurrentPosition bel_currentPosition_dat");
			return false;
		}
		bel_currentTarget_dat = (BCurrentPosition) lookupNamedObject("bel_currentTarget_dat",
				"rmit.ai.clima.jackagt.data.BCurrentPosition", 0);
		if (bel_currentTarget_dat == null)
		{
			warning("Failed to find BCurrentPosition bel_currentTarget_dat");
			return false;
		}
		bel_simulationProp_dat = (SimulationProp) lookupNamedObject("bel_simulationProp_dat",
				"rmit.ai.clima.jackagt.data.SimulationProp", 0);
		if (bel_simulationProp_dat == null)
		{
			warning("Failed to find SimulationProp bel_simulationProp_dat");
			return false;
		}
		bel_goldAt_dat = (BGoldAt) lookupNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", 0);
		if (bel_goldAt_dat == null)
		{
			warning("Failed to find BGoldAt bel_goldAt_dat");
			return false;
		}
		return true;
	}

	/**
	 * The plan keeps no state to save or restore, so both methods return this instance.
	 */
	public Plan freeze()
	{
		return this;
	}

	public Plan unfreeze()
	{
		return this;
	}

	/**
	 * This plan builds no numbered objects or FSMs; such a call reports an error and yields null.
	 */
	public Object genObject(int __obj_no)
	{
		Jak.error("illegal Object Construction");
		return null;
	}

	/**
	 * The context is cursor 7: state, position, target and depot are read (0, 1, 3, 5, joined by
	 * 2, 4 and 6), then test 0 decides.
	 */
	public Cursor genCursor(int __cursor_no) throws Exception
	{
		// Cursors 0, 1, 3 and 5 query the beliefsets and bind the variables, and 2, 4 and 6 chain
		// those queries in that order. Any other number reports an error and returns null.
		switch (__cursor_no)
		{
		case 0:
			return bel_currentState_dat.get(state);
		case 1:
			return bel_currentPosition_dat.get(posX, posY);
		case 2:
			return new BinaryBoolOp(this, __logic, (byte) 2, (short) 0, true, (short) 1, true);
		case 3:
			return bel_currentTarget_dat.get(targetX, targetY);
		case 4:
			return new BinaryBoolOp(this, __logic, (byte) 2, (short) 2, true, (short) 3, true);
		case 5:
			return bel_simulationProp_dat.getDepotLoc(depotX, depotY);
		case 6:
			return new BinaryBoolOp(this, __logic, (byte) 2, (short) 4, true, (short) 5, true);
		case 7:
			// Operand 0 here is marked false: following the comment above, it is test 0 rather
			// than cursor 0, so testCondition(0) judges each binding of cursor 6.
			return new BinaryBoolOp(this, __logic, (byte) 2, (short) 6, true, (short) 0, false);
		}
		Jak.error("illegal Cursor Construction");
		return null;
	}

	public FSM genFSM(int __fsm_no) throws Exception
	{
		Jak.error("illegal FSM Construction");
		return null;
	}

	/**
	 * Gold: standing on the target and the gold is still believed there. Depot: standing on it.
	 */
	public boolean testCondition(int __test_no) throws Exception
	{
		switch (__test_no)
		{
		case 0:
			// Example: mode "gold", agent at (3,4), target (3,4) and a goldAt entry at (3,4)
			// passes. The same case fails with the agent at (3,5), or once the gold is no longer
			// believed there. Any mode other than "gold" or "depot" fails. The goldAt query runs
			// only after both coordinates match.
			return (state.as_string().equals("gold") && posX.as_int() == targetX.as_int() && posY.as_int() == targetY.as_int()
					&& bel_goldAt_dat.check(targetX.as_int(), targetY.as_int()).next())
				|| (state.as_string().equals("depot") && posX.as_int() == depotX.as_int() && posY.as_int() == depotY.as_int());
		}
		Jak.error("illegal test Construction");
		return false;
	}

	public PlanFSM body()
	{
		return new __bodyFSM();
	}

	private PPickOrDrop(EExecuteAction eexecuteaction_h, Task t, PPickOrDrop p)
	{
		this(t, p);
		this.eexecuteaction_h = eexecuteaction_h;
	}

	/**
	 * Every EExecuteAction is relevant, so whether the plan applies depends only on its context.
	 */
	static boolean relevant(EExecuteAction eexecuteaction_h)
	{
		return true;
	}

	protected Signature eventSignature(int __event_no)
	{
		return eexecuteaction_h.getSignature(__event_no);
	}

	public String handledEvent()
	{
		return "rmit.ai.clima.jackagt.events.EExecuteAction";
	}

	public boolean __relevant(Event __event)
	{
		// A disabled namespace makes the plan irrelevant to every event.
		return __ns.isEnabled() && relevant((EExecuteAction) __event);
	}

	public Plan createPlan(Event __event, Task t)
	{
		// Any other event type gets null, and no plan instance is made.
		if (__event instanceof EExecuteAction)
			return new PPickOrDrop((EExecuteAction) __event, t, this);
		return null;
	}

	/**
	 * The add order must match the read order in setFromSignature.
	 */
	protected Signature initSignature(int __offset)
	{
		// Reserves seven slots past the base signature, one for each logical variable.
		Signature __sig = super.initSignature(__offset + 7);
		__sig.addLogical(state);
		__sig.addLogical(posX);
		__sig.addLogical(posY);
		__sig.addLogical(targetX);
		__sig.addLogical(targetY);
		__sig.addLogical(depotX);
		__sig.addLogical(depotY);
		return __sig;
	}

	public void setFromSignature(Signature __sig)
	{
		// The base part is read first, matching initSignature, which builds the base part before
		// adding the variables.
		super.setFromSignature(__sig);
		state = (StringVariable) __sig.getLogical();
		posX = (IntegerVariable) __sig.getLogical();
		posY = (IntegerVariable) __sig.getLogical();
		targetX = (IntegerVariable) __sig.getLogical();
		targetY = (IntegerVariable) __sig.getLogical();
		depotX = (IntegerVariable) __sig.getLogical();
		depotY = (IntegerVariable) __sig.getLogical();
	}

	public Cursor context()
	{
		try
		{
			// An exception while building the cursor is printed and becomes the false cursor, so
			// the plan does not apply.
			return genCursor(7);
		} catch (Exception e)
		{
			e.printStackTrace();
			return Cursor.falseCursor;
		}
	}

	class __bodyFSM extends PlanFSM implements Generator
	{
		/**
		 * Chosen at state 10 and read by states 11 and 12.
		 */
		String action;
		private int __breakLevel = 0;

		public int run(int status) throws Throwable
		{
			do
			{
				try
				{
					// A pending exception from the finished subtask is rethrown here, on the next
					// pass of the loop, and reaches handleException.
					if ((__tothrow != null))
					{
						throw __tothrow;
					}
					if ((Jak.debugging & 0x80) != 0)
					{
						LogMsg.log(this, 128, __task + "-PPickOrDrop.body:" + Integer.toString(__state));
					}
					// Counts down the task's step budget; at zero agent.changeFocus() is called,
					// and the loop checks changing_focus to stop.
					if (__task.nsteps > 0)
					{
						__task.nsteps--;
						if (__task.nsteps == 0)
							agent.changeFocus();
					}
					// States below 10 are run by stdrun. These include state 1, set at 13, and
					// state 4, the subtask failure target. The loop goes on only on status 5 when
					// no focus change is pending.
					if (__state < 10)
					{
						status = super.stdrun(PPickOrDrop.this, status);
						if (status != 5 || agent.changing_focus)
							return status;
						continue;
					}
					__curstate = __state;
					switch (__state)
					{
					case 10:
						__breakLevel = 0;
						// The context passes only in mode "gold" or "depot", so "drop" here always
						// means mode "depot".
						action = state.as_string().equals("gold") ? "pick" : "drop";
						__state = 11;
						continue;
					case 11:
						__state = 12;
						System.out.println(getAgent().name() + " " + action + " at " + posX.as_int() + "," + posY.as_int());
						continue;
					case 12:
						// post event node: the action is sent as a subtask, like PMove's moves
						__task.push(eexecuteclimaaction_p.post(action));
						// The negated state and the return of 6 suspend the FSM until the subtask
						// ends. It resumes at 13 when the subtask passes and at 4 when it fails.
						__state = -__state;
						__subtask_pass = 13;
						__subtask_fail = 4;
						return 6;
					case 13:
						// With no pending exception, state 1 ends the plan through stdrun;
						// otherwise the exception is rethrown at the top of the loop.
						if ((__pending == null))
						{
							__state = 1;
						}
						__tothrow = __pending;
						continue;
					default:
						// An unknown state reports an error and falls through to the return of 5.
						Jak.error("PPickOrDrop.body: Illegal state");
					}
					return 5;
				} catch (Throwable __exception)
				{
					// After the exception map has handled the exception, the loop continues unless
					// focus is changing.
					handleException(__exception, PPickOrDrop.__exMap_body);
				}
			} while (!agent.changing_focus);
			return 5;
		}

		public String methodName()
		{
			return "body";
		}

		public String stateInfo()
		{
			return "rmit/ai/clima/jackagt/plans/PPickOrDrop.plan body [" + __curstate + "]";
		}

		public Object genObject(int __obj_no)
		{
			Jak.error("illegal Object Construction");
			return null;
		}

		public Cursor genCursor(int __cursor_no) throws Exception
		{
			Jak.error("illegal Cursor Construction");
			return null;
		}

		public FSM genFSM(int __fsm_no) throws Exception
		{
			Jak.error("illegal FSM Construction");
			return null;
		}

		public boolean testCondition(int __test_no) throws Exception
		{
			Jak.error("illegal test Construction");
			return false;
		}

		public Plan getPlan()
		{
			return PPickOrDrop.this;
		}

		protected FSM fail()
		{
			// Passing or failing the body passes or fails the enclosing plan instance.
			return getPlan().fail();
		}

		protected FSM pass()
		{
			return getPlan().pass();
		}

		public void enter()
		{
			__trace = agent.trace("rmit.ai.clima.jackagt.plans.PPickOrDrop.body");
		}
	}

	private static aos.jack.jak.plan.ExMap __exMap_body[] = null;
}
