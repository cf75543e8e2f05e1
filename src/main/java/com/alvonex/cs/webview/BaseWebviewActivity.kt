/*
 * Bridges JSON messages sent by web page script into native actions, and writes the results back
 * into the WebView. customWebToAppDataWithJson parses each message into a map and first offers it
 * to a shared helper. If the helper does not handle it, the method dispatches on the "action"
 * field. Most handlers reply through Html5GManager inject calls that carry a status ("0" on
 * success paths, "1" on failure paths) and the page's actionId, so the script can match each reply
 * to its request. onCreate must run so that web5gJS exists, and a subclass must supply the WebView
 * through setBrowser before messages arrive. Work that touches views is posted to the WebView, the
 * top bar or the UI thread.
 */
package com.alvonex.cs.webview

import app.com.R
import app.data.TrustedDomainCache

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson

import general.GeneralActivity
import general.PrintLog
import general.Util.CheckNetworkInterface
import general.Utils
import general.html5gpage.Html5GManager
import general.html5gpage.Web5gJS
import general.html5gpage.Web5gJSInterface

import java.util.Locale

import org.json.JSONObject

open class BaseWebviewActivity : GeneralActivity(), Web5gJSInterface {

    /**
     * Can only be changed through setBrowser. It stays null until a subclass supplies its WebView,
     * and several handlers skip their work while it is null.
     */
    var webView: WebView? = null
        private set
    /**
     * Created in onCreate with this activity as both the context and the interface. It is passed,
     * together with webView, to every Html5GManager inject call.
     */
    var web5gJS: Web5gJS? = null

    fun setBrowser(browser: WebView) {
        webView = browser
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        web5gJS = Web5gJS(this,this)
    }

    /**
     * Runs the given lambda. The dialog callbacks use it to call OpenThirdPartyAppAction as a
     * plain function.
     */
    private fun invokeAction(action: () -> Unit) {
        action()
    }

    /**
     * Replies to getAppInfo with the version name, build number, app language and an environment
     * label. isStaging compares two different literals, so the label resolves to "Uat" when isUAT
     * is true and to "Prod" otherwise.
     */
    private fun injectAppInfo(
        activity: BaseWebviewActivity,
        actionId: String,
    ) {
        val isStaging = "no" == "yes"
        val isUAT = activity.isUAT
        val env = if (isStaging) "Staging" else if (isUAT) "Uat" else "Prod"
        Html5GManager.injectGetAppInfoJson(
            activity.web5gJS,
            activity.webView,
            "0",
            actionId,
            activity.versionName,
            activity.buildNumber,
            env,
            activity.appLanguage,
        )
    }

    /**
     * Replies to getDeviceInfo with the Build model, the manufacturer and the SDK level as a
     * string (for example, 34 becomes "34"). Any exception thrown while injecting is swallowed,
     * and the page then gets no reply.
     */
    private fun injectDeviceInfo(
        activity: BaseWebviewActivity,
        actionId: String,
    ) {
        try {
            Html5GManager.injectGetDeviceInfoJson(
                activity.web5gJS,
                activity.webView,
                "0",
                actionId,
                Build.MODEL,
                Build.MANUFACTURER,
                Build.VERSION.SDK_INT.toString(),
            )
        } catch (_: Exception) {
            // no-op
        }
    }

    /**
     * Opens the call log dialog with the actionId held in Html5GManager.html5GActionID, which the
     * openCallHistory branch sets first when the message carries one.
     */
    private fun openCallLogs(activity: BaseWebviewActivity) {
        activity.jsOpenCallLogsDialog(activity, activity.web5gJS, activity.webView, Html5GManager.html5GActionID)
    }

