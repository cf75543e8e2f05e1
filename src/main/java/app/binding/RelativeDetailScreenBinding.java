/*
 * Gives typed access to the views of a detail screen whose root is a RelativeLayout. bind looks up
 * each required child in a fixed order and stops at the first one that is absent, and the
 * exception names that id. Four of the children are included layouts: bind finds each by id and
 * wraps it with BannerView.bind or ToolbarView.bind, so those fields hold bindings rather than
 * views. Two inflate overloads lead into bind, and the private constructor takes the results in
 * the same order bind collects them.
 */
package app.binding;

import android.widget.ProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class RelativeDetailScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionLayout;

  /**
   * Holds the result of BannerView.bind on the found child view, not the child view itself;
   * headerSection is filled the same way from a different id.
   */
  @NonNull
  public final BannerView bannerSection;

  /**
   * Holds the result of ToolbarView.bind, as footerSection does for another id.
   */
  @NonNull
  public final ToolbarView toolbarSection;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final BannerView headerSection;

  @NonNull
  public final ToolbarView footerSection;

  @NonNull
  public final ProgressBar loading;

  /**
   * Arguments must arrive in this exact order. Many share a type, such as bodyText, captionText,
   * statusText, subtitleText and titleText, so swapping two of them still compiles but wires the
   * wrong view to a field.
   */
  private RelativeDetailScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionLayout, @NonNull BannerView bannerSection,
      @NonNull ToolbarView toolbarSection, @NonNull RelativeLayout bottomLayout,
      @NonNull TextView bodyText, @NonNull TextView captionText, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull TextView statusText,
      @NonNull ImageButton backButton, @NonNull ImageView heroImage,
      @NonNull ConstraintLayout contentLayout, @NonNull RelativeLayout container,
      @NonNull LinearLayout listLayout, @NonNull NestedScrollView scrollView,
      @NonNull ImageView closeIcon, @NonNull TextView subtitleText,
      @NonNull RelativeLayout headerLayout, @NonNull ConstraintLayout toolbarLayout,
      @NonNull ImageButton menuButton, @NonNull TextView titleText,
      @NonNull Button confirmButton, @NonNull ConstraintLayout footerLayout, @NonNull BannerView headerSection, @NonNull ToolbarView footerSection, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.bannerSection = bannerSection;
    this.toolbarSection = toolbarSection;
    this.bottomLayout = bottomLayout;
    this.bodyText = bodyText;
    this.captionText = captionText;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.statusText = statusText;
    this.backButton = backButton;
    this.heroImage = heroImage;
    this.contentLayout = contentLayout;
    this.container = container;
    this.listLayout = listLayout;
    this.scrollView = scrollView;
    this.closeIcon = closeIcon;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.toolbarLayout = toolbarLayout;
    this.menuButton = menuButton;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
    this.footerLayout = footerLayout;
    this.headerSection = headerSection;
    this.footerSection = footerSection;
    this.loading = loading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeDetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no layout parameters come from a parent and nothing is attached; the
    // caller adds getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeDetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching happens below, so bind always gets
    // the inflated root rather than the parent.
    View root = inflater.inflate(2131558562, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeDetailScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and the block is left with break on the first null. For
    // example, if every view up to scrollView is found but closeIcon is not, id holds the
    // closeIcon id at the throw and nothing after it is looked up.
    missingId: {
      id = 2131362034;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131362065;
      // Found as a plain View, because only its wrapping binding is stored, not the view.
      View bannerSectionView = ViewBindings.findChildViewById(rootView, id);
      if (bannerSectionView == null) {
        break missingId;
      }
      // Included layouts are bound through their own binding classes.
      BannerView bannerSection = BannerView.bind(bannerSectionView);

      id = 2131362066;
      View toolbarSectionView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSectionView == null) {
        break missingId;
      }
      ToolbarView toolbarSection = ToolbarView.bind(toolbarSectionView);

      id = 2131362070;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362169;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = 2131362170;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131362176;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131362177;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = 2131362452;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362456;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131362625;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = 2131362724;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = 2131362776;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362850;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131362851;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362993;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131363351;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131363352;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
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

      id = 2131363808;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.header_section;
      // Like bannerSection, but the raw view and its binding have separate locals, and only the
      // binding reaches the constructor.
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      BannerView binding_headerSection = BannerView.bind(headerSection);

      id = R.id.footer_section;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      ToolbarView binding_footerSection = ToolbarView.bind(footerSection);

      id = R.id.loading;
      // The returned type is inferred from this assignment, so a child with this id that is not a
      // ProgressBar fails with ClassCastException rather than a break.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws. The two section bindings made above
      // are passed in the headerSection and footerSection positions.
      return new RelativeDetailScreenBinding((RelativeLayout) rootView, actionLayout,
          bannerSection, toolbarSection, bottomLayout, bodyText, captionText, iconLeft, iconRight,
          statusText, backButton, heroImage, contentLayout, container, listLayout, scrollView,
          closeIcon, subtitleText, headerLayout, toolbarLayout, menuButton, titleText,
          confirmButton, footerLayout, binding_headerSection, binding_footerSection, loading);
    }
    // Runs only after a break; getResourceName turns the failed numeric id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
