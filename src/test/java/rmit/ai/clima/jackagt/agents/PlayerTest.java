package rmit.ai.clima.jackagt.agents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.LogicEnv;
import aos.jack.jak.logic.StringVariable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.BPlayerState;

/**
 * One game step of player1 (and player2 where a teammate is needed) with the coordinator (and the
 * window, "gui"), as Main creates them. The test is the game server: each player logs in to its
 * socket, gets the test's sim-start and request-action messages, and the test reads the action the
 * player writes back.
 * The grid is 10x10 with the depot at (6,5).
 */
class PlayerTest {
  private final LogicEnv env = new LogicEnv();
  /**
   * Port 0 lets the system pick a free port, read back with getLocalPort. The socket is bound to
   * loopback with a backlog of 5.
   */
  private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
  private final Map<Player, Socket> sockets = new LinkedHashMap<>();
  private Coordinator boss;
  private Player p1;
  private IntegerVariable i1, i2;

  /**
   * Declared because the ServerSocket field initializer throws a checked exception; Java requires
   * every constructor to declare it.
   */
  PlayerTest() throws Exception {
  }

  @BeforeEach
  void start() throws Exception {
    boss = new Coordinator("boss", new String[] {"player1"});
    p1 = join("player1");
    // The gold and obstacle beliefs are one object per process: start every test with none.
    p1.bel_goldAt_dat.get(v(), v()).removeAll();
    p1.bel_obstacleAt_dat.get(v(), v()).removeAll();
  }

  @AfterEach
  void stop() throws Exception {
    // JUnit builds a new instance per test, so each test gets its own server socket and closes it
    // here.
    server.close();
    for (Socket s : sockets.values())
      s.close();
  }

  @Test
  void perceptIsStoredAndReported() throws Exception {
    // Id 7 is echoed back from the percept. The gold is in the north cell (1,0), one step up from
    // (1,1).
    assertEquals("7:up", step(p1, percept(7, 1, 1, 1, "n:gold", "e:obstacle")));
    assertEquals("1,1", pos(p1.bel_currentPosition_dat.get(i1 = v(), i2 = v())));
    assertTrue(p1.bel_numCarryingGold_dat.get(i1 = v()).next());
    assertEquals(1, i1.as_int());
    // The request id (7) and the step (3), which percept() always sets.
    assertEquals("7,3", pos(p1.bel_currentRequestActionId_dat.get(i1 = v(), i2 = v())));
    // North of (1,1) is (1,0) and east is (2,1), so north means y - 1.
    assertTrue(p1.bel_goldAt_dat.check(1, 0).next());
    assertTrue(p1.bel_obstacleAt_dat.check(2, 1).next());
    BPlayerPosition positions = (BPlayerPosition) boss.getNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    assertEquals("1,1", pos(positions.getByName(p1.name(), i1 = v(), i2 = v())));
  }

  /** Gold gone at the target: idle; two carried: depot; nothing carried at the depot: idle. */
  @Test
  void stateFollowsTheTargetsGoldAndTheGoldCarried() throws Exception {
    goingFor(p1, "gold", 1, 0);
    p1.bel_goldAt_dat.add(1, 0);
    // The percept shows (1,0) empty, so the gold belief there is dropped and the target is gone.
    step(p1, percept(1, 1, 1, 0));
    assertFalse(p1.bel_goldAt_dat.check(1, 0).next());
    assertEquals("idle", reported(p1));

    goingFor(p1, "gold", 1, 0);
    step(p1, percept(2, 1, 1, 2, "n:gold"));
    assertEquals("depot", reported(p1));
    assertEquals("depot", state(p1));
    assertEquals("6,5", pos(p1.bel_currentTarget_dat.get(i1 = v(), i2 = v())));

    goingFor(p1, "depot", 6, 5);
    // At the depot with zero items, nothing is left to drop.
    step(p1, percept(3, 6, 5, 0, "cur:agent,depot"));
    assertEquals("idle", reported(p1));
  }

