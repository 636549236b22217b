// Stand-in for the gold-mining game server that the team plays against, which cannot be had here.
package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

/**
 * Runs one simulation of a map for a set of accounts (one team, no opponent), speaking the protocol
 * of DESIGN.md: XML messages, each ended by a zero byte, on 127.0.0.1 only.
 * <p>
 * Rules: agents start on the first free '.' cells in reading order, in the order the accounts are
 * given. Every step each agent gets a request-action with a fresh id and waits for the action with
 * that id until the deadline (epoch milliseconds, now + timeout); actions with another id are dropped,
 * a missing one counts as skip. Actions are applied in account order: a move goes into a cell inside
 * the grid that is no obstacle and holds no agent, else nothing happens; pick takes one gold from the
 * agent's cell while it carries fewer than {@link #CARRY_LIMIT}; drop on the depot scores all carried
 * gold, elsewhere puts it on the cell. Score = gold dropped on the depot; result "win" if score > 0,
 * else "lose".
 * <p>
 * In-process use: {@code GameServer s = new GameServer(0, "stubs/gameserver/map.txt",
 * List.of("player1:pw1")); s.start(); int port = s.port(); ... int score = s.await();}
 */
public class GameServer {
  public static final int CARRY_LIMIT = 3;
  private static final String[] DIRS = {"cur", "n", "ne", "e", "se", "s", "sw", "w", "nw"};
  private static final int[] DX = {0, 0, 1, 1, 1, 0, -1, -1, -1};
  private static final int[] DY = {0, -1, -1, 0, 1, 1, 1, 0, -1};

  private final int requestedPort;
  private final long timeoutMs;
  private final Map<String, String> accounts = new LinkedHashMap<>();
  private final Map<String, Conn> logins = new HashMap<>();
  private final Set<String> refused = new HashSet<>();
  private final BlockingQueue<String[]> actions = new LinkedBlockingQueue<>();
  private int steps, width, height, depotX, depotY;
  private char[][] map;
  private int[][] gold;
  private ServerSocket server;
  private Thread thread;
  private volatile int score;

  private static class Conn {
    String user; Socket socket; InputStream in; OutputStream out;
    int x = -1, y = -1, carried; String requestId; // (-1,-1) until placed
  }

  /** Timeout per step from the system property gameserver.timeout (ms), default 2000. */
  public GameServer(int port, String mapFile, List<String> userPasswords) throws IOException {
    this(port, mapFile, userPasswords, Long.getLong("gameserver.timeout", 2000));
  }

  public GameServer(int port, String mapFile, List<String> userPasswords, long timeoutMs) throws IOException {
    this.requestedPort = port;
    this.timeoutMs = timeoutMs;
    for (String up : userPasswords) {
      int c = up.indexOf(':');
      accounts.put(up.substring(0, c), up.substring(c + 1));
    }
    readMap(mapFile);
  }

  /**
   * Map file: lines starting with "//" are comments and are skipped. The first other line is the
   * number of steps. Every following non-empty line is one row of the grid, top row first, one
   * character a cell: '#' obstacle, 'G' one gold, 'D' the depot (exactly one), '.' empty.
   * All rows have the same length.
   */
  private void readMap(String file) throws IOException {
    List<String> rows = new ArrayList<>();
    for (String line : Files.readAllLines(Path.of(file))) {
      if (line.startsWith("//") || line.isBlank()) continue;
      if (rows.isEmpty() && steps == 0) { steps = Integer.parseInt(line.trim()); continue; }
      rows.add(line.trim());
    }
    height = rows.size();
    width = rows.get(0).length();
    map = new char[height][];
    gold = new int[height][width];
    for (int y = 0; y < height; y++) {
      map[y] = rows.get(y).toCharArray();
      for (int x = 0; x < width; x++) {
        if (map[y][x] == 'G') gold[y][x] = 1;
        if (map[y][x] == 'D') { depotX = x; depotY = y; }
      }
    }
  }

  /** Binds the port (127.0.0.1) and runs the simulation on a background (daemon) thread. */
  public void start() throws IOException {
    server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
    thread = new Thread(this::run, "gameserver");
    thread.setDaemon(true);
    thread.start();
  }

  /** The port actually bound (after start). */
  public int port() { return server.getLocalPort(); }

  /** Waits until the simulation has ended and returns the final score. */
  public int await() throws InterruptedException {
    thread.join();
    return score;
  }

  public int score() { return score; }

  private void run() {
    try {
      login();
      simulate();
      System.out.println("sim-end score=" + score);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try { server.close(); } catch (IOException ignored) { }
      for (Conn c : logins.values()) try { c.socket.close(); } catch (IOException ignored) { }
    }
  }

  /** Accepts connections until every configured account has logged in or been refused. */
  private void login() throws IOException {
    while (logins.size() + refused.size() < accounts.size()) {
      Conn c = new Conn();
      c.socket = server.accept();
      c.socket.setTcpNoDelay(true);
      c.in = new BufferedInputStream(c.socket.getInputStream());
      c.out = c.socket.getOutputStream();
      Element m;
      try { m = read(c.in); } catch (IOException e) { m = null; }
      Element auth = m == null ? null : child(m, "authentication");
      boolean ok = auth != null && "auth-request".equals(m.getAttribute("type"))
          && auth.getAttribute("password").equals(accounts.get(auth.getAttribute("username")));
      send(c, "<message type=\"auth-response\"><authentication result=\"" + (ok ? "ok" : "fail") + "\"/></message>");
      if (!ok) {
        if (auth != null && accounts.containsKey(auth.getAttribute("username"))) refused.add(auth.getAttribute("username"));
        c.socket.close();
        continue;
      }
      c.user = auth.getAttribute("username");
      logins.put(c.user, c);
    }
    server.close();
  }

