// Stand-in for the matti toolkit (see README): a filled polygon with a black outline.
package matti.shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import matti.geom.DoublePoint;
import matti.geom.Point;
import matti.geom.Polygon;

public class PolygonShape extends FilledShape {
  protected Polygon polygon;

  public PolygonShape(ShapePanel panel, Polygon polygon) {
    super(panel);
    this.polygon = polygon;
  }

  public Polygon getPolygon() {
    return polygon;
  }

  public boolean contains(double x, double y) {
    return polygon.contains(x, y);
  }

  public double[] getBounds() {
    return polygon.getBounds();
  }

  public void transform(double a, double b, double c, double d, double e, double f) {
    polygon.transform(a, b, c, d, e, f);
  }

  public void paint(Graphics2D g, boolean selected) {
    java.awt.Polygon p = new java.awt.Polygon();
    for (DoublePoint d : polygon.points) {
      Point s = panel.toScreen(d);
      p.addPoint(s.x, s.y);
    }
    fill(g, p);
    g.setColor(selected ? Color.blue : Color.black);
    g.setStroke(new BasicStroke(selected ? 3 : 1));
    g.draw(p);
  }

  /** Fills the polygon p, given in virtual pixels. */
  protected void fill(Graphics2D g, java.awt.Polygon p) {
    if (fillColor != null) {
      g.setColor(fillColor);
      g.fill(p);
    }
  }

  public Shape copy() {
    PolygonShape c = (PolygonShape)super.copy();
    c.polygon = new Polygon(polygon);
    return c;
  }
}
