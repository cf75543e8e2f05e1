/*
 * Drives the roaming tariff screens in Robolectric against a local HTTP server that stays up for
 * the whole class. It logs in once per test through StandInSession, then builds each screen from
 * the intent the previous one started. The app's requests run in real time, so the helpers
 * alternate short sleeps with advancing the paused main looper until the expected activity,
 * request or dialog appears. Tests check labels and WebView HTML, and the request log the server
 * keeps as "host path" strings. The server's data is shared between tests, so a test that changes
 * it must put it back.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alvonex.cs.Login;
import com.alvonex.cs.R;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;
import com.alvonex.cs.Roaming.Roaming_Tariff;
import com.alvonex.cs.Roaming.Roaming_Tariff_View;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.StandInSession;

import general.html5gpage.Web5gJS;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Roaming tariff by country: the portal's jumpTo 500 opens the day-pass page, its tariff link
 * fetches the country list (action 156), a country row fetches that country's tariff, and the
 * tariff view shows its operators; so does a tap on one of the page's popular destinations.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoamingTariffTest {

  /**
   * Session id of the logged-in test account, renewed in logIn before each test; the tests match
   * it against the page URL and request paths, and one closes it on the server.
   */
  private String sid;

  /**
   * One server for all tests in the class, so its Store and areas keep any change a test makes
   * until the class ends.
   */
  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /** Logged in as the test account through the login page. */
  @Before
  public void logIn() {
    sid = StandInSession.logIn(Store.TEST_NUMBER);
    Context app = RuntimeEnvironment.getApplication();
    // commit() writes synchronously, so these flags are already stored when the activities below
    // are built.
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    app.getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE)
        .edit().putBoolean("show_tutorial", true).commit();
    // The slide menu was fetched lately: its reply, handled off the main thread here, would race
    // with the screens being built.
    app.getSharedPreferences("csl_cash_time", Context.MODE_PRIVATE).edit()
        .putString("GET_SIDE_MENU_ITEM", new Date(System.currentTimeMillis() + 3_600_000).toString()).commit();
  }

  /** Runs the main looper (and the app's requests, in real time) until the screen starts another. */
  private static Intent nextScreen(Activity screen) throws InterruptedException {
    // Up to 100 rounds of 30 ms real sleep plus 100 ms of looper time, so about 3 s of wall time
    // and 10 s of looper time. It returns null when nothing started, and callers then fail with a
    // NullPointerException on getComponent().
    for (int i = 0; i < 100; i++) {
      Intent next = shadowOf(screen).getNextStartedActivity();
      if (next != null) {
        return next;
      }
      // The sleep gives the app's background request real time to reach the server; idleFor then
      // runs the main-thread tasks its reply posted.
      Thread.sleep(30);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    return null;
  }

  /** The portal's jumpTo 500, as the home page's bridge receives it: the day-pass page's intent. */
  private static Intent jumpTo500FromThePortal() throws Exception {
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    WebView portal = home.findViewById(R.id.web_support);
    // Polls until the home page has loaded a URL into the portal WebView, giving up after 100
    // rounds.
    for (int i = 0; i < 100 && shadowOf(portal).getLastLoadedUrl() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    // Drops any activities started while the home screen was set up, so nextScreen returns only
    // the one the jumpTo starts.
    shadowOf(home).clearNextStartedActivities();
    Web5gJS bridge = (Web5gJS) shadowOf(portal).getJavascriptInterface("web5gAndroid");
    // The JSON string as the page's script would pass it to the bridge.
    bridge.customWebToAppDataWithJson("{\"action\":\"jumpTo\",\"page\":500}");
    return nextScreen(home);
  }

  /** The day-pass page after its tariff link is tapped (on Wi-Fi). */
  private Roam_DayPass_Coverage_And_Charges_WebView tapTariffLink(Intent intent) {
    assertEquals(Roam_DayPass_Coverage_And_Charges_WebView.class.getName(), intent.getComponent().getClassName());
    Roam_DayPass_Coverage_And_Charges_WebView dayPass =
        Robolectric.buildActivity(Roam_DayPass_Coverage_And_Charges_WebView.class, intent).setup().get();
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    // NetworkInfo.getTypeName() returns this field, so any check on the type name sees "WIFI".
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    // Set on the day-pass activity's ConnectivityManager before the link is tapped below.
    shadowOf(dayPass.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    WebView page = dayPass.findViewById(R.id.webView);
    String url = shadowOf(page).getLastLoadedUrl();
    // The page must have loaded the portal's DRDP address carrying the current session id.
    assertTrue(url, url.startsWith("https://portal.example/cs/DRDP/") && url.endsWith("&sid=" + sid));
    // Calls the page's WebViewClient directly with the link's custom scheme. The return value is
    // ignored, and the effect is checked through the activity it starts.
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "roamingtariff://country");
    return dayPass;
  }

  /** The day-pass page as jumpTo 500 opens it. */
  private static Intent dayPassPage() {
    // Built directly, so the tests that use it skip the home page and portal bridge.
    return new Intent(RuntimeEnvironment.getApplication(), Roam_DayPass_Coverage_And_Charges_WebView.class)
        .putExtra("target", 6007);
  }

  private Roaming_Tariff countryPicker(Intent dayPassPage) throws Exception {
    Roam_DayPass_Coverage_And_Charges_WebView dayPass = tapTariffLink(dayPassPage);
    Intent intent = nextScreen(dayPass);
    assertEquals(Roaming_Tariff.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(Roaming_Tariff.class, intent).setup().get();
  }

  /**
   * Takes each TableRow's first child as its country label; a child of another type would fail the
   * casts.
   */
  private static List<TextView> rows(Roaming_Tariff picker) {
    TableLayout table = picker.findViewById(R.id.all_roaming_country_tb);
    List<TextView> rows = new ArrayList<>();
    for (int i = 0; i < table.getChildCount(); i++) {
      rows.add((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0));
    }
    return rows;
  }

  /** Taps a country's row and opens the tariff view it leads to. */
  private static Roaming_Tariff_View tariffOf(Roaming_Tariff picker, String country) throws Exception {
    for (TextView row : rows(picker)) {
      if (row.getText().toString().equals(country)) {
        ((TableRow) row.getParent()).performClick();
      }
    }
    Intent intent = nextScreen(picker);
    assertEquals(Roaming_Tariff_View.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(Roaming_Tariff_View.class, intent).setup().get();
  }

  /**
   * Null when the view never called loadDataWithBaseURL, which the parse-failure test relies on.
   */
  private static String page(Roaming_Tariff_View view) {
    WebView web = view.findViewById(R.id.simple_message_html);
    return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
        : shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  private static String dialogTitle(FragmentActivity screen) {
    // Runs pending main-looper tasks so a dialog committed in a posted fragment transaction is
    // attached before the lookup.
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
        .findFragmentByTag("ServiceMessageBottomDialogFragment");
    assertNotNull(dialog);
    return ((TextView) dialog.requireView().findViewById(R.id.title_view)).getText().toString();
  }

  @Test
  public void aCountrysRowShowsItsOperatorsAndAnotherCountryItsOwn() throws Exception {
    Roaming_Tariff picker = countryPicker(jumpTo500FromThePortal());
    List<String> names = new ArrayList<>();
    rows(picker).forEach(row -> names.add(row.getText().toString()));
    // The first four rows in the order the server lists them.
    assertEquals(List.of("Japan", "United Kingdom", "Antarctica", "Vatican City"), names.subList(0, 4));
    // One row per country in the server's map, so no country was dropped or repeated.
    assertEquals(StubServer.area(RoamingArea.class).countries.size(), names.size());
    Context app = RuntimeEnvironment.getApplication();
    // The fetched list is kept in a preferences file whose name matches its key; its JSON must
    // carry the xmlpath field.
    String stored = app.getSharedPreferences("com.alvonex.cs.roaming_tariff", Context.MODE_PRIVATE)
        .getString("com.alvonex.cs.roaming_tariff", "");
    assertTrue(stored, stored.contains("\"xmlpath\""));

    String japan = page(tariffOf(picker, "Japan"));
    assertTrue(japan, japan.contains("NTT Docomo") && japan.contains("SoftBank") && japan.contains("$11.99"));
    // The trailing space keeps this from matching a longer number such as 1000.
    assertTrue(japan, japan.contains("100 "));
    String uk = page(tariffOf(picker, "United Kingdom"));
    assertTrue(uk, uk.contains("Vodafone UK") && uk.contains("$15.99"));
    assertFalse(uk, uk.contains("SoftBank"));
    // The English page names the operator in English in the call-charge rows, not as 沃達豐英國.
    assertFalse(uk, uk.contains("沃達豐英國"));
    // Each logged request is "host path"; the UK tariff is asked for by code GBR, with the session
    // id and link=eng.
    assertTrue(StubServer.requests().toString(),
        StubServer.requests().contains("portal.example /cs/DRDP/tariff.jsp?country=GBR&sid=" + sid + "&link=eng"));
  }

  @Test
  public void aPopularDestinationShowsThatCountrysRates() throws Exception {
    Roaming_Tariff picker = countryPicker(dayPassPage());
    // A fixed popular-destination cell rather than a table row; its request uses KOR and its page
    // names South Korea.
    TextView korea = picker.findViewById(R.id.roaming_tariff_2_1);
    assertEquals("Korea", korea.getText().toString());
    korea.performClick();
    Intent intent = nextScreen(picker);
    assertEquals(Roaming_Tariff_View.class.getName(), intent.getComponent().getClassName());

    String rates = page(Robolectric.buildActivity(Roaming_Tariff_View.class, intent).setup().get());
    assertTrue(rates, rates.contains("South Korea") && rates.contains("SK Telecom") && rates.contains("$9.99"));
    assertFalse(rates, rates.contains("NTT Docomo"));
    assertTrue(StubServer.requests().toString(),
        StubServer.requests().contains("portal.example /cs/DRDP/tariff.jsp?country=KOR&sid=" + sid + "&link=eng"));
  }

  /** A tariff stored at a plain http address is asked for without the session id. */
  @Test
  public void aPlainHttpTariffIsAskedForWithoutTheSessionId() throws Exception {
    Roaming_Tariff picker = countryPicker(dayPassPage());
    // Replaces the private address that fetchTariffXml reads, so the call asks for this plain-http
    // URL.
    ReflectionHelpers.setField(picker, "xmlUrl", "http://portal.example/cs/DRDP/tariff.jsp?country=JPN&link=eng");
    // Only requests logged after this count are examined below.
    int sent = StubServer.requests().size();
    picker.fetchTariffXml();
    for (int i = 0; i < 100
        && StubServer.requests().stream().skip(sent).noneMatch(r -> r.contains("country=JPN")); i++) {
      Thread.sleep(30);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    List<String> asked = StubServer.requests().subList(sent, StubServer.requests().size());
    // Matches the exact path, so a request that also carried "&sid=" would not count.
    assertTrue(asked.toString(), asked.contains("portal.example /cs/DRDP/tariff.jsp?country=JPN&link=eng"));
  }

  @Test
  public void aCountryWithNoOperatorsShowsItsFactsOnly() throws Exception {
    String antarctica = page(tariffOf(countryPicker(dayPassPage()), "Antarctica"));
    assertTrue(antarctica, antarctica.contains("Antarctica"));
    assertFalse(antarctica, antarctica.contains("NTT Docomo"));
  }

  @Test
  public void aTariffThatFailsToParseShowsTheConnectionError() throws Exception {
    Roaming_Tariff_View view = tariffOf(countryPicker(dayPassPage()), "Vatican City");
    // The server's Vatican City tariff does not parse, so the view shows the endpoint-error title
    // and loads no page.
    assertEquals(view.getString(R.string.careme_string_dialog_endpoint_error_notsid), dialogTitle(view));
    assertNull(page(view));
  }

  @Test
  public void anEmptyCountryListShowsNoRows() throws Exception {
    RoamingArea area = StubServer.area(RoamingArea.class);
    // Copied before clear() because the map is the server's own and outlives this test.
    List<RoamingArea.Country> all = new ArrayList<>(area.countries.values());
    area.countries.clear();
    try {
      assertEquals(0, rows(countryPicker(dayPassPage())).size());
    } finally {
      // Restored in finally so the other tests still find every country when this one fails.
      all.forEach(area::add);
    }
  }

  @Test
  public void anExpiredSessionAsksToLogInAgain() throws Exception {
    // Closed before the tap, so the tariff request finds no session.
    StubServer.store().closeSession(sid);
    Roam_DayPass_Coverage_And_Charges_WebView dayPass = tapTariffLink(dayPassPage());
    // Two seconds of looper time first, then polling for the dialog for up to 50 rounds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    for (int i = 0; i < 50 && dayPass.getSupportFragmentManager()
        .findFragmentByTag("ServiceMessageBottomDialogFragment") == null; i++) {
      Thread.sleep(30);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertEquals(dayPass.getString(R.string.mrt_mobile_timeout_message), dialogTitle(dayPass));
    ((DialogFragment) dayPass.getSupportFragmentManager().findFragmentByTag("ServiceMessageBottomDialogFragment"))
        .requireView().findViewById(R.id.cl_confirm_btn).performClick();
    // Confirming the timeout dialog must start the login screen.
    assertEquals(Login.class.getName(), nextScreen(dayPass).getComponent().getClassName());
  }
}
