/*
 * Lets the user add a whitelist number, edit one, move one over from the blacklist, or delete one,
 * with the mode taken from the "cfs.action" intent extra ("add", "update" or "blackToWhite").
 * onCreate fills the number, display name and VIP toggle from intent extras, and it shows the
 * delete button only for "update". The save button stays hidden until the number field holds
 * exactly eight characters. Save and delete each run an AsyncTask that calls the shared CAMWClient
 * singleton off the UI thread, and both tasks share the activity's progress dialog field. On
 * success each task adjusts the cached list usage counters, then returns to the list screen the
 * user came from.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Whitelist;
import com.alvonex.cs.CallManager.util.StringUtil;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class SaveWhiteListContactActivity extends CallManagerBaseActivity {
	/**
	 * Both tasks replace this in onPreExecute; handleFinish dismisses it if it is still showing,
	 * so the activity never finishes with it on screen.
	 */
	TransparentProgressDialog dialog;
	private Button ivSave = null;
	private Button ivDelete = null;
	private EditText tvAddToCfsMrt = null;
	/**
	 * Null for "add"; for "update" and "blackToWhite" it holds the number originally passed in,
	 * which updateCFSNumber uses to find the entry to change.
	 */
	private String oldMrt = null;
	private ToggleButton tbVip = null;
	private EditText tvDisplayName = null;
	private Whitelist whitelist = null;
	private Blacklist blacklist = null;
	/**
	 * Compared against ViewBlockedListActivity.class.toString(), so callers must pass that exact
	 * string for the blocked-list path to be chosen.
	 */
	private String previousActivity = null;
	private TextView tvWhiteAcceptNote = null;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558462);
		CAMWClient.getInstance().getMrt();
		setupView(getResources().getString(2131952058));

		// The launching intent must carry extras; every lookup of "cfs.action" in this class reads
		// them again rather than caching the value.
		String savedMrt = getIntent().getExtras().getString("cfs.save.mrt");
		tvAddToCfsMrt = (EditText) findViewById(2131363531);
		tvAddToCfsMrt.setText(savedMrt);
		
		// The branches further down call setText after ivSave is assigned, so this listener can
		// already update the save button; the very first state is set by the explicit call at the
		// end of onCreate.
		tvAddToCfsMrt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkShowingSaveButton();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
			});
		
		ivSave = (Button) this.findViewById(2131362627);
		ivSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// translateToMRT returns null for input it cannot turn into a number, which stops
				// the save here.
				String mrt = translateToMRT(tvAddToCfsMrt.getText().toString());
				if ( mrt == null) {
					showErrorDialog(CAMWErrorCode.Invalid_MRT.value);
					return;
				}

				// The alias limit depends on the text: pure ASCII names are checked against
				// ALIAS_ENGLISH_MAX_LEN and all others against ALIAS_CHINESE_MAX_LEN, with length
				// counted in UTF-16 chars.
				if ( StringUtil.isPureAscii(tvDisplayName.getText().toString())) {
					if ( tvDisplayName.getText().length() > ALIAS_ENGLISH_MAX_LEN) {
						showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
						return;
					}
				} else {
					if ( tvDisplayName.getText().length() > ALIAS_CHINESE_MAX_LEN) {
						showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
						return;
					}
				}

				// The translated number only gates validation; asyncTaskSave reads the raw field
				// text again when it sends the request.
				new asyncTaskSave().execute();
			}
		});



		ivDelete = (Button) this.findViewById(2131362619);
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

				builder.setTitle("");
				// The confirmation message is formatted with the number as currently shown in the
				// field.
				builder.setMessage(getString(2131952112,tvAddToCfsMrt.getText().toString() ));
				builder.setCancelable(true);
				builder.setPositiveButton(getString(2131952071), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new asyncTaskDelete().execute();
					}
				});

				builder.setNegativeButton(getString(2131952060), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});

		// Matching is case-insensitive; any other action leaves the delete button untouched and
		// oldMrt null.
		if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("add")) {
			ivDelete.setEnabled(false);
			ivDelete.setVisibility(View.GONE);
			oldMrt = null;
		} else if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite")) {
			ivDelete.setEnabled(false);
			ivDelete.setVisibility(View.GONE);
			oldMrt = savedMrt;
			tvAddToCfsMrt.setText(savedMrt);
		} else if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("update")){
			ivDelete.setEnabled(true);
			ivDelete.setVisibility(View.VISIBLE);
			oldMrt = savedMrt;
			tvAddToCfsMrt.setText(savedMrt);
		}

		String savedDisplayName = getIntent().getExtras().getString("cfs.save.displayName");
		tvDisplayName = (EditText) findViewById(2131363589);
		tvDisplayName.setText(savedDisplayName);
		tvDisplayName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkShowingSaveButton();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		tbVip = (ToggleButton) findViewById(2131363461);
		// Bundle.getBoolean returns false when the key is absent, so the VIP toggle starts off by
		// default.
		if ( getIntent().getExtras().getBoolean("cfs.save.vip") ) {
			tbVip.setChecked(true);
		} else {
			tbVip.setChecked(false);
		}

		previousActivity = getIntent().getExtras().getString("cfs.previous.activity");

		tvWhiteAcceptNote = (TextView) findViewById(2131363676);
		// The acceptance note is shown only when the caller identified itself as the blocked-list
		// screen.
		if (previousActivity == null || !previousActivity.equals(ViewBlockedListActivity.class.toString())){
			tvWhiteAcceptNote.setVisibility(View.GONE);
		}

		this.checkShowingSaveButton();

		// Both tasks update these objects' counters in place after a success, so the cached
		// profile reflects the change without a reload.
		whitelist = CAMWClient.getInstance().getCfsProfile().getWhitelist();
		blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();  // Always call the superclass
	}

	 
	public void onResume() {
		super.onResume();  // Always call the superclass method first
		// For "update" and "blackToWhite" the number is locked, because oldMrt must still match
		// the field's entry; this runs on every resume.
		if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("update") ||
				getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite") ){
			tvAddToCfsMrt.setEnabled(false);
		} else {
			tvAddToCfsMrt.setEnabled(true);
		}
	}

	
	private void checkShowingSaveButton() {
		String mrtText = tvAddToCfsMrt.getText().toString();
		// toString never yields null, so only the length decides: seven digits leaves the button
		// INVISIBLE, which keeps its layout space; eight digits shows it.
		if ( ( mrtText  != null ) && mrtText .length() ==8 ) {
			ivSave.setVisibility(View.VISIBLE);
		} else {
			ivSave.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * The result code is returned with an empty Intent, so callers see only the code.
	 */
	private void handleFinish(int resultCode){
		setResult(resultCode,new Intent());
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		finish();
	}

	@Override
	public void onBackPressed(){
		// handleFinish already calls finish(), and the superclass back handling then runs as well.
		handleFinish(CAMWErrorCode.Press_Back_Button.value);
		super.onBackPressed();
	}

	public class asyncTaskSave extends AsyncTask<Void, Integer, CAResponse> {
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(SaveWhiteListContactActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void ... params) {
			// The action is read again here; add sends an empty string for the argument before the
			// display name, and update passes oldMrt as the entry key.
			if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("add")) {
				return CAMWClient.getInstance().addCFSNumber(tvAddToCfsMrt.getText().toString(),
						false,
						true,
						tbVip.isChecked(),
						"",
						tvDisplayName.getText().toString());
			} else if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("update") ||
							getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite") ){

				return CAMWClient.getInstance().updateCFSNumber(oldMrt,
						tvAddToCfsMrt.getText().toString(),
						false,
						true,
					tbVip.isChecked(),
					"",
					tvDisplayName.getText().toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(final CAResponse result) {
			if ( dialog != null && dialog.isShowing() ) {
				dialog.dismiss();
			}

			// A "TIMEOUT" status sends the user to the login page and skips both the error dialog
			// and the counter changes.
			if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,TimeOutPageKeys.LOGIN_PAGE,new Bundle());
				return;
			}

			// The generic quota-full code is remapped to the whitelist-specific one, so
			// showErrorDialog shows the whitelist message.
			if ( result.getCode() == CAMWErrorCode.WiseSpot_List_Quota_Full.value) {
				result.setCode(CAMWErrorCode.White_List_Quota_Full.value);
			}

			if ( result.getCode() != CAMWErrorCode.SUCCESS.value) {
				showErrorDialog(result.getCode());
				return;
			} else if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
				if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("add")) {
					// Only add and blackToWhite change counts; update keeps the list size. For
					// blackToWhite, whitelist 3 and blacklist 2 become 4 and 1.
					whitelist.setUsed( whitelist.getUsed() + 1);
				} else if ( getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite")){
					whitelist.setUsed( whitelist.getUsed() + 1);
					blacklist.setUsed( blacklist.getUsed() - 1);
				}

				// Navigation waits until the user dismisses the info dialog; REORDER_TO_FRONT
				// brings an existing list screen forward instead of stacking a new one, and
				// handleFinish then returns the SUCCESS code.
				showInfoDialog(getString(2131952093), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent it = null;
						if (previousActivity != null && previousActivity.equals(ViewBlockedListActivity.class.toString())) {
							it = new Intent(getBaseContext(), ViewBlockedListActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						} else {
							it = new Intent(getBaseContext(), ViewWhiteListActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						}
						startActivity(it);
						handleFinish(result.getCode());
					}
				});
			}
		}
	}

	public class asyncTaskDelete extends AsyncTask<Void, Integer, CAResponse> {
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(SaveWhiteListContactActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void ... params) {
			// In "update" mode the field is locked to the saved number, so the entry deleted is
			// the one that was opened.
			return CAMWClient.getInstance().deleteCFSNumber(tvAddToCfsMrt.getText().toString(),false);
		}

		@Override
		protected void onPostExecute(final CAResponse result) {
			if ( dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,TimeOutPageKeys.LOGIN_PAGE,new Bundle());
				return;
			}


			if ( result.getCode() != CAMWErrorCode.SUCCESS.value) {
				showErrorDialog(result.getCode());
				return;
			} else if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
				// The delete button is visible only in "update" mode, so a successful delete
				// always removes one existing whitelist entry from the cached count.
				whitelist.setUsed( whitelist.getUsed() - 1);
				showInfoDialog(getString(2131952095), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent it = null;
						if (previousActivity != null && previousActivity.equals(ViewBlockedListActivity.class.toString())) {
							it = new Intent(getBaseContext(), ViewBlockedListActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						} else {
                            it = new Intent(getBaseContext(), ViewWhiteListActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						}
						startActivity(it);
						handleFinish(result.getCode());
					}
				});
			}
		}
	}

}
