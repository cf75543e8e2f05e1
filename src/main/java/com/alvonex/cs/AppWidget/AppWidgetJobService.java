/*
 * Background job that, when the user has turned on either home-screen widget, requests fresh
 * widget data and then asks both widget providers to redraw. onStartJob reads two flags from the
 * "device_widget" preferences and fires six callDeviceWidgetAPI requests in a fixed order. It then
 * posts a main-thread task that broadcasts REFRESH_WIDGET to LocalWidgetProvider and
 * QuickToolsWidgetProvider.
 */
package com.alvonex.cs.AppWidget;

import app.widget.LocalWidgetProvider;
import app.widget.QuickToolsWidgetProvider;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import general.PrintLog;
import general.Utils;

public class AppWidgetJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        boolean widget_qt_enable = Utils.getBooleanPreference(this, "device_widget", "quicktools_enable", false);
        boolean widget_local_enable = Utils.getBooleanPreference(this, "device_widget", "local_enable", false);
        PrintLog.e("GeneralActivity", "Job "+ "q_enable "+ widget_qt_enable + " ," + "l_enable "+ widget_local_enable);
        // With both flags off nothing is requested or broadcast; one enabled widget is enough to
        // refresh both providers.
        if(widget_qt_enable || widget_local_enable) {
            PrintLog.e("GeneralActivity", "Job started: " + params.getJobId());
            Utils.callDeviceWidgetAPI(this, "Bill");
            Utils.callDeviceWidgetAPI(this, "Clubpoints");
            Utils.callDeviceWidgetAPI(this, "ChinaEasy");
            Utils.callDeviceWidgetAPI(this, "Coupon");
            Utils.callDeviceWidgetAPI(this, "PcrfUsage");
            Utils.callDeviceWidgetAPI(this, "RoamingUsageForDevice");
            refreshWidgetsDelayed(this);
        }
        // Returning false tells the system the job is finished as soon as this method returns; the
        // delayed broadcast is not tied to the job's lifetime.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("GeneralActivity", "Job stopped: " + params.getJobId());
        // False means the job is not rescheduled after being stopped.
        return false;
    }




    private void refreshWidgetsDelayed(Context context) {
        // The Handler is bound to the main looper, so both broadcasts run on the main thread 3000
        // ms after posting.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent1 = new Intent(context, LocalWidgetProvider.class);
                        Intent intent2 = new Intent(context, QuickToolsWidgetProvider.class);
                        intent1.setAction("REFRESH_WIDGET");
                        intent2.setAction("REFRESH_WIDGET");
                        context.sendBroadcast(intent1);
                        context.sendBroadcast(intent2);
                    }
                },
                3000);
    }
}
