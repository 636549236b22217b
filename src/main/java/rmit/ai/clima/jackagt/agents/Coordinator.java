/*
 * Builds the coordinator agent: its own events and plans, two child capabilities, thirteen named
 * belief sets and the prototypes of the events its plans post or send. Each belief set has a
 * creator registered in __init1 and a field filled in __init2, and both go through the same
 * getNamedObject lookup. The constructor adds the team to bel_players_dat right after __initAgent,
 * so the init phases must have bound that field by then. Events are declared by flag: 1 for
 * handled, 2 for posted, 4 for sent, and the prototype fields follow the posted and sent ones.
 */
package rmit.ai.clima.jackagt.agents;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.agent.DataCreator;
import aos.jack.jak.beliefset.BeliefSetException;

import rmit.ai.clima.jackagt.capabilities.CPathFinding;
import rmit.ai.clima.jackagt.capabilities.CResolvePlayerActions;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.data.BPathCache;
import rmit.ai.clima.jackagt.data.BPlayer;
import rmit.ai.clima.jackagt.data.BPlayerAt;
import rmit.ai.clima.jackagt.data.BPlayerGold;
import rmit.ai.clima.jackagt.data.BPlayerPerceptReceived;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.BPlayerState;
import rmit.ai.clima.jackagt.data.BUnexplored;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EChoosePlayerActions;
import rmit.ai.clima.jackagt.events.ECoordUpdateBel;
import rmit.ai.clima.jackagt.events.EFindClosestGold;
import rmit.ai.clima.jackagt.events.EFindPath;
import rmit.ai.clima.jackagt.events.EIdentifyExploreTargets;
import rmit.ai.clima.jackagt.events.EIdentifyGoldTargets;
import rmit.ai.clima.jackagt.events.EIdentifyTarget;
import rmit.ai.clima.jackagt.events.EPostPlayerAction;
import rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated;
import rmit.ai.clima.jackagt.events.MEReturnCellInfo;
import rmit.ai.clima.jackagt.events.MEReturnPlayerState;

/**
 * The coordinator agent "boss". It keeps the team's map and the players' positions and states,
 * answers the players' cell and path requests, holds the two per-step barriers (percepts, then
 * states) and hands out targets. It is written like the capabilities: __init_desc declares,
 * __bindNames binds the plans, __init1 registers the creators, __init2 resolves the fields.
 */
public class Coordinator extends Agent
{

