/*
 * Holds typed references to a drawer-rooted page with two WebView children. inflate creates the
 * layout and passes its root to bind, and bind also accepts a root inflated elsewhere. bind finds
 * fourteen required children in a fixed order, wraps two of them in nested bindings via their own
 * bind methods, and throws on the first absent child, naming its resource. Its lookups use the
 * same ids in the same order as WebPageDrawerBinding's, with a caption TextView inserted after the
 * panel and two more lookups at the end.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebPageCaptionBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final RelativeLayout topLayout;

    /**
     * This is the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final DrawerLayout drawerView;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final BannerView sectionOne;

    @NonNull
    public final ToolbarView sectionTwo;

    @NonNull
    public final LinearLayout extraLayout;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final WebView webView;

    @NonNull
    public final ConstraintLayout clContent;

    /**
     * A second WebView, separate from webView because the two are found under different ids, and
     * both are required.
     */
    @NonNull
    public final WebView browser;

    /**
     * The parameter order differs from the field order, and types repeat: four RelativeLayout,
     * three ConstraintLayout, two WebView and two DrawerLayout. bind's positional call must stay
     * in step with this list, since a swap between same-typed arguments still compiles.
     */
    private WebPageCaptionBinding(@NonNull DrawerLayout rootView, @NonNull WebView webView, @NonNull ConstraintLayout headerLayout, @NonNull DrawerLayout drawerView, @NonNull FrameLayout frameLayout, @NonNull RelativeLayout topLayout, @NonNull RelativeLayout bottomLayout, @NonNull ConstraintLayout panelLayout, @NonNull TextView captionText, @NonNull RelativeLayout actionLayout, @NonNull RelativeLayout footerLayout, @NonNull BannerView sectionOne, @NonNull ToolbarView sectionTwo, @NonNull LinearLayout extraLayout, @NonNull ConstraintLayout clContent, @NonNull WebView browser) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.drawerView = drawerView;
        this.actionLayout = actionLayout;
        this.bottomLayout = bottomLayout;
        this.captionText = captionText;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.extraLayout = extraLayout;
        this.panelLayout = panelLayout;
        this.webView = webView;
        this.clContent = clContent;
        this.browser = browser;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebPageCaptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout parameters declared on the layout's root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageCaptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here even when attaching, so the inflater can derive layout params from
        // the parent without adding the view. The explicit addView follows and needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(2131558711, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws with the root already added to the
        // parent.
        return bind(root);
    }

    @NonNull
    public static WebPageCaptionBinding bind(@NonNull View rootView) {
        int id;
        // Each id is recorded before its lookup so the throw below names the first gap. For
        // example, if every view up to the caption is found but the action layout is missing, id
        // is left at the eighth id.
        missingId: {
            id = 2131362085;
            WebView webView = ViewBindings.findChildViewById(rootView, 2131362085);
            if (webView != null) {
                id = 2131362185;
                ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131362185);
                if (headerLayout != null) {
                    // The root is cast because the search covers only views below rootView. After
                    // two successful lookups, a non-DrawerLayout root throws ClassCastException
                    // here.
                    DrawerLayout drawerView1 = (DrawerLayout) rootView;
                    id = 2131362671;
                    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, 2131362671);
                    if (frameLayout != null) {
                        id = 2131362677;
                        RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, 2131362677);
                        if (topLayout != null) {
                            id = 2131362681;
                            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, 2131362681);
                            if (bottomLayout != null) {
                                id = 2131362724;
                                ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, 2131362724);
                                if (panelLayout != null) {
                                    id = 2131362753;
                                    TextView captionText = ViewBindings.findChildViewById(rootView, 2131362753);
                                    if (captionText != null) {
                                        id = 2131363044;
                                        RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, 2131363044);
                                        if (actionLayout != null) {
                                            id = 2131363088;
                                            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131363088);
                                            if (footerLayout != null) {
                                                id = 2131363849;
                                                View sectionOne = ViewBindings.findChildViewById(rootView, 2131363849);
                                                if (sectionOne != null) {
                                                    // The nested bind runs before the later lookups, so
                                                    // it still runs when a later required view is
                                                    // missing.
                                                    BannerView sectionOneBinding = BannerView.bind(sectionOne);
                                                    id = 2131363850;
                                                    View sectionTwo = ViewBindings.findChildViewById(rootView, 2131363850);
                                                    if (sectionTwo != null) {
                                                        ToolbarView sectionTwoBinding = ToolbarView.bind(sectionTwo);
                                                        id = 2131363851;
                                                        LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, 2131363851);
                                                        if (extraLayout != null) {
                                                            // These last two lookups name their ids through
                                                            // constants instead of literals; a missing view is
                                                            // handled the same way.
                                                            id = R.id.clContent;
                                                            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, R.id.clContent);
                                                            if (clContent != null) {
                                                                id = R.id.browser;
                                                                WebView browser = ViewBindings.findChildViewById(rootView, R.id.browser);
                                                                if (browser != null) {
                                                                    // drawerView1 fills both the root slot and the
                                                                    // drawerView slot.
                                                                    return new WebPageCaptionBinding(drawerView1, webView, headerLayout, drawerView1, frameLayout, topLayout, bottomLayout, panelLayout, captionText, actionLayout, footerLayout, sectionOneBinding, sectionTwoBinding, extraLayout, clContent, browser);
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
        // getResourceName turns the stored id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
