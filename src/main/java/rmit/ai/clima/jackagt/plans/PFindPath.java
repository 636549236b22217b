/*
 * Answers an EFindPath request with a grid path from the event's source cell to its destination
 * cell, reusing a cached answer from the BPathCache belief when one exists and otherwise running
 * an A* search. The body reasoning method is a resumable state machine: each run() call advances
 * __state one case at a time and keeps every intermediate value in BodyFSM fields, so work can
 * pause when the agent switches focus and resume later. On a cache miss it reads grid size and
 * depot location from SimulationProp, builds a PathGrid of PathNode cells, and blocks the depot,
 * obstacles and player cells. It then searches, walks stored directions back from the destination,
 * caches the result, and writes path and reachable onto the event.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.BooleanVariable;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.ObjectVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import java.util.Collections;
import java.util.Vector;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BObstacleAt;
import rmit.ai.clima.jackagt.data.BPathCache;
import rmit.ai.clima.jackagt.data.BPlayerAt;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EFindPath;

/**
 * A JACK plan: one instance acts as the model found through init_sentinel, and createPlan copies
 * it into a fresh instance per handled event.
 */
public class PFindPath extends Plan {
  /**
   * The event being handled; its srcX/srcY/dstX/dstY are read as input and its path and reachable
   * fields are written as output.
   */
  public EFindPath efindpath_h;
  /**
   * Path cache belief, queried by endpoints before searching and appended to after each search, so
   * repeated requests for the same endpoints skip the A* work.
   */
  public BPathCache bel_moveHint_dat;
  public BPlayerAt bel_playerAt_dat;
  public BObstacleAt bel_obstacleAt_dat;
  public SimulationProp bel_simulationProp_dat;
  public BPlayerPosition bel_playerPositions_dat;

  /**
   * Exception maps passed to handleException when a step of fail or body throws.
   */
  private static ExMap[] exMapFail;
  /**
   * Index 0 is the source file and index 1 the method name; stateInfo reads the remaining entries
   * at offset state - 8.
   */
  private static String[] failStateNames = { "rmit/ai/clima/jackagt/plans/PFindPath.plan", "fail", "39", "37" };
  private static ExMap[] exMapBody;
  /**
   * Indexed like failStateNames, so body state 10 reads index 2 and state 107 reads index 99, the
   * last entry.
   */
  private static String[] bodyStateNames = {
      "rmit/ai/clima/jackagt/plans/PFindPath.plan",
      "body",
      "46",
      "47",
      "50",
      "51",
      "52",
      "53",
      "54",
      "56",
      "56",
      "61",
      "62",
      "63",
      "64",
      "67",
      "68",
      "69",
      "71",
      "72",
      "73",
      "74",
      "75",
      "78",
      "81",
      "82",
      "83",
      "84",
      "85",
      "85",
      "92",
      "120",
      "121",
      "123",
      "124",
      "128",
      "130",
      "131",
      "135",
      "137",
      "138",
      "142",
      "144",
      "145",
      "146",
      "150",
      "151",
      "152",
      "154",
      "155",
      "159",
      "160",
      "164",
      "165",
      "168",
      "169",
      "170",
      "175",
      "176",
      "176",
      "179",
      "181",
      "182",
      "184",
      "187",
      "187",
      "190",
      "191",
      "192",
      "195",
      "199",
      "202",
      "203",
      "204",
      "205",
      "211",
      "212",
      "213",
      "214",
      "215",
      "216",
      "176",
      "221",
      "226",
      "227",
      "229",
      "230",
      "231",
      "232",
      "233",
      "236",
      "239",
      "240",
      "241",
      "241",
      "242",
      "247",
      "248",
      "249",
      "42"
  };

  /**
   * Order matches the case numbers in the plan-level getVariable, so variableNames()[i] names the
   * value returned for i.
   */
  private static final String[] planVariableNames = {
      "efindpath_h",
      "bel_moveHint_dat",
      "bel_playerAt_dat",
      "bel_obstacleAt_dat",
      "bel_simulationProp_dat",
      "bel_playerPositions_dat"
  };

  private static final String[] planVariableTypes = {
      "rmit.ai.clima.jackagt.events.EFindPath",
      "rmit.ai.clima.jackagt.data.BPathCache",
      "rmit.ai.clima.jackagt.data.BPlayerAt",
      "rmit.ai.clima.jackagt.data.BObstacleAt",
      "rmit.ai.clima.jackagt.data.SimulationProp",
      "BPlayerPosition"
  };

  private static final String[] reasoningMethodNames = {
      "body",
      "fail"
  };

  /**
   * One entry per BodyFSM getVariable index; the three "node" entries at 20 to 22 are depotNode,
   * obstacleNode and playerNode.
   */
  private static final String[] bodyVariableNames = {
      "src",
      "dst",
      "$cachedPath",
      "$cachedReachable",
      "$width",
      "$height",
      "width",
      "height",
      "$depotX",
      "$depotY",
      "depotPoint",
      "adjacentDir",
      "path",
      "grid",
      "$obstacleX",
      "$obstacleY",
      "$playerX",
      "$playerY",
      "c_obstacleAt",
      "c_playerAt",
      "node",
      "node",
      "node",
      "root",
      "open",
      "dstReached",
      "cur",
      "a",
      "adjPos",
      "adj",
      "g",
      "h",
      "f",
      "path",
      "dstNode",
      "srcNode",
      "prevNode",
      "curNode",
      "prevPoint"
  };

