/*
 * Runs the SIP stack inside a foreground service. onCreate picks up the SDK manager and state
 * manager singletons and gives the state manager this service as its context. onStartCommand posts
 * the persistent notification under id 1 and then sets up the SIP core with this service. If setup
 * throws, it drops foreground status and removes the notification. onDestroy undoes SIP
 * registration when the state manager reports one, then removes the notification. Binding is not
 * supported, so the service is only ever started.
 */
package com.obmemex.sdk86easy.Linphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;

public class ForegroundSipService extends Service {
    private Smartline86EasyManager m86Manager;
    private LinphoneStateManager stateManager;
    private NotificationChannel channel;
    private NotificationManager notificationManager;


    /**
     * Creates the notification manager on first use. On O and later the shared channel must exist
     * before the notification is built; older versions use a low priority instead.
     */
    private Notification foregroundNoti() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        Notification n = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null) {
                channel = new NotificationChannel("86Easy_Background", "86Easy_Background", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("86Easy_Background");
                channel.setShowBadge(false);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            n = new NotificationCompat.Builder(getApplicationContext(), "86Easy_Background")
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentTitle(getApplicationContext().getString(R.string.service_title))
                    .setContentText(getApplicationContext().getString(R.string.service_content))
                    .build();
        } else {
            Notification.Builder b = new Notification.Builder(this);
            b.setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentTitle(getApplicationContext().getString(R.string.service_title))
                    .setContentText(getApplicationContext().getString(R.string.service_content));
            n = b.build();
            // Logged to the server only on the pre-O branch.
            PrintLog.printToServer("RunningNoti", "Created running notification");
        }
        return n;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        PrintLog.print("Foreground service on create");
        m86Manager = Smartline86EasyManager.getInstance();
        stateManager = LinphoneStateManager.getInstance();
        // Must run before any later state manager use, which sees this service as its context.
        stateManager.setContext(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PrintLog.print("Foreground service on destroy");
        // SIP registration is undone only when the state manager says it was made, so an
        // unregistered SIP stack is not touched.
        if (stateManager.getAlreadySipReg()) {
            PrintLog.print("Foreground service stop sip reg");
            m86Manager.undoSipReg();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, 1 is the remove-notification flag; older versions use the boolean form,
            // which has the same effect.
            stopForeground(1);
        } else {
            stopForeground(true);
        }
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrintLog.print("Foreground service on start command");
        Notification notification = foregroundNoti();
        // Foreground status is taken before SIP setup, so the service is promoted even if setup
        // fails or takes time.
        startForeground(1, notification);

        try {
            m86Manager.setUpSipCore(ForegroundSipService.this);
        } catch (Exception e) {
            e.printStackTrace();
            // Only foreground status and the notification are dropped here; the service itself is
            // not stopped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(1);
            } else {
                stopForeground(true);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
