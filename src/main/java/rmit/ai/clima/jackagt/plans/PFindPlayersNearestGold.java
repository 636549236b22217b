/*
 * Answers a find-closest-gold event by appending to its playerGold list: for each name in
 * relevantPlayers the body looks up that player's position in the position data, scans
 * relevantTargets for the one with the least distance, and adds a PlayerGold pairing the name with
 * that target's position. The event is both input and output, and playerGold is only appended to,
 * so entries already in it remain. init_sentinel binds the event type and the named position data;
 * createPlan then makes one instance per event from those bindings. Both reasoning methods run as
 * numbered-state machines, stepped until a stop state, a pending exception or a focus change.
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
import rmit.ai.clima.jackagt.PlayerGold;
import rmit.ai.clima.jackagt.Target;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.events.EFindClosestGold;

/**
 * Pairs each relevant player with its nearest relevant target (Manhattan distance from the
 * player's position in bel_playerPositions_dat) and adds the pair to the event's playerGold.
 * A player without a known position, or with no target, gets no pair.
 */
public class PFindPlayersNearestGold extends Plan {
	/**
	 * Replaced by the handled event in each instance createPlan makes; the body reads its
	 * relevantPlayers and relevantTargets and adds to its playerGold.
	 */
	public EFindClosestGold efindclosestgold_h;
	/**
	 * Looked up by name in init_sentinel; the body queries it only through getByName in genCursor
	 * case 0.
	 */
	public BPlayerPosition bel_playerPositions_dat;

	private static ExMap[] __exMap_fail;
	/**
	 * For stateInfo of the fail machine: state 10 shows entry 2, "print", and state 11 shows entry
	 * 3, "end".
	 */
	private static String[] __tt__fail = new String[] { 
		"rmit/ai/clima/jackagt/plans/PFindPlayersNearestGold.plan", 
		"fail", 
		"print", 
		"end", 
	};
	private static ExMap[] __exMap_body;
	/**
	 * For stateInfo of the body: state s shows entry s - 8, so state 14 shows "position", state 22
	 * "pair" and state 24 "end".
	 */
	private static String[] __tt__body = new String[] { 
		"rmit/ai/clima/jackagt/plans/PFindPlayersNearestGold.plan", 
		"body", 
		"players", 
		"players", 
		"name", 
		"position", 
		"position", 
		"nearest", 
		"targets", 
		"targets", 
		"targets", 
		"nearest", 
		"targets", 
		"pair", 
		"pair", 
		"players", 
		"end", 
	};

	private static final String[] __planVariableNames = new String[] {
		"efindclosestgold_h", 
		"bel_playerPositions_dat", };
	private static final String[] __planVariableTypes = new String[] {
		"rmit.ai.clima.jackagt.events.EFindClosestGold", 
		"rmit.ai.clima.jackagt.data.BPlayerPosition", };

	private static final String[] __reasoningMethods = new String[] {
		"body", "fail", };

	/**
	 * No field of the event is checked, so every EFindClosestGold passes this test.
	 */
	static boolean relevant(EFindClosestGold efindclosestgold_h) {
	  return true;
	}

	public PFindPlayersNearestGold () {
	}

	/**
	 * Copies agent, name space and both bindings from n, but the logic comes from task t, so the
	 * logical variables the body makes belong to t's logic.
	 */
	private PFindPlayersNearestGold (Task t, PFindPlayersNearestGold n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		efindclosestgold_h = n.efindclosestgold_h;
		bel_playerPositions_dat = n.bel_playerPositions_dat;
	}

	/**
	 * Returns true only when both lookups succeed; on the first failure it warns and returns false
	 * without trying the rest.
	 */
	public boolean init_sentinel (NameSpace ns) {
		efindclosestgold_h = (EFindClosestGold) ns.findEvent("rmit.ai.clima.jackagt.events.EFindClosestGold");
		if (efindclosestgold_h == null) {
			warning("Failed to find EFindClosestGold efindclosestgold_h");
			return false;
		}
		bel_playerPositions_dat = (BPlayerPosition) lookupNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", 0);
		if (bel_playerPositions_dat == null) {
			warning("Failed to find BPlayerPosition bel_playerPositions_dat");
			return false;
		}
		return true;
	}

	public Plan freeze() { return this; }
	public Plan unfreeze() { return this; }

	/**
	 * No cases here; each call reports an error and returns null or false.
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
	 * Used by createPlan: copies n's bindings, then puts in the event actually being handled.
	 */
	private PFindPlayersNearestGold(EFindClosestGold efindclosestgold_h, Task t, PFindPlayersNearestGold n) {
		this(t, n);
		this.efindclosestgold_h = efindclosestgold_h;
	}

