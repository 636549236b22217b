/*
 * Moves the agent one step along its stored path when an EExecuteAction is handled. The context
 * chains a current-state belief query and a current-path belief query with three tests: the state
 * is "gold", "explore" or "depot", the path is non-empty, and reachable is true. The body reads
 * the agent's position and takes the path's last element as the next position. When at most two
 * path cells remain, it asks the "boss" agent about the cell at index 0 and posts "skip" if that
 * cell holds a player. Otherwise it turns the step into a direction and posts that direction as an
 * EExecuteCLIMAaction. The prototype resolves events and beliefsets once in init_sentinel, and
 * each per-task copy shares those handles but gets its own logical variables.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.BinaryBoolOp;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.fsm.WaitForFSM;
import aos.jack.jak.logic.BooleanVariable;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.ObjectVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import java.util.Vector;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BCurrentPath;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BCurrentState;
import rmit.ai.clima.jackagt.events.EExecuteAction;
import rmit.ai.clima.jackagt.events.EExecuteCLIMAaction;
import rmit.ai.clima.jackagt.events.MERequestCellInfo;
import rmit.ai.clima.jackagt.events.MEReturnCellInfo;

public class PMove extends Plan
{
	/**
	 * Logical variables bound by the context queries: state comes from the current-state belief,
	 * and path and reachable come from the current-path belief. The body reads them after the
	 * context has succeeded.
	 */
	StringVariable state;
	ObjectVariable path;
	BooleanVariable reachable;
	public MERequestCellInfo merequestcellinfo_s;
	public EExecuteCLIMAaction eexecuteclimaaction_p;
	public EExecuteAction eexecuteaction_h;
	public BCurrentPosition bel_currentPosition_dat;
	public BCurrentPath bel_currentPath_dat;
	public BCurrentPosition bel_currentTarget_dat;
	public BCurrentState bel_currentState_dat;
	/**
	 * Prototype constructor; the handle fields stay null until init_sentinel fills them.
	 */
	public PMove()
	{
		super();
	}

	/**
	 * Per-task copy: shares agent, namespace and every event and beliefset handle with the
	 * prototype, but creates fresh state, path and reachable variables from the task's logic, so
	 * concurrent instances never share bindings.
	 */
	private PMove(Task t, PMove mold)
	{
		__agent = mold.__agent;
		__ns = mold.__ns;
		__planTask = t;
		__logic = t.logic;

		merequestcellinfo_s = mold.merequestcellinfo_s;
		eexecuteclimaaction_p = mold.eexecuteclimaaction_p;
		eexecuteaction_h = mold.eexecuteaction_h;
		bel_currentPosition_dat = mold.bel_currentPosition_dat;
		bel_currentPath_dat = mold.bel_currentPath_dat;
		bel_currentTarget_dat = mold.bel_currentTarget_dat;
		bel_currentState_dat = mold.bel_currentState_dat;
		state = (StringVariable) __logic.new_variable(String.class);
		path = (ObjectVariable) __logic.new_variable(Object.class);
		reachable = (BooleanVariable) __logic.new_variable(boolean.class);
	}

	/**
	 * Resolves three events by class name and four beliefsets by name. The first one missing logs
	 * a warning and returns false, leaving later handles unset. bel_currentTarget_dat is looked up
	 * with the BCurrentPosition type, like bel_currentPosition_dat.
	 */
	public boolean init_sentinel(NameSpace agent)
	{
		merequestcellinfo_s = (MERequestCellInfo) agent.findEvent("rmit.ai.clima.jackagt.events.MERequestCellInfo");
		if (merequestcellinfo_s == null)
		{
			warning("Failed to find MERequestCellInfo merequestcellinfo_s");
			return false;
		}
		eexecuteclimaaction_p = (EExecuteCLIMAaction) agent
				.findEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction");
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
		bel_currentPosition_dat = (BCurrentPosition) lookupNamedObject("bel_currentPosition_dat",
				"rmit.ai.clima.jackagt.data.BCurrentPosition", 0);
		if (bel_currentPosition_dat == null)
		{
			warning("Failed to find BCurrentPosition bel_currentPosition_dat");
			return false;
		}
		bel_currentPath_dat = (BCurrentPath) lookupNamedObject("bel_currentPath_dat",
				"rmit.ai.clima.jackagt.data.BCurrentPath", 0);
		if (bel_currentPath_dat == null)
		{
			warning("Failed to find BCurrentPath bel_currentPath_dat");
			return false;
		}
		bel_currentTarget_dat = (BCurrentPosition) lookupNamedObject("bel_currentTarget_dat",
				"rmit.ai.clima.jackagt.data.BCurrentPosition", 0);
		if (bel_currentTarget_dat == null)
		{
			warning("Failed to find BCurrentPosition bel_currentTarget_dat");
			return false;
		}
		bel_currentState_dat = (BCurrentState) lookupNamedObject("bel_currentState_dat",
				"rmit.ai.clima.jackagt.data.BCurrentState", 0);
		if (bel_currentState_dat == null)
		{
			warning("Failed to find BCurrentState bel_currentState_dat");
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

	/**
	 * The plan builds no objects by number, so any request is reported as an error.
	 */
	public Object genObject(int __obj_no)
	{
		Jak.error("illegal Object Construction");
		return null;
	}

	/**
	 * Cursor 5, the one context() uses, nests all the others: it pairs cursor 4 with test 2
	 * (reachable). Cursor 4 pairs cursor 3 with test 1 (non-empty path), cursor 3 pairs cursor 1
	 * with cursor 2 (path belief query), and cursor 1 pairs cursor 0 (state belief query) with
	 * test 0 (state name). The boolean flags mark whether an operand number refers to a cursor
	 * (true) or a test (false).
	 */
	public Cursor genCursor(int __cursor_no) throws Exception
	{
		Cursor __cursor = null;
		switch (__cursor_no)
		{
		case 0:
			__cursor = bel_currentState_dat.get(state);
			break;
		case 1:
			__cursor = new BinaryBoolOp(this, __logic, (byte) 2, (short) 0, true, (short) 0, false);
			break;
		case 2:
			__cursor = bel_currentPath_dat.get(path, reachable);
			break;
		case 3:
			__cursor = new BinaryBoolOp(this, __logic, (byte) 2, (short) 1, true, (short) 2, true);
			break;
		case 4:
			__cursor = new BinaryBoolOp(this, __logic, (byte) 2, (short) 3, true, (short) 1, false);
			break;
		case 5:
			__cursor = new BinaryBoolOp(this, __logic, (byte) 2, (short) 4, true, (short) 2, false);
			break;
		default:
			Jak.error("illegal Cursor Construction");
			break;
		}
		return __cursor;
	}

	public FSM genFSM(int __fsm_no) throws Exception
	{
		Jak.error("illegal FSM Construction");
		return null;
	}

	public boolean testCondition(int __test_no) throws Exception
	{
		boolean __condition = false;
		switch (__test_no)
		{
		case 0:
			// Exact, case-sensitive match; for example a state of "Gold" fails this test.
			__condition = state.as_string().equals("gold") || state.as_string().equals("explore")
					|| state.as_string().equals("depot");
			break;
		case 1:
			// Casts the bound path to Vector, so the current-path belief must hold a Vector in
			// that slot.
			__condition = ((java.util.Vector) path.as_object()).size() > 0;
			break;
		case 2:
			__condition = reachable.as_boolean();
			break;
		default:
			Jak.error("illegal test Construction");
			break;
		}
		return __condition;
	}

	public PlanFSM fail()
	{
		return new __failFSM();
	}

	public PlanFSM body()
	{
		return new __bodyFSM();
	}

	/**
	 * Used only by createPlan; stores the triggering event on top of the per-task copy.
	 */
	private PMove(EExecuteAction eexecuteaction_h, Task t, PMove p)
	{
		this(t, p);
		this.eexecuteaction_h = eexecuteaction_h;
	}

	/**
	 * Every EExecuteAction is relevant; the selection work is done by the context.
	 */
	static boolean relevant(EExecuteAction eexecuteaction_h)
	{
		{
			return true;
		}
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
		// Even though relevant() accepts everything, the plan is skipped while its namespace is
		// disabled.
		return __ns.isEnabled() && relevant((EExecuteAction) __event);
	}

	/**
	 * Any event that is not an EExecuteAction yields null, so no instance is created for it.
	 */
	public Plan createPlan(Event __event, Task t)
	{
		if (__event instanceof EExecuteAction)
		{
			EExecuteAction e = (EExecuteAction) __event;
			return new rmit.ai.clima.jackagt.plans.PMove(e, t, this);
		}
		return null;
	}

	protected Signature initSignature(int __offset)
	{
		// Reserves three extra slots after the offset for the plan's logical variables.
		// setFromSignature must read them back in the same order: state, path, reachable.
		Signature __sig = super.initSignature(__offset + 3);
		__sig.addLogical(state);
		__sig.addLogical(path);
		__sig.addLogical(reachable);
		return __sig;
	}

	public void setFromSignature(Signature __sig)
	{
		super.setFromSignature(__sig);
		state = (StringVariable) __sig.getLogical();
		path = (ObjectVariable) __sig.getLogical();
		reachable = (BooleanVariable) __sig.getLogical();
	}

	/**
	 * Parallel to __planVariableTypes and to the case numbers in getVariable; all three must stay
	 * aligned.
	 */
	private static final String[] __planVariableNames = { "$state", "$path", "$reachable", "merequestcellinfo_s",
			"eexecuteclimaaction_p", "eexecuteaction_h", "bel_currentPosition_dat", "bel_currentPath_dat",
			"bel_currentTarget_dat", "bel_currentState_dat" };

	private static final String[] __planVariableTypes = { "logical String", "aos.jack.jak.logic.ObjectVariable",
			"logical boolean", "rmit.ai.clima.jackagt.events.MERequestCellInfo",
			"rmit.ai.clima.jackagt.events.EExecuteCLIMAaction", "EExecuteAction",
			"rmit.ai.clima.jackagt.data.BCurrentPosition", "BCurrentPath", "BCurrentPosition", "BCurrentState" };

	public String[] variableNames()
	{
		return __planVariableNames;
	}

	public String[] variableTypes()
	{
		return __planVariableTypes;
	}

	/**
	 * Index order matches __planVariableNames; for example, 5 returns the triggering event. Any
	 * index outside 0 to 9 throws.
	 */
	public Object getVariable(int i)
	{
		switch (i)
		{
		case 0:
			return ToObject.box(this.state);
		case 1:
			return ToObject.box(this.path);
		case 2:
			return ToObject.box(this.reachable);
		case 3:
			return ToObject.box(this.merequestcellinfo_s);
		case 4:
			return ToObject.box(this.eexecuteclimaaction_p);
		case 5:
			return ToObject.box(this.eexecuteaction_h);
		case 6:
			return ToObject.box(this.bel_currentPosition_dat);
		case 7:
			return ToObject.box(this.bel_currentPath_dat);
		case 8:
			return ToObject.box(this.bel_currentTarget_dat);
		case 9:
			return ToObject.box(this.bel_currentState_dat);
		}
		throw new IndexOutOfBoundsException("Plan " + this + " does not have variable number " + i);
	}

	private static final String[] __reasoningMethods = { "body", "fail" };

	public String[] reasoningMethods()
	{
		// Adds body and fail to whatever reasoning methods the base class reports.
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	}

	/**
	 * Only the three logical variables appear in logged signatures; event and beliefset handles do
	 * not.
	 */
	private static final String[] __logSignatureVariableNames = { "$state", "$path", "$reachable" };

	private static final String[] __logSignatureVariableTypes = { "logical String", "aos.jack.jak.logic.ObjectVariable",
			"logical boolean" };

	public String[] logSignatureVariableNames()
	{
		return __logSignatureVariableNames;
	}

	public String[] logSignatureVariableTypes()
	{
		return __logSignatureVariableTypes;
	}

	/**
	 * A failure while building the context cursor is printed and turned into the false cursor, so
	 * the plan is then treated as not applicable instead of propagating the error.
	 */
	public Cursor context()
	{
		try
		{
			return genCursor(5);
		} catch (Exception e)
		{
			e.printStackTrace();
			return Cursor.falseCursor;
		}
	}

	/*
	 * Reasoning method fail
	 */
	class __failFSM extends PlanFSM implements Generator
	{
		private int __breakLevel = 0;

		/**
		 * Loop shared by both reasoning methods. It rethrows any stored exception, logs the state
		 * when debug bit 0x80 is set, and counts down the task's step budget, changing focus when
		 * the budget hits zero. States below 10 are delegated to stdrun. It keeps stepping until
		 * the agent changes focus.
		 */
		public int run(int status) throws Throwable
		{
			do
			{
				try
				{
					if ((__tothrow != null))
					{
						throw __tothrow;
					}
					if ((Jak.debugging & 0x80) != 0)
					{
						LogMsg.log(this, 128, __task + "-PMove.fail:" + Integer.toString(__state));
					}
					if (__task.nsteps > 0)
					{
						__task.nsteps--;
						if (__task.nsteps == 0)
							agent.changeFocus();
					}
					if (__state < 10)
					{
						status = super.stdrun(rmit.ai.clima.jackagt.plans.PMove.this, status);
						// A status other than 5 from stdrun, or a pending focus change, ends this
						// run call immediately.
						if (status != 5 || agent.changing_focus)
							return status;
						continue;
					}
					__curstate = __state;
					switch (__state)
					{
					case 10:
						// failure branch (line 39)
						__breakLevel = 0;
						__state = 11;
						System.out.println("OMGZORS ===========DickZilla : PMove");
						
						continue;
					// Finishing state: with nothing pending it hands control to stdrun via state
					// 1. Otherwise the pending throwable is rethrown at the top of the next pass.
					case 11:
						if ((__pending == null))
						{
							__state = 1;
						}
						__tothrow = __pending;
						continue;
					default:
						Jak.error("PMove.fail: Illegal state");
					}
					return 5;
				} catch (Throwable __exception)
				{
					// Any throwable from a state, including the rethrown one, goes to
					// handleException with this method's exception map.
					handleException(__exception, rmit.ai.clima.jackagt.plans.PMove.__exMap_fail);
				}
			} while (!agent.changing_focus);
			return 5;
		}

		public String methodName()
		{
			return "fail";
		}

		/**
		 * Maps the current state to a label in __tt__fail: a negative state counts as positive,
		 * and 8 is subtracted to get the index. For example, state 10 gives index 2 ("39") and
		 * state 11 gives index 3 ("37"). States below 10 give an index under 2 and show "??".
		 */
		public String stateInfo()
		{
			int __sn = __curstate;
			String __fn = rmit.ai.clima.jackagt.plans.PMove.__tt__fail[0];
			String __mn = rmit.ai.clima.jackagt.plans.PMove.__tt__fail[1];
			if (__sn < 0)
				__sn = -__sn;
			__sn -= 8;
			String __sname = "??";
			if (__sn >= 2)
				__sname = rmit.ai.clima.jackagt.plans.PMove.__tt__fail[__sn];
			return __fn + ":" + __sname + " " + __mn + " [" + __curstate + "]";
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
			return rmit.ai.clima.jackagt.plans.PMove.this;
		}

		public void enter()
		{
			__trace = agent.trace("rmit.ai.clima.jackagt.plans.PMove.fail");
		}
	}

	/*
	 * Reasoning method body
	 */
	class __bodyFSM extends PlanFSM implements Generator
	{
		/**
		 * Locals of the body kept as fields, so their values survive each return from run while a
		 * subtask runs.
		 */
		IntegerVariable posX;
		IntegerVariable posY;

		rmit.ai.clima.gui.grid.GridPoint pos;

		java.util.Vector path;

		rmit.ai.clima.gui.grid.GridPoint nextPos;
		MERequestCellInfo cellInfoRequest;
		MEReturnCellInfo cellInfoReply;
		Object[] dirs;
		String dir;
		private int __breakLevel = 0;

		// Returns 6 after pushing a subtask, 5 otherwise
		public int run(int status) throws Throwable
		{
			do
			{
				try
				{
					if ((__tothrow != null))
					{
						throw __tothrow;
					}
					if ((Jak.debugging & 0x80) != 0)
					{
						LogMsg.log(this, 128, __task + "-PMove.body:" + Integer.toString(__state));
					}
					if (__task.nsteps > 0)
					{
						__task.nsteps--;
						if (__task.nsteps == 0)
							agent.changeFocus();
					}
					if (__state < 10)
					{
						status = super.stdrun(rmit.ai.clima.jackagt.plans.PMove.this, status);
						if (status != 5 || agent.changing_focus)
							return status;
						continue;
					}
					__curstate = __state;
					switch (__state)
					{
					case 10:
						// declaration node (line 64)
						__breakLevel = 0;
						// Fresh unbound logical ints that cursor 0 binds from the current-position
						// belief in the next state.
						posX = (IntegerVariable) rmit.ai.clima.jackagt.plans.PMove.this.__logic.new_variable(int.class);
						posY = (IntegerVariable) rmit.ai.clima.jackagt.plans.PMove.this.__logic.new_variable(int.class);
						__state = 11; // line 65
						continue;
					case 11:
						// if node (line 65)
						{
							Cursor __generator_11_0 = null;
							try
							{
								// Only the first match of the position query is used. No match
								// fails the plan, and the finally block releases the cursor on
								// every path.
								__generator_11_0 = genCursor(0);
								if (__generator_11_0.next() == true)
								{
									__state = 12;
								} else
									throw planfailed;
							} finally
							{
								if (__generator_11_0 != null)
								{
									__generator_11_0.finished();
								}
							}
						}
						continue;
					case 12:
						// declaration node (line 66)
						pos = new GridPoint(posX.as_int(), posY.as_int());
						__state = 13;
						continue;
					case 13:
						// declaration node (line 69)
						path = (java.util.Vector) rmit.ai.clima.jackagt.plans.PMove.this.path.as_object();
						__state = 14;
						continue;
					case 14:
						// declaration node (line 70)
						nextPos = (GridPoint) path.get(path.size() - 1);
						__state = 15;
						continue;
					case 15:
						// if node (line 73)
						if (path.size() <= 2)
						{
							__state = 16; // line 76
						} else
						{
							__state = 24; // line 94
						}
						continue;
					case 16: // line 76
						__breakLevel = 2;
						// Builds the request for the cell at index 0; it is sent to the agent
						// named "boss" in the next state.
						cellInfoRequest = merequestcellinfo_s.send((GridPoint) path.get(0));
						__state = 17;
						continue;
					case 17: // line 77
						__state = 18;
						agent.send("boss", cellInfoRequest);
						continue;
					case 18: // line 78
						// Waits on body cursor 1, cellInfoRequest.replied(), until a reply
						// arrives. The state is negated while the subtask runs; success resumes at
						// 19, and failure goes to state 4.
						__task.push(new WaitForFSM(getAgent(), __task, this, 1));
						__state = -__state;
						__subtask_pass = 19;
						__subtask_fail = 4;
						return 6;
					case 19: // line 79
						// Safe to read only after the wait in state 18 has passed, since this
						// expects the reply to be a MEReturnCellInfo.
						cellInfoReply = (MEReturnCellInfo) cellInfoRequest.getReply();
						__state = 20;
						continue;
					case 20: // if node (line 82)
						// For example, with two cells left and a player on the cell at index 0,
						// the agent posts "skip" this turn instead of moving.
						if (cellInfoReply.hasPlayer)
						{
							__state = 21; // line 83
						} else
						{
							__state = 24; // line 94
						}
						continue;
					case 21: // line 83
						__breakLevel = 4;
						// Posts "skip" as the action and suspends until it completes; success
						// resumes at 22.
						__task.push(eexecuteclimaaction_p.post("skip"));
						__state = -__state;
						__subtask_pass = 22;
						__subtask_fail = 4;
						return 6;
					case 22: // line 84
						__state = 23;
						continue;
					case 23: // line 84
						__breakLevel = 0;
						__state = 31;
						continue;
					case 24: // message node (line 94)
						__state = 25;
						System.out.println(getAgent().name() + " " + "Moving from " + pos.x + "," + pos.y + " to "
								+ nextPos.x + "," + nextPos.y);
						continue;
					case 25: // declaration node (line 95)
						// Only the first returned direction is used; an empty array leads to the
						// invalid-node message and no action is posted.
						dirs = GridPoint.getRelativeDirections(pos, nextPos);
						__state = 26;
						continue;
					case 26: // if node (line 96)
						if (dirs.length > 0)
						{
							__state = 27; // line 98
						} else
						{
							__state = 30; // line 105
						}
						continue;
					case 27: // line 98
						__breakLevel = 2;
						dir = (String) dirs[0];
						__state = 28;
						continue;
					case 28: // message node (line 99)
						__state = 29;
						System.out.println(getAgent().name() + " " + "Moving direction: " + dir);
						continue;
					case 29:
						// post event node (line 100)
						__task.push(eexecuteclimaaction_p.post(dir));
						__state = -__state;
						__subtask_pass = 31;
						__subtask_fail = 4;
						return 6;
					case 30: // line 105
						__breakLevel = 2;
						__state = 31;
						System.out.println(getAgent().name() + " " + "INVALID PATH NODE!!!!!");
						continue;
					case 31: // line 61
						// Same finishing step as in fail: it ends normally through state 1, or
						// rethrows the pending throwable on the next pass.
						if ((__pending == null))
						{
							__state = 1;
						}
						__tothrow = __pending;
						continue;
					default:
						Jak.error("PMove.body: Illegal state");
					}
					return 5;
				} catch (Throwable __exception)
				{
					handleException(__exception, rmit.ai.clima.jackagt.plans.PMove.__exMap_body);
				}
			} while (!agent.changing_focus);
			return 5;
		}

		public String methodName()
		{
			return "body";
		}

		/**
		 * Same label lookup as in fail, but using __tt__body. For example, state 18, or -18 while
		 * its wait is running, gives index 10 ("78"), and state 31 gives index 23 ("61").
		 */
		public String stateInfo()
		{
			int __sn = __curstate;
			String __fn = rmit.ai.clima.jackagt.plans.PMove.__tt__body[0];
			String __mn = rmit.ai.clima.jackagt.plans.PMove.__tt__body[1];
			if (__sn < 0)
				__sn = -__sn;
			__sn -= 8;
			String __sname = "??";
			if (__sn >= 2)
				__sname = rmit.ai.clima.jackagt.plans.PMove.__tt__body[__sn];
			return __fn + ":" + __sname + " " + __mn + " [" + __curstate + "]";
		}

		public Object genObject(int __obj_no)
		{
			Jak.error("illegal Object Construction");
			return null;
		}

		/**
		 * Cursor 0 binds posX and posY from the current-position belief, and cursor 1 is the reply
		 * test the state-18 wait uses.
		 */
		public Cursor genCursor(int __cursor_no) throws Exception
		{
			Cursor __cursor = null;
			switch (__cursor_no)
			{
			case 0:
				__cursor = bel_currentPosition_dat.get(posX, posY);
				break;
			case 1:
				__cursor = cellInfoRequest.replied();
				break;
			default:
				Jak.error("illegal Cursor Construction");
				break;
			}
			return __cursor;
		}

		public FSM genFSM(int __fsm_no) throws Exception
		{
			Jak.error("illegal FSM Construction");
			return null;
		}

		public boolean testCondition(int __test_no) throws Exception
		{
			boolean __condition = false;
			switch (__test_no)
			{
			default:
				Jak.error("illegal test Construction");
				break;
			}
			return __condition;
		}

		public Plan getPlan()
		{
			return rmit.ai.clima.jackagt.plans.PMove.this;
		}

		/**
		 * A failure or success in the body continues with the enclosing plan's fail or pass
		 * handling.
		 */
		protected FSM fail()
		{
			return getPlan().fail();
		}

		protected FSM pass()
		{
			return getPlan().pass();
		}

		public void enter()
		{
			__trace = agent.trace("rmit.ai.clima.jackagt.plans.PMove.body");
		}

		/**
		 * Index order matches __fsmVariableNames_body and __fsmTypes_body; any other index throws.
		 */
		public Object getVariable(int __internal)
		{
			switch (__internal)
			{
			case 0:
				return ToObject.box(this.posX);
			case 1:
				return ToObject.box(this.posY);
			case 2:
				return ToObject.box(this.pos);
			case 3:
				return ToObject.box(this.path);
			case 4:
				return ToObject.box(this.nextPos);
			case 5:
				return ToObject.box(this.cellInfoRequest);
			case 6:
				return ToObject.box(this.cellInfoReply);
			case 7:
				return ToObject.box(this.dirs);
			case 8:
				return ToObject.box(this.dir);
			}
			throw new IndexOutOfBoundsException("Reasoning Method " + methodName()
					+ " does not have variable number " + __internal);
		}

		private final String[] __fsmVariableNames_body = { "$posX", "$posY", "pos", "path", "nextPos",
				"cellInfoRequest", "cellInfoReply", "dirs", "dir" };

		private final String[] __fsmTypes_body = { "logical int", "logical int", "GridPoint", "Vector", "GridPoint",
				"MERequestCellInfo", "MEReturnCellInfo", "Object[]", "String" };

		/**
		 * One internal name per body variable, in the same order as __fsmVariableNames_body.
		 */
		private final String[] __fsmLocalNames_body = { "__local__37_0", "__local__37_1", "__local__37_2",
				"__local__37_3", "__local__37_4", "__local__37_5", "__local__37_6", "__local__37_7", "__local__37_8" };

		public String[] variableNames()
		{
			return __fsmVariableNames_body;
		}

		public String[] variableTypes()
		{
			return __fsmTypes_body;
		}

		public String[] variableLocalNames()
		{
			return __fsmLocalNames_body;
		}
	}

	/**
	 * The exception map for reasoning method fail.
	 */
	private static aos.jack.jak.plan.ExMap __exMap_fail[] = null;

	private static String[] __tt__fail = { "rmit/ai/clima/jackagt/plans/PMove.plan", "fail", "39", "37" };

	/**
	 * The exception map for reasoning method body.
	 */
	private static aos.jack.jak.plan.ExMap __exMap_body[] = null;

	/**
	 * Index 0 is the source file, index 1 the method name, and each later index holds the label
	 * for state index + 8; stateInfo reads it.
	 */
	private static String[] __tt__body = { "rmit/ai/clima/jackagt/plans/PMove.plan", "body", "64", "65", "66", "69",
			"70", "73", "76", "77", "78", "79", "82", "83", "84", "84", "94", "95", "96", "98", "99", "100", "105",
			"61" };
}
