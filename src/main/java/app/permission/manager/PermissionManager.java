package app.permission.manager;

import permission.PermissionListener;

/**
 * The permission request under the names GeneralActivity.checkPermission uses
 * (create().setListener(...).setPermissions(...).request()); the work is done by
 * app.permission.PermissionManager.
 */
public final class PermissionManager {

    private PermissionManager() {
    }

    public static PermissionRequest2 create() {
        return new PermissionRequest2();
    }

    /** app.permission.PermissionManager with setListener and request as the names. */
    public static final class PermissionRequest2 extends app.permission.PermissionManager {

        public PermissionRequest2 setListener(PermissionListener listener) {
            setPermissionListener(listener);
            return this;
        }

        @Override
        public PermissionRequest2 setPermissions(String... permissions) {
            super.setPermissions(permissions);
            return this;
        }

        public void request() {
            check();
        }
    }
}
