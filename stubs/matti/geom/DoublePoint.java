// Stand-in for the matti toolkit (see README): a point in model units.
package matti.geom;

public class DoublePoint {
  public double x, y;

  public DoublePoint(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
