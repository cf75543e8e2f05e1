/*
 * Gives typed access to the views of a form screen whose root is a RelativeLayout, including an
 * EditText input and its neighbouring caption, error, hint and footer texts. inflate produces the
 * tree, and bind looks up every required child in the order the constructor takes them, stopping
 * at the first absent one. Two children are included layouts that bind wraps with BannerView.bind
 * and ToolbarView.bind, so those fields hold bindings instead of views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeFormScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * Stores the result of BannerView.bind on the child found by id, not the child view itself.
   */
  @NonNull
  public final BannerView bannerSection;

  /**
   * Stores the result of ToolbarView.bind on its child view.
   */
  @NonNull
  public final ToolbarView toolbarSection;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView subtitleText;

  /**
   * The order of parameters is the order bind passes them. Many are ConstraintLayout, ImageView or
   * TextView, so a swap of same-typed arguments still compiles while binding the wrong view.
   */
  private RelativeFormScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionLayout, @NonNull ImageView avatarImage,
      @NonNull ConstraintLayout cardLayout, @NonNull ImageView iconLeft,
      @NonNull ImageView heroImage, @NonNull RelativeLayout container,
      @NonNull LinearLayout listLayout, @NonNull BannerView bannerSection,
      @NonNull ToolbarView toolbarSection, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout panelLayout, @NonNull TextView captionText,
      @NonNull TextView errorText, @NonNull EditText inputField, @NonNull TextView hintText,
      @NonNull TextView footerText, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton closeButton,
      @NonNull TextView titleText, @NonNull Button confirmButton,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.avatarImage = avatarImage;
    this.cardLayout = cardLayout;
    this.iconLeft = iconLeft;
    this.heroImage = heroImage;
    this.container = container;
    this.listLayout = listLayout;
    this.bannerSection = bannerSection;
    this.toolbarSection = toolbarSection;
    this.scrollView = scrollView;
    this.panelLayout = panelLayout;
    this.captionText = captionText;
    this.errorText = errorText;
    this.inputField = inputField;
    this.hintText = hintText;
    this.footerText = footerText;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeFormScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root gets no layout parameters from a parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeFormScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the inflated root rather than the parent, and the
    // parent only shapes the root's layout parameters.
    View root = inflater.inflate(2131558563, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeFormScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first sets id, and a null result breaks out with that id kept. For example, if
    // inputField is missing, id holds its id and the later hint, footer and button lookups never
    // run.
    missingId: {
      id = 2131362034;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131362154;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362185;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = 2131362176;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131362625;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = 2131362729;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362758;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131362755;
      // Found as a plain View because only the binding built from it is kept.
      View bannerSectionView = ViewBindings.findChildViewById(rootView, id);
      if (bannerSectionView == null) {
        break missingId;
      }
      // Included layouts are bound through their own binding classes.
      BannerView bannerSection = BannerView.bind(bannerSectionView);

      id = 2131362756;
      View toolbarSectionView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSectionView == null) {
        break missingId;
      }
      ToolbarView toolbarSection = ToolbarView.bind(toolbarSectionView);

      id = 2131362776;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362969;
      ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131362970;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131362971;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = 2131362972;
      // The EditText type is inferred from the assignment, so a child with this id of another
      // class throws ClassCastException here instead of breaking.
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131362973;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362974;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362975;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362976;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363262;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131363435;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363440;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131363618;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new RelativeFormScreenBinding((RelativeLayout) rootView, actionLayout, avatarImage,
          cardLayout, iconLeft, heroImage, container, listLayout, bannerSection, toolbarSection,
          scrollView, panelLayout, captionText, errorText, inputField, hintText, footerText,
          bottomLayout, contentLayout, closeButton, titleText, confirmButton, subtitleText);
    }
    // Runs only after a break and turns the failed numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
