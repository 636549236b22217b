/*
 * Handles an incoming player-state message by deciding whether to adopt its proposed state, target
 * and path, then posting an action-execution event. init_sentinel resolves the events and beliefs
 * on the instance it is called on. createPlan clones that instance for each message and binds the
 * message as mereturnplayerstate_h. BodyFSM is a resumable state machine: states 11–14 copy the
 * message fields, 15–17 read the current-state belief, 19–20 read the stored path, 21–22 test
 * acceptance, 23–25 overwrite the beliefs, and 27 posts the event. fail() builds FailFSM, which
 * prints a message and then ends the same way the body does.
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

import java.util.Vector;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BCurrentPath;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BCurrentState;
import rmit.ai.clima.jackagt.events.EExecuteAction;
import rmit.ai.clima.jackagt.events.MEReturnPlayerState;

public class PReceiveState extends Plan
{
  
  /**
   * Event template resolved by init_sentinel. Its post() result is sent at state 27, which the
   * body reaches whether or not the new state is accepted.
   */
  public EExecuteAction eexecuteaction_p;
  /**
   * init_sentinel fills this with the namespace's event. In a per-message copy it is replaced by
   * the message being handled, and the body reads state, target, path and reachable from it.
   */
  public MEReturnPlayerState mereturnplayerstate_h;
  /**
   * Holds the stored path and its reachability flag. The body reads both before deciding and
   * overwrites them when it accepts a proposal.
   */
  public BCurrentPath bel_currentPath_dat;
  /**
   * Target coordinates, overwritten with the message's target x and y when a proposal is accepted.
   */
  public BCurrentPosition bel_currentTarget_dat;
  /**
   * Current-state belief. It is queried through a cursor in state 16 and overwritten with newState
   * when a proposal is accepted.
   */
  public BCurrentState bel_currentState_dat; 
  public BCurrentPosition bel_currentPosition_dat;
  private static ExMap[] exceptionMapFail;
  /**
   * In each trace table the first two entries are a file name and a method name. stateInfo reaches
   * the remaining entries by state minus 8.
   */
  private static String[] traceTableFail = { "rmit/ai/clima/jackagt/plans/PReceiveState.plan","fail","43","41"} ;
  private static ExMap[] exceptionMapBody;
  private static String[] traceTableBody = { "rmit/ai/clima/jackagt/plans/PReceiveState.plan","body","49","50","51","52","53","56","57","58","59","62","63","66","69","73","74","75","76","80","47"} ;
  /**
   * Names and types line up index by index with the cases of the plan's getVariable, 0 to 5.
   */
  private static final String[] planVariableNames = { "eexecuteaction_p","mereturnplayerstate_h","bel_currentPath_dat","bel_currentTarget_dat","bel_currentState_dat","bel_currentPosition_dat" } ;
  private static final String[] planVariableTypes = { "EExecuteAction","rmit.ai.clima.jackagt.events.MEReturnPlayerState","rmit.ai.clima.jackagt.data.BCurrentPath","rmit.ai.clima.jackagt.data.BCurrentPosition","rmit.ai.clima.jackagt.data.BCurrentState","BCurrentPosition" } ;
  private static final String[] reasoningMethodNames = { "body","fail" } ;
  /**
   * Same alignment with BodyFSM.getVariable. Index 4 is the logical variable bound by the belief
   * query, and index 5 is its string value.
   */
  private static final String[] fsmVariableNamesBody = { "newState","newTarget","newPath","newReachable","$state","state","path","reachable" } ;
  private static final String[] fsmTypesBody = { "String","GridPoint","Vector","boolean","logical String","String","Vector","boolean" };
  private static final String[] fsmLocalNamesBody = { "__local__41_0","__local__41_1","__local__41_2","__local__41_3","__local__41_4","__local__41_5","__local__41_6","__local__41_7" } ;
  /**
   * Accepts every message. __relevant adds only the check that the namespace is enabled.
   */
  static boolean relevant( MEReturnPlayerState eevent ) {
      return true;
  }
  
  public PReceiveState()
  {
    
  }
  
  /**
   * Copies the agent, the namespace and the resolved event and belief handles from the source
   * instance, then binds the new task and its logic context. Each handled message therefore gets
   * its own instance sharing the same belief objects.
   */
  private PReceiveState ( Task tt, PReceiveState orig ) {
    __agent = orig.__agent;
    __ns = orig.__ns; 
    __planTask = tt;
    __logic = tt.logic;
    eexecuteaction_p = orig.eexecuteaction_p;
    mereturnplayerstate_h = orig.mereturnplayerstate_h;
    bel_currentPath_dat = orig.bel_currentPath_dat;
    bel_currentTarget_dat = orig.bel_currentTarget_dat;
    bel_currentState_dat = orig.bel_currentState_dat;
    bel_currentPosition_dat = orig.bel_currentPosition_dat;
  }
  
  /**
   * Resolves each dependency in turn and returns false with a warning at the first one missing, so
   * later fields stay unset. It returns true only when all six are found.
   */
  public boolean init_sentinel( NameSpace __ns ) {
    eexecuteaction_p = (EExecuteAction) __ns.findEvent( "rmit.ai.clima.jackagt.events.EExecuteAction" );
    if ( eexecuteaction_p == null ) {
      warning( "Failed to find EExecuteAction eexecuteaction_p" );
      return false;
    }
    mereturnplayerstate_h = (MEReturnPlayerState) __ns.findEvent( "rmit.ai.clima.jackagt.events.MEReturnPlayerState" );
    if ( mereturnplayerstate_h == null ) {
      warning( "Failed to find MEReturnPlayerState mereturnplayerstate_h" );
      return false;
    }
    bel_currentPath_dat = ( BCurrentPath ) lookupNamedObject( "bel_currentPath_dat", "rmit.ai.clima.jackagt.data.BCurrentPath", 16 );
    if ( bel_currentPath_dat == null ) {
      warning( "Failed to find BCurrentPath bel_currentPath_dat" );
      return false;
    }
    bel_currentTarget_dat = ( BCurrentPosition ) lookupNamedObject( "bel_currentTarget_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", 16 );
    if ( bel_currentTarget_dat == null ) {
      warning( "Failed to find BCurrentPosition bel_currentTarget_dat" );
      return false;
    }
    bel_currentState_dat = ( BCurrentState ) lookupNamedObject( "bel_currentState_dat", "rmit.ai.clima.jackagt.data.BCurrentState", 16 );
    if ( bel_currentState_dat == null ) {
      warning( "Failed to find BCurrentState bel_currentState_dat" );
      return false;
    }
    bel_currentPosition_dat = ( BCurrentPosition ) lookupNamedObject( "bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", 0 );
    if ( bel_currentPosition_dat == null ) {
      warning( "Failed to find BCurrentPosition bel_currentPosition_dat" );
      return false;
    }
    return true;
  }
  
  public Plan freeze() {
    
    return this;
  }
  
  public Plan unfreeze() {
    return this;
  }
  
  /**
   * No object, cursor, sub-FSM or test is defined at plan level. Each of these factories reports
   * an error and returns null or false.
   */
  public Object genObject( int __n ) {
    Jak.error( "illegal Object Construction");
    return null;
  } 
  
  public Cursor genCursor(int __n) throws Exception{
    Jak.error( "illegal Cursor Construction");
    return null;
  }
  
  public FSM genFSM(int __n) throws Exception{
    Jak.error( "illegal FSM Construction");
    return null;
  }
  
  public boolean testCondition(int __n) throws Exception{
    Jak.error( "illegal test Construction");
    return false;
  }
  
  /**
   * Returns a fresh FailFSM on each call, so its state machine starts anew.
   */
  @Override
  public PlanFSM fail() { return new FailFSM(); } 

  class FailFSM extends PlanFSM implements Generator {
    private int breakLevel=0;

    /**
     * Resumes at __state and keeps advancing until it must yield. The base-class stdrun handles
     * states below 10, and the switch handles 10 and up. The loop repeats while the agent is not
     * changing focus, then returns 5.
     */
    public int run(int __s) throws Throwable {
      do
        try {
          // Any throwable stored in __tothrow by the final state is rethrown at the start of the
          // next pass, where the catch hands it to handleException.
          if(__tothrow!=null) throw __tothrow;

          if((Jak.debugging & 0x80)!= 0) {
            LogMsg.log(this,128,__task+"-PReceiveState.fail:"+Integer.toString(__state));
          }
          // Counts down the task's step budget. Example: nsteps 1 drops to 0 and the agent is told
          // to change focus. A budget of 0 or less is left alone.
          if (__task.nsteps > 0) {
            __task.nsteps--;
            if (__task.nsteps==0) {
              agent.changeFocus();
            }
          }

          if (__state<10) {
            __s = super.stdrun(PReceiveState.this,__s);
            // A result of 5 with no focus change means keep stepping inside this loop. Any other
            // result, or a pending focus change, is returned to the caller.
            if (__s==5 && !agent.changing_focus){
              continue;
            } else {
              return __s;
            }
          }

          __curstate = __state;
          switch(__state){
            case 10: 
                 // line 43
                breakLevel = 0;
                __state = 11;
                System.out.println( "OMGZORS ===========DickZilla : PReceiveState" );
                continue;
            case 11: 
                // With nothing pending the machine drops to state 1 so stdrun can finish.
                // Otherwise the pending throwable is stored and thrown on the next pass.
                if (__pending == null) {
                  __state = 1;
                }
                __tothrow = __pending;
                continue;
            default:

            Jak.error("PReceiveState.fail: Illegal state"); 
          }
          // Reached only through the default case, after the illegal-state error.
          return 5;
        } catch (Throwable __e1) {

          // The exception goes to handleException with this method's exception map. The loop then
          // continues unless the agent is changing focus.
          handleException(__e1,exceptionMapFail);
        }
      while ( !agent.changing_focus ) ;
      return 5;
    }

    public String methodName() {
      return "fail";
    }
    
    public String stateInfo() {
      int _i = __curstate;
      String _f = traceTableFail[0];
      String _m = traceTableFail[1];
      if (_i < 0) { _i = -_i; }
      // Example: state 10 gives index 2, the first entry after the file and method names, and
      // state 11 gives 3. Negative states are mirrored first, and anything that maps below 2, such
      // as 9, yields "??".
      _i = _i-8;
      String _c = ( _i < 2 ? "??" : traceTableFail[_i] );
      return _f+":"+_c+" "+_m+" ["+__curstate+"]";
    }
    
    public Object genObject( int __n ) {
      Jak.error( "illegal Object Construction");
      return null;
    } 
    
    public Cursor genCursor(int __n) throws Exception{
      Jak.error( "illegal Cursor Construction");
      return null;
    }
    
    public FSM genFSM(int __n) throws Exception{
      Jak.error( "illegal FSM Construction");
      return null;
    }
    
    public boolean testCondition(int __n) throws Exception{
      Jak.error( "illegal test Construction");
      return false;
    }
    
    public Plan getPlan() { return PReceiveState.this; }
    
    public void enter() {
      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PReceiveState.fail");
    }

  }
  
  /**
   * Returns a fresh BodyFSM on each call.
   */
  public PlanFSM body() {
    return new BodyFSM();
  } 

  /**
   * Values live in fields rather than locals because run can return mid-plan and later resume at
   * __state.
   */
  class BodyFSM extends PlanFSM implements Generator {
    String newState;
    GridPoint newTarget;
    Vector newPath;
    boolean newReachable;
    /**
     * Logical string variable. It is created unbound in state 15 and bound by the belief query in
     * state 16.
     */
    StringVariable currentStateVariable;
    String currentState;
    Vector currentPath;
    boolean currentReachable;
    private int breakLevel=0;

    public int run(int __s) throws Throwable {
      do
        try {
          if(__tothrow!=null) throw __tothrow;

          if((Jak.debugging & 0x80)!= 0) {
            LogMsg.log(this,128,__task+"-PReceiveState.body:"+Integer.toString(__state));
          }
          if (__task.nsteps > 0) {
            __task.nsteps--;
            if (__task.nsteps==0) {
              agent.changeFocus();
            }
          }

          if (__state<10) {
            __s = super.stdrun(PReceiveState.this,__s);
            if (__s==5 && !agent.changing_focus){
              continue;
            } else {
              return __s;
            }
          }

          __curstate = __state;
          switch(__state){
            case 10: 
                 // line 49
                breakLevel = 0;
                __state = 11;
                System.out.println( "GOT NEW STATE" );
                continue;
            case 11: 
                // line 50

                newState = mereturnplayerstate_h.state;
                // States 11 to 14 copy one message field each, in a separate step.
                __state = 12;
                continue;
            case 12: 
                // line 51

                newTarget = mereturnplayerstate_h.target;
                __state = 13;
                continue;
            case 13: 
                // line 52

                newPath = mereturnplayerstate_h.path;
                __state = 14;
                continue;
            case 14: 
                // line 53

                newReachable = mereturnplayerstate_h.reachable;
                __state = 15;
                continue;
            case 15: 
                // line 56

                currentStateVariable = (StringVariable)__logic.new_variable(String.class);
                __state = 16;
                continue;
            case 16: 
                // line 57
{
                  Cursor __c = null;
                  try {
                    // Runs the state-belief query. If it yields no row the plan fails through
                    // planfailed; otherwise the first row's binding is kept. finished() in the
                    // finally block closes the cursor on both paths.
                    __c = genCursor(0);
                    if(__c.next()) {
                      
                    } else {
                      throw planfailed;
                    }
                  } finally {
                    if(__c!=null) __c.finished();
                  }
                }
                __state = 17;
                continue;
            case 17: 
                // line 58

                currentState = currentStateVariable.as_string();
                __state = 18;
                continue;
            case 18: 
                 // line 59
                __state = 19;
                System.out.println( "Our current state is: " + currentState );
                continue;
            case 19: 
                // line 62

                currentPath = bel_currentPath_dat.getPath();
                __state = 20;
                continue;
            case 20: 
                // line 63

                currentReachable = bel_currentPath_dat.getReachable();
                __state = 21;
                continue;
            case 21: 
                // line 66

                if ( ( !newState.equals( "" ) ) ) {
                  __state = 22;
                  continue;
                }
                __state = 27;
                continue;
            case 22: 
                    // line 69
                    breakLevel = 2;
                    // When the current state is idle, any proposal is taken; otherwise only a
                    // strictly shorter path wins. Example: in a non-idle state with a stored
                    // 5-step path, a 3-step proposal goes to 23, while a 5-step one skips to 27.
                    if ( ( ( ( !currentState.equals( "idle" ) ) ) ? ( ( newPath.size() < currentPath.size() ) ) : (true) ) ) {
                      __state = 23;
                      continue;
                    }
                    __state = 27;
                    continue;
            case 23: 
                         // line 73
                        breakLevel = 4;
                        __state = 24;
                        // The three belief writes follow in separate states: state, then target
                        // coordinates, then path with its reachability flag.
                        bel_currentState_dat.add( newState );
                        continue;
            case 24: 
                         // line 74
                        __state = 25;
                        bel_currentTarget_dat.add( newTarget.x, newTarget.y );
                        continue;
            case 25: 
                         // line 75
                        __state = 26;
                        bel_currentPath_dat.add( newPath, newReachable );
                        continue;
            case 26: 
                         // line 76
                        __state = 27;
                        System.out.println( "ACCEPTED new state: " + newState );
                        continue;
            case 27: 
                // line 80
                __state = 28;
                // Every route that gets past state 16 ends here, whether or not the proposal was
                // accepted.
                agent.postEvent( eexecuteaction_p.post() );
                continue;
            case 28: 
                if (__pending == null) {
                  __state = 1;
                }
                // A pending throwable is rethrown at the top of the next pass; with none pending,
                // state 1 hands control back to stdrun.
                __tothrow = __pending;
                continue;
            default:

            Jak.error("PReceiveState.body: Illegal state"); 
          }
          return 5;
        } catch (Throwable __e1) {

          handleException(__e1,exceptionMapBody);
        }
      while ( !agent.changing_focus ) ;
      return 5;
    }

    public String methodName() {
      return "body";
    }
    
    public String stateInfo() {
      int _i = __curstate;
      String _f = traceTableBody[0];
      String _m = traceTableBody[1];
      if (_i < 0) { _i = -_i; }
      _i = _i-8;
      // Same mapping as FailFSM: state 11 gives traceTableBody[3], and state 28 gives index 20,
      // the last entry.
      String _c = ( _i < 2 ? "??" : traceTableBody[_i] );
      return _f+":"+_c+" "+_m+" ["+__curstate+"]";
    }
    
    public Object genObject( int __n ) {
      Jak.error( "illegal Object Construction");
      return null;
    } 
    
    /**
     * Case 0 is the query run in state 16. It asks the state belief for a row and binds
     * currentStateVariable from it.
     */
    public Cursor genCursor(int __n) throws Exception{
      switch(__n){
        case 0 : // line 57
          return bel_currentState_dat.get( currentStateVariable );
      }
      Jak.error( "illegal Cursor Construction");
      return null;
    }
    
    public FSM genFSM(int __n) throws Exception{
      Jak.error( "illegal FSM Construction");
      return null;
    }
    
    public boolean testCondition(int __n) throws Exception{
      Jak.error( "illegal test Construction");
      return false;
    }
    
    public Plan getPlan() { return PReceiveState.this; }
    
    /**
     * fail and pass defer to the enclosing plan's reasoning methods.
     */
    protected FSM fail() {
      return getPlan().fail();
    }
    
    protected FSM pass() {
      return getPlan().pass();
    }
    
    public void enter() {
      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PReceiveState.body");
    }

    /**
     * Indices follow fsmVariableNamesBody. Primitives such as newReachable are boxed through
     * ToObject.
     */
    public Object getVariable(int i) {
      switch(i){
        case 0 : return ToObject.box(newState);
        case 1 : return ToObject.box(newTarget);
        case 2 : return ToObject.box(newPath);
        case 3 : return ToObject.box(newReachable);
        case 4 : return ToObject.box(currentStateVariable);
        case 5 : return ToObject.box(currentState);
        case 6 : return ToObject.box(currentPath);
        case 7 : return ToObject.box(currentReachable);
        default : throw new IndexOutOfBoundsException("Reasoning Method "+methodName()+" does not have variable number "+i);
      }
    }
    public String[]variableNames() { return fsmVariableNamesBody; }
    public String[]variableTypes() { return fsmTypesBody; }
    public String[]variableLocalNames() { return fsmLocalNamesBody; }
  }
  
  /**
   * Used by createPlan: copies from the source instance, then replaces the event handle with the
   * message actually received.
   */
  private PReceiveState(MEReturnPlayerState __et1, Task __tt, PReceiveState copy) {
    this(__tt,copy);
    mereturnplayerstate_h = __et1;
  }
  
  /**
   * Signature queries are answered by the bound message.
   */
  protected Signature eventSignature( int i ) {
    return mereturnplayerstate_h.getSignature(i);
  }
  
  public String handledEvent() { return "rmit.ai.clima.jackagt.events.MEReturnPlayerState"; }
  
  public boolean __relevant(Event __e) {
    return __ns.isEnabled() && ( relevant(((MEReturnPlayerState) __e) ));
  }
  
  /**
   * Returns null for any event that is not an MEReturnPlayerState, so only that message type
   * produces an instance.
   */
  public Plan createPlan( Event e, Task tt ) {
    if ( !( e instanceof MEReturnPlayerState ) ) {
      return null;
    }
    MEReturnPlayerState __et = (MEReturnPlayerState) e;
    return new PReceiveState( __et, tt, this );
  }

  public String[]variableNames() { return planVariableNames; }
  public String[]variableTypes() { return planVariableTypes; }
  public Object getVariable(int i) {
    switch(i){
      case 0 : return ToObject.box(eexecuteaction_p);
      case 1 : return ToObject.box(mereturnplayerstate_h);
      case 2 : return ToObject.box(bel_currentPath_dat);
      case 3 : return ToObject.box(bel_currentTarget_dat);
      case 4 : return ToObject.box(bel_currentState_dat);
      case 5 : return ToObject.box(bel_currentPosition_dat);
      default : throw new IndexOutOfBoundsException("Plan "+this+" does not have variable number "+i);
    } 
  } 

  @Override
  public String[] reasoningMethods() {
    // Adds body and fail to the reasoning methods inherited from Plan.
    return mergeReasoningMethods( reasoningMethodNames, super.reasoningMethods() ); 
  } 

  /**
   * The context is always true, so any relevant message leads to this plan being applicable.
   */
  public Cursor context() {
    try {
      return Cursor.trueCursor;
    } catch(Exception e){
      e.printStackTrace();
      return Cursor.falseCursor;
    }
  }
}
