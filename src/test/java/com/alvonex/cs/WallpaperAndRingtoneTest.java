/*
 * Drives the portal's JavaScript bridge with setupWallpaper and setupRingTone messages and checks
 * what the page gets back through its last evaluated script. Each action needs a permission first:
 * storage for the wallpaper, the write-settings app-op for the ringtone. While a permission is
 * missing, the app asks for it and the page gets a permission failure. Once both are given, the
 * default ringtone is set, and the wallpaper opens a list dialog whose first item is the home
 * screen; choosing it sets a 60 by 100 bitmap and the page gets code 0.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import general.html5gpage.Web5gJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The portal's setupRingTone (system settings' write access asked first) and setupWallpaper (storage asked first). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperAndRingtoneTest extends ContentPages {

  /**
   * A bridge message: action and actionId, with data a JSON string of the file URL and a form-data
   * JSON string inside it, hence the nested escaping.
   */
  private static final String RINGTONE = "{\"action\":\"setupRingTone\",\"actionId\":\"14\",\"data\":\"{\\\"url\\\":"
      + "\\\"https://downloads.example/files/chime.mp3\\\",\\\"form-data\\\":\\\"{\\\\\\\"id\\\\\\\":\\\\\\\"2\\\\\\\"}\\\"}\"}";
  private static final String WALLPAPER = "{\"action\":\"setupWallpaper\",\"actionId\":\"15\",\"data\":\"{\\\"url\\\":"
      + "\\\"https://downloads.example/files/wallpaper.jpg\\\",\\\"form-data\\\":\\\"{\\\\\\\"id\\\\\\\":\\\\\\\"3\\\\\\\"}\\\"}\"}";

  /**
   * Set by the test before the helpers read its WebView.
   */
  private ServiceAppMainActivity home;

  /**
   * Idles the main looper first so replies posted to the page have run; String.valueOf turns no
   * script into the text null.
   */
  private String pageGot() {
    shadowOf(Looper.getMainLooper()).idle();
    return String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript());
  }

  /**
   * Write-settings access is an app-op set per uid and package, not a runtime permission grant.
   */
  private void writeSettingsAllowed(int mode) {
    shadowOf((AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), mode);
  }

  @Test
  public void theRingtoneAndWallpaperAreSetOnceThePermissionsAreGiven() {
    home = portal(new Intent());
    Web5gJS bridge = (Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid");

    bridge.customWebToAppDataWithJson(WALLPAPER);
    // Without storage permission the wallpaper is refused at once and WRITE_EXTERNAL_STORAGE is
    // requested.
    assertTrue(pageGot(), pageGot().contains("setupWallpaper") && pageGot().contains("permission grant fail"));
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    // MODE_ERRORED keeps write-settings denied, so the ringtone request opens the system page for
    // this package instead.
    writeSettingsAllowed(AppOpsManager.MODE_ERRORED);
    bridge.customWebToAppDataWithJson(RINGTONE);
    assertEquals(Uri.parse("package:" + home.getPackageName()), started(home, Settings.ACTION_MANAGE_WRITE_SETTINGS).getData());
    assertTrue(pageGot(), pageGot().contains("setupRingTone") && pageGot().contains("permission grant fail"));
    // No default ringtone is set while the app-op is denied.
    assertNull(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));

    writeSettingsAllowed(AppOpsManager.MODE_ALLOWED);
    bridge.customWebToAppDataWithJson(RINGTONE);
    // The ringtone is set asynchronously, so poll until the default ringtone is set.
    await(() -> RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE) != null);

    bridge.customWebToAppDataWithJson(WALLPAPER);
    // The choice dialog comes up asynchronously, so wait for both it and its list.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
    AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(home.getString(R.string.wallpaper_setup_home_screen), choice.getListView().getAdapter().getItem(0));
    shadowOf(choice).clickOnItem(0);
    // FLAG_SYSTEM reads the home-screen wallpaper, the one item 0 chose.
    Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(home)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    assertEquals(60, wallpaper.getWidth());
    assertEquals(100, wallpaper.getHeight());
    // The code arrives escaped inside the reply's data string, hence the backslashes around 0.
    assertTrue(pageGot(), pageGot().contains("setupWallpaper") && pageGot().contains("\\\"code\\\":\\\"0\\\""));
  }
}
