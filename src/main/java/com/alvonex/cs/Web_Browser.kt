package com.alvonex.cs

import android.net.Uri
import android.os.Bundle

import com.alvonex.cs.webview.GeneralWebview
import com.obmemex.sdk86easy.Smartline86EasyManager
import general.LianLian86EasyUtils
import general.LianLianJS
import general.LianLianJSInterface
import general.Utils

/**
 * The app's in-app browser, which most menus open with the extras "Action", "target_url" and
 * "target_title": GeneralWebview's screen (toolbar, the web5gAndroid bridge, the SSL and
 * trusted-domain handling). An Action that comes without a target_url gets the carrier portal's
 * page for that Action.
 */
class Web_Browser : GeneralWebview(), LianLianJSInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        val action = intent.getStringExtra("Action") ?: ""
        if (intent.getStringExtra("target_url").isNullOrEmpty() && action.isNotEmpty()) {
            intent.putExtra("target_url", portalPage(action))
        }
        super.onCreate(savedInstanceState)
        // The 86 Easy pages (Action LianLian, and LianLian-<sender> from a message push) talk to the app through LianLianJS.
        if (action.startsWith("LianLian")) webView?.addJavascriptInterface(LianLianJS(this, webView, this).also { lianLianJS = it }, "LianLianJS")
        // The Ruby wallet comes with its token, which the page is loaded with (as the coupon shop's layer page does).
        intent.getStringExtra("jwt")?.takeIf { it.isNotEmpty() }?.let { webView?.loadUrl(urlstring, mapOf("Authorization" to "Bearer $it")) }
    }

    private var lianLianJS: LianLianJS? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        lianLianJS?.onPermissionResult(requestCode)
    }

    /** The SDK's language for the app's: "zh" is "zh-hant", any other "en" (as init86Easy). */
    private fun sdkLanguage() = if (getAppLanguage().equals("zh", true)) "zh-hant" else "en"

    override fun callPhoneNumber(phoneNumber: String) = Smartline86EasyManager.getInstance().makeCall(phoneNumber, sdkLanguage())

    override fun clickCalltab(phoneNumber: String) = Smartline86EasyManager.getInstance().showCallLog(sdkLanguage())

    override fun getCallUnreadCount() = Smartline86EasyManager.getInstance().missCallNum

    override fun getVoiceSwitch() = LianLian86EasyUtils.get86EasyUserVoiceSetting(this).equals("YES", true)

    override fun needUpdateBadgeCount() = updateLianLianBadges(false, false)

    override fun webViewClickVoiceSwitch(value: Boolean): Boolean {
        LianLian86EasyUtils.save86EasyUserVoiceSetting(this, if (value) "YES" else "NO")
        if (LianLian86EasyUtils.isInited) Smartline86EasyManager.getInstance().setCallState(value, Utils.getToken(this))
        return value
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
