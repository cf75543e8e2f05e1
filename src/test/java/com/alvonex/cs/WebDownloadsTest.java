/*
 * Runs the bridge's download actions against the stub server, sharing one activity and bridge, so
 * the order of steps matters. downloadPDF first asks for photo access. The test answers the
 * permission result, and the app then writes the file and opens a viewer whose content equals the
 * served bytes. A missing file reports "download fail" to the page. After the storage permissions
 * are granted, a POST downloadFile lands in the app's external Downloads folder. With
 * WRITE_SETTINGS granted, setupRingTone sets a default ringtone and keeps the MP3 in the app's
 * Music folder.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;

import general.html5gpage.Web5gJS;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ContentArea;
import stubserver.StubServer;

/** The portal's downloads through the bridge: downloadPDF (photo access asked, then written and opened), downloadFile, setupRingTone. */
@RunWith(RobolectricTestRunner.class)
public class WebDownloadsTest extends ContentPages {

  private ServiceAppMainActivity home;
  private Web5gJS bridge;

  @Before
  public void openThePortal() {
    home = portal(new Intent());
    bridge = (Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid");
  }

  /**
   * Reads without idling the looper; callers poll it through await, because the downloads finish
   * off the main thread.
   */
  private String pageGot() {
    return String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript());
  }

  /**
   * The bytes the stub server holds for a path; these serve as the expected file content.
   */
  private static byte[] served(String path) {
    return ContentArea.of(StubServer.store()).files.get(path);
  }

  @Test
  public void thePortalsPdfFileAndRingtoneDownloads() throws Exception {
    bridge.customWebToAppDataWithJson("{\"action\":\"downloadPDF\",\"actionId\":\"8\","
        + "\"url\":\"https://downloads.example/files/tariff.pdf\",\"fileName\":\"tariff.pdf\"}");
    String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions; // photo access, asked first
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    // The int array is all 0, which is PERMISSION_GRANTED for each permission asked; 1011 is the
    // request code handed back to the activity.
    home.onRequestPermissionsResult(1011, asked, new int[asked.length]);
    Intent viewer = started(home, Intent.ACTION_VIEW);
    assertEquals("application/pdf", viewer.getType());
    // Reading through the content resolver proves the viewer's URI points at the full downloaded
    // file.
    try (InputStream in = home.getContentResolver().openInputStream(viewer.getData())) {
      assertArrayEquals(served("/files/tariff.pdf"), in.readAllBytes());
    }

    // Same actionId, but a path the stub does not serve, so the download fails.
    bridge.customWebToAppDataWithJson("{\"action\":\"downloadPDF\",\"actionId\":\"8\","
        + "\"url\":\"https://downloads.example/files/missing.pdf\",\"fileName\":\"missing.pdf\"}");
    await(() -> pageGot().contains("download fail"));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);

    // POST with form-data nested one level deeper; no fileName is passed, yet the file is expected
    // as tariff.pdf.
    bridge.customWebToAppDataWithJson("{\"action\":\"downloadFile\",\"actionId\":\"9\",\"data\":\"{\\\"method\\\":\\\"post\\\","
        + "\\\"url\\\":\\\"https://downloads.example/files/tariff.pdf\\\",\\\"form-data\\\":\\\"{\\\\\\\"id\\\\\\\":\\\\\\\"1\\\\\\\"}\\\"}\"}");
    File saved = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "tariff.pdf");
    // Waits until the saved length matches the served length, because the write is asynchronous.
    await(() -> saved.length() == served("/files/tariff.pdf").length);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
    bridge.customWebToAppDataWithJson("{\"action\":\"setupRingTone\",\"actionId\":\"10\",\"data\":\"{\\\"url\\\":"
        + "\\\"https://downloads.example/files/chime.mp3\\\",\\\"form-data\\\":\\\"{\\\\\\\"id\\\\\\\":\\\\\\\"2\\\\\\\"}\\\"}\"}");
    // A non-null default ringtone URI means setupRingTone finished.
    await(() -> RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE) != null);
    assertTrue(new File(home.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "chime.mp3").exists());
  }
}
