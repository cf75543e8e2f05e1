/*
 * Builds a typed holder for a layout whose root is a DrawerLayout, so callers can reach its child
 * views through fields instead of repeated lookups. Either inflate method creates the view
 * hierarchy and hands it to bind, or a caller calls bind directly with an existing hierarchy. bind
 * looks up every required child by ID, throws at the first one that is absent, wraps the child
 * views that have their own binding classes, and passes everything to the private constructor.
 * After construction every field is final and holds a non-null reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for a drawer layout with a side menu.
 */
public final class ContentLayoutBinding implements ViewBinding {
    /**
     * Holds the same DrawerLayout reference that bind also passes in for drawerLayout, so
     * getRoot() and the drawerLayout field always return one object.
     */
    @NonNull
    private final DrawerLayout root;

    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final RelativeLayout topBarLayout;

    @NonNull
    public final ImageView topBarImage;

    @NonNull
    public final TextView topBarText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView countLabelText;

    @NonNull
    public final ImageButton menuButton;

    /**
     * Unlike the other view fields, this is not found by ID: it is the view handed to bind, cast
     * to DrawerLayout.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ConstraintLayout sideMenuLayout;

    @NonNull
    public final ConstraintLayout sideMenuHeaderLayout;

    @NonNull
    public final TextView sideMenuTitleText;

    /**
     * Holds a nested binding object rather than a View. bind finds the child view by ID and passes
     * it to SideMenuHeaderBinding.bind, and only the result is stored here.
     */
    @NonNull
    public final SideMenuHeaderBinding sideMenuHeader;

    @NonNull
    public final LinearLayout sideMenuList;

    @NonNull
    public final ImageView sideMenuImage;

    @NonNull
    public final ConstraintLayout sideMenuContentLayout;

    /**
     * A nested binding built the same way as sideMenuHeader, from the child view that bind finds
     * and passes to SideMenuFooterBinding.bind.
     */
    @NonNull
    public final SideMenuFooterBinding sideMenuFooter;

    @NonNull
    public final TextView sideMenuSubtitleText;

    @NonNull
    public final ToggleButton modeToggle;

    @NonNull
    public final TextView toggleText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final LinearLayout resultsLayout;

    @NonNull
    public final ShapeableImageView photoImage;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final ConstraintLayout cancelLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final RelativeLayout submitLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Holds the object returned by BannerView.bind for the child with ID nav_item_binding, not the
     * raw child view itself.
     */
    @NonNull
    public final BannerView navItemBinding;

    /**
     * Holds the object returned by ToolbarView.bind for the child with ID stats_binding.
     */
    @NonNull
    public final ToolbarView statsBinding;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ConstraintLayout dialogLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ConstraintLayout formLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ToggleButton notifyToggle;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextView subtitleText;

