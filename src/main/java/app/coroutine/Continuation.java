package app.coroutine;

/** Interface representing a continuation after a suspension point. */
public interface Continuation {
    /** Return the context of this continuation. */
    CoroutineContext getContext();

    /**
     * Resumes the execution of the corresponding coroutine with the given result.
     */
    void resumeWith(Object result);
}
