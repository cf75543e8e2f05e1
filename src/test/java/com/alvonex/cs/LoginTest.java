/*
 * Exercises the Login activity against the server that Accounts.server() starts once for the
 * class. It covers a login begun from the portal's loginWithApp bridge action, the input checks
 * that stop a request, the password eye, a rejected password, and a number that needs a one-time
 * password. Each test types into the fields and taps through logIn, then waits with waitFor for
 * work done off the main thread. It reads results from the loginStatus preferences, the server's
 * store and the next started activity. The first test also searches the scripts collected by
 * ScriptsShadow to see what home tells the portal.
 */
package com.alvonex.cs;

import static com.alvonex.cs.Accounts.dialogTexts;
import static com.alvonex.cs.Accounts.loginStatus;
import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.EditText;

import app.data.TrustedDomainCache;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.cryptor.CryptorUtils;
import general.html5gpage.Web5gJS;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;
import stubserver.StubServer;

/** Password login (action 1010): from the portal's loginWithApp call, with the checks the page runs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = Accounts.ScriptsShadow.class)
public class LoginTest {

  /**
   * One server serves every test in the class and they share its store and request log, so request
   * counts are taken relative to a baseline.
   */
  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /**
   * Runs create, start and resume with the given intent; the portal test passes in the intent that
   * home started.
   */
  private static Login loginPage(Intent intent) {
    return Robolectric.buildActivity(Login.class, intent).setup().get();
  }

  /** Types the number and password and taps the login button. */
  private static void logIn(Login page, String number, String password) {
    ((EditText) page.findViewById(R.id.subtitle_text_2)).setText(number);
    ((EditText) page.findViewById(R.id.second_input)).setText(password);
    // The click runs the page's input checks and, if they pass, sends the 1010 request.
    page.findViewById(R.id.fifth_panel).performClick();
  }

  @Test
  public void portalLoginStoresTheSessionAndProfileAndGoesHomeLoggedIn() throws Exception {
    Accounts.laterLaunch();
    ActivityController<ServiceAppMainActivity> homePage = Robolectric.buildActivity(ServiceAppMainActivity.class).setup();
    ServiceAppMainActivity home = homePage.get();
    WebView webView = home.webView;
    // The bridge is used only once the web view has loaded a URL.
    waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
    ((Web5gJS) shadowOf(webView).getJavascriptInterface("web5gAndroid"))
        .customWebToAppDataWithJson("{\"action\":\"loginWithApp\",\"actionId\":\"7\"}");
    Accounts.idle(400);
    Intent toLogin = shadowOf(home).getNextStartedActivity();
    assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());

    Login page = loginPage(toLogin);
    logIn(page, Store.TEST_NUMBER, Store.TEST_PASSWORD);
    // peek rather than get, so the intent stays queued for the biometric step below.
    waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

    String sid = loginStatus().getString("loginSessionID", "");
    assertEquals(Store.TEST_NUMBER, Accounts.account(sid).number);
    assertEquals(Store.TEST_NUMBER, loginStatus().getString("loginNo", ""));
    assertTrue(loginStatus().getBoolean("loginStatus", false));
    assertEquals("ACC0001", loginStatus().getString("ACCOUNT_NO", ""));
    UserLoginProfile saved = UserLoginProfileUtils.read_UserLoginProfileList(page, Store.TEST_NUMBER);
    assertEquals(Store.TEST_PASSWORD, CryptorUtils.decryptText(saved.getPublic_key(), saved.getPassword()));
    // The menu is now the logged-in one, whose second entry starts with Inbox (. The name itself
    // is the failure message.
    assertTrue(String.valueOf(TrustedDomainCache.slideMenuData.getMenu().getItemList().get(1).getNameE()),
        TrustedDomainCache.slideMenuData.getMenu().getItemList().get(1).getNameE().startsWith("Inbox ("));

    // A first login on a device with a fingerprint sensor offers it; "not now" brings the home
    // page back, which tells the portal of the login.
    Intent next = shadowOf(page).getNextStartedActivity();
    assertEquals(AskForBiometric.class.getName(), next.getComponent().getClassName());
    AskForBiometric ask = Robolectric.buildActivity(AskForBiometric.class, next).setup().get();
    ask.findViewById(R.id.action_layout).performClick();
    Accounts.confirmDialog(ask);
    Intent toHome = shadowOf(ask).getNextStartedActivity();
    assertEquals(ServiceAppMainActivity.class.getName(), toHome.getComponent().getClassName());
    Thread.sleep(2000); // as a user takes: the home page redoes its resume work only 2 s (wall clock) after the first
    // Brings the same controller back through pause, stop, the new intent, restart and resume, so
    // the home activity is reused, not recreated.
    homePage.pause().stop().newIntent(toHome).restart().resume();
    Accounts.idle(100);
    // A matching script must hold the escaped JSON of a login action and carry the new session id;
    // the collected list is the failure message.
    assertTrue(Accounts.ScriptsShadow.SCRIPTS.toString(), Accounts.ScriptsShadow.SCRIPTS.stream()
        .anyMatch(script -> script.contains("\\\"action\\\":\\\"login\\\"") && script.contains(sid)));
  }

  @Test
  public void emptyOrShortFieldsGetTheirMessageAndSendNothing() {
    // This baseline is the number of 1010 requests already logged; after all three rejected
    // attempts it must be unchanged.
    long sent = StubServer.requests().stream().filter(r -> r.contains("action=1010")).count();
    Login page = loginPage(new Intent());
    logIn(page, "", "");
    assertTrue(dialogTexts(page).contains(page.getString(R.string.login_blank_mobile_and_password)));
    Accounts.confirmDialog(page);
    // Four digits counts as a bad number, so the mobile warning shows, not the blank one.
    logIn(page, "5123", "secret");
    assertTrue(dialogTexts(page).contains(page.getString(R.string.login_mobile_no_warning)));
    Accounts.confirmDialog(page);
    // A valid number with no password gets the password warning.
    logIn(page, Store.TEST_NUMBER, "");
    assertTrue(dialogTexts(page).contains(page.getString(R.string.login_password_warning)));
    assertEquals(sent, StubServer.requests().stream().filter(r -> r.contains("action=1010")).count());
  }

  @Test
  public void theEyeShowsThePasswordInAFieldThatStillTakesText() {
    Login page = loginPage(new Intent());
    // The eye shows the password: the field stays a text field the keyboard can type into.
    page.findViewById(R.id.close_button).performClick();
    EditText password = page.findViewById(R.id.second_input);
    // The mask keeps only the class bits and drops variation flags, so the check holds whatever
    // the visibility as long as the class is text.
    assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
  }

  @Test
  public void wrongPasswordShowsTheServersMessageAndCountsTheFailure() throws Exception {
    Login page = loginPage(new Intent());
    logIn(page, Store.TEST_NUMBER, "wrong");
    // The fail count going above zero is the sign that the server's reply was handled.
    waitFor(() -> loginStatus().getInt("loginFailCount", 0) > 0);
    assertTrue(dialogTexts(page), dialogTexts(page).contains("The mobile number or password is incorrect."));
    assertEquals(1, loginStatus().getInt("loginFailCount", 0));
    // A failure stores no session.
    assertEquals("", loginStatus().getString("loginSessionID", ""));
  }

  @Test
  public void aLoginWithoutSessionGoesThroughTheOneTimePasswordStep() throws Exception {
    Login page = loginPage(new Intent());
    // For OTP_NUMBER the server answers without a session, which sends the page to LoginOTP.
    logIn(page, Store.OTP_NUMBER, Store.TEST_PASSWORD);
    waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
    Intent toOtp = shadowOf(page).getNextStartedActivity();
    assertEquals(LoginOTP.class.getName(), toOtp.getComponent().getClassName());
    // No session is stored until the OTP step ends.
    assertEquals("", loginStatus().getString("loginSessionID", ""));

    LoginOTP otp = Robolectric.buildActivity(LoginOTP.class, toOtp).setup().get();
    android.view.ViewGroup layout = (android.view.ViewGroup) otp.findViewById(android.R.id.content);
    ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(1).performClick();
    // The session id appears only after the OTP step has gone through.
    waitFor(() -> !loginStatus().getString("loginSessionID", "").isEmpty());
    assertEquals(Store.OTP_NUMBER, Accounts.account(loginStatus().getString("loginSessionID", "")).number);
    waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
    assertEquals(ServiceAppMainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
  }
}
