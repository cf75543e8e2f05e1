/*
 * Shows the device call log, newest first, in a dialog, and passes the chosen number on to
 * SaveWhiteListContactActivity. Picking an entry writes the cached name and then the number into
 * two text views. The number view's TextWatcher reacts to that write: it looks the number up in
 * the client's CFS white list and starts the save screen in "update" or "add" mode, then finishes
 * this activity. An inner AsyncTask offers the same path for the last called number fetched from
 * CAMWClient. Cancelling either dialog finishes the activity.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Contact;

import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddWhiteListFromCallLogsActivity extends CallManagerBaseActivity {

    private String subscriberMrt = null; // Current subscriber MRT

    private TextView tvContactName = null;
    private TextView tvMobile = null;

    /**
     * Progress dialog shared by the inner task: onPreExecute creates and shows it, onPostExecute
     * dismisses it.
     */
    TransparentProgressDialog dialog;

    /**
     * Fetches the last called number off the main thread and offers it as the only choice in a
     * dialog. Choosing it drives the same text-watcher path as a call-log pick.
     */
    public class asyncTaskGetLastCalledNumber extends
            AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            dialog = new TransparentProgressDialog(
                    AddWhiteListFromCallLogsActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            // Runs on a background thread, so the blocking client call does not hold up the UI.
            return CAMWClient
                    .getInstance().getLastCalledNumber();
        }

        @Override
        protected void onPostExecute(CAResponse response) {

            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            // A "TIMEOUT" status is checked before the result code and sends the user back to
            // login with an empty bundle. The status is compared without regard to case.
            if (response.getMStatus() != null && response.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            } else {
                if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
                    final String mrt = response.getGetLastCalledNumberResponse().getPhoneNumber();

                    // setItems takes an array, so the single number is wrapped as a one-item list.
                    String[] array = new String[]{mrt};

                    PrintLog.e("PhoneNumber", array[0]);

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            AddWhiteListFromCallLogsActivity.this);

                    builder.setItems(array, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The name is cleared before the number is set, because setting
                            // tvMobile fires the watcher, which reads tvContactName at that
                            // moment.
                            tvContactName.setText("");
                            tvMobile.setText(mrt);
                        }
                    });

                    // Dismissing the dialog without a choice closes the activity, since nothing
                    // else on this screen starts the save flow.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    builder.create().show();
                } else {
                    // Any non-success code, other than the timeout case, shows the connection
                    // error dialog.
                    showConnectionErrorDialog();
                }
            }
        }

    }

    /**
     * Static entry point to the private white-list lookup, taking the activity explicitly.
     */
    static Contact findWhiteContact(AddWhiteListFromCallLogsActivity activity, String mrt) {
        return activity.isWhite(mrt);
    }

    /**
     * Returns the first white-list contact whose phone number occurs anywhere inside mrt, or null
     * if none does. For example, an entry "12345678" matches both "12345678" and "85212345678".
     */
    private Contact isWhite(String mrt) {
        List<Contact> cfsWhiteList = CAMWClient.getInstance().getCfsWhiteList();
        for (Contact contact: cfsWhiteList) {
            if (mrt.contains(contact.getPhoneNumber())) {
                return contact;
            }
        }
        return null;
    }

    static TextView getContactNameView(AddWhiteListFromCallLogsActivity activity) {
        return activity.tvContactName;
    }

    static TextView getMobileView(AddWhiteListFromCallLogsActivity activity) {
        return activity.tvMobile;
    }

    /*
    **
    ** Show call logs dialog
    **
    */
    private void showCallLogsDialog() {

        // Projection for the call-log query. _ID is requested but never read below.
        String[] strFields = {
                android.provider.CallLog.Calls._ID,                              // 0
                android.provider.CallLog.Calls.DATE,                             // 1
                android.provider.CallLog.Calls.TYPE,                             // 2
                android.provider.CallLog.Calls.NUMBER,                           // 3
                android.provider.CallLog.Calls.CACHED_NAME                       // 4
        };

        // Sorts by call time, newest first, so the dialog lists recent calls at the top.
        String strOrder = android.provider.CallLog.Calls.DATE + " DESC";

        ContentResolver mResolver = getContentResolver();

        Cursor mCursor = mResolver.query(android.provider.CallLog.Calls.CONTENT_URI, strFields,
                null, null, strOrder);
        mCursor.moveToFirst();

        List<CallLog> recentCallLogs = new ArrayList<>();

        for (int i = 0; i < mCursor.getCount(); i++) {

            // Despite its name, _id holds the DATE column, epoch milliseconds, which becomes the
            // CallLog's Date.
            long _id = mCursor
                    .getLong(mCursor.getColumnIndex(android.provider.CallLog.Calls.DATE));
            String type = mCursor.getString(mCursor
                    .getColumnIndex(android.provider.CallLog.Calls.TYPE));
            String number = mCursor.getString(mCursor
                    .getColumnIndex(android.provider.CallLog.Calls.NUMBER));
            String name = mCursor.getString(mCursor
                    .getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));

            // Keeps only numbers exactly 8 characters long. "12345678" is kept, while
            // "+85212345678" and numbers without caller ID (null) are dropped.
            if ((number != null) && (number.length() == 8)) {
                CallLog log = new CallLog();
                log.setDate(new Date(_id));
                log.setType(type);
                log.setNumber(number);
                log.setCachedName(name);
                recentCallLogs.add(log);
            }

            mCursor.moveToNext();
        }

        // The cursor is closed before the dialog is built, because every value has already been
        // copied into recentCallLogs.
        mCursor.close();

        final CallLogAdapter adp = new CallLogAdapter(this,
                2131558456, recentCallLogs);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cfs_label_contact_list));
        // On a pick, the name is set before the number for the same reason as in the task: the
        // number write triggers navigation.
        builder.setAdapter(adp, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CallLog callLog = adp.getItem(which);
                tvContactName.setText(callLog.getCachedName());
                tvMobile.setText(callLog.getNumber());
            }
        });

        // Cancelling the call-log list finishes the activity instead of leaving an empty form.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /*
    **
    ** onCreate
    **
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_cfs_contact);

        subscriberMrt = CAMWClient.getInstance().getMrt();

        setupView(getResources()
                .getString(R.string.cfs_headline_mosb));

        tvContactName = (TextView) findViewById(R.id.tvContactName);

        tvMobile = (TextView) findViewById(R.id.tvMobile);
        // Every text change on tvMobile, including one made in code, immediately opens the save
        // screen and finishes this one. No manual edit or confirm step follows a pick.
        tvMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intent i = new Intent(getApplicationContext(),
                        SaveWhiteListContactActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The raw text of tvMobile is passed as the MRT without any reformatting.
                i.putExtra("cfs.save.mrt", tvMobile.getText().toString());
                Contact findContact = findWhiteContact(AddWhiteListFromCallLogsActivity.this, tvMobile.getText().toString());
                // A match in the white list opens the save screen in "update" mode and carries the
                // stored VIP flag. Otherwise it opens in "add" mode and no VIP extra is sent.
                if (findContact != null) {
                    i.putExtra("cfs.action", "update");
                    i.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                    i.putExtra("cfs.save.vip", findContact.isVip());
                } else {
                    i.putExtra("cfs.action", "add");
                    i.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                }
                startActivity(i);
                // Finishing here removes this screen, so going back from the save screen does not
                // return to the call-log picker.
                finish();
            }
        });

        // The call-log dialog opens as soon as the activity is created, after the views it writes
        // to have been looked up.
        showCallLogsDialog();
    }

    /*
    **
    ** onDestroy
    **
    */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
    **
    ** onResume
    **
    */
    @Override
    public void onResume() {
        super.onResume();
    }
}
