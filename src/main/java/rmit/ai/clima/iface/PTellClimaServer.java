/*
 * Sends each TellClimaServer action to the game server as one action message. The instance built
 * by the no-argument constructor acts as a sentinel: init_sentinel binds its event prototype, and
 * createPlan copies it for each task with the posted event, so body reads that event's action and
 * id. body is a small state machine: state 10 writes the message through the ClimaServerInterface
 * the plan lives in, and state 11 finishes or rethrows. fail, the other reasoning method, only
 * prints the unsent action and request id.
 */
package rmit.ai.clima.iface;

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

/**
 * Writes the action of a TellClimaServer event to the game server, tagged with the request id it
 * answers, through the connection of the ClimaServerInterface capability that holds this plan.
 */
public class PTellClimaServer extends Plan {
	/**
	 * In the sentinel this is the prototype found by init_sentinel; in a task copy it is the
	 * posted event, set by the three-argument constructor.
	 */
	public TellClimaServer tellclimaserver_h;

	private static ExMap[] __exMap_fail;
	/**
	 * Read by __failFSM.stateInfo: entry 0 is the plan file, entry 1 the method name, and a state
	 * s shows entry s - 8, so state 10 shows 25 and state 11 shows 23.
	 */
	private static String[] __tt__fail = new String[] { 
		"rmit/ai/clima/iface/PTellClimaServer.plan", 
		"fail", 
		"25", 
		"23", 
	};
	private static ExMap[] __exMap_body;
	/**
	 * The same table for __bodyFSM.stateInfo: state 10 shows 30 and state 11 shows 28.
	 */
	private static String[] __tt__body = new String[] { 
		"rmit/ai/clima/iface/PTellClimaServer.plan", 
		"body", 
		"30", 
		"28", 
	};

	private static final String[] __planVariableNames = new String[] {
		"tellclimaserver_h", };
	private static final String[] __planVariableTypes = new String[] {
		"rmit.ai.clima.iface.TellClimaServer", };

	/**
	 * Merged with the superclass's list in reasoningMethods, so body and fail are reported
	 * together with any inherited ones.
	 */
	private static final String[] __reasoningMethods = new String[] {
		"body", "fail", };

	/**
	 * The event is not inspected, so together with __relevant only a disabled namespace keeps this
	 * plan from being chosen.
	 */
	static boolean relevant(TellClimaServer tellclimaserver_h) {
	  return true;
	}

	public PTellClimaServer () {
	}

	/**
	 * Each task gets its own plan copy. The copy shares the agent, the namespace and the event
	 * handle of the sentinel instance n, but it binds its own task and logic.
	 */
	private PTellClimaServer (Task t, PTellClimaServer n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		tellclimaserver_h = n.tellclimaserver_h;
	}

	/**
	 * Resolves the event used by the body; false (with a warning) if it cannot be found.
	 */
	public boolean init_sentinel (NameSpace ns) {
		tellclimaserver_h = (TellClimaServer) ns.findEvent("rmit.ai.clima.iface.TellClimaServer");
		if (tellclimaserver_h == null) {
			warning("Failed to find TellClimaServer tellclimaserver_h");
			return false;
		}
		return true;
	}

	public Plan freeze() { return this; }
	public Plan unfreeze() { return this; }

	/**
	 * The body builds no objects, cursors, nested state machines or tests, so each of these
	 * reports an error through Jak.error and returns null or false.
	 */
	public Object genObject(int __se_num) {
		Jak.error("illegal Object Construction"); return null; }
	public Cursor genCursor(int __se_num) throws Exception {
		Jak.error("illegal Cursor Construction"); return null; }
	public FSM genFSM(int __se_num) throws Exception {
		Jak.error("illegal FSM Construction"); return null; }
	public boolean testCondition(int __se_num) throws Exception {
		Jak.error("illegal test Construction"); return false; }

	/**
	 * Each call returns a fresh state machine, so no state-machine fields are shared between runs.
	 */
	public PlanFSM fail() { return new __failFSM(); }

	public PlanFSM body() { return new __bodyFSM(); }

	/**
	 * Used by createPlan: copies the sentinel's agent and namespace, binds the task, then replaces
	 * the copied prototype with the event being handled.
	 */
	private PTellClimaServer(TellClimaServer tellclimaserver_h, Task t, PTellClimaServer n) {
		this(t, n);
		this.tellclimaserver_h = tellclimaserver_h;
	}

