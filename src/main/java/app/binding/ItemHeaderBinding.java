/*
 * Wraps an already inflated header row: bind finds two required child views under a LinearLayout
 * root and keeps them, with the root, in public final fields. Callers then reach the views without
 * searching again. No inflate method is defined, so the row must be inflated elsewhere and its
 * root passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    private ItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so when a lookup returns null and control leaves
        // the labelled block, id names the first missing view for the exception below.
        missingId: {
            id = 2131362610;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362610);
            if (iconImage != null) {
                id = 2131363665;
                TextView labelText = ViewBindings.findChildViewById(rootView, 2131363665);
                if (labelText != null) {
                    // The root is cast rather than looked up, so a root of another class fails
                    // here with ClassCastException once both children are found.
                    return new ItemHeaderBinding((LinearLayout) rootView, iconImage, labelText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
