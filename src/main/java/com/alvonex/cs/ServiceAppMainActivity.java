/*
 * Hosts the portal web page in a WebView and drives the whole startup and resume flow around it.
 * Startup runs from onCreate through the inset callback into init, which plays the splash and then
 * runs onSplashCompleted. From there the chain goes to initHkipAndDomains, fetchTrustedDomains,
 * checkConnectionAndConfig and the inherited checkRemoteConfig; when callbackConfig is invoked it
 * builds the WebView with setupWebView or reloads it with loadWebUrl. The page sends JSON action
 * messages into customWebToAppDataWithJson, and the answers go back through the Html5GManager
 * inject methods, matched by the stored html5GActionID. The flags pageLoading, pageLoadPending,
 * homeReady, pendingReload and loadFailed are shared by the WebViewClient callbacks, the tutorial
 * and progress views, and the deep-link and push handlers. Static fields on TrustedDomainCache and
 * Html5GManager carry state between this activity and the others.
 */
package com.alvonex.cs;

import app.data.ActivityCallback;
import app.data.BrowserEvent;
import app.data.CacheEvent;
import app.data.ConfigConstants;
import app.data.StoreRedirector;
import app.data.TrustedDomainCache;

import kotlin.Unit;

import qr.QrScannerLauncher;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import kotlin.jvm.functions.Function1;

import transition.TransitionCallback;

import adapter.PageAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alvonex.cs.AppData.FirebaseRemoteConfigManager;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;

import general.GeneralActivity;
import general.PrintLog;
import general.ServiceApiClient;
import general.TransparentProgressDialog;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.Util.CheckNetworkInterface;
import general.Util.PdfOpenHelper;
import general.Util.SystemLayoutUtil;
import general.Utils;
import general.base.dialog.DialogManager;
import general.base.view.MarkerProgressBar;
import general.callerID.CallerIDSettingActivity;
import general.callerID.UpdateDatabaseActivity;
import general.eventbus.ExecuteAllInjectJsonLoginFirstEvent;
import general.eventbus.Refresh5gToolbarStyleEvent;
import general.eventbus.UpdateBadgeHomeWebEvent;
import general.eventbus.UpdateBadgeWebBrowserEvent;
import general.html5gpage.Html5GManager;
import general.html5gpage.JSNativeFunction;
import general.html5gpage.Web5gJS;
import general.html5gpage.Web5gJSInterface;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForRefreshProfileAsyncTask;
import general.https_async.TaskType;
import general.retrofit.AccountUnreadCount;
import general.retrofit.GetTrustedDomain;
import general.retrofit.InboxCountInfo;
import general.retrofit.SlideMenuData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Web5gJSInterface lets the Web5gJS bridge built in setupWebView, which receives this
 * activity twice, route page messages to customWebToAppDataWithJson. As the AsyncTaskListener, the
 * activity receives the profile-refresh and update-check results in onTaskCompleted, and
 * ActivityCallback ties it to the shared base-activity flows.
 */
public class ServiceAppMainActivity extends GeneralActivity implements Web5gJSInterface, AsyncTaskListener, ActivityCallback {

    /**
     * Static, so every instance sees it. onTaskCompleted checks isVisible on it, so a second
     * force-update dialog is not stacked over one already on screen.
     */
    protected static DialogFragment updateDialog;
    WebView webView;
    DrawerLayout drawerLayout;
    TransparentProgressDialog progressDialog;
    /**
     * Set to this in onCreate. The WebViewClient uses it to start payment and store activities and
     * to resolve colours.
     */
    Activity hostActivity;
    private LinearLayout progressLayout;
    private MarkerProgressBar progressBar;
    InboxCountInfo inboxCountInfo;

    /**
     * Set to true by onTaskCompleted when the update check says YES or its JSON fails to parse.
     * Once it is true, resumeJobs repeats forceUpdateChecking on each gated resume, still subject
     * to the canCallApi throttle.
     */
    boolean forceUpdateRequired = false;
    /**
     * True from onPageStarted until onPageFinished runs its main block. reloadIfTimedOut reads it
     * to tell whether the page is still loading when the portal timeout fires.
     */
    boolean pageLoadPending = true;
    /**
     * Set by onPageStarted. onPageFinished runs its body only while it is true, and it is cleared
     * when the HTML5G display is chosen, so a finish event without a matching start is ignored.
     */
    boolean pageLoading = false;
    /**
     * True once a page finishes with no navigation pending, or when the page asks for
     * loginWithApp. resumeJobs, applyTutorialVisibility and goToDynamicLinkRedirection read it to
     * decide whether injections and deep links can run now.
     */
    boolean homeReady = false;
    /**
     * Set when a trusted navigation starts before homeReady is true. The next onPageFinished then
     * leaves homeReady false, and that finish also clears this flag.
     */
    boolean pendingReload = false;
    /**
     * Set by onReceivedError and reset by onPageStarted. While it is true, onPageFinished will not
     * switch to HTML5G through the normal branch and will not zero the portal timeout.
     */
    boolean loadFailed = false;
    /**
     * Holds the most recent .html URL seen by onLoadResource or shouldInterceptRequest.
     */
    String lastHtmlUrl = "";
    boolean recoveryPending = false;
    /**
     * Registered lazily by the first downloadFile call and unregistered in onDestroy, so at most
     * one completion receiver is held.
     */
    BroadcastReceiver downloadReceiver;
    /**
     * Stored by the downloadPDF page action. openDownloadedPdf reads both fields when the
     * storage-permission result arrives under request code 1011.
     */
    String pdfUrl = "";
    String pdfFileName = "";

    /**
     * Stays null until setupWebView creates the bridge. Most inject paths check it, together with
     * webView, before use.
     */
    private Web5gJS web5gJs;
    /**
     * Holds a WebView capture request while CAMERA permission is asked under request code 1003.
     * onRequestPermissionsResult grants it or drops it.
     */
    private PermissionRequest pendingPermissionRequest = null;

    /**
     * Holds the page's file-chooser callback between onShowFileChooser and onActivityResult. It
     * must receive exactly one value, null on cancel, and is then cleared, otherwise the page's
     * chooser request is never answered.
     */
    private ValueCallback fileChooserCallback;

    private TextView titleText;
    private RelativeLayout titleContainer;
    private RelativeLayout titleLayout;
    /**
     * Both fields are created on each onPageStarted while a portal timeout is configured. They are
     * cancelled on finish, on error and in onStop.
     */
    Handler timeoutHandler;
    Runnable timeoutRunnable;
    private MotionLayout splashLayout;
    private MotionLayout bottomSheetLayout;
    private LinearLayout contentLayout;

    private ConstraintLayout tutorialLayout;

    private ConstraintLayout headerLayout;

    /**
     * -1 means the tutorial pager has not been set up yet. setupTutorial sets it to 0 and draws
     * the first page only on that first entry.
     */
    private int tutorialPage = -1;
    private PageAdapter tutorialAdapter;
    private ViewPager2 tutorialPager;

    private View topInsetView;
    private View pageDot0;
    private View pageDot1;
    private View pageDot2;
    private View pageDot3;
    private View pageDot4;
    private View pageDot5;
    private View nextButton;
    private View doneButton;
    private TextView tutorialActionText;

    /**
     * Holds the dot views in page order. Its size, six after setupTutorial, is the tutorial page
     * count and is also used to detect the last page.
     */
    private ArrayList pageDots = new ArrayList();
    private final DialogManager dialogManager = DialogManager.INSTANCE;

    /**
     * Intent extras captured in onSplashCompleted and onNewIntent. handlePushRedirection sets it
     * to null after acting, so one push action runs once.
     */
    Bundle pushExtras;

    /**
     * Static, so one thirty-minute login loop is shared across instances. startMyHktTimer starts a
     * loop only while the handler is null, and clearMyHktTimer resets both fields.
     */
    public static Handler myHktHandler;
    public static Runnable myHktRunnable;
    /**
     * showDisplayMode has branches for NO_WIFI and HTML5G. A ROAMING value only triggers the
     * dialog dismissal and the setupsmenu call that every mode gets.
     */
    public enum DisplayMode {
        ROAMING,
        NO_WIFI,
        HTML5G
    }


    /**
     * Runs once the splash transition completes, or directly from init when no splash is played.
     * It restores cached slide-menu and domain data, starts the domain and config chain, captures
     * the push extras, issues the throttled API calls, and refreshes widgets.
     */
    private void onSplashCompleted(){

        Log.d("unread_msg_log", "run splashCompleted");

        // Cached copies from preferences go into TrustedDomainCache first, so menu and domain
        // checks have data before the network fetch started below returns.
        SlideMenuData slideMenuData = getSlideMenuDataFromPerf();
        if (slideMenuData != null) {
            TrustedDomainCache.slideMenuData = slideMenuData;
        }

        // Each level of the stored object is null-checked, because a saved response can lack the
        // list. In that case the current cache is left as it is.
        GetTrustedDomain trustedDomain = getTrustedDomainDataFromPerf();

        if (
                trustedDomain != null
                && trustedDomain.getTrustedDomainList() != null
                && trustedDomain.getTrustedDomainList().getDomainList() != null
        ) {
            TrustedDomainCache.trustedDomains = trustedDomain.getTrustedDomainList().getDomainList();
        }

        // Starts the chain that ends in checkConnectionAndConfig. The rest of this method runs
        // without waiting for it.
        initHkipAndDomains();

        try {
            // Captured here and acted on later by handlePushRedirection, which runs from
            // resumeJobs and from the last pass of applyTutorialVisibility.
            pushExtras = getIntent().getExtras();

        } catch (Exception e) {
            e.printStackTrace();
        }

        dataRequest_c2dm();

        // canCallApi throttles each call by its CacheEvent key. onTaskCompleted records the
        // update-check time, so a NO answer suppresses repeats until canCallApi allows them again.
        if(TrustedDomainCache.canCallApi(this,3, CacheEvent.CHECK_APP_UPDATE))
            forceUpdateChecking();

        // The service-introduction request is throttled the same way, and any exception it throws
        // is only logged, so startup continues.
        if (TrustedDomainCache.canCallApi(this, 3, CacheEvent.GET_SERVICE_INTRODUCTION)) {
            // service introduction
            try {
                data_request_getServiceUrl("callfiltering");
            } catch (Exception e) {
                PrintLog.e("Exception GetServiceUrl", e.toString());
            }
        }

        // call initial status
        if(!getSid().equalsIgnoreCase("") ){

            // Only signed-in users get the status check. The profile refresh is skipped while
            // get2NLoginMrt is true and is throttled under USER_LATEST_DATA.
            checkServiceStatusAPI("10");
            if(!Utils.get2NLoginMrt(this)){

                if(TrustedDomainCache.canCallApi(this,3, CacheEvent.USER_LATEST_DATA))
                    refreshProfile();
            }


        }

        // Widgets are refreshed and their job restarted on every splash completion, signed in or
        // not.
        appWidgetHelper.refreshAllWidgets(this);
        startAppWidgetJobService();
        appWidgetHelper.updateWidgetStrings(this);

        // The widget event is removed from the intent before it is handled, so a later pass over
        // the same intent does not run it again. onNewIntent handles events that arrive while the
        // activity is alive.
        if(getIntent().hasExtra("appWidgetEvent")){
            String acton = getIntent().getStringExtra("appWidgetEvent");
            getIntent().removeExtra("appWidgetEvent");
            Log.v("appWidgetEvent","event:"+ acton);
            appWidgetHelper.handleWidgetEvent(this,acton,TrustedDomainCache.showDebugInfo);
        }

        if(TrustedDomainCache.showDebugInfo && TrustedDomainCache.isCacheEnabled){
            Log.d("init_app", " oncreate resumeJobs ");
        }


    }

    /**
     * Removes the pending tick before nulling both fields. startMyHktTimer checks the handler for
     * null, so it can then start a fresh loop.
     */
    public static void clearMyHktTimer() {
        if (myHktHandler != null) {
            myHktHandler.removeCallbacks(myHktRunnable);
            myHktHandler = null;
            myHktRunnable = null;

        }

    }

    /**
     * Grants every resource the page originally asked for, not only the camera. It is called on
     * the UI thread after CAMERA is granted under request code 1003.
     */
    private  void grantPendingPermission() {
        if (pendingPermissionRequest != null) {

            pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
        }

    }

    /**
     * Before any adapter exists, one tap either fetches menu data, when the cache is empty, or
     * builds the adapter, and the drawer is not toggled here. With an adapter, data is fetched
     * again only when both the cache and the adapter are empty; otherwise the tap opens or closes
     * the drawer.
     */
    private void toggleSlideMenu(DrawerLayout drawerLayout, View view) {
        Boolean emptyOrNullSlideMenuData = isEmptyOrNullSlideMenuData();
        if (mSlideMenuAdapter == null) {
            if (emptyOrNullSlideMenuData) {
                getSlideMenuData(true, true, false);
            } else {
                setUpSlideMenuAdapter(true);
            }
        } else {
            if (emptyOrNullSlideMenuData && mSlideMenuAdapter.getItemCount() == 0) {
                getSlideMenuData(true, true, false);
            } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
    }

    private void jumpToHome(){
        jumpTo(0, new Bundle());
    }

    /**
     * Both expand helpers run their MotionLayout transition to its end state. Callers post them,
     * so the transition starts after layout.
     */
    private void expandSplash() {
        splashLayout.transitionToEnd();
    }

    private void expandBottomSheet() {
        bottomSheetLayout.transitionToEnd();
    }

    /**
     * The brand check comes first, so a brand containing "1010" gets its own toolbar even for a
     * prepaid user.
     */
    private void setupToolbarStyle() {
        if (getBrandName().contains("1010")) {
            setup1010Toolbar();
        } else if (isPrepaidUser()) {
            setupPrepaidToolbar();
        } else {
            setupDefaultToolbar();
        }
    }

    /**
     * Shows the six-page tutorial pager and wires its buttons. The done button and the title text
     * both store show_tutorial=true, choose a display mode from connectivity, and hide the
     * tutorial.
     */
    private void setupTutorial() {
        tutorialLayout.setVisibility(View.VISIBLE);
        SharedPreferences settings = getSharedPreferences("csl_app_tutorial_", MODE_PRIVATE);
        nextButton = findViewById(R.id.btn_next);
        topInsetView = findViewById(R.id.top_inset_view);

        nextButton = findViewById(R.id.btn_next);
        topInsetView = findViewById(R.id.top_inset_view);

        tutorialLayout = (ConstraintLayout) findViewById(R.id.tutorial_layout);
        tutorialActionText = (TextView) findViewById(R.id.tv_title_page);

        pageDot0 = findViewById(R.id.dot_0);
        pageDot1 = findViewById(R.id.dot_1);
        pageDot2 = findViewById(R.id.dot_2);
        pageDot3 = findViewById(R.id.dot_3);
        pageDot4 = findViewById(R.id.dot_4);
        pageDot5 = findViewById(R.id.dot_5);
        // Dot 5 is made visible so all six dots show. The adapter below is sized from this list,
        // which keeps pages and dots in step.
        pageDot5.setVisibility(View.VISIBLE);
        pageDots = new ArrayList();
        pageDots.add(pageDot0);
        pageDots.add(pageDot1);
        pageDots.add(pageDot2);
        pageDots.add(pageDot3);
        pageDots.add(pageDot4);
        pageDots.add(pageDot5);
        nextButton = findViewById(R.id.btn_next);
        doneButton = findViewById(R.id.btn_done);
        tutorialPager = (ViewPager2) findViewById(R.id.view_pager);
        int count = pageDots.size();
        tutorialAdapter = new PageAdapter(this, count);
        tutorialPager.setAdapter(tutorialAdapter);
        // The first page is drawn only on the first setup. A repeat call keeps tutorialPage, and
        // the dots are redrawn by the scroll callback.
        if (tutorialPage == -1) {
            tutorialPage = 0;
            updateTutorialPage(0, count);
        }

        // Page changes are picked up in onPageScrolled. Its position is the leftmost visible page,
        // so a backward drag from page 2 reports 1 at once, while a forward drag keeps reporting 2
        // until page 3 settles.
        tutorialPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (tutorialPage != position) {
                    tutorialPage = position;
                    updateTutorialPage(tutorialPage, count);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // commit() writes synchronously. showDisplayMode(HTML5G) reads show_tutorial straight away
        // and must see true, so it calls applyTutorialVisibility instead of setting up the
        // tutorial again.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("show_tutorial", true);
                editor.commit();

                // With neither mobile data nor Wi-Fi, the no-network overlay is shown instead of
                // the portal.
                if (!isMobileDataConnection() && !isWifiConnected()) {
                    showDisplayMode(DisplayMode.NO_WIFI);
                } else {
                    showDisplayMode(DisplayMode.HTML5G);
                }

                tutorialLayout.setVisibility(View.GONE);
            }
        });
        // Tapping the title text finishes the tutorial exactly as the done button does. The text
        // is hidden on the last page, where the done button takes over.
        tutorialActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("show_tutorial", true);
                editor.commit();

                if (!isMobileDataConnection() && !isWifiConnected()) {
                    showDisplayMode(DisplayMode.NO_WIFI);
                } else {
                    showDisplayMode(DisplayMode.HTML5G);
                }

                tutorialLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Text colour: the exact brand "1010" always gets black, and other brands get white on page 0
     * and red after it. With six dots, index 5 is the last page, so next and the title text hide
     * and done shows. The loop shows the selected marker only inside the dot at pageIndex.
     */
    private void updateTutorialPage(int pageIndex, int count) {
        if (getBrandName().equals("1010")) {
            tutorialActionText.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else if (pageIndex == 0) {
            tutorialActionText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            tutorialActionText.setTextColor(ContextCompat.getColor(this, R.color.red));
        }

        if (pageDots.size() == pageIndex + 1) {
            nextButton.setVisibility(View.INVISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            tutorialActionText.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.INVISIBLE);
            tutorialActionText.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < count; ++i) {
            View dotView = (View) this.pageDots.get(i);
            View dotNormal = dotView.findViewById(R.id.dot_0_normal_layout);
            View dotSelect = dotView.findViewById(R.id.dot_select);
            if (pageIndex == i) {
                dotNormal.setVisibility(View.INVISIBLE);
                dotSelect.setVisibility(View.VISIBLE);
            } else {
                dotNormal.setVisibility(View.VISIBLE);
                dotSelect.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Tapping the no-network overlay hides it and restarts the domain and connectivity chain. If
     * the device is still offline, checkConnectionAndConfig shows the overlay again.
     */
    private void hideNoWifiLayout(ConstraintLayout nowifiLayout, TextView nowifiText, View view) {
        nowifiLayout.setVisibility(View.INVISIBLE);
        nowifiText.setVisibility(View.INVISIBLE);
        runOnUiThread(this::initHkipAndDomains);
    }

    /**
     * Both paths end at checkConnectionAndConfig: after the network fetch when canCallApi allows
     * it, or at once from the cached list when throttled. The lambda returns null where the Kotlin
     * callback expects Unit.
     */
    private void fetchTrustedDomains() {
        if (TrustedDomainCache.canCallApi(this, 3, CacheEvent.TRUSTED_DOMAIN_LIST)) {
            getTrustedDomainList(false, () -> {
                checkConnectionAndConfig();
                return null;
            });
        } else {
            checkConnectionAndConfig();
        }
    }

    /**
     * There are three outcomes. If the tutorial is not finished or home is not ready, the splash
     * and progress views close and the login callback runs. If TrustedDomainCache.isCacheEnabled
     * is set, the progress bar runs to the end, clears the flag and calls this method again. The
     * final pass unlocks the drawer and handles widget, push and deep-link navigation. Example: a
     * finished tutorial, a ready home and the flag set give one animated pass, then the final
     * pass.
     */
    private void applyTutorialVisibility() {
        SharedPreferences setting = getSharedPreferences("csl_app_tutorial_", MODE_PRIVATE);
        boolean showTutorial = setting.getBoolean("show_tutorial", false);
        if (showTutorial == false || homeReady == false) {

            progressLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.GONE);

            handleLoginCallback();
        } else {

            if (TrustedDomainCache.isCacheEnabled) {
                if (!isFinishing() && !isDestroyed() && progressLayout != null && progressBar != null) {
                    progressLayout.setVisibility(View.VISIBLE);
                    bottomSheetLayout.setVisibility(View.VISIBLE);

                    // The recursive call must come after the flag is cleared, otherwise it would
                    // take this branch again and restart the animation.
                    progressBar.toFinish(() -> {
                        TrustedDomainCache.isCacheEnabled = false;
                        applyTutorialVisibility();
                    });
                }

            } else {
                // Push and deep-link handling wait until this point, so they act on a loaded page
                // with the overlays gone.
                progressLayout.setVisibility(View.GONE);
                hideTutorialLayouts();
                handleLoginCallback();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                appWidgetHelper.resumePendingNavigation(this);
                handlePushRedirection();
                handleDeepLink();

            }
        }
    }

    /**
     * Hides the splash, the bottom sheet and the content layout together. showWebLayout then
     * brings the content layout back alone.
     */
    public void hideTutorialLayouts() {
        bottomSheetLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Phase 0 is used by the splash-completion path and phase 1 by the no-network view. Only
     * brands containing "1010" but not "csl" get a restyle; other brands keep the bar as laid out.
     * The null guard covers calls made before the views are found.
     */
    public void updateProgressBarStyle(int phase) {
        if (progressLayout == null || progressBar == null) {
            return;
        }

        if (phase == 0) {
            if (!getBrandName().contains("csl") && getBrandName().contains("1010")) {
                progressBar.updateBar(
                        R.color.loading_background_1010,
                        null,
                        R.color.black_primary_dark,
                        R.color.light_grey_light,
                        R.drawable.icon_loading
                );
            }
        } else if (phase == 1) {
            if (!getBrandName().contains("csl") && getBrandName().contains("1010")) {
                progressBar.updateBar(
                        null,
                        R.drawable.csl_inhouse_splash_gradient_background,
                        R.color.gray_ADADAD,
                        R.color.gray_E3E3E3,
                        R.drawable.icon_loading_1010
                );
            }
        }

    }

    /**
     * Continues a flow that was interrupted by login. The entry point saved before login picks the
     * action, and only a signed-in session acts on it. Both preference keys are cleared afterwards
     * whatever the outcome, so a stale entry point from an abandoned login cannot fire on a later
     * sign-in.
     */
    public void handleLoginCallback() {
        if (getSid().length() > 0) {
            String entryPoint = Utils.getStringPreference(this, "login_flow_data", "loginEntryPoint", "");
            Log.d("ServiceAppMainActivity", "checkLoginCallBackStatus:" + entryPoint);
            switch (entryPoint) {
                case "callFiltering": {
                    // The callback data is copied into a local now, because the delayed injection
                    // runs two seconds later, after the preferences below have already been
                    // cleared.
                    String callBackData = Utils.getStringPreference(this, "login_flow_data", "loginCallBackData", "");
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        injectOpenUrl(callBackData);
                    }, 2000);

                    break;
                }
                case "Billing":
                    // Queued injection data is cleared before the delayed billing navigation and
                    // its injection run.
                    Html5GManager.clean5GHtmlInjectData();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        runBillingInjection();
                    }, 2000);

                    break;
                case "LOGININAPPLINKLAYER": {
                    Bundle data = new Bundle();
                    PrintLog.e("setUpDynamicLinks LOGININAPPLINKLAYER", "");
                    data.putString("Action", "LOGININAPPLINKLAYER");
                    data.putString("target_url", Utils.getStringPreference(this, "login_flow_data", "loginCallBackData", ""));
                    switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity.class, data);
                 }

                 break;
                // The wallet-tab entries queue an open-URL instruction for the portal and return
                // to the home tab, where the queued instruction is run by the next injection pass.
                case "openRubyEwallet.do-tab=mgm-tab":
                    Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=mgm-tab");
                    jumpTo(0, new Bundle());
                    break;
                case "openRubyEwallet.do-tab=evouchers-tab":
                    Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=evouchers-tab");
                    jumpTo(0, new Bundle());
                    // Nulling pushExtras here stops handlePushRedirection from also acting on the
                    // launch extras after this login redirect.
                    pushExtras = null;
                    break;
                case "openRubyEwallet.do-tab=coupons-tab":
                    Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=coupons-tab");
                    jumpTo(0, new Bundle());
                    pushExtras = null;
                    break;
                // The stored callback data is passed to getUPlanData as its argument.
                case "UPlan":
                    getUPlanData(Utils.getStringPreference(this, "login_flow_data", "loginCallBackData", ""));
                    break;
            }
        }

