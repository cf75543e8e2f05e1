/*
 * Shows a summary of the four call forwarding settings and opens the detail page for the one the
 * user taps. Each permitted onResume runs asyncTaskGetForwardStatus, which fetches the whole
 * forwarding profile and stores all six parts of it in the CAMWClient singleton for the detail
 * pages to read. It then writes each setting's number, or the off text, into its row. While
 * forward-all is active the other three rows are made unclickable and greyed out. A TIMEOUT status
 * sends the user to login, and any other failure code shows an error dialog.
 */
package com.alvonex.cs.CallManager.callforward;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.GetCallSmsForwardStatusResponse;

import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

/**
 * The activity is its own click listener, so the single onClick below serves all four rows
 * registered in onCreate.
 */
public class CallForwardMainActivity extends CallManagerBaseActivity implements View.OnClickListener {


    private TextView tvCallForwardOnOff = null;
    private TextView tvBusyRejectOnOff = null;
    private TextView tvNoSignalOnOff = null;
    private TextView tvNotAnswerOnOff = null;

    /**
     * Besides routing clicks, trBusy, trNoSignal and trNotAns are switched between clickable and
     * unclickable by the forward-all state.
     */
    RelativeLayout trAllCall = null,
            trBusy,
            trNoSignal,
            trNotAns;





