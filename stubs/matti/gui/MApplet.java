// Stand-in for the matti toolkit (see README): the applet base that builds the user interface,
// loads the activity named by the xml parameter and saves it as XML.
package matti.gui;

import java.applet.Applet;
import java.io.InputStream;
import java.net.URL;

import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

public abstract class MApplet extends Applet {
  protected int width, height;
  private XmlAppletLoader loader;

  public void init() {
    setLayout(null);
    width = getWidth();
    height = getHeight();
    initialize();
    loader = (XmlAppletLoader)create("Loader");
    String xml = getParameter("xml");
    if (xml != null) {
      try (InputStream in = new URL(getCodeBase(), xml).openStream()) {
        loader.load(in);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    ready();
  }

  protected abstract void initialize();

  /** Called once the activity is loaded. */
  public abstract void ready();

  /** The current state as the Saver class writes it. */
  public String getXml() {
    XmlAppletSaver saver = (XmlAppletSaver)create("Saver");
    saver.write();
    return saver.toString();
  }

  public void reset() {
    loader.reset();
  }

  // creates the class named as this applet's class, with suffix in place of "Applet"
  private Object create(String suffix) {
    try {
      return Class.forName(getClass().getName().replaceFirst("Applet$", "") + suffix).getConstructor(MApplet.class).newInstance(this);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
