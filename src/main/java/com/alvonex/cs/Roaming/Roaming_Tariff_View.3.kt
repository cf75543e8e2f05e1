package com.alvonex.cs.Roaming

import binding.BannerView
import binding.ToolbarView
import app.binding.WebPageCaptionBinding

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.core.widget.NestedScrollView

import com.alvonex.cs.R

import general.GeneralActivity
import general.base.view.BaseBandViewImpl

// This file shows part 3 of 3 of the Roaming_Tariff_View class: the setup of its web view,
// the toolbar and banner wiring, and the activity lifecycle overrides.
// Members used here, declared in other parts:
//   private fun parseRoamingTariff(s: String?)
//   private fun parseTariff(s: String?)
class Roaming_Tariff_View: GeneralActivity() {

    private lateinit var binding : WebPageCaptionBinding
    private lateinit var webView: WebView
    private var defaultResponse: String? = null
    private var chineseHtml: String? = null


    fun setUpWebView() {
        setupCSLStyle(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
            resources.getString(R.string.order_details),
            "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION", 0)

        // The !! throws if the activity was started without extras; a missing "RESPONSE" key
        // passes null on to the parser.
        val response = intent.extras!!.getString("RESPONSE")

        // The brand match ignores case; every other brand goes through parseTariff.
        if (getBrandName().equals("csl", true) || getBrandName().equals("cspp", true)){
            parseRoamingTariff(response)
        }else{
            parseTariff(response)
        }



        // Both HTML fields start null, and the !! below throws if the parse step left the needed
        // one unset, so parsing must stay before loading.
        webView = findViewById<View>(R.id.simple_message_html) as WebView
        val webSettings = webView.settings
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.settings.displayZoomControls = false
        webSettings.builtInZoomControls = true
        webSettings.javaScriptEnabled = true

        if (getAppLanguage().equals("zh", true)){
            webView.loadDataWithBaseURL(null, chineseHtml!!, "text/html", "UTF-8", null)
        }else{
            webView.loadDataWithBaseURL(null, defaultResponse!!, "text/html", "UTF-8", null)
        }


        // The scale is in percent, so 300 opens the page at three times size.
        webView.setInitialScale(300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = WebPageCaptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        baseBandWebView = object : BaseBandViewImpl(){
            override fun getScrollView(): NestedScrollView? {
                return null
            }

            override fun getToolbar(): ToolbarView? {
                return binding.sectionTwo
            }

            override fun getBottomView(): View {
                return binding.clContent
            }

            override fun getBanner(): BannerView? {
                return null
            }

        }

        // Otherwise webView stays uninitialized and no page loads.
        if (checkUserFeatures())
            setUpWebView()

    }

    override  fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }
}
