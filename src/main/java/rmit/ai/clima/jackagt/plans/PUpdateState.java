/*
 * Reacts to each MEPlayerPerceptsAssimilated event by checking the player's beliefs about its
 * state, position, target, carried gold and path, and then reporting the outcome to the agent
 * named "boss". The prototype plan resolves its events and beliefs once, in init_sentinel.
 * createPlan then copies those references into a new instance for each task. That instance's body
 * is a BodyFSM that steps through numbered states. It reads the beliefs and drops a path point
 * that has been reached. When the state is not idle, it asks "boss" about the target cell and
 * waits for the reply, which may switch the state to "idle" or "depot". If the state is still not
 * idle, it asks "boss" for a new path. Finally it sends a state report. FailFSM runs when the plan
 * fails and rethrows any pending exception.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.fsm.WaitForFSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import java.util.Vector;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BCurrentPath;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BCurrentState;
import rmit.ai.clima.jackagt.data.BNumCarryingGold;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EExecuteAction;
import rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated;
import rmit.ai.clima.jackagt.events.MEReportPlayerState;
import rmit.ai.clima.jackagt.events.MERequestCellInfo;
import rmit.ai.clima.jackagt.events.MERequestPathfinding;
import rmit.ai.clima.jackagt.events.MEReturnCellInfo;
import rmit.ai.clima.jackagt.events.MEReturnPathfinding;

/**
 * The public fields are the handles the body uses: four outgoing message events, the handled
 * event, and six beliefs. Two of the beliefs, bel_currentTarget_dat and bel_currentPosition_dat,
 * share the type BCurrentPosition and are told apart only by name.
 */
public class PUpdateState extends Plan {
    public MERequestCellInfo merequestcellinfo_s;
    public MEReportPlayerState mereportplayerstate_s;
    public EExecuteAction eexecuteaction_p;
    public MERequestPathfinding merequestpathfinding_s;
    public MEPlayerPerceptsAssimilated meplayerperceptsassimilated_h;
    public BCurrentState bel_currentState_dat;
    public BCurrentPosition bel_currentTarget_dat;
    public BNumCarryingGold bel_numCarryingGold_dat;
    public SimulationProp bel_simulationProp_dat;
    public BCurrentPath bel_currentPath_dat;
    public BCurrentPosition bel_currentPosition_dat;
    private static ExMap[] exMapFail;
    /**
     * Debug table used by FailFSM.stateInfo. Entry 0 is the plan file and entry 1 the method name.
     * State s maps to index |s| - 8, so state 10 reads entry 2 and state 11 reads entry 3.
     */
    private static String[] ttFail = {
        "rmit/ai/clima/jackagt/plans/PUpdateState.plan","fail","54","52"};
    private static ExMap[] exMapBody;
    /**
     * Debug table used by BodyFSM.stateInfo, with the same layout. Its 62 entries give indices 0
     * to 61, so states 10 through 69 map onto indices 2 through 61. For example, state 69 reads
     * entry 61.
     */
    private static String[] ttBody = {
        "rmit/ai/clima/jackagt/plans/PUpdateState.plan","body","60","61","62","64","65","66","67","68","69","71","72","73","75","76","77","78","82","83","84","85","90","91","92","93","94","100","103","104","105","106","110","113","115","116","118","119","121","122","126","128","129","132","135","136","137","140","143","144","145","150","154","155","156","157","160","161","162","163","168","58"};
    /**
     * The order of these names matches the case indices of the plan-level getVariable, from 0 to
     * 10. planVariableTypes follows the same order.
     */
    private static final String[] planVariableNames = {"merequestcellinfo_s","mereportplayerstate_s","eexecuteaction_p","merequestpathfinding_s","meplayerperceptsassimilated_h","bel_currentState_dat","bel_currentTarget_dat","bel_numCarryingGold_dat","bel_simulationProp_dat","bel_currentPath_dat","bel_currentPosition_dat"};
    private static final String[] planVariableTypes = {"rmit.ai.clima.jackagt.events.MERequestCellInfo","MEReportPlayerState","EExecuteAction","rmit.ai.clima.jackagt.events.MERequestPathfinding","MEPlayerPerceptsAssimilated","rmit.ai.clima.jackagt.data.BCurrentState","rmit.ai.clima.jackagt.data.BCurrentPosition","rmit.ai.clima.jackagt.data.BNumCarryingGold","rmit.ai.clima.jackagt.data.SimulationProp","rmit.ai.clima.jackagt.data.BCurrentPath","rmit.ai.clima.jackagt.data.BCurrentPosition"};
    /**
     * Merged with the superclass list in reasoningMethods, so "body" and "fail" are reported
     * alongside the inherited methods.
     */
    private static final String[] reasoningMethodNames = {"body","fail"};
    /**
     * Always true, so every MEPlayerPerceptsAssimilated event is accepted. The only other gate is
     * the namespace check in __relevant.
     */
    static boolean relevant(MEPlayerPerceptsAssimilated meplayerperceptsassimilated_h){
	{
		return true;
	}
    }

