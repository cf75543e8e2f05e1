/*
 * Fades a toolbar overlay in and out as a NestedScrollView scrolls, based on where a reference
 * image view sits relative to the visible area. The overlay starts transparent; once the visible
 * top has passed the image by more than one extra image height, the overlay is made visible and
 * fades to opaque over 500 ms. When the image is again fully inside the visible area, the overlay
 * fades out and is set GONE. toolbarAnimationBlock remembers the last transition so each fade
 * starts only once per change.
 */
package general.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.NestedScrollView

class ServiceToolbarController {
    /**
     * Starts true to match the transparent overlay, so the first transition must be a fade-in and
     * a fade-out only follows a fade-in.
     */
    private var toolbarAnimationBlock = true
    fun isViewFullyGone(view: View, nesScrollView: NestedScrollView): Boolean {
        val scrollBounds = Rect()
        nesScrollView.getDrawingRect(scrollBounds)
        // True when the visible area's top lies more than one extra view height below the view.
        // For example, y 100 and height 50 need a top above 200.
        return scrollBounds.top > view.y + view.height + view.height
    }

    /**
     * Strict comparisons mean a view touching the top or bottom edge of the visible area does not
     * count as fully visible.
     */
    fun isViewFullyVisible(view: View, nesScrollView: NestedScrollView): Boolean {
        val scrollBounds = Rect()
        nesScrollView.getDrawingRect(scrollBounds)
        return scrollBounds.top < view.y && scrollBounds.bottom > view.y + view.height
    }

    fun setupToolbarAnimation(
        acivity: Activity,
        nesScrollView: NestedScrollView,
        tbForeground: FrameLayout,
        ivLeft: ImageView
    ) {
        // Only alpha is reset here; visibility is set later by the animation listeners.
        tbForeground.alpha = 0.0f
        nesScrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (isViewFullyVisible(ivLeft, nesScrollView)) {
                    if (!toolbarAnimationBlock) {
                        toolbarAnimationBlock = true
                        tbForeground.post {
                            tbForeground.animate()
                                .setDuration(500)
                                .alpha(0.0f)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationStart(animation: Animator) {}
                                    override fun onAnimationEnd(animation: Animator) {
                                        tbForeground.visibility = View.GONE
                                    }
                                })
                        }
                    }
                } else {
                    // While the image is partly visible or only slightly above the top, neither
                    // branch acts, so the overlay keeps its current state and small scrolls do not
                    // flicker it.
                    if (isViewFullyGone(ivLeft, nesScrollView)) {
                         if (toolbarAnimationBlock) {
                             toolbarAnimationBlock = false
                             tbForeground.post {
                                tbForeground.animate()
                                    .setDuration(500)
                                    .alpha(1.0f)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationStart(animation: Animator) {
                                            tbForeground.visibility = View.VISIBLE
                                        }

                                        override fun onAnimationEnd(animation: Animator) {  }
                                    })
                            }
                        }
                    }

                }
            }
        })
    }
}
