/*
 * Chrome client for the offers web view that leaves alerts to the default handling and confirms
 * every before-unload prompt at once.
 */
package com.alvonex.cs.UPlan

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class UPlanChromeClient : WebChromeClient() {
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsBeforeUnload(
        view: WebView, url: String, message: String, result: JsResult
    ): Boolean {
        result.confirm()
        return true
    }
}
