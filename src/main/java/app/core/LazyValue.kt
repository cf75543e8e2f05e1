package app.core

/**
 * A value computed on first use. isInitialized tells whether that has happened, so the value
 * can be looked at without computing it.
 */
interface LazyValue<out T> {
    val value: T

    val isInitialized: Boolean
}
