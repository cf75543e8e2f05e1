/*
 * Sends two JSON actions through the portal page's JavaScript bridge and checks where each one
 * ends up. A base64 PNG first only triggers a storage permission request. Once permission is
 * granted, the image is written to the gallery URI and a toast is shown. A GET downloadFile is
 * queued with the system DownloadManager. The helper downloaded then completes it by setting the
 * request's status and broadcasting ACTION_DOWNLOAD_COMPLETE. After that the page is told code 0
 * or "download fail". The destination folder depends on the file: the PDF goes to the public
 * Downloads folder and the PNG to Pictures.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import general.html5gpage.Web5gJS;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The portal's downloadFile by GET (the system's download manager) and downloadFileWithBase64 (an image saved to the gallery). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebDownloadManagerTest extends ContentPages {

  /**
   * Set at the start of the test; both helpers read it, so they only work after portal() has run.
   */
  private ServiceAppMainActivity home;

  /**
   * Idles the main looper first so the app's reply to the page is evaluated before it is read;
   * String.valueOf turns a missing script into "null", so contains() cannot throw.
   */
  private String pageGot() {
    shadowOf(Looper.getMainLooper()).idle();
    return String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript());
  }

  /** The system's download manager ends the download with the given status and tells the app. */
  private DownloadManager.Request downloaded(long id, int status) {
    ShadowDownloadManager manager = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
    // The test relies on the shadow numbering enqueued requests in order from 0, so the PDF is 0
    // and the PNG is 1.
    DownloadManager.Request request = manager.getRequest(id);
    // The status must be set before the broadcast, so the app's receiver sees the final state when
    // it handles the id.
    shadowOf(request).setStatus(status);
    home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    return request;
  }

  @Test
  public void aGetDownloadGoesToTheDownloadManagerAndABase64ImageToTheGallery() throws Exception {
    home = portal(new Intent());
    Web5gJS bridge = (Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid");
    // A 40×30 bitmap, so the decoded size at the end proves the bytes reached the gallery
    // unchanged.
    Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.RED);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    picture.compress(Bitmap.CompressFormat.PNG, 100, png);
    // NO_WRAP keeps the base64 on one line, so the JSON string holds no raw newlines.
    String saveImage = "{\"action\":\"downloadFileWithBase64\",\"file_data_base64\":\""
        + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}";

    bridge.customWebToAppDataWithJson(saveImage);
    // Without storage permission, the first call asks for it and inserts nothing into the media
    // store.
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    assertTrue(shadowOf(home.getContentResolver()).getInsertStatements().isEmpty());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    // Captures whatever the app writes to the gallery image URI with id 1, which is what the
    // second call's insert is expected to open.
    shadowOf(home.getContentResolver()).registerOutputStream(
        Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
    bridge.customWebToAppDataWithJson(saveImage);
    assertEquals(home.getString(R.string.image_saved_to_gallery), ShadowToast.getTextOfLatestToast());
    Bitmap saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
    assertEquals(40, saved.getWidth());
    assertEquals(30, saved.getHeight());

    // The data field is itself JSON inside a JSON string, so its quotes are escaped twice more in
    // Java source.
    bridge.customWebToAppDataWithJson("{\"action\":\"downloadFile\",\"actionId\":\"12\",\"data\":\"{\\\"method\\\":\\\"get\\\","
        + "\\\"url\\\":\\\"https://downloads.example/files/tariff.pdf\\\",\\\"fileName\\\":\\\"tariff.pdf\\\"}\"}");
    DownloadManager.Request pdf = downloaded(0, DownloadManager.STATUS_SUCCESSFUL);
    assertEquals(Uri.parse("https://downloads.example/files/tariff.pdf"), shadowOf(pdf).getUri());
    // A PDF is placed in the public Downloads folder under the given fileName.
    assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "tariff.pdf")), shadowOf(pdf).getDestination());
    // The script handed to the page must name downloadFile and carry code "0"; the first argument
    // shows that script on failure.
    assertTrue(pageGot(), pageGot().contains("downloadFile") && pageGot().contains("\\\"code\\\":\\\"0\\\""));

    bridge.customWebToAppDataWithJson("{\"action\":\"downloadFile\",\"actionId\":\"13\",\"data\":\"{\\\"method\\\":\\\"get\\\","
        + "\\\"url\\\":\\\"https://downloads.example/files/map.png\\\",\\\"fileName\\\":\\\"map.png\\\"}\"}");
    DownloadManager.Request image = downloaded(1, DownloadManager.STATUS_FAILED);
    // The PNG's destination is Pictures, chosen by the file even though this download then fails.
    assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "map.png")), shadowOf(image).getDestination());
    // STATUS_FAILED makes the page get "download fail".
    assertTrue(pageGot(), pageGot().contains("download fail"));
  }
}
