/*
 * The screen sends one HTTPS request in onCreate and does the rest in onTaskCompleted. A timeout
 * answer goes to the login page. An errCode other than "000", or JSON that cannot be read, opens
 * the connection error dialog. Otherwise the raw answer is cached, then the account number and
 * amount due are filled in and the pay options are made visible. The three pay buttons are wired
 * before the request, so they respond whatever the answer turns out to be.
 */
package com.alvonex.cs.MyAccount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bill summary (targets 1500/6001): asks the server for the account's bill summary, keeps it
 * where the three ways to pay read it (preferences "com.csl.ecare.usage" + login name, key
 * bill_summary), shows the account number and the amount due, and opens BillPPS, Bill_711 and
 * Bill_FPS with the same target.
 */
public class BillSummary extends GeneralActivity implements AsyncTaskListener {

    private int target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_summary);
        // With no "target" extra this is 6001. The value picks the toolbar title and is passed on
        // to every pay page.
        target = getIntent().getIntExtra("target", 6001);
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(target));
        openOnClick(R.id.bill_pay_pps, BillPPS.class);
        openOnClick(R.id.bill_pay_711, Bill_711.class);
        openOnClick(R.id.bill_pay_fps, Bill_FPS.class);
        // lang is chi when the app language is zh (in any case) and eng otherwise, followed by the
        // brand, session id and build number.
        String url = "https://mportal.example/cs/cas/mportal_android.jsp?action=46&lang="
                + (getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng") + "&brand=" + brandForAPI()
                + "&platform=android&sid=" + getSid() + "&ver=" + getBuildNumber();
        new GetHttpsAsyncTask(this, this, TaskType.ACTION46, getResources().getString(R.string.loading)).execute(url);
    }

    /**
     * The target field is read when the button is tapped, and onCreate has set it by then.
     */
    private void openOnClick(int button, Class page) {
        findViewById(button).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("target", target);
            switchToActivityWithBundleObject(page, bundle);
        });
    }

    @Override
    public void onTaskCompleted(String result, TaskType type) {
        // A timeout is recognised when both substrings appear anywhere in the raw result, and this
        // check runs before any JSON parsing.
        if (result.contains("ERROR") && result.contains("TIMEOUT")) {
            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
            return;
        }
        try {
            JSONObject summary = new JSONObject(result);
            // Only "000" counts as success. A missing returnDto or errCode throws JSONException
            // and ends in the same dialog.
            if (!summary.getJSONObject("returnDto").getString("errCode").equals("000")) {
                showConnectionErrorDialog();
                return;
            }
            // The whole raw response is stored, not just the two fields shown. It is written
            // before acctSumDTO is read, so the cache is saved even if that object is missing.
            getSharedPreferences("com.csl.ecare.usage" + getLoginName(), MODE_PRIVATE).edit()
                    .putString("bill_summary", result).apply();
            JSONObject account = summary.getJSONObject("acctSumDTO");
            ((TextView) findViewById(R.id.bill_account_number)).setText(account.getString("acctNumStr"));
            ((TextView) findViewById(R.id.bill_amount_due)).setText(account.getString("totalOSBalStr"));
            findViewById(R.id.bill_pay_options).setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            showConnectionErrorDialog();
        }
    }
}
