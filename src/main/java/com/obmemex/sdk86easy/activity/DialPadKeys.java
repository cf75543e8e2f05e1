/*
 * An image button for one dial-pad key. Each press appends the key's value to the number field
 * and, when a SIP core exists, sends the value's first character through useDTMF with a second
 * argument of 10. Only the four-argument constructor sets the value and the field and registers
 * the button as its own click and touch listener.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;

import com.obmemex.sdk86easy.Smartline86EasyManager;

public class DialPadKeys extends AppCompatImageButton implements View.OnClickListener ,View.OnTouchListener{

    private EditText numberText;
    private String   value;

    public DialPadKeys(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialPadKeys(Context context, String value, int id, EditText numberText) {
        super(context);
        this.value = value;
        this.numberText = numberText;
        this.setImageResource(id);
        this.setClickable(true);
        this.setOnClickListener(this);
        this.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        numberText.append(value);
        if (Smartline86EasyManager.getInstance().getSipCore() != null) {
            // Only the first character of value is sent as the tone, so value must be non-empty.
            Smartline86EasyManager.getInstance().getSipCore().useDTMF(value.charAt(0), 10);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // only the press itself enters the digit, not every move or release event
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            numberText.append(value);
            if (Smartline86EasyManager.getInstance().getSipCore() != null) {
                Smartline86EasyManager.getInstance().getSipCore().useDTMF(value.charAt(0), 10);
            }
        }
        // Returning true consumes the touch events, so touch input is handled here and the view's
        // own click handling does not run for them.
        return true;
    }


}
