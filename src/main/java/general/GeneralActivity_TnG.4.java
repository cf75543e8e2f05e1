package general;

import app.data.ActivityCallback;
import app.data.StoreRedirector;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Base activity with shared helpers: per-brand login fields read from SharedPreferences, language
 * selection, Base64 image conversion, navigation shortcuts and the force-update check.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {

    ImageView uCropView;
    int dbm = -1;

    /**
     * Flag 0 is Base64.DEFAULT. Returns null for a null or malformed string, and also when the
     * bytes are not a decodable image, because BitmapFactory then returns null.
     */
    public Bitmap decodeImageFromBase64(String img) {
        try {
            PrintLog.e("decodeImageFromBase64 size", "" + img.length());
            byte[] imageAsBytes = Base64.decode(img.getBytes(), 0);
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            PrintLog.e("decodeImageFromBase64 exception", e.toString());
            return null;
        }
    }

    /**
     * Acts only when a photo view was already bound. It then rebinds the view and shows the
     * no-photo placeholder.
     */
    public void deletePhotoSuccess() {
        if (uCropView != null) {
            uCropView = (ImageView) findViewById(R.id.aboutme_photo);
            uCropView.setImageDrawable(getResources().getDrawable(R.drawable.profile_no_photo_selected));
        }
    }

    public void dining_privileges(View v) {
        Bundle bundle = new Bundle();
        jumpTo(6071, bundle);
    }

    public void easy86(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Action", "LianLian");
        jumpTo(976, bundle);
    }

    public void ecoupon_wallet(View v) {
        Bundle bundle = new Bundle();
        jumpTo(985, bundle);
    }

    /**
     * Compresses to JPEG at quality 50, so alpha is dropped and detail is lost. Base64.DEFAULT
     * inserts line breaks into the output. Returns "" if anything throws, for example on a null
     * bitmap.
     */
    public String encodeImageToBase64(Bitmap bmp) {
        String stringEncode = "";
        try {
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOS);
            byte[] imageBytes;
            imageBytes = byteArrayOS.toByteArray();
            stringEncode = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            PrintLog.e("encodeImageToBase64 exception", e.toString());
        }
        PrintLog.e("encodeImageToBase64 size", "" + stringEncode.length());
        return stringEncode;
    }

    public void esim(View v) {
        Bundle bundle = new Bundle();
        // Unlike the other jump helpers, this one also puts the target code into the bundle.
        bundle.putInt("target", 984);
        jumpTo(984, bundle);
    }

    public void exitApp() {
        // Finishes the activity and also removes its task from the recents list.
        finishAndRemoveTask();
    }

    /**
     * Firebase Analytics is skipped in UAT, while the Tealium event is sent in every environment.
     * Both carry the logged-in number, which is "" when none is stored.
     */
    public void fa(String sv1, String sv2, String sv3)
    {
        CustomApplication app = (CustomApplication) getApplication();
        if (!isUAT()) {
            app.sendFirebaseAnalytics(sv1, sv2, sv3, getLoginMrt());
        }
        app.sendTealiumTrackingEvent(sv1, sv2, sv3, getLoginMrt());
    }

    public void fiveg_fast_pass(View v) {
        Bundle bundle = new Bundle();
        jumpTo(6068, bundle);
    }

    public void forceUpdateChecking() {
        PrintLog.e("forceUpdateChecking", "pass");
        String sid = getSid();

        // Maps the app language to the server's code: zh gives chi, zh_CN gives sch, and anything
        // else gives eng.
        String lang = "eng";
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        }
        else {
            if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
                lang = "sch";
            }
        }

        //for force update, action = -10
        String Action = "-10";

        String url = "https://portal.example/cs/cas/mportal_android.jsp";
        // Query values are appended as they are, without URL encoding, so each one must already be
        // URL-safe.
        String query = "?";
        query += "action=" + Action;
        query += "&lang=" + lang;
        query += "&platform=android";
        query += "&sid=" + sid;
        query += "&brand=" + brandForAPI();
        query += "&version=" + getBuildNumber();
        query += "&clientversion=" + getVersionName();
        query += "&source=" + StoreRedirector.INSTANCE.getStoreName(this);

        url += query;

        // the session id is kept out of the log
        PrintLog.e("Action -10 request", url.replace("&sid=" + sid, "&sid=***"));

        // The reply comes back through this activity's AsyncTaskListener, tagged
        // TaskType.ACTION_10. The string resource is the error text handed to the task.
        new GetHttpsAsyncTask(GeneralActivity_TnG.this, this, TaskType.ACTION_10, getResources().getString(R.string.ecs_error)).execute(url);
    }

    public String getACCOUNTNO() {
        String ACCOUNT_NO = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ACCOUNT_NO", "");
        return ACCOUNT_NO;
    }

    public boolean getAcceptPromotion() {
        // Defaults to true, so a user with no stored choice counts as accepting promotions.
        boolean acceptPromotion = getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".accept_promotion", "AcceptPromotion", true);
        return acceptPromotion;
    }

    public String getAccountType() {
        String loginType = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginType", "");
        return loginType;
    }

    public String getAnnualPlan() {
        String annualPlan = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ANNUALPLAN_FLAG", "");
        return annualPlan;
    }

    /**
     * A stored "zh" or "en" (any case) is kept. Anything else, including no stored value, falls
     * back to the device locale, so the result is one of those two codes.
     */
    public String getAppLanguage() {
        SharedPreferences pref = getSharedPreferences("LANGUAGE", Activity.MODE_PRIVATE);
        String appLang = pref.getString("LANGUAGE", "");
        PrintLog.e("getAppLanguage", "" + appLang);
        if ((!appLang.equalsIgnoreCase("zh"))
                && (!appLang.equalsIgnoreCase("en"))) {
            appLang = getDeviceLanguage();
        }
        return appLang;
    }

    public String getBrandName() {
        String brand = "csl";
        return brand;
    }

    /**
     * This name prefixes every SharedPreferences file read here and is also the package name used
     * for version lookups. It follows getBrandName, which subclasses can override.
     */
    public String getBrandSharedPreferencesName() {
        if (getBrandName().equals("csl")) {
            return "com.alvonex.cs";
        }
        if (getBrandName().equals("cspp")) {
            return "com.hkt.clubsim.postpaid";
        }
        return "com.IOIO.cs";
    }

    /**
     * Reads versionCode of the package named by getBrandSharedPreferencesName, which is not
     * necessarily this app's own package. Returns "" when no package by that name is installed.
     */
    public String getBuildNumber() {
        String buildNumber = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            buildNumber = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return buildNumber;
    }

    public String getCUSTOMERNAME() {
        String customerName = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "CUSTOMER_NAME", "");
        return customerName;
    }

    /**
     * Each call registers a new listener and returns the field at once. The callback writes dbm
     * later, so the returned value is whatever an earlier callback stored, or -1 if none has
     * arrived yet.
     */
    public int getDBM()
    {
        PhoneStateListener PSL = new PhoneStateListener()
        {
            @Override
            public void onSignalStrengthsChanged(SignalStrength Strength)
            {
                super.onSignalStrengthsChanged(Strength);
                // 99 means the GSM signal strength is unknown
                if (Strength.getGsmSignalStrength()==99) {
                    dbm = -1;
                    return;
                }
                // GSM strength arrives as an ASU level from 0 to 31 and maps linearly to dBm:
                // level 0 gives -113 dBm and level 31 gives 31*2-113 = -51 dBm.
                dbm = Strength.getGsmSignalStrength() * 2 - 113;
            }
        };

        TelephonyManager mphone = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mphone.listen(PSL, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return dbm;
    }

    /**
     * Returns "zh" when the default locale's language is Chinese, for any region, and "en" for
     * every other language.
     */
    public String getDeviceLanguage() {
        String deviceLang = "zh";
        Locale curLocale = Locale.getDefault();
        curLocale.getDisplayName();
        // the device locale decides, as getAppLanguage() falls back to this method
        String curLang = curLocale.getLanguage();
        if (!curLang.equalsIgnoreCase("zh")) {
            deviceLang = "en";
        }
        PrintLog.e("getDeviceDefaultLanguage", "" + deviceLang);
        return deviceLang;
    }

    public String getIdString() {
        String id = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginID", "");
        return id;
    }

    public String getIsAutoLogin() {
        String autoLogin = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "isAutoLogin", "");
        return autoLogin;
    }

    public String getLoginMrt() {
        String loginNo = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
        return loginNo;
    }

    /**
     * Names are stored per number under "loginName" plus the number, so this reads the name for
     * the last logged-in number. getLoginNameByMRT reads the same key for a given number.
     */
    public String getLoginName() {
        String loginName = getSingleStringSharedPreferences(
                getBrandSharedPreferencesName() + ".login_status",
                "loginName" + Utils.getLastLoginMrt(this),
                "");
        return loginName;
    }

    public String getLoginNameByMRT(String mrt) {
        String loginName = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginName" + mrt, "");
        return loginName;
    }

    public String getMassCorp() {
        String masscorp = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "MassCorp", "");
        return masscorp;
    }

    public String getPlatform() {
        String platform = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userPlatform", "");
        return platform;
    }

    public String getPrepaidFlag() {
        String prepaidFlag = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "prepaidFlag", "");
        return prepaidFlag;
    }

    public String getPrimaryFlag() {
        String primaryFlag = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "primaryFlag", "");
        return primaryFlag;
    }

    public String getServiceFlag() {
        String serviceFlag = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "serviceFlag", "");
        return serviceFlag;
    }

    public String getSid() {
        String sessionID = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");
        return sessionID;
    }

    /**
     * Opens the named preferences file in private mode and returns defaultValue when the key is
     * absent.
     */
    public boolean getSingleBooleanSharedPreferences(String nameString, String key, boolean defaultValue) {
        SharedPreferences pref = getSharedPreferences(nameString, Activity.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Opens the named preferences file in private mode and returns defaultValue when the key is
     * absent.
     */
    public String getSingleStringSharedPreferences(String nameString, String key, String defaultValue) {
        SharedPreferences pref = getSharedPreferences(nameString, Activity.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    /**
     * Maps a navigation target code to its screen title. Code 0 returns the literal "main" and
     * unknown codes return "". Several codes share one title resource.
     */
    public String getTitleString(int target) {
        String title = "";
        switch (target) {
            case 0:
                title = "main";
                break;
            case 10:
                title = getResources().getString(2131952640);
                break;
            case 20:
                title = getResources().getString(2131952988);
                break;
            case 30:
                title = getResources().getString(2131952765);
                break;
            case 35:
                title = getResources().getString(2131952438);
                break;
            case 40:
                title = getResources().getString(2131952920);
                break;
            case 50:
                title = getResources().getString(2131952143);
                break;
            case 60:
                title = getResources().getString(2131952922);
                break;
            case 61:
                title = getResources().getString(2131952443);
                break;
            case 70:
                title = getResources().getString(2131952205);
                break;
            case 81:
            case 82:
            case 83:
                title = getResources().getString(2131951847);
                break;
            case 88:
                title = getResources().getString(2131952006);
                break;
            case 89:
                title = getResources().getString(2131952665);
                break;
            case 96:
                title = getResources().getString(2131952770);
                break;
            case 97:
                title = getResources().getString(2131952927);
                break;
            case 98:
                title = getResources().getString(2131952921);
                break;
            case 99:
                // the title depends on whether a session exists
                if (!getSid().equalsIgnoreCase("")) {
                    title = getResources().getString(2131951872);
                } else {
                    title = getResources().getString(2131951871);
                }
                break;
            case 100:
                title = getResources().getString(2131952136);
                break;
            case 200:
                title = getResources().getString(2131952961);
                break;
            case 300:
                title = getResources().getString(2131952135);
                break;
            case 400:
                title = getResources().getString(2131952737);
                break;
            case 500:
                title = getResources().getString(2131952775);
                break;
            case 600:
                title = getResources().getString(2131952438);
                break;
            case 700:
                title = getResources().getString(2131952142);
                break;
            case 800:
                title = getResources().getString(2131952994);
                break;
            case 900:
                title = getResources().getString(2131952570);
                break;
            case 970:
                title = getResources().getString(2131952571);
                break;
            case 971:
            case 972:
                title = getResources().getString(2131952265);
                break;
            case 973:
                title = getResources().getString(2131952448);
                break;
            case 974:
                title = getResources().getString(2131952446);
                break;
            case 975:
                title = getResources().getString(2131952447);
                break;
            case 976:
                title = getResources().getString(2131952465);
                break;
            case 978:
                title = getResources().getString(2131952667);
                break;
            case 979:
                title = getResources().getString(2131952665);
                break;
            case 980:
                title = getResources().getString(2131952666);
                break;
            case 981:
                title = getResources().getString(2131952711);
                break;
            case 982:
                title = getResources().getString(2131952712);
                break;
            case 983:
                title = getResources().getString(2131952571);
                break;
            case 985:
                title = getResources().getString(2131952355);
                break;
            case 989:
                title = getResources().getString(2131951920);
                break;
            case 990:
                title = getResources().getString(2131952661);
                break;
            case 991:
                title = getResources().getString(2131952911);
                break;
            case 993:
                title = getResources().getString(2131952641);
                break;
            case 1000:
                title = getResources().getString(2131952195);
                break;
            case 1100:
                title = getResources().getString(2131952669);
                break;
            case 1200:
                // This title is a fixed literal and is not localized.
                title = "Rubby Wallet";
                break;
            case 1500:
                title = getResources().getString(2131951636);
                break;
            case 6000:
                title = getResources().getString(2131952137);
                break;
            case 6001:
                title = getResources().getString(2131951636);
                break;
            case 6007:
                title = getResources().getString(2131952775);
                break;
            case 6008:
            case 6009:
                title = getResources().getString(2131952438);
                break;
            case 6010:
                title = getResources().getString(2131952766);
                break;
            case 6011:
                title = getResources().getString(2131952848);
                break;
            case 6012:
            case 6013:
                title = getResources().getString(2131952205);
                break;
            case 6014:
                title = getResources().getString(2131952195);
                break;
            case 6015:
                title = getResources().getString(2131952420);
                break;
            case 6016:
                title = getResources().getString(2131952430);
                break;
            case 6021:
                title = getResources().getString(2131952860);
                break;
            case 6068:
                title = getResources().getString(2131952418);
                break;
            case 6069:
                title = getResources().getString(2131952449);
                break;
            case 6070:
                title = getResources().getString(2131952743);
                break;
            case 6071:
                getResources().getString(2131952338);
                title = getResources().getString(2131952641);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    public Boolean getUserType() {
        // Defaults to true when the flag has never been stored.
        Boolean userType5G = getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType5G", true);
        return userType5G;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            // Uses the same package lookup as getBuildNumber and gives "" when the package is not
            // found.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return versionName;
    }
}
