// Stand-in for the matti toolkit (see README): the border a canvas draws around itself.
package matti.gui;

public class Border {
  public static final Border LINE = new Border(1);

  final int width;

  private Border(int width) {
    this.width = width;
  }
}