    /**
     * Private, so bind is the only way to get an instance. Arguments are matched by position, and
     * many neighbours share a type (for example several TextView and ConstraintLayout parameters
     * in a row). Swapping two arguments in bind's call would still compile but would wire the
     * wrong views to these fields.
     */
    private ContentLayoutBinding(@NonNull DrawerLayout root,
                                 @NonNull ConstraintLayout actionLayout,
                                 @NonNull RelativeLayout topBarLayout,
                                 @NonNull ImageView topBarImage,
                                 @NonNull TextView topBarText,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull TextView countText,
                                 @NonNull TextView countLabelText,
                                 @NonNull ImageButton menuButton,
                                 @NonNull DrawerLayout drawerLayout,
                                 @NonNull ConstraintLayout sideMenuLayout,
                                 @NonNull ConstraintLayout sideMenuHeaderLayout,
                                 @NonNull TextView sideMenuTitleText,
                                 @NonNull SideMenuHeaderBinding sideMenuHeader,
                                 @NonNull LinearLayout sideMenuList,
                                 @NonNull ImageView sideMenuImage,
                                 @NonNull ConstraintLayout sideMenuContentLayout,
                                 @NonNull SideMenuFooterBinding sideMenuFooter,
                                 @NonNull TextView sideMenuSubtitleText,
                                 @NonNull ToggleButton modeToggle,
                                 @NonNull TextView toggleText,
                                 @NonNull ImageView logoImage,
                                 @NonNull FrameLayout containerLayout,
                                 @NonNull ConstraintLayout mainLayout,
                                 @NonNull ConstraintLayout panelLayout,
                                 @NonNull NestedScrollView scrollView,
                                 @NonNull EditText searchInput,
                                 @NonNull LinearLayout resultsLayout,
                                 @NonNull ShapeableImageView photoImage,
                                 @NonNull Button cancelButton,
                                 @NonNull ConstraintLayout cancelLayout,
                                 @NonNull TextView statusText,
                                 @NonNull Button submitButton,
                                 @NonNull RelativeLayout submitLayout,
                                 @NonNull TextView titleText, @NonNull BannerView navItemBinding, @NonNull ToolbarView statsBinding, @NonNull ImageView avatarImage, @NonNull ConstraintLayout dialogLayout, @NonNull TextView footerText, @NonNull ConstraintLayout formLayout, @NonNull ConstraintLayout headerLayout, @NonNull ToggleButton notifyToggle, @NonNull Button saveButton, @NonNull TextView subtitleText) {
        this.root = root;
        this.actionLayout = actionLayout;
        this.topBarLayout = topBarLayout;
        this.topBarImage = topBarImage;
        this.topBarText = topBarText;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.countLabelText = countLabelText;
        this.menuButton = menuButton;
        this.drawerLayout = drawerLayout;
        this.sideMenuLayout = sideMenuLayout;
        this.sideMenuHeaderLayout = sideMenuHeaderLayout;
        this.sideMenuTitleText = sideMenuTitleText;
        this.sideMenuHeader = sideMenuHeader;
        this.sideMenuList = sideMenuList;
        this.sideMenuImage = sideMenuImage;
        this.sideMenuContentLayout = sideMenuContentLayout;
        this.sideMenuFooter = sideMenuFooter;
        this.sideMenuSubtitleText = sideMenuSubtitleText;
        this.modeToggle = modeToggle;
        this.toggleText = toggleText;
        this.logoImage = logoImage;
        this.containerLayout = containerLayout;
        this.mainLayout = mainLayout;
        this.panelLayout = panelLayout;
        this.scrollView = scrollView;
        this.searchInput = searchInput;
        this.resultsLayout = resultsLayout;
        this.photoImage = photoImage;
        this.cancelButton = cancelButton;
        this.cancelLayout = cancelLayout;
        this.statusText = statusText;
        this.submitButton = submitButton;
        this.submitLayout = submitLayout;
        this.titleText = titleText;
        this.navItemBinding = navItemBinding;
        this.statsBinding = statsBinding;
        this.avatarImage = avatarImage;
        this.dialogLayout = dialogLayout;
        this.footerText = footerText;
        this.formLayout = formLayout;
        this.headerLayout = headerLayout;
        this.notifyToggle = notifyToggle;
        this.saveButton = saveButton;
        this.subtitleText = subtitleText;
    }