    /**
     * Builds the prototype instance. Its event and belief fields stay null until init_sentinel
     * succeeds.
     */
    public PUpdateState() {
    }

    /**
     * Builds the per-task instance. It shares the prototype's agent, namespace, events and
     * beliefs, but takes its logic from the task, so logical variables created by the body belong
     * to that task.
     */
    private  PUpdateState(Task task,PUpdateState planobj) {
        __agent = planobj.__agent;
        __ns = planobj.__ns;
        __planTask = task;
        __logic = task.logic;
        merequestcellinfo_s = planobj.merequestcellinfo_s;
        mereportplayerstate_s = planobj.mereportplayerstate_s;
        eexecuteaction_p = planobj.eexecuteaction_p;
        merequestpathfinding_s = planobj.merequestpathfinding_s;
        meplayerperceptsassimilated_h = planobj.meplayerperceptsassimilated_h;
        bel_currentState_dat = planobj.bel_currentState_dat;
        bel_currentTarget_dat = planobj.bel_currentTarget_dat;
        bel_numCarryingGold_dat = planobj.bel_numCarryingGold_dat;
        bel_simulationProp_dat = planobj.bel_simulationProp_dat;
        bel_currentPath_dat = planobj.bel_currentPath_dat;
        bel_currentPosition_dat = planobj.bel_currentPosition_dat;
    }

    /**
     * Resolves the five events by class name and the six beliefs by name and type. It stops at the
     * first lookup that fails: it issues a warning naming that field and returns false, leaving
     * later fields unset. It returns true only when all eleven are found.
     */
    public boolean init_sentinel(NameSpace ns) {
        merequestcellinfo_s = (MERequestCellInfo)ns.findEvent( "rmit.ai.clima.jackagt.events.MERequestCellInfo" );
        if ( this.merequestcellinfo_s == null ) {
            warning("Failed to find MERequestCellInfo merequestcellinfo_s");
            return false;
        }
        mereportplayerstate_s = (MEReportPlayerState)ns.findEvent( "rmit.ai.clima.jackagt.events.MEReportPlayerState" );
        if ( this.mereportplayerstate_s == null ) {
            warning("Failed to find MEReportPlayerState mereportplayerstate_s");
            return false;
        }
        eexecuteaction_p = (EExecuteAction)ns.findEvent( "rmit.ai.clima.jackagt.events.EExecuteAction" );
        if ( this.eexecuteaction_p == null ) {
            warning("Failed to find EExecuteAction eexecuteaction_p");
            return false;
        }
        merequestpathfinding_s = (MERequestPathfinding)ns.findEvent( "rmit.ai.clima.jackagt.events.MERequestPathfinding" );
        if ( this.merequestpathfinding_s == null ) {
            warning("Failed to find MERequestPathfinding merequestpathfinding_s");
            return false;
        }
        meplayerperceptsassimilated_h = (MEPlayerPerceptsAssimilated)ns.findEvent( "rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated" );
        if ( this.meplayerperceptsassimilated_h == null ) {
            warning("Failed to find MEPlayerPerceptsAssimilated meplayerperceptsassimilated_h");
            return false;
        }
        // Belief names must match exactly. Swapping the strings for bel_currentTarget_dat and
        // bel_currentPosition_dat would silently swap target and position, because both have the
        // same type.
        bel_currentState_dat = (BCurrentState)lookupNamedObject("bel_currentState_dat","rmit.ai.clima.jackagt.data.BCurrentState",16);
        if (this.bel_currentState_dat == null) {
            warning("Failed to find BCurrentState bel_currentState_dat");
            return false;
        }
        bel_currentTarget_dat = (BCurrentPosition)lookupNamedObject("bel_currentTarget_dat","rmit.ai.clima.jackagt.data.BCurrentPosition",16);
        if (this.bel_currentTarget_dat == null) {
            warning("Failed to find BCurrentPosition bel_currentTarget_dat");
            return false;
        }
        bel_numCarryingGold_dat = (BNumCarryingGold)lookupNamedObject("bel_numCarryingGold_dat","rmit.ai.clima.jackagt.data.BNumCarryingGold",0);
        if (this.bel_numCarryingGold_dat == null) {
            warning("Failed to find BNumCarryingGold bel_numCarryingGold_dat");
            return false;
        }
        bel_simulationProp_dat = (SimulationProp)lookupNamedObject("bel_simulationProp_dat","rmit.ai.clima.jackagt.data.SimulationProp",0);
        if (this.bel_simulationProp_dat == null) {
            warning("Failed to find SimulationProp bel_simulationProp_dat");
            return false;
        }
        bel_currentPath_dat = (BCurrentPath)lookupNamedObject("bel_currentPath_dat","rmit.ai.clima.jackagt.data.BCurrentPath",0);
        if (this.bel_currentPath_dat == null) {
            warning("Failed to find BCurrentPath bel_currentPath_dat");
            return false;
        }
        bel_currentPosition_dat = (BCurrentPosition)lookupNamedObject("bel_currentPosition_dat","rmit.ai.clima.jackagt.data.BCurrentPosition",0);
        if (this.bel_currentPosition_dat == null) {
            warning("Failed to find BCurrentPosition bel_currentPosition_dat");
            return false;
        }
        return true;
    }

