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

/**
 * Base activity that holds toolbar mode codes, page codes and feature flags for subclasses. It
 * also implements the async task and activity callback interfaces.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {
    int dbm = -1;
    /**
     * Results are routed by request code, so 1, 3 and REQUEST_STORAGE_READ_ACCESS_PERMISSION (101)
     * must stay distinct from each other and from any other code the same activity uses.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    public static final int REQUEST_CODE_SELECTPHOTO_FROM_GALLERY = 3;
    protected ServiceToolbarProvider generalProvider = new ServiceToolbarProvider();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private File pictureSaveFolderPath;
    private Uri outputImgUri;

    ConstraintLayout smenuLoginTop, smenuCameraLayout;
    ImageView smenu_login_imagebtn, smenu_icon_pen;
    TextView smenu_mrt_nickname, smenu_mrt_shadow_login, smenu_mrt_shadow_phone;
    ImageView uCropView;


    /**
     * Kept apart from the camera (1) and gallery (3) codes so a permission result is never
     * mistaken for an image result.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;


    /**
     * Toolbar modes fill 990000 to 990014 with no gaps, but the declaration order differs from the
     * numeric order (990002 comes after 990003, 990004 after 990007). Refer to them by name, not
     * by position or range.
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
     * Comma-separated list of six codes. Splitting on "," gives "300", "400", "500", "700", "800",
     * "900", and each equals an SC_ value below (300 is SC_CHECKACCT, 900 is SC_DATACAL).
     */
    String default_loginid = "300,400,500,700,800,900";
    /**
     * Named feature toggles have mixed defaults, while every isAllowNNN flag below starts false
     * and stays off until something sets it.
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
     * Page codes are public final instance fields rather than static constants, so they are read
     * through an activity instance and compared as plain ints.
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
     * Unlike the other isAllow flags, this one is static. It is shared by every instance and keeps
     * its value across activity recreation within the same process.
     */
    public static boolean isAllow80950 = false;
    private final int profileImageSize = 500;

    private Uri getImageFileUriByOsVersion(File imgFile) {
        Uri fileUri = null;

        // From Android N on, a FileProvider is needed so that no 'file://' URI is exposed (FileUriExposedException)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Environment.getExternalStorageDirectory();
            getFilesDir();
            getCacheDir();

            // getUriForFile throws IllegalArgumentException when imgFile lies outside the paths
            // configured for this authority. The authority string must match the provider entry
            // declared in the manifest.
            fileUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.alvonex.cs.fileprovider", imgFile);


        } else {
            fileUri = Uri.fromFile(imgFile);
        }

        return fileUri;
    }

    /**
     * Both callbacks only write to the log. Granting or denying a permission triggers no further
     * action here.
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


}
