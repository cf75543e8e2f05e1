package app.data;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Entry point for Tealium analytics, which CustomApplication starts and feeds with screen views
 * and events. The Tealium SDK is not on the build's class path, so events go to the log under
 * the tag "Tealium" once the tracker has been started; before init they are dropped.
 */
public final class TealiumTracker {

    private static final String TAG = "Tealium";

    private static Application application;

    private TealiumTracker() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void trackScreen(String screenName, Map<String, String> data) {
        if (application != null) {
            Log.i(TAG, "screen " + screenName + " " + data);
        }
    }

    public static void trackEvent(String eventName, Map<String, String> data) {
        if (application != null) {
            Log.i(TAG, "event " + eventName + " " + data);
        }
    }
}
