package com.alvonex.cs;

import static general.Utils.DynamicLinkType.FROM_PUSH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import app.data.TrustedDomainCache;

import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;
import com.alvonex.cs.webview.GeneralWebview;
import com.alvonex.cs.webview.NativeBarWebviewActivity;

import general.html5gpage.Web5gJS;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/**
 * The in-app web pages: an external link's general web page; a link's layer page (with the session, a
 * guest's login first, the coupon shop with the Ruby token of action 1100), its links and its bridge; the
 * PPS page with its native bar (a page's jumpTo 1201); an untrusted site.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppWebPagesTest extends ContentPages {

  private static final String OFFER = "https://shop.carrier-one.example/offer";
  private static final String COUPONS = "https://coupon.shop.example/coupons";

  /** The layer page the home page opened, as the user sees it. */
  private static DynamicLinkInAppWebviewActivity layer(ServiceAppMainActivity home) {
    return Robolectric.buildActivity(DynamicLinkInAppWebviewActivity.class,
        started(home, DynamicLinkInAppWebviewActivity.class)).setup().get();
  }

  @Test
  public void aLoginLinkFromTheMenuOpensItsPageWithTheSessionAndAnswersThePage() throws Exception {
    String sid = logIn();
    ServiceAppMainActivity home = home();
    home.slideMenuHelper.handleDynamicLink("LOGININAPPLINKLAYER", OFFER, OFFER, "en", sid, false);
    WebView page = layer(home).getWebView();
    assertEquals(OFFER + "?sid=" + sid + "&lang=en", shadowOf(page).getLastLoadedUrl());

    ((Web5gJS) shadowOf(page).getJavascriptInterface("web5gAndroid"))
        .customWebToAppDataWithJson("{\"action\":\"getAppInfo\",\"actionId\":\"9\"}");
    assertEquals("9", lastMessage(page).getString("actionId"));
  }

  @Test
  public void aLoginLinkFromTheMenuSendsAGuestToLogIn() {
    ServiceAppMainActivity home = home();
    home.slideMenuHelper.handleDynamicLink("LOGININAPPLINKLAYER", OFFER, OFFER, "en", "", false);
    assertEquals(OFFER, started(home, Login.class).getStringExtra("loginCallBackData"));
  }

  @Test
  public void theCouponShopLinkOpensWithTheRubyToken() {
    logIn();
    ServiceAppMainActivity home = home();
    home.goToDynamicLinkRedirection("INAPPLINKLAYER-" + COUPONS, FROM_PUSH);
    WebView page = layer(home).getWebView();
    await(() -> COUPONS.equals(shadowOf(page).getLastLoadedUrl()));
    String token = shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization");
    assertTrue(token, token.startsWith("Bearer "));
    assertTrue(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8).contains(Store.TEST_NUMBER));
  }

  @Test
  public void theCouponShopLinkSendsAGuestToLogInAndAnEndedSessionLogsInAgain() {
    ServiceAppMainActivity home = home();
    home.goToDynamicLinkRedirection("INAPPLINKLAYER-" + COUPONS, FROM_PUSH);
    started(layer(home), Login.class);

    assertAskedToLogInAgain(withEndedSession(DynamicLinkInAppWebviewActivity.class, link(COUPONS)));
  }

  @Test
  public void anExternalLinkOpensInTheGeneralWebPage() {
    ServiceAppMainActivity home = home();
    home.goToDynamicLinkRedirection("EXTERNALLINK-" + OFFER, FROM_PUSH);
    GeneralWebview page = Robolectric.buildActivity(GeneralWebview.class, started(home, GeneralWebview.class)).setup().get();
    assertEquals(OFFER, shadowOf(page.getWebView()).getLastLoadedUrl());
  }

  @Test
  public void aPagesJumpTo1201OpensThePpsPageWithItsNativeBar() {
    DynamicLinkInAppWebviewActivity layer = layer(OFFER);
    ((Web5gJS) shadowOf(layer.getWebView()).getJavascriptInterface("web5gAndroid"))
        .customWebToAppDataWithJson("{\"action\":\"jumpTo\",\"page\":1201}");
    NativeBarWebviewActivity pps = Robolectric.buildActivity(NativeBarWebviewActivity.class,
        started(layer, NativeBarWebviewActivity.class)).setup().get();
    TextView label = pps.findViewById(R.id.textView2);
    assertEquals(pps.getString(R.string.pps_account_number), label.getText().toString());
    pps.findViewById(R.id.imageView6).performClick();
    assertEquals(pps.getString(R.string.pps_merchant_code), label.getText().toString());
    assertNull(shadowOf((WebView) pps.findViewById(R.id.nativeBarWebview)).getLastLoadedUrl()); // no bar type: no page
  }

  @Test
  public void theLayerPagesLinksLoadInItOrOpenTheAppPageTheyName() {
    DynamicLinkInAppWebviewActivity layer = layer(OFFER);
    WebView page = layer.getWebView();
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, OFFER + "/terms");
    assertEquals(OFFER + "/terms", shadowOf(page).getLastLoadedUrl());

    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://d.brand-one.example/?goTo=NEWS-88");
    assertEquals("88", started(layer, WhatsNew.class).getStringExtra("TARGET_ID_PUSH"));
    assertTrue(layer.isFinishing());
  }

  @Test
  public void aLinkToAnUntrustedSiteIsNotLoaded() throws Exception {
    StandInSession.coldStart(new Intent(RuntimeEnvironment.getApplication(), ServiceAppMainActivity.class)); // once the app's start is over, links are checked against the trusted sites
    try {
      DynamicLinkInAppWebviewActivity layer = layer("https://unknown.example/page");
      assertTrue(String.valueOf(dialog(layer)), dialog(layer).contains("Is not trusted domain\nhttps://unknown.example/page"));
      assertNull(shadowOf(layer.getWebView()).getLastLoadedUrl());
      Accounts.confirmDialog(layer); // the user taps OK on the warning: the untrusted site still does not load
      assertNull(shadowOf(layer.getWebView()).getLastLoadedUrl());
    } finally {
      TrustedDomainCache.isCacheEnabled = true; // the other tests start as a new process does
      ReflectionHelpers.setField(TrustedDomainCache.dialogEventsLiveData, "mVersion", -1); // with no OK event left for their pages to replay
    }
  }

  /** The layer page of an in-app link to the page, opened directly. */
  private static DynamicLinkInAppWebviewActivity layer(String url) {
    return Robolectric.buildActivity(DynamicLinkInAppWebviewActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), DynamicLinkInAppWebviewActivity.class).putExtras(link(url))).setup().get();
  }

  /** The extras of an in-app link to the page. */
  private static Bundle link(String url) {
    Bundle link = new Bundle();
    link.putString("Action", "INAPPLINKLAYER");
    link.putString("target_url", url);
    return link;
  }
}