    /**
     * Returns this same instance, so no separate snapshot of the fields is taken. unfreeze does
     * the same.
     */
    public Plan freeze() {
        return this;
    }

    public Plan unfreeze() {
        return this;
    }

    /**
     * The plan level defines no object, cursor, FSM or test constructions. Any index is reported
     * through Jak.error, and null or false is returned.
     */
    public Object genObject(int __var) {
        Jak.error("illegal Object Construction");
	return(null);
    }

    public Cursor genCursor(int __var) throws Exception {
        Jak.error("illegal Cursor Construction");
	return(null);
    }

    public FSM genFSM(int __var) throws Exception {
        Jak.error("illegal FSM Construction");
	return(null);
    }

    public boolean testCondition(int __var) throws Exception {
        Jak.error("illegal test Construction");
	return false;
    }

    @Override
    public PlanFSM fail(){
        // Each call returns a new FailFSM, so no FSM state is shared between runs. body does the
        // same with BodyFSM.
        return new FailFSM();
    }
    public PlanFSM body(){
        return new BodyFSM();
    }
    /**
     * Runs the per-task copy first, then replaces the handled event with the actual instance p.
     * This lets eventSignature and the body see the triggering event rather than the prototype's.
     */
    private  PUpdateState(MEPlayerPerceptsAssimilated p,Task task,PUpdateState planobj){
        this(task,planobj);
        meplayerperceptsassimilated_h = p;
    }

    protected Signature eventSignature(int disjnum) {
        // Delegates to the bound event, so the signature reflects the instance set by the
        // event-binding constructor.
        return( meplayerperceptsassimilated_h.getSignature(disjnum) );
    }

    public String handledEvent() {
        return "rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated";
    }

    public boolean __relevant(Event e) {
        // The cast is unchecked, so e must be of the type named by handledEvent; any other event
        // type raises ClassCastException. A disabled namespace makes the plan irrelevant before
        // relevant is consulted.
        return __ns.isEnabled() && relevant( (MEPlayerPerceptsAssimilated)e );
    }

    public Plan createPlan(Event e,Task task) {
        // Any event that is not an MEPlayerPerceptsAssimilated yields null instead of a plan
        // instance.
        if ( !( e instanceof MEPlayerPerceptsAssimilated ) )
            return null;
        MEPlayerPerceptsAssimilated p = (MEPlayerPerceptsAssimilated)e;
        return( new  PUpdateState(p,task,this) );
    }

    public String[] variableNames() {
        return planVariableNames;
    }

    public String[] variableTypes() {
        return planVariableTypes;
    }

    /**
     * Indices follow planVariableNames. Each value is boxed through ToObject.box.
     */
    public Object getVariable(int __i) {
        switch ( __i ) {
            case 0: return ToObject.box(merequestcellinfo_s);
            case 1: return ToObject.box(mereportplayerstate_s);
            case 2: return ToObject.box(eexecuteaction_p);
            case 3: return ToObject.box(merequestpathfinding_s);
            case 4: return ToObject.box(meplayerperceptsassimilated_h);
            case 5: return ToObject.box(bel_currentState_dat);
            case 6: return ToObject.box(bel_currentTarget_dat);
            case 7: return ToObject.box(bel_numCarryingGold_dat);
            case 8: return ToObject.box(bel_simulationProp_dat);
            case 9: return ToObject.box(bel_currentPath_dat);
            case 10: return ToObject.box(bel_currentPosition_dat);
        }
        // Indices outside 0 to 10 fall through the switch and end here.
        throw new IndexOutOfBoundsException("Plan " + this + " does not have variable number " + __i);
    }

    @Override
    public String[] reasoningMethods() {
        return mergeReasoningMethods( reasoningMethodNames , super.reasoningMethods() );
    }

    /**
     * The context always succeeds with a single true binding. The catch would fall back to
     * falseCursor, which rejects the plan.
     */
    public Cursor context() {
	{
	try {
		return Cursor.trueCursor;
	} catch (Exception e) {
		e.printStackTrace();
		return Cursor.falseCursor;
	}
	}
    }

    /**
     * Failure handler. State 10 prints a fixed marker line to standard output. State 11 either
     * finishes or rethrows the pending exception.
     */
    class FailFSM extends PlanFSM implements Generator {
        private int breaklevel = 0;

        public FailFSM() {
        }

