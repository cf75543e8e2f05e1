package general;

import android.util.Log;

/**
 * The app's logger: writes the message to logcat at error level under the given tag. A null
 * message is logged as "null" instead of making Log throw.
 */
public class PrintLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
