package rmit.ai.clima.gui.grid;

import java.io.Serializable;

/**
 * What a grid cell holds: content is one of gold, obstacle, agent, depot, empty.
 */
public class GridObject implements Serializable {

  public GridPoint pos;
  public String content;

  public GridObject(GridPoint pos, String content) {
    // Stores the given point itself, not a copy, so later changes to that point move this object
    // too.
    this.pos = pos;
    this.content = content;
  }
}
