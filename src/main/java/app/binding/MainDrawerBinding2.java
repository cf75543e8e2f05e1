/*
 * Holds typed references to the views of a drawer screen whose root is a DrawerLayout. inflate
 * creates the layout and hands the root to bind; a caller can also pass an already inflated root
 * straight to bind. bind finds every required child in a fixed order and throws on the first one
 * that is absent. Two children are wrapped in nested binding objects built by their own bind
 * methods, so the fields mix plain views with those nested bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import general.base.view.MarkerProgressBar;

public final class MainDrawerBinding2 implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final BannerView sectionOne;

    @NonNull
    public final ToolbarView sectionTwo;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView footerText;

    /**
     * This is the same object as rootView, because bind passes the cast root for both constructor
     * arguments.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final MarkerProgressBar progressBar;

    /**
     * Arguments are positional and several share a type: three ConstraintLayout, three TextView,
     * two ImageView and two DrawerLayout. A reordered call in bind would still compile while
     * wiring views to the wrong fields.
     */
    private MainDrawerBinding2(@NonNull DrawerLayout rootView, @NonNull TextView titleText, @NonNull ConstraintLayout headerLayout, @NonNull ImageView iconImage, @NonNull ConstraintLayout panelLayout, @NonNull ConstraintLayout bottomLayout, @NonNull DrawerLayout drawerLayout, @NonNull ImageView closeIcon, @NonNull NestedScrollView scrollView, @NonNull LinearLayout listLayout, @NonNull MarkerProgressBar progressBar, @NonNull BannerView sectionOne, @NonNull ToolbarView sectionTwo, @NonNull TextView captionText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.panelLayout = panelLayout;
        this.bottomLayout = bottomLayout;
        this.drawerLayout = drawerLayout;
        this.closeIcon = closeIcon;
        this.scrollView = scrollView;
        this.listLayout = listLayout;
        this.progressBar = progressBar;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.captionText = captionText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainDrawerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout parameters declared on the layout's root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainDrawerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can build layout params
        // from it without adding the view, which is added by hand below. A true attachToParent
        // therefore needs a non-null parent.
        View root = inflater.inflate(2131558435, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws only after the root is already in
        // the parent.
        return bind(root);
    }

    @NonNull
    public static MainDrawerBinding2 bind(@NonNull View rootView) {
        int id;
        // Lookups are nested so each runs only if every earlier one succeeded, and id is set
        // before each one. For example, if the title and header are found but the icon is not, id
        // is left at the third id and the message names that resource.
        missingId: {
            id = 2131362120;
            TextView titleText = ViewBindings.findChildViewById(rootView, 2131362120);
            if (titleText != null) {
                id = 2131362185;
                ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131362185);
                if (headerLayout != null) {
                    id = 2131362176;
                    ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362176);
                    if (iconImage != null) {
                        id = 2131362297;
                        ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, 2131362297);
                        if (panelLayout != null) {
                            id = 2131362299;
                            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, 2131362299);
                            if (bottomLayout != null) {
                                // The root is cast, not looked up, because findChildViewById
                                // searches only below rootView. The cast follows five successful
                                // lookups, so a root of another class is reported as
                                // ClassCastException only once those five views exist.
                                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                                id = 2131362543;
                                ImageView closeIcon = ViewBindings.findChildViewById(rootView, 2131362543);
                                if (closeIcon != null) {
                                    id = 2131362776;
                                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131362776);
                                    if (scrollView != null) {
                                        id = 2131362792;
                                        LinearLayout listLayout = ViewBindings.findChildViewById(rootView, 2131362792);
                                        if (listLayout != null) {
                                            id = 2131363043;
                                            MarkerProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131363043);
                                            if (progressBar != null) {
                                                id = 2131363227;
                                                // This is fetched as a plain View and then wrapped
                                                // by its own bind call. That call runs before the
                                                // remaining lookups, so it still runs when a later
                                                // required view turns out to be missing.
                                                View sectionOne = ViewBindings.findChildViewById(rootView, 2131363227);
                                                if (sectionOne != null) {
                                                    BannerView sectionOneBinding = BannerView.bind(sectionOne);
                                                    id = 2131363229;
                                                    View sectionTwo = ViewBindings.findChildViewById(rootView, 2131363229);
                                                    if (sectionTwo != null) {
                                                        ToolbarView sectionTwoBinding = ToolbarView.bind(sectionTwo);
                                                        id = 2131363722;
                                                        TextView captionText = ViewBindings.findChildViewById(rootView, 2131363722);
                                                        if (captionText != null) {
                                                            id = 2131363741;
                                                            TextView footerText = ViewBindings.findChildViewById(rootView, 2131363741);
                                                            if (footerText != null) {
                                                                return new MainDrawerBinding2(drawerLayout, titleText, headerLayout, iconImage, panelLayout, bottomLayout, drawerLayout, closeIcon, scrollView, listLayout, progressBar, sectionOneBinding, sectionTwoBinding, captionText, footerText);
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
        // Reached only by leaving the labelled block; getResourceName turns the stored id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
