package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoSizeEditText extends AppCompatEditText {
    // Attributes
    private Paint testPaint;
    private float maxTextSize, minTextSize;
    private static final float defaultMinTextSize = 10F, defaultMaxTextSize = 30F;

    // Constructor
    public AutoSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the current paint and bounds the fit range to 10..30. getTextSize() is in pixels and is
     * converted to sp, and any value of 30 or more is replaced by the 30 default. This runs before every
     * setText/append, so the bounds follow the text size at that moment.
     */
    private void initialise() {
        testPaint = new Paint();
        testPaint.set(getPaint());
        maxTextSize = getTextSize() / this.getContext().getResources().getDisplayMetrics().scaledDensity;
        if (maxTextSize >= 30) {
            maxTextSize = defaultMaxTextSize;
        }
        minTextSize = defaultMinTextSize;
    }

    // Re size the font so the specified text fits in the text box
    // assuming the text box is the specified width.
    private void refitText(String text, int textWidth) {
        // Width is 0 before the first layout pass, so nothing is fitted until onSizeChanged
        // supplies a real width.
        if (textWidth <= 0)
            return;
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        float hi = maxTextSize;
        final float ratio = 1.75F;

        // hi is in sp while the test paint measures in pixels, so it is scaled by scaledDensity.
        // For example, 20sp at density 3 measures at 60px. setTextSize(hi) at the end takes sp
        // again.
        float textPadding = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        testPaint.setTextSize(hi * textPadding);

        // Shrinks by 1sp per pass. It stops when the text fits on one line, when the wrapped text
        // fits the box, or when it reaches minTextSize.
        while (hi > minTextSize) {
            float w = testPaint.measureText(text);
            boolean onLine = (w > targetWidth);
            if (!onLine) {
                break;
            }

            hi -= 1;
            Paint.FontMetrics textFontMetrics = testPaint.getFontMetrics();
            // h is how many rows of the current font height (plus 2px) fit in the view height, and
            // w is how many rows the text needs. With height 300, descent-top 48 and text 900px
            // over a 300px target, h=6 and w=3, so the text fits.
            float h = (float) (getHeight() / (Math.ceil(textFontMetrics.descent - textFontMetrics.top) + 2));
            w = testPaint.measureText(text) / (float) targetWidth;

            // Stop once the text fits in the box over several lines
            boolean onBox = (h >= ratio);
            onBox &= (h >= w);
            if (onBox) {
                break;
            }
            if (hi <= minTextSize) {
                hi = minTextSize;
                break;
            }

            testPaint.setTextSize(hi * textPadding);
        }
        setTextSize(hi);
    }

    @Override
    public void append(CharSequence text, int start, int lengthBefore) {
        this.initialise();
        super.append(text, start, lengthBefore);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width affects fitting, so a change of height alone does not refit.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        refitText(text.toString(), getWidth());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.initialise();
        super.setText(text, type);
    }
}
