package com.alvonex.cs;

import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.function.Predicate;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;

/** The web bill page: a bill link opens it in the portal (after a login), and Tap & Go's result comes back to it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = Accounts.ScriptsShadow.class)
public class WebBillingTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /** Brings the home page (singleTask) back with the intent, after the resume lock's 2 s; returns the screen it opens. */
  private static Intent deliver(ActivityController<ServiceAppMainActivity> homePage, Intent intent)
      throws InterruptedException {
    Thread.sleep(2100); // the resume lock counts wall-clock seconds
    Accounts.idle(2500);
    homePage.pause().stop().newIntent(intent).restart().resume();
    Accounts.idle(2500);
    return shadowOf(homePage.get()).getNextStartedActivity();
  }

  private static boolean ran(Predicate<String> script) {
    return Accounts.ScriptsShadow.SCRIPTS.stream().anyMatch(script);
  }

  @Test
  public void theBillLinkLogsInThenOpensTheBillPageWhichGetsTheTapNGoResult() throws Exception {
    Accounts.laterLaunch();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://carrier-one-app.page.link/?goTo=BILLSUMMARY"));
    ActivityController<ServiceAppMainActivity> homePage = Robolectric.buildActivity(ServiceAppMainActivity.class, link).setup();
    ServiceAppMainActivity home = homePage.get();
    waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

    // The bill link goes to the login page first.
    Intent login = shadowOf(home).getNextStartedActivity();
    assertEquals(Login.class.getName(), login.getComponent().getClassName());
    assertEquals("Billing", login.getStringExtra("loginEntryPoint"));

    // The login page opens, the login succeeds and brings the home page back, which opens the bill page in the portal.
    Robolectric.buildActivity(Login.class, login).setup();
    StandInSession.logIn(Store.TEST_NUMBER);
    deliver(homePage, new Intent(home, ServiceAppMainActivity.class));
    waitFor(() -> ran(script -> script.contains("bill.html?simType=")));
    assertTrue(Accounts.ScriptsShadow.SCRIPTS.toString(), ran(script -> script.contains("bill.html?simType=H")));

    // Tap & Go returns its payment result to the home page, which hands it to the bill page.
    deliver(homePage, new Intent(home, ServiceAppMainActivity.class).putExtra("tapngoBillingType", "billingPage")
        .putExtra("tapngoResult", "SUCCESS").putExtra("actionId", "31"));
    assertTrue(Accounts.ScriptsShadow.SCRIPTS.toString(), ran(script -> script.contains("tapNGoBillingPage")
        && script.contains("SUCCESS") && script.contains("31")));
  }
}
