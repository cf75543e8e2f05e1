/*
 * Asks a server whether a service is subscribed and stores the answer as a boolean in shared
 * preferences. No dialog is shown, and the result is consumed in onPostExecute instead of being
 * passed to the listener. doInBackground performs the HTTPS GET as the other tasks do.
 * onPostExecute screens for a session timeout, parses the body as JSON and records its subscribed
 * field under a key built from serviceid.
 */
package general.https_async;

import app.data.TrustedDomainCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import ssl.SslSocketHelper;

import org.json.JSONObject;

public class GetHttpsForCheckServiceStatusAsyncTask extends AsyncTask<String, Void, String> {
    Context context;
    String serviceid;
    AsyncTaskListener taskListener;
    String outputStr;
    TaskType taskType;

    public GetHttpsForCheckServiceStatusAsyncTask(Context context, AsyncTaskListener taskListener, TaskType taskType, String serviceid) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.serviceid = serviceid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * commit() writes synchronously on the calling thread, which here is the UI thread via
     * onPostExecute. MODE_PRIVATE keeps the file private to this app.
     */
    public void setSingleBooleanSharedPreferences(String sharedPreferences, String key, boolean value) {

        SharedPreferences mySPrefs = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    protected String doInBackground(String... param) {
        String urlString = param[0];
        HttpsURLConnection urlConnection = null;
        // The reader is declared outside the try so the finally block can close it even when
        // reading fails part way. A failed close is logged, and disconnect still runs.
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(urlString);
            PrintLog.e("GetHttpsAsyncTask", "urlString: " + urlString);
            if(TrustedDomainCache.isUatEnvironment())SslSocketHelper.prepareSslContext();
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection = SslSocketHelper.applySslSettings(urlConnection);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream responseStream;
            final int responseCode = urlConnection.getResponseCode();
            // A non-200 reply is read from the error stream; unless that body is JSON carrying
            // subscribed, nothing is stored.
            if (responseCode == 200) {
              responseStream = urlConnection.getInputStream();
            } else {
              responseStream = urlConnection.getErrorStream();
            }

            bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
            outputStr = stringBuilder.toString();
        } catch (Exception e) {
            // On failure outputStr stays null, and onPostExecute maps it to an empty string, which
            // skips parsing.
            PrintLog.e("Exception", e.toString());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    PrintLog.e("Exception", e.toString());
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return outputStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result != null) {
            if (result.contains("STATUS") && result.contains("TIMEOUT")) {
                if (context instanceof GeneralActivity) {
                    ((GeneralActivity) context).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
                            TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                    // Clearing the result after the redirect keeps the timeout body from being
                    // parsed. With any other context, that body goes on to JSON parsing.
                    result = "";
                }
            }
        } else {
            result = "";

        }

        if (!result.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                PrintLog.e("GetHttpsAsyncTask CheckServiceStatus API", result);

                if (jsonObject.has("subscribed")) {
                    String Subscribed = jsonObject.getString("subscribed");
                    PrintLog.e("GetHttpsAsyncTask", "serviceid_" + serviceid + " subscribed: " + Subscribed);

                    // The comparison ignores case, so "Yes" or "YES" stores true and any other
                    // value, such as "no", stores false. For serviceid "12" the key is
                    // "serviceid_12" in the "service_status" file.
                    if (Subscribed.toLowerCase().equalsIgnoreCase("yes")) {

                        setSingleBooleanSharedPreferences("service_status", "serviceid_" + serviceid, true);
                    } else {

                        setSingleBooleanSharedPreferences("service_status", "serviceid_" + serviceid, false);
                    }
                    PrintLog.e("CheckServiceStatus CheckServiceStatus", Subscribed);
                } else {
                    // A missing field leaves any earlier stored value unchanged. Text that is not
                    // JSON is caught below and only logged.
                    PrintLog.e("CheckServiceStatus", "subscribed is null");
                }
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }
        }
    }
}
