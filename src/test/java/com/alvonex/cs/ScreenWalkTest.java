/*
 * Walks a first and a second launch by touch. Each step checks that a control is usable, touches
 * its middle through the root view and takes the next screen. usable requires the view to show, to
 * have a size and to be wholly visible. touch also finds the topmost drawing or touchable view at
 * that point and fails unless that view is the target or lies inside it. The MeasuredWebView
 * shadow gives web views a real size, so the portal and browser pass those checks.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A first launch on a phone of 360 by 740 dp, followed by touch from the first screen: each control
 * on the way shows, has a size, lies on the screen, and a touch at its middle does what it is for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h740dp", shadows = ScreenWalkTest.MeasuredWebView.class)
public class ScreenWalkTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /** A web view takes the room and place its parent gives it, as on a device (Robolectric's stays 0 px). */
  @Implements(WebView.class)
  public static class MeasuredWebView extends ShadowWebView {
    @RealObject
    private WebView real;

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
      ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
          ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
          ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
      ReflectionHelpers.setField(View.class, real, "mLeft", left);
      ReflectionHelpers.setField(View.class, real, "mTop", top);
      ReflectionHelpers.setField(View.class, real, "mRight", right);
      ReflectionHelpers.setField(View.class, real, "mBottom", bottom);
      return true;
    }
  }

  /** Fails unless the view shows, has a size and lies wholly on the screen. */
  private static void usable(View view) {
    // The view needs a resource id, because getResourceEntryName throws for a view without one.
    String name = view.getResources().getResourceEntryName(view.getId());
    assertTrue(name + " does not show", view.isShown());
    assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
    Rect seen = new Rect();
    // A clipped view has a visible rect smaller than itself; for example, a 100 px button half off
    // the screen gives a 50 px rect and fails.
    assertTrue(name + " is off the screen", view.getGlobalVisibleRect(seen)
        && seen.width() == view.getWidth() && seen.height() == view.getHeight());
  }

  /**
   * The topmost view at (x, y) of the window that draws there or takes the touch (a layer with no
   * background that takes no touches lets both through), or null.
   */
  private static View drawnAt(View view, float x, float y) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    // The bounds are half-open: a view at x 0 with width 100 covers x 0 through 99.
    if (view.getVisibility() != View.VISIBLE || x < at[0] || x >= at[0] + view.getWidth()
        || y < at[1] || y >= at[1] + view.getHeight()) {
      return null;
    }
    if (view instanceof ViewGroup) {
      // Children are searched from last to first, because later children draw on top.
      for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
        View hit = drawnAt(((ViewGroup) view).getChildAt(i), x, y);
        if (hit != null) {
          return hit;
        }
      }
    }
    // A plain ViewGroup or a bare View that has no background and is not clickable counts as
    // see-through. A WebView, though it is a ViewGroup, and any other widget always count as a
    // hit.
    boolean bare = view instanceof ViewGroup && !(view instanceof WebView) || view.getClass() == View.class;
    return view.isClickable() || view.getBackground() != null || !bare ? view : null;
  }

  /** Touches the middle of the view through its window, as a finger does, once nothing covers it there. */
  private static void touch(View view) {
    usable(view);
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    View top = drawnAt(view.getRootView(), x, y);
    // The hit must be the view or lie inside it. Walking up from the hit to the window root
    // without meeting the view means the view is covered there.
    for (View inside = top; inside != view; inside = (View) inside.getParent()) {
      assertTrue(view.getResources().getResourceEntryName(view.getId()) + " is covered by " + top,
          inside.getParent() instanceof View);
    }
    // Both events share one down time, so they read as a single gesture.
    long down = SystemClock.uptimeMillis();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
      view.getRootView().dispatchTouchEvent(event);
      event.recycle();
    }
    Accounts.idle(400);
  }

  private static void openMenu(ServiceAppMainActivity home) {
    ((DrawerLayout) home.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START, false);
    Accounts.idle(400);
  }

  private static View shown(Activity screen, String text) throws InterruptedException {
    View[] found = new View[1];
    // Polls the decor view until some view shows the text, and the assert message names any text
    // that never showed.
    Accounts.waitFor(() -> (found[0] = Accounts.find(screen.getWindow().getDecorView(), text)) != null);
    assertNotNull(text, found[0]);
    return found[0];
  }

  @Test
  public void theFirstAndNextLaunchAreUsableByTouchFromTheTermsToTheMenusPages() throws Exception {
    Accounts.onWifi();
    ServiceAppMainActivity launcher = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    Accounts.idle(3000);
    Tnc terms = Accounts.next(launcher, Tnc.class);
    usable(terms.findViewById(R.id.title_text_5));
    usable(terms.findViewById(R.id.menu_close_app));
    touch(terms.findViewById(R.id.menu_service_apps));

    ServiceAppMainActivity home = Accounts.next(terms, ServiceAppMainActivity.class);
    Accounts.idle(3000);
    WebView portal = home.findViewById(R.id.web_support);
    ShadowWebView page = shadowOf(portal);
    // The page's start and finish callbacks are called by hand, because no page actually loads
    // under Robolectric; the home page then reacts as if the portal had loaded.
    page.getWebViewClient().onPageStarted(portal, page.getLastLoadedUrl(), null);
    page.getWebViewClient().onPageFinished(portal, page.getLastLoadedUrl());
    Accounts.idle(500);
    usable(home.findViewById(R.id.tv_title_page));
    ((ViewPager2) home.findViewById(R.id.view_pager)).setCurrentItem(5, false); // swiped to the last page
    Accounts.idle(400);
    touch(home.findViewById(R.id.btn_done));
    assertEquals(View.GONE, home.findViewById(R.id.tutorial_layout).getVisibility());
    usable(portal);

    openMenu(home);
    touch(shown(home, home.getString(R.string.iom_smenu_tapForLogin)));
    Login login = Accounts.next(home, Login.class);
    usable(login.findViewById(R.id.subtitle_text_2));
    usable(login.findViewById(R.id.second_input));
    usable(login.findViewById(R.id.sixth_panel));
    touch(login.findViewById(R.id.fifth_panel)); // nothing typed: the page says what is missing
    DialogFragment message = (DialogFragment) login.getSupportFragmentManager()
        .findFragmentByTag("ServiceMessageBottomDialogFragment");
    usable(message.requireView().findViewById(R.id.progress_view));
    touch(message.requireView().findViewById(R.id.cl_confirm_btn));
    assertFalse(message.isAdded());

    openMenu(home);
    touch(shown(home, "Roaming"));
    // The browser is built from the intent the menu started, because Robolectric does not launch
    // it.
    Intent browserIntent = shadowOf(home).getNextStartedActivity();
    Web_Browser browser = Robolectric.buildActivity(Web_Browser.class, browserIntent).setup().get();
    usable(browser.findViewById(R.id.inAppBrowser));
    touch(browser.findViewById(R.id.web_toolbar_back));
    assertTrue(browser.isFinishing());

    // The next start: the splash plays, then the portal has the page.
    usable(StandInSession.coldStart(new Intent()).get().findViewById(R.id.web_support));
  }
}
