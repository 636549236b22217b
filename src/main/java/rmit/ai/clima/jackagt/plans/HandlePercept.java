/*
 * Turns each PerceiveClimaServer event into belief updates and outgoing messages. The sentinel
 * instance resolves its events and belief sets once in init_sentinel. createPlan then makes a
 * per-task instance that copies those references and holds the incoming event. body() builds
 * __bodyFSM, whose run method steps through numbered states and branches on the message type read
 * in state 11. Every branch ends in state 28, which either finishes the plan or rethrows a pending
 * exception; a type string it does not recognise goes straight to state 28 and changes nothing.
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

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import rmit.ai.clima.comms.Cell;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.iface.PerceiveClimaServer;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BNumCarryingGold;
import rmit.ai.clima.jackagt.data.CurrentRequestActionId;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.MEReportPlayerPercept;
import rmit.ai.clima.jackagt.events.MESimEnd;
import rmit.ai.clima.jackagt.events.MESimStart;

/**
 * Takes in one message of the game server. request-action: updates the cell beliefs
 * (UpdateCellsAround, as a subtask, while the previous position is still stored), stores position,
 * carried gold and the request and reports position and cells to the coordinator. sim-start:
 * stores the simulation's grid, depot and steps and tells the GUI and the coordinator. sim-end: tells the GUI.
 */
public class HandlePercept extends Plan {
	/**
	 * Event templates from init_sentinel. mereportplayerpercept_p, mesimstart_s and mesimend_s
	 * build the events that are sent or pushed; in a task instance, perceiveclimaserver_h holds
	 * the server message being handled.
	 */
	public MEReportPlayerPercept mereportplayerpercept_p;
	public MESimStart mesimstart_s;
	public MESimEnd mesimend_s;
	public PerceiveClimaServer perceiveclimaserver_h;
	/**
	 * Belief sets shared with the agent's other plans; each task instance holds the same
	 * references, copied from the sentinel.
	 */
	public BCurrentPosition bel_currentPosition_dat;
	public BNumCarryingGold bel_numCarryingGold_dat;
	public CurrentRequestActionId bel_currentRequestActionId_dat;
	public SimulationProp bel_simulationProp_dat;

	private static ExMap[] __exMap_body;

	/**
	 * The applicability filter used by __relevant accepts every PerceiveClimaServer event, so only
	 * the namespace's enabled flag can rule this plan out.
	 */
	static boolean relevant(PerceiveClimaServer perceiveclimaserver_h) {
	  return true;
	}

	/** An integer attribute of the message's content element. */
	static int num(Element content, String name) {
		// A missing or non-numeric attribute makes parseInt throw NumberFormatException; inside
		// run, that exception reaches the catch block and handleException.
		return Integer.parseInt(content.getAttribute(name));
	}

	/** The cells of a perception, each with the names of its marks. */
	static Cell[] cellsOf(Element perception) {
		// Walks only the direct children of the perception element and skips text and other
		// non-element nodes such as whitespace. Example: a child <c id="a"><x/><y/></c> becomes a
		// Cell with id "a" and two marks named "x" and "y"; anything nested deeper is not read.
		Vector cells = new Vector();
		for (Node c = perception.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (!(c instanceof Element))
				continue;
			Vector marks = new Vector();
			for (Node m = c.getFirstChild(); m != null; m = m.getNextSibling())
				if (m instanceof Element)
					marks.add(new Cell.Mark(m.getNodeName()));
			cells.add(new Cell(((Element) c).getAttribute("id"), (Cell.Mark[]) marks.toArray(new Cell.Mark[0])));
		}
		return (Cell[]) cells.toArray(new Cell[0]);
	}

	public HandlePercept () {
	}

