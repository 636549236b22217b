/*
 * Builds a JACK capability for game playing that groups ten named belief data sets, two nested
 * capabilities, a set of events and three plans. Setup runs in stages. __init_desc fills the
 * externals table, builds the nested capabilities and declares the events and plans. __init1
 * registers a creator for each named belief and starts the children. __init2 resolves the fields
 * by name, looks up the event objects, runs the children's second stage and then calls autorun.
 * __bindNames and setEnabled also forward to both children, so the nested capabilities follow the
 * parent through every step.
 */
package rmit.ai.clima.jackagt.capabilities;

import aos.jack.jak.agent.Capability;
import aos.jack.jak.agent.DataCreator;
import aos.jack.jak.agent.NameSpace;

import rmit.ai.clima.iface.TellClimaServer;
import rmit.ai.clima.jackagt.data.BCurrentPath;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BCurrentState;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BNumCarryingGold;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.data.CurrentRequestActionId;
import rmit.ai.clima.jackagt.data.CurrentStatus;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EAct;
import rmit.ai.clima.jackagt.events.EExecuteCLIMAaction;
import rmit.ai.clima.jackagt.events.EGUIDebugMessage;
import rmit.ai.clima.jackagt.events.EShowBeliefs;
import rmit.ai.clima.jackagt.events.EUpdateBel;
import rmit.ai.clima.jackagt.events.MEInformAgentStatus;
import rmit.ai.clima.jackagt.events.MEInformCellStatus;
import rmit.ai.clima.jackagt.events.MEReportPlayerPercept;
import rmit.ai.clima.jackagt.events.MEReportPlayerState;
import rmit.ai.clima.jackagt.events.MERequestCellInfo;
import rmit.ai.clima.jackagt.events.MERequestPathfinding;

/**
 * Capability whose public fields stay null until __init2 fills them by name lookup, so code that
 * reads them before that stage sees null.
 */
public class GamePlaying extends Capability {
    
  /**
   * Belief fields are filled from getNamedObject under a key equal to the field name; renaming a
   * field without changing its string key in __init1, __init2, __init_desc and its __named_data_
   * method breaks the lookup.
   */
  public BCurrentPath bel_currentPath_dat;
  public BCurrentState bel_currentState_dat;
  public BNumCarryingGold bel_numCarryingGold_dat;
  public CurrentRequestActionId bel_currentRequestActionId_dat;
  /**
   * Shares the BCurrentPosition type with bel_currentPosition_dat but is registered and looked up
   * under its own name, so the two are separate named objects.
   */
  public BCurrentPosition bel_currentTarget_dat;
  public BObstacleAt bel_obstacleAt_dat;
  public BCurrentPosition bel_currentPosition_dat;
  public BGoldAt bel_goldAt_dat;
  public SimulationProp bel_simulationProp_dat;
  public CurrentStatus bel_currentStatus_dat;
  /**
   * Nested capabilities are created in __init_desc or, if still null, in __init1; __init2,
   * __bindNames and setEnabled dereference them without a null check.
   */
  public ActionDecision actiondecision_cap;
  public InfoReporting inforeporting_cap;
  /**
   * Event fields are set in __init2 through findEvent by fully qualified class name and cast to
   * the declared type; a name that resolves to another class would fail at the cast.
   */
  public EUpdateBel eupdatebel_s;
  public MEReportPlayerPercept mereportplayerpercept_p;
  public EShowBeliefs eshowbeliefs_p;
  public MEInformCellStatus meinformcellstatus_s;
  public MERequestPathfinding merequestpathfinding_s;
  public MERequestCellInfo merequestcellinfo_s;
  public MEInformAgentStatus meinformagentstatus_p;
  public EExecuteCLIMAaction eexecuteclimaaction_p;
  public TellClimaServer tellclimaserver_p;
  public MEReportPlayerState mereportplayerstate_s;
  public EAct eact_p;
  public EGUIDebugMessage eguidebugmessage_s;

