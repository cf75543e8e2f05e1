/*
 * Serves as the process-wide SDK entry point for a SIP calling feature. init86Easy builds the
 * floating call window and the SIP core, then starts validation; success leads to a user-info
 * request whose reply getUserInfo stores in Realm and in the "86EasyPreferences" file before
 * reporting to the init callback. setUpSipCore later builds the SIP proxy from that stored record.
 * setCallState installs a network listener that re-registers or unregisters push and starts or
 * stops a foreground SIP service depending on whether the location is CN. A migration flag, held
 * in memory and in preferences, picks between two password, SBC and push-endpoint sources.
 */
package com.obmemex.sdk86easy;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obmemex.sdk86easy.API.BroadsoftNotification.BroadsoftPushNotification;
import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserInfo.RetrieveUserInfoCallback;
import com.obmemex.sdk86easy.API.UserInfo.UserInfoData;
import com.obmemex.sdk86easy.API.UserInfo.UserInfoRequest;
import com.obmemex.sdk86easy.API.UserInfo.UserInfoResponse;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManager;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManagerCallback;
import com.obmemex.sdk86easy.Linphone.CallUtils;
import com.obmemex.sdk86easy.Linphone.ForegroundSipService;
import com.obmemex.sdk86easy.Linphone.LinphoneProxyConf;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCall;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.Linphone.TunnelConf;
import com.obmemex.sdk86easy.Linphone.TunnelInfo;
import com.obmemex.sdk86easy.SystemCallback.JobSchedulerService;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.CallScreenFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.CallLogData;
import com.obmemex.sdk86easy.floatingview.DkFloatingView;
import com.obmemex.sdk86easy.floatingview.FloatWindow;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Implements the public SDK interface and is also the callback for user-info replies; one instance
 * is shared through getInstance.
 */
public class Smartline86EasyManager implements Smartline86EasyInterface, RetrieveUserInfoCallback {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static Smartline86EasyManager Instance = null;
    /**
     * Application context set by init86Easy; many methods dereference it, so they must run after
     * an init with a non-null context.
     */
    private Context mContext = null;
    private Context FragmentHolderContext;

    private SipCore sipCore;
    LinphoneStateManager linphoneStateManager;

    private String userId;
    private String userHkNum;
    private String language;

    /**
     * Static, so the latest token from setCallState is seen by the network listener and by logout;
     * also persisted under "fcmToken".
     */
    private static String fcmToken;//Token start here
    /**
     * True when the host enabled calls; the network listener registers push when true and
     * unregisters when false.
     */
    private static boolean voiceOn_Off;
    private BroadcastReceiver mBroadcastreceiver;
    private NetworkCallBack mNetworkCallBack;
    /**
     * Static although set through addListener on the instance; every host notification (push
     * results, button taps) goes through it and is skipped with a log when null.
     */
    private static ButtonCallback buttonCallback = null;
    private LinphoneProxyConf proxyConfig;
    private TunnelInfo tunnelInfo;
    private TunnelConf tunnelConf;
    private TunnelConf tunnelConf1;
    private Init86EasyCallback init86EasyCallback;
    private UserInfoResponse userInfoResponse;
    private UserInfoData userInfoData;
    /**
     * Ordered newest first, because addActivity inserts at index 0.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    private NotificationManager notificationManager;
    private Ringtone ringtone;
    private Vibrator vibrator;
    /**
     * getNotificationId pre-increments this, so the first id handed out is 5.
     */
    private int notificationId = 4;
    private int misscallNum = 0;
    /**
     * Together with currentTime, gates validation in init86Easy to gaps above 1000 ms.
     */
    private long previousTime = 0;
    private long currentTime = 0;
	/**
	 * In-memory migration flag, set from the user-info reply or an incoming push and reloaded from
	 * preferences by resetMigration. It picks the alternate SBC in setUpSipCore and decides
	 * whether CN logouts and CN network changes still touch push registration.
	 */
	private boolean migration = false;

    private Smartline86EasyManager() {}

    /**
     * Opens the user-info Realm file; a null context falls back to mContext, so callers before
     * init must pass one. deleteRealmIfMigrationNeeded wipes the file instead of failing when the
     * stored schema differs, and allowWritesOnUiThread permits the synchronous transactions used
     * here on the main thread.
     */
    private Realm initRealmForUserInfo(Context context) {
        if (context == null) {
            Realm.init(mContext);
        } else {
            Realm.init(context);
        }
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("userInfo.realm")
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build();

        return Realm.getInstance(config);
    }
    
    /**
     * Same settings as the user-info file but for call-log records; relies on mContext already
     * being set.
     */
    public Realm initRealmForCallLog() {
        Realm.init(mContext);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("call_log.realm")
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build();
        return Realm.getInstance(config);
    }

