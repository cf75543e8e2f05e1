/*
 * Builds typed access to the guest login layout. inflate creates the layout without attaching it,
 * adds the root to the parent itself when asked, and then hands the root to bind. bind checks each
 * id in a fixed order and wraps the banner and toolbar includes in BannerView and ToolbarView,
 * whose own bind calls check the views inside them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed views of the guest (number-only) login layout. bind returns only when all lookups
 * succeed, so fields are never null on an instance.
 */
public final class GuestLoginBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the given root to it; a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Views inside the banner are reached through this wrapper, for example banner.toolbarTitle, not
   * through fields of this class.
   */
  @NonNull
  public final BannerView banner;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final Button gotoCustLoginButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText mobileNo;

  @NonNull
  public final TextView personalInfoButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tncButton;

  @NonNull
  public final ToolbarView toolbar;

  private GuestLoginBinding(@NonNull RelativeLayout rootView, @NonNull BannerView banner,
      @NonNull LinearLayout bottomView, @NonNull Button gotoCustLoginButton,
      @NonNull Button loginButton, @NonNull EditText mobileNo,
      @NonNull TextView personalInfoButton, @NonNull NestedScrollView scrollView,
      @NonNull TextView tncButton, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomView = bottomView;
    this.gotoCustLoginButton = gotoCustLoginButton;
    this.loginButton = loginButton;
    this.mobileNo = mobileNo;
    this.personalInfoButton = personalInfoButton;
    this.scrollView = scrollView;
    this.tncButton = tncButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the layout_ attributes on the root
   * have no parent to resolve against.
   */
  @NonNull
  public static GuestLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself instead of the parent, while a
    // non-null parent still supplies layout params. The root is attached by hand below.
    View root = inflater.inflate(R.layout.guest_login, parent, false);
    // With attachToParent true the parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks banner, bottom_view, goto_cust_login_button, login_button, mobile_no,
   * personal_info_button, scroll_view, tnc_button and then toolbar, and stops at the first missing
   * one.
   */
  @NonNull
  public static GuestLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      // The include is found as a plain View and bound separately, so its children are searched
      // only inside it.
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // BannerView.bind throws its own exception for a view missing inside the banner, before
      // bottom_view and the later ids are checked here.
      BannerView binding_banner = BannerView.bind(banner);

      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.goto_cust_login_button;
      Button gotoCustLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoCustLoginButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mobile_no;
      EditText mobileNo = ViewBindings.findChildViewById(rootView, id);
      if (mobileNo == null) {
        break missingId;
      }

      id = R.id.personal_info_button;
      TextView personalInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tnc_button;
      TextView tncButton = ViewBindings.findChildViewById(rootView, id);
      if (tncButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // As with the banner, a view missing inside the toolbar include is reported by
      // ToolbarView.bind with its inner id.
      ToolbarView binding_toolbar = ToolbarView.bind(toolbar);

      // The cast comes after every lookup, so a missing id is reported before a wrong root type
      // would be.
      return new GuestLoginBinding((RelativeLayout) rootView, binding_banner, bottomView,
          gotoCustLoginButton, loginButton, mobileNo, personalInfoButton, scrollView, tncButton,
          binding_toolbar);
    }
    // Example: with every view present except tnc_button, the message names tnc_button and the
    // toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
