package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import general.GeneralActivity;
import general.base.view.RectangleView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A fresh install: the launcher opens the T&C page, accepting it leads to the tutorial, then home. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Each case is a new process, whose first home page checks for the first launch. */
  @Before
  public void newProcess() {
    GeneralActivity.firstOpenApp = true;
  }

  /** The host's WebView does not load pages here, so the test reports the portal page as loaded. */
  private static WebView finishLoading(ServiceAppMainActivity home) {
    WebView webView = home.findViewById(R.id.web_support);
    ShadowWebView shadow = shadowOf(webView);
    assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("agent=appwebview"));
    shadow.getWebViewClient().onPageStarted(webView, shadow.getLastLoadedUrl(), null);
    shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
    idle(500);
    return webView;
  }

  @Test
  public void firstLaunchShowsTheTermsThenTheTutorialThenTheHomePage() {
    ServiceAppMainActivity launcher =
        Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    idle(3000);
    Intent tncIntent = shadowOf(launcher).getNextStartedActivity();
    assertEquals(Tnc.class.getName(), tncIntent.getComponent().getClassName());

    Tnc tnc = Robolectric.buildActivity(Tnc.class, tncIntent).setup().get();
    tnc.findViewById(R.id.menu_service_apps).performClick();
    assertFalse(tnc.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .getBoolean("isFirstLaunch", true));
    Intent homeIntent = shadowOf(tnc).getNextStartedActivity();
    assertEquals(ServiceAppMainActivity.class.getName(), homeIntent.getComponent().getClassName());

    ServiceAppMainActivity home =
        Robolectric.buildActivity(ServiceAppMainActivity.class, homeIntent).setup().get();
    idle(3000);
    finishLoading(home);
    assertEquals(View.VISIBLE, home.findViewById(R.id.tutorial_layout).getVisibility());

    home.findViewById(R.id.btn_done).performClick();
    assertEquals(View.GONE, home.findViewById(R.id.tutorial_layout).getVisibility());
    assertEquals(View.VISIBLE, home.findViewById(R.id.web_support).getVisibility());
    assertTrue(home.getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE)
        .getBoolean("show_tutorial", false));
  }

  /** The first launch's splash progress bar draws its line: the bar's view does not skip drawing. */
  @Test
  public void theSplashProgressBarDrawsItsLine() {
    ServiceAppMainActivity launcher =
        Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    RectangleView line = launcher.findViewById(R.id.progress_bar).findViewById(R.id.card);
    assertFalse(line.willNotDraw());
  }
}
