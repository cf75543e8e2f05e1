/*
 * Takes the confirm and cancel containers and their texts from a given root, and keeps them only
 * once all four are found. bind throws on the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the included item_icon layout that ItemRowBinding looks up as a plain view and
 * wraps: the long confirm button and the cancel button, each with its text.
 */
public final class ItemIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Found under confirm_button, while the cancel container uses cl_cancel_btn, the same id
   * ButtonsBinding reads. Each binding searches only below its own root, so the two sets do not
   * mix.
   */
  @NonNull
  public final ConstraintLayout confirmButton;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ConstraintLayout clCancelBtn;

  @NonNull
  public final TextView cancelText;

  private ItemIconBinding(@NonNull View rootView, @NonNull ConstraintLayout confirmButton,
      @NonNull TextView confirmText, @NonNull ConstraintLayout clCancelBtn,
      @NonNull TextView cancelText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.confirmText = confirmText;
    this.clCancelBtn = clCancelBtn;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookup order is confirm_button, confirm_text, cl_cancel_btn, cancel_text; a null result breaks
   * out with id still set to the failed one.
   */
  @NonNull
  public static ItemIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirm_button;
      ConstraintLayout confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.cl_cancel_btn;
      ConstraintLayout clCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (clCancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      // Reached only when all four views were found; no cast of the root is made.
      return new ItemIconBinding(rootView, confirmButton, confirmText, clCancelBtn, cancelText);
    }
    // Example: if only cancel_text is missing, three lookups pass and the message names
    // cancel_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
