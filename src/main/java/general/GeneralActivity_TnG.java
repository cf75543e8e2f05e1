/*
 * Serves as a shared base activity: it keeps the signed-in session in the brand's
 * SharedPreferences, builds query strings for the portal actions, loads and uploads the profile
 * nickname and picture with Retrofit, and turns integer targets into screen changes through
 * jumpTo. Menu buttons, deep links, dynamic links and timeout dialogs all lead into jumpTo or
 * goToDynamicLinkRedirection, which start other activities or hand a page to Html5GManager before
 * opening ServiceAppMainActivity. State is shared through static holders: TrustedDomainCache keeps
 * the profile and single sign-on values, and UserFeaturesList caches feature flags that
 * checkUserFeatures copies into the isAllow fields. Toolbars go through setupToolbar or
 * setupToolbarForWebView, which call setupCamera to bind the picture view before setupToolbarPart2
 * draws into it. onResume refreshes the profile and then handles any link on the launching intent.
 */
package general;

import android.content.BroadcastReceiver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import app.toolbar.ServiceToolbarProvider;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.util.List;

import app.data.ActivityCallback;
import permission.PermissionListener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.alvonex.cs.Login;
import com.alvonex.cs.Web_Browser;
import com.yalantis.ucrop.UCrop;
import app.data.TrustedDomainCache;
import general.retrofit.CommentApi;
import general.retrofit.ProfileData;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import features.UserFeaturesList;
import androidx.drawerlayout.widget.DrawerLayout;
import com.alvonex.cs.R;
import com.alvonex.cs.AppData.FirebaseRemoteConfigManager;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import general.html5gpage.Html5GManager;
import general.https_async.GetHttpsAsyncTaskForLogout;
import general.https_async.GetHttpsForCheckServiceStatusAsyncTask;
import general.https_async.GetHttpsNoProgressDialogAsyncTask;
import general.https_async.TaskType;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import app.permission.PermissionManager;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import app.data.StoreRedirector;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import general.https_async.GetHttpsAsyncTask;
import java.io.ByteArrayOutputStream;
import qrcode.QrCodeEncoder;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.alvonex.cs.MyAccount.Topup_1;
import java.io.FileOutputStream;
import java.io.InputStream;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.core.view.GravityCompat;
import com.alvonex.cs.AppSetting;
import com.alvonex.cs.AskForBiometric;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ESim.ESimCat;
import com.alvonex.cs.GuestLoginActivity;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.LoginBiometric;
import com.alvonex.cs.LoginOTP;
import com.alvonex.cs.ManageAccounts;
import com.alvonex.cs.MyAccount.BillSummary;
import com.alvonex.cs.MyAccount.MyAccountActivity;
import com.alvonex.cs.MyAccount.MyAccountCombine;
import com.alvonex.cs.NetworkSecurity.NetworkSecurity;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.Tnc;
import com.alvonex.cs.VAS_AND_CONTRACT_RENEWAL;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.WhatsappSticker.WhatsappStickerActivity;
import com.alvonex.cs.webview.NativeBarWebviewActivity;
import kotlin.Unit;
import android.Manifest;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import general.base.dialog.DialogManager;
import app.data.ConfigConstants;
import kotlin.jvm.functions.Function1;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import android.content.IntentFilter;
import android.view.Gravity;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageButton;
import com.bumptech.glide.request.RequestOptions;
import com.alvonex.cs.ManageAccountsEditPage;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import general.https_async.GetHttpsForLianLianAsyncTask;

