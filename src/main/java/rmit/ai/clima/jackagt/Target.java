package rmit.ai.clima.jackagt;

import rmit.ai.clima.gui.grid.GridPoint;

/**
 * A cell the coordinator may send a player to: type 0 = gold, 1 = explore.
 */
public class Target {

  public int type;
  public GridPoint pos;
  /**
   * Fields start at 0 and null, so type reads as gold until it is set.
   */
  public int weight;
}
