/*
 * Supplies a context element that keeps one key, set in the constructor and returned by getKey,
 * while fold, plus, get and minusKey each pass this element on to the matching
 * Element.DefaultImpls method, so subclasses only add their own state.
 */
package app.coroutine;

import nb.p_2;

import ob.l_2;

/**
 * Base class for a context element with a fixed key; the other context operations use the
 * element defaults.
 */
public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    /**
     * Final and set only in the constructor, so an element keeps the same key for its whole life.
     */
    private final CoroutineContext.Key key;

    public AbstractCoroutineContextElement(CoroutineContext.Key key) {
        super();
        l_2.e(key, "key");
        this.key = key;
    }

    @Override
    public Object fold(Object initial, p_2 operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
