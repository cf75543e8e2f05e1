package general;

import app.data.ActivityCallback;
import app.data.DecodeResultCallback;
import app.data.NextStepCallback;
import club.ClubPointCallback;
import app.deeplink.DynamicLinkHandler;
import permission.PermissionListener;
import app.slidemenu.SlideMenuAdapter;
import slidemenuitem.SlideMenuItem;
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

/**
 * Suppression covers the whole class, so lint will not flag new permission-gated calls or ignored
 * return values added anywhere in it.
 */
@SuppressWarnings({"WeakerAccess", "MissingPermission", "ResultOfMethodCallIgnored"})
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

	// QR code scanner
	protected DecodeResultCallback scannerCallBack;

	// ToolBar
	public final int TOOLBAR_NO_BTN_NO_SUBTITLE;
	// These are blank finals. Each constructor must assign every one exactly once, and none is a
	// compile-time constant, so they cannot be used as switch case labels.
	public final int TOOLBAR_WITH_MENU_WITH_SUBTITLE;
	public final int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE;
	public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE;
	public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE;
	public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN;
	public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN;
	public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_5G_WEBVIEW;
	public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN;
	public final int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE;
	public final int TOOLBAR_MANAGE_ACCOUNT;
	public final int TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON;
	public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC; // Login Biometic page
	public final int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE;
	public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE;
	public final int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE;

	public final int TOOLBAR_UPDATE_SHOW_LOGO;
	public final int TOOLBAR_UPDATE_SHOW_5G_LOGO;
	public final int TOOLBAR_UPDATE_TITLE;
	public final int TOOLBAR_UPDATE_BAND_TOOLBAR;
	String default_loginid;

	// slide menu availability
	public boolean allowWhatsNew;
	// Unassigned instance booleans start as false, so each flag stays off until something sets it.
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
	public boolean isAllow955;
	public boolean isAllow80700;
	public boolean isAllow80800;
	public boolean isAllow442;

	// slide menu item
	public final int MAIN_PAGE;
    // Blank finals like the toolbar ones. Each must be assigned once per constructor, and they
    // work only in if/else comparisons, not as case labels.
    public final int MAIN_PAGE_AFTERLOGOUT;
    public final int ACCOUNT_INFO_PAGE;
    public final int WHATS_NEW_PAGE;
    public final int ROAMING_IDD_PAGE;
    public final int MY_NET_SETTING_PAGE;
    public final int ONE_REWARD_PAGE;
    public final int HELPFUL_TIPS;
    public final int INFO_AND_SUPPORT;
    public final int CONTACT_US;
	
    // Add Favourite
    public final int ADD_FAVORITE_1;
    public final int ADD_FAVORITE_2;
    public final int ADD_FAVORITE_3;
    
    public final int SC_CHECKUSAGE;
    public final int SC_TOPUP;
    public final int SC_CHECKACCT;
    public final int SC_PAYBILL;
    public final int SC_ROAMTIFF;
    public final int SC_IDDTIFF;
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
	
}
