/*
 * Binds a DrawerLayout-rooted pager screen to nine typed fields: three layout containers, a
 * FrameLayout, a ViewPager, the drawer itself and three nested bindings from included sub-layouts.
 * inflate creates the view tree and delegates to bind. bind performs ordered lookups, stops at the
 * first missing id with an exception, and otherwise passes every result to the private
 * constructor. rootMainForm and the private root are the same object, since both come from casting
 * the view given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

public final class PagerDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BannerView footerBinding;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout includedHeader;

  @NonNull
  public final BannerView mainPageViewAdBanner;

  @NonNull
  public final ToolbarView pageviewHeader;

  @NonNull
  public final DrawerLayout rootMainForm;

  @NonNull
  public final FrameLayout rootViewPager;

  @NonNull
  public final RelativeLayout topLayoutij;

  @NonNull
  public final ViewPager viewPager;

  /**
   * footerBinding and headerLayout are the last parameters but are assigned first. Because the
   * fields are final and each is set exactly once, the order of assignment has no effect. The
   * order of arguments in bind does matter, since three parameters share the type ConstraintLayout
   * or BannerView pairs.
   */
  private PagerDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout includedHeader, @NonNull BannerView mainPageViewAdBanner,
      @NonNull ToolbarView pageviewHeader, @NonNull DrawerLayout rootMainForm,
      @NonNull FrameLayout rootViewPager, @NonNull RelativeLayout topLayoutij,
      @NonNull ViewPager viewPager, @NonNull BannerView footerBinding, @NonNull ConstraintLayout headerLayout) {
    this.footerBinding = footerBinding;
    this.headerLayout = headerLayout;
    this.rootView = rootView;
    this.includedHeader = includedHeader;
    this.mainPageViewAdBanner = mainPageViewAdBanner;
    this.pageviewHeader = pageviewHeader;
    this.rootMainForm = rootMainForm;
    this.rootViewPager = rootViewPager;
    this.topLayoutij = topLayoutij;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root. The attach happens through addView below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558485, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362185;
      ConstraintLayout includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }

      id = 2131362219;
      // Fetched as a plain View because it roots an included banner layout. BannerView.bind wraps
      // it immediately, so the field holds the binding.
      View mainPageViewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (mainPageViewAdBanner == null) {
        break missingId;
      }
      BannerView binding_mainPageViewAdBanner = BannerView.bind(mainPageViewAdBanner);

      id = 2131362221;
      View pageviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageviewHeader == null) {
        break missingId;
      }
      ToolbarView binding_pageviewHeader = ToolbarView.bind(pageviewHeader);

      // Not searched for: the root itself is the drawer. A root of any other type throws
      // ClassCastException before the remaining lookups run.
      DrawerLayout rootMainForm = (DrawerLayout) rootView;

      id = 2131362671;
      FrameLayout rootViewPager = ViewBindings.findChildViewById(rootView, id);
      if (rootViewPager == null) {
        break missingId;
      }

      id = 2131362910;
      RelativeLayout topLayoutij = ViewBindings.findChildViewById(rootView, id);
      if (topLayoutij == null) {
        break missingId;
      }

      id = 2131363368;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Lookups after this point use R.id constants but follow the same store-then-check order, so
      // a missing footer or header is reported by its resource name.
      id = R.id.footerBinding;
      View footerBindingFoundView = ViewBindings.findChildViewById(rootView, id);
      if (footerBindingFoundView == null) {
        break missingId;
      }
      BannerView footerBindingFound = BannerView.bind(footerBindingFoundView);
      id = R.id.headerLayout;
      ConstraintLayout headerLayoutFound = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutFound == null) {
        break missingId;
      }
      // includedHeader receives the ConstraintLayout found first, while the BannerView and
      // ToolbarView arguments are the wrapped bindings, not their raw views.
      return new PagerDrawerBinding((DrawerLayout) rootView, includedHeader,
          binding_mainPageViewAdBanner, binding_pageviewHeader, rootMainForm, rootViewPager,
          topLayoutij, viewPager, footerBindingFound, headerLayoutFound);
    }
    // Reached only through a break. id still holds the last value assigned, which is the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
