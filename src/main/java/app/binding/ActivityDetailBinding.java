/*
 * Binds the views of the activity_detail layout to typed fields so callers can reach them without
 * their own lookups. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up every
 * required child by id in a fixed order. If any child is absent, it stops and throws a
 * NullPointerException naming the first id it could not find. The set of referenced views is fixed
 * once bind returns, because every field is final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

/**
 * Holds one reference per required view of the layout. The constructor is private, so instances
 * come only from bind, and every field has been checked non-null before it is set.
 */
public final class ActivityDetailBinding implements ViewBinding {
  /**
   * The DrawerLayout at the top of the layout, returned by getRoot; bind stores the same object in
   * mainDrawer.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout detailCardLayout;

  @NonNull
  public final ConstraintLayout footerCardLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subtitleLabel;

  /**
   * Not found by id: bind fills it by casting the root view, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final TextView valueLabelOne;

  @NonNull
  public final TextView valueLabelTwo;

  @NonNull
  public final TextView valueLabelThree;

  @NonNull
  public final TextView valueLabelFour;

  @NonNull
  public final TextView valueLabelFive;

  @NonNull
  public final TextView valueLabelSix;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView captionOne;

  @NonNull
  public final TextView captionTwo;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView bodyLabelOne;

  @NonNull
  public final TextView bodyLabelTwo;

  /**
   * Binding for an included sub-layout, built by BannerView.bind from the include's root view
   * rather than held as a plain view.
   */
  @NonNull
  public final BannerView includedSectionOne;

  @NonNull
  public final ToolbarView includedSectionTwo;

  @NonNull
  public final LinearLayout listRow;

  @NonNull
  public final TextView metaLabelOne;

  @NonNull
  public final TextView metaLabelTwo;

  @NonNull
  public final CheckBox optionCheckBox;

  @NonNull
  public final LinearLayout optionRow;

  @NonNull
  public final TextView extraLabelOne;

  @NonNull
  public final TextView extraLabelTwo;

  @NonNull
  public final TextView extraLabelThree;

  @NonNull
  public final TextView extraLabelFour;

  @NonNull
  public final TextView extraLabelFive;

