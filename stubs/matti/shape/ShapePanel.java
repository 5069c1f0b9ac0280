// Stand-in for the matti toolkit (see README): a coordinate canvas that holds shapes in drawing
// order. Press selects, drag moves, the handle rotates, and a drag on empty space draws a rubber
// band that selects, and groups, the shapes inside.
package matti.shape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import matti.geom.DoublePoint;
import matti.geom.Point;
import matti.gui.ColorValue;
import matti.gui.CoordinateCanvas;
import matti.shape.group.GroupShape;

public class ShapePanel extends CoordinateCanvas {
  protected Vector<Shape> shapes = new Vector<>();
  // the selected shapes and groups
  protected Vector<Shape> selection = new Vector<>();
  private boolean selectable, movable, rotatable, rubberBand, grouping = true, moved;
  private double rotationStep;
  private int handleSize = 10;
  // drag state: the last model point, the shape being turned, its centre and the angle turned
  private DoublePoint last, centre;
  private Shape rotating;
  private double turned;
  private Point band, bandEnd;

  public ShapePanel() {
    MouseAdapter mouse = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        press(toVirtualPixel(e.getX(), e.getY()));
      }

      public void mouseDragged(MouseEvent e) {
        drag(toVirtualPixel(e.getX(), e.getY()));
      }

      public void mouseReleased(MouseEvent e) {
        release();
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  public void setSelectable(boolean b) {
    selectable = b;
  }

  public void setMovable(boolean b) {
    movable = b;
  }

  public void setRotatable(boolean b) {
    rotatable = b;
  }

  public void setRubberBand(boolean b) {
    rubberBand = b;
  }

  public void setGroupingEnabled(boolean b) {
    grouping = b;
  }

  /** Rotation by the handle snaps to multiples of step radians. */
  public void setRotationStep(double step) {
    rotationStep = step;
  }

  public void setHandleSize(int size) {
    handleSize = size;
  }

  public void addShape(Shape s) {
    if (!shapes.contains(s))
      shapes.add(s);
  }

  public void removeAllShapes() {
    shapes.clear();
    selection.clear();
  }

  public int getShapeCount() {
    return shapes.size();
  }

  public Shape getShape(int i) {
    return shapes.get(i);
  }

  public GroupShape getGroup(Shape s) {
    for (Shape g : shapes)
      if (g instanceof GroupShape && ((GroupShape)g).isMember(s))
        return (GroupShape)g;
    return null;
  }

  /** Moves s to stand right before anchor in the drawing order. */
  public void moveBefore(Shape s, Shape anchor) {
    shapes.remove(s);
    shapes.add(shapes.indexOf(anchor), s);
  }

  /** Fills the selected shapes, and the members of selected groups, with c. */
  public void fillSelection(ColorValue c) {
    for (Shape s : selection)
      fill(s, c);
    repaint();
  }

  private void fill(Shape s, ColorValue c) {
    if (s instanceof GroupShape)
      for (Shape m : members(s))
        fill(m, c);
    else if (s instanceof FilledShape)
      ((FilledShape)s).setFillColor(c);
  }

  protected Vector<Shape> members(Shape group) {
    return new Vector<>(Collections.list(((GroupShape)group).getMembers()));
  }

  /** Called for each selected shape that a drag has moved. */
  protected void dropped(Shape s) {
  }

  // the topmost shape at p, or the outermost group holding it
  private Shape itemAt(DoublePoint p) {
    for (int i = shapes.size() - 1; i >= 0; i--) {
      Shape s = shapes.get(i);
      if (!(s instanceof GroupShape) && s.contains(p.x, p.y)) {
        for (Shape g = getGroup(s); g != null; g = getGroup(g))
          s = g;
        return s;
      }
    }
    return null;
  }

  // the centre of the rotation handle, at the top right of the shape, in virtual pixels
  private Point handle(Shape s) {
    double[] b = s.getBounds();
    Point p = toScreen(new DoublePoint(b[2], b[3]));
    return new Point(p.x + handleSize / 2, p.y - handleSize / 2);
  }

  private void press(Point v) {
    if (!selectable)
      return;
    last = toVirtual(v);
    moved = false;
    for (Shape s : selection) {
      Point h = handle(s);
      if (rotatable && Math.hypot(v.x - h.x, v.y - h.y) <= handleSize) {
        double[] b = s.getBounds();
        centre = new DoublePoint((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
        rotating = s;
        turned = 0;
        return;
      }
    }
    Shape s = itemAt(last);
    if (s == null) {
      selection.clear();
      if (rubberBand)
        band = bandEnd = v;
    } else if (!selection.contains(s)) {
      selection.clear();
      selection.add(s);
    }
    repaint();
  }

  private void drag(Point v) {
    if (last == null)
      return;
    DoublePoint p = toVirtual(v);
    if (rotating != null) {
      double a = Math.atan2(p.y - centre.y, p.x - centre.x) - Math.atan2(last.y - centre.y, last.x - centre.x);
      if (rotationStep > 0)
        a = Math.round(a / rotationStep) * rotationStep;
      rotating.rotate(a - turned, centre.x, centre.y);
      turned = a;
    } else if (band != null) {
      bandEnd = v;
    } else if (movable) {
      for (Shape s : selection)
        s.translate(p.x - last.x, p.y - last.y);
      last = p;
      moved = true;
    }
    repaint();
  }

  private void release() {
    if (band != null) {
      DoublePoint a = toVirtual(band), b = toVirtual(bandEnd);
      for (Shape s : shapes) {
        double[] r = s.getBounds();
        if (getGroup(s) == null && r[0] >= Math.min(a.x, b.x) && r[2] <= Math.max(a.x, b.x)
                && r[1] >= Math.min(a.y, b.y) && r[3] <= Math.max(a.y, b.y))
          selection.add(s);
      }
      if (grouping && selection.size() > 1)
        group();
    }
    if (moved)
      for (Shape s : new Vector<>(selection))
        dropped(s);
    band = null;
    last = null;
    rotating = null;
    repaint();
  }

  // groups the selection; selected groups give up their members to the new one
  private void group() {
    GroupShape g = new GroupShape(this);
    for (Shape s : selection) {
      if (s instanceof GroupShape) {
        Vector<Shape> m = members(s);
        shapes.remove(s);
        for (Shape member : m)
          g.addMember(member);
      } else {
        g.addMember(s);
      }
    }
    selection.clear();
    selection.add(g);
  }

  private boolean selected(Shape s) {
    for (; s != null; s = getGroup(s))
      if (selection.contains(s))
        return true;
    return false;
  }

  protected void paintVirtual(Graphics2D g) {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    for (Shape s : shapes)
      s.paint(g, selected(s));
    g.setColor(Color.blue);
    if (rotatable)
      for (Shape s : selection) {
        Point h = handle(s);
        g.fillOval(h.x - handleSize / 2, h.y - handleSize / 2, handleSize, handleSize);
      }
    if (band != null)
      g.drawRect(Math.min(band.x, bandEnd.x), Math.min(band.y, bandEnd.y),
              Math.abs(band.x - bandEnd.x), Math.abs(band.y - bandEnd.y));
  }
}
