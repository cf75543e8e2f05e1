/*
 * Binds a DrawerLayout-rooted web screen to ten typed fields: two WebViews, several layouts, the
 * drawer and two nested toolbar bindings from included sub-layouts. inflate builds the tree and
 * delegates to bind. bind looks up ids in a fixed order, throws naming the first one missing, and
 * otherwise calls the private constructor. mainDrawer and the private root hold the same object,
 * both taken by casting the view given to bind.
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

public final class WebDrawerBinding2 implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout includedHeader;

  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final FrameLayout mainfrm;

  @NonNull
  public final WebView mangaPageWebView;

  @NonNull
  public final ConstraintLayout sideHeader;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ToolbarView webHeader;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ToolbarView toolbarBinding;

  @NonNull
  public final WebView webView;

  /**
   * Argument order must match bind exactly, because types repeat. There are three
   * ConstraintLayouts, two ToolbarViews and two WebViews, and a swapped pair would compile but
   * bind the wrong view.
   */
  private WebDrawerBinding2(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout includedHeader, @NonNull DrawerLayout mainDrawer,
      @NonNull FrameLayout mainfrm, @NonNull WebView mangaPageWebView,
      @NonNull ConstraintLayout sideHeader, @NonNull RelativeLayout topLayout,
      @NonNull ToolbarView webHeader, @NonNull ConstraintLayout headerLayout,
      @NonNull ToolbarView toolbarBinding, @NonNull WebView webView) {
    this.rootView = rootView;
    this.includedHeader = includedHeader;
    this.mainDrawer = mainDrawer;
    this.mainfrm = mainfrm;
    this.mangaPageWebView = mangaPageWebView;
    this.sideHeader = sideHeader;
    this.topLayout = topLayout;
    this.webHeader = webHeader;
    this.headerLayout = headerLayout;
    this.toolbarBinding = toolbarBinding;
    this.webView = webView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebDrawerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebDrawerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The single attach is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558484, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebDrawerBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before searching. A null result breaks out with id naming the first
      // view not found, and no later lookup or nested bind runs.
      id = 2131362185;
      ConstraintLayout includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }

      // The drawer is the root, so it is cast instead of searched for. A root of another type
      // throws ClassCastException at this point.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = 2131362671;
      FrameLayout mainfrm = ViewBindings.findChildViewById(rootView, id);
      if (mainfrm == null) {
        break missingId;
      }

      id = 2131362709;
      WebView mangaPageWebView = ViewBindings.findChildViewById(rootView, id);
      if (mangaPageWebView == null) {
        break missingId;
      }

      id = 2131362724;
      ConstraintLayout sideHeader = ViewBindings.findChildViewById(rootView, id);
      if (sideHeader == null) {
        break missingId;
      }

      id = 2131363088;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131363850;
      // Looked up as a plain View because it roots an included toolbar layout. ToolbarView.bind
      // wraps it, and the wrapper is stored.
      View webHeader = ViewBindings.findChildViewById(rootView, id);
      if (webHeader == null) {
        break missingId;
      }
      ToolbarView binding_webHeader = ToolbarView.bind(webHeader);

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // A second included toolbar, distinct from webHeader, bound the same way once its view is
      // found.
      id = R.id.toolbarBinding;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      ToolbarView binding_toolbarBinding = ToolbarView.bind(toolbarBinding);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // webHeader and toolbarBinding receive the wrapped bindings, not the raw views found for
      // them.
      return new WebDrawerBinding2((DrawerLayout) rootView, includedHeader, mainDrawer, mainfrm,
          mangaPageWebView, sideHeader, topLayout, binding_webHeader, headerLayout,
          binding_toolbarBinding, webView);
    }
    // The message names the resource of the id whose lookup returned null. One call reports one
    // missing view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
