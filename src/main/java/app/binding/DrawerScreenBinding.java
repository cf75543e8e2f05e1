/*
 * Collects typed references to the children of a screen layout rooted in a DrawerLayout. inflate
 * creates the layout from its resource and delegates to bind, which may also be given a root
 * inflated elsewhere. bind searches for each required child in a fixed order and converts the
 * header and footer views through BannerView.bind and ToolbarView.bind. It builds the binding
 * through the private constructor only after every searched child has been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 以 DrawerLayout 为根的页面布局绑定
 */
public final class DrawerScreenBinding implements ViewBinding {
    /**
     * Private and handed out by getRoot; the drawer field below points at this same object.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ToolbarView footerSection;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final BannerView headerSection;

    @NonNull
    public final ImageView menuButton;

    @NonNull
    public final DrawerLayout drawer;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters are positional and several share a type (three ConstraintLayouts, two
     * ImageViews), so bind must pass them in exactly this order; a swap would compile and bind the
     * wrong view to a field.
     */
    private DrawerScreenBinding(@NonNull DrawerLayout rootView, @NonNull ImageView backButton,
            @NonNull ConstraintLayout bodyLayout, @NonNull FrameLayout contentFrame,
            @NonNull ConstraintLayout footerLayout, @NonNull ToolbarView footerSection,
            @NonNull ConstraintLayout headerLayout, @NonNull BannerView headerSection, @NonNull ImageView menuButton,
            @NonNull DrawerLayout drawer, @NonNull RelativeLayout badgeLayout,
            @NonNull NestedScrollView scrollContainer, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bodyLayout = bodyLayout;
        this.contentFrame = contentFrame;
        this.footerLayout = footerLayout;
        this.footerSection = footerSection;
        this.headerLayout = headerLayout;
        this.headerSection = headerSection;
        this.menuButton = menuButton;
        this.drawer = drawer;
        this.badgeLayout = badgeLayout;
        this.scrollContainer = scrollContainer;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false; the resulting root is detached and has no
        // parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root, which is
        // what bind expects; a non-null parent here only contributes LayoutParams.
        View root = inflater.inflate(2131558689, parent, false);
        // When true, parent must not be null, as addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerScreenBinding bind(@NonNull View rootView) {
        // 缺少必需的子视图时跳出，并按其资源名抛出异常
        int id;
        // id is reassigned before every search, so when a null check breaks out, id still names
        // the missing child and lookups after it never run; for example, if the back button exists
        // but the menu button does not, the exception carries the menu button's resource name.
        missingId: {
            id = 2131362154;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = 2131362176;
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            // A root that is not a DrawerLayout fails here with ClassCastException once the two
            // button lookups have succeeded.
            DrawerLayout drawer = (DrawerLayout) rootView;

            id = 2131362671;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131362776;
            NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = 2131363089;
            RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (badgeLayout == null) {
                break missingId;
            }

            id = 2131363421;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363444;
            ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = 2131363439;
            View footerSection = ViewBindings.findChildViewById(rootView, id);
            if (footerSection == null) {
                break missingId;
            }
            // ToolbarView.bind runs as soon as the footer view is found, even though later
            // children may still be missing and make the whole bind fail.
            ToolbarView footerSectionBinding = ToolbarView.bind(footerSection);

            id = 2131363445;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131363447;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131363443;
            View headerSection = ViewBindings.findChildViewById(rootView, id);
            if (headerSection == null) {
                break missingId;
            }
            // The field holds the result of BannerView.bind, not the raw header view; this is the
            // last lookup before construction.
            BannerView headerSectionBinding = BannerView.bind(headerSection);

            return new DrawerScreenBinding((DrawerLayout) rootView, backButton, bodyLayout, contentFrame, footerLayout,
                    footerSectionBinding, headerLayout, headerSectionBinding, menuButton, drawer, badgeLayout,
                    scrollContainer, titleText);
        }
        // Only the break path gets here; getResourceName gives the package:type/entry name of the
        // failing id, and the NullPointerException is thrown with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
