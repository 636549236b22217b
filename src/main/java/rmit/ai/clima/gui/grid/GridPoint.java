package rmit.ai.clima.gui.grid;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A cell of the game grid. (0,0) is the top-left cell, x grows right and y grows down, so
 * "up" and cell "n" are y-1.
 */
public class GridPoint implements Serializable {

  public int x;
  public int y;

  public GridPoint() {
  }

  public GridPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Equal when both coordinates match. hashCode below agrees with this, so points can serve as map
   * and set keys.
   */
  public boolean equals(Object o) {
    if (!(o instanceof GridPoint)) {
      return false;
    }
    GridPoint other = (GridPoint) o;
    return x == other.x && y == other.y;
  }

  public int hashCode() {
    // Different points can share a hash: (0,31) and (1,0) both give 31, and equals then tells them
    // apart.
    return 31 * x + y;
  }

  public int getManhattanDist(GridPoint other) {
    // Counts steps under four-way moves and ignores obstacles, so (1,2) to (4,0) is 3 + 2 = 5.
    return Math.abs(x - other.x) + Math.abs(y - other.y);
  }

  /**
   * The neighbour one step in the action direction dir (up, down, left, right), as a new point;
   * this point is left as it is.
   */
  public GridPoint getFromDir(String dir) {
    if (dir.equals("up")) {
      return new GridPoint(x, y - 1);
    } else if (dir.equals("down")) {
      return new GridPoint(x, y + 1);
    } else if (dir.equals("left")) {
      return new GridPoint(x - 1, y);
    } else if (dir.equals("right")) {
      return new GridPoint(x + 1, y);
    }
    throw new IllegalArgumentException("Unknown direction: " + dir);
  }

  /**
   * The cell that a percept cell id (cur n ne e se s sw w nw) names, seen from (x, y).
   */
  public static GridPoint getFromDir(int x, int y, String cellId) {
    if (cellId.equals("cur")) {
      return new GridPoint(x, y);
    } else if (cellId.equals("n")) {
      return new GridPoint(x, y - 1);
    } else if (cellId.equals("ne")) {
      return new GridPoint(x + 1, y - 1);
    } else if (cellId.equals("e")) {
      return new GridPoint(x + 1, y);
    } else if (cellId.equals("se")) {
      return new GridPoint(x + 1, y + 1);
    } else if (cellId.equals("s")) {
      return new GridPoint(x, y + 1);
    } else if (cellId.equals("sw")) {
      return new GridPoint(x - 1, y + 1);
    } else if (cellId.equals("w")) {
      return new GridPoint(x - 1, y);
    } else if (cellId.equals("nw")) {
      return new GridPoint(x - 1, y - 1);
    }
    throw new IllegalArgumentException("Unknown cell id: " + cellId);
  }

  /**
   * The actions (Strings up, down, left, right) that move from toward to: the horizontal one
   * first, then the vertical one. Empty when the two points are equal.
   */
  public static Object[] getRelativeDirections(GridPoint from, GridPoint to) {
    ArrayList<String> dirs = new ArrayList<>();
    // Only the sign of each difference counts, not its size. For example, (1,1) to (3,0) gives
    // right then up, and the caller repeats this per step.
    if (to.x > from.x) {
      dirs.add("right");
    } else if (to.x < from.x) {
      dirs.add("left");
    }
    if (to.y > from.y) {
      dirs.add("down");
    } else if (to.y < from.y) {
      dirs.add("up");
    }
    // Returns Object[], so callers cast each element to String.
    return dirs.toArray();
  }
}
