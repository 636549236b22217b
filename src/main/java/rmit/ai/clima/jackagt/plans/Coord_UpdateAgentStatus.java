/*
 * Handles an EUpdateBel event on the coordinator by recording the sender's position and carried
 * gold, marking it as reported, and printing debug output. A prototype instance is prepared by
 * init_sentinel, which binds the event and four beliefsets; createPlan then builds a per-task
 * instance that copies those bindings through the private constructors. The work runs in the inner
 * __bodyFSM state machine. States 10–12 write the beliefsets. States 15–16 clear the reported list
 * once its size equals the team size. States 19–21 walk the gold beliefset with a cursor and print
 * each agent's count.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.interfaces.DebugInterface;
import rmit.ai.clima.jackagt.data.AgentGold;
import rmit.ai.clima.jackagt.data.AgentPerceptReceived;
import rmit.ai.clima.jackagt.data.AgentPositions;
import rmit.ai.clima.jackagt.data.PlayerInfo;
import rmit.ai.clima.jackagt.events.EUpdateBel;

/**
 * Plan for the Coordinator to update its beliefs about the players' positions, the gold they
 * carry and which of them have reported their status.
 */
public class Coord_UpdateAgentStatus extends Plan {
  /**
   * The event to handle
   */
  public EUpdateBel eupdatebel_h;

  // Variable declarations for local beliefsets
  /** Positions of all agents */
  public AgentPositions bel_agentPositions_dat;
  /** Information of all team players */
  public PlayerInfo bel_team_dat;
  /** Information the gold that a player is possessing */
  public AgentGold bel_agentGold_dat;
  /** A list of agents who sent their status to Coordinator in a specific time of a step */
  public AgentPerceptReceived bel_agentPerceptReceived_dat;

  /**
   * Debug console used by the body; it is looked up only in the per-task constructor, so it stays
   * null on the prototype built by the public constructor.
   */
  public DebugInterface consoleIface;

  /**
   * Leaves every field null until init_sentinel binds the event and beliefsets.
   */
  public Coord_UpdateAgentStatus() {
  }

  /**
   * Builds a per-task instance from prototype pl: agent, namespace and beliefset references are
   * shared with the prototype, while the logic context comes from task t so logical variables
   * belong to this task.
   */
  private Coord_UpdateAgentStatus(Task t, Coord_UpdateAgentStatus pl) {
    this.__agent = pl.__agent;
    this.__ns = pl.__ns;
    this.__planTask = t;
    this.__logic = t.logic;

    // bind the plan to the event
    eupdatebel_h = pl.eupdatebel_h;

    // Assign beliefset variables to this plan
    bel_agentPositions_dat = pl.bel_agentPositions_dat;
    bel_team_dat = pl.bel_team_dat;
    bel_agentGold_dat = pl.bel_agentGold_dat;
    bel_agentPerceptReceived_dat = pl.bel_agentPerceptReceived_dat;

    // Resolved per instance from the namespace, not carried over from the prototype.
    consoleIface = (DebugInterface) __ns.getIF(DebugInterface.class);
  }

  /**
   * Binds the event and then each beliefset in a fixed order; at the first one not found it warns
   * and returns false, so the later lookups are skipped and the plan is not usable.
   */
  public boolean init_sentinel(NameSpace sentinel)
  {
    eupdatebel_h = (EUpdateBel) sentinel.findEvent("rmit.ai.clima.jackagt.events.EUpdateBel");
    if (eupdatebel_h == null) {
      warning("Failed to find EUpdateBel eupdatebel_h");
      return false;
    }
    bel_agentPositions_dat = (AgentPositions) lookupNamedObject("bel_agentPositions_dat",
        "rmit.ai.clima.jackagt.data.AgentPositions", 0x10);
    if (bel_agentPositions_dat == null) {
      warning("Failed to find AgentPositions bel_agentPositions_dat");
      return false;
    }
    bel_team_dat = (PlayerInfo) lookupNamedObject("bel_team_dat",
        "rmit.ai.clima.jackagt.data.PlayerInfo", 0x10);
    if (bel_team_dat == null) {
      warning("Failed to find PlayerInfo bel_team_dat");
      return false;
    }
    bel_agentGold_dat = (AgentGold) lookupNamedObject("bel_agentGold_dat",
        "rmit.ai.clima.jackagt.data.AgentGold", 0x10);
    if (bel_agentGold_dat == null) {
      warning("Failed to find AgentGold bel_agentGold_dat");
      return false;
    }
    bel_agentPerceptReceived_dat = (AgentPerceptReceived) lookupNamedObject(
        "bel_agentPerceptReceived_dat",
        "rmit.ai.clima.jackagt.data.AgentPerceptReceived", 0x10);
    if (bel_agentPerceptReceived_dat == null) {
      warning("Failed to find AgentPerceptReceived bel_agentPerceptReceived_dat");
      return false;
    }

    return true;
  }

