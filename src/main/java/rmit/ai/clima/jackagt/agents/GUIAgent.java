package rmit.ai.clima.jackagt.agents;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.agent.DataCreator;
import aos.jack.util.thread.Semaphore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rmit.ai.clima.gui.grid.GridObject;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.events.EGUIDebugMessage;

/**
 * The display agent "gui": a window with the grid of the current simulation, each cell drawn from
 * what the players report, and the debug lines sent to it. Its plans change the model below only
 * while they hold mutex_accessGUI_dat, and the window reads it on the Swing thread under the same
 * semaphore.
 */
public class GUIAgent extends Agent {

  public Semaphore mutex_accessGUI_dat;

  /* The model, guarded by mutex_accessGUI_dat. */
  GridPoint gridSize;
  GridPoint depot;
  final Map<GridPoint, String> cells = new HashMap<GridPoint, String>();
  final List<String[]> debugLines = new ArrayList<String[]>();

  /* Set on the Swing thread once the window exists. */
  private volatile GridPanel panel;

  public GUIAgent(String name) {
    super(name);
    __initAgent();
    // The window is built on the Swing thread after the constructor returns, so plans can run
    // before panel is set.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        openWindow();
      }
    });
  }

  public void __init1() {
    setNamedCreator("mutex_accessGUI_dat", "aos.jack.util.thread.Semaphore", new DataCreator(false) {
      public Object create() {
        return __named_data_mutex_accessGUI_dat();
      }
    }, true);
  }

  public void __init2() {
    mutex_accessGUI_dat = (Semaphore)getNamedObject("mutex_accessGUI_dat", "aos.jack.util.thread.Semaphore");
    autorun();
  }

  public synchronized void __init_desc() {
    addEvent("rmit.ai.clima.jackagt.events.MESimStart", 1);
    addEvent("rmit.ai.clima.jackagt.events.MEInformCellStatus", 1);
    addEvent("rmit.ai.clima.jackagt.events.EGUIDebugMessage", 1);
    addEvent("rmit.ai.clima.jackagt.events.MESimEnd", 1);
    addPlan("rmit.ai.clima.jackagt.plans.GUIOpen", 0);
    addPlan("rmit.ai.clima.jackagt.plans.GUIShowCell", 0);
    addPlan("rmit.ai.clima.jackagt.plans.GUIShowDebugMessage", 0);
    addPlan("rmit.ai.clima.jackagt.plans.GUIClose", 0);
  }

  public synchronized void __bindNames() {
    super.__bindNames();
    __bindToPlan("rmit.ai.clima.jackagt.plans.GUIOpen");
    __bindToPlan("rmit.ai.clima.jackagt.plans.GUIShowCell");
    __bindToPlan("rmit.ai.clima.jackagt.plans.GUIShowDebugMessage");
    __bindToPlan("rmit.ai.clima.jackagt.plans.GUIClose");
  }

  private Semaphore __named_data_mutex_accessGUI_dat() {
    // Stores the semaphore in the field as well as returning it, so the field is set as soon as
    // the creator runs.
    mutex_accessGUI_dat = new Semaphore();
    return mutex_accessGUI_dat;
  }

  /* Called by the plans while they hold mutex_accessGUI_dat. */

  /** MESimStart: the grid of the simulation (every player sends it, with the same values). */
  public void startSimulation(GridPoint size, GridPoint depotPosition) {
    gridSize = size;
    depot = depotPosition;
    repaint();
  }

  /** MEInformCellStatus: what a cell holds now. */
  public void showCell(GridObject gridObject) {
    cells.put(new GridPoint(gridObject.pos.x, gridObject.pos.y), gridObject.content);
    repaint();
  }

  /** EGUIDebugMessage: shown while reporting, removed (same agent and text) when not. */
  public void showDebugMessage(EGUIDebugMessage m) {
    String agent = Integer.toString(m.agentNo);
    // Walks backwards so remove(i) does not skip the entry that slides into slot i; every line
    // with the same agent and text goes, so a repeated report moves to the bottom instead of
    // showing twice.
    for (int i = debugLines.size() - 1; i >= 0; i--) {
      String[] line = debugLines.get(i);
      // The message may be null in the event and in a stored line, hence Objects.equals.
      if (line[0].equals(agent) && Objects.equals(line[2], m.message)) {
        debugLines.remove(i);
      }
    }
    if (m.reporting) {
      // A null entity is kept as "" so the drawn line does not read "null".
      debugLines.add(new String[] {agent, m.entity == null ? "" : m.entity, m.message});
    }
    repaint();
  }

  /** MESimEnd (GUIClose): an empty window until the next simulation. */
  public void reset() {
    gridSize = null;
    depot = null;
    cells.clear();
    debugLines.clear();
    repaint();
  }

  private void repaint() {
    // Reads the volatile field once so the check and the call see the same panel; repaints before
    // the window exists are dropped, and its first paint reads the model anyway.
    GridPanel p = panel;
    if (p != null) {
      p.repaint();
    }
  }

  /* Swing thread only. */
  private void openWindow() {
    JFrame frame = new JFrame("gui: " + name());
    panel = new GridPanel();
    frame.getContentPane().add(panel);
    frame.pack();
    frame.setVisible(true);
  }

  /** Draws the last copy of the model it could take under the semaphore (Swing thread only). */
  class GridPanel extends JPanel {
    private GridPoint shownSize;
    private GridPoint shownDepot;
    private Map<GridPoint, String> shownCells = new HashMap<GridPoint, String>();
    private List<String[]> shownLines = new ArrayList<String[]>();

    GridPanel() {
      setPreferredSize(new Dimension(560, 660));
      setBackground(Color.WHITE);
    }

    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // A plan holding the semaphore gives it back within its step; draw the last copy and try again.
      if (mutex_accessGUI_dat.planWait().next()) {
        // Copies under the semaphore so the drawing below never touches the live model; the
        // String[] lines are shared, which holds because showDebugMessage only adds and removes
        // them, never edits one.
        try {
          shownSize = gridSize;
          shownDepot = depot;
          shownCells = new HashMap<GridPoint, String>(cells);
          shownLines = new ArrayList<String[]>(debugLines);
        } finally {
          mutex_accessGUI_dat.signal();
        }
      } else {
        // No copy this time: the copy from the last paint is drawn and another paint is asked for
        // in 20 ms.
        repaint(20);
      }
      int textTop = 20;
      if (shownSize != null) {
        // Fits the grid in the panel less the margins and text area, at least 2 px; e.g. 560x660
        // and a 20x20 grid give min(540/20, 520/20) = 26.
        int cell = Math.max(2, Math.min((getWidth() - 20) / shownSize.x, (getHeight() - 140) / shownSize.y));
        for (int x = 0; x < shownSize.x; x++) {
          for (int y = 0; y < shownSize.y; y++) {
            String content = shownCells.get(new GridPoint(x, y));
            boolean isDepot = shownDepot != null && shownDepot.x == x && shownDepot.y == y;
            // The depot colour wins whether it comes from MESimStart or from a "depot" report.
            g.setColor(isDepot || "depot".equals(content) ? new Color(120, 200, 120) : colorOf(content));
            g.fillRect(10 + x * cell, 10 + y * cell, cell, cell);
            g.setColor(Color.GRAY);
            g.drawRect(10 + x * cell, 10 + y * cell, cell, cell);
            // Inset cell/5 and diameter 3/5 centre the dot; e.g. cell 25 gives inset 5 and
            // diameter 15.
            if ("agent".equals(content)) {
              g.setColor(Color.BLUE);
              g.fillOval(10 + x * cell + cell / 5, 10 + y * cell + cell / 5, cell * 3 / 5, cell * 3 / 5);
            }
          }
        }
        // The debug lines start 20 px below the grid's bottom edge.
        textTop = 10 + shownSize.y * cell + 20;
      } else {
        g.setColor(Color.BLACK);
        g.drawString("No simulation running.", 10, textTop);
        textTop += 20;
      }
      g.setColor(Color.BLACK);
      for (String[] line : shownLines) {
        g.drawString("[" + line[0] + "] " + line[1] + " " + line[2], 10, textTop);
        textTop += 15;
      }
    }
  }

  private static Color colorOf(String content) {
    if ("gold".equals(content)) {
      return new Color(255, 200, 0);
    }
    if ("obstacle".equals(content)) {
      return Color.DARK_GRAY;
    }
    // null means no report for the cell yet; any content not named above is drawn white.
    if (content == null) {
      return Color.LIGHT_GRAY;
    }
    return Color.WHITE;
  }
}
