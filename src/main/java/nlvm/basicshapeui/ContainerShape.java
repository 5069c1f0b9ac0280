package nlvm.basicshapeui;

import java.util.Vector;

import matti.geom.Polygon;
import matti.shape.PolygonShape;
import matti.shape.Shape;

/**
 * An outline that holds the shapes dropped inside it and carries them when it moves. Its shapes
 * stand right after it in the workspace's drawing order.
 */
public class ContainerShape extends PolygonShape {
  private ShapeWorkspace workspace;
  Vector<Shape> members = new Vector<>();

  public ContainerShape(ShapeWorkspace workspace, Polygon polygon) {
    super(workspace, polygon);
    this.workspace = workspace;
  }

  public void add(Shape s) {
    // Goes through the workspace so that the shape is also placed after this container's other
    // members in the drawing order.
    workspace.join(this, s);
  }

  /** Members in a group move with their group instead. */
  public void transform(double a, double b, double c, double d, double e, double f) {
    super.transform(a, b, c, d, e, f);
    for (Shape s : members)
      if (workspace.getGroup(s) == null)
        s.transform(a, b, c, d, e, f);
  }

  public Shape copy() {
    ContainerShape c = (ContainerShape)super.copy();
    // The copy starts with no members, so moving it leaves the original's shapes where they are.
    c.members = new Vector<>();
    return c;
  }
}
