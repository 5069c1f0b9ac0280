/*
 * JUnit tests that drive a started applet end to end through its toolbar, workspace, buttons and
 * palette with synthetic mouse events. They then check shapes, groups, colours and the view
 * through public getters and reflected private fields. Each test starts its own applet on an empty
 * temporary folder, so with no xml parameter it shows the default activity. Helpers map a toolbar
 * item index to a click point, a shape to the centre of its bounds, and a drag across the whole
 * view to a band selection.
 */
package nlvm.patternblocks;

import static nlvm.patternblocks.AppletHost.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import matti.geom.DoublePoint;
import matti.geom.Point;
import matti.geom.Polygon;
import matti.geom.Size;
import matti.gui.ColorValue;
import matti.shape.PolygonShape;
import matti.shape.Shape;
import matti.shape.group.GroupShape;
import nlvm.basicshapeui.ContainerShape;

public class PatternBlocksAppletTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private static boolean shown(PatternBlocksApplet a, String name) throws Exception {
    return ((Component)field(a, name)).isVisible();
  }

  private static void press(PatternBlocksApplet a, String button) throws Exception {
    click((Component)field(a, button), 5, 5);
  }

  // a click on toolbar item i
  private static PolygonShape create(PatternBlocksApplet a, int i) {
    // Cells are taken as 54 pixels apart, with (26, 26) inside the first, so item 5 is clicked at
    // y = 296. The new shape is taken to be the last one in the workspace.
    click(a.getToolbar(), 26, 26 + i * 54);
    return (PolygonShape)a.getWorkspace().getShape(a.getWorkspace().getShapeCount() - 1);
  }

  private static double[] centre(Shape s) {
    double[] b = s.getBounds();
    return new double[] {(b[0] + b[2]) / 2, (b[1] + b[3]) / 2};
  }

  // a band from the view's top-left to its bottom-right
  private static void band(PatternBlocksWorkspace ws) {
    Size v = ws.getViewSize();
    // The band runs from just inside the top-left corner to the far corner of the view, so it
    // covers every shape placed in the middle.
    mouse(ws, MouseEvent.MOUSE_PRESSED, 3, 3);
    mouse(ws, MouseEvent.MOUSE_DRAGGED, v.width, v.height);
    mouse(ws, MouseEvent.MOUSE_RELEASED, v.width, v.height);
  }

  @Test
  public void firstScreenShowsDefaultToolbarWorkspaceButtonsAndPalette() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot());
    // Without an xml parameter, six toolbar items appear, and the delete, ungroup and flip buttons
    // stay hidden.
    assertEquals(6, a.getToolbar().getItemCount());
    assertEquals(ColorValue.YELLOW, a.getCatalog().getShapeType("hexagon").getColor());
    for (String n : new String[] {"toolbar", "workspace", "palette", "clearButton", "cloneButton", "zoomInButton", "zoomOutButton"})
      assertTrue(n, shown(a, n));
    for (String n : new String[] {"deleteButton", "ungroupButton", "flipButton"})
      assertFalse(n, shown(a, n));
  }

  @Test
  public void parametersShowAndHideControls() throws Exception {
    // show_controls false hides the toolbar, palette and buttons but leaves the workspace.
    PatternBlocksApplet a = start(dir.getRoot(), "show_controls", "false");
    assertTrue(shown(a, "workspace"));
    for (String n : new String[] {"toolbar", "palette", "clearButton", "zoomInButton"})
      assertFalse(n, shown(a, n));
    a = start(dir.getRoot(), "delete_btn", "true", "flip_btn", "true", "ungroup_btn", "true",
            "clear_btn", "false", "clone_btn", "false", "zoom_btns", "false");
    for (String n : new String[] {"deleteButton", "flipButton", "ungroupButton"})
      assertTrue(n, shown(a, n));
    // one column stacks flip under delete
    assertEquals(((Component)field(a, "deleteButton")).getX(), ((Component)field(a, "flipButton")).getX());
    for (String n : new String[] {"clearButton", "cloneButton", "zoomInButton", "zoomOutButton"})
      assertFalse(n, shown(a, n));
  }

  @Test
  public void toolbarClickCreatesShapeInMiddleOfView() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot());
    PatternBlocksWorkspace ws = a.getWorkspace();
    PolygonShape hexagon = create(a, 5);
    assertEquals(1, ws.getShapeCount());
    assertEquals(ColorValue.YELLOW, hexagon.getFillColor());
    double[] b = hexagon.getBounds();
    // The default hexagon is 3 model units wide.
    assertEquals(3.0, b[2] - b[0], 1e-9);
    Point s = ws.getScrollPosition();
    DoublePoint mid = ws.toVirtual(new Point(s.x + ws.getViewSize().width / 2, s.y + ws.getViewSize().height / 2));
    // A new shape's bounds centre lands on the model point at the middle of the visible view.
    assertArrayEquals(new double[] {mid.x, mid.y}, centre(hexagon), 1e-9);
  }

  @Test
  public void mouseMovesRotatesInStepsAndBandGroups() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot());
    PatternBlocksWorkspace ws = a.getWorkspace();
    PolygonShape square = create(a, 1);
    double[] c = centre(square);
    drag(ws, c[0], c[1], c[0] - 4, c[1]);
    // The tolerance of 0.1 allows for pixel rounding in the drag.
    assertEquals(c[0] - 4, centre(square)[0], 0.1);

    // the handle stands 7 pixels right of and above the top-right corner
    double[] b = square.getBounds();
    Point h = ws.toScreen(new DoublePoint(b[2], b[3])), s = ws.getScrollPosition();
    // The +8 and -6 are the handle's 7-pixel offset plus the same one-pixel shift that pixel()
    // applies.
    mouse(ws, MouseEvent.MOUSE_PRESSED, h.x + 8 - s.x, h.y - 6 - s.y);
    int[] to = pixel(ws, c[0] - 4, c[1] - 3);
    mouse(ws, MouseEvent.MOUSE_DRAGGED, to[0], to[1]);
    mouse(ws, MouseEvent.MOUSE_RELEASED, to[0], to[1]);
    DoublePoint[] p = square.getPolygon().points;
    // The angle of the first edge, divided by pi / 24 (7.5 degrees), counts rotation steps. The
    // square must have turned by a nonzero, whole number of steps.
    double steps = Math.atan2(p[1].y - p[0].y, p[1].x - p[0].x) / (Math.PI / 24);
    assertNotEquals(0, steps, 0.5);
    assertEquals(Math.round(steps), steps, 1e-6);

    PolygonShape triangle = create(a, 0);
    band(ws);
    // The band groups both shapes into a new GroupShape, which is appended as the third shape.
    assertEquals(3, ws.getShapeCount());
    GroupShape group = (GroupShape)ws.getShape(2);
    assertSame(group, ws.getGroup(square));
    assertSame(group, ws.getGroup(triangle));
    c = centre(triangle);
    double squareX = centre(square)[0];
    drag(ws, c[0], c[1], c[0] + 2, c[1]);
    // Dragging the triangle moves the square by the same 2 units because they share a group.
    assertEquals(squareX + 2, centre(square)[0], 0.1);

    click((Component)field(a, "palette"), 17, 15);
    // One palette click recolours every member of the selected group.
    assertEquals(ColorValue.RED, square.getFillColor());
    assertEquals(ColorValue.RED, triangle.getFillColor());
  }

  @Test
  public void buttonsCloneFlipDeleteUngroupAndClear() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot(), "delete_btn", "true", "flip_btn", "true", "ungroup_btn", "true");
    PatternBlocksWorkspace ws = a.getWorkspace();
    PolygonShape rhombus = create(a, 2);
    double[] c = centre(rhombus);
    int[] at = pixel(ws, c[0], c[1]);
    // The click selects the rhombus, so clone copies it.
    click(ws, at[0], at[1]);
    press(a, "cloneButton");
    assertEquals(2, ws.getShapeCount());
    PolygonShape copy = (PolygonShape)ws.getShape(1);
    double[] b = copy.getBounds();
    // cloneSelectedShapes offsets the copy 20 pixels right and down and makes it the only selected
    // shape.
    assertTrue(centre(copy)[0] > c[0]);
    assertEquals(rhombus.getFillColor(), copy.getFillColor());

    press(a, "flipButton");
    // The flip acts on the selected copy, whose first point then lies on its old right edge.
    assertEquals(b[2], copy.getPolygon().points[0].x, 1e-9);

    ws.setDeleteAllowed(false);
    press(a, "deleteButton");
    // With delete not allowed, deleteSelectedShapes returns before removing anything.
    assertEquals(2, ws.getShapeCount());
    ws.setDeleteAllowed(true);
    press(a, "deleteButton");
    assertEquals(1, ws.getShapeCount());
    // The copy is still the selection, so it is the one deleted and the rhombus stays.
    assertSame(rhombus, ws.getShape(0));

    create(a, 0);
    band(ws);
    press(a, "ungroupButton");
    assertEquals(2, ws.getShapeCount());
    // Ungrouping removes the group shape but keeps both members, so two shapes remain.
    assertNull(ws.getGroup(rhombus));
    press(a, "clearButton");
    assertEquals(0, ws.getShapeCount());
  }

  @Test
  public void zoomInThenOutScalesTheVirtualSize() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot());
    PatternBlocksWorkspace ws = a.getWorkspace();
    int w = ws.getVirtualSize().width;
    press(a, "zoomInButton");
    press(a, "zoomInButton");
    // Each step truncates to an int. For example, w = 1000 zooms in to 1100 and then 1210, and
    // zooming out gives 1089, not 1100.
    int in = (int)((int)(w * 1.1) * 1.1);
    assertEquals(in, ws.getVirtualSize().width);
    press(a, "zoomOutButton");
    assertEquals((int)(in * 0.9), ws.getVirtualSize().width);
  }

  @Test
  public void shapeDroppedInContainerMovesWithIt() throws Exception {
    PatternBlocksApplet a = start(dir.getRoot());
    PatternBlocksWorkspace ws = a.getWorkspace();
    Point s = ws.getScrollPosition();
    DoublePoint m = ws.toVirtual(new Point(s.x + ws.getViewSize().width / 2, s.y + ws.getViewSize().height / 2));
    // An 8-unit square box centred on the view's middle, where the next created shape will also be
    // centred.
    ContainerShape box = new ContainerShape(ws, new Polygon(new DoublePoint[] {new DoublePoint(m.x - 4, m.y - 4),
      new DoublePoint(m.x + 4, m.y - 4), new DoublePoint(m.x + 4, m.y + 4), new DoublePoint(m.x - 4, m.y + 4)}));
    ws.addShape(box);
    PolygonShape square = create(a, 1);
    double[] c = centre(square);
    // After a 1-unit drag, the square's centre is still inside the box, so the drop joins it. join
    // puts the square right after the box, at index 1.
    drag(ws, c[0], c[1], c[0] + 1, c[1]);
    assertSame(box, ws.getContainer(square));
    assertSame(square, ws.getShape(1));

    double x = centre(square)[0];
    // The press falls inside the box, 3 units left of and below the square's old centre. Moving
    // the box moves its ungrouped member by the same 2 units.
    drag(ws, c[0] - 3, c[1] - 3, c[0] - 5, c[1] - 3);
    assertEquals(x - 2, centre(square)[0], 0.1);
    c = centre(square);
    // Moving the square 8 units right takes its centre out of the box, so it leaves the container.
    drag(ws, c[0], c[1], c[0] + 8, c[1]);
    assertNull(ws.getContainer(square));
  }
}
