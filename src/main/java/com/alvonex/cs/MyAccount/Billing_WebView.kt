/*
 * Hosts a billing page in a WebView and links it to native screens: onCreate reads the starting
 * URL and a target page from the intent, sets up the toolbar, WebView settings and a JavaScript
 * bridge, then loads the page only when its domain passes the trusted-domain check. Links the page
 * opens go through the same check in shouldOverrideUrlLoading, where payment-app schemes and Play
 * Store links are handed to other apps. JSON messages from the page arrive through
 * customWebToAppDataWithJson, which handles back navigation and toolbar title updates. Untrusted
 * URLs raise a dialog whose ReloadBillWebview event is observed in onCreate to step back, load or
 * reload the page.
 */
package com.alvonex.cs.MyAccount

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.binding.BannerView
import app.binding.ToolbarView
import app.binding.WebDrawerBinding
import app.data.BrowserEvent
import app.data.TrustedDomainCache
import com.google.gson.Gson
import com.alvonex.cs.R
import com.alvonex.cs.ServiceAppMainActivity
import general.GeneralActivity
import general.PrintLog
import general.Utils
import general.base.view.BaseBandViewImpl
import general.html5gpage.Web5gJS
import general.html5gpage.Web5gJSInterface
import general.logEventUntrustedDomain
import java.util.Locale
import org.json.JSONObject

class Billing_WebView : GeneralActivity(), Web5gJSInterface {

    companion object {

        /**
         * Set in onCreate and cleared in onDestroy only while it still refers to the activity
         * being destroyed, so an older copy finishing late cannot clear the reference held by a
         * newer one.
         */
        private var instance: Billing_WebView? = null

        /**
         * Runs on the UI thread through the post call in customWebToAppDataWithJson. The type is
         * lowercased first, so {"type":"Title","content":"Bills"} matches "title" and sets the
         * title text to "Bills". "visible" shows the top bar, an empty type hides it, and any
         * other value leaves the screen unchanged.
         */
        private fun applyTitleAction(
            titleType: String,
            view: Billing_WebView,
            jsonRoot: JSONObject,
            layout: RelativeLayout
        ) {
            when (titleType.lowercase(Locale.getDefault())) {
                "title" -> {

                    val tv_title = view.findViewById<TextView>(R.id.tx_titleView)
                    // Without a "content" key the current title stays as it is.
                    if (jsonRoot.has("content")) {
                        val contentTitle: String = jsonRoot.get("content").toString()
                        tv_title.setText(contentTitle)
                    }
                }
                "visible" -> {
                    layout.setVisibility(View.VISIBLE)
                }
                "" -> {
                    layout.setVisibility(View.GONE)
                }
                else -> {}
            }
        }

        /**
         * Leaving a page is never blocked: a beforeunload prompt is confirmed at once and no
         * dialog is shown.
         */
        class JsDialogChromeClient : WebChromeClient() {
            override fun onJsBeforeUnload(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                result.confirm()
                return true
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }
    }

    private lateinit var binding: WebDrawerBinding
    private var browser: WebView? = null
    private var urlString: String? = null
    private var web5gJs: Web5gJS? = null
    var activity: Activity? = null
        private set

    private val ecarePackage = "com.csl.ecare.usage"

    /**
     * Filled from the "target" intent extra, with -1 when it is absent, and passed to
     * getTitleString to choose the toolbar title.
     */
    private var targetPage: Int = -1

    /**
     * Takes a JSON message from the page and always returns an empty string. The shared handler in
     * webJsonActionHelper runs first, and when it reports the message as handled nothing below
     * runs. Otherwise the "action" key picks between going back and updating the title bar.
     */
    override fun customWebToAppDataWithJson(json: String) : String {

        println(json)

        val gson = Gson()
        val dataMap = gson.fromJson(json, Map::class.java)

        // Web Common Response Action
        if (webJsonActionHelper.commonJsonAction(json, this)) {
            return ""
        }

        // region GoBackPage Response Action
        if (dataMap["action"] == "goBackPage") {

            // When this screen is the only one in its task, the main activity is started with
            // FLAG_ACTIVITY_CLEAR_TOP so that going back does not leave the app; this screen is
            // not finished here.
            if (isTaskRoot) {
                PrintLog.e("toolbar_leftBtn", "isTaskRoot")
                val intent = Intent().apply {
                    setClass(applicationContext, ServiceAppMainActivity::class.java)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
            }
            else {
                PrintLog.e("toolbar_leftBtn", "not Root")
                val mWebBackForwardList = browser!!.copyBackForwardList()
                var lastWebBackForward = ""
                val currentWebBackForward: String
                // At index 0 there is no earlier entry, so both URLs stay empty and the comparison
                // below has nothing to match.
                if (mWebBackForwardList.currentIndex > 0) {
                    lastWebBackForward = (mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex - 1).url)
                    currentWebBackForward = (mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex).url)
                }
                else {
                    currentWebBackForward = ""
                }
                if (browser!!.canGoBack()) {
                    PrintLog.e("back button onclick", "canGoBack")
                    PrintLog.e("last WebBackForward:", lastWebBackForward)
                    // The screen is closed instead of stepping back when the previous entry is the
                    // app entry page, a blank page, or the same URL as the current one ignoring
                    // case. Example: a history of [A, A] finishes the activity, while [A, B] goes
                    // back to A.
                    if (lastWebBackForward.contains("/appEntry?")
                        || lastWebBackForward.contains("about:blank")
                        || lastWebBackForward.equals(currentWebBackForward, ignoreCase = true)
                    ) {
                        finish()
                    }
                    else {
                        browser!!.goBack()
                    }
                }
                else {
                    finish()
                }
            }
            // The reverse slide transition is applied in every goBackPage case, whether the screen
            // finishes, starts the main activity or stays and goes back.
            overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back)
        }
        // endregion GoBackPage Response Action

