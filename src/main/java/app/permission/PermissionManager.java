package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionListener;

/**
 * Asks for runtime permissions from anywhere, without an activity at hand, and tells a
 * PermissionListener the outcome. check() reports success at once when everything is already
 * granted; otherwise PermissionRequestActivity (a see-through screen) shows the system prompt
 * for the missing ones. The application context comes from PermissionContextProvider.
 */
public class PermissionManager {

    private PermissionListener listener;
    private String[] permissions = new String[0];

    protected PermissionManager() {
    }

    public static PermissionManager create() {
        return new PermissionManager();
    }

    public PermissionManager setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionManager setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Requests the permissions that are not granted yet. The listener hears onPermissionGranted
     * when none is missing or all are granted at the prompt, otherwise onPermissionDenied with
     * the ones still refused.
     */
    public void check() {
        Context context = PermissionContextProvider.getApplicationContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        intent.putExtra(PermissionRequestActivity.EXTRA_REQUEST_ID, PermissionRequestActivity.register(listener));
        context.startActivity(intent);
    }
}