  /**
   * Only stores its arguments and performs no checks of its own, relying on bind to reject missing
   * views. The parameter order must match the new call at the end of bind; many parameters share a
   * type, so a swap would still compile.
   */
  private ActivityDetailBinding(@NonNull DrawerLayout rootView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout cardLayout, @NonNull ConstraintLayout detailCardLayout,
      @NonNull ConstraintLayout footerCardLayout, @NonNull ImageView badgeImage,
      @NonNull TextView titleLabel, @NonNull TextView subtitleLabel,
      @NonNull DrawerLayout mainDrawer, @NonNull TextView valueLabelOne,
      @NonNull TextView valueLabelTwo, @NonNull TextView valueLabelThree,
      @NonNull TextView valueLabelFour, @NonNull TextView valueLabelFive,
      @NonNull TextView valueLabelSix, @NonNull FrameLayout frameContainer,
      @NonNull TextView captionOne, @NonNull TextView captionTwo,
      @NonNull NestedScrollView scrollView, @NonNull TextView bodyLabelOne,
      @NonNull TextView bodyLabelTwo, @NonNull BannerView includedSectionOne,
      @NonNull ToolbarView includedSectionTwo, @NonNull LinearLayout listRow,
      @NonNull TextView metaLabelOne, @NonNull TextView metaLabelTwo,
      @NonNull CheckBox optionCheckBox, @NonNull LinearLayout optionRow,
      @NonNull TextView extraLabelOne, @NonNull TextView extraLabelTwo,
      @NonNull TextView extraLabelThree, @NonNull TextView extraLabelFour,
      @NonNull TextView extraLabelFive) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.cardLayout = cardLayout;
    this.detailCardLayout = detailCardLayout;
    this.footerCardLayout = footerCardLayout;
    this.badgeImage = badgeImage;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.mainDrawer = mainDrawer;
    this.valueLabelOne = valueLabelOne;
    this.valueLabelTwo = valueLabelTwo;
    this.valueLabelThree = valueLabelThree;
    this.valueLabelFour = valueLabelFour;
    this.valueLabelFive = valueLabelFive;
    this.valueLabelSix = valueLabelSix;
    this.frameContainer = frameContainer;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.scrollView = scrollView;
    this.bodyLabelOne = bodyLabelOne;
    this.bodyLabelTwo = bodyLabelTwo;
    this.includedSectionOne = includedSectionOne;
    this.includedSectionTwo = includedSectionTwo;
    this.listRow = listRow;
    this.metaLabelOne = metaLabelOne;
    this.metaLabelTwo = metaLabelTwo;
    this.optionCheckBox = optionCheckBox;
    this.optionRow = optionRow;
    this.extraLabelOne = extraLabelOne;
    this.extraLabelTwo = extraLabelTwo;
    this.extraLabelThree = extraLabelThree;
    this.extraLabelFour = extraLabelFour;
    this.extraLabelFive = extraLabelFive;
  }

  /**
   * Satisfies ViewBinding by exposing the DrawerLayout that every bound view descends from.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_detail and binds it. When attachToParent is true, parent must be non-null,
   * because addView is called on it without a check.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the inflated root itself rather than the
    // parent, and that root is what bind needs. Parent is still passed so the root gets layout
    // parameters suited to it.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    // Attaching by hand after inflation adds the root to parent exactly once, and root stays the
    // value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if every required child is present. The given view must itself be a
   * DrawerLayout; otherwise the cast below throws ClassCastException once the first seven lookups
   * succeed.
   */
  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a failed lookup leaves the block, it
    // still names the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the code after
    // the block runs only on failure.
    missingId: {
      id = R.id.iconImage;
      // findChildViewById returns null when no view under rootView carries the id. Its generic
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of taking the null path.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout detailCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailCardLayout == null) {
        break missingId;
      }

      id = R.id.footerCardLayout;
      ConstraintLayout footerCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerCardLayout == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.inputField;
      // The id looked up here is inputField, and the view found becomes titleLabel.
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because findChildViewById looks only inside the
      // root's children and would not return the root itself.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = R.id.choiceGroup;
      TextView valueLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelOne == null) {
        break missingId;
      }

      id = R.id.valueLabelTwo;
      TextView valueLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView valueLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelThree == null) {
        break missingId;
      }

      id = R.id.valueLabelFour;
      TextView valueLabelFour = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelFour == null) {
        break missingId;
      }

      id = R.id.valueLabelFive;
      TextView valueLabelFive = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelFive == null) {
        break missingId;
      }

      id = R.id.valueLabelSix;
      TextView valueLabelSix = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelSix == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.captionOne;
      TextView captionOne = ViewBindings.findChildViewById(rootView, id);
      if (captionOne == null) {
        break missingId;
      }

      id = R.id.captionTwo;
      TextView captionTwo = ViewBindings.findChildViewById(rootView, id);
      if (captionTwo == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The summaryLabel and detailLabel ids supply bodyLabelOne and bodyLabelTwo respectively.
      id = R.id.summaryLabel;
      TextView bodyLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (bodyLabelOne == null) {
        break missingId;
      }

      id = R.id.detailLabel;
      TextView bodyLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (bodyLabelTwo == null) {
        break missingId;
      }

      id = R.id.includedSectionOne;
      // Included layouts are fetched as a plain View first, because the sub-binding's bind takes
      // the include's root rather than a specific widget type.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      BannerView includedSectionOne = BannerView.bind(view);

      id = R.id.includedSectionTwo;
      // The same local is reused for the second include, since the first include's view is not
      // needed once its binding exists.
      view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      ToolbarView includedSectionTwo = ToolbarView.bind(view);

      id = R.id.listRow;
      LinearLayout listRow = ViewBindings.findChildViewById(rootView, id);
      if (listRow == null) {
        break missingId;
      }

      id = R.id.metaLabelOne;
      TextView metaLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (metaLabelOne == null) {
        break missingId;
      }

      id = R.id.metaLabelTwo;
      TextView metaLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (metaLabelTwo == null) {
        break missingId;
      }

      id = R.id.optionCheckBox;
      CheckBox optionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (optionCheckBox == null) {
        break missingId;
      }

      id = R.id.optionRow;
      LinearLayout optionRow = ViewBindings.findChildViewById(rootView, id);
      if (optionRow == null) {
        break missingId;
      }

      // From here the ids priceLabel, totalLabel and amountInput feed extraLabelOne, extraLabelTwo
      // and extraLabelFour. extraLabelThree and extraLabelFive are looked up under ids of their
      // own names.
      id = R.id.priceLabel;
      TextView extraLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (extraLabelOne == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView extraLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (extraLabelTwo == null) {
        break missingId;
      }

      id = R.id.extraLabelThree;
      TextView extraLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (extraLabelThree == null) {
        break missingId;
      }

      id = R.id.amountInput;
      TextView extraLabelFour = ViewBindings.findChildViewById(rootView, id);
      if (extraLabelFour == null) {
        break missingId;
      }

      id = R.id.extraLabelFive;
      TextView extraLabelFive = ViewBindings.findChildViewById(rootView, id);
      if (extraLabelFive == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. rootView is cast again for the root field, so
      // rootView and mainDrawer end up as the same object.
      return new ActivityDetailBinding((DrawerLayout) rootView, iconImage, cardLayout,
          detailCardLayout, footerCardLayout, badgeImage, titleLabel, subtitleLabel, mainDrawer,
          valueLabelOne, valueLabelTwo, valueLabelThree, valueLabelFour, valueLabelFive,
          valueLabelSix, frameContainer, captionOne, captionTwo, scrollView, bodyLabelOne,
          bodyLabelTwo, includedSectionOne, includedSectionTwo, listRow, metaLabelOne, metaLabelTwo,
          optionCheckBox, optionRow, extraLabelOne, extraLabelTwo, extraLabelThree, extraLabelFour,
          extraLabelFive);
    }
    // Runs only after a break. Example: if iconImage and cardLayout resolve but the contentLayout
    // lookup returns null, id still equals R.id.contentLayout, so getResourceName yields that id's
    // full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the scan stops at the first null; once that
    // view is present, the next absent id can surface.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