  private static final String[] bodyVariableTypes = {
      "GridPoint",
      "GridPoint",
      "logical Object",
      "logical boolean",
      "logical int",
      "logical int",
      "int",
      "int",
      "logical int",
      "logical int",
      "GridPoint",
      "Vector",
      "Vector",
      "PathGrid",
      "logical int",
      "logical int",
      "logical int",
      "logical int",
      "Cursor",
      "Cursor",
      "PathNode",
      "PathNode",
      "PathNode",
      "PathNode",
      "Vector",
      "boolean",
      "PathNode",
      "int",
      "GridPoint",
      "PathNode",
      "int",
      "int",
      "int",
      "Vector",
      "PathNode",
      "PathNode",
      "PathNode",
      "PathNode",
      "GridPoint"
  };

  /**
   * Same length as bodyVariableNames (39 entries), one per getVariable index.
   */
  private static final String[] bodyLocalNames = {
      "__local__31_0",
      "__local__31_1",
      "__local__31_2",
      "__local__31_3",
      "__local__31_4",
      "__local__31_5",
      "__local__31_6",
      "__local__31_7",
      "__local__31_8",
      "__local__31_9",
      "__local__31_10",
      "__local__31_11",
      "__local__31_12",
      "__local__31_13",
      "__local__31_14",
      "__local__31_15",
      "__local__31_16",
      "__local__31_17",
      "__local__31_18",
      "__local__31_19",
      "__local__31_20",
      "__local__31_21",
      "__local__31_22",
      "__local__31_23",
      "__local__31_24",
      "__local__31_25",
      "__local__31_26",
      "__local__31_27",
      "__local__31_28",
      "__local__31_29",
      "__local__31_30",
      "__local__31_31",
      "__local__31_32",
      "__local__31_33",
      "__local__31_34",
      "__local__31_35",
      "__local__31_36",
      "__local__31_37",
      "__local__31_38"
  };

  /**
   * Public no-argument constructor used for the model instance; its belief fields are filled later
   * by init_sentinel.
   */
  public PFindPath() {
  };

  /**
   * Shares agent, namespace and all belief handles with the model and takes logic from the task,
   * so every per-event instance works on the same beliefs.
   */
  private PFindPath(Task task, PFindPath model) {
    __agent = model.__agent;
    __ns = model.__ns;
    __planTask = task;
    __logic = task.logic;
    this.efindpath_h = model.efindpath_h;
    this.bel_moveHint_dat = model.bel_moveHint_dat;
    this.bel_playerAt_dat = model.bel_playerAt_dat;
    this.bel_obstacleAt_dat = model.bel_obstacleAt_dat;
    this.bel_simulationProp_dat = model.bel_simulationProp_dat;
    this.bel_playerPositions_dat = model.bel_playerPositions_dat;
  }

  /**
   * Binds the event type and the five beliefs by name; the first one that cannot be found logs a
   * warning and returns false, leaving later fields unset.
   */
  public boolean init_sentinel(NameSpace ns) {
    efindpath_h = (EFindPath) ns.findEvent("rmit.ai.clima.jackagt.events.EFindPath");
    if (efindpath_h == null) {
      warning("Failed to find EFindPath efindpath_h");
      return false;
    };
    bel_moveHint_dat = (BPathCache) lookupNamedObject("bel_moveHint_dat",
        "rmit.ai.clima.jackagt.data.BPathCache", 16);
    if (bel_moveHint_dat == null) {
      warning("Failed to find BPathCache bel_moveHint_dat");
      return false;
    };
    bel_playerAt_dat = (BPlayerAt) lookupNamedObject("bel_playerAt_dat",
        "rmit.ai.clima.jackagt.data.BPlayerAt", 0);
    if (bel_playerAt_dat == null) {
      warning("Failed to find BPlayerAt bel_playerAt_dat");
      return false;
    };
    bel_obstacleAt_dat = (BObstacleAt) lookupNamedObject("bel_obstacleAt_dat",
        "rmit.ai.clima.jackagt.data.BObstacleAt", 0);
    if (bel_obstacleAt_dat == null) {
      warning("Failed to find BObstacleAt bel_obstacleAt_dat");
      return false;
    };
    bel_simulationProp_dat = (SimulationProp) lookupNamedObject("bel_simulationProp_dat",
        "rmit.ai.clima.jackagt.data.SimulationProp", 0);
    if (bel_simulationProp_dat == null) {
      warning("Failed to find SimulationProp bel_simulationProp_dat");
      return false;
    };
    bel_playerPositions_dat = (BPlayerPosition) lookupNamedObject("bel_playerPositions_dat",
        "rmit.ai.clima.jackagt.data.BPlayerPosition", 0);
    if (bel_playerPositions_dat == null) {
      warning("Failed to find BPlayerPosition bel_playerPositions_dat");
      return false;
    };
    return true;
  };

  /**
   * Both freeze and unfreeze hand back the same instance with no copying.
   */
  public Plan freeze() {
    return this;
  };

  public Plan unfreeze() {
    return this;
  };

