/*
 * Reuses HomePageTest's launch outside JUnit, then feeds the portal WebView client a page start
 * and a host-lookup error, and expects the no-network layout to show.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A later launch whose portal page fails to load. */
@RunWith(RobolectricTestRunner.class)
public class HomePageErrorTest {

  @Test
  public void aHomePageThatCannotLoadShowsTheNoNetworkState() throws InterruptedException {
    HomePageTest launch = new HomePageTest();
    launch.launchAfterTheTermsWereAccepted();
    WebView webView = launch.webView;
    ShadowWebView shadow = shadowOf(webView);
    shadow.getWebViewClient().onPageStarted(webView, shadow.getLastLoadedUrl(), null);
    // -2 is WebViewClient.ERROR_HOST_LOOKUP, which matches the name-not-resolved description.
    shadow.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED",
        shadow.getLastLoadedUrl());
    // Idling 500 ms lets the error handling run on the main looper before the check.
    HomePageTest.idle(500);

    assertEquals(View.VISIBLE, launch.home.findViewById(R.id.nowifi_layout).getVisibility());
  }
}
