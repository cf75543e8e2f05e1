package general;

import app.features.UserFeaturesList;

import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import app.permission.listener.PermissionListener;
import app.permission.manager.PermissionManager;
import app.widget.WidgetHelper;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.alvonex.cs.AppData.FirebaseRemoteConfigManager;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.R;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTaskForLogout;
import general.https_async.GetHttpsForCheckServiceStatusAsyncTask;
import general.https_async.GetHttpsNoProgressDialogAsyncTask;
import general.https_async.TaskType;
import general.retrofit.ProfileData;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base activity for screens that issue portal requests and receive their results through
 * AsyncTaskListener. It also mirrors the per-user feature flags from UserFeaturesList into
 * instance fields.
 */
public class GeneralActivity extends AppCompatActivity
        implements AsyncTaskListener, ActivityCallback {
    /**
     * Static, unlike the other flags, so every instance of this activity shares one value.
     * checkUserFeatures overwrites it.
     */
    public static boolean isAllow80950 = false;
    public boolean allowWhatsNew = false;
    public boolean allowMyAccount = false;
    public boolean allowRoaming = false;
    public boolean allowCallManager = false;
    public boolean allowTips = false;
    public boolean allowNetworkReport = false;
    public boolean allowContactUs = false;
    public boolean allowSettings = false;
    public boolean allowEntertainment = false;
    public boolean allowCslOnline = false;
    public boolean allowFav = false;
    public boolean allowMyNet = false;
    public boolean allow1O1OMagazine = false;
    public boolean allowDrivingSupport = false;
    public boolean allowGolfPrivilege = false;
    public boolean isAllow400 = false;
    public boolean isAllow410 = false;
    public boolean isAllow420 = false;
    public boolean isAllow440 = false;
    public boolean isAllow450 = false;
    public boolean isAllow460 = false;
    public boolean isAllow470 = false;
    public boolean isAllow480 = false;
    public boolean isAllow490 = false;
    public boolean isAllow495 = false;
    public boolean isAllow498 = false;
    public boolean isAllow409 = false;
    public boolean isAllow405 = false;
    public boolean isAllow401 = false;
    public boolean isAllow402 = false;
    public boolean isAllow403 = false;
    public boolean isAllow406 = false;
    public boolean isAllow443 = false;
    public boolean isAllow444 = false;
    public boolean isAllow441 = false;
    public boolean isAllow407 = false;
    public boolean isAllow500 = false;
    public boolean isAllow510 = false;
    public boolean isAllow520 = false;
    public boolean isAllow530 = false;
    public boolean isAllow540 = false;
    public boolean isAllow560 = false;
    public boolean isAllow570 = false;
    public boolean isAllow580 = false;
    public boolean isAllow505 = false;
    public boolean isAllow506 = false;
    public boolean isAllow507 = false;
    public boolean isAllow508 = false;
    public boolean isAllow509 = false;
    public boolean isAllow600 = false;
    public boolean isAllow610 = false;
    public boolean isAllow630 = false;
    public boolean isAllow640 = false;
    public boolean isAllow660 = false;
    public boolean isAllow900 = false;
    public boolean isAllow910 = false;
    public boolean isAllow920 = false;
    public boolean isAllow950 = false;
    public boolean isAllow960 = false;
    public boolean isAllow1020 = false;
    public boolean isAllow955 = false;
    public boolean isAllow80700 = false;
    public boolean isAllow80800 = false;
    public boolean isAllow442 = false;
    public WidgetHelper appWidgetHelper;
    PermissionListener permissionlistener;
    public String resumeblockerReloadTimer;
    private boolean isNonEligibleUserLogin;
    public String currentPhotoPath;
    public String currentVideoPath;

    public Boolean checkIsTargetRedirectUrl(String url){
        PrintLog.e("BrandHome", "checkIsTargetRedirectUrl:"+url);
        boolean isRedirect = false;
        // Only these three prefixes count as a redirect. Any other URL returns false and nothing
        // is injected or opened.
        if(url.startsWith("https://5g.brand-a.example/5g/?&redirectURL=") || url.startsWith("https://5g.brand-b.example/5g/?&redirectURL=") ||
                url.startsWith("https://5g.brand-a.example/5gr/?&redirectURL=")){
            isRedirect = true;
            try {
                // The URL is split on every "redirectURL=", so the injected target is only the
                // text between the first and second occurrence. If nothing follows the marker,
                // split drops the trailing empty string, the index fails, and the method still
                // returns true without jumping.
                String[] arrayOfString =  url.split("redirectURL=");
                String core = arrayOfString[0];
                String fuckIrritableJSNeedAsset = arrayOfString[1];
                Bundle bundle = new Bundle();
                Html5GManager.injectOpenNewURLJson(fuckIrritableJSNeedAsset);
                jumpTo(0,bundle);
            }catch (Exception e){
                // Any failure is still reported as handled, so the caller treats the URL as
                // consumed even though no jump happened.
                isRedirect = true;
            }
        }
        return isRedirect;
    }

    public boolean checkLastTokenTime_needUpdate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String date_c = df.format(Calendar.getInstance().getTime());
        // With no stored value, the default is a fixed past time, so the first check always comes
        // out as stale.
        String lastchecking_token = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", MODE_PRIVATE).getString("last_token", "01/01/2015 12:00:00");
        PrintLog.e("lastchecking_token", lastchecking_token);
        //string to date
        try {
            Date convertedDate_current_token = new Date();
            Date convertedDate_last = new Date();
            convertedDate_last = df.parse(lastchecking_token);
            // Both times go through the same GMT+8 formatter, so they compare on one clock.
            // Reparsing the formatted current time drops milliseconds, which matches the
            // seconds-only stored value.
            convertedDate_current_token = df.parse(date_c);
            Log.e("debug_log", "convertedDate_current_token: " + convertedDate_current_token + "  convertedDate_last: " + convertedDate_last);
            // If the current time is equal to or before the stored one, an update is reported but
            // the stored time is not touched.
            if (convertedDate_current_token.after(convertedDate_last)) {
                long differentsInSecond_token = (convertedDate_current_token.getTime() - convertedDate_last.getTime()) / 1000;
                Log.e("debug_log", "differentsInSeconds_token:" + differentsInSecond_token);
                // 21600 seconds is 6 hours (6 × 60 × 60). A gap of 6 hours or less reports no
                // update and leaves the stored time unchanged. A longer gap saves the current time
                // and then reports an update.
                if (differentsInSecond_token <= 21600) {
                    //within 6 hours, no update needed
                    return false;
                } else {
                    //acceptable, able to update
                    SharedPreferences.Editor loginStatus_save = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", MODE_PRIVATE).edit();
                    loginStatus_save.putString("last_token", date_c);
                    loginStatus_save.commit();

                    return true;
                }
            } else {
                //date c before last
                return true;
            }
        } catch (ParseException e11) {
            e11.printStackTrace();
        }
        // A stored value that cannot be parsed also reports an update without rewriting it, so it
        // reports one on every call until something else overwrites the key.
        return true;
    }
    public void checkPermission() {

        String permission_v33 [] = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS};
        // Android 13 has the new permission
        // android.permission.POST_NOTIFICATIONS
        String[] permission_v30 = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        String[] permissions = permission_v30;
        // POST_NOTIFICATIONS exists as a runtime permission only from API 33 (TIRAMISU), so it is
        // asked for only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = permission_v33;
        }

        PermissionManager.PermissionRequest2 request2 = PermissionManager.create().setListener(permissionlistener);
        request2.setPermissions(permissions).request();
    }
    public void checkRemoteConfig(){
        FirebaseRemoteConfigManager manager = FirebaseRemoteConfigManager.getInstance();
        manager.fetchConfig(GeneralActivity.this,this);
    }
    public boolean checkRequestedPermission(String[] permissions, int requestCode) {
        boolean isAllowed;
        isAllowed = true;
        // Stops at the first permission that is not granted. WRITE_SETTINGS is judged by
        // checkSystemWritePermission instead of the runtime check. An empty array counts as
        // allowed and requests nothing.
        for (int i = 0; i < permissions.length; i++) {
            int PermissionCode = ContextCompat.checkSelfPermission(this, permissions[i]);
            if (PermissionCode != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.WRITE_SETTINGS.equals(permissions[i])) {
                    isAllowed = checkSystemWritePermission();
                } else {
                    isAllowed = false;
                }
                break;
            }

        }
        if(isAllowed==false){
            // The whole array is requested again, including permissions already granted. The
            // result arrives later under requestCode, so the return value only reflects the state
            // before the request.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
        return  isAllowed;
    }
    public void checkServiceStatusAPI(String serviceId){
        //action=11  Check Call Filtering Service Status
        PrintLog.e("checkCallFilteringStatus", "pass");
        String brand = brandForAPI();

        String lang = "eng";
        // "chi" is sent only when the app language is "zh" in any case. Every other language falls
        // back to "eng".
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        }

        String sid = getSid();
        String params = ("?" + "action=" + "11");
        params = params + "&lang=" + lang;
        params = params + "&brand=" + brand;
        params = params + "&platform=android";
        params = params + "&sid=" + sid;
        params = params + "&version=" + getBuildNumber();
        // This action sends the build number under "version", while actions 1 and 5 below send it
        // under "ver". Keep each key as it is.
        params = params + "&serviceid=" + serviceId;

        String url = "https://portal.brand-a.example/cs/cas/mportal_android.jsp" + params;
        // the session id is kept out of the log
        PrintLog.e("Action 11 request", url.replace("&sid=" + sid, "&sid=***"));

        GetHttpsForCheckServiceStatusAsyncTask task = new GetHttpsForCheckServiceStatusAsyncTask(this, this, TaskType.ACTION11, serviceId);
        task.execute(url);
    }
    ///////////////////////////////
    // Using For USER FEATURES List
    ///////////////////////////////
    public boolean checkUserFeatures(){
        String TAG = "checkUserFeatures";
        UserFeaturesList.init();
        PrintLog.e(TAG, "UserFeaturesList.loaded: " + UserFeaturesList.loaded);
        // The feature list is worked out only once while UserFeaturesList.loaded is false. Later
        // calls only copy the cached static values into this activity's fields. Setting loaded
        // back to false forces a recompute.
        if (UserFeaturesList.loaded==false) {
            PrintLog.e(TAG, "UserFeaturesList start loading");
            if(isAllowFeatures("300")){
                UserFeaturesList.allowWhatsNew = true;
            }else{
                UserFeaturesList.allowWhatsNew = false;
            }

            if (isAllowFeatures("400") || isAllowFeatures("410") || isAllowFeatures("420") || isAllowFeatures("430")||
                    isAllowFeatures("440") || isAllowFeatures("450") || isAllowFeatures("460") || isAllowFeatures("470") ||
                    isAllowFeatures("480") || isAllowFeatures("490") ||isAllowFeatures("495") ||
                    isAllowFeatures("401") || isAllowFeatures("402") || isAllowFeatures("403")) {
                // allowMyAccount is only ever set to true here. When none of these codes is
                // allowed, it keeps whatever value init left.
                UserFeaturesList.allowMyAccount = true;
            }

            if (isAllowFeatures("500") || isAllowFeatures("510") ||
                    isAllowFeatures("520") || isAllowFeatures("530") || isAllowFeatures("540") ||
                    isAllowFeatures("550") || isAllowFeatures("560") || isAllowFeatures("570")) {
                // Roaming and network report are set in both directions, unlike allowMyAccount.
                UserFeaturesList.allowRoaming = true;
            } else {
                UserFeaturesList.allowRoaming = false;
            }

            if (isAllowFeatures("700") || isAllowFeatures("710")) {
                UserFeaturesList.allowMyNet = false;
            }

            if (isAllowFeatures("800")) {
                UserFeaturesList.allowNetworkReport = true;
            } else {
                UserFeaturesList.allowNetworkReport = false;
            }

            UserFeaturesList.isAllow400 = isAllowFeatures("400");
            UserFeaturesList.isAllow410 = isAllowFeatures("410");
            UserFeaturesList.isAllow420 = isAllowFeatures("420");
            UserFeaturesList.isAllow440 = isAllowFeatures("440");
            UserFeaturesList.isAllow450 = isAllowFeatures("450");
            UserFeaturesList.isAllow460 = isAllowFeatures("460");
            UserFeaturesList.isAllow470 = isAllowFeatures("470");
            UserFeaturesList.isAllow480 = isAllowFeatures("480");
            UserFeaturesList.isAllow490 = isAllowFeatures("490");
            UserFeaturesList.isAllow495 = isAllowFeatures("495");
            UserFeaturesList.isAllow498 = isAllowFeatures("498");
            UserFeaturesList.isAllow409 = isAllowFeatures("409");
            UserFeaturesList.isAllow405 = isAllowFeatures("405");
            UserFeaturesList.isAllow401 = isAllowFeatures("401");
            UserFeaturesList.isAllow402 = isAllowFeatures("402");
            UserFeaturesList.isAllow403 = isAllowFeatures("403");
            UserFeaturesList.isAllow443 = isAllowFeatures("443");
            UserFeaturesList.isAllow406 = isAllowFeatures("406");
            UserFeaturesList.isAllow444 = isAllowFeatures("444");
            UserFeaturesList.isAllow441 = isAllowFeatures("441");
            UserFeaturesList.isAllow407 = isAllowFeatures("407");
            UserFeaturesList.isAllow500 = isAllowFeatures("500");
            UserFeaturesList.isAllow510 = isAllowFeatures("510");
            UserFeaturesList.isAllow520 = isAllowFeatures("520");
            UserFeaturesList.isAllow530 = isAllowFeatures("530");
            UserFeaturesList.isAllow540 = isAllowFeatures("540");
            UserFeaturesList.isAllow560 = isAllowFeatures("560");
            UserFeaturesList.isAllow570 = isAllowFeatures("570");
            UserFeaturesList.isAllow580 = isAllowFeatures("580");
            UserFeaturesList.isAllow505 = isAllowFeatures("505");
            UserFeaturesList.isAllow506 = isAllowFeatures("506");
            UserFeaturesList.isAllow507 = isAllowFeatures("507");
            UserFeaturesList.isAllow508 = isAllowFeatures("508");
            UserFeaturesList.isAllow509 = isAllowFeatures("509");
            UserFeaturesList.isAllow600 = isAllowFeatures("600");
            UserFeaturesList.isAllow610 = isAllowFeatures("610");
            UserFeaturesList.isAllow630 = isAllowFeatures("630");
            UserFeaturesList.isAllow640 = isAllowFeatures("640");
            UserFeaturesList.isAllow660 = isAllowFeatures("660");
            UserFeaturesList.isAllow900 = isAllowFeatures("900");
            UserFeaturesList.isAllow910 = isAllowFeatures("910");
            UserFeaturesList.isAllow920 = isAllowFeatures("920");
            UserFeaturesList.isAllow950 = isAllowFeatures("950");
            UserFeaturesList.isAllow960 = isAllowFeatures("960");
            UserFeaturesList.isAllow1020 = isAllowFeatures("1020");
            UserFeaturesList.isAllow80950 = isAllowFeatures("80950");
            UserFeaturesList.isAllow955 = isAllowFeatures("955");
            UserFeaturesList.isAllow80700 = isAllowFeatures("80700");
            UserFeaturesList.isAllow80800 = isAllowFeatures("80800");
            // The golf privilege flag comes from feature code "650", not from a code matching its
            // name.
            UserFeaturesList.allowGolfPrivilege = isAllowFeatures("650");
            UserFeaturesList.isAllow442 = isAllowFeatures("442");
            UserFeaturesList.loaded = true;
            PrintLog.e(TAG, "UserFeaturesList load finish");
        }
        allowWhatsNew = UserFeaturesList.allowWhatsNew;
        allowMyAccount = UserFeaturesList.allowMyAccount;
        allowRoaming = UserFeaturesList.allowRoaming;
        // allowCallManager, allowTips, allowContactUs, allowSettings, allowEntertainment,
        // allowCslOnline, allowFav, allow1O1OMagazine and allowDrivingSupport are not computed
        // above. They take whatever UserFeaturesList already holds.
        allowCallManager = UserFeaturesList.allowCallManager;
        allowTips = UserFeaturesList.allowTips;
        allowNetworkReport = UserFeaturesList.allowNetworkReport;
        allowContactUs = UserFeaturesList.allowContactUs;
        allowSettings = UserFeaturesList.allowSettings;
        allowEntertainment = UserFeaturesList.allowEntertainment;
        allowCslOnline = UserFeaturesList.allowCslOnline;
        allowFav = UserFeaturesList.allowFav;
        allowMyNet = UserFeaturesList.allowMyNet;
        allow1O1OMagazine = UserFeaturesList.allow1O1OMagazine;
        allowDrivingSupport = UserFeaturesList.allowDrivingSupport;
        allowGolfPrivilege = UserFeaturesList.allowGolfPrivilege;
        isAllow400 = UserFeaturesList.isAllow400;
        isAllow410 = UserFeaturesList.isAllow410;
        isAllow420 = UserFeaturesList.isAllow420;
        isAllow440 = UserFeaturesList.isAllow440;
        isAllow450 = UserFeaturesList.isAllow450;
        isAllow460 = UserFeaturesList.isAllow460;
        isAllow470 = UserFeaturesList.isAllow470;
        isAllow480 = UserFeaturesList.isAllow480;
        isAllow490 = UserFeaturesList.isAllow490;
        isAllow495 = UserFeaturesList.isAllow495;
        isAllow498 = UserFeaturesList.isAllow498;
        isAllow409 = UserFeaturesList.isAllow409;
        isAllow405 = UserFeaturesList.isAllow405;
        isAllow401 = UserFeaturesList.isAllow401;
        isAllow402 = UserFeaturesList.isAllow402;
        isAllow403 = UserFeaturesList.isAllow403;
        isAllow443 = UserFeaturesList.isAllow443;
        isAllow406 = UserFeaturesList.isAllow406;
        isAllow444 = UserFeaturesList.isAllow444;
        isAllow441 = UserFeaturesList.isAllow441;
        isAllow407 = UserFeaturesList.isAllow407;
        isAllow500 = UserFeaturesList.isAllow500;
        isAllow510 = UserFeaturesList.isAllow510;
        isAllow520 = UserFeaturesList.isAllow520;
        isAllow530 = UserFeaturesList.isAllow530;
        isAllow540 = UserFeaturesList.isAllow540;
        isAllow560 = UserFeaturesList.isAllow560;
        isAllow570 = UserFeaturesList.isAllow570;
        isAllow580 = UserFeaturesList.isAllow580;
        isAllow505 = UserFeaturesList.isAllow505;
        isAllow506 = UserFeaturesList.isAllow506;
        isAllow507 = UserFeaturesList.isAllow507;
        isAllow508 = UserFeaturesList.isAllow508;
        isAllow509 = UserFeaturesList.isAllow509;
        isAllow600 = UserFeaturesList.isAllow600;
        isAllow610 = UserFeaturesList.isAllow610;
        isAllow630 = UserFeaturesList.isAllow630;
        isAllow640 = UserFeaturesList.isAllow640;
        isAllow660 = UserFeaturesList.isAllow660;
        isAllow900 = UserFeaturesList.isAllow900;
        isAllow910 = UserFeaturesList.isAllow910;
        isAllow920 = UserFeaturesList.isAllow920;
        isAllow950 = UserFeaturesList.isAllow950;
        isAllow960 = UserFeaturesList.isAllow960;
        isAllow1020 = UserFeaturesList.isAllow1020;
        isAllow80950 = UserFeaturesList.isAllow80950;
        isAllow955 = UserFeaturesList.isAllow955;
        isAllow80700 = UserFeaturesList.isAllow80700;
        isAllow80800 = UserFeaturesList.isAllow80800;
        isAllow442 = UserFeaturesList.isAllow442;
        // Always returns true.
        return true;
    }

    public void checkusage(View v) {
        Bundle bundle = new Bundle();
        String primaryFlag;
        primaryFlag = getPrimaryFlag();

        // "P" opens the multi-user usage screen with no extras. "S" passes mups "S". Any other
        // flag, including empty, passes mups "false". Both Usage cases target 6000.
        if (primaryFlag.equals("P")) {
            switchToActivity(My_Multi_User_Usage.class);
        } else if (primaryFlag.equals("S")) {
            bundle.putString("mups", "S");
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        } else {
            bundle.putString("mups", "false");
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        }
    }

    public void clearAllBadge() {
        PrintLog.e("clearAllBadge", "pass");
        setSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
        // The badge count is stored as the string "0", not as an int.
        setSingleStringSharedPreferences("lianlian", "badge_count", "0");//   "0" = reset to 0
        setSingleStringSharedPreferences("lianlian", "subscribed", "");
        setSingleStringSharedPreferences("lianlian", "isVoicePlan", "");
        Utils.removeAppIconBadge(GeneralActivity.this);
    }

    public void clearLoginHistory() {
        isNonEligibleUserLogin = false;
        resumeblockerReloadTimer = "";

        // commit writes synchronously, so code that runs right after logout reads the cleared
        // login state.
        SharedPreferences.Editor loginStatus_save = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", MODE_PRIVATE).edit();
        loginStatus_save.putBoolean("loginStatus", false); // false or true
        loginStatus_save.putString("loginNo", "");
        loginStatus_save.putString("loginSessionID", "");
        loginStatus_save.putString("userType", "");
        loginStatus_save.putBoolean("userType5G", false);
        loginStatus_save.putString("userPlatform", "");
        loginStatus_save.putString("loginID", "");
        loginStatus_save.putBoolean("isPrepaidUser",false);
        loginStatus_save.putString("loginType", "");
        loginStatus_save.putString("primaryFlag", "");
        loginStatus_save.putString("vbpFlag", "");
        loginStatus_save.putString("ANNUALPLAN_FLAG","");
        loginStatus_save.putString("serviceFlag", "");
        loginStatus_save.putString("imsi", "");
        loginStatus_save.putString("isAutoLogin", "");//save Auto Login
        loginStatus_save.putString("ACCOUNT_NO", "");
        loginStatus_save.putString("CUSTOMER_NAME", "");
        loginStatus_save.putString("MassCorp", "");
        loginStatus_save.putString("prepaidFlag", "");
        loginStatus_save.commit();


        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webSimType", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webPrimaryFlag",  "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webAccountType", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMassCorp", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "unread_status",  "N");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "latest_updated_datetime", "");

        // The 5G page is marked for reload only when no 5G action ID is pending.
        if(Html5GManager.html5GActionID.equalsIgnoreCase("")) {
            Html5GManager.reload5GHtml = true;
        }
        // Reset, init and loaded = false together make the next checkUserFeatures rebuild the
        // flags for whoever logs in next, instead of reusing the previous user's.
        UserFeaturesList.reset();
        UserFeaturesList.init();
        UserFeaturesList.loaded = false;
        CAMWClient.clearInstance();
        // The profile cache is replaced with an empty ProfileData rather than cleared to null.
        TrustedDomainCache.profileData = new ProfileData();
        LianLian86EasyUtils.doLogout();
        clearAllBadge();
        // appWidgetHelper must be set before this runs.
        appWidgetHelper.refreshAllWidgets(GeneralActivity.this);
        Utils.clearAllUnreadCountData(GeneralActivity.this);
        Utils.resetBadgeCounterOfPushMessages(GeneralActivity.this);
    }
    public void closeSlideMenu(){
        // Posted to the UI thread so it can be called from background callbacks. A layout without
        // drawer_layout makes this a no-op.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if(drawer != null) {
                    drawer.closeDrawers();
                }
            }
        });
    }
    public void contactus(View view) {
        fa("contact_us_btn_clicked", "", "");
        goToContactUs();
    }
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String imageFileName = "img";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a random part between the prefix and ".png", so repeated captures
        // never clash. The prefix must be at least three characters, which "img" meets. If
        // getExternalFilesDir returns null, the file goes to the default temp directory.
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
    public File createVideoFile() throws IOException {
        // Create a video file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String imageFileName = "vid";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Same rules as createImageFile: "vid" meets the three-character prefix minimum, and names
        // are unique per call.
        File image = File.createTempFile(imageFileName, ".mp4", storageDir);
        // Save a file: path for use with ACTION_VIEW intents
        currentVideoPath = image.getAbsolutePath();
        return image;
    }
    public void dataRequest_c2dm() {
        registerFCM();
    }
    public void dataRequest_logout(int runtime) {
        fa("user_logout", "login_id", "" + getLoginMrt());

        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();

        String lang = "eng";
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        }

        String sid = getSid();
        // Action 1 is logout. runtime is passed through unchanged to the logout task.
        String params = ("?" + "action=" + "1");
        params = params + "&lang=" + lang;
        params = params + "&brand=" + brand;
        params = params + "&platform=android";
        params = params + "&sid=" + sid;
        params = params + "&ver=" + getBuildNumber();

        String url = "https://portal.brand-a.example/cs/cas/mportal_android.jsp" + params;
        // the session id is kept out of the log
        PrintLog.e("Action 1  Logout request", url.replace("&sid=" + sid, "&sid=***"));

        GetHttpsAsyncTaskForLogout task = new GetHttpsAsyncTaskForLogout(this, this, this, TaskType.ACTION1, getResources().getString(R.string.alert_loading), runtime);
        task.execute(url);
    }
    public void dataRequest_removeToken(String token) {
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();

        String lang = "eng";
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        }

        String sid = getSid();
        String params = ("?" + "action=" + "5");
        params = params + "&lang=" + lang;
        params = params + "&brand=" + brand;
        params = params + "&platform=android";
        params = params + "&sid=" + sid;
        params = params + "&ver=" + getBuildNumber();
        // Action 5 with isallow=block and idtype=GCM is sent for the given device token.
        params = params + "&isallow=block";
        params = params + "&idtype=GCM";
        params = params + "&devicetoken=" + token;

        String url = "https://portal.brand-a.example/cs/cas/mportal_android.jsp" + params;
        // the session id and the device token are kept out of the log
        PrintLog.e("Action 5 Upload Token request", url.replace("&sid=" + sid, "&sid=***").replace("&devicetoken=" + token, "&devicetoken=***"));

        GetHttpsNoProgressDialogAsyncTask task = new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.alert_loading));
        task.execute(url);
    }
}
