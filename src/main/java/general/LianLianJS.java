/*
 * Bridges a WebView page and the hosting Activity in both directions. The page calls the
 * @JavascriptInterface methods to copy text, look up contact names, open links and reach the
 * LianLianJSInterface delegate for calls, unread counts and the voice switch. The other public
 * methods call page functions such as updatePhoneName, openMenu, updateVoiceSwitchStatus and
 * updateCallLogUnread. A contact lookup without permission takes two steps: getPhoneNameWithList
 * requests READ_CONTACTS, and the activity must pass its permission result to onPermissionResult,
 * which tells the page to call again. URL handling casts the context to GeneralActivity, so the
 * activity must be one.
 */
package general;

import app.data.TrustedDomainCache;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LianLianJS {

    /**
     * Request code passed to requestPermissions; onPermissionResult acts only when it is handed
     * this same value, so the activity's permission callback must forward it unchanged.
     */
    final public static int GET_PHONE_LIST_REQUEST_CODE = 9999;
    /**
     * Delegate that receives the call-tab, unread-count, badge and voice-switch requests coming
     * from the page; it must be non-null before the page calls those methods.
     */
    private LianLianJSInterface mJSInterface;
    public DialogInterface.OnClickListener actionListener;
    Activity context;
    WebView webView;

    /**
     * Only stores its arguments; the caller must still register this object as a JavaScript
     * interface and install the client from getLianLianWebViewClient.
     */
    public LianLianJS(Activity context, WebView webView, LianLianJSInterface ifc) {
        this.mJSInterface = ifc;
        this.context = context;
        this.webView = webView;
    }

    //set web view client
    public WebViewClient getLianLianWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // appenv can only be "Uat" or "Prod", since it is derived from the same
                // isUatEnvironment check used below.
                String appenv = TrustedDomainCache.isUatEnvironment() ? "Uat" : "Prod";
                // Certificate errors are only ignored in the UAT environment
                if (TrustedDomainCache.isUatEnvironment()
                        || "Staging".equals(appenv)) {
                    // proceed() lets the page load despite the certificate error, while cancel()
                    // stops the load.
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // If startActivity throws, for example because no app handles the scheme, false is
                // returned and the WebView tries to load the URL itself.
                try {
                    // Open mailto, geo and tel links in an external app
                    if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(mIntent);
                        System.err.println("GOGOGO");
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // A page outside the trusted domains is not loaded here, where it would get the bridge.
                if (!((GeneralActivity) context).isTrustedWebDomain(url)) return true;
                // Trusted URLs are loaded into this same view, and returning true marks every
                // request as handled, so an untrusted link simply does nothing.
                view.loadUrl(url);
                return true;
            }
        };
    }

    @JavascriptInterface
    public void copyTextContent(String label, String text) {
        // Null arguments become empty strings so the clip is always created; it replaces whatever
        // is on the primary clipboard.
        if (label == null) {
            label = "";
        }
        if (text == null) {
            text = "";
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Input is a comma-separated list of numbers, for example "555,777", which gives
     * {"data":[{"555":{"name":"..."}},{"777":{"name":""}}]}. The same JSON is pushed to the page
     * through updatePhoneName and returned to the caller. Without permission it only requests it
     * and returns "{}", and the page hears more later through onPermissionResult.
     */
    @JavascriptInterface
    public String getPhoneNameWithList(String phoneNoList) {
        Log.d("getPhoneNameWithList","start getPhoneNameWithList");
        JSONObject jsonObject = new JSONObject();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_CONTACTS},
                    GET_PHONE_LIST_REQUEST_CODE);
        } else {
            // The split does no trimming, so a space after a comma becomes part of the number
            // looked up and of the key sent back.
            String[] phoneNoArray = phoneNoList.split(",");
            JSONArray phoneInfoArray = new JSONArray();
            for (String phoneNo : phoneNoArray) {
                // look up the contact name, retrying with the 86 and +86 prefixes
                Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNo)), new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
                // An empty name means "not found" and triggers the fallbacks below; if all three
                // lookups fail the page receives an empty name.
                String contactDisplayName = "";
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        contactDisplayName = cursor.getString(0);
                    }

                    cursor.close();
                }

                // Retries with country prefixes: "555" is looked up as "86555" and, if that also
                // fails, as "+86555".
                if ("".equals(contactDisplayName) && phoneNo != null) {
                    String prefixedPhoneNo = "86" + phoneNo;
                    cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(prefixedPhoneNo)), new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        contactDisplayName = cursor.getString(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if ("".equals(contactDisplayName) && phoneNo != null) {
                    String prefixedPhoneNo = "+86" + phoneNo;
                    cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(prefixedPhoneNo)), new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        contactDisplayName = cursor.getString(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // Each number becomes its own single-key object in the array, so the output keeps
                // input order and repeats a duplicated number.
                JSONObject nameJsonObject = new JSONObject();
                JSONObject contactInfoJsonObject = new JSONObject();
                try {
                    nameJsonObject.put("name", contactDisplayName);
                    Log.d("getPhoneNameWithList",contactDisplayName);
                    contactInfoJsonObject.put(phoneNo, nameJsonObject);
                    phoneInfoArray.put(contactInfoJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                jsonObject.putOpt("data", phoneInfoArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            updatePhoneName(jsonObject.toString());
        }

        // When permission was missing this is "{}", because nothing was added to jsonObject.
        return jsonObject.toString();
    }

    // Reports the contacts permission result to the page
    public void onPermissionResult(int requestCode) {
        // Runs after the permission dialog: "-999" means still denied, and "-998" tells the page
        // to call getPhoneNameWithList again, since the first call returned no data. Both go
        // through updatePhoneName, the callback that also carries contact data.
        if (requestCode == GET_PHONE_LIST_REQUEST_CODE) {
            JSONObject jsonObject = new JSONObject();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                try {
                    jsonObject.put("code", "-999");
                    jsonObject.put("description", "No Permission");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    jsonObject.put("code", "-998");
                    jsonObject.put("description", "call getPhoneNameWithList again");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            updatePhoneName(jsonObject.toString());

        }
    }

    // passes the phone name result to the page
    public void updatePhoneName(final String javascript_output) {
        Log.d("updatePhoneName",javascript_output);
        if(webView != null) {
            // The output is pasted as the script argument, so it must be a valid JavaScript
            // expression such as JSON text. post moves the call onto the view's thread, because
            // bridge methods run on a background thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:updatePhoneName(" + javascript_output + ")");

                }
            });
        }
    }

    //update web view unread count
    public void updateWebViewCallUnreadCount(int count, WebView mWebView) {
        // Unlike updateCallUnnreadCount, this calls loadUrl on the current thread, so the caller
        // must already be on the UI thread.
        mWebView.loadUrl("javascript:updateCallLogUnread("+count+")");
    }


    @JavascriptInterface
    public void callPhoneNumber(String phoneNumber){
        this.mJSInterface.callPhoneNumber(phoneNumber);
    }

    @JavascriptInterface
    public void callWebClient(String url){
        // Any URL is handed to an external app, and every failure, from a bad URI to no matching
        // app, is silently ignored.
        try {
            System.err.println(url);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri. parse(url));
            context.startActivity(mIntent);
        } catch (Exception e) {
        }
    }


    @JavascriptInterface
    public void openHTML(String url){
        System.err.println(url);
        Intent intent = new Intent(); //Create new intent
        intent.setAction(Intent.ACTION_VIEW); // Set action to view
        intent.setData(Uri.parse(url)); // Set data to url
        // Only ActivityNotFoundException is caught; any other exception from startActivity
        // propagates back to the bridge call.
        try {
            context.startActivity(intent); //Start the activity
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void clickCalltab(String phoneNumber){
        this.mJSInterface.clickCalltab(phoneNumber);
    }

    @JavascriptInterface
    public int getCallUnreadCount(){
        return this.mJSInterface.getCallUnreadCount();
    }

    @JavascriptInterface
    public boolean getVoiceSwitch( ){
        return this.mJSInterface.getVoiceSwitch();
    }

    @JavascriptInterface
    public void needUpdateBadgeCount(){
         this.mJSInterface.needUpdateBadgeCount();
    }

    public void openMenu(final Activity activity, final WebView webView) {
        // Switches to the UI thread before evaluateJavascript; the callback only logs the value
        // the page function returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:openMenu()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        PrintLog.e("openMenu onReceiveValue", "onReceiveValue : " + s);
                    }
                });
            }
        });
    }

    /**
     * Same flow as openMenu but calls the page's openTopUP; the log tag is shared with openMenu.
     */
    public void openTopUP(final Activity activity, final WebView webView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:openTopUP()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        PrintLog.e("openMenu onReceiveValue", "onReceiveValue : " + s);
                    }
                });
            }
        });
    }





    // 86Easy Voice Switch
    @JavascriptInterface
    public boolean webViewClickVoiceSwitch(boolean value){
        // The page's toggle is decided by the delegate, and its boolean result goes straight back
        // to the script.
        return this.mJSInterface.webViewClickVoiceSwitch(value);
    }

    // 86Easy Voice Switch
    public void updateVoiceSwitchStatus(final Activity activity, final Context ctx, final WebView webView, final  boolean flag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The preference is written only after the page has evaluated the script, inside
                // the callback: true saves "YES", false saves "NO", using the application context.
                webView.evaluateJavascript("javascript:updateVoiceSwitchStatus(" + flag + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        PrintLog.e("onReceiveValue", "onReceiveValue : " + s);
                        if (flag) {
                            LianLian86EasyUtils.save86EasyUserVoiceSetting(ctx.getApplicationContext(), "YES");
                        } else {
                            LianLian86EasyUtils.save86EasyUserVoiceSetting(ctx.getApplicationContext(), "NO");
                        }
                    }
                });
            }
        });
    }

    // update Badge Count
    public void updateCallUnnreadCount(final Activity activity, final Context ctx, final WebView webView, final  int flag) {
        PrintLog.e("updateCallUnnreadCount", "" + flag);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // flag holds the unread count; it is inserted as a number into the same page
                // function that updateWebViewCallUnreadCount uses, but here the call runs on the
                // UI thread.
                webView.evaluateJavascript("javascript:updateCallLogUnread(" + flag + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        PrintLog.e("onReceiveValue", "onReceiveValue : " + s);

                    }
                });
            }
        });
    }


}
