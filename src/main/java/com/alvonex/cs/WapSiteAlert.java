/*
 * Shows a reminder before the app opens a target page, with wording that depends on the
 * connection. On Wi-Fi the text is fixed. On mobile data the text is shown at once and later
 * refilled with the subscriber number fetched from the portal. The continue button passes the
 * original extras and target page to jumpTo, so onCreate must read the intent before initViews
 * runs.
 */
package com.alvonex.cs;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WapSiteAlert extends GeneralActivity implements AsyncTaskListener {

    /**
     * Kept whole so it can be handed on unchanged when the user continues.
     */
    Bundle extras;
    /**
     * -1 when the intent lacks target_page or reading it throws.
     */
    private int targetPage;
    private Button continueButton;
    private TextView reminderContentView;

    /**
     * Queries the portal's action 7 asynchronously. If the JSON reply holds MSISDN, it rewrites
     * the reminder with the number highlighted. A failed request is only cancelled, leaving the
     * text set by initViews on screen.
     */
    void fetchMsisdn() throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request;
        PrintLog.e("data_request_mobilenumber", "pass");
        String brand = brandForAPI();
        String sid = getSid();
        String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

        HttpUrl.Builder httpBuider = HttpUrl.parse("https://portal.example/cs/mportal_android.jsp").newBuilder();
        httpBuider.addQueryParameter("action", "7");
        httpBuider.addQueryParameter("brand", brand);
        httpBuider.addQueryParameter("lang", lang);
        httpBuider.addQueryParameter("platform", "android");
        // An empty sid is left out entirely rather than sent blank.
        if (!getSid().equalsIgnoreCase(""))
            httpBuider.addQueryParameter("sid", sid);
        httpBuider.addQueryParameter("ver", getBuildNumber());
        final String url = httpBuider.build().toString();

        PrintLog.e("Action7", url.toString());


        request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's background thread, then the view is updated through
                // runOnUiThread because views may only be touched on the main thread.
                final String responseBody = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrintLog.e("Action7", responseBody);
                        try {
                            JSONObject jsnObj = new JSONObject(responseBody);
                            if (jsnObj.has("MSISDN")) {
                                String MSISDN = jsnObj.getString("MSISDN");
                                // Blank-line pairs become <br/><br/> because Html.fromHtml treats
                                // raw newlines as plain whitespace.
                                CharSequence msisdnText = Html.fromHtml(getResources().getString(R.string.wapsite_alert_mobiledata).replace("[Service Name]", getTitleString(targetPage)).replace("[Mobile]", "<b><font color=\"" + WapSiteAlert.this.getResources().getColor(R.color.brand_themeColor) + "\"> ( #: " + MSISDN + " ) </font></b>").replace("\n\n", "<br/><br/>"));
                                reminderContentView.setText(msisdnText);

                            } else {
                                CharSequence msisdnText = Html.fromHtml(getResources().getString(R.string.wapsite_alert_mobiledata).replace("[Service Name]", getTitleString(targetPage)).replace("[Mobile]", "").replace("\n\n", "<br/><br/>"));
                                reminderContentView.setText(msisdnText);
                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged, so the initial text stays.
                            PrintLog.e("JSONException", e.toString());
                        }
                    }
                });
            }
        });

    }

    public void initViews() {
        continueButton = (Button) findViewById(R.id.continueBtn);
        reminderContentView = (TextView) findViewById(R.id.reminder_content_tv);

        if (isMobileDataConnection() == true) {
            // Set at once so the screen is not empty while the number request is in flight.
            String msisdntext = getResources().getString(R.string.wapsite_alert_mobiledata).replace("[Service Name]", getTitleString(targetPage)).replace("[Mobile]", "");

            reminderContentView.setText(msisdntext);

            // fire request
            try {
                fetchMsisdn();
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }

        } else {
            isWifiConnected();
            reminderContentView.setText(getResources().getString(R.string.wapsite_alert_wifi).replace("[Service Name]", getTitleString(targetPage)));
        }

        PrintLog.e("WapSiteAlert target_page", "" + targetPage);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // targetPage may be -1 here if the intent lacked it.
                jumpTo(targetPage, extras);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wapsite_alert);

        try {
            extras = getIntent().getExtras();
            targetPage = getIntent().getIntExtra("target_page", -1);

        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
            targetPage = -1;
        }

        if (checkUserFeatures() == true) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE, "");
        }

        PrintLog.e("WapSiteAlert target_page", "" + targetPage);
        // Runs after setContentView because the findViewById calls in initViews need the inflated
        // layout.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
