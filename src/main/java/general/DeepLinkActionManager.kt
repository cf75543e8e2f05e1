package general

/**
 * Holds deep-link handling back while locked: GeneralActivity.handleDynamicLink skips the link
 * when checkIfLocked() is true and calls setLockWasPopped(), which releases the lock so the next
 * link is handled.
 */
object DeepLinkActionManager {
    @Volatile
    private var locked = false

    fun lock() {
        locked = true
    }

    fun checkIfLocked(): Boolean = locked

    fun setLockWasPopped() {
        locked = false
    }
}
