package general.base.view;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.binding.BannerView;
import app.binding.ToolbarView;

/**
 * The parts of a screen the service toolbar code works on: the banner, the toolbar, the view
 * under them and the scroll view. Each screen supplies them from its own binding; a screen
 * without one of them returns null.
 */
public abstract class BaseBandViewImpl {

    public abstract BannerView getBanner();

    public abstract ToolbarView getToolbar();

    public abstract View getBottomView();

    public abstract NestedScrollView getScrollView();
}
