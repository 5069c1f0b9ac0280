/*
 * Tests loading, saving and reloading the activity XML. Before each test, the temporary code-base
 * folder gets a copy of the activity.xml test resource and a 60 by 40 PNG named tile.png for the
 * image shape type to load. The tests start the applet with the xml parameter and check the
 * catalog, toolbar, view range and shapes. They compare getXml output with the output of a reload
 * of itself, and count elements in saved XML.
 */
package nlvm.patternblocks;

import static nlvm.patternblocks.AppletHost.start;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import matti.geom.DoublePoint;
import matti.geom.Point;
import matti.geom.Polygon;
import matti.gui.ColorValue;
import matti.shape.Shape;
import matti.shape.group.GroupShape;
import nlvm.basicshapeui.ContainerShape;
import nlvm.basicshapeui.ImageShapeType;

public class PatternBlocksLoaderTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Before
  public void writeActivity() throws Exception {
    Files.copy(Paths.get("src/test/resources/activity.xml"), new File(dir.getRoot(), "activity.xml").toPath());
    ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", new File(dir.getRoot(), "tile.png"));
  }

  private static double attribute(String xml, String name) {
    // Matches the first name='value' pair in single quotes; the assertion names the attribute if
    // it is not there.
    Matcher m = Pattern.compile(name + "='([^']*)'").matcher(xml);
    assertTrue(name, m.find());
    return Double.parseDouble(m.group(1));
  }

  // a container whose first shape is grouped, then a shape dropped in between the group's members
  private static void container(PatternBlocksWorkspace ws, boolean grouped) {
    // A right triangle with unit legs, used as the outline of the box and of both shapes.
    Polygon p = new Polygon(new DoublePoint[] {new DoublePoint(0, 0), new DoublePoint(1, 0), new DoublePoint(0, 1)});
    ContainerShape box = new ContainerShape(ws, p);
    ws.addShape(box);
    Shape first = ws.createShape(p, null);
    // box.add goes through join, which puts the shape right after the box in drawing order.
    box.add(first);
    GroupShape group = new GroupShape(ws);
    // When grouped is true, the group holds the box and the first shape; otherwise it holds only
    // the first shape.
    if (grouped)
      group.addMember(box);
    group.addMember(first);
    box.add(ws.createShape(p, null));
  }

  @Test
  public void loadsCatalogToolbarViewAndShapes() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot(), "xml", "activity.xml");
    assertNull(a.getCatalog().getShapeType("nothing"));
    ImageShapeType tile = (ImageShapeType)a.getCatalog().getShapeType("tile");
    // The image type's width comes from the 60-pixel tile.png, and load gives it an outline.
    assertEquals(60, tile.getImage().getWidth(null));
    assertNotNull(tile.getOutline());
    assertEquals(new ColorValue(0, 0, 255), a.getCatalog().getShapeType("square").getColor());
    // three items in two columns take two rows
    assertEquals(3, a.getToolbar().getItemCount());
    assertEquals(107, a.getToolbar().getWidth());
    // The height is 5 pixels plus 54 pixels for each of the two rows, which makes 113.
    assertEquals(5 + 2 * 54, a.getToolbar().getHeight());

    PatternBlocksWorkspace ws = a.getWorkspace();
    assertEquals(-10, ws.getXMin(), 0);
    // The virtual width is 1.5 times the view, matching the zoom of 1.5 read back from the saved
    // XML.
    assertEquals((int)(1.5 * ws.getViewSize().width), ws.getVirtualSize().width);
    Point s = ws.getScrollPosition();
    assertEquals(0, ws.toVirtual(new Point(s.x + ws.getViewSize().width / 2, 0)).x, 0.1);
    assertEquals(6, ws.getShapeCount());
    assertTrue(ws.getShape(3) instanceof GroupShape);
    // The loaded activity holds a group at index 3 that contains shape 1, and a container at index
    // 4 that holds shape 5.
    assertSame(ws.getShape(3), ws.getGroup(ws.getShape(1)));
    assertTrue(ws.getShape(4) instanceof ContainerShape);
    assertSame(ws.getShape(4), ws.getContainer(ws.getShape(5)));

    a.reset();
    // reset goes through the loader and leaves the workspace empty.
    assertEquals(0, ws.getShapeCount());
  }

  @Test
  public void savedActivityLoadsBackToTheSameState() throws Exception {
    String xml = start(dir.getRoot(), "xml", "activity.xml").getXml();
    assertTrue(xml, xml.contains("<ToolbarItem shape='square'/>"));
    assertEquals(1.5, attribute(xml, "zoom"), 0.01);
    assertEquals(0, attribute(xml, "x_origin"), 0.1);
    assertEquals(0, attribute(xml, "y_origin"), 0.1);
    // Splitting into two pieces means that the element occurs exactly once.
    assertEquals(2, xml.split("<ShapeGroup>").length);
    assertEquals(2, xml.split("<ShapeContainer").length);

    Files.write(new File(dir.getRoot(), "saved.xml").toPath(), xml.getBytes("UTF-8"));
    String again = start(dir.getRoot(), "xml", "saved.xml").getXml();
    // the loader truncates zoom x view to whole pixels, so the view may differ by a pixel
    assertEquals(xml.replaceAll("<workspace[^>]*>", ""), again.replaceAll("<workspace[^>]*>", ""));
    for (String n : new String[] {"x_min", "x_max", "y_min", "x_origin", "y_origin", "zoom"})
      assertEquals(n, attribute(xml, n), attribute(again, n), 0.01);
  }

  @Test
  public void saveWritesEveryShapeOnce() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot());
    container(a.getWorkspace(), true);
    container(a.getWorkspace(), true);
    container(a.getWorkspace(), false);
    String xml = a.getXml();
    // Seven pieces means six Shape elements, two for each of the three containers. Each shape is
    // written once, even when its container is grouped. Four pieces means three containers.
    assertEquals(xml, 7, xml.split("<Shape ").length);
    assertEquals(xml, 4, xml.split("<ShapeContainer").length);
  }
}
