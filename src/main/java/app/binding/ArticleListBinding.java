/*
 * Wraps one inflated view tree whose root is a DrawerLayout and exposes its required children as
 * final fields. Either inflate overload creates the tree and hands it to bind. bind looks up every
 * child by resource ID, wraps two of the found views through BannerView.bind and ToolbarView.bind,
 * and only then calls the private constructor. A missing child stops bind with a
 * NullPointerException naming that ID, so a caller never receives a partly filled instance.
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

/**
 * Instances come only from bind, so every field is set once and none is null after construction.
 */
public final class ArticleListBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Holds the BannerView produced by binding the found child view, not the raw view itself.
   */
  @NonNull
  public final BannerView cardActions;

  @NonNull
  public final ToolbarView cardFooter;

  /**
   * Arguments are matched by position and several share a type, so swapping two TextView or
   * FrameLayout arguments here or in bind would still compile but wire up the wrong views.
   */
  private ArticleListBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView titleText, @NonNull FrameLayout adContainer,
      @NonNull ConstraintLayout footerLayout, @NonNull ImageView iconImage,
      @NonNull RelativeLayout toolbarLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView emptyText, @NonNull FrameLayout bannerContainer,
      @NonNull RecyclerView itemList, @NonNull BannerView cardActions,
      @NonNull ToolbarView cardFooter) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.drawerLayout = drawerLayout;
    this.titleText = titleText;
    this.adContainer = adContainer;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.toolbarLayout = toolbarLayout;
    this.scrollView = scrollView;
    this.emptyText = emptyText;
    this.bannerContainer = bannerContainer;
    this.itemList = itemList;
    this.cardActions = cardActions;
    this.cardFooter = cardFooter;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent, when given, still supplies layout parameters for the
    // root; the attach step happens separately below.
    View root = inflater.inflate(2131558678, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this block leaves it holding the ID
    // that was not found; lookups stop at the first missing child.
    missingId: {
      id = 2131362185;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131362185);
      if (headerLayout == null) {
        break missingId;
      }

      // If the inflated root is not a DrawerLayout, this cast throws ClassCastException before the
      // remaining lookups run.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = 2131362418;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131362418);
      if (titleText == null) {
        break missingId;
      }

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

      id = 2131362730;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362730);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362732;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, 2131362732);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131362776;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131362776);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362939;
      TextView emptyText = ViewBindings.findChildViewById(rootView, 2131362939);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131363338;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, 2131363338);
      if (bannerContainer == null) {
        break missingId;
      }

      id = 2131363340;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, 2131363340);
      if (itemList == null) {
        break missingId;
      }

      id = 2131363880;
      View cardActions = ViewBindings.findChildViewById(rootView, 2131363880);
      if (cardActions == null) {
        break missingId;
      }
      // The nested bind runs only after the view is found, so a missing child is reported by its
      // own ID rather than failing inside BannerView.bind.
      BannerView binding_cardActions = BannerView.bind(cardActions);

      id = 2131363881;
      View cardFooter = ViewBindings.findChildViewById(rootView, 2131363881);
      if (cardFooter == null) {
        break missingId;
      }
      ToolbarView binding_cardFooter = ToolbarView.bind(cardFooter);

      // Reached only when every lookup succeeded.
      return new ArticleListBinding((DrawerLayout) rootView, headerLayout, drawer, titleText,
          adContainer, footerLayout, iconImage, toolbarLayout, scrollView, emptyText,
          bannerContainer, itemList, binding_cardActions, binding_cardFooter);
    }
    // Turns the missing numeric ID into its resource name, so the exception message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
