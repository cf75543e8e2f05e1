package general.https_async;

import app.data.TrustedDomainCache;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import ssl.SslSocketHelper;

/**
 * HTTPS POST of a form. The map's "url" entry is the address; every other entry is sent as a
 * URL-encoded form field (a null value as ""). A loading dialog shows while the request runs when
 * the context is an Activity. The listener gets the response body (the error body for non-200
 * codes), or "" when the request failed; a TIMEOUT status from a GeneralActivity runs its timeout
 * handler first.
 */
public class PostHttpsAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
    Context context;
    AsyncTaskListener taskListener;
    TaskType taskType;
    String loadingText;
    TransparentProgressDialog dialog;

    public PostHttpsAsyncTask(Context context, AsyncTaskListener taskListener, TaskType taskType, String loadingText) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            Activity activity = (Activity) context;
            dialog = new TransparentProgressDialog(context, activity.isTaskRoot());
            dialog.show();
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

    @Override
    protected String doInBackground(HashMap<String, Object>... param) {
        HashMap<String, Object> fields = param[0];
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                if (entry.getKey().equals("url")) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                Object value = entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }

            URL url = new URL(String.valueOf(fields.get("url")));
            if (TrustedDomainCache.isUatEnvironment()) SslSocketHelper.prepareSslContext();
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection = SslSocketHelper.applySslSettings(urlConnection);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            try {
                try (OutputStream outputStream = urlConnection.getOutputStream()) {
                    outputStream.write(form.toString().getBytes("UTF-8"));
                }

                InputStream responseStream;
                if (urlConnection.getResponseCode() == 200) {
                    responseStream = urlConnection.getInputStream();
                } else {
                    responseStream = urlConnection.getErrorStream();
                }

                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream))) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append('\n');
                    }
                    return stringBuilder.toString();
                }
            } finally {
                urlConnection.disconnect();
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
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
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
