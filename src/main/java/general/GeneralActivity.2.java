package general;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import app.data.ActivityCallback;
import app.data.ProfilePicListener;
import app.data.TrustedDomainCache;
import app.deeplink.DynamicLinkHandler;
import general.html5gpage.WebJsonActionHelper;
import general.https_async.AsyncTaskListener;
import general.retrofit.CommentApi;
import general.retrofit.DeepLinkData;
import general.retrofit.ProfileData;
import general.retrofit.SlideMenuData;
import java.util.ArrayList;
import java.util.List;
import app.toolbar.ServiceToolbarProvider;
import app.widget.WidgetHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base activity that holds the toolbar style ids, the menu visibility flags, the page ids and the
 * helpers shared by screens built on it.
 */
public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    /**
     * Each toolbar style is identified by its value, not by its position here, so values must stay
     * distinct (990003 is declared before 990002).
     */
    public final int TOOLBAR_NO_BTN_NO_SUBTITLE = 990000;
    public final int TOOLBAR_WITH_MENU_WITH_SUBTITLE = 990001;
    public final int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE = 990003;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE = 990002;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE = 990005;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN = 990006;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN = 990007;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_5G_WEBVIEW = 990101;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN = 990004;
    public final int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE = 990008;
    public final int TOOLBAR_MANAGE_ACCOUNT = 990009;
    public final int TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON = 990010;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC = 990011;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE = 990012;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE = 990013;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE = 990014;
    /**
     * Toolbar update actions use the separate 9880xx range, apart from the 9900xx layout styles.
     */
    public final int TOOLBAR_UPDATE_SHOW_LOGO = 988001;
    public final int TOOLBAR_UPDATE_SHOW_5G_LOGO = 988002;
    public final int TOOLBAR_UPDATE_TITLE = 988004;
    public final int TOOLBAR_UPDATE_BAND_TOOLBAR = 988005;


    //region >> for authorized from web (menu)

    public boolean allowWhatsNew = false;
    /**
     * Menu flags start with these defaults; some entries are visible (true) and others hidden
     * (false) until changed.
     */
    public boolean allowMyAccount = false;

    public boolean allowRoaming = false;
    public boolean allowCallManager = true;
    public boolean allowTips = true;
    public boolean allowNetworkReport = false;
    public boolean allowContactUs = true;
    public boolean allowSettings = true;
    public boolean allowEntertainment = true;
    public boolean allowCslOnline = true;
    public boolean allowFav = true;
    public boolean allowMyNet = false;
    public boolean allow1O1OMagazine = true;
    public boolean allowDrivingSupport = true;
    public boolean allowGolfPrivilege = true;

    /**
     * Every numbered permission flag starts false.
     */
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
    public boolean isAllow442 = false;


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

    //endregion


    //region >> pagination
    public final int MAIN_PAGE = 0;
    /**
     * Page ids are compared by value, so a new page needs a value not used by any other id,
     * including the ones set in the constructor.
     */
    public final int MAIN_PAGE_AFTERLOGOUT = 1;
    public final int ACCOUNT_INFO_PAGE = 10;
    public final int WHATS_NEW_PAGE = 20;
    public final int ROAMING_IDD_PAGE = 30;
    public final int MY_NET_SETTING_PAGE = 40;
    public final int ONE_REWARD_PAGE = 50;
    public final int HELPFUL_TIPS = 60;
    public final int INFO_AND_SUPPORT = 61;
    public final int CONTACT_US = 70;
    public final int ADD_FAVORITE_1 = 81;
    public final int ADD_FAVORITE_2 = 82;
    public final int ADD_FAVORITE_3 = 83;

    public final int SC_CHECKUSAGE = 100;
    public final int SC_TOPUP = 200;
    public final int SC_CHECKACCT = 300;
    public final int SC_PAYBILL = 400;
    public final int SC_ROAMTIFF = 500;
    public final int SC_IDDTIFF = 600;
    //endregion

    String default_loginid = "300,400,500,700,800,900";

    // Initialises the page ids and state held by the other members of this activity
    public GeneralActivity() {
        // These ids are set here rather than at their declarations, so they take effect only once
        // the constructor has run.
        SC_CBPOINTS = 700;
        SC_WIFI = 800;
        SC_DATACAL = 900;
        SC_ADDRESS = 1000;
        SC_FEEDBACK = 1100;

        IDD_TARIFF_PAGE = 35;

        MOBILE_ENTERTAINMENT = 970;
        CSL_ONLINESHOP = 971;
        CSL_ONLINESHOP_PUSH = 972;
        IOIO_MAGAZINE = 973;
        DRIVING_SUPPORT = 974;
        GOLF_PRIVILEGE = 975;

        SC_BILLANDPAYMENT = 1500;

        LOGIN_PAGE = 99;
        GUEST_LOGIN = 102;
        NON_2N_LOGIN = 103;
        LOGIN_PAGE_DONT_CHECK_SID = 90;
        TNC = 97;
        SETTING = 98;
        CALL_MANAGER = 88;
        CALL_MANAGER_NETWORK_SECURITY = 89;
        ROAMING_STATUS = 96;
        SERVICE_PLAN = 111;
        VALUE_ADDED_SERVICE = 112;
        FIVEG_SERVICE_PLAN = 113;

        LIANLIAN = 976;
        GENERALWEBVIEW = 977;
        NETWORK_SECURITY = 978;
        NETWORK_SECURITY_CALL_FILTER = 979;
        NETWORK_SECURITY_NETWORK_PROTECT = 980;
        NORTON_FAMILY = 981;
        NORTON_MOBILE_SECURITY = 982;
        MOBILE_ENTERTAINMENT_PASSED_WAP_ALERT = 983;

        ESIM = 984;
        ECOUPON_WALLET = 985;
        DCB = 986;
        LOGIN_OTP = 987;
        VAS_SERVICE = 988;

        IOIO_BINDO = 989;
        MYACCOUNT_COMBINE = 990;
        THE_CLUB = 991;
        MY_ACCOUNT = 992;
        MY_ACCOUNT_ESIM = 993;
        STANDALONE_DEVICE = 994;
        DATA_TRANFER_SERVICE = 995;
        PROFESSIONAL_HANDSET_CARE_SERVICE = 1023;
        WORK_SHOP = 996;
        MOBILE_CHARGING_LOCKER = 997;
        REDEEM_WALLET = 998;
        DYNAMIC_LINK_ECOUPON_WALLET = 999;

        WHATSAPP_STICKER = 1020;
        LIVE_CHAT = 1021;

        RUBY_WALLET = 1200;
        PPS_WEB_PAGE = 1201;
        WEB_CLIENT_86EASY = 1202;
        REWARD = 1203;
        MGM_WALLET = 1300;
        DEEP_LINK = 1400;

        REDIRECT_USAGE = 6000;
        REDIRECT_BILLSUMMARY = 6001;
        REDIRECT_HKT_APP = 6002;
        REDIRECT_ROAMING_SPECIAL_OFFER = 6021;
        REDIRECT_ROAMING_STATUS = 6003;
        REDIRECT_ROAMING_PASS = 6004;
        REDIRECT_ROAMING_SELECTIONHISTORY = 6005;
        REDIRECT_ROAMING_PREFERENCE = 6006;
        REDIRECT_ROAMING_TARIFF = 6007;
        REDIRECT_IDD_001 = 6008;
        REDIRECT_IDD_1678 = 6009;
        REDIRECT_ROAMING_TOLL_FREE = 6010;
        REDIRECT_CONTACT_ENQUIRY = 6011;
        REDIRECT_CONTACT_24HOUR_HOTLINE = 6012;
        REDIRECT_CONTACT_HOTLINE = 6013;
        REDIRECT_CONTACT_SHOPS = 6014;
        REDIRECT_CONTACT_GENERAL_ENQUIRY = 6015;
        REDIRECT_CONTACT_HANDSET_SUPPLIES = 6016;
        REDIRECT_CALLFORWARD = 6017;
        REDIRECT_CALLFILTERING = 6018;
        REDIRECT_CALLSMSFORWARD = 6019;
        REDIRECT_CONTACT_PERSONAL_ASSISTANT = 6020;
        VAS_AND_CONTRACT_RENEWAL_2 = 6021;

        PUSH_INBOX = 6022;

        ASK_FOR_BIOMETRIC = 6023;
        MANAGE_ACCOUNTS = 6024;
        MANAGE_ACCOUNTS_CHOOSE_ACCOUNT = 6025;
        LOGIN_BIOMETRIC = 6026;

        LOGIN_PAGE_STANDALONE = 6067;
        FIVE_G_FAST_PASS = 6068;
        IOIO_PRIVILEGES = 6069;
        THE_PREPAID = 6070;
        DINING_PRIVILEGES = 6071;
        REDIRECT_BILLSUMMARY_FORCE_LOGOUT = 6072;
        LOGIN_HOME = 6073;
        LOGIN_HOME_ONLY_MANAGE_ACCOUNT = 6074;
        CALL_ID = 6075;

        resumeblocker = "";
        resumeblockerReloadTimer = "";
        isNonEligibleUserLogin = false;
        profileImageSize = 500;
        scannerCallBack = null;
        deleteProfilePicCallBack = null;
        canBackToHome = Boolean.TRUE;
        showedSetting = Boolean.FALSE;

        webJsonActionHelper = new WebJsonActionHelper();

        // region >> appwidget
        appWidgetHelper = new WidgetHelper();
        // endregion

        //region >> bandtoolbar
        clubpointCallback = null;
        //endregion

        //region >> slidemenu
        mSlideMenuAdapter = null;
        // Slide menu data and its item list start empty but non-null.
        slideMenuData = new SlideMenuData();
        currentSlideMenuItemList = new ArrayList<>();
        //endregion

        slideMenuHelper = new DynamicLinkHandler(this);

        generalProvider = new ServiceToolbarProvider();

        //region >> webview
        navBarHeight = 0;
        // Bar heights start at 0.
        statusBarHeight = 0;
        baseBandWebView = null;
        mBaseBandView = null;
        //endregion

        //region >> savePermission
        intentFromAppwidget = Boolean.FALSE;
        //endregion

        permissionlistener = new k1.b_2() {
            // Both permission outcomes are only logged, under the same tag; nothing else reacts to
            // the result.
            @Override
            public void onPermissionGranted() {
                PrintLog.e("onPermissionGranted()", "Permission Granted");
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                String msg = "Permission Denied" + deniedPermissions.toString();
                PrintLog.e("onPermissionGranted()", msg);
            }


        };
    }

    /**
     * Returns whether the app can write system settings right now. When it cannot, this opens the
     * system screen for this package and returns false straight away, so a grant made there is
     * only seen on a later call. Settings.System.canWrite needs API 23 or later.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = Settings.System.canWrite(this);
        Log.d("TAG", "Can Write Settings: " + retVal);
        if(!retVal){

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
        }
        return retVal;
    }

    /**
     * Static, package-private entry point that forwards to the instance method on the given
     * activity.
     */
    static void callGetProfilePicData(GeneralActivity generalActivity, ProfilePicListener downloadListener){
        generalActivity.getProfilePicData(downloadListener);
    }

    // region >> profile
    private void deleteProfilePic() {
        // The background task only queues the request. enqueue is itself asynchronous, so
        // doInBackground returns at once, and Retrofit on Android delivers the callbacks below on
        // the main thread by default.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void,Void,Void> asyncTask = new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A new Retrofit instance is built for every delete.
                Retrofit.Builder builder = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://api.example");

                Retrofit retrofit = builder.build();
                CommentApi commentAPI = retrofit.create(CommentApi.class);
                // "chi" is sent when the app language is "zh" in any case; every other language
                // sends "eng".
                String lang = (getAppLanguage().equalsIgnoreCase("zh")) ? "chi" : "eng";
                Call<ProfileData> call

                        = commentAPI.deleteProfilePic("22", lang,brandForAPI(), getSid());
                try {
                    call.enqueue(new Callback<ProfileData>() {
                        @Override
                        public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                            // Any exception in handling, such as a null body or a missing PROFILE
                            // block, ends in the same error dialog.
                            try {
                                // Only status 200 is treated as success; every other code,
                                // including other 2xx codes, shows the error dialog.
                                if (response.code() == 200) {
                                    ProfileData profileData = response.body();
                                    // TIMEOUT is checked before PROFILE is read and sends the user
                                    // to the login page without an error dialog. This match
                                    // ignores case.
                                    if(profileData.getMStatus()!=null && profileData.getMStatus().equalsIgnoreCase("TIMEOUT")){
                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                        return;
                                    }
                                    String jsonString = Utils.getGsonParser().toJson(profileData);
                                    Log.d("", "jsonString==" + jsonString);
                                    // This match is case-sensitive, unlike the TIMEOUT check
                                    // above.
                                    if(profileData.getPROFILE().getSTATUS().equals("SUCCESS")){
                                        // The cached image for this login is cleared from
                                        // preferences and from memory before the success UI and
                                        // the profile refreshes run.
                                        setSingleStringSharedPreferences("user_personal_image","image_base64_" + getLoginMrt(),"");
                                        TrustedDomainCache.profileData.getPROFILE().setPICImg(null);
                                        deletePhotoSuccess();
                                        updateProfileData();
                                        getProfileNickNameData();
                                        // The callback is optional and runs last, after the
                                        // refreshes have been started.
                                        if(deleteProfilePicCallBack != null){
                                            deleteProfilePicCallBack.next();

                                        }

                                    }else{
                                        showProfileErrorDialog("profileImage");
                                    }
                                }else{
                                    showProfileErrorDialog("profileImage");
                                }

                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                                showProfileErrorDialog("profileImage");
                            }
                        }

                        @Override
                        public void onFailure(Call<ProfileData> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                            showProfileErrorDialog("profileImage");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        };
        // Starts the task on AsyncTask's default serial executor.
        asyncTask.execute();

    }
    // endregion



    // region >> deeplink
    private void getDeepLink() {
        // Without a launching intent there is nothing to read.
        if (getIntent() == null) return;

        Intent intent = getIntent();
        String action = intent.getScheme();
        Log.d("deeplinkDebug", "getDeepLink");

        try {

            // Only intents that carry a data URI are handled as links.
            if (intent.getData() != null) {
                Log.d("deeplinkDebug", "has deep link");
                String urlData = intent.getData().toString();
                // The "dp" query parameter may be absent, and then null is stored.
                String pushForScreen = intent.getData().getQueryParameter("dp");
                Log.d("deeplinkDebug", "urlData:" + urlData + ", dynamicDeepLink:" + pushForScreen);

                // The old refresh callback is cleared before the new link data is stored. The deep
                // link is handled first and then the dynamic link, and both read from this shared
                // cache.
                TrustedDomainCache.refreshCallback = null;
                TrustedDomainCache.deepLinkData = new DeepLinkData(urlData, pushForScreen);
                handleDeepLink();
                handleDynamicLink();
            }

        } catch (Exception e) {
            // Failures are only logged, and the launch continues without link handling.
            Log.d("deeplinkDebug", "getDeepLink exception e:" + e);
        }
    }
    // endregion




}
