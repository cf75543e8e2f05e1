/*
 * Binds a toolbar layout whose root is itself a Toolbar. bind takes an already inflated root,
 * finds fourteen required children in a fixed order and stores them with the root in public final
 * fields. No inflate method is defined, so the layout must be inflated elsewhere before bind is
 * called. A missing child stops binding at the first gap and raises a NullPointerException naming
 * that child's resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    /**
     * This is always the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final ImageView logoImage;

    /**
     * Typed as plain View, so a child of any view class with this id satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView menuImage;

    @NonNull
    public final RelativeLayout navLayout;

    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final TextView searchText;

    @NonNull
    public final RelativeLayout filterLayout;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton menuButton;

    @NonNull
    public final ImageButton moreButton;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout badgeLayout;

    /**
     * The parameter order differs from the field order, and types repeat: four ImageButton, four
     * RelativeLayout, three ImageView, two TextView and two Toolbar. The positional call in bind
     * must follow this list, and a swap between same-typed arguments would compile unnoticed.
     */
    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView logoImage, @NonNull View divider, @NonNull ImageView menuImage, @NonNull Toolbar toolbarView, @NonNull RelativeLayout navLayout, @NonNull RelativeLayout searchLayout, @NonNull ImageView searchIcon, @NonNull TextView searchText, @NonNull RelativeLayout filterLayout, @NonNull ImageButton backButton, @NonNull ImageButton menuButton, @NonNull ImageButton moreButton, @NonNull ImageButton shareButton, @NonNull TextView titleText, @NonNull RelativeLayout badgeLayout) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.divider = divider;
        this.menuImage = menuImage;
        this.toolbarView = toolbarView;
        this.navLayout = navLayout;
        this.searchLayout = searchLayout;
        this.searchIcon = searchIcon;
        this.searchText = searchText;
        this.filterLayout = filterLayout;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.moreButton = moreButton;
        this.shareButton = shareButton;
        this.titleText = titleText;
        this.badgeLayout = badgeLayout;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup so the throw below reports the first missing view.
        // For example, if the logo, divider and menu image are found but the nav layout is absent,
        // id holds the fourth id.
        missingId: {
            id = 2131362018;
            // findChildViewById is generic and takes its result type from this assignment. A child
            // with this id but of another class therefore fails with ClassCastException instead of
            // returning null; the null check only covers an absent id.
            ImageView logoImage = ViewBindings.findChildViewById(rootView, 2131362018);
            if (logoImage != null) {
                id = 2131362575;
                View divider = ViewBindings.findChildViewById(rootView, 2131362575);
                if (divider != null) {
                    id = 2131363082;
                    ImageView menuImage = ViewBindings.findChildViewById(rootView, 2131363082);
                    if (menuImage != null) {
                        // The root is cast instead of looked up because the search covers only
                        // views below rootView. Placed after three lookups, a non-Toolbar root
                        // throws ClassCastException only once those three children exist.
                        Toolbar toolbarView1 = (Toolbar) rootView;
                        id = 2131363437;
                        RelativeLayout navLayout = ViewBindings.findChildViewById(rootView, 2131363437);
                        if (navLayout != null) {
                            id = 2131363463;
                            RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, 2131363463);
                            if (searchLayout != null) {
                                id = 2131363465;
                                ImageView searchIcon = ViewBindings.findChildViewById(rootView, 2131363465);
                                if (searchIcon != null) {
                                    id = 2131363466;
                                    TextView searchText = ViewBindings.findChildViewById(rootView, 2131363466);
                                    if (searchText != null) {
                                        id = 2131363467;
                                        RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, 2131363467);
                                        if (filterLayout != null) {
                                            id = 2131363468;
                                            ImageButton backButton = ViewBindings.findChildViewById(rootView, 2131363468);
                                            if (backButton != null) {
                                                id = 2131363470;
                                                ImageButton menuButton = ViewBindings.findChildViewById(rootView, 2131363470);
                                                if (menuButton != null) {
                                                    id = 2131363475;
                                                    ImageButton moreButton = ViewBindings.findChildViewById(rootView, 2131363475);
                                                    if (moreButton != null) {
                                                        id = 2131363476;
                                                        ImageButton shareButton = ViewBindings.findChildViewById(rootView, 2131363476);
                                                        if (shareButton != null) {
                                                            id = 2131363480;
                                                            TextView titleText = ViewBindings.findChildViewById(rootView, 2131363480);
                                                            if (titleText != null) {
                                                                id = 2131363481;
                                                                RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, 2131363481);
                                                                if (badgeLayout != null) {
                                                                    // toolbarView1 fills both the root slot and the
                                                                    // toolbarView slot. The remaining arguments follow
                                                                    // the lookup order above.
                                                                    return new ToolbarBinding(toolbarView1, logoImage, divider, menuImage, toolbarView1, navLayout, searchLayout, searchIcon, searchText, filterLayout, backButton, menuButton, moreButton, shareButton, titleText, badgeLayout);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored id into its resource name, so the message names the
        // first absent child.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
