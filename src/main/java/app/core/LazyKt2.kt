/*
 * Creates a lazy value that runs its initializer on first access under a lock on the instance
 * itself, then caches the result.
 */
package app.core

fun <T> lazy(initializer: () -> T): LazyValue<T> = SynchronizedLazyImpl(initializer)
