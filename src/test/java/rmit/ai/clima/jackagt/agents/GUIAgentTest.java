package rmit.ai.clima.jackagt.agents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aos.jack.jak.agent.Agent;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import rmit.ai.clima.gui.grid.GridObject;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.events.MEInformCellStatus;
import rmit.ai.clima.jackagt.events.MESimEnd;
import rmit.ai.clima.jackagt.events.MESimStart;

class GUIAgentTest {

  /** Sends to "gui" what a player sends it. */
  static class Sender extends Agent {
    MESimStart mesimstart_s;
    MEInformCellStatus meinformcellstatus_s;
    MESimEnd mesimend_s;

    Sender(String name) {
      super(name);
      __initAgent();
    }

    public synchronized void __init_desc() {
      addEvent("rmit.ai.clima.jackagt.events.MESimStart", 4);
      addEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus", 4);
      addEvent("rmit.ai.clima.jackagt.events.MESimEnd", 4);
    }

    public void __init2() {
      mesimstart_s = (MESimStart)findEvent("rmit.ai.clima.jackagt.events.MESimStart");
      meinformcellstatus_s = (MEInformCellStatus)findEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus");
      mesimend_s = (MESimEnd)findEvent("rmit.ai.clima.jackagt.events.MESimEnd");
    }
  }

  @Test
  void showsReportedCellsAndResetsAtSimEnd() throws Exception {
    GUIAgent gui = new GUIAgent("gui");
    Sender player = new Sender("player1");

    player.send("gui", player.mesimstart_s.send("sim1", "opp", new GridPoint(10, 8), new GridPoint(4, 4), 100));
    player.send("gui", player.meinformcellstatus_s.send(new GridObject(new GridPoint(2, 3), "gold")));
    player.send("gui", player.meinformcellstatus_s.send(new GridObject(new GridPoint(5, 1), "obstacle")));
    awaitModel(gui, () -> gui.cells.size() == 2);
    assertModel(gui, () -> {
      assertEquals(new GridPoint(10, 8), gui.gridSize);
      assertEquals(new GridPoint(4, 4), gui.depot);
      assertEquals("gold", gui.cells.get(new GridPoint(2, 3)));
      assertEquals("obstacle", gui.cells.get(new GridPoint(5, 1)));
    });

    player.send("gui", player.mesimend_s.send());
    awaitModel(gui, () -> gui.gridSize == null);
    assertModel(gui, () -> {
      assertNull(gui.depot);
      assertTrue(gui.cells.isEmpty());
    });
  }

  /** Polls the model under the GUI semaphore until the condition holds (5 s at most). */
  private static void awaitModel(GUIAgent gui, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (true) {
      boolean[] holds = new boolean[1];
      assertModel(gui, () -> holds[0] = condition.getAsBoolean());
      if (holds[0] || System.currentTimeMillis() > end) {
        return;
      }
      Thread.sleep(20);
    }
  }

  /** Runs check while holding the GUI semaphore, as the window does. */
  private static void assertModel(GUIAgent gui, Runnable check) throws InterruptedException {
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
