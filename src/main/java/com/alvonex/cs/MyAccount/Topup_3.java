/*
 * Everything shown comes from the starting intent's extras; the screen sends no request. Missing
 * extras fall back to an empty Bundle, so the texts stay blank and the price shows 0.0.
 */
package com.alvonex.cs.MyAccount;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvonex.cs.R;

import general.GeneralActivity;

/**
 * The top-up confirmation step after Topup_2: shows the offer chosen there (offer_desc,
 * quota_name, offer_quota, offer_price); Back returns to the offer list.
 */
public class Topup_3 extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup3);
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.Title_Topup));

        // The quota line joins quota_name and offer_quota with a space, so "Data" and "5GB" give
        // "Data 5GB". The price goes through String.valueOf, so 88 shows as "88.0".
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        ((TextView) findViewById(R.id.topup3_offer_desc)).setText(extras.getCharSequence("offer_desc", ""));
        ((TextView) findViewById(R.id.topup3_offer_quota)).setText(extras.getString("quota_name", "") + " " + extras.getString("offer_quota", ""));
        ((TextView) findViewById(R.id.topup3_offer_price)).setText(String.valueOf(extras.getDouble("offer_price")));

        Button btnBack = (Button) findViewById(R.id.topup3_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // This runs after finish so that the closing screen uses the push-left animation.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
}
