package general;

import app.data.ActivityCallback;
import app.data.CacheEvent;
import app.data.DecodeResultCallback;
import app.data.LoginSecurityCode;
import app.data.TrustedDomainCache;

import app.deeplink.DynamicLinkHandler;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.alvonex.cs.R;
import com.alvonex.cs.DefaultPortrait.DefaultPortraitActivity;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.Web_Browser;
import general.base.dialog.DialogManager;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;

import j$.util.DesugarTimeZone;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    public String currentPhotoPath;
    protected DecodeResultCallback scannerCallBack;
    public DynamicLinkHandler slideMenuHelper;
    protected Boolean showedSetting;
    private boolean isNonEligibleUserLogin;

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
        showMultiButtonDialog("", getResources().getString(2131952543), (String) getResources().getString(2131952850), getResources().getString(2131951852), settingsAction, actionListener_doNth());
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
        if (TrustedDomainCache.checkSessTime(this, 3, CacheEvent.GET_SIDE_MENU_ITEM)) {
            Boolean updateLBWTest = false;
            Boolean showSideMenu = false;
            Boolean updateLianLian = false;
            getSlideMenuData(updateLBWTest, showSideMenu, updateLianLian);
        } else {
            setUpSlideMenuAdapter(false);
        }


    }

    @Override
    protected void onDestroy() {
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
        slideMenuHelper.b(this);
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
            sdf.setTimeZone(DesugarTimeZone.getTimeZone("GMT+8"));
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
            sdf.setTimeZone(DesugarTimeZone.getTimeZone("GMT+8"));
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
            sdf.setTimeZone(DesugarTimeZone.getTimeZone("GMT+8"));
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

}
