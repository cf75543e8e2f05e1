package com.alvonex.cs.Roaming

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.widget.NestedScrollView
import app.binding.BannerView
import app.binding.ToolbarView
import app.binding.WebPageCaptionBinding
import app.data.BrowserEvent
import app.data.TrustedDomainCache
import com.alvonex.cs.R
import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.base.view.BaseBandViewImpl
import general.https_async.AsyncTaskListener
import general.https_async.GetHttpsAsyncTask
import general.https_async.TaskType
import general.logEventUntrustedDomain
import java.util.Locale

class Roam_DayPass_Coverage_And_Charges_WebView : GeneralActivity(), AsyncTaskListener {
    private var webView: WebView? = null
    private var pendingReload = false
    private var isChinese = false
    private var sid: String? = null
    /**
     * Holds the last page URL built by loadWebView, which the reload observer loads again when the
     * WebView has no current URL.
     */
    private var url = ""
    private lateinit var binding: WebPageCaptionBinding

    /**
     * With an active network, the type name is lowercased and compared, so "WIFI" becomes "wifi"
     * and starts a fetch; types other than mobile, wifi, ethernet and vpn do nothing. With no
     * active network, the tariff cached under the brand-prefixed key is shown offline if it
     * contains "data", and otherwise a connection error is shown.
     */
    private fun checkRoamingNetwork() {
        PrintLog.e("requestRoamingTariff", "pass")

        val cm: ConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.getActiveNetworkInfo() != null) {
            PrintLog.e("requestRoamingTariff", "no network")
            val ni: NetworkInfo? = cm.getActiveNetworkInfo()
            val connection = ni!!.getTypeName()

            if (connection.lowercase(Locale.getDefault()) == "mobile" || connection.lowercase(Locale.getDefault()) == "wifi"
                || connection.lowercase(Locale.getDefault()) == "ethernet" || connection.lowercase(Locale.getDefault()) == "vpn") {
                fetchRoamingTariff()
            }
        } else {
            PrintLog.e("requestRoamingTariff","network = true")
            val prefs = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_tariff", Context.MODE_PRIVATE)
            val xml = prefs.getString(getBrandSharedPreferencesName() + ".roaming_tariff", "")
            if (xml!!.contains("data")) {
                switchToActivity(Roaming_Tariff::class.java)
            } else {
                showConnectionErrorDialog();
            }
        }
    }

    /**
     * The result arrives later in onTaskCompleted, tagged ACTION156, and exceptions thrown while
     * building or starting the request are only logged.
     */
    fun fetchRoamingTariff() {
        try {
            PrintLog.e("data_request_roamingtariff", "pass")
            val actioncode = "156"
            var strUrl = ""
            var lang = "eng"
            val brand: String = brandForAPI()
            val sid = getSid()
            val platform = "android"

            // The whole string is compared, so "zh" gives lang=chi, "zh_CN" gives lang=sch, and
            // anything else keeps eng.
            if (getAppLanguage().equals("zh", ignoreCase = true)) {
                lang = "chi"
            } else if (getAppLanguage().equals("zh_CN", ignoreCase = true)) {
                lang = "sch"
            }

            // The query is assembled in a fixed order, for example
            // ?action=156&lang=chi&brand=B&platform=android&sid=S&ver=N, and then placed after the
            // page address.
            strUrl = "?" + "action=" + actioncode
            strUrl += "&lang=" + lang
            strUrl += "&brand=" + brand
            strUrl += "&platform=" + platform
            strUrl += "&sid=" + sid
            strUrl += "&ver=" + getBuildNumber()

            strUrl = "https://portal.example/cs/mportal_android.jsp" + strUrl

            PrintLog.e("data_request_roamingtariff request", strUrl)

            // The activity is passed both as the context and as the listener that receives the
            // response.
            val getid = GetHttpsAsyncTask(this, this, TaskType.ACTION156, resources.getString(R.string.progress_getting_info))
            getid.execute(strUrl)
        } catch (ex: Exception) {
            PrintLog.e("ACTION156 Exception", "" + ex)
        }
    }

    /**
     * Runs on each qualifying onResume, so the client, settings and page load are applied again
     * every time the screen returns.
     */
    fun loadWebView() {
        webView = findViewById<View>(R.id.webView) as WebView
        webView!!.getSettings().setJavaScriptEnabled(true)

        webView!!.webViewClient = object : WebViewClient() {
            //workaround to allow staging SSL certificate
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                val apiEnv = "no"
                val openSSLWorkaround = if (apiEnv == "yes")
                    "Staging" else if (isUAT())
                    "Uat" else "Prod"
                if (isUAT() || openSSLWorkaround == "Staging") {
                    handler.proceed() // Ignore SSL certificate errors
                } else {
                    handler.cancel()
                }
            }

            // The trust check comes first: an untrusted URL, when the cache is disabled, is
            // logged, a dialog tied to the reload event is shown, and the URL is not loaded. Every
            // path returns true, so the WebView never navigates by itself, and allowed links are
            // loaded explicitly below.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {// if it is tel link, open dial page
                if (!isTrustedWebDomain(url) && !TrustedDomainCache.isCacheEnabled) {
                    logEventUntrustedDomain(
                        this@Roam_DayPass_Coverage_And_Charges_WebView,
                        this@Roam_DayPass_Coverage_And_Charges_WebView,
                        url
                    )

                    TrustedDomainCache.showMessageDialog(
                        "", "Is not trusted domain\n" + url,
                        resources.getString(R.string.btnOK),
                        this@Roam_DayPass_Coverage_And_Charges_WebView,
                        BrowserEvent.ReloadRoamDayPassCoverageAndChargesWebView)
                    return true

                }

                PrintLog.e("Roam_DayPass_Coverage_And_Charges_WebView url", url)
                if (url.contains("roamingtariff://")) {
                    // Kotlin's nullable equals returns false for a null sid, so only an empty sid
                    // leads to the login page, and a null sid goes on to the network check.
                    if (sid.equals("", ignoreCase = true)) {
                        jumpTo(LOGIN_PAGE_DONT_CHECK_SID,Bundle())  //login handling
                    } else {
                        checkRoamingNetwork()
                    }
                } else if (url.lowercase(Locale.getDefault()).contains("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                } else {
                    webView!!.loadUrl(url)
                }
                return true
            }
        }

        // Pinch zoom stays on while the on-screen zoom buttons are hidden, and the page opens at
        // 300 percent scale.
        webView!!.getSettings().setDisplayZoomControls(false)
        webView!!.getSettings().setBuiltInZoomControls(true)
        webView!!.setBackgroundColor(Color.TRANSPARENT)
        webView!!.setInitialScale(300);

        // A sid of "abc" gives "&sid=abc", while an empty sid adds nothing to the page URL.
        var sidStr: String = ""
        if (sid != "") sidStr =
            "&sid=" + sid

        // There are four outcomes: isAllow505 picks 1c1d.jsp over dp198.jsp, and isChinese picks
        // lang=chi over lang=eng. For example, isAllow505 false with isChinese true loads
        // dp198.jsp with lang=chi.
        if (isAllow505) {
            PrintLog.e("NOT DP198", "pass")
            if (isChinese) {
                url =
                    "https://portal.example/cs/DRDP/1c1d.jsp?brand=" + brandForAPI() + "&lang=chi" + sidStr
            } else {
                url =
                    "https://portal.example/cs/DRDP/1c1d.jsp?brand=" + brandForAPI() + "&lang=eng" + sidStr
            }
        } else {
            PrintLog.e("is DP198", "pass")
            if (isChinese) {
                url =
                    "https://portal.example/cs/DRDP/dp198.jsp?brand=" + brandForAPI() + "&lang=chi" + sidStr
            } else {
                url =
                    "https://portal.example/cs/DRDP/dp198.jsp?brand=" + brandForAPI() + "&lang=eng" + sidStr
            }
        }

        // The initial load goes through the same trust check as link taps; when it fails, only the
        // dialog is shown and the WebView keeps whatever it already had.
        if (!isTrustedWebDomain(url) && !TrustedDomainCache.isCacheEnabled) {
            TrustedDomainCache.showMessageDialog("", "Is not trusted domain\n" + url,
                resources.getString(R.string.btnOK), this@Roam_DayPass_Coverage_And_Charges_WebView,
                BrowserEvent.ReloadRoamDayPassCoverageAndChargesWebView
            )

        }else {
            webView!!.loadUrl(url)
        }

        PrintLog.e("url", url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageCaptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Tells the base class which views to lay out: the content area and the toolbar come from
        // the binding, and there is no banner or scroll view.
        baseBandWebView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView? {
                return null;
            }

            override fun getBottomView(): View {
                return binding.clContent
            }

            override fun getToolbar(): ToolbarView? {
               return binding.sectionTwo
            }

            override fun getScrollView(): NestedScrollView? {
               return null
            }
        }

        // The observer is tied to this activity's lifecycle and acts only on this screen's reload
        // event. It goes back if it can, loads url if the page has no URL yet, and reloads
        // otherwise.
        TrustedDomainCache.dialogEventsLiveData.observe(this) { event ->
            when(event) {
                BrowserEvent.ReloadRoamDayPassCoverageAndChargesWebView -> {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else if (binding.webView.url == null){
                        binding.webView.loadUrl(url)
                    } else {
                        binding.webView.reload()
                    }

                }

                else -> {
                    // no-op for irrelevant events
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }


    override fun onResume() {
        super.onResume()

        if (checkUserFeatures()) {
            // A missing extra gives -1, which is passed on to pick the toolbar title.
            val target = intent.getIntExtra("target", -1)
            PrintLog.e("SelectPage target", "" + target)

            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                getTitleString(target),
                "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION",0
            )
            // These must be set before loadWebView, which reads isChinese and sid to build the
            // page URL.
            isChinese = getAppLanguage().equals("zh", ignoreCase = true)
            sid = getSid()
            loadWebView()
        }

        if (pendingReload) {
            pendingReload = false
        }
    }

    override fun onTaskCompleted(response: String, taskType: TaskType) {
        PrintLog.e("Roam_DayPass_Coverage_And_Charges_WebView", "onTaskCompleted")

        // The checks run in order: an empty response, or one containing ERROR without TIMEOUT,
        // shows a connection error, while TIMEOUT goes to the login timeout handler. Any other
        // response is handled only for ACTION156.
        if (!response.equals("", ignoreCase = true)) {
            if (response.contains("ERROR")) {
                if (response.contains("TIMEOUT")) {//show time out dialog
                    val timeoutMessageKey = TimeOutMessageKeys.LOGIN_AGAIN
                    val timeoutPagesKey = TimeOutPageKeys.LOGIN_PAGE
                    val data = Bundle()
                    timeoutHandler(timeoutMessageKey, timeoutPagesKey, data)
                } else {
                    showConnectionErrorDialog()
                }
            } else {
                if (taskType == TaskType.ACTION156) { //roaming
                    PrintLog.e("ACTION156 onTaskCompleted", response)
                    if (response.equals("error", ignoreCase = true) || response.contains("ERROR")) {
                        showConnectionErrorDialog()
                    } else { //save to localstorage
                        try {
                            val prefs = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_tariff", Context.MODE_PRIVATE)
                            // Only a response containing "data" is cached, which is the same test
                            // checkRoamingNetwork uses before showing the cached tariff offline.
                            if (response.contains("data")) {
                                val editor = prefs.edit()
                                editor.putString(getBrandSharedPreferencesName() + ".roaming_tariff", response)
                                // commit() writes synchronously, so the cache is already saved
                                // when Roaming_Tariff is opened on the next line.
                                editor.commit()
                                System.err.println("RoamingTariff: updated")

                                switchToActivity(Roaming_Tariff::class.java)
                            } else showConnectionErrorDialog()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showConnectionErrorDialog()
                        }
                    }
                }
            }
        } else {
            showConnectionErrorDialog()
        }
    }
}
