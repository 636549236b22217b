/*
 * Merges one percept report into the gold and obstacle beliefs and reports cells that change to
 * ECellChange listeners. The body first records the position stored before this report, then walks
 * the report's cells by index. Each cell's grid position comes from the reported position and the
 * cell's id, and its content from contentOf; cells the server did not show are skipped. For each
 * remaining cell the beliefs are read before any update, the gold belief is rewritten, a new
 * obstacle is added, and an ECellChange may be posted. Posting does not suspend the body, so it
 * finishes in one pass.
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

import rmit.ai.clima.comms.Cell;
import rmit.ai.clima.gui.grid.GridObject;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.events.ECellChange;
import rmit.ai.clima.jackagt.events.MEReportPlayerPercept;

/**
 * Updates the gold and obstacle beliefs from the cells of a percept report (HandlePercept posts it
 * as a subtask before it stores the new position). Gold seen becomes true, gold not seen where it
 * was believed or nothing was known becomes false, obstacles seen become true. A cell so first
 * known or changed, and the cell the player left or entered, is posted as an ECellChange.
 */
public class UpdateCellsAround extends Plan {
	/**
	 * Posted with agent.postEvent, not pushed as a subtask, so the body never waits on it.
	 */
	public ECellChange ecellchange_p;
	public MEReportPlayerPercept mereportplayerpercept_h;
	public BGoldAt bel_goldAt_dat;
	public BObstacleAt bel_obstacleAt_dat;
	/**
	 * Read once at state 10 to get the previous position; this plan never writes it.
	 */
	public BCurrentPosition bel_currentPosition_dat;

	private static ExMap[] __exMap_body;

	static boolean relevant(MEReportPlayerPercept mereportplayerpercept_h) {
	  return true;
	}

	/**
	 * What the cell holds, from the marks the server saw there, agents aside (each player reports
	 * its own cell); "unknown" when the server did not show the cell.
	 */
	static String contentOf(Cell cell) {
		// The outer loop sets the priority, not the order of the marks. Marks gold and obstacle
		// give "obstacle", a lone agent mark gives "empty", and so does a cell with no marks.
		for (String type : new String[] { "unknown", "obstacle", "gold", "depot" })
			for (Cell.Mark mark : cell.marks)
				if (mark.type.equals(type))
					return type;
		return "empty";
	}

	public UpdateCellsAround () {
	}

	private UpdateCellsAround (Task t, UpdateCellsAround n) {
		__agent = n.__agent;
		__ns = n.__ns;
		__planTask = t;
		__logic = t.logic;
		ecellchange_p = n.ecellchange_p;
		mereportplayerpercept_h = n.mereportplayerpercept_h;
		bel_goldAt_dat = n.bel_goldAt_dat;
		bel_obstacleAt_dat = n.bel_obstacleAt_dat;
		bel_currentPosition_dat = n.bel_currentPosition_dat;
	}

