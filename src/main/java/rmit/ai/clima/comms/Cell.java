package rmit.ai.clima.comms;

import java.io.Serializable;

/**
 * One cell of a game-server percept: id is its direction from the agent (cur n ne e se s sw w nw),
 * marks what the server saw there.
 */
public class Cell implements Serializable {

  public String id;
  /**
   * An array because one cell can carry several marks at once; the cell with id cur is the agent's
   * own cell.
   */
  public Mark[] marks;

  public Cell(String id, Mark[] marks) {
    this.id = id;
    this.marks = marks;
  }

  /**
   * A mark of a cell; type is agent, obstacle, gold, depot, empty or unknown.
   */
  public static class Mark implements Serializable {

    public String type;

    public Mark(String type) {
      this.type = type;
    }
  }
}
