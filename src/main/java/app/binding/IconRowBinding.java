/*
 * Binds a ConstraintLayout-rooted row to its icon, divider and label children; bind is the only
 * entry point, so the layout must be inflated elsewhere and its root passed in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 图标与文字布局的绑定
 */
public final class IconRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelText;

    /**
     * bind must follow this parameter order, which puts the icon before the divider and so differs
     * from the field order.
     */
    private IconRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView, @NonNull View divider,
            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.divider = divider;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        // 缺少必需的子视图时跳出，并按其资源名抛出异常
        int id;
        // Lookups run icon, then divider, then label; the first null one leaves id set to its own
        // id, which the message below names.
        missingId: {
            id = 2131362610;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131363303;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363665;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the view passed in is not a
            // ConstraintLayout, after all three children were found.
            return new IconRowBinding((ConstraintLayout) rootView, iconView, divider, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
