// Stand-in for the matti toolkit (see README): an item of a toolbar, drawn at a zoom.
package matti.gui.toolbar;

import java.awt.Rectangle;

public class ToolbarItem {
  private Object data;
  private double zoom;
  // the item's cell, set by Toolbar.arrange
  Rectangle cell;

  public ToolbarItem(Object data, double zoom) {
    this.data = data;
    this.zoom = zoom;
  }

  public Object getData() {
    return data;
  }

  public double getZoom() {
    return zoom;
  }
}
