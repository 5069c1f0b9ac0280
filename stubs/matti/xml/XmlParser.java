// Stand-in for the matti toolkit (see README): reads colours and polygons from XML.
package matti.xml;

import matti.geom.DoublePoint;
import matti.geom.Polygon;
import matti.gui.ColorValue;

public class XmlParser {
  /** "#rrggbb" as a colour; null for "". */
  public ColorValue parseColor(String s) {
    return s.length() == 0 ? null : new ColorValue(Integer.parseInt(s.trim().substring(1), 16));
  }

  /** A CPolygon element's points='x1,y1 x2,y2 ...'; null for null. */
  public Polygon parsePolygon(Element e) {
    if (e == null)
      return null;
    String[] pairs = e.getAttribute("points").trim().split("\\s+");
    DoublePoint[] points = new DoublePoint[pairs.length];
    for (int i = 0; i < pairs.length; i++) {
      String[] xy = pairs[i].split(",");
      points[i] = new DoublePoint(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
    }
    return new Polygon(points);
  }
}