  /**
   * This plan level has no generated objects, cursors, sub-FSMs or conditions, so any call reports
   * an error and returns a neutral value.
   */
  public Object genObject(int which) {
    Jak.error("illegal Object Construction");
    return null;
  };

  public Cursor genCursor(int which) throws Exception {
    Jak.error("illegal Cursor Construction");
    return null;
  };

  public FSM genFSM(int which) throws Exception {
    Jak.error("illegal FSM Construction");
    return null;
  };

  public boolean testCondition(int which) throws Exception {
    Jak.error("illegal test Construction");
    return false;
  };

  /**
   * Each call builds a new state machine, so every run of fail or body starts from fresh field
   * values.
   */
  public PlanFSM fail() {
    return new FailFSM();
  };

  public PlanFSM body() {
    return new BodyFSM();
  };

  /**
   * Used by createPlan to bind the concrete event after copying the model's shared state.
   */
  private PFindPath(EFindPath efindpath_h, Task task, PFindPath model) {
    this(task, model);
    this.efindpath_h = efindpath_h;
  };

  /**
   * Delegates to the bound event, so it needs efindpath_h to be set first.
   */
  protected Signature eventSignature(int index) {
    return efindpath_h.getSignature(index);
  };

  public String handledEvent() {
    return "rmit.ai.clima.jackagt.events.EFindPath";
  };

  /**
   * Relevance ignores the event's contents; the plan is relevant whenever its namespace is
   * enabled.
   */
  public boolean __relevant(Event ev) {
    return (__ns.isEnabled());
  };

  /**
   * Returns null for any event that is not an EFindPath; otherwise a new plan instance bound to
   * that event and task.
   */
  public Plan createPlan(Event ev, Task task) {
    if (!(ev instanceof EFindPath)) {
      return null;
    };
    EFindPath eventVal = ((EFindPath) ev);
    return new PFindPath(eventVal, task, this);

  };

  public String[] variableNames() {
    return planVariableNames;
  };

  public String[] variableTypes() {
    return planVariableTypes;
  };

  /**
   * Boxes each plan variable in the order given by planVariableNames; an index outside 0..5
   * throws.
   */
  public Object getVariable(int i) {
    switch (i) {
      case 0:
        return ToObject.box(efindpath_h);
      case 1:
        return ToObject.box(bel_moveHint_dat);
      case 2:
        return ToObject.box(bel_playerAt_dat);
      case 3:
        return ToObject.box(bel_obstacleAt_dat);
      case 4:
        return ToObject.box(bel_simulationProp_dat);
      case 5:
        return ToObject.box(bel_playerPositions_dat);
      default:
        throw new IndexOutOfBoundsException("Plan " + this + " does not have variable number " + i);
    }
  };

  public String[] reasoningMethods() {
    return mergeReasoningMethods(reasoningMethodNames, super.reasoningMethods());
  };

  /**
   * The context is the true cursor, so a relevant plan is always applicable.
   */
  public Cursor context() {
    try {
      return Cursor.trueCursor;
    } catch (Exception e) {
      e.printStackTrace();
      return Cursor.falseCursor;
    }
  };

  // Class for a Grid Node
  class PathNode implements Comparable {
    /**
     * obstacle blocks expansion into the node; visited means the node has already been given costs
     * and placed on the open list at least once.
     */
    public boolean obstacle, visited = false;
    public GridPoint pos;
    public String dir; // Record the moving direction to reach that node
    public int g, h, f; // A* costs: g so far, h heuristic, f = g + h

    /**
     * Fresh nodes start unblocked, at (0,0), with an empty direction and all costs zero; the root
     * keeps g = 0 from here.
     */
    public PathNode() {
      this.obstacle = false;
      this.pos = new GridPoint();
      this.dir = "";
      this.g = 0;
      this.h = 0;
      this.f = 0;
    }

    /**
     * Equality is decided by f alone, matching the ordering used by compareTo.
     */
    public boolean equals(Object o) {
      PathNode other = (PathNode) o;
      return this.f == other.f;
    }

    /**
     * Reversed comparison: a node with smaller f compares as larger, so Collections.sort orders
     * the open list by descending f, e.g. f values 5, 3, 7 sort to 7, 5, 3, leaving the lowest f
     * last for removal.
     */
    public int compareTo(Object other) {
      return ((PathNode) other).f - this.f;
    }
  }

  // Class to represent the Grid
  class PathGrid {
    /**
     * Flat row-major array of width * height nodes; a cell (x, y) lives at index y * width + x.
     */
    PathNode[] grid;
    public int width, height;

    /**
     * Creates one node per cell and records its own coordinates in pos; for width 5, cell (2,3) is
     * stored at 3 * 5 + 2 = 17.
     */
    public PathGrid(int w, int h) {
      this.width = w;
      this.height = h;
      this.grid = new PathNode[w * h];
      for (int i = 0; i < w; i++) {
        for (int j = 0; j < h; j++) {
          PathNode node = new PathNode();
          node.pos.x = i;
          node.pos.y = j;
          this.grid[j * width + i] = node;
        }
      }
    }

    /**
     * Callers must keep 0 <= x < width and 0 <= y < height; the search checks those bounds in
     * state 69 before calling.
     */
    public PathNode getNode(int x, int y) {
      return this.grid[y * width + x];
    }

