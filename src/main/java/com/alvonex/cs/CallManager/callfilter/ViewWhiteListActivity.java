/*
 * Shows and edits the account's call-filter whitelist: a screen with an on/off toggle, schedule
 * and used/quota labels, a searchable number list, and buttons that open the add, edit, schedule
 * and help screens. onCreate wires the views and fills the labels from the cached profile's
 * Whitelist, and every unblocked onResume starts AsyncTaskGetWhiteList, which fetches the
 * blacklist and whitelist from CAMWClient off the main thread. That task then rebuilds the list
 * adapter and pushes both lists back to the client. Turning the toggle off runs
 * AsyncTaskDisableWhite, a long press runs AsyncTaskDeleteFromWhiteList, and the other screens
 * report back through onActivityResult under the two request codes. All three tasks share the one
 * progress dialog field, and the activity's Whitelist object is edited in place after a successful
 * disable or delete.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.Manifest;
import android.app.Activity;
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
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.client.simple.Whitelist;
import com.alvonex.cs.CallManager.help.HelpPageUtil;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The static accessors at the end take the activity as an explicit argument, and the listeners and
 * AsyncTask subclasses reach the private fields through them.
 */
public class ViewWhiteListActivity extends CallManagerBaseActivity {
    /**
     * Placeholder for both numbers of the used/quota label until a Whitelist is known, so the
     * label first reads with "-" for used and "-" for quota.
     */
    public static final String INIT_COUNT = "-";

    /**
     * Only one dialog is held at a time: each task's onPreExecute replaces it, and onPostExecute
     * or handleFinish dismisses whatever is stored here when finished.
     */
    TransparentProgressDialog dialog;

    /**
     * Filled only by AsyncTaskGetWhiteList, which then hands this list to
     * CAMWClient.setCfsBlackList.
     */
    private List<Contact> blackList = new ArrayList<Contact>();

    /**
     * Backing data for the list adapter and the only list getContactByMrt searches; the tasks
     * replace it with the newest server list rather than merging into it.
     */
    private List<Contact> whiteList = new ArrayList<Contact>();

    private ListView lvWhiteList;

    /**
     * Read once in onCreate and used only by AsyncTaskDisableWhite; the other two tasks ask
     * CAMWClient.getMrt() again at run time.
     */
    private String mrtId = null;

    private ImageView btnAddFromContact = null;

    private ImageView btnAddFromCallLog = null;

    private ImageView btnAddFromKeypad = null;

    private TextView tvInputSearch = null;

    private TextView tvWhiteTitle = null;

    private TextView tvWhiteSchedule = null;

    private TextView tvWhiteCount = null;

    private ToggleButton tbWhiteList = null;

    private ImageView importantNoteButton = null;

    /**
     * Taken from the cached profile in onCreate and never reloaded; the disable and delete tasks
     * change its fields in place, and onActivityResult reads them to refresh the labels, so it may
     * be null if the profile had no whitelist.
     */
    Whitelist whitelist = null;

    /**
     * Plain String order on phone numbers, so it works character by character: "12" sorts before
     * "9" because '1' < '9'.
     */
    private Comparator<Contact> sortByPhoneNumber = new Comparator<Contact>() {

        @Override
        public int compare(Contact lhs, Contact rhs) {

            return lhs.getPhoneNumber().compareTo(rhs.getPhoneNumber());
        }
    };

    /**
     * Every adapter sort in this class goes through getSortComparator, so changing this one field
     * changes the list order everywhere.
     */
    private Comparator<Contact> sortBy = sortByPhoneNumber;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, with 1 for the
     * schedule screen and 2 for every add or edit screen.
     */
    public static final int ACTIVITY_RESULT_UPDATE_SCHEDULE = 1;
    public static final int ACTIVITY_RESULT_UPDATE_WHITELIST = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        setupView(getResources().getString(R.string.whitelist));
        // Cached once here for AsyncTaskDisableWhite through getMrtId.
        mrtId = CAMWClient.getInstance().getMrt();

