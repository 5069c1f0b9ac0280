// Stand-in for the matti toolkit (see README): rounding helpers.
package matti.util;

public class MathUtil {
  public static int ceil(double d) {
    return (int)Math.ceil(d);
  }
}
