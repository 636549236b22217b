package rmit.ai.clima.jackagt;

import rmit.ai.clima.gui.grid.GridPoint;

/**
 * A player (full agent name) paired with the gold cell chosen for it.
 */
public class PlayerGold {

  public String name;
  /**
   * The point object is stored as given, not copied.
   */
  public GridPoint pos;

  public PlayerGold(String name, GridPoint pos) {
    this.name = name;
    this.pos = pos;
  }
}
