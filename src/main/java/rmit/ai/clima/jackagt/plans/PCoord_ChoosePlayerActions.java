/*
 * Handles an EChoosePlayerActions event by working out, for every known player, a gold assignment
 * and a path, and messaging each player with the result. The body is a resumable state machine. It
 * requires a stored depot location and collects the players whose recorded state is not "depot".
 * It then runs gold-target and explore-target identification events as subtasks, merges their
 * targets, and passes players and targets to EFindClosestGold. Next it walks all players, runs an
 * EFindPath subtask for each matching assignment and sends the outcome, or an empty reply if
 * nothing matched. It ends by clearing the path cache and the player-location beliefset.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.BooleanVariable;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.ObjectVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import java.util.Vector;

import rmit.ai.clima.jackagt.PlayerGold;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.data.BPathCache;
import rmit.ai.clima.jackagt.data.BPlayer;
import rmit.ai.clima.jackagt.data.BPlayerAt;
import rmit.ai.clima.jackagt.data.BPlayerGold;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.BPlayerState;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EChoosePlayerActions;
import rmit.ai.clima.jackagt.events.EFindClosestGold;
import rmit.ai.clima.jackagt.events.EFindPath;
import rmit.ai.clima.jackagt.events.EIdentifyExploreTargets;
import rmit.ai.clima.jackagt.events.EIdentifyGoldTargets;
import rmit.ai.clima.jackagt.events.EIdentifyTarget;
import rmit.ai.clima.jackagt.events.EPostPlayerAction;
import rmit.ai.clima.jackagt.events.MEReturnPlayerState;

/**
 * A prototype instance is prepared once through init_sentinel. Each handled event then gets its
 * own instance from createPlan, which reuses the prototype's resolved events and beliefsets.
 */
