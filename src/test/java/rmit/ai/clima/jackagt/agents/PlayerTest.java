package rmit.ai.clima.jackagt.agents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.LogicEnv;
import aos.jack.jak.logic.StringVariable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.data.BPlayerPosition;
import rmit.ai.clima.jackagt.data.BPlayerState;
import rmit.ai.clima.jackagt.events.EExecuteAction;

/**
 * One game step of player1 (and player2 where a teammate is needed) with the coordinator, as Main
 * creates them. The test is the game server: each player logs in to its socket, gets the test's
 * sim-start and request-action messages, and the test reads the action the player writes back.
 * The grid is 10x10 with the depot at (6,5).
 */
class PlayerTest {
  private final LogicEnv env = new LogicEnv();
  private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
  private final Map<Player, Socket> sockets = new LinkedHashMap<>();
  private Coordinator boss;
  private Player p1;
  private IntegerVariable i1, i2;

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
    server.close();
    for (Socket s : sockets.values())
      s.close();
  }

  @Test
  void perceptIsStoredAndReported() throws Exception {
    assertEquals("7:up", step(p1, percept(7, 1, 1, 1, "n:gold", "e:obstacle")));
    assertEquals("1,1", pos(p1.bel_currentPosition_dat.get(i1 = v(), i2 = v())));
    assertTrue(p1.bel_numCarryingGold_dat.get(i1 = v()).next());
    assertEquals(1, i1.as_int());
    assertEquals("7,3", pos(p1.bel_currentRequestActionId_dat.get(i1 = v(), i2 = v())));
    assertTrue(p1.bel_goldAt_dat.check(1, 0).next());
    assertTrue(p1.bel_obstacleAt_dat.check(2, 1).next());
    BPlayerPosition positions = (BPlayerPosition) boss.getNamedObject("bel_playerPositions_dat", "rmit.ai.clima.jackagt.data.BPlayerPosition");
    assertEquals("1,1", pos(positions.getByName(p1.name(), i1 = v(), i2 = v())));
  }

  @Test
  void carryingTwoGoesToTheDepot() throws Exception {
    goingFor(p1, "gold", 1, 0);
    step(p1, percept(1, 1, 1, 2, "n:gold"));
    assertEquals("depot", reported(p1));
    assertEquals("depot", state(p1));
    assertEquals("6,5", pos(p1.bel_currentTarget_dat.get(i1 = v(), i2 = v())));
  }

  @Test
  void goldGoneAtTheTargetGoesIdle() throws Exception {
    goingFor(p1, "gold", 1, 0);
    p1.bel_goldAt_dat.add(1, 0);
    step(p1, percept(1, 1, 1, 0));
    assertFalse(p1.bel_goldAt_dat.check(1, 0).next());
    assertEquals("idle", reported(p1));
  }

  @Test
  void nothingCarriedAtTheDepotGoesIdle() throws Exception {
    goingFor(p1, "depot", 6, 5);
    step(p1, percept(1, 6, 5, 0, "cur:agent,depot"));
    assertEquals("idle", reported(p1));
  }

  @Test
  void adoptsTheAssignmentAndMovesOneStep() throws Exception {
    assertEquals("1:up", step(p1, percept(1, 1, 1, 0, "n:gold")));
    assertEquals("gold", state(p1));
    assertEquals("1,0", pos(p1.bel_currentTarget_dat.get(i1 = v(), i2 = v())));
  }

  @Test
  void skipsWhenATeammateHoldsTheDestination() throws Exception {
    boss = new Coordinator("boss", new String[] {"player1", "player2"});
    Player p2 = join("player2");
    goingFor(p1, "depot", 6, 5);
    goingFor(p2, "depot", 6, 5);
    p1.bel_currentPath_dat.add(new Vector(List.of(new GridPoint(6, 5), new GridPoint(5, 5))), true);
    send(p1, SIM_START);
    send(p2, percept(2, 6, 5, 1, "cur:agent,depot"));
    send(p1, percept(1, 4, 5, 1));
    assertEquals("1:skip", action(p1));
    assertEquals("2:drop", action(p2));
  }

  @Test
  void picksOnGold() throws Exception {
    goingFor(p1, "gold", 1, 0);
    assertEquals("1:pick", step(p1, percept(1, 1, 0, 0, "cur:agent,gold")));
  }

  @Test
  void dropsOnTheDepot() throws Exception {
    goingFor(p1, "depot", 6, 5);
    assertEquals("1:drop", step(p1, percept(1, 6, 5, 1, "cur:agent,depot")));
  }

  /**
   * A goal event whose first plan fails tries the next applicable plan: player3 has no server
   * connection, so PMove's move fails; at the depot in state depot, PPickOrDrop then tries a drop.
   */
  @Test
  void aFailedPlanGivesTheGoalToTheNextApplicablePlan() throws Exception {
    Player p3 = new Player("player3");
    p3.bel_simulationProp_dat.add(10, 10, 6, 5, 60);
    goingFor(p3, "depot", 6, 5);
    p3.bel_currentPosition_dat.add(6, 5);
    p3.bel_currentPath_dat.add(new Vector(List.of(new GridPoint(6, 5), new GridPoint(6, 4), new GridPoint(6, 3))), true);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      p3.postEvent(((EExecuteAction) p3.findEvent("rmit.ai.clima.jackagt.events.EExecuteAction")).post());
      for (long end = System.currentTimeMillis() + 5000; !printed.toString().contains("drop at") && System.currentTimeMillis() < end;)
        Thread.sleep(20);
    } finally {
      System.setOut(out);
    }
    String log = printed.toString();
    int moved = log.indexOf("player3@clima Moving direction: up");
    int failed = log.indexOf("OMGZORS ===========DickZilla : PMove");
    int dropped = log.indexOf("player3@clima drop at 6,5");
    assertTrue(moved >= 0 && failed > moved && dropped > failed, log);
  }

  // ---- the test as game server ----

  private static final String SIM_START = "<message type=\"sim-start\"><simulation id=\"1\" opponent=\"none\""
      + " gsizex=\"10\" gsizey=\"10\" depotx=\"6\" depoty=\"5\" steps=\"60\"/></message>";

  private Player join(String name) throws Exception {
    Player p = new Player(name);
    CompletableFuture<Socket> accepted = CompletableFuture.supplyAsync(() -> {
      try {
        Socket s = server.accept();
        s.setSoTimeout(10000);
        read(s);
        write(s, "<message type=\"auth-response\"><authentication result=\"ok\"/></message>");
        return s;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    p.climaserverinterface_cap.connect("127.0.0.1", server.getLocalPort(), name, "pw").start();
    sockets.put(p, accepted.get());
    return p;
  }

  private void goingFor(Player p, String state, int x, int y) throws Exception {
    p.bel_currentState_dat.add(state);
    p.bel_currentTarget_dat.add(x, y);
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
    for (String d : new String[] {"cur", "n", "ne", "e", "se", "s", "sw", "w", "nw"})
      marks.put(d, d.equals("cur") ? "agent" : "empty");
    for (String c : cells)
      marks.put(c.substring(0, c.indexOf(':')), c.substring(c.indexOf(':') + 1));
    StringBuilder b = new StringBuilder("<message type=\"request-action\"><perception step=\"3\" posx=\"" + x
        + "\" posy=\"" + y + "\" items=\"" + items + "\" deadline=\"0\" id=\"" + id + "\">");
    marks.forEach((d, m) -> {
      GridPoint c = GridPoint.getFromDir(x, y, d);
      if (c.x >= 0 && c.y >= 0 && c.x < 10 && c.y < 10)
        b.append("<cell id=\"" + d + "\"><" + m.replace(",", "/><") + "/></cell>");
    });
    return b.append("</perception></message>").toString();
  }

  private static void write(Socket s, String xml) throws Exception {
    s.getOutputStream().write((xml + '\0').getBytes(StandardCharsets.UTF_8));
  }

  private static String read(Socket s) throws Exception {
    InputStream in = s.getInputStream();
    ByteArrayOutputStream b = new ByteArrayOutputStream();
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
}
