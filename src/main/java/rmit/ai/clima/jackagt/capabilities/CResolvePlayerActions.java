/*
 * Declares a JACK capability that holds the plans PSendPlayerToDepot, PSendPlayerToExplore and
 * PSendPlayerToGold, together with six named data objects and five events. __init_desc publishes
 * the external names and registers the events and plans, and __bindNames binds those three plans.
 * __init1 registers one creator per data name. __init2 resolves every data name into its public
 * field, fetches four events and calls autorun. Each creator goes through a private lookup that
 * fetches by name and class name and stores the result in the field.
 */
package rmit.ai.clima.jackagt.capabilities;

import aos.jack.jak.agent.Capability;
import aos.jack.jak.agent.DataCreator;
import aos.jack.jak.agent.NameSpace;

import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BPathCache;
import rmit.ai.clima.jackagt.data.BPlayerGold;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EFindClosestGold;
import rmit.ai.clima.jackagt.events.EFindPath;
import rmit.ai.clima.jackagt.events.EIdentifyTarget;
import rmit.ai.clima.jackagt.events.MEPlayerAction;

/**
 * This capability resolves any actions that players have taken. It will keep
 * track of the target for the players primary intention and schedule
 * the appropriate actions to undertake to move the player towards this goal.
 */
public class CResolvePlayerActions extends Capability
{

  /**
   * The body is empty. Fields stay unassigned until __init2 or a private lookup sets them.
   */
  public CResolvePlayerActions()
  {
  }

