/*
 * Checks that a QR code reaches the portal page from a gallery picture. The page's bridge opens
 * the scanner, the scanner's gallery icon starts a chooser, and the picked file goes through the
 * crop screen. Each screen's result is handed back by hand to the screen that started it. The
 * page's last evaluated script must stay unchanged on a cancelled pick, carry an empty result for
 * a blank picture, and carry the Base64 of the text for a coded one.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.alvonex.cs.QrCodeScanner.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yalantis.ucrop.UCropActivity;

import general.html5gpage.Web5gJS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The portal's scannerQRCode read from a picture picked from the gallery (and cropped) instead of the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrGalleryScanTest extends ContentPages {

  /**
   * The test sets this before any helper runs, and every helper reaches the page and its bridge
   * through it.
   */
  private ServiceAppMainActivity home;

  private String pageGot() {
    // Runs pending main-looper work first, so scripts posted while handling a result are evaluated
    // before they are read.
    shadowOf(Looper.getMainLooper()).idle();
    return String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript());
  }

  /** A PNG of the given pixels (black where set) in the app's files, as a gallery app hands it over. */
  private File picture(String name, BitMatrix code) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
    for (int y = 0; y < code.getHeight(); y++) {
      for (int x = 0; x < code.getWidth(); x++) {
        bitmap.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
      }
    }
    File file = new File(home.getFilesDir(), name);
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless and ignores the quality value, so the module edges stay sharp for
      // decoding.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** Opens the scanner from the page and taps its gallery icon; returns the scanner and the picker it opened. */
  private IntentForResult openGallery(ScannerActivity[] scanner, Intent[] scan) {
    Web5gJS bridge = (Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid");
    // Asks for a scan through the bridge's JSON entry, as the page's script would.
    bridge.customWebToAppDataWithJson("{\"action\":\"scannerQRCode\",\"actionId\":\"16\"}");
    scan[0] = started(home, ScannerActivity.class);
    scanner[0] = Robolectric.buildActivity(ScannerActivity.class, scan[0]).setup().get();
    scanner[0].findViewById(R.id.galleryIcon).performClick();
    IntentForResult picker = shadowOf(scanner[0]).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
    return picker;
  }

  /** The picture is picked and cropped as it comes (the crop screen's crop button); the scanner's answer reaches the page. */
  private void pickAndCrop(File image) {
    ScannerActivity[] scanner = new ScannerActivity[1];
    Intent[] scan = new Intent[1];
    IntentForResult picker = openGallery(scanner, scan);
    // The picked file comes back as the chooser's result data, after which the scanner starts the
    // crop screen for it.
    shadowOf(scanner[0]).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    IntentForResult crop = shadowOf(scanner[0]).getNextStartedActivityForResult();
    UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
    Menu menu = ((Toolbar) cropper.findViewById(com.yalantis.ucrop.R.id.toolbar)).getMenu();
    // The crop menu item becomes visible only once the crop screen is ready, so the click waits
    // for it.
    await(() -> menu.findItem(com.yalantis.ucrop.R.id.menu_crop).isVisible());
    shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
    await(cropper::isFinishing);
    // Results are passed along by hand, from the crop screen to the scanner and from the scanner
    // to the main activity, because Robolectric does not deliver them itself.
    shadowOf(scanner[0]).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    assertTrue(scanner[0].isFinishing());
    shadowOf(home).receiveResult(scan[0], shadowOf(scanner[0]).getResultCode(), shadowOf(scanner[0]).getResultIntent());
  }

  @Test
  public void aCodeInAPicturePickedFromTheGalleryGoesBackToThePage() throws Exception {
    home = portal(new Intent());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    String before = pageGot();

    ScannerActivity[] scanner = new ScannerActivity[1];
    IntentForResult picker = openGallery(scanner, new Intent[1]);
    shadowOf(scanner[0]).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
    // A cancelled pick keeps the scanner open and sends nothing to the page.
    assertFalse(scanner[0].isFinishing());
    assertEquals(before, pageGot());

    pickAndCrop(picture("blank.png", new BitMatrix(120)));
    // The escaped quotes show that the result travels inside a JSON string in the script, and an
    // empty one means no code was found.
    assertTrue(pageGot(), pageGot().contains("scannerQRCode") && pageGot().contains("\\\"result\\\":\\\"\\\""));

    pickAndCrop(picture("sim.png", new QRCodeWriter().encode("SIM 89852000012345678", BarcodeFormat.QR_CODE, 240, 240)));
    // Base64.DEFAULT ends its output with a newline, so the encoded text is trimmed before it is
    // searched for.
    String sent = Base64.encodeToString("SIM 89852000012345678".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
    assertTrue(pageGot(), pageGot().contains("scannerQRCode") && pageGot().contains(sent));
  }
}
