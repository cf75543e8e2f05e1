/*
 * Checks single sign-on from a partner's link: home is opened by a link whose dp parameter holds
 * Dlogin, a client id and a Base64 callback. With a live session, the app must start a browser on
 * the callback with the session id after a cat- prefix, and keep its stored session. With a
 * session the server has closed, it must show the timeout dialog with no loading left up, send
 * action 0 with that session, drop the stored session and start Login once the dialog is
 * confirmed. Both tests share the stub server through the class rule.
 */
package com.alvonex.cs;

import static com.alvonex.cs.Accounts.loginStatus;
import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import general.TransparentProgressDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Single sign-on (ssoLoggedIn, action 0 with the session): a partner's login link opened in the app. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SessionTest {

  /**
   * The app's answer is this URL followed by the token, so polling matches started intents with
   * startsWith on it.
   */
  private static final String CALLBACK = "https://partner.example/sso?token=";

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /** Opens home from the partner's link: dp carries Dlogin, the partner's id and its callback (Base64). */
  private static ServiceAppMainActivity openPartnerLink() {
    Accounts.laterLaunch();
    // NO_WRAP keeps line breaks out of the Base64 callback before it is URL-encoded; the whole dp
    // link is then encoded again below so it travels as one query value.
    String dp = "https://app.example/sso?Dlogin=Dlogin&client_id=partner&callback="
        + Uri.encode(Base64.encodeToString(CALLBACK.getBytes(), Base64.NO_WRAP));
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/open?dp=" + Uri.encode(dp)));
    return Robolectric.buildActivity(ServiceAppMainActivity.class, link).setup().get();
  }

  @Test
  public void aLiveSessionSignsTheUserInAtThePartner() throws Exception {
    String sid = StandInSession.logIn(Store.TEST_NUMBER);
    // The expected callback intent for session abc is CALLBACK followed by cat-abc; registering a
    // browser for it lets the app's ACTION_VIEW resolve to an activity.
    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(CALLBACK + "cat-" + sid));
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "browser.example";
    info.activityInfo.name = "Browser";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browser, info);

    ServiceAppMainActivity home = openPartnerLink();
    // A one-element array lets the lambda record the URL, since captured locals must be
    // effectively final.
    String[] opened = new String[1];
    waitFor(() -> {
      // Other screens may be started before the browser, so each poll takes the next started
      // intent and keeps only a callback URL.
      Intent next = shadowOf(home).getNextStartedActivity();
      if (next != null && next.getData() != null && next.getData().toString().startsWith(CALLBACK)) {
        opened[0] = next.getData().toString();
      }
      return opened[0] != null;
    });
    assertEquals(CALLBACK + "cat-" + sid, opened[0]);
    assertEquals(sid, loginStatus().getString("loginSessionID", ""));
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogInAgain() throws Exception {
    String sid = StandInSession.logIn(Store.TEST_NUMBER);
    // Closing the session on the server makes the app's check (action 0 with this sid, asserted
    // below) find it ended.
    StubServer.store().closeSession(sid);

    ServiceAppMainActivity home = openPartnerLink();
    String message = home.getString(R.string.mrt_mobile_timeout_message);
    waitFor(() -> Accounts.dialogTexts(home).contains(message));
    // The sign-on's loading dialog must be gone once the timeout message is up.
    assertFalse("the sign-on's loading is still up", TransparentProgressDialog.isProgressDialogShowing());
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("action=0") && r.contains("sessionid=" + sid)));
    assertEquals("", loginStatus().getString("loginSessionID", ""));
    // Clears what was started so far, so the next started activity is the one the confirmed dialog
    // starts.
    shadowOf(home).clearNextStartedActivities();
    Accounts.confirmDialog(home);
    assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }
}
