/*
 * Gives typed access to the main_drawer layout, whose root is a DrawerLayout. inflate builds the
 * layout and hands the root to bind, which resolves every other field by ID in a fixed order. The
 * four views at toolbar, banner, esimBanner and esimToolbar are wrapped through ToolbarView.bind
 * or BannerView.bind before storing. The result goes into a private constructor that only assigns
 * fields. rootView and drawerLayout end up holding the same object, since bind casts the root once
 * and passes it for both.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

public final class MainDrawerBinding4 implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final LinearLayout llEsimList;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView tvEsimAndroidDevicesDesc;

  /**
   * Holds what BannerView.bind returned for the esimBanner view, not the raw view.
   */
  @NonNull
  public final BannerView esimBanner;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * A second NestedScrollView, distinct from scrollView; each is found by its own ID.
   */
  @NonNull
  public final NestedScrollView mainScrollView;

  /**
   * Holds the ToolbarView built from the esimToolbar view.
   */
  @NonNull
  public final ToolbarView esimToolbar;

  @NonNull
  public final ConstraintLayout topRow;

  @NonNull
  public final TextView topText;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ConstraintLayout menuItemOne;

  @NonNull
  public final ConstraintLayout menuItemTwo;

  @NonNull
  public final ConstraintLayout menuItemThree;

  @NonNull
  public final ConstraintLayout bottomRow;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ImageView bottomIcon;

  /**
   * Not looked up by ID: bind fills it by casting the root view itself.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds the ToolbarView returned by ToolbarView.bind for the toolbar view.
   */
  @NonNull
  public final ToolbarView toolbar;

  /**
   * Holds the BannerView returned by BannerView.bind for the banner view.
   */
  @NonNull
  public final BannerView banner;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout menuList;

  @NonNull
  public final LinearLayout linkList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HorizontalScrollView tabScroll;

  @NonNull
  public final TextView drawerTitle;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView copyrightText;

  /**
   * Argument order follows bind's lookup order, not the field order. Six ImageViews, eight
   * TextViews and six ConstraintLayouts share types, so a misplaced argument compiles and binds
   * the wrong view. rootView and drawerLayout receive the same object.
   */
  private MainDrawerBinding4(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout topRow,
      @NonNull TextView topText, @NonNull ImageView topIcon,
      @NonNull ConstraintLayout menuItemOne, @NonNull ConstraintLayout menuItemTwo,
      @NonNull ConstraintLayout menuItemThree, @NonNull ConstraintLayout bottomRow,
      @NonNull TextView bottomText, @NonNull ImageView bottomIcon,
      @NonNull DrawerLayout drawerLayout, @NonNull ToolbarView toolbar,
      @NonNull BannerView banner, @NonNull ImageView logoImage, @NonNull ImageView avatarImage,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout menuList,
      @NonNull LinearLayout linkList, @NonNull NestedScrollView scrollView,
      @NonNull HorizontalScrollView tabScroll, @NonNull TextView drawerTitle,
      @NonNull View separator, @NonNull TextView versionText, @NonNull TextView footerText,
      @NonNull TextView helpText, @NonNull TextView copyrightText, @NonNull ImageView searchIcon, @NonNull LinearLayout llEsimList, @NonNull ImageView closeIcon, @NonNull TextView tvEsimAndroidDevicesDesc, @NonNull BannerView esimBanner, @NonNull ConstraintLayout clContent, @NonNull NestedScrollView mainScrollView, @NonNull ToolbarView esimToolbar) {
    this.rootView = rootView;
    this.topRow = topRow;
    this.topText = topText;
    this.topIcon = topIcon;
    this.menuItemOne = menuItemOne;
    this.menuItemTwo = menuItemTwo;
    this.menuItemThree = menuItemThree;
    this.bottomRow = bottomRow;
    this.bottomText = bottomText;
    this.bottomIcon = bottomIcon;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
    this.banner = banner;
    this.logoImage = logoImage;
    this.avatarImage = avatarImage;
    this.contentFrame = contentFrame;
    this.menuList = menuList;
    this.linkList = linkList;
    this.scrollView = scrollView;
    this.tabScroll = tabScroll;
    this.drawerTitle = drawerTitle;
    this.separator = separator;
    this.versionText = versionText;
    this.footerText = footerText;
    this.helpText = helpText;
    this.copyrightText = copyrightText;
    this.searchIcon = searchIcon;
    this.llEsimList = llEsimList;
    this.closeIcon = closeIcon;
    this.tvEsimAndroidDevicesDesc = tvEsimAndroidDevicesDesc;
    this.esimBanner = esimBanner;
    this.clContent = clContent;
    this.mainScrollView = mainScrollView;
    this.esimToolbar = esimToolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerBinding4 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the returned view is always the
    // DrawerLayout root that bind casts.
    View root = inflater.inflate(R.layout.main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerBinding4 bind(@NonNull View rootView) {
    // Children are looked up in order; the first missing one is reported.
    int id;
    // Any null lookup breaks here to the throw, with id still naming the ID being searched; only a
    // complete set of views reaches the constructor call.
    missingId: {
      id = R.id.topRow;
      ConstraintLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.topText;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.topIcon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.menuItemOne;
      ConstraintLayout menuItemOne = ViewBindings.findChildViewById(rootView, id);
      if (menuItemOne == null) {
        break missingId;
      }

      id = R.id.menuItemTwo;
      ConstraintLayout menuItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTwo == null) {
        break missingId;
      }

      id = R.id.menuItemThree;
      ConstraintLayout menuItemThree = ViewBindings.findChildViewById(rootView, id);
      if (menuItemThree == null) {
        break missingId;
      }

      id = R.id.bottomRow;
      ConstraintLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.bottomText;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.bottomIcon;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      // Casting without a lookup means a root of the wrong type throws ClassCastException here,
      // but only after the nine lookups above succeed; if one of those fails first, the
      // missing-view error is thrown instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Anything ToolbarView.bind throws propagates before banner and the later views are looked
      // up.
      ToolbarView binding_toolbar = ToolbarView.bind(toolbar);

      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // The raw banner view is dropped; only the BannerView is kept.
      BannerView binding_banner = BannerView.bind(banner);

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.menuList;
      LinearLayout menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.linkList;
      LinearLayout linkList = ViewBindings.findChildViewById(rootView, id);
      if (linkList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabScroll;
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      id = R.id.drawerTitle;
      TextView drawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawerTitle == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.helpText;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.copyrightText;
      TextView copyrightText = ViewBindings.findChildViewById(rootView, id);
      if (copyrightText == null) {
        break missingId;
      }

      // The remaining lookups follow the same pattern, storing results in locals with a Found
      // suffix that later become the constructor's last eight arguments.
      id = R.id.searchIcon;
      ImageView searchIconFound = ViewBindings.findChildViewById(rootView, id);
      if (searchIconFound == null) {
        break missingId;
      }
      id = R.id.llEsimList;
      LinearLayout llEsimListFound = ViewBindings.findChildViewById(rootView, id);
      if (llEsimListFound == null) {
        break missingId;
      }
      id = R.id.closeIcon;
      ImageView closeIconFound = ViewBindings.findChildViewById(rootView, id);
      if (closeIconFound == null) {
        break missingId;
      }
      id = R.id.tvEsimAndroidDevicesDesc;
      TextView tvEsimAndroidDevicesDescFound = ViewBindings.findChildViewById(rootView, id);
      if (tvEsimAndroidDevicesDescFound == null) {
        break missingId;
      }
      id = R.id.esimBanner;
      View esimBannerFoundView = ViewBindings.findChildViewById(rootView, id);
      if (esimBannerFoundView == null) {
        break missingId;
      }
      // Wraps the found esimBanner view in its own BannerView before clContent is looked up.
      BannerView esimBannerFound = BannerView.bind(esimBannerFoundView);
      id = R.id.clContent;
      ConstraintLayout clContentFound = ViewBindings.findChildViewById(rootView, id);
      if (clContentFound == null) {
        break missingId;
      }
      id = R.id.mainScrollView;
      NestedScrollView mainScrollViewFound = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollViewFound == null) {
        break missingId;
      }
      id = R.id.esimToolbar;
      View esimToolbarFoundView = ViewBindings.findChildViewById(rootView, id);
      if (esimToolbarFoundView == null) {
        break missingId;
      }
      // The last lookup; once it is wrapped, every constructor argument is available.
      ToolbarView esimToolbarFound = ToolbarView.bind(esimToolbarFoundView);
      // drawerLayout is passed twice, first as the root and again as the eleventh argument, so
      // both fields refer to one object.
      return new MainDrawerBinding4(drawerLayout, topRow, topText, topIcon, menuItemOne,
          menuItemTwo, menuItemThree, bottomRow, bottomText, bottomIcon, drawerLayout,
          binding_toolbar, binding_banner, logoImage, avatarImage, contentFrame, menuList,
          linkList, scrollView, tabScroll, drawerTitle, separator, versionText, footerText,
          helpText, copyrightText, searchIconFound, llEsimListFound, closeIconFound, tvEsimAndroidDevicesDescFound, esimBannerFound, clContentFound, mainScrollViewFound, esimToolbarFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
