/*
 * Shows the customer-support live chat web page in a WebView and saves files from the chat to
 * local storage. onCreate inflates the layout, wires the toolbar buttons and calls loadChatPage.
 * loadChatPage builds the portal URL from the session id, brand and language, loads it only if the
 * domain is trusted or the trusted-domain cache is enabled, and installs the WebView and Chrome
 * clients. Requests the page makes pass through shouldInterceptRequest into handleDownload, which
 * fetches chat download URLs with OkHttp using the WebView's cookies and registers the saved file
 * with DownloadManager. The pending file-chooser callback lives in filePathCallback between
 * onShowFileChooser and onActivityResult.
 */
package com.alvonex.cs.ContactUs

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import app.binding.BannerView
import app.binding.ToolbarView
import app.binding.WebDrawerBinding2
import app.data.BrowserEvent
import app.data.TrustedDomainCache

import com.google.gson.Gson
import com.alvonex.cs.R
import com.alvonex.cs.ServiceAppMainActivity

import general.GeneralActivity
import general.PrintLog
import general.Utils
import general.base.view.BaseBandViewImpl
import general.logEventUntrustedDomain

import network.SslSocketHelper

import java.io.File
import java.io.IOException
import java.net.HttpCookie
import java.net.URLDecoder
import java.util.HashMap
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request

class ContactUsLiveChatActivity : GeneralActivity() {

