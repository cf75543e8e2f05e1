package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;

import com.obmemex.sdk86easy.Smartline86EasyManager;

/**
 * The keys in dial pad
 */
public class DialPadKeys extends AppCompatImageButton implements View.OnClickListener, View.OnTouchListener {
    private String value;
    private EditText numberText;

    /**
     * Constructor
     * @param context The context of application
     * @param attrs The attributes of view
     */
    public DialPadKeys(Context context, AttributeSet attrs){
        // Keys inflated this way have no value, no target field and no listeners; only the
        // four-argument constructor sets them up.
        super(context, attrs);
    }

    /**
     * Constructor
     * @param context The context of application
     * @param num The number of key
     * @param id resource id
     * @param et number edit text which shows the number user input
     */
    public DialPadKeys(Context context, String num, int id, EditText et){
        super(context);
        value = num;
        numberText = et;
        setImageResource(id);
        setClickable(true);
        setOnClickListener(this);
        // onTouch returns true for every event, so touches never reach the view's own click
        // handling. Each press enters the digit once, on ACTION_DOWN, and not again as a click.
        setOnTouchListener(this);
    }

    /**
     * When the button is clicked (no long press)
     * @param v The dial pad button view
     */
    @Override
    public void onClick(View v) {
        // This still runs if performClick is called directly, which does not go through onTouch.
        numberText.append(value);
        if (Smartline86EasyManager.getInstance().getSipCore() != null) {
            // Only the first character of value is sent, so value must not be empty.
            Smartline86EasyManager.getInstance().getSipCore().useDTMF(value.charAt(0), 10);
        }
    }

    /**
     * When the button is touched
     * @param v The dial pad button view
     * @param event The motion event of the touch
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // only the press down of a touch enters the key
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            numberText.append(value);
            if (Smartline86EasyManager.getInstance().getSipCore() != null) {
                Smartline86EasyManager.getInstance().getSipCore().useDTMF(value.charAt(0), 10);
            }
        }
        // Consuming every event also keeps ACTION_UP and ACTION_MOVE from triggering anything.
        return true;
    }
}
