/*
 * Shows the blocked-call log in a searchable list, and refreshes shared call-filter data each time
 * the screen resumes. A background task fetches four responses from CAMWClient in a fixed order.
 * On the UI thread it then stores the black list, categories, white list and blocked log back into
 * the client and into the list adapter. Typing in the search box filters the adapter, and a reload
 * applies the current search text again. The progress dialog field is shared by the task and the
 * lifecycle methods, which dismiss it when leaving.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.BlockedCallEntry;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewBlockedListActivity extends CallManagerBaseActivity {

	/**
	 * Replaced with a fresh list on every reload, so an empty-list code or an error leaves it
	 * empty rather than keeping old entries.
	 */
	private List<BlockedCallEntry> blocked = new ArrayList<BlockedCallEntry>();
	/**
	 * Unlike blocked, black and white are replaced only on a SUCCESS code; an empty-list code or
	 * an error keeps whatever the previous load stored.
	 */
	private List<Contact> black = new ArrayList<Contact>();
	private List<Contact> white = new ArrayList<Contact>();
	private ListView lvBlockedList;
	private String mrtValue = null;
	private TextView tvInputSearch = null;
	/**
	 * Created anew by each task run, and dismissed by the task, onDestroy or handleFinish,
	 * whichever comes first.
	 */
	TransparentProgressDialog dialog;


	public class AsyncTaskGetBlockedList extends AsyncTask<Void, Integer, CAResponse[]> {
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;

			dialog = new TransparentProgressDialog(ViewBlockedListActivity.this,
				false);
			dialog.show();
		}

		@Override
		protected CAResponse[] doInBackground(Void... arg0) {
			// The index order matters: onPostExecute reads 0 as the black list, 1 as categories, 2
			// as the white list and 3 as blocked logs. The four calls run one after another on the
			// background thread.
			return new CAResponse[]{
					CAMWClient.getInstance().getBlackList(CAMWClient.getInstance().getMrt()),
					CAMWClient.getInstance().getBlackListCategory(Language.valueOf(getAppLanguage())),
					CAMWClient.getInstance().getWhiteList(CAMWClient.getInstance().getMrt()),
					CAMWClient.getInstance().getBlockedCallLogs()
			};
		}

		@Override
		protected void onPostExecute(CAResponse[] result) {
			// Dismissal is skipped once the activity is finishing or destroyed; in that case
			// onDestroy or handleFinish deals with the dialog.
			if(!isFinishing() && !isDestroyed()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			boolean isErrorShown = false;

			// Only the first response is checked for a timeout. On timeout the task hands off to
			// the login flow, and none of the lists, client caches or adapter are updated.
			if(result[0].getMStatus()!=null && result[0].getMStatus().equalsIgnoreCase("TIMEOUT"))
			{
				final Bundle bundle = new Bundle();
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE,
						bundle);
				return;
			}

			List<Contact> resultList = new ArrayList<Contact>();

			// An empty-list code is not treated as an error: the block is skipped, so black and
			// the client's cached black list keep their previous values.
			if (result[0].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if (result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
					black = result[0].getGetBlackListResponse().getContact();
					// Set display name
					for (final Contact contact : black) {
						// The alias of every returned contact becomes its display name.
						contact.setDisplayName(contact.getAlias());
					}
					// Stores the refreshed black list in the shared CAMWClient instance.
					CAMWClient.getInstance().setCfsBlackList(getBlackList2());
				} else {
					showErrorDialog(result[0].getCode());
					isErrorShown = true;
				}
			}


			resultList = new ArrayList<>();

			// The isErrorShownN snapshots allow at most one error dialog across the four
			// responses, and the first failing index wins. Example: if responses 0 and 2 both
			// fail, only the code of response 0 is shown.
			boolean isErrorShown0 = isErrorShown;
			if (result[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if (result[1].getCode() == CAMWErrorCode.SUCCESS.value) {
					List<Category> categoryList = result[1].getGetBlackListCategoryResponse().getCategory();

					isErrorShown = isErrorShown0;
					CAMWClient.getInstance().setBlacklistCategory(categoryList);
				} else {
					if (!isErrorShown0) {
						showErrorDialog(result[1].getCode());
						isErrorShown = true;
					}
				}
			}

			resultList = new ArrayList<Contact>();

			boolean isErrorShown1 = isErrorShown;
			if (result[2].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if (result[2].getCode() == CAMWErrorCode.SUCCESS.value) {
					white = result[2].getGetWhiteListResponse().getContact();
					// Set display name
					for (final Contact contact : white) {
						contact.setDisplayName(contact.getAlias());
					}
					isErrorShown = isErrorShown1;
					CAMWClient.getInstance().setCfsWhiteList(getWhiteList2());
				} else {
					if (!isErrorShown1) {
						showErrorDialog(result[2].getCode());
						isErrorShown = true;
					}
				}
			}

			blocked = new ArrayList<>();
			boolean isErrorShown2 = isErrorShown;
			if(result[3].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value)
			{
				if(result[3].getCode()== CAMWErrorCode.SUCCESS.value)
				{
					blocked = result[3].getGetBlockedCallLogsResponse().getBlockedCallEntry();
				}
				else
				{
					// This is the last check, so isErrorShown is not updated here.
					if(!isErrorShown2)
					{
						showErrorDialog(result[3].getCode());
					}
				}
			}

			setBlocked(blocked);

			// The adapter is null only on the first load after onCreate; later resumes reuse it.
			BlockedListAdapter blockedListAdapter = (BlockedListAdapter) lvBlockedList.getAdapter();

			if(blockedListAdapter==null)
			{
				// The adapter is given the same list object that getBlocked returns.
				lvBlockedList.setAdapter(new BlockedListAdapter(ViewBlockedListActivity.this,R.layout.call_filter_list_blocked,getBlocked(),Language.valueOf(getAppLanguage())));
				((BlockedListAdapter)lvBlockedList.getAdapter()).notifyDataSetChanged();
			}
			else
			{
				// The existing adapter is refilled and the search text applied again, so the
				// user's current filter survives a reload on resume.
				blockedListAdapter.clear();
				for(final BlockedCallEntry change:getBlocked())
				{
					blockedListAdapter.add(change);
				}
				blockedListAdapter.notifyDataSetChanged();
				searchAgain();
			}

			// Cached even when the log came back empty or failed; in that case an empty list is
			// stored.
			CAMWClient.getInstance().setCfsBlockedList(getBlocked());
		}
	}

	private List<BlockedCallEntry> getBlocked() {
		return blocked;
	}

	private void setBlocked(List<BlockedCallEntry> blockedCalls) {
		this.blocked = blockedCalls;
	}

	private List<Contact> getWhiteList2() {
		return white;
	}

	private List<Contact> getBlackList2() {
		return black;
	}

	private ListView getListView() {
		return lvBlockedList;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_filter_blocked_list);

		mrtValue = CAMWClient.getInstance().getMrt();


		final String title = getResources().getString(R.string.wksBlockedListNew);
		setupView(title);

		// Setup view
		lvBlockedList = (ListView) findViewById(R.id.lvBlockedList);

		tvInputSearch = (TextView) findViewById(R.id.etBlockedListSearch);
		tvInputSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(final Editable s) {
			}

			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

				final BlockedListAdapter adapter = (BlockedListAdapter) getListView().getAdapter();
				// The adapter is null until the first load finishes, so typing before then filters
				// nothing.
				if (adapter != null) {
					// onTextChanged reports before as the number of replaced characters and count
					// as the number of new ones. Deleting one character gives before=1 and
					// count=0, so the data is reset. Typing one character gives before=0 and
					// count=1, which skips the reset.
					if (count < before) {
						// We're deleting char so we need to reset the adapter data
						adapter.resetData();
					}

					adapter.getFilter().filter(s);
				}
			}
		});
	}

	/**
	 * Called after the adapter is refilled. resetData runs first so the filter starts from the
	 * reloaded data, and an empty search text is passed on as well.
	 */
	private void searchAgain() {

		final CharSequence s = tvInputSearch.getText();

		if (s != null) {
			final BlockedListAdapter adapter = (BlockedListAdapter) lvBlockedList.getAdapter();
			if (adapter != null) {
				adapter.resetData();
				adapter.getFilter().filter(s);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops a showing dialog from outliving its activity when the screen is
		// destroyed mid-load.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();

		// resumeblocker comes from the base class. Once it is set, onResumeLockerChecker decides
		// whether this resume may reload, and a false result skips the reload entirely.
		if(!resumeblocker.equalsIgnoreCase(""))
		{
			if(!onResumeLockerChecker(resumeblocker)) return;
		}

		// On the first resume the blocker is empty, so it is set to the current time and the
		// reload goes ahead unconditionally.
		if(resumeblocker.equalsIgnoreCase("")) {
			resumeblocker = onResumeLockerGetCurrentTime();
		}


		// A new task starts on each permitted resume, so the first load also happens here, right
		// after onCreate.
		new AsyncTaskGetBlockedList().execute();
	}

	@Override
	public void onBackPressed() {
		// handleFinish still runs after the default back handling, to set a cancelled result and
		// dismiss any dialog.
		super.onBackPressed();
		handleFinish();
	}

	private void handleFinish() {
		// Returns RESULT_CANCELED with an empty intent to the caller that started this activity
		// for a result.
		setResult(Activity.RESULT_CANCELED, new Intent());

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		finish();
	}
}