    public PathNode getNode(GridPoint p) {
      return this.getNode(p.x, p.y);
    }
  }

  /**
   * State machine for the fail reasoning method: after one state it either ends through state 1 or
   * rethrows a pending exception.
   */
  class FailFSM extends PlanFSM implements Generator {
    private int breakLevel = 0;

    /**
     * States below 10 are handled by the library's stdrun; states 10 and above are this method's
     * own steps, and the loop continues until the agent starts changing focus.
     */
    public int run(int status) throws Throwable {
      do {
        try {
          if (__tothrow != null) {
            throw __tothrow;
          };
          if ((Jak.debugging & 0x80) != 0)
            LogMsg.log(this, 128, __task + "-PFindPath.fail:" + Integer.toString(__state));
          // Counts down the task's step budget; when it reaches zero the agent is asked to change
          // focus, which ends the do/while loop.
          if (__task.nsteps > 0) {
            __task.nsteps--;
            if (__task.nsteps == 0)
              agent.changeFocus();
          };
          if (__state < 10) {
            status = super.stdrun(PFindPath.this, status);
            // Status 5 means continue stepping unless the agent is switching focus, in which case
            // control returns to the scheduler.
            if (status == 5 && !agent.changing_focus) {
              continue;
            } else {
              return status;
            }
          } else {
            // Remembers the state being executed so stateInfo can describe it even after __state
            // moves on.
            __curstate = __state;
            switch (__state) {
              case 10:
                breakLevel = 0;

                __state = 11;
                System.out.println("OMGZORS ===========DickZilla : PFindPath");
                continue;

              // With no pending exception the machine moves to state 1; otherwise the pending
              // exception is stored in __tothrow and rethrown on the next pass.
              case 11:
                if (__pending == null)
                  __state = 1;
                __tothrow = __pending;
                continue;

              default:
                Jak.error("PFindPath.fail: Illegal state");
                break;
            };
            return 5;
          }
        } catch (Throwable ex) {
          handleException(ex, exMapFail);
        };
      } while (!agent.changing_focus);
      return 5;
    };

    public String methodName() {
      return "fail";
    };

    /**
     * Builds a "file:name method [state]" label; the sign of a negative state is dropped for
     * lookup, and states below 10 map to "??".
     */
    public String stateInfo() {
      int state = __curstate;
      String file = failStateNames[0];
      String method = failStateNames[1];
      if (state < 0)
        state = -state;
      // Example: state 10 gives pos 2, the first entry after the file and method names.
      int pos = state - 8;
      String stateName = pos < 2 ? "??" : failStateNames[pos];
      return file + ":" + stateName + " " + method + " [" + __curstate + "]";
    };

    public Object genObject(int which) {
      Jak.error("illegal Object Construction");
      return null;
    };

    public Cursor genCursor(int which) throws Exception {
      Jak.error("illegal Cursor Construction");
      return null;
    };

    public FSM genFSM(int which) throws Exception {
      Jak.error("illegal FSM Construction");
      return null;
    };

    public boolean testCondition(int which) throws Exception {
      Jak.error("illegal test Construction");
      return false;
    };

    public Plan getPlan() {
      return PFindPath.this;
    };

    /**
     * Registers a trace handle under the fully qualified method name when the method starts.
     */
    public void enter() {
      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PFindPath.fail");
    };

  }

  /**
   * State machine for the body reasoning method; every local of the search is a field so that each
   * case can run in a separate run() call.
   */
  class BodyFSM extends PlanFSM implements Generator {
    GridPoint src;
    GridPoint dst;
    ObjectVariable cachedPath;
    BooleanVariable cachedReachable;
    IntegerVariable gridWidth;
    IntegerVariable gridHeight;
    int width;
    int height;
    IntegerVariable depotX;
    IntegerVariable depotY;
    GridPoint depotPoint;
    /**
     * Direction names left, right, up and down, reshuffled before each expansion so ties between
     * equal-f neighbours are broken in varying order.
     */
    Vector adjacentDir;
    Vector straightPath;
    PathGrid grid;
    IntegerVariable obstacleX;
    IntegerVariable obstacleY;
    IntegerVariable playerX;
    IntegerVariable playerY;
    Cursor obstacleAt;
    Cursor playerAt;
    PathNode depotNode;
    PathNode obstacleNode;
    PathNode playerNode;
    PathNode root;
    /**
     * Open list used as a priority queue: sorted by descending f after every expansion and popped
     * from its end.
     */
    Vector open;
    boolean dstReached;
    PathNode cur;
    /**
     * Index into adjacentDir for the neighbour loop of states 67 to 89.
     */
    int dirIndex;
    GridPoint adjPos;
    PathNode adj;
    int g;
    int h;
    int f;
    Vector path;
    PathNode dstNode;
    PathNode srcNode;
    PathNode prevNode;
    PathNode curNode;
    GridPoint prevPoint;

    private int breakLevel = 0;

