/*
 * Binds the views of the activity_form layout to typed fields: buttons, radio groups and radio
 * buttons, text inputs, a spinner and two pairs of included sub-layouts. Both inflate methods lead
 * into bind, which checks every required child by id in a fixed order. It either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find. The
 * root must be a DrawerLayout, exposed both through getRoot and through the drawerContent field.
 * The last five views are looked up after the rest and passed as the final constructor arguments.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind, so every public field refers to a view that was found in the
 * inflated tree at bind time.
 */
public final class ActivityFormBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it from the same object it stores in drawerContent.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Declared first among the fields, but resolved and passed last, together with
   * networkReportBanner, networkReportToolbar, clContent and mainScrollView.
   */
  @NonNull
  public final RadioGroup inputLocation;

  /**
   * Binding for an included sub-layout that is separate from includedSectionOne, although both are
   * built with BannerView.bind.
   */
  @NonNull
  public final BannerView networkReportBanner;

  /**
   * A second ToolbarView binding, built from the view with id networkReportToolbar and separate
   * from includedSectionTwo.
   */
  @NonNull
  public final ToolbarView networkReportToolbar;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final NestedScrollView mainScrollView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final AppCompatRadioButton optionOneRadio;

  @NonNull
  public final EditText inputField;

  /**
   * Same object as the root: bind fills it by casting the root view instead of searching for it.
   */
  @NonNull
  public final DrawerLayout drawerContent;

  @NonNull
  public final RadioGroup choiceGroup;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final AppCompatRadioButton optionTwoRadio;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final AppCompatRadioButton optionThreeRadio;

  @NonNull
  public final EditText secondInputField;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText notesInput;

  @NonNull
  public final TextView summaryLabel;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final AppCompatRadioButton choiceRadio;

  @NonNull
  public final BannerView includedSectionOne;

  @NonNull
  public final ToolbarView includedSectionTwo;

  @NonNull
  public final AppCompatRadioButton toggleRadioOne;

  @NonNull
  public final AppCompatRadioButton toggleRadioTwo;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final LinearLayout statusRow;

  @NonNull
  public final Spinner dropdownSpinner;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final LinearLayout hintRow;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final EditText amountInput;

  /**
   * Stores its arguments only. The parameter order differs from the field declaration order, with
   * inputLocation through mainScrollView at the end, so a new view must take the same position
   * here and in the new call in bind. Many parameters share a type, so a mismatch would compile
   * and silently swap views.
   */
  private ActivityFormBinding(@NonNull DrawerLayout rootView, @NonNull TextView headerText,
      @NonNull ConstraintLayout contentLayout, @NonNull Button primaryButton,
      @NonNull AppCompatRadioButton optionOneRadio, @NonNull EditText inputField,
      @NonNull DrawerLayout drawerContent, @NonNull RadioGroup choiceGroup,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton,
      @NonNull Button fourthButton, @NonNull LinearLayout buttonRow,
      @NonNull AppCompatRadioButton optionTwoRadio, @NonNull RadioGroup optionGroup,
      @NonNull AppCompatRadioButton optionThreeRadio, @NonNull EditText secondInputField,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull LinearLayout footerLayout, @NonNull FrameLayout frameContainer,
      @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull LinearLayout actionLayout,
      @NonNull NestedScrollView scrollView, @NonNull EditText notesInput,
      @NonNull TextView summaryLabel, @NonNull TextView detailLabel,
      @NonNull AppCompatRadioButton choiceRadio, @NonNull BannerView includedSectionOne,
      @NonNull ToolbarView includedSectionTwo, @NonNull AppCompatRadioButton toggleRadioOne,
      @NonNull AppCompatRadioButton toggleRadioTwo, @NonNull TextView statusLabel,
      @NonNull LinearLayout statusRow, @NonNull Spinner dropdownSpinner,
      @NonNull TextView hintLabel, @NonNull LinearLayout hintRow, @NonNull TextView priceLabel,
      @NonNull TextView totalLabel, @NonNull EditText amountInput, @NonNull RadioGroup inputLocation, @NonNull BannerView networkReportBanner, @NonNull ToolbarView networkReportToolbar, @NonNull ConstraintLayout clContent, @NonNull NestedScrollView mainScrollView) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.contentLayout = contentLayout;
    this.primaryButton = primaryButton;
    this.optionOneRadio = optionOneRadio;
    this.inputField = inputField;
    this.drawerContent = drawerContent;
    this.choiceGroup = choiceGroup;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.buttonRow = buttonRow;
    this.optionTwoRadio = optionTwoRadio;
    this.optionGroup = optionGroup;
    this.optionThreeRadio = optionThreeRadio;
    this.secondInputField = secondInputField;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.footerLayout = footerLayout;
    this.frameContainer = frameContainer;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.actionLayout = actionLayout;
    this.scrollView = scrollView;
    this.notesInput = notesInput;
    this.summaryLabel = summaryLabel;
    this.detailLabel = detailLabel;
    this.choiceRadio = choiceRadio;
    this.includedSectionOne = includedSectionOne;
    this.includedSectionTwo = includedSectionTwo;
    this.toggleRadioOne = toggleRadioOne;
    this.toggleRadioTwo = toggleRadioTwo;
    this.statusLabel = statusLabel;
    this.statusRow = statusRow;
    this.dropdownSpinner = dropdownSpinner;
    this.hintLabel = hintLabel;
    this.hintRow = hintRow;
    this.priceLabel = priceLabel;
    this.totalLabel = totalLabel;
    this.amountInput = amountInput;
    this.inputLocation = inputLocation;
    this.networkReportBanner = networkReportBanner;
    this.networkReportToolbar = networkReportToolbar;
    this.clContent = clContent;
    this.mainScrollView = mainScrollView;
  }

  /**
   * Exposes the DrawerLayout root required by ViewBinding.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root is not attached to any
   * container.
   */
  @NonNull
  public static ActivityFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it without
   * a check.
   */
  @NonNull
  public static ActivityFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root, which bind requires.
    // Passing parent still lets that root get layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_form, parent, false);
    if (attachToParent) {
      // The root is added by hand before bind runs, so if bind then throws, the root stays in
      // parent.
      parent.addView(root);
    }
    // Any missing view makes this throw, so callers get either a complete binding or an exception,
    // never a partial one.
    return bind(root);
  }

  /**
   * Walks a fixed sequence of ids under the given root and fails at the first absent one. The root
   * must be a DrawerLayout: the first cast comes after five lookups, so a non-drawer root with
   * those five present fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivityFormBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still names the view whose search returned
    // null.
    int id;
    // A labeled block whose only normal exit is the return inside it; every break lands on the
    // error path below.
    missingId: {
      id = R.id.headerText;
      // findChildViewById returns null for an absent id, and its generic result is cast to
      // TextView here. A view of a different class under this id throws ClassCastException instead
      // of taking the null path.
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.optionOneRadio;
      AppCompatRadioButton optionOneRadio = ViewBindings.findChildViewById(rootView, id);
      if (optionOneRadio == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // The root is not searched for, because findChildViewById looks only inside the root's
      // children; the cast reuses the root directly.
      DrawerLayout drawerContent = (DrawerLayout) rootView;

      id = R.id.choiceGroup;
      RadioGroup choiceGroup = ViewBindings.findChildViewById(rootView, id);
      if (choiceGroup == null) {
        break missingId;
      }

      id = R.id.firstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.buttonRow;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.optionTwoRadio;
      AppCompatRadioButton optionTwoRadio = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoRadio == null) {
        break missingId;
      }

      id = R.id.optionGroup;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = R.id.optionThreeRadio;
      AppCompatRadioButton optionThreeRadio = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeRadio == null) {
        break missingId;
      }

      id = R.id.secondInputField;
      EditText secondInputField = ViewBindings.findChildViewById(rootView, id);
      if (secondInputField == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // scrollView and mainScrollView are two separate NestedScrollView lookups under different
      // ids, and both must be present.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.notesInput;
      EditText notesInput = ViewBindings.findChildViewById(rootView, id);
      if (notesInput == null) {
        break missingId;
      }

      id = R.id.summaryLabel;
      TextView summaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (summaryLabel == null) {
        break missingId;
      }

      id = R.id.detailLabel;
      TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.choiceRadio;
      AppCompatRadioButton choiceRadio = ViewBindings.findChildViewById(rootView, id);
      if (choiceRadio == null) {
        break missingId;
      }

      id = R.id.includedSectionOne;
      // Included layouts are fetched as a plain View, then handed to the sub-binding's bind, which
      // takes the include's root rather than a particular widget type.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      // Reached only after the null check, so BannerView.bind is never given null from here.
      BannerView includedSectionOne = BannerView.bind(view);

      id = R.id.includedSectionTwo;
      // The local view is reassigned for the next include, since the first one's view is not
      // needed once its binding exists.
      view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      ToolbarView includedSectionTwo = ToolbarView.bind(view);

      id = R.id.toggleRadioOne;
      AppCompatRadioButton toggleRadioOne = ViewBindings.findChildViewById(rootView, id);
      if (toggleRadioOne == null) {
        break missingId;
      }

      id = R.id.toggleRadioTwo;
      AppCompatRadioButton toggleRadioTwo = ViewBindings.findChildViewById(rootView, id);
      if (toggleRadioTwo == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.statusRow;
      LinearLayout statusRow = ViewBindings.findChildViewById(rootView, id);
      if (statusRow == null) {
        break missingId;
      }

      id = R.id.dropdownSpinner;
      Spinner dropdownSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSpinner == null) {
        break missingId;
      }

      id = R.id.hintLabel;
      TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.hintRow;
      LinearLayout hintRow = ViewBindings.findChildViewById(rootView, id);
      if (hintRow == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.amountInput;
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      // The final five lookups use separate locals with a Found suffix and follow the same
      // break-on-null rule as the lookups above.
      id = R.id.inputLocation;
      RadioGroup inputLocationFound = ViewBindings.findChildViewById(rootView, id);
      if (inputLocationFound == null) {
        break missingId;
      }
      id = R.id.networkReportBanner;
      // A second BannerView include, looked up under networkReportBanner and bound from its own
      // local instead of reusing view.
      View networkReportBannerFoundView = ViewBindings.findChildViewById(rootView, id);
      if (networkReportBannerFoundView == null) {
        break missingId;
      }
      BannerView networkReportBannerFound = BannerView.bind(networkReportBannerFoundView);
      id = R.id.networkReportToolbar;
      View networkReportToolbarFoundView = ViewBindings.findChildViewById(rootView, id);
      if (networkReportToolbarFoundView == null) {
        break missingId;
      }
      // Runs after the null check above, mirroring the includedSectionTwo path but for the
      // networkReportToolbar id.
      ToolbarView networkReportToolbarFound = ToolbarView.bind(networkReportToolbarFoundView);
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
      // Argument order follows the constructor's parameter list, not the field declarations: the
      // five Found values go last. The root is cast once more, so rootView and drawerContent are
      // the same object.
      return new ActivityFormBinding((DrawerLayout) rootView, headerText, contentLayout,
          primaryButton, optionOneRadio, inputField, drawerContent, choiceGroup, firstButton,
          secondButton, thirdButton, fourthButton, buttonRow, optionTwoRadio, optionGroup,
          optionThreeRadio, secondInputField, labelOne, labelTwo, labelThree, footerLayout,
          frameContainer, cancelButton, confirmButton, actionLayout, scrollView, notesInput,
          summaryLabel, detailLabel, choiceRadio, includedSectionOne, includedSectionTwo,
          toggleRadioOne, toggleRadioTwo, statusLabel, statusRow, dropdownSpinner, hintLabel,
          hintRow, priceLabel, totalLabel, amountInput, inputLocationFound, networkReportBannerFound, networkReportToolbarFound, clContentFound, mainScrollViewFound);
    }
    // Reached only through a break. Example: if headerText and contentLayout resolve but
    // primaryButton is absent, id still equals R.id.primaryButton, so getResourceName returns that
    // id's full name in package:type/entry form and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named; the scan stops there, so later absent ids surface one
    // at a time as each earlier one is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
