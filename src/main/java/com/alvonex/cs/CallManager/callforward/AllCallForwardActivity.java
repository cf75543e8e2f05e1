/*
 * Screen that switches unconditional (CFU) call forwarding on and off through the CAMWClient
 * singleton, and offers to make SMS forwarding follow the same destination. The toggle, its row
 * and the number row open dialogs that write the chosen number into txtForwardToNumber and then
 * start one of four AsyncTasks. Each task shows a progress dialog, calls the client on a
 * background thread, and in onPostExecute updates the client's cached CFU or SMSForwarding state
 * and the views. A response whose status is TIMEOUT sends the user to login before anything else
 * happens. onResume redraws the toggle and the forwarding rows from that cached client state.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.CFU;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardResponse;
import com.alvonex.cs.CallManager.client.simple.EnableSMSForwardResponse;
import com.alvonex.cs.CallManager.client.simple.SMSForwarding;

import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class AllCallForwardActivity extends CallManagerBaseActivity {
    private TextView tvCurrentSMSForwardTo;
	private ToggleButton tbAllCall;
	private RelativeLayout trForwardTo, trSmsForwardTo, rowUnconditional;
	private TextView txtForwardToNumber;
	private TextView tvSmsForwardReminder;
	private TextView labelSMSForwardedTo;
	
	/**
	 * Enables CFU to whatever txtForwardToNumber holds when doInBackground runs, so callers set
	 * that text before execute(). On success the cache takes the destination number returned by
	 * the server, not the typed text. If SMS forwarding is subscribed, the user is then asked
	 * whether SMS should follow.
	 */
	public class asyncTaskEnableCallForward extends AsyncTask<Void, Integer, CAResponse> {
		TransparentProgressDialog progressDialog;
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this,
					false);
			progressDialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... unused) {
			String fwdNumber = txtForwardToNumber.getText().toString();
			CAResponse resp = CAMWClient.getInstance().enableCallForward(CAMWClient.ForwardType.CFU, fwdNumber);
			return resp;
		}
		
		protected void onPostExecute(CAResponse resp) {
			// The progress dialog is dismissed before any branch, so it is not left up on timeout
			// or on error.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// getMStatus may be null, and the null check keeps equalsIgnoreCase from being called
			// on it. A timeout returns early, leaving both the cache and the views unchanged.
			if(resp.getMStatus()!=null && resp.getMStatus().equalsIgnoreCase("TIMEOUT")){
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				return;
			}
			// Success needs both the SUCCESS code and a non-null payload. A SUCCESS code with no
			// EnableCallForwardResponse takes the else branch and restores the cached state.
			if (resp.getCode()==CAMWErrorCode.SUCCESS.value && resp.getEnableCallForwardResponse()!=null) {
				EnableCallForwardResponse cfResp = resp.getEnableCallForwardResponse();
				
				CAMWClient.getInstance().getCfu().setForwardTo(cfResp.getDestNumber());
				CAMWClient.getInstance().getCfu().setActivated(true);
				trForwardTo.setVisibility(View.VISIBLE);
				final SMSForwarding smsf = CAMWClient.getInstance().getSmsForwarding();
				if(smsf.isSubscribed()){
					// The prompt shows the typed number through formatMsisdn, which may differ
					// from the server's destNumber just cached.
					final String DestNo = txtForwardToNumber.getText().toString();
					AlertDialog.Builder dialog = new AlertDialog.Builder(AllCallForwardActivity.this);
					dialog.setTitle(getString(2131952066));
					dialog.setMessage(getString(2131952032)+" "+formatMsisdn(DestNo));
					dialog.setCancelable(false);
					dialog.setPositiveButton(getString(2131952071), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The button re-reads the view rather than using DestNo. An empty
							// value does nothing, so no SMS request is sent.
							String value = txtForwardToNumber.getText().toString();
							if(value!=null && !value.equals("")){
								String smsfw = CAMWClient.getInstance().getSmsForwardedTo();
								// Shows the currently cached SMS destination, as is if isEmail
								// accepts it and through formatMsisdn otherwise.
								// asyncTaskEnableSMSForward replaces this text with the
								// call-forward number if it succeeds.
								tvCurrentSMSForwardTo.setText(isEmail(smsfw)?smsfw:formatMsisdn(smsfw));
								new asyncTaskEnableSMSForward().execute();

							}

						}
					});
					dialog.setNegativeButton(getString(2131952060), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining leaves SMS forwarding as it was. The current destination
							// and the reminder are shown only when it was already active.
							if(smsf.isActivated()==true){
								tvCurrentSMSForwardTo.setText(CAMWClient.getInstance().getSmsForwardedTo());
								tvCurrentSMSForwardTo.setVisibility(View.VISIBLE);
								tvSmsForwardReminder.setVisibility(View.VISIBLE);
							}
						}
					});
					dialog.show();
				}
			} else {
				// Restores the toggle and number from the cached CFU, because the server keeps the
				// forwarding it had before.
				tbAllCall.setChecked(CAMWClient.getInstance().getCfu().isActivated());
				txtForwardToNumber.setText(formatMsisdn(CAMWClient.getInstance().getCfu().getForwardTo()));
				showErrorDialog(resp.getCode());
			}
		}
	}

	/**
	 * Disables CFU. On success it clears the cached CFU, and if SMS forwarding is both subscribed
	 * and active, it asks whether to stop that too.
	 */
	public class asyncTaskDisableCallForward extends AsyncTask<Void, Integer, CAResponse> {
		TransparentProgressDialog progressDialog;
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this,
					false);
			progressDialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... unused) {
			CAResponse resp = CAMWClient.getInstance().disableCallForward(CAMWClient.ForwardType.CFU);
			return resp;
		}
		
		protected void onPostExecute(CAResponse resp) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(resp.getMStatus()!=null && resp.getMStatus().equalsIgnoreCase("TIMEOUT")){
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				return;
			}
			if (resp.getCode()==CAMWErrorCode.SUCCESS.value) {
				// The destination is cleared to an empty string, not null, and the flag is turned
				// off, so a later onResume shows the toggle off and hides the number row.
				CAMWClient.getInstance().getCfu().setForwardTo("");
				CAMWClient.getInstance().getCfu().setActivated(false);
				final SMSForwarding smsf=CAMWClient.getInstance().getSmsForwarding();
				// The message has a separate string for an email destination, shown raw, and for a
				// phone destination, shown through formatMsisdn. For example, a stored address
				// goes through the first setMessage.
				if(smsf.isSubscribed()&&smsf.isActivated()){
					String smsfw = CAMWClient.getInstance().getSmsForwardedTo();
					AlertDialog.Builder dialog = new AlertDialog.Builder(AllCallForwardActivity.this);
					dialog.setTitle(getString(2131952066));

					if(isEmail(smsfw)){
						dialog.setMessage(getString(2131952012)+" "+smsfw);
					}else{
						dialog.setMessage(getString(2131952011)+" "+ formatMsisdn(smsfw));
					}
					dialog.setCancelable(false);
					dialog.setPositiveButton(getString(2131952071), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new asyncTaskDisableSMSForward().execute();
						}
					});
					dialog.setNegativeButton(getString(2131952060), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tvCurrentSMSForwardTo.setText(CAMWClient.getInstance().getSmsForwardedTo());
							tvCurrentSMSForwardTo.setVisibility(View.VISIBLE);
							tvSmsForwardReminder.setVisibility(View.VISIBLE);
						}
					});
					dialog.show();
				}
				// These run right after show() returns, whatever the user later picks, because the
				// dialog does not block.
				trForwardTo.setVisibility(View.GONE);
				tbAllCall.setChecked(false);

			} else {
				// Enables the toggle again so the user can retry, and restores the cached CFU state.
				tbAllCall.setEnabled(true);
				// The cached flag is still whatever it was before the failed request, so the
				// toggle snaps back to the server's last known state.
				tbAllCall.setChecked(CAMWClient.getInstance().getCfu().isActivated());
				txtForwardToNumber.setText(formatMsisdn(CAMWClient.getInstance().getCfu().getForwardTo()));
				showErrorDialog(resp.getCode());
			}
		}
	}
	
	/**
	 * Enables SMS forwarding to the number typed for call forwarding. It runs only from the
	 * confirmation dialog that follows a successful CFU enable. The second argument to
	 * enableSMSForward is fixed at false.
	 */
	public class asyncTaskEnableSMSForward extends AsyncTask<Void, Integer, CAResponse> {
		TransparentProgressDialog progressDialog;
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this,
					false);
			progressDialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... unused) {
			String fwdNumber = txtForwardToNumber.getText().toString();
			CAResponse resp = CAMWClient.getInstance().enableSMSForward(fwdNumber, false);
			return resp;
		}
		
		protected void onPostExecute(CAResponse resp) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(resp.getMStatus()!=null && resp.getMStatus().equalsIgnoreCase("TIMEOUT")){
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				return;
			}
			if (resp.getCode()==CAMWErrorCode.SUCCESS.value && resp.getEnableSMSForwardResponse()!=null) {
				EnableSMSForwardResponse smsfResp = resp.getEnableSMSForwardResponse();
				// The cache stores the server's destNumber, while the label just below shows the
				// text of txtForwardToNumber.
				CAMWClient.getInstance().getSmsForwarding().setDestNumber(smsfResp.getDestNumber());
				CAMWClient.getInstance().getSmsForwarding().setActivated(true);
				tvCurrentSMSForwardTo.setText(txtForwardToNumber.getText());
				trSmsForwardTo.setVisibility(View.VISIBLE);
				tvSmsForwardReminder.setVisibility(View.VISIBLE);
			} else {
				// A failure hides the SMS row and reminder even if SMS forwarding was active
				// before. The next onResume redraws them from the cache, which this branch leaves
				// unchanged.
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
				showErrorDialog(resp.getCode());
			}
		}
	}
	
	/**
	 * Turns SMS forwarding off. It runs only from the dialog shown after CFU was disabled while
	 * SMS forwarding was active.
	 */
	public class asyncTaskDisableSMSForward extends AsyncTask<Void, Integer, CAResponse> {
		TransparentProgressDialog progressDialog;
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this,
					false);
			progressDialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... unused) {
			CAResponse resp = CAMWClient.getInstance().disableSMSForward();
			return resp;
		}
		
		protected void onPostExecute(CAResponse resp) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(resp.getMStatus()!=null && resp.getMStatus().equalsIgnoreCase("TIMEOUT")){
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				return;
			}
			if (resp.getCode()==CAMWErrorCode.SUCCESS.value) {
				// A null destination together with activated=false is the cached form of "no SMS
				// forwarding", which onResume renders by hiding the row.
				CAMWClient.getInstance().getSmsForwarding().setDestNumber(null);
				CAMWClient.getInstance().getSmsForwarding().setActivated(false);
				tvCurrentSMSForwardTo.setText(null);
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
			} else {
				// On failure forwarding is assumed still on, so the row and reminder stay visible.
				trSmsForwardTo.setVisibility(View.VISIBLE);
				tvSmsForwardReminder.setVisibility(View.VISIBLE);
				showErrorDialog(resp.getCode());
			}
		}
	}

	/**
	 * Binds the views and wires three entry points: the toggle, the whole unconditional row, and
	 * the forward-to row. Each of them ends in an enable or disable task.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558469);
		fa("screen_views", "screen_name", "call_mgr_call_forwarding");
		labelSMSForwardedTo = (TextView) this.findViewById(2131362652);
		String title = getResources().getString(2131952101);
		setupView(title);

		tvCurrentSMSForwardTo = (TextView) findViewById(2131362284);
		String smsfw = CAMWClient.getInstance().getSmsForwardedTo();
		tvSmsForwardReminder = (TextView) findViewById(2131363399);
		// Fills the SMS destination text from the cache at creation. onResume overwrites it with
		// the same rules each time the screen returns.
		tvCurrentSMSForwardTo.setText(isEmail(smsfw)?smsfw:formatMsisdn(smsfw));
		txtForwardToNumber = (TextView) findViewById(2131363398);

		tbAllCall = (ToggleButton) findViewById(2131363456);
		tbAllCall.setOnClickListener(new View.OnClickListener() { 
			public void onClick(final View v) {
				// By the time onClick runs the ToggleButton has already flipped, so checked means
				// the user is turning forwarding on. Turning on asks for a number first. Turning
				// off clears the number and starts the disable task with no confirmation.
				if(((ToggleButton)v).isChecked()) {
					AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
					alert.setTitle(getString(2131952066));
					alert.setMessage(getString(2131952115));
					alert.setCancelable(false);
					final EditText input = new EditText(v.getContext());
					input.setTextColor(getResources().getColor(2131099738));
					input.setInputType(InputType.TYPE_CLASS_PHONE);
					input.setSelectAllOnFocus(true);
					input.requestFocus();
					alert.setView(input);
					alert.setPositiveButton(getString(2131952071), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = input.getText().toString();
							// The positive button sends whatever was typed, even an empty string,
							// after formatMsisdnForInput. The forward-to row's dialog treats empty
							// input differently.
							txtForwardToNumber.setText(formatMsisdnForInput(value));
							new asyncTaskEnableCallForward().execute();
							
						}
					}); 
					// Cancel unchecks the toggle, which had already flipped on before the dialog,
					// so it does not show forwarding that was never requested.
					alert.setNegativeButton(getString(2131952060), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							((ToggleButton)v).setChecked(false);
						}
					});
					alert.show();
				} else {
					txtForwardToNumber.setText(null);
					new asyncTaskDisableCallForward().execute();
				}
		    }
		});

		trForwardTo = (RelativeLayout) findViewById(2131363131);
		// Edits the current destination. OK with a number re-enables CFU to the new number, and OK
		// with an empty field disables forwarding.
		trForwardTo.setOnClickListener(new View.OnClickListener() { 
			public void onClick(final View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
				alert.setTitle(getString(2131952066));
				alert.setMessage(getString(2131952115));
				alert.setCancelable(false);
				final EditText input = new EditText(v.getContext());
				input.setTextColor(getResources().getColor(2131099738));
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				// Prefills the input with the current number, except when the row shows that fixed
				// resource string instead of a number.
				if(!txtForwardToNumber.getText().toString().equals(getString(2131952126))) {
					input.setText(txtForwardToNumber.getText()); 
				}
				input.setSelectAllOnFocus(true);
				input.requestFocus();
				alert.setView(input);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString();
						// getText().toString() does not return null, so the empty check decides
						// the branch. An empty field disables forwarding rather than sending an
						// empty number.
						if(value!=null&&!value.equals("")){
							txtForwardToNumber.setText(formatMsisdnForInput(value));
							new asyncTaskEnableCallForward().execute();
						}else{
							new asyncTaskDisableCallForward().execute();
						}
					}
				}); 
				// Cancel does nothing, so the toggle and the cached state stay as they were.
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				alert.show();
		    }
		});
		rowUnconditional = (RelativeLayout) findViewById(2131363161);
		rowUnconditional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performClick flips the toggle and runs its listener, so tapping anywhere on the
				// row behaves like tapping the toggle.
				tbAllCall.performClick();
			}
		});
		trSmsForwardTo = (RelativeLayout) findViewById(2131363158);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The body runs when resumeblocker is still empty, or when onResumeLockerChecker accepts
		// the stored value. An empty resumeblocker is first set from onResumeLockerGetCurrentTime.
		if(resumeblocker.equalsIgnoreCase("")||onResumeLockerChecker(resumeblocker)){
			if(resumeblocker.equalsIgnoreCase("")) resumeblocker = onResumeLockerGetCurrentTime();

			CFU cfu = CAMWClient.getInstance().getCfu();
			SMSForwarding smsf = CAMWClient.getInstance().getSmsForwarding();
			String smsfw = CAMWClient.getInstance().getSmsForwardedTo();

			PrintLog.e("AllCallForwardAct smsf",smsf.toString());
			PrintLog.e("AllCallForwardAct smsForwardedTo",smsfw);
			PrintLog.e("AllCallForwardAct formatMsisdn(cfu.getForwardTo()",formatMsisdn(cfu.getForwardTo()));
			// The CFU section runs first and may hide the SMS row. The SMS section below then sets
			// that row's visibility again, so its result is what stays on screen.
			if (cfu.isActivated()) {
				tbAllCall.setChecked(true);
				trForwardTo.setVisibility(View.VISIBLE);
				txtForwardToNumber.setText(formatMsisdn(cfu.getForwardTo()));
			} else {
				tbAllCall.setChecked(false);
				trForwardTo.setVisibility(View.GONE);
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
				// When CFU is off, the SMS text is refreshed only for a non-empty cached
				// destination, leaving the old text otherwise.
				if(smsfw!=null&&!smsfw.equals("")) tvCurrentSMSForwardTo.setText(isEmail(smsfw)?smsfw:formatMsisdn(smsfw));
			}

			//Process SMSForward
			if(smsf.isSubscribed()){
				if(smsf.isActivated()){
					trSmsForwardTo.setVisibility(View.VISIBLE);
					tvSmsForwardReminder.setVisibility(View.VISIBLE);
					// isEmail picks both the shown destination, raw or through formatMsisdn, and
					// the label string that goes with it.
					if(isEmail(smsfw)){
						tvCurrentSMSForwardTo.setText(smsfw);
						labelSMSForwardedTo.setText(getString(2131952091));
					}else{
						tvCurrentSMSForwardTo.setText(formatMsisdn(smsfw));
						labelSMSForwardedTo.setText(getString(2131952090));
					}

				}else{
					trSmsForwardTo.setVisibility(View.GONE);
					tvSmsForwardReminder.setVisibility(View.GONE);
					tvCurrentSMSForwardTo.setText(null);
				}
			}else{
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
				tvCurrentSMSForwardTo.setText(null);
			}
		}
	}
	
	@Override
    public boolean onSearchRequested() {
		// Returning false tells the framework that no search was started, so the search key does
		// nothing on this screen.
		return false;
    }
}
