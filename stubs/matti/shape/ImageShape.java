// Stand-in for the matti toolkit (see README): an image stretched over a polygon.
package matti.shape;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import matti.geom.Polygon;

public class ImageShape extends PolygonShape {
  private Image image;
  private String source;

  public ImageShape(ShapePanel panel, Image image, Polygon polygon) {
    super(panel, new Polygon(polygon));
    this.image = image;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  /** The image's bottom edge runs from the first point to the second, its top-left is the last. */
  protected void fill(Graphics2D g, java.awt.Polygon p) {
    int n = p.npoints;
    double w = image.getWidth(null), h = image.getHeight(null);
    int[] x = p.xpoints, y = p.ypoints;
    g.drawImage(image, new AffineTransform((x[1] - x[0]) / w, (y[1] - y[0]) / w,
            (x[0] - x[n - 1]) / h, (y[0] - y[n - 1]) / h, x[n - 1], y[n - 1]), null);
  }
}