	protected Signature eventSignature(int num) { return tellclimaserver_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.iface.TellClimaServer"; }

	public boolean __relevant(Event __e) {
		// A TellClimaServer is handled only while the namespace holding the plan is enabled.
		return __ns.isEnabled() && relevant((TellClimaServer) __e);
	}

	/**
	 * Any other event type yields null, so no plan copy is made for it.
	 */
	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof TellClimaServer))
			return null;
		TellClimaServer e = (TellClimaServer) __e;
		return new PTellClimaServer(e, t, this);
	}

	public String[] variableNames() { return __planVariableNames; }
	public String[] variableTypes() { return __planVariableTypes; }
	/**
	 * Only variable 0 exists; every other number throws IndexOutOfBoundsException.
	 */
	public Object getVariable(int num) {
		switch (num) {
		case 0: return ToObject.box(tellclimaserver_h);
		}
		throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+num);
	}
	public String[] reasoningMethods() {
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	} 

	/**
	 * The context has no conditions, so the plan is always applicable.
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

	class __failFSM extends PlanFSM implements Generator {
		private int __breakLevel = 0;

		/**
		 * Runs one state per pass and keeps looping until the agent is changing focus, returning 5
		 * at that point.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PTellClimaServer.fail:"+Integer.toString(__state));
					// Step budget: a positive nsteps counts down each pass, and on reaching zero
					// changeFocus is requested, so with nsteps 1 this pass still runs and the loop
					// can then end.
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					// States below 10 are the standard ones run by stdrun; a returned 5 loops
					// again unless focus is changing, and any other signal goes back to the
					// caller.
					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PTellClimaServer.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					// Also kept for stateInfo, which shows the state being executed.
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PTellClimaServer.fail: Illegal state");
	/* cannot get here anyway */
						return 5;

					// The action could not be written: say which one, then stop.
					case 10:
						__breakLevel = 0;
						__state = 11;
						System.out.println("could not send action " + PTellClimaServer.this.tellclimaserver_h.action + " for request " + PTellClimaServer.this.tellclimaserver_h.id);
						continue;
	/* sleep */
					case 11:
						// With nothing pending, state 1 ends the run in stdrun; otherwise the
						// pending throwable moves to __tothrow and is thrown at the top of the
						// next pass.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					// The throwable goes to handleException with this method's exception map; the
					// loop then resumes from whatever state that left, unless focus is changing.
					handleException(__e, PTellClimaServer.__exMap_fail);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "fail"; }
		/**
		 * Worked example: __curstate 11 gives entry 3 and so
		 * "rmit/ai/clima/iface/PTellClimaServer.plan:23 fail [11]"; a negative state counts as its
		 * absolute value, and any offset below 2 shows ??.
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PTellClimaServer.__tt__fail[0];
			String __mname = PTellClimaServer.__tt__fail[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PTellClimaServer.__tt__fail[__mycs];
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

		public Plan getPlan() { return PTellClimaServer.this;}
		public void enter() { __trace = agent.trace("rmit.ai.clima.iface.PTellClimaServer.fail"); }
	}

	class __bodyFSM extends PlanFSM implements Generator {
		private int __breakLevel = 0;

		/**
		 * Same loop as in fail, over the body's states.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PTellClimaServer.body:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PTellClimaServer.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PTellClimaServer.body: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:	/* write the action with the id of the request it answers */
						// __ns is cast to ClimaServerInterface to reach send; an IOException from
						// it lands in the catch below and goes to handleException.
						__breakLevel = 0;
						// The next state is set first, so a resumed FSM does not write twice.
						__state = 11;
						((ClimaServerInterface) __ns).send("<message type=\"action\"><action id=\"" + PTellClimaServer.this.tellclimaserver_h.id + "\" type=\"" + PTellClimaServer.this.tellclimaserver_h.action + "\"/></message>");
						// continue checks changing_focus first, so state 11 runs in this same call
						// only if no focus change is pending.
						continue;
	/* sleep */
					case 11:
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					// Same handling as in fail, with the body's exception map.
					handleException(__e, PTellClimaServer.__exMap_body);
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
			String __agtname = PTellClimaServer.__tt__body[0];
			String __mname = PTellClimaServer.__tt__body[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PTellClimaServer.__tt__body[__mycs];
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

		public Plan getPlan() { return PTellClimaServer.this;}
		/**
		 * Both delegate to the plan, so the body's fail and pass hooks are the plan's own.
		 */
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.iface.PTellClimaServer.body"); }
	}
}
