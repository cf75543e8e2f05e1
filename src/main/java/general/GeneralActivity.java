package general;

import app.data.ActivityCallback;
import app.data.DecodeResultCallback;
import app.data.NextStepCallback;
import app.clubpoint.ClubPointCallback;
import app.deeplink.DynamicLinkHandler;
import permission.PermissionListener;
import app.slidemenu.SlideMenuAdapter;
import menu.SlideMenuItem;
import app.toolbar.ServiceToolbarProvider;
import app.widget.WidgetHelper;

import android.content.BroadcastReceiver;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import general.Util.SystemLayoutUtil;
import general.base.view.BaseBandViewImpl;
import general.base.view.ServiceToolbarController;
import general.html5gpage.WebJsonActionHelper;
import general.https_async.AsyncTaskListener;
import general.retrofit.SlideMenuData;
import java.io.File;
import java.util.ArrayList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import app.data.ProfilePicListener;
import app.data.TrustedDomainCache;
import general.retrofit.CommentApi;
import general.retrofit.DeepLinkData;
import general.retrofit.ProfileData;
import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.alvonex.cs.GuestLoginActivity;
import com.alvonex.cs.Login;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.Web_Browser;
import com.yalantis.ucrop.UCrop;
import general.html5gpage.Html5GManager;
import general.https_async.GetHttpsForDeepLinkAsyncTask;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import app.features.UserFeaturesList;
import app.permission.manager.PermissionManager;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.alvonex.cs.AppData.FirebaseRemoteConfigManager;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.R;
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
import java.util.TimeZone;
import app.data.CacheEvent;
import app.data.StoreRedirector;
import android.content.pm.PackageInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import general.https_async.GetHttpsAsyncTask;
import general.retrofit.GetDefaultPortrait;
import general.utils.DefaultPortraitListener;
import java.io.ByteArrayOutputStream;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import trusted.TrustedDomainCallback;
import com.google.gson.Gson;
import general.retrofit.GetTrustedDomain;
import general.retrofit.PrepaidSimSlideMenuList;
import app.qrcode.QrCodeEncoder;
import app.deeplink.PageType;
import app.dialog.Home1010Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;
import com.alvonex.cs.MyAccount.Topup_1;
import com.alvonex.cs.UPlan.UPlanWebview;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;
import com.alvonex.cs.webview.GeneralWebview;
import general.callerID.CallerIDSettingActivity;
import general.eventbus.ExecuteAllInjectJsonLoginFirstEvent;
import general.retrofit.UPlanData;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.greenrobot.eventbus.EventBus;
import kotlin.Unit;
import app.dialog.HomePortalActivity;
import kotlin.jvm.functions.Function0;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import general.base.dialog.DialogManager;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.webkit.WebView;
import general.html5gpage.Web5gJS;
import androidx.core.view.GravityCompat;
import app.dialog.LandingWebActivity;
import com.alvonex.cs.AppSetting;
import com.alvonex.cs.AskForBiometric;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.ContactUs.ContactUsFAQLiveChatActivity;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ESim.ESimCat;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.LoginBiometric;
import com.alvonex.cs.LoginOTP;
import com.alvonex.cs.ManageAccounts;
import com.alvonex.cs.MyAccount.BillSummary;
import com.alvonex.cs.MyAccount.MyAccountActivity;
import com.alvonex.cs.MyAccount.MyAccountCombine;
import com.alvonex.cs.NetworkSecurity.NetworkSecurity;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.Tnc;
import com.alvonex.cs.VAS_AND_CONTRACT_RENEWAL;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.WhatsappSticker.WhatsappStickerActivity;
import com.alvonex.cs.webview.NativeBarWebviewActivity;
import app.data.LoginSecurityCode;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.alvonex.cs.DefaultPortrait.DefaultPortraitActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import general.eventbus.Refresh5gToolbarStyleEvent;
import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.Html;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import androidx.annotation.Nullable;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.provider.MediaStore;
import com.alvonex.cs.AppWidget.AppWidgetJobService;
import app.easy86.DeviceWidgetApi;
import general.https_async.GetHttpsForLianLianAsyncTask;
import general.retrofit.DWResponse;
import android.app.Dialog;
import android.text.SpannableString;
import okhttp3.MultipartBody;

/**
 * Suppression covers the whole class, so lint will not flag new permission-gated calls or ignored
 * return values added anywhere in it.
 */