    @Override
    public void onClick(View v) {


        // Each row id opens its detail page, and any other id falls back to the forward-all page;
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of that page forward instead
        // of starting another.
        if (v.getId() == R.id.RLAllForward)
            startActivity(new Intent(v.getContext(), AllCallForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        else if (v.getId() == R.id.RLBusyReject)
            startActivity(new Intent(v.getContext(), BusyRejectForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        else if (v.getId() == R.id.RLNoSignal)
            startActivity(new Intent(v.getContext(), NoSignalForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        else if (v.getId() == R.id.RLNotAnswer)
            startActivity(new Intent(v.getContext(), NotAnswerForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        else
            startActivity(new Intent(v.getContext(), AllCallForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }


    /**
     * Fetches the forwarding profile with a progress dialog shown, then refreshes the cache in
     * CAMWClient and the summary rows.
     */
    public class asyncTaskGetForwardStatus extends AsyncTask<Void, Integer, CAResponse> {

        int progress;
        TransparentProgressDialog progressDialog;

        protected void onPreExecute() {
            progress = 0;
            progressDialog = new TransparentProgressDialog(CallForwardMainActivity.this, false);
            progressDialog.show();
        }

        protected CAResponse doInBackground(Void... arg0) {
            // The whole profile comes back in one call, covering the four forward types plus SMS
            // forwarding and SMS storage.
            return CAMWClient.getInstance().getCallForwardProfile();
        }


        @Override
        protected void onPostExecute(CAResponse response) {

            PrintLog.e("CallForwardMainActivity: CAResponse getCode", "" + response.getCode());
            PrintLog.e("CallForwardMainActivity: CAResponse getAction", response.getAction());
            PrintLog.e("CallForwardMainActivity: CAResponse getDesc", response.getDesc());
            // Checking if the activity is destroyed or finished
            if (!isFinishing() && !isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            if (response.getMStatus() != null && response.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            } else {

                if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
                    //Update the Data in CAMWClient
                    GetCallSmsForwardStatusResponse csfsr = response.getGetCallSmsForwardStatusResponse();
                    // A success code with no status body leaves both the cache and the rows
                    // unchanged.
                    if (csfsr != null) {

                        PrintLog.e("CallForwardMainActivity: csfsr", "is not null");
                        PrintLog.e("CallForwardMainActivity: getCFU", "" + csfsr.getCFU());


                        // Caching here lets the detail pages, such as
                        // BusyRejectForwardActivity.onResume through getCfb, show these values
                        // without fetching again.
                        CAMWClient.getInstance().setCfu(csfsr.getCFU());
                        CAMWClient.getInstance().setCfb(csfsr.getCFB());
                        CAMWClient.getInstance().setCfnr(csfsr.getCFNR());
                        CAMWClient.getInstance().setCfna(csfsr.getCFNA());
                        CAMWClient.getInstance().setSmsForwarding(csfsr.getSMSForwarding());
                        CAMWClient.getInstance().setSmsStorage(csfsr.getSMSStorage());

                        //responding the fields
                        if (csfsr.getCFU().isActivated()) {
                            // For brands "csl" and "cspp" only the exact formatted string
                            // "+85263880000" becomes the no-number-found text; for any other
                            // brand, every formatted number containing "+85219" anywhere does.
                            String forwardTo = formatMsisdn(csfsr.getCFU().getForwardTo());
                            if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                                if (forwardTo.equalsIgnoreCase("+85263880000"))
                                    forwardTo = getResources().getString(R.string.call_forward_error_noNumberFound);
                            } else {
                                if (forwardTo.contains("+85219")) {
                                    forwardTo = getResources().getString(R.string.call_forward_error_noNumberFound);
                                }
                            }
                            tvCallForwardOnOff.setText(forwardTo);

                            // While all calls are forwarded, the busy, no-signal and not-answer
                            // rows cannot be opened and their text is greyed out.
                            trBusy.setClickable(false);
                            tvBusyRejectOnOff.setTextColor(getResources().getColor(R.color.GrayAEAEAE));
                            trNoSignal.setClickable(false);
                            tvNoSignalOnOff.setTextColor(getResources().getColor(R.color.GrayAEAEAE));
                            trNotAns.setClickable(false);
                            tvNotAnswerOnOff.setTextColor(getResources().getColor(R.color.GrayAEAEAE));

                        } else {
                            // The three rows are made clickable again because an earlier refresh
                            // may have disabled them.
                            tvCallForwardOnOff.setText(getText(R.string.off));
                            trBusy.setClickable(true);
                            tvBusyRejectOnOff.setTextColor(getResources().getColor(R.color.BlackGray33342B1F));
                            trNoSignal.setClickable(true);
                            tvNoSignalOnOff.setTextColor(getResources().getColor(R.color.BlackGray33342B1F));
                            trNotAns.setClickable(true);
                            tvNotAnswerOnOff.setTextColor(getResources().getColor(R.color.BlackGray33342B1F));

                        }
                        // The busy row applies the same brand-dependent replacement as the other rows.
                        if (csfsr.getCFB().isActivated()) {
                            String returnStr = formatMsisdn(csfsr.getCFB().getForwardTo());
                            if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                                if (returnStr.equalsIgnoreCase("+85263880000"))
                                    returnStr = getResources().getString(R.string.call_forward_error_noNumberFound);
                            } else {
                                if (returnStr.contains("+85219")) {
                                    returnStr = getResources().getString(R.string.call_forward_error_noNumberFound);
                                }
                            }
                            tvBusyRejectOnOff.setText(returnStr);
                        } else
                            tvBusyRejectOnOff.setText(getText(R.string.off));

                        // CFNA feeds the not-answer row.
                        if (csfsr.getCFNA().isActivated()) {
                            String forwardTo = formatMsisdn(csfsr.getCFNA().getForwardTo());
                            if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                                if (forwardTo.equalsIgnoreCase("+85263880000"))
                                    forwardTo = getResources().getString(R.string.call_forward_error_noNumberFound);
                            } else {
                                if (forwardTo.contains("+85219")) {
                                    forwardTo = getResources().getString(R.string.call_forward_error_noNumberFound);
                                }
                            }
                            tvNotAnswerOnOff.setText(forwardTo);
                        } else
                            tvNotAnswerOnOff.setText(getText(R.string.off));

                        // CFNR feeds the no-signal row, not the not-answer row.
                        if (csfsr.getCFNR().isActivated()) {
                            String forwardTo = formatMsisdn(csfsr.getCFNR().getForwardTo());
                            if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                                if (forwardTo.equalsIgnoreCase("+85263880000"))
                                    forwardTo = getResources().getString(R.string.call_forward_error_noNumberFound);
                            } else {
                                if (forwardTo.contains("+85219")) {
                                    forwardTo = getResources().getString(R.string.call_forward_error_noNumberFound);
                                }
                            }
                            tvNoSignalOnOff.setText(forwardTo);
                        } else
                            tvNoSignalOnOff.setText(getText(R.string.off));


                    }


                } else {
                    //failed, show error dialog
                    showErrorDialog(response.getCode());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLog.e("CallForwardMain", "onCreate");
        setContentView(R.layout.activity_call_forward_main);
        setupView(getResources().getString(R.string.call_forward));


        // Initialize
        tvCallForwardOnOff = (TextView) findViewById(R.id.txtForwardAllOnOff);
        tvBusyRejectOnOff = (TextView) findViewById(R.id.txtForwardBusyOnOff);
        tvNoSignalOnOff = (TextView) findViewById(R.id.txtForwardNoSignalOnOff);
        tvNotAnswerOnOff = (TextView) findViewById(R.id.txtForwardNotAnswerOnOff);


        trAllCall = (RelativeLayout) findViewById(R.id.RLAllForward);
        trBusy = (RelativeLayout) findViewById(R.id.RLBusyReject);
        trNoSignal = (RelativeLayout) findViewById(R.id.RLNoSignal);
        trNotAns = (RelativeLayout) findViewById(R.id.RLNotAnswer);
        // All four rows share the activity's onClick, which tells them apart by view id.
        trAllCall.setOnClickListener(this);
        trBusy.setOnClickListener(this);
        trNoSignal.setOnClickListener(this);
        trNotAns.setOnClickListener(this);

        if (getSid().equalsIgnoreCase("")) {
            jumpTo(90, new Bundle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again on each permitted resume, so returning from a detail page
        // shows the changes made there; the locker check works as in the detail pages.
        if ( resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
              if ( resumeblocker.equalsIgnoreCase(""))
                   resumeblocker = onResumeLockerGetCurrentTime();

            new asyncTaskGetForwardStatus().execute();
        }
    }


}