    /**
     * Same stepping scheme as FailFSM.run: stdrun drives states below 10, and the switch drives
     * this method's states 10 to 107.
     */
    public int run(int status) throws Throwable {
      do {
        try {
          if (__tothrow != null) {
            throw __tothrow;
          };
          if ((Jak.debugging & 0x80) != 0)
            LogMsg.log(this, 128, __task + "-PFindPath.body:" + Integer.toString(__state));
          if (__task.nsteps > 0) {
            __task.nsteps--;
            if (__task.nsteps == 0)
              agent.changeFocus();
          };
          if (__state < 10) {
            status = super.stdrun(PFindPath.this, status);
            if (status == 5 && !agent.changing_focus) {
              continue;
            } else {
              return status;
            }
          } else {
            __curstate = __state;
            switch (__state) {
              case 10:
                breakLevel = 0;

                // The event's source and destination coordinates are copied into GridPoint values
                // once and reused by the cache lookup, the search and the cache insert.
                src = new GridPoint(efindpath_h.srcX, efindpath_h.srcY);
                __state = 11;
                continue;

              case 11:
                dst = new GridPoint(efindpath_h.dstX, efindpath_h.dstY);
                __state = 12;
                continue;

              case 12:
                // Logical variables left unbound here; the cache query in state 14 binds them when
                // a matching entry exists.
                cachedPath = (ObjectVariable) __logic.new_variable(Object.class);
                __state = 13;
                continue;

              case 13:
                cachedReachable = (BooleanVariable) __logic.new_variable(boolean.class);
                __state = 14;
                continue;

              // Runs the cache query once and closes the cursor in finally; next() returning true
              // means an entry for these endpoints bound cachedPath and cachedReachable.
              case 14: {
                boolean __val;
                Cursor _each_0 = null;
                try {
                  _each_0 = genCursor(0);
                  __val = _each_0.next();
                } finally {
                  if (_each_0 != null)
                    _each_0.finished();
                }
                if (__val) {
                  __state = 15;
                  continue;
                } else {
                  __state = 19;
                  continue;
                }
              }

              case 15:
                breakLevel = 2;

                __state = 16;
                // Cache hit: the stored path and reachability go straight onto the event, and
                // execution jumps to the final state 107 with no search.
                efindpath_h.path = (Vector) cachedPath.as_object();
                continue;

              case 16:
                __state = 17;
                efindpath_h.reachable = cachedReachable.as_boolean();
                continue;

              case 17:
                __state = 18;
                // Return Solution Path
                continue;

              case 18:
                breakLevel = 0;

                __state = 107;
                continue;

              case 19:
                // Else No Cache Available, Generate Path
                gridWidth = (IntegerVariable) __logic.new_variable(int.class);
                gridHeight = (IntegerVariable) __logic.new_variable(int.class);
                __state = 20;
                continue;

              case 20: {
                boolean __val;
                Cursor _each_1 = null;
                try {
                  _each_1 = genCursor(1);
                  __val = _each_1.next();
                } finally {
                  if (_each_1 != null)
                    _each_1.finished();
                }
                if (__val) {
                  __state = 21;
                  continue;
                } else {
                  // No grid size in the belief means no grid can be built, so the plan fails.
                  throw planfailed;
                }
              }

              case 21:
                width = gridWidth.as_int();
                __state = 22;
                continue;

              case 22:
                height = gridHeight.as_int();
                __state = 23;
                continue;

              case 23:
                depotX = (IntegerVariable) __logic.new_variable(int.class);
                depotY = (IntegerVariable) __logic.new_variable(int.class);
                __state = 24;
                continue;

              case 24: {
                boolean __val;
                Cursor _each_2 = null;
                try {
                  _each_2 = genCursor(2);
                  __val = _each_2.next();
                } finally {
                  if (_each_2 != null)
                    _each_2.finished();
                }
                if (__val) {
                  __state = 25;
                  continue;
                } else {
                  // Without a depot location the plan also fails, before any grid is built.
                  throw planfailed;
                }
              }

              case 25:
                depotPoint = new GridPoint(depotX.as_int(), depotY.as_int());
                __state = 26;
                continue;

              case 26:
                // The four direction names are added once per request; adding to a Vector returns
                // true, so the planfailed branches that follow are not taken.
                adjacentDir = new Vector();
                __state = 27;
                continue;

              case 27:
                if (adjacentDir.add("left")) {
                  __state = 28;
                  continue;
                } else {
                  throw planfailed;
                }

              case 28:
                if (adjacentDir.add("right")) {
                  __state = 29;
                  continue;
                } else {
                  throw planfailed;
                }

              case 29:
                if (adjacentDir.add("up")) {
                  __state = 30;
                  continue;
                } else {
                  throw planfailed;
                }

              case 30:
                if (adjacentDir.add("down")) {
                  __state = 31;
                  continue;
                } else {
                  throw planfailed;
                }

              case 31:
                // Source equal to destination is answered with an empty path that is still marked
                // reachable, and that answer is cached too.
                if (src.equals(dst)) {
                  __state = 32;
                  continue;
                } else {
                  __state = 38;
                  continue;
                }

              case 32:
                breakLevel = 2;

                straightPath = new Vector();
                __state = 33;
                continue;

              case 33:
                __state = 34;
                // --insertCache
                bel_moveHint_dat.add(src.x, src.y, dst.x, dst.y, straightPath, true);
                continue;

              case 34:
                __state = 35;
                efindpath_h.path = straightPath;
                continue;

              case 35:
                __state = 36;
                efindpath_h.reachable = true;
                continue;

              case 36:
                __state = 37;
                continue;

              case 37:
                breakLevel = 0;

                // --endInsertCache
                __state = 107;
                continue;

              case 38:
                // A fresh grid per search, so obstacle flags and costs from earlier requests never
                // carry over.
                grid = new PathGrid(width, height);
                __state = 39;
                continue;

              case 39:
                // Obstacle and Player coordinate get
                obstacleX = (IntegerVariable) __logic.new_variable(int.class);
                obstacleY = (IntegerVariable) __logic.new_variable(int.class);
                __state = 40;
                continue;

              case 40:
                playerX = (IntegerVariable) __logic.new_variable(int.class);
                playerY = (IntegerVariable) __logic.new_variable(int.class);
                __state = 41;
                continue;

              case 41:
                // The obstacle and player cursors are only created here; states 46 and 49 step
                // them one match at a time.
                obstacleAt = genCursor(3);
                __state = 42;
                continue;

              case 42:
                playerAt = genCursor(4);
                __state = 43;
                continue;

              case 43:
                // Depot can't be traversed unless it's the source or the destination
                if (depotPoint.equals(src) || depotPoint.equals(dst)) {
                  __state = 46;
                  continue;
                } else {
                  __state = 44;
                  continue;
                }

              case 44:
                breakLevel = 2;

                // The depot cell is blocked only when it is neither endpoint, so paths can end at
                // or start from the depot but not pass through it.
                depotNode = grid.getNode(depotPoint.x, depotPoint.y);
                __state = 45;
                continue;

              case 45:
                __state = 46;
                depotNode.obstacle = true;
                continue;

              // Each successful next() binds obstacleX/obstacleY to another obstacle; states 47
              // and 48 block that cell and loop back until the cursor is exhausted.
              case 46: {
                boolean __val;
                __val = obstacleAt.next();
                if (__val) {
                  __state = 47;
                  continue;
                } else {
                  __state = 49;
                  continue;
                }
              }

              case 47:
                breakLevel = 4;

                obstacleNode = grid.getNode(obstacleX.as_int(), obstacleY.as_int());
                __state = 48;
                continue;

              case 48:
                __state = 46;
                obstacleNode.obstacle = true;
                continue;

              // Same loop over player positions, continuing from 49 until playerAt is exhausted.
              case 49: {
                boolean __val;
                __val = playerAt.next();
                if (__val) {
                  __state = 50;
                  continue;
                } else {
                  __state = 53;
                  continue;
                }
              }

              case 50:
                breakLevel = 4;

                playerNode = grid.getNode(playerX.as_int(), playerY.as_int());
                __state = 51;
                continue;

              case 51:
                // A player on the depot does not block it, so the depot rule in state 43 alone
                // decides that cell; every other occupied cell is blocked, including src or dst if
                // a player stands there.
                if (!playerNode.pos.equals(depotPoint)) {
                  __state = 52;
                  continue;
                } else {
                  __state = 49;
                  continue;
                }

              case 52:
                __state = 49;
                playerNode.obstacle = true;
                continue;

              case 53:
                // RUNNING AN A* SEARCH ALGORITHM AND STORES CALCULATED PATH TO VARIABLE

                root = grid.getNode(src);
                __state = 54;
                continue;

              case 54:
                __state = 55;
                root.dir = "";
                continue;

              case 55:
                __state = 56;
                // Marking the root visited keeps it from being added again, since its f of 0 can
                // never be beaten in state 78.
                root.visited = true;
                continue;

              case 56:
                open = new Vector();
                __state = 57;
                continue;

              case 57:
                if (open.add(root)) {
                  __state = 58;
                  continue;
                } else {
                  throw planfailed;
                }

              case 58:
                dstReached = false;
                __state = 59;
                continue;

              case 59:
                // An empty open list means every reachable cell was expanded without meeting dst,
                // so reconstruction runs with dstReached still false.
                if (!open.isEmpty()) {
                  __state = 60;
                  continue;
                } else {
                  __state = 91;
                  continue;
                }

              case 60:
                breakLevel = 4;

                // After the sort in state 90 the last element has the lowest f, so this pops the
                // best candidate.
                cur = (PathNode) open.lastElement();
                __state = 61;
                continue;

              case 61:
                // remove from open list
                __state = 62;
                open.remove(open.size() - 1);
                continue;

              case 62:
                // check if we have reach destination
                if (cur.pos.x == dst.x && cur.pos.y == dst.y) {
                  __state = 63;
                  continue;
                } else {
                  __state = 65;
                  continue;
                }

              case 63:
                breakLevel = 6;

                __state = 64;
                dstReached = true;
                continue;

              case 64:
                breakLevel = 2;

                __state = 91;
                continue;

              case 65:
                // Search adjacent nodes
                __state = 66;
                // Collections.sort is stable, so the order in which equal-f neighbours are added
                // here decides which one is popped first.
                Collections.shuffle(adjacentDir);
                continue;

              case 66:
                dirIndex = 0;
                __state = 67;
                continue;

              case 67:
                if (dirIndex < adjacentDir.size()) {
                  __state = 68;
                  continue;
                } else {
                  __state = 90;
                  continue;
                }

              case 68:
                breakLevel = 8;

                // adjPos is the neighbouring cell in the chosen direction; it may fall outside the
                // grid and is checked next.
                adjPos = cur.pos.getFromDir((String) adjacentDir.get(dirIndex));
                __state = 69;
                continue;

              case 69:
                // Out-of-range neighbours go to state 89 without touching the grid, which keeps
                // getNode inside the array.
                if (adjPos.x >= 0 && adjPos.x < grid.width && adjPos.y >= 0 && adjPos.y < grid.height) {
                  __state = 71;
                  continue;
                } else {
                  __state = 70;
                  continue;
                }

              case 70:
                breakLevel = 7;

                __state = 89;
                continue;

              case 71: {
                adj = grid.getNode(adjPos);
                __state = 72;
                continue;
              }

              case 72:
                if (adj.obstacle) {
                  __state = 73;
                  continue;
                } else {
                  __state = 74;
                  continue;
                }

              case 73:
                breakLevel = 7;

                __state = 89;
                continue;

              case 74:
                // Example: with cur.g = 2 and adj 4 cells from dst by getManhattanDist, g = 3, h =
                // 4 and f = 7.
                g = cur.g + 1; // Plus one because is adjacent
                __state = 75;
                continue;

              case 75:
                h = adj.pos.getManhattanDist(dst);
                __state = 76;
                continue;

              case 76:
                f = g + h;
                __state = 77;
                continue;

              case 77:
                // A visited node is updated only if the new f is lower; an unvisited node always
                // gets costs, a back direction and a place on the open list.
                if (adj.visited) {
                  __state = 78;
                  continue;
                } else {
                  __state = 83;
                  continue;
                }

              case 78:
                breakLevel = 10;

                // Equal or worse f leaves the node's earlier parent direction in place.
                if (f < adj.f) {
                  __state = 79;
                  continue;
                } else {
                  __state = 89;
                  continue;
                }

              case 79:
                breakLevel = 12;

                __state = 80;
                // The direction stored here points from adj back to cur; state 99 follows it to
                // rebuild the path toward the source.
                adj.dir = (String) GridPoint.getRelativeDirections(adj.pos, cur.pos)[0]; // Get Reverse Direction
                continue;

              case 80:
                __state = 81;
                adj.g = g;
                continue;

              case 81:
                __state = 82;
                adj.h = h;
                continue;

              case 82:
                __state = 89;
                adj.f = f;
                continue;

              case 83:
                breakLevel = 10;

                __state = 84;
                adj.dir = (String) GridPoint.getRelativeDirections(adj.pos, cur.pos)[0]; // Get Reverse Direction
                continue;

              case 84:
                __state = 85;
                adj.g = g;
                continue;

              case 85:
                __state = 86;
                adj.h = h;
                continue;

              case 86:
                __state = 87;
                adj.f = f;
                continue;

              case 87:
                __state = 88;
                // Set before adding, so the node is added to the open list only on this first
                // visit.
                adj.visited = true;
                continue;

              case 88:
                if (open.add(adj)) {
                  __state = 89;
                  continue;
                } else {
                  throw planfailed;
                }

              case 89:
                __state = 67;
                dirIndex++;
                continue;

              // Once all four neighbours are handled the list is re-sorted and the loop returns to
              // the empty check in state 59.
              case 90:
                __state = 59;
                // sort open list based on f
                Collections.sort(open);
                continue;

              case 91:
                // Reconstruct the path
                path = new Vector();
                __state = 92;
                continue;

              case 92:
                // An unreachable destination skips reconstruction, so an empty path is cached and
                // returned with reachable false.
                if (dstReached) {
                  __state = 93;
                  continue;
                } else {
                  __state = 104;
                  continue;
                }

              case 93:
                breakLevel = 2;

                dstNode = grid.getNode(dst);
                __state = 94;
                continue;

              case 94:
                srcNode = grid.getNode(src);
                __state = 95;
                continue;

              case 95:
                prevNode = dstNode;
                __state = 96;
                continue;

              case 96:
                curNode = dstNode;
                __state = 97;
                continue;

              case 97:
                __state = 98;
                continue;

              case 98:
                breakLevel = 6;

                // The path is built from the destination back toward the source and excludes the
                // source itself; from src (0,0) to dst (2,0) it becomes [(2,0), (1,0)].
                if (path.add(curNode.pos)) {
                  __state = 99;
                  continue;
                } else {
                  throw planfailed;
                }

              case 99:
                // Follows the back direction recorded during the search to find the cell this node
                // was reached from.
                prevPoint = curNode.pos.getFromDir(curNode.dir);
                __state = 100;
                continue;

              case 100:
                __state = 101;
                prevNode = grid.getNode(prevPoint);
                continue;

              case 101:
                // Stops once the next step would be the source node, so the source is never added;
                // a destination next to the source gives a one-element path.
                if (prevNode == srcNode) {
                  __state = 102;
                  continue;
                } else {
                  __state = 103;
                  continue;
                }

              case 102:
                breakLevel = 4;

                __state = 104;
                continue;

              case 103:
                // step back towards the source
                __state = 97;
                curNode = prevNode;
                continue;

              case 104:
                __state = 105;
                // --insertCache
                bel_moveHint_dat.add(src.x, src.y, dst.x, dst.y, path, dstReached);
                continue;

              case 105:
                __state = 106;
                efindpath_h.path = path;
                continue;

              case 106:
                __state = 107;
                efindpath_h.reachable = dstReached;
                continue;

              case 107:
                // Final step of every branch: with nothing pending the machine moves to state 1,
                // otherwise the pending exception is rethrown on the next pass.
                if (__pending == null)
                  __state = 1;
                __tothrow = __pending;
                continue;

              default:
                Jak.error("PFindPath.body: Illegal state");
                break;
            };
            return 5;
          }
        } catch (Throwable ex) {
          handleException(ex, exMapBody);
        };
      } while (!agent.changing_focus);
      return 5;
    };