    private lateinit var binding: WebDrawerBinding2
    private var webView: WebView? = null
    /**
     * Callback from the page's file input that is still waiting for an answer; onShowFileChooser
     * and onActivityResult each answer it and then clear it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * When true, onResume calls loadChatPage again and then resets this flag to false.
     */
    private var pendingReload = false
    /**
     * URL most recently built by loadChatPage; it is shown in the untrusted-domain dialog.
     */
    private var currentUrl=""
    /**
     * handleDownload checks this first; when it is false, it returns true without fetching
     * anything.
     */
    protected fun hasStoragePermission(): Boolean {
        return isWriteStoragePermissionGranted()
    }
    // Downloads chat attachments itself, posting the chat state keys from the cookies as form fields.
    // Returns true when the url is a chat download url.
    fun handleDownload(view: WebView?, url: String?):Boolean {
        val regex = Pattern.compile(if(isUAT()){"^https:\\/\\/messaging-uat\\.example.*\\/download$"}else{"^https:\\/\\/messaging\\.example.*\\/download$"})
        // matches() must cover the whole URL, so a URL that continues after "/download", such as
        // ".../download?x=1", is not treated as a download.
        val p0 = Pattern.compile("^https:\\/\\/messaging-uat\\.example.*\\/download$")
        val p1 = Pattern.compile("^https:\\/\\/messaging\\.example.*\\/download$")
        val m0 = p0.matcher(url).matches()
        val m1 = p1.matcher(url).matches()
        if (m0 || m1) {
            if (!hasStoragePermission()) {
                return true
            }
            try {
                val builder = OkHttpClient.Builder()
                val sslbuilder = SslSocketHelper.trustAllCerts(builder)
                val client = if(isUAT()){sslbuilder.build()}else{OkHttpClient()}

                val request = Request.Builder()
                    .url(url ?: "")

                // The whole cookie string is URL-decoded so that the JSON inside the chat state
                // cookie can be parsed; a URL with no cookies gives an empty string.
                val cookies = URLDecoder.decode(CookieManager.getInstance().getCookie(url) ?: "")
                request.addHeader("cookie",cookies)
                // Splits on "; " into "name=value" entries. The loop does not break, so if several
                // entries contain the state-keys name, the last one wins.
                val Cookies = cookies.split("; ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var gcookies: List<HttpCookie>? = null
                for (i in Cookies) {
                    if (i.contains("_genesys.widgets.webchat.state.keys")) {
                        gcookies = HttpCookie.parse(i)
                    }
                }

                // The "!!" cannot fail here because the media type is a fixed, valid literal.
                val formBody: MultipartBody.Builder =
                    MultipartBody.Builder().setType("multipart/form-data".toMediaTypeOrNull()!!)

                // The file is fetched only when the state-keys cookie was found. Otherwise nothing
                // is downloaded and the method still returns true.
                if (gcookies != null) {
                    for (cookie in gcookies) {
                        if (cookie.name == "_genesys.widgets.webchat.state.keys") {
                            // The cookie value is a JSON object, and each of its entries becomes
                            // one form field. For example, {"a":"1","b":"2"} posts the fields a=1
                            // and b=2. A null value is sent as an empty string.
                            val chatState = Gson().fromJson<Map<String, String>>(
                                cookie.value,
                                MutableMap::class.java
                            )
                            for (key in chatState.keys) {
                                formBody.addFormDataPart(key, chatState[key] ?: "")
                            }
                            break
                        }
                    }

                    // The call is blocking; it runs on the thread on which WebView calls
                    // shouldInterceptRequest, not on the UI thread.
                    val response = client.newCall(request.post(formBody.build()).build()).execute()
                    // The fallback name comes from the response's MIME type written as
                    // "type/subtype", or from an empty string when the server sends no content
                    // type.
                    var downloadFilePath =
                        Utils.randomFileName(response.body!!.contentType()?.let { "${it.type}/${it.subtype}" } ?: "")
                    // Prefer the file name sent by the server
                    if (response.headers.names().contains("Content-Disposition")) {
                        // Captures the quoted file name. For example, 'attachment;
                        // filename="report.pdf"' yields report.pdf.
                        val pattern =
                            Pattern.compile("attachment;.*filename=\\\"(.*)\\\"(;.*)?")
                        val m =
                            pattern.matcher(response.header("Content-Disposition"))
                        if (m.find()) {
                            val serverFileName = m.group(1)
                            // The server name is used only if it is non-empty, is not "." or "..",
                            // and has no directory part. So "../x" or "dir/x" is rejected and the
                            // random name is kept.
                            if (serverFileName != null && serverFileName.isNotEmpty() &&
                                serverFileName != "." && serverFileName != ".." &&
                                File(serverFileName).name == serverFileName) {
                                downloadFilePath = serverFileName
                            }
                        }
                    }
                    val sdCard = Utils.downloadRoot()
                    val file = File(sdCard, downloadFilePath)
                    // If writing fails, the method returns before the file is registered with
                    // DownloadManager.
                    if (!Utils.writeFromInputStream(file, response.body!!.byteStream())) return true
                    val downloadManager =
                        this.getSystemService("download") as DownloadManager
                    // Registers the already-written file so it shows in the system downloads list.
                    // The two true flags make it scannable by the media scanner and show a
                    // notification; the first argument is the title.
                    downloadManager.addCompletedDownload(
                        downloadFilePath,
                        "Chat Download File",
                        true,
                        response.body!!.contentType().toString(),
                        file.path,
                        file.length(),
                        true
                    )
                }
                return true
            } catch (e: IOException) {
                // After an IOException the method still returns true, as it does for every URL
                // that matches a download pattern.
                Log.d("", "IOException:$e")
            }
            return true
        }
        // Returning false sends non-download URLs down the normal request path.
        return false
    }


    companion object


    /**
     * These accessors are used by the anonymous clients and by the dialog-event observer in
     * onCreate.
     */
    fun getWebView():WebView?{
        return webView
    }
    fun getFilePathCallback():ValueCallback<Array<Uri>>?{
        return filePathCallback
    }
    fun setPendingReload(value:Boolean) {
        pendingReload = value
    }
    fun setFilePathCallback(value: ValueCallback<Array<Uri>>?) {
        filePathCallback=value
    }
    /**
     * The left button sets pendingReload and closes this screen; the right button brings the
     * existing main activity to the front with REORDER_TO_FRONT and clears pendingReload.
     */
    fun setupToolbarClicks(){
        setTopbarLeftClick(0) {
            setPendingReload(true)
            PrintLog.e("toolbar_leftBtn", "not Root");
            finish();
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
        setTopBarRightClick(0){
            PrintLog.e("toolbar_homeBtn", "pressed");
            val home = Intent();
            home.setClass(applicationContext, ServiceAppMainActivity::class.java);
            home.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.startActivity(home);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            setPendingReload(false)
        }
    }
    /**
     * Example: with the language "zh_CN" and the session id "abc", the URL ends in
     * "&sid=abc&brand=<brand>&lang=sch". An empty session id leaves out the sid part, and any
     * language other than "zh" or "zh_CN" maps to "en". Cookie acceptance is switched on first so
     * that the cookies handleDownload later reads are kept.
     */
    fun loadChatPage(){
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        CookieManager.setAcceptFileSchemeCookies(true)
        val sid = if (!getSid().equals("",true)){"&sid="+getSid()}else{""}
        val lang = if(getAppLanguage() == "zh") {"chi"} else if(getAppLanguage() == "zh_CN") {"sch"}else{"en"}

        val headerMap: HashMap<String, String> = HashMap<String, String>()
        headerMap["Connection"] = "Keep-Alive"
        currentUrl="https://portal.example/cs/csportal?action=602"+sid+"&brand="+brandForAPI()+"&lang="+lang
        if (isTrustedWebDomain(currentUrl) || TrustedDomainCache.isCacheEnabled) {
            if (isUAT()) {
                webView!!.loadUrl(currentUrl,headerMap)
            } else {
                webView!!.loadUrl(currentUrl,headerMap)
            }
        } else {
            // The dialog carries ReloadContactUsLiveChatWebView, which is the event the observer
            // registered in onCreate reacts to.
            TrustedDomainCache.showMessageDialog("", """Is not trusted domain
$currentUrl""", getResources().getString(R.string.dialog_ok), this@ContactUsLiveChatActivity, BrowserEvent.ReloadContactUsLiveChatWebView)
        }
        val s: WebSettings = webView!!.getSettings()
        s.setJavaScriptEnabled(true)
        s.setDomStorageEnabled(true)
        s.setJavaScriptCanOpenWindowsAutomatically(true)
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are stale. A textZoom of
        // 100 keeps the page's text size fixed regardless of the system font scale.
        s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        s.textZoom = 100
        webView!!.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                Log.d("", "Cookies set for page:" + (CookieManager.getInstance().getCookie(url) != null))
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                val checkServerFlavour = if("no" == "yes"){
                    "Staging"
                } else if(isUAT()){
                    "Uat"
                } else{
                    "Prod"
                }
                if( isUAT() || checkServerFlavour == "Staging") {
                    return handler.proceed(); // Ignore SSL certificate errors
                } else {
                    handler.cancel()
                }
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
            // An untrusted URL is logged, reported in a dialog and blocked. A trusted URL stays in
            // the WebView if it contains the messaging host text or matches the download pattern;
            // any other trusted URL opens in an external browser and is blocked here.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                if (!isTrustedWebDomain(url) && !TrustedDomainCache.isCacheEnabled) {
                    logEventUntrustedDomain(this@ContactUsLiveChatActivity,this@ContactUsLiveChatActivity, url)
                    TrustedDomainCache.showMessageDialog("", """Is not trusted domain
$url""", getResources().getString(R.string.dialog_ok), this@ContactUsLiveChatActivity, BrowserEvent.ReloadContactUsLiveChatWebView)
                    return true
                } else {
                    val regex = if(isUAT()){"^https:\\/\\/messaging-uat\\.example.*\\/download$"}else{"^https:\\/\\/messaging\\.example.*\\/download$"}

                    val p = Pattern.compile(regex)
                    val m = p.matcher(url).matches()
                  if(url.contains("messaging.example") || m ){
                      return super.shouldOverrideUrlLoading(view, url)
                  }else{
                      openExternalBrowser(url)
                      return true
                  }
                }

            }

            // Both interception overloads send the URL through handleDownload. Older WebView
            // versions call this String overload, and newer ones call the WebResourceRequest
            // overload below.
            override fun shouldInterceptRequest(
                view: WebView,
                url: String
            ): WebResourceResponse? {
                val m = handleDownload(view,url)
                    if(m){
                        return null
                    }else {
                        return super.shouldInterceptRequest(view, url)
                    }
                }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val m = handleDownload(view,request.url.toString())
                if(m){
                    return null
                }else {
                    return super.shouldInterceptRequest(view, request)
                }
            }