	public boolean init_sentinel (NameSpace ns) {
		ecellchange_p = (ECellChange) ns.findEvent("rmit.ai.clima.jackagt.events.ECellChange");
		if (ecellchange_p == null) {
			warning("Failed to find ECellChange ecellchange_p");
			return false;
		}
		mereportplayerpercept_h = (MEReportPlayerPercept) ns.findEvent("rmit.ai.clima.jackagt.events.MEReportPlayerPercept");
		if (mereportplayerpercept_h == null) {
			warning("Failed to find MEReportPlayerPercept mereportplayerpercept_h");
			return false;
		}
		bel_goldAt_dat = (BGoldAt) lookupNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", 16);
		if (bel_goldAt_dat == null) {
			warning("Failed to find BGoldAt bel_goldAt_dat");
			return false;
		}
		bel_obstacleAt_dat = (BObstacleAt) lookupNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt", 16);
		if (bel_obstacleAt_dat == null) {
			warning("Failed to find BObstacleAt bel_obstacleAt_dat");
			return false;
		}
		bel_currentPosition_dat = (BCurrentPosition) lookupNamedObject("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", 16);
		if (bel_currentPosition_dat == null) {
			warning("Failed to find BCurrentPosition bel_currentPosition_dat");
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

	private UpdateCellsAround(MEReportPlayerPercept mereportplayerpercept_h, Task t, UpdateCellsAround n) {
		this(t, n);
		this.mereportplayerpercept_h = mereportplayerpercept_h;
	}

	protected Signature eventSignature(int num) { return mereportplayerpercept_h.getSignature(num); }
	public String handledEvent() { return "rmit.ai.clima.jackagt.events.MEReportPlayerPercept"; }

	public boolean __relevant(Event __e) {
		return __ns.isEnabled() && relevant((MEReportPlayerPercept) __e);
	}

	public Plan createPlan(Event __e, Task t) {
		if (!(__e instanceof MEReportPlayerPercept))
			return null;
		// Any other event type gets null, and no plan instance is made.
		return new UpdateCellsAround((MEReportPlayerPercept) __e, t, this);
	}

	public Cursor context () {
		// The context is always true, so every report is merged.
		try {
			return Cursor.trueCursor;
		}
		catch (Exception e) {
			e.printStackTrace();
			return Cursor.falseCursor;
		}
	}

	class __bodyFSM extends PlanFSM implements Generator {

		int __local__24_0;		/* i */
		GridPoint __local__24_1;	/* cellPos */
		String __local__24_2;		/* content */
		boolean __local__24_3;		/* hadGold */
		boolean __local__24_4;		/* hadObstacle */
		IntegerVariable __local__24_5;	/* $posX */
		IntegerVariable __local__24_6;	/* $posY */
		GridPoint __local__24_7;	/* the previous position, null before the first percept */
		boolean __local__24_8;		/* wasUnknown */
		boolean __local__24_9;		/* moved: the cell left, or the cell entered */

		private int __breakLevel = 0;

		public int run(int __signal) throws Throwable {
			do {
				try {
					if (__tothrow != null)	/* being asked to rethrow */
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task+"-UpdateCellsAround.body:"+Integer.toString(__state));
					if (__task.nsteps>0) {
						__task.nsteps--;
						if (__task.nsteps==0)
							agent.changeFocus();
					}

					if (__state<10) {		/* standard states */
						__signal = super.stdrun(UpdateCellsAround.this, __signal);
						if ((__signal==5)&&(!agent.changing_focus))
							continue;
						return __signal;
					}
					__curstate = __state;

					switch (__state) {
					default:
						Jak.error("UpdateCellsAround.body: Illegal state");
						return 5;

					case 10:
						__breakLevel = 0;
						__local__24_0 = 0;
						__local__24_5 = (IntegerVariable) UpdateCellsAround.this.__logic.new_variable(int.class);
						__local__24_6 = (IntegerVariable) UpdateCellsAround.this.__logic.new_variable(int.class);
						// When no position is stored yet, the previous position is null.
						__local__24_7 = UpdateCellsAround.this.bel_currentPosition_dat.get(__local__24_5, __local__24_6).next() ? new GridPoint(__local__24_5.as_int(), __local__24_6.as_int()) : null;
						__state = 11;
						continue;
					case 11:	/* for each cell of the report */
						// An empty cell array goes straight to 23 and changes nothing.
						if (__local__24_0 < UpdateCellsAround.this.mereportplayerpercept_h.cells.length)
							__state = 12;
						else
							__state = 23;
						continue;
					case 12:
						__breakLevel = 2;
						// Cell positions are worked out from the position in the report, not the
						// stored one.
						__local__24_1 = GridPoint.getFromDir(UpdateCellsAround.this.mereportplayerpercept_h.pos.x, UpdateCellsAround.this.mereportplayerpercept_h.pos.y, UpdateCellsAround.this.mereportplayerpercept_h.cells[__local__24_0].id);
						// moved is true when exactly one holds: the cell is the previous position,
						// or its id is "cur". Example: agent goes from (2,2) to (2,3). The (2,2)
						// cell is not "cur" but was the previous position, so it counts as moved;
						// the "cur" cell at (2,3) also counts. Had the agent stayed at (2,2), the
						// "cur" cell matches both and does not count. With no previous position,
						// equals(null) gives false, so only the "cur" cell counts.
						__local__24_9 = __local__24_1.equals(__local__24_7) != UpdateCellsAround.this.mereportplayerpercept_h.cells[__local__24_0].id.equals("cur");
						__state = 13;
						continue;
					case 13:
						__local__24_2 = contentOf(UpdateCellsAround.this.mereportplayerpercept_h.cells[__local__24_0]);
						__state = 14;
						continue;
					case 14:	/* a cell the server did not show changes nothing */
						if (__local__24_2.equals("unknown"))
							__state = 22;
						else
							__state = 15;
						continue;
					case 15:
						// Both gold readings are taken before any update, so the test at 19 still
						// sees a change that 18 wrote.
						__local__24_3 = UpdateCellsAround.this.bel_goldAt_dat.check(__local__24_1.x, __local__24_1.y).next();
						__local__24_8 = UpdateCellsAround.this.bel_goldAt_dat.checkUnknown(__local__24_1.x, __local__24_1.y);
						__state = 16;
						continue;
					case 16:
						__local__24_4 = UpdateCellsAround.this.bel_obstacleAt_dat.check(__local__24_1.x, __local__24_1.y).next();
						__state = 17;
						continue;
					case 17:
						// Example: gold believed at (4,1) but the cell shows "empty", so false !=
						// true and 18 stores FALSE. With nothing believed, "empty" seen and the
						// cell known, nothing changes. A cell unknown to the gold beliefset always
						// gets an entry.
						if (__local__24_2.equals("gold") != __local__24_3 || __local__24_8)
							__state = 18;
						else
							__state = 19;
						continue;
					case 18:	/* gold found, or gold gone or never there: the cell is now known not to hold gold */
						__state = 19;
						// The entry is TRUE only when gold is seen in the cell.
						UpdateCellsAround.this.bel_goldAt_dat.add(__local__24_1.x, __local__24_1.y, __local__24_2.equals("gold") ? Cursor.TRUE : Cursor.FALSE);
						continue;
					case 19:
						// Obstacles are only added; a believed obstacle that is not seen again
						// stays. A newly seen obstacle always leads to a post through 20.
						if (__local__24_2.equals("obstacle") && !__local__24_4)
							__state = 20;
						else if (__local__24_2.equals("gold") != __local__24_3 || __local__24_8 || __local__24_9)
							__state = 21;
						else
							__state = 22;
						continue;
					case 20:
						__state = 21;
						UpdateCellsAround.this.bel_obstacleAt_dat.add(__local__24_1.x, __local__24_1.y);
						continue;
					case 21:	/* @post: tell whoever shows the board */
						__state = 22;
						// The "cur" cell is posted as "agent" whatever it holds; any other cell,
						// including the one the agent left, is posted with its seen content.
						agent.postEvent(UpdateCellsAround.this.ecellchange_p.post(new GridObject(__local__24_1, UpdateCellsAround.this.mereportplayerpercept_h.cells[__local__24_0].id.equals("cur") ? "agent" : __local__24_2)));
						continue;
					case 22:
						__local__24_0++;
						// Returns to the loop test at 11 with the next cell index.
						__state = 11;
						continue;
	/* sleep */
					case 23:
						// With no pending exception, state 1 ends the plan; otherwise the
						// exception is rethrown at the top of the loop.
						if (__pending==null)
							__state = 1;	/* stop here */
						__tothrow = __pending;
						continue;
					}
				}
				catch (Throwable __e) {
					handleException(__e, UpdateCellsAround.__exMap_body);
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
			return "rmit/ai/clima/jackagt/plans/UpdateCellsAround.plan body ["+__curstate+"]";
		}

		public Object genObject(int se_num) {
			 Jak.error("illegal Object Construction"); return null; }
		public Cursor genCursor(int se_num) throws Exception {
			 Jak.error("illegal Cursor Construction"); return null; }
		public FSM genFSM(int se_num) throws Exception {
			 Jak.error("illegal FSM Construction"); return null; }
		public boolean testCondition(int se_num) throws Exception {
			 Jak.error("illegal test Construction"); return false; }

		public Plan getPlan() { return UpdateCellsAround.this;}
		protected FSM fail() { return getPlan().fail(); }
		protected FSM pass() { return getPlan().pass(); }
		public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.UpdateCellsAround.body"); }
	}
}
