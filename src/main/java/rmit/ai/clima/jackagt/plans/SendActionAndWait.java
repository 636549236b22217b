/*
 * Turns one EExecuteCLIMAaction into a TellClimaServer message. The context is always true. The
 * body first reads the current request's id from CurrentRequestActionId and fails the plan if none
 * is stored. It then pushes TellClimaServer with the event's message and that id as a subtask,
 * going on at state 13 when it passes and at state 4 when it fails. Handles to both events and the
 * beliefset are resolved once by init_sentinel and copied into the per-task instance that
 * createPlan builds.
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
import aos.util.logging.LogMsg;

import rmit.ai.clima.iface.TellClimaServer;
import rmit.ai.clima.jackagt.data.CurrentRequestActionId;
import rmit.ai.clima.jackagt.events.EExecuteCLIMAaction;

/**
 * Sends one game action to the server: the action of the EExecuteCLIMAaction goes out as a
 * TellClimaServer tagged with the id of the request it answers, and the plan waits for it.
 */
public class SendActionAndWait extends Plan {
	/**
	 * Pushed as a subtask carrying the message and the request id.
	 */
	public TellClimaServer tellclimaserver_p;
	public EExecuteCLIMAaction eexecuteclimaaction_h;
	/**
	 * Holds the id and step of the request being answered; only the id is sent.
	 */
	public CurrentRequestActionId bel_currentRequestActionId_dat;

	private static ExMap[] __exMap_body;

	/**
	 * Every EExecuteCLIMAaction is relevant, and the context is true, so this plan applies to each
	 * one.
	 */
	static boolean relevant(EExecuteCLIMAaction eexecuteclimaaction_h) {
	  return true;
	}

	public SendActionAndWait () {
	}

	/**
	 * Each task gets its own plan copy sharing the handles of the sentinel instance n.
	 */
	private SendActionAndWait (Task t, SendActionAndWait n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		tellclimaserver_p = n.tellclimaserver_p;
		eexecuteclimaaction_h = n.eexecuteclimaaction_h;
		bel_currentRequestActionId_dat = n.bel_currentRequestActionId_dat;
	}

	/**
	 * At the first handle not found, logs a warning and returns false.
	 */
	public boolean init_sentinel (NameSpace ns) {
		tellclimaserver_p = (TellClimaServer) ns.findEvent("rmit.ai.clima.iface.TellClimaServer");
		if (tellclimaserver_p == null) {
			warning("Failed to find TellClimaServer tellclimaserver_p");
			return false;
		}
		eexecuteclimaaction_h = (EExecuteCLIMAaction) ns.findEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction");
		if (eexecuteclimaaction_h == null) {
			warning("Failed to find EExecuteCLIMAaction eexecuteclimaaction_h");
			return false;
		}
		bel_currentRequestActionId_dat = (CurrentRequestActionId) lookupNamedObject("bel_currentRequestActionId_dat", "rmit.ai.clima.jackagt.data.CurrentRequestActionId", 0);
		if (bel_currentRequestActionId_dat == null) {
			warning("Failed to find CurrentRequestActionId bel_currentRequestActionId_dat");
			return false;
		}
		return true;
	}

	public Plan freeze() { return this; }
	public Plan unfreeze() { return this; }

	public Object genObject(int __se_num) {
		Jak.error("illegal Object Construction"); return null; }
	public Cursor genCursor(int __se_num) throws Exception {
		Jak.error("illegal Cursor Construction"); return null; }
	public FSM genFSM(int __se_num) throws Exception {
		Jak.error("illegal FSM Construction"); return null; }
	public boolean testCondition(int __se_num) throws Exception {
		Jak.error("illegal test Construction"); return false; }

	public PlanFSM body() { return new __bodyFSM(); }

