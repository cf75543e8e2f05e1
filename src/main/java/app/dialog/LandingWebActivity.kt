package app.dialog

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alvonex.cs.webview.BaseWebviewActivity

/**
 * The HKT "My Home" account web pages (jumpTo 6073 and the My Home links): shows the page named by
 * the "target_url" extra in a web view with the app's JS bridge. The "Action", "mobileLogin" and
 * "expired" extras are for the page's own use. Back goes back in the page history first.
 */
open class LandingWebActivity : BaseWebviewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val browser = WebView(this)
        setBrowser(browser)
        setContentView(browser)
        browser.settings.javaScriptEnabled = true
        browser.settings.domStorageEnabled = true
        browser.addJavascriptInterface(web5gJS!!, "web5gAndroid")
        browser.webViewClient = WebViewClient()
        val targetUrl = intent.extras?.getString("target_url")
        if (targetUrl.isNullOrEmpty()) {
            showConnectionErrorDialog()
        } else {
            browser.loadUrl(targetUrl)
        }
    }

    override fun onBackPressed() {
        val browser = webView
        if (browser != null && browser.canGoBack()) {
            browser.goBack()
        } else {
            finish()
        }
    }
}
