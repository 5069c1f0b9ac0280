package nlvm.basicshapeui;

import java.util.Enumeration;
import java.util.Vector;

import matti.gui.MApplet;

/**
 * The shape types of an activity, by name.
 */
public class ShapeCatalog {
  private MApplet applet;
  private Vector<ShapeType> types = new Vector<>();

  public ShapeCatalog(MApplet applet) {
    this.applet = applet;
  }

  public void addShapeType(ShapeType type) {
    types.add(type);
  }

  /** The type with that name, or null. */
  public ShapeType getShapeType(String name) {
    // The first type with the name wins. A later type with the same name is still listed by
    // shapeTypes but never found here.
    for (ShapeType t : types)
      if (t.getName().equals(name))
        return t;
    return null;
  }

  public Enumeration shapeTypes() {
    return types.elements();
  }

  /** Image types load their images and fit their outlines to the workspace. */
  public void setWorkspace(ShapeWorkspace workspace) {
    // Image paths resolve against the applet's code base, and each load blocks until its image is
    // read.
    for (ShapeType t : types)
      if (t instanceof ImageShapeType)
        ((ImageShapeType)t).load(applet, workspace);
  }
}