  /**
   * First init stage: registers one creator per named belief, then makes sure each nested
   * capability exists and runs its own __init1. Both children need this before __init2 runs, or
   * __init2 dereferences null.
   */
  public void __init1() {
    // Each creator's create method resolves the named object through the matching __named_data_
    // method, which also stores the result in the field, so creating the data and caching the
    // field happen in one call.
    setNamedCreator("bel_currentPath_dat", "rmit.ai.clima.jackagt.data.BCurrentPath", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_currentPath_dat();
      }
    }, true);
    setNamedCreator("bel_currentState_dat", "rmit.ai.clima.jackagt.data.BCurrentState", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_currentState_dat();
      }
    }, true);
    setNamedCreator("bel_numCarryingGold_dat", "rmit.ai.clima.jackagt.data.BNumCarryingGold", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_numCarryingGold_dat();
      }
    }, true);
    setNamedCreator("bel_currentRequestActionId_dat", "rmit.ai.clima.jackagt.data.CurrentRequestActionId", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_currentRequestActionId_dat();
      }
    }, true);
    setNamedCreator("bel_currentTarget_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_currentTarget_dat();
      }
    }, true);
    setNamedCreator("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_obstacleAt_dat();
      }
    }, true);
    setNamedCreator("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_currentPosition_dat();
      }
    }, true);
    setNamedCreator("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_goldAt_dat();
      }
    }, true);
    setNamedCreator("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_simulationProp_dat();
      }
    }, true);
    setNamedCreator("bel_currentStatus_dat", "rmit.ai.clima.jackagt.data.CurrentStatus", new DataCreator(false) {
        
      public Object create() {
        
        return __named_data_bel_currentStatus_dat();
      }
    }, true);
    // The null check lets __init1 reuse a child already built by __init_desc instead of replacing
    // it. It creates a new one only when none exists.
    if (actiondecision_cap == null) {
      actiondecision_cap = new ActionDecision(this);
      actiondecision_cap.__initCapability(this, "actiondecision_cap");
    }
    // Runs whether the child was just made or already existed, so the child always gets its first
    // stage after the parent has registered its own creators.
    actiondecision_cap.__init1();
    if (inforeporting_cap == null) {
      inforeporting_cap = new InfoReporting(this);
      inforeporting_cap.__initCapability(this, "inforeporting_cap");
    }
    inforeporting_cap.__init1();
  }

  /**
   * Second init stage: binds each field to the object registered under its name, binds each event
   * field by class name, then runs both children's second stage and finally autorun. Calling it
   * before __init1 leaves the children's stage unreached because their dereference throws.
   */
  public void __init2() {
    // Repeats the lookup the creator would do; after this line the field holds whatever object the
    // name resolves to, even if no creator ran yet.
    bel_currentPath_dat = (BCurrentPath)getNamedObject("bel_currentPath_dat", "rmit.ai.clima.jackagt.data.BCurrentPath");
    bel_currentState_dat = (BCurrentState)getNamedObject("bel_currentState_dat", "rmit.ai.clima.jackagt.data.BCurrentState");
    bel_numCarryingGold_dat = (BNumCarryingGold)getNamedObject("bel_numCarryingGold_dat", "rmit.ai.clima.jackagt.data.BNumCarryingGold");
    bel_currentRequestActionId_dat = (CurrentRequestActionId)getNamedObject("bel_currentRequestActionId_dat", "rmit.ai.clima.jackagt.data.CurrentRequestActionId");
    bel_currentTarget_dat = (BCurrentPosition)getNamedObject("bel_currentTarget_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    bel_obstacleAt_dat = (BObstacleAt)getNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt");
    bel_currentPosition_dat = (BCurrentPosition)getNamedObject("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    bel_currentStatus_dat = (CurrentStatus)getNamedObject("bel_currentStatus_dat", "rmit.ai.clima.jackagt.data.CurrentStatus");
    // findEvent looks up the event registered by class name in this namespace; the names here
    // match entries added in __init_desc.
    eupdatebel_s = (EUpdateBel)findEvent("rmit.ai.clima.jackagt.events.EUpdateBel");
    mereportplayerpercept_p = (MEReportPlayerPercept)findEvent("rmit.ai.clima.jackagt.events.MEReportPlayerPercept");
    eshowbeliefs_p = (EShowBeliefs)findEvent("rmit.ai.clima.jackagt.events.EShowBeliefs");
    meinformcellstatus_s = (MEInformCellStatus)findEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus");
    merequestpathfinding_s = (MERequestPathfinding)findEvent("rmit.ai.clima.jackagt.events.MERequestPathfinding");
    merequestcellinfo_s = (MERequestCellInfo)findEvent("rmit.ai.clima.jackagt.events.MERequestCellInfo");
    meinformagentstatus_p = (MEInformAgentStatus)findEvent("rmit.ai.clima.jackagt.events.MEInformAgentStatus");
    eexecuteclimaaction_p = (EExecuteCLIMAaction)findEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction");
    // TellClimaServer comes from the iface package rather than the events package, but it is
    // looked up the same way and is also listed in externals.
    tellclimaserver_p = (TellClimaServer)findEvent("rmit.ai.clima.iface.TellClimaServer");
    mereportplayerstate_s = (MEReportPlayerState)findEvent("rmit.ai.clima.jackagt.events.MEReportPlayerState");
    eact_p = (EAct)findEvent("rmit.ai.clima.jackagt.events.EAct");
    eguidebugmessage_s = (EGUIDebugMessage)findEvent("rmit.ai.clima.jackagt.events.EGUIDebugMessage");
    // Children finish their second stage only after all of the parent's fields and events are
    // bound, so anything they read from the parent during __init2 is already set.
    actiondecision_cap.__init2();
    inforeporting_cap.__init2();
    // autorun is the last step, after the parent and both children are fully bound.
    autorun();
  }

  /**
   * Declares the capability's structure: external names, nested capabilities, handled events and
   * plans. It is synchronized, so two threads cannot run it or __bindNames on the same instance at
   * once.
   */
  public synchronized void __init_desc() {
    // Each externals entry maps a name to itself, for both event class names and belief names.
    externals.put("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated", "rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated");
    externals.put("rmit.ai.clima.iface.PerceiveClimaServer", "rmit.ai.clima.iface.PerceiveClimaServer");
    externals.put("rmit.ai.clima.jackagt.events.MEReturnCellInfo", "rmit.ai.clima.jackagt.events.MEReturnCellInfo");
    externals.put("rmit.ai.clima.jackagt.events.MEReturnPlayerState", "rmit.ai.clima.jackagt.events.MEReturnPlayerState");
    externals.put("rmit.ai.clima.iface.TellClimaServer", "rmit.ai.clima.iface.TellClimaServer");
    externals.put("rmit.ai.clima.jackagt.events.ECellChange", "rmit.ai.clima.jackagt.events.ECellChange");
    externals.put("rmit.ai.clima.jackagt.events.MEReturnPathfinding", "rmit.ai.clima.jackagt.events.MEReturnPathfinding");
    // The ten belief names put here are the same keys used by setNamedCreator and getNamedObject
    // in the init stages.
    externals.put("bel_currentStatus_dat", "bel_currentStatus_dat");
    externals.put("bel_simulationProp_dat", "bel_simulationProp_dat");
    externals.put("bel_goldAt_dat", "bel_goldAt_dat");
    externals.put("bel_currentPosition_dat", "bel_currentPosition_dat");
    externals.put("bel_obstacleAt_dat", "bel_obstacleAt_dat");
    externals.put("bel_currentTarget_dat", "bel_currentTarget_dat");
    externals.put("bel_currentRequestActionId_dat", "bel_currentRequestActionId_dat");
    externals.put("bel_numCarryingGold_dat", "bel_numCarryingGold_dat");
    externals.put("bel_currentState_dat", "bel_currentState_dat");
    externals.put("bel_currentPath_dat", "bel_currentPath_dat");
    // Builds both children unconditionally, so calling this after __init1 would replace existing
    // children with new ones.
    actiondecision_cap = new ActionDecision(this);
    actiondecision_cap.__initCapability(this, "actiondecision_cap");
    actiondecision_cap.init_desc();
    inforeporting_cap = new InfoReporting(this);
    inforeporting_cap.__initCapability(this, "inforeporting_cap");
    inforeporting_cap.init_desc();
    // Each addEvent pairs an event class name with a numeric second argument; the meaning of that
    // number is defined by the Capability base class.
    addEvent("rmit.ai.clima.jackagt.events.EUpdateBel", 4);
    addEvent("rmit.ai.clima.jackagt.events.MEReportPlayerPercept", 2);
    // EShowBeliefs is added twice with different second arguments, 1 and 2, and
    // EExecuteCLIMAaction below gets the same treatment.
    addEvent("rmit.ai.clima.jackagt.events.EShowBeliefs", 1);
    addEvent("rmit.ai.clima.jackagt.events.EShowBeliefs", 2);
    addEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus", 4);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnPathfinding", 1);
    addEvent("rmit.ai.clima.jackagt.events.MERequestPathfinding", 4);
    addEvent("rmit.ai.clima.jackagt.events.MERequestCellInfo", 4);
    addEvent("rmit.ai.clima.jackagt.events.ECellChange", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEInformAgentStatus", 2);
    addEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction", 1);
    addEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction", 2);
    addEvent("rmit.ai.clima.iface.TellClimaServer", 2);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnPlayerState", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnCellInfo", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReportPlayerState", 4);
    addEvent("rmit.ai.clima.iface.PerceiveClimaServer", 1);
    addEvent("rmit.ai.clima.jackagt.events.EAct", 2);
    addEvent("rmit.ai.clima.jackagt.events.EGUIDebugMessage", 4);
    addEvent("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated", 1);
    // The three plans here are each bound by class name again in __bindNames, so the two lists
    // must stay in step.
    addPlan("rmit.ai.clima.jackagt.plans.UpdateCellsAround", 0);
  
    addPlan("rmit.ai.clima.jackagt.plans.SendActionAndWait", 0);
  
    addPlan("rmit.ai.clima.jackagt.plans.HandlePercept", 0);
  
  }

  /**
   * The parent NameSpace goes straight to Capability; no fields are set here, so every init stage
   * still has to run before use.
   */
  public GamePlaying(NameSpace parent) {
    super(parent);
  }

  /**
   * Binds names for the base class, then each child, then the three plans declared in __init_desc;
   * children must already exist at this point.
   */
  @Override
  public synchronized void __bindNames() {
    super.__bindNames();
    actiondecision_cap.__bindNames();
    inforeporting_cap.__bindNames();
    __bindToPlan("rmit.ai.clima.jackagt.plans.UpdateCellsAround");
    __bindToPlan("rmit.ai.clima.jackagt.plans.SendActionAndWait");
    __bindToPlan("rmit.ai.clima.jackagt.plans.HandlePercept");
  
  }

  /**
   * Resolves the belief named by the field, caches it in the field and returns it. The other
   * __named_data_ methods below follow the same pattern for their own names and types.
   */
  private BCurrentPath __named_data_bel_currentPath_dat() {
    bel_currentPath_dat = (BCurrentPath)getNamedObject("bel_currentPath_dat", "rmit.ai.clima.jackagt.data.BCurrentPath");
    return bel_currentPath_dat;
  }

  private BCurrentState __named_data_bel_currentState_dat() {
    bel_currentState_dat = (BCurrentState)getNamedObject("bel_currentState_dat", "rmit.ai.clima.jackagt.data.BCurrentState");
    return bel_currentState_dat;
  }

  private BNumCarryingGold __named_data_bel_numCarryingGold_dat() {
    bel_numCarryingGold_dat = (BNumCarryingGold)getNamedObject("bel_numCarryingGold_dat", "rmit.ai.clima.jackagt.data.BNumCarryingGold");
    return bel_numCarryingGold_dat;
  }

  private CurrentRequestActionId __named_data_bel_currentRequestActionId_dat() {
    bel_currentRequestActionId_dat = (CurrentRequestActionId)getNamedObject("bel_currentRequestActionId_dat", "rmit.ai.clima.jackagt.data.CurrentRequestActionId");
    return bel_currentRequestActionId_dat;
  }

  /**
   * Uses the name bel_currentTarget_dat with the BCurrentPosition type; swapping the string for
   * bel_currentPosition_dat would make target and position resolve to one object.
   */
  private BCurrentPosition __named_data_bel_currentTarget_dat() {
    bel_currentTarget_dat = (BCurrentPosition)getNamedObject("bel_currentTarget_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    return bel_currentTarget_dat;
  }

  private BObstacleAt __named_data_bel_obstacleAt_dat() {
    bel_obstacleAt_dat = (BObstacleAt)getNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt");
    return bel_obstacleAt_dat;
  }

  private BCurrentPosition __named_data_bel_currentPosition_dat() {
    bel_currentPosition_dat = (BCurrentPosition)getNamedObject("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    return bel_currentPosition_dat;
  }

  private BGoldAt __named_data_bel_goldAt_dat() {
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    return bel_goldAt_dat;
  }

  private SimulationProp __named_data_bel_simulationProp_dat() {
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    return bel_simulationProp_dat;
  }

  private CurrentStatus __named_data_bel_currentStatus_dat() {
    bel_currentStatus_dat = (CurrentStatus)getNamedObject("bel_currentStatus_dat", "rmit.ai.clima.jackagt.data.CurrentStatus");
    return bel_currentStatus_dat;
  }

  /**
   * Enabling or disabling the parent also sets the same flag on both children after the base
   * class, so the three never differ through this call.
   */
  @Override
  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    actiondecision_cap.setEnabled(flag);
    inforeporting_cap.setEnabled(flag);
  }

}
