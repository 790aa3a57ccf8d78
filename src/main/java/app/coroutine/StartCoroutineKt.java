package app.coroutine;

import bb.m_2;
import bb.t_2;

import nb.p_2;

import ob.l_2;

/**
 * Creates a coroutine from [block] with the given receiver and [completion],
 * and resumes it at once.
 */
public abstract class StartCoroutineKt {
    public static final void startCoroutine(
            p_2 block,
            Object receiver,
            Continuation completion) {
        l_2.e(block, "<this>");
        l_2.e(completion, "completion");
        Continuation continuation = fb.b_2.b(fb.b_2.a(block, receiver, completion));
        m_2.a_2 companion = m_2.o;
        // Resuming the new continuation runs block at once on the calling thread, up to its first
        // suspension.
        continuation.resumeWith(m_2.a(t_2.a));
    }
}
