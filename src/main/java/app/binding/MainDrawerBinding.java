/*
 * Binds a layout whose root is a DrawerLayout to typed references for its child views. inflate
 * builds the tree, bind resolves each child by ID in a fixed order, and only a complete set
 * reaches the private constructor. The root is held twice, privately for getRoot and in the public
 * drawerLayout field, and both refer to the same object. Header and footer includes are wrapped in
 * nested binding objects, and the first missing child stops binding with an exception naming its
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainDrawerBinding implements ViewBinding {

    /**
     * Same object as drawerLayout; stored separately so getRoot can return it as the ViewBinding
     * root.
     */
    private final DrawerLayout drawerRoot;

    public final ConstraintLayout topPanel;

    public final RelativeLayout firstSection;

    public final RelativeLayout secondSection;

    public final ConstraintLayout thirdSection;

    public final ImageView headerImage;

    public final DrawerLayout drawerLayout;

    public final FrameLayout contentFrame;

    public final ConstraintLayout bottomPanel;

    public final LinearLayout actionBar;

    public final NestedScrollView scrollContainer;

    public final BannerView headerInclude;

    public final ToolbarView footerInclude;

    public final RecyclerView itemList;

    public final TextView titleText;

    public final Button actionButton;

    /**
     * Called only from bind, with arguments in lookup order, after every child view has been
     * found.
     */
    private MainDrawerBinding(DrawerLayout drawerRoot, ConstraintLayout topPanel, RelativeLayout firstSection,
            RelativeLayout secondSection, ConstraintLayout thirdSection, ImageView headerImage,
            DrawerLayout drawerLayout, FrameLayout contentFrame, ConstraintLayout bottomPanel,
            LinearLayout actionBar, NestedScrollView scrollContainer, BannerView headerInclude,
            ToolbarView footerInclude, RecyclerView itemList, TextView titleText, Button actionButton) {
        this.drawerRoot = drawerRoot;
        this.topPanel = topPanel;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.headerImage = headerImage;
        this.drawerLayout = drawerLayout;
        this.contentFrame = contentFrame;
        this.bottomPanel = bottomPanel;
        this.actionBar = actionBar;
        this.scrollContainer = scrollContainer;
        this.headerInclude = headerInclude;
        this.footerInclude = footerInclude;
        this.itemList = itemList;
        this.titleText = titleText;
        this.actionButton = actionButton;
    }

    @Override
    public DrawerLayout getRoot() {
        return drawerRoot;
    }

    /**
     * Inflates with no parent and leaves the root detached.
     */
    public static MainDrawerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout root; parent, if given, only
        // supplies layout parameters, and the addView below attaches the root when asked, which
        // needs a non-null parent.
        View root = inflater.inflate(2131558571, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root that was attached stays in parent.
        return bind(root);
    }

    public static MainDrawerBinding bind(View rootView) {
        int id;
        // Leaving this block early means a required child view is missing.
        missingId: {
            // As with each lookup, id is set first so an early exit leaves it naming the failed
            // view; for example, if topPanel and firstSection are found but secondSection is not,
            // the error reports the third ID.
            id = 2131361973;
            ConstraintLayout topPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            id = 2131362034;
            RelativeLayout firstSection = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstSection == null) {
                break missingId;
            }

            id = 2131362070;
            RelativeLayout secondSection = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondSection == null) {
                break missingId;
            }

            id = 2131362185;
            ConstraintLayout thirdSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdSection == null) {
                break missingId;
            }

            id = 2131362176;
            ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            // The root needs no lookup and is cast directly; a root that is not a DrawerLayout
            // throws ClassCastException here, before the remaining children are searched.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = 2131362671;
            FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131362724;
            ConstraintLayout bottomPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = 2131362758;
            LinearLayout actionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = 2131362776;
            NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = 2131362782;
            // Only the include's presence is checked; what gets stored is the BannerView binding
            // built from it.
            View headerInclude = ViewBindings.findChildViewById(rootView, id);
            if (headerInclude == null) {
                break missingId;
            }
            BannerView binding_headerInclude = BannerView.bind(headerInclude);

            id = 2131362783;
            View footerInclude = ViewBindings.findChildViewById(rootView, id);
            if (footerInclude == null) {
                break missingId;
            }
            ToolbarView binding_footerInclude = ToolbarView.bind(footerInclude);

            id = 2131363068;
            RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = 2131363435;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363440;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root is cast again for the private field, so drawerRoot and drawerLayout refer
            // to one object.
            return new MainDrawerBinding((DrawerLayout) rootView, topPanel, firstSection, secondSection, thirdSection, headerImage, drawerLayout,
                    contentFrame, bottomPanel, actionBar, scrollContainer, binding_headerInclude, binding_footerInclude, itemList,
                    titleText, actionButton);
        }
        // Resolves the recorded ID to its resource name for the message; callers see a
        // NullPointerException for any missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
