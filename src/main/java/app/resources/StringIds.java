/*
 * One fixed integer string resource identifier, held as a compile-time constant.
 */
package app.resources;

abstract public class StringIds {
  public static final int firstStringId = 2131820544;
}
