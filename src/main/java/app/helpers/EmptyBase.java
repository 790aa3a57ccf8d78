/*
 * Abstract type with no members, so subclasses inherit nothing from it.
 */
package app.helpers;

public abstract class EmptyBase {
}
