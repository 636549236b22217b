package rmit.ai.clima.jackagt.agents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.event.Event;
import aos.jack.jak.event.MessageEvent;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.LogicEnv;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rmit.ai.clima.comms.Cell;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.events.MEPlayerPerceptsAssimilated;
import rmit.ai.clima.jackagt.events.MEReportPlayerPercept;
import rmit.ai.clima.jackagt.events.MEReportPlayerState;
import rmit.ai.clima.jackagt.events.MERequestCellInfo;
import rmit.ai.clima.jackagt.events.MERequestPathfinding;
import rmit.ai.clima.jackagt.events.MEReturnCellInfo;
import rmit.ai.clima.jackagt.events.MEReturnPathfinding;
import rmit.ai.clima.jackagt.events.MEReturnPlayerState;
import rmit.ai.clima.jackagt.events.MESimStart;

/** The coordinator as Main creates it, talked to by stand-ins for the players. */
class CoordinatorTest {

  /** A player stand-in: sends what a player sends and records every message it receives. */
  static class Player extends Agent {
    /**
     * Filled by postEvent; next() takes from it in arrival order.
     */
    final BlockingQueue<Event> received = new LinkedBlockingQueue<>();

    Player(String name) {
      super(name);
      __initAgent();
    }

    @Override
    public void postEvent(Event e) {
      // Queues every event instead of handling it, so a test can assert on what the coordinator
      // sent this player.
      received.add(e);
    }

    <E extends Event> E event(Class<E> c) {
      // Looks the event up by its class name through findEvent and casts it; callers then use its
      // send(...) to build the outgoing message.
      return c.cast(findEvent(c.getName()));
    }

    <M extends MessageEvent> M next(Class<M> c) throws InterruptedException {
      // poll returns null after five seconds with nothing queued, and assertInstanceOf then fails
      // the test, just as it does for a message of another type.
      return assertInstanceOf(c, received.poll(5, TimeUnit.SECONDS));
    }

    /**
     * cells alternate direction and mark, so ("cur","agent","n","empty") makes two cells; with an
     * odd count the integer division drops the last string.
     */
    void reportPercept(GridPoint pos, String... cells) {
      Cell[] cs = new Cell[cells.length / 2];
      for (int i = 0; i < cs.length; i++) {
        cs[i] = new Cell(cells[2 * i], new Cell.Mark[] { new Cell.Mark(cells[2 * i + 1]) });
      }
      send("boss", event(MEReportPlayerPercept.class).send(pos, cs));
    }
  }

  private Coordinator boss;

  private Coordinator boss(String... team) throws Exception {
    boss = new Coordinator("boss", team);
    // Map data are shared by every agent of the process: start each test from an empty map.
    LogicEnv env = new LogicEnv();
    // removeAll on a query whose two variables are unbound removes every gold fact, whatever its
    // coordinates.
    boss.bel_goldAt_dat.get((IntegerVariable) env.new_variable(int.class), (IntegerVariable) env.new_variable(int.class)).removeAll();
    boss.bel_obstacleAt_dat.get((IntegerVariable) env.new_variable(int.class), (IntegerVariable) env.new_variable(int.class)).removeAll();
    // Same values as the sim-start in sendsAPlayerToExploreWithNoGoldKnown; with a 10x10 size,
    // (0,9) has only the neighbours (1,9) and (0,8), which findsPathsForPlayers blocks.
    boss.bel_simulationProp_dat.add(10, 10, 9, 9, 100);
    return boss;
  }

  @BeforeEach
  void noBoss() {
    boss = null;
  }

