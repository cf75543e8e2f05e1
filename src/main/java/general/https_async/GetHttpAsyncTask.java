/*
 * Fetches a URL with a plain GET off the UI thread and passes the body, or a marker word, to an
 * AsyncTaskListener together with its TaskType. onPreExecute shows a progress dialog,
 * doInBackground reads the response, and onPostExecute checks for a session timeout before calling
 * the listener and closing the dialog.
 */
package general.https_async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class GetHttpAsyncTask extends AsyncTask<String, Void, String> {
    Context context;
    AsyncTaskListener taskListener;
    String outputStr;
    TaskType taskType;
    TransparentProgressDialog dialog;

    public GetHttpAsyncTask(Context context, AsyncTaskListener taskListener, TaskType taskType) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // If building or showing the dialog fails, the error is only logged and dialog stays
            // null, so onPostExecute skips the dismiss.
            dialog = new TransparentProgressDialog(context, false);
            dialog.show();
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

    @Override
    protected String doInBackground(String... param) {
        String urlString = param[0];
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            // Any status other than 200 becomes an IOException, which the generic catch maps to
            // "error", so no error body ever reaches the listener.
            if (urlConnection.getResponseCode() != 200) {
                throw new IOException(urlConnection.getResponseMessage());
            }

            PrintLog.e("GetHttpAsyncTask", "urlString: " + urlString);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined with no separator, so a body "a\nb" arrives as "ab".
                stringBuilder.append(line);
            }
            bufferedReader.close();
            urlConnection.disconnect();
            outputStr = stringBuilder.toString();
        } catch (SocketTimeoutException e) {
            outputStr = "timeout";
        } catch (Exception e) {
            outputStr = "error";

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

        if (result != null) {
            // A body holding both STATUS and TIMEOUT counts as an expired session. A
            // GeneralActivity is sent to the login page and the listener gets an empty string,
            // while any other context gets the raw body.
            if (result.contains("STATUS") && result.contains("TIMEOUT")) {
                if (context instanceof GeneralActivity) {
                    ((GeneralActivity) context).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
                            TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                    result = "";
                }
            }
        } else {
            result = "";

        }

        // The listener runs before the dismiss, while the dialog is still on screen.
        taskListener.onTaskCompleted(result, taskType);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