  @Test
  void skipsWhenATeammateHoldsTheDestination() throws Exception {
    boss = new Coordinator("boss", new String[] {"player1", "player2"});
    Player p2 = join("player2");
    goingFor(p1, "depot", 6, 5);
    goingFor(p2, "depot", 6, 5);
    p1.bel_currentPath_dat.add(new Vector(List.of(new GridPoint(6, 5), new GridPoint(5, 5))), true);
    send(p1, SIM_START);
    // player2's percept goes first, so the coordinator knows a teammate stands on (6,5) before
    // player1 chooses its move.
    send(p2, percept(2, 6, 5, 1, "cur:agent,depot"));
    send(p1, percept(1, 4, 5, 1));
    assertEquals("1:skip", action(p1));
  }

  @Test
  void picksOnGoldAndDropsOnTheDepot() throws Exception {
    goingFor(p1, "gold", 1, 0);
    assertEquals("1:pick", step(p1, percept(1, 1, 0, 0, "cur:agent,gold")));
    goingFor(p1, "depot", 6, 5);
    assertEquals("2:drop", step(p1, percept(2, 6, 5, 1, "cur:agent,depot")));
  }

  /** The window, as Main joins it: the player's sim-start and cell reports, then its sim-end. */
  @Test
  void theWindowShowsTheSimulationUntilSimEnd() throws Exception {
    GUIAgent gui = new GUIAgent("gui");
    // cells that no other test shows (empty cells stay known per process): all nine are new
    step(p1, percept(1, 8, 8, 0, "n:gold", "e:obstacle"));
    // The whole 3x3 percept around (8,8) lies inside the 10x10 grid, so nine cells.
    awaitModel(gui, () -> gui.cells.size() == 9);
    assertModel(gui, () -> {
      assertEquals(new GridPoint(10, 10), gui.gridSize);
      assertEquals(new GridPoint(6, 5), gui.depot);
      // n of (8,8) is (8,7), e is (9,8), and sw is (7,9).
      assertEquals("gold", gui.cells.get(new GridPoint(8, 7)));
      assertEquals("obstacle", gui.cells.get(new GridPoint(9, 8)));
      assertEquals("agent", gui.cells.get(new GridPoint(8, 8)));
      assertEquals("empty", gui.cells.get(new GridPoint(7, 9)));
    });

    send(p1, "<message type=\"sim-end\"><sim-result score=\"0\" result=\"lose\"/></message>");
    awaitModel(gui, () -> gui.gridSize == null);
    assertModel(gui, () -> {
      assertNull(gui.depot);
      assertTrue(gui.cells.isEmpty());
    });
  }

  // ---- the test as game server ----

  private static final String SIM_START = "<message type=\"sim-start\"><simulation id=\"1\" opponent=\"none\""
      + " gsizex=\"10\" gsizey=\"10\" depotx=\"6\" depoty=\"5\" steps=\"60\"/></message>";

