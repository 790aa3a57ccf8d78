package app.coroutine;

import nb.l_2;

/**
 * Key for an [Element], built on a base key and a safe cast function.
 */
public abstract class AbstractCoroutineKey implements CoroutineContext.Key {
    private final l_2 safeCast;
    private final CoroutineContext.Key topmostKey;

    /** Creates a key with the given [baseKey] and the [safeCast] function. */
    public AbstractCoroutineKey(CoroutineContext.Key baseKey, l_2 safeCast) {
        super();
        ob.l_2.e(baseKey, "baseKey");
        ob.l_2.e(safeCast, "safeCast");
        this.safeCast = safeCast;
        // Chains are flattened, so topmostKey is always the first key that is not an
        // AbstractCoroutineKey. For example, A built on B, which is built on K, gives K.
        this.topmostKey = baseKey instanceof AbstractCoroutineKey
                ? ((AbstractCoroutineKey) baseKey).topmostKey
                : baseKey;
    }

    /**
     * Returns `true` if the given [key] is exactly [this] key,
     * or is the [topmostKey] of [this] key.
     */
    public final boolean matches(CoroutineContext.Key key) {
        ob.l_2.e(key, "key");
        // Matching is by identity, not equals.
        return key == this || topmostKey == key;
    }

    /** Applies the safe cast function to the given [element]. */
    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        ob.l_2.e(element, "element");
        // The result of safeCast is returned as an Element.
        return (CoroutineContext.Element) safeCast.j(element);
    }

}
