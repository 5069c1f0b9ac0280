package nlvm.basicshapeui;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import matti.geom.DoublePoint;
import matti.geom.Point;
import matti.geom.Polygon;
import matti.gui.ColorValue;
import matti.gui.MApplet;

/**
 * A shape type drawn as an image, read from src relative to the applet's code base.
 */
public class ImageShapeType extends PolygonShapeType {
  private String src;
  private Image image;

  public ImageShapeType(String name, String src, Polygon outline, ColorValue color) {
    // The outline may be null here; load then gives the type one from the image's size.
    super(name, outline, 0, color);
    this.src = src;
  }

  public String getImageSource() {
    return src;
  }

  public Image getImage() {
    return image;
  }

  /**
   * Loads the image once; without an outline, the type gets a rectangle of the image's size in
   * the workspace's pixels.
   */
  void load(MApplet applet, ShapeWorkspace workspace) {
    // The image is read only once, and the outline is fitted only while it is null. A later call
    // with another workspace keeps the first workspace's scale.
    if (image == null) {
      try {
        image = Toolkit.getDefaultToolkit().getImage(new URL(applet.getCodeBase(), src));
        MediaTracker tracker = new MediaTracker(workspace);
        tracker.addImage(image, 0);
        // This blocks until the image is loaded, so getWidth and getHeight below give its size
        // rather than -1.
        tracker.waitForAll();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    if (outline == null) {
      DoublePoint a = workspace.toVirtual(new Point(0, 0));
      DoublePoint b = workspace.toVirtual(new Point(image.getWidth(null), image.getHeight(null)));
      // Model y grows upward and pixel y downward, so the height is a.y minus b.y. At 20 pixels a
      // unit, a 60 by 40 image gives 3 by 2.
      double w = b.x - a.x, h = a.y - b.y;
      outline = new Polygon(new DoublePoint[] {new DoublePoint(0, 0), new DoublePoint(w, 0),
        new DoublePoint(w, h), new DoublePoint(0, h)});
    }
  }
}
