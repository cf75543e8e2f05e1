/*
 * Binds the icon_caption layout, a LinearLayout root with an image and a text child. inflate
 * builds the layout and defers to bind, which looks up both children and throws with the resource
 * name of the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the child whose ID is R.id.label, not an ID named after the field.
   */
  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView icon;

  /**
   * Takes icon before caption, the reverse of the field order; the types differ, so a swap would
   * not compile.
   */
  private IconCaptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView caption) {
    this.rootView = rootView;
    this.caption = caption;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens afterwards, so bind always gets
    // the layout root.
    View root = inflater.inflate(R.layout.icon_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconCaptionBinding bind(@NonNull View rootView) {
    // Children are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException.
      return new IconCaptionBinding((LinearLayout) rootView, icon, caption);
    }
    // If icon is missing, id is R.id.icon and the label lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
