package com.alvonex.cs.CallManager.help;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;

/**
 * Shows a call manager help page in a WebView. The starter stores the page's address (built by
 * HelpPageUtil) under "targetURL" in the CAMW preferences before starting this screen.
 */
public class HelpWebViewActivity extends CallManagerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String targetURL = getSharedPreferences(CAMW_PREF, Context.MODE_PRIVATE).getString("targetURL", "");
        webView.loadUrl(targetURL);
    }
}
