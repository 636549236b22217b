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
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.jackagt.events.ECellChange;
import rmit.ai.clima.jackagt.events.MEInformCellStatus;

/** 
 * Plan objects are used to encapsulate a set of reasoning methods, which
 * are the smallest part of a plan that can be suspended and resumed.
 */
public class ReportCellChangeToGUI extends Plan {


	/* Agent Initialised Variables */
  public MEInformCellStatus meinformcellstatus_s;
  /**
   * Replaced by the triggering event in the event constructor. Its gridObject is what gets
   * reported.
   */
  public ECellChange        ecellchange_h;  // The posted event that triggered this plan 

    private static ExMap[] exMapBody;
	/**
	 * Source line labels for stateInfo, indexed by state minus 8: state 10 maps to "29" and state
	 * 11 to "27".
	 */
	private static String[] bodyStateInfo = { "rmit/ai/clima/jackagt/plans/ReportCellChangeToGUI.plan", "body", "29", "27" };
	/**
	 * Order must match getVariable and planVariableTypes.
	 */
	private final static String planVariableNames[] = {
	  "meinformcellstatus_s", 
	  "ecellchange_h", 
	};

	private final static String planVariableTypes[] = {
	  "MEInformCellStatus", 
	  "ECellChange", 
	};

	private final static String reasoningMethodNames[] = {
	  "body", 
	};

  /**
   * Default constructor for a ReportCellChangeToGUI plan.
   */
	public ReportCellChangeToGUI()
	{
	}

  /** Private plan constructor. */
  private ReportCellChangeToGUI(Task task, final ReportCellChangeToGUI plan) {
    // Copies only the agent, namespace and event references from the template, since this plan has
    // no logical variables to create.
    __agent      = plan.__agent;
    __ns         = plan.__ns;
    __planTask   = task;
    __logic      = task.logic;
    this.meinformcellstatus_s = plan.meinformcellstatus_s;
    this.ecellchange_h = plan.ecellchange_h;

  }
  // sentinel to grab plan active beliefsets from agent namespace 
  public boolean init_sentinel(NameSpace ns) {

    // Returns false at the first event the namespace cannot find.
    meinformcellstatus_s = (MEInformCellStatus) ns.findEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus");
    if ( meinformcellstatus_s==null ) {
      warning("Failed to find MEInformCellStatus meinformcellstatus_s");
      return false;
    }
    ecellchange_h = (ECellChange) ns.findEvent("rmit.ai.clima.jackagt.events.ECellChange");
    if ( ecellchange_h == null ) {
      warning("Failed to find ECellChange ecellchange_h");
      return false;
    }
    return true;
  }


  // freeze any mutable agent resources 
  public Plan freeze() { return this; }

  // unfreeze any frozen agent resources 
  public Plan unfreeze() { return this; }

  /**
   * All local Objects created during execution are created using this
   * method.  This means they are readibly accessible for display in
   * the debugger.
   *
   * @param tag identifies which Object is to be constructed
   */
  public Object genObject(int tag) {
	Jak.error("illegal Object Construction");
	return null;
 }

 /**
  * The Logic Cursors of this plan.
  */
  public Cursor genCursor(int arg) throws Exception {

  Jak.error("illegal Cursor Construction");
  return null;
}

 /**
  * The Finite State Machines of this plan.
  */
  public FSM genFSM(int arg) throws Exception {

  Jak.error("illegal FSM Construction");
  return null;
}

 /**
  * The Testconditions of this plan.
  */
  public boolean testCondition(int arg) throws Exception {

  Jak.error("illegal test Construction");
  return false;
}

	/* Reasoning Methods */

	/** 
	 * The in-body finite state machine of the plan.  States are filled
	 * from below the eventStart point, by remapping the existing
	 * JAK constants.
	 */
  public PlanFSM body() {
	return new BodyFSM();
  }
	
