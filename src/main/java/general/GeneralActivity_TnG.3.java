package general;

import features.UserFeaturesList;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import com.alvonex.cs.R;
import com.alvonex.cs.AppData.FirebaseRemoteConfigManager;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTaskForLogout;
import general.https_async.GetHttpsForCheckServiceStatusAsyncTask;
import general.https_async.GetHttpsNoProgressDialogAsyncTask;
import general.https_async.TaskType;
import general.retrofit.ProfileData;

import j$.util.DesugarTimeZone;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import permission.PermissionListener;
import permissionrequest.PermissionManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * This is the base activity for login-related helpers. It caches feature flags, cleans up on
 * logout, and builds the mportal_android.jsp requests for actions 1, 5, 11 and 299.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {

    public boolean allowWhatsNew;
    public boolean allowMyAccount;
    public boolean allowRoaming;
    public boolean allowCallManager;
    public boolean allowTips;
    public boolean allowNetworkReport;
    public boolean allowContactUs;
    public boolean allowSettings;
    public boolean allowEntertainment;
    public boolean allowCslOnline;
    public boolean allowFav;
    public boolean allowMyNet;
    public boolean allow1O1OMagazine;
    public boolean allowDrivingSupport;
    public boolean allowGolfPrivilege;

    public boolean isAllow400;
    public boolean isAllow410;
    public boolean isAllow420;
    public boolean isAllow440;
    public boolean isAllow450;
    public boolean isAllow460;
    public boolean isAllow470;
    public boolean isAllow480;
    public boolean isAllow490;
    public boolean isAllow495;
    public boolean isAllow498;
    public boolean isAllow409;
    public boolean isAllow405;
    public boolean isAllow401;
    public boolean isAllow402;
    public boolean isAllow403;
    public boolean isAllow406;
    public boolean isAllow443;
    public boolean isAllow444;
    public boolean isAllow441;
    public boolean isAllow407;

    public boolean isAllow500;
    public boolean isAllow510;
    public boolean isAllow520;
    public boolean isAllow530;
    public boolean isAllow540;
    public boolean isAllow560;
    public boolean isAllow570;
    public boolean isAllow580;

    public boolean isAllow505;
    public boolean isAllow506;
    public boolean isAllow507;
    public boolean isAllow508;
    public boolean isAllow509;

    public boolean isAllow600;
    public boolean isAllow610;
    public boolean isAllow630;
    public boolean isAllow640;
    public boolean isAllow660;

    public boolean isAllow900;
    public boolean isAllow910;
    public boolean isAllow920;

    public boolean isAllow950;
    public boolean isAllow960;

    public boolean isAllow1020;

    public static boolean isAllow80950;

    public boolean isAllow955;

    public boolean isAllow80700;

    public boolean isAllow80800;

    public boolean isAllow442;

    PermissionListener permissionlistener;

    // true when more than 6 hours have passed since the stored token time; the stored time is then refreshed
    public boolean checkLastTokenTime_needUpdate() {
        // Both times use the same pattern and GMT+8, so the comparison is in whole seconds
        // whatever the device zone is. Re-parsing currentTime drops its milliseconds.
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        format.setTimeZone(DesugarTimeZone.getTimeZone("GMT+8"));
        String currentTime = format.format(Calendar.getInstance().getTime());
        // The fallback is an old fixed time. With nothing stored, the first run takes the
        // over-6-hours path and saves the current time.
        String lastTime = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", MODE_PRIVATE)
                .getString("last_token", "01/01/2015 12:00:00");
        PrintLog.e("lastchecking_token", lastTime);
        try {
            Date convertedDate_last = new Date();
            Date convertedDate_current = new Date();
            convertedDate_last = format.parse(lastTime);
            convertedDate_current = format.parse(currentTime);
            Log.e("debug_log", "convertedDate_current_token: " + convertedDate_current + "  convertedDate_last: " + convertedDate_last);
            // When the current time is not after the stored one (equal, or earlier after a clock
            // change), this returns true but leaves the stored time unchanged, so later calls keep
            // returning true until the clock passes it.
            if (convertedDate_current.after(convertedDate_last)) {
                long differentsInSeconds = (convertedDate_current.getTime() - convertedDate_last.getTime()) / 1000L;
                Log.e("debug_log", "differentsInSeconds_token:" + differentsInSeconds);
                // 21600 seconds is 6 hours, and a gap of exactly 21600 still counts as fresh. For
                // example, last 08:00:00 and now 14:00:01 on the same day gives 21601, so the
                // current time is saved and true is returned.
                if (differentsInSeconds <= 21600L) {
                    return false;
                }
                SharedPreferences.Editor editor = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token",
                        MODE_PRIVATE).edit();
                editor.putString("last_token", currentTime);
                editor.commit();
                return true;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }

    public void checkPermission() {
        PermissionManager.create()
                .setPermissionListener(permissionlistener)
                .setPermissions("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.READ_PHONE_STATE")
                .check();
    }

    public void checkRemoteConfig() {
        FirebaseRemoteConfigManager.getInstance().fetchConfig(this, this);
    }

    // feature flags are computed once and cached until the next logout
    public boolean checkUserFeatures() {
        // This always returns true. Callers read the outcome from the allow and isAllow fields
        // filled at the end.
        UserFeaturesList.load();
        PrintLog.e("checkUserFeatures", "UserFeaturesList.loaded: " + UserFeaturesList.loaded);
        if (!UserFeaturesList.loaded) {
            PrintLog.e("checkUserFeatures", "UserFeaturesList start loading");
            if (isAllowFeatures("300")) {
                UserFeaturesList.whatsNew = true;
            } else {
                UserFeaturesList.whatsNew = false;
            }

            // myAccount is only ever set true here. When none of these codes is allowed, it keeps
            // the value UserFeaturesList already held. Code 430 counts toward it but has no flag
            // of its own.
            if (isAllowFeatures("400") || isAllowFeatures("410") || isAllowFeatures("420") || isAllowFeatures("430") ||
                    isAllowFeatures("440") || isAllowFeatures("450") || isAllowFeatures("460") || isAllowFeatures("470") ||
                    isAllowFeatures("480") || isAllowFeatures("490") || isAllowFeatures("495") ||
                    isAllowFeatures("401") || isAllowFeatures("402") || isAllowFeatures("403")) {

                UserFeaturesList.myAccount = true;
            }

            // Code 550 counts toward roaming but gets no flag of its own below.
            if (isAllowFeatures("500") || isAllowFeatures("510") || isAllowFeatures("520") || isAllowFeatures("530") ||
                    isAllowFeatures("540") || isAllowFeatures("550") || isAllowFeatures("560") || isAllowFeatures("570")) {
                UserFeaturesList.roaming = true;
            } else {
                UserFeaturesList.roaming = false;
            }

            // myNet is only ever cleared here, never set true. Otherwise it keeps its existing
            // value.
            if (isAllowFeatures("700") || isAllowFeatures("710")) {
                UserFeaturesList.myNet = false;
            }

            if (isAllowFeatures("800")) {
                UserFeaturesList.networkReport = true;
            } else {
                UserFeaturesList.networkReport = false;
            }
            UserFeaturesList.allow400 = isAllowFeatures("400");
            UserFeaturesList.allow410 = isAllowFeatures("410");
            UserFeaturesList.allow420 = isAllowFeatures("420");
            UserFeaturesList.allow440 = isAllowFeatures("440");
            UserFeaturesList.allow450 = isAllowFeatures("450");
            UserFeaturesList.allow460 = isAllowFeatures("460");
            UserFeaturesList.allow470 = isAllowFeatures("470");
            UserFeaturesList.allow480 = isAllowFeatures("480");
            UserFeaturesList.allow490 = isAllowFeatures("490");
            UserFeaturesList.allow495 = isAllowFeatures("495");
            UserFeaturesList.allow498 = isAllowFeatures("498");
            UserFeaturesList.allow409 = isAllowFeatures("409");
            UserFeaturesList.allow405 = isAllowFeatures("405");
            UserFeaturesList.allow401 = isAllowFeatures("401");
            UserFeaturesList.allow402 = isAllowFeatures("402");
            UserFeaturesList.allow403 = isAllowFeatures("403");
            UserFeaturesList.allow443 = isAllowFeatures("443");
            UserFeaturesList.allow406 = isAllowFeatures("406");
            UserFeaturesList.allow444 = isAllowFeatures("444");

            UserFeaturesList.allow441 = isAllowFeatures("441");
            UserFeaturesList.allow407 = isAllowFeatures("407");

            UserFeaturesList.allow500 = isAllowFeatures("500");
            UserFeaturesList.allow510 = isAllowFeatures("510");
            UserFeaturesList.allow520 = isAllowFeatures("520");
            UserFeaturesList.allow530 = isAllowFeatures("530");
            UserFeaturesList.allow540 = isAllowFeatures("540");
            UserFeaturesList.allow560 = isAllowFeatures("560");
            UserFeaturesList.allow570 = isAllowFeatures("570");
            UserFeaturesList.allow580 = isAllowFeatures("580");

            UserFeaturesList.allow505 = isAllowFeatures("505");
            UserFeaturesList.allow506 = isAllowFeatures("506");
            UserFeaturesList.allow507 = isAllowFeatures("507");
            UserFeaturesList.allow508 = isAllowFeatures("508");
            UserFeaturesList.allow509 = isAllowFeatures("509");

            UserFeaturesList.allow600 = isAllowFeatures("600");
            UserFeaturesList.allow610 = isAllowFeatures("610");
            UserFeaturesList.allow630 = isAllowFeatures("630");
            UserFeaturesList.allow640 = isAllowFeatures("640");
            UserFeaturesList.allow660 = isAllowFeatures("660");

            UserFeaturesList.allow900 = isAllowFeatures("900");
            UserFeaturesList.allow910 = isAllowFeatures("910");
            UserFeaturesList.allow920 = isAllowFeatures("920");

            UserFeaturesList.allow950 = isAllowFeatures("950");
            UserFeaturesList.allow960 = isAllowFeatures("960");
            UserFeaturesList.allow1020 = isAllowFeatures("1020");
            UserFeaturesList.allow80950 = isAllowFeatures("80950");

            UserFeaturesList.allow955 = isAllowFeatures("955");
            UserFeaturesList.allow80700 = isAllowFeatures("80700");
            UserFeaturesList.allow80800 = isAllowFeatures("80800");

            // The golf privilege flag comes from code 650, which has no isAllow field.
            UserFeaturesList.golfPrivilege = isAllowFeatures("650");

            UserFeaturesList.allow442 = isAllowFeatures("442");

            // This is set only after every flag above is written, so the copy below sees the
            // complete set from this pass.
            UserFeaturesList.loaded = true;
            PrintLog.e("checkUserFeatures", "UserFeaturesList load finish");
        }

        // callManager, tips, contactUs, settings, entertainment, cslOnline, fav, magazine and
        // drivingSupport are not computed in this method. They are copied as UserFeaturesList
        // holds them.
        allowWhatsNew = UserFeaturesList.whatsNew;
        allowMyAccount = UserFeaturesList.myAccount;
        allowRoaming = UserFeaturesList.roaming;
        allowCallManager = UserFeaturesList.callManager;
        allowTips = UserFeaturesList.tips;
        allowNetworkReport = UserFeaturesList.networkReport;
        allowContactUs = UserFeaturesList.contactUs;
        allowSettings = UserFeaturesList.settings;
        allowEntertainment = UserFeaturesList.entertainment;
        allowCslOnline = UserFeaturesList.cslOnline;
        allowFav = UserFeaturesList.fav;
        allowMyNet = UserFeaturesList.myNet;
        allow1O1OMagazine = UserFeaturesList.magazine;
        allowDrivingSupport = UserFeaturesList.drivingSupport;
        allowGolfPrivilege = UserFeaturesList.golfPrivilege;
        isAllow400 = UserFeaturesList.allow400;
        isAllow410 = UserFeaturesList.allow410;
        isAllow420 = UserFeaturesList.allow420;
        isAllow440 = UserFeaturesList.allow440;
        isAllow450 = UserFeaturesList.allow450;
        isAllow460 = UserFeaturesList.allow460;
        isAllow470 = UserFeaturesList.allow470;
        isAllow480 = UserFeaturesList.allow480;
        isAllow490 = UserFeaturesList.allow490;
        isAllow495 = UserFeaturesList.allow495;
        isAllow498 = UserFeaturesList.allow498;
        isAllow409 = UserFeaturesList.allow409;
        isAllow405 = UserFeaturesList.allow405;
        isAllow401 = UserFeaturesList.allow401;
        isAllow402 = UserFeaturesList.allow402;
        isAllow403 = UserFeaturesList.allow403;
        isAllow443 = UserFeaturesList.allow443;
        isAllow406 = UserFeaturesList.allow406;
        isAllow444 = UserFeaturesList.allow444;
        isAllow441 = UserFeaturesList.allow441;
        isAllow407 = UserFeaturesList.allow407;
        isAllow500 = UserFeaturesList.allow500;
        isAllow510 = UserFeaturesList.allow510;
        isAllow520 = UserFeaturesList.allow520;
        isAllow530 = UserFeaturesList.allow530;
        isAllow540 = UserFeaturesList.allow540;
        isAllow560 = UserFeaturesList.allow560;
        isAllow570 = UserFeaturesList.allow570;
        isAllow580 = UserFeaturesList.allow580;
        isAllow505 = UserFeaturesList.allow505;
        isAllow506 = UserFeaturesList.allow506;
        isAllow507 = UserFeaturesList.allow507;
        isAllow508 = UserFeaturesList.allow508;
        isAllow509 = UserFeaturesList.allow509;
        isAllow600 = UserFeaturesList.allow600;
        isAllow610 = UserFeaturesList.allow610;
        isAllow630 = UserFeaturesList.allow630;
        isAllow640 = UserFeaturesList.allow640;
        isAllow660 = UserFeaturesList.allow660;
        isAllow900 = UserFeaturesList.allow900;
        isAllow910 = UserFeaturesList.allow910;
        isAllow920 = UserFeaturesList.allow920;
        isAllow950 = UserFeaturesList.allow950;
        isAllow960 = UserFeaturesList.allow960;
        isAllow1020 = UserFeaturesList.allow1020;
        // isAllow80950 is static, so this write is shared by every instance of the class, not just
        // this activity.
        isAllow80950 = UserFeaturesList.allow80950;
        isAllow955 = UserFeaturesList.allow955;
        isAllow80700 = UserFeaturesList.allow80700;
        isAllow80800 = UserFeaturesList.allow80800;
        isAllow442 = UserFeaturesList.allow442;
        return true;
    }

    /**
     * This removes the signed-in user's state: login prefs, web view copies, the 5G page, feature
     * flags, the CAMWClient instance, profile data and badges.
     */
    public void clearLoginHistory() {
        // clear share preference histrory within app
        SharedPreferences mLoginPref = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", MODE_PRIVATE);
        SharedPreferences.Editor mLoginPrefEditor = mLoginPref.edit();
        mLoginPrefEditor.putBoolean("loginStatus", false);
        mLoginPrefEditor.putString("loginNo", "");
        mLoginPrefEditor.putBoolean("isPrepaidUser", false);
        mLoginPrefEditor.putString("loginSessionID", "");
        mLoginPrefEditor.putString("userType", "");
        mLoginPrefEditor.putBoolean("userType5G", false);
        mLoginPrefEditor.putString("userPlatform", "");
        mLoginPrefEditor.putString("loginID", "");
        mLoginPrefEditor.putString("loginType", "");
        mLoginPrefEditor.putString("primaryFlag", "");
        mLoginPrefEditor.putString("vbpFlag", "");
        mLoginPrefEditor.putString("ANNUALPLAN_FLAG", "");
        mLoginPrefEditor.putString("serviceFlag", "");
        mLoginPrefEditor.putString("imsi", "");
        mLoginPrefEditor.putString("isAutoLogin", "");
        mLoginPrefEditor.putString("ACCOUNT_NO", "");
        mLoginPrefEditor.putString("CUSTOMER_NAME", "");
        mLoginPrefEditor.putString("MassCorp", "");
        mLoginPrefEditor.putString("prepaidFlag", "");
        // commit() writes synchronously, so the cleared login state is stored before the steps
        // below run.
        mLoginPrefEditor.commit();

        // clear common data which store to web view local storage
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webSimType", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webPrimaryFlag", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webAccountType", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMassCorp", "");

        // clear webview 5g
        if (Html5GManager.html5GActionID.equalsIgnoreCase("")) {
            // The 5G page is flagged for reload only when html5GActionID is empty.
            Html5GManager.reload5GHtml = true;
        }

        // reset cached feature flags
        UserFeaturesList.clear();
        UserFeaturesList.load();
        // This is reset after load() so the next checkUserFeatures call recomputes every flag,
        // whatever load() restored.
        UserFeaturesList.loaded = false;

        CAMWClient.clearInstance();

        // clear profile data
        TrustedDomainCache.profileData = new ProfileData();

        LianLian86EasyUtils.doLogout();

        clearAllBadge();
    }

    public void clearAllBadge() {
        PrintLog.e("clearAllBadge", "pass");
        setSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
        // badge_count is reset to "0" rather than empty, unlike the other keys.
        setSingleStringSharedPreferences("lianlian", "badge_count", "0");
        setSingleStringSharedPreferences("lianlian", "subscribed", "");
        setSingleStringSharedPreferences("lianlian", "isVoicePlan", "");

        Utils.removeAppIconBadge(this);
    }

    public void checkServiceStatusAPI(String serviceid) {
        PrintLog.e("checkCallFilteringStatus", "pass");
        String Brand = brandForAPI();
        String Lang = "";
        String sid = getSid();

        // Every request in this class maps the app language the same way, ignoring case: "zh"
        // becomes chi, "zh_CN" becomes sch, and anything else becomes eng.
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            Lang = "chi";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            Lang = "sch";

        } else {
            Lang = "eng";
        }

        String url = "https://api.carrier.example/cs/cas/mportal_android.jsp";

        String action = "11";
        String action_url = url + "?" + "action=" + action;
        action_url += "&lang=" + Lang;
        action_url += "&brand=" + Brand;
        action_url += "&platform=android";
        action_url += "&sid=" + sid;
        action_url += "&version=" + getBuildNumber();
        action_url += "&serviceid=" + serviceid;
        PrintLog.e("Action 11 request", action_url);
        // The service ID is passed to the task as well as being placed in the URL.
        GetHttpsForCheckServiceStatusAsyncTask _task = new GetHttpsForCheckServiceStatusAsyncTask(GeneralActivity_TnG.this, this, TaskType.ACTION11, serviceid);
        _task.execute(action_url);
    }

    public void closeSlideMenu() {
        DrawerLayout ret = (DrawerLayout) findViewById(R.id.mainmenudrawer);
        // Layouts without the mainmenudrawer view return null here, so the call does nothing on
        // those screens.
        if (ret != null) {
            ret.closeDrawers();
        }
    }

    public void checkusage(View view) {

        Bundle bundle = new Bundle();

        String primaryFlag = getPrimaryFlag();

        // getPrimaryFlag() must not return null here. "P" opens the multi-user view with no
        // bundle. "S" passes mups "S", and any other value, including empty, passes the string
        // "false".
        if (primaryFlag.equals("P")) {
            switchToActivity(My_Multi_User_Usage.class);
        } else {
            if (primaryFlag.equals("S")) {
                bundle.putString("mups", "S");
            } else {
                bundle.putString("mups", "false");
            }
            // Both the single-user and "S" paths open Usage with target 6000.
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        }

    }

    public void contactus(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 70);
        // The same 70 is used both as the jump target and as the bundle's target.
        jumpTo(70, bundle);
    }

    public void dataRequest_c2dm() {
        registerFCM();
    }

    public void dataRequest_logout() {

        // fa is called before the request is built, so it runs whatever the outcome of the logout
        // call.
        fa("user_logout", "login_id", "" + getLoginMrt());

        PrintLog.e("request_sid_validation", "pass");
        String action = "1";
        String Brand = brandForAPI();
        String Lang = "";
        String sid = getSid();

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            Lang = "chi";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            Lang = "sch";

        } else {
            Lang = "eng";
        }

        // use the get method for action 1

        String url = "https://api.carrier.example/cs/cas/mportal_android.jsp";


        String action_url = url + "?" + "action=" + action;
        action_url += "&lang=" + Lang;
        action_url += "&brand=" + Brand;
        action_url += "&platform=android";
        action_url += "&sid=" + sid;
        action_url += "&ver=" + getBuildNumber();

        PrintLog.e("Action 1  Logout request", action_url);

        GetHttpsAsyncTaskForLogout _task = new GetHttpsAsyncTaskForLogout(this, this, GeneralActivity_TnG.this, TaskType.ACTION1, getResources().getString(R.string.loading_message));

        _task.execute(action_url);
    }

    public void dataRequest_removeToken(String newToken) {
        PrintLog.e("request_sid_validation", "pass");
        String action = "5";
        String Brand = brandForAPI();
        String Lang = "";
        String sid = getSid();

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            Lang = "chi";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            Lang = "sch";

        } else {
            Lang = "eng";
        }

        String url = "https://api.carrier.example/cs/cas/mportal_android.jsp";

        String action_url = url + "?" + "action=" + action;
        action_url += "&lang=" + Lang;
        action_url += "&brand=" + Brand;
        action_url += "&platform=android";
        action_url += "&sid=" + sid;
        action_url += "&ver=" + getBuildNumber();
        // isallow is the only parameter that differs from dataRequest_uploadToken. Both send
        // action 5 with idtype GCM.
        action_url += "&isallow=" + "block";

        action_url += "&idtype=" + "GCM";
        action_url += "&devicetoken=" + newToken;

        PrintLog.e("Action 5 Upload Token request", action_url);

        GetHttpsNoProgressDialogAsyncTask _task = new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.loading_message));
        _task.execute(action_url);
    }

    public void dataRequest_uploadToken(String newToken) {
        PrintLog.e("request_sid_validation", "pass");
        String action = "5";
        String Brand = brandForAPI();
        String Lang = "";
        String sid = getSid();

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            Lang = "chi";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            Lang = "sch";

        } else {
            Lang = "eng";
        }

        String url = "https://api.carrier.example/cs/cas/mportal_android.jsp";

        String action_url = url + "?" + "action=" + action;
        action_url += "&lang=" + Lang;
        action_url += "&brand=" + Brand;
        action_url += "&platform=android";
        action_url += "&sid=" + sid;
        action_url += "&ver=" + getBuildNumber();
        action_url += "&isallow=" + "allow";

        action_url += "&idtype=" + "GCM";
        action_url += "&devicetoken=" + newToken;

        PrintLog.e("Action 5 Upload Token request", action_url);

        GetHttpsNoProgressDialogAsyncTask _task = new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.loading_message));
        _task.execute(action_url);
    }

    // action 299: stores the service intro returned for the given code
    public void data_request_getServiceUrl(String serviceID) {
        PrintLog.e("data_request_getServiceUrl", "pass");
        OkHttpClient client = new OkHttpClient();

        String Brand = brandForAPI();
        String sid = getSid();
        String Lang = "";

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            Lang = "chi";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            Lang = "sch";

        } else {
            Lang = "eng";
        }

        String url = "https://api.carrier.example/cs/cas/";
        String resetUrl = "mportal_android.jsp";
        String action = "299";


        // HttpUrl.Builder percent-encodes each query value added below.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url + resetUrl).newBuilder();
        urlBuilder.addQueryParameter("action", action);
        urlBuilder.addQueryParameter("brand", Brand);
        urlBuilder.addQueryParameter("lang", Lang);
        urlBuilder.addQueryParameter("platform", "android");

        // sid is left out entirely when empty, rather than sent as a blank value.
        if (!getSid().equalsIgnoreCase("")) {
            urlBuilder.addQueryParameter("sid", sid);
        }
        urlBuilder.addQueryParameter("ver", getBuildNumber());
        urlBuilder.addQueryParameter("code", serviceID);

        String action_url = urlBuilder.build().toString();
        PrintLog.e("Action299", action_url);

        Request request = new Request.Builder()
                .url(action_url)
                .build();

        // OkHttp runs these callbacks on a background thread, so nothing inside them may touch
        // views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call stores nothing, and the intro saved earlier stays in place.
                call.cancel();
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked. A body that is not JSON ends up in the catch
                // below, and the body can be read only once.
                String responseText = response.body().string();
                PrintLog.e("Action299 Response", responseText);

                JSONObject returnjson = null;
                try {
                    returnjson = new JSONObject(responseText);


                    if (returnjson.has("service_intro")) {
                        JSONObject service_intro = returnjson.getJSONObject("service_intro");
                        if (service_intro != null && service_intro.has("item")) {
                            JSONObject item = service_intro.getJSONObject("item");
                            if (item != null) {
                                // getString throws when any of the four keys is missing or the
                                // item is absent. The catch then returns, so either all four
                                // values are saved or none is.
                                String id = item.getString("id");
                                String inapp = item.getString("inapp");
                                String link = item.getString("link");
                                String name = item.getString("name");

                                // The file name is fixed and not brand-prefixed, so each call
                                // overwrites the intro saved for the previous code.
                                SharedPreferences.Editor editor = getSharedPreferences("service_intro_callfiltering", MODE_PRIVATE).edit();
                                editor.putString("id", id);
                                editor.putString("inapp", inapp);
                                editor.putString("link", link);
                                editor.putString("name", name);
                                // commit() writes synchronously. Here it runs on the callback
                                // thread, not the main thread.
                                editor.commit();
                            }
                        }
                    }


                }catch (Exception e){
                    PrintLog.e("Exception", e.toString());
                    return;
                }
            }

        });

    }



}
