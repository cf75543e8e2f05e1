/*
 * Tests the messaging part of the call manager in Robolectric against the server that
 * StandInSession's rule runs. Each test logs in, opens the call manager page, taps its third menu
 * row to reach the messaging page, and from there opens the SMS forward page. A forward
 * destination is set by clicking a toggle and confirming a dialog. Results are checked on screen,
 * and again by reopening the messaging page so the saved values are read back from the server.
 * Requests recorded by StubServer show when a change has been sent.
 */
package com.alvonex.cs.CallManager;

import static com.alvonex.cs.CallManager.CallManagerSteps.expireSession;
import static com.alvonex.cs.CallManager.CallManagerSteps.login;
import static com.alvonex.cs.CallManager.CallManagerSteps.message;
import static com.alvonex.cs.CallManager.CallManagerSteps.next;
import static com.alvonex.cs.CallManager.CallManagerSteps.shownDialog;
import static com.alvonex.cs.CallManager.CallManagerSteps.tapRow;
import static com.alvonex.cs.CallManager.CallManagerSteps.timeoutMessage;
import static com.alvonex.cs.CallManager.CallManagerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.CallManager.messaging.MessagingMainActivity;
import com.alvonex.cs.CallManager.messaging.SMSForwardActivity;
import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/** SMS forwarding and storage (F45): the messaging row of the call manager page and its SMS forward page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own providers
public class SmsForwardTest {

  /**
   * The rule wraps each test with the server session that login, expireSession and the request
   * checks below act on.
   */
  @Rule
  public final TestRule server = StandInSession.server();

  /** The messaging page from the call manager page's third row, once the server's settings are shown. */
  private static MessagingMainActivity openMessaging() {
    // setup() takes the page through create, start and resume, so its menu list starts building
    // before the waits below.
    CallManagerMainPage page = Robolectric.buildActivity(CallManagerMainPage.class,
        new Intent().putExtra("target", 88)).setup().get();
    RecyclerView menu = page.findViewById(R.id.recycle_list);
    // Row position 2 has a view only after the RecyclerView lays it out, so tapping it earlier
    // would find nothing.
    waitFor(() -> menu.getLayoutManager().findViewByPosition(2) != null);
    tapRow(menu, 2);
    MessagingMainActivity messaging = next(page, MessagingMainActivity.class);
    // Waiting until the storage toggle is enabled means the page has shown the server's settings,
    // so the checks that follow don't read untouched defaults.
    waitFor(() -> messaging.findViewById(R.id.tbSMSStorage).isEnabled());
    return messaging;
  }

  private static String text(android.app.Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** Switches a forward toggle on and confirms the destination it asks for. */
  private static void switchOn(SMSForwardActivity forward, int toggle, String dest) {
    forward.findViewById(toggle).performClick();
    // The toggle click is expected to open a dialog whose view is a single EditText; the
    // destination is typed there and the positive button confirms it.
    AlertDialog ask = shownDialog();
    ((EditText) shadowOf(ask).getView()).setText(dest);
    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void smsAreForwardedToANumberThenAnEmailAndStored() {
    login();
    MessagingMainActivity messaging = openMessaging();
    // Right after login there is no forward destination and storage is off, which is the baseline
    // the final reopen is compared with.
    assertEquals("", text(messaging, R.id.SMSForwardTo));
    assertFalse(((ToggleButton) messaging.findViewById(R.id.tbSMSStorage)).isChecked());

    messaging.findViewById(R.id.row_sms_forward).performClick();
    SMSForwardActivity forward = next(messaging, SMSForwardActivity.class);
    switchOn(forward, R.id.tb_sms_forward_number, "31234567");
    // The typed 31234567 is shown as +85231234567, and waitFor keeps polling until that text
    // appears.
    waitFor(() -> text(forward, R.id.tv_sms_forwardto).equals("+85231234567"));
    switchOn(forward, R.id.tb_sms_forward_email, "me@mail.example");
    waitFor(() -> text(forward, R.id.tv_sms_forwardto).equals("me@mail.example"));
    // Turning email forwarding on leaves the number toggle off, so only one destination is active
    // at a time.
    assertFalse(((ToggleButton) forward.findViewById(R.id.tb_sms_forward_number)).isChecked());

    // The request count is taken before the storage click, so the check below skips the earlier
    // requests and looks only at what the click sent.
    int sent = StubServer.requests().size();
    messaging.findViewById(R.id.tbSMSStorage).performClick();
    waitFor(() -> StubServer.requests().stream().skip(sent).anyMatch(r -> r.contains("CallManagementServlet")));
    // Reopening the messaging page reads the settings from the server again, showing that both
    // storage and the email destination were kept there.
    MessagingMainActivity again = openMessaging();
    assertTrue(((ToggleButton) again.findViewById(R.id.tbSMSStorage)).isChecked());
    assertEquals("me@mail.example", text(again, R.id.SMSForwardTo));
  }

  @Test
  public void anInvalidEmailIsRefused() {
    login();
    MessagingMainActivity messaging = openMessaging();
    messaging.findViewById(R.id.row_sms_forward).performClick();
    SMSForwardActivity forward = next(messaging, SMSForwardActivity.class);
    switchOn(forward, R.id.tb_sms_forward_email, "me@");
    // "me@" has no domain part; the refusal comes as a dialog with error_9002's text, and both the
    // toggle and the shown destination stay empty.
    waitFor(() -> message(shownDialog()).equals(forward.getString(R.string.error_9002)));
    assertFalse(((ToggleButton) forward.findViewById(R.id.tb_sms_forward_email)).isChecked());
    assertTrue(text(forward, R.id.tv_sms_forwardto).isEmpty());
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() {
    login();
    // After expireSession the messaging page is built directly, and the timeout message it shows
    // must come from its first server call.
    expireSession();
    MessagingMainActivity messaging = Robolectric.buildActivity(MessagingMainActivity.class).setup().get();
    assertEquals(messaging.getString(R.string.mrt_mobile_timeout_message), timeoutMessage(messaging));
  }
}