            // The base implementation of this overload forwards to the String overload above, so
            // the trust checks there still apply.
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        })

        webView!!.setWebChromeClient(object : WebChromeClient() {
            // Page console output is logged only in UAT. Returning true marks the message as
            // handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                if(isUAT()){
                    Log.d(
                        "WebView==",
                        consoleMessage.message()
                    )
                }
                return true
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            // Any earlier callback still waiting is answered with null first, so that request does
            // not hang. The chooser is started with request code 5174, which onActivityResult
            // matches.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(
                mWebView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                if (getFilePathCallback() != null) {
                    getFilePathCallback()!!.onReceiveValue(null)
                    setFilePathCallback(null)
                }
                setFilePathCallback(filePathCallback)

                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(intent, 5174)
                } catch (e: ActivityNotFoundException) {
                    // Returning false tells WebView that no chooser was shown, so the stored
                    // callback is dropped.
                    setFilePathCallback(null)
                    return false
                }
                return true
            }
        })
    }
    /**
     * parseResult turns the result code and intent into an array of URIs, or null when the user
     * cancels. The callback is cleared afterwards so it is answered only once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 5174) {
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
                filePathCallback=null
            }
        }
    }

    /**
     * Behaves the same way as the toolbar's left button.
     */
    public override fun onBackPressed() {
        setPendingReload(true)

        PrintLog.e("toolbar_leftBtn", "not Root")
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before the base band view getters and before webView is assigned.
        // webView must be set before loadChatPage, which dereferences it with "!!".
        binding = WebDrawerBinding2.inflate(layoutInflater)
        val view = binding.getRoot()
        setContentView(view)
        fa("faq_livechat_clicked","","")
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView? {
                return null
            }

            override fun getBottomView(): View? {
                return binding.headerLayout
            }

            override fun getToolbar(): ToolbarView {
                return binding.toolbarBinding
            }

            override fun getScrollView(): NestedScrollView? {
                return null
            }

        }
        setupCSLStyle(
            TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
            getResources().getString(R.string.home_support_secondary_live_chat_button_title),
            "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION",
            0
        )
        webView=binding.webView
        setupToolbarClicks()
        loadChatPage()
        val dialogEvents: LiveData<BrowserEvent> = TrustedDomainCache.dialogEventsLiveData
            // The observer is tied to this activity's lifecycle. For the reload event, it goes
            // back if the WebView has history, loads the portal page if nothing has loaded yet
            // (for example, after the first URL was rejected), and otherwise reloads the current
            // page.
            dialogEvents.observe(this, Observer { event ->
                if (event == BrowserEvent.ReloadContactUsLiveChatWebView) {
                    if (getWebView() != null) {
                        val webView = getWebView()!!
                        if (webView.canGoBack()) {
                            webView.goBack()
                        } else if (getWebView()!!.url==null) {
                            val sidWeb = if (!getSid().equals("",true)){"&sid="+getSid()}else{""}
                            val lang = if(getAppLanguage() == "zh") {"chi"} else if(getAppLanguage() == "zh_CN") {"sch"}else{"en"}
                            val headerMap: HashMap<String, String> = HashMap<String, String>()
                            headerMap["Connection"] = "Keep-Alive"
                            if (isUAT()) {
                                getWebView()!!.loadUrl("http://portal.example/cs/cas/" + "csportal" +"?action=602"+sidWeb+"&brand="+brandForAPI()+"&lang="+lang, headerMap);
                            } else {
                                getWebView()!!.loadUrl("https://portal.example/cs/cas/" + "csportal" +"?action=602"+sidWeb+"&brand="+brandForAPI()+"&lang="+lang, headerMap);
                            }
                        }else{
                            getWebView()!!.reload()
                        }
                    }
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
    }
/**
 * Forwards pause and resume to the WebView so it follows the activity's lifecycle.
 */
override fun onPause() {
    super.onPause()
    if (webView != null) {
        webView!!.onPause()
    }
}

override fun onResume() {
    super.onResume()
    if (webView != null) {
        webView!!.onResume()
    }

    // A reload set up by pendingReload happens here, after the WebView has been resumed.
    if (pendingReload) {
        loadChatPage()
        pendingReload = false
    }
}

}
