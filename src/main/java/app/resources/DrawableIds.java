/*
 * Four fixed integer drawable resource identifiers, held as compile-time constants for code that
 * looks up images.
 */
package app.resources;

abstract public class DrawableIds {
  public static final int firstDrawableId = 2130837529;
  public static final int secondDrawableId = 2130837530;
  public static final int thirdDrawableId = 2130837531;
  public static final int fourthDrawableId = 2130837532;
}
