package app.platform

/**
 * Holds the implementation of the calls that depend on the Java platform in use. On Android
 * (Java 7 API and later) Throwable.addSuppressed is always there.
 */
object PlatformSupport {
    @JvmField
    val implementation: Implementation = Implementation()

    open class Implementation {
        open fun addSuppressed(cause: Throwable, exception: Throwable) {
            cause.addSuppressed(exception)
        }
    }
}
