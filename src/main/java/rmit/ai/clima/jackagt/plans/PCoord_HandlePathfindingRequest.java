/*
 * Answers a pathfinding request message: the body reads the sender name and source and destination
 * points from the request, posts a find-path event with those coordinates, waits for that subtask,
 * then replies to the sender with the path and its reachability flag. init_sentinel must first
 * resolve the three event fields from a namespace. createPlan then builds a per-task copy that
 * carries the incoming request. The body and fail reasoning methods run as the inner state
 * machines __bodyFSM and __failFSM. Each machine executes its own states from 10 upward and hands
 * states below 10 to the inherited stdrun.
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
import aos.util.logging.LogMsg;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.events.EFindPath;
import rmit.ai.clima.jackagt.events.MERequestPathfinding;
import rmit.ai.clima.jackagt.events.MEReturnPathfinding;

/**
 * Plan bound to MERequestPathfinding. A prototype instance holds the resolved event templates, and
 * createPlan copies them into each new instance.
 */
public class PCoord_HandlePathfindingRequest extends Plan {
	
	/**
	 * Reply template. Its reply method builds the answer message sent back to the requester in
	 * body state 15.
	 */
	public MEReturnPathfinding mereturnpathfinding_s;
	/**
	 * Template whose post method raises the find-path subtask in body state 13.
	 */
	public EFindPath efindpath_p;
	/**
	 * The request being handled. In the prototype this holds the namespace template; in a per-task
	 * copy it holds the actual incoming message.
	 */
	public MERequestPathfinding merequestpathfinding_h;
	/**
	 * Exception map passed to handleException by __failFSM; it stays null here.
	 */
	private static ExMap __exMap_fail[] = null;
	/**
	 * Trace table for fail. Index 0 is the file and index 1 is the method; stateInfo picks the
	 * remaining entries by state number.
	 */
	private static String __tt__fail[] = new String[]{
		"rmit/ai/clima/jackagt/plans/PCoord_HandlePathfindingRequest.plan", 
		"fail", 
    "36", 
    "34"};
	private static ExMap __exMap_body[] = null;
	/**
	 * Trace table for body, laid out like __tt__fail. State 10 maps to index 2 and state 17 to
	 * index 9.
	 */
	private static String __tt__body[] = new String[]{
		"rmit/ai/clima/jackagt/plans/PCoord_HandlePathfindingRequest.plan", 
		"body", 
    "41", 
    "42", 
    "43", 
    "45", 
    "46", 
    "47", 
    "50", 
    "39"};

	/**
	 * Puts no condition on the request, so relevance depends only on the namespace being enabled
	 * in __relevant.
	 */
	static boolean relevant(MERequestPathfinding merequestpathfinding_h) {
		{
			return true;
		}
	}

	public PCoord_HandlePathfindingRequest() {
		super();
	}

	/**
	 * Shares the prototype's agent, namespace and event fields, while taking the task and its
	 * logic from the new task.
	 */
	private PCoord_HandlePathfindingRequest(Task task, PCoord_HandlePathfindingRequest original) {
		__agent = original.__agent;
		__ns = original.__ns;
		__planTask = task;
		__logic = task.logic;
		mereturnpathfinding_s = original.mereturnpathfinding_s;
		efindpath_p = original.efindpath_p;
		merequestpathfinding_h = original.merequestpathfinding_h;
	}


    /**
     * Looks up each event by fully qualified class name. It stops at the first one not found,
     * issues a warning and returns false, so later fields stay unset.
     */
    public boolean init_sentinel(NameSpace ns_)
    {
        mereturnpathfinding_s = (MEReturnPathfinding)ns_.findEvent("rmit.ai.clima.jackagt.events.MEReturnPathfinding");
        if(mereturnpathfinding_s == null) {
            warning("Failed to find MEReturnPathfinding mereturnpathfinding_s");
            return false;
        }
        efindpath_p = (EFindPath)ns_.findEvent("rmit.ai.clima.jackagt.events.EFindPath");
        if(efindpath_p == null) {
            warning("Failed to find EFindPath efindpath_p");
            return false;
        }
        merequestpathfinding_h = (MERequestPathfinding)ns_.findEvent("rmit.ai.clima.jackagt.events.MERequestPathfinding");
        if(merequestpathfinding_h == null) {
            warning("Failed to find MERequestPathfinding merequestpathfinding_h");
            return false;
        }
        return true;
    }

