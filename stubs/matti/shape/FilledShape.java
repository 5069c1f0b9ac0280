// Stand-in for the matti toolkit (see README): a shape with a fill colour.
package matti.shape;

import matti.gui.ColorValue;

public abstract class FilledShape extends Shape {
  protected ColorValue fillColor;

  protected FilledShape(ShapePanel panel) {
    super(panel);
  }

  public ColorValue getFillColor() {
    return fillColor;
  }

  public void setFillColor(ColorValue fillColor) {
    this.fillColor = fillColor;
  }
}
