/*
 * Stateless no-op callback, passed to textClickable as a tutorial title's action.
 */
package app.tutorial

object Page3ClickAction: () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
