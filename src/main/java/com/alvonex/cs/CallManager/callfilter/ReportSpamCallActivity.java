/*
 * Screen for reporting a phone number as spam. On creation, a background task shows a progress
 * dialog, fetches the black-list categories, stores them in the client and wires a category picker
 * onto the category row. Submit checks that the entered number translates to 8 digits and that a
 * category is chosen, then sends an action 650 HTTPS GET. `onTaskCompleted` turns the response
 * into a success dialog that closes the screen, or into an error or timeout dialog. The `dialog`
 * field is shared by the task, `handleFinish` and `onDestroy`.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;

import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ReportSpamCallActivity extends CallManagerBaseActivity implements AsyncTaskListener {

    TransparentProgressDialog dialog;
    private Button ivSubmit = null;
    private BlackListCategoryAdapter adp = null;
    private EditText tvReportSpamNumber = null;
    private TextView tvCategory = null;
    private TableRow rowCategory = null;
    private TableRow rowDisplayName = null;
    private Category selectedCategory = null;
    private AsyncTaskGetBlackListAndCategory asyncGetBLAC = null;

    /**
     * Sorts the client's category list in place, from highest id to lowest. It then looks for
     * black-list contacts whose number appears inside `mrt`. For each one, it copies the id and
     * name of the category whose name equals the contact's category name in the app language.
     * `break` leaves only the inner loop, so a later matching contact overwrites an earlier
     * result.
     */
    private Category getCategoryByMrt(String mrt) {
        if (mrt == null) {
            return null;
        }

        List<Contact> list = CAMWClient.getInstance().getCfsBlackList();
        List<Category> categoryList = CAMWClient.getInstance().getBlacklistCategory();

        Collections.sort(categoryList, new Comparator<Category>() {
            public int compare(Category mfirst, Category msecond) {
                return (msecond.id.compareToIgnoreCase(mfirst.id));
            }
        });

        Category result = null;

        for (Contact contact : list) {
            if (mrt.contains(contact.getPhoneNumber())) {
                for (Category category : categoryList) {
                    if (this.getAppLanguage().equalsIgnoreCase("zh")) {
                        if (contact.getCategoryNameChi().equals(category.getName())) {
                            result = new Category();
                            result.setId(category.getId());
                            result.setName(category.getName());
                            break;
                        }
                    } else {
                        if (contact.getCategoryNameEng().equals(category.getName())) {
                            result = new Category();
                            result.setId(category.getId());
                            result.setName(category.getName());
                            break;
                        }
                    }

                }
            }
        }

        return result;
    }

    /**
     * Despite the parameter name, `key` is compared with category ids, not names. The first equal
     * id wins, and null is returned if none match.
     */
    private Category getCategoryByName(String key) {
        if (key == null) {
            return null;
        }

        List<Category> categoryList = CAMWClient.getInstance().getBlacklistCategory();
        Category result = null;

        Collections.sort(categoryList, new Comparator<Category>() {
            public int compare(Category mfirst, Category msecond) {
                return (msecond.id.compareToIgnoreCase(mfirst.id));
            }
        });

        for (int i = 0; i < categoryList.size(); i += 1) {
            Category category = categoryList.get(i);
            if (key.equals(category.getId())) {
                result = category;
                break;
            }
        }

        return result;
    }

    /**
     * Sets the result code for the caller, closes any progress dialog so it does not outlive the
     * window, then finishes.
     */
    private void handleFinish(int code) {
        Intent intent = new Intent();
        setResult(code, intent);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        this.finish();
    }

    /**
     * Chinese names are compared as they are. Other names are upper-cased first, so "abc" sorts
     * before "ABD" regardless of case.
     */
    private Comparator<Category> sortByCategoryName = new Comparator<Category>() {

        public int compare(Category m1, Category m2) {
            String name1;
            String name2;
            if (getAppLanguage().equalsIgnoreCase("zh")) {
                name1 = m1.getName();
                name2 = m2.getName();
            } else {
                name1 = m1.getName().toUpperCase(Locale.ENGLISH);
                name2 = m2.getName().toUpperCase(Locale.ENGLISH);
            }
            return name1.compareTo(name2);
        }
    };

    /**
     * Sends the spam report as a query string. The language goes as "chi" or "eng", and the number
     * is translated and URL-encoded. `selectedCategory` must be non-null, which the submit handler
     * checks before calling this.
     */
    public void dataRequest_action650() {
        PrintLog.e("dataRequest_action650", "pass");

        String muteMsg = "https://sdeweb.example/cs/cas/mportal_android.jsp";
        String actionReport = "650";
        String language = "";
        String platform = "android";
        String brand = "";

        brand = brandForAPI();

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            language = "chi";
        } else {
            language = "eng";
        }

        String queryString = "?";

        //URL string ----------------------------
        queryString += "action=" + actionReport;
        queryString += "&lang=" + language;
        queryString += "&brand=" + brand;
        queryString += "&platform=" + platform;
        queryString += "&sid=" + this.getSid();
        queryString += "&ver=" + getBuildNumber();
        queryString += "&number=" + Uri.encode(translateToMRT(tvReportSpamNumber.getText().toString()));
        queryString += "&category=" + selectedCategory.getId();

        muteMsg += queryString;
        PrintLog.e("ACTION 650 request", muteMsg);

        // `TaskType.ACTION650` is what routes the response to the matching branch of
        // `onTaskCompleted`.
        GetHttpsAsyncTask task = new GetHttpsAsyncTask(this, this, TaskType.ACTION650, getResources().getString(R.string.common_processing));
        task.execute(new String[]{muteMsg});

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the progress dialog and returns the back-button code as the activity result.
        handleFinish(CAMWErrorCode.Press_Back_Button.value);
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callfilter_reportspamcall);

        CAMWClient.getInstance().getMrt();

        setupView(getResources().getString(R.string.common_report_spam_caller));
        tvReportSpamNumber = (EditText) this.findViewById(R.id.tvReportSpamNumber);
        ivSubmit = (Button) findViewById(R.id.ivSubmit);

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The number must translate to exactly 8 characters. Anything else, including a
                // null translation, shows the invalid-number error instead of sending.
                if (translateToMRT(tvReportSpamNumber.getText().toString()) != null &&
                        translateToMRT(tvReportSpamNumber.getText().toString()).length() == 8
                ) {
                    // Blocks the request until a category has been picked from the dialog built in
                    // `setupCategoryLayout`. The dialog's button does nothing but close it.
                    if (selectedCategory == null) {
                        showSingleButtonDialog("", getResources().getString(R.string.mycontact_bl_category_hit), getResources().getString(R.string.common_ok), actionListener_doNth());
                        return;
                    }

                    dataRequest_action650();
                } else {
                    showErrorDialog(CAMWErrorCode.Invalid_MRT.value);
                }

            }
        });

        ivSubmit.setVisibility(View.VISIBLE);

        tvCategory = (TextView) this.findViewById(R.id.tvCategory);
        rowCategory = (TableRow) this.findViewById(R.id.rowCategory);

        // The category picker only exists after this task succeeds. Until then, tapping the
        // category row does nothing.
        asyncGetBLAC = new AsyncTaskGetBlackListAndCategory();
        asyncGetBLAC.execute();


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops `onPostExecute` from touching the finished activity. Dismissing the
        // shared dialog avoids leaking its window.
        if (asyncGetBLAC != null) {
            asyncGetBLAC.cancel(true);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("ReportSpamCall", "onTaskCompleted");
        Bundle params;

        // An empty response, or any response containing "ERROR", ends here. Responses that also
        // contain "TIMEOUT" send the user back to the login page, and all others show a connection
        // error.
        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    params = new Bundle();
                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, params);
                } else {
                    showConnectionErrorDialog();
                }
                return;
            }


            if (taskType.equals(TaskType.ACTION650)) {
                PrintLog.e("ACTION650 onTaskCompleted", result);

                if (result.contains("STATUS\":\"ERROR\"")) {
                    showConnectionErrorDialog();
                    return;
                }

                try {

                    JSONObject passObject = new JSONObject(result);
                    // Only a "SPAM" object with status "OK" counts as success. Its dialog finishes
                    // the activity when confirmed. Any other status, or a JSON parse failure,
                    // shows a connection error. A response with no "SPAM" key shows nothing.
                    if (passObject.has("SPAM")) {
                        JSONObject blackListObject = passObject.getJSONObject("SPAM");

                        String status = blackListObject.getString("STATUS");
                        blackListObject.getString("MESSAGE");

                        if (status.equalsIgnoreCase("OK")) {
                            Runnable finishRun650 = new Runnable() {

                                public void run() {
                                    finish();
                                }
                            };

                            showSingleButtonDialog("", getResources().getString(R.string.cfs_successfully_saved_in_backend_server), getResources().getString(R.string.common_ok), finishRun650);
                            return;
                        } else {
                            showConnectionErrorDialog();
                            return;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showConnectionErrorDialog();
                    return;
                }

            }

        } else {
            showConnectionErrorDialog();
            return;
        }
    }

    public void setupCategoryLayout() {

        List<Category> data = CAMWClient.getInstance().getBlacklistCategory();
        // Sorts the shared list in place by id, descending and ignoring case. Ids "1", "3", "2"
        // become "3", "2", "1".
        Collections.sort(data, new Comparator<Category>() {
            public int compare(Category mfirst, Category msecond) {
                return (msecond.id.compareToIgnoreCase(mfirst.id));
            }
        });


        PrintLog.e("getBlacklistCategory blcat", data.toString());
        // An empty category list shows the load error and leaves the row without a click handler,
        // so no category can ever be chosen.
        if (data.size() > 0) {
            adp = new BlackListCategoryAdapter(this, R.layout.callfilter_categoryview, data);

            rowCategory.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReportSpamCallActivity.this);
                    builder.setTitle(getString(R.string.common_select_category));

                    builder.setAdapter(adp, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The tapped index is read back through the same adapter, and that
                            // category becomes the one sent in the report.
                            selectedCategory = adp.getItem(id);
                            tvCategory.setText(selectedCategory.getName());
                        }
                    });

                    AlertDialog alert = builder.create();

                    alert.show();
                }
            });
        } else {
            showErrorDialog(CAMWErrorCode.Load_Black_List_Category_Error.value);
        }


    }

    public class AsyncTaskGetBlackListAndCategory extends AsyncTask<Void, Integer, CAResponse[]> {

        int progress = 0;

        @Override
        protected void onPreExecute() {
            progress = 0;
            // The dialog is stored in the activity field, so `handleFinish` and `onDestroy` can
            // also dismiss it.
            dialog = new TransparentProgressDialog(ReportSpamCallActivity.this, true);
            dialog.show();
        }

        @Override
        protected CAResponse[] doInBackground(Void... voids) {

            CAResponse[] ret = new CAResponse[1];

            // `Language.valueOf` requires the app language string to be exactly the name of a
            // `Language` constant. Otherwise it throws on this worker thread.
            ret[0] = CAMWClient.getInstance().getBlackListCategory(Language.valueOf(getAppLanguage()));

            return ret;
        }

        @Override
        protected void onPostExecute(final CAResponse[] result) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // A "TIMEOUT" status sends the user back to login before the result code is checked.
            if (result[0].getMStatus() != null) {
                if (result[0].getMStatus().equalsIgnoreCase("TIMEOUT")) {
                    Bundle params = new Bundle();
                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, params);
                    return;
                }
            }

            List<Category> list = new ArrayList<Category>();

            // An empty-list code returns silently, so no picker and no error dialog appear.
            if (result[0].getCode() == CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
                return;
            }

            // On success, the categories are cached in the client before `setupCategoryLayout`,
            // because that method reads them back from the client.
            if (result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
                list = result[0].getGetBlackListCategoryResponse().getCategory();
                CAMWClient.getInstance().setBlacklistCategory(list);
                setupCategoryLayout();
                return;
            } else {
                showErrorDialog(result[0].getCode());
            }

        }

    }

}
