// Stand-in for the matti toolkit (see README): shapes that move as one. It adds itself to the
// panel, and its members stand right before it there.
package matti.shape.group;

import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Vector;

import matti.shape.Shape;
import matti.shape.ShapePanel;

public class GroupShape extends Shape {
  private Vector<Shape> members = new Vector<>();

  public GroupShape(ShapePanel panel) {
    super(panel);
    panel.addShape(this);
  }

  public void addMember(Shape s) {
    members.add(s);
    panel.moveBefore(s, this);
  }

  public Enumeration<Shape> getMembers() {
    return members.elements();
  }

  public boolean isMember(Shape s) {
    return members.contains(s);
  }

  public boolean contains(double x, double y) {
    for (Shape s : members)
      if (s.contains(x, y))
        return true;
    return false;
  }

  public double[] getBounds() {
    double[] r = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (Shape s : members) {
      double[] b = s.getBounds();
      for (int i = 0; i < 4; i++)
        r[i] = i < 2 ? Math.min(r[i], b[i]) : Math.max(r[i], b[i]);
    }
    return r;
  }

  public void transform(double a, double b, double c, double d, double e, double f) {
    for (Shape s : members)
      s.transform(a, b, c, d, e, f);
  }

  /** The members draw themselves. */
  public void paint(Graphics2D g, boolean selected) {
  }

  public Shape copy() {
    GroupShape g = new GroupShape(panel);
    for (Shape s : members)
      g.addMember(s.copy());
    return g;
  }
}
