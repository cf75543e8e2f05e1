/*
 * Binds a DrawerLayout-rooted settings screen with many text rows, switches, toggles and two
 * wrapped child views, so callers reach each control through a typed final field instead of
 * repeated lookups. The inflate overloads inflate the layout and pass its root to bind. bind walks
 * a fixed list of IDs, stores each ID before looking it up, wraps two found views through
 * ToolbarView.bind and BannerView.bind, and calls the private constructor only after every lookup
 * succeeds. On the first missing child it throws a NullPointerException whose message carries that
 * ID's resource name, so no partly bound instance escapes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind; all fields are final and non-null once construction
 * completes.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * The same object as rootView; bind supplies the cast root for both arguments.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout switchRow;

  /**
   * Declared as the platform Switch widget, so the view at this ID must be a Switch or a subclass
   * of it, or bind fails with ClassCastException at the assignment.
   */
  @NonNull
  public final Switch notifySwitch;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final LinearLayout privacyRow;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView zipText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout accountRow;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView feedbackText;

  /**
   * Typed as ToggleButton; the same type rule applies here and to darkModeToggle.
   */
  @NonNull
  public final ToggleButton soundToggle;

  /**
   * Holds the ToolbarView returned by binding the found child view, not that view itself.
   */
  @NonNull
  public final ToolbarView cardFooter;

  @NonNull
  public final BannerView cardActions;

  @NonNull
  public final ToggleButton darkModeToggle;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout optionRow;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout syncRow;

  @NonNull
  public final Switch syncSwitch;

  @NonNull
  public final TextView syncText;

  @NonNull
  public final LinearLayout logoutRow;

  /**
   * Typed only as TextView, so any TextView subclass found at this ID satisfies the lookup.
   */
  @NonNull
  public final TextView domainCheckView;

  /**
   * Parameters are matched by position and most are TextView. Swapping two of them here or in the
   * call in bind still compiles but exposes the wrong view under a field name, so the constructor
   * and that call must be edited together.
   */
  private SettingsBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout sectionLayout,
      @NonNull TextView copyrightText, @NonNull ConstraintLayout headerLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout switchRow,
      @NonNull Switch notifySwitch, @NonNull TextView subtitleText,
      @NonNull TextView privacyText, @NonNull LinearLayout privacyRow,
      @NonNull TextView summaryText, @NonNull TextView nameText, @NonNull TextView addressText,
      @NonNull TextView cityText, @NonNull TextView zipText, @NonNull TextView phoneText,
      @NonNull FrameLayout adContainer, @NonNull TextView labelText, @NonNull TextView helpText,
      @NonNull ConstraintLayout footerLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView versionText, @NonNull TextView emailText, @NonNull ImageView iconImage,
      @NonNull LinearLayout accountRow, @NonNull TextView infoText,
      @NonNull TextView feedbackText, @NonNull ToggleButton soundToggle,
      @NonNull ToolbarView cardFooter, @NonNull BannerView cardActions,
      @NonNull ToggleButton darkModeToggle, @NonNull TextView optionText,
      @NonNull TextView titleText, @NonNull LinearLayout optionRow, @NonNull TextView valueText,
      @NonNull LinearLayout syncRow, @NonNull Switch syncSwitch, @NonNull TextView syncText, @NonNull LinearLayout logoutRow, @NonNull TextView domainCheckView) {
    // The assignment order follows the parameter list and has no effect on behavior.
    this.rootView = rootView;
    this.sectionLayout = sectionLayout;
    this.copyrightText = copyrightText;
    this.headerLayout = headerLayout;
    this.drawerLayout = drawerLayout;
    this.switchRow = switchRow;
    this.notifySwitch = notifySwitch;
    this.subtitleText = subtitleText;
    this.privacyText = privacyText;
    this.privacyRow = privacyRow;
    this.summaryText = summaryText;
    this.nameText = nameText;
    this.addressText = addressText;
    this.cityText = cityText;
    this.zipText = zipText;
    this.phoneText = phoneText;
    this.adContainer = adContainer;
    this.labelText = labelText;
    this.helpText = helpText;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.versionText = versionText;
    this.emailText = emailText;
    this.iconImage = iconImage;
    this.accountRow = accountRow;
    this.infoText = infoText;
    this.feedbackText = feedbackText;
    this.soundToggle = soundToggle;
    this.cardFooter = cardFooter;
    this.cardActions = cardActions;
    this.darkModeToggle = darkModeToggle;
    this.optionText = optionText;
    this.titleText = titleText;
    this.optionRow = optionRow;
    this.valueText = valueText;
    this.syncRow = syncRow;
    this.syncSwitch = syncSwitch;
    this.syncText = syncText;
    this.logoutRow = logoutRow;
    this.domainCheckView = domainCheckView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent.
    // bind needs that root because it casts it to DrawerLayout.
    View root = inflater.inflate(2131558668, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id naming the missing view;
    // later views are not looked up at all.
    missingId: {
      id = 2131362034;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, 2131362034);
      // A null here means no descendant of rootView has this ID. ViewBindings.findChildViewById
      // searches the root's children and their subtrees, not the root itself.
      if (sectionLayout == null) {
        break missingId;
      }

      id = 2131362089;
      TextView copyrightText = ViewBindings.findChildViewById(rootView, 2131362089);
      if (copyrightText == null) {
        break missingId;
      }

      id = 2131362185;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131362185);
      if (headerLayout == null) {
        break missingId;
      }

      // The cast falls between lookups, so a root that is not a DrawerLayout throws
      // ClassCastException only after the first three children are found.
      DrawerLayout drawer = (DrawerLayout) rootView;

      // Lookups here do not run in ascending ID order; the order only decides which missing ID is
      // reported when several are absent.
      id = 2131362373;
      LinearLayout switchRow = ViewBindings.findChildViewById(rootView, 2131362373);
      if (switchRow == null) {
        break missingId;
      }

      id = 2131362371;
      Switch notifySwitch = ViewBindings.findChildViewById(rootView, 2131362371);
      if (notifySwitch == null) {
        break missingId;
      }

      id = 2131362372;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131362372);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362443;
      TextView privacyText = ViewBindings.findChildViewById(rootView, 2131362443);
      if (privacyText == null) {
        break missingId;
      }

      id = 2131362442;
      LinearLayout privacyRow = ViewBindings.findChildViewById(rootView, 2131362442);
      if (privacyRow == null) {
        break missingId;
      }

      id = 2131362444;
      TextView summaryText = ViewBindings.findChildViewById(rootView, 2131362444);
      if (summaryText == null) {
        break missingId;
      }

      id = 2131362655;
      TextView nameText = ViewBindings.findChildViewById(rootView, 2131362655);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362656;
      TextView addressText = ViewBindings.findChildViewById(rootView, 2131362656);
      if (addressText == null) {
        break missingId;
      }

      id = 2131362657;
      TextView cityText = ViewBindings.findChildViewById(rootView, 2131362657);
      if (cityText == null) {
        break missingId;
      }

      id = 2131362660;
      TextView zipText = ViewBindings.findChildViewById(rootView, 2131362660);
      if (zipText == null) {
        break missingId;
      }

      id = 2131362661;
      TextView phoneText = ViewBindings.findChildViewById(rootView, 2131362661);
      if (phoneText == null) {
        break missingId;
      }

      id = 2131362671;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, 2131362671);
      if (adContainer == null) {
        break missingId;
      }

      id = 2131362698;
      TextView labelText = ViewBindings.findChildViewById(rootView, 2131362698);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362701;
      TextView helpText = ViewBindings.findChildViewById(rootView, 2131362701);
      if (helpText == null) {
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

      id = 2131362784;
      TextView versionText = ViewBindings.findChildViewById(rootView, 2131362784);
      if (versionText == null) {
        break missingId;
      }

      id = 2131362785;
      TextView emailText = ViewBindings.findChildViewById(rootView, 2131362785);
      if (emailText == null) {
        break missingId;
      }

      id = 2131362786;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362786);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362787;
      LinearLayout accountRow = ViewBindings.findChildViewById(rootView, 2131362787);
      if (accountRow == null) {
        break missingId;
      }

      id = 2131363049;
      TextView infoText = ViewBindings.findChildViewById(rootView, 2131363049);
      if (infoText == null) {
        break missingId;
      }

      id = 2131363050;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, 2131363050);
      if (feedbackText == null) {
        break missingId;
      }

      id = 2131363051;
      ToggleButton soundToggle = ViewBindings.findChildViewById(rootView, 2131363051);
      if (soundToggle == null) {
        break missingId;
      }

      id = 2131363236;
      View cardFooter = ViewBindings.findChildViewById(rootView, 2131363236);
      if (cardFooter == null) {
        break missingId;
      }
      // The found view is bound immediately after its null check, so a missing child is reported
      // under its own ID rather than failing inside ToolbarView.bind.
      ToolbarView binding_cardFooter = ToolbarView.bind(cardFooter);

      id = 2131363238;
      View cardActions = ViewBindings.findChildViewById(rootView, 2131363238);
      if (cardActions == null) {
        break missingId;
      }
      // Same pattern as cardFooter: BannerView.bind runs only on a view already known to exist.
      BannerView binding_cardActions = BannerView.bind(cardActions);

      id = 2131363450;
      ToggleButton darkModeToggle = ViewBindings.findChildViewById(rootView, 2131363450);
      if (darkModeToggle == null) {
        break missingId;
      }

      id = 2131363819;
      TextView optionText = ViewBindings.findChildViewById(rootView, 2131363819);
      if (optionText == null) {
        break missingId;
      }

      id = 2131363820;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131363820);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363821;
      LinearLayout optionRow = ViewBindings.findChildViewById(rootView, 2131363821);
      if (optionRow == null) {
        break missingId;
      }

      id = 2131363822;
      TextView valueText = ViewBindings.findChildViewById(rootView, 2131363822);
      if (valueText == null) {
        break missingId;
      }

      id = 2131363867;
      LinearLayout syncRow = ViewBindings.findChildViewById(rootView, 2131363867);
      if (syncRow == null) {
        break missingId;
      }

      id = 2131363866;
      Switch syncSwitch = ViewBindings.findChildViewById(rootView, 2131363866);
      if (syncSwitch == null) {
        break missingId;
      }

      id = 2131363868;
      TextView syncText = ViewBindings.findChildViewById(rootView, 2131363868);
      if (syncText == null) {
        break missingId;
      }

      // The final two lookups use R.id constants rather than literal integers, but they keep the
      // same store-then-check pattern, so the error message still names the right ID.
      id = R.id.logout_row;
      LinearLayout logoutRow = ViewBindings.findChildViewById(rootView, id);
      if (logoutRow == null) {
        break missingId;
      }

      id = R.id.domain_check_view;
      TextView domainCheckView = ViewBindings.findChildViewById(rootView, id);
      if (domainCheckView == null) {
        break missingId;
      }

      // Reached only when every lookup passed; rootView is cast again and also passed as drawer,
      // so both root fields point to one object.
      return new SettingsBinding((DrawerLayout) rootView, sectionLayout, copyrightText,
          headerLayout, drawer, switchRow, notifySwitch, subtitleText, privacyText, privacyRow,
          summaryText, nameText, addressText, cityText, zipText, phoneText, adContainer,
          labelText, helpText, footerLayout, scrollView, versionText, emailText, iconImage,
          accountRow, infoText, feedbackText, soundToggle, binding_cardFooter,
          binding_cardActions, darkModeToggle, optionText, titleText, optionRow, valueText,
          syncRow, syncSwitch, syncText, logoutRow, domainCheckView);
    }
    // Resolves the stored integer to its resource name, so the exception identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning null, so callers never need to null-check its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
