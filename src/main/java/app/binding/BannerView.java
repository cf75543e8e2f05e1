/*
 * Wraps an already inflated banner layout in typed fields. bind walks a fixed list of child ids
 * below the given root, and builds an instance only when every lookup has returned a view. Parent
 * bindings such as GuestLoginBinding and InfoAndSupportBinding find their banner include as a
 * plain View and pass it here. The large toolbar and the small bar each have their own left
 * button, logo and right button under separate ids, and only the large one has a title view in
 * this binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the included banner_view layout: the large banner with its image, title, logo and
 * buttons, and the small bar shown in its place.
 */
public final class BannerView implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so bind accepts a root of any type and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout bannerBackground;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ConstraintLayout clToolbarContent;

  @NonNull
  public final Space space;

  @NonNull
  public final ConstraintLayout toolbarBanner;

  @NonNull
  public final ImageView toolbarLeftBtn;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView toolbarRightBtn;

  /**
   * Holds the small bar's own buttons and logo; they are different views from the large toolbar's,
   * so changing one set leaves the other as it was.
   */
  @NonNull
  public final ConstraintLayout toolbarSmall;

  @NonNull
  public final ImageView toolbarLeftBtnSmall;

  @NonNull
  public final ImageView toolbarLogoSmall;

  @NonNull
  public final ImageView toolbarRightBtnSmall;

  /**
   * Private, so an instance can only come from bind, which passes in views it has already checked
   * for null.
   */
  private BannerView(@NonNull View rootView, @NonNull ConstraintLayout bannerBackground, @NonNull ImageView bannerImage, @NonNull ConstraintLayout clToolbarContent, @NonNull Space space, @NonNull ConstraintLayout toolbarBanner, @NonNull ImageView toolbarLeftBtn, @NonNull ImageView toolbarLogo, @NonNull TextView toolbarTitle, @NonNull ImageView toolbarRightBtn, @NonNull ConstraintLayout toolbarSmall, @NonNull ImageView toolbarLeftBtnSmall, @NonNull ImageView toolbarLogoSmall, @NonNull ImageView toolbarRightBtnSmall) {
    this.rootView = rootView;
    this.bannerBackground = bannerBackground;
    this.bannerImage = bannerImage;
    this.clToolbarContent = clToolbarContent;
    this.space = space;
    this.toolbarBanner = toolbarBanner;
    this.toolbarLeftBtn = toolbarLeftBtn;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
    this.toolbarRightBtn = toolbarRightBtn;
    this.toolbarSmall = toolbarSmall;
    this.toolbarLeftBtnSmall = toolbarLeftBtnSmall;
    this.toolbarLogoSmall = toolbarLogoSmall;
    this.toolbarRightBtnSmall = toolbarRightBtnSmall;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the children in declaration order and stops at the first missing one. Example: if
   * banner_image is absent, banner_background is found, the banner_image lookup returns null, and
   * the exception names banner_image; the ids after it are never checked.
   */
  @NonNull
  public static BannerView bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and the return at its end
    // is the only normal exit.
    missingId: {
      id = R.id.banner_background;
      // findChildViewById searches only below rootView. Ids that the toolbar include also uses,
      // such as toolbar_left_btn, therefore resolve inside this banner only.
      ConstraintLayout bannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (bannerBackground == null) {
        break missingId;
      }

      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.cl_toolbar_content;
      ConstraintLayout clToolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (clToolbarContent == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toolbar_banner;
      ConstraintLayout toolbarBanner = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBanner == null) {
        break missingId;
      }

      id = R.id.toolbar_left_btn;
      ImageView toolbarLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_right_btn;
      ImageView toolbarRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_small;
      ConstraintLayout toolbarSmall = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSmall == null) {
        break missingId;
      }

      id = R.id.toolbar_left_btn_small;
      ImageView toolbarLeftBtnSmall = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftBtnSmall == null) {
        break missingId;
      }

      id = R.id.toolbar_logo_small;
      ImageView toolbarLogoSmall = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogoSmall == null) {
        break missingId;
      }

      id = R.id.toolbar_right_btn_small;
      ImageView toolbarRightBtnSmall = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightBtnSmall == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have returned a view.
      return new BannerView(rootView, bannerBackground, bannerImage, clToolbarContent, space, toolbarBanner, toolbarLeftBtn, toolbarLogo, toolbarTitle, toolbarRightBtn, toolbarSmall, toolbarLeftBtnSmall, toolbarLogoSmall, toolbarRightBtnSmall);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // its own exception if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, rather than later when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
