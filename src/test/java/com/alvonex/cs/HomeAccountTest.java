/*
 * Tests a saved home-account profile at a later launch. The first test seeds a stale session key
 * together with the server's login key, waits until the app stores the server's current key after
 * a renew request, then asks the portal bridge for the home account page. The second test seeds
 * unknown keys and expects the expired landing page. NAME_ASCENDING runs "aStale..." before
 * "anUnknown..." because 'S' sorts before 'n'.
 */
package com.alvonex.cs;

import static com.alvonex.cs.Accounts.loginStatus;
import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.dialog.HomePortalActivity;
import general.UserLoginProfileUtils;
import general.html5gpage.Web5gJS;

import org.junit.FixMethodOrder;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;
import stubserver.StubServer;

/** The linked home account: its session kept up (mobSess login, renew) and its page from the portal. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the portal page loads in the process's first home page only
public class HomeAccountTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /**
   * Reads the home session key from the profile saved for the test number; the first test polls it
   * until it matches the server's key.
   */
  private static String savedSessKey() {
    return UserLoginProfileUtils.read_UserLoginProfileList(RuntimeEnvironment.getApplication(), Store.TEST_NUMBER)
        .getHomeSessKey();
  }

  @Test
  public void aStaleHomeSessionIsRenewedAndThePortalOpensTheHomeAccount() throws Exception {
    Store.Account account = StubServer.store().account(Store.TEST_NUMBER);
    Accounts.laterLaunch();
    // Seeds the profile with the server's home login key and the session key "HSK-stale", so the
    // saved key can only match the server's after the app renews it.
    UserLoginProfileUtils.add_update_UserLoginProfileList(RuntimeEnvironment.getApplication(),
        UserLoginProfileUtils.createUserObject(Store.TEST_NUMBER, "", "", "", "F", false, "1010Home", null,
            account.homeLoginKey, "HSK-stale"));
    // The user type and number in loginStatus mark this profile as the logged-in home account for
    // the launch.
    loginStatus().edit().putString("userType", "1010Home").putString("loginNo", Store.TEST_NUMBER).commit();

    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    waitFor(() -> account.homeSessKey.equals(savedSessKey()));
    assertEquals(account.homeSessKey, savedSessKey());
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.endsWith("/myportal/api/mobSess/renew")));

    // The bridge is used only once the portal page was asked for. The JSON mimics the page asking
    // for the home account page.
    waitFor(() -> shadowOf(home.webView).getLastLoadedUrl() != null);
    ((Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid"))
        .customWebToAppDataWithJson("{\"action\":\"openAppPage\",\"pageName\":\"1010_home_my_account\"}");
    Accounts.idle(400);
    Intent page = shadowOf(home).getNextStartedActivity();
    assertEquals(HomePortalActivity.class.getName(), page.getComponent().getClassName());
    // The target URL must carry the server's login key as p2.
    assertTrue(page.getStringExtra("target_url"),
        page.getStringExtra("target_url").contains("pm_main.jsp?p1=en&p2=" + account.homeLoginKey));
  }

  @Test
  public void anUnknownHomeLoginOpensTheHomeLandingPageAsExpired() throws Exception {
    ServiceAppMainActivity.clearMyHktTimer(); // as in a new process: the last test's home left it running
    Accounts.laterLaunch();
    UserLoginProfileUtils.add_update_UserLoginProfileList(RuntimeEnvironment.getApplication(),
        UserLoginProfileUtils.createUserObject(Store.TEST_NUMBER, "", "", "", "F", false, "1010Home", null,
            "HLK-unknown", "HSK-unknown"));
    loginStatus().edit().putString("userType", "1010Home").putString("loginNo", Store.TEST_NUMBER).commit();

    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    // A one-element array lets the lambda keep the match. Each poll consumes one started activity,
    // skipping any other until the landing page appears.
    Intent[] landing = new Intent[1];
    waitFor(() -> {
      Intent next = shadowOf(home).getNextStartedActivity();
      if (next != null && next.getComponent().getClassName().equals(app.dialog.Home1010Activity.class.getName())) {
        landing[0] = next;
      }
      return landing[0] != null;
    });
    assertTrue(landing[0].getBooleanExtra("expired", false));
    assertTrue(landing[0].getStringExtra("target_url").contains("pm_landing.html"));
  }
}