        /**
         * Each pass rethrows any exception queued in __tothrow so that handleException sees it. It
         * logs when debug bit 0x80 is set and spends one unit of the task's step budget.
         */
        public int run(int __result) throws Throwable {
          do {
        	try {
                    if (__tothrow != null) throw __tothrow;
                    if ((Jak.debugging & 0x80) != 0) LogMsg.log(this,128,(__task + "-PUpdateState.fail:") + Integer.toString(__state));
                    // A positive nsteps acts as a step budget. When it reaches zero, changeFocus
                    // is requested, which ends the do-while at its next test and returns 5.
                    if (__task.nsteps > 0){
                        __task.nsteps--;
                        if (__task.nsteps == 0){
                        	agent.changeFocus();
                        }
                    }
                    if (__state < 10)
                    {
                        // states below 10 are handled by the generic plan machinery
                        __result = super.stdrun(PUpdateState.this,__result);
                        // Returns a result other than 5 straight to the caller. A result of 5
                        // keeps the loop going unless focus is changing.
                        if (__result != 5 || agent.changing_focus) return(__result);
                    }
                    else {
                        // __curstate is kept for stateInfo, so debug output names the step being
                        // run.
                        __curstate = __state;
                        switch( __state ) {
                        	case 10:
                        		breaklevel = 0;
                        		__state = 11;
                        		System.out.println("OMGZORS ===========DickZilla : PUpdateState");
                        		continue;
                        	case 11:
                        		// With no pending exception the machine moves to state 1 and
                        		// __tothrow becomes null. Otherwise the next pass throws the
                        		// pending exception at the top of the loop.
                        		if (__pending == null) {
                        			__state = 1;
                        		}
                        		__tothrow = __pending;
                        		continue;
                        	default:
                        		Jak.error("PUpdateState.fail: Illegal state");
                        }
                        // Reached only after the default branch reports an unknown state.
                        return(5);
                    }
         	} catch (Throwable __th) {
                    // Every throwable is routed through handleException with exMapFail. The loop
                    // then repeats unless focus is changing.
                    handleException(__th,exMapFail);
                }
          } while (!agent.changing_focus);
          return(5);
      }

        public String methodName() {
            return "fail";
        }

        public String stateInfo() {
            // The sign of the state is dropped before indexing. For example, -11 and 11 both read
            // ttFail[3], while states below 10 give an index under 2 and print "??".
            int posn = __curstate;
            String plan = ttFail[0];
            String method = ttFail[1];
            if (posn < 0)
                posn = -posn;
            posn = posn - 8;
            String stateName = posn < 2 ? "??" : ttFail[posn];
            return plan + ":" + stateName + " " + method + " [" + __curstate + "]";
        }


        public Object genObject(int __var) {
           Jak.error("illegal Object Construction");
	   return(null);
        }

        public Cursor genCursor(int __var) throws Exception {
           Jak.error("illegal Cursor Construction");
	   return(null);
        }

        public FSM genFSM(int __var) throws Exception {
           Jak.error("illegal FSM Construction");
	   return(null);
        }

        public boolean testCondition(int __var) throws Exception {
           Jak.error("illegal test Construction");
	   return false;
        }

        public Plan getPlan() {
            return( PUpdateState.this );
        }

        public void enter() {
            __trace = agent.trace("rmit.ai.clima.jackagt.plans.PUpdateState.fail");
        }
    }

    /**
     * Fields typed as logical variables (stateVar, posX, posY, targetX, targetY, numGold, depotX,
     * depotY) are bound by belief queries in genCursor. The plain fields hold working copies and
     * the request and reply events.
     */
    class BodyFSM extends PlanFSM implements Generator {
        StringVariable stateVar;
        IntegerVariable posX;
        IntegerVariable posY;
        IntegerVariable targetX;
        IntegerVariable targetY;
        IntegerVariable numGold;
        Vector path;
        boolean reachable;
        String state;
        GridPoint pos;
        GridPoint target;
        MEReturnCellInfo cellInfoReply;
        MERequestCellInfo cellInfoRequest;
        IntegerVariable depotX;
        IntegerVariable depotY;
        MEReturnPathfinding findPathReply;
        MERequestPathfinding findPathRequest;
        private int breaklevel = 0;

        public BodyFSM() {
        }

