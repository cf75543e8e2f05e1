/*
 * Drives fingerprint login end to end against StubServer. Two tests turn it on: a typed login
 * leads to AskForBiometric, where a passed prompt marks the saved profile Y and shows the enabled
 * message, and enabling it through the callback must keep the profile's other saved fields. The
 * other two start from a profile holding an encrypted password and pick it in ManageAccounts to
 * reach LoginBiometric. There a passed prompt logs in with the plain password, while a lockout
 * shows the fingerprint dialog and leaves no session.
 */
package com.alvonex.cs;

import static com.alvonex.cs.Accounts.loginStatus;
import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.biometric.BiometricPrompt;

import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.cryptor.Cryptor;
import general.cryptor.CryptorUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBiometricPrompt;

import stubserver.Store;
import stubserver.StubServer;

/** Fingerprint login: turned on after a first login (AskForBiometric), used by LoginBiometric later. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BiometricTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  @Test
  public void aFirstLoginTurnsOnFingerprintLogin() throws Exception {
    Accounts.onWifi();
    Login page = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
    ((EditText) page.findViewById(R.id.subtitle_text_2)).setText(Store.TEST_NUMBER);
    ((EditText) page.findViewById(R.id.second_input)).setText(Store.TEST_PASSWORD);
    // The fifth_panel click sends the login, and waitFor polls in real time until the page has
    // queued its next activity.
    page.findViewById(R.id.fifth_panel).performClick();
    waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
    AskForBiometric ask = Accounts.next(page, AskForBiometric.class);

    // The detail_layout tap opens the prompt; idling first lets it show before the shadow passes
    // the current session.
    ask.findViewById(R.id.detail_layout).performClick();
    Accounts.idle(200);
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    waitFor(() -> "Y".equals(UserLoginProfileUtils.read_UserLoginProfileList(ask, Store.TEST_NUMBER).getIsBiometric()));
    assertEquals("Y", UserLoginProfileUtils.read_UserLoginProfileList(ask, Store.TEST_NUMBER).getIsBiometric());
    waitFor(() -> Accounts.dialogTexts(ask).contains(ask.getString(R.string.ask_finger_enabled_desc)));
    assertTrue(Accounts.dialogTexts(ask).contains(ask.getString(R.string.ask_finger_enabled_desc)));
  }

  @Test
  public void turningOnFingerprintForASavedAccountKeepsItsHomeLogin() throws Exception {
    Accounts.onWifi();
    // Seeds a profile with the fingerprint flag F, password saving on, a two-part user type, and a
    // home token and session key, so the asserts below can see which fields enabling fingerprint
    // leaves alone.
    UserLoginProfileUtils.add_update_UserLoginProfileList(RuntimeEnvironment.getApplication(),
        UserLoginProfileUtils.createUserObject(Store.TEST_NUMBER, "Me", "", "", "F", true, "mobile|1010Home", null, "lk", "sk"));
    Login page = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
    UserLoginProfileUtils.biometricEnableOthersBiometricCallback(page, Store.TEST_NUMBER, Store.TEST_PASSWORD, 0)
        .onAuthenticationSucceeded(null); // the prompt passed; type 0 has no page-specific follow-up

    UserLoginProfile saved = UserLoginProfileUtils.read_UserLoginProfileList(page, Store.TEST_NUMBER);
    assertEquals("Y", saved.getIsBiometric());
    assertEquals("mobile|1010Home", saved.getUserType());
    assertEquals("lk", saved.getHomeAccessToken());
    assertEquals("sk", saved.getHomeSessKey());
    assertEquals(Boolean.TRUE, saved.getSavePwdStatus());
  }

  /** A number whose password a login saved encrypted, with fingerprint login on, picked from the saved accounts. */
  private static LoginBiometric fingerprintPage() throws Exception {
    Accounts.onWifi();
    // The password is encrypted as a login stores it, and the base64 ciphertext and key go into a
    // profile with fingerprint Y and password saving off.
    Cryptor saved = CryptorUtils.encryptText(Store.TEST_PASSWORD);
    UserLoginProfileUtils.add_update_UserLoginProfileList(RuntimeEnvironment.getApplication(),
        UserLoginProfileUtils.createUserObject(Store.TEST_NUMBER, "", saved.getEncryted_text_base64(),
            saved.getPublic_key_base64(), "Y", false, "mobile", null, null, null));
    Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
    // iv_other_account opens the saved-accounts list, where tapping the number's row leads to
    // LoginBiometric.
    login.findViewById(R.id.iv_other_account).performClick();
    ManageAccounts accounts = Accounts.next(login, ManageAccounts.class);
    Accounts.idle(200);
    Accounts.tap(accounts, Store.TEST_NUMBER);
    LoginBiometric page = Accounts.next(accounts, LoginBiometric.class);
    Accounts.idle(600); // the prompt opens 500 ms after the page
    return page;
  }

  @Test
  public void theFingerprintLogsInWithTheSavedPassword() throws Exception {
    LoginBiometric page = fingerprintPage();
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    // The session id pref is read with an empty default, so a non-empty value means the login
    // stored a session.
    waitFor(() -> !loginStatus().getString("loginSessionID", "").isEmpty());

    // The stored session id is mapped back through the stub store, and the account it belongs to
    // must be the test number.
    assertEquals(Store.TEST_NUMBER, Accounts.account(loginStatus().getString("loginSessionID", "")).number);
    // The login request must carry the plain password in pw, which shows the saved ciphertext was
    // decrypted before sending.
    assertTrue(StubServer.requests().stream()
        .anyMatch(r -> r.contains("action=0&mrt=" + Store.TEST_NUMBER + "&pw=" + Store.TEST_PASSWORD)));
  }

  @Test
  public void aLockedOutSensorSaysSoAndLogsNobodyIn() throws Exception {
    LoginBiometric page = fingerprintPage();
    // The sensor is made to fail with a lockout, so the page must answer with its dialog rather
    // than a login.
    ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts");
    waitFor(() -> !Accounts.dialogTexts(page).isEmpty());

    assertTrue(Accounts.dialogTexts(page).contains(page.getString(R.string.login_biometric_fingerprint_title)));
    // The session id pref is still empty, so nobody got logged in.
    assertEquals("", loginStatus().getString("loginSessionID", ""));
  }
}
