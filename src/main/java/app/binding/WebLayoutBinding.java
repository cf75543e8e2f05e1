/*
 * Builds a typed holder for a layout whose root is a DrawerLayout containing web views, a frame
 * container and two nested bindings. inflate creates the hierarchy and calls bind, or callers call
 * bind with an existing view. bind casts the root, looks up each required child by ID, throws at
 * the first absent one, wraps the nested children with their own bind methods, and hands
 * everything to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a drawer layout holding a web view.
 */
public final class WebLayoutBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout root;

    /**
     * Same object as root; bind supplies the cast view for both.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final WebView webView;

    @NonNull
    public final RelativeLayout webLayout;

    @NonNull
    public final WebView nativeBarWebview;

    /**
     * Holds the result of DialogButtonsBinding.bind on the child view that bind finds, not the
     * child view itself.
     */
    @NonNull
    public final DialogButtonsBinding errorBinding;

    @NonNull
    public final FooterBinding footerBinding;

    /**
     * The parameter order differs from the field declaration order: nativeBarWebview comes last,
     * after the two nested bindings. bind's constructor call follows this parameter order, so that
     * call and this list must be changed together.
     */
    private WebLayoutBinding(@NonNull DrawerLayout root,
                             @NonNull DrawerLayout drawerLayout,
                             @NonNull FrameLayout containerLayout,
                             @NonNull WebView webView,
                             @NonNull RelativeLayout webLayout,
                             @NonNull DialogButtonsBinding errorBinding,
                             @NonNull FooterBinding footerBinding,
                             @NonNull WebView nativeBarWebview) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.containerLayout = containerLayout;
        this.webView = webView;
        this.webLayout = webLayout;
        this.errorBinding = errorBinding;
        this.footerBinding = footerBinding;
        this.nativeBarWebview = nativeBarWebview;
    }

    /**
     * Casts before any lookup, so a root that is not a DrawerLayout fails with ClassCastException
     * before any missing child is reported. Each later absent child throws a NullPointerException
     * whose message includes the resource name.
     */
    public static WebLayoutBinding bind(@NonNull View view) {
        final DrawerLayout drawerLayout = (DrawerLayout) view;

        final FrameLayout containerLayout = ViewBindings.findChildViewById(view, 2131362671);
        if (containerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362671)));
        }

        final WebView webView = ViewBindings.findChildViewById(view, 2131362906);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362906)));
        }

        final RelativeLayout webLayout = ViewBindings.findChildViewById(view, 2131362910);
        if (webLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362910)));
        }

        // Found as a plain View and null-checked, then only its DialogButtonsBinding wrapper is
        // kept. Exceptions from that bind propagate unchanged.
        final View errorView = ViewBindings.findChildViewById(view, 2131363010);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363010)));
        }
        final DialogButtonsBinding errorBinding = DialogButtonsBinding.bind(errorView);

        final View footerView = ViewBindings.findChildViewById(view, 2131363486);
        if (footerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363486)));
        }
        final FooterBinding footerBinding = FooterBinding.bind(footerView);

        // Referenced through an R.id name rather than a numeric literal; the null handling is the
        // same.
        final WebView nativeBarWebview = ViewBindings.findChildViewById(view, R.id.nativeBarWebview);
        if (nativeBarWebview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.nativeBarWebview)));
        }

        // drawerLayout fills both the root and drawerLayout parameters, so getRoot() returns that
        // same view.
        return new WebLayoutBinding(drawerLayout, drawerLayout, containerLayout, webView,
                webLayout, errorBinding, footerBinding, nativeBarWebview);
    }

    public static WebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the returned view is the layout root, then adds it to parent
     * only when requested. That branch needs a non-null parent, and the view is attached before
     * bind can throw.
     */
    public static WebLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(2131558628, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }
}
