/*
 * Lets the user pick an eight-character number from the device call log and passes it, with its
 * cached name, to SaveBlackListContactActivity. onCreate binds the two text views, adds a watcher
 * to the number view and calls showCallLogsDialog, which lists call log entries in a dialog,
 * newest first. Choosing an entry writes the name and then the number into the views. Writing the
 * number fires the watcher, which checks the CAMWClient blacklist to choose add or edit mode,
 * starts the save screen and finishes this activity. The nested task gets the last called number
 * from the client and offers it in a one-item dialog that feeds the same watcher.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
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

public class AddBlackListFromCallLogsActivity extends CallManagerBaseActivity {
    /**
     * Caller Name TextView
     */
    private TextView tvContactName = null;
    /**
     * Mobile Number TextView
     */
    private TextView tvMobile = null;
    /**
     * ProgressDialog for AsyncTask Call
     */
    TransparentProgressDialog dialog;

    /**
     * Returns the first blacklist entry whose phone number appears anywhere inside mrt, or null if
     * none does. The test is a substring match, not equality: for mrt "91234567" an entry "1234"
     * would match. Entries are checked in the order CAMWClient returns them.
     */
    private Contact isBlack(String mrt) {
        CAMWClient client = CAMWClient.getInstance();
        List<Contact> blacklist = client.getCfsBlackList();

        for (Contact contact : blacklist) {
            if (mrt.contains(contact.getPhoneNumber())) {
                return contact;
            }
        }

        return null;
    }

    private void showCallLogsDialog() {
        final String[] from = {
                android.provider.CallLog.Calls._ID,
                android.provider.CallLog.Calls.DATE,
                android.provider.CallLog.Calls.TYPE,
                android.provider.CallLog.Calls.NUMBER,
                android.provider.CallLog.Calls.CACHED_NAME};
        // Sorting by date descending puts the most recent calls at the top of the dialog.
        final String order = android.provider.CallLog.Calls.DATE + " DESC";
        Cursor c = getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, from, null, null, order);
        // On an empty log getCount is 0, so the loop body never runs and the dialog opens with no
        // rows.
        c.moveToFirst();
        int number = c.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
        int name = c.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
        int type = c.getColumnIndex(android.provider.CallLog.Calls.TYPE);
        int date = c.getColumnIndex(android.provider.CallLog.Calls.DATE);
        List<CallLog> calllogs = new ArrayList<CallLog>();
        for (int i = 0; i < c.getCount(); i++) {
            long dt = c.getLong(date);
            String at = c.getString(type);
            String pn = c.getString(number);
            String cn = c.getString(name);
            // Only numbers exactly eight characters long are kept. A null number, or one of nine
            // or more characters, is skipped and never appears in the dialog.
            if (null != pn && pn.length() == 8) {
                CallLog calllog = new CallLog();
                calllog.setDate(new Date(dt));
                calllog.setType(at);
                calllog.setNumber(pn);
                calllog.setCachedName(cn);
                calllogs.add(calllog);
            }
            // The cursor also advances for skipped rows, so each row is read once.
            c.moveToNext();
        }
        c.close();

        final CallLogAdapter adp = new CallLogAdapter(AddBlackListFromCallLogsActivity.this, R.layout.call_log_item, calllogs);
        // Show a list
        AlertDialog.Builder builder = new AlertDialog.Builder(AddBlackListFromCallLogsActivity.this);
        builder.setTitle(getString(2131952059));
        builder.setAdapter(adp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position in the adapter, so it indexes the filtered list directly.
                // The name is set before the number because setting the number fires the watcher,
                // which reads the name view.
                CallLog calllog = adp.getItem(which);
                tvContactName.setText(calllog.getCachedName());
                tvMobile.setText(calllog.getNumber());
            }
        });
        // Backing out of the list without choosing finishes the activity instead of leaving the
        // empty form open.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                AddBlackListFromCallLogsActivity.this.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558465);

        setupView(getResources().getString(R.string.title_blacklist_contact));

        tvContactName = (TextView) findViewById(R.id.contactDetails_tvContactName);


        tvMobile = (TextView) findViewById(R.id.et_mobile);
        // Any change to the number text starts the save screen, not only a change made by a
        // dialog.
        tvMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // REORDER_TO_FRONT brings an already running save activity forward instead of
                // stacking a second copy.
                Intent viewIntent = new Intent(getApplicationContext(), SaveBlackListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                viewIntent.putExtra("cfs.save.mrt", AddBlackListFromCallLogsActivity.this.tvMobile.getText().toString());

                // A number already on the blacklist opens the save screen with add set to false.
                // The display name comes from the name view in both cases.
                if (isBlack(AddBlackListFromCallLogsActivity.this.tvMobile.getText().toString()) != null) {
                    viewIntent.putExtra("cfs.action.add", false);
                    viewIntent.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                } else {
                    viewIntent.putExtra("cfs.action.add", true);
                    viewIntent.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                }
                startActivity(viewIntent);
                // Finishing here means Back from the save screen does not return to this picker.
                AddBlackListFromCallLogsActivity.this.finish();
            }

        });
        showCallLogsDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Async Task for getting lastcalled number
     */
    public class asyncTaskGetLastCalledNumber extends AsyncTask<Void, Integer, CAResponse> {
        int myProgress;

        @Override
        protected void onPreExecute() {
            myProgress = 0;
            // Show Progress Dialog
            dialog = new TransparentProgressDialog(AddBlackListFromCallLogsActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            CAMWClient caClient = CAMWClient.getInstance();
            return caClient.getLastCalledNumber();
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            //Hide Progress Dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A TIMEOUT status, compared without case, is checked before the result code and leads
            // to the login page with empty extras.
            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                Bundle extras = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, extras);
            } else {
                if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                    final String phoneNumber = result.getGetLastCalledNumberResponse().getPhoneNumber();

                    PrintLog.e("PhoneNumber", phoneNumber);
                    final String items[] = new String[1];
                    items[0] = phoneNumber;

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddBlackListFromCallLogsActivity.this);
                    alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The name is cleared before the number is set, because the watcher
                            // reads the name view when the number changes.
                            tvContactName.setText("");
                            tvMobile.setText(phoneNumber);
                        }
                    });

                    alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling this dialog ends the activity, just as cancelling the
                            // call log dialog does.
                            dialog.dismiss();
                            AddBlackListFromCallLogsActivity.this.finish();
                        }
                    });

                    AlertDialog mAlertDialog = alertDialogBuilder.create();
                    mAlertDialog.show();

                } else {
                    showConnectionErrorDialog();
                }
            }
        }
    }
}
