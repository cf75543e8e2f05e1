/*
 * Hosts an in-app browser screen that loads a URL passed in the launching intent and guards
 * navigation with a trusted-domain check. onCreate reads the extras, configures the WebView and
 * its JavaScript bridge, installs a client that vets every navigation, then loads the start URL or
 * shows an "untrusted" dialog. Pressing OK in that dialog emits BrowserEvent.ReloadGeneralWebview
 * through TrustedDomainCache, and the observer here reacts by going back, loading the start URL or
 * reloading. Custom app schemes are handed to Utils launchers with requestCode.
 */
package com.alvonex.cs.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebHistoryItem
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alvonex.cs.R

import app.binding.WebPanelBinding
import app.data.BrowserEvent
import app.data.TrustedDomainCache

import general.PrintLog
import general.Utils
import general.html5gpage.Web5gJS
import general.logEventUntrustedDomain

open class GeneralWebview : BaseWebviewActivity() {
    lateinit var urlstring: String
    lateinit var action: String
    /**
     * Set to this in onCreate and passed to the Utils app launchers; it stays null until onCreate
     * runs.
     */
    var activity: Activity? = null
        private set
    private lateinit var binding: WebPanelBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activity = this
        try {
            val extras = intent.extras
            // Reads the "target_url" and "Action" extras; a missing bundle throws here and leads
            // to the connection error dialog.
            urlstring = extras!!.getString("target_url").toString()
            action = extras.getString("Action").toString()
        } catch (exception: Exception) {
            PrintLog.e("Web_Browser bundle exception", exception.toString())
            showConnectionErrorDialog()
        }


        binding.inAppBrowser?.let { setBrowser(it) }

        // Captured because inside the anonymous WebViewClient below, this refers to the client
        // rather than the activity.
        val webview = this

