/*
 * Holds typed references to the views of a LinearLayout-rooted layout, so callers can reach its
 * four child containers without searching again. The inflate overloads build the view tree and
 * pass it to bind. bind finds each child by id and throws at the first one that is missing;
 * otherwise it builds the object through the private constructor. Every field is final and set
 * once, so the object reflects the tree as it was at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainmenuFrm;

  @NonNull
  public final LinearLayout mainmenuLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout llContentList;

  private FrameRowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mainmenuFrm,
      @NonNull LinearLayout mainmenuLayout, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout llContentList) {
    this.rootView = rootView;
    this.mainmenuFrm = mainmenuFrm;
    this.mainmenuLayout = mainmenuLayout;
    this.frameContainer = frameContainer;
    this.llContentList = llContentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater give the root the parent's layout
    // params without adding it. The add happens below, so the root is attached at most once. A
    // true flag needs a non-null parent.
    View root = inflater.inflate(2131558506, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the search. On a break, id therefore names the first view
    // that was not found. The found views stay local to this block and are used only when all four
    // are present.
    missingId: {
      id = 2131362325;
      FrameLayout mainmenuFrm = ViewBindings.findChildViewById(rootView, id);
      if (mainmenuFrm == null) {
        break missingId;
      }

      id = 2131362711;
      LinearLayout mainmenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainmenuLayout == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.ll_content_list;
      LinearLayout llContentList = ViewBindings.findChildViewById(rootView, id);
      if (llContentList == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FrameRowBinding((LinearLayout) rootView, mainmenuFrm, mainmenuLayout,
          frameContainer, llContentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
