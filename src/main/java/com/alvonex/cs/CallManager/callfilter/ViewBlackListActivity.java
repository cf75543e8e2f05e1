/*
 * Shows the call blacklist for the number held by CAMWClient and lets the user turn blocking on or
 * off, open the schedule screen, search, add entries through other screens and delete entries.
 * onCreate wires the views and paints the toggle, quota and schedule from the cached Blacklist
 * object. Each onResume that passes the resume guard repaints those views and starts a background
 * fetch of the blacklist, the blacklist categories and the whitelist, which then fills the list
 * adapter. Disabling and deleting also run as AsyncTasks that call the client off the main thread
 * and update the UI in onPostExecute. All three tasks share the single dialog field for their
 * progress spinner, and static accessors give the listeners and task classes access to the
 * activity's fields.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.help.HelpPageUtil;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ViewBlackListActivity extends CallManagerBaseActivity {

	/**
	 * In-memory blacklist entries; the fetch and delete tasks replace this list wholesale,
	 * getContactByMrt searches it, and it feeds the list adapter.
	 */
	private List<Contact> blackContacts = new ArrayList<Contact>();
	/**
	 * Whitelist entries from the latest fetch; this screen only stores them and hands them on to
	 * CAMWClient.
	 */
	private List<Contact> whiteContacts = new ArrayList<Contact>();
	
	private ListView lvBlackList;
	/**
	 * Number passed to disableBlackList; read once from CAMWClient in onCreate, whereas the fetch
	 * and delete tasks read the client's number afresh on each run.
	 */
	private String mrt = null;
	private ImageView btnAddFromContact = null;
	private ImageView btnAddFromCallLog = null;
	private ImageView btnAddFromKeypad = null;
	private TextView tvInputSearch = null;
	private TextView tvBlockBlackTitle = null;
	private TextView tvBlockBlackSchedule = null;
	private TextView tvBlockBlackCount = null;
	private ToggleButton tbBlackList = null;
	private ImageView importantNoteButton = null;
	
	/** Request code for the blacklist schedule screen. */
	public static final int ACTIVITY_RESULT_UPDATE_SCHEDULE = 1;
	
	/** Request code for the screens that add or edit blacklist entries. */
	public static final int ACTIVITY_RESULT_UPDATE_BLACKLIST = 2;
	
	/** The initial message for blacklist quota. */
	public static final String INIT_COUNT = "-";
	
	/**
	 * Blacklist settings from the client's profile (activation, all-day flag, start and end time,
	 * used count and quota); reloaded in onCreate and on each unblocked onResume, and changed in
	 * place after a disable or a delete.
	 */
	Blacklist blacklist = null;
	/**
	 * Shared progress dialog; each task overwrites it in onPreExecute and dismisses it in
	 * onPostExecute, and handleFinish dismisses whichever one is current.
	 */
	TransparentProgressDialog dialog;

	/**
	 * Back goes through handleFinish, so a visible progress dialog is dismissed and a cancelled
	 * result is set before the activity closes.
	 */
	@Override
	public void onBackPressed()
	{
		handleFinish();
		super.onBackPressed();
	}

	/**
	 * Result codes are compared against CAMWErrorCode.SUCCESS.value rather than RESULT_OK, so only
	 * that code counts as success here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case ACTIVITY_RESULT_UPDATE_SCHEDULE:
			// On success the schedule UI is repainted from the blacklist object as it stands now:
			// the line is shown only while activated, with the all-day text or a start-end range,
			// and if either time is null the previous text stays.
			if (resultCode == CAMWErrorCode.SUCCESS.value && blacklist != null) {
				tvBlockBlackSchedule.setVisibility(blacklist.isActivated() ? View.VISIBLE : View.GONE);
				/* Update the Blacklist Schedule UI */	
				tbBlackList.setChecked(blacklist.isActivated());
				if (blacklist.isAllDay())
				{
					tvBlockBlackSchedule.setText(getString(R.string.syt_BC));
				} else {
					if (blacklist.getStartTime() != null && blacklist.getEndTime() != null) {
						tvBlockBlackSchedule.setText(getString(R.string.cfs_black_list_Schedule, 
								DateUtil.toDisplayTimeFormat(blacklist.getStartTime()),
								DateUtil.toDisplayTimeFormat(blacklist.getEndTime())));
					}
				}
			} else if (resultCode != CAMWErrorCode.SUCCESS.value) {
				// Any non-success result puts the toggle back to the stored activation state; for
				// example, a toggle the user just checked returns to unchecked when blacklist is
				// inactive or null.
				if (blacklist != null && blacklist.isActivated()) {
					tbBlackList.setChecked(true);
				} else {
					tbBlackList.setChecked(false);
				}
			}
			break;
			
		case ACTIVITY_RESULT_UPDATE_BLACKLIST:
			// After an add or edit returns success, the quota line is redrawn from blacklist's
			// used and quota values, e.g. used 3 and quota 50 fill the format with "3" and "50".
			if (resultCode == CAMWErrorCode.SUCCESS.value) {
				/* Update the quota count when adding a new blacklist */	
				tvBlockBlackCount.setText(getString(R.string.cfs_black_list_count, ""+blacklist.getUsed(), ""+blacklist.getQuota()));
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callfilter_viewblacklist);
		
	    /* Title settings */
	    mrt = CAMWClient.getInstance().getMrt();
	    setupView(getResources().getString(R.string.cfs_black_list));
	    
	    tvBlockBlackTitle = (TextView) findViewById(R.id.tvBlockBlackTitle);
	    // Tapping the title, the schedule line or the count opens the schedule screen through
	    // openEnableBlackList.
	    tvBlockBlackTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEnableBlackList(ViewBlackListActivity.this, v.getContext());
			}
		});
	    
	    tvBlockBlackSchedule = (TextView) findViewById(R.id.tvBlockBlackSchedule);
	    // Defaults shown until blacklist data is applied further down: the every-day schedule text
	    // and INIT_COUNT for both used and quota.
	    tvBlockBlackSchedule.setText(getString(R.string.every_day));
	    tvBlockBlackSchedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEnableBlackList(ViewBlackListActivity.this, v.getContext());
			}
		});
	    
	    tvBlockBlackCount = (TextView) findViewById(R.id.tvBlockBlackCount);
	    tvBlockBlackCount.setText(getString(R.string.cfs_black_list_count, INIT_COUNT, INIT_COUNT));
	    tvBlockBlackCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEnableBlackList(ViewBlackListActivity.this, v.getContext());
			}
		});
	    
	    tbBlackList = (ToggleButton) findViewById(R.id.tbBlackList);
	    tbBlackList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click has already flipped the toggle, so a checked state means blocking
					// is being turned on and a schedule must be chosen first, while an unchecked
					// state disables the blacklist through the client at once.
					if (getBlackListToggle(ViewBlackListActivity.this).isChecked()) {
						openEnableBlackList(ViewBlackListActivity.this, v.getContext());
					} else {
						(new AsyncTaskDisableBlack()).execute();
					}
			}			
		});
	    
	    lvBlackList = (ListView) findViewById(R.id.lvBlackList);
	    lvBlackList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The number is read from the tapped row's pilotText view, so the entry is
				// identified by the text shown in that row regardless of which items the filter
				// leaves visible.
				String phoneNumber = ((TextView)view.findViewById(R.id.pilotText)).getText().toString();
				Contact selected = getContactByMrt(phoneNumber);
				// A number missing from blackContacts, or a contact without an alias, yields an
				// empty display name in the extra, never null.
				String displayName = selected != null ? selected.getAlias() : null;
				if(displayName == null){
					displayName = "";
				}
				Intent intent = new Intent(view.getContext(), SaveBlackListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("cfs.action.add", false);
				intent.putExtra("cfs.save.mrt", phoneNumber);
				intent.putExtra("cfs.save.displayName", displayName);
				intent.putExtra("cfs.previous.activity", ViewBlackListActivity.class.toString());
				startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_BLACKLIST);
				// This screen finishes right after launching the editor, while the add buttons
				// below leave it open.
				finish();
			}
	    	
	    });
	    
	     lvBlackList.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
		 	@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
		 		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				
				 // Number to delete, taken from the row as in the click handler and held final so
				 // the dialog callback can pass it to the delete task.
				 final String delete = ((TextView)view.findViewById(R.id.pilotText)).getText().toString();
	
				 builder.setTitle("");
				 builder.setMessage(getString(R.string.blacklist_delete, delete));
				 builder.setCancelable(true);
				 builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
		
				     @Override
				     public void onClick(DialogInterface dialogInterface, int which) {
				    	 (new AsyncTaskDeleteFromBlackList()).execute(delete);
				     }
				 });
	
				 builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		
				     @Override
				     public void onClick(DialogInterface dialog, int which) {
				         dialog.dismiss();
				     }
				 });
	
				 builder.show();
				
				// Returning true consumes the long press, so the item click that opens the editor
				// does not also fire.
				return true;
			}
	    });
	    
	    btnAddFromContact = (ImageView) findViewById(R.id.btnAddFromContact);
	    btnAddFromContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking from contacts needs READ_CONTACTS; without it only the permission error
				// dialog is shown and nothing is launched.
				if (ContextCompat.checkSelfPermission( ViewBlackListActivity.this,
						Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(v.getContext(), AddBlackListFromContactsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("cfs.previous.activity", ViewBlackListActivity.class.toString());
					startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_BLACKLIST);
				}else{
					showPermissionErrorDialog();
				}
			}
		});

	    btnAddFromCallLog = (ImageView) findViewById(R.id.btnAddFromCallLog);
	    btnAddFromCallLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), AddBlackListFromCallLogsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("cfs.previous.activity", ViewBlackListActivity.class.toString());
				startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_BLACKLIST);
			}
		});
	    
	    btnAddFromKeypad = (ImageView) findViewById(R.id.btnAddFromKeypad);
	    btnAddFromKeypad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), SaveBlackListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("cfs.action.add", true);
				intent.putExtra("cfs.previous.activity", ViewBlackListActivity.class.toString());
				startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_BLACKLIST);
			}
		});
	    
	    tvInputSearch = (TextView) findViewById(R.id.tvInputSearch);
	    tvInputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				BlackListAdapter adapter = (BlackListAdapter) getBlackListView(ViewBlackListActivity.this).getAdapter();		
				if (adapter != null) {
					/* Text got shorter: restore the full data before filtering again */
					if (count < before) {
						// count < before means characters were removed; resetData is called first
						// so the shorter query, e.g. going from "123" to "12", is applied to the
						// full data rather than to the result of the longer one.
						adapter.resetData();
					}				
					adapter.getFilter().filter(s);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	  
		// The first paint uses the cached profile; the server list itself is fetched in onResume.
		blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
			
		// With a null blacklist the placeholder count and the default schedule text stay in place.
		if(blacklist != null)
		{	
			tbBlackList.setChecked(blacklist.isActivated());
			
			tvBlockBlackCount.setText(getString(R.string.cfs_black_list_count, "" + blacklist.getUsed(), "" + blacklist.getQuota()));
			
			// The schedule line is visible only while blocking is active; all-day uses the syt_BC
			// text, otherwise a start-end range formatted by DateUtil, left unchanged if either
			// time is missing.
			if (blacklist.isActivated()) {
				tvBlockBlackSchedule.setVisibility(View.VISIBLE);
				if (blacklist.isAllDay())
				{
					tvBlockBlackSchedule.setText(getString(R.string.syt_BC));
				} else {
					if (blacklist.getStartTime() != null && blacklist.getEndTime() != null) {
						tvBlockBlackSchedule.setText(getString(R.string.cfs_black_list_Schedule, 
								DateUtil.toDisplayTimeFormat(blacklist.getStartTime()),
								DateUtil.toDisplayTimeFormat(blacklist.getEndTime())));
					}
				}			
			} else {
				tvBlockBlackSchedule.setVisibility(View.GONE);
			}
		}
	    
		/* Important note button opens the help page */
		importantNoteButton = (ImageView) findViewById(R.id.callFilterViewBlackListImportantNoteButton);
		// The help link is handed over through shared preferences: targetURL and fromDialog are
		// committed synchronously before the help activity starts, so the values are stored by the
		// time it opens.
		importantNoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(v.getContext(), HelpWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				SharedPreferences prefs = v.getContext().getSharedPreferences("com.csl.camw.preferences",
					Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("targetURL", HelpPageUtil.getLink(R.string.webviewCallFilterBlackList, v.getContext()));
				editor.putBoolean("fromDialog", false);
				editor.commit();
				v.getContext().startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}
	
	/**
	 * Opens the schedule screen for a result; the ACTIVITY_RESULT_UPDATE_SCHEDULE branch of
	 * onActivityResult then repaints the toggle and schedule.
	 */
	private void enableBlackList(Context context) {
		Intent intent = new Intent(context, SaveBlackListScheduleActivity.class);
		intent.putExtra("cfs.previous.activity", ViewBlackListActivity.class.toString());
		startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_SCHEDULE);
	}
	
	/**
	 * Finds a display name for a phone number through the contacts PhoneLookup filter URI; returns
	 * the first matching row's name, or null when the cursor is null or empty.
	 */
	private String getContactDisplayNameByNumber(String number) {
	    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	    String name = null;

	    ContentResolver contentResolver = getContentResolver();
	    Cursor contactLookup = contentResolver.query(uri, new String[] { BaseColumns._ID,
	            ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

	    // The finally block closes the cursor even if reading the column throws.
	    try {
	        if (contactLookup != null && contactLookup.getCount() > 0) {
	            contactLookup.moveToNext();
	            name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
	        }
	    } finally {
	        if (contactLookup != null) {
	            contactLookup.close();
	        }
	    }

	    return name;
	}

	/**
	 * Sets RESULT_CANCELED with an empty intent and dismisses a showing progress dialog before
	 * finishing, so the dialog does not outlive the activity window.
	 */
	private void handleFinish() {
		setResult(RESULT_CANCELED, new Intent()); 
		if (dialog != null)
		{	
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
		}	
		finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// When resumeblocker is set and onResumeLockerChecker rejects it, this resume does
		// nothing; otherwise resumeblocker is filled from onResumeLockerGetCurrentTime if empty
		// and the screen is refreshed.
		if(!resumeblocker.equalsIgnoreCase("")&&!onResumeLockerChecker(resumeblocker))
		{
			// Resume is blocked: do nothing
		}else{
			if(resumeblocker.equalsIgnoreCase(""))
			{
				resumeblocker = onResumeLockerGetCurrentTime();
			}
			blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
			
			if(blacklist != null)
			{	
				tbBlackList.setChecked(blacklist.isActivated());
				
				tvBlockBlackCount.setText(getString(R.string.cfs_black_list_count, blacklist.getUsed(), blacklist.getQuota()));
				
				// Unlike onCreate, this path never changes the schedule line's visibility; it
				// keeps whatever was set earlier.
				if (blacklist.isActivated()) {
					if (blacklist.isAllDay())
					{
						tvBlockBlackSchedule.setText(getString(R.string.syt_BC));
					} else {
						if (blacklist.getStartTime() != null && blacklist.getEndTime() != null) {
							tvBlockBlackSchedule.setText(getString(R.string.cfs_black_list_Schedule, 
									DateUtil.toDisplayTimeFormat(blacklist.getStartTime()),
									DateUtil.toDisplayTimeFormat(blacklist.getEndTime())));
						}
					}
				}
			}
			
			(new AsyncTaskGetBlackListAndCategory()).execute();
		}
	}
	
	/**
	 * Turns blocking off for mrt in the background and, if the call fails, reverts the toggle the
	 * user just switched.
	 */
	public class AsyncTaskDisableBlack extends AsyncTask<Void, Integer, CAResponse> {
		int progress;
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(ViewBlackListActivity.this, false);
			dialog.show();
		}
		
		protected CAResponse doInBackground(Void... params) {
			CAResponse result = CAMWClient.getInstance().disableBlackList(getMrt3(ViewBlackListActivity.this));
			return result;
		}
		
		protected void onPostExecute(final CAResponse result) {
			if (dialog != null)
			{	
				if(dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
			// A TIMEOUT status sends the user to the login page through timeoutHandler and skips
			// all further handling.
			if(result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT"))
			{
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				return;
			}
			// On failure the toggle is flipped back to its state before the click, e.g. the user
			// unchecked it and the call failed, so it becomes checked again; then the error dialog
			// is shown.
			if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
				if (getBlackListToggle(ViewBlackListActivity.this).isChecked()) {
					getBlackListToggle(ViewBlackListActivity.this).setChecked(false);
				} else {
					getBlackListToggle(ViewBlackListActivity.this).setChecked(true);
				}
				showErrorDialog(result.getCode());
				return;
			}
			
			// On success the in-memory blacklist is marked inactive with no all-day flag and no
			// times, the schedule text returns to the every-day default, and the search is
			// reapplied so visible rows reflect the change.
			if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
				blacklist.setActivated(false);
				blacklist.setAllDay(false);
				blacklist.setStartTime(null);
				blacklist.setEndTime(null);
				getBlackScheduleView(ViewBlackListActivity.this).setText(getString(R.string.every_day));
				
				/** Update the following changes to the existed blacklist item view. */
				refreshSearch(ViewBlackListActivity.this);		
    		}
		}
	}
	
	/**
	 * Fetches the blacklist, the blacklist categories and the whitelist one after another on a
	 * background thread, then applies them to the list and to CAMWClient; indexes 0, 1 and 2 of
	 * the result array hold them in that order.
	 */
	public class AsyncTaskGetBlackListAndCategory extends AsyncTask<Void, Integer, CAResponse[]> {
		int progress;
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(ViewBlackListActivity.this, false);
			dialog.show();
		}
		
		protected CAResponse[] doInBackground(Void... params) {
			CAResponse[] result = new CAResponse[3];
			result[0] = CAMWClient.getInstance().getBlackList(CAMWClient.getInstance().getMrt());
			// Categories are requested in the app's language; Language.valueOf throws if
			// getAppLanguage returns a string that matches no constant.
			result[1] = CAMWClient.getInstance().getBlackListCategory(Language.valueOf(getAppLanguage()));
			result[2] = CAMWClient.getInstance().getWhiteList(CAMWClient.getInstance().getMrt());

			return result;
		}
		
		protected void onPostExecute(final CAResponse[] result) {
			
			if (dialog != null)
			{	
				if(dialog.isShowing())
				{
					dialog.dismiss();
				}
			}

			/*---------------------------------------Login TimeOutHandle----------------------------------------------*/
			if(result[0].getMStatus() != null && result[0].getMStatus().equalsIgnoreCase("TIMEOUT"))
			{
				// Only the blacklist response is checked for TIMEOUT; a timeout there ends the
				// handling before any list is touched.
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				return;
			}
			/*-------------------------------------------End--------------------------------------------------------*/
			List<Contact> blackListContacts = new ArrayList<Contact>();
			// error keeps only the first failure visible: if both the blacklist and category calls
			// fail, only the blacklist's code is shown, and a whitelist error is shown only when
			// neither earlier call failed.
			boolean error = false;
			// ERROR HANDLER: only the first error is shown
			if (result[0].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				// The list-empty code counts as neither success nor error and leaves blackContacts
				// as it was; on success each contact's display name is copied from its alias
				// before the list replaces blackContacts.
				if(result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
					blackListContacts = result[0].getGetBlackListResponse().getContact();
					for (Contact contact : blackListContacts) {
						contact.setDisplayName(contact.getAlias());
					}
					
					setBlackContacts(ViewBlackListActivity.this, blackListContacts);
				} else {
					showErrorDialog(result[0].getCode());
					error = true;
				}
			}
			
			List<Category> categories = new ArrayList<Category>();
			
			// Categories follow the same rules and on success are stored only on CAMWClient; this
			// screen makes no further use of them.
			if (result[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if(result[1].getCode() == CAMWErrorCode.SUCCESS.value) {
					categories = result[1].getGetBlackListCategoryResponse().getCategory();
					CAMWClient.getInstance().setBlacklistCategory(categories);
				} else if(!error){
					showErrorDialog(result[1].getCode());
					error = true;
				}
			}
			
			List<Contact> whiteListContacts = new ArrayList<Contact>();
			// The whitelist follows the same rules; on success it replaces whiteContacts and is
			// passed to CAMWClient through setCfsWhiteList.
			if (result[2].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if(result[2].getCode() == CAMWErrorCode.SUCCESS.value) {
					whiteListContacts = result[2].getGetWhiteListResponse().getContact();
					for (Contact contact : whiteListContacts) {
						contact.setDisplayName(contact.getAlias());
					}
					
					setWhiteContacts(ViewBlackListActivity.this, whiteListContacts);
					CAMWClient.getInstance().setCfsWhiteList(getWhiteContacts(ViewBlackListActivity.this));		
				} else if(!error){
					showErrorDialog(result[2].getCode());
				}
			}
			// set all the data into listview
			if (getBlackContacts(ViewBlackListActivity.this) != null) {
				// The first run creates the adapter over blackContacts and sorts it; later runs
				// clear and refill the existing adapter, sort it and reapply the current search
				// text so a filter typed earlier still holds.
				BlackListAdapter adapter = (BlackListAdapter) getBlackListView(ViewBlackListActivity.this).getAdapter();
				if (adapter == null) {
					getBlackListView(ViewBlackListActivity.this).setAdapter(new BlackListAdapter(ViewBlackListActivity.this, R.layout.blacklist_item_2_2, getBlackContacts(ViewBlackListActivity.this), Language.valueOf(getAppLanguage())));
					adapter = (BlackListAdapter) getBlackListView(ViewBlackListActivity.this).getAdapter();
					
					adapter.sort(getSortBy(ViewBlackListActivity.this));
					adapter.notifyDataSetChanged();
				} else {
					adapter.clear();
					for (Contact contact : (List<Contact>) getBlackContacts(ViewBlackListActivity.this)) {
						
						contact.setDisplayName(contact.getAlias());
						adapter.add(contact);
					}
					
					adapter.sort(getSortBy(ViewBlackListActivity.this));
					adapter.notifyDataSetChanged();
					refreshSearch(ViewBlackListActivity.this);
				}
				
				// Publishes whatever blackContacts holds at this point, which is the earlier list
				// when the blacklist call returned list-empty or failed.
				CAMWClient.getInstance().setCfsBlackList(getBlackContacts(ViewBlackListActivity.this));
				
			}
		}
	}
	
	/**
	 * Deletes one number and then re-reads the blacklist in the same background run, so the list
	 * shown afterwards comes from the read after the delete.
	 */
	public class AsyncTaskDeleteFromBlackList extends AsyncTask<String, Integer, CAResponse[]> {
		int progress;
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(ViewBlackListActivity.this, false);
			dialog.show();
		}
		
		protected CAResponse[] doInBackground(String... numbers) {
			CAResponse[] result = new CAResponse[2];
			
			result[0] = CAMWClient.getInstance().deleteCFSNumber(numbers[0], true);
			result[1] = CAMWClient.getInstance().getBlackList(CAMWClient.getInstance().getMrt());
			
			return result;
		}
		
		protected void onPostExecute(final CAResponse[] result) {
			
			if (dialog != null)
			{	
				if(dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
			
			/*---------------------------------------Login TimeOutHandle----------------------------------------------*/
			if(result[1].getMStatus() != null && result[1].getMStatus().equalsIgnoreCase("TIMEOUT"))
			{
				// The timeout check looks only at the re-read response, not at the delete
				// response.
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
				return;
			}
			/*-------------------------------------------End--------------------------------------------------------*/
			
			List<Contact> contacts = new ArrayList<Contact>();
			// contacts starts empty, so whenever the re-read is not SUCCESS, blackContacts is set
			// to an empty list; a read error also shows its dialog.
			if (result[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if(result[1].getCode() == CAMWErrorCode.SUCCESS.value) {
					contacts = result[1].getGetBlackListResponse().getContact();
					for (Contact contact : contacts) {
						contact.setDisplayName(contact.getAlias());
					}
				} else {
					showErrorDialog(result[1].getCode());
				}
			}
			
			setBlackContacts(ViewBlackListActivity.this, contacts);
			
			// If the delete itself failed, its error is shown and the adapter keeps its old rows,
			// although blackContacts was already replaced above.
			if (result[0].getCode() != CAMWErrorCode.SUCCESS.value) {
					showErrorDialog(result[0].getCode());
				return;
			}
			
			// On success the adapter is refilled from the new list, published to CAMWClient,
			// sorted and refiltered; used then drops by one, e.g. 5 of 20 becomes 4 of 20 in the
			// count line.
			if (result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
				BlackListAdapter adapter = (BlackListAdapter) getBlackListView(ViewBlackListActivity.this).getAdapter();
				adapter.clear();
				for (Contact contact : (List<Contact>) getBlackContacts(ViewBlackListActivity.this)) {
					adapter.add(contact);
				}
				CAMWClient.getInstance().setCfsBlackList(getBlackContacts(ViewBlackListActivity.this));
				adapter.sort(getSortBy(ViewBlackListActivity.this));
				adapter.notifyDataSetChanged();
				refreshSearch(ViewBlackListActivity.this);
				
				/* Update the quota count after deleting a blacklist entry */	
				blacklist.setUsed(blacklist.getUsed()-1);
				
				tvBlockBlackCount.setText(getString(R.string.cfs_black_list_count, "" + blacklist.getUsed(), "" + blacklist.getQuota()));
			}
		}
	}

	/**
	 * Linear scan of blackContacts for an exact phone-number match; returns the first match, or
	 * null when none matches.
	 */
	Contact getContactByMrt(String mrt) {
		for (int i = 0; i<blackContacts.size(); i++) {
			Contact contact = blackContacts.get(i);
			if(contact.getPhoneNumber().equals(mrt)){
				return contact;
			}
		}
		return null;
	}
	
	// ----------------------------------
	//      sorting comparators
	// ----------------------------------
	private Comparator<Contact> sortByCategoryName = new Comparator<Contact>() {
		// When the app language is "zh" the Chinese category names are compared as they are;
		// otherwise the English names are uppercased with Locale.ENGLISH first, so "spam" and
		// "Spam" compare equal.
		@Override
		public int compare(Contact object1, Contact object2) {
			String a;
			String b;
			
			if(getAppLanguage().equalsIgnoreCase("zh"))
			{
				a = object1.getCategoryNameChi();
				b = object2.getCategoryNameChi();
			}else{
				a = object1.getCategoryNameEng().toUpperCase(Locale.ENGLISH);
				b = object2.getCategoryNameEng().toUpperCase(Locale.ENGLISH);
			}
			return a.compareTo(b);
		}
	};
	
	private Comparator<Contact> sortByPhoneNumber = new Comparator<Contact>() {
		@Override
		public int compare(Contact object1, Contact object2) {
			String a = object1.getPhoneNumber();
			String b = object2.getPhoneNumber();
			
			// Plain string order, so numbers sort character by character: "12" comes before "9".
			return a.compareTo(b);
		}
	};
	
	/**
	 * Comparator used by every adapter sort in this class; it is set to phone-number order and
	 * never reassigned here.
	 */
	private Comparator<Contact> sortBy = sortByPhoneNumber;
	
	/**
	 * These static accessors take the activity instance and hand its fields and private methods to
	 * the listeners and task classes; each returns the field's current object, so a later set
	 * replaces what the next get returns.
	 */
	static List getBlackContacts(ViewBlackListActivity session)
	{
		return session.blackContacts;
	}
	
	static void setBlackContacts(ViewBlackListActivity session, List contacts)
	{
		session.blackContacts = contacts;
	}
	
	static List getWhiteContacts(ViewBlackListActivity session)
	{
		return session.whiteContacts;
	}
	
	static void setWhiteContacts(ViewBlackListActivity session, List contacts)
	{
		session.whiteContacts = contacts;
	}

	static ListView getBlackListView(ViewBlackListActivity session)
	{
		return session.lvBlackList;
	}
	
	static void openEnableBlackList(ViewBlackListActivity session, Context context)
	{
		session.enableBlackList(context);
	}
	
	static String getMrt3(ViewBlackListActivity session)
	{
		return session.mrt;
	}
	
	static ToggleButton getBlackListToggle(ViewBlackListActivity session)
	{
		return session.tbBlackList;
	}
	
	static TextView getBlackCountView(ViewBlackListActivity session)
	{
		return session.tvBlockBlackCount;
	}
	
	static TextView getBlackScheduleView(ViewBlackListActivity session)
	{
		return session.tvBlockBlackSchedule;
	}
	
	static Comparator getSortBy(ViewBlackListActivity session)
	{
		return session.sortBy;
	}
	
	/**
	 * Reapplies the search box text; called after the adapter's data or the blacklist state
	 * changes.
	 */
	static void refreshSearch(ViewBlackListActivity session)
	{
		session.searchAgain();
	}
	
	private void searchAgain()
	{
		CharSequence searchText = tvInputSearch.getText();
		// resetData runs first so the filter covers the whole refreshed data; nothing happens
		// while the adapter does not exist yet, i.e. before the first fetch completes.
		if (searchText != null) {
			BlackListAdapter adapter = (BlackListAdapter) lvBlackList.getAdapter();		
			if (adapter != null) {
				adapter.resetData();
				adapter.getFilter().filter(searchText);
			}
		}
	}

}
