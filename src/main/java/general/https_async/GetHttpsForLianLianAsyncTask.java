/*
 * Fetches a JSON body over HTTPS on a background thread, then on the UI thread reads its "LL"
 * object, stores its fields in the "lianlian" preferences and starts initialisation through
 * LianLian86EasyUtils.init86Easy. doInBackground leaves the raw body in outputStr, and
 * onPostExecute sends it to a timeout handler, to a failure report, or to the init path. The
 * listener receives either "86Easy init Fail" or a "RegOrDeregGCMToken-" string with the
 * registration flag and message. When showLoadingDialog is set, onPreExecute shows a progress
 * dialog that the failure and completion paths dismiss while the activity is alive. The static
 * isInited and lockerIsON flags are updated when the init callback fires.
 */
package general.https_async;

import app.data.TrustedDomainCache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmemex.sdk86easy.ButtonCallback;
import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import general.CustomApplication;
import general.GeneralActivity;
import general.GeneralActivity_TnG;
import general.LianLian86EasyUtils;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;
import general.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

import ssl.SslSocketHelper;

import org.json.JSONObject;

public class GetHttpsForLianLianAsyncTask extends AsyncTask<String, Void, String> {

    Activity                    myActivity;
    /**
     * Holds the same activity as myActivity, cast to one of the two activity base types; used for
     * preferences, broadcasts and the dialog.
     */
    Context                     context;
    /**
     * Application context resolved in onPostExecute just before init; it falls back to context
     * when that lookup throws.
     */
    Context                     ctx;
    boolean                     showLoadingDialog;
    /**
     * Body text from doInBackground; it stays null when the request throws.
     */
    String outputStr;
    AsyncTaskListener           taskListener;
    TaskType                    taskType;
    String                      loadingText;
    TransparentProgressDialog   dialog;
    private boolean enableVibration = true;

    public GetHttpsForLianLianAsyncTask(Activity myActivity, AsyncTaskListener taskListener, TaskType taskType, String loadingText, boolean showLoadingDialog, boolean enableVibration) {
        super();
        // The cast is chosen by class-name substring, so the activity must be a
        // GeneralActivity_TnG or a GeneralActivity, or the cast throws ClassCastException here.
        if (myActivity.getClass().getName().contains("GeneralActivity_TnG")) {
            context = (GeneralActivity_TnG) myActivity;
        } else {
            context = (GeneralActivity) myActivity;
        }
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
        this.showLoadingDialog = showLoadingDialog;
        this.enableVibration = enableVibration;
        this.myActivity = myActivity;
    }

    // Sends the event to Tealium, and to Firebase outside the UAT environment
    private void trackEvent(String action, String criteria, String value) {
        // The login number is read from preferences on every call and passed with the event.
        CustomApplication ca = (CustomApplication) myActivity.getApplication();
        if (!TrustedDomainCache.isUatEnvironment()) {
            ca.sendFirebaseAnalytics(action, criteria, value, getLoginMrt());
        }
        ca.sendTealiumTrackingEvent(action, criteria, value, getLoginMrt());
    }

