// Stand-in for the matti toolkit (see README): a size in pixels.
package matti.geom;

public class Size {
  public int width, height;

  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
