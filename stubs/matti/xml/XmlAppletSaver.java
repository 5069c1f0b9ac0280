// Stand-in for the matti toolkit (see README): writes an applet's state as XML text.
package matti.xml;

import java.io.PrintWriter;
import java.io.StringWriter;

import matti.gui.MApplet;

public abstract class XmlAppletSaver {
  private StringWriter text = new StringWriter();
  protected PrintWriter out = new PrintWriter(text);

  public XmlAppletSaver(MApplet applet) {
  }

  public abstract void write();

  protected void print(String s) {
    out.print(s);
  }

  protected void println(String s) {
    out.println(s);
  }

  /** What write() printed. */
  public String toString() {
    out.flush();
    return text.toString();
  }
}
