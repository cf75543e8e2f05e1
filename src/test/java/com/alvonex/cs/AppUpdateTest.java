/*
 * Checks the forced-update path against StubServer. When the minimum build is one no installed
 * build can reach, a normal launch of the home screen shows the update dialog. The request log
 * shows the action -10 call carrying a client version, and confirming the dialog opens the app's
 * store page with a VIEW intent.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/** App update (action -10): a build older than the server's minimum gets the update dialog at start. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppUpdateTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  @Test
  public void anOlderBuildIsSentToTheStoreToUpdate() throws Exception {
    // Integer.MAX_VALUE as the minimum makes any installed build count as older.
    StubServer.setMinimumBuild(Integer.MAX_VALUE);
    Accounts.laterLaunch();
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    Accounts.finishSplash(home);
    Accounts.waitFor(() -> Accounts.dialogTexts(home).contains("Please update to the latest version."));
    // The version check is identified in the server's request log by action=-10 together with a
    // clientversion field.
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("action=-10") && r.contains("clientversion=")));

    // Activities started earlier are cleared, so the next one read is the one the confirm tap
    // started.
    shadowOf(home).clearNextStartedActivities();
    Accounts.confirmDialog(home);
    Intent store = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.alvonex.cs", store.getData().toString());
  }
}
