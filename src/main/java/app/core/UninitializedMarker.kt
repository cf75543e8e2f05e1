package app.core

/**
 * Stands in SynchronizedLazyImpl's cache until the value has been computed, so that a computed
 * null can be told apart from "not computed yet".
 */
internal object UninitializedMarker
