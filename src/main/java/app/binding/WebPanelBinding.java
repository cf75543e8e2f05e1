/*
 * Gives typed references to the children of a RelativeLayout-rooted layout holding two WebViews,
 * several icons and text views, and a nested toolbar binding. inflate inflates the layout resource
 * and calls bind, or bind can be handed a root inflated elsewhere. bind finds each required child
 * in a fixed order and turns the toolbar view into a ToolbarBinding through ToolbarBinding.bind.
 * It constructs the binding only after every child is found, and the first child it cannot find
 * stops the search and is reported by resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 含 WebView 的布局绑定
 */
public final class WebPanelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final RelativeLayout bodyLayout;

    /**
     * Filled from the root cast, so it and getRoot() are the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final TextView titleText;

    /**
     * Holds the nested ToolbarBinding built from the toolbar child, not the child view.
     */
    @NonNull
    public final ToolbarBinding toolbarSection;

    @NonNull
    public final View dividerView;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final ImageView helpIcon;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final WebView webView;

    @NonNull
    public final WebView inAppBrowser;

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final TextView webviewUrlText;

    /**
     * Arguments are positional and follow the lookup order in bind rather than the field order;
     * with two WebViews, four ImageViews, three TextViews and four RelativeLayouts among them, a
     * misplaced argument still compiles but binds the wrong view.
     */
    private WebPanelBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding toolbarSection,
            @NonNull WebView webView, @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout footerLayout,
            @NonNull ImageView closeIcon, @NonNull RelativeLayout bodyLayout, @NonNull View dividerView,
            @NonNull ImageView actionIcon, @NonNull ImageView helpIcon, @NonNull TextView titleText,
            @NonNull TextView messageText, @NonNull WebView inAppBrowser, @NonNull ImageView lockIcon,
            @NonNull TextView webviewUrlText) {
        this.rootView = rootView;
        this.actionIcon = actionIcon;
        this.bodyLayout = bodyLayout;
        this.contentLayout = contentLayout;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.toolbarSection = toolbarSection;
        this.webView = webView;
        this.dividerView = dividerView;
        this.footerLayout = footerLayout;
        this.helpIcon = helpIcon;
        this.messageText = messageText;
        this.inAppBrowser = inAppBrowser;
        this.lockIcon = lockIcon;
        this.webviewUrlText = webviewUrlText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached and without parent LayoutParams; the caller must place
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value the layout root, so bind sees the
        // RelativeLayout it casts; the parent only lends LayoutParams.
        View root = inflater.inflate(2131558429, parent, false);
        // When true, parent has to be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPanelBinding bind(@NonNull View rootView) {
        // 缺少必需的子视图时跳出，并按其资源名抛出异常
        int id;
        // id is set before each search so that on a break it names the child found missing; for
        // example, if the toolbar and first WebView are present but the footer layout is not, the
        // exception names the footer layout and the children after it are never searched.
        missingId: {
            id = 2131361995;
            View toolbarSection = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSection == null) {
                break missingId;
            }
            // ToolbarBinding.bind is called right after the toolbar view is found, before any
            // other child is checked, so it runs even when a later lookup then fails the whole
            // bind.
            ToolbarBinding toolbarSectionBinding = ToolbarBinding.bind(toolbarSection);

            id = 2131362571;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails here with ClassCastException, after the
            // toolbar and WebView lookups.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = 2131362677;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131362752;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = 2131362910;
            RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = 2131363330;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = 2131363852;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = 2131363853;
            ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
            if (helpIcon == null) {
                break missingId;
            }

            id = 2131363854;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363855;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.inAppBrowser;
            WebView inAppBrowser = ViewBindings.findChildViewById(rootView, id);
            if (inAppBrowser == null) {
                break missingId;
            }

            id = R.id.lockIcon;
            ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }

            id = R.id.webviewUrlText;
            TextView webviewUrlText = ViewBindings.findChildViewById(rootView, id);
            if (webviewUrlText == null) {
                break missingId;
            }

            return new WebPanelBinding((RelativeLayout) rootView, toolbarSectionBinding, webView, contentLayout,
                    footerLayout, closeIcon, bodyLayout, dividerView, actionIcon, helpIcon, titleText, messageText,
                    inAppBrowser, lockIcon, webviewUrlText);
        }
        // Only a break reaches this point; getResourceName expands the id into a
        // package:type/entry name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
