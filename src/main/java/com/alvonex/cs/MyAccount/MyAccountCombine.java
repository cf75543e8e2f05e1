package com.alvonex.cs.MyAccount;

import android.os.Bundle;

import general.GeneralActivity;

/**
 * The my-account entry (target 990): hands its extras on to the account page, or to the bill
 * summary when they carry redirect_type 6001 (the home page's my-bill shortcut), and closes.
 */
public class MyAccountCombine extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        switchToActivityWithBundleObject(bundle.getInt("redirect_type") == 6001 ? BillSummary.class : MyAccountActivity.class, bundle);
        finish();
    }
}
