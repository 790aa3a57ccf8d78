/*
 * Four fixed integer attribute resource identifiers, held as compile-time constants.
 */
package app.resources;

abstract public class AttrIds {
  public static final int firstAttrId = 2130771998;
  public static final int secondAttrId = 2130771999;
  public static final int thirdAttrId = 2130772000;
  public static final int fourthAttrId = 2130772001;
}
