/*
 * Gives typed access to the views of a toolbar layout whose root is a Toolbar. There is no inflate
 * method, so the tree must already exist when bind is called. bind finds each required child by id
 * in a fixed order, casts the root itself, and passes all of them to the private constructor,
 * throwing a NullPointerException that names the first absent id. getRoot and mainToolbar return
 * the same Toolbar object that was handed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class MainToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView actionButton;

  /**
   * Typed as plain View, so any widget class under this id is accepted.
   */
  @NonNull
  public final View dividerLine;

  /**
   * Same object as rootView: bind passes the one cast Toolbar for both constructor arguments.
   */
  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final RelativeLayout mainToolbarContent;

  @NonNull
  public final RelativeLayout mainToolbarIcon;

  @NonNull
  public final ImageView mainToolbarProfileImage;

  @NonNull
  public final TextView mainToolbarSubtitle;

  @NonNull
  public final RelativeLayout mainToolbarTitle;

  @NonNull
  public final ImageButton navButton;

  @NonNull
  public final ImageButton toolbarBackButton;

  @NonNull
  public final ImageButton toolbarMenuButton;

  @NonNull
  public final ImageButton toolbarMoreButton;

  @NonNull
  public final TextView toolbarTitleText;

  @NonNull
  public final RelativeLayout toolbarTitleLayout;

  private MainToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView actionButton,
      @NonNull View dividerLine, @NonNull Toolbar mainToolbar,
      @NonNull RelativeLayout mainToolbarContent, @NonNull RelativeLayout mainToolbarIcon,
      @NonNull ImageView mainToolbarProfileImage, @NonNull TextView mainToolbarSubtitle,
      @NonNull RelativeLayout mainToolbarTitle, @NonNull ImageButton navButton,
      @NonNull ImageButton toolbarBackButton, @NonNull ImageButton toolbarMenuButton,
      @NonNull ImageButton toolbarMoreButton, @NonNull TextView toolbarTitleText,
      @NonNull RelativeLayout toolbarTitleLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dividerLine = dividerLine;
    this.mainToolbar = mainToolbar;
    this.mainToolbarContent = mainToolbarContent;
    this.mainToolbarIcon = mainToolbarIcon;
    this.mainToolbarProfileImage = mainToolbarProfileImage;
    this.mainToolbarSubtitle = mainToolbarSubtitle;
    this.mainToolbarTitle = mainToolbarTitle;
    this.navButton = navButton;
    this.toolbarBackButton = toolbarBackButton;
    this.toolbarMenuButton = toolbarMenuButton;
    this.toolbarMoreButton = toolbarMoreButton;
    this.toolbarTitleText = toolbarTitleText;
    this.toolbarTitleLayout = toolbarTitleLayout;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this labeled block, skipping the return and landing on the
    // throw; id is set before each search, so it names the view that was missing. If both
    // actionButton and navButton were absent, only actionButton would be reported, because it is
    // searched first.
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below the
      // root. This cast runs after just actionButton and dividerLine are checked, so a root that
      // is not a Toolbar throws ClassCastException before any later missing id could be reported.
      Toolbar mainToolbar = (Toolbar) rootView;

      id = R.id.mainToolbarContent;
      RelativeLayout mainToolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarContent == null) {
        break missingId;
      }

      id = R.id.mainToolbarIcon;
      RelativeLayout mainToolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarIcon == null) {
        break missingId;
      }

      id = R.id.mainToolbarProfileImage;
      ImageView mainToolbarProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarProfileImage == null) {
        break missingId;
      }

      id = R.id.mainToolbarSubtitle;
      TextView mainToolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.mainToolbarTitle;
      RelativeLayout mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.navButton;
      ImageButton navButton = ViewBindings.findChildViewById(rootView, id);
      if (navButton == null) {
        break missingId;
      }

      id = R.id.toolbarBackButton;
      ImageButton toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackButton == null) {
        break missingId;
      }

      id = R.id.toolbarMenuButton;
      ImageButton toolbarMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenuButton == null) {
        break missingId;
      }

      id = R.id.toolbarMoreButton;
      ImageButton toolbarMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMoreButton == null) {
        break missingId;
      }

      id = R.id.toolbarTitleText;
      TextView toolbarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleText == null) {
        break missingId;
      }

      id = R.id.toolbarTitleLayout;
      RelativeLayout toolbarTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleLayout == null) {
        break missingId;
      }

      // Arguments are positional and include four ImageButtons and four RelativeLayouts, so
      // swapping two of the same type would still compile but bind the fields to the wrong views;
      // mainToolbar is passed twice on purpose.
      return new MainToolbarBinding(mainToolbar, actionButton, dividerLine, mainToolbar,
          mainToolbarContent, mainToolbarIcon, mainToolbarProfileImage, mainToolbarSubtitle,
          mainToolbarTitle, navButton, toolbarBackButton, toolbarMenuButton, toolbarMoreButton,
          toolbarTitleText, toolbarTitleLayout);
    }
    // Builds the message from the full resource name of the last id tried; a missing navButton,
    // for example, gives a message ending in a name of the form package:id/navButton.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException, so a caller that wants to handle an incomplete
    // layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
