// Stand-in for the matti toolkit (see README): an XML element read with javax.xml.parsers.
package matti.xml;

import org.w3c.dom.Node;

public class Element {
  private org.w3c.dom.Element node;

  Element(org.w3c.dom.Element node) {
    this.node = node;
  }

  // the first element at or after n among its siblings
  static Element at(Node n) {
    while (n != null && !(n instanceof org.w3c.dom.Element))
      n = n.getNextSibling();
    return n == null ? null : new Element((org.w3c.dom.Element)n);
  }

  public String getName() {
    return node.getTagName();
  }

  /** The attribute's value, "" when it is missing. */
  public String getAttribute(String name) {
    return node.getAttribute(name);
  }

  public String getAttribute(String name, String def) {
    return node.hasAttribute(name) ? node.getAttribute(name) : def;
  }

  public double getAttribute(String name, double def) {
    return node.hasAttribute(name) ? getDoubleAttribute(name) : def;
  }

  public int getAttribute(String name, int def) {
    return node.hasAttribute(name) ? Integer.parseInt(node.getAttribute(name).trim()) : def;
  }

  public double getDoubleAttribute(String name) {
    return Double.parseDouble(node.getAttribute(name));
  }

  public Element getChild(String name) {
    ElementEnumeration e = getChildren(name);
    return e.hasMore() ? e.next() : null;
  }

  public ElementEnumeration getChildren(String name) {
    return new ElementEnumeration(getFirstChild(), name);
  }

  public Element getFirstChild() {
    return at(node.getFirstChild());
  }

  public Element getNextSibling() {
    return at(node.getNextSibling());
  }
}
