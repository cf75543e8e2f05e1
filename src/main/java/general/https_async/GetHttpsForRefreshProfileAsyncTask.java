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

import org.json.JSONArray;
import org.json.JSONObject;

import javax.net.ssl.HttpsURLConnection;

import ssl.SslSocketHelper;

/**
 * HTTPS GET of the profile refresh (action 9), with no loading dialog. When the response carries
 * a FEATURE object with an IDList, the ids are stored comma-joined as "loginID" in
 * "<brand prefs>.login_status", the list the feature checks (isAllowFeatures) and the slide menu
 * read. A TIMEOUT status sends the activity through its timeout handler. The listener then gets
 * the response body, or "" when the request failed.
 */
public class GetHttpsForRefreshProfileAsyncTask extends AsyncTask<String, Void, String> {
    Context context;
    GeneralActivity activity;
    AsyncTaskListener taskListener;
    TaskType taskType;
    String brandSharedPreferencesName;

    public GetHttpsForRefreshProfileAsyncTask(Context context, GeneralActivity activity, AsyncTaskListener taskListener, TaskType taskType, String brandSharedPreferencesName) {
        this.context = context;
        this.activity = activity;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.brandSharedPreferencesName = brandSharedPreferencesName;
    }

    @Override
    protected String doInBackground(String... param) {
        String urlString = param[0];
        try {
            URL url = new URL(urlString);
            if (TrustedDomainCache.isUatEnvironment()) SslSocketHelper.prepareSslContext();
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection = SslSocketHelper.applySslSettings(urlConnection);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream responseStream;
            if (urlConnection.getResponseCode() == 200) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (result == null) {
                result = "";
            } else if (result.contains("STATUS") && result.contains("TIMEOUT")) {
                activity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            } else {
                saveFeatureIds(result);
            }
            taskListener.onTaskCompleted(result, taskType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveFeatureIds(String result) {
        try {
            JSONObject feature = new JSONObject(result).optJSONObject("FEATURE");
            if (feature == null || !feature.has("IDList")) {
                return;
            }
            JSONArray ids = feature.getJSONArray("IDList");
            StringBuilder loginID = new StringBuilder();
            for (int i = 0; i < ids.length(); i++) {
                loginID.append(ids.getString(i)).append(',');
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    brandSharedPreferencesName + ".login_status", Context.MODE_PRIVATE).edit();
            editor.putString("loginID", loginID.toString());
            editor.apply();
        } catch (Exception e) {
            PrintLog.e("GetHttpsForRefreshProfileAsyncTask", e.toString());
        }
    }
}