        /**
         * Same loop structure as FailFSM.run. Each case runs one step and continues; the machine
         * yields by returning 6 when it must wait for a reply.
         */
        public int run(int __result) throws Throwable {
          do {
        	try {
                        if (__tothrow != null) throw __tothrow;
                        if ((Jak.debugging & 0x80) != 0) LogMsg.log(this,128,(__task + "-PUpdateState.body:") + Integer.toString(__state));
                        if (__task.nsteps > 0){
                            __task.nsteps--;
                            if (__task.nsteps == 0){
                            	agent.changeFocus();
                            }
                        }
                        if (__state < 10)
                        {
                            // states below 10 are handled by the generic plan machinery
                            __result = super.stdrun(PUpdateState.this,__result);
                            if (__result != 5 || agent.changing_focus) return(__result);
                        }
                        else {
                            __curstate = __state;
                            // each case is one step of the plan body; continue moves on to the next step
                            switch( __state ) {
                            	case 10:
                            		breaklevel = 0;
                            		// Logical variables come from the task's logic and start
                            		// unbound. A cursor in states 13 to 16 binds them.
                            		stateVar = (StringVariable)PUpdateState.this.__logic.new_variable(String.class);
                            		__state = 11;
                            		continue;
                            	case 11:
                            		posX = (IntegerVariable)PUpdateState.this.__logic.new_variable(int.class);
                            		posY = (IntegerVariable)PUpdateState.this.__logic.new_variable(int.class);
                            		targetX = (IntegerVariable)PUpdateState.this.__logic.new_variable(int.class);
                            		targetY = (IntegerVariable)PUpdateState.this.__logic.new_variable(int.class);
                            		__state = 12;
                            		continue;
                            	case 12:
                            		numGold = (IntegerVariable)PUpdateState.this.__logic.new_variable(int.class);
                            		__state = 13;
                            		continue;
                            	// Queries the current-state belief through genCursor(0). Only the
                            	// first match is used; no match throws planfailed. The cursor is
                            	// finished in the finally block even when next throws. States 14,
                            	// 15 and 16 do the same for position, target and gold count.
                            	case 13:
                            		{
                                                Cursor __rsitcond = null;
                                                boolean __tres;
                                                try {
                                                    __rsitcond = genCursor(0);
                                                    __tres = __rsitcond.next();
                                                }finally{
                                                    if (__rsitcond != null)
                                                        __rsitcond.finished();
                                                }
                            			if (__tres){
                            				__state = 14;
                            				continue;
                            			}
                                                throw planfailed;
                            		}
                            	case 14:
                            		{
                                                Cursor __rsitcond = null;
                                                boolean __tres;
                                                try {
                                                    __rsitcond = genCursor(1);
                                                    __tres = __rsitcond.next();
                                                }finally{
                                                    if (__rsitcond != null)
                                                        __rsitcond.finished();
                                                }
                            			if (__tres){
                            				__state = 15;
                            				continue;
                            			}
                                                throw planfailed;
                            		}
                            	case 15:
                            		{
                                                Cursor __rsitcond = null;
                                                boolean __tres;
                                                try {
                                                    __rsitcond = genCursor(2);
                                                    __tres = __rsitcond.next();
                                                }finally{
                                                    if (__rsitcond != null)
                                                        __rsitcond.finished();
                                                }
                            			if (__tres){
                            				__state = 16;
                            				continue;
                            			}
                                                throw planfailed;
                            		}
                            	case 16:
                            		{
                                                Cursor __rsitcond = null;
                                                boolean __tres;
                                                try {
                                                    __rsitcond = genCursor(3);
                                                    __tres = __rsitcond.next();
                                                }finally{
                                                    if (__rsitcond != null)
                                                        __rsitcond.finished();
                                                }
                            			if (__tres){
                            				__state = 17;
                            				continue;
                            			}
                                                throw planfailed;
                            		}
                            	case 17:
                            		// The path vector and its reachable flag are read from the
                            		// path belief. States 28 and 29 change the vector and store it
                            		// back.
                            		path = PUpdateState.this.bel_currentPath_dat.getPath();
                            		__state = 18;
                            		continue;
                            	case 18:
                            		reachable = PUpdateState.this.bel_currentPath_dat.getReachable();
                            		__state = 19;
                            		continue;
                            	case 19:
                            		// The values are read only after states 13 to 16 have bound
                            		// the variables. Reading them earlier would find them unbound.
                            		state = stateVar.as_string();
                            		__state = 20;
                            		continue;
                            	case 20:
                            		pos = new GridPoint(posX.as_int(),posY.as_int());
                            		__state = 21;
                            		continue;
                            	case 21:
                            		target = new GridPoint(targetX.as_int(),targetY.as_int());
                            		__state = 22;
                            		continue;
                            	case 22:
                            		__state = 23;
                            		System.out.println(getAgent().name() + " My pos: " + pos.x + "," + pos.y);
                            		continue;
                            	case 23:
                            		__state = 24;
                            		System.out.println(getAgent().name() + " My target: " + target.x + "," + target.y);
                            		continue;
                            	case 24:
                            		__state = 25;
                            		System.out.println(getAgent().name() + " My path length: " + path.size());
                            		continue;
                            	case 25:
                            		__state = 26;
                            		System.out.println(getAgent().name() + " My initial state: " + state);
                            		continue;
                            	case 26:
                            		// With an empty path there is nothing to trim or check, so the
                            		// machine goes straight to the state checks at 35.
                            		if (path.size() > 0){
                            			__state = 27;
                            			continue;
                            		}
                            		__state = 30;
                            		continue;
                            	case 27:
                            		// drop the last path point once it has been reached
                            		breaklevel = 2;
                            		// The path is consumed from its end, and the last element is
                            		// the next point. If the player already stands on it, that
                            		// point is removed and the shortened path is stored with the
                            		// same reachable flag. For example, pos (3,4) with last
                            		// element (3,4) pops that point.
                            		if (pos.equals((GridPoint) path.lastElement())){
                            			__state = 28;
                            			continue;
                            		}
                            		__state = 30;
                            		continue;
                            	case 28:
                            		breaklevel = 4;
                            		__state = 29;
                            		path.remove(path.size() -1);
                            		continue;
                            	case 29:
                            		__state = 30;
                            		PUpdateState.this.bel_currentPath_dat.add(path, reachable);
                            		continue;
                            	case 30:
                            		// Checked again because the removal in state 28 may have
                            		// emptied the path.
                            		if (path.size() > 0){
                            			__state = 31;
                            			continue;
                            		}
                            		__state = 35;
                            		continue;
                            	case 31:
                            		breaklevel = 2;
                            		// The next point must be at most one step away. For example,
                            		// from pos (3,4), a last element of (3,5) has distance 1 and
                            		// the path is kept. A last element of (5,5) has distance
                            		// 2+1=3, so the state becomes idle.
                            		if (pos.getManhattanDist((GridPoint) path.lastElement()) > 1){
                            			__state = 32;
                            			continue;
                            		}
                            		__state = 35;
                            		continue;
                            	case 32:
                            		breaklevel = 4;
                            		__state = 33;
                            		System.out.println(getAgent().name() + " Next point in path NOT ADJACENT!!!");
                            		continue;
                            	case 33:
                            		__state = 34;
                            		// The belief and the local copy are both set to idle. The
                            		// belief persists for later events; the local copy drives the
                            		// rest of this run.
                            		PUpdateState.this.bel_currentState_dat.add("idle");
                            		continue;
                            	case 34:
                            		__state = 35;
                            		state = "idle";
                            		continue;
                            	case 35:
                            		// Only a non-idle state asks about the target cell. state does
                            		// not change between here and state 40, so the gold and
                            		// explore branches, which read cellInfoReply, are reached only
                            		// after this request has been answered.
                            		if (!state.equals("idle")){
                            			__state = 36;
                            			continue;
                            		}
                            		__state = 40;
                            		continue;
                            	case 36:
                            		breaklevel = 2;
                            		// send builds the request event for the target cell. Delivery
                            		// to the "boss" agent happens in state 37.
                            		cellInfoRequest = PUpdateState.this.merequestcellinfo_s.send(target);
                            		__state = 37;
                            		continue;
                            	case 37:
                            		__state = 38;
                            		agent.send("boss", cellInfoRequest);
                            		continue;
                            	case 38:
                            		// wait for the reply to the cell info request
                            		__task.push(new WaitForFSM(getAgent(),__task,this,4));
                            		__state = -__state;
                            		__subtask_pass = 39;
                            		__subtask_fail = 4;
                            		return(6);
                            	case 39:
                            		__state = 40;
                            		cellInfoReply = (MEReturnCellInfo)cellInfoRequest.getReply();
                            		continue;
                            	case 40:
                            		// A player in the gold state with at least 2 gold heads for
                            		// the depot. For example, numGold 2 leads to the depot branch.
                            		// numGold 1 checks the cell instead and becomes idle if the
                            		// cell has no gold.
                            		if (state.equals("gold")){
                            			__state = 41;
                            			continue;
                            		}
                            		__state = 51;
                            		continue;
                            	case 41:
                            		breaklevel = 2;
                            		if (numGold.as_int() >= 2){
                            			__state = 42;
                            			continue;
                            		}
                            		__state = 48;
                            		continue;
                            	case 42:
                            		breaklevel = 4;
                            		// New unbound variables for the depot coordinates. They are
                            		// filled from the simulation properties in state 43; if no
                            		// depot location matches, planfailed is thrown.
                            		depotX = (IntegerVariable)PUpdateState.this.__logic.new_variable(int.class);
                            		depotY = (IntegerVariable)PUpdateState.this.__logic.new_variable(int.class);
                            		__state = 43;
                            		continue;
                            	case 43:
                            		{
                                                Cursor __rsitcond = null;
                                                boolean __tres;
                                                try {
                                                    __rsitcond = genCursor(5);
                                                    __tres = __rsitcond.next();
                                                }finally{
                                                    if (__rsitcond != null)
                                                        __rsitcond.finished();
                                                }
                            			if (__tres){
                            				__state = 44;
                            				continue;
                            			}
                                                throw planfailed;
                            		}
                            	case 44:
                            		__state = 45;
                            		// The target belief is updated before the local target, so
                            		// both the path request in state 60 and the final report use
                            		// the depot coordinates.
                            		PUpdateState.this.bel_currentTarget_dat.add(depotX.as_int(), depotY.as_int());
                            		continue;
                            	case 45:
                            		__state = 46;
                            		target = new GridPoint(depotX.as_int(),depotY.as_int());
                            		continue;
                            	case 46:
                            		__state = 47;
                            		PUpdateState.this.bel_currentState_dat.add("depot");
                            		continue;
                            	case 47:
                            		__state = 59;
                            		state = "depot";
                            		continue;
                            	case 48:
                            		if (!cellInfoReply.hasGold){
                            			__state = 49;
                            			continue;
                            		}
                            		__state = 59;
                            		continue;
                            	case 49:
                            		breaklevel = 4;
                            		__state = 50;
                            		PUpdateState.this.bel_currentState_dat.add("idle");
                            		continue;
                            	case 50:
                            		__state = 59;
                            		state = "idle";
                            		continue;
                            	case 51:
                            		// A player in the depot state becomes idle only once it
                            		// carries no gold. For example, numGold 1 keeps it in the
                            		// depot state.
                            		if (state.equals("depot")){
                            			__state = 52;
                            			continue;
                            		}
                            		__state = 55;
                            		continue;
                            	case 52:
                            		breaklevel = 2;
                            		if (numGold.as_int() == 0){
                            			__state = 53;
                            			continue;
                            		}
                            		__state = 59;
                            		continue;
                            	case 53:
                            		breaklevel = 4;
                            		__state = 54;
                            		PUpdateState.this.bel_currentState_dat.add("idle");
                            		continue;
                            	case 54:
                            		__state = 59;
                            		state = "idle";
                            		continue;
                            	case 55:
                            		// A player in the explore state becomes idle once the target
                            		// cell is reported as explored. States other than gold, depot
                            		// and explore pass to state 59 unchanged.
                            		if (state.equals("explore")){
                            			__state = 56;
                            			continue;
                            		}
                            		__state = 59;
                            		continue;
                            	case 56:
                            		breaklevel = 2;
                            		if (cellInfoReply.isExplored){
                            			__state = 57;
                            			continue;
                            		}
                            		__state = 59;
                            		continue;
                            	case 57:
                            		breaklevel = 4;
                            		__state = 58;
                            		PUpdateState.this.bel_currentState_dat.add("idle");
                            		continue;
                            	case 58:
                            		__state = 59;
                            		state = "idle";
                            		continue;
                            	case 59:
                            		// Only a non-idle player asks "boss" for a path from its
                            		// position to its current target, which may be the depot
                            		// target set in state 44.
                            		if (!state.equals("idle")){
                            			__state = 60;
                            			continue;
                            		}
                            		__state = 68;
                            		continue;
                            	case 60:
                            		breaklevel = 2;
                            		findPathRequest = PUpdateState.this.merequestpathfinding_s.send(pos, target);
                            		__state = 61;
                            		continue;
                            	case 61:
                            		__state = 62;
                            		agent.send("boss", findPathRequest);
                            		continue;
                            	case 62:
                            		// wait for the reply to the pathfinding request
                            		__task.push(new WaitForFSM(getAgent(),__task,this,6));
                            		__state = -__state;
                            		__subtask_pass = 63;
                            		__subtask_fail = 4;
                            		// break leaves the switch and reaches the shared return(6),
                            		// which yields exactly as the return in state 38 does.
                            		break;
                            	case 63:
                            		__state = 64;
                            		findPathReply = (MEReturnPathfinding)findPathRequest.getReply();
                            		continue;
                            	case 64:
                            		// Only a reachable result replaces the path belief and the
                            		// local copies. An unreachable reply leaves the path belief as
                            		// it was.
                            		if (findPathReply.reachable){
                            			__state = 65;
                            			continue;
                            		}
                            		__state = 68;
                            		continue;
                            	case 65:
                            		breaklevel = 4;
                            		__state = 66;
                            		PUpdateState.this.bel_currentPath_dat.add(findPathReply.path, findPathReply.reachable);
                            		continue;
                            	case 66:
                            		__state = 67;
                            		path = findPathReply.path;
                            		continue;
                            	case 67:
                            		__state = 68;
                            		reachable = findPathReply.reachable;
                            		continue;
                            	case 68:
                            		__state = 69;
                            		// The report is sent on every path through the body, including
                            		// idle ones. It carries the agent name, the final local state
                            		// and the final target.
                            		agent.send("boss", PUpdateState.this.mereportplayerstate_s.send(getAgent().name(),state,target));
                            		continue;
                            	case 69:
                            		// With no pending exception the machine moves to state 1 and
                            		// the body completes. Otherwise the pending exception is
                            		// thrown on the next pass.
                            		if (__pending == null) {
                            			__state = 1;
                            		}
                            		__tothrow = __pending;
                            		continue;
                            	default:
                            		Jak.error("PUpdateState.body: Illegal state");
                            		return(5);
                            }
	                        // Reached only through the break in state 62. Every other case either
	                        // continues, returns directly, or hits the default branch.
	                        return(6);
	                    }
         	} catch (Throwable __th) {
                    // planfailed and any other throwable are routed through handleException with
                    // exMapBody. The loop then repeats unless focus is changing.
                    handleException(__th,exMapBody);
                }
          } while (!agent.changing_focus);
          return(5);
      }

