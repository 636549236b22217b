package rmit.ai.clima.iface;

import aos.jack.jak.agent.Capability;
import aos.jack.jak.agent.NameSpace;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Capability that holds one player's connection to the game server. connect logs in and starts a
 * reader thread that posts every sim-start, request-action and sim-end as PerceiveClimaServer; the
 * plan PTellClimaServer handles TellClimaServer and writes the action back through send.
 * Each message on the wire is XML followed by one zero byte.
 */
public class ClimaServerInterface extends Capability
{
  /**
   * The prototype bound in __init2. post builds a new event from it for each message, so it must
   * be bound before the reader thread starts.
   */
  public PerceiveClimaServer perceiveclimaserver_p;

  private Socket socket;
  private InputStream in;
  private OutputStream out;

  public ClimaServerInterface(NameSpace parent)
  {
    super(parent);
  }

  /**
   * Declares the interface of the capability: it handles TellClimaServer (posted by GamePlaying)
   * and posts PerceiveClimaServer (handled by GamePlaying); both cross the capability boundary.
   */
  public synchronized void __init_desc()
  {
    externals.put("rmit.ai.clima.iface.TellClimaServer", "rmit.ai.clima.iface.TellClimaServer");
    externals.put("rmit.ai.clima.iface.PerceiveClimaServer", "rmit.ai.clima.iface.PerceiveClimaServer");
    addEvent("rmit.ai.clima.iface.TellClimaServer", 1);
    addEvent("rmit.ai.clima.iface.PerceiveClimaServer", 2);
    addPlan("rmit.ai.clima.iface.PTellClimaServer", 0);
  }

  /**
   * Binds the plans listed in __init_desc; the two lists must name the same plans.
   */
  public synchronized void __bindNames()
  {
    super.__bindNames();
    __bindToPlan("rmit.ai.clima.iface.PTellClimaServer");
  }

  /**
   * First init phase: this capability holds no named data, so there is no creator to register.
   */
  public void __init1()
  {
  }

  /**
   * Second init phase: binds the prototype the reader thread posts from.
   */
  public void __init2()
  {
    perceiveclimaserver_p = (PerceiveClimaServer)findEvent("rmit.ai.clima.iface.PerceiveClimaServer");
    autorun();
  }

  /**
   * Opens the connection and logs in. Returns the reader thread, not yet started, or null (after
   * printing why) when the server refuses the login.
   */
  public Thread connect(String host, int port, String username, String password) throws IOException
  {
    socket = new Socket(host, port);
    // Actions are small messages, and Nagle's algorithm could otherwise hold them back.
    socket.setTcpNoDelay(true);
    in = new BufferedInputStream(socket.getInputStream());
    out = socket.getOutputStream();
    send("<message type=\"auth-request\"><authentication username=\"" + username
        + "\" password=\"" + password + "\"/></message>");
    Element answer = read();
    // A stream that closes before any reply, or a reply with no child element, both count as a
    // refusal.
    Element auth = answer == null ? null : content(answer);
    if (auth == null || !"ok".equals(auth.getAttribute("result"))) {
      System.out.println(username + ": login refused by " + host + ":" + port);
      socket.close();
      return null;
    }
    // Not started here, so Main can create the coordinator before any game message is posted.
    return new Thread(this::readMessages, username + "-server-reader");
  }

  /**
   * Writes one message and its terminating zero byte in a single write.
   */
  synchronized void send(String xml) throws IOException
  {
    // The method is synchronized, so messages written from different tasks never interleave on the
    // stream.
    out.write((xml + '\0').getBytes(StandardCharsets.UTF_8));
    out.flush();
  }

  /**
   * Reader thread: posts the game messages to the agent until bye or the end of the stream.
   */
  private void readMessages()
  {
    try {
      Element m;
      while ((m = read()) != null) {
        String type = m.getAttribute("type");
        // bye ends the loop, and the finally block then closes the socket.
        if (type.equals("bye"))
          break;
        // Other message types are dropped. content may be null when a message has no child
        // element.
        if (type.equals("sim-start") || type.equals("request-action") || type.equals("sim-end"))
          getAgent().postEvent(perceiveclimaserver_p.post(type, content(m)));
      }
    }
    catch (IOException e) {
      System.out.println("game server connection: " + e);
    }
    finally {
      // Once closed, a later action write through send throws an IOException.
      try { socket.close(); } catch (IOException ignored) { }
    }
  }

  /**
   * Reads one zero-terminated message and returns its root element; null at the end of the stream.
   */
  private Element read() throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    int b;
    // Stops at the zero terminator (b == 0) or at the end of the stream (b == -1). The zero itself
    // is not kept.
    while ((b = in.read()) > 0)
      buf.write(b);
    // If the stream ends in the middle of a message, the partial bytes are dropped.
    if (b < 0)
      return null;
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(buf.toByteArray())).getDocumentElement();
    }
    catch (Exception e) {
      // A parse failure becomes an IOException, which ends the reader loop and closes the socket.
      throw new IOException("bad message: " + buf.toString(StandardCharsets.UTF_8), e);
    }
  }

  /**
   * The message's child element (authentication, simulation, perception, sim-result).
   */
  private static Element content(Element message)
  {
    // Skips text and whitespace nodes between the tags, and returns null when there is no element
    // child.
    for (Node n = message.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        return (Element) n;
    return null;
  }
}
