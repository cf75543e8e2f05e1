/*
 * Bottom-anchored, full-width dialog that offers two forms of the user's phone number for copying
 * to the clipboard. onCreate loads the layout and wires both text views to this click handler. It
 * then calls setUserPhoneNum, which reads the user id, derives the shorter form and fills both
 * labels. A tap copies the matching number and closes the dialog.
 */
package com.obmemex.sdk86easy.activity.components;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;

public class ClipboardSelectionDialog extends AlertDialog implements View.OnClickListener{
    private TextView selection1, selection2;
    private String phoneNum1, phoneNum2;
    private Context mContext;

    public ClipboardSelectionDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipboard_selection_alertdialog);
        selection1 = (TextView) findViewById(R.id.clipboardFirstSelection);
        selection2 = (TextView) findViewById(R.id.clipboardSecondSelection);
        selection1.setOnClickListener(this);
        selection2.setOnClickListener(this);

        // Must run after the findViewById calls, since it writes into both text views.
        setUserPhoneNum();
        // 窗口置于底部并占满宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * phoneNum2 is the full user id and phoneNum1 is the same id without its first two characters,
     * e.g. "8612345" becomes "12345". Both labels use one string template with "###" replaced by
     * the number.
     */
    private void setUserPhoneNum(){
        phoneNum2 = Smartline86EasyManager.getInstance().getUserId(null);
        // substring(2) throws StringIndexOutOfBoundsException if the id is shorter than two
        // characters.
        phoneNum1 = phoneNum2.substring(2);
        selection1.setTextColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardTextColor(), null));
        selection2.setTextColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardTextColor(), null));
        selection1.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardBackgroundColor(), null));
        selection2.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), AppVariantUtil.getClipboardBackgroundColor(), null));
        selection1.setText(mContext.getString(R.string.copyToClicpBoard).replace("###",phoneNum1));
        selection2.setText(mContext.getString(R.string.copyToClicpBoard).replace("###",phoneNum2));
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // If a view other than the two selections reached here, the empty default would be copied.
        String phoneNum = "";
        if(v.getId() == R.id.clipboardFirstSelection){
            phoneNum = phoneNum1;
        }else if(v.getId() == R.id.clipboardSecondSelection ){
            phoneNum = phoneNum2;
        }
        ClipData clipData = ClipData.newPlainText(null,phoneNum);
        clipboardManager.setPrimaryClip(clipData);
        // Closes the dialog after every copy.
        cancel();
    }

}