	protected Signature eventSignature(int num) { return efindclosestgold_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.jackagt.events.EFindClosestGold"; }

	public boolean __relevant(Event __e) {
		return __ns.isEnabled() && relevant((EFindClosestGold) __e);
	}

	/**
	 * Returns null for any event that is not an EFindClosestGold; otherwise a fresh instance tied
	 * to task t.
	 */
	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof EFindClosestGold))
			return null;
		EFindClosestGold e = (EFindClosestGold) __e;
		return new PFindPlayersNearestGold(e, t, this);
	}

	public String[] variableNames() { return __planVariableNames; }
	public String[] variableTypes() { return __planVariableTypes; }
	/**
	 * Index 0 is the event and 1 the position data, matching __planVariableNames; any other index
	 * throws.
	 */
	public Object getVariable(int num) {
		switch (num) {
		case 0: return ToObject.box(efindclosestgold_h);
		case 1: return ToObject.box(bel_playerPositions_dat);
		}
		throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+num);
	}
	public String[] reasoningMethods() {
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	} 

	/**
	 * The context is the always-true cursor, so nothing beyond relevance limits when this plan
	 * applies.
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
	 * Machine for the fail method: state 10 prints one line to standard output and state 11 ends.
	 */
	class __failFSM extends PlanFSM implements Generator {
		private int __breakLevel = 0;

		/**
		 * Same loop as the body's run: rethrow any queued __tothrow, log when that debug flag is
		 * set, count down the step budget and ask for a focus change at zero, hand states below 10
		 * to stdrun, then switch on the rest.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PFindPlayersNearestGold.fail:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PFindPlayersNearestGold.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PFindPlayersNearestGold.fail: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						__state = 11;
						System.out.println("OMGZORS ===========DickZilla : FindPlayersNearestGold");
						continue;
	/* sleep */
					case 11:
						// With nothing pending the machine stops in state 1; otherwise the pending
						// exception goes into __tothrow and is rethrown at the top of the next
						// pass.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					handleException(__e, PFindPlayersNearestGold.__exMap_fail);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "fail"; }
		/**
		 * Absolute state minus 8 indexes __tt__fail; an index below 2 shows "??".
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PFindPlayersNearestGold.__tt__fail[0];
			String __mname = PFindPlayersNearestGold.__tt__fail[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PFindPlayersNearestGold.__tt__fail[__mycs];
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

		public Plan getPlan() { return PFindPlayersNearestGold.this;}
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PFindPlayersNearestGold.fail"); }
	}

	private static final String[] __fsmVariableNames_body = new String[] {
		"p", "name", "$posX", "$posY", "pos", "nearest", "t", "target", };
	private static final String[] __fsmTypes_body = new String[] {
		"int", "String", "logical int", "logical int", "GridPoint", "Target", "int", "Target", };
	private static final String[] __fsmLocalNames_body = new String[] {
		"__local__27_0", "__local__27_1", "__local__27_2", "__local__27_3", "__local__27_4", "__local__27_5", "__local__27_6", "__local__27_7", };

	/**
	 * Machine for the body: states 10 and 11 loop over players, 12 to 14 fetch the name and
	 * position, 15 to 20 scan targets, 21 and 22 record a pair, 23 moves to the next player and 24
	 * ends.
	 */
	class __bodyFSM extends PlanFSM implements Generator {

		// field names are listed in __fsmLocalNames_body
		int __local__27_0;		/* p */
		String __local__27_1;		/* name */
		/**
		 * Made anew for each player in state 13, before the lookup in state 14 that binds them to
		 * that player's coordinates.
		 */
		IntegerVariable __local__27_2;	/* $posX */
		IntegerVariable __local__27_3;	/* $posY */
		GridPoint __local__27_4;	/* pos */
		/**
		 * Best target so far for the current player; reset to null in state 15 so one player's
		 * choice never carries over to the next.
		 */
		Target __local__27_5;		/* nearest */
		int __local__27_6;		/* t */
		Target __local__27_7;		/* target */

		private int __breakLevel = 0;

		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PFindPlayersNearestGold.body:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PFindPlayersNearestGold.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PFindPlayersNearestGold.body: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						__local__27_0 = 0;
						__state = 11;
						continue;
					case 11:
						// Player loop; the list size is read again on every test, and an empty
						// list goes straight to state 24, adding nothing.
						if (__local__27_0 < PFindPlayersNearestGold.this.efindclosestgold_h.relevantPlayers.size()) {
							__state = 12;
							continue;
						}
						__state = 24;
						continue;
					case 12:
						__breakLevel = 2;
						// relevantPlayers holds full names, as PlayerGold.name must.
						__local__27_1 = (String) PFindPlayersNearestGold.this.efindclosestgold_h.relevantPlayers.get(__local__27_0);
						__state = 13;
						continue;
					case 13:
						__local__27_2 = (IntegerVariable) PFindPlayersNearestGold.this.__logic.new_variable(int.class);
						__local__27_3 = (IntegerVariable) PFindPlayersNearestGold.this.__logic.new_variable(int.class);
						__state = 14;
						continue;
					case 14:	/* a player with no known position gets no pair */
						{
						Cursor c0 = null;
						try {
							c0 = genCursor(0);
							// Only the first matching position is used; with no match the player
							// is skipped via state 23. The finally block finishes the cursor even
							// if next() throws.
							__state = c0.next() ? 15 : 23;
						}
						finally {
							if (c0 != null) c0.finished();
						}
						}
						continue;
					case 15:
						// Read only after next() returned true, when the lookup has bound both
						// coordinates.
						__local__27_4 = new GridPoint(__local__27_2.as_int(), __local__27_3.as_int());
						__local__27_5 = null;
						__state = 16;
						continue;
					case 16:
						__local__27_6 = 0;
						__state = 17;
						continue;
					case 17:
						// Target loop; with no targets nearest stays null and state 21 skips the
						// pair for this player.
						if (__local__27_6 < PFindPlayersNearestGold.this.efindclosestgold_h.relevantTargets.size()) {
							__state = 18;
							continue;
						}
						__state = 21;
						continue;
					case 18:
						__breakLevel = 4;
						__local__27_7 = (Target) PFindPlayersNearestGold.this.efindclosestgold_h.relevantTargets.get(__local__27_6);
						__state = 19;
						continue;
					case 19:	/* strictly nearer only, so on a tie the earlier target (gold before explore) stays */
						__state = 20;
						// Example: distances 4, 2 and 2 to three targets in order: the first is
						// taken because nearest is null, the second replaces it since 2 < 4, and
						// the third ties at 2 and is not taken.
						if (__local__27_5 == null || __local__27_4.getManhattanDist(__local__27_7.pos) < __local__27_4.getManhattanDist(__local__27_5.pos))
							__local__27_5 = __local__27_7;
						continue;
					case 20:
						__state = 17;
						__local__27_6++;
						continue;
					case 21:
						if (__local__27_5 != null) {
							__state = 22;
							continue;
						}
						__state = 23;
						continue;
					case 22:
						__state = 23;
						// The pair holds the player's name and the target's position, not the
						// Target itself.
						PFindPlayersNearestGold.this.efindclosestgold_h.playerGold.add(new PlayerGold(__local__27_1, __local__27_5.pos));
						continue;
					case 23:
						__state = 11;
						__local__27_0++;
						continue;
	/* sleep */
					case 24:
						// With nothing pending the machine stops in state 1; otherwise the pending
						// exception is queued in __tothrow for the next pass to rethrow.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					// After handleException the loop resumes unless the agent is changing focus.
					handleException(__e, PFindPlayersNearestGold.__exMap_body);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "body"; }
		/**
		 * Same format as the fail version, indexing __tt__body; state 19, for example, gives index
		 * 11, "nearest".
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PFindPlayersNearestGold.__tt__body[0];
			String __mname = PFindPlayersNearestGold.__tt__body[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PFindPlayersNearestGold.__tt__body[__mycs];
			return __agtname+":"+__colval+" "+__mname+" ["+__curstate+"]";
		}

		public Object genObject(int se_num) {
			 Jak.error("illegal Object Construction"); return null; }
		public Cursor genCursor(int se_num) throws Exception {
			// Case 0 is the only cursor this machine builds; any other number reports an error and
			// returns null.
			switch (se_num) {
			// the position of the player in name, binding $posX and $posY
			case 0: return PFindPlayersNearestGold.this.bel_playerPositions_dat.getByName(__local__27_1, __local__27_2, __local__27_3);
			}
			Jak.error("illegal Cursor Construction"); return null; }
		public FSM genFSM(int se_num) throws Exception {
			 Jak.error("illegal FSM Construction"); return null; }
		public boolean testCondition(int se_num) throws Exception {
			 Jak.error("illegal test Construction"); return false; }

		public Plan getPlan() { return PFindPlayersNearestGold.this;}
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PFindPlayersNearestGold.body"); }
		/**
		 * Indices follow __fsmVariableNames_body: 0 p, 1 name, 2 and 3 the logical ints, 4 pos, 5
		 * nearest, 6 t, 7 target; others throw.
		 */
		public Object getVariable(int num) {
			switch (num) {
			case 0: return ToObject.box(__local__27_0);
			case 1: return ToObject.box(__local__27_1);
			case 2: return ToObject.box(__local__27_2);
			case 3: return ToObject.box(__local__27_3);
			case 4: return ToObject.box(__local__27_4);
			case 5: return ToObject.box(__local__27_5);
			case 6: return ToObject.box(__local__27_6);
			case 7: return ToObject.box(__local__27_7);
			}
			throw new IndexOutOfBoundsException("Reasoning Method "+methodName()+" does not have variable number "+num);
		}
		public String[] variableNames() { return __fsmVariableNames_body; }
		public String[] variableTypes() { return __fsmTypes_body; }
		public String[] variableLocalNames() { return __fsmLocalNames_body; }
	}
}
