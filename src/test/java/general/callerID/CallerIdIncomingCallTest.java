/*
 * Checks the window shown for incoming calls against the verified-caller list. Before each test
 * the list is fetched directly from the test server that the class rule runs, stored in the
 * preferences as a download would store it, overlays are allowed, and the parsed in-memory list is
 * cleared. Calls are simulated with phone-state broadcasts, and the views added to the window
 * manager show whether a window appeared. The screening service is also built directly to see it
 * load the list and answer a screened call.
 */
package general.callerID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import general.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/** A call rings: a number on the downloaded list shows the verified-caller window, others nothing. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the in-process stand-in server needs
public class CallerIdIncomingCallTest {

  /**
   * The application that receives the broadcasts and holds the preferences; set again before each
   * test.
   */
  private Context app;

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /** The list as the download stores it, overlays allowed; the list is read afresh. */
  @Before
  public void listDownloaded() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Fetched over HTTPS from the same path the download uses and decoded as UTF-8, so the stored
    // text matches the served list.
    try (InputStream in = new URL("https://" + StubServer.IP + "/callerid/api/v1/whitelist.json").openStream()) {
      app.getSharedPreferences("callerID", Context.MODE_PRIVATE).edit()
          .putString("whiteList", new String(in.readAllBytes(), StandardCharsets.UTF_8)).commit();
    }
    ShadowSettings.setCanDrawOverlays(true);
    // Without this, a list parsed in an earlier test would stay in the static field.
    Utils.whiteLists = null;
  }

  /**
   * Broadcasts a phone-state change with the given state and number, runs the main looper so the
   * receiver's work finishes, and returns every view now added through the window manager; an
   * empty list means no window is shown.
   */
  private List<View> ring(String state, String number) {
    Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    app.sendBroadcast(intent);
    CallerIdDatabaseTest.idle();
    return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
  }

  @Test
  public void aListedNumberShowsItsNameInTheAppsLanguageAndIconUntilTheCallEnds() throws Exception {
    // The number is given with +852 and spaces, yet it still matches, and the window shows it as
    // 3123 4568.
    List<View> views = ring(TelephonyManager.EXTRA_STATE_RINGING, "+852 3123 4568");

    assertEquals(1, views.size());
    View window = views.get(0);
    assertEquals("Harbour Courier", ((TextView) window.findViewById(R.id.caller_id_business_name_text)).getText().toString());
    assertEquals("3123 4568", ((TextView) window.findViewById(R.id.caller_phone_number_text)).getText().toString());
    assertEquals("Verified by Acme Telecom Inc.", ((TextView) window.findViewById(R.id.caller_id_title)).getText().toString());
    View icon = window.findViewById(R.id.caller_id_app_icon);
    // The icon is fetched in the background and cached under the cache directory, so the test
    // polls until it becomes visible.
    CallerIdDatabaseTest.waitFor(() -> icon.getVisibility() == View.VISIBLE);
    assertTrue(new File(app.getCacheDir(), "harbour-courier.png").exists());
    assertTrue(StubServer.requests().contains(StubServer.IP + " /callerid/icons/harbour-courier.png"));

    // An idle state removes the window, leaving no views.
    assertEquals(0, ring(TelephonyManager.EXTRA_STATE_IDLE, null).size());

    // Setting the app's LANGUAGE preference to zh makes the next window show the list's Chinese
    // name.
    app.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "zh").commit();
    window = ring(TelephonyManager.EXTRA_STATE_RINGING, "2123 4567").get(0);
    assertEquals("亞克米銀行", ((TextView) window.findViewById(R.id.caller_id_business_name_text)).getText().toString());
  }

  @Test
  public void theScreeningServiceLoadsTheListAndANumberNotOnItShowsNothing() {
    // Creating the service is enough to load the list into Utils.whiteLists.
    Robolectric.buildService(CallService.class).create();
    assertEquals(3, Utils.whiteLists.size());

    assertEquals(0, ring(TelephonyManager.EXTRA_STATE_RINGING, "98765432").size());
    // A partial number that is contained in a listed one does not match.
    assertEquals(0, ring(TelephonyManager.EXTRA_STATE_RINGING, "1234").size()); // inside Acme Bank's 21234567
  }

  /** A call the system hands to the app's screening service is answered and let through, not left waiting. */
  @Test
  public void theScreeningServiceLetsAScreenedCallThrough() {
    CallService service = Robolectric.setupService(CallService.class);
    Call.Details details = CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:98765432")).build();
    service.onScreenCall(details);

    ShadowCallScreeningService.RespondToCallInput answer =
        ((ShadowCallScreeningService) Shadow.extract(service)).getLastRespondToCallInput().get();
    // The response refers to the same details object and does not disallow the call.
    assertSame(details, answer.getCallDetails());
    assertFalse(answer.getCallResponse().getDisallowCall());
  }
}
