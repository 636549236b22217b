/*
 * Handles a position-change message by storing the reported agent's name and coordinates in the
 * shared agent-position belief data, then listing every stored position on the debug console. The
 * plain constructor builds a prototype whose init_sentinel binds the event template and the belief
 * data. createPlan clones that prototype for each matching event, carrying those bindings over and
 * looking up the debug interface. body() returns a __bodyFSM whose run method steps through states
 * 10 to 21: it copies the event fields, adds the entry, queries the belief with three fresh
 * logical variables, appends one line per cursor match, and shows the finished text.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.core.Generator;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.util.ToObject;

import rmit.ai.clima.interfaces.DebugInterface;
import rmit.ai.clima.jackagt.data.AgentPosition;
import rmit.ai.clima.jackagt.events.MEInformCurrentPositionChange;

public class Coord_UpdatePlayerPositions extends Plan {
	public MEInformCurrentPositionChange meinformcurrentpositionchange_h;
	/**
	 * Bound once by name in init_sentinel and copied by reference into every per-event plan, so
	 * each update adds to the same store that the listing query reads.
	 */
	public AgentPosition bel_agentPositions_dat;
	public DebugInterface consoleIface;
	private static aos.jack.jak.plan.ExMap[] __exMap_body;

	/**
	 * Only stateInfo reads this table: index 0 is the file, index 1 the method, and the rest are
	 * indexed by state minus __firstParseState.
	 */
	private static String[] __tt__body = { "rmit/ai/clima/jackagt/plans/Coord_UpdatePlayerPositions.plan", "body", "25",
			"26", "27", "29", "31", "32", "33", "34", "34", "35", "37", "24" };

	public Coord_UpdatePlayerPositions() {
	}

	/**
	 * Shares agent, namespace and bound fields with the prototype. __logic comes from the task, so
	 * the logical variables created in body belong to that task.
	 */
	private Coord_UpdatePlayerPositions(aos.jack.jak.task.Task __t, Coord_UpdatePlayerPositions __prev) {
		__agent = __prev.__agent;
		__ns = __prev.__ns;
		__planTask = __t;
		__logic = __t.logic;
		meinformcurrentpositionchange_h = __prev.meinformcurrentpositionchange_h;
		bel_agentPositions_dat = __prev.bel_agentPositions_dat;
		consoleIface = (DebugInterface) __ns.getIF(DebugInterface.class);
	}

	/**
	 * Returns false after a warning if either lookup fails. The event is checked first, so a
	 * missing event skips the belief lookup entirely.
	 */
	public boolean init_sentinel(aos.jack.jak.agent.NameSpace __ns) {
		this.meinformcurrentpositionchange_h = (MEInformCurrentPositionChange) __ns
				.findEvent("rmit.ai.clima.jackagt.events.MEInformCurrentPositionChange");
		if (meinformcurrentpositionchange_h == null) {
			warning((new StringBuilder()).append("Failed to find MEInformCurrentPositionChange ")
					.append("meinformcurrentpositionchange_h").toString());
			return false;
		}
		this.bel_agentPositions_dat = (AgentPosition) lookupNamedObject("bel_agentPositions_dat",
				"rmit.ai.clima.jackagt.data.AgentPosition", 16);
		if (bel_agentPositions_dat == null) {
			warning((new StringBuilder()).append("Failed to find AgentPosition ").append("bel_agentPositions_dat")
					.toString());
			return false;
		} else {
			return true;
		}
	}

	public aos.jack.jak.plan.Plan freeze() {
		return this;
	}

	public aos.jack.jak.plan.Plan unfreeze() {
		return this;
	}

	public Object genObject(int index) {
		aos.jack.jak.core.Jak.error("illegal Object Construction");
		return null;
	}

	public Cursor genCursor(int index) throws Exception {
		aos.jack.jak.core.Jak.error("illegal Cursor Construction");
		return null;
	}

	public aos.jack.jak.fsm.FSM genFSM(int index) throws Exception {
		aos.jack.jak.core.Jak.error("illegal FSM Construction");
		return null;
	}

	public boolean testCondition(int index) throws Exception {
		aos.jack.jak.core.Jak.error("illegal test Construction");
		return false;
	}

	public aos.jack.jak.plan.PlanFSM body() {
		return new __bodyFSM();
	}

	/**
	 * Replaces the template event with the actual incoming instance, so body reads the real
	 * agentName, posX and posY.
	 */
	private Coord_UpdatePlayerPositions(MEInformCurrentPositionChange __evt,
			aos.jack.jak.task.Task __t, Coord_UpdatePlayerPositions __prev) {
		this(__t, __prev);
		meinformcurrentpositionchange_h = __evt;
	}

	protected aos.jack.jak.logic.Signature eventSignature(int index) {
		return meinformcurrentpositionchange_h.getSignature(index);
	}

	public String handledEvent() {
		return "rmit.ai.clima.jackagt.events.MEInformCurrentPositionChange";
	}

	/**
	 * Relevance depends only on the namespace being enabled; the event's contents are not
	 * examined.
	 */
	public boolean __relevant(aos.jack.jak.event.Event __e) {
		return __ns.isEnabled();
	}

	/**
	 * Any other event type yields null, so no plan instance is created for it.
	 */
	public aos.jack.jak.plan.Plan createPlan(aos.jack.jak.event.Event __evt,
			aos.jack.jak.task.Task __t) {
		if (__evt instanceof MEInformCurrentPositionChange)
			return new Coord_UpdatePlayerPositions(
					(MEInformCurrentPositionChange) __evt, __t, this);
		else
			return null;
	}

	public String[] variableNames() {
		return __planVariableNames;
	}

	public String[] variableTypes() {
		return __planVariableTypes;
	}

	/**
	 * Indices follow the order of __planVariableNames; any other index throws.
	 */
	public Object getVariable(int index) {
		switch (index) {
		case 0:
			return ToObject.box(meinformcurrentpositionchange_h);
		case 1:
			return ToObject.box(bel_agentPositions_dat);
		case 2:
			return ToObject.box(consoleIface);
		}
		throw new IndexOutOfBoundsException("Plan " + this
				+ " does not have variable number " + index);
	}

	public String[] reasoningMethods() {
		return mergeReasoningMethods(__reasoningMethods,
				super.reasoningMethods());
	}

	/**
	 * The context is the true cursor, so every relevant event makes the plan applicable.
	 */
	public Cursor context() {
		try {
			return Cursor.trueCursor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Cursor.falseCursor;
	}

	private static final String __planVariableNames[] = {
			"meinformcurrentpositionchange_h", "bel_agentPositions_dat",
			"consoleIface" };
	private static final String __planVariableTypes[] = {
			"rmit.ai.clima.jackagt.events.MEInformCurrentPositionChange",
			"rmit.ai.clima.jackagt.data.AgentPosition",
			"rmit.ai.clima.interfaces.DebugInterface" };
	private static final String __reasoningMethods[] = { "body" };
	private static final String __fsmVariableNames_body[] = { "agentName",
			"posX", "posY", "message", "$agentName", "$posX", "$posY", "c" };
	private static final String __fsmTypes_body[] = { "String", "int", "int",
			"StringBuilder", "logical String", "logical int", "logical int",
			"Cursor" };
	private static final String __fsmLocalNames_body[] = { "__local__7_0",
			"__local__7_1", "__local__7_2", "__local__7_3", "__local__7_4",
			"__local__7_5", "__local__7_6", "__local__7_7" };

	class __bodyFSM extends PlanFSM implements Generator {

		/**
		 * Each pass first rethrows any throwable queued by state 21 or by handleException. It then
		 * spends one task step, asking the agent to change focus when the budget reaches zero, and
		 * loops until the agent is changing focus.
		 */
		public int run(int __status) throws Throwable {
			do {
				try {
					if (__tothrow != null)
						throw __tothrow;
					if ((aos.jack.jak.core.Jak.debugging & 0x80) != 0)
						aos.util.logging.LogMsg
								.log(this, 128, (new StringBuilder()).append(
										__task).append("-Coord_UpdatePlayerPositions.body:")
										.append(Integer.toString(__state))
										.toString());
					if (__task.nsteps > 0) {
						__task.nsteps--;
						if (__task.nsteps == 0) {
							agent.changeFocus();
						}
					}
					// States below 10 go to the base stdrun. A result of 5 keeps looping only
					// while focus is not changing; any other result is returned to the caller.
					if (__state < 10) {
						__status = super.stdrun(
								Coord_UpdatePlayerPositions.this, __status);
						if (__status == 5 && !agent.changing_focus)
							continue;
						return __status;
					}
					switch (__curstate = __state) {
					// Resets the break level and copies the event fields into locals before the
					// belief is modified.
					case 10:
						__breakLevel = 0;
						agentName = meinformcurrentpositionchange_h.agentName;
						__state = 11;
						continue;

					case 11:
						posX = meinformcurrentpositionchange_h.posX;
						__state = 12;
						continue;

					case 12:
						posY = meinformcurrentpositionchange_h.posY;
						__state = 13;
						continue;

					// Adds the reported entry before the query in states 15 to 19, so the listing
					// includes the position just received.
					case 13:
						__state = 14;
						bel_agentPositions_dat.add(agentName, posX, posY);
						continue;

					case 14:
						message = new StringBuilder("Current Agent positions:\n");
						__state = 15;
						continue;

					case 15:
						agentNameVar = (StringVariable) __logic
								.new_variable(java.lang.String.class);
						__state = 16;
						continue;

					// Both coordinates get their own unbound integer variables; the cursor binds
					// all three variables together on each match.
					case 16:
						posXVar = (IntegerVariable) __logic
								.new_variable(Integer.TYPE);
						posYVar = (IntegerVariable) __logic
								.new_variable(Integer.TYPE);
						__state = 17;
						continue;

					// Index 0 is the only query genCursor accepts.
					case 17:
						c = genCursor(0);
						__state = 18;
						continue;

					// Each successful next() rebinds the three logical variables and moves to
					// state 19. When no entries remain, control goes to state 20.
					case 18:
						if (c.next()) {
							__state = 19;
							continue;
						}
						__state = 20;
						continue;

					// Appends one line and returns to state 18. For example, with entries a1 at
					// (3,4) and a2 at (5,6) the message gets two lines, "a1 is at (3,4)" and "a2
					// is at (5,6)", before state 20 prints it.
					case 19:
						__breakLevel = 4;
						__state = 18;
						message
								.append((new StringBuilder())
										.append(agentNameVar).append(
												" is at (").append(posXVar)
										.append(",").append(posYVar)
										.append(")\n").toString());
						continue;

					case 20:
						__state = 21;
						consoleIface.showConsoleDebug(message.toString());
						continue;

					// With nothing pending, the FSM moves to state 1 for stdrun to finish.
					// Otherwise the pending throwable is queued and rethrown at the top of the
					// next pass.
					case 21:
						if (__pending == null)
							__state = 1;
						__tothrow = __pending;
						continue;

					default:
						aos.jack.jak.core.Jak
								.error("Coord_UpdatePlayerPositions.body: Illegal state");
						break;
					}
					return 5;
				} catch (Throwable __ex) {
					handleException(__ex, __exMap_body);
				}
			} while (!agent.changing_focus);
			return 5;
		}

		public String methodName() {
			return "body";
		}

		/**
		 * Negative states are made positive and then offset by __firstParseState. For example,
		 * __curstate 12 gives s = 4, which reads __tt__body[4]; any s below 2 prints "??".
		 */
		public String stateInfo() {
			int s = __curstate;
			String f = __tt__body[0];
			String m = __tt__body[1];
			if (s < 0)
				s = -s;
			s -= __firstParseState;
			String x = s < 2 ? "??" : __tt__body[s];
			return (f + ":" + x + " " + m + " [" + this.__curstate + "]");
		}

		public Object genObject(int index) {
			aos.jack.jak.core.Jak.error("illegal Object Construction");
			return null;
		}

		/**
		 * Index 0 is the only query: a cursor over all entries, with results bound to the three
		 * logical variables.
		 */
		public Cursor genCursor(int index) throws Exception {
			switch (index) {
			case 0:
				return bel_agentPositions_dat.get(agentNameVar, posXVar,
						posYVar);
			}
			aos.jack.jak.core.Jak.error("illegal Cursor Construction");
			return null;
		}

		public FSM genFSM(int index) throws Exception {
			aos.jack.jak.core.Jak.error("illegal FSM Construction");
			return null;
		}

		public boolean testCondition(int index) throws Exception {
			aos.jack.jak.core.Jak.error("illegal test Construction");
			return false;
		}

		public Plan getPlan() {
			return Coord_UpdatePlayerPositions.this;
		}

		protected FSM fail() {
			return getPlan().fail();
		}

		protected FSM pass() {
			return getPlan().pass();
		}

		public void enter() {
			__trace = agent
					.trace("rmit.ai.clima.jackagt.plans.Coord_UpdatePlayerPositions.body");
		}

		public Object getVariable(int index) {
			switch (index) {
			case 0:
				return ToObject.box(agentName);
			case 1:
				return ToObject.box(posX);
			case 2:
				return ToObject.box(posY);
			case 3:
				return ToObject.box(message);
			case 4:
				return ToObject.box(agentNameVar);
			case 5:
				return ToObject.box(posXVar);
			case 6:
				return ToObject.box(posYVar);
			case 7:
				return ToObject.box(c);
			}
			throw new IndexOutOfBoundsException("Reasoning Method " + methodName()
					+ " does not have variable number " + index);
		}

		public String[] variableNames() {
			return __fsmVariableNames_body;
		}

		public String[] variableTypes() {
			return __fsmTypes_body;
		}

		public String[] variableLocalNames() {
			return __fsmLocalNames_body;
		}

		/**
		 * Subtracted in stateInfo, so the first body state, 10, maps to table index 2.
		 */
		static final int __firstParseState = 8;
		int __breakLevel;
		/**
		 * Plain copies of the event fields, used by the add in state 13.
		 */
		String agentName;
		int posX;
		int posY;
		StringBuilder message;
		/**
		 * Logical variables created in states 15 and 16 and bound by the cursor from genCursor(0).
		 * They are read in state 19 while c is positioned on a match.
		 */
		StringVariable agentNameVar;
		IntegerVariable posXVar;
		IntegerVariable posYVar;
		Cursor c;

		__bodyFSM() {
			__breakLevel = 0;
		}
	}

}