	/**
	 * No state is copied, so freezing and unfreezing both return this same instance.
	 */
	public Plan freeze()
	{
		return this;
	}

	public Plan unfreeze()
	{
		return this;
	}

	/**
	 * This plan defines no generated objects, cursors, FSMs or tests, so each factory reports an
	 * error and returns null or false.
	 */
	public Object genObject(int code) {
		Jak.error("illegal Object Construction");
		return null;
	}

	public Cursor genCursor(int code) throws Exception {
		Jak.error("illegal Cursor Construction");
		return null;
	}

	public FSM genFSM(int code) throws Exception {
		Jak.error("illegal FSM Construction");
		return null;
	}

	public boolean testCondition(int cnum) throws Exception {
		Jak.error("illegal test Construction");
		return false;
	}

	@Override
	public PlanFSM fail() {
		return new __failFSM();
	}

	public PlanFSM body() {
		return new __bodyFSM();
	}

	/**
	 * Used only by createPlan. It replaces the copied template request with the concrete incoming
	 * message.
	 */
	private PCoord_HandlePathfindingRequest(MERequestPathfinding merequestpathfinding_h, Task task, PCoord_HandlePathfindingRequest original) {
		this(task, original);
		this.merequestpathfinding_h = merequestpathfinding_h;
	}

	protected Signature eventSignature(int code) {
		return merequestpathfinding_h.getSignature(code);
	}

	public String handledEvent() {
		return "rmit.ai.clima.jackagt.events.MERequestPathfinding";
	}

	/**
	 * The cast assumes the framework only offers MERequestPathfinding events here, which matches
	 * handledEvent.
	 */
	public boolean __relevant(Event event) {
		return (__ns.isEnabled() && relevant((MERequestPathfinding) event));
	}

	/**
	 * Returns null for any other event type. Otherwise it wraps the message in a fresh instance
	 * tied to the given task.
	 */
	public Plan createPlan(Event fromMessage, Task task) {
		if (!(fromMessage instanceof MERequestPathfinding))
			return null;
		MERequestPathfinding merequestpathfinding_h;
		merequestpathfinding_h = (MERequestPathfinding) fromMessage;	
		return new PCoord_HandlePathfindingRequest(merequestpathfinding_h, task, this);
	}

	/**
	 * Parallel to __planVariableTypes. Index i matches case i in getVariable.
	 */
	private static final String __planVariableNames[] = new String[] {
			"mereturnpathfinding_s", 
			"efindpath_p", 
			"merequestpathfinding_h"};
	private static final String __planVariableTypes[] = new String[] {
			"MEReturnPathfinding", 
			"rmit.ai.clima.jackagt.events.EFindPath", 
			"rmit.ai.clima.jackagt.events.MERequestPathfinding"};

	public String[] variableNames() {
		return __planVariableNames;
	}

	public String[] variableTypes() {
		return __planVariableTypes;
	}

	/**
	 * Boxes one plan variable by index. Codes 0 to 2 follow __planVariableNames, and any other
	 * code throws IndexOutOfBoundsException.
	 */
	public Object getVariable(int code) {
		switch (code) {
			case 0:
				return aos.util.ToObject.box(mereturnpathfinding_s);
			case 1:
				return aos.util.ToObject.box(efindpath_p);
			case 2:
				return aos.util.ToObject.box(merequestpathfinding_h);
		}
		throw new IndexOutOfBoundsException("Plan " + toString() + " does not have variable number " + code);
	}

	private static final String __reasoningMethods[] = new String[]{"body", "fail"};

	/**
	 * Debug names for the body locals. Together with the types and local-name arrays, index i
	 * lines up with case i of __bodyFSM.getVariable.
	 */
	private static final String __fsmVariableNames_body[] = new String[] {
			"name", 
			"src", 
			"dst", 
			"eFindPath"};
	private static final String __fsmTypes_body[] = new String[] {
			"String", 
			"GridPoint", 
			"GridPoint", 
			"EFindPath"};
	private static final String __fsmLocalNames_body[] = new String[] {
			"__local__25_0", 
			"__local__25_1", 
			"__local__25_2", 
			"__local__25_3"};

	public String[] reasoningMethods() {
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	}

