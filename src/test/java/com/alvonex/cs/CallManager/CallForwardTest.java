/*
 * Covers the four call forwarding kinds, each reached from the forwarding page that the call
 * manager page's first row opens. On every kind's screen, the toggle opens a number dialog, which
 * enterNumber answers. The test then waits for the forward-to row to show and confirms the setting
 * by opening a fresh forwarding page. Because openForwarding builds new screens each time, its
 * labels show what the server stored rather than leftover state. Invalid numbers show an error
 * that includes the hotline number. What happens to the switch depends on whether it was already
 * on: it stays on after a refused change, but goes back off when the first number is refused.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.CallManager.callforward.AllCallForwardActivity;
import com.alvonex.cs.CallManager.callforward.BusyRejectForwardActivity;
import com.alvonex.cs.CallManager.callforward.CallForwardMainActivity;
import com.alvonex.cs.CallManager.callforward.NoSignalForwardActivity;
import com.alvonex.cs.CallManager.callforward.NotAnswerForwardActivity;
import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Call forwarding (F44): the forwarding page from the call manager page and its four kinds. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own providers
public class CallForwardTest {

  /**
   * Each test gets the server from this rule; login and the page loads depend on it.
   */
  @Rule
  public final TestRule server = StandInSession.server();

  /** The forwarding page as the call manager page's first row opens it, once the server's state is shown. */
  private static CallForwardMainActivity openForwarding() {
    CallManagerMainPage page = Robolectric.buildActivity(CallManagerMainPage.class,
        new Intent().putExtra("target", 88)).setup().get();
    // tapRow asserts that the row exists, so the list must have laid out row 0 before the tap.
    waitFor(() -> ((RecyclerView) page.findViewById(R.id.recycle_list)).getLayoutManager().findViewByPosition(0) != null);
    tapRow(page.findViewById(R.id.recycle_list), 0);
    CallForwardMainActivity forwarding = next(page, CallForwardMainActivity.class);
    // An empty busy label means the server's forwarding state has not been shown yet; any text
    // means it has.
    waitFor(() -> text(forwarding, R.id.txtForwardBusyOnOff).length() > 0);
    return forwarding;
  }

  private static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** Answers the number dialog a forwarding switch opens. */
  private static void enterNumber(String number) {
    AlertDialog ask = shownDialog();
    ((EditText) shadowOf(ask).getView()).setText(number);
    // The positive button sends the typed number.
    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void busyForwardingIsSetShownAndSwitchedOff() throws InterruptedException {
    login();
    CallForwardMainActivity forwarding = openForwarding();
    String off = forwarding.getString(R.string.off);
    assertEquals(off, text(forwarding, R.id.txtForwardAllOnOff));
    assertEquals(off, text(forwarding, R.id.txtForwardBusyOnOff));

    forwarding.findViewById(R.id.RLBusyReject).performClick();
    BusyRejectForwardActivity busy = next(forwarding, BusyRejectForwardActivity.class);
    ToggleButton toggle = busy.findViewById(R.id.tbBusyReject);
    // Switching forwarding on does not change the setting by itself; it opens the number dialog
    // that enterNumber answers.
    toggle.performClick();
    enterNumber("31234567");
    waitFor(() -> busy.findViewById(R.id.trForwardTo).getVisibility() == View.VISIBLE);
    // The 8 digits that were typed come back with +852 in front.
    assertEquals("+85231234567", text(busy, R.id.txtForwardToNumber));

    // A refused change of number leaves the switch on and the number in use shown.
    Thread.sleep(2000); // typing takes a moment; a screen shows no error dialog in its first 2 s
    // Tapping the forward-to row opens the number dialog again so the number can be changed.
    busy.findViewById(R.id.trForwardTo).performClick();
    enterNumber("12ab");
    // waitFor keeps polling until the latest dialog is the error, whose text includes the hotline
    // number.
    waitFor(() -> message(shownDialog()).equals(busy.getString(R.string.error_invalid_account_hotline,
        CallManagerBaseActivity.getHotlineNumber())));
    assertTrue(toggle.isChecked());
    assertEquals("+85231234567", text(busy, R.id.txtForwardToNumber));

    // The fresh forwarding page reads from the server, so the busy label shows the stored number.
    CallForwardMainActivity again = openForwarding();
    assertEquals("+85231234567", text(again, R.id.txtForwardBusyOnOff));

    // The busy screen from before is still in use; switching off hides its forward-to row.
    toggle.performClick();
    waitFor(() -> busy.findViewById(R.id.trForwardTo).getVisibility() == View.GONE);
    assertEquals(off, text(openForwarding(), R.id.txtForwardBusyOnOff));
  }

  @Test
  public void allCallForwardingGreysTheOthersOut() {
    login();
    CallForwardMainActivity forwarding = openForwarding();
    forwarding.findViewById(R.id.RLAllForward).performClick();
    AllCallForwardActivity all = next(forwarding, AllCallForwardActivity.class);
    all.findViewById(R.id.tb_all_call).performClick();
    enterNumber("39876543");
    // SMS forwarding is subscribed, so the app asks whether SMS should follow; the user declines.
    waitFor(() -> shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null
        && all.findViewById(R.id.all_forward_to_row).getVisibility() == View.VISIBLE);
    // The negative button declines moving SMS along with calls.
    shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

    CallForwardMainActivity again = openForwarding();
    assertEquals("+85239876543", text(again, R.id.txtForwardAllOnOff));
    // While all calls are forwarded, the busy row no longer responds to taps.
    assertFalse(again.findViewById(R.id.RLBusyReject).isClickable());
  }

  @Test
  public void noAnswerAndNoSignalForwardingAreSet() {
    login();
    // The columns are: the row on the forwarding page, the screen it opens, that screen's toggle,
    // the label on the forwarding page, and the number to enter.
    Object[][] kinds = {
        {R.id.RLNotAnswer, NotAnswerForwardActivity.class, R.id.tb_not_answer, R.id.txtForwardNotAnswerOnOff, "31112222"},
        {R.id.RLNoSignal, NoSignalForwardActivity.class, R.id.tb_no_signal, R.id.txtForwardNoSignalOnOff, "31113333"}};
    for (Object[] kind : kinds) {
      // Each kind starts from a new forwarding page, so the second kind is not affected by screens
      // left over from the first.
      CallForwardMainActivity forwarding = openForwarding();
      forwarding.findViewById((int) kind[0]).performClick();
      @SuppressWarnings("unchecked")
      Activity screen = next(forwarding, (Class<? extends Activity>) kind[1]);
      screen.findViewById((int) kind[2]).performClick();
      enterNumber((String) kind[4]);
      // Both kind screens use the same id for their forward-to row.
      waitFor(() -> screen.findViewById(R.id.tr_forward_to_number).getVisibility() == View.VISIBLE);
      // For example, "31112222" becomes "+85231112222" on a freshly opened forwarding page.
      assertEquals("+852" + kind[4], text(openForwarding(), (int) kind[3]));
    }
  }

  @Test
  public void anInvalidNumberIsRefusedAndTheSwitchGoesBackOff() throws InterruptedException {
    login();
    CallForwardMainActivity forwarding = openForwarding();
    forwarding.findViewById(R.id.RLBusyReject).performClick();
    BusyRejectForwardActivity busy = next(forwarding, BusyRejectForwardActivity.class);
    busy.findViewById(R.id.tbBusyReject).performClick();
    Thread.sleep(2000); // typing takes a moment; a screen shows no error dialog in its first 2 s
    enterNumber("12ab");
    waitFor(() -> message(shownDialog()).equals(busy.getString(R.string.error_invalid_account_hotline,
        CallManagerBaseActivity.getHotlineNumber())));
    // Unlike a refused change, a refused first number leaves forwarding off.
    assertFalse(((ToggleButton) busy.findViewById(R.id.tbBusyReject)).isChecked());
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() {
    login();
    expireSession();
    // The forwarding screen is built directly instead of through the call manager page, so its own
    // first load is the request that hits the expired session.
    CallForwardMainActivity forwarding = Robolectric.buildActivity(CallForwardMainActivity.class).setup().get();
    assertEquals(forwarding.getString(R.string.mrt_mobile_timeout_message), timeoutMessage(forwarding));
  }
}
