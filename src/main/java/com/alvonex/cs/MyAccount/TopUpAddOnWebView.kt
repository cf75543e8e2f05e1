/*
 * Shows the top-up and add-on page in a WebView after asking the server for a session and a link.
 * onCreate sets up the toolbar and, when checkUserFeatures and isAllow400 pass, requestTopUpPage
 * sends action 48 through GetHttpsAsyncTask, whose reply comes back in onTaskCompleted. A parsed
 * reply hands JSESSIONID and ECARE_LINK to setupBrowser, which configures the WebView, sets the
 * jsid cookie and loads the link when its domain is trusted and the network type fits. A
 * WebViewClient screens each navigation against the trusted-domain check, and TrustedDomainCache
 * dialog events make the page step back, load or reload.
 */
package com.alvonex.cs.MyAccount

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.binding.BannerView
import app.binding.ToolbarView
import app.binding.WebDrawerBinding
import com.alvonex.cs.R
import app.data.BrowserEvent
import app.data.TrustedDomainCache
import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.base.view.BaseBandViewImpl
import general.https_async.AsyncTaskListener
import general.https_async.GetHttpsAsyncTask
import general.https_async.TaskType
import general.logEventUntrustedDomain
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts both as the activity and as the AsyncTaskListener for its own request, so the action 48
 * reply is delivered to onTaskCompleted in this class.
 */