  @Test
  void answersCellInfo() throws Exception {
    boss("player1", "player2");
    Player player1 = new Player("player1");
    boss.bel_goldAt_dat.add(3, 3);
    boss.bel_obstacleAt_dat.add(4, 4);
    // Positions are keyed by the full agent name: the player name, '@', then the text after '@' in
    // the boss's name.
    boss.bel_playerPositions_dat.add("player2@" + portal(), 5, 7);

    MEReturnCellInfo gold = cellInfo(player1, 3, 3);
    MEReturnCellInfo obstacle = cellInfo(player1, 4, 4);
    MEReturnCellInfo teammate = cellInfo(player1, 5, 7);

    assertTrue(gold.hasGold && !gold.hasObstacle && !gold.hasPlayer);
    assertTrue(obstacle.hasObstacle && !obstacle.hasGold && !obstacle.hasPlayer);
    assertTrue(teammate.hasPlayer && !teammate.hasGold && !teammate.hasObstacle);
    assertEquals(new GridPoint(5, 7), teammate.cellPos);
  }

  @Test
  void findsPathsForPlayers() throws Exception {
    boss("player1");
    Player player1 = new Player("player1");
    boss.bel_obstacleAt_dat.add(1, 1);
    boss.bel_obstacleAt_dat.add(1, 9);
    boss.bel_obstacleAt_dat.add(0, 8);

    // around the obstacle at (1,1): four steps, destination first, next step last
    MEReturnPathfinding around = path(player1, 0, 1, 2, 1);
    assertTrue(around.reachable);
    assertEquals(4, around.path.size());
    assertEquals(new GridPoint(2, 1), around.path.get(0));
    assertFalse(around.path.contains(new GridPoint(1, 1)));
    // A detour such as (0,1) to (0,2), (1,2), (2,2), (2,1) has four steps; stored destination
    // first and without the source, its last element is (0,2), at distance 1 from (0,1).
    assertEquals(1, new GridPoint(0, 1).getManhattanDist((GridPoint) around.path.lastElement()));

    // (0,9) is walled in by the obstacles at (1,9) and (0,8)
    assertFalse(path(player1, 0, 1, 0, 9).reachable);

    // the same request again is answered from the cache: the very path computed first
    assertSame(around.path, path(player1, 0, 1, 2, 1).path);
  }

  @Test
  void releasesPlayersOnlyAfterTheLastPercept() throws Exception {
    boss("player1", "player2");
    Player player1 = new Player("player1");
    Player player2 = new Player("player2");

    player1.reportPercept(new GridPoint(2, 2), "cur", "agent", "n", "empty");
    // One of two percepts is recorded, and the coordinator holds back its release.
    await(() -> boss.bel_playerPerceptReceived_dat.nFacts() == 1);
    assertTrue(player1.received.isEmpty() && player2.received.isEmpty());

    player2.reportPercept(new GridPoint(6, 6), "cur", "agent");
    // The second percept completes the team, so each player now gets its release.
    player1.next(MEPlayerPerceptsAssimilated.class);
    player2.next(MEPlayerPerceptsAssimilated.class);

    // The received-percept facts are cleared once everyone is released, ready for the next step.
    assertEquals(0, boss.bel_playerPerceptReceived_dat.nFacts());
    assertEquals(new GridPoint(2, 2), position(player1.name()));
    assertEquals(new GridPoint(6, 6), position(player2.name()));
    // ECoordUpdateBel ran: the cells with an agent mark are in bel_playerAt_dat
    LogicEnv env = new LogicEnv();
    // Each report had a cur cell marked agent, at (2,2) and (6,6), hence two facts.
    assertEquals(2, count(boss.bel_playerAt_dat.get((IntegerVariable) env.new_variable(int.class), (IntegerVariable) env.new_variable(int.class))));
  }

  @Test
  void sendsAPlayerToTheNearestGold() throws Exception {
    boss("player1");
    Player player1 = new Player("player1");
    boss.bel_goldAt_dat.add(7, 7);
    boss.bel_goldAt_dat.add(3, 0);

    MEReturnPlayerState answer = step(player1, new GridPoint(0, 0));

    assertEquals("gold", answer.state);
    assertEquals(new GridPoint(3, 0), answer.target);
    assertTrue(answer.reachable);
    assertEquals(new GridPoint(3, 0), answer.path.get(0));
    // From (0,0), (3,0) is 3 away and (7,7) is 14, so (3,0) wins; its path (1,0), (2,0), (3,0) is
    // stored destination first.
    assertEquals(3, answer.path.size());
  }

