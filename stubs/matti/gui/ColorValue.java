// Stand-in for the matti toolkit (see README): a colour with named values.
package matti.gui;

import java.awt.Color;

public class ColorValue extends Color {
  public static final ColorValue RED = new ColorValue(230, 30, 30);
  public static final ColorValue ORANGE = new ColorValue(255, 140, 0);
  public static final ColorValue YELLOW = new ColorValue(255, 230, 0);
  public static final ColorValue GREEN = new ColorValue(0, 180, 0);
  public static final ColorValue PURPLE = new ColorValue(130, 40, 170);
  public static final ColorValue WHITE = new ColorValue(255, 255, 255);

  public ColorValue(int r, int g, int b) {
    super(r, g, b);
  }

  public ColorValue(int rgb) {
    super(rgb);
  }
}
