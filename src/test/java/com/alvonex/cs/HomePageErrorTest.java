package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;


import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A later launch whose portal page fails to load. */
@RunWith(RobolectricTestRunner.class)
public class HomePageErrorTest {
  private ServiceAppMainActivity home;
  private WebView webView;

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets the app's background requests finish (in real time) until the portal page is asked for. */
  private void waitForThePortalPage() throws InterruptedException {
    for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
      Thread.sleep(50);
      idle(100);
    }
  }

  @Before
  public void launchAfterTheTermsWereAccepted() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    app.getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE)
        .edit().putBoolean("show_tutorial", true).commit();
    home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    idle(3000);
    webView = home.webView;
    waitForThePortalPage();
  }

  @Test
  public void aHomePageThatCannotLoadShowsTheNoNetworkState() {
    ShadowWebView shadow = shadowOf(webView);
    shadow.getWebViewClient().onPageStarted(webView, shadow.getLastLoadedUrl(), null);
    shadow.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED",
        shadow.getLastLoadedUrl());
    idle(500);

    assertEquals(View.VISIBLE, home.findViewById(R.id.nowifi_layout).getVisibility());
  }
}