    /**
     * Gives the page a key/value store backed by the "webviewSaveLocalStorageData"
     * SharedPreferences file and replies with status "0". If an exception is thrown, it replies
     * with "1" and the exception text instead. Keys are stringified, so a missing key is used as
     * "null".
     */
    private fun handleLocalStorage(
        saveLocalType: String,
        map: Map<*, *>,
        activity: BaseWebviewActivity,
        actionId: String,
    ) {
        try {
            // This when has no else branch, so an unrecognised type writes nothing and sends the
            // page no reply.
            when (saveLocalType) {
                "set" -> {
                    val fileName = "webviewSaveLocalStorageData"
                    // The value is stored as a string, so a missing value is saved as "null".
                    activity.setSingleStringSharedPreferences(fileName, "${map["key"]}", "${map["value"]}")
                    Html5GManager.injectLocalStorageDataJson(activity.web5gJS, activity.webView, "0", actionId, saveLocalType, "", "")
                }
                "get" -> {
                    val fileName = "webviewSaveLocalStorageData"
                    // A key that was never set reads back as the string "undefined".
                    val getData = activity.getSingleStringSharedPreferences(fileName, "${map["key"]}", "undefined")
                    Html5GManager.injectLocalStorageDataJson(activity.web5gJS, activity.webView, "0", actionId, saveLocalType, getData, "")
                }
                "remove" -> {
                    val fileName = "webviewSaveLocalStorageData"
                    // remove does not delete the entry; it overwrites the value with "undefined",
                    // which get returns exactly as it would for a missing key.
                    activity.setSingleStringSharedPreferences(fileName, "${map["key"]}", "undefined")
                    Html5GManager.injectLocalStorageDataJson(activity.web5gJS, activity.webView, "0", actionId, saveLocalType, "", "")
                }
                "clear" -> {
                    val fileName = "webviewSaveLocalStorageData"
                    // commit writes synchronously before the reply is injected, so a get that
                    // follows sees the cleared file.
                    activity.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit()
                    Html5GManager.injectLocalStorageDataJson(activity.web5gJS, activity.webView, "0", actionId, saveLocalType, "", "")
                }
            }
        } catch (exp: Exception) {
            Html5GManager.injectLocalStorageDataJson(activity.web5gJS, activity.webView, "1", actionId, saveLocalType, "", exp.toString())
        }
    }

