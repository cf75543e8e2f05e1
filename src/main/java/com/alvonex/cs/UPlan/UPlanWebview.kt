/*
 * Shows the offers portal in a web view and sends links and page-script requests back into the
 * app. onCreate sets up the toolbar and a zoomable, JavaScript-enabled web view with a link
 * handler. It then picks a starting page from the session id and the isUPlan extra and loads it
 * only after a trust check. A failed trust check opens a dialog tagged
 * BrowserEvent.ReloadUPlanWebview, and an observer of that event steps back, loads currentUrl or
 * reloads. JSON requests arriving in customWebToAppDataWithJson answer network-info, back,
 * open-app and toolbar actions that webJsonActionHelper has not already handled.
 */
package com.alvonex.cs.UPlan

import com.alvonex.cs.R

import app.binding.BannerView
import app.binding.ToolbarView
import app.binding.WebPageCaptionBinding

import app.data.BrowserEvent
import app.data.TrustedDomainCache

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.widget.NestedScrollView

import com.google.gson.Gson

import general.GeneralActivity
import general.PrintLog
import general.Util.CheckNetworkInterface
import general.Utils
import general.Utils.DynamicLinkType
import general.Utils.dynamicLinkgetParamater
import general.Utils.getSubStringAfterKeyword
import general.base.view.BaseBandViewImpl
import general.html5gpage.Html5GManager
import general.html5gpage.Web5gJS
import general.html5gpage.Web5gJSInterface
import general.logEventUntrustedDomain

import java.net.URLDecoder
import java.util.Locale

import org.json.JSONObject

/**
 * Passed as both constructor arguments of Web5gJS in onCreate, once as the activity and once as
 * the Web5gJSInterface.
 */
