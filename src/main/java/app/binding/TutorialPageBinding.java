package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included tutorial_page layout (one tutorial page style). Its image, title and
 * line are looked up through the root by their ids.
 */
public final class TutorialPageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TutorialPageBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPageBinding bind(@NonNull View rootView) {
    return new TutorialPageBinding(rootView);
  }
}
