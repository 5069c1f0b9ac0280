package nlvm.basicshapeui;

import matti.geom.Polygon;
import matti.gui.ColorValue;

/**
 * A shape type with a polygon outline in model units.
 */
public class PolygonShapeType extends ShapeType {
  /**
   * This is protected so that ImageShapeType can fill it in when it is null.
   */
  protected Polygon outline;
  private int rotation;

  public PolygonShapeType(String name, Polygon outline, int rotation, ColorValue color) {
    super(name, color);
    this.outline = outline;
    this.rotation = rotation;
  }

  public Polygon getOutline() {
    return outline;
  }

  public int getRotation() {
    return rotation;
  }
}
