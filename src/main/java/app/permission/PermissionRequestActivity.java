package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionListener;

/**
 * The see-through screen PermissionManager starts to show the system permission prompt. It
 * asks for the permissions in its intent, tells the waiting listener the outcome and closes.
 */
public class PermissionRequestActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST_ID = "request_id";

    private static final Map<Integer, PermissionListener> pending = new HashMap<>();
    private static int nextRequestId = 1;

    /** Keeps the listener until its request is answered and returns the request's id. */
    static synchronized int register(PermissionListener listener) {
        int id = nextRequestId++;
        pending.put(id, listener);
        return id;
    }

    private static synchronized PermissionListener take(int id) {
        return pending.remove(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the prompt is still showing; asking again would stack it.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        if (permissions.length == 0) {
            // The prompt was interrupted: nothing asked for was granted.
            String[] requested = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (requested != null) {
                for (String permission : requested) {
                    denied.add(permission);
                }
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = take(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
        if (listener != null) {
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
