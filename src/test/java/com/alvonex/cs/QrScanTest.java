/*
 * Opens the scanner from the portal's bridge and feeds results back to the main activity by hand.
 * A cancel must leave the page's last script unchanged, and a read code must reach the page
 * Base64-encoded in a scannerQRCode script.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alvonex.cs.QrCodeScanner.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import general.html5gpage.Web5gJS;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The portal's scannerQRCode: the scanner screen opens, and what the camera read goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest extends ContentPages {

  private static Intent openScanner(ServiceAppMainActivity home) {
    Web5gJS bridge = (Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid");
    bridge.customWebToAppDataWithJson("{\"action\":\"scannerQRCode\",\"actionId\":\"11\"}");
    Intent scan = started(home, ScannerActivity.class);
    // The scanner is built and set up only so that it starts; the test supplies the result it
    // would return.
    Robolectric.buildActivity(ScannerActivity.class, scan).setup();
    return scan;
  }

  @Test
  public void aCancelledScanSendsNothingAndAScannedCodeGoesBackToThePage() {
    ServiceAppMainActivity home = portal(new Intent());
    Intent scan = openScanner(home);
    String before = String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript());
    shadowOf(home).receiveResult(scan, Activity.RESULT_CANCELED, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(before, String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript()));

    scan = openScanner(home);
    // CaptureManager.resultIntent builds the same intent the scanner returns for that read.
    Intent read = CaptureManager.resultIntent(new BarcodeResult(
        new Result("SIM 89852000012345678", null, null, BarcodeFormat.QR_CODE), null), null);
    shadowOf(home).receiveResult(scan, Activity.RESULT_OK, read);
    // The expected text is the UTF-8 bytes in Base64, without the trailing newline.
    String sent = Base64.encodeToString("SIM 89852000012345678".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
    // Polls until the script holding the code has run.
    await(() -> String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript()).contains(sent));
    assertTrue(shadowOf(home.webView).getLastEvaluatedJavascript().contains("scannerQRCode"));
  }
}
