/*
 * Answers a request for information about one grid cell by querying four belief sets for that cell
 * and replying with what they hold. init_sentinel binds the reply event, the request event and the
 * four belief sets on the prototype instance. createPlan then makes a per-task instance that
 * shares those references and carries the incoming request. The body state machine steps through
 * states 10 to 16: it reads the requested point, makes one belief query per state, sends the
 * reply, then stops. The fail machine prints one line and stops, and both machines hand states
 * below 10 to the framework's standard run and yield with signal 5 while the agent changes focus.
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

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.BUnexplored;
import rmit.ai.clima.jackagt.events.MERequestCellInfo;
import rmit.ai.clima.jackagt.events.MEReturnCellInfo;

/**
 * Answers a cell information request with what the beliefs say about that cell:
 * gold, obstacle, explored state and player presence.
 */
public class PCoord_HandleCellInfoRequest extends Plan {
	/**
	 * Reply event template, whose reply method builds the answer that body sends; it is bound once
	 * in init_sentinel and shared by every per-task instance.
	 */
	public MEReturnCellInfo mereturncellinfo_s;
	/**
	 * On the prototype this is the template found in init_sentinel; each per-task instance
	 * replaces it with the actual triggering request, whose cellPos body reads.
	 */
	public MERequestCellInfo merequestcellinfo_h;
	/**
	 * The four belief sets are found by name in init_sentinel, and each per-task instance queries
	 * the same objects rather than its own copies.
	 */
	public BPlayerPosition bel_playerPositions_dat;
	public BUnexplored bel_unexplored_dat;
	public BGoldAt bel_goldAt_dat;
	public BObstacleAt bel_obstacleAt_dat;

	private static ExMap[] __exMap_fail;
	/**
	 * Labels read by __failFSM.stateInfo: index 0 is the plan source name, index 1 the method
	 * name, and each later entry is picked by state minus 8, so state 10 reads "41" and state 11
	 * reads "39".
	 */
	private static String[] __tt__fail = new String[] { 
		"rmit/ai/clima/jackagt/plans/PCoord_HandleCellInfoRequest.plan", 
		"fail", 
		"41", 
		"39", 
	};
	private static ExMap[] __exMap_body;
	/**
	 * Same layout for body: states 10 to 16 map to indices 2 to 8, so state 10 reads "46" and
	 * state 16 reads "44".
	 */
	private static String[] __tt__body = new String[] { 
		"rmit/ai/clima/jackagt/plans/PCoord_HandleCellInfoRequest.plan", 
		"body", 
		"46", 
		"47", 
		"48", 
		"49", 
		"50", 
		"51", 
		"44", 
	};

	/**
	 * Order matches __planVariableTypes and the cases of getVariable, index 0 to 5.
	 */
	private static final String[] __planVariableNames = new String[] {
		"mereturncellinfo_s", 
		"merequestcellinfo_h", 
		"bel_playerPositions_dat", 
		"bel_unexplored_dat", 
		"bel_goldAt_dat", 
		"bel_obstacleAt_dat", };
	private static final String[] __planVariableTypes = new String[] {
		"MEReturnCellInfo", 
		"rmit.ai.clima.jackagt.events.MERequestCellInfo", 
		"rmit.ai.clima.jackagt.data.BPlayerPosition", 
		"rmit.ai.clima.jackagt.data.BUnexplored", 
		"rmit.ai.clima.jackagt.data.BGoldAt", 
		"rmit.ai.clima.jackagt.data.BObstacleAt", };

	private static final String[] __reasoningMethods = new String[] {
		"body", "fail", };

	/**
	 * Accepts every request, so the only filter is the enabled-namespace test in __relevant.
	 */
	static boolean relevant(MERequestCellInfo merequestcellinfo_h) {
	  return true;
	}

	public PCoord_HandleCellInfoRequest () {
	}

	/**
	 * Builds a per-task instance from the prototype n; references are assigned, not cloned, so
	 * every instance sees the same belief sets and reply template.
	 */
	private PCoord_HandleCellInfoRequest (Task t, PCoord_HandleCellInfoRequest n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		mereturncellinfo_s = n.mereturncellinfo_s;
		merequestcellinfo_h = n.merequestcellinfo_h;
		bel_playerPositions_dat = n.bel_playerPositions_dat;
		bel_unexplored_dat = n.bel_unexplored_dat;
		bel_goldAt_dat = n.bel_goldAt_dat;
		bel_obstacleAt_dat = n.bel_obstacleAt_dat;
	}

