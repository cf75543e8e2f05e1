/*
 * Binds a DrawerLayout-rooted screen to twenty-four typed fields: buttons, text views, layouts,
 * scroll containers, a ViewPager and four nested bindings built from included sub-layouts through
 * ToolbarView.bind and BannerView.bind. bind walks a fixed sequence of ids and breaks to a single
 * error path at the first one not found. Only when every lookup succeeds does it call the private
 * constructor with all results. inflate wraps LayoutInflater and then delegates to bind, so both
 * entry points apply the same checks. mainDrawer is not looked up: it is the root itself, so
 * getRoot and mainDrawer return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

public final class MainDrawerBinding3 implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ToolbarView contactUsToolbar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final BannerView footerBinding;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final TextView idmaps;

  @NonNull
  public final ImageView imgj;

  @NonNull
  public final ToolbarView includedHeader;

  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final FrameLayout mainfrm;

  @NonNull
  public final LinearLayout scoreLayout;

  @NonNull
  public final LinearLayout selFolds;

  @NonNull
  public final NestedScrollView sideContainer;

  @NonNull
  public final RelativeLayout sideHeader;

  @NonNull
  public final Button srchOK;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView txtj;

  @NonNull
  public final BannerView viewAdBanner;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameter order differs from the field declarations. The first eighteen follow the
   * numeric-id lookups and the last seven follow the R.id lookups. bind must pass arguments in
   * exactly this order, because several share a type, such as the four Buttons. A swap would
   * compile and silently bind the wrong view.
   */
  private MainDrawerBinding3(@NonNull DrawerLayout rootView, @NonNull Button btnExit,
      @NonNull TextView emptyTxt, @NonNull ConstraintLayout frame, @NonNull TextView idmaps,
      @NonNull ImageView imgj, @NonNull ToolbarView includedHeader,
      @NonNull DrawerLayout mainDrawer, @NonNull FrameLayout mainfrm,
      @NonNull LinearLayout scoreLayout, @NonNull LinearLayout selFolds,
      @NonNull NestedScrollView sideContainer, @NonNull RelativeLayout sideHeader,
      @NonNull Button srchOK, @NonNull ConstraintLayout topLayout, @NonNull TextView txtj,
      @NonNull BannerView viewAdBanner, @NonNull ViewPager viewPager, @NonNull NestedScrollView scrollContainer, @NonNull ToolbarView contactUsToolbar, @NonNull ConstraintLayout contentLayout, @NonNull BannerView footerBinding, @NonNull Button nextBtn, @NonNull Button backBtn, @NonNull LinearLayout bottomBar) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.emptyTxt = emptyTxt;
    this.frame = frame;
    this.idmaps = idmaps;
    this.imgj = imgj;
    this.includedHeader = includedHeader;
    this.mainDrawer = mainDrawer;
    this.mainfrm = mainfrm;
    this.scoreLayout = scoreLayout;
    this.selFolds = selFolds;
    this.sideContainer = sideContainer;
    this.sideHeader = sideHeader;
    this.srchOK = srchOK;
    this.topLayout = topLayout;
    this.txtj = txtj;
    this.viewAdBanner = viewAdBanner;
    this.viewPager = viewPager;
    this.scrollContainer = scrollContainer;
    this.contactUsToolbar = contactUsToolbar;
    this.contentLayout = contentLayout;
    this.footerBinding = footerBinding;
    this.nextBtn = nextBtn;
    this.backBtn = backBtn;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView means the root gets the parent's layout
    // params and is added at most once. A true flag with a null parent fails at addView.
    View root = inflater.inflate(2131558451, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerBinding3 bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. When any lookup returns null, the break leaves id
    // naming that view. Nothing after the failed lookup runs, including later nested binds.
    missingId: {
      id = 2131362016;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = 2131362106;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = 2131362185;
      ConstraintLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131362169;
      TextView idmaps = ViewBindings.findChildViewById(rootView, id);
      if (idmaps == null) {
        break missingId;
      }

      id = 2131362176;
      ImageView imgj = ViewBindings.findChildViewById(rootView, id);
      if (imgj == null) {
        break missingId;
      }

      id = 2131362221;
      // Looked up as a plain View because it roots an included layout. ToolbarView.bind receives
      // it, and the field stores that binding, not the view.
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      ToolbarView binding_includedHeader = ToolbarView.bind(includedHeader);

      // The drawer is the root, not a child, so it is cast rather than searched for. A root of
      // another type throws ClassCastException here, before any later lookup.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = 2131362671;
      FrameLayout mainfrm = ViewBindings.findChildViewById(rootView, id);
      if (mainfrm == null) {
        break missingId;
      }

      id = 2131362693;
      LinearLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = 2131362694;
      LinearLayout selFolds = ViewBindings.findChildViewById(rootView, id);
      if (selFolds == null) {
        break missingId;
      }

      id = 2131362776;
      NestedScrollView sideContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideContainer == null) {
        break missingId;
      }

      id = 2131362910;
      RelativeLayout sideHeader = ViewBindings.findChildViewById(rootView, id);
      if (sideHeader == null) {
        break missingId;
      }

      id = 2131362934;
      Button srchOK = ViewBindings.findChildViewById(rootView, id);
      if (srchOK == null) {
        break missingId;
      }

      id = 2131363237;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131363332;
      TextView txtj = ViewBindings.findChildViewById(rootView, id);
      if (txtj == null) {
        break missingId;
      }

      id = 2131363527;
      // Same pattern as the header: the included banner's root view is checked for null, then
      // wrapped by BannerView.bind.
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      BannerView binding_viewAdBanner = BannerView.bind(viewAdBanner);

      id = 2131363528;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // These lookups use R.id constants instead of literals but keep the same rule. Each stores
      // its id first, so a missing view is reported by its name.
      id = R.id.scrollContainer;
      NestedScrollView scrollContainerFound = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainerFound == null) {
        break missingId;
      }
      id = R.id.contactUsToolbar;
      View contactUsToolbarFoundView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsToolbarFoundView == null) {
        break missingId;
      }
      ToolbarView contactUsToolbarFound = ToolbarView.bind(contactUsToolbarFoundView);
      id = R.id.contentLayout;
      ConstraintLayout contentLayoutFound = ViewBindings.findChildViewById(rootView, id);
      if (contentLayoutFound == null) {
        break missingId;
      }
      id = R.id.footerBinding;
      View footerBindingFoundView = ViewBindings.findChildViewById(rootView, id);
      if (footerBindingFoundView == null) {
        break missingId;
      }
      BannerView footerBindingFound = BannerView.bind(footerBindingFoundView);
      id = R.id.nextBtn;
      Button nextBtnFound = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnFound == null) {
        break missingId;
      }
      id = R.id.backBtn;
      Button backBtnFound = ViewBindings.findChildViewById(rootView, id);
      if (backBtnFound == null) {
        break missingId;
      }
      id = R.id.bottomBar;
      LinearLayout bottomBarFound = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarFound == null) {
        break missingId;
      }
      // rootView and mainDrawer receive the same object, since both are casts of the root.
      return new MainDrawerBinding3((DrawerLayout) rootView, btnExit, emptyTxt, frame, idmaps, imgj,
          binding_includedHeader, mainDrawer, mainfrm, scoreLayout, selFolds, sideContainer,
          sideHeader, srchOK, topLayout, txtj, binding_viewAdBanner, viewPager, scrollContainerFound, contactUsToolbarFound, contentLayoutFound, footerBindingFound, nextBtnFound, backBtnFound, bottomBarFound);
    }
    // The message carries the resource name of the first id whose lookup returned null. One call
    // reports one missing view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
