/*
 * Binds a ConstraintLayout-rooted layout holding one RectangleView. The only inflate overload
 * takes an explicit parent and flag; it inflates the layout resource and passes the root to bind,
 * which requires the RectangleView child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import general.base.view.RectangleView;

/**
 * 含 RectangleView 的布局绑定
 */
public final class SimpleCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RectangleView card;

    /**
     * Not looked up: bind passes the root cast a second time, so content is the root itself.
     */
    @NonNull
    public final ConstraintLayout content;

    private SimpleCardBinding(@NonNull ConstraintLayout rootView, @NonNull RectangleView card,
            @NonNull ConstraintLayout content) {
        this.rootView = rootView;
        this.card = card;
        this.content = content;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the layout root; with a parent, only its LayoutParams are
        // applied here.
        View root = inflater.inflate(2131558707, parent, false);
        // parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleCardBinding bind(@NonNull View rootView) {
        // 缺少必需的子视图时跳出，并按其资源名抛出异常
        int id;
        missingId: {
            id = 2131363063;
            RectangleView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            // Both root casts throw ClassCastException if the root is not a ConstraintLayout,
            // after the card lookup has succeeded.
            return new SimpleCardBinding((ConstraintLayout) rootView, card, (ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