  /**
   * No state is packed or restored; the same instance is returned both ways.
   */
  public Plan freeze() {
    return this;
  }

  public Plan unfreeze() {
    return this;
  }

  // Object constructors
  public Object genObject(int n)
  {
    // The plan itself builds no objects; any request reports an error and yields null.
    Jak.error("illegal Object Construction");
    return null;
  }

  // Cursor constructors
  public Cursor genCursor(int n) throws Exception
  {
    // Cursors used by the body come from __bodyFSM.genCursor, not from this method.
    Jak.error("illegal Cursor Construction");
    return null;
  }

  // FSM constructors
  public FSM genFSM(int n) throws Exception
  {
    Jak.error("illegal FSM Construction");
    return null;
  }

  // Internal test constructors
  public boolean testCondition(int code) throws Exception
  {
    Jak.error("illegal test Construction");
    return false;
  }

  /**
   * Each call returns a fresh state machine with its own logical variables.
   */
  public PlanFSM body() {
    return new __bodyFSM();
  }

  /**
   * Replaces the event inherited from the prototype with the event instance that triggered this
   * task.
   */
  private Coord_UpdateAgentStatus(EUpdateBel h, Task t, Coord_UpdateAgentStatus pl) {
    this(t, pl);
    eupdatebel_h = h;
  }

  protected Signature eventSignature(int n)
  {
    // Signatures are delegated to whichever event instance this plan is bound to.
    return eupdatebel_h.getSignature(n);
  }

  public String handledEvent() {
    return "rmit.ai.clima.jackagt.events.EUpdateBel";
  }

  /**
   * Relevance ignores the event's contents and depends only on whether the namespace is enabled.
   */
  public boolean __relevant(Event evt) {
    return __ns.isEnabled(); // we check the enabled state of current namespace context at event
                             // occurrence time
  }

  /**
   * Any other event type yields null, so no plan instance is made for it.
   */
  public Plan createPlan(Event evt, Task t) {
    if (!(evt instanceof EUpdateBel))
      return null;
    EUpdateBel e = (EUpdateBel) evt;
    return new Coord_UpdateAgentStatus(e, t, this);
  }

  private static ExMap[] __exMap_body;
  /**
   * The first two entries name the file and method for stateInfo; the rest are looked up by state
   * number minus 8.
   */
  private static String[] __tt__body = new String[] { "rmit/ai/clima/jackagt/plans/Coord_UpdateAgentStatus.plan",
      "body", "38", "39", "41", "44", "46", "47", "48", "51", "52", "53", "54", "56", "36" };
  /**
   * Parallel to __planVariableTypes and to the indices of getVariable, so index 2 means
   * bel_team_dat in all three.
   */
  private static final String[] __planVariableNames = new String[] { "eupdatebel_h",
      "bel_agentPositions_dat", "bel_team_dat", "bel_agentGold_dat",
      "bel_agentPerceptReceived_dat", "consoleIface" };
  private static final String[] __planVariableTypes = new String[] {
      "rmit.ai.clima.jackagt.events.EUpdateBel", "rmit.ai.clima.jackagt.data.AgentPositions",
      "rmit.ai.clima.jackagt.data.PlayerInfo", "rmit.ai.clima.jackagt.data.AgentGold",
      "rmit.ai.clima.jackagt.data.AgentPerceptReceived",
      "rmit.ai.clima.interfaces.DebugInterface" };
  private static final String[] __reasoningMethods = new String[] { "body" };
  /**
   * These three arrays are parallel; index i matches __bodyFSM.getVariable(i).
   */
  private static final String[] __fsmVariableNames_body = new String[] { "$name", "$agentName",
      "$numGold", "agentInfo" };
  private static final String[] __fsmTypes_body = new String[] { "logical String",
      "logical String", "logical int", "Cursor" };
  private static final String[] __fsmLocalNames_body = new String[] { "__local__8_0",
      "__local__8_1", "__local__8_2", "__local__8_3" };

