/*
 * Shows a set of tabbed web pages whose tab names, order, URLs and login needs come from a remote
 * API. onCreate calls reloadContent, which starts an asynchronous Retrofit call; a 200 response
 * replaces the tab list, sorts it by ORDER and hands it to setupTabs. setupTabs fills the
 * TabLayout and loads about:blank; onPageFinished sees about:blank and calls loadSelectedTab, so
 * every tab change goes blank first and then to the tab's URL. That URL gets a session parameter
 * and a trusted-domain check before loading. A login-only tab with no session opens another screen
 * and sets needReload and pendingTabIndex, and onResume fetches again and selects that tab. Back
 * navigation walks the WebView history and keeps the selected tab in step.
 */
package com.alvonex.cs;

import app.data.BrowserEvent;
import app.data.ConfigConstants;
import app.data.TrustedDomainCache;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.alvonex.cs.AppData.FirebaseRemoteConfigManager;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;
import general.Utils;
import general.retrofit.CommentApi;
import general.retrofit.VasAndContractRenewal_Info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VAS_AND_CONTRACT_RENEWAL extends GeneralActivity {

    WebView webView;

    /**
     * Last successful response body. onResume clears it before fetching again.
     */
    VasAndContractRenewal_Info renewalInfo;
    RelativeLayout rootLayout;
    TransparentProgressDialog progressDialog;
    TabLayout tabLayout;
    /**
     * Raw list of TABBean items, so every read casts. Its order matches the TabLayout positions
     * because setupTabs adds the tabs in list order.
     */
    List tabs;
    /**
     * Set by loadSelectedTab when a login-only tab is opened without a session. onResume reads it,
     * fetches again and resets it.
     */
    boolean needReload = false;
    /**
     * Position shared by tabs and tabLayout. It is set from the layout in the tab listener and
     * read by loadSelectedTab.
     */
    int selectedTab = 0;
    /**
     * -1 means no pending selection. setupTabs applies the index and then resets it.
     */
    int pendingTabIndex = -1; // index of the tab to select after returning from login
    /**
     * URL last built by loadSelectedTab. getCurrentUrl exposes it to the dialog-event observer for
     * reloading when the WebView has no page.
     */
    private String currentUrl = "";


    /**
     * Fetches the tab definitions. It shows the progress dialog, builds a Retrofit client on each
     * call and enqueues the request. Each callback path dismisses the dialog, except the TIMEOUT
     * branch, which hands over to timeoutHandler and returns first.
     */
    public void loadRenewalInfo(){

        // Shows the dialog only while the activity is alive and the dialog is not already up. The
        // show is posted through runOnUiThread.
        if (!isFinishing() && progressDialog!=null && !progressDialog.isShowing()) {
            try {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.show();
                    }
                });
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }
        }

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        CommentApi api = retrofit.create(CommentApi.class);

        // Maps the app language to the API's code. "zh" in any case gives "chi"; any other value,
        // such as "en" or "ja", gives "eng".
        String messageLanguage;
        if (getAppLanguage().equalsIgnoreCase("zh")){
            messageLanguage = "chi";
        }
        else {
            messageLanguage = "eng";
        }
        Call<VasAndContractRenewal_Info> call = api.vasAndContractRenewal("188", messageLanguage ,brandForAPI(), "android", getBuildNumber());
        try {
            call.enqueue(new Callback<VasAndContractRenewal_Info>() {
                @Override
                public void onResponse(Call<VasAndContractRenewal_Info> call, Response<VasAndContractRenewal_Info> response) {

                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code",  response.code() + "");

                        // Only HTTP 200 counts as success; any other code goes to the error
                        // dialog. A null body makes getMStatus throw, and the catch below handles
                        // that.
                        if (response.code() == 200) {

                            renewalInfo = response.body();

                            // Null-safe, case-insensitive check for a session timeout reported
                            // inside a 200 response.
                            if (renewalInfo.getMStatus()!=null && renewalInfo.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                return;
                            }

                            PrintLog.e("VasAndContractRenewal_Info jsonString", Utils.getGsonParser().toJson(renewalInfo));

                            // On a reload, both the list and the TabLayout are emptied so tabs are
                            // not added twice.
                            if(tabs == null){
                                tabs = new ArrayList();
                            }
                            else{
                                tabs.clear();
                                if (tabLayout!=null)
                                    tabLayout.removeAllTabs();
                            }

                            //add all tabs
                            tabs.addAll(renewalInfo.getMOBILE_VAS_PAGE().getTAB());

                            //sort the value with getORDER()
                            Collections.sort(tabs, new Comparator<VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean>() {
                                // Sorts ascending by ORDER. For example, orders 3, 1, 2 become 1,
                                // 2, 3, so the tab with ORDER 1 ends up at position 0.
                                @Override
                                public int compare(VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean t1,  VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean t2) {
                                    PrintLog.e("t1.getORDER()", t1.getORDER()+"");
                                    PrintLog.e("t2.getORDER()", t2.getORDER()+"");
                                    if (t1.getORDER() == t2.getORDER())
                                        return 0;
                                    return t1.getORDER() > t2.getORDER() ? 1 : -1;
                                }
                            });

                            //add tabs to Tablayout
                            setupTabs();
                        }
                        else {
                            // Any non-200 code lands here. The code is logged and the same
                            // connection-error dialog is shown as on failure.
                            PrintLog.e("Retrofit response err message", response.message() + "");
                            showConnectionErrorDialog();
                        }

                        // Dismiss progress dialog
                        if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                            try {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                PrintLog.e("Exception", e.toString());
                            }
                        }


                    } catch (Exception e) {
                        // Any exception while handling the response, such as a null body or a null
                        // MOBILE_VAS_PAGE, dismisses the dialog and shows the error dialog.
                        e.printStackTrace();
                        // Dismiss progress dialog
                        if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                        }
                        showConnectionErrorDialog();
                    }

                }

                @Override
                public void onFailure(Call<VasAndContractRenewal_Info> call, Throwable t) {
                    // Called when no HTTP response arrives at all, for example when the network is
                    // down.
                    t.printStackTrace();

                    // Dismiss progress dialog
                    if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            PrintLog.e("Exception", e.toString());
                        }
                    }

                    PrintLog.e("VasAndContractRenewal_Info onFailure", t.getMessage());
                    showConnectionErrorDialog();
                }
            });
        }catch (Exception e){
            // Catches only errors thrown while enqueuing. Unlike the callbacks, this path
            // dismisses the dialog but shows no error dialog.
            e.printStackTrace();
            // Dismiss progress dialog
            if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Loads the page for selectedTab. If tabs is empty, tabs.get(0) throws
     * IndexOutOfBoundsException, which is caught and printed, and the WebView stays on
     * about:blank.
     */
    public void loadSelectedTab(){

        try{

            // Login is needed only when NEEDLOGIN equals "yes" in any case; null or any other
            // value loads the tab directly.
            if (((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(selectedTab)).getNEEDLOGIN()!=null &&
                    ((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(selectedTab)).getNEEDLOGIN().equalsIgnoreCase("yes")) {

                PrintLog.e("isAllow406", isAllow406+"");
                // With a session present but isAllow406 false, the session-gone dialog is shown
                // and the code still goes on to load the tab.
                if (!getSid().equalsIgnoreCase("") && !isAllow406) {
                    showSingleButtonDialog("", getResources().getString(R.string.errorsessiongone), getResources().getString(R.string.ok), actionListener());
                }

                // With no session, the tab index is remembered and another screen is opened. On
                // return, onResume fetches again and setupTabs selects pendingTabIndex.
                if (getSid().equalsIgnoreCase("")) {

                    needReload = true;
                    pendingTabIndex = selectedTab;
                    jumpTo(90, new Bundle());
                    return;
                }
            }

            PrintLog.e("loadingURL pos", selectedTab+"");
            // Adds or replaces the session parameter before the URL is stored and loaded.
            currentUrl = appendSessionParam(((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(selectedTab)).getURL());

            // The URL is blocked only when the domain is untrusted and the cache flag is off. The
            // dialog later emits ReloadVASAndContractRenewal, which the observer in onCreate
            // handles.
            if(!isTrustedWebDomain(currentUrl)&&!TrustedDomainCache.isCacheEnabled){
                TrustedDomainCache.showMessageDialog("","Is not trusted domain\n"+currentUrl,getResources().getString(R.string.ok),this, BrowserEvent.ReloadVASAndContractRenewal);
                return;
            }

            webView.loadUrl(currentUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loading about:blank serves as the trigger for the real load: onPageFinished sees about:blank
     * and calls loadSelectedTab.
     */
    public void clearBrowser(){
        PrintLog.e("setupBrowser", "");
        webView.loadUrl("about:blank");
    }

    /**
     * Rebuilds the tab strip from tabs. Old listeners are removed first, and the new listener is
     * attached only after the tabs and the pending selection are set, so those set-up selections
     * do not fire clearBrowser. A single clearBrowser at the end then loads the selected tab.
     */
    public void setupTabs(){

        try {
            tabLayout.clearOnTabSelectedListeners();
            for (int i = 0; i < tabs.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(i)).getNAME()));
            }

            //Scroll the tabs when there are three or more
            if (tabs.size() >= 3) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }

            try {
                // getTabAt returns null for an index that no longer exists. The resulting
                // exception is logged, and because the reset below is skipped, pendingTabIndex
                // keeps its value.
                if (pendingTabIndex!=-1)
                    tabLayout.getTabAt(pendingTabIndex).select();
                pendingTabIndex = -1;
            } catch (Exception e) {
                e.printStackTrace();
                PrintLog.e("Exception", e.toString());
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reads the new position from the layout, which matches the index into the
                    // sorted tabs list.
                    selectedTab = tabLayout.getSelectedTabPosition();

                    // Logs a screen view named by index; for example, the third tab gives
                    // "vas_and_contract_renewal_tab_2".
                    fa("screen_views", "screen_name", "vas_and_contract_renewal_tab_"+selectedTab);

                    //Load "about:blank"; onPageFinished then loads the selected tab
                    clearBrowser();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // First load after a rebuild. selectedTab is not changed here; it still holds its
            // earlier value, which equals pendingTabIndex when returning from login.
            clearBrowser();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }

    public String appendSessionParam(String url) {

        Uri uri = Uri.parse(url);

        if(!getSid().equalsIgnoreCase("")) {

            Set<String> queryParamNames = uri.getQueryParameterNames();

            if (queryParamNames.size() > 0) {
                if (url.contains("&apptoken=")) {
                    if (!url.contains(getSid()))
                        url = url.replaceAll("&apptoken=[^&#]*", Matcher.quoteReplacement("&apptoken=" + getSid()));
                } else if (url.contains("&sid=")) {
                    if (!url.contains(getSid()))
                        url = url.replaceAll("&sid=[^&#]*", Matcher.quoteReplacement("&sid=" + getSid()));
                } else {
                    if (!url.contains(getSid()))
                        url += "&sid=" + getSid();
                }
            } else {
                if (!url.contains(getSid()))
                    url += "?sid=" + getSid();
            }
        }
        PrintLog.e("setupUrlParameter output", url);
        return url;
    }

    /**
     * Entry point for fetching the tabs, used by onCreate and onResume. Exceptions thrown while
     * starting the request are logged and not rethrown.
     */
    public void reloadContent(){

        try {
            loadRenewalInfo();
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Dialog button handler that closes the screen with the slide-back animation.
     */
    public DialogInterface.OnClickListener finishClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            finish();
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        }
    };

    /**
     * Before going back, looks at the previous history entry. If it is the entry page or
     * about:blank, the screen finishes instead: going back to about:blank would trigger
     * onPageFinished and reload the current tab.
     */
    @Override
    public void onBackPressed() {
        String prevURL;

        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        if (mWebBackForwardList.getCurrentIndex() > 0){
            prevURL = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
        } else {
            prevURL = "";
        }

        if ( webView.canGoBack()) {
            PrintLog.e("back button onclick", "canGoBack");
            PrintLog.e("last WebBackForward", prevURL);
            if (prevURL.contains("/appEntry?") || prevURL.contains("about:blank")) {
                finish();
            } else {
                webView.goBack();
                // Selects each tab whose URL is contained in the previous URL, so the last match
                // wins. Selecting a different tab fires the listener, which clears the browser and
                // loads that tab's URL. Reselecting the current tab does nothing because
                // onTabReselected is empty.
                for (int i = 0; i < tabs.size(); i++) {
                    PrintLog.e("compare url", ((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(i)).getURL());
                    PrintLog.e("compare url with historyUrl", prevURL);
                    //Use .toLowerCase() to make sure the url is not case sensitive
                    if (prevURL.toLowerCase().contains(((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(i)).getURL().toLowerCase())) {
                        try {
                            tabLayout.getTabAt(i).select();
                        }
                        catch (Exception e){
                            PrintLog.e("Exception", e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            }
            return;
        }

        super.onBackPressed();
    }

    /**
     * Set-up order matters: views are bound before the toolbar and colours, and the fetch is
     * started before the WebView client is set. Once the response arrives, the chain from
     * setupTabs through about:blank and onPageFinished to loadSelectedTab needs that client in
     * place.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PrintLog.e("VAS_AND_CONTRACT_RENEWAL oncreate", "pass");

        setContentView(R.layout.vas_and_contract_renewal);

        progressDialog = new TransparentProgressDialog(this, true);
        webView = findViewById(R.id.myWebView);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        // A fresh activity starts with tabs null, so it is created here. Otherwise the same list
        // is emptied.
        if (tabs == null) {
            tabs = new ArrayList();
        } else {
            tabs.clear();
        }

        // Both branches pick the same title string.
        String headerText = (getBrandName().equals("csl")|| getBrandName().equals("cspp"))?getResources().getString(R.string.title_vas_and_contract_renewal):getResources().getString(R.string.title_vas_and_contract_renewal);
        //customize tab colors
        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            //[normal text color, selected text color]
            tabLayout.setTabTextColors(getResources().getColor(R.color.colorBlack), getResources().getColor(R.color.Orange));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.Orange));
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        } else {
            //[normal text color, selected text color]
            tabLayout.setTabTextColors(getResources().getColor(R.color.colorTextGray), getResources().getColor(R.color.colorPrimaryDark));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorTextRed));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }


        // The toolbar, including its back button, is set up only when checkUserFeatures passes.
        if (checkUserFeatures()) {
            setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, headerText, webView);
        }


        reloadContent();


        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Normalize font size
        webSettings.setTextZoom(100);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                PrintLog.e("onPageFinished", url);
                // For about:blank, the spinner is left showing and the real tab load starts; the
                // spinner is dismissed when that page finishes.
                if(url.equalsIgnoreCase("about:blank")){
                    loadSelectedTab();
                    return;
                }
                // Dismiss progress bar
                if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });

                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                    }
                }

            }

            // Every page start shows the spinner, including about:blank and pages reached inside
            // the WebView.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                PrintLog.e("onPageStarted", url);
                super.onPageStarted(view, url, favicon);

                // Show progress dialog
                if (!isFinishing() && progressDialog!=null && !progressDialog.isShowing()) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.show();
                            }
                        });
                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                    }
                }
            }

            // This overload also fires for sub-resource errors. It only dismisses the spinner and
            // leaves the page as it is.
            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Dismiss progress bar
                if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });

                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                    }

                }
            }

            // Answers HTTP auth by host prefix: one prefix gets fixed credentials, and the two
            // hosts from TrustedDomainCache get credentials from remote config. For any other
            // host, neither proceed nor cancel is called.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (host.startsWith("shopuat")) {
                    handler.proceed("UAT_AUTH_USER", "UAT_AUTH_PASSWORD");
                } else if (host.startsWith(TrustedDomainCache.getHkcslHost()) || host.startsWith(TrustedDomainCache.getHost1010())) {
                    handler.proceed(FirebaseRemoteConfigManager.id5gPortal, FirebaseRemoteConfigManager.pwd5gPortal);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // environment is only ever "Uat" or "Prod", so the certificate error is accepted
                // only when isUAT() is true; every other case cancels the load.
                String environment = isUAT() ? "Uat" : "Prod";
                if (isUAT() || environment.equals("Staging")) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            // Keeps all navigation inside this WebView. Untrusted domains are logged to analytics
            // and blocked with a dialog. Allowed URLs are loaded again with the session parameter,
            // and returning true stops WebView's own load of the plain URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PrintLog.e("shouldOverrideUrlLoading", url);

                if (!isTrustedWebDomain(url)&&!TrustedDomainCache.isCacheEnabled) {
                    fa("error_domain","domain", ConfigConstants.errorDomainPrefix+url);
                    TrustedDomainCache.showMessageDialog("","Is not trusted domain\n"+url,getResources().getString(R.string.ok),VAS_AND_CONTRACT_RENEWAL.this, BrowserEvent.ReloadVASAndContractRenewal);
                    return true;
                }

                webView.loadUrl(appendSessionParam(url));
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {


            }
        });

        // Handles the reload event sent by the trusted-domain dialog. It goes back if there is
        // history, loads currentUrl if nothing has loaded yet, and otherwise reloads the current
        // page. The observer is tied to this activity's lifecycle.
        TrustedDomainCache.dialogEventsLiveData.observe(this, new Observer<BrowserEvent>() {
            @Override
            public void onChanged(BrowserEvent event) {
                if (event == BrowserEvent.ReloadVASAndContractRenewal) {
                    if (webView!=null){
                        if (webView.canGoBack()){
                            webView.goBack();
                        } else if(webView.getUrl()==null){
                            webView.loadUrl(getCurrentUrl(VAS_AND_CONTRACT_RENEWAL.this));
                        } else {
                            webView.reload();
                        }
                    }
                }
            }
        });
    }

    /**
     * Static accessor used inside the observer to read the private currentUrl.
     */
    static String getCurrentUrl(VAS_AND_CONTRACT_RENEWAL activity) {
        return activity.currentUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * After returning from another screen, fetches the tabs again if a login-only tab triggered
     * the leave. The resumeblocker check then either falls through or returns early, and an empty
     * resumeblocker is filled with the current time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (checkUserFeatures()) {
            PrintLog.e("needReload", needReload + "");

            if (needReload) {

                if (renewalInfo != null) {
                    renewalInfo = null;
                }

                reloadContent();

                needReload = false;
            }
        }


        if(resumeblocker.equalsIgnoreCase("")||onResumeLockerChecker(resumeblocker)){

        } else {
            return;
        }

        if(resumeblocker.equalsIgnoreCase("")) resumeblocker = onResumeLockerGetCurrentTime();
    }

    /**
     * Sets the toolbar title and the back button. As task root, the button opens the main activity
     * with CLEAR_TOP; otherwise it follows the same history rules as onBackPressed.
     */
    @Override
    public void setupToolbarForWebView(int currentpage, String headerText, WebView webView) {
        PrintLog.e("setupToolbar", "pass");

        ImageButton toolbar_leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);

        setupCamera();


        if (!headerText.equalsIgnoreCase("")) {
            (findViewById(R.id.toolbar_header)).setVisibility(View.VISIBLE);
            setTextTV(R.id.toolbar_header, headerText);
        } else {
            (findViewById(R.id.toolbar_header)).setVisibility(View.GONE);
        }

        toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");
                    String prevURL;
                    // Reads the entry just before the current one; it is empty when the current
                    // index is 0.
                    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        prevURL = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                    } else {
                        prevURL = "";
                    }
                    // Logs the whole history for inspection; it does not affect the navigation.
                    for (int i = 0; i < mWebBackForwardList.getSize(); i++) {
                        PrintLog.e("mWebBackForwardList.getItemAtIndex(" + i + ")", mWebBackForwardList.getItemAtIndex(i).getUrl() + "");
                    }
                    PrintLog.e("last WebBackForward:", prevURL);

                    // Unlike onBackPressed, which hands an empty history to super, this path
                    // finishes directly. Both outcomes use the slide-back animation below.
                    if (webView.canGoBack()) {
                        PrintLog.e("back button onclick", "canGoBack");

                        if (prevURL.contains("/appEntry?") || prevURL.contains("about:blank")) {
                            finish();
                        } else {
                            webView.goBack();
                            for (int i = 0; i < tabs.size(); i++) {
                                PrintLog.e("compare url", ((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(i)).getURL());
                                PrintLog.e("compare url with historyUrl", prevURL);
                                //Use .toLowerCase() to make sure the url is not case sensitive
                                if (prevURL.toLowerCase().contains(((VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean) tabs.get(i)).getURL().toLowerCase())) {
                                    try {
                                        tabLayout.getTabAt(i).select();
                                    } catch (Exception e) {
                                        PrintLog.e("Exception", e.toString());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } else {
                        finish();
                    }
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                }
            }
        });

        // Remaining toolbar set-up for the given page type.
        setupToolbarPart2(currentpage);
    }
}
