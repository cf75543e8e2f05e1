/*
 * Downloads a resource over HTTPS as raw bytes and hands it to the listener as Base64 text, with a
 * progress dialog shown during the request. doInBackground reads the whole response into memory
 * through readStream and stores the encoded text in outputStr. onPostExecute decodes it again to
 * look for a STATUS/TIMEOUT body and calls the GeneralActivity timeout handler when one is found.
 * It then passes the encoded string, or "" on failure, to the listener, but only while the
 * activity is not destroyed.
 */
package general.https_async;

import app.data.TrustedDomainCache;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import ssl.SslSocketHelper;

public class GetHttpsForQRCODEAsyncTask extends AsyncTask<String, Void, String> {

    Activity                    myActivity;
    String outputStr;
    AsyncTaskListener           taskListener;
    TaskType                    taskType;
    String                      loadingText;
    TransparentProgressDialog dialog;

    public GetHttpsForQRCODEAsyncTask(Activity myActivity, AsyncTaskListener taskListener, TaskType taskType, String loadingText){
        super();
        this.myActivity = myActivity;
        this.taskListener = taskListener;
        this.taskType = taskType;
        this.loadingText = loadingText;
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1. Both streams are
     * closed in finally, even on failure, so the caller must not use in afterwards.
     */
    private byte[] readStream(InputStream in) throws Exception {
        byte[] buffer = new byte[4096];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            while((bytesRead = in.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            byte[] ret = output.toByteArray();
            return ret;
        } finally {
            output.close();
            in.close();
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // If the dialog cannot be created or shown, the error is only logged and dialog may stay
        // null, which onPostExecute checks.
        try {
            dialog = new TransparentProgressDialog(myActivity, false);
            dialog.show();
        }
        catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String urlString = params[0]; // URL to call
        try {
            URL url = new URL(urlString);
            PrintLog.e("GetHttpsAsyncTask","urlString: " + urlString);

/******************************************************************************
//            URL 內容複製: 由 InputStream 物件來取得資料(page source)
******************************************************************************/
            if (TrustedDomainCache.isUatEnvironment()) {
                SslSocketHelper.setUpForUat();
            }
            // The connection is used as openConnection returns it, with caching turned off and
            // 15-second connect and read timeouts.
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            // For HTTP connections an error status makes getInputStream throw, so outputStr stays
            // null and the listener later receives "".
            InputStream is = connection.getInputStream();
            byte[] res = readStream(is);
            // Base64.DEFAULT inserts line breaks into the encoded text.
            String base64 = Base64.encodeToString(res, Base64.DEFAULT);
            outputStr = base64;


        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }

        return outputStr;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Once the activity is destroyed, neither the listener nor the dialog dismissal runs.
        if (!myActivity.isDestroyed()) {
            if(result == null){
                result = "";
            }else if(decodedText(result).contains("STATUS") && decodedText(result).contains("TIMEOUT")){
                if(myActivity instanceof GeneralActivity) {
                    ((GeneralActivity) myActivity).timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                }
            }
            taskListener.onTaskCompleted(result, taskType);
            if (dialog!=null) {
                dialog.dismiss();
            }
        }
    }

    private String decodedText(String base64) {
        // Bytes are turned into text with the platform default charset.
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }
}
