// Stand-in for the matti toolkit (see README): writes colours and polygons as XmlParser reads
// them.
package matti.xml;

import java.awt.Color;
import java.io.PrintWriter;

import matti.geom.DoublePoint;
import matti.geom.Polygon;

public class XmlShapeWriter {
  private String indent = "";

  public void setIndent(int spaces) {
    indent = new String(new char[spaces]).replace('\0', ' ');
  }

  /** "#rrggbb"; "" for null. */
  public String formatColor(Color c) {
    return c == null ? "" : String.format("#%06x", c.getRGB() & 0xffffff);
  }

  public void writePolygon(PrintWriter out, Polygon p) {
    out.print(indent + "<CPolygon points='");
    for (int i = 0; i < p.points.length; i++) {
      DoublePoint d = p.points[i];
      out.print((i > 0 ? " " : "") + d.x + "," + d.y);
    }
    out.println("'/>");
  }
}