class TopUpAddOnWebView : GeneralActivity(), AsyncTaskListener {
    private lateinit var binding: WebDrawerBinding
    /**
     * Null until setupBrowser looks up the WebView; while it is null, onBackPressed falls back to
     * the default back handling.
     */
    private var browser: WebView? = null
    /**
     * The link chosen for loading. It is set in setupBrowser and reused by the dialog-event
     * observer when the WebView has not loaded any page.
     */
    private var currentUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebDrawerBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // Supplies the bottom view and toolbar from the binding; no banner or scroll view is
        // given.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView?
                = null
            override fun getBottomView(): View
                = binding.bottomView
            override fun getToolbar(): ToolbarView
                = binding.toolbar
            override fun getScrollView(): NestedScrollView?
                = null
        }

        // Cleared in onDestroy only while it still points at this activity, so destroying an older
        // instance does not clear a newer one.
        instance = this
        if (checkUserFeatures()) {
            if ("brand_a".contains("brand_a")) {
                setupCSLStyle(
                    TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                    resources.getString(R.string.title_top_up_add_on),
                    "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION",
                    0
                )
            } else if ("brand_a".contains("brand_b")) {
                setupIOIOStyle(
                    TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                    resources.getString(R.string.title_top_up_add_on),
                    "STYLE_FIT_PADDING_WITHOUT_ANIMATION",
                    0
                )
            }
            // The request is sent only when isAllow400 is set; otherwise the connection error
            // dialog is shown and nothing loads.
            if (isAllow400) {
                requestTopUpPage()
            } else {
                showConnectionErrorDialog()
            }
        }

        // The untrusted-domain dialogs below post ReloadTopUpAddOnWebView when closed. The page
        // then steps back if it has history, loads currentUrl if nothing was ever loaded and it
        // is trusted, and otherwise reloads.
        TrustedDomainCache.dialogEventsLiveData.observe(this) { event ->
            if (event == BrowserEvent.ReloadTopUpAddOnWebView) {
                when {
                    binding.webView.canGoBack() -> {
                        binding.webView.goBack()
                    }

                    binding.webView.url == null -> {
                        if (isTrustedWebDomain(currentUrl) || TrustedDomainCache.isCacheEnabled) {
                            binding.webView.loadUrl(currentUrl)
                        }
                    }
                    else -> {
                        binding.webView.reload()
                    }
                }
            }
        }
    }

    /*
        API 48 is called here to retrieve the correct ecare_link to be loaded
     */
    fun requestTopUpPage() {
        PrintLog.e("data_request_topupaddon", "pass")
        val action = "48"
        val brand: String = brandForAPI()
        val sid: String = this.sid
        val language: String
        // The check ignores case, so zh in any case gives chi; every other language gives eng.
        language = if (appLanguage.equals("zh", true)) "chi" else "eng"
        val platform = "android"
        val version = buildNumber
        // Example: action 48 with language eng and platform android gives a query of the form
        // ?action=48&lang=eng&brand=...&platform=android&sid=...&ver=..., with the build number as
        // ver.
        val url =
            "?action=$action&lang=$language&brand=$brand&platform=$platform&sid=$sid&ver=$version"
        val requestUrl = "https://portal.example/cs/cas/mportal_android.jsp$url"
        // The session id is masked so that it does not end up in the log
        PrintLog.e("data_request_topupaddon 48 request", requestUrl.replace("&sid=$sid&", "&sid=***&"))
        // This activity is passed both as context and as listener, so the reply arrives at
        // onTaskCompleted tagged ACTION48; the loading string is passed as the task's message.
        val getHttpsAsyncTask = GetHttpsAsyncTask(
            this, this,
            TaskType.ACTION48, resources.getString(R.string.loading)
        )
        getHttpsAsyncTask.execute(requestUrl)
    }

    /*
        Set up the WebView and the JSESSIONID cookie for opening Top Up and Add on seamlessly.
     */
    fun setupBrowser(JSESSIONID: String, ecareLink: String?) {
        var url: URL? = null
        // Any exception while parsing leaves url null, which ends in the connection error dialog
        // below instead of a WebView setup.
        try {
            url = URL(ecareLink)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (url == null) {
            showConnectionErrorDialog()
            return
        }
        browser = findViewById<View>(R.id.webView) as WebView
        if (browser != null) {
            // Pinch zoom is enabled with the on-screen controls hidden; wide viewport with
            // overview mode fits the page to the screen width, and textZoom 100 keeps page text at
            // 100 percent.
            val settings = browser!!.settings
            settings.setSupportZoom(true)
            browser!!.settings.displayZoomControls = false
            settings.builtInZoomControls = true
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.textZoom = 100
            browser!!.settings.javaScriptEnabled = true
            browser!!.settings.javaScriptCanOpenWindowsAutomatically = true
            browser!!.webChromeClient = WebChromeClient()
            browser!!.webViewClient = object : WebViewClient() {
                // pageFinished and isRedirecting track whether a navigation began before the
                // current load finished, so a redirect's onPageFinished does not dismiss the
                // progress dialog early.
                private var pageFinished = true
                private var isRedirecting = false
                private var progressDialog: ProgressDialog? = null
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Example: page A starts, and a redirect to B arrives before A finishes, so
                    // isRedirecting is true; A's onPageFinished only clears the flag, and B's
                    // onPageFinished then sets pageFinished and dismisses the dialog.
                    if (!isRedirecting) {
                        pageFinished = true
                        progressDialog?.dismiss()
                    }

                    if (!pageFinished || isRedirecting) {
                        isRedirecting = false
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    pageFinished = false
                    // A new dialog is shown only when none is on screen, so chained page starts
                    // share one dialog; it is cancelable, and cancelling it finishes the activity.
                    if (progressDialog == null || !progressDialog!!.isShowing) {
                        progressDialog = ProgressDialog.show(
                            this@TopUpAddOnWebView,
                            getString(R.string.loading_please_wait),
                            getString(R.string.loading),
                            true,
                            true
                        ) { finish() }
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?
                ) {
                    super.onReceivedSslError(view, handler, error)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // A navigation to an untrusted domain is blocked unless the cache is enabled:
                    // the event is logged, a dialog names the URL, and returning true keeps the
                    // WebView from loading it.
                    if (!isTrustedWebDomain(url) && !TrustedDomainCache.isCacheEnabled) {
                        logEventUntrustedDomain(this@TopUpAddOnWebView, this@TopUpAddOnWebView, url)
                        TrustedDomainCache.showMessageDialog(
                            "", "Is not trusted domain\n$url",
                            resources.getString(R.string.btn_ok), this@TopUpAddOnWebView,
                            BrowserEvent.ReloadTopUpAddOnWebView
                        )
                        return true
                    }
                    if (!pageFinished) {
                        isRedirecting = true
                    }
                    pageFinished = false

                    // URLs with a host are loaded by the WebView itself outside UAT. Host-less
                    // URLs, and every URL in UAT, go to the call path, where only tel: links with
                    // CALL_PHONE granted start a call; the rest return false so the WebView
                    // handles them.
                    if (Uri.parse(url).host != null && !isUAT) {
                        PrintLog.e("TopUpAddOnWebView", url)
                        view.loadUrl(url)
                        return true
                    } else {
                        PrintLog.e("TopUpAddOnWebView", url)
                        val result1 = ContextCompat.checkSelfPermission(
                            this@TopUpAddOnWebView,
                            Manifest.permission.CALL_PHONE
                        )
                        if (result1 == PackageManager.PERMISSION_GRANTED) {
                            try {
                                if (url.lowercase(Locale.getDefault()).startsWith("tel:")) {
                                    val intent =
                                        Intent(Intent.ACTION_CALL, Uri.parse(url))
                                    startActivity(intent)
                                    return true
                                } else {
                                    return false
                                }
                            } catch (e: ActivityNotFoundException) {
                                // When no activity takes the call intent, the exception is logged
                                // and the method ends by returning false.
                                PrintLog.e("Call Hotline exception", "$e")
                            }
                        } else {
                            return false
                        }
                    }
                    return false
                }
            }
            val connectivityManager =
                (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager)
            // A null activeNetworkInfo counts as offline and leads to the settings dialog in the
            // else branch.
            val isConnected = connectivityManager.activeNetworkInfo != null

            if (isConnected) {
                val networkType = connectivityManager.activeNetworkInfo!!.typeName
                // The page loads only on mobile, wifi, ethernet or vpn networks. Other network
                // types leave the WebView empty.
                if (networkType.lowercase(Locale.getDefault()) == "mobile" ||
                    networkType.lowercase(Locale.getDefault()) == "wifi" ||
                    networkType.lowercase(Locale.getDefault()) == "ethernet" ||
                    networkType.lowercase(Locale.getDefault()) == "vpn"
                ) {
                    // The cookie is set before loadUrl, so the first request to the ecare link
                    // already carries the session id under the name jsid.
                    CookieManager.getInstance().setCookie(url.toString(), "jsid=$JSESSIONID")
                    currentUrl = url.toString()
                    // An untrusted link is not loaded here; closing the dialog posts the reload
                    // event, whose observer, with nothing loaded yet, repeats the same trust check
                    // before loading currentUrl.
                    if (!isTrustedWebDomain(currentUrl) && !TrustedDomainCache.isCacheEnabled) {
                        TrustedDomainCache.showMessageDialog(
                            "", "Is not trusted domain\n$url",
                            resources.getString(R.string.btn_ok), this, BrowserEvent.ReloadTopUpAddOnWebView
                        )
                    } else {
                        browser!!.loadUrl(currentUrl)
                    }
                }
            } else {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(resources.getString(R.string.alert))
                alertDialog.setMessage(resources.getString(R.string.nonetworkMsg))
                // OK opens the wireless settings and finishes this activity; the load is not
                // retried when the user returns.
                val purchaseClickListener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                        startActivity(intent)
                        dialog.dismiss()
                        finish()
                    }
                // Back on the dialog also dismisses it and finishes the activity; returning false
                // leaves the key event unconsumed.
                alertDialog.setOnKeyListener { dialog, _, event ->
                    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss()
                        finish()
                    }
                    false
                }
                alertDialog.setNeutralButton(
                    resources.getString(R.string.btn_ok),
                    purchaseClickListener
                )
                alertDialog.show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        System.gc()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Steps back in the WebView history unless the previous entry's URL contains /appEntry?, in
     * which case the activity handles back itself. Example: with history [.../appEntry?x, topup
     * page] at index 1, back leaves the activity instead of returning to the entry page.
     */
    override fun onBackPressed() {
        if (browser == null) {
            super.onBackPressed()
            return
        }
        var historyUrl = ""
        val webHistory = browser!!.copyBackForwardList()
        // At index 0 historyUrl stays empty, so the check below goes to goBack if canGoBack is
        // true, or to the default back handling.
        if (webHistory.currentIndex > 0) {
            historyUrl = webHistory.getItemAtIndex(webHistory.currentIndex - 1).url
        }

        if (browser!!.canGoBack()) {
            if (historyUrl.contains("/appEntry?")) {
                super.onBackPressed()
            } else {
                browser!!.goBack()
            }
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private var instance: TopUpAddOnWebView? = null
    }

    override fun onTaskCompleted(response: String, taskType: TaskType) {
        var jSessionID: String
        var ecareLink: String
        PrintLog.e("SelectionPage", "onTaskCompleted")
        // An empty response, an ERROR without TIMEOUT, or any other task type ends in the
        // connection error dialog; an ERROR with TIMEOUT calls timeoutHandler with the login-again
        // message and login page keys and an empty bundle.
        if (response.equals("", true)) { // no data
            showConnectionErrorDialog()
        } else if (response.contains("ERROR")) {
            if (response.contains("TIMEOUT")) {
                val data = Bundle()
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, data)
            } else {
                showConnectionErrorDialog()
            }
        } else if (taskType == TaskType.ACTION48) {
            // When the JSON lacks a key or cannot be parsed, the connection dialog is shown
            // instead of setting up the browser.
            jSessionID = ""
            ecareLink = ""
            try {
                val jObject = JSONObject(response)
                // getString throws JSONException when a key is missing, so both keys must be
                // present before setupBrowser is reached.
                jSessionID = jObject.getString("JSESSIONID")
                ecareLink = jObject.getString("ECARE_LINK")

                PrintLog.e("ECARE_LINK: ", ecareLink)
            } catch (e: JSONException) {
                PrintLog.e("JSONException", "$e")
                showConnectionErrorDialog()
                return
            }
            setupBrowser(jSessionID, ecareLink)
        } else {
            showConnectionErrorDialog()
        }
    }
}
