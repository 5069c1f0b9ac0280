/*
 * Test helper that starts PatternBlocksApplet with no browser. start turns alternating name and
 * value strings into parameters and gives the applet an AppletStub whose code and document base
 * are the given folder. It then sizes the applet at 700 by 500 and calls init. The other helpers
 * read private fields of the applet by reflection and send synthetic mouse events to components;
 * drag and pixel turn model points into component pixels through the workspace's scroll position.
 */
package nlvm.patternblocks;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import matti.geom.DoublePoint;
import matti.geom.Point;

/** Starts the applet as a host does, and plays mouse events on its parts. */
class AppletHost {
  static PatternBlocksApplet start(File codeBase, String... params) throws Exception {
    Map<String, String> map = new HashMap<>();
    // Parameters are read as name and value pairs. With an odd count, the last name has no value
    // and its i + 1 index throws.
    for (int i = 0; i < params.length; i += 2)
      map.put(params[i], params[i + 1]);
    URL base = codeBase.toURI().toURL();
    PatternBlocksApplet applet = new PatternBlocksApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return base; }
      public URL getCodeBase() { return base; }
      public String getParameter(String name) { return map.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    // The size must come before init, because MApplet.init copies getWidth and getHeight into
    // width and height before it builds the interface.
    applet.setSize(700, 500);
    applet.init();
    return applet;
  }

  static Object field(Object o, String name) throws Exception {
    // Only fields declared in PatternBlocksApplet itself are found, not those of its superclasses.
    java.lang.reflect.Field f = PatternBlocksApplet.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static void mouse(Component c, int id, int x, int y) {
    // The event has time 0, no modifiers, a click count of 1 and no popup trigger.
    c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
  }

  static void click(Component c, int x, int y) {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
  }

  /** Drags on the workspace between two model points. */
  static void drag(PatternBlocksWorkspace ws, double x0, double y0, double x1, double y1) {
    int[] a = pixel(ws, x0, y0), b = pixel(ws, x1, y1);
    mouse(ws, MouseEvent.MOUSE_PRESSED, a[0], a[1]);
    mouse(ws, MouseEvent.MOUSE_DRAGGED, (a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
    mouse(ws, MouseEvent.MOUSE_DRAGGED, b[0], b[1]);
    mouse(ws, MouseEvent.MOUSE_RELEASED, b[0], b[1]);
  }

  static int[] pixel(PatternBlocksWorkspace ws, double x, double y) {
    Point p = ws.toScreen(new DoublePoint(x, y)), s = ws.getScrollPosition();
    // toScreen gives a virtual pixel, and subtracting the scroll makes it a component pixel,
    // shifted one pixel right and down. For example, virtual (300, 200) with scroll (100, 50)
    // becomes (201, 151).
    return new int[] {p.x - s.x + 1, p.y - s.y + 1};
  }
}
