/*
 * Performs an HTTPS GET off the UI thread and delivers the response text to an AsyncTaskListener
 * with its TaskType. The constructors differ in whether a progress dialog is shown and whether the
 * listener call is suppressed. doInBackground sets up the connection through SslSocketHelper and
 * reads either the success or the error stream. onPostExecute then checks for a session timeout,
 * notifies the listener and dismisses any dialog.
 */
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
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import ssl.SslSocketHelper;

public class GetHttpsAsyncTask extends AsyncTask<String, Void, String> {
    Context context;
    AsyncTaskListener taskListener;
    String outputStr, loadingText;
    TaskType taskType;
    /**
     * When blockRunTaskCompleted is true the request still runs and the dialog is still dismissed,
     * but the listener is never called.
     */
    boolean isHideLoadingIcon,blockRunTaskCompleted = false;
    TransparentProgressDialog dialog;

    public GetHttpsAsyncTask(Context context, AsyncTaskListener taskListener, TaskType taskType, String loadingText) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
        this.isHideLoadingIcon = false;
    }

    public GetHttpsAsyncTask(Context context, AsyncTaskListener taskListener, TaskType taskType, String loadingText, boolean isHideLoadingIcon) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
        this.isHideLoadingIcon = isHideLoadingIcon;
    }

    public GetHttpsAsyncTask(Context context, AsyncTaskListener taskListener, TaskType taskType, String loadingText, boolean isHideLoadingIcon, boolean blockRunTaskCompleted) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
        this.isHideLoadingIcon = isHideLoadingIcon;
        this.blockRunTaskCompleted = blockRunTaskCompleted;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isHideLoadingIcon == false) {
            try {
                // If the context is not an Activity, this cast throws and the catch only logs it.
                // The request then goes ahead with dialog left null, and onPostExecute skips the
                // dismiss.
                Activity activity = (Activity) context;
                dialog = new TransparentProgressDialog(context, activity.isTaskRoot());
                dialog.show();
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }
        }
    }

    @Override
    protected String doInBackground(String... param) {
        String urlString = param[0];
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            PrintLog.e("GetHttpsAsyncTask", "urlString: " + urlString);
            // The SSL context is prepared only in the UAT environment, before the connection is
            // opened. The connection returned by applySslSettings replaces the opened one on every
            // request.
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
            // Non-200 replies are still read, from the error stream, so the listener receives the
            // server's error body instead of a marker string.
            if (responseCode == 200) {
              responseStream = urlConnection.getInputStream();
            } else {
              responseStream = urlConnection.getErrorStream();
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line keeps a trailing newline, so "a\nb" becomes "a\nb\n".
                stringBuilder.append(line).append('\n');
            }
            bufferedReader.close();
            outputStr = stringBuilder.toString();
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return outputStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            if (result != null) {
                // Unlike the plain HTTP task, this redirect uses the from-web-browser login page
                // key and does not clear the result, so the listener still gets the full body.
                if (result.contains("STATUS") && result.contains("TIMEOUT")) {
                    if (context instanceof GeneralActivity) {
                        ((GeneralActivity) context).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
                                TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER, new Bundle());
                    }
                }
            } else {
                result = "";

            }

            if (!blockRunTaskCompleted) {
                taskListener.onTaskCompleted(result, taskType);
            }

            // The isShowing() check avoids dismissing a dialog that is already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
