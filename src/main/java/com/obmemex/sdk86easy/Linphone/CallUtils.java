/*
 * Keeps the device side of a SIP call in step with the call. enterInCallMode saves the current
 * audio mode and speakerphone state and starts proximity-driven screen-off. It also posts an
 * ongoing notification and broadcasts UI refresh intents. leaveInCallMode restores the saved audio
 * state, stops the sensor, cancels the notification, hides the floating window and broadcasts an
 * exit to the call screen. requestAudioFocus and abandonAudioFocus pair up around playback: the
 * first may raise media volume through fixVolume, and the second restores the volume saved in
 * lastVolume. The public static flags are the state shared with the rest of the SDK.
 */
package com.obmemex.sdk86easy.Linphone;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.ContactItem;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;
import com.obmemex.sdk86easy.floatingview.FloatWindow;

import java.util.List;

import org.linphone.core.Call;
import org.linphone.core.Core;

/**
 * A single instance is shared, and it listens for sensor events so that proximity readings reach
 * onSensorChanged.
 */
public class CallUtils implements SensorEventListener {
    @SuppressLint("StaticFieldLeak")
    private static CallUtils INSTANCE;
    /**
     * Set on the first enterInCallMode and cleared by leaveInCallMode, so repeated enter calls
     * only resend the UI broadcasts.
     */
    public static boolean isInCall = false;
    /**
     * Captured in enterInCallMode before anything changes and written back by resetAudio.
     */
    private boolean originalSpeakerMode;
    private int originalAudioMode;
    private NotificationChannel channel;
    public static boolean isSpeakerOn = false;
    public static boolean isMuteOn = false;
    public static String BROADCAST_SET_VOLUME_CONTROL = "BROADCAST_SET_VOLUME_CONTROL";
    public static String BROADCAST_SET_VOLUME_CONTROL_EXTRA = "BROADCAST_SET_VOLUME_CONTROL_EXTRA";
    public static String BROADCAST_DISPLAY_SPEAKER = "BROADCAST_DISPLAY_SPEAKER";
    public static String BROADCAST_DISPLAY_MUTE = "BROADCAST_DISPLAY_MUTE";
    public static String BROADCAST_DISPLAY_BACK = "BROADCAST_DISPLAY_BACK";
    public static String BROADCAST_UPDATE_AUDIO = "BROADCAST_UPDATE_AUDIO";
    public static String BROADCAST_EXIT_CALL_ACTIVITY = "BROADCAST_EXIT_CALL_ACTIVITY";
    public static long connectBaseTime = 0;
    public static boolean isConnected = false;
    /**
     * Holds the media volume that was in place before fixVolume raised it; -1 means there is
     * nothing to restore.
     */
    private int lastVolume = -1;
    public static boolean isUsingBluetooth = false;
    /**
     * Stays 0 until inCallNotification posts, then becomes 2; cancelNoti cancels whichever id is
     * stored.
     */
    private int notifyId;
    /**
     * The context and the three system services are fetched once, when the instance is built, so
     * the manager must already hold a context then.
     */
    private final Context context = Smartline86EasyManager.getInstance().getmContext();
    private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private AudioFocusRequest audioFocusRequest;
    private PowerManager.WakeLock mWakelock;
    private android.hardware.Sensor mSensor;
    private PowerManager powerManager;

    private CallUtils() {

    }