    /**
     * Resolves each required child of view in a fixed order and fails on the first absent one, so
     * when several are missing only the earliest in this sequence is reported. Each lookup has the
     * same shape: find by ID, and if the result is null, throw a NullPointerException whose
     * message is "Missing required view with ID: " followed by the resource name. That name is the
     * full package:type/entry form returned by Resources.getResourceName. A non-null view is
     * returned only when every lookup succeeds.
     */
    public static ContentLayoutBinding bind(@NonNull View view) {
        // findChildViewById is generic and its return type is inferred from this local. If a view
        // with this ID exists but is not a ConstraintLayout, the assignment throws
        // ClassCastException instead of reaching the null check.
        final ConstraintLayout actionLayout = ViewBindings.findChildViewById(view, 2131362064);
        if (actionLayout == null) {
            // The message is built only on failure. getResourceName throws
            // Resources.NotFoundException when the ID has no resource entry, so that exception
            // would replace the NullPointerException.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362064)));
        }

        final RelativeLayout topBarLayout = ViewBindings.findChildViewById(view, 2131362070);
        if (topBarLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362070)));
        }

        final ImageView topBarImage = ViewBindings.findChildViewById(view, 2131362118);
        if (topBarImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362118)));
        }

        final TextView topBarText = ViewBindings.findChildViewById(view, 2131362122);
        if (topBarText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362122)));
        }

        final ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, 2131362185);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362185)));
        }

        final TextView countText = ViewBindings.findChildViewById(view, 2131362283);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362283)));
        }

        final TextView countLabelText = ViewBindings.findChildViewById(view, 2131362286);
        if (countLabelText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362286)));
        }

        final ImageButton menuButton = ViewBindings.findChildViewById(view, 2131362311);
        if (menuButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362311)));
        }

        // Cast without a check, so a root that is not a DrawerLayout throws ClassCastException.
        // Because the cast comes after the first eight lookups, a missing child among those is
        // reported before a wrong root type.
        final DrawerLayout drawerLayout = (DrawerLayout) view;

        // The lookups do not follow the field order of the side-menu group. The only observable
        // effect of the sequence is which missing view is named first.
        final ConstraintLayout sideMenuLayout = ViewBindings.findChildViewById(view, 2131362391);
        if (sideMenuLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362391)));
        }

        final ConstraintLayout sideMenuHeaderLayout = ViewBindings.findChildViewById(view, 2131362385);
        if (sideMenuHeaderLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362385)));
        }

        final TextView sideMenuTitleText = ViewBindings.findChildViewById(view, 2131362386);
        if (sideMenuTitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362386)));
        }

        // Searched as a plain View because only its nested binding is kept. The raw view is
        // null-checked here so an absent child gives the standard message before
        // SideMenuHeaderBinding.bind is called.
        final View sideMenuHeaderView = ViewBindings.findChildViewById(view, 2131362387);
        if (sideMenuHeaderView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362387)));
        }
        // There is no try/catch around this call, so any exception thrown inside the nested bind
        // propagates out of this bind unchanged.
        final SideMenuHeaderBinding sideMenuHeader = SideMenuHeaderBinding.bind(sideMenuHeaderView);

        final LinearLayout sideMenuList = ViewBindings.findChildViewById(view, 2131362392);
        if (sideMenuList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362392)));
        }

        final ImageView sideMenuImage = ViewBindings.findChildViewById(view, 2131362388);
        if (sideMenuImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362388)));
        }

        final ConstraintLayout sideMenuContentLayout = ViewBindings.findChildViewById(view, 2131362393);
        if (sideMenuContentLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362393)));
        }

        // Same pattern as the header: find the raw view, null-check it, then wrap it with
        // SideMenuFooterBinding.bind.
        final View sideMenuFooterView = ViewBindings.findChildViewById(view, 2131362389);
        if (sideMenuFooterView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362389)));
        }
        final SideMenuFooterBinding sideMenuFooter = SideMenuFooterBinding.bind(sideMenuFooterView);

        final TextView sideMenuSubtitleText = ViewBindings.findChildViewById(view, 2131362390);
        if (sideMenuSubtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362390)));
        }

        final ToggleButton modeToggle = ViewBindings.findChildViewById(view, 2131362451);
        if (modeToggle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362451)));
        }

        final TextView toggleText = ViewBindings.findChildViewById(view, 2131362452);
        if (toggleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362452)));
        }

        final ImageView logoImage = ViewBindings.findChildViewById(view, 2131362640);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362640)));
        }

        final FrameLayout containerLayout = ViewBindings.findChildViewById(view, 2131362671);
        if (containerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362671)));
        }

        final ConstraintLayout mainLayout = ViewBindings.findChildViewById(view, 2131362724);
        if (mainLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362724)));
        }

        final ConstraintLayout panelLayout = ViewBindings.findChildViewById(view, 2131362758);
        if (panelLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362758)));
        }

        final NestedScrollView scrollView = ViewBindings.findChildViewById(view, 2131362776);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362776)));
        }

        final EditText searchInput = ViewBindings.findChildViewById(view, 2131362936);
        if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362936)));
        }

        final LinearLayout resultsLayout = ViewBindings.findChildViewById(view, 2131362966);
        if (resultsLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362966)));
        }

        final ShapeableImageView photoImage = ViewBindings.findChildViewById(view, 2131363040);
        if (photoImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363040)));
        }

        final Button cancelButton = ViewBindings.findChildViewById(view, 2131363170);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363170)));
        }

        final ConstraintLayout cancelLayout = ViewBindings.findChildViewById(view, 2131363171);
        if (cancelLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363171)));
        }

        final TextView statusText = ViewBindings.findChildViewById(view, 2131363435);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363435)));
        }

        final Button submitButton = ViewBindings.findChildViewById(view, 2131363440);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363440)));
        }

        final RelativeLayout submitLayout = ViewBindings.findChildViewById(view, 2131363441);
        if (submitLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363441)));
        }

        final TextView titleText = ViewBindings.findChildViewById(view, 2131363745);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363745)));
        }

        // From here on, IDs are referenced through R.id names instead of numeric literals. The
        // lookup and the failure message work exactly as above.
        final View navItemBinding = ViewBindings.findChildViewById(view, R.id.nav_item_binding);
        if (navItemBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.nav_item_binding)));
        }
        // The binding_ prefix separates the wrapper object from the raw View local. The wrapper is
        // what goes into the navItemBinding field.
        final BannerView binding_navItemBinding = BannerView.bind(navItemBinding);

        final View statsBinding = ViewBindings.findChildViewById(view, R.id.stats_binding);
        if (statsBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.stats_binding)));
        }
        // As with navItemBinding, the ToolbarView wrapper is stored and the raw view local is
        // dropped.
        final ToolbarView binding_statsBinding = ToolbarView.bind(statsBinding);

        final ImageView avatarImage = ViewBindings.findChildViewById(view, R.id.avatar_image);
        if (avatarImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.avatar_image)));
        }

        final ConstraintLayout dialogLayout = ViewBindings.findChildViewById(view, R.id.dialog_layout);
        if (dialogLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.dialog_layout)));
        }

        final TextView footerText = ViewBindings.findChildViewById(view, R.id.footer_text);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.footer_text)));
        }

        final ConstraintLayout formLayout = ViewBindings.findChildViewById(view, R.id.form_layout);
        if (formLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.form_layout)));
        }

        final ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, R.id.header_layout);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.header_layout)));
        }

        final ToggleButton notifyToggle = ViewBindings.findChildViewById(view, R.id.notify_toggle);
        if (notifyToggle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.notify_toggle)));
        }

        final Button saveButton = ViewBindings.findChildViewById(view, R.id.save_button);
        if (saveButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.save_button)));
        }

        final TextView subtitleText = ViewBindings.findChildViewById(view, R.id.subtitle_text);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.subtitle_text)));
        }

        // drawerLayout is passed twice: first as root and again as the drawerLayout field. This
        // ordered list must match the constructor's parameter list position by position.
        return new ContentLayoutBinding(drawerLayout, actionLayout, topBarLayout, topBarImage,
                topBarText, contentLayout, countText, countLabelText, menuButton,
                drawerLayout, sideMenuLayout, sideMenuHeaderLayout, sideMenuTitleText, sideMenuHeader,
                sideMenuList, sideMenuImage, sideMenuContentLayout, sideMenuFooter, sideMenuSubtitleText,
                modeToggle, toggleText, logoImage, containerLayout,
                mainLayout, panelLayout, scrollView, searchInput,
                resultsLayout, photoImage, cancelButton, cancelLayout,
                statusText, submitButton, submitLayout, titleText, binding_navItemBinding, binding_statsBinding, avatarImage, dialogLayout, footerText, formLayout, headerLayout, notifyToggle, saveButton, subtitleText);
    }

    /**
     * Inflates with no parent and no attachment. Without a parent, LayoutInflater does not
     * generate layout params from the root element's layout attributes.
     */
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
     * view rather than the parent, and that root is what bind needs. A non-null parent is still
     * used to build the root's layout params. Passing attachToParent true requires a non-null
     * parent, because parent.addView is then called directly.
     */
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(2131558573, parent, false);
        if (attachToParent) {
            // Attachment happens before bind. If bind then throws because a child is missing, the
            // view has already been added to parent.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the view passed to bind, which for the inflate methods is the freshly inflated
     * layout root.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }
}
