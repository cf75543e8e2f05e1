/*
 * Drives the session-timeout handling shared by GeneralActivity screens through the T&C screen.
 * Each test builds a Tnc activity, stores a session ID in its login_status preferences, calls
 * timeoutHandler with a message key and a target page, and then looks up the bottom message dialog
 * by its fragment tag once the main looper has run. The tests check which text the dialog shows,
 * that the stored session ID ends up empty, that confirming opens the login page after a delay,
 * that an empty session ID leaves no dialog, and that a cancel-disabled dialog shown earlier does
 * not stop the next one from being cancelled.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alvonex.cs.Login;
import com.alvonex.cs.R;
import com.alvonex.cs.Tnc;

import general.base.dialog.DialogManager;

import java.time.Duration;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The session timeout path that every GeneralActivity screen shares, driven from the T&C page. */
@RunWith(RobolectricTestRunner.class)
public class GeneralActivityTimeoutTest {

  /**
   * The session ID is written after the activity is built, with commit, so it is stored before the
   * test calls timeoutHandler; an empty string means no session.
   */
  private static Tnc startScreen(String sid) {
    Tnc screen = Robolectric.buildActivity(Tnc.class).setup().get();
    screen.getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE)
        .edit().putString("loginSessionID", sid).commit();
    return screen;
  }

  /**
   * Pending main-looper work runs first because the dialog is added through a fragment transaction
   * that only completes when the looper runs; the lookup returns null when no fragment has that
   * tag.
   */
  private static DialogFragment timeoutDialog(Tnc screen) {
    shadowOf(Looper.getMainLooper()).idle();
    return (DialogFragment) screen.getSupportFragmentManager()
        .findFragmentByTag("ServiceMessageBottomDialogFragment");
  }

  @Test
  public void timeoutWithASessionAsksToLogInAgainAndOpensTheLoginPage() {
    Tnc screen = startScreen("SID-1");
    // Activities started during setup are cleared so that the next started activity read below is
    // the one the confirm button opens.
    shadowOf(screen).clearNextStartedActivities();

    screen.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
    DialogFragment dialog = timeoutDialog(screen);

    TextView message = dialog.requireView().findViewById(R.id.title_view);
    assertEquals(screen.getString(R.string.mrt_mobile_timeout_message), message.getText().toString());
    // The session ID is already empty while the dialog is still showing, before any tap.
    assertEquals("", screen.getSid());

    dialog.requireView().findViewById(R.id.cl_confirm_btn).performClick();
    // Screens are switched 300 ms after the tap.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(Login.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void logoutMessageIsShownForALogoutTimeout() {
    Tnc screen = startScreen("SID-2");

    screen.timeoutHandler(TimeOutMessageKeys.SUCCESS_LOGOUT, TimeOutPageKeys.HOME_PAGE, new Bundle());

    TextView message = timeoutDialog(screen).requireView().findViewById(R.id.title_view);
    assertEquals(screen.getString(R.string.click_to_apply_promotion_logout_success_message),
        message.getText().toString());
  }

  @Test
  public void timeoutWithoutASessionDoesNothing() {
    Tnc screen = startScreen("");

    screen.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());

    // With an empty session ID, no dialog with the tag exists after the looper has run.
    assertNull(timeoutDialog(screen));
  }

  @Test
  public void theTimeoutMessageAfterAMessageThatCouldNotBeCancelledCanBeCancelled() {
    Tnc screen = startScreen("SID-3");
    // The first dialog has cancelling disabled; its confirm callback dismisses it, so the tag is
    // free when the timeout dialog is shown under the same tag.
    DialogManager.INSTANCE.showMessageBottomDisabledCancelDialog(screen, "t", "m", "OK", null, 0, 0,
        d -> { d.dismiss(); return Unit.INSTANCE; }, null);
    timeoutDialog(screen).requireView().findViewById(R.id.cl_confirm_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    screen.timeoutHandler(TimeOutMessageKeys.SUCCESS_LOGOUT, TimeOutPageKeys.HOME_PAGE, new Bundle());
    // A back press must dismiss this second dialog; the null lookup afterwards shows that the
    // first dialog's cancel-disabled setting did not carry over.
    timeoutDialog(screen).requireDialog().onBackPressed();

    assertNull(timeoutDialog(screen));
  }
}
