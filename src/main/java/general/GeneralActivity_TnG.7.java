package general;

import app.core.Unit;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.alvonex.cs.Login;
import com.alvonex.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.Web_Browser;
import general.base.dialog.DialogManager;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import app.data.ActivityCallback;
import app.data.ConfigConstants;
import app.data.TrustedDomainCache;
import app.functions.DialogCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Activity holding the menu click handlers, login error dialogs, preference helpers, the
 * permission and gallery flow, push token registration and the timestamp checks.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {

    /**
     * Shows the dialog for a known login error code and returns true. Any other code returns false
     * and shows nothing, leaving it to the caller. For codes E, F and G, the positive button opens
     * the forget-password web page.
     */
    public Boolean loginSecurityHandler(int errorCode) {
        DialogManager dialogManager = DialogManager.INSTANCE;
        String ok = getString(R.string.alt_ok);
        if (errorCode == ConfigConstants.ERROR_CODE_A) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_a_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new DialogCallback<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_B) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_b_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new DialogCallback<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_C) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_c_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new DialogCallback<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_D) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_d_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new DialogCallback<Dialog, Unit>() {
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
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, cancel, 0, 0, new DialogCallback<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    dialog.dismiss();
                    return null;
                }
            }, new DialogCallback<Dialog, Unit>() {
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
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, cancel, 0, 0, new DialogCallback<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "FORGET_PASSWORD");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                    dialog.dismiss();
                    return null;
                }
            }, new DialogCallback<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            });
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_G) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_g_error);
            // This code's dialog has no title and an empty cancel label with no cancel callback.
            dialogManager.showMessageBottomOldDialog(this, "", msg, ok, "", 0, 0, new DialogCallback<Dialog, Unit>() {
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
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.login_security_title), msg, ok, null, 0, 0, new DialogCallback<Dialog, Unit>() {
                @Override
                public Unit invoke(Dialog dialog) {
                    dialog.dismiss();
                    return null;
                }
            }, null);
            return true;
        } else if (errorCode == ConfigConstants.ERROR_CODE_I) {
            String msg = getResources().getString(R.string.cys_5_1_1_b_ads_i_error);
            dialogManager.showMessageBottomOldDialog(this, getString(R.string.error_reminder_title), msg, ok, null, 0, 0, new DialogCallback<Dialog, Unit>() {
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
     * CLEAR_TASK with NEW_TASK removes every activity in the task, so the target becomes the root
     * and Back cannot return to the previous screen.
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

    public void menuBillInfo(View v) {
        if (!getSid().equalsIgnoreCase("")) {
            gotoWebBillingPage();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("loginEntryPoint", "Billing");
            // The entry point goes both into the bundle and into the login_flow_data preferences,
            // so code reading either source sees Billing.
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
        // Only the csl and cspp brands leave the app for the external browser; every other brand
        // opens the tutorial inside Web_Browser.
        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            openExternalBrowser("https://www.video-5g.example/tc/video/?no_header=1");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Action", "HANDSET_TUTORIAL");
            switchToActivityWithBundleObject(Web_Browser.class, bundle);
        }
    }

    public void menuHome(View v) {
        // The home page is injected only with a network connection. jumpTo(0) still runs offline,
        // and the top bar visibility is then left as it was.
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
        // These handlers raise reload5GHtml before injecting; the call filtering and call
        // forwarding handlers do not.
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

    public void myaccount(View v) {
        Html5GManager.reload5GHtml = true;
        // Both branches inject the same page. A logged-out user goes through jumpTo(99) instead of
        // jumpTo(0).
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.e("onActivityResult", "" + resultCode);

        // Only successful results are handled; cancelled picks and crops are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Case 1 has no break and falls into case 69, and both end without any action.
                case 1: {}
                case 69: {
                    break;
                }
                // Request code 3 is the gallery pick started by pickFromGallery. A null data
                // intent throws inside the try and is only logged, so no crop starts.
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

    /**
     * When this activity is the task root, the main activity is started with CLEAR_TOP so leaving
     * it does not drop the user out of the app. Otherwise this activity is finished with the slide
     * animation.
     */
    @Override
    public void onBackPressed() {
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

        // The stored push token and the AcceptPush flag are read here only for logging. AcceptPush
        // defaults to true when unset.
        String lastToken = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "ID", "");
        PrintLog.e("Saved Token", lastToken);

        boolean isAcceptPush = getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "AcceptPush", true);
        PrintLog.e("isAcceptPush", "" + isAcceptPush);
    }

    /**
     * Emptying these fields on every pause means the cached URLs last only while this screen is in
     * front.
     */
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
        // An empty sid means not logged in. The profile is fetched only for a logged-in user with
        // no cached picture, and short-circuiting keeps profileData from being read when logged
        // out.
        if (!getSid().equalsIgnoreCase("") && TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
            getProfileNickNameData();
        }
        updateProfileData();

        handleDeepLink();
    }

    /**
     * Returns true when at least 2000 ms have passed since last, which must be in "dd/MM/yyyy
     * HH:mm:ss" form in GMT+8. An unparseable string, including the empty one, also returns true.
     * For example, one second earlier gives 1000 ms and false; three seconds earlier gives 3000 ms
     * and true.
     */
    public boolean onResumeLockerChecker(String last) {
        PrintLog.e("onResumeLockerChecker previous -", last);

        boolean isNeedState = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // The current time is formatted and parsed back so both sides are cut to whole seconds
            // in the same zone, which keeps the difference a multiple of 1000 ms.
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
     * Produces the string format that both checkers parse. On any exception it returns "", which
     * the checkers treat as expired.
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

    /**
     * Same rule as onResumeLockerChecker with a threshold of 1800000 ms, which is 30 minutes. A
     * parse failure again means true.
     */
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
     * Opens this app's system settings page and finishes this activity, so on return the user
     * lands on whatever is below it in the task.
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

    /**
     * Without the read permission this only asks for it under request code 101 and returns. The
     * picker opens on a later call, once the permission is granted.
     */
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
     * Fetches the FCM instance token, stores it, and uploads it through Utils.uploadToken when
     * needed. Failures at every step are logged and never thrown.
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
                                // Upload is skipped only when the token is unchanged and the last
                                // upload was under two seconds ago. A missing or unparseable time
                                // makes the checker return true, so the first run always uploads.
                                if (!onResumeLockerChecker(lastUpdateTime)) {
                                    needUpdate = false;
                                }
                            }
                            PrintLog.e("Token need update?", "" + needUpdate);

                            String currentDate = onResumeLockerGetCurrentTime();
                            String sharedPreferenceKey = getPackageName() + ".push_notification";
                            SharedPreferences pref = getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // The token is saved on every successful fetch, but the upload time is
                            // written only when an upload happens, so the two-second window runs
                            // from the last upload, not the last fetch.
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

    protected void requestPermission(final String permission, String rationale, final int requestCode) {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(GeneralActivity_TnG.this, new String[]{permission}, requestCode);
            }
        };

        // After an earlier denial, a rationale dialog comes first. Its positive button reissues
        // the same runtime request, and the other button runs actionListener_doNth.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showMultiButtonDialog("", rationale, getResources().getString(R.string.alt_app_setting), getResources().getString(R.string.alt_cancel), runnable, actionListener_doNth());
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The result arrives through the AsyncTaskListener callback tagged ACTION185. A language of
     * "zh" maps to chi, "zh_CN" to sch, and any other to eng, compared case-insensitively.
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
     * Only receivers registered in this process for the updateMenuUI action receive this
     * broadcast.
     */
    public void sendBroadcast() {
        PrintLog.e("sendBroadcast", "updateMenuUI");
        // Sending a broadcast here
        Intent intent = new Intent("updateMenuUI");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * All entries go into one editor and are written by a single blocking commit, so the map is
     * stored as a whole. An empty map commits no change.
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

    public void setSingleStringSharedPreferences(String key, String name, String value) {
        SharedPreferences pref = this.getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     * The id must exist in the current layout and be a Button; otherwise findViewById returns null
     * or the cast fails, and this throws.
     */
    public void setTextBtn(int id, String value) {
        Button input = (Button) findViewById(id);
        input.setText(value);
    }

    /**
     * The id must exist in the current layout and be a TextView, or this throws.
     */
    public void setTextTV(int id, String value) {
        TextView input = (TextView) findViewById(id);
        input.setText(value);
    }

    /**
     * The id must exist in the current layout, or this throws a NullPointerException.
     */
    public void setVisibiltyGone(int id) {
        View input = (View) findViewById(id);
        input.setVisibility(View.GONE);
    }

    public void setVisibiltyInvisible(int id) {
        View input = (View) findViewById(id);
        input.setVisibility(View.INVISIBLE);
    }

    public void setVisibiltyShow(int id) {
        View input = (View) findViewById(id);
        input.setVisibility(View.VISIBLE);
    }

    public void setting(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 98);
        jumpTo(98, bundle);
    }

}
