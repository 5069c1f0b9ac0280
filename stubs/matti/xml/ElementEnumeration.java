// Stand-in for the matti toolkit (see README): the sibling elements of one name.
package matti.xml;

public class ElementEnumeration {
  private String name;
  private Element next;

  ElementEnumeration(Element first, String name) {
    this.name = name;
    next = skip(first);
  }

  private Element skip(Element e) {
    while (e != null && !e.getName().equals(name))
      e = e.getNextSibling();
    return e;
  }

  public boolean hasMore() {
    return next != null;
  }

  public Element next() {
    Element e = next;
    next = skip(e.getNextSibling());
    return e;
  }
}
