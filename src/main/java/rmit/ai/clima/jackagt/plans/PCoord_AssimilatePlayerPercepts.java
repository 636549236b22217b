/*
 * Runs in the coordinator for each MEReportPlayerPercept. The body state machine records the
 * reporter, runs the map update as a subtask, and then counts how many players have reported in
 * this round. The count lives in bel_playerPerceptReceived_dat, which is shared across reports. It
 * is compared with bel_players_dat to decide when a round is complete; only the report that
 * completes the round empties the set and releases the players. A separate fail reasoning method
 * prints a line to standard output and stops. createPlan copies the sentinel's resolved references
 * into each task instance and swaps in the incoming report.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.jackagt.data.BPlayer;
import rmit.ai.clima.jackagt.data.BPlayerPerceptReceived;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.events.ECoordUpdateBel;
import rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated;
import rmit.ai.clima.jackagt.events.MEReportPlayerPercept;

/**
 * Takes in one player's percept: stores the reporter's position, updates the coordinator's map
 * from the cells around it (ECoordUpdateBel as a subtask) and marks the reporter as received.
 * Once every player has reported it clears the marks and releases each player with
 * MEPlayerPerceptsAssimilated.
 */
public class PCoord_AssimilatePlayerPercepts extends Plan {
	/**
	 * Events resolved once by init_sentinel and copied into each task instance; createPlan
	 * replaces mereportplayerpercept_h with the incoming report.
	 */
	public MEPlayerPerceptsAssimilated meplayerperceptsassimilated_s;
	public ECoordUpdateBel ecoordupdatebel_p;
	public MEReportPlayerPercept mereportplayerpercept_h;
	/**
	 * Belief sets shared across all reports: each player's position, the players that have
	 * reported this round, and the list of all players.
	 */
	public BPlayerPosition bel_playerPositions_dat;
	public BPlayerPerceptReceived bel_playerPerceptReceived_dat;
	public BPlayer bel_players_dat;

	private static ExMap[] __exMap_fail;
	/**
	 * Labels for the fail FSM's stateInfo, indexed by the absolute state minus 8. Entries 0 and 1
	 * are the plan file and method name; state 10 maps to print and state 11 to end.
	 */
	private static String[] __tt__fail = new String[] { 
		"rmit/ai/clima/jackagt/plans/PCoord_AssimilatePlayerPercepts.plan", 
		"fail", 
		"print", 
		"end", 
	};
	private static ExMap[] __exMap_body;
	/**
	 * The same scheme for body. State 10 gives reporter; state 13 and its waiting form -13 both
	 * give index 5, update; state 22 gives index 14, end.
	 */
	private static String[] __tt__body = new String[] { 
		"rmit/ai/clima/jackagt/plans/PCoord_AssimilatePlayerPercepts.plan", 
		"body", 
		"reporter", 
		"position", 
		"update", 
		"update", 
		"received", 
		"all in", 
		"clear", 
		"clear", 
		"players", 
		"players", 
		"players", 
		"release", 
		"end", 
	};

	/**
	 * Names and types for introspection, in the same order as getVariable's cases 0 to 5.
	 */
	private static final String[] __planVariableNames = new String[] {
		"meplayerperceptsassimilated_s", 
		"ecoordupdatebel_p", 
		"mereportplayerpercept_h", 
		"bel_playerPositions_dat", 
		"bel_playerPerceptReceived_dat", 
		"bel_players_dat", };
	private static final String[] __planVariableTypes = new String[] {
		"MEPlayerPerceptsAssimilated", 
		"ECoordUpdateBel", 
		"rmit.ai.clima.jackagt.events.MEReportPlayerPercept", 
		"rmit.ai.clima.jackagt.data.BPlayerPosition", 
		"rmit.ai.clima.jackagt.data.BPlayerPerceptReceived", 
		"rmit.ai.clima.jackagt.data.BPlayer", };

	/**
	 * Merged with the inherited list by reasoningMethods, so the framework knows both body and
	 * fail.
	 */
	private static final String[] __reasoningMethods = new String[] {
		"body", "fail", };

	/**
	 * Accepts every report, so __relevant depends only on the namespace being enabled.
	 */
	static boolean relevant(MEReportPlayerPercept mereportplayerpercept_h) {
	  return true;
	}

	public PCoord_AssimilatePlayerPercepts () {
	}

