package rmit.ai.clima.jackagt;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import gameserver.GameServer;
import org.junit.jupiter.api.Test;
import rmit.ai.clima.jackagt.agents.Player;

class MainTest {

  @Test
  void teamBringsGoldToTheDepot() throws Exception {
    GameServer server = new GameServer(0, "stubs/gameserver/map.txt", List.of("player1:pw1", "player2:pw2"), 500);
    server.start();
    Main.run(new String[] {"127.0.0.1", String.valueOf(server.port()), "player1:pw1", "player2:pw2"});
    assertTrue(server.await() > 0, "score at sim-end");
  }

  @Test
  void wrongPasswordIsRefused() throws Exception {
    GameServer server = new GameServer(0, "stubs/gameserver/map.txt", List.of("player9:pw9"));
    server.start();
    Player player = new Player("player9");
    assertNull(player.climaserverinterface_cap.connect("127.0.0.1", server.port(), "player9", "wrong"));
  }
}
