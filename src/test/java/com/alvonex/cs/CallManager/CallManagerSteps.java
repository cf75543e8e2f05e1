package com.alvonex.cs.CallManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Steps the call manager tests share: a logged-in line, waiting for the servlet, following screens. */
final class CallManagerSteps {

  private CallManagerSteps() {
  }

  /**
   * The line with the call manager features (forwarding 910, messaging 920, filtering 950, spam
   * report 955, SMS storage 960) and the call filter service (10), logged in through the login page.
   */
  static Store.Account login() {
    StandInSession.logIn(Store.SERVICES_NUMBER);
    return StubServer.store().account(Store.SERVICES_NUMBER);
  }

  /** The user's call filtering screen, reached from the call manager page's second row, once its profile is in. */
  static CallFilteringActivity openCallFiltering() {
    CallManagerMainPage page = Robolectric.buildActivity(CallManagerMainPage.class,
        new Intent().putExtra("target", 88)).setup().get();
    waitFor(() -> page.getSharedPreferences("service_status", Context.MODE_PRIVATE).getBoolean("serviceid_10", false));
    RecyclerView menu = page.findViewById(R.id.recycle_list);
    Object shown = CAMWClient.getInstance().getCfsProfile();
    tapRow(menu, 1);
    CallFilteringActivity filtering = next(page, CallFilteringActivity.class);
    waitFor(() -> CAMWClient.getInstance().getCfsProfile() != shown);
    return filtering;
  }

  /** Ends the logged-in session on the server, as an expiry would. */
  static void expireSession() {
    StubServer.store().closeSession(RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE).getString("loginSessionID", ""));
  }

  /** The app's bottom message dialog, once it is there. */
  static View bottomDialog(FragmentActivity screen) {
    waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ServiceMessageBottomDialogFragment") != null);
    return ((DialogFragment) screen.getSupportFragmentManager()
        .findFragmentByTag("ServiceMessageBottomDialogFragment")).requireView();
  }

  /** The title of the bottom dialog the app shows when a session has timed out. */
  static String timeoutMessage(FragmentActivity screen) {
    return ((TextView) bottomDialog(screen).findViewById(R.id.title_view)).getText().toString();
  }

  /** Every text a dialog's view shows, in order. */
  static List<String> texts(View view) {
    List<String> texts = new java.util.ArrayList<>();
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }

  /** Runs the main looper (and real time, for the background requests) until the condition holds. */
  static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** The screen the given one started last, made and shown from its intent. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T next(Activity from, Class<T> type) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // screens switch 300 ms after a tap
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertNotNull("no screen started", intent);
    assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Taps a row of a RecyclerView as a finger would. */
  static void tapRow(RecyclerView list, int position) {
    View row = list.getLayoutManager().findViewByPosition(position);
    assertNotNull("row " + position, row);
    float x = row.getLeft() + row.getWidth() / 2f;
    float y = row.getTop() + row.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Sets a time in the picker that a schedule screen's time row opens. */
  static void pickTime(Activity schedule, int row, int hour, int minute) {
    schedule.findViewById(row).performClick();
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateTime(hour, minute);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** The message of the alert dialog shown last, once one is showing. */
  static AlertDialog shownDialog() {
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static String message(AlertDialog dialog) {
    return String.valueOf(shadowOf(dialog).getMessage());
  }
}
