/*
 * Computes a value lazily with double-checked locking on a volatile field, which holds a marker
 * object until the first successful initialization.
 */
package app.core

import java.io.Serializable

class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : LazyValue<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var cachedValue: Any? = UninitializedMarker

    private val lock = lock ?: this // 用于线程同步

    override val value: T
        get() {
            // Lock-free fast path; the volatile read makes a value published by another thread
            // visible here.
            if (cachedValue !== UninitializedMarker) {
                return cachedValue as T
            }

            var l: Any?
            synchronized(lock) {
                l = cachedValue
                // Rechecked under the lock so that only one thread runs the initializer; if it
                // throws, the marker stays and the next access tries again.
                if (cachedValue === UninitializedMarker) {
                    cachedValue = initializer!!()
                    l = cachedValue
                    initializer = null
                }
            }
            return l as T
        }

    override val isInitialized: Boolean
        get() = cachedValue !== UninitializedMarker

    override fun toString(): String {
        return if (isInitialized) value.toString() else "Lazy value not initialized yet."
    }
}