	/**
	 * Binds the two events first and then the four belief sets. At the first lookup that returns
	 * null it logs a warning and returns false, which leaves the fields after it null.
	 */
	public boolean init_sentinel (NameSpace ns) {
		mereturncellinfo_s = (MEReturnCellInfo) ns.findEvent("rmit.ai.clima.jackagt.events.MEReturnCellInfo");
		if (mereturncellinfo_s == null) {
			warning("Failed to find MEReturnCellInfo mereturncellinfo_s");
			return false;
		}
		merequestcellinfo_h = (MERequestCellInfo) ns.findEvent("rmit.ai.clima.jackagt.events.MERequestCellInfo");
		if (merequestcellinfo_h == null) {
			warning("Failed to find MERequestCellInfo merequestcellinfo_h");
			return false;
		}
		bel_playerPositions_dat = (BPlayerPosition) lookupNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", 0);
		if (bel_playerPositions_dat == null) {
			warning("Failed to find BPlayerPosition bel_playerPositions_dat");
			return false;
		}
		bel_unexplored_dat = (BUnexplored) lookupNamedObject("bel_unexplored_dat", "rmit.ai.clima.jackagt.data.BUnexplored", 0);
		if (bel_unexplored_dat == null) {
			warning("Failed to find BUnexplored bel_unexplored_dat");
			return false;
		}
		bel_goldAt_dat = (BGoldAt) lookupNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", 0);
		if (bel_goldAt_dat == null) {
			warning("Failed to find BGoldAt bel_goldAt_dat");
			return false;
		}
		bel_obstacleAt_dat = (BObstacleAt) lookupNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt", 0);
		if (bel_obstacleAt_dat == null) {
			warning("Failed to find BObstacleAt bel_obstacleAt_dat");
			return false;
		}
		return true;
	}

	/**
	 * Neither method takes a snapshot; both hand back this same instance.
	 */
	public Plan freeze() { return this; }
	public Plan unfreeze() { return this; }

	/**
	 * This plan builds nothing through these generator hooks, so any call reports an error and
	 * returns null or false.
	 */
	public Object genObject(int __se_num) {
		Jak.error("illegal Object Construction"); return null; }
	public Cursor genCursor(int __se_num) throws Exception {
		Jak.error("illegal Cursor Construction"); return null; }
	public FSM genFSM(int __se_num) throws Exception {
		Jak.error("illegal FSM Construction"); return null; }
	public boolean testCondition(int __se_num) throws Exception {
		Jak.error("illegal test Construction"); return false; }

	public PlanFSM fail() { return new __failFSM(); }

	public PlanFSM body() { return new __bodyFSM(); }

	/**
	 * Used only by createPlan: copies the shared state, then overrides the request field so body
	 * answers this event and not the template.
	 */
	private PCoord_HandleCellInfoRequest(MERequestCellInfo merequestcellinfo_h, Task t, PCoord_HandleCellInfoRequest n) {
		this(t, n);
		this.merequestcellinfo_h = merequestcellinfo_h;
	}