  /**
   * name is the local name ("boss"); team holds the players' local names. Each player is listed
   * in bel_players_dat under its full name, local name + "@" + this agent's portal, so the
   * barriers count the whole team from the first step.
   */
  public Coordinator(String name, String[] team)
  {
    // super names the agent; __initAgent follows, and belief set fields may be used only after it.
    super(name);
    __initAgent();
    // name() is the full name; everything after the first @ is the portal, e.g. boss@p gives p and
    // player a is listed as a@p. With no @, indexOf gives -1 and the whole name is used.
    String portal = name().substring(name().indexOf("@") + 1);
    // A failed add is rethrown unchecked, so the constructor, and Main with it, fails instead of
    // starting with a partial team.
    try {
      for (int i = 0; i < team.length; i++)
        bel_players_dat.add(team[i] + "@" + portal);
    } catch (BeliefSetException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * First init phase: registers a creator for each named beliefset, then runs the children's
   * first phase.
   */
  public void __init1()
  {
    // Each creator calls the matching __named_data method, which fetches the named object and
    // stores it in the field, so whenever the framework creates the data the field follows.
    setNamedCreator("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_goldAt_dat();
      }
    }, true);
    setNamedCreator("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_obstacleAt_dat();
      }
    }, true);
    setNamedCreator("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_simulationProp_dat();
      }
    }, true);
    setNamedCreator("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_moveHint_dat();
      }
    }, true);
    setNamedCreator("bel_players_dat", "rmit.ai.clima.jackagt.data.BPlayer", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_players_dat();
      }
    }, true);
    setNamedCreator("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerPositions_dat();
      }
    }, true);
    setNamedCreator("bel_playerAt_dat", "rmit.ai.clima.jackagt.data.BPlayerAt", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerAt_dat();
      }
    }, true);
    setNamedCreator("bel_playerState_dat", "rmit.ai.clima.jackagt.data.BPlayerState", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerState_dat();
      }
    }, true);
    // bel_playerTarget_dat has the same type as bel_playerPositions_dat; the two are separate
    // named objects told apart only by name.
    setNamedCreator("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerTarget_dat();
      }
    }, true);
    // Likewise bel_playerStateReceived_dat shares the BPlayer type with bel_players_dat but is a
    // separate named set.
    setNamedCreator("bel_playerStateReceived_dat", "rmit.ai.clima.jackagt.data.BPlayer", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerStateReceived_dat();
      }
    }, true);
    setNamedCreator("bel_playerPerceptReceived_dat", "rmit.ai.clima.jackagt.data.BPlayerPerceptReceived", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerPerceptReceived_dat();
      }
    }, true);
    setNamedCreator("bel_unexplored_dat", "rmit.ai.clima.jackagt.data.BUnexplored", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_unexplored_dat();
      }
    }, true);
    setNamedCreator("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerGold_dat();
      }
    }, true);
    // The children are normally built in __init_desc; they are built here only if that left them
    // null, and their first phase runs after all own creators are registered.
    if (cpathfinding_cap == null) {
      cpathfinding_cap = new CPathFinding(this);
      cpathfinding_cap.__initCapability(this, "cpathfinding_cap");
    }
    // The child's first phase runs whether it was built here or earlier.
    cpathfinding_cap.__init1();
    if (cresolveplayeractions_cap == null) {
      cresolveplayeractions_cap = new CResolvePlayerActions(this);
      cresolveplayeractions_cap.__initCapability(this, "cresolveplayeractions_cap");
    }
    cresolveplayeractions_cap.__init1();
  }

  /**
   * Second init phase: resolves the beliefsets and the posted and sent events, then the children,
   * then autorun.
   */
  public void __init2()
  {
    // Each named belief set is looked up by the name and type registered in __init1; the cast
    // fixes the field type, so a name bound to another type would fail here with a
    // ClassCastException.
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    bel_obstacleAt_dat = (BObstacleAt)getNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt");
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    bel_moveHint_dat = (BPathCache)getNamedObject("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache");
    bel_players_dat = (BPlayer)getNamedObject("bel_players_dat", "rmit.ai.clima.jackagt.data.BPlayer");
    bel_playerPositions_dat = (BPlayerPosition)getNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    bel_playerAt_dat = (BPlayerAt)getNamedObject("bel_playerAt_dat", "rmit.ai.clima.jackagt.data.BPlayerAt");
    bel_playerState_dat = (BPlayerState)getNamedObject("bel_playerState_dat", "rmit.ai.clima.jackagt.data.BPlayerState");
    bel_playerTarget_dat = (BPlayerPosition)getNamedObject("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    bel_playerStateReceived_dat = (BPlayer)getNamedObject("bel_playerStateReceived_dat", "rmit.ai.clima.jackagt.data.BPlayer");
    bel_playerPerceptReceived_dat = (BPlayerPerceptReceived)getNamedObject("bel_playerPerceptReceived_dat", "rmit.ai.clima.jackagt.data.BPlayerPerceptReceived");
    bel_unexplored_dat = (BUnexplored)getNamedObject("bel_unexplored_dat", "rmit.ai.clima.jackagt.data.BUnexplored");
    bel_playerGold_dat = (BPlayerGold)getNamedObject("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold");
    // Prototypes of the events this agent posts; each matches an addEvent with flag 2 in
    // __init_desc.
    echooseplayeractions_p = (EChoosePlayerActions)findEvent("rmit.ai.clima.jackagt.events.EChoosePlayerActions");
    eidentifygoldtargets_p = (EIdentifyGoldTargets)findEvent("rmit.ai.clima.jackagt.events.EIdentifyGoldTargets");
    eidentifyexploretargets_p = (EIdentifyExploreTargets)findEvent("rmit.ai.clima.jackagt.events.EIdentifyExploreTargets");
    ecoordupdatebel_p = (ECoordUpdateBel)findEvent("rmit.ai.clima.jackagt.events.ECoordUpdateBel");
    efindclosestgold_p = (EFindClosestGold)findEvent("rmit.ai.clima.jackagt.events.EFindClosestGold");
    efindpath_p = (EFindPath)findEvent("rmit.ai.clima.jackagt.events.EFindPath");
    eidentifytarget_p = (EIdentifyTarget)findEvent("rmit.ai.clima.jackagt.events.EIdentifyTarget");
    epostplayeraction_p = (EPostPlayerAction)findEvent("rmit.ai.clima.jackagt.events.EPostPlayerAction");
    // Prototypes of the three events declared with flag 4, the ones the agent sends.
    mereturncellinfo_s = (MEReturnCellInfo)findEvent("rmit.ai.clima.jackagt.events.MEReturnCellInfo");
    mereturnplayerstate_s = (MEReturnPlayerState)findEvent("rmit.ai.clima.jackagt.events.MEReturnPlayerState");
    meplayerperceptsassimilated_s = (MEPlayerPerceptsAssimilated)findEvent("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated");
    // Children run their second phase only after every own field is bound, and autorun is called
    // last.
    cpathfinding_cap.__init2();
    cresolveplayeractions_cap.__init2();
    autorun();
  }

  /**
   * Declares the events the coordinator's own plans handle (1), post (2) and send (4), and the
   * plans; the children are built here as GamePlaying builds its children.
   */
  public synchronized void __init_desc()
  {
    // The children are created and described before the agent's own events, each under the field
    // name it is registered with.
    cpathfinding_cap = new CPathFinding(this);
    cpathfinding_cap.__initCapability(this, "cpathfinding_cap");
    cpathfinding_cap.init_desc();
    cresolveplayeractions_cap = new CResolvePlayerActions(this);
    cresolveplayeractions_cap.__initCapability(this, "cresolveplayeractions_cap");
    cresolveplayeractions_cap.init_desc();
    // These four are declared only as handled (flag 1), so no prototype field is kept for them.
    addEvent("rmit.ai.clima.jackagt.events.MERequestCellInfo", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReportPlayerState", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReportPlayerPercept", 1);
    addEvent("rmit.ai.clima.jackagt.events.MESimStart", 1);
    // Events declared with both 1 and 2 are posted and also handled inside the agent, as
    // EChoosePlayerActions is here.
    addEvent("rmit.ai.clima.jackagt.events.EChoosePlayerActions", 1);
    addEvent("rmit.ai.clima.jackagt.events.EChoosePlayerActions", 2);
    addEvent("rmit.ai.clima.jackagt.events.EIdentifyGoldTargets", 1);
    addEvent("rmit.ai.clima.jackagt.events.EIdentifyGoldTargets", 2);
    addEvent("rmit.ai.clima.jackagt.events.EIdentifyExploreTargets", 1);
    addEvent("rmit.ai.clima.jackagt.events.EIdentifyExploreTargets", 2);
    addEvent("rmit.ai.clima.jackagt.events.ECoordUpdateBel", 1);
    addEvent("rmit.ai.clima.jackagt.events.ECoordUpdateBel", 2);
    // These four are declared only with flag 2, as posted.
    addEvent("rmit.ai.clima.jackagt.events.EFindClosestGold", 2);
    addEvent("rmit.ai.clima.jackagt.events.EFindPath", 2);
    addEvent("rmit.ai.clima.jackagt.events.EIdentifyTarget", 2);
    addEvent("rmit.ai.clima.jackagt.events.EPostPlayerAction", 2);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnCellInfo", 4);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnPlayerState", 4);
    addEvent("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated", 4);
    // Eight plans; __bindNames binds the same eight in the same order.
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_HandleCellInfoRequest", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerPercepts", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerStates", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_ChoosePlayerActions", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_IdentifyGoldTargets", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_IdentifyExploreTargets", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_UpdateCellsAround", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_HandleSimStart", 0);
  }

  /**
   * Binds the plans listed in __init_desc, after the children.
   */
  public synchronized void __bindNames()
  {
    // Order is super, then the two children, then the eight plans of __init_desc.
    super.__bindNames();
    cpathfinding_cap.__bindNames();
    cresolveplayeractions_cap.__bindNames();
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_HandleCellInfoRequest");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerPercepts");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_AssimilatePlayerStates");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_ChoosePlayerActions");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_IdentifyGoldTargets");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_IdentifyExploreTargets");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_UpdateCellsAround");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_HandleSimStart");
  }

  /**
   * Each __named_data method refetches the object by name and type and caches it in its field
   * before returning it, so the creator's result is also stored in the field.
   */
  private BGoldAt __named_data_bel_goldAt_dat()
  {
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    return bel_goldAt_dat;
  }

  private BObstacleAt __named_data_bel_obstacleAt_dat()
  {
    bel_obstacleAt_dat = (BObstacleAt)getNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt");
    return bel_obstacleAt_dat;
  }

  private SimulationProp __named_data_bel_simulationProp_dat()
  {
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    return bel_simulationProp_dat;
  }

  private BPathCache __named_data_bel_moveHint_dat()
  {
    bel_moveHint_dat = (BPathCache)getNamedObject("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache");
    return bel_moveHint_dat;
  }

  private BPlayer __named_data_bel_players_dat()
  {
    bel_players_dat = (BPlayer)getNamedObject("bel_players_dat", "rmit.ai.clima.jackagt.data.BPlayer");
    return bel_players_dat;
  }

  private BPlayerPosition __named_data_bel_playerPositions_dat()
  {
    bel_playerPositions_dat = (BPlayerPosition)getNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    return bel_playerPositions_dat;
  }

  private BPlayerAt __named_data_bel_playerAt_dat()
  {
    bel_playerAt_dat = (BPlayerAt)getNamedObject("bel_playerAt_dat", "rmit.ai.clima.jackagt.data.BPlayerAt");
    return bel_playerAt_dat;
  }

  private BPlayerState __named_data_bel_playerState_dat()
  {
    bel_playerState_dat = (BPlayerState)getNamedObject("bel_playerState_dat", "rmit.ai.clima.jackagt.data.BPlayerState");
    return bel_playerState_dat;
  }

  private BPlayerPosition __named_data_bel_playerTarget_dat()
  {
    bel_playerTarget_dat = (BPlayerPosition)getNamedObject("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    return bel_playerTarget_dat;
  }

  private BPlayer __named_data_bel_playerStateReceived_dat()
  {
    bel_playerStateReceived_dat = (BPlayer)getNamedObject("bel_playerStateReceived_dat", "rmit.ai.clima.jackagt.data.BPlayer");
    return bel_playerStateReceived_dat;
  }

  private BPlayerPerceptReceived __named_data_bel_playerPerceptReceived_dat()
  {
    bel_playerPerceptReceived_dat = (BPlayerPerceptReceived)getNamedObject("bel_playerPerceptReceived_dat", "rmit.ai.clima.jackagt.data.BPlayerPerceptReceived");
    return bel_playerPerceptReceived_dat;
  }

  private BUnexplored __named_data_bel_unexplored_dat()
  {
    bel_unexplored_dat = (BUnexplored)getNamedObject("bel_unexplored_dat", "rmit.ai.clima.jackagt.data.BUnexplored");
    return bel_unexplored_dat;
  }

  private BPlayerGold __named_data_bel_playerGold_dat()
  {
    bel_playerGold_dat = (BPlayerGold)getNamedObject("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold");
    return bel_playerGold_dat;
  }

  /**
   * Child capabilities, built in __init_desc or, if still null, in __init1.
   */
  public CPathFinding cpathfinding_cap;
  public CResolvePlayerActions cresolveplayeractions_cap;
  /**
   * Named belief sets, set in __init2 and by the creators.
   */
  public BGoldAt bel_goldAt_dat;
  public BObstacleAt bel_obstacleAt_dat;
  public SimulationProp bel_simulationProp_dat;
  public BPathCache bel_moveHint_dat;
  public BPlayer bel_players_dat;
  public BPlayerPosition bel_playerPositions_dat;
  public BPlayerAt bel_playerAt_dat;
  public BPlayerState bel_playerState_dat;
  public BPlayerPosition bel_playerTarget_dat;
  public BPlayer bel_playerStateReceived_dat;
  public BPlayerPerceptReceived bel_playerPerceptReceived_dat;
  public BUnexplored bel_unexplored_dat;
  public BPlayerGold bel_playerGold_dat;
  /**
   * Prototypes of posted events (flag 2); the sent ones follow.
   */
  public EChoosePlayerActions echooseplayeractions_p;
  public EIdentifyGoldTargets eidentifygoldtargets_p;
  public EIdentifyExploreTargets eidentifyexploretargets_p;
  public ECoordUpdateBel ecoordupdatebel_p;
  public EFindClosestGold efindclosestgold_p;
  public EFindPath efindpath_p;
  public EIdentifyTarget eidentifytarget_p;
  public EPostPlayerAction epostplayeraction_p;
  /**
   * Prototypes of sent events (flag 4).
   */
  public MEReturnCellInfo mereturncellinfo_s;
  public MEReturnPlayerState mereturnplayerstate_s;
  public MEPlayerPerceptsAssimilated meplayerperceptsassimilated_s;
}