	/**
	 * Per-task constructor: copies the sentinel's six references and takes the task's logic
	 * context, which states 16 and 18 use to create logical variables.
	 */
	private PCoord_AssimilatePlayerPercepts (Task t, PCoord_AssimilatePlayerPercepts n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		meplayerperceptsassimilated_s = n.meplayerperceptsassimilated_s;
		ecoordupdatebel_p = n.ecoordupdatebel_p;
		mereportplayerpercept_h = n.mereportplayerpercept_h;
		bel_playerPositions_dat = n.bel_playerPositions_dat;
		bel_playerPerceptReceived_dat = n.bel_playerPerceptReceived_dat;
		bel_players_dat = n.bel_players_dat;
	}

	/**
	 * Runs on the sentinel. At the first event or belief set it cannot find, it warns and returns
	 * false, leaving the fields after it null.
	 */
	public boolean init_sentinel (NameSpace ns) {
		meplayerperceptsassimilated_s = (MEPlayerPerceptsAssimilated) ns.findEvent("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated");
		if (meplayerperceptsassimilated_s == null) {
			warning("Failed to find MEPlayerPerceptsAssimilated meplayerperceptsassimilated_s");
			return false;
		}
		ecoordupdatebel_p = (ECoordUpdateBel) ns.findEvent("rmit.ai.clima.jackagt.events.ECoordUpdateBel");
		if (ecoordupdatebel_p == null) {
			warning("Failed to find ECoordUpdateBel ecoordupdatebel_p");
			return false;
		}
		mereportplayerpercept_h = (MEReportPlayerPercept) ns.findEvent("rmit.ai.clima.jackagt.events.MEReportPlayerPercept");
		if (mereportplayerpercept_h == null) {
			warning("Failed to find MEReportPlayerPercept mereportplayerpercept_h");
			return false;
		}
		bel_playerPositions_dat = (BPlayerPosition) lookupNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", 16);
		if (bel_playerPositions_dat == null) {
			warning("Failed to find BPlayerPosition bel_playerPositions_dat");
			return false;
		}
		bel_playerPerceptReceived_dat = (BPlayerPerceptReceived) lookupNamedObject("bel_playerPerceptReceived_dat", "rmit.ai.clima.jackagt.data.BPlayerPerceptReceived", 16);
		if (bel_playerPerceptReceived_dat == null) {
			warning("Failed to find BPlayerPerceptReceived bel_playerPerceptReceived_dat");
			return false;
		}
		bel_players_dat = (BPlayer) lookupNamedObject("bel_players_dat", "rmit.ai.clima.jackagt.data.BPlayer", 0);
		if (bel_players_dat == null) {
			warning("Failed to find BPlayer bel_players_dat");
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

	/**
	 * Builds the fail FSM; __bodyFSM.fail() reaches it through getPlan().
	 */
	public PlanFSM fail() { return new __failFSM(); }

	public PlanFSM body() { return new __bodyFSM(); }

	private PCoord_AssimilatePlayerPercepts(MEReportPlayerPercept mereportplayerpercept_h, Task t, PCoord_AssimilatePlayerPercepts n) {
		this(t, n);
		this.mereportplayerpercept_h = mereportplayerpercept_h;
	}

	protected Signature eventSignature(int num) { return mereportplayerpercept_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.jackagt.events.MEReportPlayerPercept"; }

	public boolean __relevant(Event __e) {
		return __ns.isEnabled() && relevant((MEReportPlayerPercept) __e);
	}

	/**
	 * Returns null for other event types; otherwise it returns a task instance that holds this
	 * report.
	 */
	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof MEReportPlayerPercept))
			return null;
		MEReportPlayerPercept e = (MEReportPlayerPercept) __e;
		return new PCoord_AssimilatePlayerPercepts(e, t, this);
	}

