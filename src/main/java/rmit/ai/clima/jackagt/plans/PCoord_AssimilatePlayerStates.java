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
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.BPlayerState;
import rmit.ai.clima.jackagt.events.EChoosePlayerActions;
import rmit.ai.clima.jackagt.events.MEReportPlayerState;

/**
 * Simplest possible plan to process a report playerState event
 */
public class PCoord_AssimilatePlayerStates extends Plan  {
  // Declare variables which will be accessed within the plan
  public EChoosePlayerActions echooseplayeractions_p;
  public MEReportPlayerState mereportplayerstate_h;
  public BPlayer bel_playerStateReceived_dat;
  public BPlayerState bel_playerState_dat;
  public BPlayerPosition bel_playerTarget_dat;
  public BPlayer bel_players_dat;

  // Filters whether the plan is relevant to this event
  static boolean
  relevant ( MEReportPlayerState mereportplayerstate_h ) {
    // Every report is accepted; no filtering by player or content takes place.
    return true;
  }

  // Public constructor for use by JAK
  public  PCoord_AssimilatePlayerStates () {
  }


  // Private constructor for use within this file
    private
    PCoord_AssimilatePlayerStates ( Task task,
                                    PCoord_AssimilatePlayerStates p ) {
    __agent  = p.__agent;
    __ns     = p.__ns;

    __planTask = task;
    __logic = task.logic;

    // Copy the parameters into the plan
    echooseplayeractions_p = p.echooseplayeractions_p;
    mereportplayerstate_h = p.mereportplayerstate_h;
    bel_playerStateReceived_dat = p.bel_playerStateReceived_dat;
    bel_playerState_dat = p.bel_playerState_dat;
    bel_playerTarget_dat = p.bel_playerTarget_dat;
    bel_players_dat = p.bel_players_dat;
  }

  // Check to see if the init sentinel detects errors, return false if so
  public boolean
  init_sentinel ( NameSpace ns ) {
    // Lookup each piece of data in the namespace by name
    echooseplayeractions_p = (EChoosePlayerActions)ns.findEvent("rmit.ai.clima.jackagt.events.EChoosePlayerActions" );
    if ( (echooseplayeractions_p == null))
      { warning("Failed to find EChoosePlayerActions echooseplayeractions_p"); return false; }
    mereportplayerstate_h = (MEReportPlayerState)ns.findEvent("rmit.ai.clima.jackagt.events.MEReportPlayerState" );
    if ( (mereportplayerstate_h == null))
      { warning("Failed to find MEReportPlayerState mereportplayerstate_h"); return false; }
    // The belief sets are looked up by name and type once at init; a missing one disables the plan
    // by returning false before it can handle any report.
    bel_playerStateReceived_dat = (BPlayer)lookupNamedObject("bel_playerStateReceived_dat","rmit.ai.clima.jackagt.data.BPlayer",16);
    if ( (bel_playerStateReceived_dat == null))
      { warning("Failed to find BPlayer bel_playerStateReceived_dat"); return false; }
    bel_playerState_dat = (BPlayerState)lookupNamedObject("bel_playerState_dat","rmit.ai.clima.jackagt.data.BPlayerState",16);
    if ( (bel_playerState_dat == null))
      { warning("Failed to find BPlayerState bel_playerState_dat"); return false; }
    bel_playerTarget_dat = (BPlayerPosition)lookupNamedObject("bel_playerTarget_dat","rmit.ai.clima.jackagt.data.BPlayerPosition",16);
    if ( (bel_playerTarget_dat == null))
      { warning("Failed to find BPlayerPosition bel_playerTarget_dat"); return false; }
    // bel_players_dat is looked up with a different flag from the three sets this plan writes to;
    // it is only read here, to count the players expected per round.
    bel_players_dat = (BPlayer)lookupNamedObject("bel_players_dat","rmit.ai.clima.jackagt.data.BPlayer",0);
    if ( (bel_players_dat == null))
      { warning("Failed to find BPlayer bel_players_dat"); return false; }
    return true;
  }

  /**
   * Freezing and unfreezing keep the same instance; no state is copied.
   */
  public Plan freeze() { return this; }
  public Plan unfreeze() { return this; }

  public Object
  genObject( int n ) {
    // This plan has no generated objects, cursors, sub-machines or tests, so any request for one
    // is reported as an error.
    Jak.error("illegal Object Construction");
    return null;
  }

  public Cursor
  genCursor( int n ) throws Exception  {
    Jak.error("illegal Cursor Construction");
    return null;
  }