    /**
     * Returns "" when no login number has been stored in the brand-specific "<brand>.login_status"
     * preferences file.
     */
    private String getLoginMrt() {
        return getSingleStringSharedPreferences(Utils.getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
    }

    private String getSingleStringSharedPreferences(String PrefName, String key, String defValue) {
        SharedPreferences settings1 = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        return settings1.getString(key, defValue);
    }

    // Converts an "HHmmss" time string to seconds since midnight
    private static int secondsOfDay(String hhmmss) {
        // Expects digits only, or parseInt throws. Example "101503": 10*3600 + 15*60 + 3 = 36903;
        // leading zeros are harmless, so "000003" gives 3.
        int value = Integer.parseInt(hhmmss);
        return (value / 10000) * 3600 + (value / 100 % 100) * 60 + value % 100;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Without the flag dialog stays null, which is why every dismissal below checks for null
        // first.
        if (showLoadingDialog) {
            dialog = new TransparentProgressDialog(context, true);
            dialog.show();
        }
    }

    public void sendBroadcast() {
        PrintLog.e("sendBroadcast", "updateMenuUI");
        Intent intent = new Intent("updateMenuUI");
        // LocalBroadcastManager delivers "updateMenuUI" only to receivers registered in this app
        // process; it is triggered when the unread badge count changes.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is used; any further parameters are ignored.
        String urlString = params[0]; // URL to call
        InputStream in = null;
        HttpsURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            PrintLog.e("GetHttpsAsyncTask","urlString: " + urlString);

            // UAT setup must run before openConnection so it applies to this connection.
            if (TrustedDomainCache.isUatEnvironment()) {
                SslSocketHelper.setUpForUat();
            }

            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            // The connection returned by configure is the one used from here on; connect and read
            // each time out after 15 seconds.
            conn = SslSocketHelper.configure(httpsURLConnection);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setAllowUserInteraction(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");

            conn.connect();

            int responseCode = conn.getResponseCode();

            // A non-200 response still supplies its error body, so a STATUS body from the server
            // reaches onPostExecute. If there is no error body the reader constructor fails on a
            // null stream, the catch runs and outputStr stays null.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                // Each line is re-terminated with '\n', so the body always ends in a newline and
                // its original line separators are normalised.
                total.append(line).append('\n');
            }

            outputStr = total.toString();
        } catch (Exception e) {
            // Every failure is only logged; the null result is handled as an empty body in
            // onPostExecute.
            PrintLog.e("Exception", e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    PrintLog.e("Exception", e.toString());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return outputStr;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Null is turned into "" so it takes the failure branch below.
        if (result == null) {
            result = "";
        } else if (result.contains("STATUS") && result.contains("TIMEOUT")) {
            // Only a GeneralActivity gets the timeout handler and a blanked result here; for a
            // GeneralActivity_TnG the body is left as is and is handled by the STATUS branch
            // below.
            if (context instanceof GeneralActivity) {
                ((GeneralActivity) context).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                result = "";
            }
        }
        // An empty body is reported as an init failure, and the dialog is dismissed only while the
        // activity is neither finishing nor destroyed.
        if (result.equalsIgnoreCase("")) {
            taskListener.onTaskCompleted("86Easy init Fail", taskType);

            if (showLoadingDialog) {
                if (!myActivity.isFinishing() && !myActivity.isDestroyed()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            return;
        } else {
            // A body containing STATUS never reaches the LL branch, even if it also contains LL.
            // A TIMEOUT status goes to the timeout handler; any other status is reported as a failure.
            if (result.contains("STATUS")) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // The substring check does not guarantee a STATUS key; if the key is missing,
                    // getString throws and the catch reports failure.
                    String status = resultJson.getString("STATUS");
                    if (status.equalsIgnoreCase("TIMEOUT")) {
                        // On TIMEOUT the method returns without calling the listener or dismissing
                        // the dialog.
                        if (myActivity instanceof GeneralActivity) {
                            ((GeneralActivity) myActivity).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, null);
                        } else if (myActivity instanceof GeneralActivity_TnG) {
                            ((GeneralActivity_TnG) myActivity).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, null);
                        }
                        return;
                    }
                    // Any STATUS other than TIMEOUT is treated as a failed init.
                    taskListener.onTaskCompleted("86Easy init Fail", taskType);

                    if (showLoadingDialog) {
                        if (!myActivity.isFinishing() && !myActivity.isDestroyed()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached when the body is not valid JSON or has no STATUS key.
                    taskListener.onTaskCompleted("86Easy init Fail", taskType);

                    if (showLoadingDialog) {
                        if (!myActivity.isFinishing() && !myActivity.isDestroyed()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }

                    PrintLog.e("Exception LianLian", e.toString());
                    e.printStackTrace();
                }
            } else if (result.contains("LL")) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // The "LL" substring test can match anywhere in the text; getJSONObject throws
                    // when there is no "LL" object, which ends in the catch below.
                    JSONObject lianLianJson = resultJson.getJSONObject("LL");

                    if (lianLianJson != null) {
                        // Any of the four keys missing throws before anything is stored, so the
                        // preferences are never partly updated.
                        String subscribed = lianLianJson.getString("subscribed");
                        int unreadCount = lianLianJson.getInt("unreadCount");
                        String chinaNumber = lianLianJson.getString("chinaNumber");
                        String isVoicePlan = lianLianJson.getString("isVoicePlan");

                        PrintLog.e("GetHttpsAsyncTask", "subscribed: " + subscribed);
                        PrintLog.e("GetHttpsAsyncTask", "unreadCount: " + unreadCount);
                        PrintLog.e("GetHttpsAsyncTask", "chinaNumber: " + chinaNumber);

                        // A stored badge value that is not an integer throws NumberFormatException
                        // and the whole branch reports failure.
                        int current_badge_count = Integer.parseInt(Utils.getStringPreference(context, "lianlian", "badge_count", "0"));
                        // The comparison is between strings. Stored "3" with unreadCount 5
                        // compares "3" to "5" and broadcasts; stored "05" with 5 would also
                        // broadcast.
                        if(!Utils.getStringPreference(context, "lianlian", "badge_count", "0").equalsIgnoreCase(unreadCount + "")){
                            sendBroadcast();
                        }

                        // These writes happen before init starts, so they persist even if init
                        // later fails.
                        Utils.setStringPreference(context, "lianlian", "lianlian_chinaNumber", chinaNumber);
                        Utils.setStringPreference(context, "lianlian", "badge_count", unreadCount + "");

                        Utils.setStringPreference(context, "lianlian", "subscribed", subscribed);
                        Utils.setStringPreference(context, "lianlian", "isVoicePlan", isVoicePlan);


                        try {
                            ctx = context.getApplicationContext();
                        } catch (Exception e) {
                            PrintLog.e("getApplicationContext is Exception", e.toString());
                            ctx = context;
                        }

                        // True unless an earlier init callback reported success; it is passed to
                        // init86Easy as its last argument.
                        boolean need_init = !LianLian86EasyUtils.isInited;

                        // Start times are taken before the init call; start_secord is what the
                        // elapsed-seconds check uses later.
                        final String start_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                        final String start_secord = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());

                        // The stored login number, passed through Utils.encryptToBase64, is what
                        // the analytics values carry as their mrt part.
                        String start_init = Utils.encryptToBase64(Utils.getStringPreference(ctx.getApplicationContext(), Utils.getBrandSharedPreferencesName() + ".login_status", "loginNo", ""));

                        LianLian86EasyUtils.init86Easy(ctx.getApplicationContext(), new Init86EasyCallback() {
                            @Override
                            public void onInit86EasyCallback(int status_code, String status_message) {
                                if(status_code == 0) {//Successful
                                    PrintLog.e("onInit86EasyCallback", "Successful - " + status_message);

                                    // Only "YES", in any letter case, turns the call state on; any
                                    // other stored value gives false.
                                    boolean voice_state_boolean = LianLian86EasyUtils.get86EasyUserVoiceSetting(context.getApplicationContext()).equalsIgnoreCase("YES");
                                    PrintLog.e("setCallState voice_state", voice_state_boolean + "");
                                    Smartline86EasyManager.getInstance().setCallState(voice_state_boolean, Utils.getToken(context.getApplicationContext()));

                                    // Only RegOrDeregGCMToken does work; on success the listener
                                    // and the dialog are handled from there rather than in this
                                    // init callback.
                                    Smartline86EasyManager.getInstance().addListener(new ButtonCallback() {
                                        @Override
                                        public void HomeButtonCallBack() {
                                        }

                                        @Override
                                        public void SettingButtonCallBack() {
                                        }

                                        @Override
                                        public void TopUpButtonCallBack() {
                                        }

                                        @Override
                                        public void SmsButtonCallback() {
                                        }

                                        @Override
                                        public void RegOrDeregGCMToken(boolean b, String s) {
                                            final String end_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                                            final String end_second = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());

                                            // Both values come from wall-clock HHmmss with
                                            // whole-second resolution. For example, 101500 to
                                            // 101503 gives 3 and triggers the event below. If the
                                            // init crosses midnight, 235958 to 000003 gives 3 -
                                            // 86398, so a day is added back.
                                            int total_seconds = secondsOfDay(end_second) - secondsOfDay(start_secord);
                                            if (total_seconds < 0) {
                                                total_seconds += 24 * 3600;
                                            }

                                            // The dialog is dismissed before the listener hears
                                            // the result.
                                            if(showLoadingDialog) {
                                                if (!myActivity.isFinishing() && !myActivity.isDestroyed()) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }

                                            // For example b=true and s="ok" give
                                            // "RegOrDeregGCMToken-true,ok".
                                            taskListener.onTaskCompleted("RegOrDeregGCMToken-" + b + "," + s, taskType);

                                            final String mrt = start_init;
                                            // The two branches differ only in the "success" or
                                            // "fail" word. The event is sent only for 3 or more
                                            // whole seconds, so 101500 to 101502 gives 2 and sends
                                            // nothing.
                                            if (b) {
                                                if (total_seconds > 2) {
                                                    trackEvent("easy_86_init_time_too_long", "init", start_init_datetime + "_" + end_init_datetime + "_" + mrt + "_" + "success" + "_" + Build.VERSION.SDK_INT);
                                                }
                                            } else {
                                                if (total_seconds > 2) {
                                                    trackEvent("easy_86_init_time_too_long", "init", start_init_datetime + "_" + end_init_datetime + "_" + mrt + "_" + "fail" + "_" + Build.VERSION.SDK_INT);
                                                }
                                            }
                                        }
                                    });

                                }else{//Fail
                                    // An init failure is reported with no elapsed-time threshold;
                                    // easy_86_init_failed is always sent on this path.
                                    if (showLoadingDialog) {
                                        if (!myActivity.isFinishing() && !myActivity.isDestroyed()) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }

                                    taskListener.onTaskCompleted("RegOrDeregGCMToken-false," + status_message, taskType);
                                    final String end_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                                    trackEvent("easy_86_init_failed", "init", start_init_datetime + "_" + end_init_datetime + "_" + start_init + "_" + Build.VERSION.SDK_INT);

                                    PrintLog.e("onInit86EasyCallback", "Fail - " + status_message);
                                }
                                // Runs after either branch. isInited becomes true only for status
                                // 0, and lockerIsON is cleared in both cases.
                                LianLian86EasyUtils.isInited= status_code == 0;
                                LianLian86EasyUtils.lockerIsON = false;
                            }
                        },need_init);
                    } else {
                        PrintLog.e("86Easy init", "already inited before");
                    }
                } catch (Exception e) {
                    // Covers missing keys, a bad stored badge count and anything init86Easy throws
                    // while it is being called.
                    taskListener.onTaskCompleted("86Easy init Fail", taskType);

                    if (showLoadingDialog) {
                        if (!myActivity.isFinishing() && !myActivity.isDestroyed()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }

                    PrintLog.e("Exception LianLian", e.toString());
                    e.printStackTrace();
                }
            } else {
                // A body with neither STATUS nor LL is reported as an init failure.
                taskListener.onTaskCompleted("86Easy init Fail", taskType);

                if (showLoadingDialog) {
                    if (!myActivity.isFinishing() && !myActivity.isDestroyed()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

                return;
            }
        }
    }
}
