/*
 * Models a context with no elements as one shared singleton: get finds nothing, minusKey returns
 * this, fold returns the initial value without calling the operation, and plus returns the other
 * context as is.
 */
package app.coroutine;

import java.io.Serializable;

import nb.p_2;

import ob.l_2;

/**
 * An empty coroutine context.
 *
 * Adding a context to it gives that context back.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    /**
     * Private so that callers use INSTANCE instead of creating their own.
     */
    private EmptyCoroutineContext() { super(); }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        l_2.e(key, "key");
        return null;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        l_2.e(context, "context");
        return context;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        l_2.e(key, "key");
        return this;
    }

    @Override
    public Object fold(Object initial, p_2 operation) {
        l_2.e(operation, "operation");
        // With no elements the operation is never called; for example fold(5, op) returns 5.
        return initial;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
