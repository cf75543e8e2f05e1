package com.alvonex.cs

import android.net.Uri
import android.os.Bundle

import com.alvonex.cs.webview.GeneralWebview

/**
 * The app's in-app browser, which most menus open with the extras "Action", "target_url" and
 * "target_title": GeneralWebview's screen (toolbar, the web5gAndroid bridge, the SSL and
 * trusted-domain handling). An Action that comes without a target_url gets the carrier portal's
 * page for that Action.
 */
class Web_Browser : GeneralWebview() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val action = intent.getStringExtra("Action") ?: ""
        if (intent.getStringExtra("target_url").isNullOrEmpty() && action.isNotEmpty()) {
            intent.putExtra("target_url", portalPage(action))
        }
        super.onCreate(savedInstanceState)
    }

    /** The portal page for an Action, as the live-chat page builds its csportal address. */
    fun portalPage(action: String): String {
        val lang = when (getAppLanguage()) { "zh" -> "chi"; "zh_CN" -> "sch"; else -> "en" }
        return "https://portal.example/cs/csportal?action=" + Uri.encode(action) + "&lang=" + lang +
                "&brand=" + brandForAPI() + "&sid=" + getSid()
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
            webView?.reload()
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