  public FSM
  genFSM( int n ) throws  Exception {
    Jak.error("illegal FSM Construction");
    return null;
  }

  public boolean
  testCondition( int n ) throws  Exception {
    Jak.error("illegal test Construction");
    return false;
  }

  // Reasoning methods within the plan
  public PlanFSM   
  fail() {
    return new __failFSM();
  }

  public PlanFSM   
  body() {
    return new __bodyFSM();
  }

  private static ExMap  __exMap_fail[];

  private static String __tt__fail[] = {
    "rmit/ai/clima/jackagt/plans/PCoord_AssimilatePlayerStates.plan",
    "fail",
    "40",
    "38",
  };




  private static ExMap  __exMap_body[];

  private static String __tt__body[] = {
    "rmit/ai/clima/jackagt/plans/PCoord_AssimilatePlayerStates.plan",
    "body",
    "46",
    "47",
    "50",
    "51",
    "52",
    "55",
    "56",
    "59",
    "61",
    "42",
  };




  // Array of reasoning methods for this plan
  private final static String __reasoningMethods [] = 
  {
     "body",
     "fail",
  };

  // Constructor using the posting event to access the details
  private
    PCoord_AssimilatePlayerStates (MEReportPlayerState mereportplayerstate_h,
                                   Task task,
                                   PCoord_AssimilatePlayerStates p ) {
    // The per-event instance first shares agent, namespace, task and looked-up beliefs with the
    // prototype, then binds the triggering report over the copied handle.
    this(task,p);
    this.mereportplayerstate_h = mereportplayerstate_h;
  }

  // Return the signature for Plan Selection
  protected Signature
  eventSignature(int i) { return mereportplayerstate_h.getSignature(i); }

  /**
   * Must name the same event class as createPlan and relevant, or the plan would be offered events
   * it refuses.
   */
  public String
  handledEvent() { return "rmit.ai.clima.jackagt.events.MEReportPlayerState"; }

  // __relevant method - tests to see if this plan is relevant for a particular event
  public boolean
  __relevant ( Event event ) {
    // A disabled namespace makes the plan irrelevant to every event, even though relevant() itself
    // always accepts.
    return __ns.isEnabled() && relevant( (MEReportPlayerState) event );
  }

  // create a new instance of this plan
  public Plan
  createPlan ( Event event, Task task ) {
    // Returns null for any event that is not a report, so the plan is never instantiated for
    // another event type.
    if (!(event instanceof MEReportPlayerState)) return null;
    MEReportPlayerState h = (MEReportPlayerState) event;
    return new PCoord_AssimilatePlayerStates(h,task,this);
  }

  // provide a list of variables names and types available
  private final static String __planVariableNames [] = 
  {
       "echooseplayeractions_p",
       "mereportplayerstate_h",
       "bel_playerStateReceived_dat",
       "bel_playerState_dat",
       "bel_playerTarget_dat",
       "bel_players_dat",
  };

  // provide a list of variable types
  private final static String __planVariableTypes [] = 
  {
    "EChoosePlayerActions",
    "rmit.ai.clima.jackagt.events.MEReportPlayerState",
    "rmit.ai.clima.jackagt.data.BPlayer",
    "rmit.ai.clima.jackagt.data.BPlayerState",
    "rmit.ai.clima.jackagt.data.BPlayerPosition",
    "rmit.ai.clima.jackagt.data.BPlayer",
  };

  // Local variables declared in the body FSM
  private final static String[] __fsmVariableNames_body = {
    "$name"
    };
  private final static String[] __fsmTypes_body = {
    "logical String"
  };
  private final static String[] __fsmLocalNames_body = {
    "__local__19_0"
  };




  public String[] variableNames() { return __planVariableNames; } 
  public String[] variableTypes() { return __planVariableTypes; } 
  // get value of named variable
  public Object getVariable ( int i ) {
    // Indexes follow __planVariableNames and __planVariableTypes; a new plan variable must be
    // added to all three at the same position.
    switch (i) {
    case 0: return ToObject.box( echooseplayeractions_p );
    case 1: return ToObject.box( mereportplayerstate_h );
    case 2: return ToObject.box( bel_playerStateReceived_dat );
    case 3: return ToObject.box( bel_playerState_dat );
    case 4: return ToObject.box( bel_playerTarget_dat );
    case 5: return ToObject.box( bel_players_dat );
    default:
      throw new IndexOutOfBoundsException(
        "Plan " + this + " does not have variable number " + i);
    }
  }

