/*
 * Hosts a bill-related web page in a WebView under a native bar that shows three account details.
 * onCreate reads the launch extras into fields first, then copies them into the bar, configures
 * the WebView and subscribes to trusted-domain dialog events. Every navigation the page starts
 * goes through a trusted-domain check, which blocks the load and raises a dialog when the check
 * fails. That dialog later posts a ReloadNativeBarWebview event, which the observer answers by
 * going back, retrying targetUrl or reloading. targetUrl is shared between the initial load and
 * that retry path.
 */
package com.alvonex.cs.webview

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvonex.cs.R
import app.data.BrowserEvent
import app.data.TrustedDomainCache
import app.binding.WebLayoutBinding
import general.PrintLog
import general.html5gpage.Web5gJS
import general.logEventUntrustedDomain

/**
 * The back key walks the WebView history only while the previous entry is a real page distinct
 * from the current one; otherwise the activity closes with a custom exit animation.
 */
class NativeBarWebviewActivity : BaseWebviewActivity() {

    private lateinit var binding: WebLayoutBinding
    private var isZhLanguage: Boolean = false

    /**
     * Holds the launch extra at first; setupWebView replaces it with a locale-specific page when
     * nativeBarType is "pps", and the observer reloads this value after a blocked first load.
     */
    var targetUrl = ""
        private set
    private var placeholderText = ""
    private var nativeBarType = ""
    private var ppsAccountId = ""
    private var ppsMerchantId = ""
    private var ppsOutstandingBalance = ""

    /**
     * labels and values are parallel: the same index picks a caption and its value, and
     * currentIndex is shared by both arrow buttons.
     */
    private val labels = arrayOfNulls<String>(3)
    private val values = arrayOfNulls<String>(3)
    private var currentIndex = 0

    override fun customWebToAppDataWithJson(json: String): String? {
        return super.customWebToAppDataWithJson(json)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            // A missing extras bundle throws here and lands in the catch, leaving every field as
            // an empty string; a missing key instead becomes the text "null", because a null
            // String? turns into "null" through toString().
            val extras = intent.extras!!
            targetUrl = extras.getString("target_url").toString()
            nativeBarType = extras.getString("nativeBarType").toString()
            ppsAccountId = extras.getString("ppsAccountID").toString()
            ppsMerchantId = extras.getString("ppsMerchantID").toString()
            ppsOutstandingBalance = extras.getString("ppsOutstandingBalance").toString()
        } catch (e: Exception) {
            PrintLog.e("Web_Browser bundle exception", e.toString())
            showConnectionErrorDialog()
        }

