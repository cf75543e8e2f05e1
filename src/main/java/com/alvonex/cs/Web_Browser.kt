package com.alvonex.cs

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import general.GeneralActivity

/**
 * The app's in-app browser, which most menus open with the extras "Action", "target_url" and
 * "target_title". It loads target_url in a web view under the title target_title; back steps back
 * through the page history and then closes the screen.
 */
class Web_Browser : GeneralActivity() {

    private lateinit var browser: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        browser = WebView(this)
        browser.settings.javaScriptEnabled = true
        browser.webViewClient = WebViewClient()
        setContentView(browser)
        title = intent.getStringExtra("target_title") ?: ""
        browser.loadUrl(intent.getStringExtra("target_url") ?: "")
    }

    override fun onResume() {
        super.onResume()
        // A login page opened from here sets finishPending when it was left without logging in,
        // and this page then closes; after a login the page that asked for it is loaded again.
        if (finishPending) {
            finishPending = false
            callPending = false
            finish()
        } else if (callPending && getSid().isNotEmpty()) {
            callPending = false
            browser.reload()
        }
    }

    override fun onBackPressed() {
        if (browser.canGoBack()) {
            browser.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /** A page here sent the user to log in and waits to be loaded again afterwards. */
        @JvmField
        var callPending = false

        /** The login page was left without logging in, so this page should close. */
        @JvmField
        var finishPending = false
    }
}
