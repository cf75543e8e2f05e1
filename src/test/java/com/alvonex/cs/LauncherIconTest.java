package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alvonex.cs.AppData.FirebaseRemoteConfigManager;

import general.Alias.MainLauncherAlias;
import general.Alias.XmasLauncherAlias;
import general.Utils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher icon: one launcher entry, the seasonal one while Remote Config's dates say so. */
@RunWith(RobolectricTestRunner.class)
public class LauncherIconTest {

  private final Context app = RuntimeEnvironment.getApplication();

  /** The launcher's one entry for the app: an activity-alias of the home page. */
  private String launcherEntry() {
    List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
    assertEquals(1, entries.size());
    assertEquals(ServiceAppMainActivity.class.getName(), entries.get(0).activityInfo.targetActivity);
    return entries.get(0).activityInfo.name;
  }

  @Test
  public void theLauncherShowsTheOriginalIconThatStartsTheHomePage() {
    assertEquals(MainLauncherAlias.class.getName(), launcherEntry());
    assertEquals(MainLauncherAlias.class.getName(),
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
  }

  @Test
  public void aSeasonalIconInsideItsDatesReplacesTheMainOne() {
    // What an earlier fetch of Remote Config saved (the stand-in's fetch fails, so the launch reads these).
    app.getSharedPreferences("csl_firebase_config", Context.MODE_PRIVATE).edit()
        .putBoolean("saved_config", true).putBoolean("enable_5g_portal", true).putBoolean("enable_5g_usage", true)
        .putString("dynamic_app_icon", "{\"csl\":{\"prod\":{\"iconName\":\"xmas\","
            + "\"startDate\":\"2000-12-01 00:00:00\",\"endDate\":\"2999-01-01 00:00:00\"}}}").commit();
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    // The test reads Remote Config on the main thread, as the start does on a device (under the
    // JVM, Retrofit answers the start's trusted-domain call on OkHttp's thread, before it).
    FirebaseRemoteConfigManager.getInstance().fetchConfig(home, home);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    // Nothing in the app calls the icon choice yet (see README); the test makes the call.
    Utils.setAppIcon(home, FirebaseRemoteConfigManager.dynamicAppIconObj, home.isUAT());
    assertEquals(XmasLauncherAlias.class.getName(), launcherEntry());
  }
}
