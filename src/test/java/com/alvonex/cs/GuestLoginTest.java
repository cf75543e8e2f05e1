/*
 * Tests the guest page reached from the login page's sixth panel. A number-only account logs in,
 * is saved with user type "mobile", and is later reopened from the saved-accounts list; an empty
 * number, or one that has a password, is refused. The server comes from a class rule, and login
 * results are read from the loginStatus preferences.
 */
package com.alvonex.cs;

import static com.alvonex.cs.Accounts.dialogTexts;
import static com.alvonex.cs.Accounts.loginStatus;
import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import general.UserLoginProfileUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;

/** Number-only login (action 1005) from the login page's guest entry. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GuestLoginTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /**
   * Idles 400 ms after the click before reading the next started activity, then builds the guest
   * page from exactly that intent.
   */
  private static GuestLoginActivity guestPage() {
    Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
    login.findViewById(R.id.sixth_panel).performClick();
    Accounts.idle(400);
    Intent next = shadowOf(login).getNextStartedActivity();
    assertEquals(GuestLoginActivity.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(GuestLoginActivity.class, next).setup().get();
  }

  private static void logIn(GuestLoginActivity page, String number) {
    ((EditText) page.findViewById(R.id.mobile_no)).setText(number);
    page.findViewById(R.id.login_button).performClick();
  }

  @Test
  public void aNumberOnlyAccountLogsInWithItsNumber() throws Exception {
    GuestLoginActivity page = guestPage();
    logIn(page, Store.NUMBER_ONLY);
    // Login is asynchronous. A non-empty session ID marks success, and the server's account for
    // that ID must be the typed number.
    waitFor(() -> !loginStatus().getString("loginSessionID", "").isEmpty());

    String sid = loginStatus().getString("loginSessionID", "");
    assertEquals(Store.NUMBER_ONLY, Accounts.account(sid).number);
    assertEquals(Store.NUMBER_ONLY, loginStatus().getString("loginNo", ""));
    assertEquals("mobile", loginStatus().getString("userType", ""));
    assertEquals("ACC0002", loginStatus().getString("ACCOUNT_NO", ""));
    assertEquals("mobile", UserLoginProfileUtils.read_UserLoginProfileList(page, Store.NUMBER_ONLY).getUserType());
    // The start of the home page may come later than the saved session, so it is polled for as
    // well.
    waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
    assertEquals(ServiceAppMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

    // Later, the saved number-only account, picked on the login page, opens the number-only login again.
    Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
    login.findViewById(R.id.iv_other_account).performClick();
    ManageAccounts accounts = Accounts.next(login, ManageAccounts.class);
    Accounts.tap(accounts, Store.NUMBER_ONLY);
    Accounts.next(accounts, GuestLoginActivity.class);
  }

  @Test
  public void anEmptyNumberOrOneWithAPasswordIsRefused() throws Exception {
    GuestLoginActivity page = guestPage();
    // The warning is checked with no wait, so the dialog must appear during the click itself.
    logIn(page, "");
    assertTrue(dialogTexts(page).contains(page.getString(R.string.login_mobile_no_has_password_warning)));

    logIn(page, Store.TEST_NUMBER);
    // The server refuses this number because it has a password. A raised fail count marks that the
    // answer arrived, and no session ID is saved.
    waitFor(() -> loginStatus().getInt("loginFailCount", 0) > 0);
    assertTrue(dialogTexts(page), dialogTexts(page).contains("This number cannot log in without a password."));
    assertEquals("", loginStatus().getString("loginSessionID", ""));
  }
}
