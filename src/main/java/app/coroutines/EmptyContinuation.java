/*
 * Provides one shared continuation whose context is the empty coroutine context and whose
 * resumeWith ignores what it receives.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {
    private static final CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
    public static final EmptyContinuation instance = new EmptyContinuation();

    private EmptyContinuation() {
    }

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        return emptyContext;
    }

    @Override // kotlin.coroutines.Continuation
    public void resumeWith(Object o) {
    }
}
