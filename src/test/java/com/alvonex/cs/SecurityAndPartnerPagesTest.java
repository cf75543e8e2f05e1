/*
 * Opens network security and partner pages from the main activity by jump number, slide menu entry
 * and deep link, then checks the screen or browser intent each one gives. The open, started, home
 * and logIn helpers are inherited from ContentPages. SERVICES_NUMBER is the login used where the
 * plan's products are expected.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.NetworkSecurity.NetworkSecurity;
import com.alvonex.cs.UPlan.UPlanWebview;

import app.data.TrustedDomainCache;

import general.Utils;
import general.retrofit.SlideMenuData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Network security (jumpTo 978 as the NOMINUM push opens it, 979), partner pages from the menu, and U Plan (deep link UPLAN-). */
@RunWith(RobolectricTestRunner.class)
public class SecurityAndPartnerPagesTest extends ContentPages {

  @Test
  public void networkSecurityChecksTheSubscriptionAndOpensCallFiltering() {
    StandInSession.logIn(Store.SERVICES_NUMBER);
    NetworkSecurity security = open(978, NetworkSecurity.class);
    // The screen records the subscription in preferences once the server answers, so the test
    // waits for serviceid_10 to be true before tapping.
    await(() -> security.getSingleBooleanSharedPreferences("service_status", "serviceid_10", false));

    security.findViewById(R.id.call_filter_container).performClick();
    assertEquals("callfilter", started(security, CallManagerMainPage.class).getStringExtra("redirect"));
  }

  @Test
  public void networkSecurityShowsItsTitleAndTheProductsOfThePlan() {
    StandInSession.logIn(Store.SERVICES_NUMBER);
    NetworkSecurity security = open(978, NetworkSecurity.class);

    // The visible texts must appear in this order: the title first, then each product.
    assertEquals(List.of("Network Security", "Call Filtering", "Norton Secure Network", "Norton Family",
        "Norton Mobile Security", "Norton Secure VPN"), texts(security.findViewById(android.R.id.content)));
  }

  @Test
  public void networkSecurityAsksAGuestToLogIn() {
    NetworkSecurity security = open(978, NetworkSecurity.class);
    started(security, Login.class);
  }

  @Test
  public void theCallFilterProductPageOpensInTheAppWithTheSession() {
    String sid = logIn();
    ServiceAppMainActivity home = home();
    home.jumpTo(979, new Bundle());
    Intent page = started(home, Web_Browser.class);
    // The sid in the URL must be the one the login returned, and the lang parameter is e.
    assertEquals("https://service.example/nss/callfilter?brand=" + home.brandForAPI() + "&lang=e&sid=" + sid,
        page.getStringExtra("target_url"));
  }

  @Test
  public void aPartnerPageFromTheMenuOpensThePortalsPageForItsAction() {
    ServiceAppMainActivity home = home();
    // The menu data is awaited before the entry is looked up, because it may still be missing just
    // after the home page starts.
    await(() -> TrustedDomainCache.slideMenuData.getMenu() != null);
    SlideMenuData.Item workshop = TrustedDomainCache.slideMenuData.getMenu().getItemList().stream()
        .filter(item -> "WORKSHOP".equals(item.getActionValueE())).findFirst().orElseThrow();
    // What the slide menu's listener does with a tapped entry
    home.slideMenuHelper.handleDynamicLink(workshop.getActionName(), workshop.getActionValueE(),
        workshop.getActionValueC(), "en", "", "Y".equals(workshop.getRequireLogin()));
    Intent page = started(home, Web_Browser.class);
    assertEquals("WORK_SHOP", page.getStringExtra("Action"));
    assertEquals("", page.getStringExtra("target_url"));
  }

  @Test
  public void aUPlanLinkOpensTheMembersOffers() {
    logIn();
    ServiceAppMainActivity home = home();
    // The text after UPLAN- must not move the page off the offers host and path prefix that is
    // checked below.
    home.goToDynamicLinkRedirection("UPLAN-utm_source=app", Utils.DynamicLinkType.FROM_PUSH);
    // The page is built from the started intent so that its loaded URL can be read.
    UPlanWebview offers = Robolectric.buildActivity(UPlanWebview.class, started(home, UPlanWebview.class)).setup().get();
    assertEquals("Y", offers.getIntent().getStringExtra("isUPlan"));
    String url = shadowOf((android.webkit.WebView) offers.findViewById(R.id.browser)).getLastLoadedUrl();
    assertTrue(url, url.startsWith("https://www.mobileportal.example/offers-app/"));
  }
}
