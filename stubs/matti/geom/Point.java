// Stand-in for the matti toolkit (see README): a point in pixels.
package matti.geom;

public class Point {
  public int x, y;

  public Point(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public Point subtract(int dx, int dy) {
    return new Point(x - dx, y - dy);
  }
}
