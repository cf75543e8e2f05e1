/*
 * Checks the generated view binding for the pager-drawer layout under Robolectric. Inflating it
 * with a themed context gives a binding whose fields point at the layout's views. Binding the root
 * of a different layout fails with a message that names the missing view's resource.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagerDrawerBindingTest {
  // Screens inflate bindings under the app's theme, which the material views need.
  private final Context context =
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.alvonex.cs.R.style.AppTheme);

  @Test
  public void inflatesItsLayoutByNumberAndBindsItsViews() {
    // With no parent, inflate returns a binding whose root is the layout's top view.
    PagerDrawerBinding binding = PagerDrawerBinding.inflate(LayoutInflater.from(context));

    assertSame(binding.getRoot(), binding.rootMainForm);
    // The ids are pinned as raw numbers, so the test passes only while the generated resource ids
    // keep these values.
    assertEquals(2131363368, binding.viewPager.getId());
    // The included header's binding root must be the same view object that the inflated tree holds
    // under that id.
    assertSame(binding.getRoot().findViewById(2131362221), binding.pageviewHeader.getRoot());
  }

  @Test
  public void bindingALayoutThatLacksAViewNamesTheView() {
    // A row layout's root lacks the drawer's views, so bind finds a required view missing.
    View other = ImageTextRowBinding.inflate(LayoutInflater.from(context)).getRoot();

    NullPointerException e =
        assertThrows(NullPointerException.class, () -> PagerDrawerBinding.bind(other));
    // The expected message holds the full resource name of the missing id, resolved through the
    // same resources.
    assertEquals("Missing required view with ID: "
        + context.getResources().getResourceName(2131362185), e.getMessage());
  }
}
