/*
 * Registers creators for seven beliefs, and resolves those beliefs and five event handles by name
 * into public fields that the four plans use. It also declares which events and beliefs cross the
 * boundary and which plans it holds. Names and class strings are the only link: each belief and
 * event is found by a string, and the same strings recur in __init1, __init2, __init_desc and the
 * __named_data_ methods. The fields stay null until __init2 or a creator assigns them, and autorun
 * is called only after all twelve have been set.
 */
package rmit.ai.clima.jackagt.capabilities;

import aos.jack.jak.agent.Capability;
import aos.jack.jak.agent.DataCreator;
import aos.jack.jak.agent.NameSpace;

import rmit.ai.clima.jackagt.data.BCurrentPath;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BCurrentState;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BNumCarryingGold;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EExecuteAction;
import rmit.ai.clima.jackagt.events.EExecuteCLIMAaction;
import rmit.ai.clima.jackagt.events.MEReportPlayerState;
import rmit.ai.clima.jackagt.events.MERequestCellInfo;
import rmit.ai.clima.jackagt.events.MERequestPathfinding;

/**
 * Child capability of GamePlaying that decides the player's action each step: PUpdateState
 * re-evaluates the state once the coordinator has every percept, PReceiveState takes the
 * coordinator's answer and posts EExecuteAction, and PMove or PPickOrDrop turn that into one game
 * action. All data are imported from GamePlaying; EExecuteAction stays inside this capability.
 */
public class ActionDecision extends Capability
{

  /**
   * Takes the enclosing namespace and does nothing else, so every belief and event field is still
   * null when the constructor returns.
   */
  public ActionDecision(NameSpace parent)
  {
    super(parent);
  }