	/**
	 * Per-task constructor: copies every resolved reference from the sentinel n and takes the
	 * task's logic context, which state 20 uses to create logical variables.
	 */
	private HandlePercept (Task t, HandlePercept n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		mereportplayerpercept_p = n.mereportplayerpercept_p;
		mesimstart_s = n.mesimstart_s;
		mesimend_s = n.mesimend_s;
		perceiveclimaserver_h = n.perceiveclimaserver_h;
		bel_currentPosition_dat = n.bel_currentPosition_dat;
		bel_numCarryingGold_dat = n.bel_numCarryingGold_dat;
		bel_currentRequestActionId_dat = n.bel_currentRequestActionId_dat;
		bel_simulationProp_dat = n.bel_simulationProp_dat;
	}

	/**
	 * Runs on the sentinel. At the first event or belief set it cannot find, it warns and returns
	 * false, and every field after that one stays null.
	 */
	public boolean init_sentinel (NameSpace ns) {
		mereportplayerpercept_p = (MEReportPlayerPercept) ns.findEvent("rmit.ai.clima.jackagt.events.MEReportPlayerPercept");
		if (mereportplayerpercept_p == null) {
			warning("Failed to find MEReportPlayerPercept mereportplayerpercept_p");
			return false;
		}
		mesimstart_s = (MESimStart) ns.findEvent("rmit.ai.clima.jackagt.events.MESimStart");
		if (mesimstart_s == null) {
			warning("Failed to find MESimStart mesimstart_s");
			return false;
		}
		mesimend_s = (MESimEnd) ns.findEvent("rmit.ai.clima.jackagt.events.MESimEnd");
		if (mesimend_s == null) {
			warning("Failed to find MESimEnd mesimend_s");
			return false;
		}
		perceiveclimaserver_h = (PerceiveClimaServer) ns.findEvent("rmit.ai.clima.iface.PerceiveClimaServer");
		if (perceiveclimaserver_h == null) {
			warning("Failed to find PerceiveClimaServer perceiveclimaserver_h");
			return false;
		}
		bel_currentPosition_dat = (BCurrentPosition) lookupNamedObject("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", 16);
		if (bel_currentPosition_dat == null) {
			warning("Failed to find BCurrentPosition bel_currentPosition_dat");
			return false;
		}
		bel_numCarryingGold_dat = (BNumCarryingGold) lookupNamedObject("bel_numCarryingGold_dat", "rmit.ai.clima.jackagt.data.BNumCarryingGold", 16);
		if (bel_numCarryingGold_dat == null) {
			warning("Failed to find BNumCarryingGold bel_numCarryingGold_dat");
			return false;
		}
		bel_currentRequestActionId_dat = (CurrentRequestActionId) lookupNamedObject("bel_currentRequestActionId_dat", "rmit.ai.clima.jackagt.data.CurrentRequestActionId", 16);
		if (bel_currentRequestActionId_dat == null) {
			warning("Failed to find CurrentRequestActionId bel_currentRequestActionId_dat");
			return false;
		}
		bel_simulationProp_dat = (SimulationProp) lookupNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp", 16);
		if (bel_simulationProp_dat == null) {
			warning("Failed to find SimulationProp bel_simulationProp_dat");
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

	private HandlePercept(PerceiveClimaServer perceiveclimaserver_h, Task t, HandlePercept n) {
		this(t, n);
		this.perceiveclimaserver_h = perceiveclimaserver_h;
	}

	protected Signature eventSignature(int num) { return perceiveclimaserver_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.iface.PerceiveClimaServer"; }

	public boolean __relevant(Event __e) {
		return __ns.isEnabled() && relevant((PerceiveClimaServer) __e);
	}

	/**
	 * Called for each event: returns null for any other event type; otherwise it returns a new
	 * instance that shares the sentinel's references but holds this event.
	 */
	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof PerceiveClimaServer))
			return null;
		return new HandlePercept((PerceiveClimaServer) __e, t, this);
	}

	/**
	 * There is no context condition, so a relevant event always yields an applicable plan.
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
	 * The body reasoning method as a resumable state machine. Its locals are fields, so their
	 * values survive when run returns mid-plan, as it does while the subtask from state 14 runs.
	 */
	class __bodyFSM extends PlanFSM implements Generator {

