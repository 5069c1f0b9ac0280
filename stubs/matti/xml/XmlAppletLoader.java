// Stand-in for the matti toolkit (see README): reads an applet's activity from XML.
package matti.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import matti.gui.MApplet;

public abstract class XmlAppletLoader {
  protected MApplet applet;
  private Element root;

  public XmlAppletLoader(MApplet applet) {
    this.applet = applet;
  }

  public MApplet getMApplet() {
    return applet;
  }

  /** Parses the document, then reads it. */
  public void load(InputStream in) throws Exception {
    root = Element.at(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
    read();
  }

  /** The root element when it has that name, else null. */
  protected Element getRoot(String name) {
    return root != null && root.getName().equals(name) ? root : null;
  }

  protected abstract void read();

  public abstract void reset();
}