    public String methodName() {
      return "body";
    };

    /**
     * Same label scheme as FailFSM.stateInfo, using bodyStateNames.
     */
    public String stateInfo() {
      int state = __curstate;
      String file = bodyStateNames[0];
      String method = bodyStateNames[1];
      if (state < 0)
        state = -state;
      int pos = state - 8;
      String stateName = pos < 2 ? "??" : bodyStateNames[pos];
      return file + ":" + stateName + " " + method + " [" + __curstate + "]";
    };

    public Object genObject(int which) {
      Jak.error("illegal Object Construction");
      return null;
    };

    /**
     * Cursor factory for the belief queries; each case passes the logical variables the query
     * should bind, so those fields must be created before genCursor is called with that index.
     */
    public Cursor genCursor(int which) throws Exception {
      switch (which) {
        case 0:
          return bel_moveHint_dat.getByEndPoints(src.x, src.y, dst.x, dst.y, cachedPath, cachedReachable);
        case 1:
          return bel_simulationProp_dat.getGridSize(gridWidth, gridHeight);
        case 2:
          return bel_simulationProp_dat.getDepotLoc(depotX, depotY);
        case 3:
          return bel_obstacleAt_dat.get(obstacleX, obstacleY);
        case 4:
          return bel_playerAt_dat.get(playerX, playerY);
        default:
          Jak.error("illegal Cursor Construction");
          return null;
      }
    };

