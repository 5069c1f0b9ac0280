package nlvm.basicshapeui;

import matti.gui.ColorValue;

/**
 * A kind of shape in the catalog, with a name and a colour that the toolbar may change.
 */
public abstract class ShapeType {
  private String name;
  /**
   * catalogColor is set only in the constructor.
   */
  private ColorValue color, catalogColor;

  protected ShapeType(String name, ColorValue color) {
    this.name = name;
    this.color = color;
    this.catalogColor = color;
  }

  public String getName() {
    return name;
  }

  public ColorValue getColor() {
    return color;
  }

  public void setColor(ColorValue color) {
    this.color = color;
  }

  /** Restores the colour the type was created with. */
  public void resetColor() {
    color = catalogColor;
  }
}
