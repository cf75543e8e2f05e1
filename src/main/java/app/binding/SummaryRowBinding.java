/*
 * Binds the summary_row layout. inflate creates the layout and passes its root to bind, which
 * finds container, divider, labelText, detailText, toggleRow and valueText by ID and wraps
 * toggleRow with ButtonsBinding.bind. Three getters return labelText, detailText and divider under
 * other names.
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

public final class SummaryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView labelText;

  /**
   * Holds the ButtonsBinding made from the toggleRow view rather than the view.
   */
  @NonNull
  public final ButtonsBinding toggleRow;

  @NonNull
  public final TextView valueText;

  /**
   * labelText, detailText and valueText are all TextViews, so the argument order must match bind's
   * call exactly; a swap compiles but binds the wrong text.
   */
  private SummaryRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull TextView labelText, @NonNull TextView detailText,
      @NonNull ButtonsBinding toggleRow, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.detailText = detailText;
    this.divider = divider;
    this.labelText = labelText;
    this.toggleRow = toggleRow;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as the public labelText field.
   */
  @NonNull
  public TextView getDialogTitle() {
    return labelText;
  }

  /**
   * Returns the same object as detailText.
   */
  @NonNull
  public TextView getDialogMessage1() {
    return detailText;
  }

  /**
   * Returns the divider field's view.
   */
  @NonNull
  public View getDialogLine1() {
    return divider;
  }

  @NonNull
  public static SummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the layout root and never the parent.
    View root = inflater.inflate(R.layout.summary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryRowBinding bind(@NonNull View rootView) {
    // Children are looked up in order; the first missing one is reported.
    int id;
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

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.toggleRow;
      View toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }
      // Anything ButtonsBinding.bind throws propagates before valueText is looked up.
      ButtonsBinding binding_toggleRow = ButtonsBinding.bind(toggleRow);

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new SummaryRowBinding((LinearLayout) rootView, container, divider, labelText,
          detailText, binding_toggleRow, valueText);
    }
    // If labelText is found but detailText is not, id is R.id.detailText and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
