// Stand-in for the matti toolkit (see README): a row of colours; a click fills the target's
// selected shapes with one.
package matti.gui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import matti.gui.ColorValue;
import matti.gui.MApplet;
import matti.gui.toolbar.Toolbar;
import matti.gui.toolbar.ToolbarItem;
import matti.shape.ShapePanel;

public class ColorPalette extends Toolbar {
  private ShapePanel target;

  public ColorPalette(MApplet applet, ColorValue[] colors) {
    super(applet);
    for (ColorValue c : colors)
      addItem(new ToolbarItem(c, 1));
  }

  public void setSingleRow() {
    setColumns(getItemCount());
  }

  public void setTarget(ShapePanel target) {
    this.target = target;
  }

  protected void itemSelected(ToolbarItem item) {
    if (target != null)
      target.fillSelection((ColorValue)item.getData());
  }

  protected void paintItem(Graphics g, ToolbarItem item, Rectangle r) {
    g.setColor((Color)item.getData());
    g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
    g.setColor(Color.black);
    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
  }
}