  /**
   * Body: sends one cell-status message to the agent named "gui", then finishes.
   */
  class BodyFSM extends PlanFSM implements Generator {


	private int breakLevel = 0;

	/**
	 * This method is called by the reasoning machine to run the plan.
	 * It can be suspended and resumed arbitrarily.
	 */
	public int run( int code ) throws Throwable 
	{
		do {
			try {
				// check if exception thrown 
				if( __tothrow != null )
					throw __tothrow;

				if ( (Jak.debugging & 0x80) != 0 )
				  LogMsg.log(this, 128,
				__task + "-ReportCellChangeToGUI.body:" + Integer.toString( __state ));
				
				// Counts down the task's step budget. When it reaches zero the agent is asked to
				// change focus.
				if ( __task.nsteps > 0  &&  --__task.nsteps == 0 )
				  agent.changeFocus();    

				// states below 10 are run by the standard plan machinery
				if ( __state < 10 ) {
				  // States below 10 belong to the shared plan machinery. A result of 5 keeps
				  // looping here unless focus is changing.
				  code = super.stdrun(ReportCellChangeToGUI.this, code );
				  if ( code == 5  &&  !agent.changing_focus )
					continue;
				  return code;
				}

				__curstate = __state;
				
				switch( __state ) {
// *** START PLAN CODE ***

				case 10:
					breakLevel = 0;
					// The next state is set before the send, so the body moves on to 11 after a
					// single send.
					__state = 11; 

    // The message is built by meinformcellstatus_s from the event's gridObject. It is addressed by
    // name, so "gui" has to match the receiving agent.
    agent.send( 	
    	"gui",
    	meinformcellstatus_s.send(ecellchange_h.gridObject) );
					 continue;

				case 11:
					// Normal end returns to state 1. A pending exception is rethrown at the top of
					// the next pass.
					if ( __pending == null )
					  __state = 1;

				   __tothrow = __pending;
					 continue;

// *** END PLAN CODE ***
				default:
					Jak.error("ReportCellChangeToGUI.body: Illegal state");
				}
				return 5;
				
			} catch ( Throwable t ) {
				handleException(t, exMapBody);
			}
		} while ( !agent.changing_focus );
		return 5;
	}
	
	/**
	 * This method returns a String giving the name of the body.
	 */
	public String methodName() {
	  return "body";
	}

	/**
	 * This method returns a String giving the name of the current state
	 * of this plan.
	 */
	public String stateInfo() {
        // For example, state 11 minus 8 is 3, which reads "27". Any state below 10 gives "??".
        int state = __curstate;
        String source = ReportCellChangeToGUI.bodyStateInfo[0],
			method = ReportCellChangeToGUI.bodyStateInfo[1], line;
        if ( state < 0 )
				state = -state;
		state -= 8;
		if ( state < 2 ) line = "??";
		else line = ReportCellChangeToGUI.bodyStateInfo[state];
		
		return source + ":" + line + " " + method +" [" + __curstate + "]"; 
	}

	/**
	 * All local Objects created during execution are created using this
	 * method.  This means they are readibly accessible for display in
	 * the debugger.
	 *
	 * @param tag identifies which Object is to be constructed
	 */
	public Object genObject(int tag) {
		Jak.error("illegal Object Construction");
		return null;
 	}

	/**
	 * The Logic Cursors of this plan.
	 */
	public Cursor genCursor(int arg ) 
		throws Exception 
	{
		Jak.error("illegal Cursor Construction");
		return null;
	}

	/**
	 * The Finite State Machines of this plan.
	 */
	public FSM genFSM(int arg ) 
		throws Exception 
	{
		Jak.error("illegal FSM Construction");
		return null;
	}
	
	/**
	 * The Testconditions of this plan.
	 */
	public boolean testCondition(int arg ) 
		throws Exception 
	{
		Jak.error("illegal test Construction");
		return false;
	}
  	public Plan getPlan() { return ReportCellChangeToGUI.this; }
  	protected FSM fail() {return getPlan().fail(); }
	protected FSM pass() { return getPlan().pass(); }

