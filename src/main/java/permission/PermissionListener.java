package permission;

import java.util.List;

/**
 * Told the outcome of a runtime permission request: all granted, or the list of denied ones.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
