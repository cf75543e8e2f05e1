/*
 * Bottom dialog that offers two forms of the user ID for copying: the ID with every "86" removed
 * and the full ID. onCreate inflates the layout, wires both options to this class as click
 * listener, and fills their text through setUserPhoneNum. A tap copies the matching number to the
 * clipboard and cancels the dialog.
 */
package com.obmemex.sdk86easy.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;

public class ClipboardSelectionDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private TextView selection1;
    private TextView selection2;

    /**
     * phoneNum1 holds the stripped ID and phoneNum2 the full ID, both set in setUserPhoneNum.
     */
    private String phoneNum1;
    private String phoneNum2;

    protected ClipboardSelectionDialog(Context context) {
        super(context);
        this.mContext = context;
    }


    private void setUserPhoneNum(){
        phoneNum2 = Smartline86EasyManager.getInstance().getUserId(null);
        // replace removes every occurrence, not only a leading one; for example, "8612386" becomes
        // "123".
        phoneNum1 = phoneNum2.replace("86","");
        selection1.setTextColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardTextColor(), null));
        selection2.setTextColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardTextColor(), null));
        selection1.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardBackgroundColor(), null));
        selection2.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardBackgroundColor(), null));
        // "###" in the string resource is replaced with the number shown for that option.
        selection1.setText(mContext.getString(R.string.copyToClicpBoard).replace("###", phoneNum1));
        selection2.setText(mContext.getString(R.string.copyToClicpBoard).replace("###", phoneNum2));
    }

    @Override
    public void onClick(View v) {

        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData;
        int id = v.getId();
        // One listener serves both options, so the view ID decides which number is copied; any
        // other ID copies an empty string.
        if (id == R.id.clipboardFirstSelection) {
            clipData = ClipData.newPlainText(null, phoneNum1);
        } else if (id == R.id.clipboardSecondSelection) {
            clipData = ClipData.newPlainText(null, phoneNum2);
        } else {
            clipData = ClipData.newPlainText(null,"");
        }
        clipboardManager.setPrimaryClip(clipData);
        // Closes the dialog after every tap, whichever option was chosen.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clipboard_selection_alertdialog);
        selection1 = findViewById(R.id.clipboardFirstSelection);
        selection2 = findViewById(R.id.clipboardSecondSelection);
        selection1.setOnClickListener(this);
        selection2.setOnClickListener(this);

        // Must run after the findViewById calls, since it writes to both selection views.
        setUserPhoneNum();

        // Edits the window's attribute object for bottom placement and full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

    }

}