  public String[]
  reasoningMethods () { return  
  mergeReasoningMethods(__reasoningMethods,super.reasoningMethods() ); }

  public Cursor context() {
    try { 
      // The context always holds, so the plan applies to any relevant report.
      return Cursor.trueCursor;
    } catch (Exception e) {
      e.printStackTrace();
      return Cursor.falseCursor;
    }
  }

  // finite state machine running the fail method
  class __failFSM extends PlanFSM implements Generator {

    // For switch in stdRun
    private int __breakLevel = 0;

    // Constructor for setting it up
    public  __failFSM() {}

    // Run until the FSM blocks
    public int
    run( int status ) throws Throwable {
          do try {
      if (__tothrow != null) throw __tothrow;
      if ( (Jak.debugging & 0x80) != 0) LogMsg.log(this,128, __task + "-" + "PCoord_AssimilatePlayerStates.fail" + ":" + Integer.toString(__state));
      // Counts down the task's step budget; reaching zero asks the agent to switch focus, and the
      // loop exits once changing_focus is set.
      if (__task.nsteps > 0) {
        if (--__task.nsteps == 0) { agent.changeFocus(); }
      }

      // Take steps in alternative threads in standard method
      if (__state<10) {
        status = super.stdrun(PCoord_AssimilatePlayerStates.this,status);
        if (status == 5 && !agent.changing_focus) continue;
        return status;
      }

     // Take steps locally
     __curstate = __state; // save state to report for exits
     switch(__state) {
       case 10: __breakLevel = 0;
       __state = 11;
       System.out.println ("OMGZORS ===========DickZilla : AssimilatePlayerStates");
       continue;
      case 11: // Take pending exception
      // With no pending exception the machine moves to state 1 and ends normally; otherwise the
      // pending throwable is rethrown on the next pass.
      if (__pending == null) __state = 1;
      __tothrow = __pending;
      continue;

       default:
       Jak.error("PCoord_AssimilatePlayerStates.fail: Illegal state");
     }
     return 5;
      } catch (Throwable th) {  handleException(th,__exMap_fail); }
      while (!agent.changing_focus);
      return 5;
    }

    public String  methodName() { return "fail";}

    public String  stateInfo() {
       int state = __curstate;
       String file = __tt__fail[0];
       String method = __tt__fail[1];
       // Negative states are folded to their absolute value before the offset of 8 is removed, for
       // example -11 gives index 3.
       if (state < 0) state = -state;
       state -= 8;
       String line = state < 2 ? "??" : __tt__fail[ state ];
       return file + ":" + line + " " + method + " [" + __curstate + "]";
    }

    public Object genObject(int i)
    { Jak.error("illegal Object Construction"); return null; }
    public Cursor genCursor(int i) throws Exception 
    { Jak.error("illegal Cursor Construction"); return null; }
    public FSM genFSM(int i) throws Exception 
    { Jak.error("illegal FSM Construction"); return null; }
    public boolean testCondition(int i) throws Exception 
    { Jak.error("illegal test Construction"); return false; }
    // Return the plan this FSM belongs to.
    public Plan getPlan() { return PCoord_AssimilatePlayerStates.this; }
    public void   enter() {
      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerStates.fail");
    }
  };


  // finite state machine running the body method
  class __bodyFSM extends PlanFSM implements Generator {
    // List each local variable scoped by this FSM
    StringVariable __local__19_0;


    // For switch in stdRun
    private int __breakLevel = 0;

    // Constructor for setting it up
    public  __bodyFSM() {}

