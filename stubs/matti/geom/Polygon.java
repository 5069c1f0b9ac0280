// Stand-in for the matti toolkit (see README): a polygon in model units.
package matti.geom;

import java.awt.geom.Path2D;

public class Polygon {
  public DoublePoint[] points;

  public Polygon(DoublePoint[] points) {
    this.points = points;
  }

  public Polygon(Polygon p) {
    this(new DoublePoint[p.points.length]);
    for (int i = 0; i < points.length; i++)
      points[i] = new DoublePoint(p.points[i].x, p.points[i].y);
  }

  /** A copy scaled by f about the model origin. */
  public Polygon scaled(double f) {
    Polygon p = new Polygon(this);
    p.transform(f, 0, 0, f, 0, 0);
    return p;
  }

  /** Maps every point (x, y) to (a x + b y + e, c x + d y + f). */
  public void transform(double a, double b, double c, double d, double e, double f) {
    for (DoublePoint p : points) {
      double x = p.x;
      p.x = a * x + b * p.y + e;
      p.y = c * x + d * p.y + f;
    }
  }

  /** Returns {xmin, ymin, xmax, ymax}. */
  public double[] getBounds() {
    double[] r = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (DoublePoint p : points) {
      r[0] = Math.min(r[0], p.x);
      r[1] = Math.min(r[1], p.y);
      r[2] = Math.max(r[2], p.x);
      r[3] = Math.max(r[3], p.y);
    }
    return r;
  }

  public boolean contains(double x, double y) {
    Path2D.Double path = new Path2D.Double();
    path.moveTo(points[0].x, points[0].y);
    for (DoublePoint p : points)
      path.lineTo(p.x, p.y);
    path.closePath();
    return path.contains(x, y);
  }
}
