/*
 * Hosts the call log, dial pad and contact list fragments in one activity, and writes each
 * finished call into a local Realm call log, posting a notification when the call was missed. Most
 * state is static so that static entry points such as replaceFragment and createRealmObject can
 * act from other classes. replaceFragment needs onCreate to have set fragmentManager first, while
 * createRealmObject opens the Realm and the notification manager itself when they are still null.
 * On creation the activity requests the runtime and overlay permissions and picks its first
 * fragment from selectFragmentId. On each resume it fetches the user's credit and stores it in
 * shared preferences.
 */
package com.obmemex.sdk86easy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditCallback;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditRequest;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditResponse;
import com.obmemex.sdk86easy.Linphone.CallUtils;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCall;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.CallLogData;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;
import com.obmemex.sdk86easy.activity.components.LanguageUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragmentHolder extends BaseTopBarActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set in onStart from the network snapshot taken in onCreate; both are false when there is no
     * connected network.
     */
    public static boolean mobileConnected, wifiConnected;

    /**
     * Read by createRealmObject to tell an answered incoming call from a missed one, and reset to
     * false after every call is logged.
     */
    public static boolean isStreamRunning;

    /**
     * Only its callingTimer is touched here: createRealmObject stops that timer when a call is
     * logged.
     */
    static CallScreenFrag callScreenFrag;

    public static String traceId, servingHost;

    /**
     * Shared by the static notification path in createRealmObject and by the instance methods, so
     * whichever runs first creates them.
     */
    private static NotificationManager notificationManager;
    private static NotificationChannel channel;

    /**
     * One Realm for the "call_log.realm" file, opened either by setUpRealm in onCreate or lazily
     * by createRealmObject.
     */
    private static Realm mRealm;
    /**
     * mLastFragment keeps the fragment shown before the latest replaceFragment, so onResume can
     * return to it when a call is in progress.
     */
    static Fragment mLastFragment, mCurrentFragment;
    public static int selectFragmentId;
    /**
     * Static so that the static replaceFragment can reach it; it is null until onCreate assigns
     * it.
     */
    public static FragmentManager fragmentManager;
    private static FragmentTransaction fragmentTransaction;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * Maps a call's user name to the number that was actually dialed; createRealmObject reads and
     * removes each entry once, falling back to the user name when no entry exists.
     */
    public static Map<String, String> dialNumMap = new HashMap<>();

    /**
     * Runtime permissions requested at start; onCreate appends POST_NOTIFICATIONS on Android 13
     * and later.
     */
    private ArrayList<String> permissionNeed = new ArrayList<>(Arrays.asList(
            android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS
            , android.Manifest.permission.RECORD_AUDIO
            , android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE));

    /**
     * True between onCreate and onDestroy; MissCallIntentActivity uses it to choose between
     * swapping the fragment in place and starting a new activity.
     */
    public static boolean isActivityCreated;
    /**
     * Assigned only when onCreate opens on the dial pad.
     */
    public static DialPadFrag dialPadFragment;

    public static String phoneFromContact, pushAppearance, pushIncoming;
    public static boolean isPushIncoming = false;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());

    public static boolean isMakingCall;

    /**
     * Shows the contact list straight away if READ_CONTACTS is granted; otherwise it asks for both
     * contact permissions with request code 101, and onRequestPermissionsResult opens the list
     * once the grant arrives.
     */
    public static void checkContactPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            FragmentHolder.replaceFragment(R.layout.fragment_contact_list);
        } else {
            // Request code 101 is the only code that onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS},
                    101);
        }
    }

    /**
     * Does nothing when toCameraFragment is true.
     */
    private void checkPermission(boolean toCameraFragment) {
        if (!toCameraFragment) {
            // When at least one permission would not show a rationale, the user is sent to the app
            // settings page and the activity finishes on either button.
            if (!checkShowRationale()) {
                new AlertDialog.Builder(this)
                        .setMessage("Please enable permissions for app function.")
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .create().show();

            } else {
                // showing default permission dialog
                requestPermissions();
            }
        }
    }

    /**
     * Returns true only when every permission in permissionNeed would show a rationale, and true
     * for an empty list; once one permission returns false, the flag stays false for the rest of
     * the loop.
     */
    private boolean checkShowRationale() {
        boolean flag = true;

        for (String permission :
                permissionNeed) {
            PrintLog.print("ShouldShowRationale", permission + ": " + shouldShowRequestPermissionRationale(permission));
            if (!flag || !shouldShowRequestPermissionRationale(permission)) {
                flag = false;
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Cancels every notification this app has posted and resets the manager's missed-call count;
     * m86Manager is fetched lazily because this is reachable from static code.
     */
    private static void clearAllNotificaions() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        if (m86Manager == null) {
            m86Manager = Smartline86EasyManager.getInstance();
        }
        // clearMissCallNum is called even when notificationManager is still null.
        m86Manager.clearMissCallNum();
    }

    /**
     * Posts the whole logging step to the main thread, because the Realm below is configured for
     * writes on the UI thread and the call screen timer is a view.
     */
    public static void createRealmObject(Context context, SipCall call) {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // elapsedRealtime is used for the difference because CallUtils.connectBaseTime is
                // compared against it.
                long callTime = SystemClock.elapsedRealtime();
                String direction;
                String duration;
                Date date;
                if (callScreenFrag.callingTimer != null) {
                    callScreenFrag.callingTimer.stop();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                // A base time of zero or less means the call never connected, so the duration is
                // "00:00:00" and the log date is now.
                if (CallUtils.connectBaseTime <= 0) {
                    duration = dateFormat.format(new Date(0));
                    date = new Date(System.currentTimeMillis());

                } else {
                    // The difference is formatted as a time in GMT, so 65000 ms becomes
                    // "00:01:05"; subtracting it from the wall clock gives the moment the call
                    // connected.
                    long diff = callTime - CallUtils.connectBaseTime;
                    duration = dateFormat.format(new Date(diff));
                    date = new Date(System.currentTimeMillis() - diff);
                }
                // Incoming calls count as missed unless isStreamRunning was set while they were
                // live; every other direction is logged as "outcall".
                if (call.getDirection().equals("IncomingCall")) {
                    if (isStreamRunning) {
                        direction = "incall";
                    } else {
                        direction = "misscall";
                    }
                } else {
                    direction = "outcall";
                }


                String number;

                // Uses the mapped dialed number when one exists, otherwise the SIP user name
                // itself.
                if (dialNumMap.get(call.getUserName()) == null) {
                    number = call.getUserName();
                } else {
                    number = dialNumMap.get(call.getUserName());
                }
                // The entry is removed so that a later call to the same user name cannot reuse a
                // stale mapping.
                dialNumMap.remove(call.getUserName());

                // Opens the same "call_log.realm" configuration as setUpRealm when this runs
                // before onCreate has set the Realm.
                if (getRealm() == null) {

                    Realm.init(context.getApplicationContext());
                    // deleteRealmIfMigrationNeeded drops the stored call log whenever the schema
                    // changes instead of failing to open.
                    setRealm(Realm.getInstance(new RealmConfiguration.Builder().name("call_log.realm").deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build()));

                }

                getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        CallLogData callData = realm.createObject(CallLogData.class);
                        callData.setCallLogData(number, "China", direction, date, duration);
                    }
                });
                // Reset here so that the next incoming call starts out as a potential miss.
                isStreamRunning = false;

                // Only missed calls raise the count and a notification; answered and outgoing
                // calls are only logged.
                if (direction.equals("misscall")) {
                    if (m86Manager == null) {
                        m86Manager = Smartline86EasyManager.getInstance();
                    }
                    m86Manager.setMissCallNum();

                    if (getNotificationManager() == null)
                        setNotificationManager((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

                    // Use Android Notification
                    String title = "Missed call";
                    Intent intent1 = new Intent(context, MissCallIntentActivity.class);
                    intent1.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    int pendingFlag;
                    // Android 12 and later require PendingIntent mutability to be declared, so
                    // FLAG_MUTABLE is used there; older versions use FLAG_UPDATE_CURRENT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingFlag = PendingIntent.FLAG_MUTABLE;
                    } else {
                        pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
                    }

                    // Tapping the notification opens MissCallIntentActivity, which validates the
                    // user before showing the call log.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, pendingFlag);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Android 8 and later need a channel before notifying; the
                        // "ServiceManager" channel is created once and registered again on each
                        // miss, which the platform allows for an existing channel.
                        if (FragmentHolder.getChannel() == null) {
                            FragmentHolder.setChannel(new NotificationChannel("ServiceManager", "ServiceManager", NotificationManager.IMPORTANCE_HIGH));
                            FragmentHolder.getChannel().setDescription("ServiceManager");
                            FragmentHolder.getChannel().setShowBadge(true);
                        }
                        if (FragmentHolder.getNotificationManager() != null)
                            FragmentHolder.getNotificationManager().createNotificationChannel(FragmentHolder.getChannel());
                        Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), "ServiceManager")
                                .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .setContentTitle(title)
                                .setContentText("You missed a call from: " + number)
                                .build();
                        if (FragmentHolder.getNotificationManager() != null) {
                            if (m86Manager == null) {
                                m86Manager = Smartline86EasyManager.getInstance();
                            }
                            // The notification id comes from the manager, so separate misses can
                            // appear as separate notifications or replace one another depending on
                            // the ids it hands out.
                            FragmentHolder.getNotificationManager().notify(m86Manager.getNotificationId(), notification);
                        }
                    } else {
                        Notification.Builder builder = new Notification.Builder(context);
                        builder.setWhen(System.currentTimeMillis())
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .setContentTitle(title)
                                .setContentText("You missed a call from: " + number);
                        Notification notification;
                        notification = builder.build();
                        if (FragmentHolder.getNotificationManager() != null) {
                            if (m86Manager == null) {
                                m86Manager = Smartline86EasyManager.getInstance();
                            }
                            FragmentHolder.getNotificationManager().notify(m86Manager.getNotificationId(), notification);
                        }
                    }

                }
            }
        });
    }


    /**
     * Instance-side counterpart of the notification in createRealmObject, using the
     * "86EasyMissCall" channel id and generic text without the caller's number.
     */
    private void missCallNotification() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Use Android Notification
        String title = "Missed call";
        Intent intent = new Intent(this, MissCallIntentActivity.class);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int pendingFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlag = PendingIntent.FLAG_MUTABLE;
        } else {
            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, pendingFlag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null) {
                channel = new NotificationChannel("86EasyMissCall", "86EasyMissCall", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Smartlline86Easy Miss Call Notification channel");
                channel.setShowBadge(true);
            }
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), "86EasyMissCall")
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText("You got a miss call")
                    .build();
            if (notificationManager != null) {
                notificationManager.notify(m86Manager.getNotificationId(), notification);
            }
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText("You got a miss call");
            Notification notification;
            notification = builder.build();
            if (notificationManager != null) {
                notificationManager.notify(m86Manager.getNotificationId(), notification);
            }
        }
    }

    /**
     * Needs fragmentManager from onCreate; each swap is put on the back stack so Back returns to
     * the previous fragment.
     */
    public static void replaceFragment(int layoutId) {
        // During a call the dial pad request opens the call screen instead, and the fragment state
        // is left untouched.
        if (layoutId == R.layout.fragment_dial_pad && CallUtils.isInCall) {
            m86Manager.startCallScreen();
            return;
        }
        // The outgoing fragment is remembered before mCurrentFragment is replaced, so onResume can
        // step back to it.
        mLastFragment = mCurrentFragment;
        fragmentTransaction = fragmentManager.beginTransaction();
        if (layoutId == R.layout.fragment_contact_list) {
            mCurrentFragment = new ContactListFrag();

        } else if (layoutId == R.layout.fragment_dial_pad) {
            mCurrentFragment = new DialPadFrag();

        } else if (layoutId == R.layout.fragment_calllog) {

            mCurrentFragment = new CallLogFragment();

            // Showing the call log counts as seeing the misses, so the notifications and
            // missed-call count are cleared.
            clearAllNotificaions();
        }
        fragmentTransaction.replace(R.id.fragmentDisplay, mCurrentFragment);

        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets this run even after the activity has saved its state, for
        // example when MissCallIntentActivity calls it while this activity is in the background.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Back and pause both call overridePendingTransition(0, 0) to switch without a transition
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Asks only for permissions still denied, under request code 100, which
     * onRequestPermissionsResult passes to super without further action.
     */
    private void requestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission :
                permissionNeed) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                listPermissionsNeeded.add(permission);
            }
        }
        // An empty list skips the system dialog when everything is already granted.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    100);
        }
        // The overlay permission has no runtime dialog, so the user is sent to its settings screen
        // whenever it is missing, independently of the request above.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 0);
        }
    }



    /**
     * The manager is fetched here because attachBaseContext runs before onCreate, and the chosen
     * locale has to be applied to the base context before any resources load.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (m86Manager == null) {
            m86Manager = Smartline86EasyManager.getInstance();
        }
        // A null locale from the manager falls back to English.
        String locale = m86Manager.getLocale();
        if (locale == null) {
            locale = "en";
        }
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, locale));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides a view group from the inherited top bar layout for this screen.
        this.findViewById(R.id.userPhoneNumGroup).setVisibility(View.GONE);
        isActivityCreated = true;
        GetPhoneContacts.getInstance().setApplication(this.getApplication());
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        LinphoneStateManager.getInstance().setContext(this);
        // POST_NOTIFICATIONS is added before requestPermissions so that it is requested in the
        // same dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionNeed.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        requestPermissions();

        // The Realm, notification manager and fragment manager are all stored statically here,
        // which makes later static calls such as replaceFragment work.
        mRealm = setUpRealm();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        fragmentManager = getSupportFragmentManager();

        // selectFragmentId is set by MissCallIntentActivity before launching; any value other than
        // the dial pad opens the call log and clears missed-call notifications.
        if (selectFragmentId == R.layout.fragment_calllog) {
            mCurrentFragment = new CallLogFragment();
            clearAllNotificaions();
        } else if (selectFragmentId == R.layout.fragment_dial_pad) {
            mCurrentFragment = dialPadFragment = new DialPadFrag();
        } else {
            mCurrentFragment = new CallLogFragment();
            clearAllNotificaions();
        }


        // On a fresh start the chosen fragment is added; after recreation the FragmentManager has
        // already restored its fragment, so that one is reused instead of adding a duplicate.
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragmentDisplay, mCurrentFragment);
            fragmentTransaction.commit();
        } else {
            mCurrentFragment = fragmentManager.findFragmentById(R.id.fragmentDisplay);
        }
    }

    /**
     * Clearing isActivityCreated makes MissCallIntentActivity start a new instance rather than
     * calling replaceFragment on one that no longer exists.
     */
    @Override
    protected void onDestroy() {
        isActivityCreated = false;
        mLastFragment = null;
        super.onDestroy();
    }

    /**
     * A new intent arriving at the running activity also clears notifications and the missed-call
     * count.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        PrintLog.print("Fragment Holder onNewIntent");
        super.onNewIntent(intent);
        clearAllNotificaions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }


    /**
     * Only request code 101 from checkContactPermission is handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the first result is checked, which is READ_CONTACTS in the order
                // checkContactPermission requests them.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //permission granted
                    replaceFragment(R.layout.fragment_contact_list);
                }
                break;
        }
    }

    /**
     * Refreshes the credit on every resume, then restores the previous fragment if the dial pad is
     * on top during a call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The transaction time is built as yyyyMMddHHmmss in the GMT+08:00 zone whatever the
        // device zone is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        final String tranTime = simpleDateFormat.format(new Date());

        // The argument order follows the CheckUserCreditRequest constructor; the user number and
        // id come from the manager.
        CheckUserCreditRequest checkUserCreditRequest = new CheckUserCreditRequest(m86Manager.getUserHkNum(),
                "NA",
                m86Manager.getUserId(null),
                "O",
                "0",
                tranTime,
                m86Manager.isMigration(), new CheckUserCreditCallback() {
            @Override
            public void onReceiveCreditStatus(CheckUserCreditResponse response) {
                // Credit is rounded to the nearest whole number, so 12.5 is stored as 13 and 12.4
                // as 12.
                int credit = (int) Math.round(response.credit);
                SharedPreferences pref = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                // commit writes synchronously, so the value is on disk before updateCredit runs.
                pref.edit().putInt("credit", credit).commit();
                // Posting through uiHandler runs updateCredit on the main thread whatever thread
                // delivers the callback.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCredit();
                    }
                });
            }
        });
        checkUserCreditRequest.sendPost();
        // When a call is in progress and the dial pad is showing, the previous fragment is made
        // current again and the back stack is popped, unless that previous fragment was also a
        // dial pad.
        if (CallUtils.isInCall && mCurrentFragment instanceof DialPadFrag) {
            if (!(mLastFragment instanceof DialPadFrag)) {
                mCurrentFragment = mLastFragment;
                mLastFragment = null;
                onBackPressed();
            }
        }
    }

    /**
     * networkInfo is read only once in onCreate, so these flags reflect the connection at creation
     * time, not at each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (networkInfo != null && networkInfo.isConnected()) {
            wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
    }

    /**
     * Package-level accessors that createRealmObject uses to lazily create and reuse the shared
     * channel, Realm and notification manager.
     */
    static NotificationChannel getChannel() {
        return channel;
    }

    static Realm getRealm() {
        return mRealm;
    }

    static void setChannel(NotificationChannel channel) {
        FragmentHolder.channel = channel;
    }

    static void setNotificationManager(NotificationManager notificationManager) {
        FragmentHolder.notificationManager = notificationManager;
    }

    static void setRealm(Realm mRealm) {
        FragmentHolder.mRealm = mRealm;
    }

    static NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Returns the existing static Realm when there is one, so repeated onCreate calls share one
     * instance.
     */
    public Realm setUpRealm() {

        Realm realm;

        if (mRealm == null) {
            Realm.init(getApplicationContext());
            // Same file name and options as in createRealmObject, so both paths read and write the
            // same call log.
            realm = Realm.getInstance(new RealmConfiguration.Builder().name("call_log.realm").deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build());
        } else {
            realm = mRealm;
        }
        return realm;
    }

    /**
     * Swaps fragments by tag, hiding the old one instead of replacing it, so both keep their
     * state; nothing happens when the target is already current.
     */
    public void switchFragment(String lastFragment, String showFragment) {

        Fragment from = fragmentManager.findFragmentByTag(lastFragment);
        Fragment to = fragmentManager.findFragmentByTag(showFragment);

        if (mCurrentFragment != to) {
            mCurrentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A fragment not yet in the manager is added to the container; one already added is
            // only shown again.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragmentDisplay, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }

    }

}