  /**
   * First init phase: only registers a creator for each imported belief, in the same way
   * GamePlaying does for its own.
   */
  public void __init1()
  {
    // Each creator delegates to its matching __named_data_ method, so the belief is found by name
    // at the time the creator runs rather than built here.
    setNamedCreator("bel_currentState_dat", "rmit.ai.clima.jackagt.data.BCurrentState", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_currentState_dat();
      }
    }, true);
    // Target and position share the BCurrentPosition class, so only the name string tells these
    // two beliefs apart, here and in every lookup below.
    setNamedCreator("bel_currentTarget_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_currentTarget_dat();
      }
    }, true);
    setNamedCreator("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_currentPosition_dat();
      }
    }, true);
    setNamedCreator("bel_currentPath_dat", "rmit.ai.clima.jackagt.data.BCurrentPath", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_currentPath_dat();
      }
    }, true);
    setNamedCreator("bel_numCarryingGold_dat", "rmit.ai.clima.jackagt.data.BNumCarryingGold", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_numCarryingGold_dat();
      }
    }, true);
    setNamedCreator("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_simulationProp_dat();
      }
    }, true);
    setNamedCreator("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_goldAt_dat();
      }
    }, true);
  }

  /**
   * Second init phase: resolves the beliefs and the events this capability posts or sends, then
   * starts.
   */
  public void __init2()
  {
    // The seven names and class strings here must be identical to those registered in __init1, or
    // the lookup will not find the registered belief.
    bel_currentState_dat = (BCurrentState)getNamedObject("bel_currentState_dat", "rmit.ai.clima.jackagt.data.BCurrentState");
    bel_currentTarget_dat = (BCurrentPosition)getNamedObject("bel_currentTarget_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    bel_currentPosition_dat = (BCurrentPosition)getNamedObject("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    bel_currentPath_dat = (BCurrentPath)getNamedObject("bel_currentPath_dat", "rmit.ai.clima.jackagt.data.BCurrentPath");
    bel_numCarryingGold_dat = (BNumCarryingGold)getNamedObject("bel_numCarryingGold_dat", "rmit.ai.clima.jackagt.data.BNumCarryingGold");
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    // Fields ending in _p are the two events flagged 2 (posted) in __init_desc, and those ending
    // in _s are the three flagged 4 (sent).
    eexecuteaction_p = (EExecuteAction)findEvent("rmit.ai.clima.jackagt.events.EExecuteAction");
    eexecuteclimaaction_p = (EExecuteCLIMAaction)findEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction");
    merequestcellinfo_s = (MERequestCellInfo)findEvent("rmit.ai.clima.jackagt.events.MERequestCellInfo");
    merequestpathfinding_s = (MERequestPathfinding)findEvent("rmit.ai.clima.jackagt.events.MERequestPathfinding");
    mereportplayerstate_s = (MEReportPlayerState)findEvent("rmit.ai.clima.jackagt.events.MEReportPlayerState");
    // autorun is the last step, after all seven beliefs and five events are assigned.
    autorun();
  }

  /**
   * Every event but EExecuteAction crosses the boundary to GamePlaying, which declares it; the
   * flags follow the plans' roles (1 handles, 2 posts, 4 sends).
   */
  public synchronized void __init_desc()
  {
    // Inner and outer names are identical in every entry, so renaming an event or belief means
    // changing it on both sides of the boundary.
    externals.put("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated", "rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated");
    externals.put("rmit.ai.clima.jackagt.events.MEReturnPlayerState", "rmit.ai.clima.jackagt.events.MEReturnPlayerState");
    externals.put("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction", "rmit.ai.clima.jackagt.events.EExecuteCLIMAaction");
    externals.put("rmit.ai.clima.jackagt.events.MERequestCellInfo", "rmit.ai.clima.jackagt.events.MERequestCellInfo");
    externals.put("rmit.ai.clima.jackagt.events.MERequestPathfinding", "rmit.ai.clima.jackagt.events.MERequestPathfinding");
    externals.put("rmit.ai.clima.jackagt.events.MEReportPlayerState", "rmit.ai.clima.jackagt.events.MEReportPlayerState");
    // These are the same seven belief names that __init1 registers and __init2 resolves; adding a
    // belief means adding it in all three places.
    externals.put("bel_currentState_dat", "bel_currentState_dat");
    externals.put("bel_currentTarget_dat", "bel_currentTarget_dat");
    externals.put("bel_currentPosition_dat", "bel_currentPosition_dat");
    externals.put("bel_currentPath_dat", "bel_currentPath_dat");
    externals.put("bel_numCarryingGold_dat", "bel_numCarryingGold_dat");
    externals.put("bel_simulationProp_dat", "bel_simulationProp_dat");
    externals.put("bel_goldAt_dat", "bel_goldAt_dat");
    addEvent("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnPlayerState", 1);
    // EExecuteAction is registered twice, once to be handled and once to be posted, because both
    // ends of it are plans of this capability.
    addEvent("rmit.ai.clima.jackagt.events.EExecuteAction", 1);
    addEvent("rmit.ai.clima.jackagt.events.EExecuteAction", 2);
    // EExecuteCLIMAaction is only posted from here, never handled; its handler lies across the
    // boundary named in externals.
    addEvent("rmit.ai.clima.jackagt.events.EExecuteCLIMAaction", 2);
    addEvent("rmit.ai.clima.jackagt.events.MERequestCellInfo", 4);
    addEvent("rmit.ai.clima.jackagt.events.MERequestPathfinding", 4);
    addEvent("rmit.ai.clima.jackagt.events.MEReportPlayerState", 4);
    // These four plan names are bound again, one by one, in __bindNames; a plan added here must
    // also be bound there.
    addPlan("rmit.ai.clima.jackagt.plans.PUpdateState", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PReceiveState", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PMove", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PPickOrDrop", 0);
  }

  /**
   * Binds the superclass names first, then each plan that __init_desc added, in the same order.
   */
  public synchronized void __bindNames()
  {
    super.__bindNames();
    __bindToPlan("rmit.ai.clima.jackagt.plans.PUpdateState");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PReceiveState");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PMove");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PPickOrDrop");
  }

  /**
   * Looks the belief up under the name and class string it was registered with, stores it in the
   * field and returns it. The six methods below do the same for their own beliefs.
   */
  private BCurrentState __named_data_bel_currentState_dat()
  {
    bel_currentState_dat = (BCurrentState)getNamedObject("bel_currentState_dat", "rmit.ai.clima.jackagt.data.BCurrentState");
    return bel_currentState_dat;
  }

  private BCurrentPosition __named_data_bel_currentTarget_dat()
  {
    bel_currentTarget_dat = (BCurrentPosition)getNamedObject("bel_currentTarget_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    return bel_currentTarget_dat;
  }

  private BCurrentPosition __named_data_bel_currentPosition_dat()
  {
    bel_currentPosition_dat = (BCurrentPosition)getNamedObject("bel_currentPosition_dat", "rmit.ai.clima.jackagt.data.BCurrentPosition");
    return bel_currentPosition_dat;
  }

  private BCurrentPath __named_data_bel_currentPath_dat()
  {
    bel_currentPath_dat = (BCurrentPath)getNamedObject("bel_currentPath_dat", "rmit.ai.clima.jackagt.data.BCurrentPath");
    return bel_currentPath_dat;
  }

  private BNumCarryingGold __named_data_bel_numCarryingGold_dat()
  {
    bel_numCarryingGold_dat = (BNumCarryingGold)getNamedObject("bel_numCarryingGold_dat", "rmit.ai.clima.jackagt.data.BNumCarryingGold");
    return bel_numCarryingGold_dat;
  }

  private SimulationProp __named_data_bel_simulationProp_dat()
  {
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    return bel_simulationProp_dat;
  }

  private BGoldAt __named_data_bel_goldAt_dat()
  {
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    return bel_goldAt_dat;
  }

  /**
   * Assigned both in __init2 and by the matching __named_data_ method, so code that runs before
   * either of them sees null.
   */
  public BCurrentState bel_currentState_dat;
  public BCurrentPosition bel_currentTarget_dat;
  public BCurrentPosition bel_currentPosition_dat;
  public BCurrentPath bel_currentPath_dat;
  public BNumCarryingGold bel_numCarryingGold_dat;
  public SimulationProp bel_simulationProp_dat;
  public BGoldAt bel_goldAt_dat;
  /**
   * Handles used to post or send the named event; each is found by class name in __init2, so a
   * renamed event class must also be renamed in those strings.
   */
  public EExecuteAction eexecuteaction_p;
  public EExecuteCLIMAaction eexecuteclimaaction_p;
  public MERequestCellInfo merequestcellinfo_s;
  public MERequestPathfinding merequestpathfinding_s;
  public MEReportPlayerState mereportplayerstate_s;
}