        binding.toolbarSection.backButton.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }

        val settings = binding?.inAppBrowser!!.settings

        binding?.inAppBrowser!!.settings.displayZoomControls = false
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        binding?.inAppBrowser!!.settings.javaScriptEnabled = true
        // The bridge is exposed to page scripts under the name web5gAndroid, so web content can
        // call its annotated methods.
        web5gJS = Web5gJS(this, this)
        binding?.inAppBrowser!!.addJavascriptInterface(web5gJS!!, "web5gAndroid")
        // Uses the client at the bottom of this file, which auto-confirms beforeunload prompts.
        binding?.inAppBrowser!!.webChromeClient = JsDialogChromeClient()
        binding?.inAppBrowser!!.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        binding?.inAppBrowser!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // With appServer set to "no", the certificate error is ignored only when isUAT()
                // is true; every other case cancels the load and explains the primary error.
                var appServer = "no"
                var webEnv = ""
                if (appServer == "yes") {
                    webEnv = "Staging"
                } else if (isUAT()) {
                    webEnv = "Uat"
                } else {
                    webEnv = "Prod"
                }

                if (isUAT() || webEnv == "Staging") {
                    handler.proceed()
                } else {
                    // The dialog is built after handler.cancel(), so the page stays unloaded
                    // whatever the user taps.
                    val builder = android.app.AlertDialog.Builder(this@GeneralWebview).create()
                    val message = when (error.primaryError) {
                        SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                        SslError.SSL_EXPIRED -> "The certificate has expired."
                        SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                        SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                        else -> "SSL Certificate error."
                    }
                    // Cancel the request
                    handler.cancel()

                    builder.setTitle("SSL Certificate Error")
                    builder.setMessage(message)
                    builder.setButton(AlertDialog.BUTTON_POSITIVE,
                        "OK",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                    builder.show()
                }
            }


            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {

                // An untrusted URL is blocked (returns true) only while the cache is disabled;
                // with the cache enabled it falls through to the normal checks.
                if (!isTrustedWebDomain(url)) {
                    if (!TrustedDomainCache.isCacheEnabled) {
                        logEventUntrustedDomain(webview, webview, url ?: "")
                        TrustedDomainCache.showMessageDialog(
                            "",
                            "Is not trusted domain\n$url",
                            resources.getString(R.string.general_ok),
                            this@GeneralWebview,
                            BrowserEvent.ReloadGeneralWebview
                        )
                        return  true
                    }
                }

                // A URL matching the redirect target closes the screen instead of loading it.
                var b: Boolean = checkIsTargetRedirectUrl(url)

                if (b){
                    finish()
                    return true
                } else {
                    // Returning false lets the WebView handle a null URL itself.
                    if (url == null) {
                        return false
                    }
                    try {

                        if (url.startsWith("upwrp://")) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                            return  true
                        }

                        if (url.startsWith("octopus://")) {
                            Utils.openOctopusAppWithData(activity,url,requestCode)
                            return  true
                        }

                        if (url.startsWith("hsbcpaymepay://")) {
                            Utils.openPayMeAppWithData(activity,url,requestCode)
                            return  true
                        }

                        if (url.startsWith("tapngowallet://")) {
                            Utils.openTapAndGoAppWithData(activity,url,requestCode)
                            return true
                        }

                        if (url.startsWith("intent://tapngopay?")) {
                            var newUrl = url.replace("intent://tapngopay?", "tapngowallet://tapngopay?")
                            Utils.openTapAndGoAppWithData(activity,newUrl,requestCode)
                            return true
                        }

                        if (url.startsWith("alipay://")) {
                            Utils.openAlipayWithData(activity,url,requestCode)
                            return  true
                        }

                        if (url.startsWith("alipays://")) {
                            Utils.openAlipayWithData(activity,url,requestCode)
                            return  true
                        }

                        if (url.startsWith("alipayhk://")) {
                            Utils.openAlipayHKWithData(activity,url,requestCode)
                            return  true
                        }

                        if (url.startsWith("weixin://")) {
                            Utils.openWechatPayAPPWithData(activity,url,requestCode)
                            return  true
                        }

                    } catch (e: Exception) {
                        // A failed app launch still returns true, so the URL is not loaded in the
                        // page either.
                        PrintLog.e("Web_Browser open app exception", e.toString())
                        return true
                    }
                }


                // Any other URL is loaded in this web view
                view.loadUrl(url.toString())
                // Returning true after loadUrl means this method, not the WebView, performs every
                // remaining navigation.
                return true
            }
        }

        // The start URL loads if its domain is trusted or the cache is enabled; otherwise only the
        // dialog appears, and its OK event is handled by the observer below.
        if (isTrustedWebDomain(urlstring)) {
            binding?.inAppBrowser?.loadUrl(urlstring)
        } else {
            if (TrustedDomainCache.isCacheEnabled) {
                binding?.inAppBrowser?.loadUrl(urlstring)
            } else {
                TrustedDomainCache.showMessageDialog("","Is not trusted domain\n$urlstring",resources.getString(R.string.general_ok),this,BrowserEvent.ReloadGeneralWebview)
            }
        }

        val dialogEventsLiveData = TrustedDomainCache.dialogEventsLiveData
        // Observed with this activity as lifecycle owner, so events arrive only while the screen
        // is active.
        dialogEventsLiveData.observe(this) { event ->
            when (event) {
                BrowserEvent.ReloadGeneralWebview -> {

                    // After an untrusted-domain dialog, history is preferred: go back if possible;
                    // if nothing has loaded yet, retry the start URL under the same trust rule;
                    // else reload the current page.
                    if (binding?.inAppBrowser!!.canGoBack()) {
                        binding?.inAppBrowser!!.goBack()

                    } else {
                        if (binding?.inAppBrowser!!.url == null) {
                            if (isTrustedWebDomain(urlstring) || TrustedDomainCache.isCacheEnabled) {
                                binding?.inAppBrowser!!.loadUrl(urlstring)
                            }
                        } else {
                            binding?.inAppBrowser!!.reload()
                        }

                    }

                }
                else -> {}
            }
        }
    }

    /**
     * Back closes the screen instead of stepping back when the previous entry is an app entry
     * page, about:blank, or the same URL as the current one (case-insensitive). For example, with
     * history [".../appEntry?t=1", ".../home"] and index 1, lastUrl contains "/appEntry?" so
     * finish() runs.
     */
    override fun onBackPressed() {
        var lastUrl = ""
        var currentUrl = ""

        val webBackForwardList: WebBackForwardList? = webView?.copyBackForwardList()

        // Index 0 has no previous entry, so both URLs stay empty and the comparison below cannot
        // match a history item.
        if (webBackForwardList != null && webBackForwardList.currentIndex>0){
            val lastWebHistoryItem: WebHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex -1)
            lastUrl = lastWebHistoryItem.url

            val currentWebHistoryItem: WebHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex)
            currentUrl = currentWebHistoryItem.url
        }

        if (webView?.canGoBack()!!) {
            PrintLog.e("back button onclick", "canGoBack")
            PrintLog.e("last WebBackForward", lastUrl)


            if (lastUrl.contains("/appEntry?") || lastUrl.contains("about:blank") || lastUrl.equals(currentUrl,true)){
                finish()
            } else {
                webView?.goBack()
            }
        } else {
            finish()
        }
    }

    /**
     * Every exit, including back and redirect matches, plays the slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun customWebToAppDataWithJson(dataString: String): String? {
        return super.customWebToAppDataWithJson(dataString)
    }

    /**
     * Passed to each Utils launcher in shouldOverrideUrlLoading.
     */
    protected val requestCode = 6001
}

/**
 * Leaves alerts to the default WebChromeClient behaviour but answers leave-page prompts itself.
 */
private class JsDialogChromeClient : WebChromeClient() {

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {

        return super.onJsAlert(view, url, message, result)
    }


    override fun onJsBeforeUnload(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // Confirming without showing UI lets navigation away from the page proceed, and returning
        // true marks the prompt as handled.
        result.confirm()
        return true
    }


}