class UPlanWebview : GeneralActivity(), Web5gJSInterface {
    private lateinit var binding: WebPageCaptionBinding
    /**
     * Raw utm query from the intent; it stays null when the extra is missing, and the entry URL
     * then gets no query part.
     */
    private var utmStr: String? = null
    /**
     * Passed to getTitleString for the toolbar title and never changed in this class.
     */
    private var titleIndex = -1
    /**
     * Only the exact value "Y" selects the offers page for a signed-in user; null or any other
     * value picks the login-fail page.
     */
    private var uPlanFlag: String? = null
    /**
     * Null until onCreate builds it; the getNetworkInfo replies pass it to Html5GManager.
     */
    var web5gJs: Web5gJS? = null
        private set
    /**
     * Entry URL picked in onCreate; the reload observer falls back to it when the view has loaded
     * nothing yet.
     */
    private var currentUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception during setup is only logged, so the activity stays open with whatever part
        // was already built.
        try {
            binding = WebPageCaptionBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Gives the base layout the content container as bottom view and sectionTwo as
            // toolbar, with no banner and no scroll view.
            baseBandWebView = object : BaseBandViewImpl() {
                override fun getBanner(): BannerView?
                    = null

                override fun getBottomView(): View = binding.clContent

                override fun getToolbar(): ToolbarView
                    = binding.sectionTwo

                override fun getScrollView(): NestedScrollView?
                    = null
            }
            if ((intent != null) && (intent.extras != null)) {
                uPlanFlag = intent.extras?.getString("isUPlan")
                utmStr = intent.extras?.getString("utmStr")
            }
            setupCSLStyle(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(
                titleIndex), "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION", 0)

            val wt = binding.browser!!
            val webSettings = wt.settings
            // Pinch zoom stays on through the built-in controls while their on-screen zoom buttons
            // are hidden.
            binding.browser!!.settings.setDisplayZoomControls(false)
            webSettings.setSupportZoom(true)
            webSettings.setBuiltInZoomControls(true)
            webSettings.javaScriptEnabled = true
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            binding.browser!!.settings.javaScriptEnabled = true
            web5gJs = Web5gJS(this, this)
            // Page scripts see web5gJs under the name web5gAndroid; it is added before any loadUrl
            // below, because an added interface only appears in pages loaded afterwards.
            wt.addJavascriptInterface(web5gJs!!, "web5gAndroid")
            // Confirms before-unload prompts, so leaving a page never waits on the user.
            val caseColor = com.alvonex.cs.UPlan.UPlanChromeClient()
            binding.browser!!.webChromeClient = caseColor
            binding.browser!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            val mywebViewClient: WebViewClient = 
                object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                    }

                    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                    }

                    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                        super.onReceivedSslError(view, handler, error)
                    }

                    // Every path returns true, so the web view never navigates by itself; a link
                    // stays in this view only through the explicit loadUrl for the portal host.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String?) : Boolean {
                        // A link is acted on when it passes isTrustedWebDomain or when
                        // TrustedDomainCache.isCacheEnabled is set; otherwise it is logged and a
                        // dialog is shown.
                        if(isTrustedWebDomain(url) || TrustedDomainCache.isCacheEnabled){
                            val openTo = Uri.parse(url).host
                            // The link domains are matched anywhere in the lowercased URL, not
                            // only in the host, so a path or query that contains one also matches.
                            if (url!!.lowercase(Locale.getDefault()).contains("applinks-one.example") || url.lowercase(
                                    Locale.getDefault()
                                ).contains(
                                    "applinks-two.example"
                                ) || url.lowercase(Locale.getDefault()).contains(
                                    "applinks-three.example"
                                )
                            ) {
                                val dyLinkParameterStr = getSubStringAfterKeyword(
                                    url, ""
                                )
                                // When the extracted deep link is empty, nothing happens and the
                                // activity stays on the current page.
                                val deepUrl = dynamicLinkgetParamater(dyLinkParameterStr)
                                if (!deepUrl.equals("", true)) {
                                    goToDynamicLinkRedirection(deepUrl, DynamicLinkType.FROM_DYNAMIC_LINK)
                                    // The activity closes once the deep link has been handed to
                                    // goToDynamicLinkRedirection.
                                    finish()
                                }
                            } else if (url.lowercase(Locale.getDefault()).contains(
                                    "shortlink-one.example"
                                ) || url.lowercase(Locale.getDefault()).contains(
                                    "shortlink-two.example"
                                ) || url.lowercase(Locale.getDefault()).contains(
                                    "shortlink-three.example"
                                )
                            ) {
                                // Short links take the same deep-link path as the link domains
                                // above.
                                val dyLinkParameterStr = getSubStringAfterKeyword(
                                    url, ""
                                )
                                val deepUrl = dynamicLinkgetParamater(dyLinkParameterStr)
                                if (!deepUrl.equals("", true)) {
                                    goToDynamicLinkRedirection(deepUrl, DynamicLinkType.FROM_DYNAMIC_LINK)
                                    finish()
                                }
                            }else if(openTo?.contains("www.mobileportal.example") == true)
                                view.loadUrl(url)
                            else {
                                openExternalBrowser(url)
                            }
                            return true
                        }else{
                            // An untrusted link is logged as an empty string when url is null, and
                            // the dialog carries ReloadUPlanWebview so the observer in onCreate
                            // can restore the page.
                            logEventUntrustedDomain(this@UPlanWebview, this@UPlanWebview,url ?: "")
                            TrustedDomainCache.showMessageDialog("","Is not trusted domain\n"+url, resources.getString(R.string.ok_btn_title),this@UPlanWebview, BrowserEvent.ReloadUPlanWebview)
                        }
                        return true
                    }
                }
            binding.browser!!.webViewClient = mywebViewClient

            // The utm string gets a ? prefix and is then URL-decoded; for example,
            // utm_source%3Dpush becomes ?utm_source=push, and a + would become a space.
            var utmStr_t: String =  if(!utmStr.isNullOrEmpty()) URLDecoder.decode("?$utmStr","utf-8") else ""
            // There are three entry pages: a session id with isUPlan "Y" gives the offers page, a
            // session id with any other flag gives the login-fail page, and no session id gives
            // the login page.
            if (getSid().isNotEmpty()) {
                if (uPlanFlag.equals("Y")) {
                    currentUrl =
                        ("https://www.mobileportal.example/offers-app/$utmStr_t")
                    // Each entry URL passes the same trust test as clicked links before it is
                    // loaded.
                    if(isTrustedWebDomain(currentUrl) || TrustedDomainCache.isCacheEnabled) {
                        binding.browser!!.loadUrl(currentUrl)
                    }
                    else TrustedDomainCache.showMessageDialog("","Is not trusted domain\n"+(currentUrl ?: ""), resources.getString(R.string.ok_btn_title),this@UPlanWebview, BrowserEvent.ReloadUPlanWebview)
                } else {
                    currentUrl =
                        ("https://www.mobileportal.example/offers-app-login-fail/$utmStr_t")
                    if(isTrustedWebDomain(currentUrl) || TrustedDomainCache.isCacheEnabled) {
                        binding.browser!!.loadUrl(currentUrl)
                    }
                    else TrustedDomainCache.showMessageDialog("","Is not trusted domain\n"+(currentUrl ?: ""), resources.getString(R.string.ok_btn_title),this@UPlanWebview, BrowserEvent.ReloadUPlanWebview)

                }
            } else {
                currentUrl =
                    ("https://www.mobileportal.example/offers-app-login/$utmStr_t")
                if(isTrustedWebDomain(currentUrl) || TrustedDomainCache.isCacheEnabled) {
                    binding.browser!!.loadUrl(currentUrl)
                }
                else TrustedDomainCache.showMessageDialog("","Is not trusted domain\n"+(currentUrl ?: ""), resources.getString(R.string.ok_btn_title),this@UPlanWebview, BrowserEvent.ReloadUPlanWebview)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PrintLog.e("Exception", e.toString())
        }
        // Registered after the try block with this activity as lifecycle owner, so events are no
        // longer delivered once it is destroyed.
        TrustedDomainCache.dialogEventsLiveData.observe(this) { event ->
                if (event == BrowserEvent.ReloadUPlanWebview) {
                        // Goes back in history first; with no history it loads currentUrl when
                        // nothing has loaded (getUrl is null) and otherwise reloads the current
                        // page.
                        if (binding.browser.canGoBack()) {
                            binding.browser.goBack()
                        } else {
                            if(binding.browser.getUrl() == null){
                                binding.browser.loadUrl(currentUrl)
                            } else {
                                binding.browser.reload()
                            }
                        }}
        }
    }

    /**
     * Gson parses the string before anything else, so malformed JSON throws from here; after that,
     * only actions that commonJsonAction leaves unhandled (it returns false) are matched on their
     * action field, and the method returns null in every case.
     */
    override fun customWebToAppDataWithJson(actionJsonString: String): String? {
        println(actionJsonString)
        val gson = Gson()
        val map = gson.fromJson(actionJsonString, Map::class.java) as Map<String, Object>
        if (!webJsonActionHelper.commonJsonAction(actionJsonString, this)) {
            if (map["action"] == "getNetworkInfo") {
                // actionId is passed on unchanged in the reply injected by Html5GManager.
                val actionId = map["actionId"].toString()

                //0 - no error, 1 - error happened
                Utils.checkIsHongKongIPRange(this, object : CheckNetworkInterface {
                    override fun onCheckNetworkFail(result: String) {
                        // runOnUiThread puts the web view call on the UI thread, and the reply is
                        // dropped if the activity has been destroyed by then.
                        runOnUiThread {
                            if (isDestroyed) return@runOnUiThread
                            Html5GManager.injectGetNetworkInfoJson(
                                web5gJs, binding.browser, "1", actionId, "false", "false"
                            )
                        }
                    }

                    override fun onCheckNetworkSuccess(status: String) {
                        runOnUiThread {
                            if (isDestroyed) return@runOnUiThread
                            // Reply flags are the strings "true" or "false": Wi-Fi connected gives
                            // "true","false"; no Wi-Fi with regionCode "roaming" gives
                            // "false","true"; roaming is never reported while Wi-Fi is connected.
                            var isWifiSsidHkcsl5g = "false"
                            if (isWifiConnected()) {
                                isWifiSsidHkcsl5g = "true"
                            }
                            var isRoamingRegion = "false"
                            if (isWifiSsidHkcsl5g == "false" && TrustedDomainCache.regionCode == "roaming") {
                                isRoamingRegion = "true"
                            }
                            Html5GManager.injectGetNetworkInfoJson(
                                web5gJs, binding.browser, "0", actionId, isWifiSsidHkcsl5g, isRoamingRegion
                            )
                        }
                    }
                })
            } else if (map["action"] == "goBack" || map["action"] == "goBackPage") {
                webviewGoBack(0,binding.browser)
            } else if (map["action"] == "openAppPage") {
                // Only pageName web_open_native_app is handled; any other page name does nothing.
                if (map["pageName"].toString() == "web_open_native_app") {
                    // A missing package_name or google_store_url falls back to an empty string,
                    // both in the message and in the OK action.
                    val appName =
                        if (map["package_name"] != null) map["package_name"]
                            .toString() else ""
                    val appUrl =
                        if (map["google_store_url"] != null) map["google_store_url"]
                            .toString() else ""
                    // The OK action reads the map again when it is tapped and opens the app
                    // through Utils.openThreePartyApp.
                    val mOkAction = {
                        val package_name =
                            if (map["package_name"] != null) map["package_name"]
                                .toString() else ""
                        val google_store_url =
                            if (map["google_store_url"] != null) map["google_store_url"]
                                .toString() else ""
                        Utils.openThreePartyApp(this@UPlanWebview, package_name, google_store_url)
                    }
                    // %@ in the warning text is replaced with the package name; for example,
                    // com.example.app appears in the message in its place.
                    val tip1 = resources.getString(R.string.open_external_app_warning_with_name)
                        .replace("%@", appName)
                    val okBtnTitle = resources.getString(R.string.ok_btn_title)
                    val cancelBtnTitle = resources.getString(R.string.cancel_dialog_btn)
                    showMultiButtonDialog(
                        "", tip1, okBtnTitle, cancelBtnTitle, mOkAction,
                        actionListener_doNth()
                    )
                }
            } else if (map["action"] == "updateApp") {
                // A missing data or type field, or a data value that is not a JSON object, throws
                // here and is caught below, leaving the toolbar unchanged.
                try {
                    val obj = JSONObject(actionJsonString)
                    val jsonRoot = obj["data"] as JSONObject
                    val titleType = jsonRoot["type"].toString()
                    // Posted to the toolbar view, so its changes run on the UI thread.
                    binding.sectionTwo.root.post {
                        // Matched case-insensitively: "title" with content sets the title text,
                        // "visible" shows the toolbar and an empty type hides it; any other value,
                        // or "title" without content, changes nothing.
                        if (titleType.lowercase(Locale.getDefault()) == "title") {
                            if (jsonRoot.has("content")) {
                                val content = jsonRoot["content"].toString()

                                binding.sectionTwo.titleText.text = content
                                return@post
                            }
                        } else if (titleType.lowercase(Locale.getDefault()) == "visible") {
                            binding.sectionTwo.root.visibility = View.VISIBLE
                        } else if (titleType.lowercase(Locale.getDefault()) == "") {
                            binding.sectionTwo.root.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