  @Test
  void sendsAPlayerToExploreWithNoGoldKnown() throws Exception {
    boss("player1");
    Player player1 = new Player("player1");

    player1.send("boss", player1.event(MESimStart.class).send("sim1", "opp", new GridPoint(10, 10), new GridPoint(9, 9), 100));
    // The sim-start creates one unexplored fact per cell of the 10x10 grid.
    await(() -> boss.bel_unexplored_dat.nFacts() == 100);

    // one 10x10 block: its pivot is the unexplored cell nearest its centre (5,5)
    MEReturnPlayerState answer = step(player1, new GridPoint(0, 0));
    assertEquals(new GridPoint(5, 5), answer.target);
    assertTrue(answer.reachable);
    assertEquals(new GridPoint(5, 5), answer.path.get(0));
    // The percept in step reports cur, e and s around (0,0), so three cells are now explored: 100
    // - 3 = 97.
    assertEquals(97, boss.bel_unexplored_dat.nFacts());
  }

  /** One step of a lone player at pos: percept, release, state report, and the coordinator's answer. */
  private MEReturnPlayerState step(Player player, GridPoint pos) throws Exception {
    player.reportPercept(pos, "cur", "agent", "e", "empty", "s", "empty");
    // Consumes the release first, so the next poll finds the state answer and not
    // MEPlayerPerceptsAssimilated.
    player.next(MEPlayerPerceptsAssimilated.class);
    // Reports idle at pos; the coordinator's answer carries the state, target and path it assigns.
    player.send("boss", player.event(MEReportPlayerState.class).send(player.name(), "idle", pos));
    return player.next(MEReturnPlayerState.class);
  }

  private MEReturnCellInfo cellInfo(Player player, int x, int y) throws Exception {
    MERequestCellInfo request = player.event(MERequestCellInfo.class).send(new GridPoint(x, y));
    player.send("boss", request);
    // The answer is attached to the request itself rather than posted to the player, so this polls
    // getReply instead of the received queue.
    await(() -> request.getReply() != null);
    return (MEReturnCellInfo) request.getReply();
  }

  private MEReturnPathfinding path(Player player, int srcX, int srcY, int dstX, int dstY) throws Exception {
    MERequestPathfinding request = player.event(MERequestPathfinding.class).send(new GridPoint(srcX, srcY), new GridPoint(dstX, dstY));
    player.send("boss", request);
    await(() -> request.getReply() != null);
    return (MEReturnPathfinding) request.getReply();
  }

  private GridPoint position(String player) throws Exception {
    LogicEnv env = new LogicEnv();
    IntegerVariable x = (IntegerVariable) env.new_variable(int.class);
    IntegerVariable y = (IntegerVariable) env.new_variable(int.class);
    // getByName binds x and y on the first solution; the assertion fails if the coordinator holds
    // no position for that name.
    assertTrue(boss.bel_playerPositions_dat.getByName(player, x, y).next());
    return new GridPoint(x.as_int(), y.as_int());
  }

  private String portal() {
    // Returns the text after the first '@'; with no '@', indexOf gives -1 and the whole name comes
    // back.
    return boss.name().substring(boss.name().indexOf('@') + 1);
  }

  private static int count(aos.jack.jak.cursor.Cursor c) throws Exception {
    int n = 0;
    // Advances the cursor to its end, so it cannot be read again afterwards.
    while (c.next()) {
      n++;
    }
    return n;
  }

  /** Polls until the condition holds (5 s at most). */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      // Checked only while the condition is false, so a condition that already holds passes even
      // past the deadline.
      assertTrue(System.currentTimeMillis() < end, "timed out");
      Thread.sleep(10);
    }
  }
}
