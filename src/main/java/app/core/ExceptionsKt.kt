/*
 * Adds a suppressed exception through the platform layer, skipping the case where both arguments
 * are the same object.
 */
package app.core

import app.platform.PlatformSupport

fun addSuppressed(e: Throwable, exception: Throwable) {
    if (e !== exception){
        PlatformSupport.implementation.addSuppressed(e, exception)
    }
}
