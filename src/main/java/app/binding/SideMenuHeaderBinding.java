package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included layout that its parent bindings look up as a plain view and wrap. Its
 * own children are not read through it, so it holds the root alone.
 */
public final class SideMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SideMenuHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuHeaderBinding bind(@NonNull View rootView) {
    return new SideMenuHeaderBinding(rootView);
  }
}
