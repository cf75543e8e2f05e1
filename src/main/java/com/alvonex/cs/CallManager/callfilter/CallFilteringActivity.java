/*
 * Shows and changes the call-filtering settings through four toggles (tbBTB, following the system
 * black list, the personal black list and the white list), each backed by a CAMWClient call run in
 * an AsyncTask. On each resume, asyncTaskGetCallFilteringProfile fetches the profile and stores it
 * in gcfpr and in CAMWClient's cached profile. It then sets the toggles, enables the list rows by
 * subscription and applies any "changeCallFilteringStatus" intent extra. Switching a list on opens
 * a schedule screen whose result onActivityResult turns into the toggle state from the cached
 * profile; switching a list off calls the client directly. Every task shows the shared dialog and
 * dismisses it when done, and a "TIMEOUT" status sends the user to the login page.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.GetCallFilteringProfileResponse;
import com.alvonex.cs.CallManager.client.simple.Whitelist;

import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class CallFilteringActivity extends CallManagerBaseActivity {
    public static final String INIT_COUNT = "-";
    /**
     * Request codes matched in onActivityResult: 1 and 2 come back from the black and white list
     * view screens, 3 and 4 from the schedule screens opened when a list toggle is switched on.
     */
    public static final int ACTIVITY_RESULT_BLACK_LIST = 1;
    public static final int ACTIVITY_RESULT_WHITE_LIST = 2;
    public static final int ACTIVITY_RESULT_UPDATE_SCHEDULE_BLACK_LIST = 3;
    public static final int ACTIVITY_RESULT_UPDATE_SCHEDULE_WHITE_LIST = 4;

    /**
     * Shared by every task: each one creates a new dialog here in onPreExecute and dismisses
     * whatever this field holds in onPostExecute; handleFinish also dismisses it when leaving.
     */
    TransparentProgressDialog dialog;

    /**
     * Last black and white list read from CAMWClient's cached profile, refreshed in onCreate and
     * when a schedule screen returns, and used to set the matching toggle.
     */
    Blacklist blacklist = null;
    Whitelist whitelist = null;


    /**
     * Each toggle's checked state is also the input of its task: the update tasks read isChecked()
     * to decide which client call to make, so the toggle must be set before the task starts.
     */
    private ToggleButton tbBTB,
            tbBlockGlobal,
            toggleBtnBlockBlack,
            toggleBtnWhite;

    /**
     * Read once from CAMWClient in onCreate and passed to the BTB enable/disable and the list
     * disable calls.
     */
    private String mrt = null;
    private TextView tvBTB = null;
    private TextView tvBlockGlobal = null;
    private TextView tvBlockBlack = null;
    private TextView tvAcceptWhite = null;
    private ImageView importantNoteButton = null;
    private TextView tvBlockStat = null;
    private TextView tvBlockStatLast = null;
    private TextView tvBlockStatValue = null;

    private ImageButton rowBlockBlackList_btn = null;
    private ImageButton rowBlockWhiteList_btn = null;
    private ImageButton rowBlockLog = null;
    private RelativeLayout rowBlockStat = null;

    private RelativeLayout about_rl = null;

    /**
     * Null until the first successful profile fetch; checkAutoTurnOnBlackListFilter compares its
     * system black list follow state against the requested status.
     */
    private GetCallFilteringProfileResponse gcfpr = null;


    /**
     * Used when the profile fetch fails so no setting can be changed without a loaded profile.
     */
    private void disableAllButtons() {
        tbBTB.setEnabled(false);
        tvBTB.setEnabled(false);
        tbBlockGlobal.setEnabled(false);
        tvBlockGlobal.setEnabled(false);
        toggleBtnBlockBlack.setEnabled(false);
        tvAcceptWhite.setEnabled(false);
        toggleBtnWhite.setEnabled(false);
        tvBlockBlack.setEnabled(false);
        rowBlockLog.setEnabled(false);
        rowBlockStat.setEnabled(false);

        tvBlockStat.setEnabled(false);
        tvBlockStatLast.setEnabled(false);
        tvBlockStatValue.setEnabled(false);
    }

    /**
     * The black list is not switched on here: the schedule screen is opened with the view-list
     * class string as "cfs.previous.activity", and its result arrives as request 3 in
     * onActivityResult, which sets the toggle from the cached profile.
     */
    private void enableBlackList(Context context) {

        Intent intent = new Intent(context, SaveBlackListScheduleActivity.class);
        intent.putExtra("cfs.previous.activity", ViewBlackListActivity.class.toString());
        startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_SCHEDULE_BLACK_LIST);

    }

    /**
     * Same flow as enableBlackList for the white list; the result arrives as request 4.
     */
    private void enableWhiteList(Context context) {

        Intent intent = new Intent(context, SaveWhiteListScheduleActivity.class);
        intent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
        startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_SCHEDULE_WHITE_LIST);

    }

    /**
     * Reports RESULT_CANCELED to the caller and dismisses the dialog only while the activity is
     * neither finishing nor destroyed, so the dialog is not touched after its window has gone.
     */
    private void handleFinish() {
        Intent backIntent = new Intent();
        setResult(RESULT_CANCELED, backIntent);

        if (!isFinishing() && !isDestroyed())
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        finish();
    }

    /**
     * checkAutoTurnOnBlackListFilter to check and update the black list status
     */
    public void checkAutoTurnOnBlackListFilter() {
        // Applies the "changeCallFilteringStatus" extra once: "ON" asks for the system black list
        // to be followed and "OFF" for it to be unfollowed, and a request is sent only when
        // gcfpr's follow state differs. Any other value sends nothing but still removes the extra,
        // so later resumes do not apply it again.
        PrintLog.e("checkAutoTurnOnBlackListFilter", "pass");
        try {
            if (getIntent().hasExtra("changeCallFilteringStatus")) {
                String currentCallFilteringStatusReceivedIntent = getIntent().getExtras().getString("changeCallFilteringStatus");
                PrintLog.e("changeCallFilteringStatus", "" + currentCallFilteringStatusReceivedIntent);
                if (currentCallFilteringStatusReceivedIntent.equalsIgnoreCase("ON")) {
                    // if gcfpr.getSystemBlackList().isFollowed() != true
                    if (gcfpr.getSystemBlackList().isFollowed()==false) {
                        PrintLog.e("changeCallFilteringStatus", "gcfpr.getSystemBlackList().isFollowed()==false");
                        PrintLog.e("changeCallFilteringStatus","Need To Change Status");
                        // Checked before the task starts because asyncTaskUpdateBlockGlobal picks
                        // followSystemBlackList or unfollowSystemBlackList from
                        // tbBlockGlobal.isChecked().
                        tbBlockGlobal.setChecked(true);
                        new asyncTaskUpdateBlockGlobal().execute();
                    } else {
                        // Already followed, no need to resend the request
                        PrintLog.e("changeCallFilteringStatus", "No Need Change Status");
                    }
                } else if (currentCallFilteringStatusReceivedIntent.equalsIgnoreCase("OFF")) {
                    // if gcfpr.getSystemBlackList().isFollowed() == true
                    if (gcfpr.getSystemBlackList().isFollowed()) {
                        PrintLog.e("changeCallFilteringStatus", "gcfpr.getSystemBlackList().isFollowed()==true");
                        PrintLog.e("changeCallFilteringStatus", "Need To Change Status");
                        // Unchecked first so the task sends unfollowSystemBlackList.
                        tbBlockGlobal.setChecked(false);
                        new asyncTaskUpdateBlockGlobal().execute();
                    } else {
                        // Already not followed, no need to resend the request
                        PrintLog.e("changeCallFilteringStatus", "No Need Change Status");
                    }
                }
                // Remove the extra from the intent after data processing.
                getIntent().removeExtra("changeCallFilteringStatus");
            }
        } catch (Exception e) {
            // Any exception, such as a null status string, is only logged. The extra then stays on
            // the intent, so the next successful fetch runs this check again.
            PrintLog.e("checkAutoTurnOnBlackListFilter", e.toString());
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.e("onActivityResult", "" + requestCode);
        switch (requestCode) {
            // The list screen may have changed the cached profile, so it is re-read into gcfpr and
            // only the toggle's checked state is refreshed; a null data intent leaves everything
            // as it was.
            case ACTIVITY_RESULT_BLACK_LIST: {
                if (data != null) {
                    gcfpr = CAMWClient.getInstance().getCfsProfile();
                    //double check null
                    if (gcfpr != null && gcfpr.getBlacklist()!=null) {
                        toggleBtnBlockBlack.setChecked(gcfpr.getBlacklist().isActivated());
                    }


                }

                break;
            }
            case ACTIVITY_RESULT_WHITE_LIST: {
                if (data != null) {
                    // Refreshes only when the current gcfpr already holds a white list; the cached
                    // profile then replaces gcfpr and sets the toggle.
                    if ((gcfpr != null && gcfpr.getWhitelist() != null)) {
                        gcfpr = CAMWClient.getInstance().getCfsProfile();
                        toggleBtnWhite.setChecked(gcfpr.getWhitelist().isActivated());
                    }

                }


                break;
            }
            case ACTIVITY_RESULT_UPDATE_SCHEDULE_BLACK_LIST: {

                // The schedule screen's resultCode is a CAMWErrorCode value. On success and on
                // failure alike, the toggle ends up matching blacklist.isActivated(). For example,
                // if the user switches it on and the save fails while the cached flag is still
                // false, the toggle goes back off.
                blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
                if (resultCode != CAMWErrorCode.SUCCESS.value) {
                    if (blacklist.isActivated()) {

                        toggleBtnBlockBlack.setChecked(true);
                    } else {
                        toggleBtnBlockBlack.setChecked(false);
                    }
                    return;
                }

                if (resultCode == CAMWErrorCode.SUCCESS.value) {

                    toggleBtnBlockBlack.setChecked(blacklist.isActivated());

                }

                break;
            }

            case ACTIVITY_RESULT_UPDATE_SCHEDULE_WHITE_LIST: {
                // Same handling as request 3, using the cached white list.
                whitelist = CAMWClient.getInstance().getCfsProfile().getWhitelist();
                if (resultCode != CAMWErrorCode.SUCCESS.value) {
                    if (whitelist.isActivated()) {

                        toggleBtnWhite.setChecked(true);
                    } else {
                        toggleBtnWhite.setChecked(false);
                    }
                    return;
                }
                if (resultCode == CAMWErrorCode.SUCCESS.value) {
                    toggleBtnWhite.setChecked(whitelist.isActivated());
                }

                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Goes through handleFinish so an open progress dialog is dismissed and RESULT_CANCELED is
        // set.
        handleFinish();
    }

    @Override
    public void onCreate(Bundle instance) {
        // CAMWClient must already hold a cached profile here, because getBlacklist() and
        // getWhitelist() are called on it without a null check. The list toggles are preset from
        // it, so they show the last known state before the fetch in onResume finishes.
        super.onCreate(instance);
        PrintLog.e("CallFilteringActivity", "onCreate");
        setContentView(R.layout.call_filter_activity);
        fa("screen_views", "screen_name", "call_mgr_call_filtering");
        setupView(getResources().getString(R.string.BlackWhiteList));

        mrt = CAMWClient.getInstance().getMrt();

        tvBTB = (TextView) findViewById(R.id.tvBTB);
        tvBlockGlobal = (TextView) findViewById(R.id.tvBlockGlobal);
        tvBlockBlack = (TextView) findViewById(R.id.tvBlockBlack);
        tvAcceptWhite = (TextView) findViewById(R.id.tvAcceptWhite);

        tbBTB = (ToggleButton) findViewById(R.id.tbBTB);
        // By the time onClick runs, the ToggleButton has already flipped, so the task reads the
        // new state to choose enable or disable and flips it back if the call fails.
        tbBTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new asyncTaskUpdateBTB().execute();
            }
        });

        tbBlockGlobal = (ToggleButton) findViewById(R.id.tbBlockGlobal);
        tbBlockGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new asyncTaskUpdateBlockGlobal().execute();
            }
        });

        toggleBtnBlockBlack = (ToggleButton) findViewById(R.id.toggleBtnBlockBlack);
        blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
        if (blacklist != null)
            toggleBtnBlockBlack.setChecked(blacklist.isActivated());

        // Checked here means the user has just switched the list on, which goes to the schedule
        // screen; unchecked sends the disable request directly.
        toggleBtnBlockBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (toggleBtnBlockBlack.isChecked()) {
                    enableBlackList(v.getContext());
                } else {
                    new AsyncTaskDisableBlack().execute();
                }
            }
        });

        toggleBtnWhite = (ToggleButton) findViewById(R.id.toggleBtnWhite);


        whitelist = CAMWClient.getInstance().getCfsProfile().getWhitelist();
        if (whitelist != null)
            toggleBtnWhite.setChecked(whitelist.isActivated());

        // Same split as the black-list toggle: switching on goes through
        // SaveWhiteListScheduleActivity, switching off through AsyncTaskDisableWhite.
        toggleBtnWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (toggleBtnWhite.isChecked()) {
                    enableWhiteList(v.getContext());
                } else {
                    new AsyncTaskDisableWhite().execute();
                }
            }
        });

        tvBlockStat = (TextView) findViewById(R.id.tvBlockStat);
        tvBlockStatLast = (TextView) findViewById(R.id.tvBlockStatLast);
        tvBlockStatValue = (TextView) findViewById(R.id.tvBlockStatValue);

        rowBlockBlackList_btn = (ImageButton) findViewById(R.id.rowBlockBlack_btn);
        rowBlockWhiteList_btn = (ImageButton) findViewById(R.id.rowBlockWhiteList_btn);
        rowBlockLog = (ImageButton) findViewById(R.id.rowBlockLog);
        rowBlockStat = (RelativeLayout) findViewById(R.id.rowBlockStat);
        about_rl = (RelativeLayout) findViewById(R.id.about_rl);

        about_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExternalBrowser(getResources().getString(R.string.learn_more_url));
            }
        });

        rowBlockLog = (ImageButton) findViewById(R.id.rowBlockLog);
        rowBlockLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintLog.e("CallFilteringActivity", "rowBlockLog pressed");
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the screen forward
                // instead of stacking a new one.
                Intent intent = new Intent(getBaseContext(), ViewBlockedListActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        rowBlockStat = (RelativeLayout) findViewById(R.id.rowBlockStat);
        rowBlockBlackList_btn = (ImageButton) findViewById(R.id.rowBlockBlack_btn);
        rowBlockBlackList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintLog.e("CallFilteringActivity", "rowBlockBlack pressed");
                Intent intent = new Intent(getBaseContext(), ViewBlackListActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Started for a result so that onActivityResult (request 1) can refresh the
                // black-list toggle when the list screen returns.
                startActivityForResult(intent, ACTIVITY_RESULT_BLACK_LIST);
            }
        });

        rowBlockWhiteList_btn = (ImageButton) findViewById(R.id.rowBlockWhiteList_btn);
        rowBlockWhiteList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintLog.e("CallFilteringActivity", "rowAcceptWhite pressed");
                Intent intent = new Intent(getBaseContext(), ViewWhiteListActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Request 2 lets onActivityResult refresh the white-list toggle on return.
                startActivityForResult(intent, ACTIVITY_RESULT_WHITE_LIST);
            }
        });

        Button reportSpamBtn = (Button) findViewById(R.id.reportSpamBtn);
        reportSpamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintLog.e("CallFilteringActivity", "reportSpamBtn");
                Bundle data = new Bundle();
                // The report screen is opened with an empty bundle.
                switchToActivityWithBundleObject(ReportSpamCallActivity.class, data);
            }
        });

        // reportSpamLayout is only shown or hidden when checkUserFeatures() returns true;
        // otherwise it keeps the visibility set in the layout file.
        if (checkUserFeatures()) {
            if (isAllow955)
                findViewById(R.id.reportSpamLayout).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.reportSpamLayout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PrintLog.e("CallFilteringActivity", "onResume pass");
        // When resumeblocker holds a value and onResumeLockerChecker returns false, the fetch is
        // skipped. When it is empty, it is set to the current time. In other cases the profile is
        // fetched again, which is also how changes made on child screens get redrawn.
        if (!resumeblocker.equalsIgnoreCase(""))
            if (!onResumeLockerChecker(resumeblocker))
                return;

        if (resumeblocker.equalsIgnoreCase(""))
            resumeblocker = onResumeLockerGetCurrentTime();


        new asyncTaskGetCallFilteringProfile().execute();
    }


    /**
     * Loads the full profile and is the only place that sets all four toggles and the list rows'
     * enabled state from the server.
     */
    public class asyncTaskGetCallFilteringProfile extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {
            PrintLog.e("asyncTaskGetCallFilteringProfile", "onPreExecute pass");
            this.progress = 0;
            dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            // Runs off the main thread; the result is assumed non-null, because onPostExecute
            // calls its getters directly.
            return CAMWClient.getInstance().getCallFilteringProfile();

        }

        @Override
        protected void onPostExecute(CAResponse result) {
            PrintLog.e("asyncTaskGetCallFilteringProfile", "onPostExecute pass");
            if (!isFinishing() && !isDestroyed())
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            // A "TIMEOUT" status is checked before the code and ends the handling by sending the
            // user to the login page through timeoutHandler.
            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                Bundle data = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN
                        , TimeOutPageKeys.LOGIN_PAGE
                        , data);
                return;
            }
            // Success needs both the SUCCESS code and a non-null profile. Any other outcome
            // disables every setting; WiseSpot_Profile_Not_Found shows the invalid-services dialog
            // and every other code shows the generic error dialog.
            if (result.getCode() == CAMWErrorCode.SUCCESS.value && result.getGetCallFilteringProfileResponse() != null) {
                gcfpr = result.getGetCallFilteringProfileResponse();

                // Cached so that onCreate and onActivityResult can read the same profile back
                // through getCfsProfile().
                CAMWClient.getInstance().setCfsProfile(gcfpr);


                // The BTB, system black list, black list and white list parts are read without
                // null checks. getBlockedCall() is the only optional part, and when it is null the
                // stat value keeps its previous text.
                tbBTB.setChecked(gcfpr.getBTB().isActivated());
                tbBlockGlobal.setChecked(gcfpr.getSystemBlackList().isFollowed());
                toggleBtnBlockBlack.setChecked(gcfpr.getBlacklist().isActivated());
                toggleBtnWhite.setChecked(gcfpr.getWhitelist().isActivated());
                if (gcfpr.getBlockedCall() != null)
                    tvBlockStatValue.setText("" + gcfpr.getBlockedCall().getTotalInLast7Days());

                // Subscription, not activation, decides whether a list can be used. For example, a
                // list that is subscribed but not activated shows its toggle off but still
                // enabled.
                if (gcfpr.getBlacklist().isSubscribed()) {
                    toggleBtnBlockBlack.setEnabled(true);
                    rowBlockBlackList_btn.setEnabled(true);
                } else {
                    toggleBtnBlockBlack.setEnabled(false);
                    rowBlockBlackList_btn.setEnabled(false);
                }

                // After the white list is set, checkAutoTurnOnBlackListFilter runs so it compares
                // the intent's status with the freshly set gcfpr.
                if (gcfpr.getWhitelist().isSubscribed()) {
                    toggleBtnWhite.setEnabled(true);
                    rowBlockWhiteList_btn.setEnabled(true);
                } else {
                    toggleBtnWhite.setEnabled(false);
                    rowBlockWhiteList_btn.setEnabled(false);
                }

                /**
                 * Call the checkAutoTurnOnBlackListFilter() to check the status received
                 * from the intent and update the system black list status if needed.
                 */
                checkAutoTurnOnBlackListFilter();

            } else {
                if (result.getCode() == CAMWErrorCode.WiseSpot_Profile_Not_Found.value) {
                    disableAllButtons();
                    showServiceDescriptionDialog(CallFilteringActivity.this, getString(R.string.invalid_services));
                } else {
                    disableAllButtons();
                    showErrorDialog(result.getCode());
                }

            }

        }
    }

    public class asyncTaskUpdateBTB extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {
            this.progress = 0;
            dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
            dialog.show();

        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            // Checked calls enableBTB(mrt) and unchecked calls disableBTB(mrt), matching the state
            // the click just produced.
            if (tbBTB.isChecked()) {
                return CAMWClient.getInstance().enableBTB(mrt);
            } else {
                return CAMWClient.getInstance().disableBTB(mrt);
            }

        }

        @Override
        protected void onPostExecute(CAResponse result) {
            if (!isFinishing() && !isDestroyed())
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                Bundle data = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN
                        , TimeOutPageKeys.LOGIN_PAGE
                        , data);
                return;
            }

            // On failure the toggle is flipped back. For example, if the user turns it on and the
            // call fails, it returns to off. A success leaves the cached profile as it is until
            // the next fetch.
            if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
                tbBTB.setChecked(!tbBTB.isChecked());
                showErrorDialog(result.getCode());
            }
        }
    }

    public class asyncTaskUpdateBlockGlobal extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {
            this.progress = 0;
            dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
            dialog.show();

        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            // Checked follows the system black list and unchecked unfollows it; this also serves
            // the automatic change made from checkAutoTurnOnBlackListFilter.
            if (tbBlockGlobal.isChecked()) {
                return CAMWClient.getInstance().followSystemBlackList();
            } else {
                return CAMWClient.getInstance().unfollowSystemBlackList();
            }

        }

        @Override
        protected void onPostExecute(CAResponse result) {
            if (!isFinishing() && !isDestroyed())
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                Bundle data = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN
                        , TimeOutPageKeys.LOGIN_PAGE
                        , data);
                return;
            }

            // A failed call flips the toggle back to the state it had before the click or before
            // the automatic change.
            if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
                tbBlockGlobal.setChecked(!tbBlockGlobal.isChecked());
                showErrorDialog(result.getCode());
            }

        }
    }


    /**
     * Handles only switching the black list off; switching it on goes through enableBlackList and
     * the schedule screen.
     */
    public class AsyncTaskDisableBlack extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {

            this.progress = 0;
            dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
            dialog.show();

        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            return CAMWClient.getInstance().disableBlackList(mrt);
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            if (!isFinishing() && !isDestroyed())
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                Bundle data = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN
                        , TimeOutPageKeys.LOGIN_PAGE
                        , data);
                return;
            }

            // The toggle is inverted from its current state, so after a failed disable the
            // unchecked toggle is checked again.
            if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
                if (toggleBtnBlockBlack.isChecked()) {
                    toggleBtnBlockBlack.setChecked(false);
                } else {
                    toggleBtnBlockBlack.setChecked(true);
                }
                showErrorDialog(result.getCode());
            } else {
                if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                }
            }
        }
    }


    /**
     * Counterpart of AsyncTaskDisableBlack for the white list, using disableWhiteList(mrt).
     */
    public class AsyncTaskDisableWhite extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {

            this.progress = 0;
            dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
            dialog.show();

        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            return CAMWClient.getInstance().disableWhiteList(mrt);
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            if (!isFinishing() && !isDestroyed())
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                Bundle data = new Bundle();
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN
                        , TimeOutPageKeys.LOGIN_PAGE
                        , data);
                return;
            }

            // On failure toggleBtnWhite is inverted back to checked and the error dialog shows the
            // returned code.
            if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
                if (toggleBtnWhite.isChecked()) {
                    toggleBtnWhite.setChecked(false);
                } else {
                    toggleBtnWhite.setChecked(true);
                }
                showErrorDialog(result.getCode());
            } else {
                if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                }
            }
        }
    }

}
