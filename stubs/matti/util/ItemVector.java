// Stand-in for the matti toolkit (see README): a vector of items.
package matti.util;

import java.util.Vector;

public class ItemVector extends Vector<Object> {
  public ItemVector() {
  }

  /** Holds the first count items of the array. */
  public ItemVector(Object[] items, int count) {
    for (int i = 0; i < count; i++)
      add(items[i]);
  }

  public Object itemAt(int i) {
    return elementAt(i);
  }
}