    // Run until the FSM blocks
    public int
    run( int status ) throws Throwable {
          do try {
      if (__tothrow != null) throw __tothrow;
      if ( (Jak.debugging & 0x80) != 0) LogMsg.log(this,128, __task + "-" + "PCoord_AssimilatePlayerStates.body" + ":" + Integer.toString(__state));
      if (__task.nsteps > 0) {
        if (--__task.nsteps == 0) { agent.changeFocus(); }
      }

      // Take steps in alternative threads in standard method
      if (__state<10) {
        // States below 10 are run by the framework; a return of 5 without a focus change loops
        // back for another step instead of yielding.
        status = super.stdrun(PCoord_AssimilatePlayerStates.this,status);
        if (status == 5 && !agent.changing_focus) continue;
        return status;
      }

     // Take steps locally
     __curstate = __state; // save state to report for exits
     switch(__state) {
       case 10: __breakLevel = 0;
      __state = 11;
                  // The target, the state and the received mark are recorded in this order, one
                  // per state, so each step can yield to the scheduler between writes.
                  bel_playerTarget_dat.add(
                    mereportplayerstate_h.name,
                    mereportplayerstate_h.target.x,
                    mereportplayerstate_h.target.y);
      continue;
      case 11:
      __state = 12;
                  bel_playerState_dat.add(
                    mereportplayerstate_h.name,
                    mereportplayerstate_h.state);
      continue;
      case 12:
      __state = 13;
                  // Recorded last, after target and state, so the count checked in state 14 never
                  // includes a player whose data is not yet stored.
                  bel_playerStateReceived_dat.add(
                    mereportplayerstate_h.name);
      continue;
      case 13:
      __state = 14;
                  System.out.println ("NFACTS: " + bel_playerStateReceived_dat.nFacts());
      continue;
      case 14: // once every player has reported, clear the reports and choose actions
      // Actions are chosen only when the count of reported players equals the count of known
      // players; a duplicate report that adds no new fact, or a player missing from
      // bel_players_dat, keeps the counts apart and no EChoosePlayerActions is posted.
      if ( ((bel_playerStateReceived_dat.nFacts() == bel_players_dat.nFacts()))){
        __state = 15;
        continue;
      }
      __state = 19;
      continue;

      case 15: __breakLevel = 2;
      // Created as a new unbound logical variable each round so the get below matches every fact
      // rather than one name.
      __local__19_0 = (StringVariable) PCoord_AssimilatePlayerStates.this.__logic.new_variable(String.class);
      __state = 16;
      continue;
      case 16:
      __state = 17;
                        // The fresh unbound variable matches every stored report, so removeAll
                        // empties bel_playerStateReceived_dat and the next round of reports starts
                        // counting from zero.
                        bel_playerStateReceived_dat.get( __local__19_0 )
                          .removeAll();
      continue;
      case 17:
      __state = 18;
                  // Posted after the reports have been cleared, so handlers of
                  // EChoosePlayerActions see an empty received set.
                  agent.postEvent(echooseplayeractions_p.post());
      continue;
      case 18:
      __state = 19;
                  System.out.println ("ALL YOUR STATES ARE BELONG TO US");
      continue;
      case 19: // Take pending exception
      // With no pending exception the machine moves to state 1 and ends normally; otherwise the
      // pending throwable is rethrown on the next pass.
      if (__pending == null) __state = 1;
      __tothrow = __pending;
      continue;

       default:
       Jak.error("PCoord_AssimilatePlayerStates.body: Illegal state");
     }
     return 5;
      } catch (Throwable th) {  handleException(th,__exMap_body); }
      while (!agent.changing_focus);
      return 5;
    }

    // Return the string description of the current method
    public String  methodName() { return "body";}

    public String  stateInfo() {
       int state = __curstate;
       String file = __tt__body[0];
       String method = __tt__body[1];
       if (state < 0) state = -state;
       // Local states start at 10, so subtracting 8 maps state 10 to index 2, the first source
       // position after the file and method names; anything below index 2 reports "??".
       state -= 8;
       String line = state < 2 ? "??" : __tt__body[ state ];
       return file + ":" + line + " " + method + " [" + __curstate + "]";
    }

    public Object genObject(int i)
    { Jak.error("illegal Object Construction"); return null; }
    public Cursor genCursor(int i) throws Exception 
    { Jak.error("illegal Cursor Construction"); return null; }
    public FSM genFSM(int i) throws Exception 
    { Jak.error("illegal FSM Construction"); return null; }
    public boolean testCondition(int i) throws Exception 
    { Jak.error("illegal test Construction"); return false; }
    // Return the plan this FSM belongs to.
    public Plan getPlan() { return PCoord_AssimilatePlayerStates.this; }
    protected FSM fail() { return getPlan().fail(); }
    protected FSM pass() { return getPlan().pass(); }
    public void   enter() {
      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerStates.body");
    }
    public Object getVariable ( int i ) {
      switch (i) {
        // Only the body's single local variable is exposed; index 0 matches
        // __fsmVariableNames_body.
        case 0: return ToObject.box( __local__19_0 );
        default:
          throw new IndexOutOfBoundsException("Reasoning Method " + methodName() + " does not have variable number " + i);
      }
    }

    // Lists the local variables declared in the FSM
    public String[] variableNames() { return __fsmVariableNames_body; }
    // Lists the variable types declared in the FSM
    public String[] variableTypes() { return __fsmTypes_body; }

    public String[] variableLocalNames() { return __fsmLocalNames_body; }
  };



}
