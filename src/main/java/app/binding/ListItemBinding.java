/*
 * Gives typed access to the views of the list_item layout. inflate builds the tree from
 * R.layout.list_item and passes its root to bind. bind finds each required child by resource id,
 * passes the two header views through BannerView.bind, and hands everything to the private
 * constructor. The caller gets one holder whose final fields all point into that tree. bind can
 * also be called directly on a tree inflated elsewhere, and getRoot returns the same root that
 * bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ConstraintLayout iconStartLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * Stores what BannerView.bind returned for the view with id linedHeader, not the found view
   * itself; sectionHeader is filled the same way.
   */
  @NonNull
  public final BannerView linedHeader;

  @NonNull
  public final TextView textView;

  /**
   * Its layout id is section_header, so the field name and the id differ; detailLayout and
   * actionLayout likewise map to detail_layout and action_layout.
   */
  @NonNull
  public final BannerView sectionHeader;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView label;

  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull BannerView linedHeader,
      @NonNull ImageView iconEnd, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView iconStart, @NonNull ConstraintLayout iconStartLayout,
      @NonNull ImageView iconView, @NonNull ConstraintLayout infoLayout,
      @NonNull TextView textView, @NonNull BannerView sectionHeader, @NonNull ConstraintLayout detailLayout, @NonNull ConstraintLayout actionLayout, @NonNull TextView label) {
    this.rootView = rootView;
    this.linedHeader = linedHeader;
    this.iconEnd = iconEnd;
    this.contentLayout = contentLayout;
    this.iconStart = iconStart;
    this.iconStartLayout = iconStartLayout;
    this.iconView = iconView;
    this.infoLayout = infoLayout;
    this.textView = textView;
    this.sectionHeader = sectionHeader;
    this.detailLayout = detailLayout;
    this.actionLayout = actionLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView separately lets parent still supply the root's layout
    // params, while attaching stays under attachToParent; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this labeled block, skipping the return and landing on the
    // throw; id is set before each search, so it holds the id that failed, and only the first
    // missing child in this order is reported.
    missingId: {
      id = R.id.linedHeader;
      View linedHeader = ViewBindings.findChildViewById(rootView, id);
      if (linedHeader == null) {
        break missingId;
      }
      // BannerView.bind is reached only after the null check, so it is never handed a missing
      // view.
      BannerView binding_linedHeader = BannerView.bind(linedHeader);

      id = R.id.iconEnd;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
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

      id = R.id.iconStartLayout;
      ConstraintLayout iconStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconStartLayout == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.section_header;
      View sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }
      BannerView binding_sectionHeader = BannerView.bind(sectionHeader);

      id = R.id.detail_layout;
      ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root that is not a RelativeLayout
      // passes all id checks and then fails here with ClassCastException.
      return new ListItemBinding((RelativeLayout) rootView, binding_linedHeader, iconEnd,
          contentLayout, iconStart, iconStartLayout, iconView, infoLayout, textView, binding_sectionHeader, detailLayout, actionLayout, label);
    }
    // Turns the last id tried into its full resource name; if no view with id label exists, the
    // message ends in a name of the form package:id/label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
