/*
 * Edit field that shrinks its text until it fits the width. setText and append reset the size
 * limits from the current text size, capped at 30 sp with a floor of 10 sp. Width changes and text
 * changes call refitText, which lowers the size 1 sp at a time.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoSizeEditText extends AppCompatEditText {

    /**
     * Both limits are in sp, because initialise divides the pixel size by scaledDensity.
     */
    private static final float defaultMaxTextSize = 30f;
    private static final float defaultMinTextSize = 10f;

    private float maxTextSize, minTextSize;
    private Paint testPaint;

    public AutoSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void initialise(){
        testPaint = new Paint();
        testPaint.set(getPaint());

        // Converts pixels to sp; for example, 48 px at density 2 gives 24 sp, which is kept, while
        // 80 px gives 40 sp, which is capped to 30.
        maxTextSize = getTextSize() / getContext().getResources().getDisplayMetrics().scaledDensity;
        if (maxTextSize >= defaultMaxTextSize)
            maxTextSize = defaultMaxTextSize;

        minTextSize = defaultMinTextSize;
    }

    private void refitText(String text, int textWidth){
        if (textWidth > 0){
            // Padding is subtracted so that only the text area counts.
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();

            float trySize = maxTextSize;
            float scaleFactor  = getContext().getResources().getDisplayMetrics().scaledDensity;

            boolean isScaled = true;

            while (isScaled) {
                testPaint.setTextSize(trySize * scaleFactor);
                // The loop stops once the text fits at the current size or the size is no longer
                // above the minimum.
                if (!(trySize > minTextSize && testPaint.measureText(text) > availableWidth))
                    break;

                trySize -= 1f;

                Paint.FontMetrics fontMetrics = testPaint.getFontMetrics();

                // The view height divided by the rounded-up line height plus 2 gives how many
                // lines fit. For example, a height of 100 with a line height of 38 gives 100/40 =
                // 2.5, which passes the 1.75 test, and the second test passes when the text
                // measures no more than 2.5 widths.
                boolean heightOK = (float) (getHeight()/(Math.ceil(fontMetrics.descent - fontMetrics.top) + 2)) >= 1.75;
                heightOK &= (float) (getHeight()/(Math.ceil(fontMetrics.descent - fontMetrics.top) + 2)) >= testPaint.measureText(text)/availableWidth;

                if (heightOK == true){
                    isScaled = false;
                } else if (trySize <= minTextSize){
                    isScaled = false;
                    trySize = minTextSize;
                }

            }

            // The single-argument setTextSize takes sp, which matches the unit of trySize.
            setTextSize(trySize);
        }
    }

    @Override
    public void append(CharSequence text, int start, int lengthAfter) {
        // Runs before super so that the limits and testPaint are ready when the append triggers
        // onTextChanged and refitText.
        initialise();
        super.append(text, start, lengthAfter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A height-only change does not refit.
        if (w != oldw)
            refitText(getText().toString(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        refitText(text.toString(), getWidth());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Sets up testPaint and the limits before super.setText fires onTextChanged, which calls
        // refitText.
        initialise();
        super.setText(text, type);
    }
}
