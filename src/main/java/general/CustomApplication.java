/*
 * Sets up process-wide services when the application starts. Before onCreate, attachBaseContext
 * gives WebView its own data directory in each non-main process on API 28 and later. onCreate then
 * wraps any existing default uncaught-exception handler and starts Fresco with downsampling,
 * Tealium and Firebase Analytics. Two public methods log an event with one key/value pair. The
 * Firebase method relies on onCreate having stored the analytics instance.
 */
package general;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.data.TealiumTracker;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomApplication extends Application {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Finds this process's name by matching the current pid against the running app processes. It
     * returns null for a null context or when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List processInfos = am.getRunningAppProcesses();

        for (Object o : processInfos) {
            ActivityManager.RunningAppProcessInfo pi = (ActivityManager.RunningAppProcessInfo)o;
            if (pi.pid == android.os.Process.myPid()) {
                return pi.processName;
            }
        }
        return null;
    }

    private void initSingleWebview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            // The main process keeps the default WebView directory, and every other process gets a
            // suffix named after itself. From API 28, WebView data directories cannot be shared
            // between processes.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here so the suffix is set before any WebView can be created in this process, as
        // setDataDirectorySuffix requires.
        initSingleWebview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A custom handler is installed only when a previous default exists, and it is given that
        // previous handler.
        if (handler != null) {
            Thread.UncaughtExceptionHandler Handler = new CustomUncaughtExceptionHandler(handler);
            Thread.setDefaultUncaughtExceptionHandler(Handler);
        }
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build());

        PrintLog.e("CustomApplication", "onCreate");
        TealiumTracker.init(this);
        // A failure here is logged and swallowed, which can leave mFirebaseAnalytics null.
        // sendFirebaseAnalytics would then fail inside its own catch and only log.
        try{
            FirebaseApp.initializeApp(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }catch (Exception e){
            PrintLog.e("CustomApplication Exception",e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    public void sendFirebaseAnalytics(String event_id, String key, String value, String validetedLoginID){
        try {
            PrintLog.e("FirebaseAnalytics", "event-" + event_id + ", key-" + key + ", value-" + value);
            // An empty key logs the event with no parameters; any other key attaches the single
            // parameter key=value. A null key throws and is caught below.
            if(!key.equalsIgnoreCase("")) {
                Bundle properties = new Bundle();
                properties.putString(key, value);
                mFirebaseAnalytics.logEvent(event_id, properties);
            }else {
                mFirebaseAnalytics.logEvent(event_id, null);
            }
        } catch (Exception e) {
            PrintLog.e("sendFirebaseAnalytics", e.toString());
        }
    }

    public void sendTealiumTrackingEvent(String eventId, String key, String value, String loginno) {
        // Holds the caller's key=value plus login_id. If the caller's key is itself "login_id",
        // the put below overwrites its value with loginno.
        Map<String, String> tealiumPayload = new HashMap<>(2);
        tealiumPayload.put(key, value);
        tealiumPayload.put("login_id", loginno);
        // Only the exact, case-sensitive id "screen_views" is tracked as a screen view; every
        // other id is tracked as an event.
        if (eventId.equals("screen_views")) {
            TealiumTracker.trackScreen(eventId, tealiumPayload);
        } else {
            TealiumTracker.trackEvent(eventId, tealiumPayload);
        }
    }
}
