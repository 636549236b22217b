/*
 * Handles the simulation-start event by resetting the unexplored-cell data: the body removes every
 * stored cell, then adds each (x, y) with x below the grid's x size and y below its y size.
 * init_sentinel must succeed first, binding the event type and the BUnexplored data found by name.
 * createPlan then makes one instance per event, copying those bindings from the instance it is
 * called on. Each reasoning method is a state machine whose run loop steps through numbered states
 * until a stop state, a pending exception or a change of the agent's focus; fail only prints a
 * line and ends.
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
import rmit.ai.clima.jackagt.data.BUnexplored;
import rmit.ai.clima.jackagt.events.MESimStart;

/**
 * Seeds the unexplored cells at the start of a simulation: every cell of the grid becomes
 * unexplored. The old facts are removed first, so a second MESimStart (every player sends one)
 * leaves the same set.
 */
public class PCoord_HandleSimStart extends Plan {
	/**
	 * Holds the handled event in each instance createPlan makes; in the instance set up by
	 * init_sentinel it holds the event type found in the name space.
	 */
	public MESimStart mesimstart_h;
	/**
	 * Looked up by name in init_sentinel and handed on, as the same reference, to every instance
	 * createPlan builds from that one.
	 */
	public BUnexplored bel_unexplored_dat;

	private static ExMap[] __exMap_fail;
	/**
	 * Text for stateInfo of the fail machine: entries 0 and 1 are the path and method name, and
	 * state s shows entry s - 8, so state 10 shows "print" and state 11 shows "end".
	 */
	private static String[] __tt__fail = new String[] { 
		"rmit/ai/clima/jackagt/plans/PCoord_HandleSimStart.plan", 
		"fail", 
		"print", 
		"end", 
	};
	private static ExMap[] __exMap_body;
	/**
	 * Same layout for the body: state 12 maps to index 4, "clear", state 17 to index 9, "add", and
	 * state 20 to index 12, "end".
	 */
	private static String[] __tt__body = new String[] { 
		"rmit/ai/clima/jackagt/plans/PCoord_HandleSimStart.plan", 
		"body", 
		"grid", 
		"clear", 
		"clear", 
		"x", 
		"x", 
		"y", 
		"y", 
		"add", 
		"y", 
		"x", 
		"end", 
	};

	/**
	 * Parallel to __planVariableTypes and to the cases of getVariable: position i names the
	 * variable that getVariable(i) returns.
	 */
	private static final String[] __planVariableNames = new String[] {
		"mesimstart_h", 
		"bel_unexplored_dat", };
	private static final String[] __planVariableTypes = new String[] {
		"rmit.ai.clima.jackagt.events.MESimStart", 
		"rmit.ai.clima.jackagt.data.BUnexplored", };

	private static final String[] __reasoningMethods = new String[] {
		"body", "fail", };

	/**
	 * No field of the event is checked, so every MESimStart passes this test.
	 */
	static boolean relevant(MESimStart mesimstart_h) {
	  return true;
	}

	public PCoord_HandleSimStart () {
	}

	/**
	 * Copies agent, name space and both bindings from n but takes the logic from task t, so
	 * logical variables the body creates come from t's logic.
	 */
	private PCoord_HandleSimStart (Task t, PCoord_HandleSimStart n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		mesimstart_h = n.mesimstart_h;
		bel_unexplored_dat = n.bel_unexplored_dat;
	}

	/**
	 * Returns true only when both lookups succeed; on the first failure it warns and returns false
	 * without trying the rest.
	 */
	public boolean init_sentinel (NameSpace ns) {
		mesimstart_h = (MESimStart) ns.findEvent("rmit.ai.clima.jackagt.events.MESimStart");
		if (mesimstart_h == null) {
			warning("Failed to find MESimStart mesimstart_h");
			return false;
		}
		bel_unexplored_dat = (BUnexplored) lookupNamedObject("bel_unexplored_dat", "rmit.ai.clima.jackagt.data.BUnexplored", 16);
		if (bel_unexplored_dat == null) {
			warning("Failed to find BUnexplored bel_unexplored_dat");
			return false;
		}
		return true;
	}

