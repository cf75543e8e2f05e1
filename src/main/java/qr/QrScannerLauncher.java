package qr;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

import com.alvonex.cs.QrCodeScanner.ScannerActivity;

/**
 * Opens the app's QR scanner screen (ScannerActivity) through zxing-android-embedded. The result
 * comes back to the activity's onActivityResult, where IntentIntegrator.parseActivityResult reads it.
 */
public final class QrScannerLauncher {

    private QrScannerLauncher() {
    }

    public static void launch(Activity activity) {
        new IntentIntegrator(activity)
                .setCaptureActivity(ScannerActivity.class)
                .initiateScan();
    }
}
