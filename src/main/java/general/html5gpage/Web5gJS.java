package general.html5gpage;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The JavaScript bridge object a web page sees as "web5gAndroid". The page calls
 * web5gAndroid.customWebToAppDataWithJson(jsonString), which is handed to the screen's
 * Web5gJSInterface. The app answers by calling the page's customAppToWebDataWithJson(jsonString)
 * function (see {@link #customAppToWebDataWithJson(WebView, String)}), which Html5GManager does
 * for every reply.
 */
public class Web5gJS {

    private final Activity activity;
    private final Web5gJSInterface listener;

    public Web5gJS(Activity activity, Web5gJSInterface listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @JavascriptInterface
    public String customWebToAppDataWithJson(String data) {
        return listener.customWebToAppDataWithJson(data);
    }

    /**
     * Calls the page's customAppToWebDataWithJson with the JSON as a string argument, on the web
     * view's thread. Nothing is sent once the screen is finishing or destroyed.
     */
    public void customAppToWebDataWithJson(final WebView webView, String json) {
        final String script = "javascript:customAppToWebDataWithJson(" + JSONObject.quote(json) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
