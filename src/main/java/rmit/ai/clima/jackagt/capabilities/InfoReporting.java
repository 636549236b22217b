package rmit.ai.clima.jackagt.capabilities;

import aos.jack.jak.agent.Capability;
import aos.jack.jak.agent.NameSpace;

import rmit.ai.clima.jackagt.events.MEInformCellStatus;

/**
 * Child capability of GamePlaying that reports what the player learns to the GUI agent: every
 * ECellChange becomes an MEInformCellStatus sent to "gui".
 */
public class InfoReporting extends Capability
{

  public InfoReporting(NameSpace parent)
  {
    super(parent);
  }

  /**
   * First init phase: this capability holds no named data, so there is no creator to register.
   */
  public void __init1()
  {
  }

  /**
   * Second init phase: binds the event this capability sends, then starts.
   */
  public void __init2()
  {
    // The string must be the same fully qualified name registered with addEvent in __init_desc.
    // The cast throws ClassCastException if it resolves to another event type.
    meinformcellstatus_s = (MEInformCellStatus)findEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus");
    // Runs only after meinformcellstatus_s has been bound.
    autorun();
  }

  /**
   * Both events cross the boundary to GamePlaying: ECellChange is posted there (UpdateCellsAround)
   * and MEInformCellStatus is declared there as sent.
   */
  public synchronized void __init_desc()
  {
    externals.put("rmit.ai.clima.jackagt.events.ECellChange", "rmit.ai.clima.jackagt.events.ECellChange");
    externals.put("rmit.ai.clima.jackagt.events.MEInformCellStatus", "rmit.ai.clima.jackagt.events.MEInformCellStatus");
    addEvent("rmit.ai.clima.jackagt.events.ECellChange", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus", 4);
    addPlan("rmit.ai.clima.jackagt.plans.ReportCellChangeToGUI", 0);
  }

  /**
   * Binds the plans listed in __init_desc; the two lists must name the same plans.
   */
  public synchronized void __bindNames()
  {
    super.__bindNames();
    __bindToPlan("rmit.ai.clima.jackagt.plans.ReportCellChangeToGUI");
  }

  /**
   * Null until __init2 runs.
   */
  public MEInformCellStatus meinformcellstatus_s;
}
