package scan;

import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Reads the result of a scan started by QrScannerLauncher from onActivityResult. Returns null for
 * any other request code.
 */
public final class ScanIntentParser {

    private ScanIntentParser() {
    }

    public static ScanResult parseActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            return null;
        }
        return new ScanResult(result.getContents());
    }
}
