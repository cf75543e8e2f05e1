/*
 * Shows one non-cancellable alert whose text is picked from the static code field, and finishes
 * when its OK button is pressed. Callers set code, and error for "555", before starting the
 * activity. attachBaseContext applies the manager's locale so the strings resolve in that
 * language. onDestroy cancels the dialog and clears error.
 */
package com.obmemex.sdk86easy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.LanguageUtil;

public class AlertDialogActivity extends Activity {
    /**
     * Read in onCreate; when it is null, no dialog is built and the activity shows only its
     * layout.
     */
    public static String code;
    /**
     * Used only for code "555", and reset to null in onDestroy while code is kept.
     */
    public static String error;
    private AlertDialog alertDialog;
    private Smartline86EasyManager m86Manager;

    private void startAlertDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String eMessageString;
        String eString;

        if (code != null) {
            switch (code) {
                case "552":
                    eMessageString = getString(R.string.E552);
                    break;
                case "0":
                    eMessageString = getString(R.string.E0);
                    break;
                case "555":
                    eMessageString = getString(R.string.E555);
                    // For example, error "timeout" appends "[timeout]"; a null error appends
                    // "[null]" through string concatenation.
                    eString = "[" + error + "]";
                    eMessageString += eString;
                    break;
                case "553":
                    eMessageString = getString(R.string.E553);
                    break;
                case "554":
                    eMessageString = getString(R.string.E554);
                    break;
                case "501":
                    eMessageString = getString(R.string.E501);
                    break;
                case "503":
                    eMessageString = getString(R.string.E503);
                    break;
                case "505":
                    eMessageString = getString(R.string.E505);
                    break;
                case "506":
                    eMessageString = getString(R.string.E506);
                    break;
                case "119":
                    // These codes take their text from a string array through AppVariantUtil
                    // instead of a single string resource.
                    eMessageString = AppVariantUtil.getStringResource(this,R.array.E119);
                    break;
                case "504":
                    eMessageString = AppVariantUtil.getStringResource(this,R.array.E504);
                    break;
                case "999":
                    eMessageString = AppVariantUtil.getStringResource(this,R.array.E999);
                    break;
                case "998":
                    eMessageString = getString(R.string.E998);
                    break;
                case "502":
                    eMessageString = getString(R.string.E502);
                    break;
                case "556":
                    eMessageString = getString(R.string.E556);
                    break;
                // Unlisted codes show the generic message plus the code, e.g. "777" gives EUnknown
                // + " [777]".
                default:
                    eMessageString = getString(R.string.EUnknown);
                    eString = " [" + code + "]";
                    eMessageString += eString;
            }
            PrintLog.print("AlertdialogActivity: " + eMessageString);
            // With setCancelable(false), back presses and outside taps do not dismiss the dialog,
            // so the button is the way to close it and finish.
            alertDialog = alertDialogBuilder.setMessage(
                    eMessageString).setCancelable(false)
                        .setNeutralButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                    .create();
            alertDialog.show();

            // getButton is read after show(), when the button exists, and widened to full width
            // and centred.
            Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            cancelButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the manager is fetched here.
        if (m86Manager == null) {
            m86Manager = Smartline86EasyManager.getInstance();
        }
        String language = m86Manager.getLocale();
        // A null locale falls back to English.
        if (language == null){
            language = "en";
        }
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLog.print("AlertDialogActivity onCreate, code = " + code);
        setContentView(R.layout.alertdialog_activity);
        startAlertDialog();
    }

    @Override
    protected void onDestroy() {
        PrintLog.print("AlertDialogOnDestroy");
        // Cancels a dialog still showing so its window does not outlive the activity.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        // Stops a later "555" alert from reusing a stale error text.
        error = null;
        super.onDestroy();
    }
}
