package general

import android.view.View

/*
 * The visibility helpers of Extension.kt in call form, as some screens call them: gone(view),
 * show(view), isVisible(view). Each hands on to the View extension of the same name.
 */

fun gone(view: View) = view.gone()

fun show(view: View) = view.show()

fun isVisible(view: View): Boolean = view.isVisible()
