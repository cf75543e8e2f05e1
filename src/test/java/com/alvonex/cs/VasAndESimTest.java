/*
 * Tests the VAS and contract renewal tabs and the eSIM page, each opened by jump number through
 * the shared helpers. The VAS tabs must load their pages with the session id appended, put the
 * current sid in place of an older one in a link, and send a guest to Login on the tab that needs
 * it. The eSIM page must check eligibility through the service API, open the watches page for an
 * eligible number and show a tip otherwise, and send guests and ended sessions to log in. An eSIM
 * goTo link in a launcher-started home must start no screen.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alvonex.cs.ESim.ESimCat;
import com.google.android.material.tabs.TabLayout;

import general.GeneralActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** VAS and contract renewal (jumpTo 6021, action 188) and eSIM (jumpTo 984, the eligibility check). */
@RunWith(RobolectricTestRunner.class)
public class VasAndESimTest extends ContentPages {

  /** The page in the tab's WebView, after the blank page it first loads has finished. */
  private static String pageAfterBlank(WebView web) {
    // The tab's real page loads only after about:blank finishes, so that finish is sent by hand
    // before the last loaded URL is read.
    shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
    return shadowOf(web).getLastLoadedUrl();
  }

  @Test
  public void vasTabsLoadTheirPagesWithTheSession() {
    String sid = StandInSession.logIn(Store.SERVICES_NUMBER); // an account with contract renewal (406)
    VAS_AND_CONTRACT_RENEWAL vas = open(6021, VAS_AND_CONTRACT_RENEWAL.class);
    TabLayout tabs = vas.findViewById(R.id.tabs);
    // Tabs appear once the server's answer has come in, so wait for both.
    await(() -> tabs.getTabCount() == 2);

    assertEquals("Value-added services", tabs.getTabAt(0).getText().toString());
    assertEquals("Contract renewal", tabs.getTabAt(1).getText().toString());
    WebView web = vas.findViewById(R.id.myWebView);
    // For session abc the services tab loads the services page with brand=csl&sid=abc.
    assertEquals("https://portal.example/cs/vas/services.html?brand=csl&sid=" + sid, pageAfterBlank(web));
    tabs.getTabAt(1).select();
    assertEquals("https://portal.example/cs/vas/renewal.html?brand=csl&sid=" + sid, pageAfterBlank(web));
    // a link in the page that still carries an older session opens with the current one in its place
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/cs/vas/renewal.html?brand=csl&sid=OLD");
    // The override loads the rewritten URL itself, so the last loaded URL ends with the current
    // sid rather than OLD.
    assertEquals("https://portal.example/cs/vas/renewal.html?brand=csl&sid=" + sid, shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void aVasTabThatNeedsALoginOpensTheLoginPageForAGuest() {
    VAS_AND_CONTRACT_RENEWAL vas = open(6021, VAS_AND_CONTRACT_RENEWAL.class);
    TabLayout tabs = vas.findViewById(R.id.tabs);
    await(() -> tabs.getTabCount() == 2);
    // With no login done, selecting the contract renewal tab and letting its page load must start
    // Login.
    tabs.getTabAt(1).select();
    pageAfterBlank(vas.findViewById(R.id.myWebView));
    started(vas, Login.class);
  }

  @Test
  public void anEligibleNumberSeesTheESimDevicesAndTheWatchesPage() {
    logIn();
    ESimCat esim = open(984, ESimCat.class);
    await(() -> esim.findViewById(R.id.llEsimList).getVisibility() == View.VISIBLE);
    // Eligibility is kept as the text true or false, set once the check answers.
    await(() -> "true".equals(esim.getEligible()));

    // For an eligible number menuItemThree opens Web_Browser with SAMSUNG_HW_WATCHES as its
    // Action.
    esim.findViewById(R.id.menuItemThree).performClick();
    Intent page = started(esim, Web_Browser.class);
    assertEquals("SAMSUNG_HW_WATCHES", page.getStringExtra("Action"));
    // The check must have gone to the eligibility API with channel sm and a session id; the
    // request log is the failure message.
    assertTrue(StubServer.requests().toString(), String.join(" ", StubServer.requests())
        .contains("service.carrier.example /api/esim/eligibility?channel=sm&sid="));
  }

  @Test
  public void aNumberThatIsNotEligibleGetsTheTip() {
    StandInSession.logIn(Store.NON_PRIMARY);
    ESimCat esim = open(984, ESimCat.class);
    await(() -> "false".equals(esim.getEligible()));

    esim.findViewById(R.id.menuItemThree).performClick();
    assertTrue(dialog(esim).contains(esim.getString(R.string.Phone_Watch_sweet_spot_tips_8)));
  }

  @Test
  public void eSimAsksAGuestToLogInAndAnEndedSessionToLogInAgain() {
    // A guest opening eSIM goes straight to Login; an ended session goes through the login-again
    // prompt.
    started(open(984, ESimCat.class), Login.class);
    assertAskedToLogInAgain(withEndedSession(ESimCat.class, new Bundle()));
  }

  @Test
  public void anESimLinkInTheHomePageOfALauncherStartKeepsTheHomePage() {
    logIn();
    GeneralActivity.firstOpenApp = true; // a new process: its first home page sets up the portal
    ServiceAppMainActivity home = portal(new Intent()); // opened from the launcher: its intent has no extras
    shadowOf(home.webView).getWebViewClient().shouldOverrideUrlLoading(home.webView,
        "https://d.brand-one.example/?goTo=ESIMANDROID-https://portal.example/esim");
    // Gives the link's handling 300 ms on the main looper; nothing started means home stays in
    // place.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertNull(shadowOf(home).getNextStartedActivity());
  }
}
