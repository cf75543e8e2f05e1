package general.https_async;

import app.data.TrustedDomainCache;

import android.content.Context;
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

/**
 * HTTPS GET like GetHttpsAsyncTask, but with no loading dialog: used for background requests
 * such as uploading the push token (action 5). The listener gets the response body (the error
 * body for non-200 codes), or "" when the request failed. A TIMEOUT status from a GeneralActivity
 * runs its timeout handler first.
 */
public class GetHttpsNoProgressDialogAsyncTask extends AsyncTask<String, Void, String> {
    Context context;
    AsyncTaskListener taskListener;
    TaskType taskType;
    String loadingText;

    public GetHttpsNoProgressDialogAsyncTask(Context context, AsyncTaskListener taskListener, TaskType taskType, String loadingText) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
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
            try {
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append('\n');
                }
                return stringBuilder.toString();
            } finally {
                try {
                    bufferedReader.close();
                } finally {
                    urlConnection.disconnect();
                }
            }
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
                if (context instanceof GeneralActivity) {
                    ((GeneralActivity) context).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
                            TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                }
            }
            taskListener.onTaskCompleted(result, taskType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
