// Stand-in for the matti toolkit (see README): a shape drawn on a shape panel.
package matti.shape;

import java.awt.Graphics2D;

public abstract class Shape implements Cloneable {
  protected ShapePanel panel;

  protected Shape(ShapePanel panel) {
    this.panel = panel;
  }

  public abstract boolean contains(double x, double y);

  /** Returns {xmin, ymin, xmax, ymax} in model units. */
  public abstract double[] getBounds();

  /** Maps every point (x, y) to (a x + b y + e, c x + d y + f). */
  public abstract void transform(double a, double b, double c, double d, double e, double f);

  public abstract void paint(Graphics2D g, boolean selected);

  public void translate(double dx, double dy) {
    transform(1, 0, 0, 1, dx, dy);
  }

  /** Turns the shape counterclockwise by angle radians about (cx, cy). */
  public void rotate(double angle, double cx, double cy) {
    double c = Math.cos(angle), s = Math.sin(angle);
    transform(c, -s, s, c, cx - c * cx + s * cy, cy - s * cx - c * cy);
  }

  /** Mirrors the shape left to right within its bounds. */
  public void flip() {
    double[] b = getBounds();
    transform(-1, 0, 0, 1, b[0] + b[2], 0);
  }

  /** A copy of this shape; the panel holds it once it is added. */
  public Shape copy() {
    try {
      return (Shape)clone();
    } catch (CloneNotSupportedException e) {
      throw new Error(e);
    }
  }
}
