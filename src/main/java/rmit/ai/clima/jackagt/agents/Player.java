package rmit.ai.clima.jackagt.agents;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.beliefset.BeliefSetException;

import java.util.Vector;

import rmit.ai.clima.iface.ClimaServerInterface;
import rmit.ai.clima.jackagt.capabilities.GamePlaying;
import rmit.ai.clima.jackagt.data.BCurrentPath;
import rmit.ai.clima.jackagt.data.BCurrentPosition;
import rmit.ai.clima.jackagt.data.BCurrentState;
import rmit.ai.clima.jackagt.data.BGoldAt;
import rmit.ai.clima.jackagt.data.BNumCarryingGold;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.data.CurrentRequestActionId;
import rmit.ai.clima.jackagt.data.CurrentStatus;
import rmit.ai.clima.jackagt.data.SimulationProp;

/**
 * One player of the team, named after its game-server account. It holds GamePlaying, which plays
 * each step, and ClimaServerInterface, which talks to the game server, and declares the data and
 * events GamePlaying imports.
 */
public class Player extends Agent {

  public BCurrentPath bel_currentPath_dat;
  public BCurrentState bel_currentState_dat;
  public BNumCarryingGold bel_numCarryingGold_dat;
  public CurrentRequestActionId bel_currentRequestActionId_dat;
  public BCurrentPosition bel_currentTarget_dat;
  public BObstacleAt bel_obstacleAt_dat;
  public BCurrentPosition bel_currentPosition_dat;
  public BGoldAt bel_goldAt_dat;
  public SimulationProp bel_simulationProp_dat;
  public CurrentStatus bel_currentStatus_dat;
  public GamePlaying gameplaying_cap;
  public ClimaServerInterface climaserverinterface_cap;

  /**
   * Builds the agent, then gives it the beliefs its first step reads: idle, no path, a target and
   * no gold carried. The position comes with the first percept.
   */
  public Player(String name) {
    super(name);
    __initAgent();
    // Runs after __initAgent, which must have set the belief fields through __init2, or these adds
    // would fail.
    try {
      bel_currentState_dat.add("idle");
      bel_currentPath_dat.add(new Vector(), false);
      bel_currentTarget_dat.add(0, 0);
      bel_numCarryingGold_dat.add(0);
    } catch (BeliefSetException e) {
      // A failed add stops construction, so no player starts with part of its first beliefs.
      throw new IllegalStateException(e);
    }
  }

  public void __init1() {
    gameplaying_cap.__init1();
    climaserverinterface_cap.__init1();
  }

  /**
   * The agent holds the data GamePlaying imports; the names and class strings must match
   * GamePlaying's.
   */
  public void __init2() {
    // Resolved before the capabilities' __init2 below, so the data they import is already bound.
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
    gameplaying_cap.__init2();
    climaserverinterface_cap.__init2();
    autorun();
  }

  /**
   * Builds both capabilities as GamePlaying builds its children, and declares the events that
   * cross into them: the server messages, the coordinator's answers and the cell changes.
   */
  public synchronized void __init_desc() {
    // Each capability gets its name and runs its own init_desc before the next is built; the names
    // match the fields.
    gameplaying_cap = new GamePlaying(this);
    gameplaying_cap.__initCapability(this, "gameplaying_cap");
    gameplaying_cap.init_desc();
    climaserverinterface_cap = new ClimaServerInterface(this);
    climaserverinterface_cap.__initCapability(this, "climaserverinterface_cap");
    climaserverinterface_cap.init_desc();
    // Declared both handled (1) and posted (2), so these server events can cross into the
    // capabilities either way.
    addEvent("rmit.ai.clima.iface.PerceiveClimaServer", 1);
    addEvent("rmit.ai.clima.iface.PerceiveClimaServer", 2);
    addEvent("rmit.ai.clima.iface.TellClimaServer", 1);
    addEvent("rmit.ai.clima.iface.TellClimaServer", 2);
    // The coordinator's answers and cell changes, declared here so the capabilities that import
    // them receive them.
    addEvent("rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnPlayerState", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnCellInfo", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEReturnPathfinding", 1);
    addEvent("rmit.ai.clima.jackagt.events.ECellChange", 1);
  }

  @Override
  public synchronized void __bindNames() {
    // The agent's own names first, then each capability's.
    super.__bindNames();
    gameplaying_cap.__bindNames();
    climaserverinterface_cap.__bindNames();
  }
}
