// Stand-in for the matti toolkit (see README): a panel that shows part of a larger virtual
// drawing area through scrollbars.
package matti.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import matti.geom.Point;
import matti.geom.Size;

public class ScrollableCanvas extends Panel implements AdjustmentListener {
  private static final int BAR = 16;
  private Scrollbar hbar = new Scrollbar(Scrollbar.HORIZONTAL);
  private Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
  private Size virtual = new Size(0, 0);
  private Point scroll = new Point(0, 0);
  private boolean bars = true;
  private int inset;
  private Image buffer;

  public ScrollableCanvas() {
    setLayout(null);
    add(hbar);
    add(vbar);
    hbar.addAdjustmentListener(this);
    vbar.addAdjustmentListener(this);
  }

  public void setBorder(Border border) {
    inset = border.width;
  }

  public void setScrollbarsVisible(boolean visible) {
    bars = visible;
    refresh();
  }

  public boolean isScrollbarsVisible() {
    return bars;
  }

  public Size getVirtualSize() {
    return new Size(virtual.width, virtual.height);
  }

  public void setVirtualSize(int width, int height) {
    virtual = new Size(width, height);
    refresh();
  }

  /** The visible drawing area: the bounds less border and scrollbars. */
  public Size getViewSize() {
    int b = 2 * inset + (bars ? BAR : 0);
    return new Size(getWidth() - b, getHeight() - b);
  }

  /** The virtual pixel at the view's top-left. */
  public Point getScrollPosition() {
    return new Point(scroll.x, scroll.y);
  }

  public void setScrollPosition(Point p) {
    scroll = new Point(p.x, p.y);
    refresh();
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    refresh();
  }

  /** Keeps the scroll position inside the virtual area, fits the scrollbars and repaints. */
  public void refresh() {
    Size view = getViewSize();
    scroll = new Point(Math.max(0, Math.min(scroll.x, virtual.width - view.width)),
            Math.max(0, Math.min(scroll.y, virtual.height - view.height)));
    hbar.setVisible(bars);
    vbar.setVisible(bars);
    hbar.setBounds(inset, inset + view.height, view.width, BAR);
    vbar.setBounds(inset + view.width, inset, BAR, view.height);
    hbar.setValues(scroll.x, view.width, 0, Math.max(virtual.width, view.width));
    vbar.setValues(scroll.y, view.height, 0, Math.max(virtual.height, view.height));
    repaint();
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    scroll = new Point(hbar.getValue(), vbar.getValue());
    repaint();
  }

  /** The virtual pixel under a point of this component. */
  protected Point toVirtualPixel(int x, int y) {
    return new Point(x - inset + scroll.x, y - inset + scroll.y);
  }

  /** Draws the virtual area; g is translated to virtual pixels. */
  protected void paintVirtual(Graphics2D g) {
  }

  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    Size view = getViewSize();
    if (view.width <= 0 || view.height <= 0)
      return;
    if (buffer == null || buffer.getWidth(null) != view.width || buffer.getHeight(null) != view.height)
      buffer = createImage(view.width, view.height);
    Graphics2D bg = (Graphics2D)buffer.getGraphics();
    bg.setColor(getBackground());
    bg.fillRect(0, 0, view.width, view.height);
    bg.translate(-scroll.x, -scroll.y);
    paintVirtual(bg);
    bg.dispose();
    g.drawImage(buffer, inset, inset, null);
    g.setColor(Color.black);
    for (int i = 0; i < inset; i++)
      g.drawRect(i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i);
  }
}