public class PCoord_ChoosePlayerActions
    extends Plan
{
    /**
     * Four direction names, visible from outside only as plan variable 0 through getVariable.
     */
    static final String[] lookUpDirs = {"up", "down", "right", "left"};
    /**
     * Event handles found by class name in init_sentinel. The body posts the gold-target,
     * explore-target, closest-gold and path events, and builds its player replies with
     * mereturnplayerstate_s.
     */
    public EIdentifyTarget eidentifytarget_p;
    public EIdentifyGoldTargets eidentifygoldtargets_p;
    public EPostPlayerAction epostplayeraction_p;
    public EIdentifyExploreTargets eidentifyexploretargets_p;
    public MEReturnPlayerState mereturnplayerstate_s;
    public EFindClosestGold efindclosestgold_p;
    public EFindPath efindpath_p;
    /**
     * The handled event. The private constructor used by createPlan overwrites it with the
     * triggering event, and eventSignature reads from it.
     */
    public EChoosePlayerActions echooseplayeractions_h;
    /**
     * Beliefset handles resolved by name in init_sentinel. The body queries the depot location,
     * players, player states and positions, and empties this one and bel_moveHint_dat at the end.
     */
    public BPlayerAt bel_playerAt_dat;
    /**
     * Same type as bel_playerPositions_dat but looked up under a different name. The body reads
     * player positions only through bel_playerPositions_dat.
     */
    public BPlayerPosition bel_playerTarget_dat;
    public BGoldAt bel_goldAt_dat;
    public BPathCache bel_moveHint_dat;
    public BObstacleAt bel_obstacleAt_dat;
    public BPlayerGold bel_playerGold_dat;
    public BPlayer bel_players_dat;
    public BPlayerPosition bel_playerPositions_dat;
    public BPlayerState bel_playerState_dat;
    public SimulationProp bel_simulationProp_dat;
    /**
     * Exception map handed to handleException whenever a step of the failure machine throws.
     */
    private static ExMap [] __exMap_fail;
    /**
     * Location table for the failure machine: element 0 is the plan file, element 1 the method
     * name, and stateInfo picks the remaining elements by state number.
     */
    private static String [] __tt__fail = { "rmit/ai/clima/jackagt/plans/PCoord_ChoosePlayerActions.plan", 
	"fail", "66"
	, "64" };
    /**
     * Exception map handed to handleException whenever a step of the body machine throws.
     */
    private static ExMap [] __exMap_body;
    /**
     * Location table for the body machine. Its 54 entries after the file and method name line up
     * with body states 10 through 63.
     */
    private static String [] __tt__body = { "rmit/ai/clima/jackagt/plans/PCoord_ChoosePlayerActions.plan", 
	"body", "73"
	, "74", "76", "77", "80", "81", "82", "85", "86", "87", "88", "92", "93", "95", "95", "96", "95", "99", "100", "102", "102", "103", "102", "106", "107", "110", "111", "114", "115", "116", "119", "120", "120", "122", "123", "126", "127", "128", "129", "132", "135", "136", "137", "120", "141", "144", "150", "153", "154", "155", "156", "157", "158", "71"
     };
/**
 * Names of the plan-level variables, in the same order as the getVariable cases and
 * __planVariableTypes, so all three must change together.
 */
static final private String[]  __planVariableNames = {"lookUpDirs", "eidentifytarget_p", 
    "eidentifygoldtargets_p", "epostplayeraction_p", 
    "eidentifyexploretargets_p", "mereturnplayerstate_s", 
    "efindclosestgold_p", "efindpath_p", 
    "echooseplayeractions_h", "bel_playerAt_dat", 
    "bel_playerTarget_dat", "bel_goldAt_dat", 
    "bel_moveHint_dat", "bel_obstacleAt_dat", 
    "bel_playerGold_dat", "bel_players_dat", 
    "bel_playerPositions_dat", "bel_playerState_dat", 
    "bel_simulationProp_dat" };
/**
 * Declared types for the plan variables, index for index with __planVariableNames.
 */
static final private String[]  __planVariableTypes = {"String[]", 
    "EIdentifyTarget", 
    "rmit.ai.clima.jackagt.events.EIdentifyGoldTargets", 
    "EPostPlayerAction", 
    "rmit.ai.clima.jackagt.events.EIdentifyExploreTargets", 
    "MEReturnPlayerState", 
    "rmit.ai.clima.jackagt.events.EFindClosestGold", 
    "rmit.ai.clima.jackagt.events.EFindPath", 
    "EChoosePlayerActions", 
    "rmit.ai.clima.jackagt.data.BPlayerAt", 
    "BPlayerPosition", "BGoldAt", 
    "rmit.ai.clima.jackagt.data.BPathCache", 
    "BObstacleAt", "BPlayerGold", 
    "rmit.ai.clima.jackagt.data.BPlayer", 
    "rmit.ai.clima.jackagt.data.BPlayerPosition", 
    "rmit.ai.clima.jackagt.data.BPlayerState", 
    "rmit.ai.clima.jackagt.data.SimulationProp" };
/**
 * Reasoning methods this plan contributes; reasoningMethods merges them with the superclass list.
 */
static final private String[]  __reasoningMethods = {"body", "fail"};
/**
 * Display names for the body machine's variables, indexed like __bodyFSM.getVariable,
 * __fsmTypes_body and __fsmLocalNames_body. All four hold 28 entries that must stay aligned.
 */
static final private String[] __fsmVariableNames_body = { "$depotX", "$depotY", "relevantPlayers", 
    "relevantTargets", "$name", "c_players", 
    "$state", "identifyGold", "g", 
    "identifyExplore", "e", "goldRequest", 
    "name", "baseName", "goldFound", 
    "p", "pg", "$playerX", 
    "$playerY", "pathRequest", "$srcX", 
    "$srcY", "$dstX", "$dstY", 
    "$playerAtX", "$playerAtY", "$path", 
    "$reachable" };
/**
 * Types for the same 28 variables. The "logical" entries are the ones held in IntegerVariable,
 * StringVariable, ObjectVariable or BooleanVariable objects.
 */
static final private String[] __fsmTypes_body = { "logical int", "logical int", "Vector", 
    "Vector", "logical String", "Cursor", 
    "logical String", "EIdentifyGoldTargets", "int", 
    "EIdentifyExploreTargets", "int", "EFindClosestGold", 
    "String", "String", "boolean", 
    "int", "PlayerGold", "logical int", 
    "logical int", "EFindPath", "logical int", 
    "logical int", "logical int", "logical int", 
    "logical int", "logical int", "logical Object", 
    "logical boolean" };
/**
 * Local names for the same 28 variables, returned by variableLocalNames.
 */
static final private String[] __fsmLocalNames_body = { "__local__21_0", "__local__21_1", "__local__21_2", 
    "__local__21_3", "__local__21_4", "__local__21_5", 
    "__local__21_6", "__local__21_7", "__local__21_8", 
    "__local__21_9", "__local__21_10", "__local__21_11", 
    "__local__21_12", "__local__21_13", "__local__21_14", 
    "__local__21_15", "__local__21_16", "__local__21_17", 
    "__local__21_18", "__local__21_19", "__local__21_20", 
    "__local__21_21", "__local__21_22", "__local__21_23", 
    "__local__21_24", "__local__21_25", "__local__21_26", 
    "__local__21_27" };

	
	
/**** Events Posted ****/

    // EIdentifyExploreTargets
    // EFindPath
    // EPostPlayerAction
    // EIdentifyGoldTargets
    // EFindClosestGold
    // MEReturnPlayerState
/**** Beliefsets ****/

    // BPlayerAt
    // BPathCache
    // BPlayerPosition
    // SimulationProp
    // BPlayerState
    // BGoldAt
    // BObstacleAt
    // BPlayerGold
    // BPlayer
    // BPlayerPosition
/**** Context ****/
        public Cursor context()
    {
        // The context imposes no condition, so applicability rests only on __relevant.
        try
        {
            return Cursor.trueCursor;
        }
catch (Exception __ex)
{
 // Any exception while evaluating the context makes the plan inapplicable instead of propagating.
 __ex.printStackTrace(); return Cursor.falseCursor;
}
    }
/**** Constructors ****/

    public PCoord_ChoosePlayerActions() 
    {
    }

    /**
     * Per-event constructor. It shares the prototype's agent, namespace and every resolved handle,
     * and takes the logic workspace from the task, so logic variables the body creates come from
     * this task's workspace. The prototype must have passed init_sentinel, or the copied handles
     * are null.
     */
    private PCoord_ChoosePlayerActions(Task t, PCoord_ChoosePlayerActions r)
    {
                __agent = r.__agent;
        __ns = r.__ns;
        __planTask = t;
        __logic = t.logic;
    this.eidentifytarget_p = r.eidentifytarget_p;
    this.eidentifygoldtargets_p = r.eidentifygoldtargets_p;
    this.epostplayeraction_p = r.epostplayeraction_p;
    this.eidentifyexploretargets_p = r.eidentifyexploretargets_p;
    this.mereturnplayerstate_s = r.mereturnplayerstate_s;
    this.efindclosestgold_p = r.efindclosestgold_p;
    this.efindpath_p = r.efindpath_p;
    this.echooseplayeractions_h = r.echooseplayeractions_h;
    this.bel_playerAt_dat = r.bel_playerAt_dat;
    this.bel_playerTarget_dat = r.bel_playerTarget_dat;
    this.bel_goldAt_dat = r.bel_goldAt_dat;
    this.bel_moveHint_dat = r.bel_moveHint_dat;
    this.bel_obstacleAt_dat = r.bel_obstacleAt_dat;
    this.bel_playerGold_dat = r.bel_playerGold_dat;
    this.bel_players_dat = r.bel_players_dat;
    this.bel_playerPositions_dat = r.bel_playerPositions_dat;
    this.bel_playerState_dat = r.bel_playerState_dat;
    this.bel_simulationProp_dat = r.bel_simulationProp_dat;
    }

    /**
     * Accepts every EChoosePlayerActions event; the namespace check in __relevant is the only
     * remaining gate.
     */
    static boolean relevant(EChoosePlayerActions h)
    {
                return true;
    }

    /**
     * Resolves the eight events by class name and the ten beliefsets by field name and class
     * before the plan can run. The first lookup that comes back null logs a warning and returns
     * false, which leaves the later fields unset.
     */
    public boolean init_sentinel(NameSpace __ns_params)
    {
        // Note how we can still look up BEvents if needed
        eidentifytarget_p = (EIdentifyTarget) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.EIdentifyTarget"));
        if (eidentifytarget_p == null)
        {
            warning("Failed to find EIdentifyTarget eidentifytarget_p");
            return false;
        }
        // Note how we can still look up BEvents if needed
        eidentifygoldtargets_p = (EIdentifyGoldTargets) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.EIdentifyGoldTargets"));
        if (eidentifygoldtargets_p == null)
        {
            warning("Failed to find EIdentifyGoldTargets eidentifygoldtargets_p");
            return false;
        }
        // Note how we can still look up BEvents if needed
        epostplayeraction_p = (EPostPlayerAction) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.EPostPlayerAction"));
        if (epostplayeraction_p == null)
        {
            warning("Failed to find EPostPlayerAction epostplayeraction_p");
            return false;
        }
        // Note how we can still look up BEvents if needed
        eidentifyexploretargets_p = (EIdentifyExploreTargets) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.EIdentifyExploreTargets"));
        if (eidentifyexploretargets_p == null)
        {
            warning("Failed to find EIdentifyExploreTargets eidentifyexploretargets_p");
            return false;
        }
        // Note how we can still look up BEvents if needed
        mereturnplayerstate_s = (MEReturnPlayerState) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.MEReturnPlayerState"));
        if (mereturnplayerstate_s == null)
        {
            warning("Failed to find MEReturnPlayerState mereturnplayerstate_s");
            return false;
        }
        // Note how we can still look up BEvents if needed
        efindclosestgold_p = (EFindClosestGold) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.EFindClosestGold"));
        if (efindclosestgold_p == null)
        {
            warning("Failed to find EFindClosestGold efindclosestgold_p");
            return false;
        }
        // Note how we can still look up BEvents if needed
        efindpath_p = (EFindPath) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.EFindPath"));
        if (efindpath_p == null)
        {
            warning("Failed to find EFindPath efindpath_p");
            return false;
        }
        // Note how we can still look up BEvents if needed
        echooseplayeractions_h = (EChoosePlayerActions) 
            (__ns_params.findEvent("rmit.ai.clima.jackagt.events.EChoosePlayerActions"));
        if (echooseplayeractions_h == null)
        {
            warning("Failed to find EChoosePlayerActions echooseplayeractions_h");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_playerAt_dat = (BPlayerAt) 
            (lookupNamedObject("bel_playerAt_dat", "rmit.ai.clima.jackagt.data.BPlayerAt", 16));
        // The beliefset lookups pass their third argument unchanged per field.
        if (bel_playerAt_dat == null)
        {
            warning("Failed to find BPlayerAt bel_playerAt_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_playerTarget_dat = (BPlayerPosition) 
            (lookupNamedObject("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", 16));
        if (bel_playerTarget_dat == null)
        {
            warning("Failed to find BPlayerPosition bel_playerTarget_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_goldAt_dat = (BGoldAt) 
            (lookupNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", 0));
        if (bel_goldAt_dat == null)
        {
            warning("Failed to find BGoldAt bel_goldAt_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_moveHint_dat = (BPathCache) 
            (lookupNamedObject("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache", 0));
        if (bel_moveHint_dat == null)
        {
            warning("Failed to find BPathCache bel_moveHint_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_obstacleAt_dat = (BObstacleAt) 
            (lookupNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt", 0));
        if (bel_obstacleAt_dat == null)
        {
            warning("Failed to find BObstacleAt bel_obstacleAt_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_playerGold_dat = (BPlayerGold) 
            (lookupNamedObject("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold", 0));
        if (bel_playerGold_dat == null)
        {
            warning("Failed to find BPlayerGold bel_playerGold_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_players_dat = (BPlayer) 
            (lookupNamedObject("bel_players_dat", "rmit.ai.clima.jackagt.data.BPlayer", 0));
        if (bel_players_dat == null)
        {
            warning("Failed to find BPlayer bel_players_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_playerPositions_dat = (BPlayerPosition) 
            (lookupNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", 0));
        if (bel_playerPositions_dat == null)
        {
            warning("Failed to find BPlayerPosition bel_playerPositions_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_playerState_dat = (BPlayerState) 
            (lookupNamedObject("bel_playerState_dat", "rmit.ai.clima.jackagt.data.BPlayerState", 0));
        if (bel_playerState_dat == null)
        {
            warning("Failed to find BPlayerState bel_playerState_dat");
            return false;
        }
        // Note how we can still look up BeliefSets if needed
        bel_simulationProp_dat = (SimulationProp) 
            (lookupNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp", 0));
        if (bel_simulationProp_dat == null)
        {
            warning("Failed to find SimulationProp bel_simulationProp_dat");
            return false;
        }
        // Reached only when all eighteen lookups succeeded.
        return true;
    }

    /**
     * Nothing needs capturing or restoring, so freeze and unfreeze both hand back the same
     * instance.
     */
    public Plan freeze()
    {
        return this;
    }
    public Plan unfreeze()
    {
        return this;
    }
/****  Basic Object/Cursor/FSM Methods ****/

    public Object genObject(int n)
        {
        // The plan object itself builds no objects, cursors, sub-machines or tests, so these four
        // methods report a call through Jak.error and yield null or false. Queries are built by
        // the body machine's genCursor instead.
        Jak.error("illegal Object Construction");
        return null;
        }
    public Cursor genCursor(int n)
	throws Exception
        {
        Jak.error("illegal Cursor Construction");
        return null;
        }
    public FSM genFSM(int n)
	throws Exception
        {
        Jak.error("illegal FSM Construction");
        return null;
        }
    public boolean testCondition(int n)
	throws Exception
        {
        Jak.error("illegal test Construction");
        return false;
        }
/**** Reasoning Methods ****/

    public PlanFSM fail()
    {
        // Each call returns a new failure machine, so its state always starts at the beginning.
        return new __failFSM();
    
    }

    public PlanFSM body()
    {
        // Each call returns a new body machine whose fields hold that run's variables, so nothing
        // carries over between runs apart from the beliefsets.
        return new __bodyFSM();

    }

    /**
     * Used by createPlan. After copying the prototype's handles it replaces the handled-event
     * field with the event that triggered this instance.
     */
    private PCoord_ChoosePlayerActions(EChoosePlayerActions h, Task t, PCoord_ChoosePlayerActions r)
    {
        this(t, r);
        this.echooseplayeractions_h = h;
    }

    protected Signature eventSignature(int index)
    {
                        // Reads the signature from whichever event is stored: the looked-up one on
                        // the prototype, the triggering one on a per-event copy.
                        return echooseplayeractions_h.getSignature(index);
    }
    public String handledEvent()
    {
       return "rmit.ai.clima.jackagt.events.EChoosePlayerActions";
    }
    public boolean __relevant(Event h)
    {
       // Because relevant always answers true, whether the namespace is enabled alone decides
       // relevance.
       return __ns.isEnabled() && relevant((EChoosePlayerActions) h);
    }
    public Plan createPlan(Event h, Task t)
    {
         // Any other event type yields null, so no instance is created for it.
         if (!(h instanceof EChoosePlayerActions))
            return null;
        EChoosePlayerActions hh = (EChoosePlayerActions) h;
        return new PCoord_ChoosePlayerActions(hh, t, this);
    }
    public String[] variableNames()
    {
        return __planVariableNames;
    }
    public String[] variableTypes()
    {
        return __planVariableTypes;
    }
    /**
     * Index order follows __planVariableNames. Indexes 0 to 18 are valid, and any other number
     * throws IndexOutOfBoundsException.
     */
    public Object getVariable(int varNum) {
        switch(varNum) {
                        case 0:    return ToObject.box(lookUpDirs);
            case 1:    return ToObject.box(eidentifytarget_p);
            case 2:    return ToObject.box(eidentifygoldtargets_p);
            case 3:    return ToObject.box(epostplayeraction_p);
            case 4:    return ToObject.box(eidentifyexploretargets_p);
            case 5:    return ToObject.box(mereturnplayerstate_s);
            case 6:    return ToObject.box(efindclosestgold_p);
            case 7:    return ToObject.box(efindpath_p);
            case 8:    return ToObject.box(echooseplayeractions_h);
            case 9:    return ToObject.box(bel_playerAt_dat);
            case 10:   return ToObject.box(bel_playerTarget_dat);
            case 11:   return ToObject.box(bel_goldAt_dat);
            case 12:   return ToObject.box(bel_moveHint_dat);
            case 13:   return ToObject.box(bel_obstacleAt_dat);
            case 14:   return ToObject.box(bel_playerGold_dat);
            case 15:   return ToObject.box(bel_players_dat);
            case 16:   return ToObject.box(bel_playerPositions_dat);
            case 17:   return ToObject.box(bel_playerState_dat);
            case 18:   return ToObject.box(bel_simulationProp_dat);
                    default:
            throw new IndexOutOfBoundsException("Plan " + this + " does not have variable number " + varNum);
        }
    }
    public  String[] reasoningMethods() {
         // Combines body and fail with whatever the Plan superclass lists.
         return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
    }
	
	///////////// END: PCoord_ChoosePlayerActions.plan
	
	///////////// START: fail

        /*************************** plan PCoord_ChoosePlayerActions.fail() **********************
	* Failure handler for choosing player actions.
	*****************************************************************************/
       class __failFSM extends PlanFSM implements Generator
	    {
		    /**
		     * Advances the failure machine one state per loop pass until the agent changes focus.
		     * Each pass first rethrows any pending throwable, then spends one unit of the task's
		     * step budget and requests a focus change when the budget reaches zero. States below
		     * 10 go to stdrun, whose result is returned unless it is 5 while focus is unchanged,
		     * in which case the loop keeps going.
		     */
		    public int run(int __sig) throws Throwable
			{
                do
                {
                    try
                    {
                    // Stop execution now if a throw is pending
                    if (__tothrow != null)
                        throw __tothrow;

                    // Step messages are logged only when bit 0x80 of Jak.debugging is set.
                    if ((Jak.debugging & 0x80) != 0) LogMsg.log(this, 128, __task + "-PCoord_ChoosePlayerActions.fail:"+Integer.toString(__state));
                    if (__task.nsteps > 0)
                    {
                        __task.nsteps--;
                        if (__task.nsteps == 0)
                            agent.changeFocus();
                     }
                        if (__state < 10)
                          {
                           __sig = super.stdrun(PCoord_ChoosePlayerActions.this, __sig);
                           if (__sig == 5 && !agent.changing_focus)
                                continue;
                            return __sig;
                          }
                        switch (__curstate = __state)
                        {
			    case 10:
				// STATEMENT : print Failure information
                    __breakLevel = 0;
                    __state = 11;
                    System.out.println("OMGZORS ===========DickZilla : ChoosePlayerActions");
                    break;
			    case 11:
				// With nothing pending the machine moves to state 1 for stdrun. Otherwise it stays
				// in place and the pending throwable is rethrown at the top of the next pass.
				__state = (__pending == null) ? 1 : __state;
				__tothrow = __pending;
                    break;
                           default:
                            // An unlisted state is reported through Jak.error and ends the run
                            // with 5.
                            Jak.error("PCoord_ChoosePlayerActions.fail: Illegal state");
                            return 5;
                        }
             
                }
                catch (Throwable e)
                {
                    // Exceptions from a step are routed to handleException with the failure map
                    // instead of escaping run.
                    handleException(e, __exMap_fail);
                }
                } while (!agent.changing_focus);
                return 5;
             }

            public String methodName() { return "fail"; }

            // Maps the current state to its line in the plan source
            public String stateInfo()
            {
                // Takes the absolute state minus 8 as an index into __tt__fail, so state 11 or -11
                // reads element 3. Any state of magnitude 9 or less gives an index below 2 and
                // shows "??".
                int n = __curstate;
                String file = __tt__fail[0];
                String method = __tt__fail[1];
                if (n < 0)
                    n = -n;
                n -= 8;
                String line = n < 2 ? "??" : __tt__fail[n];
                return file + ":" + line + " " + method + " [" + __curstate + "]";
            }

            public Plan getPlan() { return PCoord_ChoosePlayerActions.this; }
		    public Object genObject(int n)
			{
                Jak.error("illegal Object Construction");
                return null;
            }
		    public Cursor genCursor(int n)
			throws Exception
			{
                Jak.error("illegal Cursor Construction");
                return null;
            }
		    public FSM genFSM(int n)
			throws Exception
			{
                Jak.error("illegal FSM Construction");
                return null;
            }
		    public boolean testCondition(int n)
			throws Exception
			{
                Jak.error("illegal test Construction");
                return false;
            }

            /**
             * Turns on tracing for this reasoning method when the machine is entered.
             */
            public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_ChoosePlayerActions.fail"); }
    
			private int __breakLevel = 0;
	    }
	///////////// END: fail
	
	///////////// START: body

        /*************************** plan PCoord_ChoosePlayerActions.body() **********************
	* Plan For PCoord_ChooseActions
	*****************************************************************************/
       class __bodyFSM extends PlanFSM implements Generator
	    {
                /**
                 * Bound by the depot-location query in state 11. That query acts as a
                 * precondition: with no depot location stored, the body fails at once.
                 */
                IntegerVariable depotX;
                IntegerVariable depotY;
                /**
                 * Names of players whose state is not "depot". It is rebuilt empty on each run and
                 * handed to EFindClosestGold.
                 */
                Vector relevantPlayers;
                /**
                 * Gold targets followed by explore targets, in the order the two identification
                 * subtasks return them.
                 */
                Vector relevantTargets;
                /**
                 * Bound to each player's name in turn by the bel_players_dat cursor. Both player
                 * loops and queries 2 and 3 depend on it.
                 */
                StringVariable nameVar;
                /**
                 * Cursor over bel_players_dat. It is opened twice: once to build relevantPlayers
                 * and again to dispatch replies to every player.
                 */
                Cursor playerCursor;
                /**
                 * Receives the current player's state from genCursor(2); a new one is created for
                 * every player.
                 */
                StringVariable stateVar;
        // ::::::::::::::::::::::::::::::::::::::
        // :: Identify Gold Options
        // ::::::::::::::::::::::::::::::::::::::
                EIdentifyGoldTargets identifyGold;
                /**
                 * Position in identifyGold.targets while copying into relevantTargets; it starts
                 * at 0 in state 23.
                 */
                int goldIndex;
        // ::::::::::::::::::::::::::::::::::::::
        // :: Identify Explore Options
        // ::::::::::::::::::::::::::::::::::::::
                EIdentifyExploreTargets identifyExplore;
                /**
                 * Position in identifyExplore.targets while copying into relevantTargets; it
                 * starts at 0 in state 29.
                 */
                int exploreIndex;
        // ::::::::::::::::::::::::::::::::::::::
        // :: Find Closest Gold
        // ::::::::::::::::::::::::::::::::::::::
                EFindClosestGold goldRequest;
                /**
                 * Full name of the player being dispatched, compared with PlayerGold.name and used
                 * for its position query and path request.
                 */
                String name;
                /**
                 * Text of the name before the first "@", used as the reply recipient; for
                 * "p1@host" it is "p1".
                 */
                String baseName;
                /**
                 * Reset for each player and set once any playerGold entry matches. If it is still
                 * false after the scan, the player gets the empty reply.
                 */
                boolean goldFound;
            // Search for a path to the closest gold
                int playerGoldIndex;
                /**
                 * Current element of goldRequest.playerGold. Its pos gives the path destination
                 * and the position carried in the reply.
                 */
                PlayerGold playerGold;
                /**
                 * Current player's coordinates, bound by genCursor(3) and used as the path source.
                 */
                IntegerVariable playerX;
                IntegerVariable playerY;
                /**
                 * Path search from one player to one gold position. Its path and reachable results
                 * go straight into that player's reply.
                 */
                EFindPath pathRequest;
        // ::::::::::::::::::::::::::::::::::::::
        // :: Clear the found paths
        // ::::::::::::::::::::::::::::::::::::::
                IntegerVariable srcX;
                IntegerVariable srcY;
                IntegerVariable dstX;
                IntegerVariable dstY;
                IntegerVariable playerAtX;
                IntegerVariable playerAtY;
                ObjectVariable path;
                BooleanVariable reachable;
		    /**
		     * Same stepping loop as the failure machine: pending throws first, then the step
		     * budget and focus checks, then states below 10 go to stdrun. The four subtask states
		     * push an event, negate __state, record the resume state on success and state 4 on
		     * failure, and return 6, handing control back with the subtask pushed.
		     */
		    public int run(int __sig) throws Throwable
			{
                do
                {
                    try
                    {
                    // Stop execution now if a throw is pending
                    if (__tothrow != null)
                        throw __tothrow;

                    if ((Jak.debugging & 0x80) != 0) LogMsg.log(this, 128, __task + "-PCoord_ChoosePlayerActions.body:"+Integer.toString(__state));
                    if (__task.nsteps > 0)
                    {
                        __task.nsteps--;
                        if (__task.nsteps == 0)
                            agent.changeFocus();
                     }
                        if (__state < 10)
                          {
                           __sig = super.stdrun(PCoord_ChoosePlayerActions.this, __sig);
                           if (__sig == 5 && !agent.changing_focus)
                                continue;
                            return __sig;
                          }
                        switch (__curstate = __state)
                        {
			    case 10:
				// BEGIN CONTEXT
                    __breakLevel = 0;
                    // Context step: create the depot variables here, and in state 11 require the
                    // depot query to yield a row or throw planfailed.
                    depotX = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                    depotY = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                    __state = 11;
                    break;
			    case 11: 
                    {
                    Cursor c1 = null;
                    // The cursor is consulted once, and finished() in the finally block releases
                    // it whether the query matched or planfailed was thrown.
                    try
                    {
                        c1 = genCursor(0);
                        if (c1.next())
                             __state = 12;
                        else 
                             throw planfailed;
                    }
                    finally
                    {
                        if (c1 != null) c1.finished();
                    }
                    }
                    break;
			    case 12:
				// STATEMENT : Empty the relevant players
                    relevantPlayers = new Vector();
                    __state = 13;
                    break;
			    case 13:
				// STATEMENT : Empty the relevant targets
                    relevantTargets = new Vector();
                    __state = 14;
                    break;
			    case 14:
				__state = 15;
				// = variable creation
                    nameVar = (StringVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(String.class);
                    break;
			    case 15:
				// BEGIN CURSOR
                    playerCursor = genCursor(1);
                    __state = 16;
                    break;
			    case 16:
				if (! playerCursor.next())
                     __state = 21;
                    else
                     __state = 17;
				break;
			    case 17:
				__breakLevel = 4;
                    // = variable creation
		    __state = 18;
                    // An unbound variable is made for each player before that player's state query
                    // runs.
                    stateVar = (StringVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(String.class);
                    break;
			    case 18: 
                    {
                    Cursor c2 = null;
                    try
                    {
                        // Every player needs a state entry. One without it throws planfailed and
                        // fails the whole body instead of skipping that player.
                        c2 = genCursor(2);
                        if (c2.next())
                             __state = 19;
                        else 
                             throw planfailed;
                    }
                    finally
                    {
                        if (c2 != null) c2.finished();
                    }
                    }
                    break;
			    case 19:
				// The double negation reduces to: a player whose state equals "depot" goes
				// straight back to state 16, and a player in any other state is added in state 20.
				if ( ! ( ! (stateVar.as_string().equals("depot")) ) )
				{ 
                  __state = 16; 
                  break; 
				}
                    __state = 20;
                    break;
			    case 20:
				// STATEMENT : Add the player
		    __state = 16;
                    // Vector.add returns true for every element, duplicates included, so this step
                    // always continues to the next player.
                    if (!(relevantPlayers.add(nameVar.as_string())))
                        throw planfailed;
                    break;
			    case 21:
				__state = 22;
				// Posting builds the gold-target event, and state 22 then pushes it as a subtask.
				identifyGold = PCoord_ChoosePlayerActions.this.eidentifygoldtargets_p.post();
                    break;
			    case 22:
				// The negated state marks the machine as waiting on the subtask: success resumes
				// at state 23, failure at state 4.
				__task.push(identifyGold);
                    __state = -__state;
                    __subtask_pass = 23;
                    __subtask_fail = 4;
                    return 6;
			    case 23:
				// STATEMENT : Identify all of the gold targets
                    goldIndex = 0;
                    __state = 24;
                    break;
			    case 24:
				// Copies each gold target in turn. An empty targets list moves straight on to the
				// explore stage at state 27.
				if ( ! (goldIndex < identifyGold.targets.size()) )
				{ 
                  __state = 27; 
                  break; 
				}
		    __state = 25;
				break;
			    case 25:
				__breakLevel = 2;
                    __state = 26;
                    // Targets are appended in list order, and entries repeated across the gold and
                    // explore lists are kept as they are.
                    if (!(relevantTargets.add(identifyGold.targets.get(goldIndex))))
                        throw planfailed;
                    break;
			    case 26:
				goldIndex++;
		    __state = 24;
				break;
			    case 27:
				__state = 28;
				// Same post-then-push pattern for explore targets, resuming at state 29 on
				// success.
				identifyExplore = PCoord_ChoosePlayerActions.this.eidentifyexploretargets_p.post();
                    break;
			    case 28:
				__task.push(identifyExplore);
                    __state = -__state;
                    __subtask_pass = 29;
                    __subtask_fail = 4;
                    return 6;
			    case 29:
				// STATEMENT : Identify all of the explore targets
                    exploreIndex = 0;
                    __state = 30;
                    break;
			    case 30:
				// Copies each explore target after the gold ones. An empty list moves straight to
				// the closest-gold request.
				if ( ! (exploreIndex < identifyExplore.targets.size()) )
				{ 
                  __state = 33; 
                  break; 
				}
		    __state = 31;
				break;
			    case 31:
				__breakLevel = 2;
                    __state = 32;
                    if (!(relevantTargets.add(identifyExplore.targets.get(exploreIndex))))
                        throw planfailed;
                    break;
			    case 32:
				exploreIndex++;
		    __state = 30;
				break;
			    case 33:
				__state = 34;
				// Both collected lists go to the closest-gold event, which runs as a subtask in
				// state 34; its playerGold list is read afterwards.
				goldRequest = PCoord_ChoosePlayerActions.this.efindclosestgold_p.post(relevantPlayers, relevantTargets);
                    break;
			    case 34:
				__task.push(goldRequest);
                    __state = -__state;
                    __subtask_pass = 35;
                    __subtask_fail = 4;
                    return 6;
			    case 35:
				// STATEMENT : Loop through each seek action and send the information to the various agents
		    __state = 36;
                    // Reopens the players cursor from the start for dispatch. This pass covers
                    // every player, including those in the "depot" state left out of
                    // relevantPlayers.
                    playerCursor = (BeliefSetCursor) genCursor(1);
                    break;
			    case 36:
				if (! playerCursor.next())
                     __state = 56;
                    else
                     __state = 37;
				break;
			    case 37:
				__breakLevel = 4;
                    // name and baseName both come from the current nameVar binding; baseName is
                    // trimmed in state 39.
                    name = nameVar.as_string();
                    __state = 38;
                    break;
			    case 38:
				baseName = nameVar.as_string();
                    __state = 39;
                    break;
			    case 39:
				__state = 40;
				// Keeps the text before the first "@". A name without "@" makes indexOf return -1
				// and substring throw StringIndexOutOfBoundsException, which handleException then
				// receives.
				baseName = baseName.substring(0,baseName.indexOf("@"));
                    break;
			    case 40:
				goldFound = false;
                    __state = 41;
                    break;
			    case 41:
				// STATEMENT : Find a path to the gold 
                    playerGoldIndex = 0;
                    __state = 42;
                    break;
			    case 42:
				// Scans the whole closest-gold result for every player, so each player costs one
				// full pass over the list.
				if ( ! (playerGoldIndex < goldRequest.playerGold.size()) )
				{ 
                  __state = 54; 
                  break; 
				}
		    __state = 43;
				break;
			    case 43:
				__breakLevel = 8;
                    __state = 44;
                    playerGold = (PlayerGold) goldRequest.playerGold.get(playerGoldIndex);
                    break;
			    case 44:
				// Another double negation: entries whose name equals the current player go to the
				// path steps at state 45, and all others skip to state 53. Several matching
				// entries each produce their own path search and reply.
				if ( ! ( ! (playerGold.name.equals(name)) ) )
				{ 
                  __state = 45; 
                  break; 
				}
                    __state = 53;
                    break;
			    case 45:
				// BEGIN CONTEXT
                    __breakLevel = 10;
                    // Position variables are recreated for each match before the position query.
                    playerX = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                    playerY = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                    __state = 46;
                    break;
			    case 46: 
                    {
                    Cursor c3 = null;
                    try
                    {
                        // A matched player with no stored position throws planfailed and fails the
                        // plan.
                        c3 = genCursor(3);
                        if (c3.next())
                             __state = 47;
                        else 
                             throw planfailed;
                    }
                    finally
                    {
                        if (c3 != null) c3.finished();
                    }
                    }
                    break;
			    case 47:
				__state = 48;
				// Requests a path from the player's stored position to the gold position. It runs
				// as a subtask in state 48 before its path and reachable fields are read.
				pathRequest = PCoord_ChoosePlayerActions.this.efindpath_p.post(name, playerX.as_int(), playerY.as_int(), playerGold.pos.x, playerGold.pos.y);
                    break;
			    case 48:
				__task.push(pathRequest);
                    __state = -__state;
                    __subtask_pass = 49;
                    __subtask_fail = 4;
                    return 6;
			    case 49:
				__state = 50;
				// STATEMENT : Put the information out there. 
                agent.send(baseName, PCoord_ChoosePlayerActions.this.mereturnplayerstate_s.send("gold",playerGold.pos, pathRequest.path, pathRequest.reachable));
                    break;
			    case 50:
				__state = 51;
				// STATEMENT : Info Message
                System.out.println(baseName + " closest gold at " + playerGold.pos.x + "," + playerGold.pos.y);
                    break;
			    case 51:
				__state = 52;
				// STATEMENT : Info Message
                System.out.println("I'M SENDING PLAYERS TO THE GOLD");
                    break;
			    case 52:
				// STATEMENT : Have found the gold for the player.
                    __state = 53;
                    // Records that this player got at least one gold reply, which suppresses the
                    // empty reply in state 55.
                    goldFound = true;
                    break;
			    case 53:
                    playerGoldIndex++;
		    __state = 42;
				break;
			    case 54:
				// After a match the loop moves to the next player; without one, state 55 sends the
				// empty reply first.
				if ( ! (!goldFound) )
				{ 
                  __state = 36; 
                  break; 
				}
		    __state = 55;
				break;
			    case 55:
				__breakLevel = 6;
                    __state = 36;
                    // STATEMENT: If no gold was found then just clear all the motions of this player
                    agent.send(baseName, PCoord_ChoosePlayerActions.this.mereturnplayerstate_s.sendEmpty());
                    break;
			    case 56:
				__state = 57;
				// BEFORE END CURSOR
                System.out.println("CLEARING");
                    break;
			    case 57:
				__state = 58;
				// = variable creation
                srcX = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                srcY = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                dstX = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                dstY = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                    break;
			    case 58:
				__state = 59;
				// = variable creation
                    playerAtX = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                    playerAtY = (IntegerVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(int.class);
                    break;
			    case 59:
				__state = 60;
				// = variable creation
                    path = (ObjectVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(Object.class);
                    break;
			    case 60:
				__state = 61;
				// = variable creation
                    reachable = (BooleanVariable) PCoord_ChoosePlayerActions.this.__logic.new_variable(boolean.class);
                    break;
			    case 61:
				__state = 62;
				// removeAll on the match-everything query empties bel_moveHint_dat. It runs only
				// after every path subtask of this run has finished.
				PCoord_ChoosePlayerActions.this.bel_moveHint_dat.get(srcX, srcY, dstX, dstY, path, reachable).removeAll();
                    break;
			    case 62:
				__state = 63;
				// The same unbound-query pattern removes every bel_playerAt_dat tuple.
				PCoord_ChoosePlayerActions.this.bel_playerAt_dat.get(playerAtX, playerAtY).removeAll();
                    break;
			    case 63:
				// Completion: with nothing pending the machine moves to state 1 for stdrun, and a
				// pending throwable is instead rethrown on the next pass.
				__state = (__pending == null) ? 1 : __state;
				__tothrow = __pending;
                    break;
                           default:
                            Jak.error("PCoord_ChoosePlayerActions.body: Illegal state");
                            return 5;
                        }
             
                }
                catch (Throwable e)
                {
                    // Failures from any step, including planfailed from an empty query, go to
                    // handleException with the body map.
                    handleException(e, __exMap_body);
                }
                } while (!agent.changing_focus);
                return 5;
             }

            public String methodName() { return "body"; }

            // Maps the current state to its line in the plan source
            public String stateInfo()
            {
                // Same lookup as in the failure machine, over __tt__body: state 10 reads element 2
                // and state 63 reads element 55, the last one.
                int n = __curstate;
                String file = __tt__body[0];
                String method = __tt__body[1];
                if (n < 0)
                    n = -n;
                n -= 8;
                String line = n < 2 ? "??" : __tt__body[n];
                return file + ":" + line + " " + method + " [" + __curstate + "]";
            }

            public Plan getPlan() { return PCoord_ChoosePlayerActions.this; }
		    /**
		     * Failure and success transitions defer to the enclosing plan's fail and pass methods.
		     */
		    protected FSM fail(){ return getPlan().fail(); }
		    protected FSM pass(){ return getPlan().pass(); }
		    public Object genObject(int n)
			{
                Jak.error("illegal Object Construction");
                return null;
            }
		    public Cursor genCursor(int n)
			throws Exception
			{
                // Query factory for the body: 0 is the depot location, 1 all players, 2 one
                // player's state, 3 one player's position. Cases 2 and 3 read nameVar or name at
                // call time, so they only make sense once the players cursor has bound a name.
                switch (n)
				{
				    case 0: return PCoord_ChoosePlayerActions.this.bel_simulationProp_dat.getDepotLoc(depotX, depotY);
				    case 1: return PCoord_ChoosePlayerActions.this.bel_players_dat.get(nameVar);
				    case 2: return PCoord_ChoosePlayerActions.this.bel_playerState_dat.getByName(nameVar.as_string(), stateVar);
				    case 3: return PCoord_ChoosePlayerActions.this.bel_playerPositions_dat.getByName(name, playerX, playerY);
				 default:
                    Jak.error("illegal Cursor Construction");
                    return null;
                }
            }
		    public FSM genFSM(int n)
			throws Exception
			{
                Jak.error("illegal FSM Construction");
                return null;
            }
		    public boolean testCondition(int n)
			throws Exception
			{
                Jak.error("illegal test Construction");
                return false;
            }

            public void enter() { __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_ChoosePlayerActions.body"); }
    
            /**
             * Index order follows __fsmVariableNames_body. Indexes 0 to 27 are valid, and anything
             * else throws IndexOutOfBoundsException naming this method.
             */
            public Object getVariable(int varNum) {
                switch(varNum) {
                    case 0: return ToObject.box(depotX);
                    case 1: return ToObject.box(depotY);
                    case 2: return ToObject.box(relevantPlayers);
                    case 3: return ToObject.box(relevantTargets);
                    case 4: return ToObject.box(nameVar);
                    case 5: return ToObject.box(playerCursor);
                    case 6: return ToObject.box(stateVar);
                    case 7: return ToObject.box(identifyGold);
                    case 8: return ToObject.box(goldIndex);
                    case 9: return ToObject.box(identifyExplore);
                    case 10: return ToObject.box(exploreIndex);
                    case 11: return ToObject.box(goldRequest);
                    case 12: return ToObject.box(name);
                    case 13: return ToObject.box(baseName);
                    case 14: return ToObject.box(goldFound);
                    case 15: return ToObject.box(playerGoldIndex);
                    case 16: return ToObject.box(playerGold);
                    case 17: return ToObject.box(playerX);
                    case 18: return ToObject.box(playerY);
                    case 19: return ToObject.box(pathRequest);
                    case 20: return ToObject.box(srcX);
                    case 21: return ToObject.box(srcY);
                    case 22: return ToObject.box(dstX);
                    case 23: return ToObject.box(dstY);
                    case 24: return ToObject.box(playerAtX);
                    case 25: return ToObject.box(playerAtY);
                    case 26: return ToObject.box(path);
                    case 27: return ToObject.box(reachable);
                    default: throw new IndexOutOfBoundsException("Reasoning Method " + methodName() + " does not have variable number " + varNum);
                }
            }
            /**
             * These three accessors return the parallel tables, which must stay aligned with
             * getVariable.
             */
            public String[] variableNames() {
                return __fsmVariableNames_body;
            }
            public String[] variableTypes() {
                return __fsmTypes_body;
            }
            public String[] variableLocalNames() {
                return __fsmLocalNames_body;
            }
  
			private int __breakLevel = 0;
	    }
	///////////// END: body
	
}
