/*
 * Binds one inflated layout, whose root is a RelativeLayout, to typed references for its child
 * views so callers avoid repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind resolves 29 children by resource ID in a fixed order and calls the
 * private constructor only after every lookup has succeeded. The header and footer entries are
 * stored as nested binding objects built from the included subtrees, not as raw views. The first
 * missing child stops binding with an exception naming that resource, so no partly filled instance
 * is ever returned.
 */
package app.binding;

import android.widget.ProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormLayoutBinding implements ViewBinding {
    /**
     * The inflated root, kept private and exposed only through getRoot; bind fills it by casting
     * the view it was given.
     */
    private final RelativeLayout rootView;

    public final ImageView iconImage;

    public final ConstraintLayout firstPanel;

    public final TextView firstLabel;

    public final ConstraintLayout secondPanel;

    public final ConstraintLayout thirdPanel;

    public final TextView secondLabel;

    public final ConstraintLayout fourthPanel;

    public final ImageView secondIcon;

    public final ConstraintLayout fifthPanel;

    public final ImageView thirdIcon;

    public final TextView thirdLabel;

    public final TextView fourthLabel;

    public final ConstraintLayout sixthPanel;

    public final ImageView fourthIcon;

    public final ConstraintLayout seventhPanel;

    public final RelativeLayout contentLayout;

    /**
     * Nested binding built by BannerView.bind from the view found under the header's ID; the raw
     * included view itself is not stored.
     */
    public final BannerView headerInclude;

    /**
     * Nested binding built by ToolbarView.bind from the footer's included view.
     */
    public final ToolbarView footerInclude;

    public final NestedScrollView scrollContainer;

    public final EditText firstInput;

    public final EditText secondInput;

    public final ToggleButton enableToggle;

    public final TextView statusText;

    public final ImageButton firstButton;

    public final ImageButton secondButton;

    public final TextView fifthLabel;

    public final TextView sixthLabel;

    public final TextView seventhLabel;

    public final ProgressBar loading;

    /**
     * Only bind calls this, after every lookup has succeeded, and it passes arguments in lookup
     * order; adding a view means extending the field list, this parameter list and the final call
     * in bind together.
     */
    private FormLayoutBinding(RelativeLayout rootView, ImageView iconImage, ConstraintLayout firstPanel,
            TextView firstLabel, ConstraintLayout secondPanel, ConstraintLayout thirdPanel,
            TextView secondLabel, ConstraintLayout fourthPanel, ImageView secondIcon,
            ConstraintLayout fifthPanel, ImageView thirdIcon, TextView thirdLabel, TextView fourthLabel,
            ConstraintLayout sixthPanel, ImageView fourthIcon, ConstraintLayout seventhPanel,
            RelativeLayout contentLayout, BannerView headerInclude, ToolbarView footerInclude,
            NestedScrollView scrollContainer, EditText firstInput, EditText secondInput,
            ToggleButton enableToggle, TextView statusText, ImageButton firstButton, ImageButton secondButton,
            TextView fifthLabel, TextView sixthLabel, TextView seventhLabel, ProgressBar loading) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.firstPanel = firstPanel;
        this.firstLabel = firstLabel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.secondLabel = secondLabel;
        this.fourthPanel = fourthPanel;
        this.secondIcon = secondIcon;
        this.fifthPanel = fifthPanel;
        this.thirdIcon = thirdIcon;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.sixthPanel = sixthPanel;
        this.fourthIcon = fourthIcon;
        this.seventhPanel = seventhPanel;
        this.contentLayout = contentLayout;
        this.headerInclude = headerInclude;
        this.footerInclude = footerInclude;
        this.scrollContainer = scrollContainer;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.enableToggle = enableToggle;
        this.statusText = statusText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.loading = loading;
    }

    /**
     * Satisfies ViewBinding, so code that only knows that interface can still reach the
     * RelativeLayout root.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Variant with no parent: the root gets no layout parameters from a parent and stays detached
     * until the caller adds it somewhere.
     */
    public static FormLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, even when attaching, so the call returns the layout's own
        // root rather than parent, and parent only supplies layout parameters; the explicit
        // addView below does the attaching.
        View root = inflater.inflate(2131558564, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching happens before binding, so if a child is missing, the root is already in
        // parent when the exception propagates.
        return bind(root);
    }

    public static FormLayoutBinding bind(View rootView) {
        // Assigned before each lookup, so after an early exit it holds exactly the ID that failed,
        // and the code after the block reports that ID.
        int id;
        // Leaving this block early means a required child view is missing.
        missingId: {
            // Lookups run in this fixed order and stop at the first absent view; for example, if
            // iconImage and firstPanel are found but firstLabel is not, the block is left with id
            // holding the third ID, and later views are never searched.
            id = 2131362161;
            // A view that exists under the ID but has another class fails this cast with
            // ClassCastException, not with the missing-view error below.
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362162;
            ConstraintLayout firstPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstPanel == null) {
                break missingId;
            }

            id = 2131362163;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = 2131362166;
            ConstraintLayout secondPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondPanel == null) {
                break missingId;
            }

            id = 2131362168;
            ConstraintLayout thirdPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdPanel == null) {
                break missingId;
            }

            id = 2131362169;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = 2131362171;
            ConstraintLayout fourthPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fourthPanel == null) {
                break missingId;
            }

            id = 2131362176;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = 2131362208;
            ConstraintLayout fifthPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fifthPanel == null) {
                break missingId;
            }

            id = 2131362470;
            ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = 2131362471;
            TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = 2131362481;
            TextView fourthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = 2131362513;
            ConstraintLayout sixthPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sixthPanel == null) {
                break missingId;
            }

            id = 2131362625;
            ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = 2131362724;
            ConstraintLayout seventhPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (seventhPanel == null) {
                break missingId;
            }

            id = 2131362729;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362754;
            // The include is fetched as a plain View because only its wrapper binding is stored;
            // this step checks only whether the view exists.
            View headerInclude = ViewBindings.findChildViewById(rootView, id);
            if (headerInclude == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, so it is constructed even
            // if a later lookup fails and the whole bind throws.
            BannerView binding_headerInclude = BannerView.bind(headerInclude);

            id = 2131362757;
            View footerInclude = ViewBindings.findChildViewById(rootView, id);
            if (footerInclude == null) {
                break missingId;
            }
            ToolbarView binding_footerInclude = ToolbarView.bind(footerInclude);

            id = 2131362776;
            NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = 2131362851;
            EditText firstInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = 2131362995;
            EditText secondInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = 2131363174;
            ToggleButton enableToggle = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
            if (enableToggle == null) {
                break missingId;
            }

            id = 2131363175;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131363262;
            ImageButton firstButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = 2131363351;
            ImageButton secondButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = 2131363435;
            TextView fifthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fifthLabel == null) {
                break missingId;
            }

            id = 2131363611;
            TextView sixthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sixthLabel == null) {
                break missingId;
            }

            id = 2131363619;
            TextView seventhLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (seventhLabel == null) {
                break missingId;
            }

            id = R.id.loading;
            // No cast is written because findChildViewById is generic and infers ProgressBar from
            // the assignment; a view of the wrong type still fails with ClassCastException here.
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root cast requires the given view to
            // be a RelativeLayout and throws ClassCastException otherwise, even after all the
            // children were found.
            return new FormLayoutBinding((RelativeLayout) rootView, iconImage, firstPanel, firstLabel, secondPanel, thirdPanel, secondLabel,
                    fourthPanel, secondIcon, fifthPanel, thirdIcon, thirdLabel, fourthLabel, sixthPanel, fourthIcon, seventhPanel, contentLayout,
                    binding_headerInclude, binding_footerInclude, scrollContainer, firstInput, secondInput, enableToggle, statusText, firstButton,
                    secondButton, fifthLabel, sixthLabel, seventhLabel, loading);
            }
        // Converts the recorded ID into its resource name so the message names the missing view;
        // callers who want to recover must catch NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