	public void enter() {
		__trace = agent.trace("rmit.ai.clima.jackagt.plans.ReportCellChangeToGUI.body");
	}

  } 

  /** Internal plan constructor.
   * @param task the task in progress
   * @param plan the corresponding plan
   */
  private ReportCellChangeToGUI(final ECellChange event, Task task,
                     final ReportCellChangeToGUI plan) {
    this(task, plan);
    // The triggering event replaces the template's reference copied by the constructor above.
    ecellchange_h = event;
  }

  /**
   * This operation returns a Signature object which can be used to access the
   * declared parameters of the plan.  The integer argument is the index of the
   * parameter in the order declared.
   * @param arg identifies which parameter is required.
   */
  protected Signature eventSignature(int arg) {
    return ecellchange_h.getSignature(arg);
  }

  /** 
   * This operation returns the name of the event which can be handled by the
   * plan.
   */
  public String handledEvent() {
    return "rmit.ai.clima.jackagt.events.ECellChange";
  }

  /** This operation is used to perform the earliest context determination.
   * If the context is definitely false, then the plan is never created.
   * @param event posted event for determining relevance
   */
  public boolean __relevant(Event event) {
    // The event is ignored here: the plan counts as relevant whenever its namespace is enabled.
    return __ns.isEnabled();
  }
  
  /**
   * This method is used to construct an actual Plan object from the set
   * of plan templates associated with the agent.
   *
   * @param event The event to be handled.
   * @param task The task being formed to handle the event, the plan relates to.
   */
  public Plan createPlan( Event event, Task task ) {
    // Any other event type yields no plan.
    if ( !(event instanceof ECellChange) )
      return null;
    final ECellChange myEvent = (ECellChange) event;
    return new ReportCellChangeToGUI(myEvent, task, this);
  }

  /**
   * This method is used to return the names of the variables of the plan.
   * The plan keeps track of all JAK variables (whether plan parameters,
   * use parameters or declared)
   */
  public String[] variableNames() { return planVariableNames; }
  public String[] variableTypes() { return planVariableTypes; }

  /**
   * This function is used to access indexed variables of the plan,
   * job, etc.  The index is determined by the call to
   * <code>variableNames()</code>.  The values are boxed (converted to
   * Object), as there are different types that may be returned.
   *
   * @param num The index of the variable.  All user-visible variables
   *            are indexed.
   * @return The value of the variable is returned after any
   *         necessary conversions to an Object.
   */
  public Object getVariable( int num ) {
    // Case numbers follow planVariableNames. An unknown index throws IndexOutOfBoundsException.
    switch( num ) {
    case 0: 
      return ToObject.box(meinformcellstatus_s);
    case 1: 
      return ToObject.box(ecellchange_h);
	}
	throw new IndexOutOfBoundsException(
				"Plan " + this + " does not have variable number " + 
				num );
	}

  /** 
   * This method returns all the reasoning methods including
   * in-body fsm methods.
   */
  public String[] reasoningMethods() { 
    String[] planMethods = super.reasoningMethods();
    return mergeReasoningMethods(reasoningMethodNames, planMethods);
  }

/**
  * This method is used to get the context condition for this plan.
  * Generally there is a one-to-one correspondence between eventStart
  * points in the reasoning method and a set of cursors to gain access
  * to data or invoke queries, constructed here.  The selection of an
  * event point in a reasoning method executes the corresponding
  * cursor and BEGINS execution of that reasoning method from the new
  * state given by the eventStart point.
  */

  public Cursor context() {
	try {
		// The context is always true, so every ECellChange handed to this plan gets reported.
		return Cursor.trueCursor;
	} catch ( Exception e ) {
		e.printStackTrace();
		return Cursor.falseCursor;
	}
   }

}
