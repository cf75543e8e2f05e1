/*
 * Gives typed access to the views of the web_drawer layout, whose root is a DrawerLayout holding
 * two WebViews and three views passed through ToolbarView.bind. inflate builds the tree from
 * R.layout.web_drawer and hands its root to bind. bind checks each required id in turn, casts the
 * root, and calls the private constructor; the first absent id aborts with a NullPointerException
 * naming it. getRoot and drawerLayout return the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class WebDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout navLayout;

  @NonNull
  public final RelativeLayout navPanel;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final RelativeLayout primaryLayout;

  /**
   * toolbarLayout, sectionFooter and toolbar each hold a ToolbarView.bind result for their own id,
   * so they are three separate wrappers.
   */
  @NonNull
  public final ToolbarView toolbarLayout;

  /**
   * webViewLayout and webView are both WebViews found under different ids; neither is configured
   * by this class.
   */
  @NonNull
  public final WebView webViewLayout;

  @NonNull
  public final ToolbarView sectionFooter;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final View bottomView;

  @NonNull
  public final WebView webView;

  private WebDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout frameLayout, @NonNull RelativeLayout navLayout,
      @NonNull RelativeLayout navPanel, @NonNull ConstraintLayout panelLayout,
      @NonNull RelativeLayout primaryLayout, @NonNull ToolbarView toolbarLayout,
      @NonNull WebView webViewLayout, @NonNull ToolbarView sectionFooter,
      @NonNull ToolbarView toolbar, @NonNull View bottomView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.drawerLayout = drawerLayout;
    this.frameLayout = frameLayout;
    this.navLayout = navLayout;
    this.navPanel = navPanel;
    this.panelLayout = panelLayout;
    this.primaryLayout = primaryLayout;
    this.toolbarLayout = toolbarLayout;
    this.webViewLayout = webViewLayout;
    this.sectionFooter = sectionFooter;
    this.toolbar = toolbar;
    this.bottomView = bottomView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards lets parent supply layout
    // params while attaching stays optional; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.web_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups start with webViewLayout, not with the first declared field, so if both
    // webViewLayout and contentLayout were missing the message would name webViewLayout; id is set
    // before each search so it holds the one that failed.
    missingId: {
      id = R.id.webViewLayout;
      WebView webViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below the
      // root. A root that is not a DrawerLayout fails here with ClassCastException once
      // webViewLayout and contentLayout have been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.navLayout;
      RelativeLayout navLayout = ViewBindings.findChildViewById(rootView, id);
      if (navLayout == null) {
        break missingId;
      }

      id = R.id.navPanel;
      RelativeLayout navPanel = ViewBindings.findChildViewById(rootView, id);
      if (navPanel == null) {
        break missingId;
      }

      id = R.id.panelLayout;
      ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.primaryLayout;
      RelativeLayout primaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The found view goes to ToolbarView.bind only after its null check, and the field stores
      // the returned object, not the raw view.
      ToolbarView binding_toolbarLayout = ToolbarView.bind(toolbarLayout);

      id = R.id.sectionFooter;
      View sectionFooter = ViewBindings.findChildViewById(rootView, id);
      if (sectionFooter == null) {
        break missingId;
      }
      ToolbarView binding_sectionFooter = ToolbarView.bind(sectionFooter);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarView binding_toolbar = ToolbarView.bind(toolbar);

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // drawerLayout is passed twice, filling rootView and the drawerLayout field with one object.
      // Neighbouring arguments of the same type, such as navLayout, navPanel and primaryLayout,
      // would compile in any order, so this order must match the constructor's parameters.
      return new WebDrawerBinding(drawerLayout, contentLayout, drawerLayout,
          frameLayout, navLayout, navPanel, panelLayout, primaryLayout, binding_toolbarLayout,
          webViewLayout, binding_sectionFooter, binding_toolbar, bottomView, webView);
    }
    // Builds the message from the full resource name of the last id tried; a missing webView gives
    // a message ending in a name of the form package:id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
