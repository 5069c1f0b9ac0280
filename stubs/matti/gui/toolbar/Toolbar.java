// Stand-in for the matti toolkit (see README): a grid of items that adds itself to its applet;
// a press on an item selects it.
package matti.gui.toolbar;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import matti.gui.MApplet;

public abstract class Toolbar extends Canvas {
  private Vector<ToolbarItem> items = new Vector<>();
  private int cellWidth = 32, cellHeight = 32, columns = 1;

  public Toolbar(MApplet applet) {
    applet.add(this);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        for (ToolbarItem item : items)
          if (item.cell != null && item.cell.contains(e.getX(), e.getY()))
            itemSelected(item);
      }
    });
  }

  public void addItem(ToolbarItem item) {
    items.add(item);
    arrange();
  }

  public void removeAllItems() {
    items.clear();
    repaint();
  }

  public int getItemCount() {
    return items.size();
  }

  public Enumeration items() {
    return items.elements();
  }

  public void setCellSize(int width, int height) {
    cellWidth = width;
    cellHeight = height;
  }

  public void setColumns(int columns) {
    this.columns = Math.max(1, columns);
  }

  /** Places the items row by row in cells of the cell size. */
  public void arrange() {
    for (int i = 0; i < items.size(); i++)
      items.get(i).cell = new Rectangle((i % columns) * (cellWidth + 1),
              (i / columns) * (cellHeight + 2), cellWidth, cellHeight);
    repaint();
  }

  public void paint(Graphics g) {
    for (ToolbarItem item : items)
      if (item.cell != null)
        paintItem(g, item, item.cell);
  }

  protected abstract void paintItem(Graphics g, ToolbarItem item, Rectangle cell);

  protected abstract void itemSelected(ToolbarItem item);
}