	protected Signature eventSignature(int num) { return merequestcellinfo_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.jackagt.events.MERequestCellInfo"; }

	public boolean __relevant(Event __e) {
		// Requires the namespace to be enabled; the event is cast directly, so it must be a
		// MERequestCellInfo.
		return __ns.isEnabled() && relevant((MERequestCellInfo) __e);
	}

	/**
	 * Returns null for any other event type, so no instance is made; otherwise the new instance is
	 * tied to task t.
	 */
	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof MERequestCellInfo))
			return null;
		MERequestCellInfo e = (MERequestCellInfo) __e;
		return new PCoord_HandleCellInfoRequest(e, t, this);
	}

	public String[] variableNames() { return __planVariableNames; }
	public String[] variableTypes() { return __planVariableTypes; }
	/**
	 * Boxes the field at the same index as variableNames; any index outside 0 to 5 throws.
	 */
	public Object getVariable(int num) {
		switch (num) {
		case 0: return ToObject.box(mereturncellinfo_s);
		case 1: return ToObject.box(merequestcellinfo_h);
		case 2: return ToObject.box(bel_playerPositions_dat);
		case 3: return ToObject.box(bel_unexplored_dat);
		case 4: return ToObject.box(bel_goldAt_dat);
		case 5: return ToObject.box(bel_obstacleAt_dat);
		}
		throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+num);
	}
	public String[] reasoningMethods() {
		// Combines body and fail with the inherited reasoning methods.
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	} 


	/**
	 * Has no context condition: the true cursor admits each relevant instance, and the false
	 * cursor is returned only if an exception reaches the catch.
	 */
	public Cursor context () {
		try {
			return Cursor.trueCursor;
		}
		catch (Exception e) {
			e.printStackTrace();
			return Cursor.falseCursor;
		}
	}

	/**
	 * Runs the fail method: state 10 prints a line, and state 11 then stops or rethrows a pending
	 * throwable.
	 */
	class __failFSM extends PlanFSM implements Generator {
		private int __breakLevel = 0;

		/**
		 * Each pass first rethrows any requested throwable, then logs the state when debug bit
		 * 0x80 is set, then charges the task's step budget before running one state.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PCoord_HandleCellInfoRequest.fail:"+Integer.toString(__state));
					// A positive nsteps is a step budget; the step that brings it to zero asks the
					// agent to change focus, which ends the loop below.
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					// Framework states run in stdrun; signal 5 means keep stepping unless focus is
					// changing, and any other signal returns at once.
					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PCoord_HandleCellInfoRequest.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					// Recording the state lets stateInfo report it and lets the machine resume
					// here.
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PCoord_HandleCellInfoRequest.fail: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						__state = 11;
						System.out.println("OMGZORS ===========DickZilla : HandleCellInfoRequest");
						continue;
	/* sleep */
					case 11:
						// With nothing pending, state 1 lets stdrun finish the method on the next
						// pass; otherwise the state stays 11 and the pending throwable is rethrown
						// at the top of the loop.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					// Hands any throwable to handleException, then yields with 5 if focus is
					// changing or loops to the next state otherwise.
					handleException(__e, PCoord_HandleCellInfoRequest.__exMap_fail);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "fail"; }
		/**
		 * Traces the label: __curstate 11 gives 11 - 8 = 3, so "39". Negative states use their
		 * absolute value, and states below 10 give "??".
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PCoord_HandleCellInfoRequest.__tt__fail[0];
			String __mname = PCoord_HandleCellInfoRequest.__tt__fail[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PCoord_HandleCellInfoRequest.__tt__fail[__mycs];
			return __agtname+":"+__colval+" "+__mname+" ["+__curstate+"]";
		}

		public Object genObject(int se_num) {
			 Jak.error("illegal Object Construction"); return null; }
		public Cursor genCursor(int se_num) throws Exception {
			 Jak.error("illegal Cursor Construction"); return null; }
		public FSM genFSM(int se_num) throws Exception {
			 Jak.error("illegal FSM Construction"); return null; }
		public boolean testCondition(int se_num) throws Exception {
			 Jak.error("illegal test Construction"); return false; }

		public Plan getPlan() { return PCoord_HandleCellInfoRequest.this;}
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_HandleCellInfoRequest.fail"); }
	}

	/**
	 * Debugger names for the body locals, in the same order as the types, the local field names
	 * and body's getVariable.
	 */
	private static final String[] __fsmVariableNames_body = new String[] {
		"cellPos", "hasGold", "hasObstacle", "isExplored", "hasPlayer", };
	private static final String[] __fsmTypes_body = new String[] {
		"GridPoint", "boolean", "boolean", "boolean", "boolean", };
	private static final String[] __fsmLocalNames_body = new String[] {
		"__local__23_0", "__local__23_1", "__local__23_2", "__local__23_3", "__local__23_4", };

	/**
	 * Runs the body method, with the same loop, step budget and focus handling as __failFSM.
	 */
	class __bodyFSM extends PlanFSM implements Generator {

		// field names are listed in __fsmLocalNames_body
		GridPoint __local__23_0;	/* cellPos */
		boolean __local__23_1;		/* hasGold */
		boolean __local__23_2;		/* hasObstacle */
		boolean __local__23_3;		/* isExplored */
		boolean __local__23_4;		/* hasPlayer */

		private int __breakLevel = 0;

		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PCoord_HandleCellInfoRequest.body:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PCoord_HandleCellInfoRequest.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PCoord_HandleCellInfoRequest.body: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						// Copies the requested point once; a null cellPos would throw in state 11
						// and go to handleException.
						__local__23_0 = PCoord_HandleCellInfoRequest.this.merequestcellinfo_h.cellPos;
						__state = 11;
						continue;
					case 11:	/* gold at the requested cell */
						// next() on the check cursor reports whether the query has a first match,
						// so the value is true when any gold belief exists for x, y.
						__local__23_1 = PCoord_HandleCellInfoRequest.this.bel_goldAt_dat.check(__local__23_0.x, __local__23_0.y).next();
						__state = 12;
						continue;
					case 12:	/* obstacle at the requested cell */
						__local__23_2 = PCoord_HandleCellInfoRequest.this.bel_obstacleAt_dat.check(__local__23_0.x, __local__23_0.y).next();
						__state = 13;
						continue;
					case 13:	/* explored means not listed as unexplored */
						// Negated, so a cell counts as explored exactly when the unexplored belief
						// has no entry for it.
						__local__23_3 = !PCoord_HandleCellInfoRequest.this.bel_unexplored_dat.check(__local__23_0.x, __local__23_0.y).next();
						__state = 14;
						continue;
					case 14:	/* a player stands on the requested cell */
						// Unlike the other three, this query returns a boolean directly, not a
						// cursor.
						__local__23_4 = PCoord_HandleCellInfoRequest.this.bel_playerPositions_dat.checkByCoord(__local__23_0.x, __local__23_0.y);
						__state = 15;
						continue;
					case 15:	/* answer the requester */
						// The state advances before the reply is sent, so the loop goes on to
						// state 16 and the reply is not sent again.
						__state = 16;
						// The reply carries the point followed by the gold, obstacle, explored and
						// player flags, in the argument order reply expects.
						agent.reply(PCoord_HandleCellInfoRequest.this.merequestcellinfo_h, PCoord_HandleCellInfoRequest.this.mereturncellinfo_s.reply(__local__23_0,__local__23_1,__local__23_2,__local__23_3,__local__23_4));
						continue;
	/* sleep */
					case 16:
						// As in fail, a null pending value ends the method through state 1;
						// otherwise the pending throwable is rethrown.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					handleException(__e, PCoord_HandleCellInfoRequest.__exMap_body);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "body"; }
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PCoord_HandleCellInfoRequest.__tt__body[0];
			String __mname = PCoord_HandleCellInfoRequest.__tt__body[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			// With the body table, state 15 gives index 7, so "51".
			String __colval = (__mycs < 2) ? "??" : PCoord_HandleCellInfoRequest.__tt__body[__mycs];
			return __agtname+":"+__colval+" "+__mname+" ["+__curstate+"]";
		}

		public Object genObject(int se_num) {
			 Jak.error("illegal Object Construction"); return null; }
		public Cursor genCursor(int se_num) throws Exception {
			 Jak.error("illegal Cursor Construction"); return null; }
		public FSM genFSM(int se_num) throws Exception {
			 Jak.error("illegal FSM Construction"); return null; }
		public boolean testCondition(int se_num) throws Exception {
			 Jak.error("illegal test Construction"); return false; }

		public Plan getPlan() { return PCoord_HandleCellInfoRequest.this;}
		/**
		 * Both outcomes delegate to the enclosing plan, so a failure here runs the fail method
		 * above.
		 */
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_HandleCellInfoRequest.body"); }
		/**
		 * Indices follow __fsmVariableNames_body: 0 is the point and 1 to 4 are the gold,
		 * obstacle, explored and player flags.
		 */
		public Object getVariable(int num) {
			switch (num) {
			case 0: return ToObject.box(__local__23_0);
			case 1: return ToObject.box(__local__23_1);
			case 2: return ToObject.box(__local__23_2);
			case 3: return ToObject.box(__local__23_3);
			case 4: return ToObject.box(__local__23_4);
			}
			throw new IndexOutOfBoundsException("Reasoning Method "+methodName()+" does not have variable number "+num);
		}
		public String[] variableNames() { return __fsmVariableNames_body; }
		public String[] variableTypes() { return __fsmTypes_body; }
		public String[] variableLocalNames() { return __fsmLocalNames_body; }
	}
}
