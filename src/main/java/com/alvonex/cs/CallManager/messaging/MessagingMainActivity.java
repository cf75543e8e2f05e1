/*
 * Shows the SMS forwarding and SMS storage settings and lets the user change them. onCreate reads
 * mrtId, wires the click handlers and starts a background fetch of the forwarding/storage profile.
 * When the fetch returns, it fills in the forwarding destination and enables, disables or checks
 * the forwarding row and storage toggle, storing the records in the CAMWClient singleton. Tapping
 * the toggle runs a second background task that sends enable or disable according to the toggle's
 * new state, and flips the toggle back if that fails. Tapping the forwarding row opens
 * SMSForwardActivity, and a TIMEOUT status from either task sends the user to login.
 */
package com.alvonex.cs.CallManager.messaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.SMSForwarding;
import com.alvonex.cs.CallManager.client.simple.SMSStorage;
import com.alvonex.cs.CallManager.help.HelpPageUtil;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

/**
 * MessagingMainActivity implements Message settings menu i.e. SMS Forwarding and SMS Storage
 * when this page is landed, it sends getSMSForwardProfile to obtain destination to forward and 
 * sms storage status
 * 
 */
public class MessagingMainActivity extends CallManagerBaseActivity implements OnClickListener
{
	/**
	 * Read once in onCreate before either task can start; both tasks send it with their requests.
	 */
	private String mrtId 					= null;	
	private TableRow trSMSForward 			= null;
	private TextView labelSmsForward 		= null;
	private TextView tvSMSForwardTo 		= null;
	private TextView labelSmsStorage 		= null;	
	private ToggleButton tbSMSStorage		= null;
	
