package com.alvonex.cs.MyAccount;

import android.os.Bundle;

import general.GeneralActivity;

/**
 * The my-account entry (target 990): hands its extras on to the account page and closes.
 */
public class MyAccountCombine extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        switchToActivityWithBundleObject(MyAccountActivity.class, bundle);
        finish();
    }
}
