/*
 * Gathers the views of the info-and-support layout below a DrawerLayout root and wraps its banner
 * and toolbar includes in BannerView and ToolbarView. inflate creates the layout without attaching
 * it, optionally adds it to the parent, and passes the root to bind. bind throws on the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed views of the info-and-support layout (InfoAndSupportActivity): banner, toolbar, scroll
 * view, bottom view and the item list.
 */
public final class InfoAndSupportBinding implements ViewBinding {
  /**
   * bind casts the root to DrawerLayout, so the layout's root element must be one.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BannerView banner;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ToolbarView toolbar;

  private InfoAndSupportBinding(@NonNull DrawerLayout rootView, @NonNull BannerView banner,
      @NonNull ConstraintLayout bottomView, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomView = bottomView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static InfoAndSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoAndSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the layout root instead of the parent; attaching, if requested,
    // is done by addView below.
    View root = inflater.inflate(R.layout.info_and_support, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of checks is banner, bottomView, recyclerView, scrollView, toolbar; the first missing id
   * ends the search.
   */
  @NonNull
  public static InfoAndSupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // Views missing inside the banner are reported by BannerView.bind under their own ids,
      // before bottomView is checked.
      BannerView binding_banner = BannerView.bind(banner);

      // The id here is bottomView and the view is a ConstraintLayout, while GuestLoginBinding
      // reads bottom_view as a LinearLayout. Code that touches both screens goes through each
      // binding's own field.
      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapping the toolbar include in ToolbarView scopes its lookups to that subtree.
      ToolbarView binding_toolbar = ToolbarView.bind(toolbar);

      // The cast to DrawerLayout runs only after every lookup has passed.
      return new InfoAndSupportBinding((DrawerLayout) rootView, binding_banner, bottomView,
          recyclerView, scrollView, binding_toolbar);
    }
    // The message names the id held in id when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
