/*
 * Opens wallet pages from the main activity by jump number, menu link and deep link, then reads
 * where each one lands. The Ruby wallet test checks the browser's URL and the JWT in its
 * Authorization header. The tab tests route the home page back to itself and read the last
 * openNewURL script that ScriptsShadow recorded. The guest and ended-session tests expect a login
 * screen, or no browser at all.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static general.Utils.DynamicLinkType.FROM_PUSH;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import general.html5gpage.Web5gJS;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Rewards: the wallet tabs (985 from the menu's MYWALLET, 999/998/1300 from links) open in the portal,
 * and the Ruby wallet (jumpTo 1200) loads with the JWT from action 1100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Accounts.ScriptsShadow.class)
public class RewardsTest extends ContentPages {

  @Test
  public void theRubyWalletOpensWithTheServersToken() {
    logIn();
    ServiceAppMainActivity home = home();
    home.jumpTo(1200, new Bundle());
    Web_Browser wallet = Robolectric.buildActivity(Web_Browser.class, started(home, Web_Browser.class)).setup().get();
    assertTrue(shadowOf(wallet.getWebView()).getLastLoadedUrl().contains("csportal?action=RUBY_WALLET&"));
    // A JWT is three dot-separated Base64url parts, and index 1 holds the claims, which are
    // decoded here to find the account number.
    String payload = shadowOf(wallet.getWebView()).getLastAdditionalHttpHeaders().get("Authorization").split("\\.")[1];
    assertTrue(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8).contains(Store.TEST_NUMBER));
  }

  @Test
  public void theWalletTabsOpenInThePortal() throws Exception {
    String sid = logIn();
    // A real cold start is needed because tab reuses this controller to deliver new intents.
    ActivityController<ServiceAppMainActivity> page = StandInSession.coldStart(
        new Intent(RuntimeEnvironment.getApplication(), ServiceAppMainActivity.class));
    ServiceAppMainActivity home = page.get();
    // The menu's wallet reports a tab name, while each deep link reports the portal path for its
    // wallet tab.
    assertEquals("Coupons", tab(page, () -> home.slideMenuHelper.handleDynamicLink("NativePage", "MYWALLET", "MYWALLET", "en", sid, true)));
    assertEquals("openRubyEwallet.do-tab=evouchers-tab", tab(page, () -> home.goToDynamicLinkRedirection("ECOUPONWALLET-app", FROM_PUSH)));
    assertEquals("openRubyEwallet.do-tab=coupons-tab", tab(page, () -> home.goToDynamicLinkRedirection("REDEEMWALLET-app", FROM_PUSH)));
    assertEquals("openRubyEwallet.do-tab=mgm-tab", tab(page, () -> home.goToDynamicLinkRedirection("MGMWALLET-C42", FROM_PUSH)));
  }

  @Test
  public void theMenusWalletAsksAGuestToLogIn() {
    ServiceAppMainActivity home = home();
    home.slideMenuHelper.handleDynamicLink("NativePage", "MYWALLET", "MYWALLET", "en", "", true);
    started(home, Login.class);
  }

  /** Takes the route; the home page opens again and tells the portal the page to open, which is returned. */
  private static String tab(ActivityController<ServiceAppMainActivity> page, Runnable route) throws Exception {
    // The route makes the home page start itself again, and that intent is then delivered as a new
    // intent to the running page.
    route.run();
    Intent again = started(page.get(), ServiceAppMainActivity.class);
    // Idling the looper would not move the wall clock, so a real sleep of just over two seconds is
    // used instead.
    Thread.sleep(2100); // the home page's resume lock counts wall-clock seconds
    page.pause().newIntent(again).resume();
    shadowOf(Looper.getMainLooper()).idle();
    // the last page the app told the portal to open (the login's unread count follows it)
    return message(Accounts.ScriptsShadow.SCRIPTS.stream().filter(script -> script.contains("openNewURL"))
        .reduce((first, last) -> last).orElseThrow()).getString("url");
  }

  @Test
  public void theRubyWalletWithAnEndedSessionAsksToLogInAgain() {
    endedSession();
    ServiceAppMainActivity home = home();
    home.jumpTo(1200, new Bundle());
    assertAskedToLogInAgain(home);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // screens are switched 300 ms after the reply
    // Drains every started activity, and none of them may be the browser.
    for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
      assertNotEquals("the wallet opened without a session", new ComponentName(home, Web_Browser.class), i.getComponent());
    }
  }
}