	/**
	 * onClick listener for UI components of MessagingMainActivity
	 * if SMS Storage toggle button is clicked, call asyncTaskToggleSMSStorageService to enable/disable storage
	 * otherwise navigate to SMSForwardActivity to manage forward settings
	 */
	@Override
	public void onClick(View v) 
	{
		// Only the toggle is matched by id, so any other view using this listener opens the
		// forwarding screen; a ToggleButton has already flipped its checked state when this runs,
		// so the task sees the state the user asked for.
		if (v.getId() == R.id.tbSMSStorage) 
		{
			// enable / disable SMS storage for the user, run in async mode
			// to post the request to web server
			new asyncTaskToggleSMSStorageService().execute();
		}
		else
		{
			Intent nextPageIntent = new Intent(v.getContext(), SMSForwardActivity.class);
			// REORDER_TO_FRONT brings an existing SMSForwardActivity instance forward instead of
			// stacking another one.
			nextPageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(nextPageIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_main);
		
		this.setupView(getResources().getString(R.string.eshop_module_message));
		
		fa
		(
				"screen_views", 
				"screen_name", 
				"call_mgr_sms_forwarder"
		);
		
		// obtain mrt id from CAMWClient
		this.mrtId 				= CAMWClient.getInstance().getMrt();
		
		// obtain all label and manipulate the label if disabled
		this.labelSmsForward 	= (TextView)findViewById(R.id.labelSMSForward);
		this.labelSmsStorage 	= (TextView)findViewById(R.id.labelSMSStorage);
		
		// get text from view
		this.tvSMSForwardTo		= (TextView)findViewById(R.id.SMSForwardTo);
	
		// get SMS forward and sms storage setting from view
		this.tbSMSStorage = (ToggleButton)findViewById(R.id.tbSMSStorage);
		this.trSMSForward = (TableRow)findViewById(2131363156);
				
		// add listener to table row and toggle button
		this.trSMSForward.setOnClickListener(this);
		this.tbSMSStorage.setOnClickListener(this);
				
		((TextView)findViewById(R.id.show_sms_storage_instruction)).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent browserIntent = new Intent(v.getContext(), HelpWebViewActivity.class);
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
				// The help URL is passed through shared preferences rather than intent extras, and
				// commit() writes synchronously, so the new targetURL is in place before
				// HelpWebViewActivity starts.
				SharedPreferences.Editor setting = v.getContext().getSharedPreferences("com.csl.camw.preferences", MODE_PRIVATE).edit();						
				setting.putString("targetURL", HelpPageUtil.getLink(R.string.support_email_144_description_mw, v.getContext()));
				setting.putBoolean("fromDialog", false);
				setting.commit();		
				v.getContext().startActivity(browserIntent);
			}
		});
		
		((TextView)findViewById(R.id.show_sms_storage_instruction_for_backup_server)).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent browserIntent = new Intent(v.getContext(), HelpWebViewActivity.class);					
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);				
				
				SharedPreferences.Editor setting = v.getContext().getSharedPreferences("com.csl.camw.preferences", MODE_PRIVATE).edit();						
				// Same hand-off as the storage-instruction link, with the link built from the 143
				// description string.
				setting.putString("targetURL", HelpPageUtil.getLink(R.string.support_email_143_description_mw, v.getContext()));
				setting.putBoolean("fromDialog", false);
				setting.commit();				
				v.getContext().startActivity(browserIntent);
			}
		});
		
		// When isAllow960 is false, row3 is set to GONE, so it is hidden and takes no space in the
		// layout.
		if (!isAllow960)
			((TableRow)findViewById(R.id.row3)).setVisibility(View.GONE);
		
		// 1. send getSMSForwardProfile to obtain destination number of SMS forwarding
		// 2. update UI - SMS Forward destination and SMS Storage 
		new asyncTaskGetCallForwardStatus().execute();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * AsyncTask of sending getSMSForwardProfile
	 * if error code is not success, then alert dialog would be shown
	 * otherwise, updates UI
	 */
	public class asyncTaskGetCallForwardStatus extends AsyncTask<Void, Integer, CAResponse>
	{	
		int progress;
		TransparentProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() 
		{
			progress 		 = 0;
			progressDialog   = new TransparentProgressDialog(MessagingMainActivity.this, false);
			progressDialog.show();
		}
		
		@Override
		protected CAResponse doInBackground(Void... action)
		{
			// Runs off the UI thread, so it only makes the request; all view changes wait for
			// onPostExecute.
			return CAMWClient.getInstance().getSMSForwardProfile(mrtId);
		}
	
		@Override
		protected void onPostExecute(CAResponse response) 
		{		
			progressDialog.dismiss();
			
			// Checked before the result code, so a timed-out response never reaches the UI updates
			// below; the match ignores case.
			if (response.getMStatus()!=null && (response.getMStatus().equalsIgnoreCase("TIMEOUT")))
			{
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				
				return;
			}
			
			// Success needs both the SUCCESS code and a non-null payload; a SUCCESS code with a
			// null payload falls to the last branch, which disables everything and calls
			// showErrorDialog with that code.
			if ((response.getCode() == CAMWErrorCode.SUCCESS.value)
					&& response.getGetCallSmsForwardStatusResponse()!=null)
			{
				SMSForwarding smsForwarding = response.getGetCallSmsForwardStatusResponse().getSMSForwarding();
				CAMWClient.getInstance().setSmsForwarding(smsForwarding);
				
				SMSStorage smsStorage = response.getGetCallSmsForwardStatusResponse().getSMSStorage();
				
				// Show Msisdn on labelSmsForward
				if (smsForwarding == null)
				{
					// no sms forwarding profile
					
					trSMSForward.setClickable(false);
					trSMSForward.setEnabled(false);	
					tvSMSForwardTo.setText(null);
					labelSmsForward.setEnabled(false);									
				}
				else
				{
					trSMSForward.setClickable(true);
					trSMSForward.setEnabled(true);		
					
					CAMWClient.getInstance().setSmsForwarding(smsForwarding);
					
					// getSmsForwardedTo reads from the client after setSmsForwarding above, so it
					// reflects this response; email destinations are shown as they are, anything
					// else goes through formatMsisdn.
					if (isEmail(CAMWClient.getInstance().getSmsForwardedTo()))
					{
						tvSMSForwardTo.setText(CAMWClient.getInstance().getSmsForwardedTo());	
					}
					else
					{
						tvSMSForwardTo.setText(
								formatMsisdn(
										smsForwarding.getDestNumber()
								)
						);
					}
					
					labelSmsForward.setEnabled(true);
				}

				// The return in this branch also skips the subscription check below, so an
				// unsubscribed forwarding profile with no storage profile shows no service
				// description dialog.
				if (smsStorage == null)
				{
					// no sms storage profile
					
					tbSMSStorage.setEnabled(false);
					tbSMSStorage.setClickable(false);					
					labelSmsStorage.setEnabled(false);
					
					return;
				}
				else
				{
					tbSMSStorage.setClickable(true);
					tbSMSStorage.setEnabled(true);
					
					labelSmsStorage.setEnabled(true);
					
					// A new SMSStorage carrying only the activated flag replaces the client's
					// stored copy at the end of this branch.
					SMSStorage storage = new SMSStorage();
					
					if (smsStorage.isActivated())
					{
						tbSMSStorage.setChecked(true);
						storage.setActivated(true);						
					}
					else
					{
						tbSMSStorage.setChecked(false);
						storage.setActivated(false);
						
						CAMWClient.getInstance().getSmsStorage().setActivated(false);
					}
					
					CAMWClient.getInstance().setSmsStorage(storage);
				}
				
				// If sms forward is not subscribed, then Show Service Description Dialog to customers
				if (smsForwarding != null && !smsForwarding.isSubscribed())
				{
					// disable forward table row
					trSMSForward.setClickable(false);
					trSMSForward.setEnabled(false);	
					
					tbSMSStorage.setClickable(false);					
					tbSMSStorage.setEnabled(false);
					tbSMSStorage.setChecked(false);
					
					labelSmsForward.setEnabled(false);
					labelSmsStorage.setEnabled(false);
					
					showServiceDescriptionDialog(MessagingMainActivity.this, getString(R.string.support_email_144_description_mw));
				}
			}
			else if(response.getCode() == CAMWErrorCode.WiseSpot_Profile_Not_Found.value)
			{
				trSMSForward.setClickable(false);
				trSMSForward.setEnabled(false);
				
				tbSMSStorage.setClickable(false);					
				tbSMSStorage.setEnabled(false);
				tbSMSStorage.setChecked(false);						
				
				labelSmsForward.setEnabled(false);
				labelSmsStorage.setEnabled(false);
				
				showServiceDescriptionDialog(MessagingMainActivity.this, getString(R.string.support_email_144_description_mw));
			}
			else
			{
				trSMSForward.setClickable(false);
				trSMSForward.setEnabled(false);
				
				tbSMSStorage.setClickable(false);					
				tbSMSStorage.setEnabled(false);
				tbSMSStorage.setChecked(false);						
				
				labelSmsForward.setEnabled(false);
				labelSmsStorage.setEnabled(false);
				
				showErrorDialog(response.getCode());
			}
		}
	}

	/**
	 * AsyncTask of sending enable / disable SMS storage request
	 * 
	 */
	public class asyncTaskToggleSMSStorageService extends AsyncTask<Void, Integer, CAResponse>
	{
		int progress;
		TransparentProgressDialog progressDialog;
	
		@Override
		protected void onPreExecute() 
		{
			progress 		= 0;
			progressDialog  = new TransparentProgressDialog(MessagingMainActivity.this, false);			
			progressDialog.show();
		}
		
		@Override
		protected CAResponse doInBackground(Void... action)
		{
			// Reads the toggle after the click has flipped it, so checked means the user just
			// asked to enable storage.
			if (tbSMSStorage.isChecked())
			{
				return CAMWClient.getInstance().enableSMSStorage(mrtId);
			}
			else
			{
				return CAMWClient.getInstance().disableSMSStorage(mrtId);
			}
		}
	
		@Override
		protected void onPostExecute(CAResponse response) 
		{			
			progressDialog.dismiss();
			
			// On TIMEOUT the method returns before the revert below, so the toggle keeps the state
			// the user set.
			if (response.getMStatus()!=null && (response.getMStatus().equalsIgnoreCase("TIMEOUT")))
			{
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				
				return;
			}
			
			// On success nothing more is needed, because the toggle already shows the new state.
			if (response.getCode() == CAMWErrorCode.SUCCESS.value)
			{
				return;
			}
			else
			{
				// revert the toggle state on failure
				if (tbSMSStorage.isChecked())
					tbSMSStorage.setChecked(false);
				else
					tbSMSStorage.setChecked(true);
				
				// Shown after the toggle has been flipped back, e.g. the user checks it,
				// enableSMSStorage fails, and the toggle is unchecked again to match its state
				// before the request.
				showErrorDialog(response.getCode());
			}
		}
	}
}
