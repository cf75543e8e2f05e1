package callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Run once a request has finished. It is a Kotlin () -> Unit, so Kotlin code can take it as a
 * function value and call it with invoke().
 */
public interface CompletionCallback extends Function0<Unit> {
}
