/*
 * Hosts an in-app WebView that opens a url passed in the launching intent, keeps page navigation
 * within trusted domains, and hands special schemes to other apps or to the app's own dynamic-link
 * routing. onCreate reads the intent extras, may turn on a delayed-close mode, configures the
 * WebView and installs a chrome client and a view client. It then loads the first page in one of
 * three ways: directly, with sid and language appended, or, for one coupon host, only after
 * fetching a bearer token over Retrofit. Links followed inside the page pass through
 * shouldOverrideUrlLoading, which checks trust and target redirects before dispatching by scheme
 * or host. An untrusted url raises a dialog through TrustedDomainCache, and the matching
 * BrowserEvent comes back through its LiveData observer to go back, reload or retry the first url.
 */
package com.alvonex.cs.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.data.BrowserEvent
import app.data.TrustedDomainCache
import com.alvonex.cs.R
import com.alvonex.cs.Web_Browser
import app.binding.WebPanelBinding
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.TransparentProgressDialog
import general.Utils
import general.base.dialog.DialogManager
import general.gone
import general.html5gpage.Html5GManager
import general.html5gpage.Web5gJS
import general.logEventUntrustedDomain
import general.retrofit.CommentApi
import general.show
import java.util.Locale
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/*
* This class mainly for redirecting dynamic link in the same apps
* */
class DynamicLinkInAppWebviewActivity : BaseWebviewActivity() {
    /**
     * Url to open, read from the "target_url" extra. If that key is missing, toString turns the
     * null into the text "null". The url is extended with sid and language for one action and read
     * again by the delayed-close parsing, the trust checks and the reload observer.
     */
    lateinit var urlstring: String
    /**
     * Value of the "Action" extra. Only "LOGININAPPLINKLAYER" changes how the first url is built.
     */
    lateinit var action: String
    /**
     * Set to this activity in onCreate and passed to the Utils helpers that open external apps
     * from shouldOverrideUrlLoading.
     */
    var activity: Activity? = null
    /**
     * Null until the token request succeeds. It is then rebuilt on the WebView's thread with an
     * Authorization bearer header for the first coupon-host load.
     */
    var extraHeaders: HashMap<String, String>? = null
    /**
     * Request code passed to each Utils open-app helper in shouldOverrideUrlLoading.
     */
    protected val requestCode = 6001
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread. It
     * posts the delayed title update after each page start.
     */
    private val handler = Handler()
    /**
     * Set in onCreate when the url carries the delay marker or contains webDomain. While set, both
     * toolbar icons start hidden, and the close icon comes back after each finished page plus the
     * delay.
     */
    var isDelayCloseEnabled = false;
    /**
     * Chooses the WebView background. This default of true only survives if reading the extras
     * throws, because getBoolean returns false for an absent key.
     */
    private var darkTheme: Boolean = true;
    /**
     * Query marker whose single following character is read as the close delay in seconds.
     */
    private var delayCloseParam = "?delayClose="
    private var webDomain = "www-d0.rewards.example"
    /**
     * Appended after the host in the title bar when updateTitleBar gets no WebView.
     */
    private var placeholderText: String = ""

    private lateinit var binding: WebPanelBinding


    override fun customWebToAppDataWithJson(jsonString: String): String? {
        return super.customWebToAppDataWithJson(jsonString)
    }

