/*
 * Checks two later launches of the home activity: one where the slide menu is built from menu data
 * fetched from the server, and one where a guest's drawer header offers a login row that opens the
 * Login page. The first test clears the first-launch flag itself and polls the shared
 * TrustedDomainCache until the menu arrives. The second relies on Accounts helpers for the same
 * setup, for idling and for tapping by text.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.data.TrustedDomainCache;
import general.retrofit.SlideMenuData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A later launch against the stand-in carrier server: the slide menu comes from its data. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchMenuTest {

  /** The stand-in runs in its own process (the app's TLS client cannot reach one in this JVM). */
  @ClassRule
  public static final ExternalResource SERVER = StandInSession.ownProcess();

  @Test
  public void laterLaunchBuildsTheSlideMenuFromTheServersMenu() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // commit writes synchronously, so the flag is in place before setup below builds the activity.
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    ServiceAppMainActivity home =
        Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    // Polls at most 100 times. Each round sleeps 50 ms of wall clock for the network thread, then
    // advances the paused main looper 100 ms so posted callbacks run, about 5 s of wall clock in
    // all. If the menu never comes, the loop just ends and getMenu() below fails the test.
    for (int i = 0; i < 100 && TrustedDomainCache.slideMenuData.getMenu() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // The launch starts no other activity.
    assertEquals(null, shadowOf(home).getNextStartedActivity());
    List<String> names = new ArrayList<>();
    for (SlideMenuData.Item item : TrustedDomainCache.slideMenuData.getMenu().getItemList()) {
      names.add(item.getNameE());
    }
    // The collected names are the failure message, so a miss shows what the menu did hold.
    assertTrue(names.toString(), names.contains("Inbox"));
  }

  @Test
  public void aGuestsMenuHeaderOffersTheLoginWhichATapOpens() throws Exception {
    Accounts.laterLaunch();
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    ((DrawerLayout) home.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START, false);
    // The drawer opens without animation; idling lets the header's views settle before they are
    // read.
    Accounts.idle(500);
    TextView login = home.findViewById(R.id.smenu_mrt_shadow_login);
    assertTrue(login.isShown());
    assertEquals(home.getString(R.string.iom_smenu_tapForLogin), login.getText().toString());
    Accounts.tap(home, home.getString(R.string.iom_smenu_tapForLogin)); // the menu's personal area
    Accounts.next(home, Login.class);
  }
}
