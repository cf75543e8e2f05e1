/*
 * Wraps an already inflated dialog layout. bind casts the given root to LinearLayout, looks up
 * five required child views by resource id, and keeps them in final public fields. If any lookup
 * fails, bind throws instead of building the object. The class offers only bind, so the caller
 * inflates the layout and passes in its root, which getRoot then returns unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding whose root LinearLayout is also exposed as buttonContainer. All four children are
 * required.
 */
public final class DialogButtonsBinding implements ViewBinding {
    /**
     * Always the same object as buttonContainer, because bind passes one view for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Looked up through R.id rather than a numeric literal, and checked last, so an error names it
     * only when the other four children exist.
     */
    @NonNull
    public final LinearLayout nativeBar;

    /**
     * Private, so bind is the only way to build an instance, and every field is set from a
     * non-null lookup result.
     */
    private DialogButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Button positiveButton, @NonNull Button negativeButton, @NonNull LinearLayout nativeBar) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.nativeBar = nativeBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogButtonsBinding bind(@NonNull View rootView) {
        // Cast before any lookup, so a non-LinearLayout root throws ClassCastException even when
        // every child is present.
        LinearLayout buttonContainer = (LinearLayout) rootView;
        int id;
        // Each failed null check falls out of this labeled block to the throw below, and only a
        // complete set of five views returns from inside it.
        missingId: {
            id = 2131363015;
            TextView titleText = ViewBindings.findChildViewById(rootView, 2131363015);
            if (titleText != null) {
                id = 2131363016;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131363016);
                if (subtitleText != null) {
                    id = 2131363019;
                    // Example: if the title and subtitle exist but the positive button is absent,
                    // id stays 2131363019 and the exception names that resource.
                    Button positiveButton = ViewBindings.findChildViewById(rootView, 2131363019);
                    if (positiveButton != null) {
                        id = 2131363022;
                        Button negativeButton = ViewBindings.findChildViewById(rootView, 2131363022);
                        if (negativeButton != null) {
                            id = R.id.nativeBar;
                            LinearLayout nativeBar = ViewBindings.findChildViewById(rootView, R.id.nativeBar);
                            if (nativeBar != null) {
                                // buttonContainer fills both the root and the buttonContainer field.
                                return new DialogButtonsBinding(buttonContainer, buttonContainer, titleText, subtitleText, positiveButton, negativeButton, nativeBar);
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the lookup that returned null, so the message names the first absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
