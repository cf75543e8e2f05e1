package com.alvonex.cs.MyAccount;

import android.os.Bundle;

import general.GeneralActivity;

/**
 * The bill summary (target 6001): the bill is the portal's bill page, so this screen opens it in
 * the main page, as the side menu's bill entry does, and closes.
 */
public class BillSummary extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gotoWebBillingPage();
        finish();
    }
}
