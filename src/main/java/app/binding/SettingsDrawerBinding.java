/*
 * Gives typed access to the views of the settings_drawer layout, whose root is a DrawerLayout.
 * inflate builds the tree from R.layout.settings_drawer and hands its root to bind. bind looks up
 * every required child by id in a fixed order, passes the header and footer views through
 * BannerView.bind or ToolbarView.bind, and casts the root itself. It then feeds all results to the
 * private constructor. The first child not found stops the lookup and raises a
 * NullPointerException naming its id, so a binding is either complete or not created; getRoot and
 * drawerLayout return the same root object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import android.widget.Button;
import androidx.appcompat.widget.SwitchCompat;

public final class SettingsDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Stores what BannerView.bind returned for the view with id headerSection, not that view itself;
   * sectionHeader is a second field filled the same way from its own id.
   */
  @NonNull
  public final BannerView headerSection;

  /**
   * Stores what ToolbarView.bind returned for the view with id footerSection; sectionFooter is
   * filled the same way from a separate id.
   */
  @NonNull
  public final ToolbarView footerSection;

  @NonNull
  public final ConstraintLayout privacyLayout;

  /**
   * A NestedScrollView found by id scrollView, kept apart from settingsScroll, which is found
   * under its own id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button enableSettingBtn;

  @NonNull
  public final ConstraintLayout callerSetting;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final SwitchCompat switchCallerID;

  @NonNull
  public final ConstraintLayout addWidget;

  @NonNull
  public final TextView activateStatus;

  @NonNull
  public final ConstraintLayout database;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ConstraintLayout accountLayout;

  @NonNull
  public final ConstraintLayout checkLayout;

  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ConstraintLayout registrationLayout;

  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final ConstraintLayout notificationLayout;

  /**
   * Not a separate child: bind casts the root and passes it both here and as rootView, so the two
   * fields refer to one object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView checkText;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final ImageView settingActivityBtn;

  @NonNull
  public final ImageView settingArrow;

  @NonNull
  public final ImageView settingArrowBtn;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout informationLayout;

  @NonNull
  public final LinearLayout lineLayout;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final NestedScrollView settingsScroll;

  @NonNull
  public final ToolbarView sectionFooter;

  @NonNull
  public final BannerView sectionHeader;

  @NonNull
  public final ToggleButton settingsToggle;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewRank;

  @NonNull
  public final TextView textViewRoot;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUser;

  /**
   * Parameters follow the order in which bind looks the views up, not the order the fields are
   * declared in, so headerSection through dateText come last even though they are declared first.
   * Many neighbours share a type such as TextView or ConstraintLayout, so swapping two arguments
   * would compile and silently bind the wrong views.
   */
  private SettingsDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout accountLayout, @NonNull ConstraintLayout checkLayout,
      @NonNull ConstraintLayout coordinator, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconStart,
      @NonNull ConstraintLayout registrationLayout, @NonNull ConstraintLayout messageLayout,
      @NonNull TextView accountText, @NonNull ConstraintLayout notificationLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView checkText,
      @NonNull ConstraintLayout profileLayout, @NonNull ImageView settingActivityBtn,
      @NonNull ImageView settingArrow, @NonNull ImageView settingArrowBtn,
      @NonNull TextView headerText, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout emailLayout, @NonNull LinearLayout informationLayout,
      @NonNull LinearLayout lineLayout, @NonNull LinearLayout linkLayout,
      @NonNull NestedScrollView settingsScroll, @NonNull ToolbarView sectionFooter,
      @NonNull BannerView sectionHeader, @NonNull ToggleButton settingsToggle,
      @NonNull TextView textViewEdit, @NonNull TextView textViewName,
      @NonNull TextView textViewRank, @NonNull TextView textViewRoot,
      @NonNull TextView textViewTime, @NonNull TextView textViewVersion,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitle,
      @NonNull TextView textViewUser, @NonNull BannerView headerSection, @NonNull ToolbarView footerSection, @NonNull ConstraintLayout privacyLayout, @NonNull NestedScrollView scrollView, @NonNull Button enableSettingBtn, @NonNull ConstraintLayout callerSetting, @NonNull TextView addressText, @NonNull SwitchCompat switchCallerID, @NonNull ConstraintLayout addWidget, @NonNull TextView activateStatus, @NonNull ConstraintLayout database, @NonNull TextView statusText, @NonNull TextView versionText, @NonNull TextView summaryText, @NonNull TextView dateText) {
    // Stores references only; nothing here inflates, searches or changes a view.
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.checkLayout = checkLayout;
    this.coordinator = coordinator;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.iconStart = iconStart;
    this.registrationLayout = registrationLayout;
    this.messageLayout = messageLayout;
    this.accountText = accountText;
    this.notificationLayout = notificationLayout;
    this.drawerLayout = drawerLayout;
    this.checkText = checkText;
    this.profileLayout = profileLayout;
    this.settingActivityBtn = settingActivityBtn;
    this.settingArrow = settingArrow;
    this.settingArrowBtn = settingArrowBtn;
    this.headerText = headerText;
    this.frameLayout = frameLayout;
    this.emailLayout = emailLayout;
    this.informationLayout = informationLayout;
    this.lineLayout = lineLayout;
    this.linkLayout = linkLayout;
    this.settingsScroll = settingsScroll;
    this.sectionFooter = sectionFooter;
    this.sectionHeader = sectionHeader;
    this.settingsToggle = settingsToggle;
    this.textViewEdit = textViewEdit;
    this.textViewName = textViewName;
    this.textViewRank = textViewRank;
    this.textViewRoot = textViewRoot;
    this.textViewTime = textViewTime;
    this.textViewVersion = textViewVersion;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
    this.textViewUser = textViewUser;
    this.headerSection = headerSection;
    this.footerSection = footerSection;
    this.privacyLayout = privacyLayout;
    this.scrollView = scrollView;
    this.enableSettingBtn = enableSettingBtn;
    this.callerSetting = callerSetting;
    this.addressText = addressText;
    this.switchCallerID = switchCallerID;
    this.addWidget = addWidget;
    this.activateStatus = activateStatus;
    this.database = database;
    this.statusText = statusText;
    this.versionText = versionText;
    this.summaryText = summaryText;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView lets parent supply the root's
    // layout params while attaching stays optional; parent must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.settings_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks out of this labeled block, which skips the return and lands on the
    // throw; id is set before each search, so it holds the id that failed. If both accountLayout
    // and dateText were absent, only accountLayout would be reported, since it is searched first.
    missingId: {
      id = R.id.accountLayout;
      ConstraintLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      ConstraintLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.coordinator;
      ConstraintLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iconStart;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.registrationLayout;
      ConstraintLayout registrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (registrationLayout == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      ConstraintLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      ConstraintLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below the
      // root. This cast runs after accountLayout through notificationLayout are found, so a root
      // that is not a DrawerLayout throws ClassCastException here, before checkText or any later
      // missing id could be reported.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.checkText;
      TextView checkText = ViewBindings.findChildViewById(rootView, id);
      if (checkText == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.settingActivityBtn;
      ImageView settingActivityBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingActivityBtn == null) {
        break missingId;
      }

      id = R.id.settingArrow;
      ImageView settingArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingArrow == null) {
        break missingId;
      }

      id = R.id.settingArrowBtn;
      ImageView settingArrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingArrowBtn == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.informationLayout;
      LinearLayout informationLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationLayout == null) {
        break missingId;
      }

      id = R.id.lineLayout;
      LinearLayout lineLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineLayout == null) {
        break missingId;
      }

      id = R.id.linkLayout;
      LinearLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.settingsScroll;
      NestedScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      // Looked up as plain View because only the ToolbarView.bind result is stored; sectionHeader
      // below follows the same pattern with BannerView.bind.
      id = R.id.sectionFooter;
      View sectionFooter = ViewBindings.findChildViewById(rootView, id);
      if (sectionFooter == null) {
        break missingId;
      }
      // ToolbarView.bind is called only after the null check, so it always receives a found view,
      // and the field keeps its result rather than the raw view.
      ToolbarView binding_sectionFooter = ToolbarView.bind(sectionFooter);

      id = R.id.sectionHeader;
      View sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }
      BannerView binding_sectionHeader = BannerView.bind(sectionHeader);

      id = R.id.settingsToggle;
      ToggleButton settingsToggle = ViewBindings.findChildViewById(rootView, id);
      if (settingsToggle == null) {
        break missingId;
      }

      id = R.id.textViewEdit;
      TextView textViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewRank;
      TextView textViewRank = ViewBindings.findChildViewById(rootView, id);
      if (textViewRank == null) {
        break missingId;
      }

      id = R.id.textViewRoot;
      TextView textViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoot == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewUser;
      TextView textViewUser = ViewBindings.findChildViewById(rootView, id);
      if (textViewUser == null) {
        break missingId;
      }

      // From here on the locals carry a Found suffix, but each step still sets id first, searches,
      // and breaks on null before the view is used.
      id = R.id.headerSection;
      View headerSectionFoundView = ViewBindings.findChildViewById(rootView, id);
      if (headerSectionFoundView == null) {
        break missingId;
      }
      // headerSection is passed through BannerView.bind as soon as it is found, before
      // footerSection is searched, so the helper calls interleave with the lookups in this fixed
      // order.
      BannerView headerSectionFound = BannerView.bind(headerSectionFoundView);
      id = R.id.footerSection;
      View footerSectionFoundView = ViewBindings.findChildViewById(rootView, id);
      if (footerSectionFoundView == null) {
        break missingId;
      }
      ToolbarView footerSectionFound = ToolbarView.bind(footerSectionFoundView);
      // privacyLayout through dateText are stored exactly as found, with no helper bind call.
      id = R.id.privacyLayout;
      ConstraintLayout privacyLayoutFound = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayoutFound == null) {
        break missingId;
      }
      id = R.id.scrollView;
      NestedScrollView scrollViewFound = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewFound == null) {
        break missingId;
      }
      id = R.id.enableSettingBtn;
      Button enableSettingBtnFound = ViewBindings.findChildViewById(rootView, id);
      if (enableSettingBtnFound == null) {
        break missingId;
      }
      id = R.id.callerSetting;
      ConstraintLayout callerSettingFound = ViewBindings.findChildViewById(rootView, id);
      if (callerSettingFound == null) {
        break missingId;
      }
      id = R.id.addressText;
      TextView addressTextFound = ViewBindings.findChildViewById(rootView, id);
      if (addressTextFound == null) {
        break missingId;
      }
      id = R.id.switchCallerID;
      // The lookup is generic, so the declared type is checked only by the cast at this
      // assignment; if the layout used another class under this id, bind would throw
      // ClassCastException here instead of the missing-view exception.
      SwitchCompat switchCallerIDFound = ViewBindings.findChildViewById(rootView, id);
      if (switchCallerIDFound == null) {
        break missingId;
      }
      id = R.id.addWidget;
      ConstraintLayout addWidgetFound = ViewBindings.findChildViewById(rootView, id);
      if (addWidgetFound == null) {
        break missingId;
      }
      id = R.id.activateStatus;
      TextView activateStatusFound = ViewBindings.findChildViewById(rootView, id);
      if (activateStatusFound == null) {
        break missingId;
      }
      id = R.id.database;
      ConstraintLayout databaseFound = ViewBindings.findChildViewById(rootView, id);
      if (databaseFound == null) {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusTextFound = ViewBindings.findChildViewById(rootView, id);
      if (statusTextFound == null) {
        break missingId;
      }
      id = R.id.versionText;
      TextView versionTextFound = ViewBindings.findChildViewById(rootView, id);
      if (versionTextFound == null) {
        break missingId;
      }
      id = R.id.summaryText;
      TextView summaryTextFound = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextFound == null) {
        break missingId;
      }
      id = R.id.dateText;
      TextView dateTextFound = ViewBindings.findChildViewById(rootView, id);
      if (dateTextFound == null) {
        break missingId;
      }
      // All arguments are positional and must match the constructor's parameter order;
      // drawerLayout appears twice because it fills both rootView and the drawerLayout field.
      return new SettingsDrawerBinding(drawerLayout, accountLayout, checkLayout, coordinator,
          headerLayout, contentLayout, iconStart, registrationLayout, messageLayout, accountText,
          notificationLayout, drawerLayout, checkText, profileLayout, settingActivityBtn,
          settingArrow, settingArrowBtn, headerText, frameLayout, emailLayout, informationLayout,
          lineLayout, linkLayout, settingsScroll, binding_sectionFooter, binding_sectionHeader,
          settingsToggle, textViewEdit, textViewName, textViewRank, textViewRoot, textViewTime,
          textViewVersion, textViewStatus, textViewTitle, textViewUser, headerSectionFound, footerSectionFound, privacyLayoutFound, scrollViewFound, enableSettingBtnFound, callerSettingFound, addressTextFound, switchCallerIDFound, addWidgetFound, activateStatusFound, databaseFound, statusTextFound, versionTextFound, summaryTextFound, dateTextFound);
    }
    // getResourceName turns the last id tried into its full name; a missing dateText, for example,
    // produces a message ending in a name of the form package:id/dateText.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException, so a caller that wants to handle an incomplete
    // layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