	/**
	 * Returns the true cursor unconditionally; the false cursor is returned only if building it
	 * throws.
	 */
	public Cursor context() {
		try {
			return Cursor.trueCursor;
		} catch (Exception __ex) {
			__ex.printStackTrace();
		}
		return Cursor.falseCursor;
	}

	/**
	 * Fail handler. It passes through state 10 to 11, and from there either rethrows a pending
	 * throwable or falls back to framework state 1.
	 */
	class __failFSM extends PlanFSM implements Generator {
		private int __breakLevel = 0;

		/**
		 * Runs states until focus changes or a state returns. Every pass decrements the task's
		 * step budget and calls changeFocus when the budget reaches zero.
		 */
		public int run(int code)
		throws Throwable
		{
			do {
				try {
					// A throwable queued by a previous state is raised at the top of the next
					// pass, so handleException deals with it.
					if (__tothrow != null)
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task + "-PCoord_HandlePathfindingRequest.fail:" + Integer.toString(__state));
					if (__task.nsteps > 0) {
						__task.nsteps--;
						if (__task.nsteps == 0)
							agent.changeFocus();
					}
					// States below 10 belong to the PlanFSM base. If stdrun returns 5 while focus
					// is not changing, the loop runs again instead of returning.
					if (__state < 10) {
						code = super.stdrun(PCoord_HandlePathfindingRequest.this, code);
						if (code == 5 && !agent.changing_focus)
							continue;
						return code;
					}
					__curstate = __state;
					switch (__state) {

						case 10: 
							__breakLevel = 0;
							__state = 11;
                            System.out.println("OMGZORS ===========DickZilla : HandlePathfinding");
							continue;

						// With nothing pending, moves to state 1. In either case __tothrow takes
						// __pending, so a non-null value is thrown on the next pass.
						case 11:
							if (__pending == null)
								__state = 1;
							__tothrow = __pending;
							continue;

						default:
							Jak.error("PCoord_HandlePathfindingRequest.fail: Illegal state");
							return 5;
					}

				}
				catch (Throwable exception) {
					handleException(exception, __exMap_fail);
				}
			} while (!agent.changing_focus);
			return 5;
		}
		
		public String methodName() {
		return "fail";	
		}
		
		/**
		 * Maps the current state to a trace entry. For example, state -14 becomes 14, minus 8 is
		 * 6, so __tt__body[6] is used. Results below 2 print "??".
		 */
		public String stateInfo() {
		        int i = __curstate;
			String file = PCoord_HandlePathfindingRequest.__tt__fail[0];
			String method = PCoord_HandlePathfindingRequest.__tt__fail[1];
			if (i < 0)
				i = -i;
			i -= 8;
			String line = i >= 2 ? PCoord_HandlePathfindingRequest.__tt__fail[i] : "??";
			return (new StringBuilder()).append(file).append(":").append(line).append(" ").append(method).append(" [").append(__curstate).append("]").toString();
    }
	
		public Object genObject(int code) {
		Jak.error("illegal Object Construction");
		return null;
		}

		public Cursor genCursor(int code) throws Exception {
			Jak.error("illegal Cursor Construction");
			return null;
		}

		public FSM genFSM(int code) throws Exception {
			Jak.error("illegal FSM Construction");
			return null;
		}

		public boolean testCondition(int cnum) throws Exception {
			Jak.error("illegal test Construction");
			return false;
		}

		public Plan getPlan() {
			return PCoord_HandlePathfindingRequest.this;
		}

