/*
 * Changes only smooth scrolling: each call builds a new LinearSmoothScroller whose speed is a
 * constant divided by the screen density, then starts it toward the target. Layout behaviour is
 * inherited unchanged.
 */
package general.Util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll moves faster than the default (a fixed time per pixel
 * instead of the density-based one).
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to scroll one inch; this is well below the library default, so scrolls finish
     * sooner.
     */
    private static final float MILLISECONDS_PER_INCH = 5f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; at 480 dpi this is about 0.0104, so 1000 px take roughly
                // 10 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target must be set before starting, so the scroller knows which position to bring
        // into view.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
