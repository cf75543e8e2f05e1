/*
 * Tests the Settings screen reached from the logged-in slide menu. openSettings stores a push
 * token locally and on the server, logs in, pauses and resumes home so its menu is the logged-in
 * one, taps Settings and builds AppSetting from the intent home started. Turning push off must
 * mark the token block on the server and AcceptPush false locally, and turning it back on sets
 * AcceptPush true. The language item must store zh and restart home with a zh locale. Opening
 * Settings must send action 185 with the session, and a push change with no network must be undone
 * and explained in a dialog.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.data.TrustedDomainCache;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Settings (jumpTo 98) from the slide menu: push notifications off and on, and the app's language. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /**
   * Preferences file holding the device's push token under ID and the user's push choice under
   * AcceptPush.
   */
  private static SharedPreferences push() {
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.alvonex.cs.push_notification", Context.MODE_PRIVATE);
  }

  /** Logs in from the home page with the device's push token registered, opens Settings from the slide menu. */
  private static AppSetting openSettings(String token) throws Exception {
    Accounts.laterLaunch();
    // commit writes synchronously, so the token is stored before home is built.
    push().edit().putString("ID", token).commit();
    ActivityController<ServiceAppMainActivity> page = Robolectric.buildActivity(ServiceAppMainActivity.class).setup();
    ServiceAppMainActivity home = page.get();
    // Home's slide menu data must be in TrustedDomainCache before the login and the resume that
    // follows.
    Accounts.waitFor(() -> TrustedDomainCache.slideMenuData.getMenu() != null);
    // The server records the token as allowed for the account this login signs in, which is why
    // the toggle starts checked.
    StubServer.store().setPushToken(token, true, Accounts.account(StandInSession.logIn(Store.TEST_NUMBER)));
    page.pause().resume(); // back on the home page, whose menu is now the logged-in one
    Accounts.idle(500);
    RecyclerView menu = home.findViewById(R.id.recyclerView_slideMenuList);
    menu.scrollToPosition(1); // the user scrolls the menu to its second section
    Accounts.tap(home, "Settings");
    // The tap only records the started intent; the Settings activity is then built from it by
    // hand.
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(AppSetting.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(AppSetting.class, next).setup().get();
  }

  @Test
  public void pushOffBlocksTheTokenOnTheServerAndLanguageRestartsTheApp() throws Exception {
    AppSetting settings = openSettings("token-1");
    ToggleButton pushToggle = settings.findViewById(R.id.sound_toggle);
    assertTrue(pushToggle.isChecked());

    pushToggle.performClick();
    // The block request goes out asynchronously, so the store is polled instead of asserted at
    // once.
    Accounts.waitFor(() -> "block".equals(StubServer.store().pushToken("token-1")));
    assertEquals("block", StubServer.store().pushToken("token-1"));
    assertFalse(StubServer.store().pushAllowed(StubServer.store().account(Store.TEST_NUMBER)));
    // Each default is the opposite of the expected value, so a missing key fails the check.
    assertFalse(push().getBoolean("AcceptPush", true));
    pushToggle.performClick();
    assertTrue(push().getBoolean("AcceptPush", false));

    // Clicking address_text stores zh as the language and starts home again.
    settings.findViewById(R.id.address_text).performClick();
    SharedPreferences language = settings.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
    assertEquals("zh", language.getString("LANGUAGE", ""));
    Intent restart = shadowOf(settings).getNextStartedActivity();
    assertEquals(ServiceAppMainActivity.class.getName(), restart.getComponent().getClassName());
    // Building home from the restart intent shows the stored language is applied to its resources
    // at startup.
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class, restart).setup().get();
    assertEquals("zh", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
  }

  @Test
  public void settingsAskTheServerForTheAccountsSettings() throws Exception {
    openSettings("token-3");
    String sid = Accounts.loginStatus().getString("loginSessionID", "");
    // The settings request is matched by its action number and by the session id the login stored.
    Accounts.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("action=185") && r.contains(sid)));
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("action=185") && r.contains(sid)));
  }

  @Test
  public void pushChangeWithoutANetworkIsUndoneAndExplained() throws Exception {
    AppSetting settings = openSettings("token-2");
    ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network is how the app sees no connection.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    ToggleButton pushToggle = settings.findViewById(R.id.sound_toggle);

    pushToggle.performClick();

    // Still checked: the change was undone because it could not reach the server.
    assertTrue(pushToggle.isChecked());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(settings.getString(R.string.general_push_disabled_error_message),
        shadowOf(dialog).getMessage().toString());
    // The server's token is still allow, so no block went through.
    assertEquals("allow", StubServer.store().pushToken("token-2"));
  }
}