        //clear data
        Utils.setStringPreference(this, "login_flow_data", "loginCallBackData", "");
        // This line and the one above run whether or not the user is signed in.
        Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", "");
    }

    /**
     * Navigates to the billing page first. Queued injections are then run only if the bridge and
     * the WebView exist.
     */
    private void runBillingInjection() {
        gotoWebBillingPage();
        if (web5gJs != null && webView != null) {
            Html5GManager.executeAllInjectJson(web5gJs, webView);
        }
    }

    /**
     * Queues the URL and flushes the queue right away when the bridge exists. Without a bridge it
     * stays queued for the next executeAllInjectJson.
     */
    private void injectOpenUrl(String url) {
        Html5GManager.injectOpenNewURLJson(url);
        if (web5gJs != null && webView != null) {
            Html5GManager.executeAllInjectJson(web5gJs, webView);
        }
    }

    public void initHkipAndDomains() {
        // Until something sets "roaming", the getNetworkInfo page action reports isRoaming as
        // "false", because it compares this code with "roaming".
        TrustedDomainCache.regionCode = "hkip";
        runOnUiThread(this::fetchTrustedDomains);
    }

    /**
     * Offline devices go straight to the no-network view. Online devices get a 30-second progress
     * bar while the splash flag is set, and then the remote-config check.
     */
    public void checkConnectionAndConfig() {
        if (!isMobileDataConnection() && !isWifiConnected()) {
            showDisplayMode(DisplayMode.NO_WIFI);
        } else {
            if (TrustedDomainCache.isCacheEnabled) {
                if (!this.isFinishing() && !this.isDestroyed() && this.progressLayout != null && this.progressBar != null) {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setDuration(30000).start();
                }
            }
            checkRemoteConfig();
        }
    }

    /**
     * Acts on a push payload only when pushExtras exists and TrustedDomainCache.isCacheEnabled is
     * false. Actions are matched ignoring case, and the first match returns. An ACTION not listed
     * here leaves pushExtras and the intent extras as they were.
     */
    public void handlePushRedirection(){
        PrintLog.e("checkWhatsNewPushRedirction", "pass");

        try {
           // check push redirection
            if (pushExtras != null && !TrustedDomainCache.isCacheEnabled) {
                PrintLog.e("pushExtrasBundle", "is NOT null");
                Log.d("web5ghome", "checkWhatsNewPushRedirction action:"+pushExtras.getString("ACTION"));

                // A push without ACTION returns here without clearing anything.
                if(pushExtras.getString("ACTION") == null) {
                    return;
                }

                String action = pushExtras.getString("ACTION");

                String newsId = pushExtras.getString("NEWSID");
                String newsTitle=pushExtras.getString("TITLE");

                PrintLog.e("checkWhatsNewPushRedirction action", action);
                PrintLog.e("checkWhatsNewPushRedirction newsID", newsId);
                PrintLog.e("checkWhatsNewPushRedirction newsTitle", action);

                if(action.equalsIgnoreCase("")) {
                    return;
                }

                try{

                    // In these branches the keys are removed from the intent as well as from
                    // pushExtras. onSplashCompleted and onNewIntent refill pushExtras from
                    // getIntent().getExtras(), so leaving the keys would let the same push run
                    // again.
                    if (action.equalsIgnoreCase("86EASYbadge")) {

                        jumpTo(976, new Bundle());

                        getIntent().removeExtra("ACTION");
                        getIntent().removeExtra("NEWSID");
                        getIntent().removeExtra("TITLE");
                        pushExtras = null;


                        return;
                    }

                    if(action.equalsIgnoreCase("PUSH_INBOX")){

                        jumpTo(6022, new Bundle());
                        getIntent().removeExtra("ACTION");
                        getIntent().removeExtra("NEWSID");
                        getIntent().removeExtra("TITLE");
                        pushExtras = null;

                        return;
                    }

                    //check action OTHER
                     if(action.equalsIgnoreCase("OTHER")){

                           // For OTHER, NEWSID carries the dynamic-link target and goes through
                           // the same redirection used for dynamic links, tagged as coming from a
                           // push.
                           goToDynamicLinkRedirection(newsId, Utils.DynamicLinkType.FROM_PUSH);

                            getIntent().removeExtra("ACTION");
                            getIntent().removeExtra("NEWSID");
                            getIntent().removeExtra("TITLE");
                            pushExtras = null;

                            return;
                        }

                    //check action NOMINUM
                    if(action.equalsIgnoreCase("NOMINUM")){

                        fa("app_open_from_notification", "target_dest", "NETWORK");

                        jumpTo(978, new Bundle());

                        getIntent().removeExtra("ACTION");
                        getIntent().removeExtra("NEWSID");
                        getIntent().removeExtra("TITLE");
                        pushExtras = null;

                        return;
                    }

                    //check action WHATSNEW newsId
                    if(action.equalsIgnoreCase("WHATSNEW") && !Objects.equals(newsId, "")){

                        // Objects.equals(null, "") is false, so a push with no NEWSID still takes
                        // this branch and puts a null target ID into the bundle.
                        fa("app_open_from_notification", "target_dest", "news");

                        Bundle pushBundle = new Bundle();
                        pushBundle.putString("TARGET_ID_PUSH", newsId);
                            jumpTo(20, pushBundle);

                        getIntent().removeExtra("ACTION");
                        getIntent().removeExtra("NEWSID");
                        getIntent().removeExtra("TITLE");
                        pushExtras = null;

                        return;
                    }

                    //check action MYACCOUNT
                    if(action.equalsIgnoreCase("MYACCOUNT")){

                        fa("app_open_from_notification", "target_dest", "myaccount");

                        jumpTo(992, new Bundle());

                        getIntent().removeExtra("ACTION");
                        getIntent().removeExtra("NEWSID");
                        getIntent().removeExtra("TITLE");
                        pushExtras = null;

                        return;
                    }

                    //check action CSLONLINESHOP
                    if((action.equalsIgnoreCase("CSLONLINESHOP") && !Objects.equals(newsId, ""))) {

                        // The bundle action joins the prefix and the ID, for example NEWSID "123"
                        // gives "ONLINESHOP-123".
                        fa("app_open_from_notification", "target_dest", "onlineshop");

                        Bundle pushBundle = new Bundle();
                        pushBundle.putString("Action", "ONLINESHOP-" + newsId);
                        jumpTo(972, pushBundle);

                        getIntent().removeExtra("ACTION");
                            getIntent().removeExtra("NEWSID");
                            getIntent().removeExtra("TITLE");
                            pushExtras = null;

                        return;

                     }

                    //check action lianlian
                    if(action.equalsIgnoreCase("LianLian")){

                        // This action reads TITLE rather than NEWSID and hands it to the in-app
                        // browser as "LianLian-" followed by the title.
                        fa("app_open_from_notification", "target_dest", "lianlian");

                        Intent lianLianIntent = new Intent();
                        lianLianIntent.putExtra("Action", "LianLian-" + newsTitle);
                        lianLianIntent.setClass(this, Web_Browser.class);

                        startActivity(lianLianIntent);

                        getIntent().removeExtra("ACTION");
                        getIntent().removeExtra("NEWSID");
                        getIntent().removeExtra("TITLE");
                        pushExtras = null;

                        return;

                    }

                    //check action LINK newsId
                    if((action.equalsIgnoreCase("LINK") && !Objects.equals(newsId, ""))) {

                        // NEWSID is opened as a URI by any app that handles it. If no app does,
                        // the exception lands in the inner catch, which clears the extras.
                        fa("app_open_from_notification", "target_dest", "link");

                        Intent redeemIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsId));
                        startActivity(redeemIntent);

                        getIntent().removeExtra("ACTION");
                            getIntent().removeExtra("NEWSID");
                            getIntent().removeExtra("TITLE");
                            pushExtras = null;

                        return;

                        }

                    // The wallet actions only null pushExtras. They queue the tab URL for the
                    // portal and return to the home tab, where the queued instruction is run.
                    if(action.equalsIgnoreCase("ECOUPONWALLET")){

                        Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=evouchers-tab");
                        jumpTo(0, new Bundle());
                        pushExtras = null;

                        return;
                    }
                    if(action.equalsIgnoreCase("REDEEMWALLET")){
                        Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=coupons-tab");
                        jumpTo(0, new Bundle());
                        pushExtras = null;

                        return;
                    }
                    if(action.equalsIgnoreCase("REWARD")){
                        Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=rewards-tab");
                        jumpTo(0, new Bundle());
                        pushExtras = null;

                        return;
                    }
                    if(action.equalsIgnoreCase("MGMWALLET")){
                        Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=mgm-tab");
                        jumpTo(0, new Bundle());
                        pushExtras = null;

                        return;
                    }


                    // target_url is read from pushExtras before the field is nulled on the next
                    // line.
                    if(action.equalsIgnoreCase("INAPPLINK")){
                        Bundle linkBundle = new Bundle();
                        linkBundle.putString("Action", "INAPPLINK");
                        linkBundle.putString("target_url", pushExtras.getString("target_url"));
                        switchToActivityWithBundleObject(Web_Browser.class, linkBundle);
                        pushExtras = null;
                        return;
                    }

                    if(action.equalsIgnoreCase("CALLERSETTING")){

                        switchToActivityWithBundleObject(CallerIDSettingActivity.class, new Bundle());
                        pushExtras = null;
                        return;
                    }

                    // The whole push bundle is forwarded with an extra flag, so the update screen
                    // receives every original key.
                    if(action.equalsIgnoreCase("UPDATECALLERID")){
                        pushExtras.putBoolean("UPDATECALLERID", true);
                        switchToActivityWithBundleObject(UpdateDatabaseActivity.class, pushExtras);
                        pushExtras = null;
                        return;
                    }


                    }catch (Exception e){

                        // Any failure inside a branch clears the push, so a broken payload is not
                        // retried on the next resume.
                        getIntent().removeExtra("ACTION");
                        getIntent().removeExtra("NEWSID");
                        getIntent().removeExtra("TITLE");
                        pushExtras = null;

                    }

                } else {
                    PrintLog.e("pushExtrasBundle", "is NULL");
                }

            } catch (Exception e) {
                // malformed push extras are ignored
            }
    }

    /**
     * Re-sends the home-login request with the access token and session key stored in the profile
     * of the current login MRT. Any exception, including one from a missing profile, is logged,
     * and the next timer tick tries again.
     */
    private void loginToMyHkt() {
        try {
            UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());

            UserLoginProfileUtils.request_myHKT_Login(this, profile.getHomeAccessToken(), profile.getHomeSessKey(), null);
        } catch (Exception e) {
            PrintLog.e("1010Home", "requestApi error:" + e);

        }
    }

    /**
     * Runs on each resume: push and login-callback handling first, then the first-open check, the
     * throttled club-point refresh, and a block gated by resumeblocker that reloads or feeds the
     * portal. The slide menu is set up and three session flags are reset at the end.
     */
    public void resumeJobs(){
        Log.d("init_app", " resumeJobs> expandAnimationCompleted:" + TrustedDomainCache.showDebugInfo + ", reload:"+ Html5GManager.reload5GHtml);

        // Push handling comes before the login callback, so a callback that sets pushExtras to
        // null only affects later resumes.
        handlePushRedirection();

        handleLoginCallback();

        checkFirstOpenApp();

        // Signing out clears the reload stamp, so the next signed-in resume refreshes club points
        // at once.
        if(getSid().equalsIgnoreCase("")){
            resumeblockerReloadTimer = "";
        }
        else if( resumeblockerReloadTimer.equals("") || onResumeReloadTimer(resumeblockerReloadTimer)){
            // The stamp is renewed only when a refresh is allowed, so resumes in between skip the
            // club-point call.
            resumeblockerReloadTimer = onResumeLockerGetCurrentTime();
            if (getBrandName().contains("cspp")) {
                Utils.data_request_getClubPoint(this); // Club Point API
            }

        }

        Log.v("web5ghome","onResume block:"+ resumeblocker.equalsIgnoreCase("") +", onResumeLockerChecker(resumeblocker)" + onResumeLockerChecker(resumeblocker));
        // The block runs on the first resume, while the stamp is empty, and afterwards whenever
        // onResumeLockerChecker accepts the stored stamp. The stamp is written only when it is
        // empty.
        if( resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)){
            if( resumeblocker.equalsIgnoreCase("")){
                resumeblocker = onResumeLockerGetCurrentTime();
            }
            // The update check repeats here only after an earlier result required an update.
            if( forceUpdateRequired && TrustedDomainCache.canCallApi(this,3, CacheEvent.CHECK_APP_UPDATE))
                forceUpdateChecking();


            Log.v("web5ghome","onResume Html5GManager.reload5GHtml:"+ Html5GManager.reload5GHtml +
                    ", Constants.shopStaffID.length() > 0" + (TrustedDomainCache.accountNumber.length() > 0) +
                   ", Constants.igoneDoReload5gWebView:" + TrustedDomainCache.reloadHtml5G);


            Utils.getStringPreference(this, "login_flow_data", "loginEntryPoint", "");

            // A login that finished elsewhere is folded in by forcing reload5GHtml. This sends the
            // code below to the callbackConfig branch, which reloads the portal with the new
            // session.
            if(TrustedDomainCache.isLoginRequired && getSid().length() > 0){
                   TrustedDomainCache.isSplashShown=false;
                   TrustedDomainCache.isLoginRequired = false;
                   Html5GManager.reload5GHtml = true;
            }

            // Without an account number or a forced reload, the current page is kept and pending
            // results are injected into it. Otherwise callbackConfig reloads the portal, and the
            // reload flag is reset.
            if ((TrustedDomainCache.accountNumber.length() <= 0) && !Html5GManager.reload5GHtml ){
                Log.d("deeplinkDebug", "resume>> case 2");
                Log.d("webvDebug", "resume>> case 2");

                BaseBundle tapNgoInfoBundle=getIntent().getExtras();

                // The billing type chooses the injector: "billingPage" and "prepaid" have their
                // own, and any other value goes to the student-plan injector. Only tapngoResult is
                // removed, which is enough to stop a repeat on the next resume.
                if(tapNgoInfoBundle!=null&&tapNgoInfoBundle.containsKey("tapngoResult")){
                    if(tapNgoInfoBundle.getString("tapngoBillingType").equals("billingPage")){

                        Html5GManager.injectTapNGoBillingPageResultJson(web5gJs, webView, tapNgoInfoBundle.getString("tapngoResult"),tapNgoInfoBundle.getString("actionId"));

                    }else if(tapNgoInfoBundle.getString("tapngoBillingType").equals("prepaid")){
                        Html5GManager.injectTapNGoPaymentResultJson(web5gJs, webView, tapNgoInfoBundle.getString("tapngoResult"),tapNgoInfoBundle.getString("TapNGoPayResult"));

                    }else {

                        Html5GManager.injectTapNGoStudentPlanResultJson(web5gJs, webView, tapNgoInfoBundle.getString("tapngoResult"),tapNgoInfoBundle.getString("actionId"));
                    }
                    getIntent().removeExtra("tapngoResult");
                }else {

                    Log.d("deeplinkDebug", "resume>> !Constants.dynamicLinkURLWithLogin.isEmpty():" + !TrustedDomainCache.serviceId.isEmpty());

                    // serviceId holds a deep-link target saved during a login flow. It is injected
                    // only for a signed-in user and cleared in both cases, so it never runs twice.
                    if(!TrustedDomainCache.serviceId.isEmpty()){
                        if(!getSid().isEmpty()) {
                            Log.d("deeplinkDebug", "resume>> add dynamicLinkURLWithLogin:" + TrustedDomainCache.serviceId);
                            Html5GManager.injectOpenNewURLJson(TrustedDomainCache.serviceId);
                        }
                        TrustedDomainCache.serviceId = "";
                    }

                    // Queued login-first injections run only when the page is ready or the caller
                    // marked loading5gFinished. Because homeReady is checked first, a ready page
                    // never reads the bundle. A bundle with loading5gFinished=false and a page
                    // that is not ready does nothing.
                    if (homeReady || (tapNgoInfoBundle != null && tapNgoInfoBundle.containsKey("loading5gFinished"))) {

                            if(homeReady || tapNgoInfoBundle.getBoolean("loading5gFinished", false)){
                                Log.d("deeplinkDebug", "resume>> executeAllInjectJson:" + TrustedDomainCache.serviceId );
                                Html5GManager.executeAllInjectJsonLoginFirst(web5gJs, webView);
                                getIntent().removeExtra("loading5gFinished");
                            }

                    }
                }

            }else {
                Log.d("deeplinkDebug", "resume>> case 1");
                Log.d("webvDebug", "resume>> case 1");
                callbackConfig();
                Html5GManager.reload5GHtml = false;
            }
            // A signed-out resume after the splash drops any half-finished login flow, so
            // handleLoginCallback does not pick it up later.
            if(TrustedDomainCache.isSplashShown&&getSid().isEmpty()){
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", "");
                Utils.setStringPreference(this, "login_flow_data", "loginCallBackData", "");

            }
            TrustedDomainCache.isSplashShown=false;

            setupToolbarIfAllowed();

            // Signed-out users lose the stored number and badge count, and the launcher badge is
            // cleared.
            if(getSid().equalsIgnoreCase("")){
                PrintLog.e("remove badge", "not loggined in");
                setSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
                setSingleStringSharedPreferences("lianlian", "badge_count", "0");
                Utils.removeAppIconBadge(ServiceAppMainActivity.this);

            }
        }

        setupsmenu();
        // These flags are reset on every resume of this activity. isOfflineMode, set by
        // loginWithApp and by the login deep link, therefore lasts only until the next resume
        // here.
        TrustedDomainCache.isOfflineMode = false;
        TrustedDomainCache.isAdsEnabled =false;
        TrustedDomainCache.isPrepaidUser =false;
    }


    /**
     * After resumeJobs, a signed-in user gets unread counts only when none are cached, and the
     * caller-ID schedule is re-checked. A signed-out 1010Home user gets the periodic home-login
     * loop.
     */
    @Override
    protected void onResume() {
        super.onResume();

        resumeJobs();

        //To clean up notification badge
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification posted with id 3.
        mgr.cancel(3);

        Utils.getCallerIDWhiteList(this);

        Log.d("unread_msg_log", "ready to get accountUnreadCount data:" + !getSid().equalsIgnoreCase(""));


        if(!getSid().equalsIgnoreCase("") ){

            AccountUnreadCount accountUnreadCount = Utils.getAccountUnreadCount(this);
            Log.d("unread_msg_log", "run data_request_checkPushInbox:" + (accountUnreadCount == null));
            if(accountUnreadCount == null) {
                Log.d("unread_msg_log", "new an accountUnreadCount");
                ServiceApiClient client = new ServiceApiClient();
                // The second count is requested only after the first completes, and the home badge
                // event is posted after both, so the page reads both totals.
                client.getInboxUnreadCount(this, () -> {
                    client.get86easyUnreadCount(ServiceAppMainActivity.this, () -> {
                        EventBus.getDefault().post(new UpdateBadgeHomeWebEvent());
                        return null;
                    });
                    return null;
                });
            }

            // Call Caller ID enable
            scheduleCallerIdCheck();


        } else {
            if (getMobileUserType().contains("1010Home")) {
                startMyHktTimer();
            }
        }

    }

    /**
     * Starts a self-repeating login loop only when none is running. The first tick runs at once
     * through post, and each run reposts itself after 30 × 60 × 1000 = 1,800,000 ms, which is 30
     * minutes. It is called from onResume, so new Handler() binds to the main looper.
     */
    public void startMyHktTimer() {

        PrintLog.e("1010Home", "requestMyHKt getMobileUserType:" + getMobileUserType());
        if (myHktHandler == null) {
            if (getMobileUserType().contains("1010Home")) {

                myHktHandler = new Handler();
                myHktRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loginToMyHkt();

                        myHktHandler.postDelayed(this, 30 * 60 * 1000);
                    }
                };

                // Schedule the endless loop
                myHktHandler.post(myHktRunnable);
            } else {
                PrintLog.e("1010Home", "requestMyHKt -> stop Service ,getMobileUserType:" + getMobileUserType());

                clearMyHktTimer();
            }
        }
    }


    /**
     * Decodes the bundled home photo and writes it as home_photo.png in the cache directory,
     * replacing the previous copy on each init. PNG is lossless, so the quality value 100 has no
     * effect. The log line decodes the file again to show that the write worked.
     */
    public void saveHomeImageToCache() {

        File cacheDir = getCacheDir();
        Bitmap homeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.connected_photo);

        File homePhotoFile = new File(cacheDir, "home_photo.png");

        try (FileOutputStream fileOutputStream = new FileOutputStream(homePhotoFile)) {
            homeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            PrintLog.e("1010Home", "saveHomeImageToCache:" + BitmapFactory.decodeFile(homePhotoFile.getAbsolutePath()));

        } catch (IOException e) {

            PrintLog.e("1010Home", "saveHomeImageToCache error:" + e);
        }

    }


    /**
     * Each request code resumes the work that asked for the permission. 1003 finishes a WebView
     * camera request, 5555 and 5556 replay a stored page action, and 1011 continues a PDF open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // The pending request is dropped whether or not CAMERA was granted. After a denial the
            // page's request is never granted.
            case 1003: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(this::grantPendingPermission);

                }
                pendingPermissionRequest = null;
                return;
            }
            case 5555:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The stored JSON is run through the handler again, so
                    // checkRequestedPermission now passes and the action continues. Clearing it
                    // afterwards stops a later grant from replaying an old action.
                    customWebToAppDataWithJson(Html5GManager.pendingJsonAction);
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("REQUEST_DOWNLOADFILE_PERMISSION", "REQUEST_DOWNLOADFILE_PERMISSION");
                } else {
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("REQUEST_DOWNLOADFILE_PERMISSION", "!REQUEST_DOWNLOADFILE_PERMISSION");

                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            // The ringtone and wallpaper actions share this code, so either one is replayed from
            // the same stored JSON.
            case 5556:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    customWebToAppDataWithJson(Html5GManager.pendingJsonAction);
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("REQUEST_RINGTONE_PERMISSION", "REQUEST_RINGTONE_PERMISSION");
                } else {
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("!REQUEST_RINGTONE_PERMISSION", "!REQUEST_RINGTONE_PERMISSION");

                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;

             // The result is checked again with checkSelfPermission rather than grantResults. The
             // permission depends on the SDK: READ_MEDIA_IMAGES on 33,
             // READ_MEDIA_VISUAL_USER_SELECTED on 34 and later, and WRITE_EXTERNAL_STORAGE below
             // 33. A denial reports code "2" to the page.
             case 1011:
                 boolean isPermissionGranted = false;

                 int sdkVersion = Build.VERSION.SDK_INT;
                 if (sdkVersion == 33) {
                     isPermissionGranted = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                     if (isPermissionGranted) {
                         openDownloadedPdf();
                     } else {
                         postDownloadResult("2","");
                     }
                 } else if (sdkVersion >= 34) {
                     isPermissionGranted = checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
                     if (isPermissionGranted) {
                         openDownloadedPdf();
                     } else {
                         postDownloadResult("2","");
                     }
                 }else {

                     isPermissionGranted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                     if (isPermissionGranted) {
                         openDownloadedPdf();
                     } else {
                         postDownloadResult("2","");
                     }
                 }
                 Log.v("isPermissionGranted", "get result code REQUEST_DOWNLOADFILE_PDF_PERMISSION");

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it.
        setTheme(R.style.AppTheme);

        SystemLayoutUtil.INSTANCE.setTransparentStatusAndNavigation(this, Color.parseColor("#00000000"));
        super.onCreate(savedInstanceState);

        // All four load flags start false. pageLoadPending keeps its initial true until the first
        // onPageStarted.
        pageLoading = false;
        homeReady = false;
        pendingReload = false;
        loadFailed = false;

        hostActivity = this;

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setContentView(R.layout.web_view);

        Log.d("web5ghome", "setupint start run init");

        titleText = (TextView) findViewById(R.id.tv_title_bar);
        titleContainer = (RelativeLayout) findViewById(R.id.titleCont);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_5g_title);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        webView = (WebView) findViewById(R.id.web_support);

        splashLayout = (MotionLayout) findViewById(R.id.splash_layout);
        bottomSheetLayout = (MotionLayout) findViewById(R.id.bottom_sheet_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        headerLayout = findViewById(R.id.layout_toolbar);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (MarkerProgressBar) findViewById(R.id.progress_bar);

        nextButton = findViewById(R.id.btn_next);
        topInsetView = findViewById(R.id.top_inset_view);

        // The drawer stays locked closed through the splash. The final pass of
        // applyTutorialVisibility unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The inset callback normally runs init and the toolbar setup. If obtaining the insets
        // throws, both run from the catch instead, so startup still goes ahead.
        try {
            SystemLayoutUtil.INSTANCE.getFitSystemSize(this, (statusHeight, navHeight, activity) ->
                    onFitSystemSize(statusHeight, navHeight, activity));
        } catch (Exception e) {
            Log.d("web5ghome", "setupint getFitSystemSize >init 5g home page");
            init();
            setupToolbarStyle();

            e.printStackTrace();
        }



        ConstraintLayout startLayout = headerLayout.findViewById(R.id.back_layout);
        TextView header_title = headerLayout.findViewById(R.id.header_title);

        startLayout.setVisibility(View.GONE);
        header_title.setText(getString(R.string.myservice));

        // my_service_layout is shown only for a signed-in session. The choice is made at creation,
        // not on resume.
        if (!getSid().equalsIgnoreCase("")) {

            findViewById(R.id.my_service_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.my_service_layout).setVisibility(View.GONE);
        }


        // The observer is tied to this activity's lifecycle. Reload5gWebView is the event handed
        // to the untrusted-domain dialog in shouldOverrideUrlLoading. With history, the WebView
        // goes back unless the current page is a prepaid or /cardinformation page; without history
        // it reloads.
        TrustedDomainCache.dialogEventsLiveData.observe(this, event -> {
            if (event == BrowserEvent.Reload5gWebView && webView != null) {
                if (webView.canGoBack()) {
                    String url = webView.getUrl();
                    if (!url.contains("prepaid") && !url.contains("/cardinformation")) {
                        webView.goBack();
                    }
                } else {
                    webView.reload();
                }
            }
        });

    }

    /**
     * Runs with the measured system-bar heights. It saves the insets in dp into the
     * webviewSaveLocalStorageData store, which the page can read with a 5gAppStorage get, pads the
     * layouts, and then starts init. It returns null where Kotlin expects Unit.
     */
    private Unit onFitSystemSize(Integer statusHeight, Integer navHeight, Activity activity) {
        navBarHeight = navHeight;
        statusBarHeight = statusHeight;
        ConstraintLayout rootLayout = (ConstraintLayout) findViewById(R.id.root_layout);

        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "safe_area_top_inset", "" + Utils.pxToDp(statusBarHeight));
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "safe_area_bottom_inset", "" + Utils.pxToDp(navBarHeight));

        // Bottom padding keeps the content above the navigation bar when drawing behind
        // transparent system bars.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), navBarHeight);
        rootLayout.requestLayout();


        nextButton = findViewById(R.id.btn_next);
        topInsetView = findViewById(R.id.top_inset_view);

        nextButton.setPadding(nextButton.getPaddingLeft(), nextButton.getPaddingTop(), nextButton.getPaddingRight(), nextButton.getPaddingBottom() + navBarHeight);
        // The top inset view takes the next button's padding values, with the status-bar height
        // added on top.
        topInsetView.setPadding(nextButton.getPaddingLeft(), nextButton.getPaddingTop() + statusBarHeight, nextButton.getPaddingRight(), nextButton.getPaddingBottom());

        Log.d("web5ghome", "setupTutorial statusBarHeight:" + statusBarHeight + ", navBarHeight:" + navBarHeight);
        nextButton.requestLayout();
        topInsetView.requestLayout();
        Log.d("web5ghome", "setupTutorial statusBarHeight:" + statusBarHeight + ", navBarHeight:" + navBarHeight);
        Log.d("web5ghome", "setupint getFitSystemSize >init 5g home page");

        init();
        setupToolbarStyle();
        // The decor view's insets listener is cleared, so later inset changes do not run init
        // again.
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), null);

        return null;
    }

    /**
     * The sticky event is removed before it is handled, so a registration in a later onStart does
     * not deliver it twice. The badge update needs a signed-in session and an existing bridge.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateBadgeHomeWebEvent(UpdateBadgeHomeWebEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!getSid().equalsIgnoreCase("") && web5gJs != null && webView != null) {

            Log.d("unread_msg_log", "bus event > UpdateBadgeHomeWebEvent:"+Utils.getStringPreference(this, "webviewSaveLocalStorageData", "UnreadCount", ""));
            Html5GManager.injectUnreadCountUpdateJson(web5gJs, webView, 0);
        }
    }

    /**
     * Lets other screens ask this page to run its queued login-first injections while this
     * activity is registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExecuteAllInjectJsonLoginFirstEvent(ExecuteAllInjectJsonLoginFirstEvent event) {
        if (web5gJs != null && webView != null) {
            Html5GManager.executeAllInjectJsonLoginFirst(web5gJs, webView);
        }
    }

    /**
     * On Q and later, the call-screening role is needed as well as the call and overlay
     * permissions. When everything is held, the database check is scheduled only if the recovery
     * flag is true and isTurnOn, which defaults to true, is true. A missing permission cancels any
     * scheduled check.
     */
    private void scheduleCallerIdCheck() {
        PrintLog.e("CallerID", "isAllowAllPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                    roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) && Settings.canDrawOverlays(this)) {
                if (getSingleBooleanSharedPreferences("callerID", "recovery", false) && getSingleBooleanSharedPreferences("callerID", "isTurnOn", true)) {
                    Utils.scheduleCheckCallerIDDatabase(this);
                }

            } else {
                Utils.cancelScheduleCheckCallerID(this);
            }
        } else if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                Settings.canDrawOverlays(this)) {

            if (getSingleBooleanSharedPreferences("callerID", "recovery", false) && getSingleBooleanSharedPreferences("callerID", "isTurnOn", true)) {
                Utils.scheduleCheckCallerIDDatabase(this);
            }
        } else {
            Utils.cancelScheduleCheckCallerID(this);
        }
    }

    /**
     * On the first open without Play services, the remote-config result is not awaited. Fixed
     * defaults turn the portal on and usage and service plan off, and the WebView is built
     * directly. firstOpenApp is cleared so this runs once.
     */
    private void checkFirstOpenApp() {
        if (firstOpenApp && Utils.checkGooglePlayServicesAvailable(this) == false) {
            checkFirstLaunch();

            FirebaseRemoteConfigManager.enable5gPortal = true;
            FirebaseRemoteConfigManager.enable5gUsage = false;
            FirebaseRemoteConfigManager.enable5gServicePlan = false;

            firstOpenApp = false;
            setupWebView();
        } else if (firstOpenApp) {
            isUAT();
        }
    }

    /**
     * Padding is set to the navigation-bar height rather than added to it. Repeated calls
     * therefore keep the same padding, unlike onFitSystemSize, which adds to the existing value.
     */
    @Override
    public void updateLayoutInfo() {
        super.updateLayoutInfo();

        nextButton = findViewById(R.id.btn_next);
        topInsetView = findViewById(R.id.top_inset_view);

        tutorialPager = (ViewPager2) findViewById(R.id.view_pager);

        SystemLayoutUtil.INSTANCE.getStatusBarHeight(this);
        int navBarHeight = SystemLayoutUtil.INSTANCE.getNavigationBarHeight(this);

        if (nextButton != null) {
            nextButton.setPadding(nextButton.getPaddingLeft(), nextButton.getPaddingTop(), nextButton.getPaddingRight(), navBarHeight);
            nextButton.invalidate();

            nextButton.requestLayout();
        }

        if (topInsetView != null) {
            topInsetView.invalidate();

            topInsetView.requestLayout();
        }

        if (tutorialPager != null) {
            tutorialPager.invalidate();

            tutorialPager.requestLayout();
        }
    }

    /**
     * Every mode first dismisses the progress dialog and ends with setupsmenu. NO_WIFI resets and
     * hides the progress bar, closes and locks the drawer, and shows the tap-to-retry overlay.
     * HTML5G shows the WebView and either sets up the tutorial or moves on to
     * applyTutorialVisibility.
     */
    public void showDisplayMode(ServiceAppMainActivity.DisplayMode displayMode) {

        if (!this.isFinishing() && !this.isDestroyed()) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        // drawerLayout is looked up again if it is still null, because this method can run before
        // onCreate's lookup, for example through the config chain.
        if (drawerLayout == null) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        }

        if (displayMode.equals(DisplayMode.NO_WIFI)) {
            progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
            progressBar = (MarkerProgressBar) findViewById(R.id.progress_bar);
            if (progressLayout != null && progressBar != null) {
                // The bar is reset and given the phase-1 style before it is hidden, so the next
                // start draws from zero.
                progressBar.reset();
                updateProgressBarStyle(1);
                progressLayout.setVisibility(View.GONE);
            }
            if(drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            showWebLayout();

            ConstraintLayout nowifiLayout = findViewById(R.id.nowifi_layout);
            TextView nowifiText = findViewById(R.id.nowifi_text);

            nowifiLayout.setVisibility(View.VISIBLE);
            nowifiText.setVisibility(View.VISIBLE);

            // Each call sets the click listener again, replacing the previous one, so one tap runs
            // one retry.
            nowifiLayout.setOnClickListener(view -> hideNoWifiLayout(nowifiLayout, nowifiText, view));

        } else if (displayMode.equals(DisplayMode.HTML5G)) {
            findViewById(R.id.web_support).setVisibility(View.VISIBLE);
            PrintLog.e("deepLink", "finish 5g Constants.isOpenApp" + TrustedDomainCache.isCacheEnabled);


            SharedPreferences settings = getSharedPreferences("csl_app_tutorial_", MODE_PRIVATE);

            boolean showTutorial = settings.getBoolean("show_tutorial", false);
            tutorialLayout = (ConstraintLayout) findViewById(R.id.tutorial_layout);

            // show_tutorial=true means the tutorial was finished before, so the tutorial view is
            // hidden and the flow continues. A false value shows the tutorial unless the activity
            // is going away.
            if (showTutorial == true) {
                Log.d("init_app", "HTML5G > 3");
                applyTutorialVisibility();
                tutorialLayout.setVisibility(View.GONE);
            } else if (!isFinishing() && !isDestroyed()) {
                // The tutorial is set up 200 ms later on the main looper, not in this call.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupTutorial();
                    }
                }, 200);
                Log.d("init_app", "HTML5G > 1");

            } else {
                Log.d("init_app", "HTML5G > 2");

                applyTutorialVisibility();
                tutorialLayout.setVisibility(View.GONE);
            }

        }
        setupsmenu();
    }

    /**
     * Plays the splash only when TrustedDomainCache.isCacheEnabled is true and showDebugInfo is
     * false. The transition listener then runs onSplashCompleted. Otherwise the overlays are
     * hidden and onSplashCompleted runs at once, unless skipSplashCompleted is set. The home image
     * is cached in both cases.
     */
    private void init() {


        if(TrustedDomainCache.isCacheEnabled && !TrustedDomainCache.showDebugInfo){
            if(splashLayout==null) {
                splashLayout = (MotionLayout) findViewById(R.id.splash_layout);
            }
            // Posting lets the MotionLayout finish layout before the transition starts.
            splashLayout.post(() -> expandSplash());
           splashLayout.setTransitionListener(new MotionLayout.TransitionListener() {
                @Override
                public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

                    // showDebugInfo is false while the transition runs and true once it completes.
                    // The check at the top of init and the log in resumeJobs read it.
                    TrustedDomainCache.showDebugInfo = false;

                    if (getBrandName().equals("1010")) {
                        SystemLayoutUtil.INSTANCE.setStatusBarColor(ServiceAppMainActivity.this, true);
                    }
                }

                @Override
                public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

                }

                @Override
                public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                    TrustedDomainCache.showDebugInfo = true;

                    onSplashCompleted();

                    // The 30-second progress bar starts only while the content layout is still
                    // hidden, so a portal that already showed its content is not covered again.
                    if (contentLayout.getVisibility() != View.VISIBLE) {
                        if (!isFinishing() && !isDestroyed() && progressLayout != null && progressBar != null) {
                            updateProgressBarStyle(0);
                            progressLayout.setVisibility(View.VISIBLE);
                            progressBar.setDuration(30000).start();
                        }
                    }
                }

                @Override
                public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

                }

            });
        }
        else{
            // Without the splash, the overlays are hidden at once, and onSplashCompleted still
            // runs unless TrustedDomainCache.skipSplashCompleted says it should be skipped.
            hideTutorialLayouts();
            if( TrustedDomainCache.skipSplashCompleted == false){
                onSplashCompleted();
            }
        }
        saveHomeImageToCache();



    }

    private void setupPrepaidToolbar() {
        View backLayout = findViewById(R.id.search_layout);
        // Switches the shared toolbar to its logo mode, then shows the menu and icon buttons that
        // only this toolbar has.
        generalProvider.updateBandToolbar(backLayout,TOOLBAR_UPDATE_SHOW_5G_LOGO,ServiceAppMainActivity.this);

        Log.v("web5ghome", "5ghome > navBarHeight :" + SystemLayoutUtil.INSTANCE.getStatusBarHeight(this));
        ImageView aR = (ImageView) findViewById(R.id.ar_icon);
        ImageView sliderMenu = (ImageView) findViewById(R.id.slide_menu);

        sliderMenu.setVisibility(View.VISIBLE);
        if(inboxCountInfo != null) {
            inboxCountInfo.getTotal();
        }

        aR.setVisibility(View.VISIBLE);
        aR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message substitutes the app-name string for "%@". Confirm opens the other
                // app, and cancel only closes the dialog.
                dialogManager.showMessageBottomTwoDialog(
                        ServiceAppMainActivity.this,
                        "",
                        getResources().getString(R.string.ar_open_message).replace("%@", getResources().getString(R.string.ar_open_app)),
                        new Function1() {
                            // The Function1 wrappers cast the dialog argument and delegate to the
                            // named method. null is returned where Kotlin expects Unit.
                            public Unit onConfirm(DialogFragment d) {
                                d.dismiss();
                                openARApp();
                                return null;
                            }

                            @Override
                            public Object invoke(Object dialog) {
                                return onConfirm((DialogFragment) dialog);
                            }
                        },
                        new Function1() {
                            public Unit onCancel(DialogFragment d) {
                                d.dismiss();
                                return null;
                            }

                            @Override
                            public Object invoke(Object dialog) {
                                return onCancel((DialogFragment) dialog);
                            }
                        }
                );

            }
        });
        // A local drawer is looked up and captured by the menu button's listener, so the listener
        // does not depend on the field being set.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerLayout.setDrawerElevation(0f);
        drawerLayout.setScrimColor(ContextCompat.getColor(getBaseContext(), R.color.black_20));

        sliderMenu.setOnClickListener(view -> toggleSlideMenu(drawerLayout, view));
    }

    private void setupDefaultToolbar() {
        View backLayout = findViewById(R.id.search_layout);
        generalProvider.updateBandToolbar(backLayout,TOOLBAR_UPDATE_BAND_TOOLBAR,ServiceAppMainActivity.this);
    }

    /**
     * Makes the same call as setupDefaultToolbar.
     */
    private void setup1010Toolbar() {
        View backLayout = findViewById(R.id.search_layout);
        generalProvider.updateBandToolbar(backLayout,TOOLBAR_UPDATE_BAND_TOOLBAR,ServiceAppMainActivity.this);
    }

    /**
     * The main-page toolbar with the menu is set up only when checkUserFeatures allows it.
     */
    public void setupToolbarIfAllowed() {
        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE, "");
        }
    }

    /**
     * These public methods take a View, which matches the signature of layout onClick handlers.
     * Each builds its bundle and routes through jumpTo or the in-app browser.
     */
    public void dummyMyPageOnClick(View view){
        Bundle extraBundleLogin = new Bundle();
        jumpTo(992,extraBundleLogin);
    }

    public void dummyMyBillOnClick(View view){
        Bundle extraBundleLogin = new Bundle();
        extraBundleLogin.putInt("redirect_type",6001);
        jumpTo(990,extraBundleLogin);
    }

    public void dummyMyRoamingOnClick(View view){
        Bundle data = new Bundle();
        data.putString("Action","ROAMING_WEBVIEW");
        switchToActivityWithBundleObject(Web_Browser.class,data);
    }

    /**
     * Builds the action-9 profile request and runs it on GetHttpsForRefreshProfileAsyncTask. Its
     * result comes back to onTaskCompleted as ACTION9 and leads to setupsmenu.
     */
    public void refreshProfile() {

        PrintLog.e("refreshProfileAPI", "pass");
        String brand = brandForAPI();
        String action = "9";
        // App language maps to the API code: "zh" gives "chi", "zh_CN" gives "sch", and anything
        // else gives "eng".
        String lang = getAppLanguage().equalsIgnoreCase("zh")
                ? "chi"
                : getAppLanguage().equalsIgnoreCase("zh_CN")
                ? "sch" : "eng";

        String platform = "android";

        String request_string = "?";
        request_string += "action=" + action;
        request_string += "&lang=" + lang;
        request_string += "&brand=" + brand;
        request_string += "&platform=" + platform;
        request_string += "&sid=" + getSid();
        request_string += "&version=" + getBuildNumber();

        String serviceActionUrl = "https://portal.brand-one.example/cs/cas/mportal_android.jsp" + request_string;

        // the session id is masked in the log
        PrintLog.e("Action 9 request", serviceActionUrl.replace("&sid=" + getSid(), "&sid=***"));

        // The activity is passed as the context and twice as listener, so completion comes back to
        // onTaskCompleted.
        GetHttpsForRefreshProfileAsyncTask refreshAsyncTask =
                new GetHttpsForRefreshProfileAsyncTask(
                        this,
                        ServiceAppMainActivity.this,
                        ServiceAppMainActivity.this,
                        TaskType.ACTION9,
                        getBrandSharedPreferencesName()
                );

        refreshAsyncTask.execute(serviceActionUrl);

    }

    /**
     * Registering here and unregistering in onStop means bus events reach this activity only while
     * it is visible. The sticky home-badge event posted in the meantime arrives on the next
     * register.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, matching the register in onStart.
        EventBus.getDefault().unregister(this);

        super.onStop();

        // The pending portal timeout is removed, so it cannot fire while the activity is stopped.
        // A new one is only armed by the next onPageStarted.
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
            timeoutRunnable = null;
        }
    }

    /**
     * Cleans up the download receiver and the dialog. isCacheEnabled is reset, so a recreated
     * activity takes init's no-splash branch unless something sets the flag again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrintLog.e("ServiceAppMainActivity", "onDestroy");
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        TrustedDomainCache.isCacheEnabled = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below, and later handlePushRedirection, read the new
        // intent's extras.
        setIntent(intent);
        Log.v("appWidgetEvent", "onNewIntent receive");
        Log.v("appWidgetEvent", "has appWidgetEvent" + getIntent().hasExtra("appWidgetEvent"));
        // The widget event is handled at once and removed from the intent, so the onResume that
        // follows onNewIntent does not handle it again.
        if (getIntent().hasExtra("appWidgetEvent")) {
            Log.v("appWidgetEvent", "onNewIntent intent value:" + getIntent().getStringExtra("appWidgetEvent"));
            String widgetEvent = getIntent().getStringExtra("appWidgetEvent");
            getIntent().removeExtra("appWidgetEvent");
            appWidgetHelper.handleWidgetEvent(this, widgetEvent, true);
            Log.v("appWidgetEvent", "onNewIntent intent deleted:" + getIntent().hasExtra("appWidgetEvent"));
        }
        PrintLog.e("onNewIntent", "pass");
        try {
            Log.v("appWidgetEvent", "pushExtrasBundle  pass success");
            // The new extras replace pushExtras. The onResume that follows runs resumeJobs, which
            // passes them to handlePushRedirection.
            pushExtras = getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are ignored once the activity is finishing. An empty body, "timeout", or any text
     * containing "ERROR" only refreshes the slide menu. ACTION_10 carries the app-update check,
     * and ACTION9 carries the profile refresh.
     */
    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("onTaskCompleted", result);
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (result.equalsIgnoreCase("") || result.equalsIgnoreCase("timeout") || result.contains("ERROR")) {
            setupsmenu();
            return;
        }

        if (taskType == TaskType.ACTION_10) {
            try {
                PrintLog.e("ACTION -10 Login: ", result);
                // The expected shape is {"UPDATE":{"STATUS":…,"MESSAGE":…,"URL":…}}. A missing key
                // throws JSONException and takes the catch below.
                JSONObject updateObject = new JSONObject(result).getJSONObject("UPDATE");
                String status = updateObject.getString("STATUS");
                String message = updateObject.getString("MESSAGE");
                String updateUrl = updateObject.getString("URL");

                // Any status other than "YES" records the check time and stops, so canCallApi can
                // hold back repeats.
                if (!status.equals("YES")) {
                    TrustedDomainCache.updateCacheTime(this, 3, CacheEvent.CHECK_APP_UPDATE);
                    PrintLog.e("No Force Update", "");
                    return;
                }

                forceUpdateRequired = true;
                // Setting forceUpdateRequired before this check means a later resume checks again
                // even when this dialog is already showing.
                if (updateDialog != null && updateDialog.isVisible()) {
                    return;
                }

                DialogManager manager = DialogManager.INSTANCE;
                // An empty MESSAGE falls back to the bundled text. For example, STATUS "YES" with
                // MESSAGE "" shows the default update prompt.
                String title = message.isEmpty() ? getResources().getString(R.string.force_update_message) : message;
                TrustedDomainCache.saveCashTime(this, CacheEvent.CHECK_APP_UPDATE);
                String buttonText = getResources().getString(R.string.force_update_button);
                Function1 onUpdate = new Function1() {
                    public Unit onConfirm(DialogFragment d) {
                        StoreRedirector.INSTANCE.redirectToForceUpdate(ServiceAppMainActivity.this, getBrandName(), updateUrl);
                        return null;
                    }

                    @Override
                    public Object invoke(Object dialog) {
                        return onConfirm((DialogFragment) dialog);
                    }
                };
                // This dialog has no cancel callback and its button only opens the store page, so
                // the user cannot dismiss it and carry on.
                updateDialog = manager.showMessageBottomDisabledCancelDialog(this, title, "", buttonText, null, 0, 0, onUpdate, null);
            } catch (JSONException e) {
                // A malformed reply is handled like a required update, so the check runs again on
                // the next gated resume.
                TrustedDomainCache.updateCacheTime(this, 3, CacheEvent.CHECK_APP_UPDATE);
                forceUpdateRequired = true;
                PrintLog.e("ACTION -10: ", "JSONException Fail" + e);
            }
            return;
        }

        if (taskType == TaskType.ACTION9) {
            setupsmenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh5gToolbarStyleEvent(Refresh5gToolbarStyleEvent event) {
        setupToolbarStyle();
    }

    /**
     * Continues a PDF open after the permission result. A failure reports code "1" to the page.
     */
    private void openDownloadedPdf() {
        try {
            PdfOpenHelper.downloadAndOpenPDF(this,pdfUrl,pdfFileName);
        } catch (Exception e) {
            e.printStackTrace();
          postDownloadResult("1","");
        }

    }

    /**
     * Queues a GET download with DownloadManager. The suffix test is case-sensitive: "photo.png"
     * goes to Pictures, while "photo.PNG" and every other name go to Downloads. The completion
     * receiver is registered once and reports each completed download to the page as "0", or as
     * "1" with "download fail".
     */
    private void downloadFile(String url, String fileName) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        if (fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("jpeg")) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        }

        manager.enqueue(request);

        if (downloadReceiver == null) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // -1 is the default when the broadcast has no download ID, and such broadcasts
                    // are ignored.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (downloadId == -1) {
                        return;
                    }

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = manager.query(query);
                    // An ID with no matching row is reported as a failure.
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "0", "");

                        } else {
                            Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "1", "download fail");
                        }
                    } else {
                        Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "1", "download fail");
                    }
                    cursor.close();
                }
            };

            registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Does its work only while the WebView has no URL, which is the first setup. With the portal
     * turned off, the WebView is hidden. Otherwise the settings, bridge, chrome client and
     * WebViewClient are installed and the portal URL is loaded.
     */
    public void setupWebView() {

        if (webView.getUrl() == null) {
            Log.d("", "initWebView=====:" + webView.getUrl());
            if (FirebaseRemoteConfigManager.enable5gPortal == false) {

                findViewById(R.id.web_support).setVisibility(View.GONE);
                if (!this.isFinishing() && !this.isDestroyed()) {
                    if (this.progressDialog != null) {
                        this.progressDialog.dismiss();
                    }
                }
            } else {

                WebSettings webSettings = this.webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportZoom(false);
                webSettings.setDomStorageEnabled(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setTextZoom(100);
                this.webView.getSettings().setAllowContentAccess(true);
                this.webView.getSettings().setAllowFileAccess(true);
                this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                // loadWebUrl reads TrustedDomainCache.accountNumber into staff_id before the next
                // line clears it, so the value is sent with this load only.
                loadWebUrl();
                TrustedDomainCache.accountNumber = ""; // clear accountNumber


                web5gJs = new Web5gJS(this, this);
                // "web5gAndroid" is the global name through which the page's script calls the
                // bridge.
                this.webView.addJavascriptInterface(web5gJs, "web5gAndroid");

                this.webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                        return super.onJsAlert(view, url, message, result);
                    }


                    // Only requests that include video capture are handled. If CAMERA is already
                    // held, audio and video are granted together. Otherwise CAMERA is requested
                    // under 1003 and the request is parked for grantPendingPermission. A request
                    // without video capture is neither granted nor denied here.
                    private void grantPermissionRequest(PermissionRequest request) {

                        Log.i("", "|> onPermissionRequest run");
                        String[] allPermissions = new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE, PermissionRequest.RESOURCE_VIDEO_CAPTURE};
                        String requestedPermission = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
                        List allPermissionsList = Arrays.asList(request.getResources());
                        if (allPermissionsList.contains(requestedPermission)) {
                            String[] manifestPermissions = new String[]{Manifest.permission.CAMERA, "android.webkit.resource.AUDIO_CAPTURE", "android.webkit.resource.VIDEO_CAPTURE"};
                            // Runtime permissions
                            boolean hasCameraPermission = ContextCompat.checkSelfPermission(ServiceAppMainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

                            if (hasCameraPermission) {
                                request.grant(allPermissions);
                            } else {
                                ActivityCompat.requestPermissions(ServiceAppMainActivity.this, manifestPermissions, 1003);
                                pendingPermissionRequest = request;
                            }
                        }

                    }

                    @Override
                    public void onPermissionRequest(PermissionRequest request) {
                        Log.i("", "|> onPermissionRequest");
                        // The decision is moved to the UI thread because it may start a runtime
                        // permission request.
                        runOnUiThread(() -> {
                            grantPermissionRequest(request);
                        });

                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cm) {
                        Log.d("WebView", cm.message());
                        // Returning true marks the console message as handled after it is logged.
                        return true;
                    }

                    @Override
                    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        // Double check that we don't have any existing callbacks
                        if (fileChooserCallback != null) {
                            fileChooserCallback.onReceiveValue(null);
                        }
                        fileChooserCallback = filePathCallback;

                        Intent intent = fileChooserParams.createIntent();

                        try {
                            // The chooser result comes back in onActivityResult under 5174. With
                            // no chooser app, the callback is dropped and false is returned, so
                            // the WebView cancels the request itself.
                            startActivityForResult(intent, 5174);
                        } catch (ActivityNotFoundException e) {
                            fileChooserCallback = null;
                            return false;
                        }

                        return true;
                    }

                });

                // The WebViewClient keeps the load flags in step, routes URLs that need an app, a
                // dialog or extra headers away from plain loading, and turns load failures into a
                // display-mode change.
                this.webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
               Log.d("web5ghome","onPageFinished:"+url);
                        // The finish logic runs only after a matching onPageStarted, so stray
                        // finish callbacks do not change state.
                        if(pageLoading){

                            Utils.showToastMessage(ServiceAppMainActivity.this, "webview finish loading");
                            pageLoadPending = false;

                             // Clearing history on home.html makes canGoBack false there, so
                             // onBackPressed offers to exit instead of going back past home.
                             if(url.contains("home.html")){
                                 webView.clearHistory();
                             }

                            // A navigation that started before the page was ready stops this
                            // finish from marking home ready.
                            if(!pendingReload) {
                                homeReady = true;
                                }


                            sendUnreadInboxStatusToWebview(web5gJs, webView);

                            // appTitle is read from the original URL first and then from the final
                            // URL, so the final URL wins when both carry it.
                            try{
                                if(view.getOriginalUrl() != null && view.getOriginalUrl().contains("appTitle=")) {
                                    TrustedDomainCache.hostOverride = Uri.parse(view.getOriginalUrl()).getQueryParameter("appTitle");
                                }
                            } catch (Exception ex) {

                            }

                            if(url.contains("appTitle=")) {
                                TrustedDomainCache.hostOverride = Uri.parse(url).getQueryParameter("appTitle");
                            }

                            if (!ServiceAppMainActivity.this.isFinishing() && !ServiceAppMainActivity.this.isDestroyed() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // On a clean online load, the first finish after a start switches to
                            // HTML5G and runs the queued injections. pageLoading is cleared first,
                            // so this happens once per load.
                            if ((isMobileDataConnection() || isWifiConnected()) && !loadFailed) {

                                if (splashLayout != null && pageLoading) {

                                    pageLoading = false;
                                    showDisplayMode(DisplayMode.HTML5G);
                                     Log.d("web5ghome", "onPageFinished no postDelayed:" + url);
                                    Html5GManager.executeAllInjectJson(web5gJs, webView);
                                    Log.d("web5ghome", "onPageFinished>> executeAllInjectJson:");
                                }
                            } else if ((splashLayout != null) && (splashLayout.getVisibility() == View.VISIBLE)) {
                                // After a failure or with no network, the splash is replaced only
                                // while it is still showing, and connectivity decides which view
                                // replaces it.
                                if ((isMobileDataConnection() || isWifiConnected())) {
                                    showDisplayMode(DisplayMode.HTML5G);
                                } else {
                                    showDisplayMode(DisplayMode.NO_WIFI);
                                }
                            }

                            pendingReload = false;

                            if (timeoutHandler != null && timeoutRunnable != null) {
                                timeoutHandler.removeCallbacks(timeoutRunnable);

                                // A clean finish sets the configured timeout to 0, so later page
                                // starts skip the timer. Once one load succeeds, the timeout no
                                // longer applies.
                                if(!loadFailed) {
                                    FirebaseRemoteConfigManager.default5gPortalTimeout = 0;
                                }
                            }

                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        Log.d("web5ghome","onPageStarted 5g web view");
                        pageLoading = true;

                        Utils.showToastMessage(ServiceAppMainActivity.this, "webview start loading");

                        // A new load resets the ready and failure flags before any finish or error
                        // callback can run.
                        homeReady = false;
                        loadFailed = false;
                        pageLoadPending = true;
                        if(FirebaseRemoteConfigManager.default5gPortalTimeout!=0) {
                            timeoutRunnable = () -> reloadIfTimedOut();

                            timeoutHandler = new Handler(Looper.myLooper());

                            // The configured timeout is in seconds, so a value of 20 gives a delay
                            // of 20 × 1000 = 20,000 ms. The handler uses the current thread's
                            // looper.
                            int delay = ((int) FirebaseRemoteConfigManager.default5gPortalTimeout) * 1000;
                            timeoutHandler.postDelayed(timeoutRunnable, delay);

                            Utils.showToastMessage(ServiceAppMainActivity.this, "set timeout time:" + delay);
                        }

                    }


                    @Override
                    public void onLoadResource(WebView view, String url) {

                        // Every resource load passes through here, including subresources, so
                        // these rules also catch links the page fetches without navigating.
                        if (url.contains(".html")){

                           lastHtmlUrl=url;
                        }


                        if (url.startsWith("tel:")) {

                            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            // A tel: resource opens the dialer only on a device with a phone
                            // radio. Otherwise it falls through to the later checks.
                            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                                view.stopLoading();
                                Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                startActivity(telIntent);
                                return;
                            }

                        }

                        // For the first group of dynamic-link hosts, the load is stopped before
                        // the link target is extracted and redirected. An empty target is dropped.
                        if ((url.toLowerCase().contains("mainapp.link.example") || url.toLowerCase().contains("secondapp.link.example") || url.toLowerCase().contains("thirdapp.link.example"))) {
                            // Dynamic link
                            view.stopLoading();
                            String dynamicLinkURL = Utils.dynamicLinkgetParamater(Utils.getSubStringAfterKeyword(url, ""));
                            if (!dynamicLinkURL.equalsIgnoreCase("")) {
                                goToDynamicLinkRedirection(dynamicLinkURL, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                            }
                            return;
                        } else if (url.startsWith("https://d.brand-one.example") ||
                                url.startsWith("https://d.brand-two.example") ||
                                url.toLowerCase().contains("d.brand-three.example")) {

                            // This second group redirects without calling stopLoading.
                            String dynamicLinkURL = Utils.dynamicLinkgetParamater(Utils.getSubStringAfterKeyword(url, ""));
                            if (!dynamicLinkURL.equalsIgnoreCase("")) {
                                goToDynamicLinkRedirection(dynamicLinkURL, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                            }
                            return;
                        }

                        // PDFs and the insurance path open in an external viewer, and the WebView
                        // load is stopped.
                        if (url.toLowerCase().contains(".pdf")) {
                            view.stopLoading();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return;
                        }


                        if ((url.toLowerCase().contains("portal.brand-one.example/datapass/insurance"))) {

                            view.stopLoading();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return;
                        }


                        // This path must be checked before the general "/abc/" rule, which would
                        // otherwise reload it with extra headers. Here it is only stopped and
                        // logged.
                        if ((url.toLowerCase().contains("/abc/pre_purchase_option.jsp"))) {

                            view.stopLoading();

                            PrintLog.e("Normal abc special offer","" + url);
                            return;
                        }

                        if ((url.toLowerCase().contains("/abc/"))) {

                            view.stopLoading();
                            // Other "/abc/" URLs are stopped and loaded again through
                            // Utils.loadWithHeaders.
                            Utils.loadWithHeaders(ServiceAppMainActivity.this, view, url);
                            System.out.println("Add header:" + url);
                            return;
                        }

                        // Loads from these two hosts are stopped with no further action.
                        if ((url.toLowerCase().contains("m.brand-one.example") ||
                                url.toLowerCase().contains("203.0.113.27")
                        )
                        ) {
                            view.stopLoading();
                            return;
                        }

                        super.onLoadResource(view, url);
                    }


                    @Override

                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                        // Only records the URL and returns the default, which means the request is
                        // not intercepted.
                        if (request.getUrl().toString().endsWith(".html")){

                            lastHtmlUrl=request.getUrl().toString();
                        }

                        return super.shouldInterceptRequest(view,request);

                    }




                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                        Log.d("web5ghome", "shouldOverrideUrlLoading 5g:" + url);

                        // Outside the splash phase, a URL from an untrusted domain is logged to
                        // analytics, shown in a dialog and blocked. The dialog carries
                        // Reload5gWebView, which the LiveData observer in onCreate handles.
                        if (isTrustedWebDomain(url) == false && (TrustedDomainCache.isCacheEnabled == false)) {

                            String accept = isUAT() ? "Uat" : "Prod";

                                String urlPreview = url;

                                // In UAT, URLs longer than 40 characters are cut to their first 39
                                // for the dialog. A 60-character URL shows 39 characters after the
                                // full URL.
                                if (isUAT() || accept.equals("Staging")) {
                                        if (url.length() > 40) {
                                            urlPreview = url.substring(0, 39);

                            }
                            }

                                fa("error_domain", "domain", ConfigConstants.errorDomainPrefix + url.toString());
                                //use message dialog

                                TrustedDomainCache.showMessageDialog("", "Is not trusted domain" + "\n" + url + ((isUAT() == true) ? urlPreview : ""),
                                        getResources().getString(R.string.ok), ServiceAppMainActivity.this, BrowserEvent.Reload5gWebView);

                            return true;
                        } else {
                            // A trusted navigation that starts before the page is ready makes the
                            // next onPageFinished keep homeReady false.
                            if (homeReady != true) {
                                pendingReload = true;
                            }
                        }


                        sendUnreadInboxStatusToWebview(web5gJs, webView);

                        if (view.getOriginalUrl() != null && view.getOriginalUrl().contains("appTitle=")) {
                            TrustedDomainCache.hostOverride = Uri.parse(view.getOriginalUrl()).getQueryParameter("appTitle");
                        }

                        if (url.contains("appTitle=")) {
                            TrustedDomainCache.hostOverride = Uri.parse(url).getQueryParameter("appTitle");
                        }

                        // Every navigation that reaches here clears homeReady until the next clean
                        // finish.
                        homeReady = false;

                        // The messaging-app scheme is opened only if an app resolves it. true is
                        // returned either way, so the WebView never tries to load the scheme.
                        if (url.startsWith("whatsapp:")) {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(url));
                            if (webIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(webIntent);
                            }
                            return true;
                        }
                        else if (url.startsWith("https://play.google.com/store/apps/details?id=")) {

                            String package_url = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");

                            //redirect to google play app
                            Intent web_redirectToGooglePlay = new Intent(Intent.ACTION_VIEW, Uri.parse(package_url));

                            hostActivity.startActivity(web_redirectToGooglePlay);
                            return true;
                        } else if (url.contains("octopus.com.hk")) {
                            // This domain only changes the WebView background colour, and loading
                            // continues to the checks below.
                            webView.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.new_tc));
                        }

                        //Support normal 3rd party apps
                        try {
                            // Each payment-app scheme is handed to its Utils helper with request
                            // code 6001. Any exception returns false, which lets the WebView try
                            // the URL itself.
                            if (url.startsWith("upwrp://")) {
                                Intent webIntent = new Intent(Intent.ACTION_VIEW);

                                webIntent.setData(Uri.parse(url));
                                startActivity(webIntent);
                                return true;
                            } else if (url.startsWith("octopus://")) {
                                Utils.openOctopusAppWithData(hostActivity, url, 6001);

                                return true;
                            } else if (url.startsWith("hsbcpaymepay://")) {
                                Utils.openPayMeAppWithData(hostActivity, url, 6001);

                                return true;
                            } else if (url.startsWith("weixin://")) {
                                Utils.openWechatPayAPPWithData(hostActivity, url, 6001);

                                return true;
                            } else if (url.startsWith("tapngowallet://")) {

                                Utils.openTapAndGoAppWithData(hostActivity, url, 6001);

                                return true;
                            } else if (url.startsWith("intent://tapngopay?")) {

                                String tapngoUrl = url.replace("intent://tapngopay?", "tapngowallet://tapngopay?");
                                Utils.openTapAndGoAppWithData(hostActivity, tapngoUrl, 6001);

                                return true;
                            } else if (url.startsWith("alipay://")) {
                                Utils.openAlipayWithData(hostActivity, url, 6001);

                                return true;
                            } else if (url.startsWith("alipays://")) {
                                Utils.openAlipayWithData(hostActivity, url, 6001);

                                return true;
                            } else if (url.startsWith("alipayhk://")) {
                                Utils.openAlipayHKWithData(hostActivity, url, 6001);

                                return true;
                            }


                        } catch (Exception e) {
                            return false;
                        }

                        // The dialer opens only on a device with a phone radio. Otherwise the URL
                        // continues to the checks below.
                        if (url.startsWith("tel:")) {

                            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                                Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                startActivity(telIntent);
                                return true;
                            }

                        }

                        if (url.startsWith("intent://tapngopay")) {

                            try {
                                Context context = view.getContext();
                                Intent intent1 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                if (intent1 != null) {
                                    // Clearing the component and selector leaves only implicit
                                    // resolution of the intent.
                                    intent1.setComponent(null);
                                    intent1.setSelector(null);
                                    view.stopLoading();
                                    PackageManager packageManager = context.getPackageManager();
                                    // If no app handles the intent, or it fails to parse,
                                    // openThreePartyApp is used instead, and true is returned in
                                    // every case.
                                    if (packageManager.resolveActivity(intent1, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                        context.startActivity(intent1);
                                    } else {
                                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.hktpayment.tapngo", "https://play.google.com/store/apps/details?id=com.hktpayment.tapngo");
                                    }
                                    return true;
                                }
                            } catch (URISyntaxException e) {
                                Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.hktpayment.tapngo", "https://play.google.com/store/apps/details?id=com.hktpayment.tapngo");

                            }
                            return true;
                        }

                        // The same dynamic-link hosts as in onLoadResource, without stopLoading.
                        // true keeps the WebView from loading the link.
                        if ((url.toLowerCase().contains("mainapp.link.example") || url.toLowerCase().contains("secondapp.link.example") || url.toLowerCase().contains("thirdapp.link.example"))) {
                            // Dynamic link
                            String dynamicLinkURL = Utils.dynamicLinkgetParamater(Utils.getSubStringAfterKeyword(url, ""));
                            if (!dynamicLinkURL.equalsIgnoreCase("")) {
                                goToDynamicLinkRedirection(dynamicLinkURL, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                            }
                            return true;
                        } else if (url.startsWith("https://d.brand-one.example") ||
                                url.startsWith("https://d.brand-two.example") ||
                                url.startsWith("https://d.brand-three.example")) {

                            String dynamicLinkURL = Utils.dynamicLinkgetParamater(Utils.getSubStringAfterKeyword(url, ""));
                            if (!dynamicLinkURL.equalsIgnoreCase("")) {
                                goToDynamicLinkRedirection(dynamicLinkURL, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                            }
                            return true;
                        }

                        // These URLs open in an external viewer, and true is returned so the
                        // WebView does not load them.
                        if (url.toLowerCase().contains(".pdf")) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }


                        if ((url.toLowerCase().contains("portal.brand-one.example/datapass/insurance"))) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }

                        if ((url.toLowerCase().contains("/abc/pre_purchase_option.jsp"))) {

                            PrintLog.e("Normal abc special offer","" + url);

                            // Unlike in onLoadResource, this path returns false, so the WebView
                            // loads it normally.
                            return false;
                        }

                        // "/abc/" URLs are loaded again with extra headers, and true is returned
                        // so the plain load is skipped.
                        if ((url.toLowerCase().contains("/abc/"))) {

                            Utils.loadWithHeaders(ServiceAppMainActivity.this, view, url);
                            System.out.println("Add header:" + url);
                            return true;
                        }

                        if ((url.toLowerCase().contains("m.brand-one.example") ||
                                url.toLowerCase().contains("203.0.113.27")
                        )
                        ) {
                            // false lets the WebView load these two hosts.
                            return false;
                        }

                        // Trusted external URLs need the user's confirmation and then open in the
                        // external browser. Cancel does nothing, and the WebView never loads them.
                        if (TrustedDomainCache.isTrustedExternalUrl(url)) {
                            Utils.showMultiButtonDialog(hostActivity, "",
                                    getResources().getString(R.string.go_to_noauthUrl),
                                    getResources().getString(R.string.ok),
                                    getResources().getString(R.string.cancel), new Runnable() {
                                        @Override
                                        public void run() {
                                            openExternalBrowser(url);
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                            return true;
                        }

                        PrintLog.e("shouldOverrideUrlLoading", "Normal case, no override");
                        // Every other URL is loaded in this WebView by an explicit loadUrl call.
                        view.loadUrl(url);

                        return false;
                    }

                    // Fires when the configured timeout passes. If the page is still loading, the
                    // splash is replaced with the HTML5G view. The timeout is then set to 0, so no
                    // later page start arms another timer.
                    private void reloadIfTimedOut() {


                        if (pageLoadPending) {
                            showDisplayMode(DisplayMode.HTML5G);
                            Utils.showToastMessage(ServiceAppMainActivity.this, "already timeout");
                        }

                        FirebaseRemoteConfigManager.default5gPortalTimeout = 0;

                    }

                    @Override
                    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                       // A matching host prefix answers the challenge with the fixed credentials
                       // for that host group. Every other host gets cancel, which fails the load.
                       if(host.startsWith("shopuat")) {
                            handler.proceed("SHOP_UAT_USER", "SHOP_UAT_PASSWORD");
                        }else if(host.startsWith(TrustedDomainCache.getHkcslHost()) || host.startsWith(TrustedDomainCache.getHost1010()) || host.startsWith(TrustedDomainCache.getClubsimHost())) {

                           handler.proceed("PORTAL_UAT_USER", "PORTAL_UAT_PASSWORD");
                        } else {
                           handler.cancel();
                        }

                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);

                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Defers to the default handling, which cancels the load.
                        super.onReceivedSslError(view, handler, error);
                    }

                    // Marks the load as failed and closes the progress dialog. ERROR_HOST_LOOKUP
                    // (-2) shows the no-network view; any other error replaces the splash with
                    // HTML5G if the splash is still showing. The timer is cancelled, but the
                    // configured timeout is kept, so the next page start arms it again.
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        loadFailed = true;
                        if (!ServiceAppMainActivity.this.isDestroyed()) {
                            fa("load_5g_home_failed", "errorCode", "" + errorCode);
                            if (!ServiceAppMainActivity.this.isFinishing() && !ServiceAppMainActivity.this.isDestroyed()) {
                                if (ServiceAppMainActivity.this.progressDialog != null && ServiceAppMainActivity.this.progressDialog.isShowing()) {
                                    ServiceAppMainActivity.this.progressDialog.dismiss();
                                }
                            }

                            if (errorCode == -2)

                            {
                                showDisplayMode(DisplayMode.NO_WIFI);
                                if (timeoutHandler != null && timeoutRunnable != null) {
                                    timeoutHandler.removeCallbacks(timeoutRunnable);
                                }
                            } else {
                                if (splashLayout.getVisibility() == View.VISIBLE) {

                                    showDisplayMode(DisplayMode.HTML5G);
                                }

                                if (timeoutHandler != null && timeoutRunnable != null) {
                                    timeoutHandler.removeCallbacks(timeoutRunnable);
                                }

                            }
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // The newer callback also reports subresource failures. Forwarding them
                        // here means a failing subresource also sets loadFailed and can change the
                        // view.
                        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    }
                });

                // Remote debugging of page content is turned on only in UAT.
                if (isUAT()) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }


            }
        }

    }

    /**
     * On the first open, checkFirstLaunch may move to its own screen and skip the portal.
     * Otherwise the WebView is shown, and it is reloaded when a page is already set up or built by
     * setupWebView when it is not. For example, firstOpenApp true with a stored first-launch flag
     * of true calls jumpTo and leaves the WebView as it is.
     */
    @Override
    public void callbackConfig() {
        super.callbackConfig();

        boolean isShowTutorial = false;
        if (firstOpenApp) {
            isShowTutorial = checkFirstLaunch();
            firstOpenApp = false;
        }

        if (isShowTutorial == false) {

            findViewById(R.id.web_support).setVisibility(View.VISIBLE);
            if (this.webView.getUrl() != null) {
                loadWebUrl();
            } else {
                setupWebView();
            }
        }
    }

    @Override
    public boolean checkFirstLaunch() {
        // A missing preference counts as a first launch. This method only reads the flag.
        boolean isFirstLaunch = getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true);
        if (isFirstLaunch) {
            jumpTo(97, new Bundle());
        }
        return isFirstLaunch;
    }

    /**
     * Builds the portal URL for the brand and loads it. The session token, account number and
     * Play-services availability go in as query parameters.
     */
    public void loadWebUrl() {
        String sid = getSid();

        boolean isGooglePlay = Utils.checkGooglePlayServicesAvailable(this);

        // App language maps to the portal code: "zh" stays "zh", "zh_CN" stays "zh_CN", and
        // anything else becomes "en".
        String lang = "zh";
        if (!Utils.getAppLanguage(this).equalsIgnoreCase("zh")) {
            lang = "zh_CN";
            if (!Utils.getAppLanguage(this).equalsIgnoreCase("zh_CN")) {
                lang = "en";
            }
        }


        String urlStr = "";


        // "csl" uses the /5gr/ path with empty device_id and ads_id, "cspp" uses /5g/, and every
        // other brand uses /5gr/ with the mobile user type added.
        if (getBrandName().equals("csl")) {
            urlStr = "https://"
                    + TrustedDomainCache.getHkcslHost() + "/5gr/"
                    + "?language=" + lang
                    + "&agent=" + "appwebview"
                    + "&redirectURL=" + "home.html"
                    + "&device=" + "android"
                    + "&loginToken=" + sid
                    + "&staff_id=" + TrustedDomainCache.accountNumber
                    + "&device_id=" + ""
                    + "&platform=" + "ANDROID"
                    + "&ads_id=" + ""
                    + "&gps=" + isGooglePlay;
        } else if(getBrandName().equals("cspp")){
             urlStr = "https://"
                    + TrustedDomainCache.getClubsimHost() + "/5g/"
                    + "?language=" + lang
                    + "&agent=" + "appwebview"
                    + "&redirectURL=" + "home.html"
                    + "&device=" + "android"
                    + "&loginToken=" + sid
                    + "&staff_id=" + TrustedDomainCache.accountNumber
                    + "&gps=" + isGooglePlay;

        }else{
            urlStr = "https://"
                    + TrustedDomainCache.getHost1010() + "/5gr/"
                    + "?language=" + lang
                    + "&agent=" + "appwebview"
                    + "&redirectURL=" + "home.html"
                    + "&device=" + "android"
                    + "&loginToken=" + sid
                    + "&staff_id=" + TrustedDomainCache.accountNumber
                    + "&gps=" + isGooglePlay
                    + "&userType=" + getMobileUserType();

        }


        this.webView.loadUrl(urlStr);
        // the login token is masked in the log
        Log.d("Web5ghome", "load5gWebViewUrl:" + urlStr.replace("&loginToken=" + sid, "&loginToken=***"));


    }

    /**
     * After the base class clears the login, the page is told that its token has expired.
     */
    @Override
    public void clearLoginHistory() {
        super.clearLoginHistory();
        Html5GManager.injectExpiredTokenJson(web5gJs, webView);
    }

    /**
     * The answer carries html5GActionID, which was stored when the page's openCallHistory message
     * arrived.
     */
    @Override
    public void getCallHistorySuccess(String callLogs) {
        Html5GManager.injectCallLogInfoJson(web5gJs, webView, "0", Html5GManager.html5GActionID, "", callLogs);
    }

    /**
     * Handles one JSON action message from the page. It returns "" for empty input or when the
     * shared webJsonActionHelper handles the action, and null after any branch below, including
     * actions it does not know. Most answers go back to the page later through inject calls, not
     * through the return value.
     */
    @Override
    public String customWebToAppDataWithJson(String data) {
        // Callers are serialised on the activity, including the permission replay in
        // onRequestPermissionsResult, so html5GActionID and pendingJsonAction are written by one
        // caller at a time.
        synchronized (this) {
            System.out.println("Service App Main Activity : " + data);

            if (data.length() != 0) {

                Gson gson = new Gson();
                // Gson turns JSON numbers in a Map into Double, so a numeric actionId of 12
                // becomes "12.0" after toString.
                Map CustomWebToJson = gson.fromJson(data, Map.class);

                // The shared common handler gets the message first, and an action it consumes is
                // not seen by the branches below.
                if (webJsonActionHelper.commonJsonAction(data,this)) {
                    return "";
                }else if (Objects.equals(CustomWebToJson.get("action"), "loginWithApp")) {

                if (CustomWebToJson.get("actionId")!= null){
                    Html5GManager.html5GActionID = CustomWebToJson.get("actionId").toString();
                }
                    System.out.println(CustomWebToJson.get("actionId") == null ? null : CustomWebToJson.get("actionId").toString());

                    // homeReady is set before leaving for login, so a deep link that arrives on
                    // return is handled at once.
                    homeReady = true;
                    Intent data1 = new Intent();
                    data1.putExtra("actionId", CustomWebToJson.get("actionId") == null ? null : CustomWebToJson.get("actionId").toString());
                    Bundle extraBundleLogin = new Bundle();
                    String lastLoginMrt = Utils.getLastLoginMrt(this);
                    extraBundleLogin.putString("mrt", lastLoginMrt);
                    data1.putExtras(extraBundleLogin);
                    TrustedDomainCache.reloadHtml5G = true;
                    Log.v("enable_reload5GHtml", "8");


                    Log.d("deeplinkDebug",  "loginWithApp > fromSlideMenuItemLogin isEmpty:" + TrustedDomainCache.deepLinkTarget.isEmpty() + ", has dynamicLinkURL:" + !TrustedDomainCache.planName.isEmpty());
                    // With no deep-link target, the session is marked offline until the next
                    // resume. With a target and a plan name, the plan is moved to serviceId, which
                    // resumeJobs injects once the user is signed in.
                    if(TrustedDomainCache.deepLinkTarget.isEmpty()){
                        Log.v("loginFlow2", "!Constants.fromSlideMenuItemLogin.isEmpty() > true");
                        TrustedDomainCache.isOfflineMode = true;

                   }else {
                       if(!TrustedDomainCache.planName.isEmpty()) {

                           Log.d("deeplinkDebug", "loginWithApp > dynamicLinkURL:" + TrustedDomainCache.planName);
                           TrustedDomainCache.serviceId=TrustedDomainCache.planName;
                       }
                   }

                    Log.d("loginFlow", " do loginWithApp");
                    jumpTo(90, extraBundleLogin);

                } else if (Objects.equals(CustomWebToJson.get("action"), "openAppPage")) {
                    Log.d("customWebToJson", "5g web URL openAppPage");

                    // web_open_native_app asks before opening the package named in the message.
                    // The other page names go to fixed native screens.
                    if(Objects.equals(CustomWebToJson.get("pageName"), "web_open_native_app")) {
                        String package_name = CustomWebToJson.get("package_name") != null ? CustomWebToJson.get("package_name").toString() : "";

                        dialogManager.showMessageBottomTwoDialog(
                                ServiceAppMainActivity.this,
                                "",
                                getResources().getString(R.string.ar_open_message).replace("%@", package_name),
                                new Function1() {
                                    public Unit onConfirm(DialogFragment d) {
                                        d.dismiss();

                                        // The package and store URL are read again from the
                                        // message when the user confirms, and openThreePartyApp
                                        // receives both.
                                        String package_name = CustomWebToJson.get("package_name") != null ? CustomWebToJson.get("package_name").toString() : "";
                                        String googleStoreUrl = CustomWebToJson.get("google_store_url") != null ? CustomWebToJson.get("google_store_url").toString() : "";
                                        Utils.openThreePartyApp(ServiceAppMainActivity.this, package_name,googleStoreUrl);

                                        return null;
                                    }

                                    @Override
                                    public Object invoke(Object dialog) {
                                        return onConfirm((DialogFragment) dialog);
                                    }
                                },
                                new Function1() {
                                    public Unit onCancel(DialogFragment d) {
                                        d.dismiss();
                                        return null;
                                    }

                                    @Override
                                    public Object invoke(Object dialog) {
                                        return onCancel((DialogFragment) dialog);
                                    }
                                }
                        );
                    }
                    else if (Objects.equals(CustomWebToJson.get("pageName"), "1010_home_my_account")) {
                        goToMyHomeAccounts();
                    } else if (Objects.equals(CustomWebToJson.get("pageName"), "1010_home_my_wallet")) {
                        goToMyHomeBill();
                    }
                    else if (Objects.equals(CustomWebToJson.get("pageName"), "CALLERID")) {
                        goToCallerID();
                    }

                } else if (Objects.equals(CustomWebToJson.get("action"), "disconnect1010Home")) {
                    // This action applies only to the exact brand "1010"; other brands return null
                    // at once.
                    if (!getBrandName().equals("1010")) {
                        return null;
                    }
                    PrintLog.e("1010Home", "Link1O1OHome");
                    dialogManager.show1010HomeLinkDialog(
                            this,
                            getString(R.string.home1010_dialog_title),
                            getString(R.string.home1010_dialog_content),
                            getString(R.string.disconnect),
                            getResources().getString(R.string.cancel),
                            0,
                            0,
                            new Function1() {
                                public Unit onConfirm(DialogFragment linkDialog) {
                                    UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(ServiceAppMainActivity.this, Utils.getLoginMrt(ServiceAppMainActivity.this));
                                    String sid = getSid();
                                    String userType = "";
                                    // With a mobile session, the profile falls back to the
                                    // "mobile" type. Without one, it stays "1010Home" and the page
                                    // is later told to clear its login.
                                    if (!sid.contentEquals("")) {

                                        userType = "mobile";
                                        profile.setUserType(userType);
                                    } else {
                                        profile.setUserType("1010Home");
                                        sid = "";
                                        userType = "";
                                    }
                                    // The stored home token and session key are removed, so the
                                    // periodic home login has nothing left to send.
                                    profile.setHomeAccessToken(null);
                                    profile.setHomeSessKey(null);

                                    UserLoginProfileUtils.add_update_UserLoginProfileList(ServiceAppMainActivity.this, profile);
                                    // The saved login status is set to "mobile" in both cases,
                                    // whatever the profile type.
                                    ServiceAppMainActivity.this.setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType", "mobile");

                                    if (!sid.contentEquals("")) {
                                        Html5GManager.injectLoginJson(sid, userType);
                                    } else {
                                        // After 1010Home disconnect, equal to clear history.
                                        clearLoginHistory();

                                    }

                                    linkDialog.dismiss();


                                    dialogManager.showMessageBottomDialog(
                                            ServiceAppMainActivity.this,
                                            getString(R.string.home1010_disconnect_dialog_content),
                                            "",
                                            getString(R.string.ok),
                                            null,
                                            0,
                                            0,
                                            new Function1() {
                                                public Unit onConfirm(DialogFragment d) {
                                                    // OK stops the home-login loop, reloads the slide
                                                    // menu, and restarts this activity with the task
                                                    // cleared.
                                                    clearMyHktTimer();
                                                    getSlideMenuData(true, true, true);

                                                    backPressedHomePageWithoutRefrash(ServiceAppMainActivity.this);
                                                    switchToActivityClearAllTask(ServiceAppMainActivity.class);
                                                    linkDialog.dismiss();
                                                    return null;
                                                }

                                                @Override
                                                public Object invoke(Object dialog) {
                                                    return onConfirm((DialogFragment) dialog);
                                                }
                                            },
                                            null);

                                    return null;
                                }

                                @Override
                                public Object invoke(Object dialog) {
                                    return onConfirm((DialogFragment) dialog);
                                }

                            }, new Function1() {
                                public Unit onCancel(DialogFragment d) {
                                    d.dismiss();
                                    return null;
                                }

                                @Override
                                public Object invoke(Object dialog) {
                                    return onCancel((DialogFragment) dialog);
                                }

                            });
                    return null;

                } else if (Objects.equals(CustomWebToJson.get("action"), "pageOnload")) {

                    // The "loadURL" key is required here; a message without it throws, because
                    // toString is called on null. Landing on home.html marks the portal as home
                    // and clears the WebView history on the UI thread, so back offers to exit.
                    if (CustomWebToJson.get("loadURL").toString().contains("home.html")) {
                        Html5GManager.is5GHome = true;
                        runOnUiThread(this::clearWebHistory);
                    } else {
                        Html5GManager.is5GHome = false;
                    }

                    Html5GManager.webviewUrl = CustomWebToJson.get("loadURL").toString();

                } else if (Objects.equals(CustomWebToJson.get("action"), "getNetworkInfo")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    // The IP-range check calls back with a failure or a success, and each answer
                    // is moved to the UI thread before it is injected.
                    Utils.checkIsHongKongIPRange(this, new CheckNetworkInterface() {
                        @Override
                        public void onCheckNetworkFail(String errorMessage) {
                            runOnUiThread(() -> injectNetworkInfoFail(actionId));
                        }

                        @Override
                        public void onCheckNetworkSuccess(String message) {
                            runOnUiThread(() -> injectNetworkInfoSuccess(actionId));
                        }

                        // A failure reports code "1" with both flags "false".
                        private void injectNetworkInfoFail(String actionID) {
                            if (!isFinishing() && !isDestroyed()) {
                                Html5GManager.injectGetNetworkInfoJson(web5gJs, webView, "1", actionID, "false", "false");
                            }
                        }

                        private void injectNetworkInfoSuccess(String actionID) {
                            if (isDestroyed()) {
                                return;
                            }
                            String isWifiConnect = isWifiConnected() ? "true" : "false";
                            // Roaming is "true" only when Wi-Fi is off and the region code is
                            // "roaming". Mobile data after initHkipAndDomains gives "hkip" and
                            // therefore "false".
                            String isRoaming = isWifiConnect.equals("false") && TrustedDomainCache.regionCode.equals("roaming") ? "true" : "false";
                            Html5GManager.injectGetNetworkInfoJson(web5gJs, webView, "0", actionID, isWifiConnect, isRoaming);
                        }
                    });
                } else if (Objects.equals(CustomWebToJson.get("action"), "getAppInfo")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    if (web5gJs != null && webView != null && actionId != null) {
                        // The app and device answers are posted to the WebView's thread before
                        // injection.
                        webView.post(() -> injectAppInfo(actionId));
                    }
                } else if (Objects.equals(CustomWebToJson.get("action"), "getDeviceInfo")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    if (web5gJs != null && webView != null && actionId != null) {
                        webView.post(() -> injectDeviceInfo(actionId));
                    }
                } else if (Objects.equals(CustomWebToJson.get("action"), "goBack") || Objects.equals(CustomWebToJson.get("action"), "goBackPage")) {
                    webviewGoBack(0, webView);
                } else if (Objects.equals(CustomWebToJson.get("action"), "openCallHistory")) {
                    if (CustomWebToJson.get("actionId") != null) {
                        Html5GManager.html5GActionID = CustomWebToJson.get("actionId").toString();
                    }

                    if (web5gJs!=null || webView!=null) {
                        // The call-log dialog is posted to the WebView's thread. Its result
                        // arrives in getCallHistorySuccess with the stored actionId.
                        webView.post(this::openCallLogs);
                    }

                } else if (Objects.equals(CustomWebToJson.get("action"), "5gAppStorage")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    String type = CustomWebToJson.get("type").toString();
                    // The storage request is passed on to handleLocalStorage on the WebView's
                    // thread.
                    webView.post(() -> handleLocalStorage(type, CustomWebToJson, actionId));

                } else if ((CustomWebToJson.get("action")).equals("videoCaptue")) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Capture is limited to 3 seconds. The result comes back under 8901 and is
                    // sent to the page as faceVideo.
                    int face_detect_duration = 3;
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, face_detect_duration);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.getExternalStorageDirectory().getPath() + "faceDetaction.mp4");
                    startActivityForResult(intent, 8901);
                } else if ((CustomWebToJson.get("action")).equals("imageCaptue")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String imageType = CustomWebToJson.get("imageType").toString();
                    // The front and back ID images use 8899 and 8900. Any other imageType starts
                    // no camera.
                    if (imageType.equals("idCardFrontView")) {
                        startActivityForResult(intent, 8899);
                    } else if (imageType.equals("idCardBackView")) {
                        startActivityForResult(intent, 8900);
                    }

                } else if ((CustomWebToJson.get("action")).equals("scannerQRCode") ){
                    String actionId = CustomWebToJson.get("actionId").toString();
                    if (CustomWebToJson.get("actionId") != null) {
                        Html5GManager.html5GActionID = actionId;
                    }

                    // The scan result comes back in onActivityResult and is sent to the page with
                    // the stored actionId.
                    QrScannerLauncher.launch(this);

                } else if ((CustomWebToJson.get("action")).equals("downloadFile")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    Html5GManager.html5GActionID = actionId;
                    String[] permissionCases = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    // Without storage permission, the whole message is stored for replay under
                    // 5555 and the page gets code "2" at once. The grant path runs the message
                    // again from the start.
                    if (checkRequestedPermission(permissionCases, 5555) == false) {
                        //request permission result
                        Html5GManager.pendingJsonAction = data;

                        Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "2", "permission grant fail");
                        return null;
                    }

                    String jsonDatas = CustomWebToJson.get("data").toString();
                    // Each "/" becomes "%2F" before parsing, and URLDecoder turns it back later.
                    // For example "a/b" is stored as "a%2Fb" and decoded to "a/b".
                    jsonDatas = jsonDatas.replaceAll("/", "%2F");
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(jsonDatas);
                        // A missing "method" throws JSONException. The catch below only prints it,
                        // and the page gets no result.
                        String method = jObject.get("method").toString();
                        String url = jObject.has("url") ? jObject.get("url").toString() : "";
                        url = URLDecoder.decode(url, "UTF-8");
                        String headers = jObject.has("header") ? jObject.get("header").toString() : "";
                        headers = URLDecoder.decode(headers, "UTF-8");

                        JSONObject jObject_headers = null;
                        if (headers.length() > 0) {
                            jObject_headers = new JSONObject(headers);
                        }

                        Map headersMap = jObject_headers != null ? Utils.jsonToMap(jObject_headers) : new HashMap<>();
                        String formData = jObject.has("form-data") ? jObject.get("form-data").toString() : "";
                        formData = URLDecoder.decode(formData, "UTF-8");
                        JSONObject jObject_formData = null;
                        if (formData.length() > 0) {
                            jObject_formData = new JSONObject(formData);
                        }

                        Map formDataMap = jObject_formData != null ? Utils.jsonToMap(jObject_formData) : new HashMap<>();
                        String fileName = jObject.has("fileName") ? jObject.get("fileName").toString() : "";
                        fileName = URLDecoder.decode(fileName, "UTF-8");

                        // GET requests go to DownloadManager, and their result comes from its
                        // completion receiver. Other methods go to JSNativeFunction with the
                        // headers and form data, and its callback reports the result.
                        if (method.equalsIgnoreCase("get")) {
                            downloadFile(url, fileName);
                        } else {
                            JSNativeFunction.downloadFile(this, url, headersMap, formDataMap, "download", new JSNativeFunction.OnNativeFunctionListenerInterface() {
                                @Override
                                public void onFail(String errorMessage, String message) {
                                    Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "1", message);
                                }

                                @Override
                                public void onSuccess(String url, String file_url) {
                                    Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "0", file_url);
                                }

                            });
                        }

                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ((CustomWebToJson.get("action")).equals("setupRingTone")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    Html5GManager.html5GActionID = actionId;
                    // WRITE_SETTINGS is requested with the storage permissions. Code 5556 is
                    // shared with setupWallpaper, which replays whichever message was stored last.
                    String[] permissionCases = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.WRITE_SETTINGS
                    };

                    if (checkRequestedPermission(permissionCases, 5556) == false) {
                        //request permission result
                        Html5GManager.pendingJsonAction = data;

                        Html5GManager.injectSetupRingToneResultJson(web5gJs, webView, "2", "permission grant fail");
                        return null;
                    }

                    // The same "/" escaping and decoding as for downloadFile. The ringtone source
                    // is always fetched through JSNativeFunction.
                    String jsonDatas = CustomWebToJson.get("data").toString();
                    jsonDatas = jsonDatas.replaceAll("/", "%2F");
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(jsonDatas);
                        String url = jObject.has("url") ? jObject.get("url").toString() : "";
                        url = URLDecoder.decode(url, "UTF-8");
                        String headers = jObject.has("header") ? jObject.get("header").toString() : "";
                        headers = URLDecoder.decode(headers, "UTF-8");

                        JSONObject jObject_headers = null;
                        if (headers.length() > 0) {
                            jObject_headers = new JSONObject(headers);
                        }

                        Map headersMap = jObject_headers != null ? Utils.jsonToMap(jObject_headers) : new HashMap<>();
                        String formData = jObject.has("form-data") ? jObject.get("form-data").toString() : "";
                        formData = URLDecoder.decode(formData, "UTF-8");
                        JSONObject jObject_formData = null;
                        if (formData.length() > 0) {
                            jObject_formData = new JSONObject(formData);
                        }

                        Map formDataMap = jObject_formData != null ? Utils.jsonToMap(jObject_formData) : new HashMap<>();

                        JSNativeFunction.downloadFile(this, url, headersMap, formDataMap, "setupRingTone", new JSNativeFunction.OnNativeFunctionListenerInterface() {
                            @Override
                            public void onFail(String errorMessage, String message) {
                                Html5GManager.injectSetupRingToneResultJson(web5gJs, webView, "1", message);
                            }

                            @Override
                            public void onSuccess(String url, String file_url) {
                                Html5GManager.injectSetupRingToneResultJson(web5gJs, webView, "0", file_url);
                            }

                        });

                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ((CustomWebToJson.get("action")).equals("setupWallpaper")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    Html5GManager.html5GActionID = actionId;
                    String[] permissionCases = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    // The wallpaper uses 5556 and the same replay path as the ringtone.
                    if (checkRequestedPermission(permissionCases, 5556) == false) {
                        //request permission result
                        Html5GManager.pendingJsonAction = data;

                        Html5GManager.injectSetupWallPaperResultJson(web5gJs, webView, "2", "permission grant fail");
                        return null;
                    }

                    String jsonDatas = CustomWebToJson.get("data").toString();
                    jsonDatas = jsonDatas.replaceAll("/", "%2F");
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(jsonDatas);
                        String url = URLDecoder.decode(jObject.has("url") ? jObject.get("url").toString() : "", "UTF-8");
                        String headers = jObject.has("header") ? jObject.get("header").toString() : "";
                        headers = URLDecoder.decode(headers, "UTF-8");

                        JSONObject jObject_headers = null;
                        if (headers.length() > 0) {
                            jObject_headers = new JSONObject(headers);
                        }

                        Map headersMap = jObject_headers != null ? Utils.jsonToMap(jObject_headers) : new HashMap<>();
                        String formData = jObject.has("form-data") ? jObject.get("form-data").toString() : "";
                        formData = URLDecoder.decode(formData, "UTF-8");
                        JSONObject jObject_formData = null;
                        if (formData.length() > 0) {
                            jObject_formData = new JSONObject(formData);
                        }

                        Map formDataMap = jObject_formData != null ? Utils.jsonToMap(jObject_formData) : new HashMap<>();
                        JSNativeFunction.downloadFile(this, url, headersMap, formDataMap, "setupWallpaper", new JSNativeFunction.OnNativeFunctionListenerInterface() {
                            @Override
                            public void onFail(String errorMessage, String message) {
                                Html5GManager.injectSetupWallPaperResultJson(web5gJs, webView, "1", message);
                            }

                            @Override
                            public void onSuccess(String url, String file_url) {
                                Html5GManager.injectSetupWallPaperResultJson(web5gJs, webView, "0", file_url);
                            }

                        });

                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ((CustomWebToJson.get("action")).equals("downloadFileWithBase64")) {
                    // The base64 image is saved only while WRITE_EXTERNAL_STORAGE is held. Save
                    // errors are ignored, and no result is sent to the page.
                    String image = CustomWebToJson.get("file_data_base64").toString();
                    //Save Image
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        try {
                            Utils.saveImage(image, "name", this);
                        } catch (Exception e) {

                        }

                    } else {
                        Log.e("Permission error", "You have asked for permission");
                        // Request code 1 has no case in onRequestPermissionsResult, so nothing is
                        // replayed after a grant, and the page must send the action again.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    }
                }else if ((CustomWebToJson.get("action")).equals("downloadPDF")) {
                    String actionId = CustomWebToJson.get("actionId").toString();
                    // The URL and file name are stored in fields, so openDownloadedPdf can use
                    // them when the 1011 permission result arrives later.
                    this.pdfUrl=CustomWebToJson.get("url").toString();
                    this.pdfFileName=CustomWebToJson.get("fileName").toString();

                    Html5GManager.html5GActionID = actionId;

                    if(openPdfPermissionGranted()){
                        try {
                            PdfOpenHelper.downloadAndOpenPDF(this,pdfUrl,pdfFileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure to open reports code "1" through postDownloadResult.
                            postDownloadResult("1","");

                        }
                    }

                } else if ((CustomWebToJson.get("action")).equals("updateApp")) {
                    try {
                        JSONObject jObject1 = new JSONObject(data);
                        JSONObject jObject2 = (JSONObject) jObject1.get("data");
                        String type=jObject2.get("type").toString();
                        // The type is read from the nested "data" object, and the title change is
                        // posted to the title layout's thread.
                        titleLayout.post(() -> applyTitleVisibility(type));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if ((CustomWebToJson.get("action")).equals("updateInboxUnreadCount")) {
                    // The page is updated at once, then the counts are fetched again, and sticky
                    // events tell both the browser screen and the home page, including subscribers
                    // that register later.
                    Html5GManager.injectUnreadCountUpdateJson(web5gJs, webView, 1);
                   if(!getSid().equalsIgnoreCase("")) {
                       ServiceApiClient client = new ServiceApiClient();
                       client.getInboxUnreadCount(this, () -> {

                           client.get86easyUnreadCount(ServiceAppMainActivity.this, () -> {
                               EventBus.getDefault().postSticky(new UpdateBadgeWebBrowserEvent());
                               EventBus.getDefault().postSticky(new UpdateBadgeHomeWebEvent());
                               return null;
                           });
                           return null;
                       });
                   }
                }

                return null;
            }

            return "";
        }
    }

    /**
     * "visible" shows the title bar and "" hides it. "title" and any other value leave it as it
     * is.
     */
    private void applyTitleVisibility(String type) {
        if (titleLayout==null){

            return;
        }

        if(type.equalsIgnoreCase("title")){

        }else if(type.equalsIgnoreCase("visible")){
            titleLayout.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("")){
            titleLayout.setVisibility(View.GONE);

        }
    }

    private void clearWebHistory() {
        webView.clearHistory();
    }

    private void injectAppInfo(String actionID) {
        String env = isUAT() ? "Uat" : "Prod";
        String version = getVersionName();
        String buildNumber = getBuildNumber();
        String lang = getAppLanguage();
        Html5GManager.injectGetAppInfoJson(web5gJs, webView, "0", actionID, version, buildNumber, env, lang);
    }

    private void injectDeviceInfo(String actionID) {
        try {
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            Html5GManager.injectGetDeviceInfoJson(web5gJs, webView, "0", actionID, model, manufacturer, osVersion);
        } catch (Exception e) {

        }
    }

    private void openCallLogs() {
        jsOpenCallLogsDialog(this,web5gJs,webView, Html5GManager.html5GActionID);
    }
    /**
     * Stores the page's key-value data in the webviewSaveLocalStorageData preferences. An unknown
     * type matches no case and sends no answer.
     */
    private void handleLocalStorage(String type, Map CustomWebToJson, String actionID) {
        try {

            int typeEnum = -1;
            switch (type) {
                case "set":
                    typeEnum = 0;
                    break;
                case "get":
                    typeEnum = 1;
                    break;
                case "remove":
                    typeEnum = 2;
                    break;
                case "clear":
                    typeEnum = 3;
                    break;
            }
            switch (typeEnum) {
                case 0: {
                    String saveLocalKey = CustomWebToJson.get("key").toString();
                    String saveLocalValue = CustomWebToJson.get("value").toString();
                    Log.v("customWebToJson", "5g web > saveLocalKey:" + saveLocalKey + " set value:" + saveLocalValue);
                    // A value wrapped in braces is parsed and written back in compact form, so '{
                    // "a" : 1 }' is stored as '{"a":1}'. Invalid JSON throws and is answered with
                    // code "1".
                    if (saveLocalValue.startsWith("{") && saveLocalValue.endsWith("}")) {
                        saveLocalValue = new JSONObject(saveLocalValue).toString();
                    }
                    setSingleStringSharedPreferences("webviewSaveLocalStorageData", saveLocalKey, saveLocalValue);
                    Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, "", "");
                    break;
                }
                case 1: {
                    String saveLocalKey = CustomWebToJson.get("key").toString();
                    // A missing key answers "undefined". Keys containing requestFastWidgetInfoTime
                    // get no answer.
                    String saveLocalData = getSingleStringSharedPreferences("webviewSaveLocalStorageData", saveLocalKey, "undefined");
                    Log.v("customWebToJson", "5g web > saveLocalKey:" + saveLocalKey + " get value:" + saveLocalData);
                    if (!saveLocalKey.contains("requestFastWidgetInfoTime")) {
                        Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, saveLocalData, "");
                    }
                    break;
                }
                case 2: {
                    String saveLocalKey = CustomWebToJson.get("key").toString();
                    // Removal stores "undefined" rather than deleting the key, so a later get
                    // returns the same value as for a key that was never set.
                    setSingleStringSharedPreferences("webviewSaveLocalStorageData", saveLocalKey, "undefined");
                    Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, "", "");
                    break;
                }
                case 3: {
                    // This wipes the whole store, including the safe-area insets written by
                    // onFitSystemSize.
                    getSharedPreferences("webviewSaveLocalStorageData", Context.MODE_PRIVATE).edit().clear().apply();
                    Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, "", "");
                    break;
                }
            }

        } catch (Exception e) {
            // Any exception is answered with code "1" and the exception text.
            Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "1", actionID, type, "", e.toString());
        }
    }

    /**
     * Handles the two portal link kinds itself and passes every other link to the base class. A
     * login link opens the page at once when signed in, or saves the target and goes to Login when
     * signed out. A link that arrives before the page is ready is queued and home is opened 10
     * seconds later.
     */
    @Override
    public void goToDynamicLinkRedirection(String dynamicLinkURL, Utils.DynamicLinkType dynamicLinkType) {

        Log.d("", "goToDynamicLinkRedirection=====");

        String planName = Utils.urlSplitString(dynamicLinkURL, "-");

        // With the app in zh_CN, every "zh" in the link becomes "s", for example "x-zh-y" becomes
        // "x-s-y". planName has already been taken from the original link.
        if(dynamicLinkURL.contains("zh")&& getAppLanguage().equals("zh_CN")){
            dynamicLinkURL=dynamicLinkURL.replace("zh","s");
        }

        Log.d("deepLinkLog", "5ghome goToDynamicLinkRedirection :" + dynamicLinkURL);

        // The upper-cased match makes the prefix test ignore case.
        if (dynamicLinkURL.toUpperCase().contains("5GLOGININAPPLINK-")) {
            PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK", "");

            // Both in-app branches need homeReady. A link that arrives before the page is ready
            // goes to the base class.
            if(!getSid().equalsIgnoreCase("")&&homeReady){
                //loggedin
                TrustedDomainCache.planName=planName;

                Html5GManager.injectOpenNewURLJson(planName);
                jumpTo(0, new Bundle());

            }else if(getSid().equalsIgnoreCase("")&&homeReady) {
                //not login
                Bundle data = new Bundle();
                // The target is stored as the entry point and in serviceId. After login,
                // resumeJobs injects serviceId, and handleLoginCallback reads and clears the
                // stored entry point.
                data.putString("loginEntryPoint", planName);
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", planName);
                data.putString("loginCallBackData", planName);
                TrustedDomainCache.serviceId=planName;
                TrustedDomainCache.isOfflineMode= true;
                TrustedDomainCache.reloadHtml5G = true;
                PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK > login", "");
                switchToActivityWithBundleObject(Login.class, data);
            }else {
                super.goToDynamicLinkRedirection(dynamicLinkURL, dynamicLinkType);
            }
        }
        else if(dynamicLinkURL.toUpperCase().contains("5GINAPPLINK-")){
            // Once the page is ready, the base class handles the link. Before that, it is queued
            // for injection and home is opened after 10,000 ms.
            if (homeReady){

                 super.goToDynamicLinkRedirection(dynamicLinkURL, dynamicLinkType);

            }else
            {
                TrustedDomainCache.planName=planName;
                Log.d("web5ghome","5GINAPPLINK :" + planName);

                Html5GManager.injectOpenNewURLJson(planName);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    jumpToHome();
                }, 10000);
            }
        }
        else {
            super.goToDynamicLinkRedirection(dynamicLinkURL, dynamicLinkType);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A scan result from the scanner library is sent as base64 of its UTF-8 bytes.
        // Base64.DEFAULT inserts line breaks into long output.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            byte[] bytes = result.getContents().getBytes(StandardCharsets.UTF_8);
            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            Html5GManager.injectScannerResultJson(web5gJs, webView, "1", base64);

        }

        // A result that carries qrCodeStr injects the number kept in
        // TrustedDomainCache.mobileNumber and then clears it, so the value is sent once.
        if(resultCode == RESULT_OK && data != null && data.hasExtra("qrCodeStr")){
            Html5GManager.injectScannerResultJson(web5gJs, webView, "1", TrustedDomainCache.mobileNumber);
            TrustedDomainCache.mobileNumber = "";

        }

        // A null data intent, for example after backing out of the chooser, answers any pending
        // file chooser with null, so the page can open it again.
        if (data == null) {
            if (fileChooserCallback != null  ) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }
        } else if (requestCode == 5174) {
            if (fileChooserCallback != null) {
                // parseResult turns the returned intent into the URI array the WebView expects,
                // and the callback is then cleared.
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileChooserCallback = null;
            }

        } else if (requestCode == 10001) { // contact
            if (data.getData() != null) {
                Uri contactData = data.getData();

                @SuppressWarnings("deprecation")
                Cursor c = managedQuery(contactData, null, null, null, null);
                // Only the first row of the picked contact is read.
                c.moveToFirst();

                String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String number = "";
                String hasNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                if (hasNumber.equals("1")) {
                    Cursor numbers = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    // Each phone row overwrites number, so the last one is kept. Dashes, brackets
                    // and spaces are removed, for example "(12) 3456-7890" becomes "1234567890".
                    while (numbers.moveToNext()) {
                        number = numbers.getString(numbers
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        number = number.replaceAll("[-() ]", "");
                    }
                    numbers.close();

                }

                Html5GManager.injectUserContactInfoJson(web5gJs, webView, "0", Html5GManager.html5GActionID, name, number);
            }
        } else if (requestCode == 8899) {
            if (resultCode == RESULT_OK) {
                // Without an output URI, the camera returns a small bitmap in the "data" extra. It
                // is sent as base64 PNG.
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                String sendBase64Data = Base64.encodeToString(byteArray, Base64.DEFAULT);
                String imageType = "idCardFrontView";
                Html5GManager.injectUploadFileJson(web5gJs, webView, "0", imageType, sendBase64Data);
            }
        } else if (requestCode == 8900) {
            if (resultCode == RESULT_OK) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                String sendBase64Data = Base64.encodeToString(byteArray, Base64.DEFAULT);
                String imageType = "idCardBackView";
                Html5GManager.injectUploadFileJson(web5gJs, webView, "0", imageType, sendBase64Data);
            }

        } else if (requestCode == 8901) {
            Uri videoUri = data.getData();

            // The DATA column is read only for the log line. The bytes themselves are read through
            // the content resolver.
            Cursor returnCursor = managedQuery(videoUri, new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION}, null, null, null);
            returnCursor.moveToFirst();
            String videoPath = returnCursor.getString(returnCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            Log.d("File Name:", videoPath);
            InputStream iStream = null;

            try {
                iStream = getContentResolver().openInputStream(videoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The whole video is buffered in memory in 1024-byte reads before it is encoded.
            byte[] inputData = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            try {
                while (iStream != null && (len = iStream.read(inputData)) != -1) {
                    bos.write(inputData, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            String sendBase64Data = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            Log.d("VideoData**>  ", sendBase64Data);

            // The trim removes the trailing line break that Base64.DEFAULT adds.
            sendBase64Data = sendBase64Data.trim();
            Log.d("VideoData**>  ", sendBase64Data.replaceAll("\n",""));

            Html5GManager.injectUploadFileJson(web5gJs, webView, "0", "faceVideo", sendBase64Data);
        }

    }

    /**
     * Sends a download result to the page on the WebView's thread, except while the page URL
     * contains MobOs/1C2NProofStatus. A null URL throws, and the catch then sends the result
     * anyway.
     */
    public void postDownloadResult(String code, String message){
        if (webView != null && web5gJs !=null) {
            try{
                if(!webView.getUrl().contains("MobOs/1C2NProofStatus")){
                    webView.post( new Runnable() {
                        @Override
                        public void run() {
                            Log.v("postDownloadPdfEvent","web code:"+code+", m:"+message);

                            Html5GManager.injectDownloadFileResultJson(web5gJs, webView, code, message);

                        }
                    });
                }
            }catch (Exception e){
                webView.post( new Runnable() {
                    @Override
                    public void run() {
                        Log.v("postDownloadPdfEvent","web code:"+code+", m:"+message);

                        Html5GManager.injectDownloadFileResultJson(web5gJs, webView, code, message);

                    }
                });
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back goes through navigateBackOrHome when the WebView has history or the portal is not
        // on home. Otherwise an exit dialog is shown. On home.html, after pageOnload has cleared
        // the history, back asks to exit.
        if (webView != null &&(webView.canGoBack() || Html5GManager.is5GHome == false)) {
            navigateBackOrHome();
        } else {
            DialogManager.INSTANCE.showMessageBottomTwoDialog(this,
                    "",
                    getResources().getString(R.string.exit_app),
                    new Function1() {
                        public Unit onConfirm(DialogFragment d) {
                            d.dismiss();
                            exitApp();
                            return null;
                        }

                        @Override
                        public Object invoke(Object dialog) {
                            return onConfirm((DialogFragment) dialog);
                        }
                    },
                    new Function1() {
                        public Unit onCancel(DialogFragment d) {
                            d.dismiss();
                            return null;
                        }

                        @Override
                        public Object invoke(Object dialog) {
                            return onCancel((DialogFragment) dialog);
                        }
                    }
            );

        }
    }

    /**
     * Goes back in history unless the page is a prepaid or /cardinformation page, where back does
     * nothing. With no history and not on home, home.html is queued, the reload flag is set, and
     * the home tab is opened. On home with no history, it does nothing.
     */
    public void navigateBackOrHome() {

        if(webView != null) {
            if(webView.canGoBack()) {
                String urlContent = webView.getUrl();

                if (!urlContent.contains("prepaid") && !urlContent.contains("/cardinformation")) {
                    webView.goBack();
                }
            }else {
                if(Html5GManager.is5GHome == false) {
                    Html5GManager.is5GHome = true;
                    Html5GManager.webviewUrl = "";
                    Html5GManager.reload5GHtml=true;

                    Html5GManager.injectOpenNewURLJson("home.html");
                    jumpTo(0, new Bundle());

                }
            }
        }else{
            if(Html5GManager.is5GHome == false) {
                Html5GManager.is5GHome = true;
                Html5GManager.webviewUrl = "";
                Html5GManager.reload5GHtml=true;

                Html5GManager.injectOpenNewURLJson("home.html");
                jumpTo(0, new Bundle());

            }
        }

    }


    /**
     * Leaves only the content layout visible, so the no-network overlay or the page shows without
     * the splash.
     */
    public void showWebLayout() {
        bottomSheetLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the bottom sheet and passes its transition start and end to the callback. Each
     * call replaces the previous listener, and the expansion starts 200 ms later.
     */
    public void showBottomSheet(TransitionCallback callback) {
        bottomSheetLayout.setVisibility(View.VISIBLE);
        splashLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        bottomSheetLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                if(callback != null) {
                    callback.onStarted();
                }

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                if(callback != null) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

            }


        });

        bottomSheetLayout.postDelayed(() -> expandBottomSheet(), 200);
    }

}