        tvWhiteTitle = (TextView)findViewById(R.id.main_white_title);
        tvWhiteTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchWhiteListSchedule(ViewWhiteListActivity.this, v.getContext());
            }
        });

        tvWhiteSchedule = (TextView)findViewById(R.id.white_list_schedule);
        // Default text that stays shown when the whitelist is activated but has no all-day flag
        // and no complete start/end pair.
        tvWhiteSchedule.setText(getString(R.string.xml_Incoming_calls_blocked));
        tvWhiteSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchWhiteListSchedule(ViewWhiteListActivity.this, v.getContext());
            }
        });
        tvWhiteCount = (TextView)findViewById(R.id.white_list_count);
        // Shows the placeholder until the cached profile below, or a later add/delete, sets real
        // numbers.
        tvWhiteCount.setText(getString(R.string.white_count, INIT_COUNT, INIT_COUNT));
        tvWhiteCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchWhiteListSchedule(ViewWhiteListActivity.this, v.getContext());
            }
        });

        // ToggleButton flips its checked state before the click listener runs, so isChecked here
        // is the state the user just asked for.
        tbWhiteList = (ToggleButton)findViewById(R.id.toggleButton1);
        tbWhiteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching on does not call the server directly; it opens the schedule screen,
                // and the toggle is only confirmed or reverted in onActivityResult.
                if (getWhiteListToggle(ViewWhiteListActivity.this).isChecked()) {
                    launchWhiteListSchedule(ViewWhiteListActivity.this, v.getContext());
                }
                else {
                    // Switching off calls the server at once; on failure the task flips the toggle
                    // back.
                    new AsyncTaskDisableWhite().execute();
                }
            }
        });

        lvWhiteList = (ListView)findViewById(R.id.saved_white_List);
        lvWhiteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number and alias are read from the tapped row's views, not from whiteList by
                // position, so a filtered list still yields the right entry.
                TextView mrtView = (TextView)view.findViewById(R.id.tvPhoneNumberInList);
                TextView aliasView = (TextView)view.findViewById(R.id
                        .tvNameInList);
                String mrtValue = mrtView.getText().toString();
                String aliasValue = aliasView.getText().toString();
                boolean isVIP = false;
                // The VIP flag comes from the unfiltered whiteList by exact number match; if
                // nothing matches, the edit screen gets false.
                Contact saved = getContactByMrt(mrtValue);
                if (saved != null) {
                    isVIP = saved.isVip();
                }

                Intent intent = new Intent(view.getContext(),
                        SaveWhiteListContactActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The edit screen is told whether it is editing an existing number ("update") or
                // entering a new one ("add", from the keypad button).
                intent.putExtra("cfs.action", "update");
                intent.putExtra("cfs.save.mrt", mrtValue);
                intent.putExtra("cfs.save.displayName", aliasValue);
                intent.putExtra("cfs.save.vip", isVIP);
                intent.putExtra("cfs.previous.activity",
                        ViewWhiteListActivity.class.toString());
                startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST);
            }
        });
        // Returning true consumes the long press, so the normal item click does not also open the
        // edit screen.
        lvWhiteList.setOnItemLongClickListener(new AdapterView
                .OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int
                    position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                TextView mrtLongView = (TextView)view.findViewById(R.id.tvPhoneNumberInList);
                // Held in a final local so the dialog's button listener can pass it to the delete
                // task after this method has returned.
                final String delete = mrtLongView.getText().toString();
                builder.setTitle("");
                builder.setMessage(getString(R.string.delete_this_mrt, delete));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new AsyncTaskDeleteFromWhiteList().execute(delete);
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return true;
            }
        });

        btnAddFromContact = (ImageView)findViewById(R.id.main_add_fromcontacts);
        btnAddFromContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The contacts picker opens only when READ_CONTACTS is granted; otherwise the base
                // class's permission dialog is shown instead.
                if (ContextCompat.checkSelfPermission(ViewWhiteListActivity.this, Manifest
                        .permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(v.getContext(),
                            AddWhiteListFromContactsActivity.class).addFlags(
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("cfs.previous.activity",
                            ViewWhiteListActivity.class.toString());
                    startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST);
                }
                else {
                    showPermissionErrorDialog();
                }
            }
        });
        btnAddFromCallLog = (ImageView)findViewById(R.id.main_add_fromcalllog);
        btnAddFromCallLog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        AddWhiteListFromCallLogsActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("cfs.previous.activity",
                        ViewWhiteListActivity.class.toString());
                startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST);
            }
        });
        btnAddFromKeypad = (ImageView)findViewById(R.id.main_add_fromkeypad);
        btnAddFromKeypad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        SaveWhiteListContactActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("cfs.action", "add");
                intent.putExtra("cfs.previous.activity",
                        ViewWhiteListActivity.class.toString());
                startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST);
            }
        });

        tvInputSearch = (TextView)findViewById(R.id.input_search_white);
        tvInputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first AsyncTaskGetWhiteList result arrives, so
                // typing before then does nothing.
                WhiteListAdapter adapter = (WhiteListAdapter)(getListView
                        (ViewWhiteListActivity.this)
                        .getAdapter());
                if (adapter != null) {
                    // For search/delete purpose

                    if (count < before) {
                        // When characters were removed (count < before, e.g. "123" edited to
                        // "12"), the adapter is reset before refiltering; when characters are
                        // added, the filter runs on the adapter as it is.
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


        // Labels are first filled from the cached profile so the screen shows state before the
        // network refresh started in onResume finishes.
        Whitelist whitelist0 = CAMWClient.getInstance().getCfsProfile().getWhitelist();
        whitelist = whitelist0;
        if (whitelist0 != null) {
            tbWhiteList.setChecked(whitelist.isActivated());
            // Used and quota are turned into strings for the format, e.g. used 3 and quota 20 give
            // the arguments "3" and "20".
            tvWhiteCount.setText(getString(R.string.white_count, whitelist.getUsed() +
                    "", whitelist.getQuota() + ""));
            if (whitelist.isActivated()) {
                tvWhiteSchedule.setVisibility(View.VISIBLE);
                if (whitelist.isAllDay()) {
                    tvWhiteSchedule.setText(getString(R.string.all_day));
                }
                else {
                    // With either time missing, the schedule label keeps the text set earlier in
                    // this method.
                    if (whitelist.getStartTime() != null && whitelist.getEndTime() != null) {
                        tvWhiteSchedule.setText(getString(R.string.whitelist_schedule,
                                DateUtil.toDisplayTimeFormat(whitelist.getStartTime()),
                                DateUtil.toDisplayTimeFormat(whitelist.getEndTime())));
                    }
                }
            }
            else {
                // When deactivated, the schedule label is hidden rather than cleared.
                tvWhiteSchedule.setVisibility(View.GONE);
            }
        }

        importantNoteButton = (ImageView)findViewById(R.id.white_note_main_image_button);
        importantNoteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        HelpWebViewActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The help page URL is passed through shared preferences instead of intent extras;
                // commit writes synchronously, so the values are stored before the help activity
                // starts.
                SharedPreferences.Editor editor = v.getContext().getSharedPreferences
                        ("com.csl.camw.preferences",
                        0).edit();
                editor.putString("targetURL", HelpPageUtil.getLink(R.string
                        .help_link_support_whitelist, v.getContext()));
                editor.putBoolean("fromDialog", false);
                editor.commit();
                v.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Linear scan that returns the first contact whose number equals the argument exactly (no
     * normalising of spaces or prefixes), or null when none matches or the list is empty.
     */
    Contact getContactByMrt(String phoneNumber) {
        for (int i = 0; i < whiteList.size(); i++) {
            Contact contact = whiteList.get(i);
            if (contact.getPhoneNumber().equals(phoneNumber)) {
                return contact;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case ACTIVITY_RESULT_UPDATE_WHITELIST: {
            // After an add or edit, only the used/quota label is redrawn from the current
            // whitelist fields; the list itself is reloaded by the onResume that follows.
            if (resultCode == (CAMWErrorCode.SUCCESS.value) && whitelist != null) {
                tvWhiteCount.setText(getString(R.string.white_count, whitelist.getUsed() + "",
                        whitelist.getQuota() + ""));
            }
        }
        break;
        case ACTIVITY_RESULT_UPDATE_SCHEDULE: {
            // On any non-success result the toggle is set back to the whitelist's stored
            // activation state, so a cancelled schedule screen leaves it unchecked if the
            // whitelist was off or unknown.
            if (resultCode != CAMWErrorCode.SUCCESS.value) {
                if (whitelist != null && whitelist.isActivated()) {
                    tbWhiteList.setChecked(true);
                }
                else {
                    tbWhiteList.setChecked(false);
                }
            }
            else if (resultCode == CAMWErrorCode.SUCCESS.value && whitelist != null) {
                // On success the toggle and schedule text follow the whitelist object; this branch
                // only ever makes the schedule label visible and never hides it.
                tbWhiteList.setChecked(whitelist.isActivated());
                if (whitelist.isActivated()) {
                    tvWhiteSchedule.setVisibility(View.VISIBLE);
                }
                if (whitelist.isAllDay()) {
                    tvWhiteSchedule.setText(getString(R.string.all_day));
                }
                else {
                    if (whitelist.getStartTime() != null && whitelist.getEndTime() != null) {
                        tvWhiteSchedule.setText(getString(R.string.whitelist_schedule,
                                DateUtil.toDisplayTimeFormat(whitelist.getStartTime()),
                                DateUtil.toDisplayTimeFormat(whitelist.getEndTime())));
                    }
                }
            }
        }
        break;

        default: break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the base class's resume blocker is set and its check fails, this resume skips the
        // reload entirely.
        if (!resumeblocker.equalsIgnoreCase("") && !onResumeLockerChecker(resumeblocker)) {
            return;
        }

        if (resumeblocker.equalsIgnoreCase("")) {
            // The first resume stamps the blocker with the current time, so later resumes go
            // through onResumeLockerChecker.
            resumeblocker = onResumeLockerGetCurrentTime();
        }
        
        // Both lists are fetched again on every resume that passes the guard, including the return
        // from the add and edit screens.
        new AsyncTaskGetWhiteList().execute();

    }

    /**
     * Called from AsyncTaskGetWhiteList.onPostExecute, so the contacts query runs on the main
     * thread.
     */
    private String getContactDisplayNameByNumber(String number) {
        // PhoneLookup matches the encoded number against device contacts; Uri.encode escapes
        // characters such as '+' or '#' in the path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
                .encode(number));
        String name = null;

        ContentResolver contentResolver = getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, new String[]{BaseColumns._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

        try {
            // Only the first matching row is read; a null cursor or zero rows leave the name null.
            if (contactLookup != null && contactLookup.getCount() > 0) {
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex
                        (ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }

        return name;
    }

    /**
     * Turns the whitelist off on the server for the cached mrtId and, on success, clears the local
     * schedule fields to match.
     */
    public class AsyncTaskDisableWhite extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            dialog = new TransparentProgressDialog(ViewWhiteListActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            CAResponse result = null;
            // Runs on a background thread; the response is handed to onPostExecute on the main
            // thread.
            result = CAMWClient.getInstance().disableWhiteList(getMrtId(ViewWhiteListActivity
                    .this));

            return result;
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            // A "TIMEOUT" status sends the user to the login page through the base class, and the
            // toggle is left as it is.
            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase
                    ("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
                        TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            }
            else {
                if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                    // The local whitelist is set to match the server's disabled state: not
                    // activated, not all day, no times.
                    whitelist.setActivated(false);
                    whitelist.setAllDay(false);
                    whitelist.setStartTime(null);
                    whitelist.setEndTime(null);

                    getWhiteScheduleView(ViewWhiteListActivity.this).setText(getString(R.string
                            .xml_Incoming_calls_blocked));

                    // Re-runs the current search text so the list view reflects the same filter
                    // after the change.
                    searchAgain();

                }
                else {
                    // Revert the toggle to its previous state
                    if (getWhiteListToggle(ViewWhiteListActivity.this).isChecked()) {
                        getWhiteListToggle(ViewWhiteListActivity.this).setChecked(false);
                    }
                    else {
                        getWhiteListToggle(ViewWhiteListActivity.this).setChecked(true);
                    }
                    showErrorDialog(result.getCode());
                }
            }
        }
    }

    /**
     * Reapplies whatever is in the search box: the adapter is reset first so the filter starts
     * from the full data, not from the previous result.
     */
    private void searchAgain() {
        CharSequence refresh = tvInputSearch.getText();
        if (refresh != null) {
            WhiteListAdapter adapter = (WhiteListAdapter)(getListView
                    (ViewWhiteListActivity.this)
                    .getAdapter());
            if (adapter != null) {
                // For search/delete purpose

                adapter.resetData();
                adapter.getFilter().filter(refresh);
            }
        }
    }

    /**
     * Deletes one number (params[0]) and, in the same background call, refetches the whitelist so
     * the list shown afterwards comes from the server.
     */
    public class AsyncTaskDeleteFromWhiteList extends AsyncTask<String, Integer,
            CAResponse[]> {
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            dialog = new TransparentProgressDialog(ViewWhiteListActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse[] doInBackground(String... params) {
            CAResponse[] result = new CAResponse[2];
            // The second argument of deleteCFSNumber is passed as false for this list.
            result[0] = CAMWClient.getInstance().deleteCFSNumber(params[0], false);
            result[1] = CAMWClient.getInstance().getWhiteList(CAMWClient.getInstance().getMrt());

            return result;
        }

        @Override
        protected void onPostExecute(CAResponse[] result) {

            if (dialog != null && dialog.isShowing()) dialog.dismiss();

            // The timeout check looks only at the refetch response, result[1].
            if (result[1].getMStatus() != null && result[1].getMStatus().equalsIgnoreCase
                    ("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
                        TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                return;
            }

            List<Contact> tempList = new ArrayList<Contact>();
            // The "list is empty" code and any other error both leave tempList empty; only the
            // other errors also show a dialog.
            if (result[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
                if (result[1].getCode() == CAMWErrorCode.SUCCESS.value) {
                    String displayName = null;
                    // The server alias becomes the display name, so the list shows aliases, not
                    // device contact names.
                    tempList = result[1].getGetWhiteListResponse().getContact();
                    for (Contact contact : tempList) {
                        displayName = contact.getAlias();
                        contact.setDisplayName(displayName);
                    }
                }
                else {
                    showErrorDialog(result[1].getCode());
                }
            }
            // whiteList is replaced even when the refetch failed, in which case it becomes an
            // empty list.
            setWhiteList(ViewWhiteListActivity.this, tempList);

            // The delete result is checked after the list was stored, so a failed delete still
            // updates whiteList but leaves the adapter untouched.
            if (result[0].getCode() != CAMWErrorCode.SUCCESS.value) {
                showErrorDialog(result[0].getCode());

            }
            else if (result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
                // Update list if needed

                WhiteListAdapter adapter = ((WhiteListAdapter)(getListView
                        (ViewWhiteListActivity.this).getAdapter()));
                // The adapter is emptied and refilled from whiteList, then the same list is handed
                // to CAMWClient.
                adapter.clear();
                for (Contact contact : (List<Contact>) getWhiteList3(ViewWhiteListActivity.this)) {
                    adapter.add(contact);
                }
                CAMWClient.getInstance().setCfsWhiteList(getWhiteList3(ViewWhiteListActivity
                        .this));

                //FIXME shall we do sorting in fault case?
                adapter.sort(getSortComparator(ViewWhiteListActivity.this));
                adapter.notifyDataSetChanged();

                // Refiltering after the refill keeps the user's current search applied to the new
                // data.
                searchAgain();

                // The used count is lowered locally by one rather than read back from the server,
                // e.g. used 5 of quota 20 becomes "4" of "20".
                whitelist.setUsed(whitelist.getUsed() - 1);
                getWhiteCountView(ViewWhiteListActivity.this).setText(getString(R.string
                        .white_count, whitelist.getUsed() + "", whitelist.getQuota() + ""));
            }
        }
    }

    /**
     * Runs on each qualifying resume: fetches the blacklist and whitelist for the current MRT,
     * stores both, and creates or refills the list adapter.
     */
    public class AsyncTaskGetWhiteList extends AsyncTask<Void, Integer, CAResponse[]> {
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            // Unlike the other two tasks, this one passes true as the dialog's second argument.
            dialog = new TransparentProgressDialog(ViewWhiteListActivity.this, true);
            dialog.show();
        }

        @Override
        protected CAResponse[] doInBackground(Void... params) {
            CAResponse[] result = new CAResponse[2];

            // Both requests run one after the other on the same background thread; the blacklist
            // is requested first.
            result[0] = CAMWClient.getInstance().getBlackList(CAMWClient.getInstance().getMrt());
            result[1] = CAMWClient.getInstance().getWhiteList(CAMWClient.getInstance().getMrt());

            return result;
        }

        @Override
        protected void onPostExecute(CAResponse[] result) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            // Only the blacklist response is checked for "TIMEOUT"; when it matches, nothing else
            // is processed.
            if (result[0].getMStatus() != null && result[0].getMStatus().equalsIgnoreCase
                    ("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
                        TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            }
            else {
                // Set after a blacklist error so that a whitelist error in the same run does not
                // open a second dialog.
                boolean showErrors = false;

                List<Contact> blackList = new ArrayList<Contact>();
                if (result[0].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
                    if (result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
                        blackList = result[0].getGetBlackListResponse().getContact();
                        // With contacts permission, blacklist names are looked up in device
                        // contacts and may become null if no contact matches; without it, each
                        // contact keeps the name it already had.
                        if (ContextCompat.checkSelfPermission(ViewWhiteListActivity.this, Manifest
                                .permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                            for (Contact contact : blackList) {
                                String displayName = getContactDisplayNameByNumber(contact
                                        .getPhoneNumber());
                                contact.setDisplayName(displayName);
                            }
                        }
                        else {
                            for (Contact contact : blackList) {
                                String displayName = contact.getDisplayName();
                                contact.setDisplayName(displayName);
                            }
                        }
                        setBlackList(ViewWhiteListActivity.this, blackList);
                        CAMWClient.getInstance().setCfsBlackList(getBlackList3
                                (ViewWhiteListActivity
                                .this));
                    }
                    else {
                        showErrorDialog(result[0].getCode());
                        showErrors = true;
                    }
                }

                List<Contact> tempList = new ArrayList<Contact>();
                // An empty-list code stores an empty whitelist; any other error keeps the previous
                // whiteList unchanged.
                if (result[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
                    if (result[1].getCode() == CAMWErrorCode.SUCCESS.value) {
                        tempList = result[1].getGetWhiteListResponse().getContact();
                        for (Contact contact : tempList) {
                            contact.setDisplayName(contact.getAlias());
                        }
                        setWhiteList(ViewWhiteListActivity.this, tempList);
                    }
                    else if (!showErrors) {
                        showErrorDialog(result[1].getCode());
                    }
                }
                else {
                    setWhiteList(ViewWhiteListActivity.this, tempList);
                }

                if (getWhiteList3(ViewWhiteListActivity.this) != null) {
                    //WhiteList changed
                    WhiteListAdapter adapter = ((WhiteListAdapter)(getListView
                            (ViewWhiteListActivity.this).getAdapter()));
                    // The first successful load creates the adapter over whiteList and sorts it;
                    // no search is reapplied then, since the adapter did not exist while the user
                    // could type.
                    if (adapter == null) {
                        adapter = new WhiteListAdapter(ViewWhiteListActivity.this,
                                R.layout.listitem_whitelist, getWhiteList3(ViewWhiteListActivity
                                .this));
                        getListView(ViewWhiteListActivity.this).setAdapter(adapter);
                        adapter = ((WhiteListAdapter)(getListView
                                (ViewWhiteListActivity.this).getAdapter()));
                        adapter.sort(getSortComparator(ViewWhiteListActivity.this));
                        adapter.notifyDataSetChanged();
                        //FIXME shall we do sorting in fault case?
                    }
                    else {
                        // Later loads keep the existing adapter, refill it, sort, and reapply the
                        // search text.
                        adapter.clear();
                        for (Contact contact : (List<Contact>) getWhiteList3(ViewWhiteListActivity.this)) {
                            contact.setDisplayName(contact.getAlias());
                            adapter.add(contact);
                        }
                        adapter.sort(getSortComparator(ViewWhiteListActivity.this));
                        adapter.notifyDataSetChanged();

                        searchAgain();
                    }
                    // The client receives the same list object the adapter was filled from.
                    CAMWClient.getInstance().setCfsWhiteList(getWhiteList3(ViewWhiteListActivity
                            .this));
                }
            }
        }
    }

    /**
     * Ends the screen with RESULT_CANCELED and an intent with no extras, dismissing a progress
     * dialog that is still showing first.
     */
    private void handleFinish() {
        Intent refresh = new Intent();
        setResult(Activity.RESULT_CANCELED, refresh);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
        return;
    }

    @Override
    public void onBackPressed() {
        handleFinish();
        super.onBackPressed();
    }

    /**
     * Both switching the whitelist on and tapping the title, schedule or count labels arrive here;
     * the result comes back under ACTIVITY_RESULT_UPDATE_SCHEDULE.
     */
    private void enableWhiteList(Context context) {
        Intent intent = new Intent(context, SaveWhiteListScheduleActivity.class);
        intent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
        startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_SCHEDULE);
    }

    /**
     * Replaces the field with the given list object; nothing is copied.
     */
    static void setBlackList(ViewWhiteListActivity activity, List blackList) {
        activity.blackList = blackList;
    }

    static List getBlackList3(ViewWhiteListActivity activity) {
        return activity.blackList;
    }

    /**
     * Stores the reference, so later changes to the passed list show up in whiteList and in
     * anything else holding that list.
     */
    static void setWhiteList(ViewWhiteListActivity activity, List whiteList) {
        activity.whiteList = whiteList;
    }

    static List getWhiteList3(ViewWhiteListActivity activity) {
        return activity.whiteList;
    }

    static String getMrtId(ViewWhiteListActivity activity) {
        return activity.mrtId;
    }

    static ListView getListView(ViewWhiteListActivity activity) {
        return activity.lvWhiteList;
    }

    static ToggleButton getWhiteListToggle(ViewWhiteListActivity activity) {
        return activity.tbWhiteList;
    }

    static TextView getWhiteScheduleView(ViewWhiteListActivity activity) {
        return activity.tvWhiteSchedule;
    }

    static TextView getWhiteCountView(ViewWhiteListActivity activity) {
        return activity.tvWhiteCount;
    }

    static Comparator<Contact> getSortComparator(ViewWhiteListActivity activity) {
        return activity.sortBy;
    }

    /**
     * Used by the click listeners to reach the private enableWhiteList.
     */
    static void launchWhiteListSchedule(ViewWhiteListActivity activity, Context context) {
        activity.enableWhiteList(context);
    }

    static void refreshSearch(ViewWhiteListActivity activity) {
        activity.searchAgain();
    }

    /**
     * Calls the contacts lookup, so its result may be null when the number matches no device
     * contact.
     */
    static String resolveDisplayName(ViewWhiteListActivity activity, String number) {
        return activity.getContactDisplayNameByNumber(number);
    }
}
