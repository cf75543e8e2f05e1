/*
 * Lets the user switch call forwarding of type CFNA on or off and set its destination number.
 * Dialogs opened from the toggle, its row or the forward-to row write a formatted number into
 * txtForwardToNumber. The enable task reads that field as its destination and calls CAMWClient.
 * onResume copies the cached CFNA into the views, and each task either updates that cache on
 * success or rebuilds the views from it on failure. A TIMEOUT status is passed to timeoutHandler
 * instead.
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
import com.alvonex.cs.CallManager.client.simple.CFNA;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardResponse;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class NotAnswerForwardActivity extends CallManagerBaseActivity {

    /**
     * Holds either a formatted number, the mapped label or the unmapped label. It is also the only
     * source of the enable task's destination.
     */
    private TextView txtForwardToNumber;
    private ToggleButton tbNotAnswer;
    /**
     * Visible only while forwarding is activated, so its dialog edits an existing forwarding.
     */
    private TableRow trForwardTo;
    private RelativeLayout rowNotAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_answer_forward);
        setupView(getResources().getString(R.string.call_forward_not_answer_actionbar_title));

        txtForwardToNumber = (TextView) findViewById(R.id.txt_forward_to_number);

        tbNotAnswer = (ToggleButton) findViewById(R.id.tb_not_answer);
        tbNotAnswer.setTextOff(getString(R.string.common_act_no));
        tbNotAnswer.setTextOn(getString(R.string.common_act_yes));
        // By the time onClick runs the ToggleButton has already flipped, so isChecked gives the
        // requested state.
        tbNotAnswer.setOnClickListener(new View.OnClickListener() {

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
                    // Only the unmapped label is excluded from the prefill; the mapped label is
                    // copied in as text.
                    if (!txtForwardToNumber.getText().toString().equals(
                            getString(R.string.settings_main_act_forward_to_when_unmapped))) {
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
                                    // Written into the view first because doInBackground reads the
                                    // destination from this field. An empty entry still starts an
                                    // enable from this dialog.
                                    txtForwardToNumber.setText(formatMsisdnForInput(pos));

                                    asyncTaskEnableCallForward atecf = new asyncTaskEnableCallForward();
                                    atecf.execute();
                                }
                            });

                    wNumber.setNegativeButton(getString(R.string.common_btn_cancel),
                            new DialogInterface.OnClickListener() {
                                // Cancel sends nothing, so the toggle is moved back to unchecked.
                                public void onClick(DialogInterface dialog, int which) {
                                    // Canceled.
                                    ((ToggleButton) finalView).setChecked(false);
                                }
                            });
                    wNumber.show();
                } else {
                    ((TextView) findViewById(R.id.txt_forward_to_number)).setText(null);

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
                // When the field shows the mapped label, the input gets the same fixed literal
                // that onResume swaps for that label, so the stored number can be edited instead
                // of the label text.
                if (txtForwardToNumber.getText().toString().equals(
                        getString(R.string.settings_main_act_forward_to_when_mapped))) {
                    input.setText("+85200000000");
                } else if (!txtForwardToNumber.getText().toString().equals(
                        getString(R.string.settings_main_act_forward_to_when_unmapped))) {
                    input.setText(txtForwardToNumber.getText());
                }
                input.setSelectAllOnFocus(true);
                input.requestFocus();
                wNumber.setView(input);
                wNumber.setPositiveButton(getString(R.string.common_btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String pos = input.getText().toString();
                                // Fetches the same view by id before writing the number the task
                                // will send.
                                txtForwardToNumber = (TextView) findViewById(R.id.txt_forward_to_number);

                                // An empty entry sends a disable instead of an enable with an
                                // empty destination.
                                if (pos != null && !pos.equals("")) { //update forwarding number
                                    txtForwardToNumber.setText(formatMsisdnForInput(pos));
                                    asyncTaskEnableCallForward atecf = new asyncTaskEnableCallForward();
                                    atecf.execute();
                                } else { // clear forwarding number => same as ToggleButton unchecked.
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

        rowNotAnswer = (RelativeLayout) findViewById(R.id.row_not_answer);
        rowNotAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick flips the toggle and fires its listener, so the row acts as a
                // larger hit area for it.
                tbNotAnswer.performClick();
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

        // The cache is only applied when resumeblocker is empty or onResumeLockerChecker passes.
        // The first pass stores the current time from onResumeLockerGetCurrentTime.
        if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)){
            if(resumeblocker.equalsIgnoreCase("")){
                resumeblocker = onResumeLockerGetCurrentTime();
            }
            // get info from client cache
            CFNA callForward = CAMWClient.getInstance().getCfna();
            // A null CFNA is treated as forwarding being off.
            if (callForward == null || !callForward.isActivated()) { // not forwarded
                tbNotAnswer.setChecked(false);
                txtForwardToNumber.setText(null);
                trForwardTo.setVisibility(View.GONE);
            } else { //forwarded
                // isActivated is true in this branch, so this always checks the toggle.
                tbNotAnswer.setChecked(callForward.isActivated());
                txtForwardToNumber.setText(formatMsisdn(
                        callForward.getForwardTo() != null ?
                                callForward.getForwardTo():""));
                trForwardTo.setVisibility(View.VISIBLE);
                // A formatted number equal to this fixed literal is replaced by the mapped label,
                // which the forward-to dialog turns back into the literal.
                if(txtForwardToNumber.getText().equals("+85200000000"))
                    {
                       txtForwardToNumber.setText(getResources().getString(R.string.settings_main_act_forward_to_when_mapped));
                    }
            }
        }
    }

    /**
     * Unlike the onResume path, this shows the cached number whenever forwardTo is non-null,
     * without checking isActivated. Callers that need the off state must clear the field
     * themselves, as the enable task's failure branch does. It applies the same literal-to-label
     * swap as onResume.
     */
    private void showCachedForwardTo() {
        CFNA callForward = CAMWClient.getInstance().getCfna();
        txtForwardToNumber.setText(callForward != null && callForward.getForwardTo() != null ?
                formatMsisdn(callForward.getForwardTo()) : "");
        if (txtForwardToNumber.getText().equals("+85200000000")) {
            txtForwardToNumber.setText(getResources().getString(R.string.settings_main_act_forward_to_when_mapped));
        }
    }

    /**
     * Sends an enable request for CFNA while a progress dialog is shown. The request runs in
     * doInBackground, and the result is handled on the UI thread.
     */
    public class asyncTaskEnableCallForward extends AsyncTask<Void, Integer, CAResponse> {

        TransparentProgressDialog progressDialog;
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            progressDialog = new TransparentProgressDialog(NotAnswerForwardActivity.this, false);
            progressDialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... arg) {
            CAResponse response = null;
            // Whatever the OK handler last wrote into the field is sent, after
            // formatMsisdnForInput.
            String destNumber = txtForwardToNumber.getText().toString();
            response = CAMWClient.getInstance().enableCallForward(CAMWClient.ForwardType.CFNA, destNumber);
            return response;
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            progressDialog.dismiss();

            Bundle bundle;
            // A TIMEOUT status, matched in any letter case, goes to timeoutHandler before the code
            // is checked. The cache and views are left untouched.
            if(null != result.getMStatus() && (result.getMStatus()).equalsIgnoreCase("TIMEOUT"))
            {
                bundle = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,TimeOutPageKeys.LOGIN_PAGE,bundle);
            }else {

                // check the response code
                if (result.getCode() == CAMWErrorCode.SUCCESS.value
                        && result.getEnableCallForwardResponse() != null) {
                    // Success needs both the SUCCESS code and a non-null payload; a SUCCESS code
                    // with no payload is handled as a failure.
                    EnableCallForwardResponse response = result.getEnableCallForwardResponse();
                    //update client cache
                    CAMWClient.getInstance().getCfna().setForwardTo(response.getDestNumber());
                    // The cache keeps the server's returned destination rather than the typed
                    // text, and onResume displays that value later.
                    CAMWClient.getInstance().getCfna().setActivated(true);
                    tbNotAnswer.setChecked(true);
                    trForwardTo.setVisibility(View.VISIBLE);
                } else {
                    // On a failed enable the field and the toggle go back to the cached state.
                    CFNA cfna = CAMWClient.getInstance().getCfna();
                    // The activated check is done here because showCachedForwardTo would otherwise
                    // show a stored number even when forwarding is off.
                    boolean active = cfna != null && cfna.isActivated();
                    if (active) {
                        showCachedForwardTo();
                    } else {
                        txtForwardToNumber.setText("");
                    }
                    tbNotAnswer.setChecked(active);
                    showErrorDialog(result.getCode());
                }
            }
        }
    }

    /**
     * Sends a disable request for CFNA. It is started by unchecking the toggle or by confirming an
     * empty forward-to number.
     */
    public class asyncTaskDisableCallForward extends AsyncTask<Void, Integer, CAResponse> {

        TransparentProgressDialog progressDialog;
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            progressDialog = new TransparentProgressDialog(NotAnswerForwardActivity.this, false);
            progressDialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... arg) {
            CAResponse response = null;
            response = CAMWClient.getInstance().disableCallForward(CAMWClient.ForwardType.CFNA);
            return response;
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            progressDialog.dismiss();

            Bundle bundle;
            if(null != result.getMStatus() && (result.getMStatus()).equalsIgnoreCase("TIMEOUT"))
            {
                bundle = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,TimeOutPageKeys.LOGIN_PAGE,bundle);
            }else {
                // check the response code
                if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                    // clear the cached forwarding number
                    CAMWClient.getInstance().getCfna().setForwardTo("");
                    // Clearing the number together with the flag stops a later showCachedForwardTo
                    // from showing the old destination.
                    CAMWClient.getInstance().getCfna().setActivated(false);
                    tbNotAnswer.setChecked(false);
                    trForwardTo.setVisibility(View.GONE);
                } else {
                    // On failure, forwarding is taken to still be on: the cached number comes back
                    // and the toggle is re-checked.
                    showCachedForwardTo();
                    tbNotAnswer.setChecked(true);
                    showErrorDialog(result.getCode());
                }
            }
        }
    }
}