  public String[] variableNames()
  {
    return __planVariableNames;
  }

  public String[] variableTypes()
  {
    return __planVariableTypes;
  }

  /**
   * Index n follows __planVariableNames; any value outside 0–5 throws IndexOutOfBoundsException.
   */
  public Object getVariable(int n)
  {
    switch (n) {
    case 0:
      return ToObject.box(eupdatebel_h);
    case 1:
      return ToObject.box(bel_agentPositions_dat);
    case 2:
      return ToObject.box(bel_team_dat);
    case 3:
      return ToObject.box(bel_agentGold_dat);
    case 4:
      return ToObject.box(bel_agentPerceptReceived_dat);
    case 5:
      return ToObject.box(consoleIface);
    default:
      throw new IndexOutOfBoundsException(
          "Plan " + this + " does not have variable number " + n);
    }
  }

  /**
   * Adds "body" to whatever reasoning methods the superclass reports.
   */
  public String[] reasoningMethods() {
    return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
  }

  /**
   * Always yields the true cursor, so there is no applicability test beyond __relevant.
   */
  public Cursor context() {
    try {
      return Cursor.trueCursor;
    } catch (Exception e) {
      e.printStackTrace();
      return Cursor.falseCursor;
    }
  }

  /**
   * Holds the logical variables that the body binds and steps through states 10–22.
   */
  class __bodyFSM extends PlanFSM implements Generator {
    private int __breakLevel = 0;
    StringVariable name;
    StringVariable agentName;
    IntegerVariable numGold;
    Cursor agentInfo;

    /**
     * Each body case sets __state to its successor before acting and then continues the loop, so
     * the machine keeps stepping until the agent changes focus or a basic state returns.
     */
    public int run(int sig) throws Throwable
    {
      do {
        try {
          // A throwable left pending by state 22 is rethrown here and routed to handleException.
          if (__tothrow != null)
            throw __tothrow;
          if ((Jak.debugging & 0x80) != 0) // debug
            LogMsg.log(this, 0x80, __task + "-Coord_UpdateAgentStatus.body:" + Integer.toString(__state)); // debug

          // When the task's step budget falls from 1 to 0, focus changes and the loop stops after
          // this iteration.
          if (__task.nsteps > 0) {
            __task.nsteps--;
            if (__task.nsteps == 0)
              agent.changeFocus();
          }

          // States below 10 are the standard PlanFSM states; control goes back to the caller
          // unless stdrun returns 5 and focus is not changing.
          if (__state < 10) {
            sig = super.stdrun(Coord_UpdateAgentStatus.this, sig); // basic state
            if (sig != 5 || agent.changing_focus)
              return sig;
          } else {
            __curstate = __state;
            switch (__state) {
            case 10:
              // Update the current position of agents
              __breakLevel = 0;
              __state = 11;
              // A report from an agent at (3, 4) stores its name with x = 3 and y = 4.
              bel_agentPositions_dat.add(eupdatebel_h.name, eupdatebel_h.currentPos.x,
                  eupdatebel_h.currentPos.y);
              continue;

            case 11:
              // Update number of gold that every agent is carrying
              __state = 12;
              bel_agentGold_dat.add(eupdatebel_h.name, eupdatebel_h.noCarryingGold);
              continue;

            case 12:
              // Global: add the name of an agent who sent its status to coordinator
              __state = 13;
              bel_agentPerceptReceived_dat.add(eupdatebel_h.name);
              continue;

            case 13:
              name = (StringVariable) Coord_UpdateAgentStatus.this.__logic.new_variable(String.class);
              __state = 14;
              continue;

            case 14:
              __state = 15;
              consoleIface.showConsoleDebug(
                  "NUMBER OF REPLIED PLAYERS: "
                      + bel_agentPerceptReceived_dat.nFacts());
              continue;

            case 15:
              // For a team of 6, the 6th distinct report makes both counts 6 and leads to the
              // clear in state 16; any smaller count skips to 17.
              if (bel_agentPerceptReceived_dat.nFacts() == bel_team_dat.nFacts()) {
                __state = 16;
                continue;
              }
              __state = 17;
              continue;

            case 16:
              // Every team player has reported: clear the list of received statuses
              __state = 17;
              // name was created unbound in state 13 and is never bound, so the query is not
              // restricted to a single agent.
              bel_agentPerceptReceived_dat.get(name).removeAll();
              continue;

            case 17:
              agentName = (StringVariable) Coord_UpdateAgentStatus.this.__logic.new_variable(String.class);
              __state = 18;
              continue;

            case 18:
              // Number of gold that the agent is carrying
              numGold = (IntegerVariable) Coord_UpdateAgentStatus.this.__logic.new_variable(int.class);
              __state = 19;
              continue;

            case 19:
              // Both agentName and numGold are still unbound, so each successful next() binds them
              // to one gold fact.
              agentInfo = genCursor(0);
              __state = 20;
              continue;

            case 20:
              // Iterate over the gold carried by every agent
              if (agentInfo.next()) {
                __state = 21;
                continue;
              }
              __state = 22;
              continue;

            case 21:
              // Show console debug of checking
              __breakLevel = 4;
              __state = 20;
              // Prints the values bound by the last next() and returns to state 20 to fetch the
              // next match.
              consoleIface.showConsoleDebug("\t" + agentName.as_string() + " : #NumGold (" + numGold.as_int() + ")");
              continue;

            case 22:
              // With nothing pending, the machine moves to basic state 1, which stdrun handles;
              // otherwise the pending throwable is rethrown on the next pass.
              if (__pending == null)
                __state = 1;
              __tothrow = __pending;
              continue;

            default:
              Jak.error("Coord_UpdateAgentStatus.body: Illegal state");
            }
            return 5;
          }
        } catch (Throwable ex) {
          handleException(ex, __exMap_body);
        }
      } while (!agent.changing_focus);
      return 5;
    }

