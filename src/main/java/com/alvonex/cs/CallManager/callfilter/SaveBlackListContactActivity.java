/*
 * Lets the user add a phone number to the call-filter blacklist, or edit or delete an existing
 * entry, choosing a category and an optional display name. onCreate reads the number, display
 * name, add/edit flag and caller class name from the launching intent's extras, fills the fields,
 * and wires listeners that rerun checkShowingSaveButton after every edit or category pick. Save
 * and delete each run as an AsyncTask against the CAMWClient singleton and share the dialog field
 * for their progress spinner. On success they adjust the cached blacklist used count and reopen
 * whichever list screen launched this one. The back press and both success paths end through
 * handleFinish, which sets the result code and finishes.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.util.StringUtil;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SaveBlackListContactActivity extends CallManagerBaseActivity {
    private Button ivSave = null;
    private Button ivDelete = null;
    private BlackListCategoryAdapter adp = null;
    private EditText tvAddToCfsMrt = null;
    /**
     * Number the entry had when the screen opened in edit mode, or null in add mode; update and
     * delete send it as the existing number, while the editable field may hold a new one.
     */
    private String oldMrt = null;

    private TextView tvCategory = null;
    private TableRow rowCategory = null;
    private EditText tvDisplayName = null;
    private TableRow rowDisplayName = null;
    /**
     * Set either from the existing entry's category in onCreate or by the picker dialog; Save
     * stays hidden while this or its id is null.
     */
    private Category selectedCategory = null;
    /**
     * Profile blacklist whose used count is raised by one after a successful add and lowered by
     * one after a successful delete.
     */
    private Blacklist blacklist = null;
    /**
     * Class.toString() text of the launching activity; when it equals ViewBlockedListActivity's,
     * the note is shown and that screen, rather than ViewBlackListActivity, is reopened after
     * saving or deleting.
     */
    private String previousActivity = null;

    private TextView tvBlockAcceptNote = null;

    @Override
    public void onBackPressed() {
        // handleFinish sets the result code and calls finish before the default back handling
        // runs.
        handleFinish(CAMWErrorCode.Press_Back_Button.value);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_black_list_contact);
        CAMWClient client = CAMWClient.getInstance();
        client.getMrt();
        setupView(this.getResources().getString(R.string.s039_title));

        Bundle extras = this.getIntent().getExtras();
        // getExtras() is used without a null check, so the launching intent must carry extras;
        // this number prefills the field.
        String mrt = extras.getString("cfs.save.mrt");


        this.tvAddToCfsMrt = (EditText) this.findViewById(R.id.add_to_cfs_mrt);
        this.tvAddToCfsMrt.setText(mrt);
        // Every keystroke in the number field re-evaluates whether Save may be shown.
        this.tvAddToCfsMrt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                checkShowingSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.ivSave = (Button) this.findViewById(R.id.saveBtn);
        this.ivSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: the number through translateToMRT, then the display name
                // length, where an all-ASCII name is limited by ALIAS_ENGLISH_MAX_LEN and any
                // other character switches the limit to ALIAS_CHINESE_MAX_LEN; only when both pass
                // does the save task start.
                if (translateToMRT(tvAddToCfsMrt.getText().toString()) == null) {
                    showErrorDialog(CAMWErrorCode.Invalid_MRT.value);
                } else if (StringUtil.isPureAscii(tvDisplayName.getText().toString())) {
                    if (tvDisplayName.getText().length() > ALIAS_ENGLISH_MAX_LEN) {
                        showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
                    } else {
                        new asyncTaskSave().execute();
                    }
                } else {
                    if (tvDisplayName.getText().length() > ALIAS_CHINESE_MAX_LEN) {
                        showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
                    } else {
                        new asyncTaskSave().execute();
                    }
                }

            }
        });

        this.ivDelete = (Button) this.findViewById(R.id.deleteBtn);
        this.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder ad = new AlertDialog.Builder(arg0.getContext());
                ad.setTitle("");
                // The confirmation shows the original number kept in oldMrt, which is also the
                // number asyncTaskDelete sends.
                ad.setMessage(getString(R.string.s039_dialog_msg_1,
                        oldMrt));
                ad.setCancelable(true);
                ad.setPositiveButton(
                        SaveBlackListContactActivity.this.getString(R.string.s039_b01_delete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                new asyncTaskDelete().execute();
                            }
                        });
                ad.setNegativeButton(
                        SaveBlackListContactActivity.this.getString(R.string.s039_b02_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });
                ad.show();
            }
        });

        // A true "cfs.action.add" means a new entry, so Delete is hidden and oldMrt stays null;
        // otherwise the passed number is remembered as oldMrt for update and delete.
        if (extras.getBoolean("cfs.action.add")) {
            this.ivDelete.setEnabled(false);
            this.ivDelete.setVisibility(View.GONE);
            this.oldMrt = null;
        } else {
            this.ivDelete.setEnabled(true);
            this.ivDelete.setVisibility(View.VISIBLE);
            this.oldMrt = mrt;
            this.tvAddToCfsMrt.setText(mrt);
        }

        String displayName = extras.getString("cfs.save.displayName");
        this.tvDisplayName = (EditText) this.findViewById(R.id.etDisplayName);
        this.tvDisplayName.setText(displayName);
        this.tvDisplayName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                checkShowingSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.tvCategory = (TextView) this.findViewById(R.id.tvCategory);

        this.rowCategory = (TableRow) this.findViewById(R.id.catRow);


        List<Category> catList = client.getBlacklistCategory();

        // Sorts ids in descending case-insensitive order by comparing o2 to o1, so ids "a" and "B"
        // come out as "B", then "a".
        Collections.sort(catList, new Comparator<Category>() {

            @Override
            public int compare(Category o1, Category o2) {
                return o2.id.compareToIgnoreCase(o1.id);
            }
        });
        // The picker adapter is built only when categories exist; otherwise an error dialog is
        // shown and adp stays null.
        if (catList != null && catList.size() > 0) {
            this.adp = new BlackListCategoryAdapter(this,
                    R.layout.item_black_list_category, catList);
        } else {
            this.showErrorDialog(CAMWErrorCode.Load_Black_List_Category_Error.value);
        }
        this.rowCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SaveBlackListContactActivity.this);
                builder.setTitle(SaveBlackListContactActivity.this.getString(R.string.s020_b01_select_category));
                // Picking a row stores the adapter's Category, shows its name, and rechecks Save
                // visibility.
                builder.setAdapter(SaveBlackListContactActivity.this.adp,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedCategory = adp.getItem(which);
                                tvCategory.setText(selectedCategory.getName());
                                checkShowingSaveButton();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Preselects the category of the cached blacklist entry that matches the passed number, if
        // there is one.
        selectedCategory = this.getCategoryByMrt(mrt);
        if (selectedCategory != null) {
            this.tvCategory.setText(selectedCategory.getName());
        }

        this.previousActivity = extras.getString("cfs.previous.activity");
        this.tvBlockAcceptNote = (TextView) this.findViewById(R.id.tv_blockaccept_note);
        // The note is hidden unless this screen was opened from ViewBlockedListActivity.
        if (previousActivity == null || !previousActivity.equals(ViewBlockedListActivity.class.toString())) {
            this.tvBlockAcceptNote.setVisibility(View.GONE);
        }
        // Runs once after the fields are filled so the initial Save visibility matches the
        // prefilled values rather than waiting for the first edit.
        checkShowingSaveButton();
        this.blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
    }

    /**
     * Save is visible only when a category with an id is chosen and the number is exactly 8
     * characters; for example, "9123456" (7 characters) hides it. INVISIBLE keeps the button's
     * space in the layout, and the display name is not checked here.
     */
    private void checkShowingSaveButton() {
        String mrt = this.tvAddToCfsMrt.getText().toString();

        if (this.selectedCategory == null || this.selectedCategory.getId() == null) {
            this.ivSave.setVisibility(View.INVISIBLE);
        } else if (mrt == null || mrt.length() != 8) {
            this.ivSave.setVisibility(View.INVISIBLE);
        } else
            this.ivSave.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scans cached blacklist contacts whose phone number is contained in mrt and matches each
     * contact's category name against the category list, using the Chinese name when the app
     * language is "zh" and the English name otherwise. The break only leaves the inner loop, so
     * when several contacts match, the last one wins. Returns a new Category copying id and name,
     * or null when nothing matches.
     */
    private Category getCategoryByMrt(String mrt) {
        if (mrt == null)
            return null;
        Category result = null;
        List<Contact> cfsList = CAMWClient.getInstance().getCfsBlackList();
        List<Category> catSet = CAMWClient.getInstance().getBlacklistCategory();
        for (Contact mrtItem : cfsList) {
            if (mrt.contains(mrtItem.getPhoneNumber()))
                for (Category catItem : catSet) {
                    if (this.getAppLanguage().equalsIgnoreCase("zh")) {
                        if (mrtItem.getCategoryNameChi().equals(
                                catItem.getName())) {
                            result = new Category();
                            result.setId(catItem.getId());
                            result.setName(catItem.getName());
                            break;
                        }
                    } else {
                        if (mrtItem.getCategoryNameEng().equals(
                                catItem.getName())) {
                            result = new Category();
                            result.setId(catItem.getId());
                            result.setName(catItem.getName());
                            break;
                        }
                    }
                }
        }
        return result;
    }

    /**
     * Looks a category up by id: sorts the client's list in place by descending id, then returns
     * the first entry with an equal id, the list's own object rather than a copy, or null.
     */
    private Category getCategoryByName(String categoryId) {
        if (categoryId == null)
            return null;
        Category result = null;
        List<Category> catSet = CAMWClient.getInstance()
                .getBlacklistCategory();

        Collections.sort(catSet, new Comparator<Category>() {

            @Override
            public int compare(Category o1, Category o2) {
                return o2.id.compareToIgnoreCase(o1.id);
            }
        });
        for (int index = 0; index < catSet.size(); index++) {
            Category catItem = catSet.get(index);
            if (categoryId.equals(catItem.getId())) {
                result = catItem;
                break;
            }

        }
        return result;
    }

    /**
     * Sends the add or update request off the UI thread, showing the shared progress dialog until
     * onPostExecute runs.
     */
    public class asyncTaskSave extends AsyncTask<Void, Integer, CAResponse> {
        int progress = 0;

        @Override
        protected void onPreExecute() {
            progress = 0;

            dialog = new TransparentProgressDialog(SaveBlackListContactActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... arg0) {
            CAResponse response;
            // Chooses add or update by rereading the same extra as onCreate; update passes oldMrt
            // as the existing number and the field text as the new one, and both send the same
            // three fixed flags, the category id and the display name.
            if (SaveBlackListContactActivity.this.getIntent().getExtras().getBoolean("cfs.action.add")) {
                response = CAMWClient.getInstance().addCFSNumber(
                        SaveBlackListContactActivity.this.tvAddToCfsMrt.getText().toString(),
                        true,
                        false,
                        false,
                        SaveBlackListContactActivity.this.selectedCategory.getId(),
                        SaveBlackListContactActivity.this.tvDisplayName.getText().toString());

            } else {
                response = CAMWClient.getInstance().updateCFSNumber(
                        SaveBlackListContactActivity.this.oldMrt,
                        SaveBlackListContactActivity.this.tvAddToCfsMrt.getText().toString(),
                        true,
                        false,
                        false,
                        SaveBlackListContactActivity.this.selectedCategory.getId(),
                        SaveBlackListContactActivity.this.tvDisplayName.getText().toString());

            }
            return response;
        }

        @Override
        protected void onPostExecute(final CAResponse result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A TIMEOUT status sends the user to the login page and skips code handling.
            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());

            } else {
                // The WiseSpot quota-full code is rewritten to the blacklist quota-full code, so
                // the error dialog shows the blacklist message.
                if (result.getCode() == CAMWErrorCode.WiseSpot_List_Quota_Full.value)
                    result.setCode(CAMWErrorCode.Black_List_Quota_Full.value);

                if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
                    showErrorDialog(result.getCode());
                } else if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                    if (SaveBlackListContactActivity.this.getIntent().getExtras()
                            .getBoolean("cfs.action.add")) {
                        // Only an add raises the used count; an update replaces an existing entry.
                        blacklist.setUsed(blacklist.getUsed() + 1);
                    }
                    // After the user dismisses the success message, the caller's list screen is
                    // brought forward with REORDER_TO_FRONT, which reuses an existing instance in
                    // the task instead of stacking a new one. This screen then finishes with the
                    // success code as its result.
                    showInfoDialog(getString(R.string.s039_dialog_msg_3), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    Intent intent;
                                    if ((previousActivity != null && previousActivity
                                            .equals(ViewBlockedListActivity.class
                                                    .toString()))) {
                                        intent = new Intent(getBaseContext(),
                                                ViewBlockedListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                    } else {
                                        intent = new Intent(getBaseContext(),
                                                ViewBlackListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                    }

                                    startActivity(intent);
                                    handleFinish(result.getCode());

                                }
                            }
                    );

                }
            }

        }
    }

    /**
     * Sends the delete request for oldMrt off the UI thread, following the same dialog, timeout
     * and result handling as asyncTaskSave.
     */
    public class asyncTaskDelete extends AsyncTask<Void, Integer, CAResponse> {
        int progress = 0;

        @Override
        protected void onPreExecute() {
            progress = 0;

            dialog = new TransparentProgressDialog(SaveBlackListContactActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... arg0) {
            // The delete uses the original number kept in oldMrt.
            CAResponse response = CAMWClient.getInstance().deleteCFSNumber(
                    SaveBlackListContactActivity.this.oldMrt, true);

            return response;
        }

        @Override
        protected void onPostExecute(final CAResponse result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // As with save, a TIMEOUT status goes to the login page before any code is examined.
            if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());

            } else {
                if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
                    showErrorDialog(result.getCode());

                } else if (result.getCode() == CAMWErrorCode.SUCCESS.value) {

                    // A successful delete frees one slot in the cached blacklist count.
                    blacklist.setUsed(blacklist.getUsed() - 1);
                    // Dismissing the message returns to the caller's list screen and finishes with
                    // the success code, as in asyncTaskSave.
                    showInfoDialog(getString(R.string.s039_dialog_msg_5), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent;
                                    if ((previousActivity != null && previousActivity
                                            .equals(ViewBlockedListActivity.class
                                                    .toString()))) {
                                        intent = new Intent(getBaseContext(),
                                                ViewBlockedListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                    } else {
                                        intent = new Intent(getBaseContext(),
                                                ViewBlackListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                    }

                                    startActivity(intent);
                                    handleFinish(result.getCode());
                                }
                            }
                    );

                }
            }

        }
    }

    /**
     * Progress dialog shared by both tasks and handleFinish; each task replaces it in
     * onPreExecute.
     */
    TransparentProgressDialog dialog;

    /**
     * Returns the given CAMW code as the activity result with an empty intent, dismissing any
     * progress dialog still showing so it is not left attached to a finishing activity.
     */
    private void handleFinish(int code) {
        Intent returnIntent = new Intent();
        setResult(code, returnIntent);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * Under "zh" compares names as they are; otherwise compares their ENGLISH-locale upper-case
     * forms, so "apple" and "Banana" order as "apple", then "Banana".
     */
    private Comparator<Category> sortByCategoryName = new Comparator<Category>() {
        @Override
        public int compare(Category m1, Category m2) {
            if (getAppLanguage().equalsIgnoreCase("zh")) {
                return m1.getName().compareTo(m2.getName());

            } else {
                return m1.getName().toUpperCase(Locale.ENGLISH).compareTo(m2.getName().toUpperCase(Locale.ENGLISH));

            }
        }
    };


}
