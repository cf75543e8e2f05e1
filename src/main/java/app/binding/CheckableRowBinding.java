/*
 * Gives typed access to the views of the checkable_row layout. Both inflate overloads build the
 * layout and pass its root to bind, which can also be called directly on an existing root. bind
 * finds each required child by ID, wraps the toggleRow view with ButtonsBinding.bind, and builds
 * the instance through the private constructor. Every field is final and set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckableRowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the very object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Holds what ButtonsBinding.bind returned for the toggleRow view, not the view itself.
   */
  @NonNull
  public final ButtonsBinding toggleRow;

  @NonNull
  public final TextView valueText;

  /**
   * Parameters follow bind's lookup order, not the field order; three TextViews and two plain
   * Views share types, so a swapped argument still compiles but binds the wrong view.
   */
  private CheckableRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull View overlay, @NonNull TextView titleText,
      @NonNull ButtonsBinding toggleRow, @NonNull TextView valueText, @NonNull ImageView image,
      @NonNull CheckBox checkBox, @NonNull LinearLayout actionRow,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.actionRow = actionRow;
    this.checkBox = checkBox;
    this.container = container;
    this.divider = divider;
    this.image = image;
    this.overlay = overlay;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toggleRow = toggleRow;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent is passed only so the root gets layout
    // params for it. The return value is therefore always the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.checkable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableRowBinding bind(@NonNull View rootView) {
    // Children are looked up in order; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw, with id still holding the
    // ID being searched; reaching the return means every child was found.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggleRow;
      View toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }
      // Anything ButtonsBinding.bind throws propagates before valueText and the later children are
      // checked.
      ButtonsBinding binding_toggleRow = ButtonsBinding.bind(toggleRow);

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.actionRow;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after every
      // child was found.
      return new CheckableRowBinding((LinearLayout) rootView, container, divider, overlay,
          titleText, binding_toggleRow, valueText, image, checkBox, actionRow, subtitleText);
    }
    // For example, if container and divider are found but overlay is not, id is R.id.overlay and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