    public String methodName()
    {
      return "body";
    }

    public String stateInfo()
    {
      // Example: __curstate 12 gives st = 4 and label "41"; states 8 and 9 or lower give "??", and
      // negative states are first made positive.
      int st = __curstate;
      String fname = __tt__body[0];
      String lname = __tt__body[1];

      if (st < 0)
        st = -st; // get positive part
      st -= 8; // adjust for fixed states
      String s;
      if (st < 2)
        s = "??";
      else
        s = __tt__body[st];
      return fname + ":" + s + " " + lname + " [" + __curstate + "]";
    }

    public Object genObject(int n)
    {
      Jak.error("illegal Object Construction");
      return null;
    }

    public Cursor genCursor(int n) throws Exception
    {
      switch (n) {
      case 0:
        // Query with both variables unbound, so it ranges over every agent's gold entry.
        return bel_agentGold_dat.get(agentName, numGold);
      default:
        Jak.error("illegal Cursor Construction");
        return null;
      }
    }

    public FSM genFSM(int n) throws Exception
    {
      Jak.error("illegal FSM Construction");
      return null;
    }

    public boolean testCondition(int code) throws Exception {
      Jak.error("illegal test Construction");
      return false;
    }

    public Plan getPlan()
    {
      return Coord_UpdateAgentStatus.this;
    }

    /**
     * Failure and success of the body are delegated to the enclosing plan.
     */
    protected FSM fail()
    {
      return getPlan().fail();
    }

    protected FSM pass()
    {
      return getPlan().pass();
    }

    public void enter()
    {
      // Fetches the agent's trace handle under the plan's full class path plus ".body".
      __trace = agent.trace("rmit.ai.clima.jackagt.plans.Coord_UpdateAgentStatus.body");
    }

    /**
     * Index n follows __fsmVariableNames_body; a value outside 0–3 throws.
     */
    public Object getVariable(int n)
    {
      switch (n) {
      case 0:
        return ToObject.box(name);
      case 1:
        return ToObject.box(agentName);
      case 2:
        return ToObject.box(numGold);
      case 3:
        return ToObject.box(agentInfo);
      default:
        throw new IndexOutOfBoundsException(
            "Reasoning Method " + methodName() + " does not have variable number " + n);
      }
    }

    public String[] variableNames()
    {
      return __fsmVariableNames_body;
    }

    public String[] variableTypes()
    {
      return __fsmTypes_body;
    }

    public String[] variableLocalNames()
    {
      return __fsmLocalNames_body;
    }
  }
}
