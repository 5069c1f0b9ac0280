package nlvm.patternblocks;

import java.util.Enumeration;

import matti.geom.DoublePoint;
import matti.geom.Point;
import matti.geom.Polygon;
import matti.geom.Size;
import matti.gui.ColorValue;
import matti.gui.MApplet;
import matti.gui.toolbar.ToolbarItem;
import matti.shape.ImageShape;
import matti.shape.PolygonShape;
import matti.shape.Shape;
import matti.shape.group.GroupShape;
import matti.util.ItemVector;
import matti.xml.XmlAppletSaver;
import matti.xml.XmlShapeWriter;

import nlvm.basicshapeui.ContainerShape;
import nlvm.basicshapeui.ImageShapeType;
import nlvm.basicshapeui.PolygonShapeType;
import nlvm.basicshapeui.ShapeCatalog;
import nlvm.basicshapeui.ShapeToolbar;
import nlvm.basicshapeui.ShapeType;

/**
 * Writes the applet state as XML: the shape catalog, then the toolbar, then the workspace shapes
 * nested in ShapeGroup and ShapeContainer elements.
 */
public class PatternBlocksSaver extends XmlAppletSaver {
  private PatternBlocksWorkspace workspace;
  private XmlShapeWriter writer = new XmlShapeWriter();
  private ShapeCatalog shapeCatalog;
  private ShapeToolbar shapeToolbar;

  // orders the shapes in the workspace before the are saved
  private final ItemVector orderShapes() {
    // Walks the shapes from the last index to the first and fills the result from its end, so
    // shapes keep their relative order. A group parent is held in previous and is placed only once
    // no earlier shape belongs to it, which puts it ahead of its members.
    int count = workspace.getShapeCount();

    // An empty workspace gives null, and writeWorkspace then writes an empty workspace element.
    if (count == 0)
      return null;

    // these shapes will be ordered for writing
    Object[] shapes = new Object[count];

    // vector for clearing shapes that were determined not to be part of a group
    ItemVector notInGroup = new ItemVector();

    // the previous shape
    Shape previous = null;

    // the position in the new array where a shape is inserted
    int shapeIndex = count - 1;

    for (int shapeNo = count - 1; shapeNo >= 0; shapeNo--) {
      // get the shape at the current index from the workspace and remember it
      Shape shape = workspace.getShape(shapeNo);

      // A GroupShape with no members falls through and is handled like a plain shape.
      if (shape instanceof GroupShape && ((GroupShape)shape).getMembers().hasMoreElements()) {
        // shape is a parent of a group -> insert the current parent
        if (previous != null) {
          shapes[shapeIndex--] = previous;
          if (notInGroup.size() > 0) {
            // the shapes in notInGroup were not part of previous
            int nogc = notInGroup.size();
            for (int i = 0; i < nogc; i++) {
              shapes[shapeIndex--] = notInGroup.itemAt(i);
            }
            notInGroup.removeAllElements();
          }
        }
        previous = shape;
      } else {
        Shape parent = workspace.getGroup(shape);

        if (parent == null) {
          // shape is not included in a group
          if (previous != null) {
            // check if a parent is included later on
            boolean hasParent = false;
            // Looks at lower indices for a member of the pending parent; if one is found, the
            // parent must wait.
            for (int i = shapeNo - 1; i >= 0; i--) {
              Shape other = workspace.getShape(i);

              if (!(other instanceof GroupShape)) { // skip group shapes
                if (workspace.getGroup(other) == previous) {
                  hasParent = true;
                  break;
                }
              }
            }

            if (hasParent == false) {
              // shape is not included in a group and is it is not a part of
              // the current shape group

              // parent is not included later on -> append parent
              shapes[shapeIndex--] = previous;

              previous = null;

              // check if there are some shapes that were determined not to
              // belong to the previous part
              if (notInGroup.size() > 0) {
                int nogc = notInGroup.size();
                for (int i = 0; i < nogc; i++) {
                  shapes[shapeIndex--] = notInGroup.itemAt(i);
                }

                notInGroup.removeAllElements();
              }

              // append non group shapes
              shapes[shapeIndex--] = shape;
            } else {
              // shape is not a part of previous but is part of a group later
              // on -> must be added after previous
              notInGroup.add(shape);
            }
          } else {
            // no pending group parent -> insert at shapeIndex
            shapes[shapeIndex--] = shape;
          }
        } else {
          // shape is included in a group -> insert at shapeIndex
          shapes[shapeIndex--] = shape;
        }
      }
    } // for

    // A parent still pending after the loop is placed ahead of its members, and the shapes held
    // back for it ahead of the parent.
    if (previous != null) {
      shapes[shapeIndex--] = previous;
      for (int i = 0; i < notInGroup.size(); i++) {
        shapes[shapeIndex--] = notInGroup.itemAt(i);
      }
    }

    return new ItemVector(shapes, count);
  }

  public void write() {
    println("<?xml version='1.0'?>");
    println("<PatternBlocksApplet>");
    // save the stored shapes
    writeCatalog();
    writeToolbar();
    writeWorkspace();
    println("</PatternBlocksApplet>");
  }