		Element __local__30_0;			/* content */
		GridPoint __local__30_1;		/* pos, or the grid size at sim-start */
		GridPoint __local__30_2;		/* depot */
		MEReportPlayerPercept __local__30_3;	/* report */
		IntegerVariable __local__30_4;		/* $gridX */
		IntegerVariable __local__30_5;		/* $gridY */
		IntegerVariable __local__30_6;		/* $depotX */
		IntegerVariable __local__30_7;		/* $depotY */
		IntegerVariable __local__30_8;		/* $noSteps */

		private int __breakLevel = 0;

		/**
		 * Each pass of the loop runs one state. Looping goes on until the plan stops, waits for a
		 * subtask, or the agent changes focus. States below 10 go to the framework's stdrun;
		 * states 10 and up are this plan's steps.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-HandlePercept.body:"+Integer.toString(__state));
					// Counts down the task's step budget; when it reaches zero the agent is asked
					// to switch focus, which ends the loop after the current state.
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(HandlePercept.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;

					switch (__state) {
					default:
						Jak.error("HandlePercept.body: Illegal state");
						return 5;

					case 10:
						__breakLevel = 0;
						__local__30_0 = HandlePercept.this.perceiveclimaserver_h.content;
						__state = 11;
						continue;
					// Dispatches on the message type with exact, case-sensitive comparison.
					// request-action goes to 12, sim-start to 20, sim-end to 27, and anything else
					// to 28.
					case 11:
						if (HandlePercept.this.perceiveclimaserver_h.type.equals("request-action"))
							__state = 12;
						else if (HandlePercept.this.perceiveclimaserver_h.type.equals("sim-start"))
							__state = 20;
						else if (HandlePercept.this.perceiveclimaserver_h.type.equals("sim-end"))
							__state = 27;
						else
							__state = 28;
						continue;
					/* request-action */
					case 12:
						__breakLevel = 2;
						// Position from the posx and posy attributes; the same GridPoint is stored
						// as the current position in state 15.
						__local__30_1 = new GridPoint(num(__local__30_0, "posx"), num(__local__30_0, "posy"));
						__state = 13;
						continue;
					case 13:
						// The report event is built here but not sent; state 14 runs it locally as
						// a subtask.
						__local__30_3 = HandlePercept.this.mereportplayerpercept_p.send(__local__30_1, cellsOf(__local__30_0));
						__state = 14;
						continue;
					case 14:	/* @subtask: UpdateCellsAround updates the cell beliefs before the new position is stored */
						// Negating __state marks the FSM as waiting, and returning 6 hands control
						// to the pushed event. On success run resumes at 15; on failure it goes to
						// standard state 4, so states 15 to 18 and the report to boss are skipped.
						__task.push(__local__30_3);
						__state = -__state;
						__subtask_pass = 15;
						__subtask_fail = 4;
						return 6;
					case 15:
						__state = 16;
						HandlePercept.this.bel_currentPosition_dat.add(__local__30_1.x, __local__30_1.y);
						continue;
					case 16:
						__state = 17;
						// The gold count comes from items and the request from id and step; all
						// three attributes must parse as integers.
						HandlePercept.this.bel_numCarryingGold_dat.add(num(__local__30_0, "items"));
						continue;
					case 17:
						__state = 18;
						HandlePercept.this.bel_currentRequestActionId_dat.add(num(__local__30_0, "id"), num(__local__30_0, "step"));
						continue;
					case 18:
						__state = 28;
						// Sends the agent named "boss" a new event built from the report's
						// position and cells, rather than the instance already used as the
						// subtask.
						agent.send("boss", HandlePercept.this.mereportplayerpercept_p.send(__local__30_3.pos, __local__30_3.cells));
						continue;
					/* sim-start: one simulation's grid, depot and steps replace the last one's */
					case 20:
						__breakLevel = 2;
						// Five unbound integer variables from the task's logic context. Passed
						// together to get in state 21, they match every stored row.
						__local__30_4 = (IntegerVariable) HandlePercept.this.__logic.new_variable(int.class);
						__local__30_5 = (IntegerVariable) HandlePercept.this.__logic.new_variable(int.class);
						__local__30_6 = (IntegerVariable) HandlePercept.this.__logic.new_variable(int.class);
						__local__30_7 = (IntegerVariable) HandlePercept.this.__logic.new_variable(int.class);
						__local__30_8 = (IntegerVariable) HandlePercept.this.__logic.new_variable(int.class);
						__state = 21;
						continue;
					case 21:
						__state = 22;
						// removeAll deletes each matched row, so the belief set is empty before
						// state 24 adds the new simulation's row.
						HandlePercept.this.bel_simulationProp_dat.get(__local__30_4, __local__30_5, __local__30_6, __local__30_7, __local__30_8).removeAll();
						continue;
					case 22:
						// In this branch __local__30_1 holds the grid size, not a position.
						__local__30_1 = new GridPoint(num(__local__30_0, "gsizex"), num(__local__30_0, "gsizey"));
						__state = 23;
						continue;
					case 23:
						__local__30_2 = new GridPoint(num(__local__30_0, "depotx"), num(__local__30_0, "depoty"));
						__state = 24;
						continue;
					case 24:
						__state = 25;
						HandlePercept.this.bel_simulationProp_dat.add(__local__30_1.x, __local__30_1.y, __local__30_2.x, __local__30_2.y, num(__local__30_0, "steps"));
						continue;
					case 25:
						__state = 26;
						// The gui agent here and the boss agent in state 26 each receive their own
						// event, built from the same content: id and opponent as strings, grid
						// size, depot and step count.
						agent.send("gui", HandlePercept.this.mesimstart_s.send(__local__30_0.getAttribute("id"), __local__30_0.getAttribute("opponent"), __local__30_1, __local__30_2, num(__local__30_0, "steps")));
						continue;
					case 26:
						__state = 28;
						agent.send("boss", HandlePercept.this.mesimstart_s.send(__local__30_0.getAttribute("id"), __local__30_0.getAttribute("opponent"), __local__30_1, __local__30_2, num(__local__30_0, "steps")));
						continue;
					/* sim-end */
					case 27:
						__breakLevel = 2;
						__state = 28;
						// sim-end only notifies the gui agent; no belief is changed.
						agent.send("gui", HandlePercept.this.mesimend_s.send());
						continue;
	/* sleep */
					case 28:
						// With no pending exception the plan moves to standard state 1 and stops;
						// otherwise the exception is copied to __tothrow and rethrown at the top
						// of the next pass.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					// After handleException, the method returns 5 if focus is changing; otherwise
					// it goes on with the next pass of the loop.
					handleException(__e, HandlePercept.__exMap_body);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "body"; }
		/**
		 * Reports the plan file and the current state number, which is negative while a subtask is
		 * pending.
		 */
		public String stateInfo() {
			return "rmit/ai/clima/jackagt/plans/HandlePercept.plan body ["+__curstate+"]";
		}

		public Object genObject(int se_num) {
			 Jak.error("illegal Object Construction"); return null; }
		public Cursor genCursor(int se_num) throws Exception {
			 Jak.error("illegal Cursor Construction"); return null; }
		public FSM genFSM(int se_num) throws Exception {
			 Jak.error("illegal FSM Construction"); return null; }
		public boolean testCondition(int se_num) throws Exception {
			 Jak.error("illegal test Construction"); return false; }

		/**
		 * fail and pass delegate to the enclosing plan, so the body FSM uses the plan's own
		 * outcome handling.
		 */
		public Plan getPlan() { return HandlePercept.this;}
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.HandlePercept.body"); }
	}
}
