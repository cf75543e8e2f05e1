/*
 * Gives typed access to the tutorial page layout. inflate creates the layout without attaching it
 * and passes the root to bind. bind finds the background, the background image and the content
 * frame, then wraps each of the three style includes in its own TutorialPageBinding. The first
 * missing id, or a non-FrameLayout root, makes bind fail before an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.tutorial_fragment: the background, the background image and the content
 * frame holding the three tutorial page styles.
 */
public final class TutorialFragmentBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout's root element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView tutorialBgImage;

  @NonNull
  public final FrameLayout content;

  /**
   * The three style fields share the TutorialPageBinding type, but each is bound from a different
   * include root, so they hold different views.
   */
  @NonNull
  public final TutorialPageBinding tutorialStyle1;

  @NonNull
  public final TutorialPageBinding tutorialStyle2;

  @NonNull
  public final TutorialPageBinding tutorialStyle3;

  private TutorialFragmentBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull ImageView tutorialBgImage, @NonNull FrameLayout content,
      @NonNull TutorialPageBinding tutorialStyle1, @NonNull TutorialPageBinding tutorialStyle2,
      @NonNull TutorialPageBinding tutorialStyle3) {
    this.rootView = rootView;
    this.background = background;
    this.tutorialBgImage = tutorialBgImage;
    this.content = content;
    this.tutorialStyle1 = tutorialStyle1;
    this.tutorialStyle2 = tutorialStyle2;
    this.tutorialStyle3 = tutorialStyle3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered, so callers state the parent and the attach flag
   * themselves.
   */
  @NonNull
  public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the tutorial root itself; attaching, if wanted, is done by
    // addView below.
    View root = inflater.inflate(R.layout.tutorial_fragment, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks background, tutorial_bg_image, content and then the three style includes in order; the
   * first one missing ends the search.
   */
  @NonNull
  public static TutorialFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.tutorial_bg_image;
      ImageView tutorialBgImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBgImage == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tutorial_style1;
      // Each style include is found as a plain View and then bound on its own, so lookups inside
      // it stay within that subtree.
      View tutorialStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStyle1 == null) {
        break missingId;
      }
      // Whatever TutorialPageBinding.bind throws for this include propagates before
      // tutorial_style2 is checked.
      TutorialPageBinding binding_tutorialStyle1 = TutorialPageBinding.bind(tutorialStyle1);

      id = R.id.tutorial_style2;
      View tutorialStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStyle2 == null) {
        break missingId;
      }
      TutorialPageBinding binding_tutorialStyle2 = TutorialPageBinding.bind(tutorialStyle2);

      id = R.id.tutorial_style3;
      View tutorialStyle3 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStyle3 == null) {
        break missingId;
      }
      TutorialPageBinding binding_tutorialStyle3 = TutorialPageBinding.bind(tutorialStyle3);

      // The FrameLayout cast runs only after all six lookups and the three nested binds have
      // passed.
      return new TutorialFragmentBinding((FrameLayout) rootView, background, tutorialBgImage,
          content, binding_tutorialStyle1, binding_tutorialStyle2, binding_tutorialStyle3);
    }
    // Example: a layout missing tutorial_style3 fails with that name after the first two styles
    // have already been bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