	public Plan freeze() { return this; }
	public Plan unfreeze() { return this; }

	/**
	 * These hooks have no cases in this plan; any call reports an error and returns null or false.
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
	 * Used by createPlan: copies n's bindings, then replaces the event with the one being handled.
	 */
	private PCoord_HandleSimStart(MESimStart mesimstart_h, Task t, PCoord_HandleSimStart n) {
		this(t, n);
		this.mesimstart_h = mesimstart_h;
	}

	protected Signature eventSignature(int num) { return mesimstart_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.jackagt.events.MESimStart"; }

	/**
	 * The && skips the cast and the relevance test when the name space is disabled.
	 */
	public boolean __relevant(Event __e) {
		return __ns.isEnabled() && relevant((MESimStart) __e);
	}

	/**
	 * Returns null for any event that is not an MESimStart, so other events never produce an
	 * instance of this plan.
	 */
	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof MESimStart))
			return null;
		MESimStart e = (MESimStart) __e;
		return new PCoord_HandleSimStart(e, t, this);
	}

	public String[] variableNames() { return __planVariableNames; }
	public String[] variableTypes() { return __planVariableTypes; }
	/**
	 * Index 0 is the event and 1 the unexplored data, as in __planVariableNames; any other index
	 * throws IndexOutOfBoundsException.
	 */
	public Object getVariable(int num) {
		switch (num) {
		case 0: return ToObject.box(mesimstart_h);
		case 1: return ToObject.box(bel_unexplored_dat);
		}
		throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+num);
	}
	public String[] reasoningMethods() {
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	} 

	/**
	 * The context is the always-true cursor, so it adds no condition beyond relevance.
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
		 * Each pass rethrows any queued __tothrow, logs the state when that debug flag is set, and
		 * counts down the task's step budget, asking the agent to change focus when it hits zero.
		 * States below 10 go to stdrun; the loop keeps going only while the agent is not changing
		 * focus.
		 */
		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PCoord_HandleSimStart.fail:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PCoord_HandleSimStart.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PCoord_HandleSimStart.fail: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						__state = 11;
						System.out.println("OMGZORS ===========DickZilla : HandleSimStart");
						continue;
	/* sleep */
					case 11:
						// With nothing pending the machine moves to state 1 and stops; otherwise
						// the pending exception is copied to __tothrow so the next pass rethrows
						// it at the top.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					handleException(__e, PCoord_HandleSimStart.__exMap_fail);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "fail"; }
		/**
		 * Builds "path:text method [state]" from the absolute state minus 8 as an index into
		 * __tt__fail; an index below 2 shows "??".
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PCoord_HandleSimStart.__tt__fail[0];
			String __mname = PCoord_HandleSimStart.__tt__fail[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PCoord_HandleSimStart.__tt__fail[__mycs];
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

		public Plan getPlan() { return PCoord_HandleSimStart.this;}
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_HandleSimStart.fail"); }
	}

	private static final String[] __fsmVariableNames_body = new String[] {
		"gridSize", "$posX", "$posY", "x", "y", };
	private static final String[] __fsmTypes_body = new String[] {
		"GridPoint", "logical int", "logical int", "int", "int", };
	private static final String[] __fsmLocalNames_body = new String[] {
		"__local__26_0", "__local__26_1", "__local__26_2", "__local__26_3", "__local__26_4", };

	/**
	 * Machine for the body: states 10 to 12 read the grid size and clear the set, 13 to 19 are two
	 * nested loops over x and y, and 20 ends.
	 */
	class __bodyFSM extends PlanFSM implements Generator {

		// field names are listed in __fsmLocalNames_body
		GridPoint __local__26_0;	/* gridSize */
		/**
		 * Made fresh in state 11 and passed, still unbound, to the lookup in state 12.
		 */
		IntegerVariable __local__26_1;	/* $posX */
		IntegerVariable __local__26_2;	/* $posY */
		int __local__26_3;		/* x */
		int __local__26_4;		/* y */

		private int __breakLevel = 0;

		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-PCoord_HandleSimStart.body:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(PCoord_HandleSimStart.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;
	/* enables this FSM to be resumed */

					switch (__state) {
					default:
						Jak.error("PCoord_HandleSimStart.body: Illegal state");
	/* cannot get here anyway */
						return 5;

					case 10:
						__breakLevel = 0;
						// x is the width and y the height of the grid.
						__local__26_0 = PCoord_HandleSimStart.this.mesimstart_h.gridSize;
						__state = 11;
						continue;
					case 11:
						__local__26_1 = (IntegerVariable) PCoord_HandleSimStart.this.__logic.new_variable(int.class);
						__local__26_2 = (IntegerVariable) PCoord_HandleSimStart.this.__logic.new_variable(int.class);
						__state = 12;
						continue;
					case 12:	/* unbound variables match every cell, so this empties the set */
						__state = 13;
						PCoord_HandleSimStart.this.bel_unexplored_dat.get(__local__26_1, __local__26_2).removeAll();
						continue;
					case 13:
						__local__26_3 = 0;
						__state = 14;
						continue;
					case 14:
						// Outer loop over x from 0 up to gridSize.x - 1; a size of zero or less
						// goes straight to state 20, leaving the set empty after the clear.
						if (__local__26_3 < __local__26_0.x) {
							__state = 15;
							continue;
						}
						__state = 20;
						continue;
					case 15:
						__breakLevel = 2;
						__local__26_4 = 0;
						__state = 16;
						continue;
					case 16:
						// Inner loop over y; once y reaches gridSize.y, state 19 increments x and
						// returns to the outer test in state 14.
						if (__local__26_4 < __local__26_0.y) {
							__state = 17;
							continue;
						}
						__state = 19;
						continue;
					case 17:
						__breakLevel = 4;
						__state = 18;
						// Example: a grid size of (3, 2) adds (0,0), (0,1), (1,0), (1,1), (2,0),
						// (2,1), six cells with x in the outer loop.
						PCoord_HandleSimStart.this.bel_unexplored_dat.add(__local__26_3, __local__26_4);
						continue;
					case 18:
						__state = 16;
						__local__26_4++;
						continue;
					case 19:
						__state = 14;
						__local__26_3++;
						continue;
	/* sleep */
					case 20:
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					handleException(__e, PCoord_HandleSimStart.__exMap_body);
					if (agent.changing_focus)
						return 5;
					continue;
				}
			} while (!agent.changing_focus);
			return 5;	/* Return to focus to enable change */
		}

		public String methodName() { return "body"; }
		/**
		 * Same layout as the fail version but indexing __tt__body; state 14, for example, gives
		 * index 6, "x".
		 */
		public String stateInfo() {
			int __mycs = __curstate;
			String __agtname = PCoord_HandleSimStart.__tt__body[0];
			String __mname = PCoord_HandleSimStart.__tt__body[1];
			if (__mycs<0)
				__mycs = -__mycs;
			__mycs = __mycs - 8;
			String __colval = (__mycs < 2) ? "??" : PCoord_HandleSimStart.__tt__body[__mycs];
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

		public Plan getPlan() { return PCoord_HandleSimStart.this;}
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_HandleSimStart.body"); }
		/**
		 * Indices follow __fsmVariableNames_body: 0 gridSize, 1 and 2 the logical ints, 3 x, 4 y;
		 * others throw.
		 */
		public Object getVariable(int num) {
			switch (num) {
			case 0: return ToObject.box(__local__26_0);
			case 1: return ToObject.box(__local__26_1);
			case 2: return ToObject.box(__local__26_2);
			case 3: return ToObject.box(__local__26_3);
			case 4: return ToObject.box(__local__26_4);
			}
			throw new IndexOutOfBoundsException("Reasoning Method "+methodName()+" does not have variable number "+num);
		}
		public String[] variableNames() { return __fsmVariableNames_body; }
		public String[] variableTypes() { return __fsmTypes_body; }
		public String[] variableLocalNames() { return __fsmLocalNames_body; }
	}
}
