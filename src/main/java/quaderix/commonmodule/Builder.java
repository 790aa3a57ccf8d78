/*
 * Generic contract for objects that construct and return a value of type T.
 */
package quaderix.commonmodule;

public interface Builder<T> {
    public T build();
}
