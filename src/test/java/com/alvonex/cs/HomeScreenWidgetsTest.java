/*
 * Places each home-screen widget through StandInSession and reads its views as text. The logged-in
 * test checks the credit, remaining-credit, SMS, missed-call and message widgets against the test
 * account's data. The guest test waits until the credit widget fills its login prompt, taps it,
 * and follows the LOGIN_PAGE intent through a cold start of the home page to the login page.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetCreditInfo;
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetMissedCall;
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetRemainingCredit;
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetSMS;
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetSMSInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Home-screen widgets: what each shows from the server, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in server uses the JDK's TLS
public class HomeScreenWidgetsTest {

  private final Context app = RuntimeEnvironment.getApplication();

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  @Test
  public void the86EasyWidgetsShowTheAccountsMinutesAndMessages() throws Exception {
    // Logging in first makes the widgets below show account data rather than the guest prompt.
    StandInSession.logIn(stubserver.Store.TEST_NUMBER);
    View credit = StandInSession.place(AppWidgetCreditInfo.class, R.layout.app_widget_credit_info, R.id.credit_info_data);
    assertEquals("8613800000001", StandInSession.text(credit, R.id.credit_info_number));
    assertEquals("300", StandInSession.text(credit, R.id.credit_info_basic));
    assertEquals("60", StandInSession.text(credit, R.id.credit_info_topup));
    assertEquals("351", StandInSession.text(credit, R.id.credit_info_remaining));
    // The remaining-credit widget must agree with the credit widget's remaining value, 351.
    assertEquals("351", StandInSession.text(StandInSession.place(AppWidgetRemainingCredit.class, R.layout.cslwidget, R.id.cslWidget_2), R.id.txt_auMo86));
    assertEquals("1", StandInSession.text(StandInSession.place(AppWidgetSMS.class, R.layout.app_widget_sms, R.id.sms_data), R.id.sms_unread_count));
    View missed = StandInSession.place(AppWidgetMissedCall.class, R.layout.app_widget_home_86easy, R.id.layoutWidgetMain);
    assertEquals("8613800000001", StandInSession.text(missed, R.id.cnNumText));
    assertEquals("0", StandInSession.text(missed, R.id.missCallNumText)); // no 86 Easy call was missed here
    View messages = StandInSession.place(AppWidgetSMSInfo.class, R.layout.layout_app_widget_sms_info, R.id.widget_message);
    assertEquals("8613900000002", StandInSession.text(messages, R.id.msg_tv_title_1st));
    assertEquals("See you at seven", StandInSession.text(messages, R.id.msg_tv_info_1st));
  }

  @Test
  public void aGuestsWidgetAsksToLogInAndItsTapOpensLogin() throws Exception {
    // With no login, the data part is hidden as soon as the widget is placed.
    View credit = StandInSession.place(AppWidgetCreditInfo.class, R.layout.app_widget_credit_info, R.id.credit_info_login);
    assertEquals(View.GONE, credit.findViewById(R.id.credit_info_data).getVisibility());

    // Takes up to 100 single steps and stops once the login text is non-empty, because the prompt
    // comes from the server's answer.
    for (int i = 0; i < 100 && StandInSession.text(credit, R.id.credit_info_login).isEmpty(); i++) {
      StandInSession.run(1); // the widget asks the server what to show
    }
    credit.findViewById(R.id.credit_info_login).performClick();
    // The widget's tap starts an activity from the application, carrying the event that names the
    // login page.
    Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("LOGIN_PAGE", tap.getStringExtra("appWidgetEvent"));
    ServiceAppMainActivity home = StandInSession.coldStart(tap).get(); // the app was closed
    ContentPages.started(home, Login.class); // fails unless the login page opens
  }
}
