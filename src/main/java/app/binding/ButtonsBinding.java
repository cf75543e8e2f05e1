/*
 * Takes the confirm and cancel containers and their text views from a given root and keeps them as
 * fields. bind throws on the first missing id before any instance exists. The four getters return
 * only the two text fields, each under two names.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the included buttons layout that its parent bindings look up as a plain view and
 * wrap: the confirm and cancel containers and their texts.
 */
public final class ButtonsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clConfirmBtn;

  @NonNull
  public final TextView confirmButtonText;

  @NonNull
  public final ConstraintLayout clCancelBtn;

  @NonNull
  public final TextView cancelButtonText;

  private ButtonsBinding(@NonNull View rootView, @NonNull ConstraintLayout clConfirmBtn,
      @NonNull TextView confirmButtonText, @NonNull ConstraintLayout clCancelBtn,
      @NonNull TextView cancelButtonText) {
    this.rootView = rootView;
    this.clConfirmBtn = clConfirmBtn;
    this.confirmButtonText = confirmButtonText;
    this.clCancelBtn = clCancelBtn;
    this.cancelButtonText = cancelButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same view as getConfirmLabel; both names reach confirmButtonText.
   */
  @NonNull
  public TextView getConfirmBtnText() {
    return confirmButtonText;
  }

  @NonNull
  public TextView getCancelBtnText() {
    return cancelButtonText;
  }

  @NonNull
  public TextView getConfirmLabel() {
    return confirmButtonText;
  }

  /**
   * Returns the same view as getCancelBtnText.
   */
  @NonNull
  public TextView getCancelLabel() {
    return cancelButtonText;
  }

  /**
   * Lookup order is confirm container, confirm text, cancel container, cancel text. If both text
   * views are absent, only confirm_button_text is named in the exception.
   */
  @NonNull
  public static ButtonsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that the throw after the block names the id that failed.
    int id;
    missingId: {
      id = R.id.cl_confirm_btn;
      ConstraintLayout clConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (clConfirmBtn == null) {
        break missingId;
      }

      id = R.id.confirm_button_text;
      TextView confirmButtonText = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonText == null) {
        break missingId;
      }

      id = R.id.cl_cancel_btn;
      ConstraintLayout clCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (clCancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_button_text;
      TextView cancelButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonText == null) {
        break missingId;
      }

      // Reached only after all four lookups have returned views. No cast is made, so the root
      // keeps its plain View type.
      return new ButtonsBinding(rootView, clConfirmBtn, confirmButtonText, clCancelBtn,
          cancelButtonText);
    }
    // Example: when only the cancel text is missing, the first three lookups pass and the message
    // carries the cancel_button_text resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
