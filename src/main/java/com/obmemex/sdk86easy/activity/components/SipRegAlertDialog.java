package com.obmemex.sdk86easy.activity.components;

import android.app.AlertDialog;
import android.content.Context;

import com.obmemex.sdk86easy.R;

/**
 * Tells the user that 86 Easy is still registering with the SIP server; dismissed by tapping
 * outside or back.
 */
public class SipRegAlertDialog extends AlertDialog {

    public SipRegAlertDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.sip_reg_progress_86easy));
        setCanceledOnTouchOutside(true);
    }
}
