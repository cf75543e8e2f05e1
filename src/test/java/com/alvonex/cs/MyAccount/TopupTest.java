/*
 * Follows top-up from the Usage screen. The local button opens Topup_1 with the recharge history,
 * its button opens the Topup_2 offer list, and the chosen offer opens Topup_3. The roaming button
 * opens Topup_1 in another layout, whose add-on button opens an e-care web page. Each step is a
 * tap whose recorded Intent is built by hand. The expiry tests close the session only after
 * Topup_1 has loaded, so the next screen's request is the first to be refused.
 */
package com.alvonex.cs.MyAccount;

import static com.alvonex.cs.MyAccount.UsageTest.jump;
import static com.alvonex.cs.MyAccount.UsageTest.logIn;
import static com.alvonex.cs.MyAccount.UsageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;
import stubserver.StubServer;

/** Top-up from the usage page: recharge history (Topup_1), the offers (Topup_2), the chosen one (Topup_3). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TopupTest {

  /**
   * One server for all tests of the class.
   */
  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /**
   * Same tap helper as the bill test's, taking any Activity: click, idle 300 ms, pop the next
   * started Intent.
   */
  private static Intent tap(Activity page, int button) {
    page.findViewById(button).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    return shadowOf(page).getNextStartedActivity();
  }

  /**
   * Throws ClassCastException if the id is not a TextView.
   */
  private static String text(Activity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  /** The usage page, then its local top-up button's Topup_1 once its history has arrived. */
  private static Topup_1 topup1() throws InterruptedException {
    Usage usage = Robolectric.buildActivity(Usage.class, jump(100)).setup().get();
    // The top-up button is tapped only after the usage figures have replaced their "XX".
    waitFor(() -> !text(usage, R.id.usage_remaining).contains("XX"));
    Topup_1 topup = Robolectric.buildActivity(Topup_1.class, tap(usage, R.id.topupBtn)).setup().get();
    ViewGroup history = topup.findViewById(R.id.topup_history_rows);
    // History rows are added when the reply arrives; waiting for the first one is enough, since
    // they come in one reply.
    waitFor(() -> history.getChildCount() > 0);
    return topup;
  }

  @Test
  public void theHistoryThenTheOffersThenTheChosenOffer() throws Exception {
    logIn(Store.NON_PRIMARY);
    Topup_1 topup = topup1();

    ViewGroup history = topup.findViewById(R.id.topup_history_rows);
    // The NON_PRIMARY account has two recharges, listed 1GB first, then 500MB.
    assertEquals(2, history.getChildCount());
    assertEquals("1GB", ((TextView) history.getChildAt(0).findViewById(R.id.topup_history_amount)).getText().toString());
    assertEquals("500MB", ((TextView) history.getChildAt(1).findViewById(R.id.topup_history_amount)).getText().toString());
    // Topup_1 repeats the usage page's remaining figure.
    assertEquals("Remaining: 15GB", text(topup, R.id.usage_remaining));

    Intent offers = tap(topup, R.id.topup_button);
    // The local button sends offer_type "Local".
    assertEquals("Local", offers.getStringExtra("offer_type"));
    Topup_2 topup2 = Robolectric.buildActivity(Topup_2.class, offers).setup().get();
    RadioGroup list = topup2.findViewById(R.id.TextView_items_Topup2Activity);
    // Offers are added to the RadioGroup as radio buttons once the reply arrives; this account has
    // two.
    waitFor(() -> list.getChildCount() > 0);
    assertEquals(2, list.getChildCount());
    list.getChildAt(1).performClick();
    // Choosing an offer makes a request, which must appear in the log.
    assertTrue(StubServer.requests().toString(), StubServer.requests().stream().anyMatch(r -> r.contains("portal.carrier.example")));

    Topup_3 chosen = Robolectric.buildActivity(Topup_3.class, tap(topup2, R.id.BTN_CONTINUE_Topup2Activity)).setup().get();
    // Topup_3 shows the chosen button's own text, so the test matches it instead of a fixed
    // string.
    assertEquals(((RadioButton) list.getChildAt(1)).getText().toString(), text(chosen, R.id.topup3_offer_desc));
    assertEquals("98.0", text(chosen, R.id.topup3_offer_price));
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() throws Exception {
    logIn(Store.NON_PRIMARY);
    Topup_1 topup = topup1();
    // The session id is read from Topup_1, the same session that logIn created.
    StubServer.store().closeSession(topup.getSid());
    Topup_2 topup2 = Robolectric.buildActivity(Topup_2.class, tap(topup, R.id.topup_button)).setup().get();
    waitFor(() -> topup2.getSid().isEmpty());

    assertEquals("", topup2.getSid());
  }

  /** The usage page's roaming top-up button: Topup_1 once its roaming view shows. */
  private static Topup_1 roamingTopup() throws InterruptedException {
    // Same as topup1() but through the roaming button. The wait is on topup_full_layout becoming
    // visible instead of on history rows.
    Usage usage = Robolectric.buildActivity(Usage.class, jump(100)).setup().get();
    waitFor(() -> !text(usage, R.id.usage_remaining).contains("XX"));
    Topup_1 topup = Robolectric.buildActivity(Topup_1.class, tap(usage, R.id.topupBtnRoam)).setup().get();
    waitFor(() -> topup.findViewById(R.id.topup_full_layout).getVisibility() == View.VISIBLE);
    return topup;
  }

  /**
   * Builds the add-on web screen from the add-on button's tap.
   */
  private static TopUpAddOnWebView addOn(Topup_1 topup) {
    return Robolectric.buildActivity(TopUpAddOnWebView.class, tap(topup, R.id.topup_add_on_button)).setup().get();
  }

  @Test
  public void theRoamingAddOnButtonOpensTheECarePageWithItsSession() throws Exception {
    String sid = logIn(Store.NON_PRIMARY);
    WebView page = addOn(roamingTopup()).findViewById(R.id.webView);
    // The page URL is loaded only after setup, so the test waits for it.
    waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

    String url = "https://ecare.carrier.example/topup/appEntry?lang=eng";
    assertEquals(url, shadowOf(page).getLastLoadedUrl());
    // Before loading, the session reaches the web page as a jsid cookie for that URL, formed as
    // "E" followed by the session id.
    assertEquals("jsid=E" + sid, CookieManager.getInstance().getCookie(url));
  }

  @Test
  public void theAddOnPageOfAnExpiredSessionSendsTheUserToLogIn() throws Exception {
    logIn(Store.NON_PRIMARY);
    Topup_1 topup = roamingTopup();
    // Closed after the roaming Topup_1 has shown, so only the add-on screen meets the expired
    // session.
    StubServer.store().closeSession(topup.getSid());
    TopUpAddOnWebView ecare = addOn(topup);
    waitFor(() -> ecare.getSid().isEmpty());

    assertEquals("", ecare.getSid());
    // The request that met the expiry is an action 48 call, which must be in the log.
    assertTrue(StubServer.requests().toString(), StubServer.requests().stream().anyMatch(r -> r.contains("action=48")));
  }
}