    /**
     * Builds the instance lazily on the first call and returns the same object afterwards.
     */
    public static CallUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CallUtils();
        }
        return INSTANCE;
    }

    /**
     * If enterInCallMode never ran, this applies the field defaults: mode 0 with the speakerphone
     * off.
     */
    private void resetAudio() {
        audioManager.setMode(originalAudioMode);
        audioManager.setSpeakerphoneOn(originalSpeakerMode);
    }

    private void setStreamVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
    }

    /**
     * The wake lock is only created here, not acquired. Listening is registered only when the
     * device has a proximity sensor, so without one onSensorChanged never fires.
     */
    private void startProximitySensor() {
        if (sensorManager != null) {
            mSensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_PROXIMITY);
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakelock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "86Easy:ProximityWakeLock");
        }
        if (mSensor != null && sensorManager != null) {
            sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Releases a held lock and drops the references, so the next startProximitySensor builds a
     * fresh wake lock.
     */
    private void stopProximitySensor() {
        sensorManager.unregisterListener(this);
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
        }
        mWakelock = null;
        powerManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // A reading of exactly 0 counts as near: the lock is acquired with a 600000 ms (10 minute)
        // timeout, which turns the screen off. Any other reading, for example 5.0, releases it and
        // turns the screen back on.
        if (sensorEvent.values[0] == 0) {
            if (!mWakelock.isHeld()) {
                mWakelock.acquire(600000);
            }
        } else {
            if (mWakelock.isHeld()) {
                mWakelock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //do nothing
    }

    /**
     * Before O the stream-based call is used with no listener. From O on, the request object is
     * kept so abandonAudioFocus can hand back the same one.
     */
    public void requestAudioFocus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(false)
                    .build();
            audioManager.requestAudioFocus(audioFocusRequest);
        }
        fixVolume();
    }

    /**
     * Only a positive saved volume is restored, so a saved 0 is left alone. Resetting to -1 also
     * stops a raise that fixVolume's thread has not yet applied.
     */
    public void abandonAudioFocus() {
        if (lastVolume > 0) {
            setStreamVolume(lastVolume);
        }
        lastVolume = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocus(null);
        } else if (audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
    }

    /**
     * These broadcasts go out on every call, even when already in a call, so the UI refreshes; the
     * volume-control extra is 0 here.
     */
    public void enterInCallMode() {
        Intent muteIntent = new Intent(BROADCAST_SET_VOLUME_CONTROL);
        muteIntent.putExtra(BROADCAST_SET_VOLUME_CONTROL_EXTRA, 0);
        context.sendBroadcast(muteIntent);
        Intent displayMute = new Intent(BROADCAST_DISPLAY_MUTE);
        context.sendBroadcast(displayMute);
        Intent displaySpeaker = new Intent(BROADCAST_DISPLAY_SPEAKER);
        context.sendBroadcast(displaySpeaker);

        if (isInCall) {
            return;
        }
        isInCall = true;
        // Read before the proximity sensor starts and before the audio route is reset, so
        // resetAudio can return to the state the device had before the call.
        originalAudioMode = audioManager.getMode();
        originalSpeakerMode = audioManager.isSpeakerphoneOn();
        PrintLog.print("Audio mode at first: " + originalAudioMode + " isSpeakerOn: " + originalSpeakerMode);
        Core core = InitLinphone.instance().getLinphoneCore();
        if (core != null) {
            Call call = core.getCurrentCall();
            if (call != null) {
                // Makes sure the current call's speaker output is not left muted.
                call.setSpeakerMuted(false);
            }

        }
        startProximitySensor();
        inCallNotification();
        Smartline86EasyManager.getInstance().getSipCore().resetAudioRoute();
    }

    /**
     * Flags are cleared unconditionally, so this also works when no call was entered. The
     * volume-control extra is Integer.MIN_VALUE here, against 0 on entry.
     */
    public void leaveInCallMode() {
        isInCall = false;
        isSpeakerOn = false;
        isMuteOn = false;
        connectBaseTime = 0;
        Intent muteIntent = new Intent(BROADCAST_SET_VOLUME_CONTROL);
        muteIntent.putExtra(BROADCAST_SET_VOLUME_CONTROL_EXTRA, Integer.MIN_VALUE);
        context.sendBroadcast(muteIntent);
        resetAudio();
        stopProximitySensor();
        cancelNoti();
        Smartline86EasyManager.getInstance().stopRingTone();
        Smartline86EasyManager.getInstance().getSipCore().clearAudioSelect();
        FloatWindow.get().hide();
        Intent hideCallActivity = new Intent(BROADCAST_EXIT_CALL_ACTIVITY);
        context.sendBroadcast(hideCallActivity);
    }

    /**
     * Returns every matching contact name joined with ", ". For example, matches Ann and Bob give
     * "Ann, Bob". The result is empty when the number is empty, contacts permission is missing, or
     * nothing matches.
     */
    public String getDisplayName(String dialNum) {
        if (!TextUtils.isEmpty(dialNum) && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
            GetPhoneContacts getPhoneContacts = GetPhoneContacts.getInstance();
            List<ContactItem> contactItems = getPhoneContacts.searchContacts(dialNum, true);
            StringBuilder sb;
            if (contactItems.size() > 0) {
                sb = new StringBuilder(contactItems.get(0).getContactName());
                if (contactItems.size() > 1) {
                    for (int i = 1; i < contactItems.size(); i++) {
                        sb.append(", ").append(contactItems.get(i).getContactName());
                    }
                }
            } else {
                sb = new StringBuilder();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    private void cancelNoti() {
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    public void inCallNotification() {
        // The content intent reopens CallActivity as a single-top launcher entry rather than
        // stacking a new copy.
        Intent contentIntent = new Intent(context, CallActivity.class);
        contentIntent.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent proceedPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From S on a mutability flag is required; request code 1 is used on both branches.
            proceedPendingIntent = PendingIntent.getActivity(context, 1, contentIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            proceedPendingIntent = PendingIntent.getActivity(context, 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        String remoteAddress;
        // A pending push supplies the address. Otherwise the first active call's user name is
        // used, and it is null when there are no calls.
        if (FragmentHolder.isPushIncoming) {
            remoteAddress = FragmentHolder.pushIncoming;
        } else {
            Call[] calls = InitLinphone.instance().getLinphoneCore().getCalls();
            Call call = calls.length != 0 ? calls[0] : null;
            if (call != null) {
                SipCall sipCall = new SipCall(call);
                remoteAddress = sipCall.getUserName();
            } else {
                remoteAddress = null;
            }
        }
        String dialNum = "";
        if (!TextUtils.isEmpty(remoteAddress)) {
            // Maps the address to the number the user dialed; if the map has no entry, the address
            // itself is searched.
            dialNum = FragmentHolder.dialNumMap.get(remoteAddress);
            if (TextUtils.isEmpty(dialNum)) {
                dialNum = remoteAddress;
            }
        }

        String contactName = getDisplayName(dialNum);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is built once and cached, and it shares its id with the foreground
            // service's channel.
            if (channel == null) {
                channel = new NotificationChannel("86Easy_Background", "86Easy_Background", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("86Easy_Background");
                channel.setShowBadge(false);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "86Easy_Background")
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(proceedPendingIntent)
                    .setContentText("Ongoing voice call");
            // With no contact match the raw address becomes the title; it may be null when no call
            // or push is present.
            if (contactName.equals("")) {
                builder.setContentTitle(remoteAddress);
            } else {
                builder.setContentTitle(contactName);
            }
            notification = builder.build();
        }
        else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(proceedPendingIntent)
                    .setContentText("Ongoing voice call");
            if (contactName.equals("")) {
                builder.setContentTitle(remoteAddress);
            } else {
                builder.setContentTitle(contactName);
            }
            notification = builder.build();
        }

        if (notificationManager != null) {
            // Id 2 keeps this apart from the foreground service notification, which uses id 1.
            notifyId = 2;
            notificationManager.notify(notifyId, notification);
        }
    }

    public void setAmMode(int mode){
        audioManager.setMode(mode);
    }

    /**
     * Acts only when an external player is present. For example, with a max of 15 the target is
     * (int)9.0 = 9. A current volume of 5 is saved in lastVolume and raised to 9 one second later.
     * A current volume of 0 is saved as 0, so the thread's check stops the raise.
     */
    public void fixVolume() {
        if (!Smartline86EasyManager.getInstance().getSipCore().haveExternalPlayer()) {
            return;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int initVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int setVolume = (int)(0.6f*maxVolume);
        if (initVolume < setVolume) {
            lastVolume = initVolume;
            // Raise the media volume after a short delay, unless it has been restored meanwhile
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                    }
                    // abandonAudioFocus sets lastVolume to -1, so abandoning focus within the
                    // one-second wait cancels the raise.
                    if (lastVolume > 0){
                        setStreamVolume(setVolume);
                    }

                }
            }).start();
        }
    }



}
