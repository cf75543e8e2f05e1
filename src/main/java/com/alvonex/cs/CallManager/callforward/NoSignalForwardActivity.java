/*
 * Lets the user switch call forwarding of type CFNR on or off and change its destination number.
 * Tapping the toggle, its row or the forward-to row opens a phone-number dialog. OK writes the
 * formatted number into txtForwardToNumber, and the enable task then reads its destination from
 * that view and sends it through CAMWClient. onResume fills the views from the client's cached
 * CFNR. Each task's onPostExecute updates that cache on success or rebuilds the views from it on
 * failure, and a TIMEOUT status is handed to timeoutHandler instead.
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
import com.alvonex.cs.CallManager.client.simple.CFNR;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardResponse;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class NoSignalForwardActivity extends CallManagerBaseActivity {

    /**
     * Shows the destination number and is also the enable task's only input. It can hold a
     * formatted number, the mapped label or the unmapped label, and the dialogs compare against
     * both labels to decide what to prefill.
     */
    private TextView txtForwardToNumber;
    /**
     * After every finished request its checked state is set to match the server result or the
     * cached activated flag.
     */
    private ToggleButton tbNoSignal;
    /**
     * Shown when forwarding is activated and hidden (GONE) when it is not, so its dialog is
     * normally reachable only while forwarding is on.
     */
    private TableRow trForwardTo;
    private RelativeLayout rowNoSignal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_signal_forward);
        setupView(getResources().getString(R.string.call_forward_no_signal_actionbar_title));


        txtForwardToNumber = (TextView) findViewById(R.id.txt_forward_to_number);

        tbNoSignal = (ToggleButton)  findViewById(R.id.tb_no_signal);
        tbNoSignal.setTextOff(getString(R.string.common_act_no));
        tbNoSignal.setTextOn(getString(R.string.common_act_yes));
        // A ToggleButton flips its checked state before onClick runs, so isChecked here is the
        // state the user just asked for.
        tbNoSignal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View finalView) {

                if (((ToggleButton) finalView).isChecked()) {
                    AlertDialog.Builder wNumber = new AlertDialog.Builder(
                            finalView.getContext());
                    wNumber.setTitle(getString(R.string.general_submitting));
                    wNumber.setMessage(getString(R.string.settings_main_act_no_signal_forward_msg));
                    wNumber.setCancelable(false);
                    final EditText input = new EditText(finalView.getContext());

                    input.setTextColor(getResources().getColor(R.color.text_field));
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                    // Only the unmapped label is kept out of the prefill. Any other text,
                    // including the mapped label, is copied into the input as it stands.
                    if (!txtForwardToNumber.getText().toString().equals(
                            getString(R.string.settings_main_act_forward_to_when_unmapped))) {
                        input.setText(txtForwardToNumber.getText());
                    }

                    // With all text selected on focus, typing replaces the prefilled number
                    // instead of appending to it.
                    input.setSelectAllOnFocus(true);

                    input.requestFocus();
                    wNumber.setView(input);

                    //set up button for dialog
                    wNumber.setPositiveButton(getString(R.string.common_btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String pos = input.getText().toString();
                                    // The number must be written into the view before the task
                                    // starts, because doInBackground reads the destination from
                                    // txtForwardToNumber rather than taking a parameter. Here an
                                    // empty input still starts an enable; the forward-to row
                                    // dialog sends a disable instead.
                                    txtForwardToNumber.setText(formatMsisdnForInput(pos));

                                    asyncTaskEnableCallForward atecf = new asyncTaskEnableCallForward();
                                    atecf.execute();
                                }
                            });

                    wNumber.setNegativeButton(getString(R.string.common_btn_cancel),
                            new DialogInterface.OnClickListener() {
                                // No request is sent on cancel, so the toggle is moved back to
                                // unchecked to match the unchanged server state.
                                public void onClick(DialogInterface dialog, int which) {
                                    // Canceled.
                                    ((ToggleButton) finalView).setChecked(false);
                                }
                            });
                    wNumber.show();
                } else {
                    ((TextView) findViewById(R.id.txt_forward_to_number)).setText(null);
                    // The field is cleared before the request. On a failed disable the cached number
                    // is shown again while the toggle goes back to checked.
                    asyncTaskDisableCallForward atdcf = new asyncTaskDisableCallForward();
                    atdcf.execute();
                }

            }
        });

        trForwardTo = (TableRow) findViewById(R.id.tr_forward_to_number);
        trForwardTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View finalView) {

                AlertDialog.Builder wNumber = new AlertDialog.Builder(finalView.getContext());
                wNumber.setTitle(getString(R.string.general_submitting));
                wNumber.setMessage(getString(R.string.settings_main_act_no_signal_forward_msg));
                wNumber.setCancelable(false);

                final EditText input = new EditText(finalView.getContext());
                input.setTextColor(getResources().getColor(R.color.color_6));
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                // Both label texts are left out, so the dialog is prefilled only with a number.
                if (!txtForwardToNumber.getText().toString().equals(
                        getString(R.string.settings_main_act_forward_to_when_unmapped))
                        && !txtForwardToNumber.getText().toString().equals(
                        getString(R.string.settings_main_act_forward_to_when_mapped))) {
                    input.setText(txtForwardToNumber.getText());
                }
                input.setSelectAllOnFocus(true);
                input.requestFocus();
                wNumber.setView(input);

                //set up button for dialog
                wNumber.setPositiveButton(getString(R.string.common_btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String pos = input.getText().toString();
                                // The field is looked up again by the same id before the text is
                                // written that the task will read.
                                txtForwardToNumber = (TextView) findViewById(R.id.txt_forward_to_number);

                                // An empty entry turns forwarding off instead of sending an empty
                                // destination.
                                if (pos != null && !pos.equals("")) { // forwarding number specified
                                    txtForwardToNumber.setText(formatMsisdnForInput(pos));

                                    asyncTaskEnableCallForward atecf = new asyncTaskEnableCallForward();
                                    atecf.execute();
                                } else { // forwarding number not specified => same as ToggleButton unchecked.
                                    asyncTaskDisableCallForward atdcf = new asyncTaskDisableCallForward();
                                    atdcf.execute();
                                }
                            }
                        });
                wNumber.setNegativeButton(getString(R.string.common_btn_cancel),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Canceled.
                            }
                        });
                wNumber.show();
            }
        });

        rowNoSignal = (RelativeLayout) findViewById(R.id.row_no_signal);
        rowNoSignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick flips the toggle and runs its listener, so tapping anywhere on the
                // row behaves exactly like tapping the toggle.
                tbNoSignal.performClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The cache is copied into the views only when resumeblocker is empty or
        // onResumeLockerChecker accepts it. On the first pass resumeblocker is filled from
        // onResumeLockerGetCurrentTime, so later resumes depend on that check.
        if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)){
            if(resumeblocker.equalsIgnoreCase("")){
                resumeblocker = onResumeLockerGetCurrentTime();
            }
            // get info from client cache
            CFNR callForward = CAMWClient.getInstance().getCfnr();
            // A missing cache entry is treated the same as forwarding being off.
            if (callForward == null || !callForward.isActivated()) { // not forwarded
                trForwardTo.setVisibility(View.GONE);
                tbNoSignal.setChecked(false);
                txtForwardToNumber.setText(null);
            } else { //forwarded
                // In this branch isActivated is true, so the toggle is always checked here.
                tbNoSignal.setChecked(callForward.isActivated());
                txtForwardToNumber.setText(formatMsisdn(
                        callForward.getForwardTo() != null ?
                                callForward.getForwardTo():""));
                trForwardTo.setVisibility(View.VISIBLE);
                // When the formatted number equals this fixed literal, the mapped label is shown
                // in its place. The forward-to dialog then treats that text as a label rather than
                // a number.
                if (txtForwardToNumber.getText().equals("+85200000000"))
                {
                       txtForwardToNumber.setText(getResources().getString(R.string.settings_main_act_forward_to_when_mapped));
                }
            }
        }
    }

    /**
     * Restores the field from the cached CFNR after a failed request. It shows an empty field when
     * forwarding is not activated, and otherwise the formatted number with the same
     * literal-to-label swap as onResume. The toggle and the row visibility are left to the caller.
     */
    private void showCachedForwardNumber() {
        CFNR callForward = CAMWClient.getInstance().getCfnr();
        if (callForward == null || !callForward.isActivated()) {
            txtForwardToNumber.setText("");
            return;
        }
        txtForwardToNumber.setText(formatMsisdn(
                callForward.getForwardTo() != null ? callForward.getForwardTo() : ""));
        if (txtForwardToNumber.getText().equals("+85200000000")) {
            txtForwardToNumber.setText(getResources().getString(R.string.settings_main_act_forward_to_when_mapped));
        }
    }

    /**
     * Sends an enable request for CFNR with a progress dialog shown. Running it on the UI thread
     * is done with execute(); onPreExecute and onPostExecute run on the UI thread around the
     * network call in doInBackground.
     */
    public class asyncTaskEnableCallForward extends AsyncTask<Void, Integer, CAResponse> {

        TransparentProgressDialog progressDialog;
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            progressDialog = new TransparentProgressDialog(NoSignalForwardActivity.this, false);
            progressDialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... arg) {
            CAResponse response = null;
            // The destination is whatever the dialog's OK handler last wrote into the field, after
            // formatMsisdnForInput.
            String destNumber = txtForwardToNumber.getText().toString();
            response = CAMWClient.getInstance().enableCallForward(CAMWClient.ForwardType.CFNR, destNumber);
            return response;
        }

        @Override
        protected void onPostExecute(CAResponse result) {

            // Dismissal is guarded so it only happens when the dialog exists and is still showing.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Bundle bundle;
            // TIMEOUT is matched case-insensitively and checked before the response code. It skips
            // both the cache update and the rollback, so the views keep whatever the dialog last
            // set.
            if(null != result.getMStatus() && (result.getMStatus()).equalsIgnoreCase("TIMEOUT"))
            {
                bundle = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,TimeOutPageKeys.LOGIN_PAGE,bundle);
            }else {

                // check the response code
                if (result.getCode() == CAMWErrorCode.SUCCESS.value
                        && result.getEnableCallForwardResponse() != null) {
                    // Success needs both the SUCCESS code and a non-null payload. A SUCCESS code
                    // with no EnableCallForwardResponse falls through to the failure branch.
                    EnableCallForwardResponse response = result.getEnableCallForwardResponse();

                    //update client cache
                    CAMWClient.getInstance().getCfnr().setForwardTo(response.getDestNumber());
                    // The cache stores the destination returned by the server, not the typed text,
                    // so the next onResume shows the server's value.
                    CAMWClient.getInstance().getCfnr().setActivated(true);

                    tbNoSignal.setChecked(true);
                    trForwardTo.setVisibility(View.VISIBLE);
                } else {
                    // On failure the field and the toggle go back to the cached state, because the
                    // server keeps whatever forwarding it had before.
                    CFNR cachedForward = CAMWClient.getInstance().getCfnr();
                    showCachedForwardNumber();
                    // The toggle follows the cached flag. For example, if forwarding was off
                    // before the attempt, the toggle ends unchecked.
                    tbNoSignal.setChecked(cachedForward != null && cachedForward.isActivated());
                    showErrorDialog(result.getCode());
                }
            }

        }

    }

    /**
     * Sends a disable request for CFNR. It is started both by unchecking the toggle and by
     * confirming an empty number in the forward-to dialog.
     */
    public class asyncTaskDisableCallForward extends AsyncTask<Void, Integer, CAResponse> {

        TransparentProgressDialog progressDialog;
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            progressDialog = new TransparentProgressDialog(NoSignalForwardActivity.this, false);
            progressDialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... arg) {
            CAResponse response = null;
            response = CAMWClient.getInstance().disableCallForward(CAMWClient.ForwardType.CFNR);
            return response;
        }

        @Override
        protected void onPostExecute(CAResponse result) {

            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Bundle bundle;
            if(null != result.getMStatus() && (result.getMStatus()).equalsIgnoreCase("TIMEOUT"))
            {
                bundle = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,TimeOutPageKeys.LOGIN_PAGE,bundle);
            }else {

                // check the response code
                if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                    // update client cache
                    CAMWClient.getInstance().getCfnr().setForwardTo("");
                    // Clearing the cached number together with the flag keeps onResume and
                    // showCachedForwardNumber from showing the old destination.
                    CAMWClient.getInstance().getCfnr().setActivated(false);

                    tbNoSignal.setChecked(false);
                    trForwardTo.setVisibility(View.GONE);
                } else {
                    // On failure forwarding is still on, so the toggle goes back to checked and the
                    // cached number is shown again.
                    showCachedForwardNumber();
                    tbNoSignal.setChecked(true);
                    showErrorDialog(result.getCode());
                }
            }
        }

    }

}
