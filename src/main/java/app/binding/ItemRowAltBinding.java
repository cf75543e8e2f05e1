/*
 * Wraps a LinearLayout-rooted row layout and exposes five children: a header layout, a divider
 * view, two text views and a nested ButtonsBinding built from an included sub-layout. Callers
 * either inflate through the static methods or pass an existing view to bind, then read the public
 * fields or the getters. The getters return the same objects under other names. The order of
 * lookups in bind decides which missing id is reported, and the nested part is bound as soon as
 * its view is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRowAltBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout anchorLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView progressView;

  @NonNull
  public final ButtonsBinding recyclerviewIcon;

  @NonNull
  public final TextView titleView;

  private ItemRowAltBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout anchorLayout,
      @NonNull View dividerView, @NonNull TextView progressView,
      @NonNull ButtonsBinding recyclerviewIcon, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.anchorLayout = anchorLayout;
    this.dividerView = dividerView;
    this.progressView = progressView;
    this.recyclerviewIcon = recyclerviewIcon;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The getters below add no logic and each returns one public field. For example,
   * getDialogMessage returns progressView and getDialogLine1 returns dividerView, so a caller may
   * use either form.
   */
  @NonNull
  public LinearLayout getHeaderLayout() {
    return anchorLayout;
  }

  @NonNull
  public TextView getDialogTitle() {
    return titleView;
  }

  @NonNull
  public TextView getDialogMessage() {
    return progressView;
  }

  @NonNull
  public View getDialogLine1() {
    return dividerView;
  }

  @NonNull
  public ButtonsBinding getItemIconAltBinding() {
    return recyclerviewIcon;
  }

  @NonNull
  public static ItemRowAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowAltBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater receives parent only for layout params. The root is added to parent below when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(2131558507, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowAltBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362031;
      LinearLayout anchorLayout = ViewBindings.findChildViewById(rootView, id);
      if (anchorLayout == null) {
        break missingId;
      }

      id = 2131362327;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131362329;
      TextView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131362332;
      // This is found as a plain View because it roots an included sub-layout. ButtonsBinding.bind
      // then wraps it, and the wrapper is what the field stores. Any exception from that call
      // comes before the title lookup runs.
      View recyclerviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewIcon == null) {
        break missingId;
      }
      ButtonsBinding binding_recyclerviewIcon = ButtonsBinding.bind(recyclerviewIcon);

      id = 2131362333;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemRowAltBinding((LinearLayout) rootView, anchorLayout, dividerView, progressView,
          binding_recyclerviewIcon, titleView);
    }
    // Reached only through a break, when id holds the lookup that returned null. For example, if
    // progressView is absent, the message names that id's resource name and no later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