  private void simulate() {
    List<Conn> agents = new ArrayList<>();
    for (String user : accounts.keySet()) if (logins.containsKey(user)) agents.add(logins.get(user));
    for (Conn c : agents) {
      place(c, agents);
      send(c, "<message type=\"sim-start\"><simulation id=\"1\" opponent=\"none\" gsizex=\"" + width
          + "\" gsizey=\"" + height + "\" depotx=\"" + depotX + "\" depoty=\"" + depotY + "\" steps=\"" + steps + "\"/></message>");
      Thread reader = new Thread(() -> readActions(c), "gameserver-" + c.user);
      reader.setDaemon(true);
      reader.start();
    }
    int nextId = 0;
    for (int step = 0; step < steps; step++) {
      long deadline = System.currentTimeMillis() + timeoutMs;
      for (Conn c : agents) {
        c.requestId = String.valueOf(++nextId);
        send(c, percept(c, agents, step, deadline));
      }
      Map<Conn, String> chosen = new HashMap<>();
      long left;
      while (chosen.size() < agents.size() && (left = deadline - System.currentTimeMillis()) > 0) {
        String[] a;
        try { a = actions.poll(left, TimeUnit.MILLISECONDS); } catch (InterruptedException e) { break; }
        if (a == null) break;
        Conn c = logins.get(a[0]);
        if (a[1].equals(c.requestId)) chosen.putIfAbsent(c, a[2]);
      }
      for (Conn c : agents) apply(c, chosen.getOrDefault(c, "skip"), agents);
    }
    for (Conn c : agents) {
      send(c, "<message type=\"sim-end\"><sim-result score=\"" + score + "\" result=\""
          + (score > 0 ? "win" : "lose") + "\"/></message>");
      send(c, "<message type=\"bye\"/>");
    }
  }

  private void place(Conn c, List<Conn> agents) {
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++)
        if (map[y][x] == '.' && agentAt(x, y, agents) == null) { c.x = x; c.y = y; return; }
  }

  private Conn agentAt(int x, int y, List<Conn> agents) {
    for (Conn c : agents) if (c.x == x && c.y == y) return c;
    return null;
  }

  private String percept(Conn c, List<Conn> agents, int step, long deadline) {
    StringBuilder b = new StringBuilder("<message type=\"request-action\"><perception step=\"" + step
        + "\" posx=\"" + c.x + "\" posy=\"" + c.y + "\" items=\"" + c.carried + "\" deadline=\"" + deadline
        + "\" id=\"" + c.requestId + "\">");
    for (int d = 0; d < DIRS.length; d++) {
      int x = c.x + DX[d], y = c.y + DY[d];
      if (x < 0 || y < 0 || x >= width || y >= height) continue;
      b.append("<cell id=\"").append(DIRS[d]).append("\">");
      if (map[y][x] == '#') b.append("<obstacle/>");
      else {
        boolean any = false;
        if (agentAt(x, y, agents) != null) { b.append("<agent type=\"ally\"/>"); any = true; }
        if (gold[y][x] > 0) { b.append("<gold/>"); any = true; }
        if (map[y][x] == 'D') { b.append("<depot/>"); any = true; }
        if (!any) b.append("<empty/>");
      }
      b.append("</cell>");
    }
    return b.append("</perception></message>").toString();
  }

  private void apply(Conn c, String action, List<Conn> agents) {
    int x = c.x, y = c.y;
    switch (action) {
      case "up": y--; break;
      case "down": y++; break;
      case "left": x--; break;
      case "right": x++; break;
      case "pick":
        if (gold[y][x] > 0 && c.carried < CARRY_LIMIT) { gold[y][x]--; c.carried++; }
        return;
      case "drop":
        if (x == depotX && y == depotY) score += c.carried; else gold[y][x] += c.carried;
        c.carried = 0;
        return;
      default: return;
    }
    if (x >= 0 && y >= 0 && x < width && y < height && map[y][x] != '#' && agentAt(x, y, agents) == null) {
      c.x = x; c.y = y;
    }
  }

  /** Reader thread of one agent: queues {user, id, type} of every action message until the socket closes. */
  private void readActions(Conn c) {
    try {
      Element m;
      while ((m = read(c.in)) != null) {
        Element a = child(m, "action");
        if ("action".equals(m.getAttribute("type")) && a != null)
          actions.add(new String[] {c.user, a.getAttribute("id"), a.getAttribute("type")});
      }
    } catch (IOException ignored) { }
  }

  /** Reads one zero-terminated XML message; null at end of stream. */
  private static Element read(InputStream in) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) > 0) buf.write(b);
    if (b < 0) return null;
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(buf.toByteArray())).getDocumentElement();
    } catch (Exception e) {
      throw new IOException("bad message: " + buf.toString(StandardCharsets.UTF_8), e);
    }
  }

  private static Element child(Element parent, String tag) {
    return (Element) parent.getElementsByTagName(tag).item(0);
  }

  private static void send(Conn c, String xml) {
    try {
      c.out.write((xml + '\0').getBytes(StandardCharsets.UTF_8));
      c.out.flush();
    } catch (IOException ignored) { }
  }

  /** java -cp target/classes gameserver.GameServer PORT MAPFILE USER:PASSWORD... */
  public static void main(String[] args) throws Exception {
    List<String> users = List.of(args).subList(2, args.length);
    GameServer s = new GameServer(Integer.parseInt(args[0]), args[1], users);
    s.start();
    System.out.println("gameserver listening on 127.0.0.1:" + s.port());
    s.await();
  }
}
