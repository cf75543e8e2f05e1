/*
 * Screen for turning SMS forwarding on or off, with messages sent either to a phone number or to
 * an email address. Clicks on the two toggles or on the destination row open an input dialog.
 * Confirming it builds an asyncTaskUpdateSMSForward with an UpdateAction and a destination, and
 * that task calls the shared CAMWClient singleton off the UI thread. On success, onPostExecute
 * writes the outcome into CAMWClient's SMS forwarding record. It then calls onResume, which
 * redraws the toggles and destination text from CAMWClient, so that singleton is the single source
 * the screen is rebuilt from.
 */
package com.alvonex.cs.CallManager.messaging;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.EnableSMSForwardResponse;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class SMSForwardActivity extends CallManagerBaseActivity {

    /**
     * Row that shows the current destination; onResume makes it visible only while CAMWClient
     * reports a non-empty destination, and clicking it lets the user edit that destination.
     */
    private RelativeLayout trSmsForwardTo;
    private TextView tvSmsForwardedTo;
    private ToggleButton tbForwardToNumber;
    private ToggleButton tbForwardToEmail;

    /**
     * These static accessors return the activity's widgets; the anonymous listeners and the inner
     * task reach the views through them using SMSForwardActivity.this.
     */
    static ToggleButton getForwardToEmailToggle(SMSForwardActivity activity){ return  activity.tbForwardToEmail;}

    static ToggleButton getForwardToNumberToggle(SMSForwardActivity activity){ return  activity.tbForwardToNumber;}

    static TextView getSmsForwardedToView(SMSForwardActivity activity){ return  activity.tvSmsForwardedTo;}

    /**
     * The ENABLE actions need a destination set on the task. Both DISABLE actions make the same
     * client call and differ only in which toggle and which stored field onPostExecute clears
     * afterwards.
     */
    private enum UpdateAction {
        ENABLE_EMAIL,
        ENABLE_NUM,
        DISABLE_EMAIL,
        DISABLE_NUM
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_sms);

        String title = getResources().getString(R.string.voice_mail_forward_title);
        setupView(title);

        CAMWClient camwClient = CAMWClient.getInstance();
        camwClient.getMrt();

        // Hides the notification row when isHKT() is true; nothing else on the screen depends on
        // that check.
        if(isHKT()){
            TableRow smsForwardNotification = (TableRow) findViewById(R.id.tr_sms_vmail_notification);
            smsForwardNotification.setVisibility(View.GONE);
        }

        Log.e("ServiceManager_log" , "SMSForwardActivity isHKT: "+ isHKT());

        tvSmsForwardedTo = (TextView) findViewById(R.id.tv_sms_forwardto);

        trSmsForwardTo = (RelativeLayout) findViewById(R.id.tr_sms_forwardto);
        trSmsForwardTo.setClickable(true);
        trSmsForwardTo.setEnabled(true);
        // Edits the existing destination. The email toggle decides the mode: if it is checked the
        // dialog asks for an email, otherwise it asks for a number. A blank entry is sent as a
        // disable request for the same mode.
        trSmsForwardTo.setOnClickListener(
                new RelativeLayout.OnClickListener() {
                    public void onClick(final View v) {

                        final EditText input = new EditText(v.getContext());
                        input.setTextColor(getResources().getColor(R.color.blue));
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                        if(getForwardToEmailToggle(SMSForwardActivity.this).isChecked()){
                            builder.setTitle(getString(R.string.email));
                            builder.setMessage(R.string.voice_mail_forward_email_prompt);
                            input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                        }else{
                            builder.setTitle(getString(R.string.sms_forward_to_number));
                            builder.setMessage(R.string.voice_mail_forward_number_prompt);
                            input.setInputType(InputType.TYPE_CLASS_PHONE);
                        }

                        // Prefills the dialog with the destination now on screen and selects it
                        // all, so typing replaces it and clearing it turns forwarding off.
                        input.setText(getSmsForwardedToView(SMSForwardActivity.this).getText());
                        input.setSelectAllOnFocus(true);
                        input.requestFocus();

                        builder.setCancelable(false);
                        builder.setView(input);

                        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                                String d = input.getText().toString();

                                if (getForwardToEmailToggle(SMSForwardActivity.this).isChecked()) {
                                    // An empty string here means disable. For example, if the
                                    // number mode is active and the user clears the field and
                                    // confirms, the task runs DISABLE_NUM.
                                    if (d != null && !d.equals(""))
                                        task.setAction(UpdateAction.ENABLE_EMAIL);
                                    else
                                        task.setAction(UpdateAction.DISABLE_EMAIL);
                                    task.setDest(input.getText().toString());
                                } else {
                                    if (d != null && !d.equals(""))
                                        task.setAction(UpdateAction.ENABLE_NUM);
                                    else
                                        task.setAction(UpdateAction.DISABLE_NUM);
                                    // Only this edit path passes a typed number through
                                    // formatMsisdn before sending it; the toggle dialog below
                                    // sends the raw text.
                                    task.setDest(formatMsisdn(input.getText().toString()));
                                }
                                task.execute();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
        );

        tbForwardToNumber = (ToggleButton) findViewById(R.id.tb_sms_forward_number);

        // A ToggleButton flips its checked state before this listener runs, so isChecked() true
        // means the user has just switched number forwarding on. False means they switched it off,
        // which sends DISABLE_NUM at once without a dialog.
        tbForwardToNumber.setOnClickListener(
                new ToggleButton.OnClickListener() {
                    public void onClick(final View v) {
                        if (((ToggleButton) v).isChecked()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                            builder.setTitle(getString(R.string.sms_forward_to_number));
                            builder.setMessage(getString(R.string.voice_mail_forward_number_prompt));
                            builder.setCancelable(false);
                            final EditText input = new EditText(v.getContext());
                            input.setTextColor(getResources().getColor(R.color.blue));
                            input.setInputType(InputType.TYPE_CLASS_PHONE);
                            input.requestFocus();
                            builder.setView(input);
                            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                                    String d = input.getText().toString();
                                    // Confirming an empty number turns forwarding off instead of
                                    // enabling it; in that case no destination is set on the task.
                                    if (d != null && !d.equals("")) {
                                        task.setAction(UpdateAction.ENABLE_NUM);
                                        task.setDest(input.getText().toString());
                                    } else
                                        task.setAction(UpdateAction.DISABLE_NUM);

                                    task.execute();
                                }
                            });
                            // Cancel puts the toggle back to unchecked, because the click had
                            // already checked it and no request was sent.
                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ((ToggleButton) v).setChecked(false);
                                }
                            });
                            builder.show();
                        } else {
                            asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                            task.setAction(UpdateAction.DISABLE_NUM);
                            task.execute();
                        }
                    }
                }
        );

        tbForwardToEmail = (ToggleButton) findViewById(R.id.tb_sms_forward_email);
        // Same flow as the number toggle, for email: checking asks for an address, unchecking
        // disables at once, and cancelling unchecks the toggle again.
        tbForwardToEmail.setOnClickListener(
                new ToggleButton.OnClickListener() {
                    public void onClick(final View v) {
                        if (((ToggleButton) v).isChecked()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                            builder.setTitle(getString(R.string.email));
                            builder.setMessage(R.string.voice_mail_forward_email_prompt);
                            builder.setCancelable(false);
                            final EditText input = new EditText(v.getContext());
                            input.setTextColor(getResources().getColor(R.color.blue));
                            input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                            input.requestFocus();
                            builder.setView(input);
                            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                                    String d = input.getText().toString();
                                    if (d != null && !d.equals("")) {
                                        task.setAction(UpdateAction.ENABLE_EMAIL);
                                        task.setDest(input.getText().toString());
                                    } else {
                                        task.setAction(UpdateAction.DISABLE_EMAIL);
                                    }

                                    task.execute();
                                }
                            });
                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ((ToggleButton) v).setChecked(false);
                                }
                            });
                            builder.show();
                        } else {
                            asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                            task.setAction(UpdateAction.DISABLE_EMAIL);
                            task.execute();
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the whole screen from CAMWClient's stored destination. This runs on each resume
        // and is also called directly after every task finishes, so toggles the user flipped are
        // reset to match the stored state.
        String smsForwardedTo = CAMWClient.getInstance().getSmsForwardedTo();
        if (smsForwardedTo != null && !smsForwardedTo.equals("")) {
            trSmsForwardTo.setVisibility(View.VISIBLE);
            try {
                if(smsForwardedTo.startsWith("+")) {
                    smsForwardedTo = smsForwardedTo.substring(1);
                }
                // The parsed value is discarded; the call serves only as a digits test. A digit
                // string too large for a long also throws, so it falls into the email branch.
                Long.parseLong(smsForwardedTo);
                tbForwardToNumber.setChecked(true);
                tbForwardToEmail.setChecked(false);
                tvSmsForwardedTo.setText(formatMsisdn(smsForwardedTo));
            } catch (NumberFormatException nfe) {
                tbForwardToEmail.setChecked(true);
                tbForwardToNumber.setChecked(false);
                tvSmsForwardedTo.setText(smsForwardedTo);
            }
        } else {
            tvSmsForwardedTo.setText("");
            tbForwardToEmail.setChecked(false);
            tbForwardToNumber.setChecked(false);
            trSmsForwardTo.setVisibility(View.GONE);
        }
    }


    /**
     * Runs one forwarding change per instance. Callers must call setAction, and setDest for the
     * ENABLE actions, before execute(), because doInBackground switches on action and sends dest.
     * The task is an inner class, so its callbacks update this activity's views directly.
     */
    public class asyncTaskUpdateSMSForward extends AsyncTask<Void, Integer, CAResponse> {

        private UpdateAction action;
        private String dest = null;

        TransparentProgressDialog progressDialog;
        int progress;

        public SMSForwardActivity.UpdateAction getAction() {
            return action;
        }

        public String getDest() {
            return dest;
        }

        @Override
        protected void onPreExecute() {
            progress = 0;
            // Shows a progress dialog for the length of the request; onPostExecute dismisses it
            // before handling the result.
            progressDialog = new TransparentProgressDialog(SMSForwardActivity.this, false);
            progressDialog.show();
        }

        public void setAction(SMSForwardActivity.UpdateAction action) {
            this.action = action;
        }

        public void setDest(String dest) {
            this.dest = dest;
        }

        @Override
        protected CAResponse doInBackground(Void... voids) {

            // The boolean passed to enableSMSForward is true for the email action and false for
            // the number action; disabling calls the client without a destination.
            switch(action) {
                case ENABLE_NUM: {
                    return CAMWClient.getInstance().enableSMSForward(dest, false);
                }
                case ENABLE_EMAIL: {
                    return CAMWClient.getInstance().enableSMSForward(dest, true);
                }
                case DISABLE_NUM:
                case DISABLE_EMAIL: {
                    return CAMWClient.getInstance().disableSMSForward();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            progressDialog.dismiss();
            // A "TIMEOUT" status, compared without regard to case, sends the user to login through
            // timeoutHandler. That check comes before the code check, so no toggle or stored state
            // is changed.
            if(result.getMStatus() !=null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            }else{
                // On success the screen and stored record take the destination echoed back in the
                // server's EnableSMSForwardResponse, not the text the user typed.
                if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                    EnableSMSForwardResponse response = result.getEnableSMSForwardResponse();
                    switch(action) {
                        case ENABLE_NUM: {
                            getForwardToNumberToggle(SMSForwardActivity.this).setChecked(true);
                            getForwardToEmailToggle(SMSForwardActivity.this).setChecked(false);

                            // Enabling one kind of destination clears the other in CAMWClient's
                            // forwarding record, so at most one of number and email is kept set
                            // after a successful enable.
                            CAMWClient.getInstance().getSmsForwarding().setDestNumber(response.getDestNumber());
                            CAMWClient.getInstance().getSmsForwarding().setDestEmail(null);
                            CAMWClient.getInstance().getSmsForwarding().setActivated(true);

                            getSmsForwardedToView(SMSForwardActivity.this).setText(formatMsisdn(response.getDestNumber()));
                            break;
                        }
                        case ENABLE_EMAIL: {
                            getForwardToEmailToggle(SMSForwardActivity.this).setChecked(true);
                            getForwardToNumberToggle(SMSForwardActivity.this).setChecked(false);

                            CAMWClient.getInstance().getSmsForwarding().setDestEmail(response.getDestEmail());
                            CAMWClient.getInstance().getSmsForwarding().setDestNumber(null);
                            CAMWClient.getInstance().getSmsForwarding().setActivated(true);

                            getSmsForwardedToView(SMSForwardActivity.this).setText(response.getDestEmail());
                            break;
                        }
                        // A disable clears only the field for the same mode and marks forwarding
                        // inactive; the other toggle and field are left as they were.
                        case DISABLE_NUM:{
                            getForwardToNumberToggle(SMSForwardActivity.this).setChecked(false);
                            tvSmsForwardedTo.setText("");
                            CAMWClient.getInstance().getSmsForwarding().setActivated(false);
                            CAMWClient.getInstance().getSmsForwarding().setDestNumber(null);
                            CAMWClient.getInstance().getSmsForwarding().setActivated(false);

                            break;
                        }
                        case DISABLE_EMAIL:{
                            getForwardToEmailToggle(SMSForwardActivity.this).setChecked(false);
                            tvSmsForwardedTo.setText("");
                            CAMWClient.getInstance().getSmsForwarding().setActivated(false);
                            CAMWClient.getInstance().getSmsForwarding().setDestEmail(null);
                            CAMWClient.getInstance().getSmsForwarding().setActivated(false);

                            break;
                        }
                    }
                    // Redraws from CAMWClient so the destination row's visibility and the toggle
                    // states follow the stored state.
                    onResume();
                } else {
                    // On failure the error code is shown, and onResume then resets any toggle the
                    // user flipped back to the stored state.
                    showErrorDialog(result.getCode());
                    onResume();
                }
            }
        }
    }

}