    /**
     * Every close path ends here, including the back key, the close icon, the redirect check and
     * dynamic-link routing, so each one gets the slide-down exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.nothing, R.anim.slide_down_to_bottom)
    }

    /*
    * Close instead of going back when the previous page is the entry page, a blank page or the same url
    * */
    override fun onBackPressed() {
        val mWebBackForwardList: WebBackForwardList? = webView?.copyBackForwardList()
        val formerUrl: String
        val currentUrl: String
        // Both urls are read only when an entry exists before the current one. Example: history
        // [page with "/appEntry?", offer page] at index 1 gives the entry page as formerUrl, so
        // back closes the screen instead of returning to it.
        if (mWebBackForwardList != null && mWebBackForwardList.currentIndex > 0) {
            formerUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex - 1).url
            currentUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex).url
        } else {
            formerUrl = ""
            currentUrl = ""
        }
        if (webView!!.canGoBack()) {
            PrintLog.e("back button onclick", "canGoBack")
            PrintLog.e("last WebBackForward", "$formerUrl")

            // Going back to an entry equal to the current url (case-insensitive) would show the
            // same page again, so the activity closes instead.
            if (formerUrl.contains("/appEntry?") ||
                formerUrl.contains("about:blank") ||
                formerUrl.equals("$currentUrl", true)
            ) {
                finish()
            } else {
                webView?.goBack()
            }
        } else {
            finish()
        }
    }

    /**
     * Order matters here. The extras must be read before the delayed-close check and url building
     * use urlstring, and both WebView clients are installed before the first loadUrl so its
     * callbacks are seen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPanelBinding.inflate(layoutInflater)
        val view: View = binding.root
        // Captured by the onPageFinished closure below. It stays 0 unless the delayed-close block
        // sets it.
        var delayTime: Long = 0
        setContentView(view)
        activity = this
        lockScreenOrientation(this)
        try {
            val bundle = intent.extras
            urlstring = bundle!!.getString("target_url").toString();
            action = bundle!!.getString("Action").toString()
            darkTheme = bundle!!.getBoolean("darkTheme")
        } catch (e: Exception) {
            PrintLog.e("Web_Browser bundle exception", e.toString())
            showConnectionErrorDialog()
        }

        binding.inAppBrowser?.let {
            setBrowser(it)
        }

        // Delayed Close
        // Append '?delayClose=' followed by a single digit (seconds) to the url
        if (urlstring.contains(delayCloseParam) || urlstring.contains(webDomain)) {
            // indexOf gives -1 when only webDomain matched. startPoint is then not used, and the
            // default of 5 seconds applies.
            val startPoint = urlstring.indexOf(delayCloseParam)
            delayTime = 5

            // Only one character after the marker is read. "...?delayClose=3&x=1" gives 3, so the
            // close icon returns 3000 ms after a page finishes; "?delayClose=12" gives 1.
            if (urlstring.contains(delayCloseParam)) {
                delayTime = urlstring.substring(
                    startPoint + delayCloseParam.length,
                    startPoint + delayCloseParam.length + 1
                ).toLong()
            }

            // Both icons start hidden and disabled. showLoadedUi later restores only the close
            // icon, so the menu icon stays hidden in this mode.
            binding.actionIcon.visibility = View.INVISIBLE
            binding.actionIcon.isEnabled = false
            binding.helpIcon.visibility = View.INVISIBLE
            binding.helpIcon.isEnabled = false
            isDelayCloseEnabled = true
        }

        // JavaScript and DOM storage serve both the pages and the web5gAndroid bridge. Zoom works
        // by pinch with the on-screen controls hidden, and media may play without a user gesture.
        val webSettings: WebSettings = binding.inAppBrowser!!.settings
        binding.inAppBrowser!!.settings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true);
        webSettings.domStorageEnabled = true;
        webSettings.builtInZoomControls = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true

        webSettings.mediaPlaybackRequiresUserGesture = false;
        binding.inAppBrowser!!.settings.setJavaScriptEnabled(true);

        // Created before addJavascriptInterface so the bridge object exists when pages call it.
        // The interface is visible to pages loaded after it is added.
        web5gJS = Web5gJS(this, this)

        binding.inAppBrowser!!.addJavascriptInterface(web5gJS!!, "web5gAndroid") // Call App method by WEB (jumpTo etc.)

        // An absent "darkTheme" extra reads as false above, which gives the light background here.
        if (darkTheme) {
            binding.inAppBrowser!!.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.theme_background_layer_dark
                )
            )
        } else {
            binding.inAppBrowser!!.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.theme_background
                )
            )
        }

        binding.inAppBrowser!!.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            // Confirms every beforeunload prompt at once. Returning true marks it handled, so a
            // page's leave-page dialog never holds up navigation or closing.
            override fun onJsBeforeUnload(view: WebView, url: String, message: String, result: JsResult): Boolean {
                result.confirm()
                return true
            }

        }
        binding.inAppBrowser!!.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY;
        binding.inAppBrowser!!.webViewClient = object : WebViewClient() {
            // Hides the lock icon and url text for the new page, then fills the bar 2 seconds
            // later. Each page start queues its own update, so a chain of redirects can post
            // several.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // host can be null for urls without an authority. It is only shown when
                // updateTitleBar gets no WebView.
                val domainName: String? = Uri.parse(url).host
                binding.lockIcon.gone()
                binding.webviewUrlText.gone()

                // for title
                handler.postDelayed({
                    // The delay gives the page time to set its document title before the title is
                    // copied into the bar.
                    updateTitleBar(this@DynamicLinkInAppWebviewActivity, view, url, domainName)
                }, 2000)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // In delayed-close mode, each finished page re-enables the close icon after
                // delayTime seconds. For a url matching only webDomain that is 5000 ms.
                if (isDelayCloseEnabled) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        showLoadedUi(this@DynamicLinkInAppWebviewActivity);
                    }, (delayTime * 1000))
                }

            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Certificate errors are accepted on staging and UAT environments
                val environment = if ("no" == "yes") "Staging" else if (isUAT()) "Uat" else "Prod"
                if (environment == "Staging") {
                    handler.proceed()
                } else if (isUAT() || environment == "Staging") {
                    handler.proceed()
                } else {
                    // Outside UAT, the lock icon switches to the forbidden image and the primary
                    // error is turned into a readable message for the log.
                    binding.lockIcon.setImageResource(R.drawable.ic_close_forbidden);

                    var message = "SSL Certificate error."
                    // Errors not listed, such as an invalid date or a generic error, keep the
                    // default message.
                    when (error.primaryError) {
                        SslError.SSL_UNTRUSTED -> {
                            message = "The certificate authority is not trusted."
                        }

                        SslError.SSL_EXPIRED -> {
                            message = "The certificate has expired."
                        }

                        SslError.SSL_IDMISMATCH -> {
                            message = "The certificate Hostname mismatch."
                        }

                        SslError.SSL_NOTYETVALID -> {
                            message = "The certificate is not yet valid."
                        }
                    }
                    PrintLog.e("SSL Certificate Error", message)

                    // The base WebViewClient cancels the request, so the page does not load.
                    super.onReceivedSslError(view, handler, error)

                }
            }

            // Returning true stops the WebView from loading url itself; returning false lets it go
            // ahead. The trust and target-redirect checks run before the null check below.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                //Trusted Domain begin
                if (!isTrustedWebDomain(url) && !TrustedDomainCache.isCacheEnabled) {
                    logEventUntrustedDomain(this@DynamicLinkInAppWebviewActivity,this@DynamicLinkInAppWebviewActivity,url?:"")
                    TrustedDomainCache.showMessageDialog(
                        "",
                        "Is not trusted domain\n" + url,
                        resources.getString(R.string.string_ok),
                        this@DynamicLinkInAppWebviewActivity,
                        BrowserEvent.ReloadDynamicLinkInAppWebview
                    )
                    return true
                }
                //Trusted Domain end
                Log.d("web5ghome", "shouldOverrideUrlLoading InAppLink:$url")


                //check target redirect url
                var isFinished: Boolean = checkIsTargetRedirectUrl(url)
                // A url that checkIsTargetRedirectUrl accepts closes the activity instead of
                // loading.
                if (isFinished) {
                    finish()
                    return true
                }

                //1. open 3rd party apps
                //2. open TEL
                if (url == null) {
                    // A null url is left to the WebView's default handling.
                    return false;
                }

                // Each branch returns true once it has handed the url to another app or route.
                // Only the final else gives false, and any exception returns false so the WebView
                // loads the url itself.
                val status = try {
                    Log.d("InAppWebviewLayer", "URL:$url")

                    // App schemes leave the WebView. The first goes out as a plain ACTION_VIEW
                    // intent; the rest go through Utils helpers that take requestCode.
                    if (url.startsWith("upwrp://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        true
                    } else if (url.startsWith("octopus://")) {
                        Utils.openOctopusAppWithData(activity, url, requestCode)
                        true
                    } else if (url.startsWith("hsbcpaymepay://")) {
                        Utils.openPayMeAppWithData(activity, url, requestCode);
                        true
                    } else if (url.startsWith("tapngowallet://")) {
                        Utils.openTapAndGoAppWithData(activity, url, requestCode)
                        true
                    } else if (url.startsWith("weixin://")) {
                        Utils.openWechatPayAPPWithData(activity, url, requestCode);
                        true
                    } else if (url.startsWith("intent://tapngopay?")) {
                        // The intent-style prefix is swapped for the wallet app's own scheme
                        // before opening, and the query after the "?" is kept as it is.
                        val data: String = url.replace(
                            "intent://tapngopay?",
                            "tapngowallet://tapngopay?"
                        )
                        Utils.openTapAndGoAppWithData(activity, data, requestCode)
                        true
                    } else if (url.startsWith("alipay://")) {
                        Utils.openAlipayWithData(activity, url, requestCode);
                        true

                    } else if (url.startsWith("alipays://")) {
                        Utils.openAlipayWithData(activity, url, requestCode);
                        true
                    } else if (url.startsWith("alipayhk://")) {
                        Utils.openAlipayHKWithData(activity, url, requestCode);
                        true

                    } else if (url.startsWith("tel:") &&
                        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).phoneType != TelephonyManager.PHONE_TYPE_NONE
                    ) {
                        // Telephone link on a device that has a telephone radio in it
                        val intent =
                            Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call. On a device without a radio, tel: urls fall through to the later
                        // checks.
                        startActivity(intent)
                        true
                    } else if (url.startsWith("whatsapp:")) {
                        // Create the Intent from the WhatsApp deep link
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Add the URI to the Intent
                        intent.data = Uri.parse(url);
                        // Validate that the device can open your deep-link
                        if (intent.resolveActivity(packageManager) != null) {
                            // start the matching app via the Intent
                            startActivity(intent)
                        }
                        // true is returned even when no app resolves the deep link, so the WebView
                        // never tries to load it.
                        true
                    } else if (url.lowercase(Locale.getDefault()).contains(".pdf")) {
                        // Any url containing ".pdf" anywhere, not only as its extension, opens
                        // outside the WebView with ACTION_VIEW.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        true
                    } else if (url.lowercase(Locale.getDefault()).contains("appone.link.example") || url.lowercase(
                            Locale.getDefault()
                        ).contains("apptwo.link.example") || url.lowercase(Locale.getDefault())
                            .contains("appthree.link.example")
                    ) {
                        // For these link hosts, a non-empty extracted parameter closes this screen
                        // and is routed through goToDynamicLinkRedirection. An empty parameter
                        // leaves the current page in place, since true is still returned.
                        val subString =
                            Utils.getSubStringAfterKeyword(url, "");
                        val parameter = Utils.dynamicLinkgetParamater(subString)
                        if (!parameter.equals("", ignoreCase = true)) {
                            finish()
                            goToDynamicLinkRedirection(
                                parameter,
                                Utils.DynamicLinkType.FROM_DYNAMIC_LINK
                            )
                        }
                        true
                    } else if (url.lowercase(Locale.ROOT).contains("d.brand-one.example") ||
                        url.lowercase(Locale.ROOT).contains("d.brand-two.example") || url.lowercase(Locale.ROOT)
                            .contains("d.brand-three.example")
                    ) {
                        // Same routing as the previous group, for a second set of link hosts
                        // matched with a root-locale lowercase.
                        val subString =
                            Utils.getSubStringAfterKeyword(url, "");
                        val parameter = Utils.dynamicLinkgetParamater(subString)
                        if (!parameter.equals("", ignoreCase = true)) {
                            finish()
                            goToDynamicLinkRedirection(
                                parameter,
                                Utils.DynamicLinkType.FROM_DYNAMIC_LINK
                            )
                            finish()
                        }
                        true
                    } else {
                        false
                    }
                } catch (e: java.lang.Exception) {
                    return false
                }
                if (status == false) {
                    // Ordinary urls are loaded explicitly into the same WebView, so these loads
                    // carry no extra headers.
                    view.loadUrl(url.toString());
                    return true
                }
                return true
            }

        }


        var dummyPostUrl = "";
        if (action == "LOGININAPPLINKLAYER") {
            if (urlstring.contains("?")) {
                dummyPostUrl = "&sid=" + getSid() + "&lang=" + getAppLanguage();
            } else {
                dummyPostUrl = "?sid=" + getSid() + "&lang=" + getAppLanguage();
            }
        }

        urlstring += dummyPostUrl;

        //Trusted Domain begin
        if (!isTrustedWebDomain(urlstring) && !TrustedDomainCache.isCacheEnabled) {
            TrustedDomainCache.showMessageDialog(
                "",
                "Is not trusted domain\n" + urlstring,
                resources.getString(R.string.string_ok),
                this@DynamicLinkInAppWebviewActivity,
                BrowserEvent.ReloadDynamicLinkInAppWebview
            )
        } else {//Trusted Domain end

            // Only this host needs a bearer token before loading. Other trusted urls load directly
            // in the else below.
            if (urlstring.lowercase(Locale.getDefault()).contains("coupon.shop.example")) {
                Log.d("ruby", "coupon.shop.example")

                // With no sid, three shared flags are set and the user is sent to the login page.
                // No page is loaded here.
                if (getSid() == null || getSid() == "") {
                    Web_Browser.callPending = true
                    Html5GManager.reload5GHtml = false
                    TrustedDomainCache.useTestServer = true
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, Bundle())
                } else {
                    // The progress dialog is dismissed in both Retrofit callbacks, but only while
                    // the activity is still alive.
                    val dialog = TransparentProgressDialog(this, true)
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                    @SuppressLint("StaticFieldLeak") val task: AsyncTask<Void?, Void?, Void?> =
                        object : AsyncTask<Void?, Void?, Void?>() {
                            // The language sent with the request maps "zh" to "chi" and "zh_CN" to
                            // "sch", both case-insensitive; anything else becomes "eng".
                            override fun doInBackground(vararg params: Void?): Void? {

                                //Initializing the interface
                                val data =
                                    Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                                        .baseUrl("https://api.service.example")
                                        .build().create(
                                            CommentApi::class.java
                                        ).getJWTForRubyEcom(
                                            "1100",
                                            if (getAppLanguage()
                                                    .equals("zh", true)
                                            ) "chi" else if (getAppLanguage()
                                                    .equals(
                                                        "zh_CN",
                                                        true
                                                    )
                                            ) "sch" else "eng",
                                            brandForAPI(),
                                            getSid()
                                        )

                                // enqueue runs the call asynchronously and returns at once, so
                                // doInBackground ends right away. Retrofit delivers the callbacks
                                // on the Android main thread.
                                try {
                                    data.enqueue(object : Callback<ResponseBody> {
                                        override fun onResponse(
                                            call: Call<ResponseBody>,
                                            response: Response<ResponseBody>,
                                        ) {
                                            // Dismissing only while the activity is alive avoids
                                            // touching the window of a finished activity.
                                            if (!isFinishing && !isDestroyed) {
                                                if (dialog.isShowing) {
                                                    dialog.dismiss()
                                                }
                                            }
                                            try {
                                                if (response.code() == 200) {
                                                    Log.d("", "body==" + response.body())

                                                    var responseStr = response.body()!!.string()
                                                    // isTimeOut is true for STATUS "TIMEOUT" in any
                                                    // case, false for any other status, and null when
                                                    // the body is not JSON or has no STATUS.
                                                    val isTimeOut = try {
                                                        JSONObject(responseStr).getString("STATUS")
                                                            .equals("TIMEOUT", true)
                                                    } catch (e: JSONException) {
                                                        null
                                                    }
                                                    var token: String
                                                    if (isTimeOut == true) {
                                                        // On timeout, timeoutHandler takes over with the
                                                        // login-again message. No error dialog follows,
                                                        // because the later else-if skips when isTimeOut is
                                                        // true.
                                                        timeoutHandler(
                                                            TimeOutMessageKeys.LOGIN_AGAIN,
                                                            TimeOutPageKeys.LOGIN_PAGE, Bundle()
                                                        )
                                                        token = "";
                                                    } else {
                                                        // the "JWT" value is itself a JSON string holding the "TOKEN"
                                                        token = try {
                                                            JSONObject(JSONObject(responseStr).getString("JWT")).getString(
                                                                "TOKEN"
                                                            )
                                                        } catch (e: JSONException) {
                                                            e.printStackTrace()
                                                            Log.d("TAG", "No valid json")
                                                            ""
                                                        }
                                                    }
                                                    // Logs only whether a token came back, never the
                                                    // token itself.
                                                    PrintLog.e("ruby token", if (token.isEmpty()) "empty" else "received")

                                                    val finalToken = token
                                                    // Example: a body whose JWT text parses to TOKEN
                                                    // "abc" gives the header "Authorization: Bearer
                                                    // abc".
                                                    if (binding.inAppBrowser != null && !finalToken.equals(
                                                            "",
                                                            true
                                                        )
                                                    ) {
                                                        Log.d("ruby", "extraHeaders:${extraHeaders?.keys}")
                                                        // Posting to the WebView runs the header setup and
                                                        // loadUrl on the UI thread, where WebView calls must
                                                        // happen.
                                                        binding.inAppBrowser.post(Runnable {
                                                            extraHeaders = java.util.HashMap()
                                                            extraHeaders!!["Authorization"] =
                                                                "Bearer $finalToken"
                                                            Log.d("ruby", "extraHeaders:${extraHeaders?.keys}")
                                                            // The trust check runs again here. An untrusted url
                                                            // raises ReloadWebBrowser, and the observer in this
                                                            // activity takes no action for that event.
                                                            if (!isTrustedWebDomain(urlstring) && !TrustedDomainCache.isCacheEnabled) {
                                                                TrustedDomainCache.showMessageDialog(
                                                                    "",
                                                                    "Is not trusted domain\n" + urlstring,
                                                                    resources.getString(R.string.string_ok),
                                                                    this@DynamicLinkInAppWebviewActivity,
                                                                    BrowserEvent.ReloadWebBrowser
                                                                )
                                                                return@Runnable
                                                            }
                                                            // The Authorization header goes with this first
                                                            // request only.
                                                            binding.inAppBrowser.loadUrl(
                                                                urlstring,
                                                                extraHeaders!!
                                                            )
                                                        })
                                                    } else if (isTimeOut != true) {
                                                        // An empty token without a timeout, a non-200
                                                        // status, or any exception while reading the body
                                                        // all end in the connection error dialog.
                                                        showConnectionErrorDialog()
                                                    }
                                                } else {
                                                    showConnectionErrorDialog()
                                                }
                                            } catch (e: java.lang.Exception) {
                                                Log.d("", "error==$e")
                                                showConnectionErrorDialog()
                                            }
                                        }

                                        // A network or conversion failure dismisses the dialog and
                                        // shows the error, but only while the activity is alive.
                                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                            t.printStackTrace()
                                            PrintLog.e("uploadProfileImage onFailure", t.message)
                                            if (!isFinishing && !isDestroyed) {
                                                if (dialog.isShowing) {
                                                    dialog.dismiss()
                                                }
                                                showConnectionErrorDialog()
                                            }
                                        }
                                    })
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    Log.d("", "error==$e")
                                }
                                return null
                            }
                        }
                    // AsyncTask.execute runs doInBackground on the shared serial background
                    // executor.
                    task.execute()
                }
            } else {
                // Trusted urls outside the coupon host load with no extra headers.
                binding.inAppBrowser?.loadUrl(urlstring)
                Log.d("web5ghome", "Inapplinklayer url:$urlstring");
            }
        }

        // The close icon finishes the activity; the help icon opens the overflow menu anchored to
        // it.
        binding.actionIcon.setOnClickListener { view -> closeOnClick(this@DynamicLinkInAppWebviewActivity, view) }
        binding.helpIcon.setOnClickListener { view -> showOverflowMenu(this@DynamicLinkInAppWebviewActivity, view) }

        // LiveData delivers events only while this activity is at least started, and drops the
        // observer on destroy. For ReloadDynamicLinkInAppWebview it goes back if there is history,
        // retries urlstring when nothing has loaded yet and the url is now trusted or the cache
        // flag is on, and otherwise reloads. Other events fall to the empty else.
        TrustedDomainCache.dialogEventsLiveData.observe(this) { event: BrowserEvent ->
            when (event) {
                BrowserEvent.ReloadDynamicLinkInAppWebview -> {
                    if (binding.inAppBrowser.canGoBack()) {
                        binding.inAppBrowser.goBack()
                    } else {
                        if (binding.inAppBrowser.url == null) {
                            if (isTrustedWebDomain(urlstring) || TrustedDomainCache.isCacheEnabled) {
                                binding.inAppBrowser.loadUrl(urlstring)
                            }
                        } else {
                            binding.inAppBrowser.reload()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Restores only the close icon after the delayed-close wait; the menu icon stays hidden.
     */
    private fun showLoadedUi(activity: DynamicLinkInAppWebviewActivity) {
        binding.actionIcon.visibility = View.VISIBLE
        binding.actionIcon.isEnabled = true
    }

    private fun updateTitleBar(
        activity: DynamicLinkInAppWebviewActivity,
        view: WebView?,
        url: String?,
        domainName: String?,
    ) {
        binding.webviewUrlText.show()
        if (view != null) {
            //adjust icon
            binding.lockIcon.gone()

            val title = view.title

            binding.webviewUrlText.text = title

        } else {
            //adjust icon
            binding.lockIcon.show()

            if (url?.startsWith("http://")!!) {
                //http icon
                binding.lockIcon.setImageResource(R.drawable.ic_close_forbidden)
                binding.webviewUrlText.text = "http://" + domainName + placeholderText
            } else {
                //https icon
                binding.lockIcon.setImageResource(R.drawable.ic_close)
                binding.webviewUrlText.text = "https://" + domainName + placeholderText
            }
        }
        Log.d("Dynamic", "handler.postDelayed title")
    }

    private fun closeOnClick(activity: DynamicLinkInAppWebviewActivity, view: View) {
        activity.finish()
    }

    private fun showOverflowMenu(activity: DynamicLinkInAppWebviewActivity, view: View) {
        // The popup uses a theme that lets it overlap its anchor, the help icon.
        val wrapper = ContextThemeWrapper(activity, R.style.PopupMenuOverlapAnchor)
        val popup = PopupMenu(wrapper, activity.binding.helpIcon)
        popup.menuInflater.inflate(R.menu.overflow_menu, popup.menu)

        // Every click first shows a toast with the item title. Back and forward do nothing at the
        // ends of history, and every item, listed or not, is reported as handled.
        popup.setOnMenuItemClickListener { item ->
            Utils.showToastMessage(activity, "You Clicked : " + item.title)
            when (item.itemId) {
                R.id.reload -> {
                    activity.binding.inAppBrowser.reload()
                    true
                }

                R.id.back -> {
                    if (activity.binding.inAppBrowser.canGoBack()) {
                        activity.binding.inAppBrowser.goBack()
                    }
                    true
                }

                R.id.forward -> {
                    if (activity.binding.inAppBrowser.canGoForward()) {
                        activity.binding.inAppBrowser.goForward()
                    }
                    true
                }

            }
            true
        }

        popup.show()

    }


    /**
     * On API 26 exactly, the orientation is left unspecified; on every other level the screen is
     * locked to portrait.
     */
    fun lockScreenOrientation(context: Activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            return
        }
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
