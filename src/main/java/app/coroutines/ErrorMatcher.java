/*
 * Subclasses B_2 with a coroutine context and a continuation, and overrides R to return what M
 * gives for the same throwable.
 */
package app.coroutines;

import h3.B_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

final class ErrorMatcher extends B_2 {
    public ErrorMatcher(CoroutineContext coroutineContext, Continuation continuation) {
        super(coroutineContext, continuation);
    }

    @Override
    public boolean R(Throwable th) {
        return M(th);
    }
}
