/*
 * Drives the bill summary screen and the three pay screens it starts, against the server held by
 * the class rule. Each test logs a number in with UsageTest.logIn and opens the summary through
 * UsageTest.jump. Robolectric only records the Intents an activity starts, so every next screen is
 * built from its recorded Intent by hand. The expiry tests close the session in StubServer's store
 * and then wait for the screen's session id to become empty.
 */
package com.alvonex.cs.MyAccount;

import static com.alvonex.cs.MyAccount.UsageTest.jump;
import static com.alvonex.cs.MyAccount.UsageTest.logIn;
import static com.alvonex.cs.MyAccount.UsageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import general.TransparentProgressDialog;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The bill summary (jumpTo 1500) and the three ways to pay that it opens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BillTest {

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /**
   * Builds the summary from the Intent that jumpTo 1500 records, then waits until the amount due
   * has text, because the figures arrive from a background request. waitFor returns quietly after
   * its 100 rounds, so if no reply comes, the caller's assertions are what fail.
   */
  private static BillSummary summary() throws InterruptedException {
    BillSummary summary = Robolectric.buildActivity(BillSummary.class, jump(1500)).setup().get();
    waitFor(() -> ((TextView) summary.findViewById(R.id.bill_amount_due)).length() > 0);
    return summary;
  }

  /**
   * Clicks the button, runs 300 ms of main-looper work so any posted start happens, and pops the
   * recorded Intent. It returns null if nothing was started, and the activity build that follows
   * then fails.
   */
  private static Intent tap(BillSummary summary, int button) {
    summary.findViewById(button).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    return shadowOf(summary).getNextStartedActivity();
  }

  /**
   * Casts the view to TextView; an id that names another kind of view throws ClassCastException.
   */
  private static String text(android.app.Activity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  @Test
  public void theSummaryShowsTheBillAndPaysByPps() throws Exception {
    logIn(Store.TEST_NUMBER);
    BillSummary summary = summary();

    assertEquals("ACC0001", text(summary, R.id.bill_account_number));
    assertEquals("$388.00", text(summary, R.id.bill_amount_due));
    // The summary reply is cached in a preferences file named by this prefix plus the account's
    // nickname. The "" default makes a missing entry fail the contains check instead of throwing.
    assertTrue(summary.getSharedPreferences("com.csl.ecare.usage" + Store.TEST_NICKNAME, Context.MODE_PRIVATE)
        .getString("bill_summary", "").contains("\"acctNumStr\":\"ACC0001\""));

    // The PPS screen must show the same account number and amount as the summary.
    BillPPS pps = Robolectric.buildActivity(BillPPS.class, tap(summary, R.id.bill_pay_pps)).setup().get();
    assertEquals("ACC0001", text(pps, R.id.billDetail_value3));
    assertEquals("$388.00", text(pps, R.id.billDetail_value4));
    // The PPS pay button is clicked directly, and it must start BillPPS_WebView.
    pps.findViewById(R.id.pps_button).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals(BillPPS_WebView.class.getName(), shadowOf(pps).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void sevenElevenAndFpsShowTheServersCodeForTheAccountAndAmount() throws Exception {
    logIn(Store.TEST_NUMBER);
    BillSummary summary = summary();

    // The 7-Eleven screen, built from the summary's pay_711 tap.
    Bill_711 shop = Robolectric.buildActivity(Bill_711.class, tap(summary, R.id.bill_pay_711)).setup().get();
    ImageView barcode = shop.findViewById(R.id.qr_code_image);
    // The code image is set only once the server's reply arrives.
    waitFor(() -> barcode.getDrawable() != null);
    assertEquals("ACC0001", text(shop, R.id.txtRefcode));
    assertEquals("$388.00", text(shop, R.id.txtAmount));
    // A bitmap wider than 100 pixels shows that a real code was drawn into the view.
    assertTrue(((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth() > 100);
    // The request log must hold an action 47 request with this account and amount. The amount goes
    // as 388.0, not the $388.00 the screen shows. On failure, the message prints every logged
    // request.
    assertTrue(StubServer.requests().toString(), StubServer.requests().stream()
        .anyMatch(r -> r.contains("action=47") && r.contains("acc=ACC0001&amt=388.0")));

    // The permission is granted before the FPS screen is built, so its save button can go on to
    // write the image.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Bill_FPS fps = Robolectric.buildActivity(Bill_FPS.class, tap(summary, R.id.bill_pay_fps)).setup().get();
    ImageView code = fps.findViewById(R.id.qr_code_image);
    waitFor(() -> code.getDrawable() != null);
    // Saving runs through the main looper, and the toast that follows must carry the str06 string.
    fps.findViewById(R.id.saveButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(fps.getString(R.string.str06), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() throws Exception {
    // The session returned by logIn is closed before any screen opens, so the summary's own first
    // request fails.
    StubServer.store().closeSession(logIn(Store.TEST_NUMBER));
    // summary() is not used here, because its wait on the amount would never end.
    BillSummary summary = Robolectric.buildActivity(BillSummary.class, jump(1500)).setup().get();
    waitFor(() -> summary.getSid().isEmpty());

    assertEquals("", summary.getSid());
  }

  @Test
  public void anExpiredSessionOnTheSevenElevenCodeSendsTheUserToLogIn() throws Exception {
    String sid = logIn(Store.TEST_NUMBER);
    BillSummary summary = summary();
    StubServer.store().closeSession(sid); // the code's request (action 47) is answered {"ERROR":"TIMEOUT"}
    Bill_711 shop = Robolectric.buildActivity(Bill_711.class, tap(summary, R.id.bill_pay_711)).setup().get();
    // The test also waits for the progress dialog to close, so the code request has finished
    // before the fields are read.
    waitFor(() -> !TransparentProgressDialog.isProgressDialogShowing() && shop.getSid().isEmpty());

    assertEquals("", shop.getSid());
    assertEquals("the reply was shown as the account's code", "", text(shop, R.id.txtRefcode));
  }
}
