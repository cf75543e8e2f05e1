/*
 * Reads status-bar and navigation-bar sizes from window insets and uses them to pad bar views, or
 * makes the system bars transparent with a chosen icon contrast. Each inset-driven method installs
 * a listener on the window's decor view. That view holds only one such listener, so a later call
 * replaces an earlier one. The padding variants clear their listener after the first pass, while
 * getFitSystemSize keeps its own. Every listener writes the latest sizes into statusBarHeight and
 * navBarHeight, which stay 0 until insets have been dispatched, whereas the getters query the
 * window directly.
 */
package general.Util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import general.GeneralActivity

object SystemLayoutUtil {


    /**
     * Last status-bar inset in pixels seen by any listener here; it is shared by all callers and
     * stays 0 until the first insets dispatch.
     */
    var statusBarHeight = 0
    var navBarHeight = 0

    /**
     * Reports bar sizes on every insets dispatch, not just once: the listener stays installed
     * until another method here replaces or clears it. The callback receives (status-bar top,
     * navigation-bar bottom, activity).
     */
    fun getFitSystemSize(
        activity: Activity,
        callback: (Int, Int, Activity) -> Unit
    ) {

        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            val toolbarBottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val statusBarTop =
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

            navBarHeight = toolbarBottom
            statusBarHeight = statusBarTop

            callback.invoke(statusBarTop, navBarHeight, activity)

            // Hands the insets on to the decor view's default handling so its children still
            // receive them; that result becomes the listener's return value.
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    fun getNavigationBarHeight(activity: Activity): Int {

        // On R and later the size comes from the live window metrics; older versions fall back to
        // the framework's navigation_bar_height dimension.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets: WindowInsets = windowMetrics.windowInsets
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        } else {
            val resources: Resources = activity.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when no such resource exists, so a missing dimension yields
            // 0 rather than an exception.
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0

        }
    }

    /**
     * Pads the top of actionBar and the bottom of bottomBar by the bar sizes, once, on the first
     * insets dispatch. Padding is set, not added: actionBar padding (16, 0, 16, 8) with a 72 px
     * status bar becomes (16, 72, 16, 8), and a second run still gives 72.
     */
    fun setFitSystemPadding(
        activity: Activity,
        actionBar: View?,
        bottomBar: View?
    ) {

        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            val toolbarBottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val statusBarTop =
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

            navBarHeight = toolbarBottom
            statusBarHeight = statusBarTop

            // A zero inset, as when the bar is hidden, leaves the padding untouched; the inset
            // only gates the change, and the value applied is read again through
            // getStatusBarHeight.
            if (statusBarTop > 0 && actionBar != null) {
                actionBar.setPadding(
                    actionBar.paddingLeft,
                    getStatusBarHeight(activity),
                    actionBar.paddingRight,
                    actionBar.paddingBottom
                )

                actionBar.requestLayout()
            }


            if (toolbarBottom > 0 && bottomBar != null) {
                bottomBar.setPadding(
                    bottomBar.paddingLeft,
                    bottomBar.paddingTop,
                    bottomBar.paddingRight,
                    getNavigationBarHeight(activity)
                )
                Log.v("setFitSystemPadding2", "navBarHeight:" + getNavigationBarHeight(activity))
                bottomBar.requestLayout()
            }

            // One-shot: the listener removes itself after the first insets pass
            ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView, null)

