package nlvm.patternblocks;

import matti.geom.Polygon;
import matti.gui.MApplet;
import matti.shape.FilledShape;
import matti.shape.ImageShape;
import matti.shape.PolygonShape;
import matti.shape.Shape;

import nlvm.basicshapeui.ImageShapeType;
import nlvm.basicshapeui.PolygonShapeType;
import nlvm.basicshapeui.ShapeType;
import nlvm.basicshapeui.ShapeWorkspace;

/**
 * A shape workspace whose zoom changes the virtual size and whose new shapes come from catalog
 * shape types.
 */
public class PatternBlocksWorkspace extends ShapeWorkspace {
  // the zoom in or out factor; by default the shapes change their size by
  // 10% when zooming
  protected double zoomFactor = 0.1;

  /**
   * Sets the virtual size to the virtual size times 1 ± zoomFactor, truncated to int. A width of 500
   * with 0.1 gives 550 when zooming in and 450 when zooming out. Zooming in and then out does not
   * restore the width: 500 becomes 550, then 495.
   */
  public void zoom(boolean zoomIn) {
    int nwidth = getVirtualSize().width;
    int nheight = getVirtualSize().height;

    if (zoomIn) { // zoom in
      this.setSize((int)(nwidth * (1 + zoomFactor)), (int)(nheight * (1 + zoomFactor)));
    } else { // zoom out
      this.setSize((int)(nwidth * (1 - zoomFactor)), (int)(nheight * (1 - zoomFactor)));
    }

    refresh();
  }

  /**
   * Sets the ZoomFactor to the new value.
   *
   * @param zoomFactor the new zoom factor
   */
  public void setZoomFactor(double zoomFactor) {
    // No range check is made; a factor of 1 or more makes zooming out give a width of zero or
    // less.
    this.zoomFactor = zoomFactor;
  }

  /**
   * Sets the size of the workspace.
   * @param width the new width of the workspace
   * @param height the new height of the workspace
   */
  public void setSize(int width, int height) {
    setVirtualSize(width, height);
  }

  /**
   * Creates a new shape of the given shape type and adds it to the workspace.
   *
   * @param shapeType the shapetype of the shape that will be created
   * @return the new shape
   */
  public Shape createShape(ShapeType shapeType) {
    // Shape types that are neither polygon nor image types leave this null.
    Shape newShape = null;

    // create new instance of the current shape
    if (shapeType instanceof PolygonShapeType && !(shapeType instanceof ImageShapeType)) {
      // basis for the new shape is providede by the shapetype to clone
      PolygonShapeType shapeToClone = (PolygonShapeType)shapeType;

      // Plain polygon shapes are created at 1.5 times the catalog outline. Image shapes use the
      // outline unscaled.
      FilledShape _newShape = new PolygonShape(this,
              new Polygon(shapeToClone.getOutline()).scaled(1.5));
      _newShape.setFillColor(shapeToClone.getColor());
      newShape = _newShape;
    } else if (shapeType instanceof ImageShapeType) {
      // basis for the new shape is providede by the shapetype to clone
      ImageShapeType shapeToClone = (ImageShapeType)shapeType;

      ImageShape _newShape = new ImageShape(this,
              shapeToClone.getImage(), shapeToClone.getOutline());
      _newShape.setSource(shapeToClone.getImageSource());
      newShape = _newShape;
    }

    // The shape is positioned before it is added to the workspace.
    this.placeShape(newShape);
    // add the shape to the workspace
    this.addShape(newShape);

    return newShape;
  }

  /**
   * Creates a new PatternBlocksWorkspace.
   *
   * @param applet the applet to which this workspace belongs
   */
  public PatternBlocksWorkspace(MApplet applet) {
    super(applet);
  }
}
