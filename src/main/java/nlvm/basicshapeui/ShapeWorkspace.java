package nlvm.basicshapeui;

import java.util.Vector;

import matti.geom.DoublePoint;
import matti.geom.Point;
import matti.geom.Polygon;
import matti.geom.Size;
import matti.gui.ColorValue;
import matti.gui.MApplet;
import matti.shape.PolygonShape;
import matti.shape.Shape;
import matti.shape.ShapePanel;
import matti.shape.group.GroupShape;

/**
 * A shape panel with the workspace jobs on its selection, and containers that take the shapes
 * dropped inside them.
 */
public abstract class ShapeWorkspace extends ShapePanel {
  /**
   * Containers are off until enabled, and deleting is allowed until turned off.
   */
  private boolean containersEnabled, deleteAllowed = true;

  public ShapeWorkspace(MApplet applet) {
  }

  /** Creates a shape of the type in the middle of the view and adds it. */
  public abstract Shape createShape(ShapeType shapeType);

  public Shape createShape(Polygon polygon, ColorValue fillColor) {
    PolygonShape shape = new PolygonShape(this, polygon);
    shape.setFillColor(fillColor);
    addShape(shape);
    return shape;
  }

  public void setContainersEnabled(boolean enabled) {
    containersEnabled = enabled;
  }

  public void setDeleteAllowed(boolean allowed) {
    deleteAllowed = allowed;
  }

  /** Moves the shape's centre to the centre of the view. */
  public void placeShape(Shape shape) {
    Point scroll = getScrollPosition();
    Size view = getViewSize();
    // The scroll position is added so that the centre is that of the visible part, not of the
    // whole virtual area.
    moveCentre(shape, toVirtual(new Point(scroll.x + view.width / 2, scroll.y + view.height / 2)));
  }

  private void moveCentre(Shape shape, DoublePoint p) {
    double[] b = shape.getBounds();
    // This uses the centre of the bounding box, not the polygon's centroid.
    shape.translate(p.x - (b[0] + b[2]) / 2, p.y - (b[1] + b[3]) / 2);
  }

  public void deleteSelectedShapes() {
    if (!deleteAllowed)
      return;
    for (Shape s : selection)
      delete(s);
    // Selected shapes are gone from the workspace, so the selection is emptied.
    selection.clear();
    repaint();
  }

  private void delete(Shape s) {
    // A group takes its members, and nested groups their members, with it.
    if (s instanceof GroupShape)
      for (Shape m : members(s))
        delete(m);
    shapes.remove(s);
  }

  /** Adds a copy of each selected shape and group 20 pixels right of and below it. */
  public void cloneSelectedShapes() {
    // The 20-pixel offset becomes a model offset as the difference of two points, so scroll and
    // origin cancel. The y part is negative since model y points up. At 20 pixels a unit, this
    // gives (1, -1).
    DoublePoint o = toVirtual(new Point(0, 0)), d = toVirtual(new Point(20, 20));
    Vector<Shape> copies = new Vector<>();
    for (Shape s : selection) {
      Shape c = s.copy();
      addShape(c);
      c.translate(d.x - o.x, d.y - o.y);
      copies.add(c);
    }
    // The copies become the selection, so another clone stacks 20 more pixels away.
    selection = copies;
    repaint();
  }

  /** Dissolves the selected groups; their shapes stay, selected. */
  public void ungroupSelectedShapes() {
    Vector<Shape> kept = new Vector<>();
    for (Shape s : selection) {
      if (s instanceof GroupShape) {
        // Only the group is removed; its members stay in shapes and become selected.
        kept.addAll(members(s));
        shapes.remove(s);
      } else {
        kept.add(s);
      }
    }
    selection = kept;
    repaint();
  }

  public void flipSelectedShapes() {
    for (Shape s : selection)
      s.flip();
    repaint();
  }

  /** Moves each shape and group, but not container members, to a random place in the view. */
  public void randomizePlacement() {
    Point scroll = getScrollPosition();
    Size view = getViewSize();
    DoublePoint a = toVirtual(scroll), b = toVirtual(new Point(scroll.x + view.width, scroll.y + view.height));
    for (Shape s : new Vector<>(shapes)) {
      // Group and container members are skipped because they follow their group or container. The
      // random y runs from b.y, which is the view's bottom in model units.
      if (getGroup(s) == null && getContainer(s) == null)
        moveCentre(s, new DoublePoint(a.x + Math.random() * (b.x - a.x), b.y + Math.random() * (a.y - b.y)));
    }
    repaint();
  }

  public ContainerShape getContainer(Shape shape) {
    // If two containers list the shape, the earlier one in drawing order is returned.
    for (Shape s : shapes)
      if (s instanceof ContainerShape && ((ContainerShape)s).members.contains(shape))
        return (ContainerShape)s;
    return null;
  }

  // puts s in c, after c's other shapes in the drawing order
  void join(ContainerShape c, Shape s) {
    // The shape is removed first so that indexOf(c) is not shifted by it, and so the loop does not
    // count it among c's members.
    shapes.remove(s);
    int i = shapes.indexOf(c) + 1;
    // c's members sit in one run right after c; this finds the end of that run.
    while (i < shapes.size() && getContainer(shapes.get(i)) == c)
      i++;
    shapes.add(i, s);
    c.members.add(s);
  }

  /** A shape dropped with its centre inside a container joins it, and leaves it outside. */
  protected void dropped(Shape s) {
    // Containers and groups never join a container.
    if (!containersEnabled || s instanceof ContainerShape || s instanceof GroupShape)
      return;
    double[] b = s.getBounds();
    ContainerShape into = null;
    // No break here, so the last container in drawing order under the centre wins, which is the
    // one drawn on top.
    for (Shape c : shapes)
      if (c instanceof ContainerShape && c.contains((b[0] + b[2]) / 2, (b[1] + b[3]) / 2))
        into = (ContainerShape)c;
    ContainerShape from = getContainer(s);
    // Staying in the same container, or staying outside, keeps the drawing order as it is.
    if (from == into)
      return;
    if (from != null) {
      from.members.remove(s);
      // Leaving moves the shape to the end of the drawing order, out of the container's run.
      shapes.remove(s);
      shapes.add(s);
    }
    if (into != null)
      join(into, s);
  }
}