  private final void writeWorkspace() {
    Size size = workspace.getVirtualSize();
    Size winSize = workspace.getViewSize();
    Point scroll = workspace.getScrollPosition();

    // Converts the centre of the visible area to model coordinates. With view width 400 and
    // scroll.x 100, x is the model x of virtual pixel 100 + 200 = 300.
    DoublePoint originVirtual = workspace.toVirtual(new Point(
            scroll.x + winSize.width/2,
            scroll.y + winSize.height/2));

    // workspace zoom factor is the ratio of the virtual width to the view width
    double zoom = (double)size.width / winSize.width;
    println(" <workspace x_min='"+workspace.getXMin()+"' x_max='"+workspace.getXMax()+"' y_min='"+workspace.getYMin()+"' x_origin='"+originVirtual.x+"' y_origin='"+originVirtual.y+"' zoom='"+zoom+"'>");

    ItemVector shapes = this.orderShapes();

    if (shapes != null) {
      // These flags track open elements. A new group or container first closes whichever is open.
      boolean writingGroup = false;
      boolean writingContainer = false;

      for (int i = 0, is = shapes.size(); i < is; i++) {
        Shape shape = (Shape)shapes.itemAt(i);

        if (shape instanceof ContainerShape) {
          if (writingGroup == true) {
            println("  </ShapeGroup>");
            writingGroup = false;
          }
          if (writingContainer == true) {
            // end the last container
            println("  </ShapeContainer>");
          } else {
            writingContainer = true;
          }

          print("  <ShapeContainer");
          ColorValue fillColor = ((PolygonShape)shape).getFillColor();
          if (fillColor != null)
            print(" fillColor='"+writer.formatColor(fillColor)+"'");
          println(" >");

          Polygon polygon = ((PolygonShape)shape).getPolygon();
          if (polygon != null)
            writer.writePolygon(out, polygon);
        } else if (shape instanceof GroupShape) {
          if (writingContainer == true) {
            println("  </ShapeContainer>");
            writingContainer = false;
          }
          if (writingGroup == true) {
            println("  </ShapeGroup>");
          } else {
            writingGroup = true;
          }

          println("  <ShapeGroup>");
        } else {
          // check if the shape is still in a group or container
          if (workspace.getGroup(shape) == null && writingGroup == true) {
            // end the group
            println("  </ShapeGroup>");
            writingGroup = false;
          } else if (workspace.getContainer(shape) == null && writingContainer == true) {
            // end the container
            println("  </ShapeContainer>");
            writingContainer = false;
          }

          writeShape(shape);
        }
      }

      // Closes whichever element is still open at the end, checking the group first.
      if (writingGroup == true) {
        println("  </ShapeGroup>");
      } else if (writingContainer == true) {
        println("  </ShapeContainer>");
      }
    }
    println(" </workspace>");
  }

  /**
   * Only polygon shapes are written. An ImageShape also gets its source as src.
   */
  private final void writeShape(Shape shp) {
    // only polygon shapes are written
    if (!(shp instanceof PolygonShape))
      return;

    PolygonShape shape = (PolygonShape)shp;
    print("    <Shape");
    // write the fill color if one is set
    ColorValue fillColor = shape.getFillColor();
    if (fillColor != null)
      print(" fillColor='"+writer.formatColor(fillColor)+"'");

    if (shp instanceof ImageShape) {
      print(" src='"+((ImageShape)shp).getSource()+"'");
    }

    println(" >");
    Polygon polygon = shape.getPolygon();
    if (polygon != null)
      writer.writePolygon(this.out, polygon);
    println("\r\n    </Shape>");
  }

  private final void writeCatalog() {
    println("  <ShapeCatalog>");
    for (Enumeration e = shapeCatalog.shapeTypes(); e.hasMoreElements(); ) {
      ShapeType type = (ShapeType)e.nextElement();
      if (type instanceof PolygonShapeType)
        writeShapeType((PolygonShapeType)type);
    }
    println("  </ShapeCatalog>");
  }

  private final void writeToolbar() {
    println("  <ShapeToolbar>");
    for (Enumeration e = shapeToolbar.items(); e.hasMoreElements(); ) {
      ShapeType type = (ShapeType)((ToolbarItem)e.nextElement()).getData();
      print("   <ToolbarItem shape='");
      print(type.getName());
      println("'/>");
    }
    println("  </ShapeToolbar>");
  }

  /**
   * The attributes are built piece by piece. Each print opens with the quote that closes the
   * previous value.
   */
  private final void writeShapeType(PolygonShapeType shtype) {
    Polygon polygon = shtype.getOutline();
    print("   <ShapeType name='");
    print(shtype.getName());
    print("' fillColor='");
    print(writer.formatColor(shtype.getColor()));

    if (shtype instanceof ImageShapeType) {
      print("' src='"+((ImageShapeType)shtype).getImageSource());
    }
    print("' rotation='");
    print(new Integer(shtype.getRotation()).toString());
    println("'>");
    writer.writePolygon(out, polygon);
    println("   </ShapeType>");
  }

  /**
   * The applet must be a PatternBlocksApplet, or the casts throw ClassCastException.
   */
  public PatternBlocksSaver(MApplet applet) {
    super(applet);
    writer.setIndent(2);
    shapeCatalog = ((PatternBlocksApplet)applet).getCatalog();
    shapeToolbar = ((PatternBlocksApplet)applet).getToolbar();
    workspace = ((PatternBlocksApplet)applet).getWorkspace();
  }
}