    /**
     * Applies an updateApp request to the top bar. "title" (matched case-insensitively) copies
     * "content", when present, into the title text; "visible" shows the bar; an empty type hides
     * it. Any other type, or a null layout, changes nothing.
     */
    private fun applyLayoutUpdate(
        layout: RelativeLayout?,
        titleType: String,
        activity: BaseWebviewActivity,
        jsonRoot: JSONObject,
    ) {
        if (layout != null) {
            when (titleType.lowercase(Locale.getDefault())) {
                "title" -> {
                    val top_bar_title = activity.findViewById<TextView>(app.com.R.id.top_bar_title)
                    if (jsonRoot.has("content")) {
                        top_bar_title.text = jsonRoot.get("content").toString()
                    }
                }
                "visible" -> {
                    layout.visibility = View.VISIBLE
                }
                "" -> {
                    layout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Entry point for messages from the page, and it returns null on every path. Gson turns JSON
     * numbers into Doubles, so a numeric actionId of 5 is interpolated as "5.0".
     */
    override fun customWebToAppDataWithJson(jsonString: String): String? {
        PrintLog.e("1010Home", "customWebToAppDataWithJson:$jsonString")

        val gson = Gson()
        val map = gson.fromJson(jsonString, Map::class.java)

        // When the shared helper reports that it handled the message, dispatch stops here.
        if (webJsonActionHelper.commonJsonAction(jsonString, this)) {
            return null
        }

        if (map["action"] == "getNetworkInfo") {
            val actionId = "${map["actionId"]}"
            // The network check finishes asynchronously, and both callbacks hop back to the UI
            // thread before touching the WebView.
            Utils.checkIsHongKongIPRange(this, object : CheckNetworkInterface {
                override fun onCheckNetworkSuccess(status: String) {
                    runOnUiThread { injectNetworkInfoOnSuccess(this@BaseWebviewActivity, actionId) }
                }

                override fun onCheckNetworkFail(result: String) {
                    runOnUiThread { injectNetworkInfoOnFail(this@BaseWebviewActivity, actionId) }
                }

                private fun injectNetworkInfoOnFail(activity: BaseWebviewActivity, actionId: String) {
                    // The activity may already be destroyed when the callback arrives; in that
                    // case no reply is injected.
                    if (activity.isDestroyed()) {
                        return
                    }
                    Html5GManager.injectGetNetworkInfoJson(
                        activity.web5gJS,
                        activity.webView,
                        "1",
                        actionId,
                        "false",
                        "false",
                    )
                }

                private fun injectNetworkInfoOnSuccess(activity: BaseWebviewActivity, actionId: String) {
                    if (activity.isDestroyed()) {
                        return
                    }
                    val isWifiOn = if (activity.isWifiConnected) {
                        "true"
                    } else {
                        "false"
                    }
                    // Roaming is reported only when Wi-Fi is off and the cached region code equals
                    // "roaming". For example, with Wi-Fi on the reply is "true", "false" whatever
                    // the region is.
                    val isRoaming = if (isWifiOn == "false" && TrustedDomainCache.regionCode == "roaming") {
                        "true"
                    } else {
                        "false"
                    }
                    Html5GManager.injectGetNetworkInfoJson(
                        activity.web5gJS,
                        activity.webView,
                        "0",
                        actionId,
                        isWifiOn,
                        isRoaming,
                    )
                }
            })
        } else if (map["action"] == "goBack" || map["action"] == "goBackPage") {
            webviewGoBack(0, webView)
        } else if (map["action"] == "openAppPage") {
            // Only the "web_open_native_app" page name is acted on; any other pageName does
            // nothing.
            if ("${map["pageName"]}" == "web_open_native_app") {
                val package_name = if (map["package_name"] == null) {
                    ""
                } else {
                    "${map["package_name"]}"
                }

                val google_store_url = if (map["google_store_url"] == null) {
                    ""
                } else {
                    "${map["google_store_url"]}"
                }

                // When the user confirms, OpenThirdPartyAppAction reads package_name and
                // google_store_url from the map itself.
                val openGooglePlay: () -> Unit = { invokeAction(OpenThirdPartyAppAction(map, this)) }
                // Every "%@" in the localized message is replaced with the package name, matched
                // case-sensitively; a missing name leaves an empty gap.
                val message = resources.getString(R.string.alertdialog_open_third_party_app_msg).replace(
                    "%@",
                    package_name,
                    false,
                )

                // The "yes" button runs openGooglePlay, and the "no" button uses
                // actionListener_doNth.
                showMultiButtonDialog(
                    "",
                    message,
                    resources.getString(R.string.alertdialog_btn_yes_title),
                    resources.getString(R.string.alertdialog_btn_no_title),
                    { invokeAction(openGooglePlay) },
                    actionListener_doNth(),
                )
            }
        } else if (map["action"] == "getNetworkInfo") {
            val actionId = "${map["actionId"]}"
            Utils.checkIsHongKongIPRange(this, object : CheckNetworkInterface {
                override fun onCheckNetworkSuccess(status: String) {
                    runOnUiThread { injectNetworkInfoOnSuccess(this@BaseWebviewActivity, actionId) }
                }

                override fun onCheckNetworkFail(result: String) {
                    runOnUiThread { injectNetworkInfoOnFail(this@BaseWebviewActivity, actionId) }
                }

                private fun injectNetworkInfoOnFail(activity: BaseWebviewActivity, actionId: String) {
                    // This version skips the injection while the activity is finishing as well as
                    // after it is destroyed.
                    if (!activity.isFinishing && !activity.isDestroyed()) {
                        Html5GManager.injectGetNetworkInfoJson(
                            activity.web5gJS,
                            activity.webView,
                            "1",
                            actionId,
                            "false",
                            "false",
                        )
                    }
                }

                private fun injectNetworkInfoOnSuccess(activity: BaseWebviewActivity, actionId: String) {
                    if (activity.isDestroyed()) {
                        return
                    }
                    val isWifiOn = if (activity.isWifiConnected) {
                        "true"
                    } else {
                        "false"
                    }
                    val isRoaming = if (isWifiOn == "false" && TrustedDomainCache.regionCode == "roaming") {
                        "true"
                    } else {
                        "false"
                    }
                    Html5GManager.injectGetNetworkInfoJson(
                        activity.web5gJS,
                        activity.webView,
                        "0",
                        actionId,
                        isWifiOn,
                        isRoaming,
                    )
                }
            })
        } else if (map["action"] == "getAppInfo") {
            // {"action": "getAppInfo", "actionId": "$actionId"}
            val actionId = "${map["actionId"]}"
            // The reply is posted to the WebView's queue, so it runs on the UI thread after the
            // current work. If web5gJS or webView is null, the page gets no reply.
            if (web5gJS != null && webView != null) {
                val webView2 = webView
                webView2!!.post { injectAppInfo(this, actionId) }
            }
        } else if (map["action"] == "getDeviceInfo") {
            // {"action": "getDeviceInfo", "actionId": "$actionId"}
            val actionId = "${map["actionId"]}"
            if (web5gJS != null && webView != null) {
                val webView2 = webView
                webView2!!.post { injectDeviceInfo(this, actionId) }
            }
        } else if (map["action"] == "goBack" || map["action"] == "goBackPage") {
            webviewGoBack(0, webView)
        } else if (map["action"] == "openCallHistory") {
            // {"action": "openCallHistory", "actionId": "$actionId"}
            if (map["actionId"] != null) {
                val getActionId = "${map["actionId"]}"
                Html5GManager.html5GActionID = getActionId
            }
            if (web5gJS != null && webView != null) {
                webView!!.post { openCallLogs(this) }
            }
        } else if (map["action"] == "5gAppStorage") {
            // {"action": "5gAppStorage", "type": "get/set/remove/clear", "key": "$key", "value": "$value", "actionId": "$actionId"}
            val actionId = "${map["actionId"]}"
            val saveLocalType = "${map["type"]}"
            // The whole map is passed on because the storage handler reads "key" and "value" from
            // it.
            webView!!.post { handleLocalStorage(saveLocalType, map, this, actionId) }
        } else if (map["action"] == "videoCaptue") {
            // Asks a camera app for a video with the durationLimit extra set to 3. The result
            // comes back under request code 8901.
            val videoCaptureIntent = Intent("android.media.action.VIDEO_CAPTURE")
            videoCaptureIntent.putExtra("android.intent.extra.durationLimit", 3)
            videoCaptureIntent.putExtra(
                "output",
                Environment.getExternalStorageDirectory().path + "faceDetaction.mp4",
            )
            startActivityForResult(videoCaptureIntent, 8901)
        } else if (map["action"] == "imageCaptue") {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val imageType = "${map["imageType"]}"
            // The front and back views map to request codes 8899 and 8900; any other imageType
            // starts nothing.
            if (imageType == "idCardFrontView") {
                startActivityForResult(takePictureIntent, 8899)
            } else if (imageType == "idCardBackView") {
                startActivityForResult(takePictureIntent, 8900)
            }
        } else if (map["action"] == "updateApp") {
            val title = "${map["type"]}"
            val message = "${map["data"]}"
            try {
                // The raw string is parsed again with org.json because "data" must be a JSONObject
                // here. A missing "data" throws JSONException and a string "data" throws
                // ClassCastException, and both are caught and printed.
                val jsonObject = JSONObject(jsonString)
                val data = jsonObject["data"] as JSONObject
                val getType = data["type"].toString()
                val parentView = findViewById<RelativeLayout>(app.com.R.id.top_bar_parent_layout)
                // Posting to the top bar layout runs the update on its UI thread after the current
                // work.
                parentView.post { applyLayoutUpdate(parentView, getType, this, data) }
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
        }
        return null
    }
}