        public String methodName() {
            return "body";
        }

        public String stateInfo() {
            // As in FailFSM, the state's sign is dropped before indexing. For example, the waiting
            // state -62 reads ttBody[54].
            int posn = __curstate;
            String plan = ttBody[0];
            String method = ttBody[1];
            if (posn < 0)
                posn = -posn;
            posn = posn - 8;
            String stateName = posn < 2 ? "??" : ttBody[posn];
            return plan + ":" + stateName + " " + method + " [" + __curstate + "]";
        }


        public Object genObject(int __var) {
           Jak.error("illegal Object Construction");
	   return(null);
        }

        /**
         * Indices 0 to 3 and 5 query beliefs and bind the logical variables passed in. Indices 4
         * and 6 give cursors that succeed once the matching request has been replied to. Any other
         * index is reported through Jak.error and returns null.
         */
        public Cursor genCursor(int __var) throws Exception {
	   switch ( __var ) {
		case 0: return(PUpdateState.this.bel_currentState_dat.get(stateVar));
		case 1: return(PUpdateState.this.bel_currentPosition_dat.get(posX, posY));
		case 2: return(PUpdateState.this.bel_currentTarget_dat.get(targetX, targetY));
		case 3: return(PUpdateState.this.bel_numCarryingGold_dat.get(numGold));
		case 4: return(cellInfoRequest.replied());
		case 5: return(PUpdateState.this.bel_simulationProp_dat.getDepotLoc(depotX, depotY));
		case 6: return(findPathRequest.replied());
           }
           Jak.error("illegal Cursor Construction");
	   return(null);
        }

