/*
 * Holds one compile-time int constant, resId, on an abstract class with no other state.
 */
package app.ids;

public abstract class ResIdsPrimary {
    public static final int resId = 2130968998;
}
