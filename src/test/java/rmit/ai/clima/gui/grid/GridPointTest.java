package rmit.ai.clima.gui.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The direction rules that pathfinding (PFindPath) and moving (PMove) rest on: y grows down.
 */
class GridPointTest {

  @Test
  void directionRules() {
    GridPoint a = new GridPoint(5, 5);

    // Each neighbour is reached by the one action getRelativeDirections names for it.
    GridPoint[] neighbours = {
      new GridPoint(5, 4), new GridPoint(5, 6), new GridPoint(4, 5), new GridPoint(6, 5)};
    String[] actions = {"up", "down", "left", "right"};
    for (int i = 0; i < neighbours.length; i++) {
      Object[] dirs = GridPoint.getRelativeDirections(a, neighbours[i]);
      assertEquals(1, dirs.length);
      assertEquals(actions[i], dirs[0]);
      assertEquals(neighbours[i], a.getFromDir((String) dirs[0]));
    }
    assertEquals(new GridPoint(5, 5), a);

    // Percept cell ids, seen from (5,5).
    assertEquals(new GridPoint(5, 5), GridPoint.getFromDir(5, 5, "cur"));
    assertEquals(new GridPoint(5, 4), GridPoint.getFromDir(5, 5, "n"));
    assertEquals(new GridPoint(6, 4), GridPoint.getFromDir(5, 5, "ne"));
    assertEquals(new GridPoint(6, 5), GridPoint.getFromDir(5, 5, "e"));
    assertEquals(new GridPoint(6, 6), GridPoint.getFromDir(5, 5, "se"));
    assertEquals(new GridPoint(5, 6), GridPoint.getFromDir(5, 5, "s"));
    assertEquals(new GridPoint(4, 6), GridPoint.getFromDir(5, 5, "sw"));
    assertEquals(new GridPoint(4, 5), GridPoint.getFromDir(5, 5, "w"));
    assertEquals(new GridPoint(4, 4), GridPoint.getFromDir(5, 5, "nw"));

    // Equal points give no direction; PMove then posts no action.
    assertEquals(0, GridPoint.getRelativeDirections(a, new GridPoint(5, 5)).length);

    assertEquals(7, a.getManhattanDist(new GridPoint(2, 9)));
    assertEquals(1, a.getManhattanDist(new GridPoint(5, 4)));
  }
}
