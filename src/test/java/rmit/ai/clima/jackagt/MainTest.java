/*
 * Runs a whole game end to end. It starts a local GameServer with three accounts, then runs Main
 * with player3's password wrong, and expects the two admitted players to finish with a positive
 * score.
 */
package rmit.ai.clima.jackagt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import gameserver.GameServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class MainTest {

  /** player3's login is refused; the other two play the game to its end. */
  @Test
  @Timeout(120)
  void teamBringsGoldToTheDepotWhenOneLoginIsRefused() throws Exception {
    GameServer server = new GameServer(0, "stubs/gameserver/map.txt", List.of("player1:pw1", "player2:pw2", "player3:pw3"), 500);
    server.start();
    Main.run(new String[] {"127.0.0.1", String.valueOf(server.port()), "player1:pw1", "player2:pw2", "player3:wrong"});
    assertTrue(server.await() > 0, "score at sim-end");
  }
}