        // region updateApp Response Action
        else if (dataMap["action"] == "updateApp") {
            val type = dataMap["type"].toString()
            val content = dataMap["data"].toString()

            try {
                // The raw JSON is parsed again with JSONObject because "data" must be a nested
                // object here; if it is not, the cast throws and the catch below skips the update.
                val jsonRoot = JSONObject(json)
                val data = jsonRoot.get("data") as JSONObject
                val titleType = data.get("type").toString()
                val view = this

                val topbarLayout = findViewById<RelativeLayout>(R.id.representTv)

                // Posting to the top bar's view queue runs the title change on the main thread.
                topbarLayout.post { applyTitleAction(titleType, view, data, topbarLayout) }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // endregion updateApp Response Action

        return ""
    }

    ///////////////////////
    // Override function
    ///////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This screen has no banner and no scroll view; the layout's content area serves as the
        // bottom view and sectionFooter as the toolbar.
        this.mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView? {
                return null
            }

            override fun getBottomView(): View {
                return binding.contentLayout
            }

            override fun getToolbar(): ToolbarView {
                return binding.sectionFooter
            }

            override fun getScrollView(): NestedScrollView? {
                return null
            }
        }
        activity = this
        try {
            instance = this

            val intent = intent
            val extra = intent?.extras
            if (intent != null && extra != null)
                // If the intent has no extras, urlString stays null.
                this.urlString = extra.getString("urlstring")

            if (checkUserFeatures()) {

                targetPage = getIntent().getIntExtra("target", -1)
                PrintLog.e("SelectPage target", "" + targetPage)

                // Both sides of this check are literals, so the CSL toolbar style is the branch
                // that runs.
                if ("csl".contains("csl")) {
                    setupCSLStyle(
                        TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                        "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION",
                        getTitleString(targetPage),
                        0
                    )
                } else if ("csl".contains("1010")) {
                    setupIOIOStyle(
                        TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                        getTitleString(targetPage),
                        "STYLE_FIT_PADDING_WITHOUT_ANIMATION",
                        0
                    )
                }
            }

            browser = findViewById<View>(R.id.webView) as WebView
            val webSettings = browser!!.settings

            browser!!.settings.setDisplayZoomControls(false)

            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.javaScriptEnabled = true
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true

            browser!!.settings.javaScriptEnabled = true

            // Web5gJS receives this activity as its Web5gJSInterface, which is how page messages
            // reach customWebToAppDataWithJson; the page sees the bridge as window.web5gAndroid.
            web5gJs = Web5gJS(this, this)
            browser!!.addJavascriptInterface(web5gJs!!, "web5gAndroid")

            browser!!.webChromeClient = JsDialogChromeClient()
            browser!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            browser!!.webViewClient = object : WebViewClient() {

                @SuppressLint("WebViewClientOnReceivedSslError")
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError,
                ) {
                    // Certificate errors are left to the platform default, which cancels the load
                    super.onReceivedSslError(view, handler, error)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // A URL goes through when its domain is trusted or when the trusted-domain
                    // cache flag is set. In every other case the load is blocked, logged, and
                    // reported in a dialog.
                    if (isTrustedWebDomain(url) || TrustedDomainCache.isCacheEnabled) {
                        if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                            val new_url = url.replace(
                                "https://play.google.com/store/apps/details?id=",
                                "market://details?id="
                            )
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(new_url))
                            activity?.startActivity(intent)
                            return true
                        }
                        // Only the WebView background colour changes here; the URL then goes
                        // through the scheme checks below like any other.
                        if (url.contains("octopus.com.hk")) {
                            activity?.let {
                                browser!!.setBackgroundColor(
                                    ContextCompat.getColor(
                                        it,
                                        R.color.ioi_entrytoapp_bg_color
                                    )
                                )
                            }
                        }
                        // Each payment-app scheme is passed to the matching Utils helper with
                        // request code 6001, and the WebView does not load it. If one of these
                        // calls throws, returning false lets the WebView try the URL itself.
                        try {
                            if (url.startsWith("upwrp://")) {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                startActivity(intent)
                                return true
                            } else if (url.startsWith("octopus://")) {
                                Utils.openOctopusAppWithData(activity, url, 6001)
                                return true
                            } else if (url.startsWith("hsbcpaymepay://")) {
                                Utils.openPayMeAppWithData(activity, url, 6001)
                                return true
                            } else if (url.startsWith("tapngowallet://")) {
                                Utils.openTapAndGoAppWithData(activity, url, 6001)
                                return true
                            } else if (url.startsWith("intent://tapngopay?")) {
                                val new_url = url.replace(
                                    "intent://tapngopay?",
                                    "tapngowallet://tapngopay?"
                                )
                                Utils.openTapAndGoAppWithData(activity, new_url, 6001)
                                return true
                            } else if (url.startsWith("alipay://")) {
                                Utils.openAlipayWithData(activity, url, 6001)
                                return true
                            } else if (url.startsWith("alipays://")) {
                                Utils.openAlipayWithData(activity, url, 6001)
                                return true
                            } else if (url.startsWith("alipayhk://")) {
                                Utils.openAlipayHKWithData(activity, url, 6001)
                                return true
                            }
                        } catch (e: Exception) {
                            return false
                        }
                    } else {

                        logEventUntrustedDomain(this@Billing_WebView, this@Billing_WebView, url)
                        TrustedDomainCache.showMessageDialog("", "Is not trusted domain\n" + url, this@Billing_WebView.resources.getString(R.string.ok),this@Billing_WebView,BrowserEvent.ReloadBillWebview)
                        return true
                    }
                    // Any other trusted link is loaded inside this WebView
                    view.loadUrl(url)
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {
                }
            }
            // The starting URL goes through the same check as in-page links. If it is untrusted
            // nothing is loaded, and the WebView stays empty until the dialog event below.
            if (isTrustedWebDomain(urlString) || TrustedDomainCache.isCacheEnabled)
                browser!!.loadUrl(urlString!!)
            else{
                TrustedDomainCache.showMessageDialog("", "Is not trusted domain\n" + urlString, this@Billing_WebView.resources.getString(R.string.ok),this@Billing_WebView,BrowserEvent.ReloadBillWebview)
            }
            // The initial zoom is set after loadUrl is called, whether or not the URL was loaded.
            browser!!.setInitialScale(300)
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            PrintLog.e("Exception", ex.toString())
        }

        // Reacts to the dialog event for this screen. Going back takes priority; with no history
        // and no page yet, the starting URL is loaded only if it now passes the trust check;
        // otherwise the current page is reloaded.
        TrustedDomainCache.dialogEventsLiveData.observe(this) { event ->
            if (event == BrowserEvent.ReloadBillWebview) {
                browser?.run {
                   if (this.canGoBack()) {
                       this.goBack()
                   } else if (this.url == null) {
                       urlString?.takeIf { isTrustedWebDomain(it) || TrustedDomainCache.isCacheEnabled }?.let { this.loadUrl(it) }
                   } else {
                       this.reload()
                   }
               }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Only clears the shared reference when it still points at this activity.
        if (instance === this) instance = null
        super.onDestroy()
    }

}
