/*
 * Three fixed integer layout resource identifiers, held as compile-time constants.
 */
package app.resources;

abstract public class LayoutIds {
  public static final int firstLayoutId = 2131427330;
  public static final int secondLayoutId = 2131427368;
  public static final int thirdLayoutId = 2131427380;
}