	public String[] variableNames() { return __planVariableNames; }
	public String[] variableTypes() { return __planVariableTypes; }
	public Object getVariable(int num) {
		switch (num) {
		case 0: return ToObject.box(meplayerperceptsassimilated_s);
		case 1: return ToObject.box(ecoordupdatebel_p);
		case 2: return ToObject.box(mereportplayerpercept_h);
		case 3: return ToObject.box(bel_playerPositions_dat);
		case 4: return ToObject.box(bel_playerPerceptReceived_dat);
		case 5: return ToObject.box(bel_players_dat);
		}
		throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+num);
	}
	public String[] reasoningMethods() {
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	} 

	/**
	 * No context condition: every relevant report gives an applicable plan.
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
	 * Fail reasoning method: state 10 prints one line, and state 11 stops or rethrows a pending
	 * exception.
	 */
	class __failFSM extends PlanFSM implements Generator {
		private int __breakLevel = 0;

		/**
		 * The same loop as the body FSM: states below 10 go to stdrun, and a zero step budget or a
		 * focus change returns 5.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PCoord_AssimilatePlayerPercepts.fail:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PCoord_AssimilatePlayerPercepts.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PCoord_AssimilatePlayerPercepts.fail: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						__state = 11;
						System.out.println("OMGZORS ===========DickZilla : AssimilatePlayerPercepts");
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
					handleException(__e, PCoord_AssimilatePlayerPercepts.__exMap_fail);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "fail"; }
		/**
		 * Example: __curstate 11 gives 11 - 8 = 3, so the label is end; states below 10 give "??".
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PCoord_AssimilatePlayerPercepts.__tt__fail[0];
			String __mname = PCoord_AssimilatePlayerPercepts.__tt__fail[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PCoord_AssimilatePlayerPercepts.__tt__fail[__mycs];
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

		public Plan getPlan() { return PCoord_AssimilatePlayerPercepts.this;}
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerPercepts.fail"); }
	}

	private static final String[] __fsmVariableNames_body = new String[] {
		"name", "update", "$received", "$player", "c_players", "baseName", };
	private static final String[] __fsmTypes_body = new String[] {
		"String", "ECoordUpdateBel", "logical String", "logical String", "Cursor", "String", };
	private static final String[] __fsmLocalNames_body = new String[] {
		"__local__24_0", "__local__24_1", "__local__24_2", "__local__24_3", "__local__24_4", "__local__24_5", };

	/**
	 * Body reasoning method. Its locals are fields so they keep their values while the FSM waits
	 * on the subtask in state 13 and across passes of the player loop.
	 */
	class __bodyFSM extends PlanFSM implements Generator {

		// field names are listed in __fsmLocalNames_body
		String __local__24_0;		/* name */
		ECoordUpdateBel __local__24_1;	/* update */
		StringVariable __local__24_2;	/* $received */
		StringVariable __local__24_3;	/* $player */
		Cursor __local__24_4;		/* c_players */
		String __local__24_5;		/* baseName */

		private int __breakLevel = 0;

		/**
		 * Each pass runs one state. Returning 6 waits on a subtask, and returning 5 yields for a
		 * focus change.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PCoord_AssimilatePlayerPercepts.body:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PCoord_AssimilatePlayerPercepts.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PCoord_AssimilatePlayerPercepts.body: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						// The reporter's full name, as the players are listed in bel_players_dat.
						__local__24_0 = PCoord_AssimilatePlayerPercepts.this.mereportplayerpercept_h.from;
						__state = 11;
						continue;
					case 11:	/* the name is the key, so this replaces the old position */
						__state = 12;
						PCoord_AssimilatePlayerPercepts.this.bel_playerPositions_dat.add(__local__24_0, PCoord_AssimilatePlayerPercepts.this.mereportplayerpercept_h.pos.x, PCoord_AssimilatePlayerPercepts.this.mereportplayerpercept_h.pos.y);
						continue;
					case 12:
						// The update event is only built here from the report's position and
						// cells; state 13 pushes it as a subtask.
						__local__24_1 = PCoord_AssimilatePlayerPercepts.this.ecoordupdatebel_p.post(PCoord_AssimilatePlayerPercepts.this.mereportplayerpercept_h.pos, PCoord_AssimilatePlayerPercepts.this.mereportplayerpercept_h.cells);
						__state = 13;
						continue;
					case 13:
						// update the cells around the reporter as a subtask
						__task.push(__local__24_1);
						// Waiting: __state becomes -13 and 6 is returned. On success run resumes
						// at 14; on failure it goes to standard state 4, so a reporter whose
						// update fails is not marked as received.
						__state = -__state;
						__subtask_pass = 14;
						__subtask_fail = 4;
						return 6;
					case 14:
						__state = 15;
						// Marks the reporter for this round under the full name taken in state 10.
						PCoord_AssimilatePlayerPercepts.this.bel_playerPerceptReceived_dat.add(__local__24_0);
						continue;
					case 15:	/* once every player has reported, clear the marks and release them */
						// Compares counts only, not which names are present. Example: with 3
						// players, the first two reports go to 22 and keep their marks; the third
						// makes both counts 3, so states 16 to 21 clear the marks and release
						// everyone.
						if (PCoord_AssimilatePlayerPercepts.this.bel_playerPerceptReceived_dat.nFacts() == PCoord_AssimilatePlayerPercepts.this.bel_players_dat.nFacts()) {
							__state = 16;
							continue;
						}
						__state = 22;
						continue;
					case 16:
						__breakLevel = 2;
						// A fresh, unbound variable for the get in state 17.
						__local__24_2 = (StringVariable) PCoord_AssimilatePlayerPercepts.this.__logic.new_variable(String.class);
						__state = 17;
						continue;
					case 17:
						// The unbound variable matches every mark, so this empties the set.
						__state = 18;
						PCoord_AssimilatePlayerPercepts.this.bel_playerPerceptReceived_dat.get(__local__24_2).removeAll();
						continue;
					case 18:
						// Must exist before state 19, because genCursor(0) passes this variable to
						// bel_players_dat.get.
						__local__24_3 = (StringVariable) PCoord_AssimilatePlayerPercepts.this.__logic.new_variable(String.class);
						__state = 19;
						continue;
					case 19:
						__local__24_4 = genCursor(0);
						__state = 20;
						continue;
					case 20:
						// Each successful next() binds $player to one player; when the cursor is
						// exhausted the plan goes to 22.
						if (!__local__24_4.next()) {
							__state = 22;
							continue;
						}
						__state = 21;
						continue;
					case 21:
						__breakLevel = 4;
						// Players are sent to by their local name, the full name cut at "@".
						__local__24_5 = __local__24_3.as_string();
						// Example: "player1@node" becomes "player1". A name without "@" makes
						// indexOf return -1, and substring then throws
						// StringIndexOutOfBoundsException.
						__local__24_5 = __local__24_5.substring(0, __local__24_5.indexOf("@"));
						// Going back to 20 makes this a loop over the cursor, and each pass builds
						// a new MEPlayerPerceptsAssimilated event.
						__state = 20;
						agent.send(__local__24_5, PCoord_AssimilatePlayerPercepts.this.meplayerperceptsassimilated_s.send());
						continue;
	/* sleep */
					case 22:
						// With no pending exception the plan moves to standard state 1 and stops;
						// otherwise the exception is rethrown through __tothrow on the next pass.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					// After handleException, the method returns 5 if focus is changing and
					// otherwise continues looping.
					handleException(__e, PCoord_AssimilatePlayerPercepts.__exMap_body);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "body"; }
		/**
		 * Builds the label from __tt__body; for example, state 20 gives 20 - 8 = 12, so the label
		 * is players.
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PCoord_AssimilatePlayerPercepts.__tt__body[0];
			String __mname = PCoord_AssimilatePlayerPercepts.__tt__body[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PCoord_AssimilatePlayerPercepts.__tt__body[__mycs];
			return __agtname+":"+__colval+" "+__mname+" ["+__curstate+"]";
		}

		public Object genObject(int se_num) {
			 Jak.error("illegal Object Construction"); return null; }
		/**
		 * Only index 0 is valid; any other index reports an error and returns null.
		 */
		public Cursor genCursor(int se_num) throws Exception {
			switch (se_num) {
			// all players, binding $player
			case 0: return PCoord_AssimilatePlayerPercepts.this.bel_players_dat.get(__local__24_3);
			}
			Jak.error("illegal Cursor Construction"); return null; }
		public FSM genFSM(int se_num) throws Exception {
			 Jak.error("illegal FSM Construction"); return null; }
		public boolean testCondition(int se_num) throws Exception {
			 Jak.error("illegal test Construction"); return false; }

		public Plan getPlan() { return PCoord_AssimilatePlayerPercepts.this;}
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerPercepts.body"); }
		/**
		 * Indexes follow __fsmVariableNames_body and __fsmLocalNames_body; any other index throws
		 * IndexOutOfBoundsException.
		 */
		public Object getVariable(int num) {
			switch (num) {
			case 0: return ToObject.box(__local__24_0);
			case 1: return ToObject.box(__local__24_1);
			case 2: return ToObject.box(__local__24_2);
			case 3: return ToObject.box(__local__24_3);
			case 4: return ToObject.box(__local__24_4);
			case 5: return ToObject.box(__local__24_5);
			}
			throw new IndexOutOfBoundsException("Reasoning Method "+methodName()+" does not have variable number "+num);
		}
		public String[] variableNames() { return __fsmVariableNames_body; }
		public String[] variableTypes() { return __fsmTypes_body; }
		public String[] variableLocalNames() { return __fsmLocalNames_body; }
	}
}
