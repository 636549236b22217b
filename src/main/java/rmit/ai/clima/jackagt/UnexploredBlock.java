package rmit.ai.clima.jackagt;

import rmit.ai.clima.gui.grid.GridPoint;

/**
 * A block of the grid for choosing explore targets: count is the number of unexplored cells in it,
 * pivot the unexplored cell nearest the center and pivotDist its distance from the center.
 * Until a cell is counted the pivot is the center itself.
 */
public class UnexploredBlock {

  public GridPoint center;
  public int count;
  public GridPoint pivot;
  public int pivotDist;

  public UnexploredBlock(GridPoint center) {
    this.center = center;
    this.count = 0;
    // An empty block (count 0) still names a cell, its center, at distance 0.
    this.pivot = center;
    this.pivotDist = 0;
  }
}