        public FSM genFSM(int __var) throws Exception {
           Jak.error("illegal FSM Construction");
	   return(null);
        }

        public boolean testCondition(int __var) throws Exception {
           Jak.error("illegal test Construction");
	   return false;
        }

        public Plan getPlan() {
            return( PUpdateState.this );
        }

        /**
         * Both fail and pass delegate to the enclosing plan instance, so failure runs a new
         * FailFSM from that plan.
         */
        protected FSM fail() {
            return(getPlan().fail());
        }

        protected FSM pass() {
            return(getPlan().pass());
        }

        public void enter() {
            __trace = agent.trace("rmit.ai.clima.jackagt.plans.PUpdateState.body");
        }

        /**
         * Indices follow fsmVariableNamesBody. Logical variables are boxed as variable objects,
         * not as their bound values.
         */
        public Object getVariable(int __i) {
            switch ( __i ) {
                case 0: return ToObject.box( stateVar );
                case 1: return ToObject.box( posX );
                case 2: return ToObject.box( posY );
                case 3: return ToObject.box( targetX );
                case 4: return ToObject.box( targetY );
                case 5: return ToObject.box( numGold );
                case 6: return ToObject.box( path );
                case 7: return ToObject.box( reachable );
                case 8: return ToObject.box( state );
                case 9: return ToObject.box( pos );
                case 10: return ToObject.box( target );
                case 11: return ToObject.box( cellInfoReply );
                case 12: return ToObject.box( cellInfoRequest );
                case 13: return ToObject.box( depotX );
                case 14: return ToObject.box( depotY );
                case 15: return ToObject.box( findPathReply );
                case 16: return ToObject.box( findPathRequest );
            }
            throw new IndexOutOfBoundsException("Reasoning Method " + methodName() + " does not have variable number " + __i);
        }

