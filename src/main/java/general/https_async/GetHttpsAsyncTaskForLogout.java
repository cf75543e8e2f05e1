/*
 * Sends a logout request as an HTTPS GET off the UI thread, then resets the signed-in state of the
 * calling screen before notifying an AsyncTaskListener. One constructor binds a GeneralActivity
 * plus a logoutAction code that picks the follow-up step. The other binds a GeneralActivity_TnG,
 * which gets a fixed clean-up and jump. The network part matches the general HTTPS task:
 * SslSocketHelper setup, success or error stream, and newline-terminated lines. The response body
 * is never inspected; only which activity field was set decides what happens after the request.
 */
package general.https_async;

import app.data.TrustedDomainCache;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import general.GeneralActivity;
import general.GeneralActivity_TnG;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;
import general.html5gpage.Html5GManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import ssl.SslSocketHelper;

public class GetHttpsAsyncTaskForLogout extends AsyncTask<String, Void, String> {
    Context context;
    GeneralActivity activity;
    GeneralActivity_TnG activity_TnG;
    AsyncTaskListener taskListener;
    String outputStr, loadingText;
    TaskType taskType;
    TransparentProgressDialog dialog;
    /**
     * This stays 0 unless set by the GeneralActivity constructor. onPostExecute handles codes 1 to
     * 4 specially and treats any other value, 0 included, as a login-again redirect to the login
     * page.
     */
    int logoutAction = 0;

    public GetHttpsAsyncTaskForLogout(GeneralActivity activity, Context context, AsyncTaskListener taskListener, TaskType taskType, String loadingText, int logoutAction) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
        this.activity = activity;
        this.logoutAction = logoutAction;

    }

    public GetHttpsAsyncTaskForLogout(GeneralActivity_TnG activity, Context context, AsyncTaskListener taskListener, TaskType taskType, String loadingText) {
        this.context = context;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
        this.activity_TnG = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // If the context is not an Activity, the cast throws; the request still runs, just
            // without a dialog.
            Activity activity = (Activity) context;
            dialog = new TransparentProgressDialog(context, activity.isTaskRoot());
            dialog.show();
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

    @Override
    protected String doInBackground(String... param) {
        String urlString = param[0];
        HttpsURLConnection urlConnection = null;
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
            // Error bodies are read too, but onPostExecute ignores the content either way.
            if (responseCode == 200) {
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
            bufferedReader.close();
            outputStr = stringBuilder.toString();
        } catch (Exception e) {
            // Failures are only logged, and the logout follow-up in onPostExecute still runs, with
            // an empty result.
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
            if (result == null) {
                result = "";
            }

            if (activity != null) {
                if (Objects.nonNull(activity)) {
                    // On every GeneralActivity path, widgets are refreshed and the 5G page is
                    // flagged for reload before any redirect.
                    activity.appWidgetHelper.refreshAllWidgets(activity);

                    Html5GManager.reload5GHtml = true;

                    // Codes 1 and 2 both redirect to the home page, with different messages. Code
                    // 4 clears login history, runs dataRequest_c2dm, clears badges and calls
                    // jumpTo(1). Code 3 does the same clean-up without the jump.
                    if(logoutAction == 1) {
                        //Success logout
                        activity.timeoutHandler(TimeOutMessageKeys.SUCCESS_LOGOUT, TimeOutPageKeys.HOME_PAGE, new Bundle());
                    } else if(logoutAction == 2) {
                        //Login again
                        activity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.HOME_PAGE, new Bundle());
                    } else if(logoutAction == 4) {
                        activity.clearLoginHistory();
                        activity.dataRequest_c2dm();
                        activity.clearAllBadge();
                        activity.jumpTo(1, new Bundle());

                    } else if (logoutAction == 3) {
                        activity.clearLoginHistory();
                        activity.dataRequest_c2dm();
                        activity.clearAllBadge();
                    }else {
                        activity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                    }

                    // reload slide menu data
                    activity.getSlideMenuData(true, false, false);

                    // The drawer is looked up by R.id.drawer_layout and closed only when its start
                    // side is open.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DrawerLayout _rightSlidingmenuMainContainer = (DrawerLayout) activity
                                    .findViewById(R.id.drawer_layout);
                            if (_rightSlidingmenuMainContainer.isDrawerOpen(Gravity.START)) {
                                _rightSlidingmenuMainContainer.closeDrawers();
                            }
                        }
                    });
                }
            } else if (activity_TnG != null) {
                //Special handle in TNG
                activity_TnG.clearLoginHistory();
                // The TnG screen gets the same clean-up and jump as code 4, but with no widget
                // refresh, no reload flag and no timeout message.
                activity_TnG.dataRequest_c2dm();
                activity_TnG.clearAllBadge();
                activity_TnG.jumpTo(1, new Bundle());
            }
            // The listener runs after the activity steps for either constructor, and before the
            // dialog is dismissed.
            taskListener.onTaskCompleted(result, taskType);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