    /**
     * Clears every record of the chosen kinds and closes each Realm after its transaction.
     * Clearing user info also drops the cached userInfoData, so getters do not read a deleted
     * object.
     */
    private void deleteAllInRealm(boolean deleteCallLog, boolean deleteUserInfo) {
        if (deleteCallLog) {
            Realm realm = initRealmForCallLog();
            final RealmResults<CallLogData> resultsCallLog = realm.where(CallLogData.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    resultsCallLog.deleteAllFromRealm();
                }
            });
            realm.close();
        }
        if (deleteUserInfo) {
            Realm realm = initRealmForUserInfo(null);
            final RealmResults<UserInfoData> resultsUserInfo = realm.where(UserInfoData.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    resultsUserInfo.deleteAllFromRealm();
                }
            });
            realm.close();
            userInfoData = null;
        }
    }

    /**
     * Empties the user-info file so the write that follows leaves a single row. If the stored user
     * differs from userId, the call log goes too. Example: stored user "A" with current userId "B"
     * gives deleteAllInRealm(true, true); stored "B" gives deleteAllInRealm(false, true).
     */
    private void deleteDuplicatedUserInfo(Realm realm) {
        if (!realm.isEmpty()) {
            PrintLog.print("Realm storage is not empty");
            final RealmResults<UserInfoData> resultsUserInfo = realm.where(UserInfoData.class).findAll();
            if (resultsUserInfo.get(0) != null) {
                try {
                    //[Start] Connect 86-Easy using different user
                    if (!resultsUserInfo.get(0).realmGet$sipAuthenUser().equals(userId)) {
                        PrintLog.print("Realm user ID not match current user ID, different user login");
                        PrintLog.print("Delete call log and userprofile in realm");
                        deleteAllInRealm(true, true);
                        return;
                    }
                    //[End] Connect 86-Easy using different user
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PrintLog.print("Delete userprofile in realm");
                deleteAllInRealm(false, true);
            }
        } else {
            PrintLog.print("Delete userprofile in realm");
            deleteAllInRealm(false, true);
        }
    }

    public static Smartline86EasyManager getInstance(){

        if (Instance == null) {
            Instance = new Smartline86EasyManager();
        }

        return Instance;
    }

    /**
     * Skips only when this exact instance is already tracked; another instance of the same class
     * is still added. Inserting at the front makes destroyAllActivity finish the newest first.
     */
    public void addActivity (Activity activity) {
        for (Activity activityForClass : activities) {
            if (activityForClass.getClass().equals(activity.getClass())) {
                if (activityForClass == activity) {
                    return;
                }
            }
        }
        activities.add(0, activity);
    }

    public void removeActivity (Activity activity) {
        activities.remove(activity);
    }

    /**
     * Each activity is removed before finish, so the list shrinks on every turn of the loop.
     */
    public void destroyAllActivity() {
        Activity activity;
        while (activities.size() > 0) {
            activity = activities.remove(0);
            activity.finish();
        }
    }

    /**
     * Handles the user-info reply. Code "0" empties the user-info file and writes one new record.
     * It mirrors the passwords, user and push endpoint fields into preferences for getAuthPassword
     * and getPushEndPoint, sets migration, reports 0 and marks isLogin. Any other code reports -1
     * with the code and description and drops the network listener.
     */
    private synchronized void getUserInfo(UserInfoResponse userInfoResponse) {
        this.userInfoResponse = userInfoResponse;
        String responseCode = this.userInfoResponse.code;
        PrintLog.print(responseCode);
        PrintLog.print(this.userInfoResponse.description);
        if (responseCode.equals("0")) {
            Realm realm = initRealmForUserInfo(null);
            // Clearing first keeps readers that use get(0) pointed at the record created below.
            deleteDuplicatedUserInfo(realm);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PrintLog.print("Create Realm UserInfoData Object");
                    UserInfoData userInfoData = realm.createObject(UserInfoData.class);
                    userInfoData.setUserInfoData(userInfoResponse);
                    SharedPreferences lastCallState = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
                    lastCallState.edit().putString("bwPassword", userInfoData.realmGet$bwPassword())
                            .putString("sipPassword", userInfoData.realmGet$sipPassword())
                            .putString("sipAuthenUser", userInfoData.realmGet$sipAuthenUser())
                            .putString("voipPushTokenDomain", userInfoData.realmGet$voipPushTokenDomain())
                            .putString("voipPushTokenPort", userInfoData.realmGet$voipPushTokenPort())
                            .putBoolean("migration", userInfoData.realmGet$migration())
                            .apply();
                    // Keeps a copy made inside the transaction, because a managed Realm object can
                    // no longer be read once its Realm is closed on the line after.
                    Smartline86EasyManager.this.userInfoData = userInfoData.copyUserInfoData();
                }
            });
            realm.close();
			setMigration(userInfoResponse.migration);
            if (init86EasyCallback != null) {
                init86EasyCallback.onInit86EasyCallback(0, mContext.getResources().getString(R.string.initSuccess));
            }
            SharedPreferences lastCallState = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
            lastCallState.edit().putBoolean("isLogin", true).apply();
        } else {
            if (init86EasyCallback != null) {
                init86EasyCallback.onInit86EasyCallback(-1, mContext.getResources().getString(R.string.initFail) + " Response Code: " + responseCode + " Response description: " + this.userInfoResponse.description);
            }
            Smartline86EasyManager.this.unregBroadcastReceiver();
        }
    }

    private void regBroadcastReceiver() {
   }

    private void unregBroadcastReceiver() {
        if (mNetworkCallBack != null) {
            mNetworkCallBack.unregNetworkCallback();
            mNetworkCallBack = null;
        }
    }

    /**
     * Registers the token with the push endpoint and, on success, also schedules the daily job.
     * Reports the outcome to buttonCallback with a message that tells a 401 apart from other
     * errors. Returns it so the network listener can decide whether to start the CN service.
     */
    private boolean reg_noti(String token){
        Constants.XSPStatusEnum pushNRResult = BroadsoftPushNotification.pushNotificationRegister(mContext, token);
        String errorMSG = "";
        boolean isSucess = true;
        if(pushNRResult == Constants.XSPStatusEnum.TRUE){
            regJobScheduler();
        }
        else {
            isSucess = false;
            if(pushNRResult == Constants.XSPStatusEnum.E401){
                errorMSG = "Reg Error code: " + "401";
            }else {
                errorMSG = "Reg Error not 401";
            }
        }

        if (buttonCallback != null) {
            buttonCallback.RegOrDeregGCMToken(isSucess, errorMSG);
        } else {
            PrintLog.print("buttonCallback is null");
        }
        return isSucess;
    }

    /**
     * Mirrors reg_noti for unregistering, but does nothing without a context and schedules no job;
     * on success the message is empty.
     */
    private void unreg_noti(String t){
        if (mContext != null){
            Constants.XSPStatusEnum pushNRResult = BroadsoftPushNotification.pushNotificationUnregister(mContext, t);
            String errorMSG = "";
            boolean isSucess = true;
            if(pushNRResult == Constants.XSPStatusEnum.TRUE){
            }
            else {
                isSucess = false;
                if(pushNRResult == Constants.XSPStatusEnum.E401){
                    errorMSG = "Unreg Error code: " + "401";
                }else {
                    errorMSG = "Unreg Error not 401";
                }
            }

            if (buttonCallback != null) {
                buttonCallback.RegOrDeregGCMToken(isSucess, errorMSG);
            } else {
                PrintLog.print("buttonCallback is null");
            }
        }

    }

    /**
     * Returns the cached id, loading it once from the stored record when unset. An empty store
     * caches "", so later calls no longer query Realm.
     */
    public String getUserId(Context context) {
        if (userId == null) {
            Realm realm = initRealmForUserInfo(context);
            final RealmResults<UserInfoData> resultsUserInfo = realm.where(UserInfoData.class).findAll();
            userInfoData = resultsUserInfo.isEmpty() ? null : resultsUserInfo.get(0);
            if (userInfoData != null) {
                userId = userInfoData.realmGet$sipAuthenUser();
            } else {
                userId = "";
            }
        }
        return userId;
    }

    /**
     * Needs userInfoData to be set, either by a successful reply, by getUserId finding a stored
     * record, or by setUpSipCore.
     */
    public String getUserName() {
        return userInfoData.realmGet$userName();
    }

    public void startCallScreen() {
        Intent intentCallScreen = getCallScreenIntent();
        Context context = mContext;
        PrintLog.print("mContext check null: " + context + "start CallActivity here");
        context.startActivity(intentCallScreen);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because mContext is an application context, not an
     * Activity.
     */
    public Intent getCallScreenIntent() {
        Intent intent = new Intent(mContext, CallActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Context getmContext() {
        return this.mContext;
    }

    /**
     * Lazily builds the SIP core with the bundled linphonerc and attaches the state listener;
     * returns null while mContext is unset.
     */
    public SipCore getSipCore() {
        if(sipCore == null){
            if (mContext != null) {
                sipCore = new SipCore(mContext, R.raw.linphonerc);
                sipCore.setUserAgent("86Easy_And", "1.0.0");
                sipCore.initLinphone.addListener(linphoneStateManager);
            }
        }
        return sipCore;
    }

    /**
     * Reads the password saved by getUserInfo: migration true selects "sipPassword", false selects
     * "bwPassword", and "" is returned when nothing is stored.
     */
    public String getAuthPassword() {
        SharedPreferences lastCallState = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        boolean migration = lastCallState.getBoolean("migration", false);
		String authPW = lastCallState.getString(migration ? "sipPassword" : "bwPassword", "");
        return authPW;
    }

    /**
     * Reads straight from Realm rather than the cache; the finally block closes it on every return
     * path.
     */
    public String getBroadworksPw() {
        Realm realm = initRealmForUserInfo(null);
        try {
            if (realm.isEmpty()) {
                return "";
            }
            final RealmResults<UserInfoData> resultsUserInfo = realm.where(UserInfoData.class).findAll();
            UserInfoData userInfoData = resultsUserInfo.get(0);
            if (userInfoData != null) {
                return userInfoData.realmGet$bwPassword();
            }
            return "";
        } finally {
            realm.close();
        }
    }

    public String getUserHkNum() {
        return userHkNum;
    }

    /**
     * Example: a stored creditDuration of "90" gives 90, and an empty file or null row gives the
     * default 60. A non-numeric value makes parseInt throw NumberFormatException.
     */
    public int getCreditDuration() {
        Realm realm = initRealmForUserInfo(null);
        try {
            if (realm.isEmpty()) {
                return 60;
            }
            final RealmResults<UserInfoData> resultsUserInfo = realm.where(UserInfoData.class).findAll();
            UserInfoData userInfoData = resultsUserInfo.get(0);
            if (userInfoData != null) {
                int creditDuration = Integer.parseInt(userInfoData.realmGet$creditDuration());
                return creditDuration;
            }
            return 60;
        } finally {
            realm.close();
        }
    }

    /**
     * Uses the cached record, so it needs userInfoData set and a numeric creditStartupDuration.
     */
    public int getCreditStartupDuration() {
        int creditStartupDuration = Integer.parseInt(userInfoData.realmGet$creditStartupDuration());
        return creditStartupDuration;
    }

    /**
     * On success, continues with retrieveUserInfo using the userId stored by init86Easy; on
     * failure, reports -1 to the init callback.
     */
    private void validateUser(final boolean changePW, final String appVariant, final String appVersion) {
        ValidationManager validationManager = new ValidationManager(mContext, new ValidationManagerCallback() {
            @Override
            public void onValidatedUser(boolean isValidated) {
                if (isValidated) {
                    retrieveUserInfo(userId, changePW, appVersion);
                } else {
                    if (init86EasyCallback != null) {
                        init86EasyCallback.onInit86EasyCallback(-1, mContext.getResources().getString(R.string.validateFail));
                    }
                }
            }
        });
        validationManager.validateUser();
    }

    /**
     * Clears stored user info, logs the generated query string and registers this object for the
     * reply. The reply comes back through onReceiveUserInfoResponse into getUserInfo.
     */
    private synchronized void retrieveUserInfo(String userId, boolean changePW, String appVersion) {
        //[Start] Build new userInfo realm for new user login
        Realm realm = initRealmForUserInfo(null);
        deleteDuplicatedUserInfo(realm);
        //[End] Build new userInfo realm for new user login

        PrintLog.print("Realm is empty");

        PrintLog.print("User info Encrypt results: " + UserInfoRequest.generateQueryString(userId, changePW, appVersion));

        UserInfoRequest.addRetrieveUserInfoCallBack(this);
    }

    private void setAppVariant(String appVariant) {
        AppVariantUtil.setAppVariant(appVariant);
    }

    /**
     * commit writes synchronously, so the new location is stored before the caller continues.
     */
    private void setIPLocation(String networkLocation) {
        PrintLog.print("setIPLocation: " + networkLocation);
        if(mContext != null) {
            SharedPreferences setIPLocation = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
            setIPLocation.edit().putString("IP_LOCATION", networkLocation).commit();
        }
    }

    /**
     * An empty string means the location is unknown; callers compare the value with "CN" to pick
     * the foreground-service and static-token path.
     */
    public String getIPLocation() {
        if(mContext != null) {
            SharedPreferences getRegistLocation = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
            return getRegistLocation.getString("IP_LOCATION", "");
        }else {
            return "";
        }
    }

    /**
     * Schedules job 100 on JobSchedulerService to run every 24 * 60 * 60 * 1000 = 86,400,000 ms on
     * any network, kept across reboots and retried with linear backoff from 5000 ms. Scheduling
     * with the same id replaces the earlier job, so repeated registrations leave one job.
     */
    private void regJobScheduler() {
        JobScheduler jobScheduler;
        jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            ComponentName componentName = new ComponentName(mContext, JobSchedulerService.class);
            JobInfo jobInfo = new JobInfo.Builder(100, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(24 * 60 * 60 * 1000)
                    .setPersisted(true)
                    .setBackoffCriteria(5000, JobInfo.BACKOFF_POLICY_LINEAR)
                    .build();
            jobScheduler.schedule(jobInfo);
        } else {
            PrintLog.print("JobScheduler is null");
        }
    }
    
    /**
     * Always returns the single entry "HK".
     */
    public ArrayList<String> getSIMLocation() {
        ArrayList<String> countryCodeList = new ArrayList<>();
        countryCodeList.add("HK");
        return countryCodeList;
    }

    private void startFragmentHolder() {
        Intent fragmentIntent = new Intent(mContext, FragmentHolder.class);
        fragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        fragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(fragmentIntent);
    }

    /**
     * The layout id goes into a static field before the start, so FragmentHolder can read which
     * fragment to show.
     */
    private void startFragmentHolderWith(int id) {
        FragmentHolder.selectFragmentId = id;
        startFragmentHolder();
    }

    /**
     * Maps "en-us" to "en" and keeps other codes as given, then picks the English or the other
     * calling icon for the floating window. Example: "zh-hk" stays "zh-hk" and gets
     * icon_calling_cn. Needs FloatWindow built by init86Easy and a non-null language.
     */
    private void setLocale(String language) {
        String lanForScreen;
        if (language.equals("en-us")) {
            lanForScreen = "en";
        } else {
            lanForScreen = language;
        }
        this.language = lanForScreen;
        View miniWindow;
        miniWindow = FloatWindow.get().getView();
        ImageView imageView = miniWindow.findViewById(R.id.iv_calling_mobile);
        imageView.setImageResource(AppVariantUtil.getImageResourceId("en".equals(lanForScreen) ? R.drawable.icon_calling : R.drawable.icon_calling_cn));
    }

    @Override
    public void addListener(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    @Override
    public void deleteListener() {
        this.buttonCallback = null;
    }

    /**
     * Synchronized so that increments from different threads are not lost.
     */
    public synchronized void setMissCallNum() {
        misscallNum ++;
    }

    public synchronized void clearMissCallNum() {
        misscallNum = 0;
    }

    @Override
    public int getMissCallNum() {
        return misscallNum;
    }

    /**
     * Host entry point. A null context reports -1, and a SIP core without a Linphone core reports
     * -2 and clears sipCore. Otherwise it stores the user data and starts validation, whose result
     * reaches the callback later as 0 or -1.
     */
    @Override
    public synchronized void init86Easy(Context context, String userHkNum, String userId, Init86EasyCallback init86EasyCallback, String validateSessionId, String validateChannel, String appVariant, String language, boolean changePW, String appVersion) {
        PrintLog.print("===========================================================");
        PrintLog.print("[SDK Version]: 3.1.82");
        PrintLog.print("[SDK Build]: 20250813-1045");
        PrintLog.print("[SDK DEBUG]: false");
        PrintLog.print("[SDK BYPASS_VALIDATION]: true");
        PrintLog.print("[SDK OUTPUTLOGCAT]: true");
        PrintLog.print("===========================================================");
        PrintLog.print("Init86Easy start here");
        PrintLog.print("AppVariant: " + appVariant + " Language: " + language + " ChangePW: " + changePW + "AppVersion: " + appVersion);
        if(context == null){
            if(init86EasyCallback != null){
                init86EasyCallback.onInit86EasyCallback(-1, "Init failed, context can not be null");
            }
        }else {
            //[Start] Create minimized calling window
            this.mContext = context.getApplicationContext();
            this.init86EasyCallback = init86EasyCallback;
            FloatWindow
                    .with((Application) mContext)
                    .setLayoutId(R.layout.layout_in_call_floating_view)
                    .build();
            FloatWindow.get().setOnClickListener(new DkFloatingView.ViewClickListener() {
                @Override
                public void onClick(View view) {
                    startCallScreen();
                }
            });
            //[End] Create minimized calling window
            setLocale(language);
            linphoneStateManager = LinphoneStateManager.getInstance();
            //[Start] Store basic data of user
            this.userId = userId;
            this.userHkNum = userHkNum;

            SharedPreferences sharedPreferencesLogin = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
            sharedPreferencesLogin.edit().putString("appVariant", appVariant).putString("validateSessionId", validateSessionId).putString("validateChannel", validateChannel).putString("hkNumber", userHkNum).apply();
            //[End] Store basic data of user

           if (sipCore == null || sipCore.initLinphone.getLinphoneCore() == null) {
                sipCore = new SipCore(mContext, R.raw.linphonerc);
                sipCore.setUserAgent("86Easy_And", "1.0.0");
                sipCore.initLinphone.addListener(linphoneStateManager);
            }

            if (sipCore.initLinphone.getLinphoneCore() == null) {
                sipCore = null;
                if (init86EasyCallback != null) {
                    init86EasyCallback.onInit86EasyCallback(-2, "Sip init failed");
                }
                return;
            }

            previousTime = System.currentTimeMillis();
            // Validation runs only when now minus currentTime exceeds 1000 ms; with currentTime at
            // its initial 0, the gap is the whole epoch time, so the check passes.
            long interval = previousTime - currentTime;
            if (interval > 1000) {
                validateUser(changePW, appVariant, appVersion);
                previousTime = System.currentTimeMillis();
            }
            setAppVariant(appVariant);

            notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(2);
            }
        }

    }

    /**
     * Callback from UserInfoRequest; all handling happens in getUserInfo.
     */
    @Override
    public void onReceiveUserInfoResponse(UserInfoResponse result) {
        getUserInfo(result);
    }

    /**
     * During an active call this brings back the call screen instead of the dial pad; otherwise a
     * non-empty number reaches the dial pad through a static field.
     */
    @Override
    public void makeCall(String dialNum, String language) {
        setLocale(language);
        if (CallUtils.isInCall) {
            startCallScreen();
        } else {
            if (dialNum != null && !dialNum.equals("")) {
                FragmentHolder.phoneFromContact = dialNum;
            }
            startFragmentHolderWith(R.layout.fragment_dial_pad);
        }
    }

    @Override
    public void showCallLog(String language) {
        setLocale(language);
        startFragmentHolderWith(R.layout.fragment_calllog);
    }

    /**
     * Marks the user logged out and stops the CN foreground service. Also unregisters push and
     * clears the stored location, the network listener, all notifications and the missed-call
     * count.
     */
    @Override
    public void logout86Easy() {
        NetworkCallBack.setIsSendingRequest(false);

        // Mark as logged out
        SharedPreferences lastCallState = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        lastCallState.edit().putBoolean("isLogin", false).apply();

        // Read before setIPLocation("") clears it below, and captured by the lambda so the thread
        // sees the old value.
        String ipLocation = getIPLocation();
        if (ipLocation.equals("CN")) {
            Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);
            mContext.stopService(serviceIntent);
        }

		/* Unregister the push token on a background thread. */
        if (!"CN".equals(ipLocation) || migration) {
            new Thread(() -> unreg_noti("CN".equals(ipLocation) ? "CHINA_STATIC_TOKEN" : fcmToken)).start();
        }
        setIPLocation("");
        unregBroadcastReceiver();
        if (notificationManager != null) {
            notificationManager.cancelAll();
        } else {
            notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }
        clearMissCallNum();

        PrintLog.print("Logout 86-Easy");
    }

    /**
     * Builds the core from mContext in preference to the given context, then loads the first
     * stored user record, builds a proxy config from it and starts the core. With no stored
     * record, only the core is created.
     */
    public void setUpSipCore(Context context) {
        PrintLog.print("[setUpSipCore] start here");
        if (sipCore == null && mContext != null) {
            sipCore = new SipCore(mContext, R.raw.linphonerc);
            sipCore.setUserAgent("86Easy_And", "1.0.0");
            sipCore.initLinphone.addListener(linphoneStateManager);
        } else if (sipCore == null && context != null) {
            sipCore = new SipCore(context, R.raw.linphonerc);
            sipCore.setUserAgent("86Easy_And", "1.0.0");
            sipCore.initLinphone.addListener(linphoneStateManager);
        }
        Realm realm;
        if (context != null) {
            realm = initRealmForUserInfo(context);
        } else {
            realm = initRealmForUserInfo(null);
        }
        PrintLog.print("[Query RealmResults] for userInfoData");
        final RealmResults<UserInfoData> userInfoList = realm.where(UserInfoData.class).findAll();
        if (!userInfoList.isEmpty() ){
            userInfoData = userInfoList.get(0);
        }
        PrintLog.print("[Query RealmResults] result size: " + userInfoList.size());
        int position = 0;
        for (UserInfoData userInfo : userInfoList) {
            PrintLog.print("[" + position + "] =========================");
            PrintLog.print("[userName] " + userInfo.realmGet$userName());
            PrintLog.print("[sipPassword] ******");
            PrintLog.print("[sipDomain] " + userInfo.realmGet$sipDomain());
            PrintLog.print("[sipAuthenUser] " + userInfo.realmGet$sipAuthenUser());
            PrintLog.print("[sbcIP] " + userInfo.realmGet$sbcIP());
            PrintLog.print("[sbcPort] " + userInfo.realmGet$sbcPort());
            PrintLog.print("[lianlianSbcIP] " + userInfo.realmGet$lianlianSbcIP());
            PrintLog.print("[lianlianSbcPort] " + userInfo.realmGet$lianlianSbcPort());
            position ++;
        }
        if (userInfoData != null) {
            sipCore.initLinphone.addListener(linphoneStateManager);
            PrintLog.print("[userInfoData] is not null with below details ========================================");
            PrintLog.print("[userInfoData] [userName] " + userInfoData.realmGet$userName());
            PrintLog.print("[userInfoData] [sipPassword] ******");
            PrintLog.print("[userInfoData] [sipDomain] " + userInfoData.realmGet$sipDomain());
            PrintLog.print("[userInfoData] [sipAuthenUser] " + userInfoData.realmGet$sipAuthenUser());
            PrintLog.print("[userInfoData] [sbcIP] " + userInfoData.realmGet$sbcIP());
            PrintLog.print("[userInfoData] [sbcPort] " + userInfoData.realmGet$sbcPort());
            PrintLog.print("[userInfoData] [lianlianSbcIP] " + userInfoData.realmGet$lianlianSbcIP());
            PrintLog.print("[userInfoData] [lianlianSbcPort] " + userInfoData.realmGet$lianlianSbcPort());
            String sbcIp;
            String sbcPort;
            // Migration selects the alternate SBC fields. Example: host "sbc.host" and port "5060"
            // give the proxy address "sbc.host:5060".
            if (migration) {
                sbcIp = userInfoData.realmGet$lianlianSbcIP();
                sbcPort = userInfoData.realmGet$lianlianSbcPort();
            } else {
                sbcIp = userInfoData.realmGet$sbcIP();
                sbcPort = userInfoData.realmGet$sbcPort();
            }
            PrintLog.print("[migration] " + migration);
            PrintLog.print("[LinphoneProxyConf] [sbcIp] " + sbcIp);
            PrintLog.print("[LinphoneProxyConf] [sbcPort] " + sbcPort);
            proxyConfig = new LinphoneProxyConf(userInfoData.realmGet$userName(), userInfoData.realmGet$sipPassword(), userInfoData.realmGet$sipDomain(), userInfoData.realmGet$sipAuthenUser(), sbcIp + ":" + sbcPort);
            //Tunnel mode is disabled
            tunnelInfo = new TunnelInfo(TunnelInfo.TunnelMode.disable);
            tunnelConf = new TunnelConf(userInfoData.realmGet$tunnelIP1(), Integer.parseInt(userInfoData.realmGet$tunnelPort1()), Integer.parseInt(userInfoData.realmGet$sbcPort()));
            tunnelConf1 = new TunnelConf(userInfoData.realmGet$tunnelIP2(), Integer.parseInt(userInfoData.realmGet$tunnelPort2()), Integer.parseInt(userInfoData.realmGet$sbcPort()));
            if(tunnelInfo.tunnelConfs == null){
                tunnelInfo.tunnelConfs = new ArrayList<>();
                tunnelInfo.tunnelConfs.add(tunnelConf);
                tunnelInfo.tunnelConfs.add(tunnelConf1);
            }
            if(tunnelInfo.getTunnelSetMode().equals(TunnelInfo.TunnelMode.disable)) {
                sipCore.initLinphoneCore(proxyConfig);
            } else {
                sipCore.initLinphoneCore(proxyConfig,tunnelInfo);
            }
            // Start failures are printed and not rethrown, so the caller gets no error.
            try {
                sipCore.startSipCore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores and persists the token and call flag, then replaces mNetworkCallBack with a new
     * listener. From then on, network events drive push registration and the CN service.
     */
    @Override
    public void setCallState(boolean callState, final String Token) {
        PrintLog.print("setCallState start callState: " + callState + " Token: " + Token);
        fcmToken = Token;
        voiceOn_Off = callState;
        //Persist call state
        SharedPreferences lastCallState = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);;
        lastCallState.edit().putString("fcmToken", fcmToken)
                .putBoolean("voiceOn_Off", voiceOn_Off)
                .apply();
       //Set listener for network changes
        mNetworkCallBack = new NetworkCallBack(mContext).addListener(new NetworkCallBack.NetworkCallBackListener() {
            @Override
            public void onNetworkLost() {
                SipCore sipCore = Smartline86EasyManager.getInstance().getSipCore();
                if(sipCore != null && sipCore.isInCall()){
                    PrintLog.print("disconnectTimer1", "end call when is not reconnected");
                    sipCore.endCall();
                }

                if (getIPLocation().equals("CN")) {
                    PrintLog.print("onNetworkLost: Stop foreground service");
                    Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);
                    if(mContext != null){
                        mContext.stopService(serviceIntent);
                    }
                }
            }

            @Override
            public void onReceiveNetworkInfo(String Location) {
                PrintLog.print("NetworkCallback: onReceiveNetworkInfo,isInCall:"+ CallUtils.isInCall);
                if(!CallUtils.isInCall){
                    final SipCore sipCore = Smartline86EasyManager.getInstance().getSipCore();
                    if (sipCore != null) {
                        // Turning reachability off and then on makes the core see a reachability
                        // change on the new network.
                        sipCore.setNetworkReachable(false);
                        sipCore.setNetworkReachable(true);
                    }
                    boolean isCnIpLocation = false;
                    boolean reReg = false;
                    if (Location.equals("CN")) {
                        isCnIpLocation = true;
                    }
                    Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);
                    String previousLocation = getIPLocation();
                    if (!getIPLocation().equals(Location)) {
                        PrintLog.print("Previous network: " + getIPLocation() + " Current network: " + Location);
                        setIPLocation(Location);
                        if (isCnIpLocation) {
                            PrintLog.print("networkChangeLocation: from non-cn to cn");
                        } else {
                            if (previousLocation.equals("CN")) {
                                PrintLog.print("networkChangeLocation: from cn to non-cn");
                                mContext.stopService(serviceIntent);
                            }
                        }
                    } else {
                        PrintLog.print("Network previous and current are the same");
                    }
					// reReg is true outside CN, or in CN when migrated; only then is the push
					// endpoint registered or unregistered.
					if(!isCnIpLocation || migration) {
						reReg = true;
					}
                    String token = isCnIpLocation? "CHINA_STATIC_TOKEN" : fcmToken;
                    if (voiceOn_Off) {
                        boolean regResult = true;
                        if (reReg) {
                            regResult = reg_noti(token);
                        }
                        // The CN service starts only when registration did not fail; without
                        // reReg, regResult stays true.
                        if(regResult && isCnIpLocation) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mContext.startForegroundService(serviceIntent);
                            } else {
                                mContext.startService(serviceIntent);
                            }
                        }
                        PrintLog.print("buttonCallback is " + buttonCallback);
                        // When reReg is false, reg_noti never ran, so the host gets its result
                        // here instead.
                        if (buttonCallback != null && !reReg) {
                            buttonCallback.RegOrDeregGCMToken(true, "Background sip started");
                        }
                    } else {
						// Because reReg equals !isCnIpLocation || migration, this unregisters
						// exactly when reReg is true.
						if(!isCnIpLocation || reReg) {
							unreg_noti(token);
						}
                        if (isCnIpLocation) {
                            mContext.stopService(serviceIntent);
                        }
                        PrintLog.print("buttonCallback is " + buttonCallback);
                        if (buttonCallback != null && !reReg) {
                            buttonCallback.RegOrDeregGCMToken(true, "Background sip stopped");
                        }
                    }
                }

            }
        });
    }

    /**
     * Dispatches the tapped button to the host, then finishes all tracked SDK activities whether
     * or not a callback exists.
     */
    public void responseButtonEvent(int buttonID) {
        if (buttonCallback != null ) {
            if (buttonID == R.id.smsSegment) {
                buttonCallback.SmsButtonCallback();
            } else if (buttonID == R.id.navOptionBtn) {
                buttonCallback.HomeButtonCallBack();
            } else if (buttonID == R.id.settingBtn || buttonID == R.id.settingBtn_dialPad) {
                buttonCallback.SettingButtonCallBack();
            } else if (buttonID == R.id.ll_remaining) {
                buttonCallback.TopUpButtonCallBack();
            }
        } else {
            PrintLog.print("buttonCallback is null");
        }
        destroyAllActivity();
    }

    public void setMigration(boolean migration) {
		this.migration = migration;
	}

	/**
	 * Reloads the flag saved from the last user-info reply, dropping any per-call value set by
	 * inComingCall.
	 */
	public void resetMigration() {
		SharedPreferences settings = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
		migration = settings.getBoolean("migration", false);
	}

	public boolean isMigration() {
		return migration;
	}

    /**
     * A type containing NEWCALL in any case, while no call is active, applies the push's migration
     * flag and stores caller details in static FragmentHolder fields. It then opens the call
     * screen unless a stream runs, and rings. Other types, except call_answered_alt_location,
     * close the screen of a push-started call that has no stream.
     */
    @Override
    public void inComingCall(String type, String callId, String caller, String dest, String dialedNumber, String location, boolean migration, String traceId, String targetDomain) {
        PrintLog.print("Receiving GCM/FCM Push: Type: " + type + " callID: " + callId + " callerNumber: " + caller +
                " destination: " + dest + " appearanceID: " + dialedNumber + " language: " + location);
        setLocale(location);
        linphoneStateManager.setPushCallId(callId);
        if (type.toUpperCase().contains("NEWCALL") && !CallUtils.isInCall) {
			setMigration(migration);
            PrintLog.print("New_call incoming, startCallScreen, startRingTone");
            FragmentHolder.isPushIncoming = true;
            FragmentHolder.pushIncoming = caller;
            FragmentHolder.pushAppearance = "#0322" + dialedNumber;
            FragmentHolder.traceId = traceId;
            FragmentHolder.servingHost = targetDomain;
            if (!FragmentHolder.isStreamRunning) {
                startCallScreen();
                FragmentHolder.isStreamRunning = false;
            }
            startRingTone();
        } else {
            PrintLog.print("Call update push notification");
            if (!type.equals("call_answered_alt_location")) {
                PrintLog.print("Caller ended call");
                if (FragmentHolder.isPushIncoming && !FragmentHolder.isStreamRunning) {
                    CallScreenFrag.endCall();
                }
            }
        }
    }

    /**
     * Setting sipCore to null makes getSipCore or setUpSipCore build a fresh one.
     */
    public synchronized void undoSipReg(){
        if(sipCore != null) {
            sipCore.undoSipReg();
            sipCore = null;
        }
        linphoneStateManager.cancelNotification();
    }

    /**
     * Restores migration from preferences and saves a call-log record only for push-started calls
     * without a stream, then leaves in-call mode.
     */
    public void endCallFragmentAction(SipCall sipCall) {
        resetMigration();
        PrintLog.print("endCallFragmentAction");
        if (FragmentHolder.isPushIncoming && !FragmentHolder.isStreamRunning && sipCall != null) {
            FragmentHolder.createRealmObject(mContext, sipCall);
        }
        CallUtils.getInstance().leaveInCallMode();
    }

    /**
     * Normal ringer mode plays the default ringtone, vibrate mode vibrates, and silent mode does
     * neither. The pattern {0, 500, 500} with repeat index 0 vibrates 500 ms on and 500 ms off
     * until stopRingTone cancels it.
     */
    public synchronized void startRingTone() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        CallUtils.getInstance().requestAudioFocus();
        if (audioManager != null) {
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    Uri notificationSoundURI = RingtoneManager.getActualDefaultRingtoneUri(mContext.getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
                    ringtone = RingtoneManager.getRingtone(mContext, notificationSoundURI);
                    ringtone.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build());
                    ringtone.play();
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        long[] pattern = {0, 500, 500}; //{delay, vibrate, sleep}
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 0);
                            vibrator.vibrate(vibrationEffect);
                        } else {
                            vibrator.vibrate(pattern, 0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handles ringing and vibration alike; the null checks cover the case where startRingTone set
     * neither.
     */
    public synchronized void stopRingTone() {
        CallUtils.getInstance().abandonAudioFocus();
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public String sdk_version() {
        return "3.1.82";
    }

    @Override
    public void addAccount(String username, String password, String domain) {

    }

    public String getPushEndPoint() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        boolean migration = sharedPreferences.getBoolean("migration", false);
        String ip = "https://xsp.example";
        if(migration){
            String tokenDomain = sharedPreferences.getString("voipPushTokenDomain", "");
            String tokenPort = sharedPreferences.getString("voipPushTokenPort", "");
            if(!TextUtils.isEmpty(tokenDomain)){
                ip = "https://" + tokenDomain;
            }
            if(!TextUtils.isEmpty(tokenPort)){
                ip += ":" + tokenPort;
            }
        }
        return ip;
    }

    public String getLocale(){
        return language;
    }

    /**
     * Pre-increments under the lock, so concurrent callers get distinct ids: 5, 6, 7 and so on.
     */
    public synchronized int getNotificationId() {
        return ++notificationId;
    }
}