@SuppressWarnings({"WeakerAccess", "MissingPermission", "ResultOfMethodCallIgnored", "deprecation"})
public class GeneralActivity extends AppCompatActivity implements
		AsyncTaskListener, ActivityCallback {

	public ServiceToolbarController serviceToolbarController;

	// Static, so one value is shared by every instance in the process. It outlives activity
	// recreation and resets only when the process restarts.
	public static boolean firstOpenApp = true;

	// Request codes must stay distinct so each result can be matched to its request.
	// FragmentActivity rejects codes above the lower 16 bits, so keep them at or below 65535; the
	// largest used here is 10001.
	protected static final int REQUEST_WEB_CAMERA_PERMISSION = 1003;
	protected static final int REQUEST_CAMERA_PERMISSION = 1002;
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	protected static final int REQUEST_DOWNLOADFILE_PDF_PERMISSION = 1011;
	public static final int REQUEST_CODE_GET_CONTACT_LIST_INFO = 10001;

	// Static like firstOpenApp. A change made through one activity is seen by all others in the
	// same process.
	public static boolean isAllow80950 = false;
	// Logout modes are plain ints from 0 to 4. A new mode needs a value not already used here.
	public static final int web5GLogout = 2;
	public static final int smenuLogout = 1;
	public static final int normalLogout = 0;
	public static final int igoneTimeoutLogout = 3;
	public static final int igoneTimeoutHomeLogout = 4;

	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private Uri outputImgUri;
	private File pictureSaveFolderPath;
	public String currentPhotoPath;
	public String currentVideoPath;

	// None of these values coincides with the permission codes above. Keeping it so avoids
	// ambiguity if one handler receives both kinds.
	public static final int REQUEST_CODE_TAKE_PICTURE = 1;
	public static final int REQUEST_CODE_SELECTPHOTO_FROM_GALLERY = 3;
	public static final int REQUEST_CODE_RNR_UPLOAD_FRONT_VIEW_IMAGE = 8899;
	public static final int REQUEST_CODE_RNR_UPLOAD_BACK_VIEW_IMAGE = 8900;
	public static final int REQUEST_CODE_RNR_UPLOAD_FACE_VIDEO = 8901;

	// Each value equals its constant name, so any comparison is by that exact string.
	public static final String TOOLBAR_CSL_LOGO = "TOOLBAR_CSL_LOGO";
	public static final String TOOLBAR_IOIO_LOGO = "TOOLBAR_IOIO_LOGO";
	public static final String TOOLBAR_5G_LOGO = "TOOLBAR_5G_LOGO";
	public static final String TOOLBAR_SMALL_CSL_LOGO = "TOOLBAR_SMALL_CSL_LOGO";
	public static final String TOOLBAR_SMALL_IOIO_LOGO = "TOOLBAR_SMALL_IOIO_LOGO";

	protected NextStepCallback deleteProfilePicCallBack;

	// Track System Layout
	public SystemLayoutUtil systemLayoutUtil;

	// slide menu
	public DynamicLinkHandler slideMenuHelper;
	public SlideMenuAdapter mSlideMenuAdapter;
	public SlideMenuData slideMenuData;
	public ArrayList<SlideMenuItem> currentSlideMenuItemList;
	ConstraintLayout smenuLoginTop;
	ConstraintLayout smenuCameraLayout;
	TextView smenu_mrt_nickname;
	TextView smenu_mrt_shadow_login;
	TextView smenu_mrt_shadow_phone;
	ImageView smenu_icon_pen;
	ImageView smenu_login_imagebtn;
	ImageView uCropView;

	// Test Signal
	int dbm = -1;
	private PhoneStateListener dbmListener;

	// QR code scanner
	protected DecodeResultCallback scannerCallBack;

	// ToolBar
    /**
     * Each toolbar style is identified by its value, not by its position here, so values must stay
     * distinct (990003 is declared before 990002).
     */
    public final int TOOLBAR_NO_BTN_NO_SUBTITLE = 990000;
	// These finals are initialised here, so each is assigned exactly once. With constant values
	// they are compile-time constants, so they can also be used as switch case labels.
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
    public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC = 990011; // Login Biometic page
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
    String default_loginid = "300,400,500,700,800,900";

	// slide menu availability
    public boolean allowWhatsNew = false;
	// Instance booleans start as initialised here, so each flag keeps that value until something sets it.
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

	// slide menu item
    public final int MAIN_PAGE = 0;
    // Initialised finals like the toolbar ones, down to SC_IDDTIFF. From SC_CBPOINTS on they are blank
    // finals, assigned once in the constructor, and work only in if/else comparisons, not as case labels.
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
	
    // Add Favourite
    public final int ADD_FAVORITE_1 = 81;
    public final int ADD_FAVORITE_2 = 82;
    public final int ADD_FAVORITE_3 = 83;
    
    public final int SC_CHECKUSAGE = 100;
    public final int SC_TOPUP = 200;
    public final int SC_CHECKACCT = 300;
    public final int SC_PAYBILL = 400;
    public final int SC_ROAMTIFF = 500;
    public final int SC_IDDTIFF = 600;
    public final int SC_CBPOINTS;
    public final int SC_WIFI;
    public final int SC_DATACAL;
    public final int SC_ADDRESS;
    public final int SC_FEEDBACK;
    

    public final int IDD_TARIFF_PAGE;
    public final int MOBILE_ENTERTAINMENT;
    public final int CSL_ONLINESHOP;
    public final int CSL_ONLINESHOP_PUSH;
    public final int IOIO_MAGAZINE;

    public final int DRIVING_SUPPORT;
    
    public final int GOLF_PRIVILEGE;
    
    // Security Center
    public final int SC_BILLANDPAYMENT;
	
	// Login Page
    public final int LOGIN_PAGE;
	public final int GUEST_LOGIN;

	//non2n
	public final int NON_2N_LOGIN;
	
	public final int LOGIN_PAGE_DONT_CHECK_SID;
	
	// Setting Page
	public final int TNC;
	
	// Menu
	public final int SETTING;
	
	public final int CALL_MANAGER;
	public final int CALL_MANAGER_NETWORK_SECURITY;

	public final int ROAMING_STATUS;

	public final int SERVICE_PLAN;
	
	public final int VALUE_ADDED_SERVICE;
	
	public final int FIVEG_SERVICE_PLAN;
	
	public final int LIANLIAN;
	
	public final int GENERALWEBVIEW;
	
	public final int NETWORK_SECURITY;
	public final int NETWORK_SECURITY_CALL_FILTER;
	public final int NETWORK_SECURITY_NETWORK_PROTECT;
	public final int NORTON_FAMILY;
	public final int NORTON_MOBILE_SECURITY;
	public final int MOBILE_ENTERTAINMENT_PASSED_WAP_ALERT;
	public final int ESIM;
	public final int ECOUPON_WALLET;
	public final int DCB;
	public final int LOGIN_OTP;  // for OTP login
	public final int VAS_SERVICE;
	
	public final int IOIO_BINDO;
	
	
	public final int MYACCOUNT_COMBINE;
	public final int THE_CLUB;
	public final int MY_ACCOUNT;
	public final int MY_ACCOUNT_ESIM;
	public final int STANDALONE_DEVICE;
	
	public final int DATA_TRANFER_SERVICE;

	public final int PROFESSIONAL_HANDSET_CARE_SERVICE;

	public final int WORK_SHOP;
	
	public final int MOBILE_CHARGING_LOCKER;
	public final int REDEEM_WALLET;
	public final int DYNAMIC_LINK_ECOUPON_WALLET;
	public final int WHATSAPP_STICKER;

	public final int LIVE_CHAT;
	public final int RUBY_WALLET;
	public final int PPS_WEB_PAGE;
	public final int WEB_CLIENT_86EASY;
	public final int REWARD;
	public final int MGM_WALLET;
	public final int DEEP_LINK;

	public final int REDIRECT_USAGE;
	public final int REDIRECT_BILLSUMMARY;
	public final int REDIRECT_HKT_APP;
	public final int REDIRECT_ROAMING_SPECIAL_OFFER;
	public final int REDIRECT_ROAMING_STATUS;
	public final int REDIRECT_ROAMING_PASS;
	public final int REDIRECT_ROAMING_SELECTIONHISTORY;
	public final int REDIRECT_ROAMING_PREFERENCE;
	public final int REDIRECT_ROAMING_TARIFF;
	public final int REDIRECT_IDD_001;
	public final int REDIRECT_IDD_1678;
	public final int REDIRECT_ROAMING_TOLL_FREE;
	public final int REDIRECT_CONTACT_ENQUIRY;
	public final int REDIRECT_CONTACT_24HOUR_HOTLINE;
	public final int REDIRECT_CONTACT_HOTLINE;
	public final int REDIRECT_CONTACT_SHOPS;
	public final int REDIRECT_CONTACT_GENERAL_ENQUIRY;
	public final int REDIRECT_CONTACT_HANDSET_SUPPLIES;
	public final int REDIRECT_CALLFORWARD;
	public final int REDIRECT_CALLFILTERING;
	public final int REDIRECT_CALLSMSFORWARD;
	public final int REDIRECT_CONTACT_PERSONAL_ASSISTANT;
	public final int VAS_AND_CONTRACT_RENEWAL_2;
	public final int PUSH_INBOX;

	public final int ASK_FOR_BIOMETRIC;
	public final int MANAGE_ACCOUNTS;
	public final int MANAGE_ACCOUNTS_CHOOSE_ACCOUNT;
	public final int LOGIN_BIOMETRIC;
	public final int LOGIN_PAGE_STANDALONE;
	public final int FIVE_G_FAST_PASS;
	public final int IOIO_PRIVILEGES;
	public final int THE_PREPAID;
	public final int DINING_PRIVILEGES;
	public final int REDIRECT_BILLSUMMARY_FORCE_LOGOUT;
	public final int LOGIN_HOME;
	public final int LOGIN_HOME_ONLY_MANAGE_ACCOUNT;
	public final int CALL_ID;
	
	// Main Page Background resume
	public String resumeblocker;
	public String resumeblockerReloadTimer;

	// Widgets
    public WidgetHelper appWidgetHelper;
    // Boolean wrapper, null until assigned. Using it directly in a condition unboxes it and throws
    // NullPointerException while it is still null.
    public Boolean intentFromAppwidget;
	private boolean isNonEligibleUserLogin;

	PermissionListener permissionlistener;
	// Same null default as intentFromAppwidget, so unboxing before assignment throws.
	protected Boolean showedSetting;

	// profile pic
    private final int profileImageSize;

	// Same null default, so check for null before testing it as a boolean.
	public Boolean canBackToHome;

	/// Toolbar
	public ClubPointCallback clubpointCallback;

    // Both heights are 0 until assigned, so layout math that reads them earlier adds no inset.
    public int statusBarHeight;
    public int navBarHeight;
	
	public BaseBandViewImpl mBaseBandView;
	
	protected ServiceToolbarProvider generalProvider;
	protected WebJsonActionHelper webJsonActionHelper;

	// Static, so the last URL and file name stay in place across instances until overwritten.
	protected static String pdfUrl = "";
	protected static String pdfFileName = "";
	
	// baseband
	protected BaseBandViewImpl baseBandWebView;
	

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

        permissionlistener = new PermissionListener() {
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




    
    private void setupUatEnvTesting() {
        final ImageView slide_menu_band_logo = (ImageView)findViewById(2131363273);
        try {
            // Debug views and the logo toggle are only wired up in UAT builds
            if (this.isUAT()) {
                final LinearLayout debugview = (LinearLayout)this.findViewById(2131362728);
                final RelativeLayout debugbutton = (RelativeLayout)this.findViewById(2131362524);
                final TextView slidemenudebug = (TextView)this.findViewById(2131363275);
                final TextView networksurcity = (TextView)this.findViewById(2131362922);
                final TextView normallogindebug = (TextView)this.findViewById(2131362946);
                final Button uatCloseButton = (Button)this.findViewById(2131362192);
                final TextView showSlideMenuDebugInfo = (TextView)this.findViewById(2131363276);
                final TextView showNetworkDebugInfo = (TextView)this.findViewById(2131362923);
                final TextView showNormalLoginDebugInfo = (TextView)this.findViewById(2131362947);
                if (debugbutton != null) {
                    uatCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            debugview.setVisibility(View.GONE);
                        }
                    });
                    showSlideMenuDebugInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            slidemenudebug.setVisibility(View.VISIBLE);
                        }
                    });
                    showNormalLoginDebugInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            normallogindebug.setVisibility(View.VISIBLE);
                        }
                    });
                    showNetworkDebugInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            networksurcity.setVisibility(View.VISIBLE);
                        }
                    });
                    debugbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Opening the panel refreshes its three texts from TrustedDomainCache
                            // each time. Closing it only hides it.
                            if (debugview.getVisibility() == 0) {
                                debugview.setVisibility(View.GONE);
                            }
                            else {
                                debugview.setVisibility(View.VISIBLE);
                                slidemenudebug.setText(TrustedDomainCache.sourceTag);
                                networksurcity.setText(TrustedDomainCache.campaignId);
                                normallogindebug.setText(TrustedDomainCache.referralCode);
                            }
                        }
                    });
                }
                if (slide_menu_band_logo != null) {
                    slide_menu_band_logo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The tap flips the dialog flag in TrustedDomainCache. A transparent
                            // background means off and a tinted one means on.
                            if (TrustedDomainCache.isDialogVisible()) {
                                TrustedDomainCache.setDialogVisible(false);
                                slide_menu_band_logo.setBackgroundColor(Color.parseColor("#00000000"));
                            }
                            else {
                                TrustedDomainCache.setDialogVisible(true);
                                slide_menu_band_logo.setBackgroundColor(Color.rgb(100, 100, 50));
                            }
                        }
                    });
                }
            }
        }
        catch (Exception ee) {
            // Any exception while wiring the UAT views returns here and skips all of the slide
            // menu header setup below.
            return;
        }
        try {
            this.smenu_icon_pen = (ImageView)this.findViewById(2131363284);
            // The pen icon is shown only when a sid is present. The click handler checks getSid()
            // again, because it can change after setup.
            if (this.getSid().equalsIgnoreCase("")) {
                this.smenu_icon_pen.setVisibility(View.GONE);
            }
            else {
                this.smenu_icon_pen.setVisibility(View.VISIBLE);
            }
            this.smenu_icon_pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View vv) {
                    final Bundle bundle = new Bundle();
                    if (GeneralActivity.this.getSid().equalsIgnoreCase("")) {
                        // With no sid, a "1010Home" user gets no action on tap. Everyone else is
                        // sent to jumpTo(90).
                        if (!GeneralActivity.this.getMobileUserType().equals("1010Home")) {
                            GeneralActivity.this.jumpTo(90, bundle);
                        }
                    }
                    else {
                        bundle.putString("mrt", GeneralActivity.this.getLoginMrt());
                        GeneralActivity.this.switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                    }
                }
            });
            this.smenu_mrt_nickname = (TextView)this.findViewById(2131363288);
            this.smenu_mrt_shadow_login = (TextView)this.findViewById(2131363289);
            this.smenu_mrt_shadow_phone = (TextView)this.findViewById(2131363290);
            this.smenuCameraLayout = (ConstraintLayout)this.findViewById(2131363280);
            this.smenuLoginTop = (ConstraintLayout)this.findViewById(2131363287);
            this.smenu_login_imagebtn = (ImageView)this.findViewById(2131363286);
            Log.d("1010Home", "setupUatEmvTesting -> userType:" + this.getMobileUserType());
            // User types are matched exactly. "mobile|1010Home" is a separate value from
            // "1010Home" and gets its own logo.
            if (this.getMobileUserType().equals("1010Home")) {
                // This branch hides the login button and shows the fixed phone label and the MRT
                // as the nickname.
                slide_menu_band_logo.setImageDrawable(this.getDrawable(2131231260));
                this.smenu_login_imagebtn.setVisibility(View.GONE);
                this.smenu_mrt_shadow_login.setVisibility(View.GONE);
                this.smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                this.smenu_mrt_shadow_phone.setText(this.getString(2131952266));
                this.smenuLoginTop.setVisibility(View.VISIBLE);
                this.smenuCameraLayout.setVisibility(View.VISIBLE);
                this.smenu_mrt_nickname.setText(this.getLoginMrt());
            }
            else if (this.getMobileUserType().equals("mobile|1010Home")) {
                slide_menu_band_logo.setImageDrawable(this.getDrawable(2131231259));
            }
            else {
                slide_menu_band_logo.setImageDrawable(this.getDrawable(2131230990));
            }
        }
        catch (Exception ee) {
            // ignored
        }
    }
    
    public void callmanager(final View view) {
        final Bundle bundle = new Bundle();
        // The same target, 88, goes both into the bundle and to jumpTo.
        bundle.putInt("target", 88);
        this.jumpTo(88, bundle);
    }
    
    private void getRubyJWT() {
        // The dialog is created and shown on the caller's thread, before any network work starts.
        final TransparentProgressDialog dialog = new TransparentProgressDialog(this, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The background thread only enqueues the call and returns at once. All result handling
        // happens later in the Callback.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                final CommentApi commentApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://service.example").build().create(CommentApi.class);
                // Only "zh" maps to "chi". Every other language, "zh_CN" included, is sent as
                // "eng".
                final Call<ResponseBody> call = commentApi.getJWTForRubyEcom("1100", GeneralActivity.this.getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng", GeneralActivity.this.brandForAPI(), GeneralActivity.this.getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                            // Retrofit delivers this callback on the main thread. The dialog is
                            // only dismissed while the activity is alive, because dismissing after
                            // destroy would touch a detached window.
                            if (!GeneralActivity.this.isFinishing() && !GeneralActivity.this.isDestroyed() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            try {
                                if (response.code() == 200) {
                                    final ResponseBody body = response.body();
                                    Log.d("", "body==" + response.body().toString());
                                    // The body can only be read once
                                    final String bodyText = body.string();
                                    // A body that is not JSON or has no STATUS counts as not timed
                                    // out. The second parse below then fails, and jwt falls back
                                    // to "".
                                    Boolean timeout = false;
                                    try {
                                        final JSONObject jObj = new JSONObject(bodyText);
                                        if (jObj.getString("STATUS").equalsIgnoreCase("TIMEOUT")) {
                                            timeout = true;
                                        }
                                    }
                                    catch (JSONException e) {
                                        timeout = false;
                                    }
                                    String jwt;
                                    try {
                                        if (!timeout) {
                                            final JSONObject jObj = new JSONObject(bodyText);
                                            // The JWT field holds JSON as a string, so it is
                                            // parsed a second time. For example,
                                            // {"STATUS":"OK","JWT":"{\"TOKEN\":\"abc\"}"} gives
                                            // jwt "abc".
                                            final JSONObject jobjJWT = new JSONObject(jObj.getString("JWT"));
                                            jwt = jobjJWT.getString("TOKEN");
                                        }
                                        else {
                                            GeneralActivity.this.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                            return;
                                        }
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("TAG", "No valid json");
                                        jwt = "";
                                    }
                                    // The browser is opened on every 200 response but a timeout,
                                    // even after a parse failure. Then it gets an empty jwt.
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("Action", "RUBY_WALLET");
                                    bundle.putString("target_url", "");
                                    bundle.putString("jwt", "" + jwt);
                                    GeneralActivity.this.switchToActivityWithBundleObject(Web_Browser.class, bundle);
                                }
                            }
                            catch (Exception e2) {
                                Log.d("", "error==" + e2);
                            }
                        }
                        
                        @Override
                        public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                            if (!GeneralActivity.this.isFinishing() && !GeneralActivity.this.isDestroyed() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }
                return null;
            }
        }.execute(new Void[0]);
    }
    
    public void backToTargetPageWithoutRefresh(final Activity fromActivity, final Activity toActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, toActivity.getClass());
        // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP. Activities above an
        // existing instance of the target are finished, and that instance gets onNewIntent instead
        // of being created again. Only the class of toActivity is used, not the instance.
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedHomePage(final Activity fromActivity) {
        // With no sid, injected 5G page data is cleared before going home.
        if (this.getSid().equalsIgnoreCase("")) {
            Html5GManager.clean5GHtmlInjectData();
        }
        // canBackToHome is a Boolean and is unboxed here, so it must be set before this is called.
        if (this.canBackToHome) {
            // The flag and the injected "home.html" tell the main page to open the 5G home page
            // after it restarts.
            Html5GManager.back5GHomeFromMenu = true;
            Html5GManager.injectOpenNewURLJson("home.html");
        }
        else {
            Html5GManager.back5GHomeFromMenu = false;
        }
        final Intent intent = new Intent();
        intent.setClass(fromActivity, ServiceAppMainActivity.class);
        // 335577088 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK |
        // FLAG_ACTIVITY_CLEAR_TOP. The whole task is cleared and ServiceAppMainActivity starts as
        // its only activity, so back from home leaves the app.
        intent.addFlags(335577088);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedHomePageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, ServiceAppMainActivity.class);
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP alone. It finishes the activities above the home
        // page, but SINGLE_TOP is not added as in the other "WithoutRefrash" methods.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedGuestLoginPageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, GuestLoginActivity.class);
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedLoginPageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        if (this.getBrandName().equals("1010")) {
            intent.setClass(fromActivity, Login.class);
        }
        else {
            intent.setClass(fromActivity, Login.class);
        }
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedWebPageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, Web_Browser.class);
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public Runnable actionListener() {
        return new Runnable() {
            @Override
            public void run() {
                // The activity finishes with the same transition pair used by the back navigation
                // methods.
                GeneralActivity.this.finish();
                GeneralActivity.this.overridePendingTransition(2130771996, 2130771997);
            }
        };
    }
    
    /**
     * This is a no-op for dialogs that require an action but should just close.
     */
    public Runnable actionListener_doNth() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }
    
    public DialogInterface.OnClickListener actionListener_doNth_old() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
            }
        };
    }
    
    /**
     * The class is captured for the dialog click. The dialog id and button are ignored.
     */
    public DialogInterface.OnClickListener actionListener_switchActivity(final Class switchTo) {
        final Class switchTo2 = switchTo;
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                GeneralActivity.this.switchToActivity(switchTo2);
            }
        };
    }
    
    public Runnable actionListener_forgetPasswordPage() {
        return new Runnable() {
            @Override
            public void run() {
                final Bundle data = new Bundle();
                data.putString("Action", "FORGET_PASSWORD");
                GeneralActivity.this.switchToActivityWithBundleObject(Web_Browser.class, data);
            }
        };
    }
    
    @Override
    protected void attachBaseContext(final Context base) {
        // getDisplayName() is written in the default locale's own language, which is why both a
        // resource string and the English word are checked.
        final String currentLanguage = Locale.getDefault().getDisplayName();
        SharedPreferences sp = base.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String lan = sp.getString("LANGUAGE", "");
        PrintLog.e("attachBaseContext: user lang: ", lan);
        PrintLog.e("attachBaseContext: system lang: ", currentLanguage);
        // The language is only chosen once, when nothing is stored. After that the stored choice
        // overrides the system locale.
        if (lan.equals("")) {
            // The first branch wins. Any display name containing "chinese", such as "Chinese
            // (China)" on an English system, is stored as "zh" before the zh_CN check is reached.
            if (currentLanguage.contains(base.getString(2131952458)) || currentLanguage.toLowerCase().contains("chinese")) {
                final SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("LANGUAGE", "zh");
                spEditor.commit();
            }
            else if (currentLanguage.contains(base.getString(2131952454))) {
                final SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("LANGUAGE", "zh_CN");
                spEditor.commit();
            }
            else {
                final SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("LANGUAGE", "en");
                spEditor.commit();
            }
            // commit() writes synchronously, so the re-read returns the value just stored. The
            // pre-25 path therefore never gets an empty lan.
            lan = sp.getString("LANGUAGE", "");
        }
        // Newer platforms take the locale through LangUtils.onAttach. Older ones build resources
        // from lan directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            super.attachBaseContext(LangUtils.onAttach(base));
        }
        else {
            super.attachBaseContext(LangUtils.createConfigResources(base, lan));
        }
    }
    
    public void cancelJobService() {
        PrintLog.e("GeneralActivity", "cancelJobService");
        final JobScheduler tm = (JobScheduler)this.getSystemService("jobscheduler");
        // cancelAll() removes every job this app has scheduled, not only one. The widgets are
        // redrawn right after, and appWidgetHelper must be set by then.
        tm.cancelAll();
        this.appWidgetHelper.refreshAllWidgets(this);
    }
    
    public boolean checkFirstLaunch() {
        // This defaults to true when nothing is stored. This method only reads the flag and never
        // clears it.
        final boolean isFirstLaunch = this.getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true);
        if (isFirstLaunch) {
            this.jumpTo(97, new Bundle());
        }
        return isFirstLaunch;
    }
    
    /**
     * "csl" maps to "o2f" and "cspp" stays "cspp". Any other brand, "1010" included, is sent as
     * "1010".
     */
    public String brandForAPI() {
        String brand = "1010";
        if (this.getBrandName().equals("csl")) {
            brand = "o2f";
        }
        else if (this.getBrandName().equals("cspp")) {
            brand = "cspp";
        }
        return brand;
    }
    
    private void getProfilePicData(final ProfilePicListener callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://service.example").build();
                final CommentApi getResponse = retrofit.create(CommentApi.class);
                final Call<ResponseBody> call = getResponse.getProfilePic("17", GeneralActivity.this.getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng", GeneralActivity.this.brandForAPI(), GeneralActivity.this.getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                            final ResponseBody body = response.body();
                            try {
                                if (response.code() == 200) {
                                    Boolean timeout = false;
                                    try {
                                        // body.string() is not called here, so the byte stream is
                                        // still unread when it is decoded into a bitmap below.
                                        final JSONObject jObj = new JSONObject(body.toString());
                                        if (jObj.getString("STATUS").equalsIgnoreCase("TIMEOUT")) {
                                            timeout = true;
                                        }
                                    }
                                    catch (JSONException ex) {}
                                    if (!timeout) {
                                        Log.d("", "body==" + response.body().toString());
                                        final Bitmap final_bmp = BitmapFactory.decodeStream(body.byteStream());
                                        TrustedDomainCache.profileData.getPROFILE().setPICImg(final_bmp);
                                        // The cached picture is keyed per account. For login MRT
                                        // "123", the key is "image_base64_123".
                                        GeneralActivity.this.setSingleStringSharedPreferences("user_personal_image", "image_base64_" + GeneralActivity.this.getLoginMrt(), GeneralActivity.this.encodeImageToBase64(final_bmp));
                                        GeneralActivity.this.updateProfileData();
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                    else {
                                        // On timeout, neither onSuccess nor onFailure is called.
                                        // Only the timeout handler runs.
                                        GeneralActivity.this.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                    }
                                }
                                else if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                            catch (Exception e) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                                Log.d("", "error==" + e);
                            }
                        }
                        
                        @Override
                        public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }
                return null;
            }
        }.execute(new Void[0]);
    }
    
    /**
     * The callback is called exactly once. It gets the encoded text, or "" when there is no crop
     * output, decoding fails or no barcode is found.
     */
    private void handleCropImageResult(@NonNull final Intent data, final DecodeResultCallback callback) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            try {
                final InputStream imageStream = this.getContentResolver().openInputStream(resultUri);
                final Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                // One int per pixel. A 500x500 crop needs 250,000 ints, about 1 MB.
                final int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                final RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                final BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));
                final MultiFormatReader reader = new MultiFormatReader();
                final com.google.zxing.Result result = reader.decode(bBitmap);
                // The decoded barcode text is sent as Base64 of its UTF-8 bytes. With flag 0
                // (DEFAULT), "AB" becomes "QUI=" followed by a newline.
                final byte[] dataBtye1 = result.getText().getBytes(StandardCharsets.UTF_8);
                final String base64 = Base64.encodeToString(dataBtye1, 0);
                callback.onResult(base64);
                bitmap.recycle();
            }
            catch (Exception e) {
                callback.onResult("");
            }
        }
        else {
            callback.onResult("");
        }
    }
    
    public static void preventTwoClick(final View view) {
        // The view stays disabled for 2000 ms, which blocks repeated taps from starting the same
        // action twice.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 2000L);
    }
    
    private void startCrop(@NonNull final Uri uri) {
        final String destinationFileName = "CropImage" + ".jpeg";
        // A fixed file name in the cache directory means each crop overwrites the previous one.
        // The output is at most 500x500 and square.
        final UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(this.getCacheDir(), destinationFileName))).withMaxResultSize(500, 500);
        uCrop.withAspectRatio(1.0f, 1.0f);
        final UCrop.Options options = new UCrop.Options();
        // JPEG output matches the ".jpeg" name of the destination file.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(70);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarTitle("");
        uCrop.withOptions(options);
        uCrop.start(this);
    }
    
    private void readDeepLinkJson(final String urlData) {
        PrintLog.e("deepLinkLog", "readDeepLink -> urlData:" + urlData);
        // Deep links are followed only in UAT builds and only for this URL prefix. Everything else
        // is logged and dropped. urlData must not be null when isUAT() is true.
        if (this.isUAT() && urlData.startsWith("https://deeplink.example/s")) {
            new GetHttpsForDeepLinkAsyncTask(this).execute(new String[] { urlData });
        }
    }

    @Override
    public void callbackConfig() {
        this.setupsmenu();
    }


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

    public void dataRequest_uploadToken(String deviceToken) {
        PrintLog.e("request_sid_validation", "pass");

        String brand = brandForAPI();

        String language = getAppLanguage();
        String param;
        // Only "zh" maps to "chi". "zh_CN" and "en" both send "eng".
        if (language.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }

        String url = "https://portal.example/cs/cas/mportal_android.jsp";

        // Values are appended without URL encoding, so the token, sid and brand must already be
        // URL-safe. Action 299 below uses HttpUrl.Builder, which encodes them.
        String parameters = "?";
        parameters += "action=";
        parameters += "5";
        parameters += "&lang=" + param;
        parameters += "&brand=" + brand;
        parameters += "&platform=android";
        parameters += "&sid=" + getSid();
        parameters += "&ver=" + getBuildNumber();
        parameters += "&isallow=allow";
        parameters += "&idtype=GCM";
        parameters += "&devicetoken=" + deviceToken;
        url += parameters;

        PrintLog.e("Action 5 Upload Token request", url);

        GetHttpsNoProgressDialogAsyncTask task_al = new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.wait));
        task_al.execute(url);
    }

    public void data_request_getServiceUrl(String code) {
        PrintLog.e("data_request_getServiceUrl", "pass");
        String brand = brandForAPI();
        String sid = getSid();

        String language = getAppLanguage();
        String param;
        if (language.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }
        OkHttpClient client = new OkHttpClient();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://portal.example/cs/cas/mportal_android.jsp").newBuilder();
        urlBuilder.addQueryParameter("action", "299");
        urlBuilder.addQueryParameter("brand", brand);
        urlBuilder.addQueryParameter("lang", param);
        urlBuilder.addQueryParameter("platform", "android");
        // The sid parameter is omitted entirely, not sent empty, when there is no session.
        if (!getSid().equalsIgnoreCase("")) {
            urlBuilder.addQueryParameter("sid", sid);
        }
        urlBuilder.addQueryParameter("ver", getBuildNumber());
        urlBuilder.addQueryParameter("code", code);
        String url = urlBuilder.build().toString();
        PrintLog.e("Action299", url);
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Runs on an OkHttp background thread and reads the whole body into memory.
                final String myResponse = response.body().string();

                PrintLog.e("Action299 Response", myResponse);
                try {
                    JSONObject obj = new JSONObject(myResponse);

                    // Runs as soon as the body parses as JSON, so the cache time is refreshed even
                    // when service_intro or item is absent.
                    TrustedDomainCache.updateCacheTime(GeneralActivity.this, 3, CacheEvent.GET_SERVICE_INTRODUCTION);

                    if (obj.has("service_intro")) {
                        JSONObject service_intro = obj.getJSONObject("service_intro");
                        if (service_intro != null && service_intro.has("item")) {
                            JSONObject item = service_intro.getJSONObject("item");
                            if (item != null) {
                                // getString throws if any of the four keys is missing. The catch
                                // below then skips the write, so the stored entry is never left
                                // half-updated.
                                String id = item.getString("id");
                                String inapp = item.getString("inapp");
                                String link = item.getString("link");
                                String name = item.getString("name");
                                SharedPreferences data = GeneralActivity.this.getSharedPreferences("service_intro_callfiltering", MODE_PRIVATE);
                                SharedPreferences.Editor edit = data.edit();
                                edit.putString("id", id);
                                edit.putString("inapp", inapp);
                                edit.putString("link", link);
                                edit.putString("name", name);
                                // commit writes synchronously, which is acceptable here because
                                // this callback is off the main thread.
                                edit.commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    PrintLog.e("Exception", e.toString());
                }
            }
        });
    }

    /**
     * Returns null on any failure, including null input or bad Base64. BitmapFactory also returns
     * null when the bytes are not a decodable image.
     */
    public Bitmap decodeImageFromBase64(String encodedImage) {
        try {
            PrintLog.e("decodeImageFromBase64 size", encodedImage.length() + "");
            byte[] decodedString = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return bitmap;
        } catch (Exception e) {
            PrintLog.e("decodeImageFromBase64 exception", e.toString());
            return null;
        }
    }

    public void deletePhoto() {
        deleteProfilePic();
    }

    /**
     * Only refreshes when a view is already bound. It rebinds it from the current layout first and
     * then shows the default drawable.
     */
    public void deletePhotoSuccess() {
        if (uCropView != null) {
            uCropView = (ImageView) findViewById(R.id.uCropView);
            Glide.with(getBaseContext()).load(getResources().getDrawable(R.drawable.drawer_btn_default)).into(uCropView);
        }
    }

    public void dining_privileges(View view) {
        fa("privilege_dine_btn_clicked", "", "");
        goToDiningPrivileges();
    }

    public void easy86(View view) {
        fa("86easy_btn_clicked", "", "");
        goTo86Easy();
    }

    public void ecoupon_wallet(View view) {
        fa("ecoupon_wallet_btn_clicked", "", "");
        // 985 is a page code passed to jumpTo together with an empty bundle.
        jumpTo(985, new Bundle());
    }

    /**
     * JPEG at quality 50. Returns "" if compression fails. Base64.DEFAULT inserts line breaks in
     * the output, and decodeImageFromBase64 accepts them.
     */
    public String encodeImageToBase64(Bitmap imbage) {
        String encodedImage = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imbage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            PrintLog.e("encodeImageToBase64 exception", e.toString());
        }
        PrintLog.e("encodeImageToBase64 size", encodedImage.length() + "");
        return encodedImage;
    }

    public void esim(View view) {
        fa("esim_btn_clicked", "", "");
        goToEsim();
    }

    public void exitApp() {
        // Finishes the activity and also removes its task from the recent-apps list.
        finishAndRemoveTask();
    }

    //post Tealium & firebase
    public void fa(String event, String cat, String action) {
        CustomApplication application = (CustomApplication) getApplication();
        if (!isUAT()) {
            application.sendFirebaseAnalytics(event, cat, action, getLoginMrt());
        }
        application.sendTealiumTrackingEvent(event, cat, action, getLoginMrt());
    }

    public void finishPage() {
        finish();
        // Must follow finish() directly so these animations replace the default exit transition.
        overridePendingTransition(R.anim.no_animation_enter, R.anim.no_animation_leave);

    }

    //fiveg fast pass
    public void fiveg_fast_pass(View view) {
        jumpTo(6068, new Bundle());
    }

    public void forceUpdateChecking() {

        PrintLog.e("forceUpdateChecking", "pass");

        String build;
        boolean isUAT = isUAT();
        if (isUAT) {
            build = "Uat";
        } else {
            build = "Prod";
        }

        if (build.equals("Staging")) {
            return;
        }

        String sid = getSid();
        String brand = brandForAPI();
        String version = getBuildNumber();

        String language = getAppLanguage();
        String param;
        if (language.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }

        String url = "https://portal.example/cs/cas/mportal_android.jsp";

        String parameters = "?";
        parameters += "action=";
        parameters += "-10";
        parameters += "&lang=" + param;
        parameters += "&platform=android";
        parameters += "&sid=" + sid;
        parameters += "&brand=" + brand;
        // "version" carries the numeric build number, while "clientversion" carries the version
        // name.
        parameters += "&version=" + version;
        parameters += "&clientversion=" + getVersionName();
        parameters += "&source=" + StoreRedirector.INSTANCE.getStoreName(this);
        url += parameters;

        PrintLog.e("Action -10 request", url);

        // Unlike action 5, this request shows a progress dialog while it runs.
        GetHttpsAsyncTask task_al = new GetHttpsAsyncTask(this, this, TaskType.ACTION_10, getResources().getString(R.string.wait), true);
        task_al.execute(url);
    }

    /**
     * Order matters: goBackHome wins over reload, and a pending deep link is only handled when
     * neither flag is set. Both Boolean arguments are unboxed, so a null argument throws
     * NullPointerException.
     */
    public Boolean fromSlideMenuItemLogin(Boolean reload, Boolean goBackHome) {
        if (goBackHome) {
            finishPage();
            // Clears the pending deep link so it is not replayed on the next visit.
            TrustedDomainCache.deepLinkTarget = "";
            return true;
        } else if (reload) {
            Html5GManager.reload5GHtml = false;
            TrustedDomainCache.deepLinkTarget = "";
            Html5GManager.clean5GHtmlInjectData();
            backPressedHomePageWithoutRefrash(this);
            return true;
        } else if (!TrustedDomainCache.deepLinkTarget.isEmpty()) {

            // The deep link is left in place here, and the handler's result is returned as is.
            return slideMenuHelper.handleActionValue(this, TrustedDomainCache.deepLinkTarget);

        }
        return false;
    }

    public void get86easyUnreadCount() {
        // The completion callback does nothing. Any update of the count must happen inside
        // ServiceApiClient.
        new ServiceApiClient().get86easyUnreadCount(this, new Function0<Unit>() {
            @Override
            public kotlin.Unit invoke() {
                return null;
            }
        });
    }

    public void getInboxUnreadCount() {
        new ServiceApiClient().getInboxUnreadCount(this, new Function0<Unit>() {
            @Override
            public kotlin.Unit invoke() {
                return null;
            }
        });
    }

    public String getACCOUNTNO() {
        // Login values are stored in the brand-specific "<brand prefs>.login_status" file and
        // default to "" when absent.
        String ACCOUNT_NO = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ACCOUNT_NO", "");
        return ACCOUNT_NO;
    }

    public boolean getAcceptPromotion() {

        // Defaults to true when nothing has been stored for this brand.
        boolean AcceptPromotion = getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".accept_promotion", "AcceptPromotion", true);

        return AcceptPromotion;
    }

    public String getAccountType() {
        String login_type = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginType", "");
        return login_type;
    }

    public String getAnnualPlan() {
        String ANNUALPLAN_FLAG = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ANNUALPLAN_FLAG", "");
        return ANNUALPLAN_FLAG;
    }

    public String getAppLanguage() {
        String language = "en";
        SharedPreferences data = getSharedPreferences("LANGUAGE", MODE_PRIVATE);

        // if have no app language refer system language
        language = data.getString("LANGUAGE", ""); // zh_CN,zh,en,
        PrintLog.e("getAppLanguage", "" + language);
        // Only these three stored values are accepted as an app language. Anything else, including
        // an empty value, falls back to getDeviceLanguage.
        if (language.equalsIgnoreCase("zh") || language.equalsIgnoreCase("en") || language.equalsIgnoreCase("zh_CN")) {

        } else {
            language = getDeviceLanguage();
        }
        return language;
    }

    public String getBrandName() {
        return "csl";
    }

    public String getBrandSharedPreferencesName() {
        // getBrandName returns "csl" here, so this yields "com.alvonex.cs". The other branches
        // apply only if getBrandName is overridden.
        if (getBrandName().equals("csl")) {
            return "com.alvonex.cs";
        } else if (getBrandName().equals("cspp")) {
            return "com.hkt.clubsim.postpaid";
        } else {
            return "com.IOIO.cs";
        }
    }

    public String getBuildNumber() {
        try {
            // Looks up the package whose name matches the brand preferences name. Returns "" if
            // that package is not installed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getCUSTOMERNAME() {
        String CUSTOMER_NAME = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "CUSTOMER_NAME", "");
        return CUSTOMER_NAME;
    }

    protected void getCallLogHistory() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String baseUrl;
                String brand;
                if (isUAT()) {
                    baseUrl = "http://uat.portal.example/";
                } else {
                    baseUrl = "https://portal.example";
                }

                // Brand code: 1 for csl, 3 for cspp, 0 otherwise. It is also 0 when there is no
                // session id, whatever the brand.
                if (!getSid().equalsIgnoreCase("")) {
                    if (getBrandName().equals("csl")) {
                        brand = "1";
                    } else if (getBrandName().equals("cspp")) {
                        brand = "3";
                    } else {
                        brand = "0";
                    }
                } else {
                    brand = "0";
                }

                final OkHttpClient okHttpClient = new OkHttpClient();
                final Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(SimpleXmlConverterFactory.create())
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .build();
                final CommentApi commentApi = retrofit.create(CommentApi.class);

                String language = getAppLanguage();
                String param;
                if (language.equalsIgnoreCase("zh")) {
                    param = "chi";
                } else {
                    param = "eng";
                }
                RequestBody body = RequestBody.create(MediaType.parse("text/xml"),
                        "<CARequest>"
                                + "<action>getLastCalledNumber</action>"
                                + "</CARequest>");
                Call<CAResponse> call = commentApi.getCallLogHistoryData(getSid(), brand, body);
                try {
                    // enqueue is itself asynchronous, so the AsyncTask returns at once. Retrofit
                    // on Android delivers these callbacks on the main thread.
                    call.enqueue(new Callback<CAResponse>() {
                        @Override
                        public void onFailure(Call<CAResponse> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("getCallLogHistory onFailure", t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<CAResponse> call, Response<CAResponse> response) {
                            try {
                                if (response.code() == 200) {
                                    // A null body throws inside the inner try. The outer catch
                                    // logs it, and no success callback is made.
                                    CAResponse results = response.body();

                                    if (results.getMStatus() != null) {
                                        // A TIMEOUT status hands off to timeoutHandler and stops,
                                        // so getCallHistorySuccess is not called.
                                        if (results.getMStatus().equalsIgnoreCase("TIMEOUT")) {

                                            Bundle bundle = new Bundle();
                                            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, bundle);
                                            return;
                                        }
                                        try {
                                            getCallHistorySuccess(results.getGetLastCalledNumberResponse().getPhoneNumber());
                                        } catch (Exception e) {
                                            Log.d("", "error==" + e);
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
        }.execute();

    }

    /**
     * Replaces the previous signal-strength listener with a new one on each call. The listener writes the dbm field
     * asynchronously, so the value returned is whatever that field holds at call time, which is -1
     * until a reading has arrived.
     */
    public int getDBM() {
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);

                // 99 is the GSM "unknown" signal value, so it maps to the -1 sentinel rather than
                // into the formula.
                if (signalStrength.getGsmSignalStrength() == 99) {
                    dbm = -1;

                } else {
                    // Converts the GSM level to dBm: level 0 gives -113, level 15 gives -83, level
                    // 31 gives -51.
                    dbm = (2 * signalStrength.getGsmSignalStrength() - 113);

                }

            }
        };
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (dbmListener != null) {
            mTelephonyManager.listen(dbmListener, PhoneStateListener.LISTEN_NONE);
        }
        dbmListener = phoneStateListener;
        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return dbm;
    }

    public void getDefaultPortrait(final boolean progress, final DefaultPortraitListener listener) {
        // Returns without calling the listener when there is no session, so callers must not wait
        // for a callback in that case.
        if (getSid().equalsIgnoreCase("")) {
            return;
        }
        String brand = brandForAPI();
        String sid = getSid();

        String param;
        String APPLanguage = getAppLanguage();
        if (APPLanguage.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }

        final OkHttpClient okHttpClient = new OkHttpClient();
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(okHttpClient)
                .build();

        final CommentApi commentApi = retrofit.create(CommentApi.class);


        final TransparentProgressDialog dialog = new TransparentProgressDialog(this, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        PrintLog.e("getPrepaidSimData", "pass");
        Call<GetDefaultPortrait> call = commentApi.getDefaultPortrait(TaskType.ACTION160.getValue(), sid, param, brand);

        try {

            call.enqueue(new Callback<GetDefaultPortrait>() {
                @Override
                public void onFailure(Call<GetDefaultPortrait> call, Throwable t) {
                    t.printStackTrace();

                    listener.onFailure();
                    dialog.dismiss();
                }

                @Override
                public void onResponse(Call<GetDefaultPortrait> call, Response<GetDefaultPortrait> response) {
                    // The dialog is only dismissed while the activity is still alive, which avoids
                    // touching a window that is being torn down.
                    if (!isFinishing() && !isDestroyed()) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");

                        if (response.code() == 200) {
                            GetDefaultPortrait results = response.body();
                            if (results != null) {
                                if (results.getMStatus() != null) {
                                    // On TIMEOUT the listener gets neither onSuccess nor
                                    // onFailure. Control passes to timeoutHandler.
                                    if (results.getMStatus().equalsIgnoreCase("TIMEOUT")) {

                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                        return;
                                    }
                                }
                                // A null status is treated as success.
                                listener.onSuccess(results);
                            } else {
                                // A 200 response with no parsable body is reported as a failure.
                                listener.onFailure();
                            }
                        } else {

                            PrintLog.e("Retrofit response err message", response.message() + "");

                            listener.onFailure();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());

        }
    }

    public String getDeviceLanguage() {
        Locale loc = Locale.getDefault();
        String language = loc.getDisplayName();

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            language = "zh";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            language = "zh_CN";
        } else {
            language = "en";
        }
        PrintLog.e("getDeviceDefaultLanguage", "" + language);
        return language;
    }

    public String getIdString() {
        String loginID = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginID", "");
        return loginID;
    }

    public Uri getImageFileUriByOsVersion(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);
        } else {
            File externalFilesDirExternalStorage = Environment.getExternalStorageDirectory();
            File internalFilesDir = getFilesDir();
            File cacheFilesDir = getCacheDir();
            fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.alvonex.cs.fileprovider", file);
        }

        return fileUri;
    }

    public  String getIsAutoLogin() {
        String isAutoLogin = getSingleStringSharedPreferences(getBrandSharedPreferencesName()+".login_status", "isAutoLogin","");
        return isAutoLogin;
    }

    public String getLoginMrt() {
        String loginNo = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
        return loginNo;
    }

    public String getLoginName() {
        // The key is suffixed with the last logged-in number, so each number keeps its own stored
        // name. For example, number 91234567 reads key "loginName91234567".
        String loginName = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginName" + Utils.getLastLoginMrt(this), "");
        return loginName;
    }

    public String getLoginNameByMRT(String mrt) {
        // Same per-number key scheme as getLoginName, but for an explicit number.
        String loginName = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginName" + mrt, "");
        return loginName;
    }

    public String getMassCorp() {
        String massCorp = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "MassCorp", "");
        return massCorp;
    }

    public String getMobileUserType() {
        String userType = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType", "");
        return userType;
    }

    public String getPlatform() {
        String userPlatform = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userPlatform", "");
        return userPlatform;
    }

    public String getPrepaidFlag() {
        String prepaidFlag = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "prepaidFlag", "");
        return prepaidFlag;
    }

    //common to handle prepaid layout data
    public void getPrepaidLayoutData() {
        // Inflated with no parent, so the root layout params from the XML are dropped. Only the
        // child view is measured.
        View label = (LinearLayout) View.inflate(this, R.layout.inf_pending_btn, null).findViewById(R.id.majorNumberInfo);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
        // view's natural height with no parent limit.
        label.measure(0, 0);
        TrustedDomainCache.pendingCount = label.getMeasuredHeight();

        label = (LinearLayout) View.inflate(this, R.layout.inf_apicalldate_label, null).findViewById(R.id.noOfCallDayNumberInfo);
        label.measure(0, 0);
        TrustedDomainCache.apiCallCount = label.getMeasuredHeight();
    }



    public void getPrepaidSimData(boolean clearCache) {
        // With no session ID the request is skipped and no progress dialog is shown.
        if (getSid().equalsIgnoreCase("")) {
            return;
        }
        TransparentProgressDialog progress = new TransparentProgressDialog(GeneralActivity.this, true);
        if (!progress.isShowing()) {
            progress.show();
        }
        PrintLog.e("getPrepaidSimData", "pass");
        // Only "zh", in any case, maps to "chi"; every other language, including "zh_CN", is sent
        // as "eng".
        String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.carrier.example")
                .client(okHttpClient)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        Call<PrepaidSimSlideMenuList> requestData = commentApi.getPrepaidSimSlideMenuList("170", lang, brandForAPI(), getSid(),
                "android", getBuildNumber());
        try {
            requestData.enqueue(new Callback<PrepaidSimSlideMenuList>() {

                @Override
                public void onFailure(Call<PrepaidSimSlideMenuList> call, Throwable t) {
                    t.printStackTrace();
                    PrintLog.e("getPrepaidSimData onFailure", t.getMessage());
                    if (!isFinishing() && !isDestroyed()) {
                        if (progress != null) {
                            if (progress.isShowing())
                                progress.dismiss();
                        }
                    }
                }

                @Override
                public void onResponse(Call<PrepaidSimSlideMenuList> call, Response<PrepaidSimSlideMenuList> response) {
                    // The dialog is dismissed before the body is parsed, so it closes even when
                    // parsing throws below. It is only touched while the activity is not finishing
                    // or destroyed.
                    if (!isFinishing() && !isDestroyed()) {
                        if (progress != null) {
                            if (progress.isShowing())
                                progress.dismiss();
                        }
                    }
                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");
                        if (response.code() == 200) {
                            PrepaidSimSlideMenuList prepaidSimSlideMenuList = response.body();

                            // A TIMEOUT status hands control to timeoutHandler() and returns
                            // before any preference is written.
                            if (prepaidSimSlideMenuList.getMStatus() != null && prepaidSimSlideMenuList.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                return;
                            }

                            String jsonString = Utils.getGsonParser().toJson(prepaidSimSlideMenuList);
                            PrintLog.e("getPrepaidSimData jsonString", jsonString);
                            String prefName = getBrandSharedPreferencesName() + ".login_status";
                            SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();

                            // The user counts as prepaid only when there is no status and at least
                            // one menu item; the list is then kept in memory for later use.
                            if (prepaidSimSlideMenuList.getMStatus() == null && prepaidSimSlideMenuList.getConvertedMENU().getITEM() != null && prepaidSimSlideMenuList.getConvertedMENU().getITEM().size() > 0) {
                                PrintLog.e("getPrepaidSimData", "prepaid sim user");
                                TrustedDomainCache.prepaidSlideMenuList = prepaidSimSlideMenuList;
                                editor.putBoolean("isPrepaidUser", true);
                            } else {
                                // An empty but non-null item list with the prepaid flag "Y" and no
                                // error redirects and returns before apply(), so "isPrepaidUser"
                                // keeps its earlier value and the badges are not updated.
                                if (getPrepaidFlag().equals("Y") && prepaidSimSlideMenuList.getMError() == null && prepaidSimSlideMenuList.getConvertedMENU().getITEM() != null && prepaidSimSlideMenuList.getConvertedMENU().getITEM().size() == 0) {
                                    redirectToPrepaidWebsite();
                                    return;
                                } else {
                                    PrintLog.e("getPrepaidSimData", "not prepaid sim user");
                                    editor.putBoolean("isPrepaidUser", false);
                                }
                            }
                            editor.apply();
                            updateLianLianBadges(false, false);
                        } else {
                            // A non-200 reply only logs; "isPrepaidUser" and the badges are left
                            // unchanged.
                            PrintLog.e("Retrofit response err message", response.message() + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }
    /**
     * Reads from the brand's "login_status" preferences file, with "" when the key is absent.
     */
    public String getPrimaryFlag() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "primaryFlag", "");
    }

    protected void getProfileNickNameData() {

        // doInBackground() only builds and enqueues the call and returns at once; Retrofit runs
        // the request on its own thread and delivers the callbacks on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {

                OkHttpClient okHttpClient = new OkHttpClient();

                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://api.carrier.example")
                        .client(okHttpClient)
                        .build();
                String lang;
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    lang = "chi";
                else
                    lang = "eng";

                CommentApi commentApi = retrofit.create(CommentApi.class);
                Call<ProfileData> requestData = commentApi.getProfileNickName("19", lang, brandForAPI(), getSid());

                try {

                    requestData.enqueue(new Callback<ProfileData>() {

                        @Override
                        public void onFailure(Call<ProfileData> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {

                            try {
                                if (response.code() == 200) {
                                    ProfileData profileData = response.body();
                                    if (profileData.getMStatus() != null && profileData.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                        Bundle bundle = new Bundle();
                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, bundle);
                                        return;
                                    }

                                    if (profileData.getPROFILE().getSTATUS().equals("SUCCESS")) {
                                        Log.d("", "jsonString==" + response.body().toString());
                                        // The alias is copied into the cached profile even when
                                        // null or empty, but it is stored under "loginName" plus
                                        // the login MRT only when non-empty, so a blank alias
                                        // never overwrites a saved name.
                                        TrustedDomainCache.profileData.getPROFILE().setALIAS(profileData.getPROFILE().getALIAS());
                                        if (profileData.getPROFILE().getALIAS() != null && profileData.getPROFILE().getALIAS().length() > 0) {
                                            String prefName = getBrandSharedPreferencesName() + ".login_status";
                                            SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
                                            editor.putString("loginName" + getLoginMrt(), profileData.getPROFILE().getALIAS());
                                            editor.apply();
                                        }

                                        // A null picture is cached as "", while the picture fetch
                                        // below runs only when the server sent a non-null value.
                                        TrustedDomainCache.profileData.getPROFILE().setPIC(profileData.getPROFILE().getPIC() == null ? "" : profileData.getPROFILE().getPIC());

                                        // The profile view is refreshed before the picture is
                                        // fetched.
                                        updateProfileData();

                                        if (profileData.getPROFILE().getPIC() != null) {
                                            GeneralActivity.callGetProfilePicData(GeneralActivity.this, null);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception here, such as a null body or profile, is logged
                                // and the cached profile is left as far as it got.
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
        }.execute();
    }

    /**
     * Kept in its own brand-named preferences file, defaulting to false when never set.
     */
    public Boolean getSavePasswordStatus() {
        SharedPreferences preferences = getSharedPreferences(getBrandSharedPreferencesName() + ".save_password_gen2", MODE_PRIVATE);
        return preferences.getBoolean("save_password_status", false);
    }

    public String getServiceFlag() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "serviceFlag", "");
    }

    /**
     * An empty string means no session; callers test against "" rather than null.
     */
    public String getSid() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");
    }

    /**
     * The file name is used as given, so callers must add the brand prefix themselves.
     */
    public boolean getSingleBooleanSharedPreferences(String prefFileName, String key, boolean defValue) {
        SharedPreferences preferences = getSharedPreferences(prefFileName, MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public String getSingleStringSharedPreferences(String prefFileName, String key, String defValue) {
        SharedPreferences preferences = getSharedPreferences(prefFileName, MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public void getSlideMenuData(Boolean reload, Boolean showSideMenu, Boolean updateLianLian) {

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.carrier.example")
                .client(okHttpClient)
                .build();
        String lang = "";
        // Unlike the other requests, "zh_CN" gets its own code "sch"; equalsIgnoreCase matches the
        // whole string, so "zh" does not catch "zh_CN".
        if (getAppLanguage().equalsIgnoreCase("zh"))
            lang = "chi";
        else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
            lang = "sch";
        else
            lang = "eng";


        CommentApi commentApi = retrofit.create(CommentApi.class);
        String mSid = getSid();

        String loginMrt = Utils.getLoginMrt(this);
        UserLoginProfile userProfile = UserLoginProfileUtils.read_UserLoginProfileList(this, loginMrt);
        // the session id itself is not written to the log
        PrintLog.e("1010Home", "Sid:" + (mSid == null || mSid.isEmpty() ? "" : "***"));
        String ioiohome = "";
        if (userProfile != null){
                try {
                    // ioiohome is "y" only when the brand name contains "1010" and the user type
                    // contains "1010Home"; in every other case, including an exception while
                    // checking, an empty value is sent.
                    if (getBrandName().contains("1010") && userProfile.getUserType() != null) {
                        if (userProfile.getUserType().contains("1010Home"))
                            ioiohome = "y";
                    }
                }catch (Exception localException ){}
                    PrintLog.e("1010Home", "getSlideMenu -> TaskType:" + TaskType.ACTION8080.getValue() + " ,mrt:" + loginMrt + " ,userType:" + userProfile.getUserType() + " ,ioioHome=" + ioiohome);
        }else {
            PrintLog.e("1010Home", "getSlideMenu -> TaskType:" + TaskType.ACTION8080.getValue() + " ,mrt:" + loginMrt);
        }
        // The session ID is sent with this request but masked in the logs.
        Call<SlideMenuData> request = commentApi.getSlideMenu(TaskType.ACTION8080.getValue(),lang, brandForAPI(),mSid,ioiohome);
        PrintLog.e("1010Home", "getSlideMenuData sid:" + (mSid == null || mSid.isEmpty() ? "" : "***"));
        final TransparentProgressDialog finalDialog = new TransparentProgressDialog(this, true);
        request.enqueue(new Callback<SlideMenuData>() {
            @Override
            public void onResponse(Call<SlideMenuData> call, Response<SlideMenuData> response) {

                if (response.code() == 200) {
                    SlideMenuData menuData = response.body();
                    if (menuData.getMenu() != null) {
                        if (menuData.getMenu().getItemList().size() > 0) {
                            // Only a menu with at least one item replaces the cached copy in
                            // memory and in preferences, so an empty reply never wipes a menu
                            // already stored.
                            TrustedDomainCache.slideMenuData = menuData;

                            String prefName = getBrandSharedPreferencesName() + "_slide_menu";
                            SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
                            String jsonString = Utils.getGsonParser().toJson(menuData);
                            Log.d("pref_cache", "menuData jsonString:" + jsonString);
                            editor.putString("slide_menu_data", jsonString);
                            // commit() writes synchronously, so the stored JSON and the cache time
                            // are updated before the adapter is rebuilt.
                            editor.commit();
                            TrustedDomainCache.updateCacheTime(GeneralActivity.this, 3, CacheEvent.GET_SIDE_MENU_ITEM);
                            if (isUAT()) {
                                try {
                                    TrustedDomainCache.sourceTag = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "\n" + menuData.printDataDebug();
                                }catch (Exception gv) {}
                            }

                            setUpSlideMenuAdapter(showSideMenu);
                         } else {
                                // An empty item list with the prepaid flag "Y" redirects and
                                // returns here, skipping the badge update and the dialog dismissal
                                // below; without the flag, nothing is cached and the previous menu
                                // stays.
                                if (getPrepaidFlag().equals("Y") && menuData.getMenu().getItemList().size() == 0) {
                                    redirectToPrepaidWebsite();
                                    return;
                                }

                            }
                    }

                    PrintLog.e("getSideMenuData_updateLianLian", "getSideMenuData_updateLianLian");
                    // The badge update runs on any 200 reply when asked for, whether or not the
                    // menu was present or cached.
                    if (updateLianLian) {
                        updateLianLianBadges(false, false);
                    }

                    PrintLog.e("getSideMenuData onResponse", "" + menuData.toString());
                }
                if (finalDialog != null) {
                    if (!isFinishing() || !isDestroyed())
                        if (finalDialog.isShowing()) {
                            finalDialog.dismiss();
                        }
                }
            }

            @Override
            public void onFailure(Call<SlideMenuData> call, Throwable t) {
                t.printStackTrace();
                // With the prepaid flag "Y", a failed request redirects and returns before the
                // dialog is dismissed.
                if (getPrepaidFlag().equals("Y")) {
                    redirectToPrepaidWebsite();
                    return;
                }
                PrintLog.e("getSideMenuData onFailure", " " );
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns null when nothing parses from the stored JSON, including when nothing is stored;
     * callers must handle null.
     */
    public SlideMenuData getSlideMenuDataFromPerf() {
        try {
            String prefName = getBrandSharedPreferencesName() + "_slide_menu";
            SharedPreferences pref = getSharedPreferences(prefName, MODE_PRIVATE);
            String menuData = pref.getString("slide_menu_data", "");
            Gson gson = new Gson();
            Log.d("pref_cache", "menuData:" + menuData);
            return gson.fromJson(menuData, SlideMenuData.class);
        } catch (Exception e) {
            return null;
        }
    }

    // Maps a menu function code to the title of its page.
    public String getTitleString(int titleCode) {
        // An unknown code returns an empty string; several codes share one title.
        String titleString = "";

        switch (titleCode) {
            case 0:
                // Code 0 returns the literal "main" rather than a localized resource.
                titleString = "main";
                break;
            case 10:
                titleString = getResources().getString(2131952640);
                break;
            case 20:
                titleString = getResources().getString(2131952988);
                break;
            case 30:
                titleString = getResources().getString(2131952765);
                break;
            case 35:
            case 600:
            case 6008:
            case 6009:
                titleString = getResources().getString(2131952438);
                break;
            case 40:
                titleString = getResources().getString(2131952920);
                break;
            case 50:
                titleString = getResources().getString(2131952143);
                break;
            case 60:
                titleString = getResources().getString(2131952922);
                break;
            case 61:
                titleString = getResources().getString(2131952443);
                break;
            case 70:
            case 6012:
            case 6013:
                titleString = getResources().getString(2131952205);
                break;
            case 81:
            case 82:
            case 83:
                titleString = getResources().getString(2131951847);
                break;
            case 88:
                titleString = getResources().getString(2131952006);
                break;
            case 89:
            case 979:
                titleString = getResources().getString(2131952665);
                break;
            case 96:
                titleString = getResources().getString(2131952770);
                break;
            case 97:
                titleString = getResources().getString(2131952927);
                break;
            case 98:
                titleString = getResources().getString(2131952921);
                break;
            case 99:
                // The title for this code depends on whether a session ID is stored.
                if (getSid().equalsIgnoreCase(""))
                    titleString = getResources().getString(2131951871);
                else
                    titleString = getResources().getString(2131951872);
                break;
            case 100:
                titleString = getResources().getString(2131952136);
                break;
            case 200:
                titleString = getResources().getString(2131952961);
                break;
            case 300:
                titleString = getResources().getString(2131952135);
                break;
            case 400:
                titleString = getResources().getString(2131952737);
                break;
            case 500:
            case 6007:
                titleString = getResources().getString(2131952775);
                break;
            case 700:
                titleString = getResources().getString(2131952142);
                break;
            case 800:
                titleString = getResources().getString(2131952994);
                break;
            case 900:
                titleString = getResources().getString(2131952570);
                break;
            case 970:
            case 983:
                titleString = getResources().getString(2131952571);
                break;
            case 971:
            case 972:
                titleString = getResources().getString(2131952265);
                break;
            case 973:
                titleString = getResources().getString(2131952448);
                break;
            case 974:
                titleString = getResources().getString(2131952446);
                break;
            case 975:
                titleString = getResources().getString(2131952447);
                break;
            case 976:
                titleString = getResources().getString(2131952465);
                break;
            case 978:
                titleString = getResources().getString(2131952667);
                break;
            case 980:
                titleString = getResources().getString(2131952666);
                break;
            case 981:
                titleString = getResources().getString(2131952711);
                break;
            case 982:
                titleString = getResources().getString(2131952712);
                break;
            case 985:
                titleString = getResources().getString(2131952355);
                break;
            case 989:
                titleString = getResources().getString(2131951920);
                break;
            case 990:
                titleString = getResources().getString(2131952661);
                break;
            case 991:
                titleString = getResources().getString(2131952911);
                break;
            case 993:
                titleString = getResources().getString(2131952641);
                break;
            case 1000:
            case 6014:
                titleString = getResources().getString(2131952195);
                break;
            case 1100:
                titleString = getResources().getString(2131952669);
                break;
            case 1200:
                titleString = "Rubby Wallet";
                break;
            case 1500:
            case 6001:
                titleString = getResources().getString(2131951636);
                break;
            case 6000:
                titleString = getResources().getString(2131952137);
                break;
            case 6010:
                titleString = getResources().getString(2131952766);
                break;
            case 6011:
                titleString = getResources().getString(2131952848);
                break;
            case 6015:
                titleString = getResources().getString(2131952420);
                break;
            case 6016:
                titleString = getResources().getString(2131952430);
                break;
            case 6021:
                titleString = getResources().getString(2131952860);
                break;
            case 6068:
                titleString = getResources().getString(2131952418);
                break;
            case 6069:
                titleString = getResources().getString(2131952449);
                break;
            case 6070:
                titleString = getResources().getString(2131952743);
                break;
            case 6071:
                titleString = getResources().getString(2131952338);
                break;
        }
        return titleString;
    }

    /**
     * Returns null when no parsable domain list is stored; callers must handle null.
     */
    public GetTrustedDomain getTrustedDomainDataFromPerf() {
        try {
            String prefName = getBrandSharedPreferencesName() + "_trusted_link_list";
            SharedPreferences pref = getSharedPreferences(prefName, MODE_PRIVATE);
            String trustedDomainData = pref.getString("trusted_link_list_data", "");
            Log.d("pref_cache", "TrustedDomainData:" + trustedDomainData);
            Gson gson = new Gson();
            return gson.fromJson(trustedDomainData, GetTrustedDomain.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void getTrustedDomainList(boolean clearCache, TrustedDomainCallback callback) {

        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh"))
            lang = "chi";
        else
            lang = "eng";

        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.carrier.example")
                .client(okHttpClient)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        // This request sends no session ID, so it works before login.
        Call<GetTrustedDomain> requestData = commentApi.getTrustedDomain(TaskType.ACTION31.getValue(), lang, brandForAPI());
        try {
            requestData.enqueue(new Callback<GetTrustedDomain>() {

                @Override
                public void onFailure(Call<GetTrustedDomain> call, Throwable t) {
                    t.printStackTrace();
                    callback.onFailure();
                }

                @Override
                public void onResponse(Call<GetTrustedDomain> call, Response<GetTrustedDomain> response) {
                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");
                        if (response.code() == 200) {
                            GetTrustedDomain getTrustedDomain = response.body();
                            if (getTrustedDomain != null) {

                                // A TIMEOUT status returns without calling either onSuccess() or
                                // onFailure(), so a caller waiting on the callback gets no answer
                                // in that case; timeoutHandler() takes over.
                                if (getTrustedDomain.getMStatus() != null && getTrustedDomain.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE,new Bundle());
                                    return;
                                }

                                if (getTrustedDomain.getTrustedDomainList() != null && getTrustedDomain.getTrustedDomainList().getDomainList() != null) {
                                    for (int i = 0; i < getTrustedDomain.getTrustedDomainList().getDomainList().size(); i++) {
                                        Log.v("getTrustedDomain", "getTrustedDomain doamin:" + getTrustedDomain.getTrustedDomainList().getDomainList().get(i).toString());
                                    }
                                    Log.v("getTrustedDomain", "getTrustedDomain:" + getTrustedDomain.getTrustedDomainList().getDomainList().size());
                                    TrustedDomainCache.trustedDomains = getTrustedDomain.getTrustedDomainList().getDomainList();

                                    String prefName = getBrandSharedPreferencesName() + "_trusted_link_list";
                                    SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
                                    String jsonString = Utils.getGsonParser().toJson(getTrustedDomain);
                                    Log.d("pref_cache", "TrustedDomainData jsonString:" + jsonString);
                                    editor.putString("trusted_link_list_data", jsonString);
                                    editor.commit();

                                    callback.onSuccess();

                                } else {
                                    callback.onSuccess();
                                }
                            } else {
                                callback.onSuccess();
                            }
                        } else {
                            // onSuccess() is called for every non-timeout outcome, including a
                            // non-200 code, a null body or a missing domain list; only a present
                            // list replaces the cached and stored domains, otherwise the previous
                            // ones stay.
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // onFailure() is reached from here when anything in the handling throws,
                        // including onSuccess() itself, so one request can report both onSuccess()
                        // and onFailure().
                        callback.onFailure();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }


    public void getUPlanData(String utmStr) {

        if (getSid().equalsIgnoreCase("")) {//未登入
            Bundle extra = new Bundle();
            extra.putString("Action", "UPLAN");
            extra.putString("isUPlan", "");
            extra.putString("utmStr", utmStr);
            switchToActivityWithBundleObject(UPlanWebview.class, extra);
            return;
        }

        @SuppressLint("StaticFieldLeak") final AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CommentApi commentApi = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://api.carrier.example")
                        .build()
                        .create(CommentApi.class);

                Call<UPlanData> call = commentApi.getUPlanData("24",getAppLanguage().equalsIgnoreCase("zh")?"chi":"eng",brandForAPI(),getSid());
                try {
                    // Enque the call
                    call.enqueue(new Callback<UPlanData>() {
                        @Override
                        public void onFailure(Call<UPlanData> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<UPlanData> call, Response<UPlanData> response) {

                            try {

                                if (response.code() == 200) {
                                    if(response.body().getMStatus()!=null&&response.body().getMStatus().equalsIgnoreCase("TIMEOUT")){
                                        timeoutHandler( TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                        return;
                                    }
                                    Log.d("", "body==" + response.body().toString());
                                    Bundle extra = new Bundle();
                                    extra.putString("Action", "UPLAN");
                                    extra.putString("isUPlan", response.body().getUPLAN());
                                    extra.putString("utmStr", utmStr);
                                    switchToActivityWithBundleObject(UPlanWebview.class, extra);

                                }

                            } catch (Exception e) {
                                Log.d("", "error==" + e);

                            }
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d("", "error==" + ex);
                }
                return null;
            }
        };
        myTask.execute();
    }

    public Boolean getUserType() {
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType5G", true);
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // package not found: empty version name
        }
        return versionName;
    }

    public void goTo1010Bindo(){
        jumpTo(989, new Bundle());
    }

    public void goTo1010Driving(){
        jumpTo(974, new Bundle());
    }

    public void goTo1010Golf(){
        jumpTo(975, new Bundle());
    }

    public void goTo1010Privileges(){
        Bundle bundle = new Bundle();
        jumpTo(6069, bundle);
    }

    public void goTo5GServicePlan() {
        jumpTo(113, new Bundle());
    }

    public void goTo86Easy(){
        Bundle bundle = new Bundle();
        bundle.putString("Action", "LianLian");
        jumpTo(976, bundle);
    }

    public void goToAssistance() {
        goToDynamicLinkRedirection("LINK-https://bit.ly/3dKnbvV", Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
    }

    public void goToBillInfo(){
        closeSlideMenu();
        if (!getSid().equalsIgnoreCase("")) {
            gotoWebBillingPage();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("loginEntryPoint","Billing");
        Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","Billing");
        bundle.putString("loginCallBackData","");
        TrustedDomainCache.deepLinkTarget = PageType.BILLSUMMARY.toString();
        goToLogin(bundle);
    }

    public void goToCallFiltering(){
        Html5GManager.injectOpenNewURLJson("callFiltering");
        EventBus.getDefault().post(new ExecuteAllInjectJsonLoginFirstEvent());
    }

    public void goToCallForwarding(){
        Html5GManager.injectOpenNewURLJson("callForward");
        EventBus.getDefault().post(new ExecuteAllInjectJsonLoginFirstEvent());
    }

    public void goToCallerID(){
        switchToActivityWithBundleObject(CallerIDSettingActivity.class, new Bundle());
    }

    public void goToContactUs() {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 70);
        jumpTo(70, bundle);
    }

    public void goToDiningPrivileges(){
        Bundle bundle = new Bundle();
        jumpTo(6071, bundle);
    }

    public void goToDynamicLinkRedirection(String shopURL,Utils.DynamicLinkType dynamicLinkType){
        PrintLog.e("goToDynamicLinkRedirection", shopURL);
        Bundle extra = new Bundle();
        if(shopURL==null)
            return;

        // exact keywords first; anything else is handled as a prefixed link below
        switch (shopURL.toUpperCase()){
            case "REWARD":
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=rewards-tab");
                jumpTo(0, extra);
                return;
            case "REDEEMWALLET":
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=coupons-tab");
                jumpTo(0, extra);
                return;
            case "CALLFORWARDING":
                Html5GManager.injectOpenNewURLJson("callForward");
                jumpTo(0, extra);
                return;
            case "LIVECHAT":
                jumpTo(1021, new Bundle());
                return;
            case "NETWORK":
                jumpTo(978, new Bundle());
                return;
            case "NETWORKFEEDBACK":
                jumpTo(1100, new Bundle());
                return;
            case "USAGE":
                if(checkUserFeatures() && isAllow400) {
                    if (shopURL.contains("usage-history")) {
                        String split_result = Utils.getSubStringAfterKeyword(shopURL, "-");
                        extra.putString("Action", "ROAMING_WEBVIEW_MYACCOUNT");
                        extra.putString("target_url", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, extra);
                        return;
                    } else {
                        gotoUsagePage();
                        return;
                    }
                }
                return;
            case "86EASY":
                jumpTo(976, new Bundle());
                return;
            case "BILLSUMMARY":
                extra.putString("loginEntryPoint","Billing");
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","Billing");
                extra.putString("loginCallBackData","");
                goToLogin(extra);
                return;
            case "ROAMINGSERVICE":
                extra.putString("Action", "ROAMING_WEBVIEW");
                switchToActivityWithBundleObject(Web_Browser.class, extra);
                return;
            case "TOPUP":
                String mups = getPrimaryFlag();
                Intent intent = new Intent();
                intent.setClass(GeneralActivity.this, Topup_1.class);
                intent.putExtra("offer_type", "Local");
                intent.putExtra("mups", mups);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            default:break;
        }

        String split_result = Utils.urlSplitString(shopURL, "-");

        if (shopURL.toUpperCase().contains("USAGE-")) {
            if (shopURL.contains("usage-history")) {
                String historyUrl = Utils.getSubStringAfterKeyword(shopURL, "-");
                extra.putString("Action", "ROAMING_WEBVIEW_MYACCOUNT");
                extra.putString("target_url", historyUrl);
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
            else{
                gotoUsagePage();
            }
        }
        else if(shopURL.toUpperCase().contains("5GLOGININAPPLINK-")){
            PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK","");
            if(!getSid().equalsIgnoreCase("")){
                TrustedDomainCache.planName = split_result;
                Html5GManager.injectOpenNewURLJson(split_result);
                jumpTo(0, new Bundle());
            }else{
                Bundle bundle = new Bundle();
                TrustedDomainCache.serviceId = split_result;
                TrustedDomainCache.isOfflineMode = true;
                TrustedDomainCache.reloadHtml5G = true;
                PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK > login","");
                goToLogin(bundle);
            }
        }else if(shopURL.toUpperCase().contains("5GONLINESHOP-")){
            PrintLog.e("setUpDynamicLinks 5GONLINESHOP","");
            goTo5GServicePlan();
        } else if (shopURL.toUpperCase().contains("BILLSUMMAR")) {
            extra.putString("loginEntryPoint", "Billing");
            Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","Billing");
            extra.putString("loginCallBackData", "");

            dataRequest_c2dm();
            //清除登入紀錄
            clearLoginHistory();
            goToLogin(extra);
        }else if(shopURL.toUpperCase().contains("5GINAPPLINK-")){
            TrustedDomainCache.planName = split_result;
            Html5GManager.injectOpenNewURLJson(split_result);
            jumpTo(0, new Bundle());
        }
        else if (shopURL.toUpperCase().contains("NEWS-")) {
            PrintLog.e("setUpDynamicLinks isNEWS", "");
            extra.putInt("target", 20);
            extra.putString("TARGET_ID_PUSH", split_result);
            jumpTo(20, extra);
        }
        else if (shopURL.toUpperCase().contains("ONLINESHOP-")) {
            PrintLog.e("setUpDynamicLinks isOnlineShop", "");
            extra.putString("Action", "ONLINESHOP-" + split_result);
            jumpTo(972, extra);
        }
        //LOGININAPPLINKLAYER
        else if (shopURL.toUpperCase().contains("LOGININAPPLINKLAYER-")) {
            if (getSid().length() >  0) {
                PrintLog.e("setUpDynamicLinks LOGININAPPLINKLAYER", "");
                extra.putString("Action", "LOGININAPPLINKLAYER");
                extra.putString("target_url", split_result);
                switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity.class, extra);
            }else {
                extra.putString("mrt", Utils.getLastLoginMrt(this));
                extra.putString("loginEntryPoint", "LOGININAPPLINKLAYER");
                //先存進SharePreferecnce，再跳轉登入頁
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","LOGININAPPLINKLAYER");
                extra.putString("loginCallBackData",split_result);
                goToLogin(extra);
            }
        }
        else if (shopURL.toUpperCase().contains("EXTERNALLINK")) {
            PrintLog.e("setUpDynamicLinks EXTERNALLINK", "");
            extra.putString("Action", "EXTERNALLINK");
            extra.putString("target_url", split_result);
            switchToActivityWithBundleObjectWithScrollAnimation(GeneralWebview.class, extra);
        }else if (shopURL.toUpperCase().contains("INAPPLINKLAYER-")) {
            PrintLog.e("setUpDynamicLinks INAPPLINKLAYER", "");
            extra.putString("Action", "INAPPLINKLAYER");
            extra.putString("target_url", split_result);
            if(TrustedDomainCache.isTrustedExternalUrl(shopURL)) {
                Utils.showMultiButtonDialog(this,
                        "",
                        getResources().getString(R.string.dynamic_link_urgent_message),
                        getResources().getString(R.string.dynamic_link_retry_message),
                        getResources().getString(R.string.dynamic_link_cancel_message),
                        () -> openExternalBrowser(split_result),
                        () -> {});
            }else {
                switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity.class, extra);
            }
        }
        else if (shopURL.toUpperCase().contains("LOGININAPPLINK-")) {
            PrintLog.e("setUpDynamicLinks LOGININAPPLINK", "");
            extra.putString("Action", "LOGININAPPLINK");
            extra.putString("target_url", split_result);
            switchToActivityWithBundleObject(Web_Browser.class, extra);
        }else if(shopURL.toUpperCase().contains("LOGIN-")){
            PrintLog.e("setUpDynamicLinks LOGIN", "");
            jumpTo(90, new Bundle());
        }else if(shopURL.toUpperCase().contains("OPENWITHSTAFFID-")) {
            PrintLog.e("setUpDynamicLinks OPENWITHSTAFFID", "");
            TrustedDomainCache.accountNumber = split_result;
            Html5GManager.reload5GHtml = true;
            jumpTo(0, new Bundle());
            Utils.showToastMessage(this, "OPENWITHSTAFFID shopStaffID:" + TrustedDomainCache.accountNumber);
        }
        else if (shopURL.toUpperCase().contains("INAPPLINK-") || shopURL.toUpperCase().contains("INAPPLINKALLOWWEBBACK-")) {
            PrintLog.e("setUpDynamicLinks INAPPLINK", "");
            extra.putString("Action", "INAPPLINK");
            extra.putString("target_url", split_result);
            if(TrustedDomainCache.isTrustedExternalUrl(split_result)) {
                String targeturl=split_result;
                Utils.showMultiButtonDialog(this,
                        "",
                        getResources().getString(R.string.dynamic_link_urgent_message),
                        getResources().getString(R.string.dynamic_link_retry_message),
                        getResources().getString(R.string.dynamic_link_cancel_message),
                        () -> openExternalBrowser(targeturl),
                        () -> {});
            }else {
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        }
        else if (shopURL.toUpperCase().startsWith("LINK-")) {
            PrintLog.e("setUpDynamicLinks LINK", "");
            String targeturl=split_result;
            showMultiButtonDialog("",
                    getResources().getString(R.string.dynamic_link_urgent_message),
                    getResources().getString(R.string.dynamic_link_retry_message),
                    getResources().getString(R.string.dynamic_link_cancel_message),
                    () -> {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targeturl));
                            startActivity(browserIntent);

                        }catch (Exception e){
                            PrintLog.e("LINK-", ""+e);
                        }
                    },
                    actionListener_doNth());
        }
        else if (shopURL.toUpperCase().contains("SHARE-")) {
            PrintLog.e("setUpDynamicLinks SHARE", "");
            try {
                QrCodeEncoder qrCodeEncoder=new QrCodeEncoder();
                Bitmap bitmap =  qrCodeEncoder.encodeAsBitmap(split_result, QrCodeEncoder.ErrorLevel.H, 500, 500);
                if(bitmap!=null) {

                    try {
                        File file = new File(this.getCacheDir(), "images");
                        file.mkdirs();
                        OutputStream outputStream = new FileOutputStream(file + "/" + "image.png");
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //get file
                    File imagePath = new File(GeneralActivity.this.getCacheDir(), "images");
                    File newFile = new File(imagePath, "image.png");
                    Uri contentUri = FileProvider.getUriForFile(GeneralActivity.this, "com.alvonex.cs.fileprovider", newFile);
                    if (contentUri != null) {
                        PrintLog.e("contentUri",contentUri.toString());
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
        }
        else if (shopURL.toUpperCase().contains("COPY-")) {
            PrintLog.e("setUpDynamicLinks COPY", "");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, split_result);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        }
        else if (shopURL.toUpperCase().contains("ESIMANDROID-")) {
            PrintLog.e("setUpDynamicLinks ESIMANDROID", "");
            String target_mrt=getIntent().getStringExtra("target_url");
            PrintLog.e("ESIMANDROID target mrt", target_mrt);
            PrintLog.e("ESIMANDROID getLoginMrt", getLoginMrt());
            if(getLoginMrt().equalsIgnoreCase(target_mrt)){
                extra.putString("Action", "ESIMANDROID");
                extra.putString("target_url", split_result);
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        }
        else if (shopURL.toUpperCase().contains("CALLFILTERING")) {
            Html5GManager.injectOpenNewURLJson("callFiltering");
            jumpTo(0, new Bundle());
        }
        else if (shopURL.toUpperCase().contains("ECOUPONWALLET")) {
            extra.putString("HeaderStyle", "logo");
            jumpTo(999, extra);
        }
        else if (shopURL.toUpperCase().contains("REDEEMWALLET")) {
            extra.putString("HeaderStyle", "logo");
            jumpTo(998, extra);
        }
        else if (shopURL.toUpperCase().contains("MGMWALLET")) {
            Log.d("webbrowser", "ACTION MGMWALLET split_result:" + split_result);
            extra.putString("HeaderStyle", "logo");
            extra.putString("mgmCampaignID", split_result);
            jumpTo(1300, extra);
        }
        else if (shopURL.toUpperCase().contains("REWARD")) {
            extra.putString("HeaderStyle","logo");
            jumpTo(1203, extra);
        }
        else if (shopURL.toUpperCase().contains("WTSAPPSTICKER")) {
            jumpTo(1020, new Bundle());
        }
        else if (shopURL.toUpperCase().contains("LOGINUPLAN-")) {
            //裝置已登入
            if (getSid().length() >  0) {
                //已登入
                getUPlanData(split_result);

            } else {
                //裝置未登入
                extra.putString("mrt", Utils.getLastLoginMrt(this));
                extra.putString("loginEntryPoint", "UPlan");
                //先存進SharePreferecnce，再跳轉登入頁
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","UPlan");
                extra.putString("loginCallBackData", split_result);
                goToLogin(extra);
            }

        }
        else if (shopURL.toUpperCase().contains("UPLAN-")) {
            getUPlanData(split_result);

        }
        else if (shopURL.toUpperCase().contains("MYESIM")) {
            extra.putInt("target", 984);
            jumpTo(984, extra);
        }
        else if (shopURL.toUpperCase().contains("1010HOMEINAPPLINKLAYER-")) {
            PrintLog.e("setUpDynamicLinks INAPPLINKLAYER", "");
            extra.putString("Action", "1010HOMEINAPPLINKLAYER");
            extra.putString("target_url", split_result);
            switchToActivityWithBundleObjectWithScrollAnimation(Home1010Activity.class, extra);
        }
        PrintLog.e("setUpDynamicLinks split_result", split_result);
    }

    public void goToEcouponWallet() {
        Bundle bundle = new Bundle();
        jumpTo(985, bundle);
    }

    public void goToEditAccount() {
        Bundle bundle = new Bundle();
        if (getSid().equalsIgnoreCase("")) {
            if(getMobileUserType().equals("1010Home")){
                return;
            }
            jumpTo(90, bundle);
            return;
        }

        bundle.putString("mrt", getLoginMrt());
        switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
    }

    public void goToEsim() {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 984);
        jumpTo(984, bundle);
    }

    public void goToHandsetCareService(){
        jumpTo(1023, new Bundle());
    }


    public void goToHandsetTutorial() {
        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            this.openExternalBrowser("https://www.fiveg-portal.example/tc/video/?no_header=1");
        } else {
            Bundle param = new Bundle();
            param.putString("Action", "HANDSET_TUTORIAL");
            this.switchToActivityWithBundleObject(Web_Browser.class, param);
        }
    }

    public void goToInboxPage() {
        this.jumpTo(6022, new Bundle());
    }

    public void goToInfoAndSupport() {
        Bundle param = new Bundle();
        param.putInt("target", 61);
        this.jumpTo(61, param);
    }

    public void goToKingKingRoaming() {
        Bundle param = new Bundle();
        param.putString("Action", "KINGKING_ROAMING_VOICE");
        this.switchToActivityWithBundleObject(Web_Browser.class, param);
    }

    public void goToLogin(Bundle bundle) {
        if (getBrandName().equals("1010")) {
            this.switchToActivityWithBundleObject(Login.class, bundle);
        } else {
            this.switchToActivityWithBundleObject(Login.class, bundle);
        }
    }

    public void goToMyHomeAccounts() {
        String fix_target_url;
        String env = isUAT() ? "Uat" : "Prod";
        UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
        Bundle myBundle = new Bundle();
        myBundle.putString("Action", "1010HOMEINAPPLINKLAYER");

        String lng = "zh";
        if (!getAppLanguage().equalsIgnoreCase("zh") && !getAppLanguage().equalsIgnoreCase("zh_CN")) {
            lng = "en";
        }
        try {
            String url;
            if (isUAT()) {
                url = "https://uat.telecom-portal.example/cs2/pm_main.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
                myBundle.putString("target_url", url);

            } else {
                if (env.equals("Staging")) {
                    url = "https://service.telecom-portal.example/myportal/pm_main.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
                } else {
                    url = "https://service.telecom-portal.example/myportal/pm_main.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
                }

                myBundle.putString("target_url", url);
            }
            PrintLog.e("1010Home", url);
            myBundle.putBoolean("mobileLogin", true);
            this.switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
            return;
        } catch (Exception e) {
            // falls back to the landing page below
        }

        if (isUAT()) {
            fix_target_url = "https://uat.telecom-portal.example/cs2/pm_landing.html?p1=$lang&p2=android";
            myBundle.putString("target_url", fix_target_url);
        } else {
            if (env.equals("Staging")) {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=$lang&p2=android";
            } else {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=$lang&p2=android";
            }
            myBundle.putString("target_url", fix_target_url);
        }
        myBundle.putBoolean("expired", true);
        if (Utils.getMobileUserType(this) == "mobile|1010Home") {
            myBundle.putBoolean("mobileLogin", true);
        } else {
            myBundle.putBoolean("mobileLogin", false);
        }
        ServiceAppMainActivity.clearMyHktTimer();
        this.finish();
        this.switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
    }

    public void goToMyHomeBill() {
        String fix_target_url;
        String env = isUAT() ? "Uat" : "Prod";
        UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());

        Bundle myBundle = new Bundle();
        myBundle.putString("Action", "1010HOMEINAPPLINKLAYER");

        String lng = "zh";
        if (!getAppLanguage().equalsIgnoreCase("zh") && !getAppLanguage().equalsIgnoreCase("zh_CN")) {
            lng = "en";
        }
        if (isUAT()) {
            fix_target_url = "https://uat.telecom-portal.example/cs2/pm_wallet.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
            myBundle.putString("target_url", fix_target_url);

        } else {
            if (env.equals("Staging")) {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_wallet.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
            } else {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_wallet.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
            }
            myBundle.putString("target_url", fix_target_url);
        }

        myBundle.putBoolean("mobileLogin", true);
        this.switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
    }

    public void goToMyHomeLogin() {
        DialogManager.INSTANCE.show1010HomeLoginDisabledCancelDialog(
                this,
                getString(R.string.app_ub5),
                getString(R.string.app_ub5_cs),
                getString(R.string.app_ok),
                getResources().getString(R.string.contact_us_5),
                null,
                0,
                0,
                new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        return invoke((DialogFragment) o);
                    }

                    public Unit invoke(DialogFragment dialog) {
                        String fix_target_url;
                        String env = isUAT() ? "Uat" : "Prod";
                        Bundle myBundle = new Bundle();
                        myBundle.putString("Action", "1010HOMEINAPPLINKLAYER");

                        String lng = "zh";
                        if (!GeneralActivity.this.getAppLanguage().equals("zh") && !GeneralActivity.this.getAppLanguage().equals("zh_CN")) {
                            lng = "en";
                        }
                        if (isUAT()) {
                            fix_target_url = "https://uat.telecom-portal.example/cs2/pm_landing.html?p1=" + lng + "&p2=android";
                            myBundle.putString("target_url", fix_target_url);
                        } else {
                            if (env.equals("Staging")) {
                                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=" + lng + "&p2=android";
                            } else {
                                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=" + lng + "&p2=android";
                            }
                            myBundle.putString("target_url", fix_target_url);
                        }

                        myBundle.putBoolean("mobileLogin", true);
                        switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
                        dialog.dismiss();
                        return null;
                    }
                },
                null
        );
    }

    public void goToNetworkFeedback() {
        this.jumpTo(1100, new Bundle());
    }

    public void goToNotificationSettings(String channelId, Context context) {
        try {
            Intent localIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.permission.PermissionManager.create()
                        .setPermissionListener(this.permissionlistener)
                        .setPermissions("android.permission.POST_NOTIFICATIONS")
                        .check();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (channelId != null) {
                    localIntent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                } else {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channelId != null) {
                    localIntent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                } else {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", context.getPackageName());
                localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goToPrivacyStatement() {
        Bundle param = new Bundle();
        param.putInt("target", 977);
        param.putString("Action", "PrivacyStatement");
        this.jumpTo(977, param);
    }

    public void goToPurchase() {
        Bundle param = new Bundle();
        param.putString("Action", "PURCHASE");
        this.switchToActivityWithBundleObject(Web_Browser.class, param);
    }

    public void goToRoaming() {
        Log.d("GeneralActivity", "goToRoaming");
        Bundle myBundle = new Bundle();
        myBundle.putInt("target", 30);
        this.jumpTo(30, myBundle);
    }

    public void goToSetting() {
        Bundle param = new Bundle();
        int groupId = 98;
        param.putInt("target", groupId);
        this.jumpTo(groupId, param);
    }

    public void goToStandaloneDevice() {
        this.jumpTo(994, new Bundle());
    }

    public void goToTnc() {
        Bundle param = new Bundle();
        param.putInt("target", 97);
        this.jumpTo(97, param);
    }

    public void goToTravelInsurance() {
        Bundle param = new Bundle();
        param.putInt("target", 977);
        param.putString("Action", "TravelInsurance");

        String lang = "";
        if (Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh")) {
            lang = "tc";
        } else {
            lang = "en";
        }

        String url = "https://www.brand-one.example/"+lang+"/care_travel_insurance";
        if (!getBrandName().equals("1010")) {
            url = "https://www.brand-two.example/"+lang+"/care_travel_insurance";
        }

        param.putString("target_url", url);
        this.jumpTo(977, param);
    }

    public void goToWhatsappSticker() {
        this.jumpTo(1020, new Bundle());
    }

    public void goToWorkShop() {
        this.jumpTo(996, new Bundle());
    }

    public void gotoUsagePage() {
        Log.d("GeneralActivity", "gotoUsagePage");
        if (getSid().equalsIgnoreCase("")) {
            Html5GManager.injectOpenNewURLJson("mypage.html#mypage_card");
            TrustedDomainCache.deepLinkTarget = PageType.USAGE.toString();
            this.jumpTo(99, new Bundle());
            return;
        }
        Bundle ob = new Bundle();
        Html5GManager.injectOpenNewURLJson("mypage.html#mypage_card");
        this.jumpTo(0, ob);
    }

    public void gotoWebBillingPage() {
        this.closeSlideMenu();
        String injectUrl = "bill.html";
        String queryStr = "";

        String simType = this.getPlatform().equals("CSL") ? "simType=C" : "simType=H";

        if (this.getPrimaryFlag().equals("S")) {
            injectUrl = "bill.html";

            if (simType.length() > 0) {
                queryStr += (queryStr.length() > 0) ? "&" : "";
                queryStr += simType;
            }

            queryStr += (queryStr.length() > 0) ? "&" : "";
            queryStr += "isMUP_sCard=true";

            injectUrl = injectUrl + "?" + queryStr;
            Html5GManager.injectOpenNewURLJson(injectUrl);

        } else {
            injectUrl = "bill.html";

            if (simType.length() > 0) {
                queryStr += (queryStr.length() > 0) ? "&" : "";
                queryStr += simType;
            }

            if (queryStr.length() > 0) {
                injectUrl = injectUrl + "?" + queryStr;
                Html5GManager.injectOpenNewURLJson(injectUrl);
            } else {
                Html5GManager.injectOpenNewURLJson(injectUrl);
            }
        }


        Bundle ob = new Bundle();
        String login_mrt = Utils.getLastLoginMrt(this);

        ob.putString("target_url", injectUrl);
        ob.putString("mrt", login_mrt);
        this.jumpTo(0, new Bundle());
    }

    protected void handleCropResult(@NonNull Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        Bitmap converetdImage = null;
        if (resultUri != null) {
            try {
                InputStream imageStream = this.getContentResolver().openInputStream(resultUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(resultUri.getPath()).getAbsolutePath(), option);
                int imageHeight = option.outHeight;
                int imageWidth = option.outWidth;

                if (imageWidth < 500 || imageHeight < 500) {
                    int w = 500;
                    int h = 500;
                    Bitmap scaled = Bitmap.createScaledBitmap(selectedImage, w, h, false);
                    converetdImage = scaled;

                    File file = new File(getCacheDir(), "resizeCropImage.jpeg");

                    try {
                        FileOutputStream fOut = new FileOutputStream(file);
                        converetdImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        selectedImage.recycle();
                    } catch (Exception e) {
                    }
                    resultUri = Uri.fromFile(file);
                    selectedImage = converetdImage;
                }

                uploadProfileImage(resultUri, null);
                selectedImage.recycle();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /*

        Deep link handling

     */

    public void handleDeepLink() {
        final DeepLinkData deepLinkData = TrustedDomainCache.deepLinkData;
        TrustedDomainCache.deepLinkData = null;
        if (TrustedDomainCache.refreshCallback != null) {
            Log.d("deeplinkDebug", "handleDeepLink > has saveDeepLinkAction");
            TrustedDomainCache.refreshCallback.invoke();
            TrustedDomainCache.refreshCallback = null;
        } else if (deepLinkData != null) {
            Log.d("deepLinkLog", "not save deep link and start get deep link:");
            String shareLinkString = deepLinkData.getUrlData();
            String dynamicDeepLinkString = deepLinkData.getDynamicDeepLink();
            PrintLog.e("deepLinkLog", "dynamicDeepLink==" + dynamicDeepLinkString);

            Utils.showToastMessage(this, "handleDeepLink case0==" + shareLinkString);
            readDeepLinkJson(shareLinkString);

            if (deepLinkData.getDynamicDeepLink() != null && dynamicDeepLinkString.length() > 0) {
                Uri dynamicDeepLinkUri = Uri.parse(dynamicDeepLinkString);
                Utils.showToastMessage(this, "handleDeepLink case4==" + dynamicDeepLinkUri.toString());
                Utils.showToastMessage(this, "handleDeepLink case6==" + dynamicDeepLinkUri.toString());

                String result  = dynamicDeepLinkUri.getQueryParameter("Dlogin");
                String redirect_url  = dynamicDeepLinkUri.getQueryParameter("client_id");
                String text =dynamicDeepLinkUri.getQueryParameter("callback");
                byte[] data = text != null ? Base64.decode(text, Base64.DEFAULT) : new byte[0];
                if("Dlogin".equals(result)){
                    String text1="";
                    try {
                        text1 = new String(data, "UTF-8");
                        PrintLog.e("text===", "text run==="+text1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Bundle myBundle = new Bundle();
                    if(!getSid().equalsIgnoreCase("")) {
                        TrustedDomainCache.referrerUrl = redirect_url;
                        TrustedDomainCache.shareUrl = text1;
                        TrustedDomainCache.redirectUrl = "";
                        UserLoginProfileUtils.sso_logged_in(GeneralActivity.this, new TransparentProgressDialog(GeneralActivity.this, true));
                    }else{
                        if(Utils.checkLoginUseBiometicFlow(this)){
                            TrustedDomainCache.referrerUrl = redirect_url;
                            TrustedDomainCache.shareUrl = text1;
                            TrustedDomainCache.redirectUrl = "";
                            String lastLoginMrt = Utils.getLastLoginMrt(GeneralActivity.this);
                            myBundle.putString("mrt", lastLoginMrt);
                            jumpTo(6026,myBundle);
                        }else {
                            TrustedDomainCache.referrerUrl = redirect_url;
                            TrustedDomainCache.shareUrl = text1;
                            TrustedDomainCache.redirectUrl = "";
                            String lastLoginMrt = Utils.getLastLoginMrt(GeneralActivity.this);
                            myBundle.putString("mrt", lastLoginMrt);
                            this.goToLogin(myBundle);
                        }

                    }
                }
                PrintLog.e("handleDeepLink===", "handleDeepLink run===");

            } else {
                final String decodeURL = Utils.getSubStringAfterKeyword(shareLinkString, "");

                Log.d("deepLinkLog", "decodeURL==" + decodeURL);
                final String result = Utils.dynamicLinkgetParamater(decodeURL);
                PrintLog.e("deepLinkLog", "result==" + result);
                if (!result.equalsIgnoreCase("")) {
                    if (!TrustedDomainCache.isCacheEnabled) {
                        this.goToDynamicLinkRedirection(result, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    } else {
                        TrustedDomainCache.refreshCallback = new Function0() {
                            @Override
                            public Unit invoke() {
                                PrintLog.e("deepLinkLog", "Constants is Open App");
                                GeneralActivity.this.goToDynamicLinkRedirection(result, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                return null;
                            }
                        };
                    }
                    this.getIntent().setData(null);
                    Utils.showToastMessage(GeneralActivity.this, "handleDeepLink case1==");
                    return;
                }

                PrintLog.e("deepLinkLog", "FirebaseDynamicLinks.getInstance()==" + FirebaseDynamicLinks.getInstance());
                PrintLog.e("deepLinkLog", "firstOpenApp==" + firstOpenApp);
                try {
                    if (FirebaseDynamicLinks.getInstance() != null) {
                        FirebaseDynamicLinks.getInstance()
                                .getDynamicLink(getIntent())
                                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                                    @Override
                                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                        try {
                                            PrintLog.e("deepLink", "pendingDynamicLinkData==" + pendingDynamicLinkData);
                                            // Get deep link from result (may be null if no link is found)
                                            if (pendingDynamicLinkData != null) {
                                                Uri deepLink = pendingDynamicLinkData.getLink();
                                                PrintLog.e("deepLink", "" + deepLink.toString());
                                                String parsedResult = Utils.dynamicLinkgetParamater(deepLink.toString());
                                                if (!parsedResult.equalsIgnoreCase("")) {
                                                    if (!TrustedDomainCache.isCacheEnabled) {
                                                        GeneralActivity.this.goToDynamicLinkRedirection(parsedResult, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                    } else {
                                                        TrustedDomainCache.refreshCallback = new Function0() {
                                                            @Override
                                                            public Unit invoke() {
                                                                GeneralActivity.this.goToDynamicLinkRedirection(parsedResult, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                                return null;
                                                            }
                                                        };
                                                    }
                                                }

                                            } else {
                                                Utils.showToastMessage(GeneralActivity.this, "FirebaseDynamicLinks is null");
                                                PrintLog.e("getDynamicLink-pendingDynamicLinkData", "is null");
                                            }
                                        } catch (Exception e) {
                                            Utils.showToastMessage(GeneralActivity.this, "FirebaseDynamicLinks onSuccess exception:" + e);
                                            PrintLog.e("getDynamicLink-urlException", e.toString());
                                        }
                                        GeneralActivity.this.getIntent().setData(null);
                                        Utils.showToastMessage(GeneralActivity.this, "handleDeepLink case2==");
                                    }
                                })
                                .addOnFailureListener(this, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Utils.showToastMessage(GeneralActivity.this, "FirebaseDynamicLinks onFailure exception:" + e);
                                        PrintLog.e("getDynamicLinkLonFailure", e.toString());
                                        GeneralActivity.this.getIntent().setData(null);
                                        Utils.showToastMessage(GeneralActivity.this, "handleDeepLink case3==");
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

    /* Runs the deep link handling on the UI thread. */
    public void handleDynamicLink() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TransparentProgressDialog.isProgressDialogShowing()) {
                    new Handler(getMainLooper()).postDelayed(this, 300);
                    return;
                }
                if (DeepLinkActionManager.INSTANCE.checkIfLocked()) {
                    DeepLinkActionManager.INSTANCE.setLockWasPopped();
                    return;
                }
                handleDeepLink();
                if (TrustedDomainCache.phoneNumber != null && TrustedDomainCache.phoneNumber.length() > 0) {
                    PrintLog.e("deepLinkLog", "Application resume");
                }
            }
        });
    }

    public void home() {
        Bundle param = new Bundle();
        this.jumpTo(0, param);
    }

    public void infoAndSupport(View view) {
        this.goToInfoAndSupport();
    }

    public void ioio_bindo(View view) {
        fa("gift_card_btn_clicked", "", "");
        this.goTo1010Bindo();
    }

    public void ioio_driving(View view) {
        fa("privilege_drive_btn_clicked", "", "");
        this.goTo1010Driving();
    }

    public void ioio_golf(View view) {
        fa("privilege_golf_btn_clicked", "", "");
        this.goTo1010Golf();
    }

    public void ioio_magazine(View view) {
        this.jumpTo(973, new Bundle());
    }

    public void ioio_privileges(View view) {
        fa("privilege_other_btn_clicked", "", "");
        this.goTo1010Privileges();
    }

    /**
     * isAllowFeatures - check if user is allow the features with Login ID.
     *
     * @param featureLoginId - The Login ID of the features.
     * @return return true if login id check is passed
     */
    public boolean isAllowFeatures(String featureLoginId) {
        String savedIds = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginID", "");
        boolean passLoginID = false;

        if (!getSid().equalsIgnoreCase("")) {
            String[] idString_array = savedIds.split(",");

            PrintLog.e("isAllowFeatures - idString_array length", "" + idString_array.length);

            for (String s : idString_array) {
                if (s.trim().equalsIgnoreCase(featureLoginId))
                    passLoginID = true;
            }
        } else {
            String[] idString_array = default_loginid.split(",");

            for (String s : idString_array) {
                if (s.trim().equalsIgnoreCase(featureLoginId))
                    passLoginID = true;
            }

        }

        return passLoginID;
    }

    /**
     * isAllowRoamingData - check if has permission to use Roaming Data.
     *
     * @return return true if allow Roaming Data
     */
    public boolean isAllowRoamingData() {
        boolean allowRoaming = true;
        SharedPreferences sharedPref = null;
        sharedPref = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_update", Context.MODE_PRIVATE);

        allowRoaming = sharedPref.getBoolean("RoamingUpdate", true);

        return allowRoaming == true ? true : false;
    }

    /**
     * isEmptyOrNullSlideMenuData - check if slideMenuData is exist
     *
     * @return return true if slideMenuData is empty or is null
     */
    public Boolean isEmptyOrNullSlideMenuData() {
        if (TrustedDomainCache.slideMenuData.getMenu() == null) {
            return true;
        } else {
            if (TrustedDomainCache.slideMenuData.getMenu().getItemList() == null || TrustedDomainCache.slideMenuData.getMenu().getItemList().isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * isHKT - check the account type of the user.
     *
     * @return return true if the account type matches
     */
    public boolean isHKT() {
        if (getAccountType().equalsIgnoreCase("HKT"))
            return true;
        else
            return false;
    }

    /**
     * isMobileDataConnection - check if Mobile Data connection status.
     *
     * @return return true if Mobile Data is connected.
     */
    public boolean isMobileDataConnection() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext()
                .getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * isMyServiceRunning - check if given service is running.
     *
     * @param serviceClass - The service name.
     * @return return true if selected service is running.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * isPrepaidUser - return true if Login ID is prepaid user.
     *
     * @return return true if Login ID is prepaid user.
     */
    public boolean isPrepaidUser() {
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "isPrepaidUser", false);
    }

    /**
     * isTrustedWebDomain - return true if domain is trusted domain
     *
     * @param url - The domain.
     * @return return true if the domain is trusted domain.
     */
    @SuppressWarnings("unchecked")
    public boolean isTrustedWebDomain(String url) {
        List<GetTrustedDomain.Domain> domainList = TrustedDomainCache.trustedDomains;
        TrustedDomainCache.loadOkUrlTime(this);

        Log.d("web5ghome", "isTrustedWebDomain:" + url+", Constants.igoneCheckTrustedDomain:"+TrustedDomainCache.isTrustedDomain);

        if(TrustedDomainCache.isTrustedDomain){
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (TrustedDomainCache.callerIdHost.equals(host)) {
            return true;
        }

        if(TrustedDomainCache.isExternalSchemeUrl(url)) {
            TrustedDomainCache.saveOkUrlTime(this);
            return true;
        }else if (url.startsWith("https") || url.startsWith("http")) {

            if (domainList != null) {
                for (GetTrustedDomain.Domain domain : domainList) {

                    Log.d("getTrustedDomain", "GetTrustedDomain:" + domain.getName());

                    if (domain.getName() != null && hostMatchesDomain(host, domain.getName())) {
                        Log.d("getTrustedDomain", url + " is Trusted domain");
                        return true;
                    }
                }
            }

        } else {
            return true;
        }

        return false;
    }

    private static boolean hostMatchesDomain(String host, String domainName) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domainName.trim().toLowerCase(Locale.ROOT);
        if (d.isEmpty()) {
            return false;
        }
        if (d.startsWith(".")) {
            return h.endsWith(d);
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * isUAT - return true if the environment is UAT mode
     *
     * @return return true if the environment is UAT mode
     */
    public boolean isUAT() {
        boolean isUAT = false;
        PrintLog.e("isUAT", isUAT + ", domaing: " + "uat.example");
        return isUAT;
    }

    /**
     * isWifiConnected - return true if WIFI connected
     *
     * @return return true if WIFI connected
     */
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext()
                .getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * isWriteReadStoragePermissionGranted - check if Write + Read  Permission is Granted
     *
     * @return return true if Write + Read Permission is Granted
     */
    public boolean isWriteReadStoragePermissionGranted() {
        String permission_1 = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission_2 = android.Manifest.permission.READ_EXTERNAL_STORAGE;

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion == 33) {
            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String[] illustrationPermission = new String[2];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;

            if (ContextCompat.checkSelfPermission(this, permission_1) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission_2) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080124);
                return false;
            }
        } else if (sdkVersion == 34) {
            //android 14
            //add checking for android.permission.READ_MEDIA_VISUAL_USER_SELECTED
            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String permission_3 = android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
            String[] illustrationPermission = new String[3];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;
            illustrationPermission[2] = permission_3;

            if (ContextCompat.checkSelfPermission(this, permission_3) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080124);
                return false;
            }
        } else {

            if (checkSelfPermission(permission_1) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(permission_2) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission_1, permission_2}, 8080124);
                return false;
            }
        }
    }

    /**
     * isWriteStoragePermissionGranted - check if Write Permission is Granted
     *
     * @return return true if Write Permission is Granted
     */
    public boolean isWriteStoragePermissionGranted() {
        String permission_1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion == 33) {
            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            String permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String[] illustrationPermission = new String[2];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;

            if (ContextCompat.checkSelfPermission(this, permission_1) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission_2) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080123);
                return false;
            }
        } else if (sdkVersion == 34) {

            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            String permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String permission_3 = Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
            String[] illustrationPermission = new String[3];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;
            illustrationPermission[2] = permission_3;

            if (ContextCompat.checkSelfPermission(this, permission_3) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080123);
                return false;
            }

        } else {
            if (checkSelfPermission(permission_1) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission_1}, 8080123);
                return false;
            }
        }
    }

    /**
     * jsOpenCallLogsDialog - it is a J2S callback, open call logs dialog
     *
     * @param activity                             - The context.
     * @param web5gJS                              - The Web5GJS object.
     * @param webView                              - The WebView object.
     * @param sharedPreferenceCallbackFunctionName - CallBackFunction name .
     */
    public void jsOpenCallLogsDialog(Context activity, Web5gJS web5gJS, WebView webView, String sharedPreferenceCallbackFunctionName) {
        getCallLogHistory();
    }

    /**
     * jsOpenContactList - it is a J2S callback, open contact list dialog
     *
     * @param context - The context.
     */
    public void jsOpenContactList(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 10001);
        } else {
            showPermissionErrorDialog();
        }
    }


    /**
     * Routes an integer page code to a screen, an external link or a dialog. The bundle is written
     * to in most cases, so it must be non-null. A code with no case opens nothing and only reaches
     * the drawer check below. Some cases call jumpTo again with another code (6026, 0, 90, 6067),
     * so one call can pass through two cases.
     */
    public void jumpTo(int page, Bundle bundle) {

        PrintLog.e("jumpTo", "pass");
        Log.d("jumpTo", "page:"+page);

        switch (page) {


            case 0:

                // The flag is set before the switch so that ServiceAppMainActivity receives it.
                bundle.putBoolean("loading5gFinished", true);
                switchToActivityWithBundleObject(ServiceAppMainActivity.class, bundle);
                break;

            case 103:

                // An empty sid means no logged-in session. getSid() must not return null here,
                // because equalsIgnoreCase is called on it directly. Only case 1200 checks for
                // null.
                if (getSid().equalsIgnoreCase("")) {

                    if (Utils.checkLoginUseBiometicFlow(this)){

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        // Reenters jumpTo with code 6026, which opens LoginBiometric with the mrt
                        // just stored.
                        jumpTo(6026, bundle);

                    }else {
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        goToLogin(bundle);
                    }


                }else{
                    showLogoutDialog();
                }




                break;

            case 1:

                // Goes back to the main page through the logout-specific switch rather than the
                // normal one.
                switchToActivityForLogout(ServiceAppMainActivity.class, bundle);
                break;

            case 100:

                fa("short_cut_clicked", "short_cut_dest", "usage");

                String primaryFlag = getPrimaryFlag();

                // equals is case-sensitive and getPrimaryFlag() must be non-null. "P" opens the
                // multi-user usage page, "S" passes mups "S", and any other value, including
                // empty, passes mups "false".
                if (primaryFlag.equals("P")) {
                    switchToActivity(My_Multi_User_Usage.class);
                } else if (primaryFlag.equals("S")) {
                    bundle.putString("mups","S");
                    bundle.putInt("target",6000);
                    switchToActivityWithBundleObject(Usage.class,bundle);
                } else {
                    bundle.putString("mups","false");
                    bundle.putInt("target",6000);
                    switchToActivityWithBundleObject(Usage.class,bundle);
                }
                break;



            case 61:

                bundle.putString("Action","INFO_AND_SUPPORT");
                switchToActivityWithBundleObject(InfoAndSupportActivity.class,bundle);
                break;

            case 98:

                switchToActivityWithBundleObject(AppSetting.class,bundle);
                break;

            case 20:


                switchToActivityWithBundleObject(WhatsNew.class, bundle);
                break;

            case 60:


                bundle.putString("Action","HELPFUL_TIPS");
                switchToActivityWithBundleObject(ServiceIntroduction.class,bundle);
                break;

            case 990:

                switchToActivityWithBundleObject(MyAccountCombine.class, bundle);
                break;

            case 986:
                bundle.putString("Action", "DCB");
                // target_url is overwritten with an empty string, so any target_url the caller put
                // in the bundle is discarded. The Web_Browser cases below that set an Action do
                // the same.
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            case 989:
                bundle.putString("Action", "Bindo");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            //VAS
            case 6021: {

                switchToActivityWithBundleObject(VAS_AND_CONTRACT_RENEWAL.class, bundle);
                break;
            }
            case 995:
                bundle.putString("Action", "DATA_TRANFER_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 997:
                bundle.putString("Action", "MOBILE_CHARGING_LOCKER");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 975:
                bundle.putString("Action", "GOLF_PRIVILEGE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 974:
                bundle.putString("Action", "DRIVING_SUPPORT");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 1023:
                bundle.putString("Action", "PROFESSIONAL_HANDSET_CARE_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 996:
                bundle.putString("Action", "WORK_SHOP");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 6069:
                bundle.putString("Action", "IOIO_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 6068:
                bundle.putString("Action", "FIVE_G_FAST_PASS");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 6071:
                bundle.putString("Action", "DINING_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            case 70:
                // corp_mainpage is set only for a logged-in user whose account is not "mass".
                // Guests and mass accounts get the page with no action extra.
                if (!getSid().equalsIgnoreCase("") && !getMassCorp().equalsIgnoreCase("mass")) {

                    bundle.putString("action", "corp_mainpage");
                }

                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);

                break;


            case 1000:

                fa("short_cut_clicked", "short_cut_dest", "location");

                bundle.putString("action", getMassCorp());
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);

                break;

            case 88:
                switchToActivityWithBundleObject(CallManagerMainPage.class, bundle);

                break;

            case 89:
                // Same destination as code 88, but opened through the no-history switch.
                switchToActivityWithBundleObjectNoHistory(CallManagerMainPage.class, bundle);
                break;

            case 1100:
                switchToActivityWithBundleObject(NetworkReport.class, bundle);
                break;

            case 1021:
                switchToActivityWithBundleObject(ContactUsFAQLiveChatActivity.class, bundle);
                break;


            case 90:
                // When get2NLoginMrt is true the guest login is shown, and the static
                // TrustedDomainCache.isAdsEnabled is set to true first. Nothing in this method
                // sets it back to false. Otherwise the biometric flow is tried before the plain
                // login screen.
                if (Utils.get2NLoginMrt(this)) {

                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    TrustedDomainCache.isAdsEnabled = true;
                    switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);

                } else {

                    if (Utils.checkLoginUseBiometicFlow(this)){

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        jumpTo(6026, bundle);

                    }else {

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        goToLogin(bundle);
                    }
                }
                break;


            case 99:
                // Same login choice as case 90, but only when there is no session. A logged-in
                // user gets the logout dialog instead.
                if (getSid().equalsIgnoreCase("")) {

                    if (Utils.get2NLoginMrt(this)) {

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        TrustedDomainCache.isAdsEnabled = true;
                        switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);

                    } else {

                        if (Utils.checkLoginUseBiometicFlow(this)){

                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            jumpTo(6026, bundle);

                        }else {

                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            goToLogin(bundle);
                        }
                    }


                }else{
                    showLogoutDialog();
                }
                break;


            case 102:
                bundle.putString("mrt", Utils.getLastLoginMrt(this));
                switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                break;


            case 6026:
                switchToActivityWithBundleObject(LoginBiometric.class, bundle);
                break;

            case 6023:
                switchToActivityWithBundleObject(AskForBiometric.class, bundle);
                break;

            case 6022:
                bundle.putString("Action", "INBOX");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            case 6024:
                // Codes 6024 and 6025 open the same screen and differ only in page_action.
                bundle.putInt("page_action", 1750);
                switchToActivityWithBundleObject(ManageAccounts.class, bundle);
                break;

            case 6025:
                bundle.putInt("page_action", 1751);
                switchToActivityWithBundleObject(ManageAccounts.class, bundle);
                break;

            case 6067:
                goToLogin(bundle);
                break;

            case 6070:
                // The OK action reuses the same bundle for code 6067, which goes to login. The
                // Back action logs out only when a session exists, so a guest just closes the
                // dialog. The anonymous Runnables capture bundle, so the parameter must stay
                // effectively final; reassigning it would stop this compiling.
                showMultiButtonDialog("",
                        getResources().getString(2131952308),
                        getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_back),
                        new Runnable() {
                            @Override
                            public void run() {
                                fa("prepaid_btn_clicked", "", "");
                                jumpTo(6067, bundle);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!getSid().equalsIgnoreCase("")) {
                                    dataRequest_logout(0);
                                }
                            }
                        }
                );
                break;




            case 30:
                Log.d("GeneralActivity", "ROAMING_IDD_PAGE");

                bundle.putString("Action", "ROAMING_WEBVIEW");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 500:
                fa("short_cut_clicked", "short_cut_dest", "roaming_tariff");

                bundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, bundle);
                break;

            case 800:

                fa("short_cut_clicked", "short_cut_dest", "wifi_hotspot");

                String pkgName = "com.obmemex.pccwHotspotFinder_Tourist";
                // The market URI is built from the same package name as the app being opened.
                Utils.openThreePartyApp(this, pkgName, "market://details?id=" + pkgName);
                break;

            case 900:

                fa("short_cut_clicked", "short_cut_dest", "usage_calculator");

                // zh and zh_CN both get the tc path. Every other language, compared
                // case-insensitively, gets the en path.
                String url = (getAppLanguage().equalsIgnoreCase("zh"))
                        ? "https://www.carrier-red.example/tc/Data-Usage-Calculator"
                        : (getAppLanguage().equalsIgnoreCase("zh_CN"))
                        ? "https://www.carrier-red.example/tc/Data-Usage-Calculator"
                        : "https://www.carrier-red.example/en/Data-Usage-Calculator";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;

            case 111:
                // isUAT only swaps the host prefix between shopuat and shop. The brand test is
                // case-sensitive: exactly "csl" or "cspp" picks the first host, anything else the
                // second. Example: sid "abc" with language zh gives the query tail
                // apptoken=abc&loginType=app&lang=zh.
                String shop = (isUAT()) ? "shopuat" : "shop";
                String otherBrandURL = "https://" + shop + ".carrier-red.example/MobOs/checkprofile.html?nature=ACQ&apptoken=";
                String homeBrandURL = "https://" + shop + ".carrier-blue.example/MobOs/checkprofile.html?nature=ACQ&apptoken=";
                String lang = "en";
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    lang = "zh";
                else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
                    lang = "zh_CN";
                String urlPath = "";
                if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                    urlPath = otherBrandURL + getSid() + "&loginType=app&lang=" + lang;
                } else
                    urlPath = homeBrandURL + getSid() + "&loginType=app&lang=" + lang;

                // The target is queued through Html5GManager before switching to the main page.
                // Code 0 gets a new empty Bundle, so the extras the caller passed are not carried
                // over. The same pattern is used by 113, 985, 994, 998 and 1300.
                Html5GManager.injectOpenNewURLJson(urlPath);
                jumpTo(0, new Bundle());
                break;

            case 113:
                Html5GManager.injectOpenNewURLJson("eshop.do");
                jumpTo(0, new Bundle());
                break;

            case 985:
                Html5GManager.injectOpenNewURLJson("Coupons");
                jumpTo(0, new Bundle());
                break;

            case 994:

                Html5GManager.injectOpenNewURLJson("https://demo-app.page.link/?goTo=INAPPLINK-https://eshop.carrier-red.example/zh_HK/home?app=csl");
                jumpTo(0, new Bundle());
                break;
            case 999:
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=evouchers-tab");
                bundle.putString("Action", "EVOUCHERS");
                // Unlike the other HTML5 cases, the caller's bundle is reused and given Action
                // EVOUCHERS before going to the main page.
                jumpTo(0, bundle);
                break;
            case 1300:
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=mgm-tab");
                jumpTo(0, new Bundle());
                break;

            case 977:
                // The caller's bundle is forwarded unchanged, so its own extras are the only
                // input. Cases 972, 1201 and 1202 rely on the caller in the same way.
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 97:


                switchToActivityWithBundleObject(Tnc.class, bundle);
                break;

            case 993:
                bundle.putString("Action", "my_account_esim_title");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;

            case 984:
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;

            case 992:
                setVisibiltyGone(2131363481);
                bundle.putString("Action", "");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(MyAccountActivity.class, bundle);
                break;



            case 973:
                showMultiButtonDialog(
                        "",
                        getResources().getString(R.string.abt_1010_notes),
                        getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_back),
                        new Runnable() {
                            @Override
                            public void run() {
                                // The English path is used unless the language is zh or zh_CN,
                                // which get the c path.
                                String url = (!getAppLanguage().equalsIgnoreCase("zh") && !getAppLanguage().equalsIgnoreCase("zh_CN"))
                                        ? "http://mag.carrier-red.example/e/magazine"
                                        : "http://mag.carrier-red.example/c/magazine";
                                openExternalBrowser(url);
                            }
                        },
                        actionListener_doNth()
                );
                break;


            case 991:
                showMultiButtonDialog(
                        "",
                        getResources().getString(R.string.abt_red_club_notes).replace("%@", getResources().getString(R.string.coming)),
                        getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_back),
                        new Runnable() {
                            @Override
                            public void run() {
                                String pkgName = "com.obmemex.clublike";
                                Utils.openThreePartyApp(GeneralActivity.this, pkgName, "market://details?id=" + pkgName);
                            }
                        },
                        actionListener_doNth()
                );
                break;



            case 998:
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=coupons-tab");

                jumpTo(0, new Bundle());
                break;

            case 978:
                bundle.putString("Action", "Network_Security");
                switchToActivityWithBundleObject(NetworkSecurity.class, bundle);
                break;

            case 979:
                fa("vas_selected","vas_name","call_filtering");
                // zh and zh_CN both map to lang "c", and anything else to "e". Example: language
                // en and sid 123 give the query ?brand=<brandForAPI>&lang=e&sid=123 on the QA or
                // Prod base from resources.
                String lang_param = (getAppLanguage().equalsIgnoreCase("zh")) ? "c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "c" : "e";
                String url1 = null;
                if (isUAT())
                    url1 = getResources().getString(R.string.NSS_URL_QA) + "?brand=" + brandForAPI() + "&lang=" + lang_param + "&sid=" + getSid();
                else
                    url1 = getResources().getString(R.string.NSS_URL_Prod) + "?brand=" + brandForAPI() + "&lang=" + lang_param + "&sid=" + getSid();

                bundle.putString("Action", "Network_Security_Call_Filter");
                bundle.putString("target_title", "");
                bundle.putString("target_url", url1);
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 980:
                fa("vas_selected","vas_name","network_protect");

                if (isUAT())
                    openExternalBrowser(getResources().getString(R.string.np_Product_UAT));
                else
                    openExternalBrowser(getResources().getString(R.string.np_Product_PROD));
                break;


            case 982:
                if (isUAT()) {
                    // The url local is the one declared under case 900, because all cases share
                    // one switch scope. It is assigned on every path here before use, since the
                    // assignment under 900 does not carry over. zh maps to lang=c, zh_CN to
                    // lang=cn, and anything else to lang=e.
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NMS&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NMS&lang=cn" : "http://uat.www2.carrier-red.example/wap/norton/?product=NMS&lang=e";
                } else {
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://www2.carrier-red.example/wap/norton/?product=NMS&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://www2.carrier-red.example/wap/norton/?product=NMS&lang=cn" : "http://www2.carrier-red.example/wap/norton/?product=NMS&lang=e";
                }

                fa("vas_selected","vas_name","norton_mobile_security");
                openExternalBrowser(url);

                break;

            case 981:

                if (isUAT()) {
                    // Same language mapping as case 982 (zh to c, zh_CN to cn, otherwise e). Only
                    // the product value differs: NF here, NMS there.
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NF&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NF&lang=cn" : "http://uat.www2.carrier-red.example/wap/norton/?product=NF&lang=e";
                } else {
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://www2.carrier-red.example/wap/norton/?product=NF&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://www2.carrier-red.example/wap/norton/?product=NF&lang=cn" : "http://www2.carrier-red.example/wap/norton/?product=NF&lang=e";
                }
                fa("vas_selected","vas_name","norton_family_premier");
                openExternalBrowser(url);

                break;

            case 983:


                // Both Chinese settings share lang=c here. There is no separate cn value as in
                // cases 981 and 982.
                url = (getAppLanguage().equalsIgnoreCase("zh"))
                        ? "http://m.carrier-red.example/vas_service/?brand=" + brandForAPI() + "&lang=c"
                        : (getAppLanguage().equalsIgnoreCase("zh_CN"))
                        ? "http://m.carrier-red.example/vas_service/?brand=" + brandForAPI() + "&lang=c"
                        : "http://m.carrier-red.example/vas_service/?brand=" + brandForAPI() + "&lang=e";

                fa("vas_selected","vas_name","mobile_entertainment");

                openExternalBrowser(url);
                break;

            case 988:
                bundle.putString("Action", "VAS_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 976:
                bundle.putString("Action", "LianLian");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                // This analytics event is logged after the switch is requested, unlike the other
                // vas_selected cases, which log first.
                fa("vas_selected","vas_name","86-easy");
                break;

            case 971:
                fa("contract_renewal_clicked", "", "");
                bundle.putString("Action", "ONLINESHOP");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 972:
                fa("contract_renewal_clicked", "", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 987:
                switchToActivityWithBundleObject(LoginOTP.class, bundle);
                break;

            case 1500:
                fa("short_cut_clicked", "short_cut_dest", "bill_summary");
                bundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, bundle);
                break;


            case 1200:
                // This is the only case that guards against a null sid. With no session it
                // restarts the login choice through code 90 with an empty bundle.
                if (getSid() != null && !getSid().equals("")) {
                    getRubyJWT();
                } else {
                    jumpTo(90, new Bundle());
                }
                break;

            case 1201:
                switchToActivityWithBundleObject(NativeBarWebviewActivity.class, bundle);
                break;

            case 1202:
                bundle.putString("Action", "webClient86easy");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;






            case 1020:
                fa("wts_sticker_visit", "", "");

                switchToActivityWithBundleObject(WhatsappStickerActivity.class, bundle);
                break;


            case 6073:
                bundle.putString("Action", "1010HOMEINAPPLINKLAYER");
                String langCode = "zh";
                // Only zh or zh_CN keeps langCode "zh". Any other language, including an empty
                // one, becomes "en".
                if (!Utils.getAppLanguage(this).equalsIgnoreCase("zh")
                        && !Utils.getAppLanguage(this).equalsIgnoreCase("zh_CN")) {
                    langCode = "en";
                }
                if (isUAT()) {
                    bundle.putString("target_url", "https://uat.telecom-group.example/cs2/pm_landing.html?p1=" + langCode + "&p2=android");
                } else if ((isUAT() ? "Uat" : "Prod").equals("Staging")) {
                    bundle.putString("target_url", "https://customerservice.telecom-group.example/myaccount/pm_landing.html?p1=" + langCode + "&p2=android");
                } else {
                    bundle.putString("target_url", "https://customerservice.telecom-group.example/myaccount/pm_landing.html?p1=" + langCode + "&p2=android");
                }
                bundle.putBoolean("mobileLogin", false);
                switchToActivityWithBundleObject(LandingWebActivity.class, bundle);
                break;

            case 6074:
                String accessToken = bundle.getString("accessToken");
                String sessKey = bundle.getString("sessKey");
                String mrt = bundle.getString("mrt");
                String userType = bundle.getString("userType");
                // Only whether each token is present is logged, never its value.
                PrintLog.e("HomeLogin", "LOGIN_HOME_ONLY_MANAGE_ACCOUNT -> accessToken:" + (accessToken == null ? "null" : "<hidden>"));
                PrintLog.e("HomeLogin", "LOGIN_HOME_ONLY_MANAGE_ACCOUNT -> sessKey:" + (sessKey == null ? "null" : "<hidden>"));
                // Order matters: the old login history is cleared before the new login request and
                // before the login_status values are written. loginSessionID is stored as empty,
                // and the task stack is cleared last.
                clearLoginHistory();
                UserLoginProfileUtils.request_myHKT_Login(this, accessToken, sessKey, null);
                // The preference file name is prefixed with the brand name, so each brand keeps
                // its own login_status entries.
                setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginNo", mrt);
                setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType", userType);
                setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");
                Html5GManager.injectLoginJson("", userType);
                Boolean refresh = Boolean.TRUE;
                getSlideMenuData(refresh, refresh, refresh);
                backPressedHomePageWithoutRefrash(this);
                // Clears the task so the main page opened after login has no earlier screens
                // behind it.
                switchToActivityClearAllTask(ServiceAppMainActivity.class);
                break;

            case 6075:
                switchToActivityClearAllTask(CallerIDSettingActivity.class);
                break;



            case 1400:


                // A missing target_url is logged as the text "null" through the getString default.
                Log.d("deepLinkLog", "jumpTo DEEP_LINK :" + bundle.getString("target_url","null"));
                bundle.putString("Action", "DEEPLINK");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
        }

        // Close the side menu if it is open
        try {
            // This runs after every code, including unknown ones and nested jumpTo calls. A nested
            // call can reach it twice, which does nothing extra because the drawer is only closed
            // when isDrawerOpen reports it open. findViewById gives null when the current layout
            // has no drawer_layout, so that case is skipped.
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                }
            }
        } catch (Exception e) {
            // Any failure while closing the drawer is only logged, so navigation already started
            // above is not undone.
            PrintLog.e("Exception", e.toString());
        }

    }
	


    // Shows the dialog matching a login security error code; returns whether the code was handled
    public Boolean loginSecurityHandler(int errorCode, String api) {
        // api is read only in the invalidToken branch, where it must not be null. The result is
        // false only for codes not listed below, which leaves them to the caller.
        Log.d("loginSecurityHandler", "code:" + errorCode + ", entryPoint:" + api);
        Boolean isAction = true;
        DialogManager dialogManager = DialogManager.INSTANCE;
        String okText = getString(2131951878);
        if (errorCode == LoginSecurityCode.noLogin) {
            String alert_Msg = getResources().getString(2131952315);
            dialogManager.showMessageBottomDialog(this, getString(2131952312), alert_Msg, okText, null, 0, 0,
                positiveBtnClked -> {
                    positiveBtnClked.dismiss();
                    return null;
                },
                null);
            isAction = true;
        } else if (errorCode == LoginSecurityCode.expired) {
            String alert_Msg1 = getResources().getString(2131952318);
            dialogManager.showMessageBottomDialog(this, getString(2131952312), alert_Msg1, okText, null, 0, 0,
                positiveBtnClked -> {
                    positiveBtnClked.dismiss();
                    return null;
                },
                null);
            isAction = true;
        } else if (errorCode == LoginSecurityCode.invalidToken) {
            String alert_Msg2 = getResources().getString(2131952313);
            // A failure during the second-password setup gets its own message. Every other entry
            // point gets the generic one.
            if (api.equals(LoginSecurityCode.entrySetSecondPassword)) {
                alert_Msg2 = getResources().getString(2131952319);
            }
            dialogManager.showMessageBottomDialog(this, getString(2131952312), alert_Msg2, okText, null, 0, 0,
                positiveBtnClked -> {
                    positiveBtnClked.dismiss();
                    return null;
                },
                null);
            isAction = true;
        } else if (errorCode == LoginSecurityCode.unauthorized) {
            String alert_Msg3 = getResources().getString(2131952320);
            dialogManager.showMessageBottomDialog(this, getString(2131952312), alert_Msg3, okText, null, 0, 0,
                positiveBtnClked -> {
                    positiveBtnClked.dismiss();
                    return null;
                },
                null);
            isAction = true;
        } else if (errorCode == LoginSecurityCode.sessionTimeout) {
            String alert_Msg4 = getResources().getString(2131952316);
            String negativeText = getResources().getString(2131951852);
            dialogManager.showMessageBottomDialog(this, getString(2131952312), alert_Msg4, okText, negativeText, 0, 0,
                positiveBtnClked -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    positiveBtnClked.dismiss();
                    return null;
                },
                negativeBtnClked -> {
                    negativeBtnClked.dismiss();
                    return null;
                });
            isAction = true;
        } else if (errorCode == LoginSecurityCode.logoutAlert) {
            String alert_Msg5 = getResources().getString(2131952317);
            String negativeText = getResources().getString(2131951852);
            dialogManager.showMessageBottomDialog(this, getString(2131952312), alert_Msg5, okText, negativeText, 0, 0,
                positiveBtnClked -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    positiveBtnClked.dismiss();
                    return null;
                },
                negativeBtnClked -> {
                    negativeBtnClked.dismiss();
                    return null;
                });
            isAction = true;
        } else if (errorCode == LoginSecurityCode.accountBan) {
            String alert_Msg6 = getResources().getString(2131952311);
            // This dialog has an empty title and an empty negative text, where the others pass a
            // title and null.
            dialogManager.showMessageBottomDialog(this, "", alert_Msg6, okText, "", 0, 0,
                positiveBtnClked -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    positiveBtnClked.dismiss();
                    return null;
                },
                null);
            isAction = true;
        } else if (errorCode == LoginSecurityCode.nonEligibleUser) {
            String alert_Msg7 = getResources().getString(2131952322);
            dialogManager.showMessageBottomDialog(this, getString(2131952312), alert_Msg7, okText, null, 0, 0,
                positiveBtnClked -> {
                    positiveBtnClked.dismiss();
                    return null;
                },
                null);
            isAction = true;
        } else if (errorCode == LoginSecurityCode.non5GSales) {
            String alert_Msg8 = getResources().getString(2131952321);
            dialogManager.showMessageBottomDialog(this, getString(2131952314), alert_Msg8, okText, null, 0, 0,
                positiveBtnClked -> {
                    positiveBtnClked.dismiss();
                    return null;
                },
                null);
            isAction = true;
        } else {
            isAction = false;
        }
        return isAction;
    }

    // ==========
    // for Login Activity
    // ==========
    public void loginSwitchToActivityWithBundleObject(Class tarActivity, Bundle bundle) {
        PrintLog.e("loginSwitchToActivityWithBundleObject - ", "pass");
        Intent intent = new Intent();
        intent.setClass(this, tarActivity);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back can't return to the
        // screens before the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(2130771996, 2130771997);
    }

    public void logout(View view) {
        logoutAccount();
    }

    public void logoutAccount() {
        fa("logout_btn_clicked", "", "");
        showLogoutDialog();
    }

    public void menu5GServicePlan(View view) {
        goTo5GServicePlan();
    }

    // ==========
    // menu bill info
    // ==========
    public void menuBillInfo(View view) {
        fa("bill_btn_clicked", "", "");
        goToBillInfo();
    }

    public void menuCallFiltering(View view) {
        fa("call_filter_btn_clicked", "", "");
        goToCallFiltering();
    }

    public void menuCallForwarding(View view) {
        fa("call_forward_btn_clicked", "", "");
        // The page to show is injected before the jump to target 0, which is how these menu items
        // reach different pages through the same target.
        Html5GManager.injectOpenNewURLJson("callForward");
        jumpTo(0, new Bundle());
    }

    public void menuDataTranferService(View view) {
        fa("data_transfer_btn_clicked", "", "");
        jumpTo(995, new Bundle());
    }

    public void menuHandsetCareService(View view) {
        fa("handset_service_btn_clicked", "", "");
        goToHandsetCareService();
    }

    public void menuHandsetTutorial(View view) {
        // The csl and cspp brands open the tutorial in an external browser. Every other brand uses
        // the in-app browser.
        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            fa("handset_tuto_btn_clicked", "", "");
            openExternalBrowser("https://www.brand-video.example/tc/video/?no_header=1");
        } else {
            fa("channel_btn_clicked", "", "");
            Bundle bundle = new Bundle();
            bundle.putString("Action", "HANDSET_TUTORIAL");
            switchToActivityWithBundleObject(Web_Browser.class, bundle);
        }
    }

    // ==========
    // menu home
    // ==========
    public void menuHome(View view) {
        fa("homepage_btn_clicked", "", "");
        // The progress bar and the home page load start only when a connection is present. The
        // jump to target 0 happens either way.
        if (isMobileDataConnection() || isWifiConnected()) {
            findViewById(R.id.top_progress_bar).setVisibility(View.VISIBLE);
            Html5GManager.injectOpenNewURLJson("home.html");
        }
        jumpTo(0, new Bundle());
    }

    public void menuMobileChargingLocker(View view) {
        fa("charging_locker_btn_clicked", "", "");
        jumpTo(997, new Bundle());
    }

    public void menuServicePlan(View view) {
        jumpTo(111, new Bundle());
    }

    public void menuStandaloneDevice(View view) {
        fa("theclub_shop_btn_clicked", "", "");
        goToStandaloneDevice();
    }

    public void menuValueAddedService(View view) {
        fa("vas_section_btn_clicked", "", "");
        Html5GManager.injectOpenNewURLJson("vas-security.html");
        jumpTo(0, new Bundle());
    }

    public void menuWhatsappSticker() {
        fa("wts_sticker_btn_clicked", "", "");
        goToWhatsappSticker();
    }

    public void menuWorkShop(View view) {
        fa("event_workshop_btn_clicked", "", "");
        goToWorkShop();
    }

    // ==========
    // menu - my club point
    // ==========
    public void menu_clubpoint(View view) {
        fa("myhkt_app_btn_clicked", "", "");
        jumpTo(991, new Bundle());
    }

    public void menu_message(View view) {
        fa("inbox_btn_clicked", "", "");
        goToInboxPage();
    }

    public void mobileentertainment(View view) {
        Bundle bundle = new Bundle();
        // The target is also put into the bundle, so the receiver can read 970 from the extras.
        bundle.putInt("target", 970);
        jumpTo(970, bundle);
    }

    public void myaccount(View view) {
        fa("usage_btn_clicked", "", "");
        gotoUsagePage();
    }

    public void mypage(View view) {
        jumpTo(992, new Bundle());
    }

    // ==========
    // menu network feedback
    // ==========
    public void networkfeedback(View view) {
        fa("network_fb_btn_clicked", "", "");
        goToNetworkFeedback();
    }

    // ==========
    // missing location permission alert
    // ==========
    public void noLocationPermissionWarning() {
        Runnable settingsAction = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens this app's own details page in system settings, where the location
                // permission can be granted.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        };
        showMultiButtonDialog("", getResources().getString(2131952543), getResources().getString(2131952850), getResources().getString(2131951852), settingsAction, actionListener_doNth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        PrintLog.e("onActivityResult", "" + resultCode);
        // Only RESULT_OK is handled, so cancelled requests do nothing. Exceptions are logged and
        // swallowed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Request 1 reads the file at currentPhotoPath, so that field must be set before
                // the request is started. Requests 1 and 3 both lead into cropping, and request 69
                // hands the crop result to scannerCallBack. A missing callback drops that result.
                if (requestCode == 1) {
                    File imgFile = new File(currentPhotoPath);
                    startCrop(Uri.fromFile(imgFile));
                } else if (requestCode == 69) {
                    if (this.scannerCallBack != null) {
                        handleCropImageResult(intent, this.scannerCallBack);
                    }
                } else if (requestCode == 3) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        startCrop(uri);
                    }
                }
            } catch (Exception e) {
                PrintLog.e("take picture exception", e.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first. When this was the task root, the main activity is
        // started with CLEAR_TOP, so leaving here lands on the main screen instead of closing the
        // task.
        super.onBackPressed();
        // if this is the task root, go back to the main activity
        if (isTaskRoot()) {
            PrintLog.e("toolbar_leftBtn", "isTaskRoot");
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(2130771996, 2130771997);
        } else {
            PrintLog.e("toolbar_leftBtn", "not Root");
            finish();
            overridePendingTransition(2130771996, 2130771997);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View frameContentTopView = findViewById(R.id.frameContentTopView);
        // The view is looked up before this check, but nothing is touched once the activity is
        // finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (frameContentTopView != null) {
            frameContentTopView.invalidate();
            frameContentTopView.requestLayout();
            // The listener removes itself on its first layout pass, so each configuration change
            // schedules updateLayoutInfo once, one second after the new layout settles.
            frameContentTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLayoutInfo();
                        }
                    }, 1000);

                    if (frameContentTopView.getViewTreeObserver() != null) {
                        frameContentTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            try {
                // Without frameContentTopView, the first child of the content root is used
                // instead. Any failure here, such as a missing child, leaves the layout info
                // unrefreshed.
                ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                final ViewGroup myLayout = (ViewGroup) contentView.getChildAt(0);
                myLayout.invalidate();
                myLayout.requestLayout();
                // Posted so the listener is registered after the queued invalidate and layout
                // request.
                myLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        myLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLayoutInfo();
                                    }
                                }, 1000);

                                if (myLayout.getViewTreeObserver() != null) {
                                    myLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrintLog.e("Saved Token", getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "ID", ""));
        PrintLog.e("isAcceptPush", getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "AcceptPush", true) + "");
        // Side Menu init
        // ==========
        if (TrustedDomainCache.canCallApi(this, 3, CacheEvent.GET_SIDE_MENU_ITEM)) {
            Boolean updateLBWTest = false;
            Boolean showSideMenu = false;
            Boolean updateLianLian = false;
            getSlideMenuData(updateLBWTest, showSideMenu, updateLianLian);
        } else {
            getWindow().getDecorView().post(() -> setUpSlideMenuAdapter(false));
        }


    }

    @Override
    protected void onDestroy() {
        if (dbmListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(dbmListener, PhoneStateListener.LISTEN_NONE);
            dbmListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A non-eligible login is logged out as soon as this screen leaves the foreground.
        if (isNonEligibleUserLogin) {
            dataRequest_logout(0);
        }
        // Cleared on every pause, so these shared values don't carry over to whichever screen
        // resumes next.
        TrustedDomainCache.referrerUrl = "";
        TrustedDomainCache.shareUrl = "";
        TrustedDomainCache.redirectUrl = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nickname and profile data are fetched only when logged in (non-empty sid) and no
        // profile picture is loaded yet.
        if (!getSid().equalsIgnoreCase("") && TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
            getProfileNickNameData();
        }
        updateProfileData();
        getDeepLink();
        PrintLog.e("deepLink", "on resume Constants.isOpenApp" + TrustedDomainCache.isCacheEnabled);
        // Deep links are handled here only while the cache flag is off.
        if (!TrustedDomainCache.isCacheEnabled) {
            Log.d("deepLinkLog", "handleDeepLink onResume");
            handleDeepLink();
        }
        setupCamera();
        slideMenuHelper.setUpDrawerListener(this);
        refreshSlideMenu();
        setupUatEnvTesting();
    }

    /**
     * Both times are formatted with the same pattern and fixed GMT+8 zone and then parsed back, so
     * each is cut to whole seconds and a device time zone change can't shift the difference. It
     * returns true once at least 2000 ms have passed. For example, a pause at 12:00:00 and a
     * resume at 12:00:02 give 2000 and true, but 12:00:01 gives 1000 and false. A lastPausedTime
     * later than now gives a negative difference and false. A string that doesn't parse counts as
     * elapsed.
     */
    public boolean onResumeLockerChecker(String lastPausedTime) {
        try {
            PrintLog.e("onResumeLockerChecker previous -", lastPausedTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String currentTime = sdf.format(Calendar.getInstance().getTime());
            Date previouslDate = sdf.parse(lastPausedTime);
            Date currentDate = sdf.parse(currentTime);
            long diff = currentDate.getTime() - previouslDate.getTime();
            PrintLog.e("onResumeLockerChecker diff - ", diff + "");
            return diff >= 2000;
        } catch (ParseException e) {
            PrintLog.e("ParseException -", e.toString());
            return true;
        }
    }

    /**
     * Uses the same pattern and zone the two checkers parse, so the value stored at pause time can
     * be passed straight back to them.
     */
    public String onResumeLockerGetCurrentTime() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String currentTime = sdf.format(Calendar.getInstance().getTime());
            return currentTime;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same second-level comparison as onResumeLockerChecker, with a 1800000 ms threshold. A pause
     * at 12:00:00 returns true from 12:30:00 on, and false at 12:29:59 (1799000 ms). Unparseable
     * input counts as elapsed.
     */
    public boolean onResumeReloadTimer(String lastPausedTime) {
        try {
            PrintLog.e("onResumeReloadTimer previous -", lastPausedTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String currentTime = sdf.format(Calendar.getInstance().getTime());
            Date previouslDate = sdf.parse(lastPausedTime);
            Date currentDate = sdf.parse(currentTime);
            long diff = currentDate.getTime() - previouslDate.getTime();
            PrintLog.e("onResumeLockerChecker diff - ", diff + "");
            return diff >= 1800000;// half hour -> 30mins
        } catch (ParseException e) {
            PrintLog.e("ParseException -", e.toString());
            return true;
        }
    }

    public void openARApp() {
        String brand = getBrandName();
        // The analytics flag is "true" only when an sid is present. The same sid is what adds the
        // token to the deep link.
        fa("open_AR_app", "logged_in", getSid().equalsIgnoreCase("") ? "false" : "true");
        String sid = getSid();
        String deepLinkURL;
        if (!sid.equalsIgnoreCase("")) {
            deepLinkURL = "lensapp://open?screen=start&brand=" + brand + "&token=" + sid;
        } else {
            deepLinkURL = "lensapp://open?screen=start&brand=" + brand;
        }
        try {
            // The target package depends on isUAT, so staging builds open the staging app.
            String installID = isUAT() ? "com.gameba.csl5glens.staging" : "com.hkcsl.csl5glens";
            String installerName = getPackageManager().getInstallerPackageName(installID);
            // An empty installer name opens the web app link. Otherwise the deep link is sent to
            // that package alone, and this activity finishes only on that path.
            if (installerName.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("https://applink.lens-app.example/lens/open?screen=start")));
            } else {
                Intent arIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                    (deepLinkURL));
                arIntent.setPackage(installID);
                startActivity(arIntent);

                finish();
            }
        } catch (Exception e) {
            // AR app not found, open the app link instead
            Uri.encode(deepLinkURL);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                ("https://applink.lens-app.example/lens/open?screen=start")));
        }
    }

    public void openDefaultPortrait() {
        startActivity(new Intent(GeneralActivity.this, DefaultPortraitActivity.class));
    }

    public void openExternalBrowser(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    public boolean openPdfPermissionGranted() {
        // Once showedSetting is true, the notification check is skipped, so the notification
        // settings screen is opened at most once while the flag stays set.
        if (showedSetting) {
            String[] needPermissions;
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                needPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    // Every branch uses request code 1011 and returns false while the request is
                    // pending. The result has to be picked up from the permission callback.
                    ActivityCompat.requestPermissions(GeneralActivity.this, needPermissions, 1011);
                    return false;
                }
            } else if (SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                needPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(GeneralActivity.this, needPermissions, 1011);
                    return false;
                }
            } else {
                needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(GeneralActivity.this, needPermissions, 1011);
                    return false;
                }
            }
        } else if (!Utils.areDeviceLevelNotificationsEnabled(this)) { //check Android setting permission Notification
            goToNotificationSettings(null, this);
            showedSetting = true;
            return false;
        } else {
            String[] needPermissions;
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT == Build.VERSION_CODES.TIRAMISU) { // android 13
                needPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(GeneralActivity.this, needPermissions, 1011);
                    return false;
                }
            } else if (SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { //Android 14+
                needPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(GeneralActivity.this, needPermissions, 1011);
                    return false;
                }
            } else { // below android 13
                needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(GeneralActivity.this, needPermissions, 1011);
                    return false;
                }
            }
        }
    }


    public Runnable permission_actionListener()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                // This opens this app's system details screen so the user can grant permissions
                // there. The activity finishes right after, and the transition is overridden once
                // finish has been called.
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.none, R.anim.move_out_to_right);
            }
        };
    }

    public void pickFromGallery()
    {
        String[] permissions =
                {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Exactly API 33 asks for READ_MEDIA_IMAGES, API 34 and up check
        // READ_MEDIA_VISUAL_USER_SELECTED but request it together with READ_MEDIA_IMAGES, and
        // every other level falls through to WRITE_EXTERNAL_STORAGE. Request code 3 goes to the
        // result handler and 101 to the permission callback, so both must keep matching those
        // handlers.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU)
        {
            permissions
                    = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
            /** PERMISSION_GRANTED = 0 **/
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) == 0)
            {
                // The chooser accepts any image type, but EXTRA_MIME_TYPES narrows the choice to
                // JPEG and PNG.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                String[] mimeTypes = {"image/jpeg", "image/png"};
                i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                startActivityForResult(Intent.createChooser(i, "Select"), 3);
            }
            else
            {
                ActivityCompat.requestPermissions(this, permissions, 101);
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            permissions
                    = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, (android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)};
            /** PERMISSION_GRANTED:0    **/
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == 0)
            {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                String[] mimeTypes = {"image/jpeg", "image/png"};
                i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                startActivityForResult(Intent.createChooser(i, "Select"), 3);
            }
            else
            {
                ActivityCompat.requestPermissions(this, permissions, 101);
            }
        }
        else if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED)
        {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimeTypes = {"image/jpeg", "image/png"};
            i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(Intent.createChooser(i, "Select"), 3);
        }
        else
        {
            ActivityCompat.requestPermissions(this, permissions, 101);
        }
    }

    public void prepaid_sim(View v)
    {
        fa("prepaid_btn_clicked", "", "");
        Bundle info = new Bundle();
        jumpTo(6070, info);
    }

    public void privacystatement(View v)
    {
        fa("privacy_stmt_btn_clicked", "", "");
        goToPrivacyStatement();
    }

    public void redirectToPrepaidWebsite()
    {
        // This flag is set before the dialog opens, so it stays set even if the user cancels.
        isNonEligibleUserLogin = true;
        // The login JSON is injected with an empty first argument before the user chooses.
        Html5GManager.injectLoginJson("", getMobileUserType());

        //Go to Prepaid browser
        Runnable o = new Runnable()
        {
            @Override
            public void run()
            {
                //Logout sid
                dataRequest_logout(3);

                String prepaidURL = "https://prepaid.telco.example/login?msisdn=" + getLoginMrt();
                // The msisdn is appended to the query unencoded, and UAT builds switch to the UAT
                // host.
                final String finalPrepaidURL = (isUAT()) ? "https://uat.prepaid.telco.example/login?msisdn=" + getLoginMrt() : prepaidURL;

                // Navigation is posted to the main looper so the home-page reset and the browser
                // launch run on the UI thread whichever thread runs the confirm action.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        backPressedHomePage(GeneralActivity.this);
                        openExternalBrowser(finalPrepaidURL);
                    }
                });


            }
        };
        Runnable cancel = new Runnable()
        {
            @Override
            public void run()
            {
                //Logout sid
                if (!getSid().equalsIgnoreCase(""))
                {
                    dataRequest_logout(4);
                }
                backPressedHomePage(GeneralActivity.this);

            }
        };
        showMultiButtonDialog("", getResources().getString(R.string.toast_open_prepaid_logout), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), o, cancel);
    }

    public void refreshSlideMenu()
    {
        if ((mSlideMenuAdapter == null) || isEmptyOrNullSlideMenuData())
            return;
        Boolean mustResetSlideMenu = Boolean.TRUE;
        Boolean isLoggedInSlideMenu =mSlideMenuAdapter.getLoggedIn();
        Boolean isUserLoggedIn = !getSid().isEmpty();
        if (isLoggedInSlideMenu == isUserLoggedIn)
        {
            mustResetSlideMenu = Boolean.FALSE;
        }
        PrintLog.e("refreshSlideMenu","resetSlideMenu:"+mustResetSlideMenu+", isLoggedInSlideMenu:"+isLoggedInSlideMenu+", isUserLoggedIn:"+isUserLoggedIn);
        // The menu is rebuilt when the cached menu data differs or when the adapter's logged-in
        // state disagrees with the session. An empty sid counts as logged out.
        if (!slideMenuData.equals(TrustedDomainCache.slideMenuData)
                || mustResetSlideMenu)
        {
            // With no menu in the cache, the current list and data are kept as they are rather
            // than cleared.
            if (TrustedDomainCache.slideMenuData.getMenu() == null)
            {
                return;
            }
            slideMenuData = TrustedDomainCache.slideMenuData;
            List<menu.SlideMenuItem> tempList = slideMenuData.getMenu().createMenuList(this);
            // The list is refilled in place rather than replaced. The adapter is told the old
            // range was removed and then the new range changed. For example, 8 old rows and 10 new
            // ones give removed(0, 8) and then changed(0, 10).
            int original_size = currentSlideMenuItemList.size();
            currentSlideMenuItemList.clear();

            currentSlideMenuItemList.addAll(tempList);
            mSlideMenuAdapter.notifyItemRangeRemoved(0, original_size);
            mSlideMenuAdapter.notifyItemRangeChanged(0, currentSlideMenuItemList.size());
        }
    }
    public void registerFCM()
    {
        try
        {
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
            if (instance != null)
            {
                instance.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
                {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task)
                    {
                        if (!task.isSuccessful())
                        {
                            PrintLog.e("FCM token register getInstanceId failed - ", "" + task.getException());
                            return;
                        }

                        try
                        {
                            // Get new Instance ID token
                            String mToken = task.getResult().getToken();
                            PrintLog.e("FCM token register success - ", "token received");

                            // Check if token is updated, upload to server if need
                            boolean needUpdate = false;
                            String lastToken = getSingleStringSharedPreferences(getPackageName() + ".push_notification", "ID", "");
                            String lastUpdateTime = getSingleStringSharedPreferences(getPackageName() + ".push_notification", "token_lastupdate_time", "");
                            PrintLog.e("lastToken", lastToken.isEmpty() ? "empty" : "present");
                            // An upload is needed when the token differs from the stored one,
                            // compared case-insensitively, or when onResumeLockerChecker accepts
                            // the stored upload time. A first run has an empty stored token, so it
                            // always uploads.
                            if (!lastToken.equalsIgnoreCase(mToken) || onResumeLockerChecker(lastUpdateTime))
                            {
                                needUpdate = true;
                            }
                            PrintLog.e("Token need update?", "" + needUpdate);

                            // The token is stored whatever the outcome, but the upload time is
                            // written only when an upload starts. The next run therefore compares
                            // against this token and the time of the last upload.
                            String current_dt = onResumeLockerGetCurrentTime();
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + ".push_notification", MODE_PRIVATE).edit();
                            editor.putString("ID", mToken);
                            editor.commit();

                            // Send Instance ID token to the server if it is available
                            PrintLog.e("FCM token needUpdate? ", "" + needUpdate);
                            if (needUpdate)
                            {
                                setSingleStringSharedPreferences(getPackageName() + ".push_notification", "token_lastupdate_time", current_dt);
                                Utils.uploadToken(GeneralActivity.this, mToken);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            PrintLog.e("FCM token register exception - ", e.toString());
                        }
                    }
                });
            }
            else
            {
                PrintLog.e("FirebaseDynamicLinks", "is null");
            }

        }
        catch (Exception e)
        {
            PrintLog.e("FirebaseDynamicLinks", e.toString());
            e.printStackTrace();
        }
    }

    protected void requestPermission(final String permission, String alert, final int requestCode)
    {
        Runnable o = new Runnable()
        {
            @Override
            public void run()
            {
                ActivityCompat.requestPermissions(GeneralActivity.this, new String[]{permission}, requestCode);
            }
        };
        // The rationale dialog appears only when the system says one should be shown. Confirming
        // it repeats the same single-permission request with the same code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
        {
            showMultiButtonDialog("", alert, getResources().getString(R.string.ok), getResources().getString(R.string.cancel), o, actionListener_doNth());
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public void request_sid_validation()
    {
        PrintLog.e("request_sid_validation", "pass");

        String GET_CUSTOMER_INFO = "https://sdeweb.telco.example" + "/cs/cas/mportal_android.jsp";
        String brand = brandForAPI();
        String sid = getSid();
        // Matching is case-insensitive: "zh" maps to "chi", "zh_CN" to "sch", and anything else,
        // including an empty language, to "eng".
        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh"))
        {
            lang = "chi";
        }
        else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
        {
            lang = "sch";
        }
        else
        {
            lang = "eng";
        }
        String ver = getBuildNumber();
        String url =
                "?" + "action=" +
                        "185" +
                        "&lang=" + lang +
                        "&brand=" + brand +
                        "&platform=" + "android" +
                        "&sid=" + sid +
                        "&ver=" + ver;
        String target = GET_CUSTOMER_INFO + url;
        // the session id stays out of the log
        PrintLog.e("Action 185 request", GET_CUSTOMER_INFO + "?action=185&lang=" + lang + "&brand=" + brand + "&platform=android&ver=" + ver);
        new GetHttpsAsyncTask(this, GeneralActivity.this, TaskType.ACTION185, getResources().getString(R.string.loading)).execute(target);
    }

    public void roaming_idd(View v)
    {
        Bundle info = new Bundle();
        // The target 35 is passed both in the bundle and as the jump id.
        info.putInt("target", 35);
        jumpTo(35, info);
    }

    public void ruby_wallet(View v)
    {
        final Bundle info = new Bundle();
        jumpTo(1200, info);
    }

    public void sendBroadcast()
    {
        PrintLog.e("sendBroadcast", "updateMenuUI");
        Intent intent = new Intent("updateMenuUI");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void sendUnreadInboxStatusToWebview(Web5gJS web5gJS, WebView webView)
    {
        if (web5gJS == null || webView == null)
        {
            return;
        }
        try
        {
            String unread_status = getSingleStringSharedPreferences("webviewSaveLocalStorageData", "unread_status", "N");
            String last_updated_time = getSingleStringSharedPreferences("webviewSaveLocalStorageData", "latest_updated_datetime", "");
            // A null page URL throws inside the try, and then nothing is sent.
            String CURRENT_PAGE_URL = webView.getUrl();
            if (CURRENT_PAGE_URL.contains("5g") && !getLoginMrt().isEmpty())
            {
                String webViewJsLocalStorageData_unreadStatus = getSingleStringSharedPreferences("webviewSaveLocalStorageData", "unread_status", "N");
                String webViewJsLocalStorageData_lastupdatetime = getSingleStringSharedPreferences("webviewSaveLocalStorageData", "latest_updated_datetime", "");
                // Notify script
                if (webViewJsLocalStorageData_unreadStatus.equalsIgnoreCase("Y"))
                {
                    Html5GManager.injectUpdateWebJson(web5gJS, webView, webViewJsLocalStorageData_unreadStatus);
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    public void setMultiStringSharedPreferences(String preferenceObj, HashMap<String, String> mapData)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(preferenceObj, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All entries go into one editor and one synchronous commit, so they are written together.
        // An empty map commits nothing new.
        for (Map.Entry<String, String> o : mapData.entrySet())
        {
            editor.putString(o.getKey(), o.getValue());
        }
        editor.commit();
    }

    public void setSingleBooleanSharedPreferences(String preferenceObj, String key, boolean value)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(preferenceObj, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setSingleStringSharedPreferences(String preferenceObj, String key, String value)
    {
        Log.d("unread_msg_log2", "setSingleStringSharedPreferences:" + preferenceObj + ", key:" + key + " ,Key_value:" + value);
        SharedPreferences sharedPreferences = getSharedPreferences(preferenceObj, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The id must refer to a Button in the current layout, or the call fails.
     */
    public void setTextBtn(int btn_id, String text)
    {
        Button btn = findViewById(btn_id);
        btn.setText(text);
    }

    /**
     * The id must refer to a TextView in the current layout, or the call fails.
     */
    public void setTextTV(int tv_id, String text)
    {
        TextView tv = findViewById(tv_id);
        tv.setText(text);
    }

    public void setTopBarRightClick(int resId, final Function0<Unit> lambda)
    {
        // mBaseBandView takes precedence over baseBandWebView. With neither set, no handler is
        // attached. generalProvider must already be set.
        if (mBaseBandView != null)
        {
            generalProvider.setToolbarRightClick(mBaseBandView, resId, lambda);
        }
        else if (baseBandWebView != null)
        {
            generalProvider.setToolbarRightClick(baseBandWebView, resId, lambda);
        }
    }

    /**
     * This uses the same precedence as the right-hand click: mBaseBandView first, then
     * baseBandWebView, otherwise nothing.
     */
    public void setTopbarLeftClick(int resId, final Function0<Unit> lambda)
    {
        if (mBaseBandView != null)
        {
            generalProvider.setTopbarLeftClick(mBaseBandView, resId, lambda);
        }
        else if (baseBandWebView != null)
        {
            generalProvider.setTopbarLeftClick(baseBandWebView, resId, lambda);
        }
    }

    public void setUpSlideMenuAdapter(Boolean isLoggedIn)
    {
        // The toolbar style event is posted before the adapter is built, so subscribers react
        // before the menu exists.
        EventBus.getDefault().post(new Refresh5gToolbarStyleEvent());
        generalProvider.setUpSlideMenuAdapter(isLoggedIn, this);
    }

    public void setVisibiltyGone(int resId)
    {
        // Only this variant tolerates an id missing from the current layout. The INVISIBLE and
        // VISIBLE variants below expect the view to exist.
        if(null != findViewById(resId)){
            findViewById(resId).setVisibility(View.GONE);
        }
    }

    public void setVisibiltyInvisible(int resId)
    {
        findViewById(resId).setVisibility(View.INVISIBLE);
    }

    public void setVisibiltyShow(int resId)
    {
        findViewById(resId).setVisibility(View.VISIBLE);
    }

    public void setting(View v)
    {
        fa("settings_btn_clicked", "", "");
        goToSetting();
    }

    /**
     * Every id below must be present in the current layout, because a missing view ends in a
     * NullPointerException on the first call to it.
     */
    public void setup5GToolbar()
    {
        ((TextView) findViewById(R.id.two_line_header_label)).setTextColor(getResources().getColor(R.color.cswhite));
        ((TextView) findViewById(R.id.page_top_banner_textview)).setTextColor(getResources().getColor(R.color.cscharcoalgray));

        ((TextView) findViewById(R.id.shortCode_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.balanceType)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.msisdn_balance_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.ruby_point_TV)).setTextColor(getResources().getColor(R.color.cswhite));
        ((TextView) findViewById(R.id.ruby_point_tag_TV)).setTextColor(getResources().getColor(R.color.cswhite));
        ((TextView) findViewById(R.id.network_status)).setTextColor(getResources().getColor(R.color.cswhite));
        ((TextView) findViewById(R.id.bandwidth_status)).setTextColor(getResources().getColor(R.color.cscharcoalgray));

        ((TextView) findViewById(R.id.monthly_data_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.sg5_package_tag_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.starting_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.start_date_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.expired_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.expire_date_TV)).setTextColor(getResources().getColor(R.color.cscharcoalgray));
        ((TextView) findViewById(R.id.remain_data_size_TV)).setTextColor(getResources().getColor(R.color.cswhite));
        findViewById(R.id.banner_top_divider_ic).setBackgroundColor(ContextCompat.getColor(this, R.color.cswhite_divider));
        findViewById(R.id.monthly_package_divider_ic).setBackgroundColor(ContextCompat.getColor(this, R.color.cswhite_divider));
        findViewById(R.id.time_period_divider_ic).setBackgroundColor(ContextCompat.getColor(this, R.color.cswhite_divider));
        findViewById(R.id.data_divider_ic).setBackgroundColor(ContextCompat.getColor(this, R.color.cswhite_divider));
        findViewById(R.id.random_divider_ic).setBackgroundColor(ContextCompat.getColor(this, R.color.cswhite_divider));
        findViewById(R.id.random_divider_bottom_ic).setBackgroundColor(ContextCompat.getColor(this, R.color.cswhite_divider));

        ImageView slimmerIV = (ImageView) findViewById(R.id.slimmer_indicator_ic);
        // Only the exact brand name "cspp" gets the gray indicator, and all other brands get the
        // blue one.
        if (getBrandName().equals("cspp"))
        {
            Utils.loadGIFImage(this, slimmerIV, R.raw.slimmer_indicator_gray_c);
        }
        else
        {
            Utils.loadGIFImage(this, slimmerIV, R.raw.slimmer_indicator_blue_c);
        }
        ImageView rightArrow = (ImageView) findViewById(R.id.expand_arrow_ic);

    }

    /**
     * This follows the same precedence as the toolbar clicks: mBaseBandView first, then
     * baseBandWebView, otherwise nothing.
     */
    protected void setupCSLStyle(int setup_idx, String main, String sub, int idx2)
    {
        if (mBaseBandView != null)
            generalProvider.setupServiceStyle(this, setup_idx, main, sub, mBaseBandView, idx2);

        else if (baseBandWebView != null)
        {
            generalProvider.setupServiceStyle(this, setup_idx, main, sub, baseBandWebView, idx2);
        }
    }

    /**
     * 	This function is created to update data for the service toolbar.
     * 	Include the header, small title, animation view related data.
     *
     * @param pageId Page id like the aliasId in the CMS.
     * @param pageTitle	Normal page title.
     * @param baseBandView Get from different Adapter to control the view id and platform like header and animation view id.
     * @param title_align Alignment of the title.
     */
    public void setupServiceToolbar(int pageId , String pageTitle , BaseBandViewImpl baseBandView, int title_align){
        generalProvider.setupServiceToolbar(pageId, pageTitle, title_align, baseBandView,this);
    }

    /**
     * 	Setup general side menu control the behavior of the defult Base Side Menu.
     * 	The function also tracks the language button event.
     *
     */
    public void setupGeneralSmenu() {
        final TextView textView_select_language_title = findViewById(R.id.textView_select_language_title);
        final LinearLayout selectLanguageList = findViewById(R.id.selectLanguageList);
        final ConstraintLayout layoutChangeLanguage = findViewById(R.id.layoutChangeLanguage);
        final ConstraintLayout layoutSelectTcLan = findViewById(R.id.layoutSelectTcLan);
        final TextView textViewSelectTcLan = findViewById(R.id.textViewSelectTcLan);
        final ConstraintLayout layoutSelectScLan = findViewById(R.id.layoutSelectScLan);
        final TextView textViewSelectScLan = findViewById(R.id.textViewSelectScLan);
        // The whole side menu setup, including the profile, tutorial, scan and version rows, runs
        // only when the current layout contains these language views. Otherwise the method does
        // nothing.
        if(textView_select_language_title != null && layoutChangeLanguage != null && layoutSelectTcLan != null && textViewSelectScLan != null) {
            // The title shows the label for the current language, and the two option rows show the
            // other two labels. For "zh": title tc, rows tc_2 and sc. For "zh_CN": title sc, rows
            // tc_2 and tc. For anything else: title tc_2, rows tc and sc.
            String deviceLangStr = Utils.getAppLanguage(this);
            if(deviceLangStr.equalsIgnoreCase("zh")) {
                textView_select_language_title.setText(getResources().getString(R.string.smenu_text_select_lang_tc));
                textViewSelectTcLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc_2));
                textViewSelectScLan.setText(getResources().getString(R.string.smenu_text_select_lang_sc));
            }else if(deviceLangStr.equalsIgnoreCase("zh_CN")){
                textView_select_language_title.setText(getResources().getString(R.string.smenu_text_select_lang_sc));
                textViewSelectTcLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc_2));
                textViewSelectScLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc));
            }else{
                textView_select_language_title.setText(getResources().getString(R.string.smenu_text_select_lang_tc_2));
                textViewSelectTcLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc));
                textViewSelectScLan.setText(getResources().getString(R.string.smenu_text_select_lang_sc));
            }

            layoutChangeLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only GONE counts as hidden, so a list that is INVISIBLE is set to GONE on
                    // the next tap.
                    if(selectLanguageList.getVisibility() == View.GONE){
                        selectLanguageList.setVisibility(View.VISIBLE);
                    }else{
                        selectLanguageList.setVisibility(View.GONE);
                    }
                }
            });

            // This row switches to "en" while the app language is "zh" or "zh_CN", and to "zh"
            // otherwise. The choice is taken from Utils.getAppLanguage, but the "already set" test
            // below reads the stored LANGUAGE preference, so when the two disagree a tap can do
            // nothing.
            layoutSelectTcLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh") || Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh_CN")){
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to EN","pass");
                        // The steps run in a fixed order: commit() writes the preference
                        // synchronously, setLocale is applied, and only then is
                        // ServiceAppMainActivity relaunched. This way the relaunched activity
                        // reads the new LANGUAGE value. SETLANGUAGE is written as "YES" on every
                        // switch.
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("en")) {
                            prefsEditor.putString("LANGUAGE", "en");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            LangUtils.setLocale(GeneralActivity.this, "en");
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }else{
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to ZH","pass");
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("zh")) {
                            prefsEditor.putString("LANGUAGE", "zh");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            LangUtils.setLocale(GeneralActivity.this, "zh");
                            getSlideMenuData(true,true,false);
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }

                }
            });

            // This row switches to "zh" while the app language is "zh_CN", and to "zh_CN"
            // otherwise. It hides the language list first. The other row leaves the list open.
            layoutSelectScLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectLanguageList.setVisibility(View.GONE);
                    if(Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh_CN")){
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to ZH","pass");
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("zh")) {
                            prefsEditor.putString("LANGUAGE", "zh");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            LangUtils.setLocale(GeneralActivity.this, "zh");
                            getSlideMenuData(true,true,false);
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }else{
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to CN","pass");
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("zh_CN")) {
                            prefsEditor.putString("LANGUAGE", "zh_CN");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            getSlideMenuData(true,true,false);
                            LangUtils.setLocale(GeneralActivity.this, "zh_CN");
                            getSlideMenuData(true,true,false);
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }

                }
            });

            SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
            final String currentLang = languagePrefs.getString("LANGUAGE","");

            PrintLog.e("1010Home","setupGeneralSmenu -> mrt:"+getLoginMrt()+" ,userType:"+getMobileUserType());

            // Tutorials, scan SIM and the edit pen all follow the same rule: they are visible when
            // a sid exists, or when there is no sid and the mobile user type is "1010Home".
            if(!getSid().equalsIgnoreCase("")){
                findViewById(R.id.smenu_tutorials).setVisibility(View.VISIBLE);
            }else{
                if(getMobileUserType().equals("1010Home")){
                    findViewById(R.id.smenu_tutorials).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.smenu_tutorials).setVisibility(View.GONE);
                }
            }


            updateProfileData();

            findViewById(R.id.smenu_tutorials).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(6025,new Bundle());
                    // The flag is set after jumpTo, on every tap of the tutorials row.
                    TrustedDomainCache.hasPendingSync = true;
                }
            });

            // The login row is only ever hidden here, never shown again. Its visibility for a
            // signed-in user comes from the layout or from setupCamera.
            if(getSid().equalsIgnoreCase("")){
                findViewById(R.id.smenu_login).setVisibility(View.GONE);
            }

            PrintLog.e("1010Home","Smenu hasSid:"+!getSid().equalsIgnoreCase("")+" ,usertype:"+getMobileUserType());

            final ImageView fragment_smenu_set_profile = findViewById(R.id.fragment_smenu_set_profile_img);
            smenu_mrt_nickname = findViewById(R.id.smenu_mrt_nickname);
            smenu_mrt_shadow_login = findViewById(R.id.smenu_mrt_shadow_login);
            smenu_mrt_shadow_phone = findViewById(R.id.smenu_mrt_shadow_phone);
            smenuCameraLayout = findViewById(R.id.smenuCameraLayout);
            smenuLoginTop = findViewById(R.id.smenuLoginTop);
            smenu_login_imagebtn = findViewById(R.id.smenu_login_imagebtn);

            PrintLog.e("1010Home","setupUatEnvTesting -> hasSid:"+!getSid().equalsIgnoreCase(""));

            // Looked up by the login mrt, and may be null when no profile is stored for it.
            UserLoginProfile userLoginProfile = UserLoginProfileUtils.read_UserLoginProfileList(this,getLoginMrt());


            // Any exception inside this block falls back to the brand_profile icon. One example is
            // a profile whose getUserType() is null.
            try {
                if (!getSid().equalsIgnoreCase("")) {
                    if (userLoginProfile != null) {
                        if(userLoginProfile.getUserType().equals("1010Home")){
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.csl_smenu_setting_icn_iom));

                            smenu_login_imagebtn.setVisibility(View.GONE);
                            smenu_mrt_shadow_login.setVisibility(View.GONE);
                            smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                            smenu_mrt_shadow_phone.setText(getString(R.string.iom_smenu_tapForLogin));
                            smenuLoginTop.setVisibility(View.VISIBLE);
                            smenuCameraLayout.setVisibility(View.VISIBLE);

                            smenu_mrt_nickname.setText("1O1O HOME");
                        }else if(userLoginProfile.getUserType().equals("mobile|1010Home")){
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.csl_smenu_setting_icn_csl));
                        }else{
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
                        }
                    } else {
                        fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
                    }
                } else {
                    // Without a sid, only a "1010Home" profile changes the icon. Any other stored
                    // user type keeps whatever icon the layout already had.
                    if (userLoginProfile != null) {
                        if(userLoginProfile.getUserType().equals("1010Home")){
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.csl_smenu_setting_icn_iom));

                            smenu_login_imagebtn.setVisibility(View.GONE);
                            smenu_mrt_shadow_login.setVisibility(View.GONE);
                            smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                            smenu_mrt_shadow_phone.setText(getString(R.string.iom_smenu_tapForLogin));
                            smenuLoginTop.setVisibility(View.VISIBLE);
                            smenuCameraLayout.setVisibility(View.VISIBLE);

                            smenu_mrt_nickname.setText("1O1O HOME");
                        }
                    } else {
                        fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
                    }
                }
            }catch (Exception e){
                PrintLog.e("1010Home","setupGeneralSmenu Exception:"+e);
                fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
            }

            if (getSid().equalsIgnoreCase("")) {
                if (getMobileUserType().equals("1010Home")) {
                    findViewById(R.id.smenu_scan_sim).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.smenu_scan_sim).setVisibility(View.GONE);
                }
            }else{
                findViewById(R.id.smenu_scan_sim).setVisibility(View.VISIBLE);
            }


            String environment = "";
            if(isUAT()){
                environment = "-uat";
            }
            // The version text joins "7.40 " and " Build: ", so two spaces sit before "Build". For
            // example, build 123 on UAT gives "7.40  Build: 123-uat".
            String version = "7.40 " + " Build: " + getBuildNumber() + environment;
            ((TextView)findViewById(R.id.smenu_copy)).setText(getResources().getString(R.string.smenu_powerby).replace("YYYY", Calendar.getInstance().get(Calendar.YEAR)+""));
            ((TextView)findViewById(R.id.smenu_version)).setText(version);
        }

    }

    /**
     * 	This function is called to apply related environment style to the service toolbar and side menu.
     * @param pageId
     * @param pageTitle
     * @param modelToSet
     * @param title_align
     */
    protected void setupIOIOStyle(int pageId , String pageTitle, String modelToSet, int title_align){
        // mBaseBandView takes precedence over baseBandWebView. When both are null, no style is
        // applied.
        if(mBaseBandView!=null) {
            generalProvider.setupServiceStyle(this, pageId, pageTitle, modelToSet, mBaseBandView, title_align);
        }else if(baseBandWebView!=null){
            generalProvider.setupServiceStyle(this, pageId, pageTitle, modelToSet, baseBandWebView, title_align);
        }
    }

    /**
     *	To reuse same side menu interface which inherit from the general basic side menu.
     *	Same side menu function and style using the ServiceToolbarProvider.
     */
    public void setupPrepaidSMenu() {
        generalProvider.setupPrepaidSMenu();
    }
    /**
     * Binds the profile area of the side menu: the avatar, the edit pen, the phone number and the
     * nickname. Everything runs inside one try block, so the first missing view stops the setup
     * there. Views after that point keep their layout defaults.
     */
    public void setupCamera(){
        PrintLog.e("setupCamera()","pass");
        try {
            pictureSaveFolderPath = getExternalCacheDir();
            uCropView = findViewById(R.id.ucrop);

            // Avatar tap: with a sid, it opens the account edit page for the login mrt. Without a
            // sid, non-"1010Home" users go to page 90 and "1010Home" users get no action. The pen
            // below differs for "1010Home", which opens the edit page.
            uCropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    if(GeneralActivity.this.getSid().equalsIgnoreCase("")){
                        if(!GeneralActivity.this.getMobileUserType().equals("1010Home")) {
                            jumpTo(90,bundle);
                        }
                    }else{
                        bundle.putString("mrt",GeneralActivity.this.getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                    }
                }
            });

            //show profile edit button
            smenu_icon_pen = findViewById(R.id.smenu_icon_pen);
            if(getSid().equalsIgnoreCase("")){
                if (getMobileUserType().equals("1010Home")) {
                    smenu_icon_pen.setVisibility(View.VISIBLE);
                } else {
                    smenu_icon_pen.setVisibility(View.GONE);
                }
            }else{
                smenu_icon_pen.setVisibility(View.VISIBLE);
            }

            smenu_icon_pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    if(GeneralActivity.this.getSid().equalsIgnoreCase("")){
                        if(GeneralActivity.this.getMobileUserType().equals("1010Home")) {
                            bundle.putString("mrt",GeneralActivity.this.getLoginMrt());
                            switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                        }else{
                            jumpTo(90,bundle);
                        }
                    }else{
                        bundle.putString("mrt",GeneralActivity.this.getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                    }
                }
            });

            // These views are looked up again because setupToolbarForWebView calls this method
            // without setupGeneralSmenu having run.
            smenu_mrt_nickname = findViewById(R.id.smenu_mrt_nickname);
            smenu_mrt_shadow_login = findViewById(R.id.smenu_mrt_shadow_login);
            smenu_mrt_shadow_phone = findViewById(R.id.smenu_mrt_shadow_phone);
            smenuCameraLayout = findViewById(R.id.smenuCameraLayout);
            smenuLoginTop = findViewById(R.id.smenuLoginTop);
            smenu_login_imagebtn = findViewById(R.id.smenu_login_imagebtn);

            if(!getSid().equalsIgnoreCase("")) {
                smenu_login_imagebtn.setVisibility(View.GONE);
                smenu_mrt_shadow_login.setVisibility(View.GONE);
                smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                smenu_mrt_shadow_phone.setText(getLoginMrt());
                smenuLoginTop.setVisibility(View.VISIBLE);
                smenuCameraLayout.setVisibility(View.VISIBLE);

                //check nick name
                String name = "";
                UserLoginProfile userLoginProfile = UserLoginProfileUtils.read_UserLoginProfileList(this,getLoginMrt());
                // The nickname starts from the stored profile. A non-empty ALIAS in the cached
                // profile data replaces it. With no stored profile for this mrt, the name stays ""
                // and the row is hidden.
                if(userLoginProfile != null) {
                    name = userLoginProfile.getNickname();
                    if(TrustedDomainCache.profileData.getPROFILE() != null) {
                        if (TrustedDomainCache.profileData.getPROFILE().getALIAS() != null) {
                            if (TrustedDomainCache.profileData.getPROFILE().getALIAS().length() > 0) {
                                name = TrustedDomainCache.profileData.getPROFILE().getALIAS();
                            }
                        }
                    }
                }
                smenu_mrt_nickname.setText(name);

                if(!name.equalsIgnoreCase("")){
                    smenu_mrt_nickname.setVisibility(View.VISIBLE);
                }else{
                    smenu_mrt_nickname.setVisibility(View.GONE);
                }
            }else{
                PrintLog.e("1010Home","mrt:"+getLoginMrt()+" ,userType"+getMobileUserType());
                if(getMobileUserType().equals("1010Home")) {
                    smenu_login_imagebtn.setVisibility(View.GONE);
                    smenu_mrt_shadow_login.setVisibility(View.GONE);
                    smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                    smenu_mrt_shadow_phone.setText(getLoginMrt());
                    smenuLoginTop.setVisibility(View.VISIBLE);
                    smenuCameraLayout.setVisibility(View.VISIBLE);

                    // A "1010Home" user without a sid has no nickname, so the mrt is shown as both
                    // phone and nickname.
                    String mrtNickName = getLoginMrt();

                    smenu_mrt_nickname.setText(mrtNickName);

                    if(!mrtNickName.equalsIgnoreCase("")){
                        smenu_mrt_nickname.setVisibility(View.VISIBLE);
                    }else{
                        smenu_mrt_nickname.setVisibility(View.GONE);
                    }
                }else{
                    // Signed-out, non-"1010Home" state: only the login prompt is shown, and the
                    // phone, the top area and the camera area are hidden.
                    smenu_login_imagebtn.setVisibility(View.VISIBLE);
                    smenu_mrt_shadow_phone.setVisibility(View.GONE);
                    smenu_mrt_shadow_login.setVisibility(View.VISIBLE);
                    smenuLoginTop.setVisibility(View.GONE);
                    smenuCameraLayout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            PrintLog.e("Null Personal Box area","");
        }
    }


    /**
     * 	Only logs the call; no toolbar style is applied here.
     * @param pageId
     * @param pageTitle
     */
    public void setupToolbar(int pageId , String pageTitle){
        PrintLog.e("setupToolbar","pass");

    }
    /**
     * Setup toolbar for WebView view.
     * @param pageId
     * @param pageTitle
     * @param browser
     */
    public void setupToolbarForWebView(int pageId , final String pageTitle,final WebView browser){
        PrintLog.e("setupToolbar","pass");

        // The profile area is bound before the brand style, so it is set up even when
        // baseBandWebView is null and no style is applied.
        setupCamera();

        if(baseBandWebView != null) {
            // Only the "1010" and "csl" brands get a web view style. Other brand names skip
            // styling but still get the back handling below.
            if (GeneralActivity.this.getBrandName().equals("1010")) {
                setupIOIOStyle(pageId, pageTitle, "STYLE_FIT_PADDING_WITHOUT_ANIMATION", 0);
            } else if (GeneralActivity.this.getBrandName().equals("csl")) {
                setupCSLStyle(pageId, pageTitle, "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION", 0);
            }
        }

        /*
        Only in webview, when user click the top bar back button will follow the back pressed logic with different url.
         */
        GeneralActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTopbarLeftClick(0 , new Function0<Unit>() {
                    @Override
                    public kotlin.Unit invoke() {
                        Log.d("webbrowser","reset setTopbarLeftClick");
                        if(browser != null) {
                            Log.d("webbrowser", "URL:" + browser.getUrl());

                            try {
                                // Pages whose URL contains one of these fragments close on the
                                // top-bar back button instead of stepping back through the WebView
                                // history.
                                if (browser.getUrl().contains("MobOs/1C2NProofStatus")
                                        || browser.getUrl().contains("prepurchase")
                                        || browser.getUrl().contains("prepurchase")
                                        || browser.getUrl().contains("wifi_not_support.jsp")
                                        || browser.getUrl().contains("my-account")
                                ) {
                                    finishPage();
                                } else if (browser.canGoBack()) {
                                    browser.goBack();
                                } else {
                                    finishPage();
                                }
                            }catch (Exception e){
                                // WebView.getUrl() can return null, which makes contains() throw.
                                // The fallback then uses plain history navigation.
                                if (browser.canGoBack()) {
                                    browser.goBack();
                                } else {
                                    finishPage();
                                }
                            }
                        }else{
                            finishPage();
                        }

                        // Returning null satisfies the Function0<Unit> return type when
                        // implemented from Java.
                        return null;
                    }
                });
            }
        });
    }

    /**
     * The layout must contain smenu_iv, help_icon, smenu_im_bt and the chat button. smenu_im_bt
     * gets a listener for every style, so a layout without it throws here. Any unknown style falls
     * to default, which still wires the home button and loads the profile picture.
     */
    public void setupToolbarPart2(int style) {

        ImageButton smenu_iv = findViewById(R.id.smenu_iv);
        ImageButton help_icon = findViewById(R.id.help_icon);
        ImageButton smenu_im_bt = findViewById(R.id.smenu_im_bt);
        ImageButton webview_chat_don_cc_chatbtn = findViewById(R.id.webview_chat_don_cc_chatbtn);

        // This listener is attached even for styles that hide the button. home.html is injected
        // before jumpTo so the page to open is already set when navigation starts.
        smenu_im_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Html5GManager.injectOpenNewURLJson("home.html");
                jumpTo(
                        0,
                        new Bundle());
            }
        });
        // Each case sets the visibility of the icons it names. Icons a case leaves out, often
        // smenu_im_bt, keep whatever the layout or an earlier call gave them.
        switch (style) {

            case TOOLBAR_NO_BTN_NO_SUBTITLE:
                setVisibiltyInvisible(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);

                break;

            case TOOLBAR_WITH_MENU_WITH_SUBTITLE:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                smenu_iv.setImageResource(R.drawable.xray_icon_back);
                // The drawer is looked up once and captured by the listener. If the layout has no
                // drawer_layout, taps on the menu icon do nothing.
                final DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);

                // The menu button loads the slide menu data first if it is missing, otherwise toggles the drawer.
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDrawerLayout != null) {
                            Boolean isEmpty = isEmptyOrNullSlideMenuData();
                            if (mSlideMenuAdapter == null) {
                                if (isEmpty) {
                                    getSlideMenuData(true, true, false);
                                } else {
                                    setUpSlideMenuAdapter(true);
                                }
                            } else {
                                if (isEmpty) {
                                    // A reload happens only when both the stored menu data and the
                                    // adapter are empty. An adapter that still holds items opens
                                    // the drawer even when the stored data is empty.
                                    if (mSlideMenuAdapter.getItemCount() == 0) {
                                        getSlideMenuData(true, true, false);
                                        // Return so the drawer is not toggled before the requested
                                        // menu data arrives.
                                        return;
                                    }
                                }

                                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout.closeDrawers();
                                } else {
                                    mDrawerLayout.openDrawer(Gravity.START);
                                }
                            }
                        }
                    }
                });

                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case TOOLBAR_WITH_MENU_WITHNO_SUBTITLE:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);

                smenu_iv.setImageResource(R.drawable.xray_icon_back);
                final DrawerLayout mDrawerLayout3 = findViewById(R.id.drawer_layout);

                // Same drawer logic as in style 990001. A change to one of the three copies
                // (990001, 990003, 990008) has to be made to the others too.
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDrawerLayout3 != null) {
                            Boolean isEmpty = isEmptyOrNullSlideMenuData();
                            if (mSlideMenuAdapter == null) {
                                if (isEmpty) {
                                    getSlideMenuData(true, true, false);
                                } else {
                                    setUpSlideMenuAdapter(true);
                                }
                            } else {
                                if (isEmpty) {
                                    if (mSlideMenuAdapter.getItemCount() == 0) {
                                        getSlideMenuData(true, true, false);
                                        return;
                                    }
                                }

                                if (mDrawerLayout3.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout3.closeDrawers();
                                } else {
                                    mDrawerLayout3.openDrawer(Gravity.START);
                                }
                            }
                        }
                    }
                });
                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN:
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getSid() is dereferenced directly, so it must not return null. An empty
                        // sid clears the injected 5G HTML data before leaving.
                        if (getSid().equalsIgnoreCase("")) {
                            Html5GManager.clean5GHtmlInjectData();
                        }
                        // canBackToHome is a Boolean object. It must be assigned before this tap,
                        // because unboxing null throws NullPointerException.
                        if (canBackToHome) {
                            Html5GManager.back5GHomeFromMenu = true;
                            Html5GManager.injectOpenNewURLJson("home.html");
                        } else {
                            Html5GManager.back5GHomeFromMenu = false;
                        }

                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        // CLEAR_TOP finishes any activities above an existing
                        // ServiceAppMainActivity in the task and brings that instance forward,
                        // instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.page_fadein, R.anim.page_fadeout);
                    }
                });
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                break;

            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE:

                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();

                break;

            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyShow(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyShow(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyShow(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();

                smenu_iv.setImageResource(R.drawable.xray_icon_back);
                final DrawerLayout mDrawerLayout_2 = findViewById(R.id.drawer_layout);

                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDrawerLayout_2 != null) {
                            Boolean isEmpty = isEmptyOrNullSlideMenuData();
                            if (mSlideMenuAdapter == null) {
                                if (isEmpty) {
                                    getSlideMenuData(true, true, false);
                                } else {
                                    setUpSlideMenuAdapter(true);
                                }
                            } else {
                                if (isEmpty) {
                                    if (mSlideMenuAdapter.getItemCount() == 0) {
                                        getSlideMenuData(true, true, false);
                                        return;
                                    }
                                }

                                if (mDrawerLayout_2.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout_2.closeDrawers();
                                } else {
                                    mDrawerLayout_2.openDrawer(Gravity.START);
                                }
                            }
                        }
                    }
                });
                // Without a sid the help icon is shown; with one, the chat button depends on isAllow407.
                if (getSid().equalsIgnoreCase("")) {
                    help_icon.setVisibility(View.VISIBLE);
                    webview_chat_don_cc_chatbtn.setVisibility(View.GONE);
                    // A 60 dp width reserves room for whichever icon is visible. Width 0 below
                    // collapses the slot when neither the help icon nor the chat button shows.
                    findViewById(R.id.show_help_icon_layout).getLayoutParams().width = Utils.dpToPx(60);
                } else {
                    help_icon.setVisibility(View.GONE);
                    if (isAllow407) {
                        webview_chat_don_cc_chatbtn.setVisibility(View.VISIBLE);
                        findViewById(R.id.show_help_icon_layout).getLayoutParams().width = Utils.dpToPx(60);
                    } else {
                        webview_chat_don_cc_chatbtn.setVisibility(View.GONE);
                        findViewById(R.id.show_help_icon_layout).getLayoutParams().width = 0;
                    }
                }
                help_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(99, new Bundle());
                    }
                });
                webview_chat_don_cc_chatbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(6022, new Bundle());
                    }
                });
                break;

            case TOOLBAR_MANAGE_ACCOUNT:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyShow(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                help_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                help_icon.setImageResource(2131231058);
                // Tapping passes an empty "mrt" and finishes this activity, so it is not left
                // behind the opened screen.
                help_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mrt", "");
                        jumpTo(6067, bundle);
                        finish();
                    }
                });

                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC:
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getSid().equalsIgnoreCase("")) {
                            Html5GManager.clean5GHtmlInjectData();
                        }

                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.page_fadein, R.anim.page_fadeout);
                    }
                });
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setVisibiltyShow(2131363466);
                setVisibiltyGone(2131362018);
                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setVisibiltyShow(2131363466);
                setVisibiltyShow(2131362018);
                setupsmenu();
                break;

            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();

                break;

            default:
                break;
        }


        // Any failure while loading the picture is only logged: a null uCropView, profile data not
        // loaded yet, or a null user type or profile. The toolbar set up above stays as it is.
        try {
            uCropView.setVisibility(View.VISIBLE);
            if (TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
                if (getUserType().equals("1010Home")) {
                    UserLoginProfile userLoginProfile = UserLoginProfileUtils.
                            read_UserLoginProfileList(GeneralActivity.this, getLoginMrt());
                    final String path = getCacheDir() + "/" + userLoginProfile.getHomeImage();
                    PrintLog.e("1010Home", "path:" + path);
                    // decodeFile returns null when the cached file is missing or cannot be
                    // decoded, and that null is what gets passed to Glide.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    Glide.with(GeneralActivity.this).load(bm).into(uCropView);
                } else {
                    Glide.with(getBaseContext())
                            .load(getResources().getDrawable(R.drawable.careme_selector_image_image_profile))
                            .into(uCropView);
                }
            } else {
                Glide.with(GeneralActivity.this).load(TrustedDomainCache.profileData.getPROFILE().getPICImg()).into(uCropView);
            }
        } catch (Exception e) {
            PrintLog.e("load user image exception", e.toString());
        }
    }

    /**
     * Preferences are stored per login under "clubpoint_<mrt>". The section shows only when a
     * memberId is stored and isAllow610 is true. Any exception leaves the section as it was.
     */
    public void setup_smenu_clubpoint() {
        try {
            String key = "clubpoint_" + Utils.getLoginMrt(GeneralActivity.this);
            String clubpoint = Utils.getStringPreference(GeneralActivity.this, key, "clubpoint", "");
            String clubpoint_id = Utils.getStringPreference(GeneralActivity.this, key, "memberId", "");
            if (clubpoint_id.equalsIgnoreCase("") || !isAllow610) {
                findViewById(R.id.smenu_clubpoint_ll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.smenu_clubpoint_ll).setVisibility(View.VISIBLE);

                if (Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh")) {
                    // The year/month/day resource strings are placed into the pattern unquoted, so
                    // any ASCII letters in them would be read as pattern letters.
                    String dateFormat = "yyyy" + getResources().getString(R.string.careme_string_year) +
                            "MM" + getResources().getString(R.string.careme_string_month) +
                            "dd" + getResources().getString(R.string.careme_string_day);
                    SimpleDateFormat dateFormat4get = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
                    // The shown date is today in GMT+8 whatever the device zone is, and it
                    // replaces "XX" in the text. Locale.ENGLISH fixes the digits and the month
                    // names from MMM.
                    dateFormat4get.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.smenu_clubpoint_data)).setText(getResources().getString(R.string.careme_string_clubpoint_text1).replace("XX", Utils.dataChangeFormat(dateFormat4get, Calendar.getInstance().getTime())));
                } else {
                    SimpleDateFormat dateFormat4get = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    dateFormat4get.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.smenu_clubpoint_data)).setText(getResources().getString(R.string.careme_string_clubpoint_text1).replace("XX", Utils.dataChangeFormat(dateFormat4get, Calendar.getInstance().getTime())));
                }
                ((TextView) findViewById(R.id.smenu_clubpoint_pt)).setText(clubpoint);
                ((TextView) findViewById(R.id.smenu_clubpoint_tx)).setText(getResources().getString(R.string.careme_string_clubpoint_text2) + " " + clubpoint_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * generalProvider must be set before any style that calls this runs. Once the activity is
     * finishing or destroyed the call is skipped.
     */
    public void setupsmenu() {
        if (isFinishing() || isDestroyed()) return;
        generalProvider.setupsmenu(this);
    }

    /**
     * On OK, actionListener() runs first and then the dialog is dismissed.
     */
    public void showConnectionErrorDialog() {
        if (isFinishing() || isDestroyed()) return;
        DialogManager.INSTANCE.showMessageBottomDialog(
                this,
                getResources().getString(R.string.careme_string_dialog_endpoint_error_notsid),
                getResources().getString(R.string.careme_string_dialog_endpoint_error_notsid_text),
                getResources().getString(R.string.careme_string_msg_ok),
                null,
                null,
                null,
                new Function1<DialogFragment, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(DialogFragment fragment) {
                        actionListener();
                        fragment.dismiss();
                        return null;
                    }
                },
                null
        );
    }

    public void showCorpNotAllowErrorDialog() {
        if (isFinishing() || isDestroyed()) return;
        // Here actionListener() is called while the dialog is being built, not when OK is tapped.
        // Its side effects happen at show time, and only its return value goes to the button.
        showSingleButtonDialog(
                getResources().getString(R.string.careme_string_dialog_endpoint_error_notsid),
                getResources().getString(R.string.careme_string_dialog_endpoint_error_conrp_notallow),
                getResources().getString(R.string.careme_string_msg_ok),
                actionListener());
    }

    /**
     * The list positions map to the switch cases 0–3, so reordering the strings means reordering
     * the cases. Cancel (3) does nothing, because picking any row closes an adapter-backed
     * AlertDialog.
     */
    public void showEditPersonalInfoDialog() {
        if (isFinishing() || isDestroyed()) return;
        PrintLog.e("showDownloadSimAlertDialog","pass");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,new String[]{getResources().getString(R.string.careme_string_takephoto),getResources().getString(R.string.careme_string_choose_picture_from_photo_library),getResources().getString(R.string.careme_string_choose_picture_delete_user_picture),getResources().getString(R.string.careme_string_msg_cancel)}){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position,convertView,parent);
                // getBrandName() must be non-null. Only the "1010" brand recolours the rows, and
                // every other brand keeps the default list style.
                if(getBrandName().equals("1010")) {
                    view.setBackgroundColor(getResources().getColor(R.color.white_one));
                    ((TextView)view).setTextColor(getResources().getColor(R.color.color_step_color));
                }

                return view;
            }
        };
        alertDialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        takePhotoByCamera();

                        break;
                    case 1:
                        pickFromGallery();

                        break;
                    case 2:
                        deletePhoto();
                        break;
                    case 3:
                        break;
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
// show it
        alertDialog.show();
    }

    /**
     * Returns an indeterminate dialog that the caller must dismiss. Unlike the other dialogs, this
     * one has no finishing/destroyed check.
     */
    public ProgressDialog showLoadingDialog() {
        return ProgressDialog.show(this, "", getResources().getString(R.string.careme_string_wait), true);
    }

    public void showLogoutDialog() {

        if (isFinishing() || isDestroyed()) return;
        DialogManager.INSTANCE.showMessageBottomDialog(
                this,
                getResources().getString(R.string.careme_string_menu_logout_text_member),
                getResources().getString(R.string.careme_string_logout_dialog_msg),
                getResources().getString(R.string.careme_string_msg_ok),
                getResources().getString(R.string.careme_string_msg_cancel),
                0,
                0,
                new Function1<DialogFragment, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(DialogFragment fragment) {
                        // The logout runs only with an active, connected network. Otherwise a
                        // second notice dialog is shown and this one is left open under it.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
                            String type = connectivityManager.getActiveNetworkInfo().getTypeName();
                            // Only the "mobile", "wifi", "ethernet" and "vpn" network types start
                            // the logout. On any other connected type, OK just closes the dialog.
                            if (type.toLowerCase().equals("mobile")
                                    || type.toLowerCase().equals("wifi")
                                    || type.toLowerCase().equals("ethernet")
                                    || type.toLowerCase().equals("vpn")) {
                                fa("user_switchAcc", "", "");
                                dataRequest_logout(1);
                                // Only a "1010Home" mobile user also clears login history, injects
                                // the logout and reloads the slide menu. The menu reload is
                                // requested before the task is replaced by ServiceAppMainActivity.
                                if(getMobileUserType().equals("1010Home")) {
                                    clearLoginHistory();
                                    Html5GManager.injectLoginJson("logout", "mobile");
                                    getSlideMenuData(true, true,true);//更新Slidemenu
                                    switchToActivityClearAllTask(ServiceAppMainActivity.class);
                                }

                            }
                            fragment.dismiss();
                        } else {

                            DialogManager.INSTANCE.showMessageBottomDialog(GeneralActivity.this,
                                    getResources().getString(R.string.careme_string_dialog_not_disconect_upload_title),
                                    getResources().getString(R.string.careme_string_dialog_not_disconect_upload_msg),
                                    getResources().getString(R.string.careme_string_msg_ok),
                                    null,
                                    0,
                                    0,
                                    new Function1<DialogFragment, kotlin.Unit>() {
                                        @Override
                                        public kotlin.Unit invoke(DialogFragment fragment) {
                                            fragment.dismiss();
                                            return null;
                                        }
                                    },
                                    null);
                        }
                        return null;
                    }
                },
                new Function1<DialogFragment, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(DialogFragment fragment) {
                        fragment.dismiss();
                        return null;
                    }
                }
        );
    }

    /**
     * Can be called from any thread, because the dialog is posted with runOnUiThread. Either
     * listener may be null, and the button still dismisses. The finishing check runs on the
     * calling thread, so the activity can still finish before the post runs.
     */
    public void showMultiButtonDialog(final String title,
                                      final String message,
                                      final String ok_text,
                                      final String cancel_text,
                                      final Runnable ok_clickListener,
                                      final Runnable cancel_clickListener
    ) {
        if (isFinishing() || isDestroyed()) return;
        // When called off the UI thread, this catch covers only the posting. Exceptions thrown
        // later inside run() are not caught here.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is parsed as HTML and flattened to plain text: tags are dropped,
                    // entities are decoded and no styling is kept.
                    DialogManager.INSTANCE.showMessageBottomDialog(GeneralActivity.this,
                            title, Html.fromHtml(message).toString(), ok_text, cancel_text, null, null,
                            new Function1<DialogFragment, kotlin.Unit>() {
                                @Override
                                public kotlin.Unit invoke(DialogFragment fragment) {
                                    if (ok_clickListener != null) {
                                        ok_clickListener.run();
                                    }
                                    fragment.dismiss();
                                    return null;
                                }
                            },
                            new Function1<DialogFragment, kotlin.Unit>() {

                                @Override
                                public kotlin.Unit invoke(DialogFragment dialogFragment) {
                                    if (cancel_clickListener != null) {
                                        cancel_clickListener.run();
                                    }
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void switchToActivity(Class act) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityClearTop(Class act) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        // setFlags replaces any flags already on the intent. CLEAR_TOP pops everything above an
        // existing instance of act.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityClearAllTask(Class act) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        // CLEAR_TASK together with NEW_TASK makes act the only activity in its task, so back
        // leaves the app from there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityForLogout(Class act, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        // REORDER_TO_FRONT brings an existing instance of act forward instead of creating a new
        // one. The bundle is still delivered to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityWithSingleBundle(Class act, String name, String value) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        intent.putExtra(name, value);
        // No transition override here, so the default animation is used.
        startActivity(intent);
    }

    public void switchToActivityWithBundleObject(Class act, Bundle bundle) {
        // The launch is deferred 300 ms on the main looper, so this returns before the new
        // activity starts.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(GeneralActivity.this, act);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
            }
        }, 300);
    }

    public void switchToActivityWithBundleObjectNoHistory(Class act, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        intent.putExtras(bundle);
        // The target is dropped from the back stack as soon as the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityWithBundleObjectClearTask(Class act, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }


    public void switchToActivityWithBundleObjectWithScrollAnimation(Class act, Bundle bundle) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(GeneralActivity.this, act);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }, 300);
    }

    public void switchToDeviceHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The home screen runs in another task, so NEW_TASK is required. This app stays in the
        // background and is not finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void tnc(View view) {
        fa("tnc_btn_clicked","","");
        goToTnc();
    }

    public void travelInsurance(View view) {
        goToTravelInsurance();
    }

    public void tips(View view) {
        fa("other_service_btn_clicked","","");
        Bundle bundle = new Bundle();
        // The target 60 is passed both as the argument and inside the bundle.
        bundle.putInt("target", 60);
        jumpTo(60, bundle);
    }

    public void takePhotoByCamera() {
        // Only API 33 exactly takes this branch. API 34 and above ask for the user-selected media
        // permission instead, and older versions ask for the storage permissions. Every branch
        // returns after requesting, so the caller has to call again once permission is granted.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) { // FOR ANDROID 13
            String[] permissionList = {Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断CAMERA权限是否被赋予
                // All three branches share this request code, so the permission result cannot tell
                // which Android version asked.
                ActivityCompat.requestPermissions(this, permissionList, 8080123);
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            String[] permissionList = {Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断CAMERA权限是否被赋予
                ActivityCompat.requestPermissions(this, permissionList, 8080123);
                return;
            }
        } else {
            if (checkSelfPermission(Manifest .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest .permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断CAMERA权限是否被赋予
                String [] mPermissionList = new String[] {Manifest.permission.CAMERA,
                        Manifest .permission.WRITE_EXTERNAL_STORAGE,
                        Manifest .permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, mPermissionList, 8080123);
                return;
            }
        }

        Intent intent  = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = null;
        try {
            file = createImageFile();
            // If no file was created, the camera is not started and the caller is not told.
            if (file != null) {
                // The camera app writes to a content URI from the app's FileProvider instead of a
                // file path. The authority must match the one the provider declares.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.alvonex.cs.fileprovider", file));
                startActivityForResult(intent, 1);
            }
        } catch (IOException e) {

        }
    }

    public void updateLianLianBadges(boolean getRedBadgeData, boolean getAmountData) {
        PrintLog.e("updateLianLianBadges","pass");

        String brand = brandForAPI();
        // Only "zh" maps to "chi"; every other app language is sent as "eng".
        String lang = (getAppLanguage().equalsIgnoreCase("zh"))?"chi":"eng";
        int action = 400;
        // The request has the form
        // ...?action=400&lang=eng&brand=<brand>&platform=android&sid=<sid>&version=<build>.
        String restUrl = "https://portal.example/cs/cas/mportal_android.jsp";
        restUrl += "?";
        restUrl += "action=" + action;
        restUrl += "&lang=" + lang;
        restUrl += "&brand=" + brand;
        restUrl += "&platform=android";
        restUrl += "&sid=" + getSid();
        restUrl += "&version=" + getBuildNumber();

        // the session id is masked in the log
        PrintLog.e("Action 400 request", restUrl.replace("&sid=" + getSid(), "&sid=***"));
        GetHttpsForLianLianAsyncTask task = new GetHttpsForLianLianAsyncTask(this, this, TaskType.ACTION400,
                getResources().getString(R.string.networks_layer_http_error_message), getRedBadgeData, getAmountData);
        task.execute(restUrl);
    }

    public void updateInboxStatus(Boolean isUnread) {
        long currentTimestamp = System.currentTimeMillis();
        // isUnread must not be null: comparing it with true unboxes it. The flag is stored as "Y"
        // or "N", beside the update time in epoch milliseconds.
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "unread_status", (isUnread == true)?"Y":"N");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "latest_updated_datetime", String.valueOf(currentTimestamp));
    }

    public void updateLayoutInfo() {
        SystemLayoutUtil showUtil = SystemLayoutUtil.INSTANCE;
        int topInset = showUtil.getStatusBarHeight(this);
        int bottomInset = showUtil.getNavigationBarHeight(this);
        // Insets are stored in dp for the web content to read. The padding below uses the raw
        // pixel value.
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "safe_area_top_inset", String.valueOf(Utils.pxToDp(topInset)));
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "safe_area_bottom_inset", String.valueOf(Utils.pxToDp(bottomInset)));

        // Can be called off the UI thread; the view is touched only inside this runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout mbackgroundLayout = (ConstraintLayout) findViewById(R.id.background_layout);
                if (mbackgroundLayout != null) {
                    // Only the bottom padding is replaced, so the layout clears the navigation
                    // bar. The other sides keep their current padding.
                    mbackgroundLayout.setPadding(mbackgroundLayout.getPaddingLeft(), mbackgroundLayout.getPaddingTop(), mbackgroundLayout.getPaddingRight(), bottomInset);
                    mbackgroundLayout.invalidate();
                    mbackgroundLayout.requestLayout();
                }
            }
        });
    }

    public void updateProfileData() {
        // Returns without touching any view when no profile data or profile is cached.
        if (TrustedDomainCache.profileData != null) {
            if (TrustedDomainCache.profileData.getPROFILE() != null) {
                String nickName = "";
                if (TrustedDomainCache.profileData != null) {
                    if (TrustedDomainCache.profileData.getPROFILE().getALIAS() != null) {
                        if (TrustedDomainCache.profileData.getPROFILE().getALIAS().length() > 0) {
                            nickName = TrustedDomainCache.profileData.getPROFILE().getALIAS();
                        }
                    }
                }

                smenu_mrt_nickname = (TextView) findViewById(R.id.smenu_mrt_nickname);
                if (smenu_mrt_nickname != null) {
                    smenu_mrt_nickname.setText(nickName);
                    // An empty alias hides the nickname, except for the home user type, which
                    // shows the nickname saved with its login profile.
                    if (!nickName.equalsIgnoreCase("")) {
                        smenu_mrt_nickname.setVisibility(View.VISIBLE);
                    } else {
                        if (getMobileUserType().equals("1010Home")) {
                            smenu_mrt_nickname.setVisibility(View.VISIBLE);
                            UserLoginProfile currentUser = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
                            if (currentUser != null) {
                                smenu_mrt_nickname.setText(currentUser.getNickname());
                            }
                        } else {
                            smenu_mrt_nickname.setVisibility(View.GONE);
                        }
                    }
                }

                // Nothing about the picture changes unless uCropView was already set before this
                // call. It is switched to the profile background view only when the profile has no
                // picture.
                if (uCropView != null) {
                    uCropView.setVisibility(View.VISIBLE);
                    if (TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
                        uCropView = (ImageView) findViewById(R.id.cspp_profile_bg);

                                /* check if it is home user */
                        PrintLog.e("1010Home", "updateProfileData -> getUserType:" + getMobileUserType());
                        if (getMobileUserType().equals("1010Home")) {
                            UserLoginProfile currentUser = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
                            // The home user's picture is read from the app cache directory using
                            // the file name saved in its login profile.
                            String localPath = getCacheDir() + "/" + currentUser.getHomeImage();
                            PrintLog.e("1010Home", "path:" + localPath);
                            Bitmap image = BitmapFactory.decodeFile(localPath);
                            Glide.with(this).load(image).into(uCropView);
                        } else {
                            Glide.with(getBaseContext())
                                    .load(getResources().getDrawable(R.drawable.cslservicesicon))
                                    .into(uCropView);
                        }
                    } else {
                        Glide.with(getBaseContext())
                                .load(TrustedDomainCache.profileData.getPROFILE().getPICImg())
                                .into(uCropView);
                    }
                }
            }
        }
    }

    public void timeoutHandler(TimeOutMessageKeys messageKey, TimeOutPageKeys pageKey, Bundle bundle) {
        // Does nothing without a session: no history is cleared and no dialog is shown. The
        // cleanup below runs before the dialog, so it happens even if the dialog cannot be shown.
        if (getSid().length() > 0) {
            clearLoginHistory();
            dataRequest_c2dm();
            cancelJobService();

            String message = "";
            if (messageKey == TimeOutMessageKeys.SUCCESS_LOGOUT) {
                message = getResources().getString(R.string.click_to_apply_promotion_logout_success_message);
            } else {
                message = getResources().getString(R.string.mrt_mobile_timeout_message);
            }
            final String mMessage = message;

            int target = 1;
            // Both login page keys send the user to target 90. Every other key goes to target 1
            // and also clears the main activity's timer.
            if ((pageKey == TimeOutPageKeys.LOGIN_PAGE) || (pageKey == TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER)) {
                target = 90;
            } else {
                ServiceAppMainActivity.clearMyHktTimer();
            }

            final int jumpToTarget = target;
            String confirm = getString(R.string.ok);
            DialogManager manager = DialogManager.INSTANCE;
            // Showing a dialog fragment on a finishing or destroyed activity fails, so the dialog
            // is skipped and the user is not redirected.
            if (!isDestroyed() && !isFinishing()) {
                try {
                    manager.showMessageBottomDialog(this, mMessage, "", confirm, null, 0, 0, new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            // The callback receives an untyped argument. This casts it and hands
                            // it to the typed overload below, which does the work.
                            return invoke((DialogFragment) o);
                        }

                        public kotlin.Unit invoke(DialogFragment fragment) {
                            // Jump first, then finish this activity only for the web-browser case,
                            // so the new page is already started when this one goes away.
                            jumpTo(jumpToTarget, bundle);
                            if (pageKey == TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER) {
                                finish();
                            }
                            fragment.dismiss();
                            return null;
                        }
                    }, null);
                } catch (Exception e) {

                }
            }
        }
    }

    public void startAppWidgetJobService() {
        String SID, MRT, usageType, langType;
        MRT = getLoginMrt();
        SID = getSid();
        usageType = (Utils.getBrandName() == "csl")?"CSL":((Utils.getBrandName() == "cspp")? "ClubSim" :"1010");
        langType = (getAppLanguage().equalsIgnoreCase("zh"))?"chi":"eng";
        PrintLog.e("GeneralActivity", "startAppWidgetJobService");

        DeviceWidgetApi api = new DeviceWidgetApi();
        ComponentName serviceComponent = new ComponentName(this, AppWidgetJobService.class);

        // With no logged-in number there is nothing to fetch, so the job is scheduled at once with
        // the default period.
        if (!MRT.equals("")) {
            api.fetchDeviceWidgetInfo(SID, usageType, langType, MRT, false, "Bill", new Function1() {
                @Override
                public Object invoke(Object o) {
                    return invoke((DWResponse) o);
                }

                public kotlin.Unit invoke(DWResponse dwResponse) {
                    DWResponse.BillDTO bill = dwResponse.getResult().getWidgetInfoDTO().getBillDTO();

                    int refreshInterval = 1800000;
                    if (bill != null) {
                        if (bill.getCode().toString().equals("0")) {
                            // The server's refresh time is in seconds and the job period is in
                            // milliseconds, so 900 becomes 900000. Any other bill code, or no bill
                            // at all, keeps the 30-minute default of 1800000 ms. The platform
                            // raises periods shorter than 15 minutes to 15 minutes.
                            refreshInterval = bill.getRefreshTime().intValue() * 1000;
                        }
                    }
                    PrintLog.e("GeneralActivity", "Job Service Periodic:" + refreshInterval);

                    // Every branch schedules job id 10, so each call replaces the widget job
                    // already scheduled instead of adding a second one. setPersisted(true) keeps
                    // the job across reboots, which the platform only allows when the app holds
                    // the boot-completed permission.
                    JobInfo.Builder builder = new JobInfo.Builder(10,serviceComponent)
                            .setPersisted(true).setPeriodic(refreshInterval);
                    JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (tm != null) {
                        tm.schedule(builder.build());
                    }
                    return null;
                }
            }, new kotlin.jvm.functions.Function0() {
                // Runs when the widget fetch fails. It schedules the same job with the 30-minute
                // default, so the widget still refreshes without server data.
                @Override
                public kotlin.Unit invoke() {
                    JobInfo.Builder builder = new JobInfo.Builder(10,serviceComponent)
                            .setPersisted(true).setPeriodic(1800000L);
                    JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (tm != null) {
                        tm.schedule(builder.build());
                    }
                    return null;
                }
            });
        } else {
            JobInfo.Builder builder = new JobInfo.Builder(10,serviceComponent)
                    .setPersisted(true).setPeriodic(1800000L);
            JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (tm != null) {
                tm.schedule(builder.build());
            }
        }
    }

    public void updateServiceTopBar(int TopBarMode, BaseBandViewImpl m_BaseBandView, int titleID, String resultJs, GeneralActivity activity) {
        generalProvider.updateServiceTopBar(TopBarMode, m_BaseBandView,titleID, resultJs, activity);
    }

    public void showMyHKTErrorDialog() {
        if (!isFinishing() && !isDestroyed()) {
            DialogManager manager = DialogManager.INSTANCE;
            manager.showMessageBottomDialog(this, getResources().getString(R.string.login_fail_message), getResources().getString(R.string.my_hkt_system_not_returned_error_message),
                    getResources().getString(R.string.ok), null ,null, null, new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            return invoke((DialogFragment) o);
                        }

                        public kotlin.Unit invoke(DialogFragment fragment) {
                            // Order: the listener runs first, then the dialog closes, then the
                            // page finishes.
                            actionListener();
                            fragment.dismiss();
                            finishPage();
                            return null;
                        }
                    }, null);
        }
    }

    public void showMyHKTLinkedDialog() {
        if (!isFinishing() && !isDestroyed()) {
            DialogManager manager = DialogManager.INSTANCE;
            manager.showMessageBottomDialog(this, getResources().getString(R.string.my_hkt_service_current_mrt_link_message), "",
                    getResources().getString(R.string.ok), null,null, null, new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            return invoke((DialogFragment) o);
                        }

                        public kotlin.Unit invoke(DialogFragment fragment) {
                            actionListener();
                            fragment.dismiss();
                            finishPage();
                            return null;
                        }
                    }, null);
        }
    }

    public void showTopbarRightHomeClick( GeneralActivity activity, kotlin.jvm.functions.Function0 callback){
        // The band view takes priority over the web band view. If neither is set, no home button
        // is wired.
        if (mBaseBandView != null) {
            generalProvider.setTopbarRightHomeCick(mBaseBandView, activity, callback);
        } else if (baseBandWebView != null){
            generalProvider.setTopbarRightHomeCick(baseBandWebView, activity, callback);
        }
    }

    public void showPermissionErrorDialog() {
        if (!isFinishing() && !isDestroyed()) {
            showSingleButtonCancelableDialog(
                    "",
                    getResources().getString(R.string.update_Permission_hint_title),
                    getResources().getString(R.string.update_Permission_hint_message),
                    permission_actionListener()
            );
        }
    }

    public void showSingleButtonCancelableDialog(final String title, final String message, final String ok_text, final Runnable ok_clickListener) {
        if (!isFinishing() && !isDestroyed()) {
            try {
                // Posted to the UI thread so this can be called from background callbacks such as
                // network results.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager manager = DialogManager.INSTANCE;
                        DialogFragment fragment = manager.showMessageBottomDialog(GeneralActivity.this, title, message, ok_text, null, null, null, new Function1() {
                            @Override
                            public Object invoke(Object o) {
                                return invoke((DialogFragment) o);
                            }

                            public kotlin.Unit invoke(DialogFragment fragment) {
                                if (ok_clickListener != null) {
                                    ok_clickListener.run();
                                }
                                fragment.dismiss();
                                return null;
                            }
                        }, null);

                        // This is the only difference from showSingleButtonDialog. Back or an
                        // outside tap dismisses this dialog without running ok_clickListener.
                        fragment.setCancelable(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showTimeoutMessageDialog(String defaultErrorMessage) {
        if (!isFinishing() && !isDestroyed()) {
            showSingleButtonCancelableDialog(
                    "",
                    defaultErrorMessage,
                    getResources().getString(R.string.update_Permission_hint_message),
                    null);
        }
    }

    public void showSingleButtonDialog(final String title, final String message, final String ok_text, final Runnable ok_clickListener) {
        if (!isFinishing() && !isDestroyed()) {
            try {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager manager = DialogManager.INSTANCE;
                        manager.showMessageBottomDialog(GeneralActivity.this, title, message, ok_text, null, null, null, new Function1() {
                            @Override
                            public Object invoke(Object o) {
                                return invoke((DialogFragment) o);
                            }

                            public kotlin.Unit invoke(DialogFragment fragment) {
                                if (ok_clickListener != null) {
                                    ok_clickListener.run();
                                }
                                fragment.dismiss();
                                return null;
                            }
                        }, null);
                    }
                });
            } catch (Exception e) {
               PrintLog.e("Exception", e.toString());
            }
        }
    }


    /**
     * Uploads the image as multipart part "imageFile". On SUCCESS it refreshes the picture and
     * stores a per-login flag. A non-200 code, a non-SUCCESS status or any exception while
     * handling shows the error dialog and calls onUploadFailed. A TIMEOUT status goes to login
     * instead.
     */
    protected void uploadProfileImage(Uri mCropImageUri, final ProfilePicListener profilePicListener) {
        final Dialog dialog = new TransparentProgressDialog(this, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The URI's path is read directly as a local file path.
        final File file = new File(mCropImageUri.getPath());

        OkHttpClient mClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://service.example")
                .client(mClient)
                .build();
        CommentApi restService = retrofit.create(CommentApi.class);
        String language=null;
        // The comparison ignores case, so "zh" or "ZH" sends "chi"; any other app language sends
        // "eng".
        if(getAppLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage()))
        {
            language="chi";
        }else
        {
            language="eng";
        }
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", file.getName(), reqFile);
        Call<ProfileData> call = restService.uploadProfileImage(
                "16",
                language,
                brandForAPI(),
                getSid(),
                body);
        try {
            call.enqueue(new Callback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                    try {
                        // Dismissing only while the activity is alive avoids touching a dialog
                        // whose window is already gone.
                        if (!isFinishing() && !isDestroyed() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Only exactly 200 counts as a reply to analyze; any other code, including
                        // other 2xx, takes the failure branch.
                        if (response.code() == 200) {
                            //analyze response result
                            ProfileData profileData = response.body();
                            // TIMEOUT is checked before PROFILE, and it returns without the error
                            // dialog or onUploadFailed.
                            if(profileData.getMStatus()!=null&&profileData.getMStatus().equalsIgnoreCase("TIMEOUT"))
                            {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                return;
                            }

                            String profileString = Utils.getGsonParser().toJson(profileData);
                            Log.d("", "jsonString==" + profileString);
                            // If PROFILE or its STATUS is null, the exception is caught below and
                            // ends in the error dialog.
                            if (profileData.getPROFILE().getSTATUS().equals("SUCCESS")) {
                                callGetProfilePicData(GeneralActivity.this, profilePicListener);
                                // The preference file is per brand, and the key is suffixed with
                                // the login mrt, so the flag is kept separately for each login.
                                String brandname = getBrandSharedPreferencesName() + ".login_status";
                                SharedPreferences.Editor prefs = getSharedPreferences(
                                        brandname, MODE_PRIVATE).edit();
                                prefs.putBoolean("profileAcceptTNC"+getLoginMrt(), true);
                                prefs.apply();
                            }else
                            {
                                showProfileErrorDialog("profileImage");
                                if(profilePicListener!=null)profilePicListener.onUploadFailed();
                            }
                        } else {
                            showProfileErrorDialog("profileImage");
                            if(profilePicListener!=null)profilePicListener.onUploadFailed();
                        }
                    } catch (Exception e) {
                        Log.d("", "error==" + e);
                        showProfileErrorDialog("profileImage");
                        if(profilePicListener!=null)profilePicListener.onUploadFailed();
                    }
                }

                @Override
                public void onFailure(Call<ProfileData> call, Throwable t) {
                    t.printStackTrace();
                    if (!isFinishing() && !isDestroyed())
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    PrintLog.e("uploadProfileImage onFailure",t.getMessage());
                    showProfileErrorDialog("profileImage");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "error==" + e);
            if (!isFinishing() && !isDestroyed()) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }
    }

    /**
     * Does nothing here, so every error branch above is silent unless a subclass overrides it.
     */
    public void showProfileErrorDialog(String errorCode){}

    /**
     * When press personal area at drawer menu
     * <p>
     * If Home sid is empty ->  ManageAccountsEditPage.class
     * If COMBO sid is empty -> LoginPage
     *
     * @param mView
     */

    public void user_personal_area_pressed(View mView) {

        Bundle mBundle = new Bundle();
        // Logged-out "1010Home" users go to the edit page just like logged-in users; all other
        // logged-out users go to login.
        if (getSid().equalsIgnoreCase("")) { //not login
            if (getMobileUserType().equals("1010Home")) {
                mBundle.putString("mrt", getLoginMrt());
                switchToActivityWithBundleObject(ManageAccountsEditPage.class, mBundle);
            } else {
                fa("user_login_btn_clicked", "", "");
                jumpTo(90, mBundle);
                // Only this logged-out, non-"1010Home" branch sets hasPendingSync.
                TrustedDomainCache.hasPendingSync = true;
            }
        } else {
            mBundle.putString("mrt", getLoginMrt());
            switchToActivityWithBundleObject(ManageAccountsEditPage.class, mBundle);
        }
    }


    /**
     * SEND Tracking code
     *
     * @param mView
     */
    public void vas_contract_renewal(View mView) {
        fa("eshop_ret_btn_clicked", "", "");
        Bundle mBundle = new Bundle();
        mBundle.putInt("target", 6021);
        jumpTo(6021, mBundle);
    }

    public void webviewGoBack(final int type, final WebView webview) {
        // 5G inject data is cleared only when there is no sid.
        if (getSid().equalsIgnoreCase("")) Html5GManager.clean5GHtmlInjectData();

        // As task root, finishing would close the task, so the main activity is brought up with
        // CLEAR_TOP instead.
        if (isTaskRoot()) {
            PrintLog.e("toolbar_leftBtn", "isTaskRoot");

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_right_left);

        } else {
            PrintLog.e("toolbar_leftBtn", "not Root");
            // Posting to the web view defers navigation until after the current UI work.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    if (type == TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE) {
                        jumpTo(99, new Bundle());
                    } else {
                        finish();
                    }
                    // Called right after finish or jumpTo so that transition uses the slide-out
                    // animation.
                    overridePendingTransition(R.anim.nothing, R.anim.slide_out_right_left);
                }
            });
        }
    }

    public void noActionClick(View mView) {
    }


    /**
     * jump to whatsnew page
     * @param mView
     */
    public void whatsnew(View mView) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("target", 20);
        jumpTo(20, mBundle);
    }

    public void setGCMReceiver() {
    }

    public void registerGCM() {
    }

    public void unRegisterGCM() {
    }

    public void getCallHistorySuccess(String response) {
    }

    public void setupToolbarColor(boolean useCurrentBrand) {
    }

    public void goTo86Easy(Bundle mBundle) {
        // This writes into the caller's bundle.
        mBundle.putString("Action", "LianLian");
        jumpTo(976, mBundle);
    }

    public void showMultiButtonDialog(final String title, final SpannableString message,
                                         final String okText, final String cancelText,
                                         final Runnable okClickListener, final Runnable cancelClickListener) {
        // Runs on the UI thread, so callers on any thread may use it; it skips showing once the
        // activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.showMessageAutoLinkBottomDialog(GeneralActivity.this, title
                            , message, okText, cancelText,
                            new Function1() {
                                @Override
                                public Object invoke(Object o) {
                                    // Bridges the untyped callback to the typed overload; the
                                    // argument must be a DialogFragment.
                                    return invoke((DialogFragment) o);
                                }

                                public Unit invoke(DialogFragment dialogFragment) {
                                    // Either listener may be null; the dialog is dismissed
                                    // afterwards in both cases.
                                    if (okClickListener != null) okClickListener.run();
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            }, new Function1() {
                                @Override
                                public Object invoke(Object o) {
                                    return invoke((DialogFragment) o);
                                }

                                public Unit invoke(DialogFragment dialogFragment) {
                                    if (cancelClickListener != null) cancelClickListener.run();
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTopHideCSPPMenu() {
    }

    @Override
    public void onTaskCompleted(final String response, final TaskType tasktype) {
        // The number-only and one-time-password logins' 86 Easy status (action 400) ends them at the home page.
        if (tasktype == TaskType.ACTION400 && (this instanceof GuestLoginActivity || this instanceof LoginOTP)) {
            backPressedHomePage(this);
        }
    }


}
