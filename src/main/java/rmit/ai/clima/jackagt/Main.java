package rmit.ai.clima.jackagt;

import java.util.ArrayList;
import java.util.List;

import rmit.ai.clima.jackagt.agents.Coordinator;
import rmit.ai.clima.jackagt.agents.GUIAgent;
import rmit.ai.clima.jackagt.agents.Player;

/**
 * Starts the team against a game server: Main &lt;host&gt; &lt;port&gt; &lt;username:password&gt;...
 * Creates the "gui" agent and one player per account, logs each player in, creates the coordinator
 * "boss" for the players whose login was accepted and waits until every such connection has ended.
 */
public class Main {

  public static void main(String[] args) throws Exception {
    run(args);
    // The window and the agent scheduler would keep the JVM alive.
    System.exit(0);
  }

  /** Plays until the server has closed every player's connection. */
  static void run(String[] args) throws Exception {
    // Needs at least host and port. With only those, no player is created and boss gets an empty
    // team.
    String host = args[0];
    int port = Integer.parseInt(args[1]);
    String[] usernames = new String[args.length - 2];
    String[] passwords = new String[args.length - 2];
    for (int i = 2; i < args.length; i++) {
      // Splits at the first colon, so a password may contain colons. An account without a colon
      // makes substring throw StringIndexOutOfBoundsException.
      int c = args[i].indexOf(':');
      usernames[i - 2] = args[i].substring(0, c);
      passwords[i - 2] = args[i].substring(c + 1);
    }
    new GUIAgent("gui");
    Player[] players = new Player[usernames.length];
    for (int i = 0; i < usernames.length; i++)
      players[i] = new Player(usernames[i]);
    List<String> team = new ArrayList<>();
    List<Thread> readers = new ArrayList<>();
    for (int i = 0; i < players.length; i++) {
      // A refused login leaves that player out of the team and starts no reader for it.
      Thread reader = players[i].climaserverinterface_cap.connect(host, port, usernames[i], passwords[i]);
      if (reader != null) {
        team.add(usernames[i]);
        readers.add(reader);
      }
    }
    // boss counts only the players whose login was accepted; it exists before any game message.
    new Coordinator("boss", team.toArray(new String[0]));
    for (Thread reader : readers)
      reader.start();
    // Each join returns once that connection has received bye, reached the end of the stream or
    // failed.
    for (Thread reader : readers)
      reader.join();
  }
}
