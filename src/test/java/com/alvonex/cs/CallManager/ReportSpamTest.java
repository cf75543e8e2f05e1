/*
 * Tests spam reports sent from call filtering. openReport builds call filtering, opens the report
 * screen and waits until the client singleton holds four blacklist categories, since picking a
 * category by list position depends on them. A valid report goes out as action 650 with the number
 * cut down to its 8 digits and the category's index, and a bottom dialog confirms it. The invalid
 * cases show their messages locally, and no request with action 650 is recorded. Because
 * openReport relies on call filtering, login must come first.
 */
package com.alvonex.cs.CallManager;

import static com.alvonex.cs.CallManager.CallManagerSteps.bottomDialog;
import static com.alvonex.cs.CallManager.CallManagerSteps.expireSession;
import static com.alvonex.cs.CallManager.CallManagerSteps.login;
import static com.alvonex.cs.CallManager.CallManagerSteps.message;
import static com.alvonex.cs.CallManager.CallManagerSteps.next;
import static com.alvonex.cs.CallManager.CallManagerSteps.openCallFiltering;
import static com.alvonex.cs.CallManager.CallManagerSteps.shownDialog;
import static com.alvonex.cs.CallManager.CallManagerSteps.texts;
import static com.alvonex.cs.CallManager.CallManagerSteps.timeoutMessage;
import static com.alvonex.cs.CallManager.CallManagerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.callfilter.ReportSpamCallActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Spam report (D29): from call filtering, a number and a category sent with action 650. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own providers
public class ReportSpamTest {

  /**
   * Each test gets the server from this rule; login and the servlet calls depend on it.
   */
  @Rule
  public final TestRule server = StandInSession.server();

  private static ReportSpamCallActivity openReport() {
    CallFilteringActivity filtering = openCallFiltering();
    filtering.findViewById(R.id.reportSpamBtn).performClick();
    ReportSpamCallActivity report = next(filtering, ReportSpamCallActivity.class);
    // The picker below selects by position, so all four categories must be loaded first.
    waitFor(() -> CAMWClient.getInstance().getBlacklistCategory().size() == 4);
    return report;
  }

  @Test
  public void aNumberIsReportedWithItsCategory() {
    login();
    ReportSpamCallActivity report = openReport();
    // Typed with the country code and spaces, the number is sent as its 8 digits.
    ((EditText) report.findViewById(R.id.tvReportSpamNumber)).setText("+852 3456 7890");
    report.findViewById(R.id.rowCategory).performClick();
    // Item 2 is "Fraud"; its index is sent as category=2.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    assertEquals("Fraud", ((TextView) report.findViewById(R.id.tvCategory)).getText().toString());
    report.findViewById(R.id.ivSubmit).performClick();

    // The success text appears somewhere among the texts of the bottom dialog, so the test
    // searches all of them.
    assertTrue(texts(bottomDialog(report)).contains(report.getString(R.string.cfs_successfully_saved_in_backend_server)));
    // "+852 3456 7890" arrives as number=34567890, sent to the host whose recorded requests start
    // with "sdeweb.example ".
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.startsWith("sdeweb.example ")
        && r.contains("action=650") && r.contains("&number=34567890&category=2")));
  }

  @Test
  public void aMissingCategoryOrAnInvalidNumberIsNotSent() {
    login();
    ReportSpamCallActivity report = openReport();
    ((EditText) report.findViewById(R.id.tvReportSpamNumber)).setText("34567890");
    // An 8-digit number with no category chosen gets the category hint.
    report.findViewById(R.id.ivSubmit).performClick();
    assertTrue(texts(bottomDialog(report)).contains(report.getString(R.string.mycontact_bl_category_hit)));

    ((EditText) report.findViewById(R.id.tvReportSpamNumber)).setText("3456");
    // Still with no category, a 4-digit number gets the number error instead, so the number is
    // checked before the category.
    report.findViewById(R.id.ivSubmit).performClick();
    assertEquals(report.getString(R.string.only_five_clubs_error), message(shownDialog()));
    // Neither attempt reached the server.
    assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("action=650")));
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() {
    login();
    CallFilteringActivity filtering = openCallFiltering();
    // Call filtering loaded while the session was still open, so the report screen's own request
    // is the one that meets the expiry.
    expireSession();
    filtering.findViewById(R.id.reportSpamBtn).performClick();
    ReportSpamCallActivity report = next(filtering, ReportSpamCallActivity.class);
    assertEquals(report.getString(R.string.mrt_mobile_timeout_message), timeoutMessage(report));
  }
}
