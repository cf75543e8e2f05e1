/*
 * Tests the contact us enquiry paths in Robolectric against the server that Accounts.server runs
 * for the whole class. device() prepares each test: a logged-in session whose features are stored
 * as the login ID, Wi-Fi, a recently fetched menu, a battery level and location access. openForm
 * opens the network feedback form with a given last known location and a map made of proxies that
 * do nothing, because this JVM has no real maps engine. A submitted report passes through the
 * confirm page to NetworkReportService, whose work runService runs on its own thread, and
 * lastReport reads back the query fields the server received.
 */
package com.alvonex.cs;

import static com.alvonex.cs.ContactUsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ContactUs.NetworkReportConfirm;
import com.alvonex.cs.ContactUs.NetworkReportService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Contact us's enquiries: the general enquiry form (SelectionPage 6011 → 6015 → Web_Browser) and network feedback
 * (NETWORKFEEDBACK, jumpTo 1100 → NetworkReport → NetworkReportConfirm → NetworkReportService, action 800).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContactUsEnquiryTest {

  /**
   * A class rule, so one server serves every test here, and the state it records builds up across
   * the class.
   */
  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /**
   * Kept from device() so a test can close this session on the server later.
   */
  private String sid;

  /** Logged in, on Wi-Fi, the battery at 90% and location on. */
  @Before
  public void device() {
    sid = StandInSession.logIn(Store.TEST_NUMBER);
    // The form reads the account's features from the stored loginID, so they are written there as
    // a comma-separated list.
    Accounts.loginStatus().edit()
        .putString("loginID", String.join(",", StubServer.store().account(Store.TEST_NUMBER).features)).commit();
    Accounts.onWifi();
    new ContactUsTest().menuFetchedRecently();
    android.app.Application app = RuntimeEnvironment.getApplication();
    // A sticky battery broadcast with level 45 of scale 50 is what the form later reports as 90
    // percent (45 × 100 / 50).
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // GPS is turned on and location permission granted so the form goes ahead and looks for a
    // location instead of stopping at the checks.
    shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
  }

  /** The form as NETWORKFEEDBACK opens it, with the map's location mode chosen and the map ready. */
  private static NetworkReport openForm(Location fix) {
    SelectionPage from = ContactUsTest.menuPage(70);
    from.goToNetworkFeedback(); // what the NETWORKFEEDBACK link and menu item call (jumpTo 1100)
    NetworkReport form = next(from, NetworkReport.class);
    // The fix is set on the form's own LocationManager; passing null leaves the form with no known
    // location, which the second report test uses.
    shadowOf(form.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);
    form.findViewById(R.id.cancelButton).performClick(); // "outdoor": the location comes from the map
    // The camera update factory gets a do-nothing delegate before the map is handed over, so
    // camera updates the form makes when the map is ready have something to call.
    CameraUpdateFactory.zza(none(ICameraUpdateFactoryDelegate.class));
    form.onMapReady(new GoogleMap(none(IGoogleMapDelegate.class))); // as Play services hands the map over
    return form;
  }

  /** A maps engine object that draws nothing (this machine has no Play services); what it hands back draws nothing too. */
  @SuppressWarnings("unchecked")
  static <T> T none(Class<T> type) {
    // Each call on the proxy returns by the method's return type: an interface gives another such
    // proxy, a primitive other than void gives its default value taken from a one-element array (0
    // for int, false for boolean), and anything else gives null.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
      Class<?> r = m.getReturnType();
      return r.isInterface() ? none(r) : r.isPrimitive() && r != void.class
          ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0) : null;
    });
  }

  private static Location fix(double lat, double lng) {
    Location l = new Location(LocationManager.PASSIVE_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lng);
    return l;
  }

  private static void pickIssue(NetworkReport form, int position) {
    form.findViewById(R.id.footerLayout).performClick();
    // The issue categories appear as a list inside the latest dialog; clicking a row picks that
    // category.
    ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.elements_lsit_view);
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
  }

  private static long reportsSent() {
    // Counts every request that carried action 800, so a test can wait for one more report than it
    // saw before.
    return StubServer.requests().stream().filter(r -> r.contains("action=800")).count();
  }

  /** Runs the service's work as its worker thread does until done holds, then ends its minute of waiting before a retry. */
  private static void runService(Intent send, java.util.function.BooleanSupplier done) throws Exception {
    // create() runs the service's setup, but onHandleIntent is protected, so it is reached by
    // reflection and called by hand.
    NetworkReportService service = Robolectric.buildService(NetworkReportService.class, send).create().get();
    Method handle = NetworkReportService.class.getDeclaredMethod("onHandleIntent", Intent.class);
    handle.setAccessible(true);
    // The work runs on a thread of its own because it can block for a minute before a retry, which
    // would stop the test.
    Thread worker = new Thread(() -> {
      try {
        handle.invoke(service, send);
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
    });
    worker.start();
    Accounts.waitFor(done);
    // Interrupting cuts that minute's wait short, and join makes sure the worker has ended before
    // the test asserts anything.
    worker.interrupt();
    worker.join();
  }

  /** The query fields of the last action 800 the server received (decoded as often as the app encoded them). */
  private static Map<String, String> lastReport() {
    String line = null;
    for (String request : StubServer.requests()) {
      // Keeps the last matching request, so after a retry the newest report is the one read. At
      // least one action 800 request must have been recorded.
      line = request.contains("action=800") ? request : line;
    }
    Map<String, String> fields = new HashMap<>();
    // Takes everything after the first '?', splits it into pairs on '&' and each pair on its first
    // '=' only, so a value may itself contain '='.
    for (String pair : line.substring(line.indexOf('?') + 1).split("&")) {
      String[] kv = pair.split("=", 2);
      fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
    }
    return fields;
  }

  @Test
  public void theEnquiryListOpensTheGeneralEnquiryFormInTheInAppBrowser() {
    SelectionPage menu = ContactUsTest.menuPage(70);
    // Rows are found by their label text instead of a fixed position, so the menu's order does not
    // matter.
    ContactUsTest.tapRow(menu.findViewById(R.id.selectionpage_recycler_view), ContactUsTest.row(menu, R.string.service_enquiry));
    SelectionPage enquiries = next(menu, SelectionPage.class);
    ContactUsTest.tapRow(enquiries.findViewById(R.id.selectionpage_recycler_view),
        ContactUsTest.row(enquiries, R.string.general_enquiry));
    Web_Browser form = next(enquiries, Web_Browser.class);
    assertEquals("ENQUIRY", form.getIntent().getStringExtra("Action"));
    // The form opens in the in-app WebView, and the URL it loaded is compared in full.
    assertEquals("https://brand-one.example/jsp/form_engine/generateFormA.do?feFormid=4018405&language=eng&templateType=simple",
        shadowOf((android.webkit.WebView) form.findViewById(R.id.inAppBrowser)).getLastLoadedUrl());
  }

  @Test
  public void aReportWithTheLocationBatteryAndFieldsReachesTheServerWhoseMessageIsNotified() throws Exception {
    NetworkReport form = openForm(fix(22.3193, 114.1694));
    assertEquals(Store.TEST_NUMBER, ((TextView) form.findViewById(R.id.nr_mobile)).getText().toString());
    // The label at index 2 of the category array is read from resources so it can be matched
    // against the summary and the sent report.
    String issue = form.getResources().getStringArray(R.array.network_call_drop_issue_category)[2];
    pickIssue(form, 2);
    ((TextView) form.findViewById(R.id.nr_other_detail_et)).setText("Calls drop at the station");
    ((Spinner) form.findViewById(R.id.spinner_network)).setSelection(2); // the user is on 3G
    form.findViewById(R.id.nr_submit).performClick();

    NetworkReportConfirm confirm = next(form, NetworkReportConfirm.class);
    SharedPreferences draft = form.getSharedPreferences("com.alvonex.cs.NetworkReport", Context.MODE_PRIVATE);
    // The form saves its draft in SharedPreferences before the confirm page opens; the latitude
    // and longitude are stored joined by a comma.
    assertEquals("22.3193,114.1694", draft.getString("nf_latlng", ""));
    assertEquals(90, draft.getInt("nf_battery", 0));
    String summary = ((TextView) confirm.findViewById(R.id.nr_confirm_summary)).getText().toString();
    assertTrue(summary, summary.contains(Store.TEST_NUMBER) && summary.contains(issue));
    confirm.findViewById(R.id.nr_confirm_submit).performClick();
    Intent send = shadowOf(confirm).getNextStartedService();
    assertEquals(NetworkReportService.class.getName(), send.getComponent().getClassName());

    NotificationManager nm = form.getSystemService(NotificationManager.class);
    // The service shows a notification once the server answers, so runService waits until there is
    // at least one.
    runService(send, () -> !shadowOf(nm).getAllNotifications().isEmpty());

    Notification shown = shadowOf(nm).getAllNotifications().get(0);
    // The report number in the ticker text is NF, then the mobile number, then -1.
    assertEquals("Thank you. Your report no. NF" + Store.TEST_NUMBER + "-1 has been received.", shown.tickerText);
    assertEquals(form.getString(R.string.network_call_drop_submitted),
        shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    Map<String, String> sent = lastReport();
    assertEquals(Store.TEST_NUMBER, sent.get("usermobile"));
    assertEquals("22.3193,114.1694", sent.get("latlng"));
    // location, issue_cat and detail are decoded a second time on top of lastReport's decoding.
    // The location adds unknown cell values, both -1, on a second line.
    assertEquals("22.3193,114.1694\nCell ID: -1, LAC: -1", URLDecoder.decode(sent.get("location"), StandardCharsets.UTF_8));
    assertEquals(issue, URLDecoder.decode(sent.get("issue_cat"), StandardCharsets.UTF_8));
    assertEquals("Calls drop at the station", URLDecoder.decode(sent.get("detail"), StandardCharsets.UTF_8));
    assertEquals("indoor", sent.get("environment"));
    assertEquals("90", sent.get("battery"));
    assertEquals("3G", sent.get("coverage")); // the network type picked in the form
    assertEquals("N/A", sent.get("signal")); // the signal listener has not answered yet at the first report
    assertEquals("?", draft.getString("nf_time", "?")); // the draft is cleared once the server took it
  }

  @Test
  public void aReportWithoutALocationFixOrAnIssueCategoryIsNotSentAndOneTheServerRefusesIsKept() throws Exception {
    NetworkReport form = openForm(null);
    form.findViewById(R.id.nr_submit).performClick();
    // With a null fix and map mode, submitting shows nf_gps_error, and confirmDialog dismisses it.
    assertTrue(Accounts.dialogTexts(form), Accounts.dialogTexts(form).contains(form.getString(R.string.nf_gps_error)));
    Accounts.confirmDialog(form);

    // Switching to a typed location gets past the fix check, so only the missing category is left
    // to be refused.
    form.findViewById(R.id.confirmButton).performClick(); // a typed location instead, but no issue category
    ((TextView) form.findViewById(R.id.otherLocation)).setText("Mong Kok station");
    form.findViewById(R.id.nr_submit).performClick();
    assertTrue(Accounts.dialogTexts(form),
        Accounts.dialogTexts(form).contains(form.getString(R.string.alert_lack_of_issue_cat_info)));
    // Neither refusal opened the confirm page.
    assertEquals(null, shadowOf(form).getNextStartedActivity());

    pickIssue(form, 0);
    form.findViewById(R.id.nr_submit).performClick();
    NetworkReportConfirm confirm = next(form, NetworkReportConfirm.class);
    confirm.findViewById(R.id.nr_confirm_submit).performClick();
    // Closing the session before the service runs makes the server refuse the report.
    StubServer.store().closeSession(sid); // the session ended meanwhile: the server refuses the report
    long before = reportsSent();
    // The wait ends as soon as one more action 800 request has been sent, and runService then cuts
    // the retry wait short.
    runService(shadowOf(confirm).getNextStartedService(), () -> reportsSent() > before);
    assertTrue(shadowOf(form.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    // With the report refused, no notification is shown and the draft's typed location is still
    // stored.
    assertEquals("Mong Kok station", form.getSharedPreferences("com.alvonex.cs.NetworkReport", Context.MODE_PRIVATE)
        .getString("nf_location", "")); // kept for a later try
  }
}
