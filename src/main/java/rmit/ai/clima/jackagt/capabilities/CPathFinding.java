/*
 * Declares a JACK capability that groups three path-finding plans (PFindPath,
 * PCoord_HandlePathfindingRequest and PFindPlayersNearestGold) with eight named data objects and
 * four events. __init_desc publishes the external names and registers the events and plans, and
 * __bindNames binds the same three plans. __init1 registers one creator per data name. __init2
 * resolves every data name into its public field, fetches the MEReturnPathfinding event and then
 * calls autorun. Each creator routes through a private lookup that fetches by name and class name
 * and writes the result back into the matching field.
 */
package rmit.ai.clima.jackagt.capabilities;

import aos.jack.jak.agent.Capability;
import aos.jack.jak.agent.DataCreator;
import aos.jack.jak.agent.NameSpace;

import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.data.BPathCache;
import rmit.ai.clima.jackagt.data.BPlayer;
import rmit.ai.clima.jackagt.data.BPlayerAt;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.BPlayerState;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.MEReturnPathfinding;

public class CPathFinding extends Capability
{

  /**
   * The body is empty: fields are assigned only by __init2 or by the private lookups, never here.
   */
  public CPathFinding()
  {
  }

  /**
   * Registers one creator for each of the eight data names, pairing each name with the fully
   * qualified class it must have. Each create() defers to the matching private lookup, so it
   * returns the object held under that name and refreshes the public field as a side effect. Name
   * strings must be spelled identically here, in __init2, in __init_desc and in the lookups.
   */
  public void __init1()
  {
    setNamedCreator("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_goldAt_dat();
      }
    }, true);
    setNamedCreator("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_simulationProp_dat();
      }
    }, true);
    // The name bel_moveHint_dat is paired with BPathCache, the same pairing CResolvePlayerActions
    // uses. Lookups key on the name, not the type.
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
    setNamedCreator("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_obstacleAt_dat();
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
  }

  /**
   * Assigns each data field by name, then the event field, and calls autorun only after all nine
   * are set. Each cast throws ClassCastException if the object held under a name is not of the
   * stated class.
   */
  public void __init2()
  {
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    bel_moveHint_dat = (BPathCache)getNamedObject("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache");
    bel_players_dat = (BPlayer)getNamedObject("bel_players_dat", "rmit.ai.clima.jackagt.data.BPlayer");
    bel_playerPositions_dat = (BPlayerPosition)getNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    bel_obstacleAt_dat = (BObstacleAt)getNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt");
    bel_playerAt_dat = (BPlayerAt)getNamedObject("bel_playerAt_dat", "rmit.ai.clima.jackagt.data.BPlayerAt");
    bel_playerState_dat = (BPlayerState)getNamedObject("bel_playerState_dat", "rmit.ai.clima.jackagt.data.BPlayerState");
    // MEReturnPathfinding is the only event this capability keeps in a field, and it is the one
    // registered with 4 rather than 1 in __init_desc.
    mereturnpathfinding_s = (MEReturnPathfinding)findEvent("rmit.ai.clima.jackagt.events.MEReturnPathfinding");
    autorun();
  }

  /**
   * Maps each of three event class names and each of the eight data names to itself in externals,
   * then registers four events and the three plans. Synchronized on this instance, so it cannot
   * interleave with __bindNames on the same object.
   */
  public synchronized void __init_desc()
  {
    externals.put("rmit.ai.clima.jackagt.events.EFindClosestGold", "rmit.ai.clima.jackagt.events.EFindClosestGold");
    externals.put("rmit.ai.clima.jackagt.events.MERequestPathfinding", "rmit.ai.clima.jackagt.events.MERequestPathfinding");
    externals.put("rmit.ai.clima.jackagt.events.EFindPath", "rmit.ai.clima.jackagt.events.EFindPath");
    externals.put("bel_playerState_dat", "bel_playerState_dat");
    externals.put("bel_playerAt_dat", "bel_playerAt_dat");
    externals.put("bel_obstacleAt_dat", "bel_obstacleAt_dat");
    externals.put("bel_playerPositions_dat", "bel_playerPositions_dat");
    externals.put("bel_players_dat", "bel_players_dat");
    externals.put("bel_moveHint_dat", "bel_moveHint_dat");
    externals.put("bel_simulationProp_dat", "bel_simulationProp_dat");
    externals.put("bel_goldAt_dat", "bel_goldAt_dat");
    addEvent("rmit.ai.clima.jackagt.events.EFindPath", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnPathfinding", 4);
    addEvent("rmit.ai.clima.jackagt.events.MERequestPathfinding", 1);
    addEvent("rmit.ai.clima.jackagt.events.EFindClosestGold", 1);
    // These plan names must stay matched with the __bindToPlan calls in __bindNames. A plan added
    // here needs a matching call there.
    addPlan("rmit.ai.clima.jackagt.plans.PFindPath", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PCoord_HandlePathfindingRequest", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PFindPlayersNearestGold", 0);
  }

  /**
   * Hands the namespace to Capability. Like the no-argument constructor, it assigns no fields.
   */
  public CPathFinding(NameSpace namespace)
  {
    super(namespace);
  }

  /**
   * Runs the superclass binding first, then binds the three plans that __init_desc adds, in the
   * same order.
   */
  public synchronized void __bindNames()
  {
    super.__bindNames();
    __bindToPlan("rmit.ai.clima.jackagt.plans.PFindPath");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PCoord_HandlePathfindingRequest");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PFindPlayersNearestGold");
  }

  /**
   * Re-fetches the object by name and class name, stores it in the public field and returns it.
   * The creator for this name calls this method, so a creator lookup also updates the field.
   */
  private BGoldAt __named_data_bel_goldAt_dat()
  {
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    return bel_goldAt_dat;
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

  private BObstacleAt __named_data_bel_obstacleAt_dat()
  {
    bel_obstacleAt_dat = (BObstacleAt)getNamedObject("bel_obstacleAt_dat", "rmit.ai.clima.jackagt.data.BObstacleAt");
    return bel_obstacleAt_dat;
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

  /**
   * Each field holds the object last fetched for its name by __init2 or by the matching lookup,
   * and is null before either has run.
   */
  public BGoldAt bel_goldAt_dat;
  public SimulationProp bel_simulationProp_dat;
  public BPathCache bel_moveHint_dat;
  public BPlayer bel_players_dat;
  public BPlayerPosition bel_playerPositions_dat;
  public BObstacleAt bel_obstacleAt_dat;
  public BPlayerAt bel_playerAt_dat;
  public BPlayerState bel_playerState_dat;
  public MEReturnPathfinding mereturnpathfinding_s;
}
