/*
 * Drives a widget's PURCHASE_PASS tap into a cold-started main activity, takes the browser intent
 * that activity started, builds the browser from that intent and checks the portal URL it loads.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A widget's "purchase pass" tap opens the main page with its event, which opens the purchase page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PurchasePassTest {

  /**
   * The rule's before and after steps run once around all tests of the class, so one server serves
   * every test here.
   */
  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  @Test
  public void purchasePassWidgetEventOpensThePurchasePage() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent tap = new Intent(app, ServiceAppMainActivity.class).putExtra("appWidgetEvent", "PURCHASE_PASS");
    ServiceAppMainActivity home = StandInSession.coldStart(tap).get(); // the app was closed
    Intent next = ContentPages.started(home, Web_Browser.class);

    assertEquals(Web_Browser.class.getName(), next.getComponent().getClassName());
    assertEquals("PURCHASE", next.getStringExtra("Action"));
    Web_Browser browser = Robolectric.buildActivity(Web_Browser.class, next).setup().get();
    WebView page = browser.findViewById(R.id.inAppBrowser);
    // The sid parameter is expected to be empty because no login happens in this test, and the
    // brand is read from the browser itself, so the check does not fix a brand value.
    assertEquals("https://portal.example/cs/csportal?action=PURCHASE&lang=en&brand=" + browser.brandForAPI() + "&sid=",
        shadowOf(page).getLastLoadedUrl());
  }
}
