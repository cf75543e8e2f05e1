/*
 * Binds a DrawerLayout-rooted tree that holds text, image, list and container views, plus two
 * child views wrapped through BannerView.bind and ToolbarView.bind. Callers get an instance either
 * from an inflate overload, which inflates the layout and delegates to bind, or from bind on an
 * existing root. bind checks each child in a fixed order and remembers the ID it is about to look
 * up. It then either builds the instance through the private constructor or throws a
 * NullPointerException naming the first missing ID. Each field is final and assigned once, so the
 * instance reflects the tree as it was at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * There is no public constructor, so passing bind's checks is the only way to get an instance.
 */
public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ConstraintLayout listLayout;

  /**
   * Refers to the root itself; bind casts rootView once and passes it both here and as rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Typed as Fresco's SimpleDraweeView, so the view at this ID must be of that type, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView shareIcon;

  /**
   * Holds the BannerView produced by binding the found child view, so that view's own children are
   * reached through this object.
   */
  @NonNull
  public final BannerView cardActions;

  @NonNull
  public final ToolbarView cardFooter;

  /**
   * Arguments are matched by position, and many share the TextView, ImageView or ConstraintLayout
   * types. Any reordering here must be mirrored exactly in bind, or views get silently crossed.
   */
  private ProfileBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView dateText, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView bannerImage, @NonNull ConstraintLayout listLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout adContainer,
      @NonNull ConstraintLayout footerLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView nameText, @NonNull TextView titleText, @NonNull ImageView thumbImage,
      @NonNull RelativeLayout toolbarLayout, @NonNull RecyclerView itemList,
      @NonNull SimpleDraweeView avatarImage, @NonNull ImageView likeIcon,
      @NonNull TextView countText, @NonNull ImageView shareIcon,
      @NonNull BannerView cardActions, @NonNull ToolbarView cardFooter) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.headerLayout = headerLayout;
    this.bannerImage = bannerImage;
    this.listLayout = listLayout;
    this.drawerLayout = drawerLayout;
    this.adContainer = adContainer;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.nameText = nameText;
    this.titleText = titleText;
    this.thumbImage = thumbImage;
    this.toolbarLayout = toolbarLayout;
    this.itemList = itemList;
    this.avatarImage = avatarImage;
    this.likeIcon = likeIcon;
    this.countText = countText;
    this.shareIcon = shareIcon;
    this.cardActions = cardActions;
    this.cardFooter = cardFooter;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets the parent supply layout parameters
    // without the inflater attaching the root itself.
    View root = inflater.inflate(2131558677, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id; breaking out leaves id pointing at the absent view,
    // which the code after the block reports.
    missingId: {
      id = 2131361971;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131361971);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362005;
      TextView dateText = ViewBindings.findChildViewById(rootView, 2131362005);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362185;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131362185);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362195;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, 2131362195);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131362214;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, 2131362214);
      if (listLayout == null) {
        break missingId;
      }

      // The cast happens mid-sequence, so a root that is not a DrawerLayout throws
      // ClassCastException only after the first five lookups succeed.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = 2131362671;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, 2131362671);
      if (adContainer == null) {
        break missingId;
      }

      id = 2131362724;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131362724);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362776;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131362776);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362985;
      TextView nameText = ViewBindings.findChildViewById(rootView, 2131362985);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362986;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131362986);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363037;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, 2131363037);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131363038;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, 2131363038);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131363067;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, 2131363067);
      if (itemList == null) {
        break missingId;
      }

      id = 2131363334;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, 2131363334);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131363517;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, 2131363517);
      if (likeIcon == null) {
        break missingId;
      }

      id = 2131363530;
      TextView countText = ViewBindings.findChildViewById(rootView, 2131363530);
      if (countText == null) {
        break missingId;
      }

      id = 2131363572;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, 2131363572);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131363880;
      View cardActions = ViewBindings.findChildViewById(rootView, 2131363880);
      if (cardActions == null) {
        break missingId;
      }
      // The child view is wrapped right after its null check, so it is bound only once it is known
      // to exist.
      BannerView binding_cardActions = BannerView.bind(cardActions);

      id = 2131363881;
      View cardFooter = ViewBindings.findChildViewById(rootView, 2131363881);
      if (cardFooter == null) {
        break missingId;
      }
      ToolbarView binding_cardFooter = ToolbarView.bind(cardFooter);

      // Reached only when all lookups passed. The root is cast again here and passed as rootView,
      // and drawer, the same object, is passed for drawerLayout.
      return new ProfileBinding((DrawerLayout) rootView, contentLayout, dateText, headerLayout,
          bannerImage, listLayout, drawer, adContainer, footerLayout, scrollView, nameText,
          titleText, thumbImage, toolbarLayout, itemList, avatarImage, likeIcon, countText,
          shareIcon, binding_cardActions, binding_cardFooter);
    }
    // getResourceName converts the integer into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
