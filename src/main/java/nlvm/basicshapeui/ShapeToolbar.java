/*
 * Shows each shape type as a toolbar cell and turns a click on a cell into a new shape in the
 * workspace given by setWorkspace; until that call, clicks create nothing. paintItem draws an
 * image type's picture or a polygon type's outline, scaled to fit the cell, centred in it and
 * multiplied by the item's zoom.
 */
package nlvm.basicshapeui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import matti.geom.DoublePoint;
import matti.gui.MApplet;
import matti.gui.toolbar.Toolbar;
import matti.gui.toolbar.ToolbarItem;

/**
 * A toolbar of shape types; a click on one creates a shape of that type in the workspace.
 */
public class ShapeToolbar extends Toolbar {
  private ShapeWorkspace workspace;

  public ShapeToolbar(MApplet applet, ShapeCatalog catalog) {
    super(applet);
  }

  public void addItem(ShapeType type) {
    addItem(type, 1.0);
  }

  public void addItem(ShapeType type, double zoom) {
    addItem(new ToolbarItem(type, zoom));
  }

  public void setWorkspace(ShapeWorkspace workspace) {
    this.workspace = workspace;
  }

  /**
   * Without a workspace the click is dropped; otherwise the workspace makes and places the shape,
   * and a repaint shows it.
   */
  protected void itemSelected(ToolbarItem item) {
    if (workspace != null) {
      workspace.createShape((ShapeType)item.getData());
      workspace.repaint();
    }
  }

  /** Draws the type at up to 22 pixels a unit, fitted to the cell, times the item's zoom. */
  protected void paintItem(Graphics g, ToolbarItem item, Rectangle r) {
    g.setColor(Color.lightGray);
    g.fill3DRect(r.x, r.y, r.width, r.height, true);
    ShapeType type = (ShapeType)item.getData();
    // A type with no outline, such as an image type before load gives it one, gets only the raised
    // cell.
    if (!(type instanceof PolygonShapeType) || ((PolygonShapeType)type).getOutline() == null)
      return;
    double[] b = ((PolygonShapeType)type).getOutline().getBounds();
    // The 8 takes a 4-pixel margin off each side. For example, a 3-unit-wide hexagon in a 50-pixel
    // cell gives (50 - 8) / 3 = 14, under the cap of 22, so it is drawn at 14 pixels a unit times
    // the zoom.
    double s = Math.min(22, Math.min((r.width - 8) / (b[2] - b[0]), (r.height - 8) / (b[3] - b[1])))
            * item.getZoom();
    int cx = r.x + r.width / 2, cy = r.y + r.height / 2;
    Image image = type instanceof ImageShapeType ? ((ImageShapeType)type).getImage() : null;
    if (image != null) {
      int w = (int)(s * (b[2] - b[0])), h = (int)(s * (b[3] - b[1]));
      g.drawImage(image, cx - w / 2, cy - h / 2, w, h, null);
      return;
    }
    java.awt.Polygon p = new java.awt.Polygon();
    for (DoublePoint d : ((PolygonShapeType)type).getOutline().points)
      p.addPoint((int)Math.round(cx + (d.x - (b[0] + b[2]) / 2) * s), (int)Math.round(cy - (d.y - (b[1] + b[3]) / 2) * s));
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (type.getColor() != null) {
      g.setColor(type.getColor());
      g.fillPolygon(p);
    }
    g.setColor(Color.black);
    g.drawPolygon(p);
  }
}