  private Player join(String name) throws Exception {
    Player p = new Player(name);
    // The accept and the auth exchange run on another thread, because connect below needs the
    // server side answering while it logs in.
    CompletableFuture<Socket> accepted = CompletableFuture.supplyAsync(() -> {
      try {
        Socket s = server.accept();
        // A 10 s read timeout makes a player that never writes fail the read rather than hang the
        // test.
        s.setSoTimeout(10000);
        read(s);
        write(s, "<message type=\"auth-response\"><authentication result=\"ok\"/></message>");
        return s;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    p.climaserverinterface_cap.connect("127.0.0.1", server.getLocalPort(), name, "pw").start();
    // Waits for the handshake. The map keeps each player's server-side socket.
    sockets.put(p, accepted.get());
    return p;
  }

  /** State and target, with no path yet, as a new player has. */
  private void goingFor(Player p, String state, int x, int y) throws Exception {
    p.bel_currentState_dat.add(state);
    p.bel_currentTarget_dat.add(x, y);
    p.bel_currentPath_dat.add(new Vector(), false);
  }

  /** sim-start, then one request-action: returns the action as id:type. */
  private String step(Player p, String percept) throws Exception {
    send(p, SIM_START);
    send(p, percept);
    return action(p);
  }

  private void send(Player p, String xml) throws Exception {
    write(sockets.get(p), xml);
  }

  private String action(Player p) throws Exception {
    Matcher m = Pattern.compile("id=\"(\\d+)\" type=\"(\\w+)\"").matcher(read(sockets.get(p)));
    assertTrue(m.find());
    return m.group(1) + ":" + m.group(2);
  }

  /** A request-action at (x, y) carrying items gold; cells are dir:mark,mark, the others empty. */
  private static String percept(int id, int x, int y, int items, String... cells) {
    Map<String, String> marks = new LinkedHashMap<>();
    // All nine directions start with a default, "agent" on cur and "empty" elsewhere; the cells
    // arguments override them.
    for (String d : new String[] {"cur", "n", "ne", "e", "se", "s", "sw", "w", "nw"})
      marks.put(d, d.equals("cur") ? "agent" : "empty");
    for (String c : cells)
      marks.put(c.substring(0, c.indexOf(':')), c.substring(c.indexOf(':') + 1));
    StringBuilder b = new StringBuilder("<message type=\"request-action\"><perception step=\"3\" posx=\"" + x
        + "\" posy=\"" + y + "\" items=\"" + items + "\" deadline=\"0\" id=\"" + id + "\">");
    marks.forEach((d, m) -> {
      GridPoint c = GridPoint.getFromDir(x, y, d);
      // Cells off the 10x10 grid are left out, as at an edge: from (1,0) the north cell would be
      // at y = -1.
      if (c.x >= 0 && c.y >= 0 && c.x < 10 && c.y < 10)
        b.append("<cell id=\"" + d + "\"><" + m.replace(",", "/><") + "/></cell>");
    });
    return b.append("</perception></message>").toString();
  }

  private static void write(Socket s, String xml) throws Exception {
    // Each message ends with a NUL byte, which read() uses as its end marker.
    s.getOutputStream().write((xml + '\0').getBytes(StandardCharsets.UTF_8));
  }

  private static String read(Socket s) throws Exception {
    InputStream in = s.getInputStream();
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Stops on the NUL terminator (0) or at end of stream (-1).
    for (int c; (c = in.read()) > 0;)
      b.write(c);
    return b.toString(StandardCharsets.UTF_8);
  }

  // ---- beliefs ----

  private IntegerVariable v() {
    return (IntegerVariable) env.new_variable(int.class);
  }

  /** "x,y" of the first solution of a query on two fresh variables i1, i2. */
  private String pos(Cursor c) throws Exception {
    assertTrue(c.next());
    // Reads i1 and i2, so callers must query with exactly those variables, as in get(i1 = v(), i2
    // = v()).
    return i1.as_int() + "," + i2.as_int();
  }

  private String state(Player p) throws Exception {
    StringVariable s = (StringVariable) env.new_variable(String.class);
    assertTrue(p.bel_currentState_dat.get(s).next());
    return s.as_string();
  }

  /** The state the coordinator last recorded for p (MEReportPlayerState). */
  private String reported(Player p) throws Exception {
    StringVariable s = (StringVariable) env.new_variable(String.class);
    BPlayerState states = (BPlayerState) boss.getNamedObject("bel_playerState_dat", "rmit.ai.clima.jackagt.data.BPlayerState");
    assertTrue(states.getByName(p.name(), s).next());
    return s.as_string();
  }

  // ---- the window ----

  /** Polls the model under the GUI semaphore until the condition holds (5 s at most). */
  private static void awaitModel(GUIAgent gui, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (true) {
      boolean[] holds = new boolean[1];
      assertModel(gui, () -> holds[0] = condition.getAsBoolean());
      // Returns on timeout without failing; the assertModel that follows then reports the
      // mismatch.
      if (holds[0] || System.currentTimeMillis() > end) {
        return;
      }
      Thread.sleep(20);
    }
  }

  /** Runs check while holding the GUI semaphore, as the window does. */
  private static void assertModel(GUIAgent gui, Runnable check) throws InterruptedException {
    // next() is false while the semaphore is held elsewhere, so it retries every 5 ms. signal() in
    // finally releases it even when check throws.
    while (!gui.mutex_accessGUI_dat.planWait().next()) {
      Thread.sleep(5);
    }
    try {
      check.run();
    } finally {
      gui.mutex_accessGUI_dat.signal();
    }
  }
}
