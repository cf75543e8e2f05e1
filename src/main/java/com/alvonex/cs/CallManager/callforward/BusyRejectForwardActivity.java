/*
 * Lets the user turn busy call forwarding on or off and edit its target number, keeping the screen
 * in step with the CFB settings cached in the CAMWClient singleton. onResume fills the toggle, the
 * number and the forward-to row from that cache. The toggle, the forward-to row and the outer row
 * all lead to asyncTaskEnableCallForward or asyncTaskDisableCallForward. Enable sends whatever
 * number txtForwardToNumber shows, so each caller sets that text before starting the task. On a
 * result, each task either updates the cache and views, or restores the views from the cache and
 * shows an error; a TIMEOUT status sends the user to login instead.
 */
package com.alvonex.cs.CallManager.callforward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.CFB;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardResponse;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class BusyRejectForwardActivity extends CallManagerBaseActivity {
    private TextView textView;
    private ToggleButton tbBusyReject;
    /**
     * Shows the forward number and also feeds asyncTaskEnableCallForward, which reads its text as
     * the number to send; it can hold the mobile_empty or no-number-found text, which the dialogs
     * skip when prefilling.
     */
    private TextView txtForwardToNumber;
    /**
     * Row holding the number; it is visible only while busy forwarding is active and can be tapped
     * to edit the number.
     */
    private TableRow trForwardTo;
    private RelativeLayout rowBusyReject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busy_reject_forward);
        setupView(getResources().getString(R.string.call_forward_busy_title));
        txtForwardToNumber = (TextView) findViewById(R.id.txtForwardToNumber);
        tbBusyReject = (ToggleButton) findViewById(R.id.tbBusyReject);
        tbBusyReject.setTextOff(getString(R.string.off));
        tbBusyReject.setTextOn(getString(R.string.on));
        tbBusyReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked gives the state after this click has flipped it, so true means the
                // user is switching forwarding on.
                boolean on = ((ToggleButton) v).isChecked();

                if (on) {
                    AlertDialog.Builder alert;
                    alert = new AlertDialog.Builder(v.getContext());
                    alert.setTitle(getString(R.string.InputPhoneNumber));
                    alert.setMessage(getString(R.string.mobile_number_mes));
                    alert.setCancelable(false);
                    final EditText input = new EditText(v.getContext());
                    input.setTextColor(getResources().getColor(R.color.Black4D4F53));
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                    // The edit box is prefilled with the current number unless the view only shows
                    // the mobile_empty placeholder.
                    if (!txtForwardToNumber.getText().toString().equals(getString(R.string.mobile_empty))) {
                        input.setText(txtForwardToNumber.getText());
                    }
                    input.setSelectAllOnFocus(true);
                    input.requestFocus();
                    input.selectAll();
                    alert.setView(input);
                    alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            String value = input.getText().toString();
                            // The text must be set before execute, because the enable task reads
                            // the number from this view rather than from a parameter.
                            txtForwardToNumber.setText(formatMsisdnForInput(value));
                            new asyncTaskEnableCallForward().execute();
                        }
                    });
                    // The click has already checked the toggle, so cancelling unchecks it again;
                    // no request is sent.
                    alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Canceled.
                            ((ToggleButton) v).setChecked(false);
                        }
                    });
                    alert.show();
                } else {
                    ((TextView) findViewById(R.id.txtForwardToNumber)).setText(null);
                    // The number is cleared before the request; if disabling fails, onPostExecute
                    // restores the number and checks the toggle again.
                    new asyncTaskDisableCallForward().execute();
                }
            }
        });
        trForwardTo = (TableRow) findViewById(R.id.trForwardTo);
        trForwardTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                alert.setTitle(getString(R.string.InputPhoneNumber));
                alert.setMessage(getString(R.string.mobile_number_mes));
                alert.setCancelable(false);
                final EditText input = new EditText(v.getContext());
                input.setTextColor(getResources().getColor(R.color.LogoBlueColor));
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                // The no-number-found message is skipped as well, so the user never starts from
                // that text as if it were a number.
                if (!txtForwardToNumber.getText().toString().equals(getString(R.string.mobile_empty))
                        && !txtForwardToNumber.getText().toString().equals(getString(R.string.call_forward_error_noNumberFound))) {
                    input.setText(txtForwardToNumber.getText());
                }
                input.setSelectAllOnFocus(true);
                input.requestFocus();
                alert.setView(input);
                alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Saved
                        String value = input.getText().toString();
                        txtForwardToNumber = (TextView) findViewById(R.id.txtForwardToNumber);
                        // Confirming an empty entry is taken as a request to turn busy forwarding
                        // off rather than to save a blank number.
                        if (value != null && !value.equals("")) {
                            txtForwardToNumber.setText(formatMsisdnForInput(value));
                            new asyncTaskEnableCallForward().execute();
                        } else {
                            new asyncTaskDisableCallForward().execute();
                        }
                    }
                });
                // Cancelling here changes nothing, because the toggle was not touched by this
                // dialog.
                alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Canceled.

                    }
                });
                alert.show();
            }
        });

        rowBusyReject = (RelativeLayout) findViewById(R.id.RLBusyReject);
        rowBusyReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick flips the toggle and runs its listener, so tapping anywhere on the
                // row acts exactly like tapping the toggle.
                tbBusyReject.performClick();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs on the first resume, or when onResumeLockerChecker accepts the stored
        // resumeblocker; the first pass stores the current time in resumeblocker.
        if ( resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            if ( resumeblocker.equalsIgnoreCase(""))
                 resumeblocker = onResumeLockerGetCurrentTime();

            CFB cfb = CAMWClient.getInstance().getCfb();
            // A missing cached CFB and an inactive one both lead to the off state below.
            if (cfb != null && cfb.isActivated()) {
                tbBusyReject.setChecked(cfb.isActivated());
                // A null forwardTo is formatted as an empty string.
                txtForwardToNumber.setText(formatMsisdn(cfb.getForwardTo() != null ? cfb.getForwardTo() : ""));
                if (txtForwardToNumber.getText().equals("+85263880000")) {
                    txtForwardToNumber.setText(getResources().getString(R.string.call_forward_error_noNumberFound));
                }
                trForwardTo.setVisibility(View.VISIBLE);
            } else {
                tbBusyReject.setChecked(false);
                trForwardTo.setVisibility(View.GONE);
                txtForwardToNumber.setText(null);
            }
        }
    }

    /**
     * Sends a busy-forward enable request for the number shown in txtForwardToNumber, showing a
     * progress dialog while it runs.
     */
    public class asyncTaskEnableCallForward extends AsyncTask<Void, Integer, CAResponse> {

        int progress;
        TransparentProgressDialog progressDialog;

        protected void onPreExecute() {
            progress = 0;
            progressDialog = new TransparentProgressDialog(BusyRejectForwardActivity.this, false);
            progressDialog.show();
        }

        protected CAResponse doInBackground(Void... arg0) {
            // Read here on the background thread, so it sees whatever a dialog wrote just before
            // execute.
            String destNum = txtForwardToNumber.getText().toString();
            return CAMWClient.getInstance().enableCallForward(CAMWClient.ForwardType.CFB, destNum);
        }


        @Override
        protected void onPostExecute(CAResponse response) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The TIMEOUT status is checked before the result code, so a timed-out call never
            // reaches the success or error branches.
            if (response.getMStatus() != null && response.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            } else {
                // On success, the cached CFB takes the number the server returned, so the next
                // onResume shows the server's value. Any other result restores the toggle and
                // number from the cached CFB, including a success code with no enable payload.
                if (response.getCode() == CAMWErrorCode.SUCCESS.value && response.getEnableCallForwardResponse() != null) {
                    EnableCallForwardResponse ecfr = response.getEnableCallForwardResponse();
                    CAMWClient.getInstance().getCfb().setForwardTo(ecfr.getDestNumber());
                    CAMWClient.getInstance().getCfb().setActivated(true);

                    tbBusyReject.setChecked(true);
                    trForwardTo.setVisibility(View.VISIBLE);
                } else {
                    //restore the toggle switch and busy forward number from the cached CFB
                    CFB cfb = CAMWClient.getInstance().getCfb();
                    // With no cached CFB, or an inactive one, the toggle goes off and the number
                    // is blanked.
                    boolean active = cfb != null && cfb.isActivated();
                    txtForwardToNumber.setText(active && cfb.getForwardTo() != null ? formatMsisdn(cfb.getForwardTo()) : "");
                    tbBusyReject.setChecked(active);

                    showErrorDialog(response.getCode());
                }
            }
        }
    }


    /**
     * Sends a busy-forward disable request; on success it clears the cached CFB and hides the
     * number row.
     */
    public class asyncTaskDisableCallForward extends AsyncTask<Void, Integer, CAResponse> {

        int progress;
        TransparentProgressDialog progressDialog;

        protected void onPreExecute() {
            progress = 0;
            progressDialog = new TransparentProgressDialog(BusyRejectForwardActivity.this, false);
            progressDialog.show();
        }

        protected CAResponse doInBackground(Void... arg0) {
            return CAMWClient.getInstance().disableCallForward(CAMWClient.ForwardType.CFB);
        }


        @Override
        protected void onPostExecute(CAResponse response) {
            //Dismiss progress dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (response.getMStatus() != null && response.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            } else {

                // Only the result code is checked here; unlike enabling, no response payload is
                // needed.
                if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
                    //success.
                    CAMWClient.getInstance().getCfb().setForwardTo("");
                    CAMWClient.getInstance().getCfb().setActivated(false);

                    tbBusyReject.setChecked(false);
                    trForwardTo.setVisibility(View.GONE);
                } else {
                    // On failure the number comes back from the cache, or blank if none is cached.
                    CFB cfb = CAMWClient.getInstance().getCfb();
                    txtForwardToNumber.setText(cfb != null && cfb.getForwardTo() != null ? formatMsisdn(cfb.getForwardTo()) : "");
                    // The toggle is checked again even when the cached CFB was inactive; disabling
                    // is started from the toggle's off path or from an empty entry in the number
                    // dialog.
                    tbBusyReject.setChecked(true);
                    showErrorDialog(response.getCode());

                }
            }
        }
    }
}
