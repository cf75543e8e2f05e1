/*
 * Shows a PPS payment page in a WebView alongside a small pager over the user's account details.
 * onCreate registers an observer that goes back or reloads the WebView when a ReloadBillPPSWebview
 * event arrives. onResume configures the WebView and loads the language-specific page when the
 * resume guard allows it and the domain passes the trusted check. It then reads the stored bill
 * summary and fills the pager. Links inside the page go through the same trusted-domain check, and
 * the prev and next buttons step an index through the labels and values arrays, wrapping at both
 * ends.
 */
package com.alvonex.cs.MyAccount;

import app.data.BrowserEvent;
import app.data.ConfigConstants;
import app.data.TrustedDomainCache;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPPS_WebView extends GeneralActivity {
    public static BillPPS_WebView instance = null;

    /**
     * Same prefix as in BillPPS, with the login name appended, so both screens read the same saved
     * summary.
     */
    private final String sharedPrefsName = "com.csl.ecare.usage";
    private String loginName = null;
    private boolean isChinese = false;

    /**
     * Three entries by default and four when the summary's isHKT flag is true; showBillDetails
     * fills them.
     */
    private String[] labels = new String[3];
    private String[] values = new String[3];

    /**
     * Pager position; it is kept across button presses and resumes.
     */
    private int index = 0;

    int targetPage = -1;
    private WebView webView;
    private String url = "";

    JSONObject billSummary = null;

    private void loadBillSummary() throws Exception {
        SharedPreferences sharedPrefs = getSharedPreferences(sharedPrefsName + loginName, MODE_PRIVATE);
        String json = sharedPrefs.getString("bill_summary", null);

        // Parsing throws when nothing is stored under "bill_summary"; onResume catches it after
        // the web page has already started loading.
        billSummary = new JSONObject(json);

        String errCode = billSummary.getJSONObject("returnDto").getString("errCode");

        // Codes other than "000" abort before the pager is filled.
        if (!errCode.equals("000")) {
            throw new Exception(errCode);
        }
    }

    private void showBillDetails() throws JSONException {
        boolean isHKT = billSummary.getBoolean("isHKT");
        // The arrays are enlarged before they are written, because slot 3 holds the outstanding
        // payment.
        if (isHKT) {
            labels = new String[4];
            values = new String[4];
        }

        String payTo = null;

        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            if (isHKT) {
                payTo = "57 (" + getResources().getString(R.string.bill_type) + ": 02)";
            } else {
                payTo = "84";
            }
        } else {
            if (isHKT) {
                payTo = "57 (Bill type: 01)";
            } else {
                payTo = "05";
            }
        }
        JSONObject acctSummary = billSummary.getJSONObject("acctSumDTO");

        labels[0] = getResources().getString(R.string.account_number);
        values[0] = acctSummary.getString("acctNumStr");

        labels[1] = getResources().getString(R.string.pay_to);
        values[1] = payTo;

        // With four entries, slot 2 is total balance and slot 3 is total due; with three, slot 2
        // carries the total due label over the same totalOSBalStr value.
        if (isHKT) {
            labels[2] = getResources().getString(R.string.total_balance);
        } else {
            labels[2] = getResources().getString(R.string.total_due);
        }

        values[2] = acctSummary.getString("totalOSBalStr");

        if (isHKT) {
            labels[3] = getResources().getString(R.string.total_due);
            values[3] = acctSummary.getString("outstandingPayment");
        }

        ((TextView) findViewById(R.id.pps_labelView)).setText(labels[index]);
        ((TextView) findViewById(R.id.pps_valueView)).setText(values[index]);

        ((Button) findViewById(R.id.pps_prev)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back and wraps: with three labels, index 0 becomes -1 and then 2.
                index--;
                if (index < 0)
                    index = labels.length - 1;
                ((TextView) findViewById(R.id.pps_labelView)).setText(labels[index]);
                ((TextView) findViewById(R.id.pps_valueView)).setText(values[index]);
            }
        });

        ((Button) findViewById(R.id.pps_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                // Steps forward and wraps: with three labels, index 2 becomes 3 and the modulus
                // turns it into 0.
                index = index % labels.length;
                ((TextView) findViewById(R.id.pps_labelView)).setText(labels[index]);
                ((TextView) findViewById(R.id.pps_valueView)).setText(values[index]);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Each new activity instance starts at the three-entry size; showBillDetails enlarges the
        // arrays only for isHKT.
        labels = new String[3];
        values = new String[3];
        instance = this;
        setContentView(R.layout.activity_bill_pps_webview);

        // The observer is tied to this activity's lifecycle, so events stop arriving once the
        // activity is destroyed. The same event value is passed to showMessageDialog when a domain
        // is rejected.
        TrustedDomainCache.dialogEventsLiveData.observe(this, new Observer<BrowserEvent>() {
            @Override
            public void onChanged(BrowserEvent browserEvent) {
                onBrowserEvent(browserEvent);
            }

            private void onBrowserEvent(@NonNull BrowserEvent browserEvent) {
                if (browserEvent == BrowserEvent.ReloadBillPPSWebview) {
                    if (webView !=null) {
                        // Returns to the previous page when the WebView has history; otherwise it
                        // reloads the current page.
                        if (webView.canGoBack()){
                            webView.goBack();
                        }else {
                            webView.reload();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (checkUserFeatures() == false)
                return;

            targetPage = getIntent().getIntExtra("target", -1);
            PrintLog.e("SelectPage target", targetPage + "");

            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(targetPage));

            if (getAppLanguage().equalsIgnoreCase("zh")) {
                isChinese = true;
            } else {
                isChinese = false;

            }

            loginName = getLoginName();
            // The WebView settings and a fresh WebViewClient are applied again on every resume.
            webView = findViewById(R.id.web_view);
            WebSettings webSettings = webView.getSettings();

            webView.getSettings().setDisplayZoomControls(false);

            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);

            webSettings.setJavaScriptEnabled(true);
            // Text zoom is fixed at 100 percent so the system font size does not rescale the page;
            // the initial scale is 300 percent.
            webSettings.setTextZoom(100);
            webView.setInitialScale(300);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Certificate errors are only accepted on UAT builds
                    String buildType = BillPPS_WebView.this.isUAT() ? "Uat" : "Prod";
                    if (BillPPS_WebView.this.isUAT() || buildType.equals("Staging")) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }

                }

                // Returning true means the WebView never follows a link by itself. Allowed links
                // are loaded here with loadUrl; rejected ones go to fa and raise a dialog, and the
                // page stays where it is. While isCacheEnabled is true, every link is loaded.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String overrideUrl) {
                    if (!isTrustedWebDomain(overrideUrl) && !TrustedDomainCache.isCacheEnabled) {
                        fa("error_domain", "domain", ConfigConstants.errorDomainPrefix + overrideUrl);
                        TrustedDomainCache.showMessageDialog("", "Is not trusted domain" + "\n" + overrideUrl, getResources().getString(R.string.btn_ok), BillPPS_WebView.this, BrowserEvent.ReloadBillPPSWebview);
                    } else {
                        view.loadUrl(overrideUrl);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

            });
            // On the first resume resumeblocker is empty, so it gets a timestamp and the page
            // loads. Later resumes load the page again only when onResumeLockerChecker accepts the
            // stored value.
            if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
                if (resumeblocker.equalsIgnoreCase(""))
                    resumeblocker = onResumeLockerGetCurrentTime();


                // The two addresses differ only in the ccLOCALE query parameter: 2 for Chinese and
                // 1 otherwise.
                if (isChinese) {
                    url = "https://www.ppshk.com/pps/PPSHome?ccLOCALE=2";
                } else {
                    url = "https://www.ppshk.com/pps/PPSHome?ccLOCALE=1";
                }

                // Same rule as for links: the page loads when its domain is trusted or the cache
                // flag is on; otherwise the dialog carrying the reload event is shown.
                if (isTrustedWebDomain(url) || TrustedDomainCache.isCacheEnabled) {
                    webView.loadUrl(url);
                } else {
                    TrustedDomainCache.showMessageDialog("", "Is not trusted domain" + "\n" + url,
                            getResources().getString(R.string.btn_ok), this, BrowserEvent.ReloadBillPPSWebview);
                }
            }

            // Only screen size classes outside small, normal and large, such as extra-large, take
            // this branch.
            if (((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL)
                    && ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL)
                    && ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE))
            {
                webView.setInitialScale(300);
            }
            // Runs after the page load, so a missing or failing summary still leaves the web page
            // working while the pager stays empty.
            loadBillSummary();

            showBillDetails();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
            return;
        }
    }
}