        public String[] variableNames() {
            return fsmVariableNamesBody;
        }

        public String[] variableTypes() {
            return fsmTypesBody;
        }

        public String[] variableLocalNames() {
            return fsmLocalNamesBody;
        }


    }
    /**
     * Names starting with "$" are the logical variables, matching the "logical" entries in
     * fsmTypesBody. All three arrays share the index order of BodyFSM.getVariable, from 0 to 16.
     */
    private static final String[] fsmVariableNamesBody = {"$state","$posX","$posY","$targetX","$targetY","$numGold","path","reachable","state","pos","target","cellInfoReply","cellInfoRequest","$depotX","$depotY","findPathReply","findPathRequest"};
    private static final String[] fsmTypesBody = {"logical String","logical int","logical int","logical int","logical int","logical int","Vector","boolean","String","GridPoint","GridPoint","MEReturnCellInfo","MERequestCellInfo","logical int","logical int","MEReturnPathfinding","MERequestPathfinding"};
    private static final String[] fsmLocalNamesBody = {"__local__49_0","__local__49_1","__local__49_2","__local__49_3","__local__49_4","__local__49_5","__local__49_6","__local__49_7","__local__49_8","__local__49_9","__local__49_10","__local__49_11","__local__49_12","__local__49_13","__local__49_14","__local__49_15","__local__49_16"};
}
