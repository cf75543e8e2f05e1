/*
 * Pairs a throwable with another coroutine context and forwards every CoroutineContext operation
 * to that wrapped context. Only cause is added on top of it.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    private final CoroutineContext delegate;
    /**
     * Public and read directly by other code; none of the forwarding methods look at it.
     */
    public final Throwable cause;

    public ExceptionContext(Throwable th, CoroutineContext coroutineContext) {
        this.cause = th;
        this.delegate = coroutineContext;
    }

    @Override // kotlin.coroutines.CoroutineContext
    public Object fold(Object obj, Function2 function2) {
        return this.delegate.fold(obj, function2);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public Element get(Key key) {
        return this.delegate.get(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext minusKey(Key key) {
        return this.delegate.minusKey(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        // The result is built from the delegate alone, so a context derived through plus or
        // minusKey no longer carries cause.
        return this.delegate.plus(coroutineContext);
    }
}
