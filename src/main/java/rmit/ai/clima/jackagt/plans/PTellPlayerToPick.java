package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.BinaryBoolOp;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.plan.PlanInstanceInfo;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BPlayerClosestGold;
import rmit.ai.clima.jackagt.data.BPlayerGold;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.events.EPostPlayerAction;
import rmit.ai.clima.jackagt.events.MEPlayerAction;

/** 
 * Plan objects are used to encapsulate a set of reasoning methods, which
 * are the smallest part of a plan that can be suspended and resumed.
 */
public class PTellPlayerToPick extends Plan {

	/* plan logic variables */
  IntegerVariable $x;              
  IntegerVariable $y;              
  IntegerVariable $numGold;        

	/* Agent Initialised Variables */
  public MEPlayerAction    meplayeraction_p;
  /**
   * Replaced by the triggering event in the event constructor. Until then it holds the reference
   * found by init_sentinel. Its playerName keys every beliefset lookup in this plan.
   */
  public EPostPlayerAction epostplayeraction_h;  // The posted event that triggered this plan 

  /* Beliefset cached references */ 
  public BPlayerClosestGold bel_playerClosestGold_dat;
  public BPlayerPosition    bel_playerPositions_dat;
  public BGoldAt            bel_goldAt_dat;
  public BPlayerGold        bel_playerGold_dat;
  public BPlayerPosition    bel_playerTarget_dat;

    private static ExMap[] exMapBody;
	/**
	 * Source line labels for stateInfo, indexed by body state minus 8: state 10 maps to entry 2
	 * ("44") and state 15 to entry 7 ("41"). Entries 0 and 1 are the file and method names, so a
	 * new body state needs a new entry here in the same order.
	 */
	private static String[] bodyStateInfo = { "rmit/ai/clima/jackagt/plans/PTellPlayerToPick.plan", "body", "44", "45", "49", "50", "51", "41" };
	/**
	 * Order must match the plan-level getVariable switch and planVariableTypes, because the two
	 * are paired by index.
	 */
	private final static String planVariableNames[] = {
	  "$x", 
	  "$y", 
	  "$numGold", 
	  "meplayeraction_p", 
	  "epostplayeraction_h", 
	  "bel_playerClosestGold_dat", 
	  "bel_playerPositions_dat", 
	  "bel_goldAt_dat", 
	  "bel_playerGold_dat", 
	  "bel_playerTarget_dat", 
	};

	private final static String planVariableTypes[] = {
	  "logical int", 
	  "logical int", 
	  "logical int", 
	  "MEPlayerAction", 
	  "rmit.ai.clima.jackagt.events.EPostPlayerAction", 
	  "BPlayerClosestGold", 
	  "BPlayerPosition", 
	  "BGoldAt", 
	  "BPlayerGold", 
	  "rmit.ai.clima.jackagt.data.BPlayerPosition", 
	};

	private final static String reasoningMethodNames[] = {
	  "body", 
	};

	/**
	 * These three names must stay in the order initSignature adds and setFromSignature reads the
	 * logical variables.
	 */
	private final static String logSignatureNames[] = {
	  "$x", 
	  "$y", 
	  "$numGold", 
	};

	private final static String logSignatureTypes[] = {
	  "logical int", 
	  "logical int", 
	  "logical int", 
	};

	/* names and types for the in-body FSM */

	private final static String bodyFsmVariableNames[] = {
	  "baseName", 
	  "$targetX", 
	  "$targetY", 
	};
	private final static String bodyFsmTypes[] = {
	  "String", 
	  "logical int", 
	  "logical int", 
	};
	/**
	 * Parallel to bodyFsmVariableNames and to the cases 0 to 2 of BodyFSM.getVariable.
	 */
	private final static String bodyFsmLocalNames[] = {
	  "__local__47_0", 
	  "__local__47_1", 
	  "__local__47_2", 
	};

  // For viewing base details 
  public PlanInstanceInfo getInstanceInfo() {
  return PlanInstanceInfo.def[7];
  }

  /**
   * Default constructor for a PTellPlayerToPick plan.
   */
	public PTellPlayerToPick()
	{
	}