		public void enter() {
			__trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_HandlePathfindingRequest.fail");
		}
	}

	/**
	 * Body machine. The request fields are copied into locals in states 10 to 12, the subtask is
	 * posted in 13 and awaited in 14, and the reply is sent in 15.
	 */
	class __bodyFSM extends PlanFSM implements Generator {
		String __local__25_0;
		GridPoint __local__25_1;
		GridPoint __local__25_2;
		EFindPath __local__25_3;
		private int __breakLevel = 0;

		public int run(int code)
		throws Throwable
		{
			do {
				try {
					if (__tothrow != null)
						throw __tothrow;
					if ((Jak.debugging & 0x80) != 0)
						LogMsg.log(this, 128, __task + "-PCoord_HandlePathfindingRequest.body:" + Integer.toString(__state));
					if (__task.nsteps > 0) {
						__task.nsteps--;
						if (__task.nsteps == 0)
							agent.changeFocus();
					}
					if (__state < 10) {
						code = super.stdrun(PCoord_HandlePathfindingRequest.this, code);
						if (code == 5 && !agent.changing_focus)
							continue;
						return code;
					}
					__curstate = __state;
					switch (__state) {

						case 10: // '\n'
							__breakLevel = 0;
							__local__25_0 = merequestpathfinding_h.from;
							__state = 11;
							continue;

						case 11:
							__local__25_1 = merequestpathfinding_h.src;
							__state = 12;
							continue;

						case 12: // '\f'						
							__local__25_2 = merequestpathfinding_h.dst;
							__state = 13;
							continue;

						case 13:
                            // Posts using the integer x and y of the source and destination. The
                            // returned event is kept because the reply later reads its path and
                            // reachable fields.
                            __local__25_3 = efindpath_p.post(__local__25_0, __local__25_1.x, __local__25_1.y, __local__25_2.x, __local__25_2.y);
							__state = 14;
							continue;

						case 14:
							// wait for the pathfinding subtask to pass or fail
							__task.push(__local__25_3);
							// Negating the state marks this machine as suspended on the pushed
							// subtask. stateInfo undoes the sign with abs, so it still reports
							// state 14.
							__state = -__state;
							// On subtask success execution resumes at state 15. On failure it goes
							// to state 4, which is below 10 and so is handled by stdrun.
							__subtask_pass = 15;
							__subtask_fail = 4;
							return 6;

						case 15:
							__state = 16;
							// Sends the reply to the original request. It echoes back the sender's
							// src and dst points together with the subtask's path and reachable
							// results.
							agent.reply(
								merequestpathfinding_h,
								mereturnpathfinding_s.reply(
									__local__25_1, 
									__local__25_2,
									__local__25_3.path,
									__local__25_3.reachable));
							continue;
						case 16:
							__state = 17;
                            // Reads path.size(), which depends on the subtask having filled in
                            // path.
                            System.out.println("Path len: " + __local__25_3.path.size());
                            continue;
						// Same ending as state 11 of the fail machine: finish through state 1
						// unless something is pending.
						case 17:
							if (__pending == null)
								__state = 1;
							__tothrow = __pending;
							continue;

						default:
							Jak.error("PCoord_HandlePathfindingRequest.body: Illegal state");
							return 5;
					}
				}
				catch (Throwable exception) {
					handleException(exception, __exMap_body);
				}
			} while (!agent.changing_focus);
			return 5;
		}
		
		public String methodName() {
				return "body";
		}

		public String stateInfo() {
			    int i = __curstate;
				String file = PCoord_HandlePathfindingRequest.__tt__body[0];
				String method = PCoord_HandlePathfindingRequest.__tt__body[1];
				if (i < 0)
					i = -i;
				i -= 8;
				String line = i >= 2 ? PCoord_HandlePathfindingRequest.__tt__body[i] : "??";
				return (new StringBuilder()).append(file).append(":").append(line).append(" ").append(method).append(" [").append(__curstate).append("]").toString();
		}

		public Object genObject(int code) {
			Jak.error("illegal Object Construction");
			return null;
		}

		public Cursor genCursor(int code) throws Exception {
			Jak.error("illegal Cursor Construction");
			return null;
		}

		public FSM genFSM(int code) throws Exception {
			Jak.error("illegal FSM Construction");
			return null;
		}

		public boolean testCondition(int cnum) throws Exception {
			Jak.error("illegal test Construction");
			return false;
		}

		public Plan getPlan() {
			return PCoord_HandlePathfindingRequest.this;
		}

		/**
		 * Both delegate to the enclosing plan, so a body failure switches execution to __failFSM.
		 */
		protected FSM fail() {
			return getPlan().fail();
		}

		protected FSM pass() {
			return getPlan().pass();
		}

		public void enter() {
			__trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_HandlePathfindingRequest.body");
		}

		/**
		 * Boxes the body locals by index in the order of __fsmVariableNames_body. Any other code
		 * throws.
		 */
		public Object getVariable(int code) {
			switch (code) {
				case 0:
					return aos.util.ToObject.box(__local__25_0);
				case 1:
					return aos.util.ToObject.box(__local__25_1);
				case 2:
					return aos.util.ToObject.box(__local__25_2);
				case 3:
					return aos.util.ToObject.box(__local__25_3);
			}
			throw new IndexOutOfBoundsException("Reasoning Method " + methodName() + " does not have variable number " + code);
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
	}
}
