/*
 * Wraps an included toolbar layout: the status-bar frame, the toolbar content and its left button,
 * logo, title and right button. bind finds each of these below the given root in a fixed order and
 * throws on the first one missing. Parent bindings pass it the view they found for their toolbar
 * include.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the included toolbar_view layout: the status-bar frame holding the toolbar with its
 * title, logo and buttons.
 */
public final class ToolbarView implements ViewBinding {
  /**
   * A plain View with no cast, so the include's root element can be of any type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout serviceAppStatusBar;

  @NonNull
  public final ConstraintLayout toolbarContent;

  @NonNull
  public final ImageView toolbarLeftBtn;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView toolbarRightBtn;

  private ToolbarView(@NonNull View rootView, @NonNull FrameLayout serviceAppStatusBar, @NonNull ConstraintLayout toolbarContent, @NonNull ImageView toolbarLeftBtn, @NonNull ImageView toolbarLogo, @NonNull TextView toolbarTitle, @NonNull ImageView toolbarRightBtn) {
    this.rootView = rootView;
    this.serviceAppStatusBar = serviceAppStatusBar;
    this.toolbarContent = toolbarContent;
    this.toolbarLeftBtn = toolbarLeftBtn;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
    this.toolbarRightBtn = toolbarRightBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the toolbarTitle field itself; it is the same view callers get through that field.
   */
  @NonNull
  public TextView getTitleText() {
    return toolbarTitle;
  }

  /**
   * Order is service_app_status_bar, toolbar_content, toolbar_left_btn, toolbar_logo,
   * toolbar_title, toolbar_right_btn, and the first null ends the search.
   */
  @NonNull
  public static ToolbarView bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.service_app_status_bar;
      FrameLayout serviceAppStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (serviceAppStatusBar == null) {
        break missingId;
      }

      id = R.id.toolbar_content;
      ConstraintLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      // BannerView looks for the same toolbar_* ids. Because the search starts at this include's
      // root, a screen holding both includes gets a separate set of views from each binding.
      id = R.id.toolbar_left_btn;
      ImageView toolbarLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_right_btn;
      ImageView toolbarRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightBtn == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new ToolbarView(rootView, serviceAppStatusBar, toolbarContent, toolbarLeftBtn, toolbarLogo, toolbarTitle, toolbarRightBtn);
    }
    // Example: a toolbar layout without a logo passes the first three lookups and fails with the
    // toolbar_logo name; the title and right button are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
