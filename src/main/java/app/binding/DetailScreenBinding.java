/*
 * Gives typed, final references to the children of one screen layout whose root is a DrawerLayout.
 * inflate inflates the layout resource and hands the root to bind, and bind can also be called on
 * a root inflated elsewhere. bind looks up each required child in a fixed order and wraps the
 * header and footer views through BannerView.bind and ToolbarView.bind. It passes all results to
 * the private constructor, so a binding is built only once every looked-up child has been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 以 DrawerLayout 为根、含列表的页面布局绑定
 */
public final class DetailScreenBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ConstraintLayout bottomBar;

    /**
     * Filled by casting the root itself rather than by a lookup, so it is the same object that
     * getRoot() returns.
     */
    @NonNull
    public final DrawerLayout drawerContainer;

    @NonNull
    public final BannerView headerSection;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout middleBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ToolbarView footerSection;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final RecyclerView portraitRecyclerView;

    /**
     * Arguments match by position only, and several share a type (three ConstraintLayouts, two
     * RecyclerViews, two TextViews), so a reordering in bind would still compile but attach fields
     * to the wrong views.
     */
    private DetailScreenBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout bottomBar,
            @NonNull DrawerLayout drawerContainer, @NonNull BannerView headerSection, @NonNull ImageView iconImage,
            @NonNull ConstraintLayout middleBar, @NonNull RecyclerView recyclerView,
            @NonNull NestedScrollView scrollView, @NonNull ToolbarView footerSection, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull ConstraintLayout topBar, @NonNull RecyclerView portraitRecyclerView) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.drawerContainer = drawerContainer;
        this.headerSection = headerSection;
        this.iconImage = iconImage;
        this.middleBar = middleBar;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.footerSection = footerSection;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.topBar = topBar;
        this.portraitRecyclerView = portraitRecyclerView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no parent-derived LayoutParams and stays detached; the
        // caller must attach getRoot() or set it as content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root rather than the parent;
        // the parent, if any, only supplies the root's LayoutParams, and attaching is left to the
        // addView below.
        View root = inflater.inflate(2131558428, parent, false);
        // Needs a non-null parent whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailScreenBinding bind(@NonNull View rootView) {
        // 缺少必需的子视图时跳出，并按其资源名抛出异常
        int id;
        // Each step stores its id before searching, so after a break id holds the first child not
        // found and no later child is searched; for example, with the bottom bar present and the
        // middle bar absent, the block exits at the middle-bar check and the exception names the
        // middle bar's resource.
        missingId: {
            id = 2131362153;
            // Returns null when no descendant of the root has this id; a view with this id but of
            // another class fails with ClassCastException at the assignment instead of breaking.
            ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = 2131362157;
            ConstraintLayout middleBar = ViewBindings.findChildViewById(rootView, id);
            if (middleBar == null) {
                break missingId;
            }

            id = 2131362158;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // A root that is not a DrawerLayout throws ClassCastException here, after the three
            // bar lookups have run.
            DrawerLayout drawerContainer = (DrawerLayout) rootView;

            id = 2131362776;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131363007;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363391;
            View footerSection = ViewBindings.findChildViewById(rootView, id);
            if (footerSection == null) {
                break missingId;
            }
            // The field keeps the result of ToolbarView.bind for the found view, not the view
            // itself.
            ToolbarView footerSectionBinding = ToolbarView.bind(footerSection);

            id = 2131363392;
            View headerSection = ViewBindings.findChildViewById(rootView, id);
            if (headerSection == null) {
                break missingId;
            }
            BannerView headerSectionBinding = BannerView.bind(headerSection);

            id = 2131363572;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363573;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363621;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.portrait_recycler_view;
            RecyclerView portraitRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (portraitRecyclerView == null) {
                break missingId;
            }

            return new DetailScreenBinding((DrawerLayout) rootView, bottomBar, drawerContainer, headerSectionBinding,
                    iconImage, middleBar, recyclerView, scrollView, footerSectionBinding, subtitleText, titleText,
                    topBar, portraitRecyclerView);
        }
        // Reached only through a break, since the success path returns inside the block;
        // getResourceName turns the failing id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