    public FSM genFSM(int which) throws Exception {
      Jak.error("illegal FSM Construction");
      return null;
    };

    public boolean testCondition(int which) throws Exception {
      Jak.error("illegal test Construction");
      return false;
    };

    public Plan getPlan() {
      return PFindPath.this;
    };

    /**
     * Both delegate to the enclosing plan, whose fail() returns a new FailFSM.
     */
    protected FSM fail() {
      return this.getPlan().fail();
    };

    protected FSM pass() {
      return this.getPlan().pass();
    };

    public void enter() {
      __trace = agent.trace("rmit.ai.clima.jackagt.plans.PFindPath.body");
    };

    /**
     * Returns each body field by index; the order matches bodyVariableNames, e.g. index 25 is
     * dstReached and 38 is prevPoint.
     */
    public Object getVariable(int i) {
      switch (i) {
        case 0:
          return ToObject.box(src);
        case 1:
          return ToObject.box(dst);
        case 2:
          return ToObject.box(cachedPath);
        case 3:
          return ToObject.box(cachedReachable);
        case 4:
          return ToObject.box(gridWidth);
        case 5:
          return ToObject.box(gridHeight);
        case 6:
          return ToObject.box(width);
        case 7:
          return ToObject.box(height);
        case 8:
          return ToObject.box(depotX);
        case 9:
          return ToObject.box(depotY);
        case 10:
          return ToObject.box(depotPoint);
        case 11:
          return ToObject.box(adjacentDir);
        case 12:
          return ToObject.box(straightPath);
        case 13:
          return ToObject.box(grid);
        case 14:
          return ToObject.box(obstacleX);
        case 15:
          return ToObject.box(obstacleY);
        case 16:
          return ToObject.box(playerX);
        case 17:
          return ToObject.box(playerY);
        case 18:
          return ToObject.box(obstacleAt);
        case 19:
          return ToObject.box(playerAt);
        case 20:
          return ToObject.box(depotNode);
        case 21:
          return ToObject.box(obstacleNode);
        case 22:
          return ToObject.box(playerNode);
        case 23:
          return ToObject.box(root);
        case 24:
          return ToObject.box(open);
        case 25:
          return ToObject.box(dstReached);
        case 26:
          return ToObject.box(cur);
        case 27:
          return ToObject.box(dirIndex);
        case 28:
          return ToObject.box(adjPos);
        case 29:
          return ToObject.box(adj);
        case 30:
          return ToObject.box(g);
        case 31:
          return ToObject.box(h);
        case 32:
          return ToObject.box(f);
        case 33:
          return ToObject.box(path);
        case 34:
          return ToObject.box(dstNode);
        case 35:
          return ToObject.box(srcNode);
        case 36:
          return ToObject.box(prevNode);
        case 37:
          return ToObject.box(curNode);
        case 38:
          return ToObject.box(prevPoint);
        default:
          throw new IndexOutOfBoundsException("Reasoning Method " + this.methodName()
              + " does not have variable number " + i);
      }
    };

    /**
     * These accessors hand back the shared static arrays that describe getVariable's indices.
     */
    public String[] variableNames() {
      return bodyVariableNames;
    };

    public String[] variableTypes() {
      return bodyVariableTypes;
    };

    public String[] variableLocalNames() {
      return bodyLocalNames;
    };

  }

}
