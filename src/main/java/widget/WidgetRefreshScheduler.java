package widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import general.Utils;

/**
 * Asks the server again for one home-screen widget's data after a delay, for the case where the
 * server answered that the data is not ready yet.
 */
public class WidgetRefreshScheduler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;

    public WidgetRefreshScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Calls the device-widget API for target (e.g. "Bill") once delayMillis have passed. */
    public void scheduleRefresh(String target, long delayMillis) {
        HANDLER.postDelayed(() -> Utils.callDeviceWidgetAPI(context, target), delayMillis);
    }
}
