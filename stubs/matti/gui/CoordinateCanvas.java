// Stand-in for the matti toolkit (see README): a scrollable canvas whose virtual area shows a
// model range, x to the right and y up.
package matti.gui;

import matti.geom.DoublePoint;
import matti.geom.Point;

public class CoordinateCanvas extends ScrollableCanvas {
  private double xmin = -15, xmax = 15;
  // NaN keeps the y range centred on 0
  private double ymin = Double.NaN;

  /** Sets the x range across the virtual width; y is centred on 0 at the same scale. */
  public void setXRange(double min, double max) {
    xmin = min;
    xmax = max;
    ymin = Double.NaN;
  }

  /** Sets the x range across the virtual width and the y at its bottom. */
  public void setRange(double xmin, double xmax, double ymin) {
    this.xmin = xmin;
    this.xmax = xmax;
    this.ymin = ymin;
  }

  public double getXMin() {
    return xmin;
  }

  public double getXMax() {
    return xmax;
  }

  public double getYMin() {
    return Double.isNaN(ymin) ? -getVirtualSize().height / scale() / 2 : ymin;
  }

  // pixels per model unit
  private double scale() {
    return getVirtualSize().width / (xmax - xmin);
  }

  /** The virtual pixel of a model point. */
  public Point toScreen(DoublePoint p) {
    return new Point((int)Math.round((p.x - xmin) * scale()),
            (int)Math.round(getVirtualSize().height - (p.y - getYMin()) * scale()));
  }

  /** The model point of a virtual pixel. */
  public DoublePoint toVirtual(Point p) {
    return new DoublePoint(xmin + p.x / scale(), getYMin() + (getVirtualSize().height - p.y) / scale());
  }
}
