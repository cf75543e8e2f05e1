package general;

import common.ToolbarClickAction;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import menu.SlideMenuItem;
import app.slidemenu.SlideMenuAdapter;
import app.toolbar.ServiceToolbarProvider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import general.base.view.BaseBandViewImpl;
import general.eventbus.Refresh5gToolbarStyleEvent;
import general.html5gpage.Html5GManager;
import general.html5gpage.Web5gJS;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;
import general.retrofit.SlideMenuData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public
/**
 * General local client activity
 **/

class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback
{
    /**
     * Set to true only in redirectToPrepaidWebsite and never cleared here.
     */
    private boolean isNonEligibleUserLogin;
    public SlideMenuAdapter mSlideMenuAdapter;
    public SlideMenuData slideMenuData;
    public ArrayList<SlideMenuItem> currentSlideMenuItemList;
    protected ServiceToolbarProvider generalProvider;
    protected BaseBandViewImpl baseBandWebView;
    public BaseBandViewImpl mBaseBandView;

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
            List<SlideMenuItem> tempList = slideMenuData.getMenu().createMenuList(this);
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
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + ".push_notification", 0).edit();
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

    public void setTopBarRightClick(int resId, final ToolbarClickAction lambda)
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
    public void setTopbarLeftClick(int resId, final ToolbarClickAction lambda)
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

}
