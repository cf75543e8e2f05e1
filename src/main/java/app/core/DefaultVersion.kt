package app.core

/**
 * Supplies Version.EMPTY, the version 0.0.0 that compares lower than every real version.
 */
internal object DefaultVersion {
    fun get(): Version = Version(0, 0, 0)
}
