/*
 * Shows a carrier portal page in an embedded WebView and keeps in-page navigation within app
 * rules. onCreate inflates the layout, registers the instance in the companion object, applies the
 * toolbar style, then calls setupWebView, which builds a language-specific URL with the session id
 * and loads it. The WebViewClient blocks untrusted links by showing a dialog, sends tel: links to
 * the dialer and routes known app domains into dynamic-link handling. The dialog emits a browser
 * event that the LiveData observer in onCreate handles by going back or reloading.
 */
package com.alvonex.cs.MyAccount

import app.binding.BannerView
import app.binding.ToolbarView
import app.binding.WebDrawerBinding
import app.data.BrowserEvent
import app.data.TrustedDomainCache
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.widget.NestedScrollView
import com.alvonex.cs.R
import general.GeneralActivity
import general.PrintLog
import general.Utils
import general.base.view.BaseBandViewImpl
import general.logEventUntrustedDomain
import java.util.Locale

class PaymentMethod_Web_Browser : GeneralActivity() {
    private lateinit var binding: WebDrawerBinding
    private var webView: WebView? = null
    private var url: String? = null
    /**
     * Holds the "target" intent extra, or -1 when the extra is absent; onResume passes it to
     * getTitleString.
     */
    private var target: Int = -1
    private var sid: String? = null
    private var reloadPending = false


    fun setupWebView() {
        sid = getSid()

        // The check ignores case, so "zh" or "ZH" gives lang=chi and any other language gives
        // lang=eng; both URLs carry the same brand, sid and build number.
        if (getAppLanguage().equals("zh", true)) {
            url =
                "https://portal.mobile-carrier.example/cs/cas/mportal_android.jsp?action=230&brand=${brandForAPI()}&lang=chi&platform=android&sid=$sid&ver=${getBuildNumber()}"
        } else {
            url =
                "https://portal.mobile-carrier.example/cs/cas/mportal_android.jsp?action=230&brand=${brandForAPI()}&lang=eng&platform=android&sid=$sid&ver=${getBuildNumber()}"
        }

        webView = findViewById<View>(R.id.webview) as WebView
        // Enable JavaScript
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.displayZoomControls = false
        webView!!.settings.builtInZoomControls = true

        webView!!.setBackgroundColor(0)
        // The initial scale is a percentage, so 300 renders the page at three times its default
        // scale.
        webView!!.setInitialScale(300)
        webView!!.webViewClient = WebViewClient()
        // Set a WebViewClient to handle navigation within the WebView
        // Load a URL

        webView!!.loadUrl(url!!)

        // This client replaces the plain WebViewClient set above, and it handles the navigation
        // callbacks from here on.
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (brandName == "1010") {
                    Utils.webviewContentDarkMode(webView)
                }
            }
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                super.onReceivedSslError(view, handler, error)
            }
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Untrusted URLs are blocked only while the cache is disabled. The dialog posts
                // ReloadPaymentMethodWebBrowser, which the observer in onCreate handles by going
                // back or reloading.
                if (!isTrustedWebDomain(url) && !TrustedDomainCache.isCacheEnabled) {
                    logEventUntrustedDomain(this@PaymentMethod_Web_Browser, url)
                    TrustedDomainCache.showMessageDialog(
                        "",  "Is not trusted domain\n" + url,  resources.getString(R.string.generic_ok),
                        this@PaymentMethod_Web_Browser, BrowserEvent.ReloadPaymentMethodWebBrowser);
                    return true;
                }
                // to handle the phone number
                if (url.startsWith("tel:")) {
                    // getCurrent() returns the instance that onCreate assigns before it calls
                    // setupWebView. If the device has no phone radio, the link falls through to
                    // the checks below and, unless a domain matches, returns false to the WebView.
                    if ((getCurrent()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                }
                // open the mportal preference and use dynamic link to handle the link
                if (url.lowercase(Locale.getDefault()).contains("serviceapp-one.example") ||
                    url.lowercase(Locale.getDefault()).contains("serviceapp-two.example") ||
                    url.lowercase(Locale.getDefault())
                        .contains("postpaidapp.example") ||
                    url.lowercase(Locale.getDefault()).contains("d.carrier-one.example") ||
                    url.lowercase(Locale.getDefault()).contains("d.carrier-two.example") ||
                    url.lowercase(Locale.getDefault()).contains("d.carrier-three.example")
                ) {
                    // If no parameter can be extracted, this returns "". The link is still
                    // consumed by returning true, so nothing navigates.
                    val param = Utils.dynamicLinkgetParamater(url)
                    if (param != "")
                        goToDynamicLinkRedirection(param, Utils.DynamicLinkType.FROM_DYNAMIC_LINK)
                    return true
                }
                return false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebDrawerBinding.inflate(layoutInflater)
        val view = binding.root

        setContentView(view)

        // This view gives the base class the content layout and the footer toolbar, and reports no
        // banner or scroll view.
        mBaseBandView = object : BaseBandViewImpl() {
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

        // This must be set before setupWebView so the tel: handler can reach the activity through
        // getCurrent().
        instance = this
        target = intent.getIntExtra("target", -1)
        PrintLog.e("SelectPage target", "" + target)

        // The literal always contains itself, so the CSL style branch runs.
        if ("csl".contains("csl")) {
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION",
                resources.getString(R.string.menu_payment_method), 0
            )
        } else if ("csl".contains("1010")) {
            setupIOIOStyle(
                TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                resources.getString(R.string.menu_payment_method),
                "STYLE_FIT_PADDING_WITHOUT_ANIMATION", 0
            )
        }

        setupWebView()
        // The observer is tied to this activity's lifecycle, so events reach it only while the
        // activity is at least started.
        TrustedDomainCache.dialogEventsLiveData.observe(this) { event ->
            when (event) {
                BrowserEvent.ReloadPaymentMethodWebBrowser -> {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        binding.webView.reload()
                    }
                }
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When the feature check passes, target is read again from the current intent and the
        // toolbar title is rebuilt from it.
        if (checkUserFeatures()) {
            target = intent.getIntExtra("target", -1)
            PrintLog.e("SelectPage target", "" + target)
            setupToolbar(
                TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                getTitleString(target)
            )
        }
        if (reloadPending) {
            reloadPending = false
        }
    }

    override fun onDestroy() {
        // The identity check stops a destroyed older instance from clearing the reference held by
        // a newer one.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    companion object {
        private var instance: PaymentMethod_Web_Browser? = null

        /**
         * This returns null before any onCreate or after the registered instance is destroyed.
         */
        fun getCurrent(): PaymentMethod_Web_Browser? {
            return instance
        }

    }

}