        // setupNavigationBar must run after the extras are read, because it copies the field
        // values at call time, and later changes to the fields do not update the bar.
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(REDIRECT_BILLSUMMARY))
        setupNavigationBar()

        if (nativeBarType == "pps") {
            binding.errorBinding.nativeBar.visibility = View.VISIBLE
        }

        // binding.nativeBarWebview is nullable in the binding, so the browser is registered only
        // when the view exists, while setupWebView below uses !! and requires it.
        binding.nativeBarWebview?.let { setBrowser(it) }
        setupWebView()
        trustedDomainObserver()
    }

    override fun onBackPressed() {
        var lastItemUrl = ""
        var currentItemUrl = ""
        val web = webView
        val webBackForwardList = web?.copyBackForwardList()

        // Needs at least one earlier entry; with currentIndex 0 both URLs stay empty, and the
        // empty lastItemUrl passes the filter below.
        if (webBackForwardList != null && webBackForwardList.currentIndex > 0) {
            lastItemUrl = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex - 1).url
            currentItemUrl = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex).url
        }

        if (webView?.canGoBack()!!) {
            PrintLog.e("back button onclick", "canGoBack")
            PrintLog.e("last WebBackForward", lastItemUrl)

            // Example: with history [about:blank, page] at index 1, lastItemUrl is about:blank, so
            // the activity finishes rather than going back to a blank page; an identical previous
            // URL, compared case-insensitively, also finishes.
            if (!lastItemUrl.contains("/appEntry?") && !lastItemUrl.contains("about:blank") &&
                !lastItemUrl.equals(currentItemUrl, ignoreCase = true)
            ) {
                webView?.goBack()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so that the exit animation replaces the default transition
        // for this closing.
        overridePendingTransition(2130772016, 2130772015)
    }

    fun setupNavigationBar() {
        labels[0] = resources.getString(2131951616)
        values[0] = ppsAccountId
        labels[1] = resources.getString(2131951626)
        values[1] = ppsMerchantId
        labels[2] = resources.getString(2131951630)
        values[2] = ppsOutstandingBalance

        // The bar opens on entry 0; both arrow listeners below rewrite the same two TextViews from
        // the arrays.
        findViewById<TextView>(R.id.textView2).text = labels[0]
        findViewById<TextView>(R.id.textView3).text = values[0]

        // Cycle backwards through the PPS details, wrapping to the last entry
        findViewById<Button>(R.id.imageView4).setOnClickListener {
            // Example: from index 0 this gives -1, which wraps to 2, the last entry.
            currentIndex = (currentIndex - 1)
            if (currentIndex < 0) currentIndex = labels.size - 1
            findViewById<TextView>(R.id.textView2).text = labels[currentIndex]
            findViewById<TextView>(R.id.textView3).text = values[currentIndex]
        }

        findViewById<Button>(R.id.imageView6).setOnClickListener {
            // Modulo wraps forward: from index 2 this gives (2 + 1) % 3 = 0.
            currentIndex = (currentIndex + 1) % labels.size
            findViewById<TextView>(R.id.textView2).text = labels[currentIndex]
            findViewById<TextView>(R.id.textView3).text = values[currentIndex]
        }
    }

    fun setupWebView() {
        val streamlinedSettings = binding.nativeBarWebview!!.settings
        binding.nativeBarWebview!!.settings.displayZoomControls = false
        streamlinedSettings.setSupportZoom(true)
        streamlinedSettings.builtInZoomControls = true
        streamlinedSettings.javaScriptEnabled = true
        streamlinedSettings.useWideViewPort = true
        streamlinedSettings.loadWithOverviewMode = true
        binding.nativeBarWebview!!.settings.javaScriptEnabled = true

        web5gJS = Web5gJS(this, this)
        // Exposes the Web5gJS object to page scripts under the name web5gAndroid.
        binding.nativeBarWebview!!.addJavascriptInterface(web5gJS!!, "web5gAndroid")

        binding.nativeBarWebview!!.setBackgroundColor(ContextCompat.getColor(this, 2131099876))
        binding.nativeBarWebview!!.webChromeClient = object : WebChromeClient() {
            override fun onJsBeforeUnload(view: WebView, url: String, message: String, result: JsResult): Boolean {
                // Confirming at once means a page's leave-page prompt never blocks navigation or
                // finishing.
                result.confirm()
                return true
            }

            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }

        binding.nativeBarWebview!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        binding.nativeBarWebview!!.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
                val appFlavor = if ("no" == "yes") "Staging" else if (isUAT()) "Uat" else "Prod"
                if (isUAT() || appFlavor == "Staging") {
                    sslErrorHandler.proceed()
                    return
                }

                // Builds the dialog text from the main error, for example SSL_EXPIRED gives "The
                // certificate has expired. The page cannot be loaded."
                val descrip = when (sslError.primaryError) {
                    SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                    SslError.SSL_EXPIRED -> "The certificate has expired."
                    SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                    SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                    else -> "SSL Certificate error."
                } + " The page cannot be loaded."

                val alertDialog = AlertDialog.Builder(this@NativeBarWebviewActivity).create()
                alertDialog.apply {
                    setTitle("SSL Certificate Error")
                    setMessage(descrip)
                    // Both buttons cancel the handler, so whichever one is pressed, the failing
                    // load is abandoned.
                    setButton(AlertDialog.BUTTON_POSITIVE, "OK") { _, _ ->
                        sslErrorHandler.cancel()
                    }
                    setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                        sslErrorHandler.cancel()
                    }
                }
                alertDialog.show()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // An untrusted URL is blocked unless the cache flag is on. Returning true keeps
                // the WebView from loading it, and the dialog's event later triggers the recovery
                // in trustedDomainObserver.
                if (!isTrustedWebDomain(url) && !TrustedDomainCache.isCacheEnabled) {
                    this@NativeBarWebviewActivity.logEventUntrustedDomain(this@NativeBarWebviewActivity, url ?: "")
                    TrustedDomainCache.showMessageDialog(
                        "",
                        "Is not trusted domain\n$url",
                        resources.getString(2131951878),
                        this@NativeBarWebviewActivity,
                        BrowserEvent.ReloadNativeBarWebview
                    )
                    return true
                }

                // A URL matched by checkIsTargetRedirectUrl closes the activity instead of
                // loading. Any other URL is loaded explicitly, and true is returned so the WebView
                // does not also load it itself.
                return if (checkIsTargetRedirectUrl(url)) {
                    finish()
                    true
                } else {
                    view.loadUrl(url.toString())
                    true
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }

        // Selects which of two locale variants of the page is loaded; only the "pps" type loads
        // anything here, and other types leave the WebView empty.
        isZhLanguage = getAppLanguage().equals("zh", ignoreCase = true)
        if (nativeBarType == "pps") {
            if (isZhLanguage) {
                targetUrl = "https://www.ppshk.com/pps/PPSHome?ccLOCALE=2"
                // The initial load gets the same trust check as later navigations. If it fails,
                // nothing is loaded, so the WebView's url stays null until the observer retries.
                if (!isTrustedWebDomain(targetUrl) && !TrustedDomainCache.isCacheEnabled) {
                    TrustedDomainCache.showMessageDialog(
                        "",
                        "Is not trusted domain\n$targetUrl",
                        resources.getString(2131951878),
                        this,
                        BrowserEvent.ReloadNativeBarWebview
                    )
                } else {
                    binding.nativeBarWebview.loadUrl(targetUrl)
                }
            } else {
                targetUrl = "https://www.ppshk.com/pps/PPSHome?ccLOCALE=1"
                if (!isTrustedWebDomain(targetUrl) && !TrustedDomainCache.isCacheEnabled) {
                    TrustedDomainCache.showMessageDialog(
                        "",
                        "Is not trusted domain\n$targetUrl",
                        resources.getString(2131951878),
                        this,
                        BrowserEvent.ReloadNativeBarWebview
                    )
                } else {
                    binding.nativeBarWebview.loadUrl(targetUrl)
                }
            }
        }
    }

    private fun trustedDomainObserver() {
        // The observer is bound to this activity's lifecycle, so events are delivered only while
        // it is active.
        TrustedDomainCache.dialogEventsLiveData.observe(this) { event ->
            if (event == BrowserEvent.ReloadNativeBarWebview) {
                // With history, going back leaves the blocked state for the previous page. With no
                // history and no url, the first load was blocked, so targetUrl is retried only if
                // it now passes the trust check or the cache flag is on. Otherwise the current
                // page is reloaded.
                if (binding.nativeBarWebview.canGoBack()) {
                    binding.nativeBarWebview.goBack()
                } else if (binding.nativeBarWebview.url == null) {
                    if (isTrustedWebDomain(targetUrl) || TrustedDomainCache.isCacheEnabled) {
                        binding.nativeBarWebview.loadUrl(targetUrl)
                    }
                } else {
                    binding.nativeBarWebview.reload()
                }
            }
        }
    }
}