/**
 * Implements AsyncTaskListener so the HTTPS tasks built below can pass this activity as their
 * listener, and ActivityCallback so the remote config fetch in checkRemoteConfig can call back
 * into callbackConfig.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {
    /**
     * Last signal strength in dBm computed by the listener that getDBM installs; it stays -1 until
     * a callback arrives, and is set back to -1 whenever the reported GSM strength is unknown.
     */
    int dbm = -1;
    /**
     * The single PhoneStateListener currently registered for signal updates. getDBM turns off the
     * previous one before storing a new one, and onDestroy turns it off and clears it, so at most
     * one listener from this activity is active.
     */
    private PhoneStateListener dbmListener;
    /**
     * Local receiver for "clubpoint_smenu_reload", created in setupGeneralSmenu. Each new call
     * unregisters the old receiver before registering its replacement, and onDestroy unregisters
     * it, so repeated menu setups never stack duplicate receivers.
     */
    private BroadcastReceiver clubpointReceiver;
    /**
     * Request code handled in onActivityResult, where it falls through to the branch that does
     * nothing.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * Request code for the image chooser; pickFromGallery launches with the literal 3, and
     * onActivityResult passes the returned image to startCrop.
     */
    public static final int REQUEST_CODE_SELECTPHOTO_FROM_GALLERY = 3;
    protected ServiceToolbarProvider generalProvider = new ServiceToolbarProvider();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set by setupCamera to the app's external cache directory.
     */
    private File pictureSaveFolderPath;
    private Uri outputImgUri;

    /**
     * Slide menu views bound by setupCamera; they stay null until it runs, which is why
     * setupCamera wraps its work in a try block.
     */
    ConstraintLayout smenuLoginTop, smenuCameraLayout;
    ImageView smenu_login_imagebtn, smenu_icon_pen;
    /**
     * smenu_mrt_nickname is looked up in updateProfileData; setupCamera reads it without binding
     * it, so updateProfileData has to run first for setupCamera's nickname step to work.
     */
    TextView smenu_mrt_nickname, smenu_mrt_shadow_login, smenu_mrt_shadow_phone;
    /**
     * Profile picture view in the slide menu. setupCamera binds it; handleCropResult,
     * updateProfileData, deletePhotoSuccess and setupToolbarPart2 draw into it, each guarded by a
     * null check or a try block.
     */
    ImageView uCropView;


    /**
     * Matches the literal 101 that pickFromGallery passes to requestPermission when storage read
     * access is missing.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;


    /**
     * Toolbar layouts passed as type to setupToolbar and setupToolbarForWebView. Because these
     * final fields have literal initializers they are compile-time constants, which lets
     * setupToolbarPart2 use them as case labels; the numeric order does not follow the declaration
     * order.
     */
    public final int TOOLBAR_NO_BTN_NO_SUBTITLE = 990000;
    public final int TOOLBAR_WITH_MENU_WITH_SUBTITLE = 990001;
    public final int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE = 990003;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE = 990002;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE = 990005;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN = 990006;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN = 990007;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN = 990004;
    public final int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE = 990008;
    public final int TOOLBAR_MANAGE_ACCOUNT = 990009;
    public final int TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON = 990010;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC  = 990011;
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE  = 990012;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE =  990013;
    public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE = 990014;






    /**
     * Comma-separated feature ids that isAllowFeatures uses when no session id is stored, so a
     * logged-out user gets exactly these features; for example "300" and "400" are granted, "410"
     * is not.
     */
    String default_loginid = "300,400,500,700,800,900";
    /**
     * Menu flags with their initial defaults; checkUserFeatures overwrites all of them from
     * UserFeaturesList, so they only hold these values before that call.
     */
    public boolean allowWhatsNew = false;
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
     * Each isAllowNNN flag mirrors UserFeaturesList.allowNNN after checkUserFeatures. Several are
     * read here: isAllow400 gates the USAGE dynamic link, isAllow407 shows the main-page pay
     * button, isAllow610 shows the club point block.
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


    /**
     * Navigation targets. jumpTo and getTitleString switch on the equal integer literals rather
     * than these names, so changing a value here does not change routing; for example LOGIN_PAGE
     * is the literal 99 in both switches.
     */
    public final int MAIN_PAGE = 0;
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
    public final int SC_CBPOINTS = 700;
    public final int SC_WIFI = 800;
    public final int SC_DATACAL = 900;
    public final int SC_ADDRESS = 1000;
    public final int SC_FEEDBACK = 1100;
    public final int IDD_TARIFF_PAGE = 35;
    public final int MOBILE_ENTERTAINMENT = 970;
    public final int CSL_ONLINESHOP = 971;
    public final int CSL_ONLINESHOP_PUSH = 972;
    public final int IOIO_MAGAZINE = 973;
    public final int DRIVING_SUPPORT = 974;
    public final int GOLF_PRIVILEGE = 975;


    public final int SC_BILLANDPAYMENT = 1500;

    /**
     * 99 and 90 differ in jumpTo: 99 opens the logout dialog when a session exists and a login
     * screen otherwise, while 90 always picks a login screen without looking at the session.
     */
    public final int LOGIN_PAGE = 99;
    public final int GUEST_LOGIN = 102;
    public final int NON_2N_LOGIN = 103;
    public final int LOGIN_PAGE_DONT_CHECK_SID = 90;

    public final int TNC = 97;
    public final int SETTING = 98;
    public final int CALL_MANAGER = 88;
    public final int CALL_MANAGER_NETWORK_SECURITY = 89;
    public final int ROAMING_STATUS = 96;
    public final int SERVICE_PLAN = 111; //Service & Plan;
    public final int VALUE_ADDED_SERVICE = 112;
    public final int FIVEG_SERVICE_PLAN = 113;
    public final int LIANLIAN = 976;
    public final int GENERALWEBVIEW = 977;
    public final int NETWORK_SECURITY = 978;
    public final int NETWORK_SECURITY_CALL_FILTER = 979;
    public final int NETWORK_SECURITY_NETWORK_PROTECT = 980;
    public final int NORTON_FAMILY = 981;
    public final int NORTON_MOBILE_SECURITY = 982;

    public final int MOBILE_ENTERTAINMENT_PASSED_WAP_ALERT = 983;

    public final int ESIM = 984;
    public final int ECOUPON_WALLET = 985;
    public final int DCB = 986;
    public final int LOGIN_OTP = 987;
    public final int VAS_SERVICE = 988;
    public final int IOIO_BINDO = 989;
    public final int MYACCOUNT_COMBINE = 990;
    public final int THE_CLUB = 991;
    public final int MY_ACCOUNT = 992;
    public final int MY_ACCOUNT_ESIM = 993;
    public final int STANDALONE_DEVICE = 994;
    public final int DATA_TRANFER_SERVICE = 995;
    public final int PROFESSIONAL_HANDSET_CARE_SERVICE = 1023;
    public final int WORK_SHOP = 996;
    public final int MOBILE_CHARGING_LOCKER = 997;
    public final int REDEEM_WALLET = 998;
    public final int DYNAMIC_LINK_ECOUPON_WALLET = 999;
    public final int WHATSAPP_STICKER = 1020;  // Whatsapp Stickers
    public final int LIVE_CHAT = 1021;    // Live Chat
    public final int RUBY_WALLET = 1200;       // Ruby Wallet
    public final int PPS_WEB_PAGE = 1201;

    // for special case link
    public final int REDIRECT_USAGE = 6000;
    public final int REDIRECT_BILLSUMMARY = 6001;
    public final int REDIRECT_HKT_APP = 6002;
    public final int REDIRECT_ROAMING_SPECIAL_OFFER = 6021;
    public final int REDIRECT_ROAMING_STATUS = 6003;
    public final int REDIRECT_ROAMING_PASS = 6004;
    public final int REDIRECT_ROAMING_SELECTIONHISTORY = 6005;
    public final int REDIRECT_ROAMING_PREFERENCE = 6006;
    public final int REDIRECT_ROAMING_TARIFF = 6007;
    public final int REDIRECT_IDD_001 = 6008;
    public final int REDIRECT_IDD_1678 = 6009;
    public final int REDIRECT_ROAMING_TOLL_FREE = 6010;
    public final int REDIRECT_CONTACT_ENQUIRY = 6011;
    public final int REDIRECT_CONTACT_24HOUR_HOTLINE = 6012;
    public final int REDIRECT_CONTACT_HOTLINE = 6013;
    public final int REDIRECT_CONTACT_SHOPS = 6014;
    public final int REDIRECT_CONTACT_GENERAL_ENQUIRY = 6015;
    public final int REDIRECT_CONTACT_HANDSET_SUPPLIES = 6016;
    public final int REDIRECT_CALLFORWARD = 6017;
    public final int REDIRECT_CALLFILTERING = 6018;
    public final int REDIRECT_CALLSMSFORWARD = 6019;
    public final int REDIRECT_CONTACT_PERSONAL_ASSISTANT = 6020;
    public final int VAS_AND_CONTRACT_RENEWAL = 6021;
    public final int PUSH_INBOX = 6022;
    public final int ASK_FOR_BIOMETRIC = 6023;
    public final int MANAGE_ACCOUNTS = 6024;
    public final int MANAGE_ACCOUNTS_CHOOSE_ACCOUNT = 6025;
    public final int LOGIN_BIOMETRIC = 6026;


    //Standalone
    public final int LOGIN_PAGE_STANDALONE = 6067;
    public final int FIVE_G_FAST_PASS = 6068;
    public final int IOIO_PRIVILEGES = 6069;
    public final int THE_PREPAID = 6070;
    public final int DINING_PRIVILEGES = 6071;
    public final int REDIRECT_BILLSUMMARY_FORCE_LOGOUT = 6072;



    public String resumeblocker = "";



    /**
     * Static, unlike the other isAllow flags, so its value is shared by every instance of this
     * class and its subclasses; checkUserFeatures writes it from UserFeaturesList.allow80950.
     */
    public static boolean isAllow80950 = false;
    /**
     * Same size as the 500 used in startCrop's maximum result size and in handleCropResult's
     * minimum side check.
     */
    private final int profileImageSize = 500;

    /**
     * Returns a URI the camera or another app can write to or read: a content URI from
     * FileProvider from Android N on, otherwise a plain file URI, as the existing comment below
     * explains.
     */
    private Uri getImageFileUriByOsVersion(File imgFile) {
        Uri fileUri = null;

        // From Android N on, a FileProvider is needed so that no 'file://' URI is exposed (FileUriExposedException)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Environment.getExternalStorageDirectory();
            getFilesDir();
            getCacheDir();

            // The authority must match a provider declared in the manifest;
            // FileProvider.getUriForFile throws IllegalArgumentException when it does not or when
            // imgFile lies outside the provider's configured paths. The SHARE dynamic link uses
            // the same authority.
            fileUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.alvonex.cs.fileprovider", imgFile);


        } else {
            // Before Android N a file URI can be passed to other apps, so no provider lookup is
            // needed on this path.
            fileUri = Uri.fromFile(imgFile);
        }

        return fileUri;
    }

    /**
     * Passed to PermissionManager by checkPermission; both outcomes are only logged, so a denial
     * changes nothing in this class.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            PrintLog.e("onPermissionGranted()", "Permission Granted");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            PrintLog.e("onPermissionGranted()", "Permission Denied" + deniedPermissions.toString());
        }

    };



    /**
     * Fetches the profile nickname and picture reference. The AsyncTask only builds the Retrofit
     * call and enqueues it, so doInBackground returns at once; the HTTP work runs on OkHttp's
     * threads and Retrofit on Android delivers onResponse and onFailure on the main thread, which
     * is what lets the callback touch views.
     */
    private void getProfileNickNameData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The language code follows one rule used throughout this class: "zh" becomes
                // "chi", "zh_CN" becomes "sch", anything else "eng". The first test is an exact
                // case-insensitive match, so "zh_CN" is not caught by the "zh" test.
                Call<ProfileData> call = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://service.example")
                        .build().create(CommentApi.class)
                        .getProfileNickName("19",
                                getAppLanguage().equalsIgnoreCase("zh") ? "chi"
                                        : getAppLanguage().equalsIgnoreCase("zh_CN") ? "sch" : "eng",
                                brandForAPI(), getSid());
                try {
                    // enqueue is asynchronous, so this try only catches errors raised while
                    // queuing; errors in the response are handled by the inner try in onResponse.
                    call.enqueue(new Callback<ProfileData>() {
                        @Override
                        public void onFailure(Call<ProfileData> call, Throwable e) {
                            e.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                            try {
                                if (response.code() == 200) {
                                    ProfileData data = response.body();
                                    // A TIMEOUT status means the server no longer accepts the
                                    // session; timeoutHandler clears the stored login and offers a
                                    // return to the login screen, and the rest of the profile
                                    // handling is skipped.
                                    if (data.getMStatus() != null && data.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                        return;
                                    }
                                    // Only a SUCCESS profile status updates the cache; any other
                                    // status leaves the cached nickname and picture as they were.
                                    if (data.getPROFILE().getSTATUS().equals("SUCCESS")) {
                                        Log.d("", "jsonString==" + Utils.getGsonParser().toJson(data));
                                        TrustedDomainCache.profileData.getPROFILE().setALIAS(data.getPROFILE().getALIAS());
                                        // A non-empty alias is also saved under "loginName" plus
                                        // the current number, the same key getLoginNameByMRT
                                        // reads, so the nickname survives in preferences after the
                                        // in-memory cache is reset.
                                        if (data.getPROFILE().getALIAS().length() > 0) {
                                            String preferencesName = getBrandSharedPreferencesName() + ".login_status";
                                            SharedPreferences.Editor editor = getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
                                            editor.putString("loginName" + getLoginMrt(), data.getPROFILE().getALIAS());
                                            editor.apply();
                                        }
                                        // A missing picture value is stored as "" so later reads
                                        // of PIC in the cache never see null.
                                        TrustedDomainCache.profileData.getPROFILE()
                                                .setPIC(data.getPROFILE().getPIC() == null ? "" : data.getPROFILE().getPIC());
                                        updateProfileData();
                                        // The test reads the response, not the cache, so a picture
                                        // download starts whenever the server sent any PIC value,
                                        // including an empty one.
                                        if (data.getPROFILE().getPIC() != null) {
                                            GeneralActivity_TnG.refreshProfilePicData(GeneralActivity_TnG.this);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Static entry that calls the picture download on the given activity; both the nickname fetch
     * and the upload callback use it.
     */
    static void refreshProfilePicData(GeneralActivity_TnG activity) {
        activity.getProfilePicData();
    }

    /**
     * Downloads the profile picture. The same endpoint answers either with a JSON status or with
     * the raw image bytes, so the body is read once into a byte array and tried as JSON first;
     * anything that is not JSON with a TIMEOUT status is treated as an image.
     */
    private void getProfilePicData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Call<ResponseBody> call = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://service.example")
                        .build().create(CommentApi.class)
                        .getProfilePic("17",
                                getAppLanguage().equalsIgnoreCase("zh") ? "chi"
                                        : getAppLanguage().equalsIgnoreCase("zh_CN") ? "sch" : "eng",
                                brandForAPI(), getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable e) {
                            e.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200) {
                                    // the body can only be read once: it is either a JSON status or the image itself
                                    byte[] bytes = response.body().bytes();
                                    Boolean isTimeout = Boolean.FALSE;
                                    try {
                                        if (new JSONObject(new String(bytes)).getString("STATUS")
                                                .equalsIgnoreCase("TIMEOUT")) {
                                            isTimeout = Boolean.TRUE;
                                        }
                                    } catch (JSONException e) {}
                                    if (isTimeout) {
                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                    } else {
                                        // decodeByteArray returns null when the bytes are not an
                                        // image; the null bitmap is then cached, and
                                        // encodeImageToBase64 catches its own failure and stores
                                        // "" for this number.
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        TrustedDomainCache.profileData.getPROFILE().setPICImg(bitmap);
                                        // The picture is stored as Base64 text under
                                        // "image_base64_" plus the current number in the
                                        // "user_personal_image" file, so each number keeps its own
                                        // copy.
                                        setSingleStringSharedPreferences("user_personal_image",
                                                "image_base64_" + getLoginMrt(),
                                                encodeImageToBase64(bitmap));
                                        updateProfileData();
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    // Fetches a JWT and opens the Ruby wallet page in the web browser with it
    private void getRubyJWT() {
        // The progress dialog is dismissed in both callbacks, but only while the activity is
        // neither finishing nor destroyed, since dismissing a dialog of a gone activity can throw.
        TransparentProgressDialog transparentProgressDialog = new TransparentProgressDialog(this, true);
        if (!transparentProgressDialog.isShowing()) {
            transparentProgressDialog.show();
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Call<ResponseBody> call = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://service.example")
                        .build().create(CommentApi.class)
                        .getJWTForRubyEcom("1100",
                                getAppLanguage().equalsIgnoreCase("zh") ? "chi"
                                        : getAppLanguage().equalsIgnoreCase("zh_CN") ? "sch" : "eng",
                                brandForAPI(), getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable e) {
                            e.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                            if (!isFinishing() && !isDestroyed()) {
                                if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                                    transparentProgressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (!isFinishing() && !isDestroyed()) {
                                if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                                    transparentProgressDialog.dismiss();
                                }
                            }
                            try {
                                if (response.code() == 200) {
                                    ResponseBody body = response.body();
                                    Log.d("", "body==" + response.body().toString());
                                    // The body stream can be read only once, so it is turned into
                                    // a string here and that string is parsed twice below.
                                    String bodyString = body.string();
                                    Boolean isTimeout = Boolean.FALSE;
                                    try {
                                        if (new JSONObject(bodyString).getString("STATUS")
                                                .equalsIgnoreCase("TIMEOUT")) {
                                            isTimeout = Boolean.TRUE;
                                        }
                                    } catch (JSONException e) {}
                                    String token;
                                    try {
                                        if (!isTimeout) {
                                            // JWT holds a JSON object encoded as a string, so it
                                            // is parsed a second time; for a body
                                            // {"JWT":"{\"TOKEN\":\"abc\"}"} the token becomes
                                            // "abc". A missing or malformed field leaves the token
                                            // as "" and the browser still opens.
                                            String jwt = new JSONObject(bodyString).getString("JWT");
                                            token = new JSONObject(jwt).getString("TOKEN");
                                        } else {
                                            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("TAG", "No valid json");
                                        token = "";
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Action", "RUBY_WALLET");
                                    bundle.putString("target_url", "");
                                    bundle.putString("jwt", "" + token);
                                    // The browser screen receives the token under "jwt" with an
                                    // empty target_url, so the RUBY_WALLET action decides the page
                                    // there.
                                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Runs on every onResume. A link carrying a "dp" parameter is read as a nested URI for single
     * sign-on; otherwise the link is parsed for a category id, and if none is found Firebase
     * Dynamic Links is asked to resolve the intent. Clearing the intent data afterwards stops the
     * next resume from handling the same link again.
     */
    private void handleDeepLink() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            intent.getScheme();

            if (intent.getData() != null) {
                String deepLink = intent.getData().toString();

                // "dp" holds a second URI whose own parameters carry the action, the client id
                // used as referrer, and a Base64 callback that becomes the share URL.
                String targetUri = intent.getData().getQueryParameter("dp");
                if (targetUri != null && targetUri.length() > 0) {
                    Uri uri = Uri.parse(targetUri);
                    if (uri == null) {
                        getIntent().setData(null);
                        return;
                    }

                    String action = uri.getQueryParameter("Dlogin");
                    String referrer_url = uri.getQueryParameter("client_id");
                    String shareURI = uri.getQueryParameter("callback");
                    // A missing callback gives an empty byte array, which decodes to an empty
                    // share URL rather than failing.
                    byte[] b = shareURI == null ? new byte[0] : Base64.decode(shareURI, Base64.DEFAULT);

                    // Only the "Dlogin" action acts; any other dp link is logged and ignored. The
                    // referrer and share values are stored in TrustedDomainCache, which onPause
                    // resets, so they only last while this activity stays in front.
                    if ("Dlogin".equals(action)) {
                        String text = "";
                        try {
                            text = new String(b, "UTF-8");
                            PrintLog.e("text===", "text run===" + text);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Bundle bundle = new Bundle();
                        // With a session the single sign-on request is made at once; without one
                        // the user is sent to biometric login (target 6026) or the password login,
                        // both given the last number used.
                        if (!getSid().equalsIgnoreCase("")) {
                            TrustedDomainCache.referrerUrl = referrer_url;
                            TrustedDomainCache.shareUrl = text;
                            TrustedDomainCache.redirectUrl = "";
                            UserLoginProfileUtils.sso_logged_in(this, new TransparentProgressDialog(this, true));
                        } else if (Utils.checkLoginUseBiometicFlow(this)) {
                            TrustedDomainCache.referrerUrl = referrer_url;
                            TrustedDomainCache.shareUrl = text;
                            TrustedDomainCache.redirectUrl = "";
                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            jumpTo(6026, bundle);
                        } else {
                            TrustedDomainCache.referrerUrl = referrer_url;
                            TrustedDomainCache.shareUrl = text;
                            TrustedDomainCache.redirectUrl = "";
                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            switchToActivityWithBundleObject(Login.class, bundle);
                        }
                    }
                    PrintLog.e("handleDeepLink===", "handleDeepLink run===");
                    return;
                }

                // An empty result means the link carries no category id the app routes on.
                String discoverCategoryId = Utils.dynamicLinkgetParamater(deepLink);
                if (!discoverCategoryId.equalsIgnoreCase("")) {
                    goToDynamicLinkRedirection(discoverCategoryId, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    getIntent().setData(null);
                } else {
                    try {
                        // Listeners registered with an activity are removed when it stops, so a
                        // slow resolution does not call back into a stopped screen.
                        if (FirebaseDynamicLinks.getInstance() != null) {
                            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                                        @Override
                                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                            try {
                                                if (pendingDynamicLinkData != null) {
                                                    Uri link = pendingDynamicLinkData.getLink();
                                                    PrintLog.e("deepLink", "" + link.toString());
                                                    String linkCategoryId = Utils.dynamicLinkgetParamater(link.toString());
                                                    if (!linkCategoryId.equalsIgnoreCase("")) {
                                                        goToDynamicLinkRedirection(linkCategoryId,
                                                                Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                    }
                                                } else {
                                                    PrintLog.e("getDynamicLink-pendingDynamicLinkData", "is null");
                                                }
                                            } catch (Exception e) {
                                                PrintLog.e("getDynamicLink-urlException", e.toString());
                                            }
                                            // The data is cleared whether or not the link
                                            // resolved, so a failed link is not retried on every
                                            // resume.
                                            getIntent().setData(null);
                                        }
                                    }).addOnFailureListener(this, new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            PrintLog.e("getDynamicLinkLonFailure", e.toString());
                                            getIntent().setData(null);
                                        }
                                    });
                        } else {
                            PrintLog.e("FirebaseDynamicLinks", "is null");
                        }
                    } catch (Exception e) {
                        PrintLog.e("FirebaseDynamicLinks", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Disables the view for 2000 ms so a quick double tap fires its handler only once; the view
     * re-enables itself through a delayed post on that view.
     */
    public static void preventTwoClick(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 2000L);
    }

    /**
     * Launches a square crop of the picked image, capped at 500x500 and saved as JPEG quality 70
     * to a fixed cache file; the file is overwritten on every crop. UCrop reports back through
     * onActivityResult.
     */
    private void startCrop(@NonNull Uri uri) {
        String CropImageName = "CropImage" + ".jpeg";
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), CropImageName));
        UCrop uCrop = UCrop.of(uri, destinationUri).withMaxResultSize(500, 500);
        uCrop.withAspectRatio(1.0F, 1.0F); //1:1
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(70);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(Color.BLACK);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarTitle("");

        uCrop.withOptions(options);
        uCrop.start(this);
    }

    /**
     * Uploads the cropped image as a multipart part named "imageFile". It builds a File from the
     * URI path, so it expects a file URI such as the ones handleCropResult passes. After a
     * successful upload the picture is downloaded again, so the menu shows what the server stored.
     */
    private void uploadProfileImage(Uri fileUri) {
        TransparentProgressDialog transparentProgressDialog = new TransparentProgressDialog(this, true);
        if (!transparentProgressDialog.isShowing()) {
            transparentProgressDialog.show();
        }
        File f = new File(fileUri.getPath());

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://service.example")
                .build();
        CommentApi profileAPI = retrofit.create(CommentApi.class);
        // Unlike the other requests here, only "chi" and "eng" are sent, so a "zh_CN" user uploads
        // with "eng".
        String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", f.getName(), reqFile);
        Call<ProfileData> call = profileAPI.uploadProfileImage("16", lang, brandForAPI(),
                getSid(), body);

        try {
            call.enqueue(new Callback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                                transparentProgressDialog.dismiss();
                            }
                        }
                        if (response.code() == 200) {
                            ProfileData jsonString = response.body();
                            if (jsonString.getMStatus() != null && jsonString.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                            } else {
                                Log.d("", "jsonString==" + Utils.getGsonParser().toJson(jsonString));
                                GeneralActivity_TnG.refreshProfilePicData(GeneralActivity_TnG.this);
                            }
                        } else {
                            // A non-200 reply shows the connection error dialog, whose OK button
                            // finishes this activity through actionListener.
                            showConnectionErrorDialog();
                        }
                    } catch (Exception e) {
                        Log.d("", "error==" + e);
                    }
                }

                @Override
                public void onFailure(Call<ProfileData> call, Throwable e) {
                    e.printStackTrace();
                    if (!isFinishing() && !isDestroyed()) {
                        if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                            transparentProgressDialog.dismiss();
                        }
                    }
                    PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                    // On a network failure the update-failed dialog is shown; its OK also finishes
                    // the activity through actionListener.
                    showSingleButtonDialog("", getResources().getString(R.string.BPD_personal_manulife_update_failed_desc),
                            getResources().getString(R.string.action_ok), actionListener());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "error==" + e);
            // Covers failures while queuing the call, where no callback will ever dismiss the
            // dialog.
            if (!isFinishing() && !isDestroyed() && transparentProgressDialog.isShowing()) {
                transparentProgressDialog.dismiss();
            }
        }
    }

    /**
     * Dialog action that closes the current screen with the right-slide animation; the connection,
     * corporate and upload error dialogs use it.
     */
    public Runnable actionListener() {
        return () -> {
            finish();
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        };
    }

    /**
     * No-op action passed as the cancel handler of confirmation dialogs, so cancel only dismisses.
     */
    public Runnable actionListener_doNth() {
        return () -> {
            //Do nothing
        };
    }

    public DialogInterface.OnClickListener actionListener_doNth_old() {
        return (dialog, which) -> {
            //Do nothing
        };
    }

    /**
     * Opens the browser screen on its FORGET_PASSWORD action when a dialog button is pressed.
     */
    public DialogInterface.OnClickListener actionListener_forgetPasswordPage() {
        return (dialog, which) -> {
            Bundle bundle = new Bundle();
            bundle.putString("Action", "FORGET_PASSWORD");
            switchToActivityWithBundleObject(Web_Browser.class, bundle);
        };
    }

    public DialogInterface.OnClickListener actionListener_switchActivity(Class act) {
        return (dialog, which) -> switchToActivity(act);
    }

    /**
     * Runs before onCreate, when the activity has no base context yet, so preferences are read
     * through the context passed in. The stored language is chosen once, from the system locale's
     * display name, and written with commit so the read just after sees it. The wrapped context
     * from LangUtils.changeLang then sets the language of every resource this activity loads.
     */
    @Override
    protected void attachBaseContext(Context context) {
        String displayName = Locale.getDefault().getDisplayName();
        SharedPreferences sharedPreferences = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("LANGUAGE", "");
        PrintLog.e("attachBaseContext: user lang: ", language);
        PrintLog.e("attachBaseContext: system lang: ", displayName);
        // no language chosen yet: derive it from the system locale
        if (language.equals("")) {
            // The display name is tested against two string resources in order; the first match
            // wins, and a name that matches neither falls to "en".
            if (displayName.contains(context.getString(2131952458))) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LANGUAGE", "zh");
                editor.commit();
            } else if (displayName.contains(context.getString(2131952454))) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LANGUAGE", "zh_CN");
                editor.commit();
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LANGUAGE", "en");
                editor.commit();
            }
            language = sharedPreferences.getString("LANGUAGE", "");
        }
        super.attachBaseContext(LangUtils.changeLang(context, language));
    }

    // Maps the app's brand to the brand code the API expects
    public String brandForAPI() {
        // getBrandName as written here always returns "csl", so this method returns "o2f" unless
        // getBrandName is overridden.
        if (getBrandName().equals("csl")) {
            return "o2f";
        }
        if (getBrandName().equals("cspp")) {
            return "cspp";
        }
        return "1010";
    }

    @Override
    public void callbackConfig() {
        // ActivityCallback hook; setupsmenu does nothing in this class, so the effect depends on a
        // subclass override.
        setupsmenu();
    }

    /**
     * Click handler for the call manager entry; target 88 matches CALL_MANAGER and opens
     * CallManagerMainPage.
     */
    public void callmanager(View view) {
        Bundle options = new Bundle();
        options.putInt("target", 88);
        jumpTo(88, options);
    }

    // true when more than 6 hours have passed since the stored token time; the stored time is then refreshed
    public boolean checkLastTokenTime_needUpdate() {
        // Both times are formatted and parsed in GMT+8 at one-second precision. Example: stored
        // 10:00:00 and now 15:59:59 give 21599 s, so false; at 16:00:01 it is 21601 s, so the time
        // is stored and true returned. Exactly 21600 s still returns false. A current time not
        // after the stored one, or a parse failure, returns true without saving.
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String currentTime = format.format(Calendar.getInstance().getTime());
        // With nothing stored yet the fixed default timestamp is used, so the first call always
        // reports that an update is due.
        String lastTime = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", MODE_PRIVATE)
                .getString("last_token", "01/01/2015 12:00:00");
        PrintLog.e("lastchecking_token", lastTime);
        try {
            Date convertedDate_last = new Date();
            Date convertedDate_current = new Date();
            convertedDate_last = format.parse(lastTime);
            convertedDate_current = format.parse(currentTime);
            Log.e("debug_log", "convertedDate_current_token: " + convertedDate_current + "  convertedDate_last: " + convertedDate_last);
            if (convertedDate_current.after(convertedDate_last)) {
                long differentsInSeconds = (convertedDate_current.getTime() - convertedDate_last.getTime()) / 1000L;
                Log.e("debug_log", "differentsInSeconds_token:" + differentsInSeconds);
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

    /**
     * Asks for contacts, phone call, fine and coarse location and phone state access in one
     * request; the listener only logs the outcome.
     */
    public void checkPermission() {
        PermissionManager.create()
                .setPermissionListener(permissionlistener)
                .setPermissions("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.READ_PHONE_STATE")
                .check();
    }

    public void checkRemoteConfig() {
        // Passes this activity both as context and as the ActivityCallback for the fetch.
        FirebaseRemoteConfigManager.getInstance().fetchConfig(this, this);
    }

    // feature flags are computed once and cached until the next logout
    public boolean checkUserFeatures() {
        // load() may restore cached flags; only when it leaves loaded false are the flags
        // recomputed from isAllowFeatures, which reads the stored loginID list for a session or
        // default_loginid otherwise. The method always returns true.
        UserFeaturesList.load();
        PrintLog.e("checkUserFeatures", "UserFeaturesList.loaded: " + UserFeaturesList.loaded);
        if (!UserFeaturesList.loaded) {
            PrintLog.e("checkUserFeatures", "UserFeaturesList start loading");
            if (isAllowFeatures("300")) {
                UserFeaturesList.whatsNew = true;
            } else {
                UserFeaturesList.whatsNew = false;
            }

            // My Account is only switched on here, never off, so a true value stays until
            // UserFeaturesList.clear() runs at logout.
            if (isAllowFeatures("400") || isAllowFeatures("410") || isAllowFeatures("420") || isAllowFeatures("430") ||
                    isAllowFeatures("440") || isAllowFeatures("450") || isAllowFeatures("460") || isAllowFeatures("470") ||
                    isAllowFeatures("480") || isAllowFeatures("490") || isAllowFeatures("495") ||
                    isAllowFeatures("401") || isAllowFeatures("402") || isAllowFeatures("403")) {

                UserFeaturesList.myAccount = true;
            }

            if (isAllowFeatures("500") || isAllowFeatures("510") || isAllowFeatures("520") || isAllowFeatures("530") ||
                    isAllowFeatures("540") || isAllowFeatures("550") || isAllowFeatures("560") || isAllowFeatures("570")) {
                UserFeaturesList.roaming = true;
            } else {
                UserFeaturesList.roaming = false;
            }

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

            // The golf flag comes from feature id "650", which has no isAllow field of its own.
            UserFeaturesList.golfPrivilege = isAllowFeatures("650");

            UserFeaturesList.allow442 = isAllowFeatures("442");

            UserFeaturesList.loaded = true;
            PrintLog.e("checkUserFeatures", "UserFeaturesList load finish");
        }

        // The instance copy runs on every call, even when the cache was already loaded, so a new
        // activity gets the current flags.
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
        isAllow80950 = UserFeaturesList.allow80950;
        isAllow955 = UserFeaturesList.allow955;
        isAllow80700 = UserFeaturesList.allow80700;
        isAllow80800 = UserFeaturesList.allow80800;
        isAllow442 = UserFeaturesList.allow442;
        return true;
    }

    /**
     * Resets everything tied to the signed-in number. Keys with the number in their name, such as
     * "loginName" plus the number or the stored picture, are left in place, so saved nicknames
     * remain after logout.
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
        // commit writes synchronously, so a getSid call straight after this sees the empty session
        // id.
        mLoginPrefEditor.commit();

        // clear common data which store to web view local storage
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webSimType", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webPrimaryFlag", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webAccountType", "");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMassCorp", "");

        // clear webview 5g
        if (Html5GManager.html5GActionID.equalsIgnoreCase("")) {
            Html5GManager.reload5GHtml = true;
        }

        // reset cached feature flags
        UserFeaturesList.clear();
        // load() may mark the cache as loaded again, so loaded is forced to false afterwards; that
        // makes the next checkUserFeatures recompute the flags from the cleared login data.
        UserFeaturesList.load();
        UserFeaturesList.loaded = false;

        CAMWClient.clearInstance();

        // clear profile data
        TrustedDomainCache.profileData = new ProfileData();

        LianLian86EasyUtils.doLogout();

        clearAllBadge();
    }

    /**
     * Clears the stored values in the "lianlian" file, setting the badge count to "0", and removes
     * the app icon badge.
     */
    public void clearAllBadge() {
        PrintLog.e("clearAllBadge", "pass");
        setSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
        setSingleStringSharedPreferences("lianlian", "badge_count", "0");
        setSingleStringSharedPreferences("lianlian", "subscribed", "");
        setSingleStringSharedPreferences("lianlian", "isVoicePlan", "");

        Utils.removeAppIconBadge(this);
    }

    /**
     * Action 11 request for a service status. Parameters are appended as-is in this order: action,
     * lang, brand, platform, sid, version, serviceid. The service id is also handed to the task so
     * its result can be matched to the service.
     */
    public void checkServiceStatusAPI(String serviceid) {
        PrintLog.e("checkCallFilteringStatus", "pass");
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

        String action = "11";
        String action_url = url + "?" + "action=" + action;
        action_url += "&lang=" + Lang;
        action_url += "&brand=" + Brand;
        action_url += "&platform=android";
        action_url += "&sid=" + sid;
        action_url += "&version=" + getBuildNumber();
        action_url += "&serviceid=" + serviceid;
        PrintLog.e("Action 11 request", action_url);
        GetHttpsForCheckServiceStatusAsyncTask _task = new GetHttpsForCheckServiceStatusAsyncTask(GeneralActivity_TnG.this, this, TaskType.ACTION11, serviceid);
        _task.execute(action_url);
    }

    public void closeSlideMenu() {
        DrawerLayout ret = (DrawerLayout) findViewById(R.id.mainmenudrawer);
        if (ret != null) {
            ret.closeDrawers();
        }
    }

    /**
     * Click handler for usage. Primary flag "P" opens the multi-user usage screen; "S" passes mups
     * "S"; any other value passes "false". Target 6000 is REDIRECT_USAGE. The same rule appears in
     * jumpTo case 100 and the USAGE dynamic link.
     */
    public void checkusage(View view) {

        Bundle bundle = new Bundle();

        String primaryFlag = getPrimaryFlag();

        if (primaryFlag.equals("P")) {
            switchToActivity(My_Multi_User_Usage.class);
        } else {
            if (primaryFlag.equals("S")) {
                bundle.putString("mups", "S");
            } else {
                bundle.putString("mups", "false");
            }
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        }

    }

    public void contactus(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 70);
        jumpTo(70, bundle);
    }

    /**
     * Fetches the push token again and uploads it if needed; timeoutHandler calls it right after
     * clearing the login.
     */
    public void dataRequest_c2dm() {
        registerFCM();
    }

    /**
     * Sends the logout request (action 1). The analytics event goes out first, while getLoginMrt
     * still returns the signed-in number. Action 1, 5, 185 and 299 send the build number as "ver";
     * actions -10, 11 and 400 use "version".
     */
    public void dataRequest_logout() {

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

    /**
     * Action 5 with isallow "block" tells the server to stop pushes to this device token;
     * dataRequest_uploadToken sends the same request with "allow".
     */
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
        action_url += "&isallow=" + "block";

        action_url += "&idtype=" + "GCM";
        action_url += "&devicetoken=" + newToken;

        PrintLog.e("Action 5 Upload Token request", action_url);

        GetHttpsNoProgressDialogAsyncTask _task = new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.loading_message));
        _task.execute(action_url);
    }

    /**
     * Same request as dataRequest_removeToken but with isallow "allow", registering the token for
     * pushes.
     */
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
        // Uses OkHttp directly; HttpUrl.Builder encodes each query value, unlike the string-built
        // requests above. The sid parameter is left out entirely when no session exists.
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


        HttpUrl.Builder urlBuilder = HttpUrl.parse(url + resetUrl).newBuilder();
        urlBuilder.addQueryParameter("action", action);
        urlBuilder.addQueryParameter("brand", Brand);
        urlBuilder.addQueryParameter("lang", Lang);
        urlBuilder.addQueryParameter("platform", "android");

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

        // OkHttp runs these callbacks on a background thread, so this code only parses and writes
        // preferences and never touches views.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                call.cancel();
            }


            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String responseText = response.body().string();
                PrintLog.e("Action299 Response", responseText);

                JSONObject returnjson = null;
                try {
                    returnjson = new JSONObject(responseText);


                    // Whatever serviceID was asked for, the four item fields are written to the
                    // same "service_intro_callfiltering" file, so each call replaces the previous
                    // values. A missing field makes getString throw, the catch logs it, and
                    // nothing is saved.
                    if (returnjson.has("service_intro")) {
                        JSONObject service_intro = returnjson.getJSONObject("service_intro");
                        if (service_intro != null && service_intro.has("item")) {
                            JSONObject item = service_intro.getJSONObject("item");
                            if (item != null) {
                                String id = item.getString("id");
                                String inapp = item.getString("inapp");
                                String link = item.getString("link");
                                String name = item.getString("name");

                                SharedPreferences.Editor editor = getSharedPreferences("service_intro_callfiltering", MODE_PRIVATE).edit();
                                editor.putString("id", id);
                                editor.putString("inapp", inapp);
                                editor.putString("link", link);
                                editor.putString("name", name);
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




    /**
     * Inverse of encodeImageToBase64; flag 0 is Base64.DEFAULT. Any failure, including a null
     * input, gives null, and decodeByteArray itself returns null when the bytes are not an image,
     * so callers must handle null.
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
     * Only acts when setupCamera has already bound the picture view; it then looks the view up
     * again by R.id.aboutme_photo and shows the empty-photo drawable.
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
     * Encodes as JPEG quality 50, so a stored picture loses quality each time it is encoded again.
     * Base64.DEFAULT inserts line breaks, which the decoder above accepts. A null bitmap fails
     * inside the try and returns "".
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
        bundle.putInt("target", 984);
        jumpTo(984, bundle);
    }

    public void exitApp() {
        // Finishes this activity and removes its task from the recent apps list.
        finishAndRemoveTask();
    }

    /**
     * Sends one tracking event with the current number attached. The Firebase call is skipped when
     * isUAT is true; sendTealiumTrackingEvent always runs.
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

    /**
     * Action -10 request for the force-update check. Besides the usual fields it sends the version
     * name as clientversion and the store name from StoreRedirector as source; the logged copy
     * hides the session id.
     */
    public void forceUpdateChecking() {
        PrintLog.e("forceUpdateChecking", "pass");
        String sid = getSid();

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

        new GetHttpsAsyncTask(GeneralActivity_TnG.this, this, TaskType.ACTION_10, getResources().getString(R.string.ecs_error)).execute(url);
    }

    /**
     * Each getter below reads one key from the brand's ".login_status" file with "" as default;
     * clearLoginHistory resets the same keys, so after logout they all return "".
     */
    public String getACCOUNTNO() {
        String ACCOUNT_NO = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ACCOUNT_NO", "");
        return ACCOUNT_NO;
    }

    public boolean getAcceptPromotion() {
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
     * A stored "zh", "zh_CN" or "en" (any case) is kept. Anything else, including no stored value,
     * falls back to the device locale, which gives "zh" or "en".
     */
    public String getAppLanguage() {
        SharedPreferences pref = getSharedPreferences("LANGUAGE", Activity.MODE_PRIVATE);
        String appLang = pref.getString("LANGUAGE", "");
        PrintLog.e("getAppLanguage", "" + appLang);
        // The stored value is returned with its own case; for example a stored "ZH_cn" passes this
        // check unchanged, which is why callers compare with equalsIgnoreCase.
        if ((!appLang.equalsIgnoreCase("zh"))
                && (!appLang.equalsIgnoreCase("zh_CN"))
                && (!appLang.equalsIgnoreCase("en"))) {
            appLang = getDeviceLanguage();
        }
        return appLang;
    }

    /**
     * Fixed brand; brandForAPI, getBrandSharedPreferencesName and the shop branches in jumpTo all
     * derive from it.
     */
    public String getBrandName() {
        String brand = "csl";
        return brand;
    }

    /**
     * With the "csl" brand this returns "com.alvonex.cs". The same string is used as the package
     * name in getBuildNumber and getVersionName.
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
     * Looks up the package named by getBrandSharedPreferencesName; if no installed package has
     * that name it returns "", and the requests then send an empty build number.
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
     * Each call replaces the previous listener with a new one and returns the field at once. The callback writes dbm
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
                // Converts the reported GSM strength to dBm as twice the value minus 113: 0 gives
                // -113, 20 gives -73, 31 gives -51.
                dbm = Strength.getGsmSignalStrength() * 2 - 113;
            }
        };

        TelephonyManager mphone = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // The previous listener is switched off before the new one is registered, so calling
        // getDBM repeatedly does not pile up listeners.
        if (dbmListener != null) {
            mphone.listen(dbmListener, PhoneStateListener.LISTEN_NONE);
        }
        dbmListener = PSL;
        mphone.listen(PSL, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return dbm;
    }

    /**
     * Only the language part of the device locale is tested, so a device set to simplified Chinese
     * still reports "zh"; this method never returns "zh_CN", and every non-Chinese locale gives
     * "en".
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
     * Keyed by Utils.getLastLoginMrt rather than the current loginNo, so the nickname can still be
     * found after logout has cleared loginNo.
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
     * Both readers open the named file in private mode on each call and return the given default
     * for a missing key.
     */
    public boolean getSingleBooleanSharedPreferences(String nameString, String key, boolean defaultValue) {
        SharedPreferences pref = getSharedPreferences(nameString, Activity.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public String getSingleStringSharedPreferences(String nameString, String key, String defaultValue) {
        SharedPreferences pref = getSharedPreferences(nameString, Activity.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    /**
     * Maps a navigation target to a toolbar title. Several targets share one resource, such as 81
     * to 83, 971 and 972, or 35, 600, 6008 and 6009; 1200 uses a fixed literal that is not
     * localized, and any unlisted target gives "".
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
                title = getResources().getString(2131952338);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    public Boolean getUserType() {
        // Defaults to true when the key is absent; clearLoginHistory writes false, so after a
        // logout this returns false until a login stores a new value.
        Boolean userType5G = getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType5G", true);
        return userType5G;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return versionName;
    }

    /**
     * Hands the bill page to Html5GManager and then opens the main screen. Platform "CSL" gives
     * simType C, any other value H; for platform "CSL" a primary flag "S" gives
     * "bill.html?simType=C&isMUP_sCard=true", any other flag "bill.html?simType=C".
     */
    public void gotoWebBillingPage(){
        String simType = getPlatform().equals("CSL")?"simType=C":"simType=H";
        if (getPrimaryFlag().equals("S")) {
            Html5GManager.injectOpenNewURLJson("bill.html"+(simType.length()>0?"?"+simType+"&":"?")+"isMUP_sCard=true");
        } else if (simType.length()>0) {
            Html5GManager.injectOpenNewURLJson("bill.html?"+simType);
        } else {
            Html5GManager.injectOpenNewURLJson("bill.html");
        }
        this.jumpTo(0,new Bundle());
    }

    /**
     * Routes a dynamic link keyword. Exact keywords are matched first, case-insensitively;
     * everything else goes to the default branch, where substring tests run in order. The order
     * matters: "5GLOGININAPPLINK-" would also match "LOGININAPPLINK-" and "INAPPLINK-", and
     * "5GONLINESHOP-" would match "ONLINESHOP-", so the longer keys are tested first.
     */
    public void goToDynamicLinkRedirection(String urlSplitString, Utils.DynamicLinkType type) {
        PrintLog.e("goToDynamicLinkRedirection",urlSplitString);
        Bundle b = new Bundle();
        if(urlSplitString!=null) {
            switch (urlSplitString.toUpperCase()) {
                // Opens the top-up screen directly with offer_type "Local" and the current primary
                // flag, without going through jumpTo.
                case "TOPUP":
                    Intent intent = new Intent();
                    String mup = this.getPrimaryFlag();
                    intent.setClass(this, Topup_1.class);
                    intent.putExtra("offer_type", "Local");
                    intent.putExtra("mups", mup);
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_next, R.anim.close_main);
                    break;
                case "NETWORK":
                    this.jumpTo(978,new Bundle());
                    return;
                case "LIVECHAT":
                    this.jumpTo(1021,new Bundle());
                    break;
                // Sends the user to login with "Billing" as entry point, stored both in the bundle
                // and in the "login_flow_data" preferences.
                case "BILLSUMMARY": {
                    b.putString("loginEntryPoint", "Billing");
                    Utils.setStringPreference(GeneralActivity_TnG.this, "login_flow_data", "loginEntryPoint", "Billing");
                    b.putString("loginCallBackData", "");
                    switchToActivityWithBundleObject(Login.class, b);
                    return;
                }
                case "ROAMINGSERVICE":
                    b.putString("Action", "ROAMING_WEBVIEW");
                    switchToActivityWithBundleObject(Web_Browser.class, b);
                    return;
                case "NETWORKFEEDBACK":
                    this.jumpTo(1100,new Bundle());
                    return;
                case "86EASY":
                    this.jumpTo(976,new Bundle());
                    return;
                case "USAGE":
                    // Usage opens only when feature 400 is allowed; otherwise the link is dropped.
                    // The primary flag then picks the screen as in checkusage.
                    if(isAllow400 == true) {
                        String mups = getPrimaryFlag();
                        if(mups.equals("P")) {
                            switchToActivity(My_Multi_User_Usage.class);
                        }else {
                            if (mups.equals("S")) {
                                b.putString("mups", "S");
                                b.putInt("target", 6000);
                                switchToActivityWithBundleObject(Usage.class, b);
                            } else {
                                b.putString("mups", "false");
                                b.putInt("target", 6000);
                                switchToActivityWithBundleObject(Usage.class, b);
                            }
                        }
                    }
                    return;
                case "CALLFORWARDING": {
                    Html5GManager.injectOpenNewURLJson("callForward");
                    this.jumpTo(0, b);
                    return;
                }
                default:
                    // The value taken from the link by Utils.urlSplitString with "-" as separator;
                    // each branch below uses it as its parameter.
                    String split_result = Utils.urlSplitString(urlSplitString, "-");
                    // "USAGE-" carries the mups value in the link itself instead of reading the
                    // stored primary flag.
                    if (urlSplitString.toUpperCase().contains("USAGE-")) {
                        PrintLog.e("setUpDynamicLinks isUSAGE MUP", "");
                        b.putString("mups", split_result);
                        b.putBoolean("simtype_isH", isHKT());
                        b.putInt("target", 6000);
                        switchToActivityWithBundleObject(Usage.class, b);
                    } else if (urlSplitString.toUpperCase().contains("5GLOGININAPPLINK-")) {
                        PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK", "");
                        TrustedDomainCache.planName = split_result;
                        Html5GManager.injectOpenNewURLJson(split_result);
                        // A logged-in user goes straight to the main screen; otherwise the login
                        // target 99 is opened, and the plan page stays handed to Html5GManager.
                        if (!getSid().equalsIgnoreCase("")) {
                            this.jumpTo(0, new Bundle());
                        } else {
                            this.jumpTo(99, new Bundle());
                        }
                    } else if (urlSplitString.toUpperCase().contains("5GONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks 5GONLINESHOP", "");
                    } else if (urlSplitString.toUpperCase().contains("5GINAPPLINK-")) {
                        TrustedDomainCache.planName = split_result;
                        Html5GManager.injectOpenNewURLJson(split_result);
                        this.jumpTo(0, new Bundle());
                    } else if (urlSplitString.toUpperCase().contains("NEWS-")) {
                        PrintLog.e("setUpDynamicLinks isNEWS", "");
                        b.putInt("target", 20);
                        b.putString("TARGET_ID_PUSH", split_result);
                        this.jumpTo(20,b);
                    } else if (urlSplitString.toUpperCase().contains("ONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks isOnlineShop", "");
                        b.putString("Action", "ONLINESHOP-" + split_result);
                        this.jumpTo(972,b);
                    } else if (urlSplitString.toUpperCase().contains("LOGININAPPLINK-")) {
                        PrintLog.e("setUpDynamicLinks LOGININAPPLINK", "");
                        b.putString("Action", "LOGININAPPLINK");
                        b.putString("target_url", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, b);
                    } else if (urlSplitString.toUpperCase().contains("LOGIN-")) {
                        PrintLog.e("setUpDynamicLinks LOGIN", "");
                        this.jumpTo(90,b);
                    } else if (urlSplitString.toUpperCase().contains("OPENWITHSTAFFID-")) {
                        PrintLog.e("setUpDynamicLinks OPENWITHSTAFFID", "");
                        TrustedDomainCache.accountNumber = split_result;
                        Html5GManager.reload5GHtml = true;
                        this.jumpTo(0, new Bundle());
                    } else if (urlSplitString.toUpperCase().contains("INAPPLINK-") ||
                                urlSplitString.toUpperCase().contains("INAPPLINKALLOWWEBBACK-")) {
                        PrintLog.e("setUpDynamicLinks INAPPLINK", "");
                        b.putString("Action", "INAPPLINK");
                        b.putString("target_url", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, b);
                    } else if (urlSplitString.toUpperCase().startsWith("LINK-")) {
                        PrintLog.e("setUpDynamicLinks LINK", "");
                        Runnable act = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(split_result));
                                startActivity(intent);
                            }
                        };
                        String title = "";
                        String content = getResources().getString(R.string.link);
                        String ok_text = getResources().getString(R.string.ok);
                        String cancel_text = getResources().getString(R.string.cancel);
                        showMultiButtonDialog(title, content, ok_text, cancel_text, act, actionListener_doNth());
                    } else if (urlSplitString.toUpperCase().contains("SHARE-")) {
                        PrintLog.e("setUpDynamicLinks SHARE", "");
                        try {
                            new QrCodeEncoder();
                            // Draws the value as a 500x500 QR code, writes it as PNG to a fixed
                            // cache file that each share overwrites, and shares it through
                            // FileProvider with read permission granted to the receiving app.
                            Bitmap bm = QrCodeEncoder.encodeAsBitmap(split_result, QrCodeEncoder.Type.QR_CODE, 500, 500);
                            if (bm != null) {
                                try {
                                    File mFolder = new File(getCacheDir(), "images");
                                    mFolder.mkdirs();
                                    FileOutputStream out = new FileOutputStream(mFolder + "/image.png");
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                File mFolder = new File(getCacheDir(), "images");
                                Uri contentUri = FileProvider.getUriForFile(this, "com.alvonex.cs.fileprovider", new File(mFolder, "image.png"));
                                if (contentUri != null) {
                                    PrintLog.e("contentUri", contentUri.toString());
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                                }
                            }
                        } catch (Exception e) {
                            PrintLog.e("Exception", e.toString());
                        }
                    } else if (urlSplitString.toUpperCase().contains("COPY-")) {
                        PrintLog.e("setUpDynamicLinks COPY", "");
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, split_result);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(this, this.getResources().getString(R.string.android_clipboard_alert), Toast.LENGTH_SHORT).show();
                    } else if (urlSplitString.toUpperCase().contains("ESIMANDROID-")) {
                        PrintLog.e("setUpDynamicLinks ESIMANDROID", "");
                        // The eSIM page opens only when the "target_url" extra on the launching
                        // intent equals the signed-in number, ignoring case; otherwise nothing
                        // happens.
                        String targetMrt = getIntent().getStringExtra("target_url");
                        PrintLog.e("ESIMANDROID target mrt", targetMrt);
                        PrintLog.e("ESIMANDROID getLoginMrt", getLoginMrt());
                        if (getLoginMrt().equalsIgnoreCase(targetMrt)) {
                            b.putString("Action", "ESIMANDROID");
                            b.putString("target_url", split_result);
                            switchToActivityWithBundleObject(Web_Browser.class, b);
                        }
                    } else if (urlSplitString.toUpperCase().contains("CALLFILTERING")) {
                        Html5GManager.injectOpenNewURLJson("callFiltering");
                        this.jumpTo(0, b);
                    } else if (urlSplitString.toUpperCase().contains("ECOUPONWALLET")) {
                        b.putString("HeaderStyle", "logo");
                        this.jumpTo(999,b);
                    } else if (urlSplitString.toUpperCase().contains("REDEEMWALLET")) {
                        b.putString("HeaderStyle", "logo");
                        this.jumpTo(998,b);
                    } else if (urlSplitString.toUpperCase().contains("MGMWALLET-")) {
                        b.putString("Action", "MGMWALLET");
                        b.putString("mgmCampaignID", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, b);
                    } else if (urlSplitString.toUpperCase().contains("WTSAPPSTICKER")) {
                        this.jumpTo(1020, new Bundle());
                    }
                    // Logged for every default-branch link, including ones no test matched.
                    PrintLog.e("setUpDynamicLinks split_result", split_result);
                    break;
            }
        }
    }


    /**
     * Reads the crop result, uploads it and shows it in the menu picture view. If either side is
     * under 500 px the image is scaled to exactly 500x500 and saved as a new JPEG at quality 100;
     * a 320x320 crop becomes 500x500, and because the crop is 1:1 the result stays square. Any
     * failure, including an unbound picture view, ends in a toast of the exception message.
     */
    protected void handleCropResult(@NonNull Intent intent) {
        Uri resultUri = UCrop.getOutput(intent);
        if (resultUri != null) {
            try {
                InputStream images = getContentResolver().openInputStream(resultUri);
                Bitmap image = BitmapFactory.decodeStream(images);
                images.close();
                // Images smaller than 500x500 are scaled up before upload
                if (image.getWidth() < 500 || image.getHeight() < 500) {
                    Bitmap resize = Bitmap.createScaledBitmap(image, 500, 500, false);
                    File imageFile = new File(getCacheDir(), "resizeCropImage.jpeg");
                    try {
                        FileOutputStream out = new FileOutputStream(imageFile);
                        resize.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        image.recycle();
                    } catch(Exception e) {}
                    Uri uri = Uri.fromFile(imageFile);
                    image = resize;
                    resultUri = uri;
                }

                // Center crop with 20 px rounded corners, the same look updateProfileData uses for
                // the cached picture.
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners(20));
                uploadProfileImage(resultUri);
                Glide.with(this)
                        .load(image)
                        .apply(options)
                        .into(uCropView);
                uCropView.setVisibility(View.VISIBLE);
                updateProfileData();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Menu click handlers for single targets: 61 opens the info and support screen; 975, 974, 973
     * and 6069 show a confirmation before opening an external page; 989 opens the browser screen;
     * 0 opens the main screen.
     */
    public void infoAndSupport(View v){
        Bundle b = new Bundle();
        b.putInt("target", 61);
        this.jumpTo(61,b);
    }

    public void ioio_golf(View v){
        Bundle b = new Bundle();
        this.jumpTo(975,b);
    }

    public void ioio_driving(View v){
        Bundle b = new Bundle();
        this.jumpTo(974,b);
    }

    public void ioio_magazine(View v){
        Bundle b = new Bundle();
        this.jumpTo(973, b);
    }

    public void ioio_privileges(View v) {
        Bundle b = new Bundle();
        this.jumpTo(6069, b);
    }

    public void ioio_bindo(View v){
        Bundle b = new Bundle();
        this.jumpTo(989,b);
    }

    public void home(View v) {
        Bundle b = new Bundle();
        this.jumpTo(0,b);
    }

    /**
     * Reads the roaming update switch and treats a missing key as allowed.
     */
    public boolean isAllowRoamingData() {
        SharedPreferences sp = this.getSharedPreferences(this.getBrandSharedPreferencesName() + ".roaming_update", MODE_PRIVATE);
        boolean isAllow = sp.getBoolean("RoamingUpdate", true);
        return isAllow;
    }

    /**
     * True when the target id appears in the comma-separated list, compared after trimming and
     * ignoring case. With a session the stored loginID list is used, otherwise default_loginid.
     * Example: loginID "300, 410,500" grants "410" but not "41". An empty stored list splits into
     * one empty item and grants nothing.
     */
    public boolean isAllowFeatures(String target_feature) {
        String avaiable_loginid = this.getSingleStringSharedPreferences(this.getBrandSharedPreferencesName() + ".login_status", "loginID", "");

        if (!(this.getSid().equalsIgnoreCase(""))) {
            String[] idString_array = avaiable_loginid.split(",");
            PrintLog.e("isAllowFeatures - idString_array length", idString_array.length + "");
            boolean isAllow_feature = false;
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(target_feature)) {
                    isAllow_feature = true;
                }
            }
            return isAllow_feature;
        } else {
            String[] idString_array = default_loginid.split(",");
            boolean isAllow_feature = false;
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(target_feature)) {
                    isAllow_feature = true;
                }
            }
            return isAllow_feature;
        }
    }

    public boolean isUAT() {
        // Returns the local false value; the host string is only written to the log.
        boolean isUAT = false;
        String currentHost = "uat.carrier.example";
        PrintLog.e("isUAT", isUAT + ", domaing: " + currentHost);
        return isUAT;
    }

    /**
     * Compares the stored loginType, read through getAccountType, with the literal, ignoring case.
     */
    public boolean isHKT() {
        String platform = this.getAccountType();
        if (platform.equalsIgnoreCase("HKT")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // From Android O on this list holds only the calling app's own services, which is enough
        // for checking a service of this app.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the active network has internet access, has been validated and runs over
     * cellular; a network stuck behind a captive portal gives false.
     */
    public boolean isMobileDataConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network nw = connectivityManager.getActiveNetwork();
        NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);

        boolean isMobile = false;
        if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isMobile = actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            PrintLog.e("isMobileDataConnection()", isMobile + "");
        }
        return isMobile;
    }

    /**
     * Same checks as isMobileDataConnection but for Wi-Fi; menuHome needs either one to load the
     * home page.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network nw = connectivityManager.getActiveNetwork();
        NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);

        boolean isWifi = false;
        if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isWifi = actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            PrintLog.e("isWifiConnected()", isWifi + "");
        }
        return isWifi;
    }

    public boolean isPrepaidUser() {
        return this.getSingleBooleanSharedPreferences(this.getBrandSharedPreferencesName() + ".login_status", "isPrepaidUser", false);
    }

    /**
     * Central router: each case starts an activity, opens a link or hands a page to Html5GManager
     * and recurses into target 0. Targets with no case only reach the drawer step after the
     * switch. Most cases use switchToActivityWithBundleObject, which starts the activity 300 ms
     * later, so the drawer closes first.
     */
    public void jumpTo(int target, Bundle mBundle) {
        PrintLog.e("jumpTo", "pass");
        switch (target) {

            case 500:     //Roaming
                fa("short_cut_clicked", "short_cut_dest", "roaming_tariff");
                // The roaming tariff screen gets target 6007, the REDIRECT_ROAMING_TARIFF value,
                // in its bundle.
                mBundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, mBundle);
                break;
            case 0:
                switchToActivityWithBundleObject(ServiceAppMainActivity.class, mBundle);
                break;
            case 1000:    //Locations & Enquiry
                fa("short_cut_clicked", "short_cut_dest", "location");
                // The locations screen receives the stored MassCorp value as its action.
                mBundle.putString("action", getMassCorp());
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, mBundle);
                break;
            case 1200:
                // The wallet needs a session token, so without a session the user is sent to the
                // login route 90 instead.
                if (getSid() != null && !getSid().equals(""))
                    getRubyJWT();
                else
                    jumpTo(90, new Bundle());
                break;
            case 1500:    //Account
                fa("short_cut_clicked", "short_cut_dest", "bill_summary");
                mBundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, mBundle);
                break;
            case 111:     //Shopping
                // Builds the shop URL with the session id as apptoken and the app language as
                // "en", "zh" or "zh_CN", then opens the main screen through target 0.
                String langMaster = "en";
                String shopUrl = "shop";
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    langMaster = "zh";
                else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
                    langMaster = "zh_CN";
                if (isUAT())
                    shopUrl = "shopuat";
                String urlStr;
                if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                    urlStr = "https://"+ shopUrl +".carrier.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid()+"&loginType=app&lang="+langMaster;
                } else {
                    urlStr = "https://"+ shopUrl +".mobile-brand.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid()+"&loginType=app&lang="+langMaster;
                }
                Html5GManager.injectOpenNewURLJson(urlStr);
                this.jumpTo(0, new Bundle());
                break;
            case 113:    //Acquisition
                String shopUrl2 = "shop";
                String langMaster2 = "en";
                if (isUAT())
                    shopUrl2 = "shopuat";
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    langMaster2 = "zh";
                else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
                    langMaster2 = "cn";
                String urlStr2;
                if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                    urlStr2 = "https://"+ shopUrl2 +".carrier.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid()+"&loginType=app&lang="+langMaster2;
                } else {
                    urlStr2 = "https://"+ shopUrl2 +".mobile-brand.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid()+"&loginType=app&lang="+langMaster2;
                }
                Html5GManager.injectOpenNewURLJson(urlStr2);
                this.jumpTo(0, new Bundle());

                break;

            case 1020:    //Whatsapp sticker
                fa("wts_sticker_visit","","");
                switchToActivityWithBundleObject(WhatsappStickerActivity.class,mBundle);
                break;

            case 1100:
                switchToActivityWithBundleObject(NetworkReport.class, mBundle);
                break;

            case 20:
                switchToActivityWithBundleObject(WhatsNew.class, mBundle);
                break;

            case 30:
                mBundle.putString("Action", "ROAMING_WEBVIEW");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 60:
                mBundle.putString("Action", "HELPFUL_TIPS");
                switchToActivityWithBundleObject(ServiceIntroduction.class, mBundle);
                break;

            case 102:
                mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                switchToActivityWithBundleObject(GuestLoginActivity.class,mBundle);
                break;

            case 103:
                // Without a session: biometric login if that flow is set, else password login,
                // both given the last number used. With a session the logout dialog is shown
                // instead.
                if (getSid().equalsIgnoreCase("")) {
                    if (Utils.checkLoginUseBiometicFlow(GeneralActivity_TnG.this)) {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        jumpTo(6026, mBundle);
                    } else {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        switchToActivityWithBundleObject(Login.class, mBundle);
                    }
                } else
                    showLogoutDialog();
                break;

            case 1:
                // Brings an existing main screen to the front instead of creating another.
                switchToActivityForLogout(ServiceAppMainActivity.class, mBundle);
                break;

            case 61:
                mBundle.putString("Action", "INFO_AND_SUPPORT");
                switchToActivityWithBundleObject(InfoAndSupportActivity.class, mBundle);
                break;

            case 70:
                // Logged-in users whose MassCorp value is not "mass" get the "corp_mainpage"
                // action.
                if (!getSid().equalsIgnoreCase("") && !getMassCorp().equalsIgnoreCase("mass")) {
                    mBundle.putString("action", "corp_mainpage");
                }
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, mBundle);
                break;

            case 97:
                this.switchToActivity(Tnc.class);
                break;

            case 98:
                switchToActivityWithBundleObject(AppSetting.class, mBundle);
                break;

            case 99:
                // Without a session the login screen is chosen in this order: guest login when
                // Utils.get2NLoginMrt is true, then biometric login, then password login.
                if (getSid().equalsIgnoreCase("")) {
                    if (Utils.get2NLoginMrt(GeneralActivity_TnG.this)) {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        switchToActivityWithBundleObject(GuestLoginActivity.class,mBundle);
                    } else if (Utils.checkLoginUseBiometicFlow(GeneralActivity_TnG.this)) {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        jumpTo(6026, mBundle);
                    } else {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));

                        switchToActivityWithBundleObject(Login.class, mBundle);
                    }
                } else
                    showLogoutDialog();
                break;

            case 800: //wifi hotspot finder
                fa("short_cut_clicked", "short_cut_dest", "wifi_hotspot");
                // Opens another app by package name through Utils.openThreePartyApp, with a store
                // link given as the fallback.
                Utils.openThreePartyApp(this, "com.obmemex.pccwHotspotFinder_Tourist", "market://details?id=" + "com.obmemex.pccwHotspotFinder_Tourist");
                break;

            case 900: //usage calculator
                fa("short_cut_clicked", "short_cut_dest", "usage_calculator");
                String calUrl = "";
                // Only "zh" gets the Chinese calculator page; "zh_CN" and "en" both get the
                // English one.
                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    calUrl = "https://www.carrier.example/tc/Data-Usage-Calculator";
                } else {
                    calUrl = "https://www.carrier.example/en/Data-Usage-Calculator";
                }
                Intent i4 = new Intent(Intent.ACTION_VIEW);
                i4.setData(Uri.parse(calUrl));
                startActivity(i4);
                break;
            case 100:
                fa("short_cut_clicked", "short_cut_dest", "usage");
                String mups = getPrimaryFlag();
                if (mups.equals("P"))
                    this.switchToActivity(My_Multi_User_Usage.class);
                else if (mups.equals("S")) {
                    mBundle.putString("mups", "S");
                    mBundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, mBundle);
                } else {
                    mBundle.putString("mups", "false");
                    mBundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, mBundle);
                }
                break;

            case 971:
                fa("contract_renewal_clicked", "", "");
                mBundle.putString("Action", "ONLINESHOP");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 972:
                fa("contract_renewal_clicked", "", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 973:

                // Asks the user before leaving the app for an external browser; the same pattern
                // follows for 974, 975, 6069 and 6070, and for 991 with another app.
                Runnable deleteNo = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "http://brand.carrier.example/c/magazine";
                        } else {
                            url = "http://brand.carrier.example/e/magazine";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteNo, actionListener_doNth());

                break;

            case 974:
                Runnable deleteN974 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://mobile-brand.example/tc/car_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200122_5gapp_carprivilege&utm_content=5gapp";
                        } else {
                            url = "https://mobile-brand.example/en/car_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200122_5gapp_carprivilege&utm_content=5gapp";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN974, actionListener_doNth());
                break;

            case 975:
                Runnable deleteN975 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://www.mobile-brand.example/tc/golf_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200130_5gapp_golfprivilege&utm_content=5gapp";
                        } else {
                            url = "https://www.mobile-brand.example/en/golf_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200130_5gapp_golfprivilege&utm_content=5gapp";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN975, actionListener_doNth());

                break;

            case 976:
                mBundle.putString("Action", "LianLian");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                fa("vas_selected", "vas_name", "86-easy");
                break;

            case 977:
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);

                break;

            case 978:
                mBundle.putString("Action", "Network_Security");
                switchToActivityWithBundleObject(NetworkSecurity.class, mBundle);

                break;

            case 979:
                fa("vas_selected", "vas_name", "call_filtering");

                String filterUrl = "";
                // Builds the call filter check URL from a string resource with brand, language
                // letter c or e, and the session id, and opens it in the browser screen.
                if (isUAT()) {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        filterUrl = getResources().getString(R.string.url_call_filter_check_uat) + "?brand=" + brandForAPI() + "&lang=c" + "&sid=" + getSid();
                    else
                        filterUrl = getResources().getString(R.string.url_call_filter_check_uat) + "?brand=" + brandForAPI() + "&lang=e" + "&sid=" + getSid();
                } else {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        filterUrl = getResources().getString(R.string.url_call_filter_check) + "?brand=" + brandForAPI() + "&lang=c" + "&sid=" + getSid();
                    else
                        filterUrl = getResources().getString(R.string.url_call_filter_check) + "?brand=" + brandForAPI() + "&lang=e" + "&sid=" + getSid();
                }

                mBundle.putString("Action", "Network_Security_Call_Filter");
                mBundle.putString("target_title", "");
                mBundle.putString("target_url", filterUrl);
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);

                break;

            case 980:
                fa("vas_selected", "vas_name", "network_protect");

                String url980 = "";
                if (isUAT())
                    url980 = getResources().getString(R.string.url_network_protect_intro_uat);
                else
                    url980 = getResources().getString(R.string.url_network_protect_intro);

                openExternalBrowser(url980);


                break;

            case 981:
                fa("vas_selected", "vas_name", "norton_family_premier");

                String url981 = "";
                if (isUAT()) {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url981 = "http://uat.www2.carrier.example/wap/norton/?product=NF&lang=c";
                    else
                        url981 = "http://uat.www2.carrier.example/wap/norton/?product=NF&lang=e";
                } else {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url981 = "http://www2.carrier.example/wap/norton/?product=NF&lang=c";
                    else
                        url981 = "http://www2.carrier.example/wap/norton/?product=NF&lang=e";
                }
                openExternalBrowser(url981);

                break;

            case 982:
                fa("vas_selected", "vas_name", "norton_mobile_security");

                String url982 = "";
                if (isUAT()) {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url982 = "http://uat.www2.carrier.example/wap/norton/?product=NMS&lang=c";
                    else
                        url982 = "http://uat.www2.carrier.example/wap/norton/?product=NMS&lang=e";
                } else {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url982 = "http://www2.carrier.example/wap/norton/?product=NMS&lang=c";
                    else
                        url982 = "http://www2.carrier.example/wap/norton/?product=NMS&lang=e";
                }
                openExternalBrowser(url982);

                break;

            case 983:
                fa("vas_selected", "vas_name", "mobile_entertainment");

                String url983 = "";
                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    url983 = "http://m.carrier.example/vas_service/?brand=" + brandForAPI() + "&lang=c";
                } else {
                    url983 = "http://m.carrier.example/vas_service/?brand=" + brandForAPI() + "&lang=e";
                }


                openExternalBrowser(url983);

                break;

            case 984:
                switchToActivityWithBundleObject(ESimCat.class, mBundle);

                break;
            case 985:
                // Hands the coupons page to Html5GManager and opens the main screen, where that
                // page is shown.
                Html5GManager.injectOpenNewURLJson("Coupons");
                this.jumpTo(0, new Bundle());
                break;

            case 986:
                mBundle.putString("Action", "DCB");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 987:
                switchToActivityWithBundleObject(LoginOTP.class, mBundle);
                break;
            case 988:
                mBundle.putString("Action", "VAS_SERVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 989:
                mBundle.putString("Action", "Bindo");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 90:
                // Same login choice as case 99 but with no session check, so it never shows the
                // logout dialog.
                if (Utils.get2NLoginMrt(this)) {
                    mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class,mBundle);
                } else if (Utils.checkLoginUseBiometicFlow(this)){
                    mBundle.putString("mrt",Utils.getLastLoginMrt(this));
                    jumpTo(6026, mBundle);
                } else{
                    mBundle.putString("mrt",Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(Login.class, mBundle);
                }

                break;
            case 88:
                switchToActivityWithBundleObject(CallManagerMainPage.class, mBundle);
                break;
            case 89:
                // NO_HISTORY drops the call manager screen from the back stack once the user
                // leaves it.
                switchToActivityWithBundleObjectNoHistory(CallManagerMainPage.class, mBundle);
                break;
            case 990:
                switchToActivityWithBundleObject(MyAccountCombine.class, mBundle);
                break;
            case 991:
                Runnable deleteN991 = new Runnable() {
                    @Override
                    public void run() {
                        Utils.openThreePartyApp(GeneralActivity_TnG.this, "com.obmemex.clublike", "market://details?id=" + "com.obmemex.clublike");
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_app_msg).replace("%@", getResources().getString(R.string.dining_privilege_tag)), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN991, actionListener_doNth());

                break;

            case 992:
                // Hides the view with id myActBtnViewSF in the current layout before opening My
                // Account.
                setVisibiltyGone(R.id.myActBtnViewSF);
                mBundle.putString("Action", "");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(MyAccountActivity.class, mBundle);
                break;

            case 993:
                //ESIM
                mBundle.putString("Action", "my_account_esim_title");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(ESimCat.class, mBundle);
                break;
            case 994:
                mBundle.putString("Action", "STANDALONE_DEVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 995:
                mBundle.putString("Action", "DATA_TRANFER_SERVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 996:
                mBundle.putString("Action", "WORK_SHOP");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 997:
                mBundle.putString("Action", "MOBILE_CHARGING_LOCKER");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 998:
                mBundle.putString("Action", "REDEEM_WALLET");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 999:
                mBundle.putString("Action", "DYNAMIC_LINK_ECOUPON_WALLET");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 6021:
                this.switchToActivityWithBundleObject(VAS_AND_CONTRACT_RENEWAL.class, mBundle);
                break;
            case 6022:
                mBundle.putString("Action", "INBOX");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 6023:
                this.switchToActivityWithBundleObject(AskForBiometric.class, mBundle);
                break;

            case 6024:
                // Cases 6024 and 6025 open ManageAccounts with different page_action values; 6025
                // goes to guest login instead when Utils.get2NLoginMrt is true.
                mBundle.putInt("page_action",1750);
                this.switchToActivityWithBundleObject(ManageAccounts.class, mBundle);
                break;

            case 6025:
                if (Utils.get2NLoginMrt(this)) {
                    mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class, mBundle);
                } else {
                    mBundle.putInt("page_action",1751);
                    this.switchToActivityWithBundleObject(ManageAccounts.class, mBundle);
                }
                break;
            case 6026:
                this.switchToActivityWithBundleObject(LoginBiometric.class, mBundle);
                break;
            case 1023:
                mBundle.putString("Action", "PROFESSIONAL_HANDSET_CARE_SERVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 6067:
                this.switchToActivityWithBundleObject(Login.class, mBundle);
                break;
            case 1201:
                this.switchToActivityWithBundleObject(NativeBarWebviewActivity.class, mBundle);
                break;
            case 6068:
                mBundle.putString("Action", "FIVE_G_FAST_PASS");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 6069:
                Runnable deleteN6069 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://www.mobile-brand.example/tc/customers_special_privileges";
                        } else {
                            url = "https://www.mobile-brand.example/customers_special_privileges";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN6069, actionListener_doNth());

                break;

            case 6070:
                Runnable deleteN6070 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://prepaid.carrier.example/?lang=zh";
                        } else {
                            url = "https://prepaid.carrier.example/?lang=en";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN6070, actionListener_doNth());

                break;

            case 6071:
                mBundle.putString("Action", "DINING_PRIVILEGES");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            default:
                break;
        }
        // Closes the drawer if it is open; the try keeps layouts without this drawer from breaking
        // navigation.
        try {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer != null) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawers();
                }
            }
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }


    /**
     * Shows the dialog for a login security error code and returns true when the code is one of A
     * to I, or false so the caller can handle other codes. E, F and G send OK to the
     * forgot-password page; E and F also offer cancel; G is the one without a title.
     */
    public Boolean loginSecurityHandler(int errorCode) {
        DialogManager dialogManager = DialogManager.INSTANCE;
        String ok = getString(R.string.alt_ok);
        if (errorCode == ConfigConstants.ERROR_CODE_A) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_a_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_B) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_b_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_C) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_c_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_D) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_d_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_E) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_e_error);
            String cancel = getResources().getString(R.string.alt_cancel);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, cancel, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    dialog.dismiss();
                    return null;
                }
            }, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            });
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_F) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_f_error);
            String cancel = getResources().getString(R.string.alt_cancel);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, cancel, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    dialog.dismiss();
                    return null;
                }
            }, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            });
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_G) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_g_error);
            dialogManager.showMessageBottomOldDialog(this, "", msg, ok, "", 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_H) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_h_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_I) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_i_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.error_reminder_title), msg, ok, null, 0, 0, new Function1<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK makes the target the only activity in its task, so back from it
     * leaves the app instead of returning to earlier screens.
     */
    public void loginSwitchToActivityWithBundleObject(Class<?> sourceCls, Bundle bundle) {
        PrintLog.e("loginSwitchToActivityWithBundleObject - ", "pass");

        Intent intent = new Intent();
        intent.setClass(this, sourceCls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition( R.anim.slide_in_from_right, R.anim.slide_out_to_left );

    }

    public void logout(View v) {
        showLogoutDialog();
    }

    public void menu5GServicePlan(View v) {
        Bundle bundle = new Bundle();
        jumpTo(113, bundle);
    }

    /**
     * With a session the web bill page opens; without one the login screen is given "Billing" as
     * entry point, both in the bundle and in the "login_flow_data" preferences.
     */
    public void menuBillInfo(View v) {
        if (!getSid().equalsIgnoreCase("")) {
            gotoWebBillingPage();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("loginEntryPoint", "Billing");
            Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", "Billing");
            bundle.putString("loginCallBackData", "");
            switchToActivityWithBundleObject(Login.class, bundle);
        }
    }

    public void menuCallFiltering(View v) {
        Html5GManager.injectOpenNewURLJson("callFiltering");
        Bundle bundle = new Bundle();
        jumpTo(0, bundle);
    }

    public void menuCallForwarding(View v) {
        Html5GManager.injectOpenNewURLJson("callForward");
        Bundle bundle = new Bundle();
        jumpTo(0, bundle);
    }

    public void menuDataTranferService(View v) {
        Bundle bundle = new Bundle();
        jumpTo(995, bundle);
    }

    public void menuHandsetCareService(View v) {
        Bundle bundle = new Bundle();
        jumpTo(1023, bundle);
    }

    public void menuHandsetTutorial(View v) {
        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            openExternalBrowser("https://www.video-5g.example/tc/video/?no_header=1");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Action", "HANDSET_TUTORIAL");
            switchToActivityWithBundleObject(Web_Browser.class, bundle);
        }
    }

    public void menuHome(View v) {
        // home.html is handed over only on a validated mobile or Wi-Fi network; offline, the main
        // screen opens without it.
        if (isMobileDataConnection() || isWifiConnected()) {
            findViewById(R.id.lv_common_topbar_bg).setVisibility(View.VISIBLE);
            Html5GManager.injectOpenNewURLJson("home.html");
        }
        Bundle bundle = new Bundle();
        jumpTo(0, bundle);
    }

    public void menuMobileChargingLocker(View v) {
        Bundle bundle = new Bundle();
        jumpTo(997, bundle);
    }

    public void menuServicePlan(View v) {
        Bundle bundle = new Bundle();
        jumpTo(111, bundle);
    }

    public void menuStandaloneDevice(View v) {
        Bundle bundle = new Bundle();
        jumpTo(994, bundle);
    }

    public void menuValueAddedService(View v) {
        // Forces the 5G page to reload so the value added services page replaces whatever was
        // shown.
        Html5GManager.reload5GHtml = true;
        Html5GManager.injectOpenNewURLJson("vas-security.html");
        Bundle bundle = new Bundle();
        jumpTo(0, bundle);
    }

    public void menuWhatsappSticker(View v) {
        Bundle bundle = new Bundle();
        jumpTo(1020, bundle);
    }

    public void menuWorkShop(View v) {
        Bundle bundle = new Bundle();
        jumpTo(996, bundle);
    }

    public void menu_clubpoint(View v) {
        Bundle bundle = new Bundle();
        jumpTo(991, bundle);
    }

    public void menu_message(View v) {
        Bundle bundle = new Bundle();
        jumpTo(6022, bundle);
    }

    public void mobileentertainment(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 970);
        jumpTo(970, bundle);
    }

    /**
     * Both branches hand over the My Page card; without a session the login route 99 opens first,
     * since no session means it goes to a login screen.
     */
    public void myaccount(View v) {
        Html5GManager.reload5GHtml = true;
        if (getSid().equalsIgnoreCase("")) {
            Html5GManager.injectOpenNewURLJson("mypage.html#mypage_card");
            jumpTo(99, new Bundle());
        } else {
            Bundle bundle = new Bundle();
            Html5GManager.injectOpenNewURLJson("mypage.html#mypage_card");
            jumpTo(0, bundle);
        }
    }

    public void mypage(View v) {
        Bundle bundle = new Bundle();
        jumpTo(992, bundle);
    }

    public void networkfeedback(View v) {
        Bundle bundle = new Bundle();
        jumpTo(1100, bundle);
    }

    /**
     * Only the gallery result (code 3) does work: its image goes to startCrop. Code 1 falls
     * through into 69's empty branch, and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.e("onActivityResult", "" + resultCode);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {}
                case 69: {
                    break;
                }
                case 3: {
                    try {
                        Uri returnUri = data.getData();
                        if (returnUri != null) {
                            startCrop(returnUri);
                        }
                    } catch (Exception ex) {
                        PrintLog.e("take picture exception", ex.toString());
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; then a root activity opens ServiceAppMainActivity
        // with CLEAR_TOP so the user stays in the app, and any other activity finishes with the
        // slide animation.
        super.onBackPressed();
        if (this.isTaskRoot()) {
            PrintLog.e("toolbar_leftBtn", "isTaskRoot");
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            PrintLog.e("toolbar_leftBtn", "not Root");
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the stored push token and push consent for logging; the keys live in the
        // brand-named ".push_notification" file, while registerFCM writes a file named after
        // getPackageName.
        String lastToken = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "ID", "");
        PrintLog.e("Saved Token", lastToken);

        boolean isAcceptPush = getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "AcceptPush", true);
        PrintLog.e("isAcceptPush", "" + isAcceptPush);
    }

    @Override
    protected void onDestroy() {
        // The signal listener and the club point receiver are released before super.onDestroy, so
        // neither outlives the activity.
        if (dbmListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(dbmListener, PhoneStateListener.LISTEN_NONE);
            dbmListener = null;
        }
        if (clubpointReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(clubpointReceiver);
            clubpointReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //revert to default data for trusted domain cache
        TrustedDomainCache.referrerUrl = "";
        TrustedDomainCache.shareUrl = "";
        TrustedDomainCache.redirectUrl = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched only with a session and no cached picture, so resuming a screen
        // does not start a new download every time.
        if (!getSid().equalsIgnoreCase("") && TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
            getProfileNickNameData();
        }
        updateProfileData();

        // Runs after the profile redraw; see handleDeepLink for how a link is consumed once.
        handleDeepLink();
    }

    /**
     * True when at least 2000 ms passed since the given time, both read at one-second precision in
     * GMT+8, so a real gap of 1.5 s can read as 1000 or 2000 ms. An empty or malformed time fails
     * to parse and returns true; registerFCM relies on that for its first run.
     */
    public boolean onResumeLockerChecker(String last) {
        PrintLog.e("onResumeLockerChecker previous -", last);

        boolean isNeedState = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String current = sdf.format(Calendar.getInstance().getTime());
            Date previous = sdf.parse(last);
            Date currentData = sdf.parse(current);

            long milliseconds = currentData.getTime() - previous.getTime();
            PrintLog.e("onResumeLockerChecker diff - ",  milliseconds+"");

            if (milliseconds >= 2000){
                isNeedState = true;
            }else{
                isNeedState = false;
            }
        } catch (ParseException e) {
            PrintLog.e("ParseException -",e.toString());
            return true;
        }
        return isNeedState;
    }

    /**
     * Current time in GMT+8 in the same format the checkers parse; returns "" if formatting fails.
     */
    public String onResumeLockerGetCurrentTime() {
        String current = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            current = sdf.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            return "";
        }
        return current;
    }

    public boolean onResumeReloadTimer(String last) {
        PrintLog.e("onResumeLockerChecker previous -", last);
        boolean isNeedState = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String current = sdf.format(Calendar.getInstance().getTime());
            Date previous = sdf.parse(last);
            Date currentData = sdf.parse(current);

            long milliseconds = currentData.getTime() - previous.getTime();
            PrintLog.e("onResumeLockerChecker diff - ",  milliseconds+"");

            // 1,800,000 ms is 30 minutes; like onResumeLockerChecker, an unparseable time returns
            // true.
            if (milliseconds >= 1800000){
                isNeedState = true;
            }else{
                isNeedState = false;
            }
        } catch (ParseException e) {
            PrintLog.e("ParseException -",e.toString());
            return true;
        }
        return isNeedState;
    }

    public void onTopHideCSPPMenu() {
        findViewById(R.id.acima_top_ly).setVisibility(View.GONE);
    }

    public void openExternalBrowser(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Opens this app's system settings page and finishes the current screen, for use after a
     * permission was refused.
     */
    public Runnable permission_actionListener() {
        return new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        };
    }

    public void pickFromGallery() {
        //Create an Intent with action as ACTION_GET_CONTENT
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.alt_storage_permission_hint_http_https), 101);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            // Launching the Intent
            startActivityForResult(Intent.createChooser(intent, "Select"), 3);
        }
    }

    public void prepaid_sim(View v) {
        Bundle bundle = new Bundle();
        jumpTo(6070, bundle);
    }

    public void privacystatement(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 977);
        bundle.putString("Action", "PrivacyStatement");
        jumpTo(977, bundle);
    }

    /**
     * Gets the current push token, always saves it under "ID", and uploads it unless it equals the
     * saved token and the last upload was under 2 s ago. Example: the same token again 1 s after
     * an upload is not sent; 5 s later it is sent and the upload time updated.
     */
    public void registerFCM() {
        try {
            if (FirebaseInstanceId.getInstance() != null) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            PrintLog.e("FCM token register getInstanceId failed - ", task.getException() + "");
                            return;
                        }

                        try {
                            // Get new Instance ID token
                            String newToken = task.getResult().getToken();
                            PrintLog.e("FCM token register success - ", newToken);

                            String lastToken = getSingleStringSharedPreferences(getPackageName() + ".push_notification", "ID", "");
                            String lastUpdateTime = getSingleStringSharedPreferences(getPackageName() + ".push_notification", "token_lastupdate_time", "");
                            PrintLog.e("lastToken", lastToken + "");

                            boolean needUpdate = true;
                            if (lastToken.equalsIgnoreCase(newToken)) {
                                // onResumeLockerChecker returns false only within 2 s of the
                                // stored time, so only a same-token call in that window skips the
                                // upload.
                                if (!onResumeLockerChecker(lastUpdateTime)) {
                                    needUpdate = false;
                                }
                            }
                            PrintLog.e("Token need update?", "" + needUpdate);

                            String currentDate = onResumeLockerGetCurrentTime();
                            String sharedPreferenceKey = getPackageName() + ".push_notification";
                            SharedPreferences pref = getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("ID", newToken);
                            editor.commit();
                            PrintLog.e("FCM token needUpdate? ", needUpdate + "");
                            if (needUpdate) {
                                setSingleStringSharedPreferences(getPackageName() + ".push_notification", "token_lastupdate_time", currentDate);
                                Utils.uploadToken(GeneralActivity_TnG.this, newToken);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            PrintLog.e("FCM token register exception - ", ex.toString());
                        }
                    }
                });
            } else {
                PrintLog.e("FirebaseDynamicLinks", "is null");
            }
        } catch (Exception ex) {
            PrintLog.e("FirebaseDynamicLinks", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * When the system says a rationale should be shown, the dialog comes first and its OK triggers
     * the request; otherwise the request goes out at once. The result arrives through the platform
     * permission callback with the given code.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(GeneralActivity_TnG.this, new String[]{permission}, requestCode);
            }
        };

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showMultiButtonDialog("", rationale, getResources().getString(R.string.alt_app_setting), getResources().getString(R.string.alt_cancel), runnable, actionListener_doNth());
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Action 185 request for the session check, sent to its own host with the session id masked in
     * the log; failures use the no-network message.
     */
    public void request_sid_validation() {
        PrintLog.e("request_sid_validation", "pass");

        String brand = brandForAPI();
        String sid = getSid();
        String lang = "";
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            lang = "sch";
        } else {
            lang = "eng";
        }

        String url = "https://sdeweb.example/cs/cas/mportal_android.jsp";
        String action_code = "185";

        String str_parameter = "";
        str_parameter += "?";
        str_parameter += "action=" + action_code;
        str_parameter += "&lang=" + lang;
        str_parameter += "&brand=" + brand;
        str_parameter += "&platform=android";
        str_parameter += "&sid=" + sid;
        str_parameter += "&ver=" + getBuildNumber();
        url += str_parameter;
        // the session id is masked in the log
        PrintLog.e("Action 185 request", url.replace("&sid=" + sid, "&sid=***"));
        new GetHttpsAsyncTask(this, this, TaskType.ACTION185, getResources().getString(R.string.fail_alt_no_network)).execute(new String[]{url});
    }

    public void roaming(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Action", "ROAMING_WEBVIEW");
        switchToActivityWithBundleObject(Web_Browser.class, bundle);
    }

    public void roaming_idd(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 35);
        jumpTo(35, bundle);
    }

    public void ruby_wallet(View v) {
        Bundle bundle = new Bundle();
        jumpTo(1200, bundle);
    }

    /**
     * Local broadcast of "updateMenuUI"; only receivers registered with LocalBroadcastManager in
     * this process get it.
     */
    public void sendBroadcast() {
        PrintLog.e("sendBroadcast", "updateMenuUI");
        // Sending a broadcast here
        Intent intent = new Intent("updateMenuUI");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * All entries go into one editor and one commit, so they are written together.
     */
    public void setMultiStringSharedPreferences(String key, HashMap<String, String> lhm) {
        SharedPreferences pref = this.getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        for (Map.Entry<String, String> entry : lhm.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public void setSingleBooleanSharedPreferences(String key, String name, boolean value) {
        SharedPreferences pref = this.getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * commit writes synchronously and returns after the write, so the value is readable right
     * after this call from any thread.
     */
    public void setSingleStringSharedPreferences(String key, String name, String value) {
        SharedPreferences pref = this.getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     * These helpers assume the id exists in the current layout; findViewById returns null
     * otherwise and the call throws.
     */
    public void setTextBtn(int id, String value) {
        Button input = (Button) findViewById(id);
        input.setText(value);
    }

    public void setTextTV(int id, String value) {
        TextView input = (TextView) findViewById(id);
        input.setText(value);
    }

    public void setVisibiltyGone(int id) {
        View input = findViewById(id);
        input.setVisibility(View.GONE);
    }

    public void setVisibiltyInvisible(int id) {
        View input = findViewById(id);
        input.setVisibility(View.INVISIBLE);
    }

    public void setVisibiltyShow(int id) {
        View input = findViewById(id);
        input.setVisibility(View.VISIBLE);
    }

    public void setting(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 98);
        jumpTo(98, bundle);
    }


    /**
     * Recolors the status bar, menu texts, dividers and icons by fixed resource ids, and loads a
     * different logo GIF for the "cspp" brand. Only second_icon is null-checked, so every other
     * view must exist in the layout.
     */
    public void setup5GToolbar()
    {

        getWindow().setStatusBarColor(ContextCompat.getColor(this, 2131099694));

        TextView title = (TextView) findViewById(2131362528);
        title.setTextColor(getResources().getColor(2131099744));

        TextView smenu_top_links_1 = (TextView) findViewById(2131362203);
        smenu_top_links_1.setTextColor(getResources().getColor(2131099714));
        TextView smenu_top_links_2 = (TextView) findViewById(2131362204);
        smenu_top_links_2.setTextColor(getResources().getColor(2131099714));
        TextView smenu_top_links_3 = (TextView) findViewById(2131362205);
        smenu_top_links_3.setTextColor(getResources().getColor(2131099714));

        TextView clubpointTitle = (TextView) findViewById(2131362896);
        clubpointTitle.setTextColor(getResources().getColor(2131099744));
        TextView smenu_mrt_nickname = (TextView) findViewById(2131363857);
        smenu_mrt_nickname.setTextColor(getResources().getColor(2131099744));

        TextView smenu_mrt_shadow_login = (TextView) findViewById(2131362574);
        smenu_mrt_shadow_login.setTextColor(getResources().getColor(2131099744));

        TextView smenu_mrt_shadow_phone = (TextView) findViewById(2131363295);
        smenu_mrt_shadow_phone.setTextColor(getResources().getColor(2131099714));

        TextView smenu_mrt_shadow_3 = (TextView) findViewById(2131363294);
        smenu_mrt_shadow_3.setTextColor(getResources().getColor(2131099714));

        TextView smenu_copyright = (TextView) findViewById(2131362251);
        smenu_copyright.setTextColor(getResources().getColor(2131099714));
        TextView smenu_button_logout = (TextView) findViewById(2131362445);
        smenu_button_logout.setTextColor(getResources().getColor(2131099744));
        TextView smenu_button_manage_account = (TextView) findViewById(2131362581);
        smenu_button_manage_account.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_amount_equal = (TextView) findViewById(2131362220);
        smenu_button_amount_equal.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_privacy_manage = (TextView) findViewById(2131363235);
        smenu_button_privacy_manage.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_setting = (TextView) findViewById(2131363039);
        smenu_button_setting.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_terms_condition = (TextView) findViewById(2131363442);
        smenu_button_terms_condition.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_quick_guide = (TextView) findViewById(2131362759);
        smenu_button_quick_guide.setTextColor(getResources().getColor(2131099744));

        TextView general_footer = (TextView) findViewById(2131362290);
        general_footer.setTextColor(getResources().getColor(2131099714));

        // Divider Color
        findViewById(2131363733).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131363734).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131363735).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131363736).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131362199).setBackgroundColor(ContextCompat.getColor(this, 2131099715));

        ImageView logo = (ImageView)findViewById(2131363465);

        if(getBrandName().equals("cspp")) {
            Utils.loadGIFImage(this,logo,2131886083);
        } else {
            Utils.loadGIFImage(this,logo,2131886080);
        }

        ImageView second_icon = (ImageView)findViewById(2131362018);
        ImageView general_tng_icon = (ImageView)findViewById(2131363273);
        general_tng_icon.setImageDrawable(ContextCompat.getDrawable(this, 2131230990));
       if(second_icon != null) {
           second_icon.setImageDrawable(ContextCompat.getDrawable(this, 2131230990));
       }
    }

    public void setupCamera() {
        PrintLog.e("setupCamera()", "pass");
        try {
            pictureSaveFolderPath = getExternalCacheDir();

            // Binds the menu picture view; setupToolbarPart2 and updateProfileData draw into this
            // view afterwards.
            uCropView = (ImageView) findViewById(2131363279);


            uCropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle fb = new Bundle();
                    // Without a session a tap goes to the login route 90; with one it opens the
                    // account edit page for the current number. The pen icon below does the same.
                    if (getSid().equalsIgnoreCase("")) {
                        jumpTo(90, fb);
                    } else {
                        fb.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, fb);
                    }
                }
            });

            smenu_icon_pen = findViewById(2131363284);
            // Check login now
            if (getSid().equalsIgnoreCase("")) {
                smenu_icon_pen.setVisibility(View.GONE);
            } else {
                smenu_icon_pen.setVisibility(View.VISIBLE);
            }

            smenu_icon_pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle fb = new Bundle();
                    if (getSid().equalsIgnoreCase("")) {
                        jumpTo(90, fb);
                    } else {

                        fb.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, fb);
                    }

                }
            });

            // Logged out: show the login button and prompt, hide the number and the top and camera
            // blocks. Logged in: the reverse, showing the stored number.
            if (getSid().equalsIgnoreCase("")) {
                smenu_mrt_shadow_login = (TextView) findViewById(2131363289);
                smenuCameraLayout = (ConstraintLayout) findViewById(2131363280);
                smenuLoginTop = (ConstraintLayout) findViewById(2131363287);
                smenu_mrt_shadow_phone = (TextView) findViewById(2131363290);
                smenu_login_imagebtn = (ImageView) findViewById(2131363286);

                smenu_login_imagebtn.setVisibility(View.VISIBLE);
                smenu_mrt_shadow_phone.setVisibility(View.GONE);
                smenu_mrt_shadow_login.setVisibility(View.VISIBLE);
                smenuLoginTop.setVisibility(View.GONE);
                smenuCameraLayout.setVisibility(View.GONE);

            } else {

                smenu_mrt_shadow_login = (TextView) findViewById(2131363289);
                smenu_mrt_shadow_phone = (TextView) findViewById(2131363290);
                smenuCameraLayout = (ConstraintLayout) findViewById(2131363280);
                smenuLoginTop = (ConstraintLayout) findViewById(2131363287);
                smenu_login_imagebtn = (ImageView) findViewById(2131363286);

                smenu_login_imagebtn.setVisibility(View.GONE);
                smenu_mrt_shadow_login.setVisibility(View.GONE);
                smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);

                smenu_mrt_shadow_phone.setText(getLoginMrt());
                smenuLoginTop.setVisibility(View.VISIBLE);
                smenuCameraLayout.setVisibility(View.VISIBLE);

                UserLoginProfile login_2 = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
                String nickname;
                if (login_2 != null) {
                    nickname = login_2.getNickname();

                    // The alias from the profile cache wins over the saved nickname when it is
                    // non-empty; with no saved login profile the nickname is "" even if the cache
                    // has an alias.
                    if (TrustedDomainCache.profileData.getPROFILE() != null && TrustedDomainCache.profileData.getPROFILE().getALIAS() != null && TrustedDomainCache.profileData.getPROFILE().getALIAS().length() > 0)
                        nickname = TrustedDomainCache.profileData.getPROFILE().getALIAS();

                } else {
                    nickname = "";
                }
                smenu_mrt_nickname.setText(nickname);
                if (!nickname.equalsIgnoreCase("")) {
                    smenu_mrt_nickname.setVisibility(View.VISIBLE);
                } else {
                    smenu_mrt_nickname.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            // Any missing view or unbound field ends up here, so a layout without the personal box
            // is only logged.
            PrintLog.e("Null Personal Box area", "");
        }
    }

    public void setupGeneralSmenu() {
        View clubp = findViewById(2131363291);
        if (!getSid().equalsIgnoreCase("")) {
            clubp.setVisibility(View.VISIBLE);
        } else {
            clubp.setVisibility(View.GONE);
        }
        // A tap opens the main screen and then account selection; both starts are posted with the
        // same 300 ms delay on the main looper, so they run in call order and account selection
        // ends on top.
        clubp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(0, new Bundle());
                jumpTo(6025, new Bundle());
            }
        });

        if (getSid().equalsIgnoreCase("")) {
            findViewById(2131362202).setVisibility(View.GONE);
        }
        setup_smenu_clubpoint();
        // The previous receiver is removed before a new one is registered, so calling this again
        // does not leave two receivers refreshing the club point block.
        if (clubpointReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(clubpointReceiver);
        }
        BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setup_smenu_clubpoint();
            }
        };
        clubpointReceiver = mMessageReceiver;
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("clubpoint_smenu_reload"));


        if (getSid().equalsIgnoreCase("")) {
            findViewById(2131362825).setVisibility(View.GONE);
        } else {
            findViewById(2131362825).setVisibility(View.VISIBLE);
        }


        //Setup Version Build Number
        String more_build_number = "";
        if (isUAT()) {
            more_build_number = "-uat";
        }


        ((TextView) findViewById(2131362251)).setText(getResources().getString(2131952251).replace("YYYY", ""+Calendar.getInstance().get(Calendar.YEAR)));
        ((TextView) findViewById(2131363294)).setText("7.40  Build: " + getBuildNumber() + more_build_number);


    }

    /**
     * setupCamera runs first so the picture view is bound before setupToolbarPart2 loads into it.
     * An empty header leaves the title views untouched. The back listener set here is replaced by
     * setupToolbarPart2 for the menu and login toolbar types.
     */
    public void setupToolbar(int type, String header) {

        PrintLog.e("setupToolbar", "pass");
        final ImageButton leftBtn = (ImageButton) findViewById(2131363470);

        setupCamera();

        if (!header.equalsIgnoreCase("")) {
            setTextTV(2131363480, header);
            if (type == TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE) {
                findViewById(2131363466).setVisibility(View.VISIBLE);
                setTextTV(2131363466, header);
                setVisibiltyGone(2131362018);
            } else if (type == TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE) {
                findViewById(2131363466).setVisibility(View.VISIBLE);
                setVisibiltyShow(2131362018);

            } else {
                findViewById(2131363466).setVisibility(View.GONE);
            }
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");

                            Intent i = new Intent();
                            i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            overridePendingTransition(2130771996, 2130771997);

                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");
                    finish();
                    overridePendingTransition(2130771996, 2130771997);

                }

            }
        });

        setupToolbarPart2(type);
    }


    /**
     * White mode shows the second icon and hides the header text; any other mode does the reverse.
     * The header view must exist.
     */
    public void setupToolbarColor(boolean isWhite) {

        ImageView second_icon = (ImageView)findViewById(2131362018);
        TextView header = (TextView) findViewById(2131363466);
        if(second_icon != null && isWhite) {
            second_icon.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
        } else {
            if (second_icon != null) {
                second_icon.setVisibility(View.GONE);
            }
            header.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Variant whose back button walks the WebView history before leaving the screen; the title
     * view is hidden when the header is empty.
     */
    public void setupToolbarForWebView(final int type, final String header, final WebView directLinkWebview) {
        PrintLog.e("setupToolbar", "pass");
        final ImageButton leftBtn = (ImageButton) findViewById(2131363470);
        setupCamera();

        if (!header.equalsIgnoreCase("")) {
            findViewById(2131363480).setVisibility(View.VISIBLE);
            setTextTV(2131363480, header);
        } else {
            findViewById(2131363480).setVisibility(View.GONE);
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                            Intent i = new Intent();
                            i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            overridePendingTransition(2130771996, 2130771997);

                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");
                    WebBackForwardList mWebBackForwardList = directLinkWebview.copyBackForwardList();
                    String lastItem = "";
                    String current = "";
                    // Both URLs stay "" at the first history entry, which is safe because
                    // canGoBack is then false.
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        lastItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                        current = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
                    }
                    if (directLinkWebview.canGoBack()) {
                        PrintLog.e("back button onclick", "canGoBack");
                        PrintLog.e("last WebBackForward:", lastItem);

                        // Going back would reach a page that only leads into the app or a blank or
                        // repeated entry, so the screen closes instead. Example: history A then B,
                        // showing B, previous A: goBack shows A.
                        if (lastItem.contains("/appEntry?") || lastItem.contains("about:blank") || lastItem.equalsIgnoreCase(current)) {
                            finish();
                        } else {
                            directLinkWebview.goBack();
                        }
                    } else {
                        // With no history left, the BACK_TO_LOGIN_PAGE toolbar opens the login
                        // route 99; every other type finishes.
                        if (type == TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE) {
                            jumpTo(99, new Bundle());
                        } else {
                            finish();
                        }

                    }


                    overridePendingTransition(2130771996, 2130771997);

                }

            }
        });

        setupToolbarPart2(type);
    }

    public void setupToolbarPart2(final int type) {
        final ImageButton leftBtn = (ImageButton) findViewById(2131363470);
        final ImageButton rightBtn = (ImageButton) findViewById(2131363475);
        final ImageButton homeBtn = (ImageButton) findViewById(2131363468);
        final ImageButton payBtn = (ImageButton) findViewById(2131363476);
        // The home button always hands home.html to Html5GManager and opens the main screen,
        // whatever toolbar type follows.
        homeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrintLog.e("toolbar_homeBtn", "pressed");
                Html5GManager.injectOpenNewURLJson("home.html");
                jumpTo(0, new Bundle());
            }

        });
        // Each type shows or hides the fixed toolbar views; a type that matches no case changes
        // nothing. The menu types also replace the left button's listener with a drawer toggle,
        // overriding the back behavior set before.
        switch (type) {
            case TOOLBAR_NO_BTN_NO_SUBTITLE:
                setVisibiltyInvisible(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                break;

            case TOOLBAR_WITH_MENU_WITH_SUBTITLE:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyGone(2131363476);
                leftBtn.setImageResource(2131231182);
                final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(2131362369);

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                            if (null != mDrawerLayout) {
                                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout.closeDrawers();
                                } else {
                                    mDrawerLayout.openDrawer(Gravity.START);
                                }
                            }
                    }
                });

                setupsmenu();

                break;
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case TOOLBAR_WITH_MENU_WITHNO_SUBTITLE:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                leftBtn.setImageResource(2131231182);
                final DrawerLayout mDrawerLayout_2 = (DrawerLayout) findViewById(2131362369);

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                            if (null != mDrawerLayout_2) {
                                if (mDrawerLayout_2.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout_2.closeDrawers();
                                } else {
                                    mDrawerLayout_2.openDrawer(Gravity.START);
                                }
                            }
                    }
                });

                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN:
                leftBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(2130771996, 2130771997);
                    }

                });
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                break;

            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE:
                setVisibiltyShow(2131363470);
                setVisibiltyShow(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363476);
                setupsmenu();
                leftBtn.setImageResource(2131231182);
                final DrawerLayout mDrawerLayout_3 = (DrawerLayout) findViewById(2131362369);

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (null != mDrawerLayout_3) {
                            if (mDrawerLayout_3.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout_3.closeDrawers();
                            } else {
                                mDrawerLayout_3.openDrawer(Gravity.START);
                            }
                        }
                    }
                });
                // Main page only: logged out shows the right button, which opens login 99; logged
                // in shows the pay button when feature 407 is allowed, opening target 6022.
                // checkUserFeatures must have run for isAllow407 to be current.
                if (getSid().equalsIgnoreCase("")) {
                    rightBtn.setVisibility(View.VISIBLE);
                    payBtn.setVisibility(View.GONE);
                } else {
                    rightBtn.setVisibility(View.GONE);
                    if (isAllow407) {
                        payBtn.setVisibility(View.VISIBLE);
                    } else {
                        payBtn.setVisibility(View.GONE);
                    }

                }

                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(99, new Bundle());
                    }
                });

                payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(6022, new Bundle());

                    }
                });

                break;

            case TOOLBAR_MANAGE_ACCOUNT:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;

            case TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON:
                setVisibiltyShow(2131363470);
                setVisibiltyShow(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363468);
                setVisibiltyGone(2131363476);


                rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rightBtn.setImageResource(2131231058);

                // Opens login for a new account with an empty number and finishes this screen.
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle smenu = new Bundle();
                        smenu.putString("mrt", "");
                        GeneralActivity_TnG.this.jumpTo(6067, smenu);
                        finish();
                    }
                });

                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC:
                leftBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(2130771996, 2130771997);

                    }
                });
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);

                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setVisibiltyShow(2131363466);
                setVisibiltyGone(2131362018);
                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setVisibiltyShow(2131363466);
                setVisibiltyShow(2131362018);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
        }

        try {
            RequestOptions requestOption = new RequestOptions();

            uCropView.setVisibility(View.VISIBLE);

            // Shows the cached profile picture, or the placeholder drawable when none is cached,
            // cropped to a circle; an unbound picture view is caught and logged.
            if (TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {

                Glide.with(this).load(getResources().getDrawable(2131231147)).apply(requestOption).circleCrop().into(uCropView);
            } else {

                Glide.with(this).load(TrustedDomainCache.profileData.getPROFILE().getPICImg()).apply(requestOption).circleCrop().into(uCropView);

            }
        } catch (Exception e) {

            PrintLog.e("load user image exception", e.toString());
        }
    }




    //##########################
	// Dialog
	//##########################

	public void showSingleButtonDialog (String title, String message, String ok_text, final Runnable clickListener) {
		// Does nothing once the activity is finishing or destroyed. runOnUiThread lets network
		// callbacks call this from any thread. OK runs the listener first and then dismisses.
		if (isFinishing() 	|| isDestroyed()) { return; }

        try {
			GeneralActivity_TnG thisPage = this;

			thisPage.runOnUiThread(new Runnable() {
				public void run() {
                    DialogManager.INSTANCE.showMessageBottomOldDialog(
                            thisPage,
                            title,
                            message,
                            ok_text,
                            "",
                            null,
                            null,
                            new Function1<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    if (clickListener != null) clickListener.run();
                                    dialog.dismiss();
                                    return null;
                                }
                            },
                            null
                    );
				}
			});
        } catch (Exception e) {
			PrintLog.e("Exception", e.toString());
        }
	}

	public void showSingleButtonCancelableDialog (final String title, String message, String ok_text, final Runnable clickListener) {
		// Unlike showSingleButtonDialog the button does not dismiss the dialog; the listener
		// decides, and setCancelable(true) lets back or an outside tap close it.
		if (isFinishing() 	|| isDestroyed()) { return; }

        try {
			final GeneralActivity_TnG thisPage = this;

			thisPage.runOnUiThread(new Runnable() {
				public void run() {
					DialogManager.INSTANCE.showMessageBottomOldDialog(
							thisPage,
							title,
							message,
							ok_text,
							"",
							null,
							null,
							new Function1<Dialog, Unit>() {
								@Override
								public Unit invoke(Dialog dialog) {
									if (clickListener != null) clickListener.run();
									return null;
								}
							},
							null
					).setCancelable(true);

				}
			});
        } catch (Exception e) {
			e.printStackTrace();
        }
	}

    /**
     * Uses a platform AlertDialog so the spannable message keeps its links; LinkMovementMethod
     * makes them tappable. The dialog cannot be cancelled, so the user must pick a button.
     */
    public void showMultiButtonDialog (String title, SpannableString message, String ok_text, String cancel_text,
                                       final DialogInterface.OnClickListener clickListener, final DialogInterface.OnClickListener cancel_listener) {
        if (isFinishing() 	|| isDestroyed()) { return; }

        try {
			GeneralActivity_TnG thisPage = this;

			thisPage.runOnUiThread(new Runnable() {
                public void run() {
                    Dialog dialog = new AlertDialog.Builder(thisPage)
                        .setTitle(title)
                        .setPositiveButton(ok_text,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        if (clickListener != null) {
											clickListener.onClick(dialog, whichButton);
                                        }
                                    }
                                })
                        .setNegativeButton(cancel_text,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        if (cancel_listener != null) {
											cancel_listener.onClick(dialog, whichButton);
                                        }
                                    }
                                }).setCancelable(false).setMessage(message)
				.show();

	                    	((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
							((TextView) dialog.findViewById(android.R.id.message)).setLinkTextColor(getResources().getColor(2131099724));
					    }
				      });
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

	public void showMultiButtonDialog (final String title, final String message, final String ok_text, final String cancel_text,
									   final Runnable clickListener, final Runnable cancel_listener) {

		if (isFinishing() 	|| isDestroyed()) { return; }

		try {
			GeneralActivity_TnG thisPage = this;

			thisPage.runOnUiThread(new Runnable() {
				public void run() {
                    // Html.fromHtml(...).toString() drops markup, so "<b>Go</b> on" is shown as
                    // "Go on"; both buttons run their listener and then dismiss.
                    DialogManager.INSTANCE.showMessageBottomOldDialog(
                            thisPage,
                            title,
                            Html.fromHtml(message).toString(),
                            ok_text,
                            cancel_text,
                            null,
                            null,
                            new Function1<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    if (clickListener != null) clickListener.run();
                                    dialog.dismiss();
                                    return null;
                                }
                            },
                            new Function1<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    if (cancel_listener != null) cancel_listener.run();
                                    dialog.dismiss();
                                    return null;
                                }
                            }
                    );
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 400 request for the badge data; the two flags are passed to
	 * GetHttpsForLianLianAsyncTask unchanged, and the session id is masked in the log.
	 */
	public void updateLianLianBadges (boolean sucessed_call_action_400, boolean isSaveData)
	{
		PrintLog.e("updateLianLianBadges","pass");
	
		String language = "";
		String brand = brandForAPI();
		if (getAppLanguage().equalsIgnoreCase("zh"))
		{
			language = "chi";
		} else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
			language = "sch";
		} else {
			language = "eng";
		}
	
		String[] sendString = new String[1];
		sendString[0] = "https://portal.example/cs/cas/mportal_android.jsp";
		//ACTION
		sendString[0]+="?action="+"400";
		//LANGUAGE
		sendString[0]+="&lang="+language;
		//Brand
		sendString[0]+="&brand="+brand;
		//Platform
		sendString[0]+="&platform=android";
		//SID
		sendString[0]+="&sid="+getSid();
		//buildNo
		sendString[0] += "&version=" + getBuildNumber();

		// the session id is masked in the log
		PrintLog.e("Action 400 request",sendString[0].replace("&sid=" + getSid(), "&sid=***"));
		
	    GetHttpsForLianLianAsyncTask action400LianLianBadgeTask = new GetHttpsForLianLianAsyncTask(this, this, TaskType.ACTION400, getResources().getString(2131951865), sucessed_call_action_400, isSaveData);
		action400LianLianBadgeTask.execute(sendString);
	
	}

	/**
	 * Reads the points and member id from the file named "clubpoint_" plus the current number. The
	 * block is hidden when there is no member id or feature 610 is off; otherwise it shows today's
	 * date in GMT+8, with a pattern built from string resources for "zh" and dd/MMM/yyyy in
	 * English otherwise.
	 */
	public void setup_smenu_clubpoint() {
		try {
			String clubpoint = Utils.getStringPreference(this, "clubpoint_"+Utils.getLoginMrt(this), "clubpoint", "");
			String clubpoint_memberID = Utils.getStringPreference(this, "clubpoint_"+Utils.getLoginMrt(this), "memberId", "");

			if (clubpoint_memberID.equalsIgnoreCase("") || !isAllow610) {
				findViewById(R.id.smenu_club_point_layout).setVisibility(View.GONE);
			} else {

				findViewById(R.id.smenu_club_point_layout).setVisibility(View.VISIBLE);

				String date_text = "";
				if (Utils.getAppLanguage(this).equalsIgnoreCase("zh")) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy" + getResources().getString(2131952269) + "MM" + getResources().getString(2131952268) + "dd" + getResources().getString(2131952267),Locale.ENGLISH);
					df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					date_text = getResources().getString(2131952909).replace("XX", Utils.dataChangeFormat(df, Calendar.getInstance().getTime()));
				} else {
					SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy",Locale.ENGLISH);
					df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					date_text = getResources().getString(2131952909).replace("XX", Utils.dataChangeFormat(df, Calendar.getInstance().getTime()));
				}

				((TextView) findViewById(R.id.smenu_club_point_date_label)).setText(date_text);
				((TextView) findViewById(R.id.smenu_club_point_label)).setText(clubpoint);
				((TextView) findViewById(R.id.smenu_club_point_id_label)).setText(getResources().getString(2131952910) + " " + clubpoint_memberID);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation first. On OK, an active network of type mobile, Wi-Fi, Ethernet or VPN
	 * sends the analytics event and the logout request; any other network type does nothing; no
	 * active network shows a dialog leading to wireless settings.
	 */
	public void showLogoutDialog()
	{
		if ( isFinishing() 	|| 	isDestroyed()) { return; }

		final Runnable OkClick = new Runnable()
		{
			public void run()
			{

				final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				final android.net.NetworkInfo mobile = connMgr.getActiveNetworkInfo();

                if (mobile != null) {
					// only mobile data, wifi, ethernet or vpn connections go on to log out
					if (!mobile.getTypeName().toLowerCase().equals("mobile")
							&& !mobile.getTypeName().toLowerCase().equals("wifi")
							&& !mobile.getTypeName().toLowerCase().equals("ethernet")
							&& !mobile.getTypeName().toLowerCase().equals("vpn")) {
						return;
					}

					fa("user_switchAcc", "", "");

					dataRequest_logout(); // log out api

				} else {
					DialogManager.INSTANCE.showMessageBottomOldDialog(
							GeneralActivity_TnG.this,
							getResources().getString(2131951885),
							getResources().getString(2131951884),
							getResources().getString(2131951878),
							null,
							null,
							null,
							new Function1<Dialog, Unit>() {
								@Override
								public Unit invoke(Dialog dialog) {
									Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(intent);
									dialog.dismiss();
									return null;
								}
							},
							null
					);

				}
			}
		};

		final Runnable cancelClick = new Runnable()
		{
			public void run()
			{
			}
		};

		DialogManager.INSTANCE.showMessageBottomOldDialog(
				GeneralActivity_TnG.this,
				getResources().getString(2131951874),
				getResources().getString(2131951872),
				getResources().getString(2131951878),
				getResources().getString(2131951852),
				null,
				null,
				new Function1<Dialog, Unit>() {
					@Override
					public Unit invoke(Dialog dialog) {
						OkClick.run();
						dialog.dismiss();
						return null;
					}
				},
				new Function1<Dialog, Unit>() {
					@Override
					public Unit invoke(Dialog dialog) {
						cancelClick.run();
						dialog.dismiss();
						return null;
					}
				}
		);
	}

	/**
	 * Empty hooks in this class; toolbar setup and callbackConfig call setupsmenu, so menus are
	 * only built where a subclass overrides it.
	 */
	public void setupsmenu(){}
	public void setupPrepaidSMenu(){}
	
	public ProgressDialog showLoadingDialog() {
		// Indeterminate loading dialog; the caller must keep the returned dialog and dismiss it.
		return ProgressDialog.show(this, "", getResources().getString(2131951865), true);
	}

	/**
	 * The permission dialog's button opens this app's settings and finishes the screen; the
	 * corporate and connection dialogs below finish the screen through actionListener.
	 */
	public void showPermissionErrorDialog() {
		if (isFinishing() 	|| 	isDestroyed()) { return; }

		showSingleButtonCancelableDialog("",  getResources().getString(2131952738) , getResources().getString(2131952739), permission_actionListener());
	}

	public void showCorpNotAllowErrorDialog() {
		if (isFinishing() 	|| 	isDestroyed()) { return; }

		showSingleButtonDialog(getResources().getString(2131951857),  getResources().getString(2131952253) , getResources().getString(2131951878), actionListener());
	}

	public void showConnectionErrorDialog() {
		if (isFinishing() 	|| 	isDestroyed()) { return; }

		//disConnected to data or network
		showSingleButtonDialog(getResources().getString(2131951857),  getResources().getString(2131952190) , getResources().getString(2131951878), actionListener());
	}

	public void updateProfileData()
	{
		// Redraws the menu from TrustedDomainCache: the nickname view is visible only with a
		// non-empty alias, and the picture view shows the cached bitmap with rounded corners or
		// the placeholder when none is cached.
		if (TrustedDomainCache.profileData != null && TrustedDomainCache.profileData.getPROFILE() != null)
		{

			String Alias = "";
			if (TrustedDomainCache.profileData.getPROFILE().getALIAS() != null && TrustedDomainCache.profileData.getPROFILE().getALIAS().length() > 0) {
				Alias = TrustedDomainCache.profileData.getPROFILE().getALIAS();
			}

			//Nick name
			smenu_mrt_nickname = findViewById(R.id.smenu_mrt_nickname_text);
			if (smenu_mrt_nickname != null) {
				smenu_mrt_nickname.setText(Alias);
				if (!Alias.equalsIgnoreCase("")) {
					smenu_mrt_nickname.setVisibility(View.VISIBLE);
				}
				else
				{
					smenu_mrt_nickname.setVisibility(View.GONE);
				}
			}

			//smemu pic
			if (uCropView != null) {
				uCropView.setVisibility(View.VISIBLE);


				if (TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
					uCropView.setImageDrawable(getResources().getDrawable(2131231147));
					return;
				}

				final RequestOptions requestOptions = new RequestOptions()
						.transform(new CenterCrop(), new RoundedCorners(20));

				Glide.with(this)
						.load(TrustedDomainCache.profileData.getPROFILE().getPICImg())
						.apply(requestOptions)
						.into(uCropView);
			}
		}
	}
	
	//*************************************
	// Switch Activity
	//*************************************
	
	public void switchToActivity(Class page_class) {
		// Plain start with the app's slide animation; the other switch helpers differ only in
		// flags, extras, delay or animation.
		Intent intent = new Intent();
		intent.setClass(this, page_class);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityClearAllTask(Class page_class) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		// The three flags start the target as the only activity in a fresh task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityClearTop(Class page_class) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToDeviceHome()
	{
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		
		overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityWithBundleObject(final Class page_class, final Bundle b) {

            // Starts the activity 300 ms later on the main looper. Extras are copied from b only
            // when the runnable runs, so changes made to b in that window still reach the new
            // activity.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
				Intent intent = new Intent();
				intent.setClass(GeneralActivity_TnG.this, page_class);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(2130771996, 2130771997);
            }, 300);

	}

	public void switchToActivityWithBundleObjectWithScrollAnimation(final Class page_class, final Bundle b) {


            new Handler(Looper.getMainLooper()).postDelayed(() -> {
				Intent intent = new Intent();
				intent.setClass(GeneralActivity_TnG.this, page_class);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(2130772017, 2130772016);
            }, 300);

	}

	public void switchToActivityWithBundleObjectClearTask(Class page_class, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
	    intent.putExtras(b);
	    // CLEAR_TASK with NEW_TASK makes the target the only activity in its task.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityWithBundleObjectNoHistory(Class page_class, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		intent.putExtras(b);
		// NO_HISTORY drops the started activity from the back stack as soon as the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityWithSingleBundle(Class page_class, String SingleBundleName, String StringValue) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		intent.putExtra(SingleBundleName, StringValue);
		// Starts without overriding the transition, so the system default animation is used.
		startActivity(intent);
	}

	public void switchToActivityForLogout(Class page_class, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of creating a
		// new one; jumpTo target 1 uses it.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(b);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);

	}

	public void timeoutHandler(TimeOutMessageKeys keys, TimeOutPageKeys pageKey, Bundle bundle) {
		String okText = getString(2131951878);
		Integer zero = 0;
		// Does nothing without a session. clearLoginHistory runs before the dialog, so a second
		// timeout arriving while the dialog is open finds no session and shows nothing more.
		if (getSid().length() > 0) {
			clearLoginHistory();
			dataRequest_c2dm();
			String title = keys == TimeOutMessageKeys.SUCCESS_LOGOUT ? getResources().getString(2131951873)
					: getResources().getString(2131951866);
			// login pages go to target 90, every other page to target 1
			int jumpTarget = pageKey != TimeOutPageKeys.LOGIN_PAGE
					&& pageKey != TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER ? 1 : 90;
			DialogManager.INSTANCE.showMessageBottomOldDialog(
					this,
					title,
					"",
					okText,
					null,
					zero,
					zero,
					new Function1<Dialog, Unit>() {
						@Override
						public Unit invoke(Dialog dialog) {
							GeneralActivity_TnG.this.jumpTo(jumpTarget, bundle);
							// A timeout raised from the browser flow also closes this screen after
							// navigating.
							if (pageKey == TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER) {
								GeneralActivity_TnG.this.finish();
							}
							dialog.dismiss();
							return null;
						}
					},
					null
			);
		}
	}

	/**
	 * Menu click handlers that put the target into the bundle and route through jumpTo: 97 terms,
	 * 60 tips, 20 news, 6021 contract renewal.
	 */
	public void tnc(View v) {
		Bundle b = new Bundle();
		b.putInt("target", 97);
		jumpTo(97, b);
		
	}

	public void tips(View v) {
		Bundle b = new Bundle();
		b.putInt("target", 60);
		jumpTo(60, b);
	}

	public void whatsnew(View v) {
		Bundle b = new Bundle();
		b.putInt("target", 20);
		jumpTo(20, b);
		
	}

	public void vas_contract_renewal(View v) {
		Bundle b = new Bundle();
		b.putInt("target", 6021);
		jumpTo(6021, b);
	}

	public void user_personal_area_pressed(View v) {
		final Bundle b = new Bundle();
		// Same choice as the picture tap in setupCamera: login route 90 without a session,
		// otherwise the account edit page for the current number.
		if (getSid().equalsIgnoreCase("")) {

			jumpTo(90, b);

		} else {
		b.putString("mrt", getLoginMrt());

					switchToActivityWithBundleObject(ManageAccountsEditPage.class, b);
		}

	}

    /**
     * Empty click handler, so a view can take taps without doing anything.
     */
    public void noActionClick(View view) {

    }

    /**
     * The HTTPS tasks created here report to this method; this class ignores the response, so any
     * handling belongs to a subclass override.
     */
    @Override
    public void onTaskCompleted(String sResponseData, TaskType task) { }

    public void registerGCM() {}

    public void unRegisterGCM() {	}

    public void setGCMReceiver() {}

    public void noLocationPermissionWarning() {
    }
}
