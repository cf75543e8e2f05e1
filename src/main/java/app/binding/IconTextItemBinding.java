/*
 * Binds a view tree whose root is a LinearLayout and exposes that root plus four descendants. bind
 * casts the root first, then looks up each child by ID. It returns through the private constructor
 * only when all four children are found; otherwise it throws a NullPointerException named after
 * the first missing ID.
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

public final class IconTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  /**
   * Parameter order differs from the field declaration order, with icon and label last; the call
   * in bind must keep exactly this order.
   */
  private IconTextItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView iconImage, @NonNull TextView labelText, @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.container = container;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here, and it must be non-null when attachToParent is
    // true because addView is called on it.
    View root = inflater.inflate(2131558680, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextItemBinding bind(@NonNull View rootView) {
    // The cast sits outside the labeled block, so a root that is not a LinearLayout fails with
    // ClassCastException before any child lookup.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      id = 2131363354;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131363354);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363355;
      TextView labelText = ViewBindings.findChildViewById(rootView, 2131363355);
      if (labelText == null) {
        break missingId;
      }

      // The last two lookups use named R.id constants instead of literal integers, but they follow
      // the same record-then-check pattern, so the error still names the right ID.
      id = R.id.icon;
      ImageView iconFound = ViewBindings.findChildViewById(rootView, id);
      if (iconFound == null) {
        break missingId;
      }
      id = R.id.label;
      TextView labelFound = ViewBindings.findChildViewById(rootView, id);
      if (labelFound == null) {
        break missingId;
      }
      return new IconTextItemBinding(container, container, iconImage, labelText, iconFound, labelFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