  /** Private plan constructor. */
  private PTellPlayerToPick(Task task, final PTellPlayerToPick plan) {
    // Copies the template's agent, namespace and cached event and beliefset references. The
    // template is only read here.
    __agent      = plan.__agent;
    __ns         = plan.__ns;
    __planTask   = task;
    __logic      = task.logic;
    this.meplayeraction_p = plan.meplayeraction_p;
    this.epostplayeraction_h = plan.epostplayeraction_h;
    this.bel_playerClosestGold_dat = plan.bel_playerClosestGold_dat;
    this.bel_playerPositions_dat = plan.bel_playerPositions_dat;
    this.bel_goldAt_dat = plan.bel_goldAt_dat;
    this.bel_playerGold_dat = plan.bel_playerGold_dat;
    this.bel_playerTarget_dat = plan.bel_playerTarget_dat;

    // Each plan instance gets its own unbound logical variables from the task's logic, so
    // instances built for different tasks never share bindings.
    $x = (IntegerVariable) __logic.new_variable(Integer.TYPE);
    $y = (IntegerVariable) __logic.new_variable(Integer.TYPE);
    $numGold = (IntegerVariable) __logic.new_variable(Integer.TYPE);

  }
  // sentinel to grab plan active beliefsets from agent namespace 
  public boolean init_sentinel(NameSpace ns) {

    // Stops at the first missing event or beliefset and returns false. Any fields after that one
    // are left as they were.
    meplayeraction_p = (MEPlayerAction) ns.findEvent("rmit.ai.clima.jackagt.events.MEPlayerAction");
    if ( meplayeraction_p==null ) {
      warning("Failed to find MEPlayerAction meplayeraction_p");
      return false;
    }
    epostplayeraction_h = (EPostPlayerAction) ns.findEvent("rmit.ai.clima.jackagt.events.EPostPlayerAction");
    if ( epostplayeraction_h == null ) {
      warning("Failed to find EPostPlayerAction epostplayeraction_h");
      return false;
    }
    bel_playerClosestGold_dat = (BPlayerClosestGold)lookupNamedObject("bel_playerClosestGold_dat", "rmit.ai.clima.jackagt.data.BPlayerClosestGold", 0);
    if ( bel_playerClosestGold_dat == null ) {
      warning("Failed to find BPlayerClosestGold bel_playerClosestGold_dat");
      return false;
    }
    bel_playerPositions_dat = (BPlayerPosition)lookupNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", 0);
    if ( bel_playerPositions_dat == null ) {
      warning("Failed to find BPlayerPosition bel_playerPositions_dat");
      return false;
    }
    bel_goldAt_dat = (BGoldAt)lookupNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", 0);
    if ( bel_goldAt_dat == null ) {
      warning("Failed to find BGoldAt bel_goldAt_dat");
      return false;
    }
    bel_playerGold_dat = (BPlayerGold)lookupNamedObject("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold", 0);
    if ( bel_playerGold_dat == null ) {
      warning("Failed to find BPlayerGold bel_playerGold_dat");
      return false;
    }
    bel_playerTarget_dat = (BPlayerPosition)lookupNamedObject("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", 0);
    if ( bel_playerTarget_dat == null ) {
      warning("Failed to find BPlayerPosition bel_playerTarget_dat");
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

  switch (arg) {
  case 0: 
    // Binds $numGold from bel_playerGold_dat for the player named in the triggering event.
    return bel_playerGold_dat.getByName(epostplayeraction_h.playerName, $numGold);
  case 1: 
    return new BinaryBoolOp( this,
    __logic,
    (byte) 2, (short) 0 ,
    true, (short) 0, false );
  case 2: 
    return bel_playerPositions_dat.getByName(epostplayeraction_h.playerName, $x, $y);
  case 3: 
    return new BinaryBoolOp( this,
    __logic,
    (byte) 2, (short) 1 ,
    true, (short) 2, true );
  case 4: 
    // Reads $x and $y as plain ints when the cursor is built, so it is only usable after cursor 2
    // has bound them.
    return bel_goldAt_dat.check( $x.as_int(), $y.as_int() );
  case 5: 
    return new BinaryBoolOp( this,
    __logic,
    (byte) 2, (short) 3 ,
    true, (short) 4, true );
  }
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

  switch (arg) {
  case 0: 
   // True for 0, 1 or 2 and false from 3 up. $numGold must already be bound, since as_int reads
   // its current value.
   return ( $numGold.as_int() < 3);
  }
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
	// Each call returns a new state machine, so every run of the body has its own baseName and
	// target variables.
	return new BodyFSM();
  }
	
  /**
   * Body: cuts the player name down to the part before '@', then removes the player's stored
   * target from bel_playerTarget_dat if one exists.
   */
  class BodyFSM extends PlanFSM implements Generator {

    String baseName;
    IntegerVariable $targetX;
    IntegerVariable $targetY;
	private int breakLevel = 0;

	/**
	 * This method is called by the reasoning machine to run the plan.
	 * It can be suspended and resumed arbitrarily.
	 */
	public int run( int code ) throws Throwable 
	{
		// Runs state after state until the body suspends or the agent changes focus. Exceptions go
		// to handleException and the loop carries on.
		do {
			try {
				// check if exception thrown 
				if( __tothrow != null )
					throw __tothrow;

				if ( (Jak.debugging & 0x80) != 0 )
				  LogMsg.log(this, 128,
				__task + "-PTellPlayerToPick.body:" + Integer.toString( __state ));
				
				// Counts down the task's step budget. When it reaches zero the agent is asked to
				// change focus, and the loop stops once agent.changing_focus is set.
				if ( __task.nsteps > 0  &&  --__task.nsteps == 0 )
				  agent.changeFocus();    

				// states below 10 are run by the standard plan machinery
				if ( __state < 10 ) {
				  // States below 10 belong to the shared plan machinery. A result of 5 keeps
				  // looping here unless focus is changing, and any other result goes back to the
				  // caller.
				  code = super.stdrun(PTellPlayerToPick.this, code );
				  if ( code == 5  &&  !agent.changing_focus )
					continue;
				  return code;
				}

				// Records the state being run so stateInfo can report it after __state has moved
				// on.
				__curstate = __state;
				
				switch( __state ) {
// *** START PLAN CODE ***

				case 10:
					breakLevel = 0;

    baseName = epostplayeraction_h.playerName;

					__state = 11; continue;

				case 11:
					// The next state is set before the statement, so a normal pass moves on to 12.
					__state = 12; 

    // For example, "agent1@host" becomes "agent1". A name with no '@' makes indexOf return -1, so
    // substring throws StringIndexOutOfBoundsException, which goes to handleException.
    baseName = baseName.substring(0, baseName.indexOf("@"));

					 continue;

				case 12:
    // Fresh unbound variables on each pass, so cursor 0 of the body can bind them to the stored
    // target.
    $targetX = (IntegerVariable) __logic.new_variable(Integer.TYPE);
    $targetY = (IntegerVariable) __logic.new_variable(Integer.TYPE);
					__state = 13; continue;

				case 13:
				    {
				      Cursor  c_ = null;
				      boolean check_ = false;
				      // The finally block releases the cursor even when next() throws. Only the
				      // first match is used, and no match skips straight to state 15.
				      try {
				        c_ = genCursor( 0 );
				        check_ = c_.next(); 
				      } finally {
				      if ( c_ != null ) 
				        c_.finished();
				      }
				      if ( !check_ ) {
					__state = 15; continue;
				      }
				    }

					__state = 14; continue; 

				case 14:

					__state = 15; 

    // Removes the target found in state 13. It is keyed by the full player name from the event,
    // not by the shortened baseName.
    bel_playerTarget_dat.remove(	
    	epostplayeraction_h.playerName,
    $targetX.as_int(), $targetY.as_int() 
    );
					 continue;

				case 15:
					// Normal end: state 1 hands control back to the standard machinery. A pending
					// exception is stored in __tothrow and rethrown at the top of the next pass.
					if ( __pending == null )
					  __state = 1;

				   __tothrow = __pending;
					 continue;

// *** END PLAN CODE ***
				default:
					Jak.error("PTellPlayerToPick.body: Illegal state");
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
        // Negative states are reported by their absolute value. After subtracting 8, any state
        // below 10 gives "??". For example, state 13 becomes 5 and reads "50".
        int state = __curstate;
        String source = PTellPlayerToPick.bodyStateInfo[0],
			method = PTellPlayerToPick.bodyStateInfo[1], line;
        if ( state < 0 )
				state = -state;
		state -= 8;
		if ( state < 2 ) line = "??";
		else line = PTellPlayerToPick.bodyStateInfo[state];
		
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
		switch( arg ) {
		case 0: 
    // Binds $targetX and $targetY to the target stored under the triggering player's name. Both
    // must be the fresh variables made in state 12.
    return bel_playerTarget_dat.getByName(	
    	epostplayeraction_h.playerName,
    $targetX, $targetY 
    );
    }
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
  	/**
  	 * fail and pass are delegated to the enclosing plan.
  	 */
  	public Plan getPlan() { return PTellPlayerToPick.this; }
  	protected FSM fail() {return getPlan().fail(); }
	protected FSM pass() { return getPlan().pass(); }

	public void enter() {
		__trace = agent.trace("rmit.ai.clima.jackagt.plans.PTellPlayerToPick.body");
	}

	/**
	 * Case numbers follow bodyFsmVariableNames. Any other index throws IndexOutOfBoundsException.
	 */
	public Object getVariable( int num ) {
		switch( num ) {
	  case 0: 
		return ToObject.box(baseName);
	  case 1: 
		return ToObject.box($targetX);
	  case 2: 
		return ToObject.box($targetY);
		}
		throw new IndexOutOfBoundsException(
					"Reasoning Method " + methodName() + 
		" does not have variable number " + num );
	}
	public String[] variableNames() { return bodyFsmVariableNames; }
	public String[] variableTypes() { return bodyFsmTypes; }
	public String[] variableLocalNames() { return bodyFsmLocalNames; }
  } 

  /** Internal plan constructor.
   * @param task the task in progress
   * @param plan the corresponding plan
   */
  private PTellPlayerToPick(final EPostPlayerAction event, Task task,
                     final PTellPlayerToPick plan) {
    // The triggering event replaces the template's reference copied by the constructor above.
    this(task, plan);
    epostplayeraction_h = event;
  }

  /**
   * This operation returns a Signature object which can be used to access the
   * declared parameters of the plan.  The integer argument is the index of the
   * parameter in the order declared.
   * @param arg identifies which parameter is required.
   */
  protected Signature eventSignature(int arg) {
    return epostplayeraction_h.getSignature(arg);
  }

  /** 
   * This operation returns the name of the event which can be handled by the
   * plan.
   */
  public String handledEvent() {
    return "rmit.ai.clima.jackagt.events.EPostPlayerAction";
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
    if ( !(event instanceof EPostPlayerAction) )
      return null;
    final EPostPlayerAction myEvent = (EPostPlayerAction) event;
    return new PTellPlayerToPick(myEvent, task, this);
  }

  /**
   * This method is used to construct a Signature (actual parameters)
   * from a set of logical variables standing for the plan's
   * parameters
   */
  protected Signature initSignature(int start) {
    // Reserves three slots for $x, $y and $numGold before the superclass builds the signature, so
    // a start of 0 becomes 3. The add order must match setFromSignature.
    final Signature sig = super.initSignature(start + 3);
    sig.addLogical( $x );
    sig.addLogical( $y );
    sig.addLogical( $numGold );
    return sig;
  }

  /**
   * This method is used to fill in the parameters from a signature.
   *
   * @param sig The Signature
   */
  public void setFromSignature (final Signature sig) {
    super.setFromSignature( sig );
    // Read in the same order initSignature added them.
    $x = (IntegerVariable) sig.getLogical();
    $y = (IntegerVariable) sig.getLogical();
    $numGold = (IntegerVariable) sig.getLogical();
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
      return ToObject.box($x);
    case 1: 
      return ToObject.box($y);
    case 2: 
      return ToObject.box($numGold);
    case 3: 
      return ToObject.box(meplayeraction_p);
    case 4: 
      return ToObject.box(epostplayeraction_h);
    case 5: 
      return ToObject.box(bel_playerClosestGold_dat);
    case 6: 
      return ToObject.box(bel_playerPositions_dat);
    case 7: 
      return ToObject.box(bel_goldAt_dat);
    case 8: 
      return ToObject.box(bel_playerGold_dat);
    case 9: 
      return ToObject.box(bel_playerTarget_dat);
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
   * This method is used to access the names of the logical variable
   * parameters of the plan (these are displayed at the plan level in
   * the debugger. They match the externally visible names of the plan in
   * plan selection statements (i.e., @achieve,@post, geometricPost,
   * etc.)
   */
  public String[] logSignatureVariableNames() {
	return logSignatureNames;
  } 
  public String[] logSignatureVariableTypes() {
	return logSignatureTypes;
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
	// Cursor 5 is the plan's context. If building it throws, the stack trace is printed and the
	// context is false, so the plan is not applicable.
	try {
		return genCursor(5);
	} catch ( Exception e ) {
		e.printStackTrace();
		return Cursor.falseCursor;
	}
   }

}
