/*
 * Creates Failure markers, and rethrows the stored exception when a raw result value holds one.
 */
package app.core

fun createFailure(exception: Throwable): Any {
    return Result.Failure(exception)
}

fun throwOnFailure(o: Any?) {
    if (o is Result.Failure) throw o.exception
}