	/**
	 * Binds the triggering event so that state 12 sends its message.
	 */
	private SendActionAndWait(EExecuteCLIMAaction eexecuteclimaaction_h, Task t, SendActionAndWait n) {
		this(t, n);
		this.eexecuteclimaaction_h = eexecuteclimaaction_h;
	}

	protected Signature eventSignature(int num) { return eexecuteclimaaction_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.jackagt.events.EExecuteCLIMAaction"; }

	public boolean __relevant(Event __e) {
		return __ns.isEnabled() && relevant((EExecuteCLIMAaction) __e);
	}

	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof EExecuteCLIMAaction))
			return null;
		return new SendActionAndWait((EExecuteCLIMAaction) __e, t, this);
	}

	public Cursor context () {
		// The request check lives in the body, so a missing id fails the plan instead of making it
		// inapplicable.
		try {
			return Cursor.trueCursor;
		}
		catch (Exception e) {
			e.printStackTrace();
			return Cursor.falseCursor;
		}
	}

	class __bodyFSM extends PlanFSM implements Generator {

		IntegerVariable __local__20_0;	/* $id */
		IntegerVariable __local__20_1;	/* $step */

		private int __breakLevel = 0;

		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-SendActionAndWait.body:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(SendActionAndWait.this, __signal);
						// Status 5 with no focus change means the standard state has finished and
						// the loop runs on. Any other status goes back to the scheduler.
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;

					switch (__state) {
					default:
						Jak.error("SendActionAndWait.body: Illegal state");
						return 5;

					case 10:
						__breakLevel = 0;
						// New variables on each run, left unbound so that cursor 0 binds them.
						__local__20_0 = (IntegerVariable) SendActionAndWait.this.__logic.new_variable(int.class);
						__local__20_1 = (IntegerVariable) SendActionAndWait.this.__logic.new_variable(int.class);
						__state = 11;
						continue;
					case 11:	/* the request being answered; without one there is nothing to answer */
						{
							Cursor __c = null;
							try {
								// If CurrentRequestActionId holds no row, planfailed is thrown and
								// no action is sent. The finally block finishes the cursor either
								// way.
								__c = genCursor(0);
								if (!__c.next())
									throw planfailed;
							}
							finally {
								if (__c != null)
									__c.finished();
							}
						}
						__state = 12;
						continue;
					case 12:	/* @subtask: the server capability writes the action */
						// The id read here is the one bound at state 11; the step is not used.
						__task.push(SendActionAndWait.this.tellclimaserver_p.post(SendActionAndWait.this.eexecuteclimaaction_h.message, __local__20_0.as_int()));
						// Suspends the FSM until TellClimaServer ends; it resumes at 13 when that
						// passes and at 4 when it fails.
						__state = -__state;
						__subtask_pass = 13;
						__subtask_fail = 4;
						return 6;
	/* sleep */
					case 13:
						// With no pending exception, state 1 ends the plan; otherwise the
						// exception is rethrown at the top of the loop.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					handleException(__e, SendActionAndWait.__exMap_body);
					// Returns 5 at once when focus is changing, rather than running another pass.
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "body"; }
		public String stateInfo() {
			return "rmit/ai/clima/jackagt/plans/SendActionAndWait.plan body ["+__curstate+"]";
		}

		public Object genObject(int se_num) {
			 Jak.error("illegal Object Construction"); return null; }
		public Cursor genCursor(int se_num) throws Exception {
			switch (se_num) {
			// Both variables arrive unbound, so the query yields the stored id and step.
			case 0: return SendActionAndWait.this.bel_currentRequestActionId_dat.get(__local__20_0, __local__20_1);
			}
			Jak.error("illegal Cursor Construction"); return null; }
		public FSM genFSM(int se_num) throws Exception {
			 Jak.error("illegal FSM Construction"); return null; }
		public boolean testCondition(int se_num) throws Exception {
			 Jak.error("illegal test Construction"); return false; }

		public Plan getPlan() { return SendActionAndWait.this;}
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.SendActionAndWait.body"); }
	}
}
