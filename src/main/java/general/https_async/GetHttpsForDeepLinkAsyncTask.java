/*
 * Resolves a dynamic link by downloading its JSON description and, when it maps to a destination,
 * routing a GeneralActivity there. doInBackground downloads only in the UAT environment; otherwise
 * it returns an empty string, which fails JSON parsing in onPostExecute, so nothing happens.
 * onPostExecute reads dynamicLinkInfo.link and prepends a fixed prefix to rebuild a full link. It
 * then extracts the target via Utils.dynamicLinkgetParamater and either redirects at once or
 * defers the redirect to TrustedDomainCache.refreshCallback.
 */
package general.https_async;

import app.data.TrustedDomainCache;

import kotlin.Unit;

import app.toolbar.ServiceToolbarProvider;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import general.GeneralActivity;
import general.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHttpsForDeepLinkAsyncTask extends AsyncTask<String, Void, String> {
    Activity activity;
    public GetHttpsForDeepLinkAsyncTask(Activity activity){
        this.activity=activity;
    }
    /**
     * Returns the body with lines joined without separators, or "" on a non-200 status or any
     * exception. The finally block disconnects on every path, early returns included.
     */
    private String downloadJson(String url) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            URL fileURL = new URL(url);
            connection = (HttpURLConnection) fileURL.openConnection();
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String buffer;
                    while ((buffer = reader.readLine()) != null) {
                        result.append(buffer);
                    }
                }
            } else {
                return "";
            }
        } catch (Exception e){
            Log.e("deepLinkLog", "downloadJson -> exception:" +e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result.toString();
    }

    @Override
    protected String doInBackground(String... param) {
        String url=  param[0];
        Log.d("deepLinkLog","GetHttpsForDeepLinkAsyncTask -> url:"+url);
        if(TrustedDomainCache.isUatEnvironment()){
            String result = downloadJson(url);
            Log.d("deepLinkLog",result);
            return result;
        }else{
            return "";
        }

    }

    @Override
    protected void onPostExecute(String jsonStr) {
        Log.d("deepLinkLog", "onPostExecute:"+  jsonStr);
        ServiceToolbarProvider toolbarControlsProvider=new ServiceToolbarProvider();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key or unparsable value throws JSONException, which is caught below and
            // only logged.
            JSONObject dynamicLinkInfo = new JSONObject(jsonObject.getString("dynamicLinkInfo"));
            if(activity instanceof GeneralActivity){
                String prefix="https://5g.example/?link=";
                String fullLink=dynamicLinkInfo.getString("link");
                String result= Utils.dynamicLinkgetParamater(prefix+fullLink) ;
                Log.e("deepLinkLog","result=="+result);
                // An empty extraction result means no redirect, and the intent data is left in
                // place.
                if (!result.equalsIgnoreCase("")) {
                    Log.d("deepLinkLog","case 1 > deep link result:\n"+result);
                    // When the cache flag is set, the redirect does not run now. It is stored as
                    // refreshCallback, replacing any earlier one, and runs only when that callback
                    // is invoked.
                    if (!TrustedDomainCache.isCacheEnabled) {
                        Log.d("deepLinkLog","Constants is Not OpenApp");

                        ((GeneralActivity) activity).goToDynamicLinkRedirection(result,  Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    } else {
                        TrustedDomainCache.refreshCallback=new Function0<Unit>() {
                            @Override
                            public Unit invoke() {   Log.d("deepLinkLog","Constants is Open App");
                                ((GeneralActivity) activity).goToDynamicLinkRedirection(result, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);return null; }
                        };
                    }
                    ((GeneralActivity) activity).getIntent().setData(null);
                    // The intent data is cleared just above in both branches, including the
                    // deferred one, before the redirect has run.
                    Utils.showToastMessage(activity, "handleDeepLink case1==");
                }
            }
        } catch (JSONException e) {
            Log.d("deepLinkLog","JSONException:"+e);
        }
    }
}