            ViewCompat.onApplyWindowInsets(view, insets)

        }
    }

    /**
     * Same one-shot padding as setFitSystemPadding, but it takes a bare Window and applies the
     * inset values from the dispatch itself, so it needs no Activity.
     */
    fun setFitSystemPaddingForAppOpening(
        window: Window,
        actionBar: View?,
        bottomBar: View?
    ) {

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val toolbarBottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val statusBarTop =
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

            navBarHeight = toolbarBottom
            statusBarHeight = statusBarTop

            if (statusBarTop > 0 && actionBar != null) {
                actionBar.setPadding(
                    actionBar.paddingLeft,
                    statusBarTop,
                    actionBar.paddingRight,
                    actionBar.paddingBottom
                )

                actionBar.requestLayout()
            }


            if (toolbarBottom > 0 && bottomBar != null) {
                bottomBar.setPadding(
                    bottomBar.paddingLeft,
                    bottomBar.paddingTop,
                    bottomBar.paddingRight,
                    toolbarBottom
                )
                Log.v("setFitSystemPadding2", "navBarHeight:" + toolbarBottom)
                bottomBar.requestLayout()
            }

            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, null)

            ViewCompat.onApplyWindowInsets(view, insets)

        }
    }

    /**
     * List form of setFitSystemPadding: every view in actionBar gets the status-bar top padding
     * and every view in bottomBar gets the navigation-bar bottom padding; a null list is skipped.
     */
    fun setFitSystemPaddingViews(
        activity: Activity,
        actionBar: List<View>?,
        bottomBar: List<View>?
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            val toolbarBottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val statusBarTop =
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            navBarHeight = toolbarBottom
            statusBarHeight = statusBarTop

            if (statusBarTop > 0 && actionBar != null) {
                actionBar.forEach { actionBarList ->
                    actionBarList.setPadding(
                        actionBarList.paddingLeft,
                        getStatusBarHeight(activity),
                        actionBarList.paddingRight,
                        actionBarList.paddingBottom
                    )
                    actionBarList.requestLayout()
                }

            }


            if (toolbarBottom > 0 && bottomBar != null) {
                bottomBar.forEach { bottomBarList ->
                    bottomBarList.setPadding(
                        bottomBarList.paddingLeft,
                        bottomBarList.paddingTop,
                        bottomBarList.paddingRight,
                        getNavigationBarHeight(activity)
                    )
                    bottomBarList.requestLayout()
                }
            }

            // Clearing the listener makes this variant one-shot, like the single-view one.
            ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView, null)

            ViewCompat.onApplyWindowInsets(view, insets)

        }
    }

    /**
     * Changes status-bar icon contrast only for a GeneralActivity whose brand name contains
     * "1010"; any other activity, or a null window, is left unchanged. Passing true for
     * isContentColor requests light status bars, that is, dark icons.
     */
    fun setStatusBarColor(
        activity: Activity,
        isContentColor: Boolean
    ) {
        val window: Window? = activity.window
        if (window != null) {
            if (activity is GeneralActivity) {

                if (activity.getBrandName()
                        .contains("1010")
                ) {
                    val view = window.decorView
                    val controller = WindowCompat.getInsetsController(window, view)
                    controller?.isAppearanceLightStatusBars = isContentColor
                }
            }
        }
    }

    fun getStatusBarHeight(activity: Activity): Int {

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets: WindowInsets = windowMetrics.windowInsets
            insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        } else {
            val resources: Resources = activity.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0

        }
    }

    /**
     * Lets content draw behind both bars. The layout flags extend the layout under them, the
     * translucent flags are cleared so the transparent colours set here show, and the light-bar
     * flags request dark icons, for the navigation bar only on O and later.
     */
    fun setTransparentStatusAndNavigation(activity: Activity, color: Int = Color.parseColor("#40000000")) {

        val win = activity.window
        val winParams = win.attributes
        val apiVersion = Build.VERSION.SDK_INT
        win.navigationBarColor = Color.TRANSPARENT

        var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        if (apiVersion >= Build.VERSION_CODES.O) {
            uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        win.decorView.systemUiVisibility = uiFlags
        // ANDing with the inverted masks clears just those two bits and keeps every other window
        // flag.
        winParams.flags = winParams.flags and
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv() and
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION.inv()

        win.statusBarColor = Color.TRANSPARENT
        // Runs after systemUiVisibility is set, so for a "1010" brand it overrides the
        // light-status-bar flag and gives light status icons.
        if (activity is GeneralActivity) {
            if (activity.getBrandName().contains("1010")) {
                WindowCompat.getInsetsController(
                    win,
                    win.decorView
                )?.isAppearanceLightStatusBars = false
            }

        }

        // Assigning the attributes back makes the window apply the cleared flags; editing the
        // returned object alone does not.
        win.attributes = winParams
    }

    /**
     * Overload for callers holding only a Window: it sets the same flags and colours but applies
     * no brand-specific status-bar override.
     */
    fun setTransparentStatusAndNavigation(mWinDow: Window, color: Int = Color.parseColor("#40000000")) {

        val winParams = mWinDow.attributes
        val apiVersion = Build.VERSION.SDK_INT

            mWinDow.navigationBarColor = Color.TRANSPARENT

            var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            if (apiVersion >= Build.VERSION_CODES.O) {
                uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }

            mWinDow.decorView.systemUiVisibility = uiFlags
            winParams.flags = winParams.flags and
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv() and
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION.inv()

            mWinDow.statusBarColor = Color.TRANSPARENT



        mWinDow.attributes = winParams
    }



}