  /**
   * Registers a creator for each of six names. Each create() calls the matching lookup, which
   * fetches the object, updates the field and returns it.
   */
  public void __init1()
  {
    setNamedCreator("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_moveHint_dat();
      }
    }, true);
    setNamedCreator("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerPositions_dat();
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
    setNamedCreator("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerGold_dat();
      }
    }, true);
    // bel_playerTarget_dat uses the same class as bel_playerPositions_dat, so only the name string
    // tells them apart. Swapping the two strings would bind the wrong object without any cast
    // failing.
    setNamedCreator("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition", new DataCreator(false) {
      public Object create()
      {
        return __named_data_bel_playerTarget_dat();
      }
    }, true);
  }

  /**
   * Resolves the six data fields by name, then fetches four events into fields, and calls autorun
   * last, after all ten are assigned. A cast throws ClassCastException when a name holds an object
   * of another class.
   */
  public void __init2()
  {
    bel_moveHint_dat = (BPathCache)getNamedObject("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache");
    bel_playerPositions_dat = (BPlayerPosition)getNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    bel_simulationProp_dat = (SimulationProp)getNamedObject("bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp");
    bel_goldAt_dat = (BGoldAt)getNamedObject("bel_goldAt_dat", "rmit.ai.clima.jackagt.data.BGoldAt");
    bel_playerGold_dat = (BPlayerGold)getNamedObject("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold");
    bel_playerTarget_dat = (BPlayerPosition)getNamedObject("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    // These four event fields cover four of the five events registered in __init_desc.
    // EPostPlayerAction is registered there but is not fetched into a field here.
    eidentifytarget_p = (EIdentifyTarget)findEvent("rmit.ai.clima.jackagt.events.EIdentifyTarget");
    efindpath_p = (EFindPath)findEvent("rmit.ai.clima.jackagt.events.EFindPath");
    meplayeraction_p = (MEPlayerAction)findEvent("rmit.ai.clima.jackagt.events.MEPlayerAction");
    efindclosestgold_p = (EFindClosestGold)findEvent("rmit.ai.clima.jackagt.events.EFindClosestGold");
    autorun();
  }

  /**
   * Publishes five event class names and six data names as externals, each mapped to itself, then
   * registers the five events with the numbers shown and adds the three plans. Synchronized on
   * this instance, so it does not run concurrently with __bindNames on the same object.
   */
  public synchronized void __init_desc()
  {
    externals.put("rmit.ai.clima.jackagt.events.EFindClosestGold", "rmit.ai.clima.jackagt.events.EFindClosestGold");
    externals.put("rmit.ai.clima.jackagt.events.MEPlayerAction", "rmit.ai.clima.jackagt.events.MEPlayerAction");
    externals.put("rmit.ai.clima.jackagt.events.EPostPlayerAction", "rmit.ai.clima.jackagt.events.EPostPlayerAction");
    externals.put("rmit.ai.clima.jackagt.events.EFindPath", "rmit.ai.clima.jackagt.events.EFindPath");
    externals.put("rmit.ai.clima.jackagt.events.EIdentifyTarget", "rmit.ai.clima.jackagt.events.EIdentifyTarget");
    externals.put("bel_playerTarget_dat", "bel_playerTarget_dat");
    externals.put("bel_playerGold_dat", "bel_playerGold_dat");
    externals.put("bel_goldAt_dat", "bel_goldAt_dat");
    externals.put("bel_simulationProp_dat", "bel_simulationProp_dat");
    externals.put("bel_playerPositions_dat", "bel_playerPositions_dat");
    externals.put("bel_moveHint_dat", "bel_moveHint_dat");
    addEvent("rmit.ai.clima.jackagt.events.EIdentifyTarget", 2);
    addEvent("rmit.ai.clima.jackagt.events.EFindPath", 2);
    addEvent("rmit.ai.clima.jackagt.events.EPostPlayerAction", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEPlayerAction", 2);
    addEvent("rmit.ai.clima.jackagt.events.EFindClosestGold", 2);
    // Keep these plan names matched with the __bindToPlan calls in __bindNames.
    addPlan("rmit.ai.clima.jackagt.plans.PSendPlayerToDepot", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PSendPlayerToExplore", 0);
    addPlan("rmit.ai.clima.jackagt.plans.PSendPlayerToGold", 0);
  }

  /**
   * Passes the namespace to Capability and assigns no fields itself.
   */
  public CResolvePlayerActions(NameSpace namespace)
  {
    super(namespace);
  }

  /**
   * Calls the superclass binding before binding the three plans listed in __init_desc, in the same
   * order.
   */
  public synchronized void __bindNames()
  {
    super.__bindNames();
    __bindToPlan("rmit.ai.clima.jackagt.plans.PSendPlayerToDepot");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PSendPlayerToExplore");
    __bindToPlan("rmit.ai.clima.jackagt.plans.PSendPlayerToGold");
  }

  /**
   * Each lookup fetches by name and class name, caches the result in the public field and returns
   * it. These lookups are the bodies of the creators registered in __init1.
   */
  private BPathCache __named_data_bel_moveHint_dat()
  {
    bel_moveHint_dat = (BPathCache)getNamedObject("bel_moveHint_dat", "rmit.ai.clima.jackagt.data.BPathCache");
    return bel_moveHint_dat;
  }

  private BPlayerPosition __named_data_bel_playerPositions_dat()
  {
    bel_playerPositions_dat = (BPlayerPosition)getNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    return bel_playerPositions_dat;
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

  private BPlayerGold __named_data_bel_playerGold_dat()
  {
    bel_playerGold_dat = (BPlayerGold)getNamedObject("bel_playerGold_dat", "rmit.ai.clima.jackagt.data.BPlayerGold");
    return bel_playerGold_dat;
  }

  private BPlayerPosition __named_data_bel_playerTarget_dat()
  {
    bel_playerTarget_dat = (BPlayerPosition)getNamedObject("bel_playerTarget_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    return bel_playerTarget_dat;
  }

  /**
   * Each data field holds whatever __init2 or its lookup last fetched, and is null before either
   * runs.
   */
  public BPathCache bel_moveHint_dat;
  public BPlayerPosition bel_playerPositions_dat;
  public SimulationProp bel_simulationProp_dat;
  public BGoldAt bel_goldAt_dat;
  public BPlayerGold bel_playerGold_dat;
  public BPlayerPosition bel_playerTarget_dat;
  /**
   * The event fields are set once in __init2 through findEvent. No private lookup reassigns them.
   */
  public EIdentifyTarget eidentifytarget_p;
  public EFindPath efindpath_p;
  public MEPlayerAction meplayeraction_p;
  public EFindClosestGold efindclosestgold_p;
}
