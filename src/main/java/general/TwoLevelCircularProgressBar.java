/*
 * Draws a progress ring and three centred text lines. The setters only clamp or normalise their
 * values and store them in fields. onDraw reads those fields each time it runs, so a change
 * appears only after reDraw or another invalidation. All ring and text geometry is worked out
 * afresh from the current size, padding and font sizes on every draw.
 */
package general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Usage ring: a full ring in the background colour with an arc in the progress colour for the
 * progress value (0 to 100, drawn clockwise from the top), and up to three centred lines of text
 * inside: the main text at font size 1 and the second and third lines at font size 2 (sizes in
 * sp). Setters only store values; reDraw() repaints.
 */
public class TwoLevelCircularProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private int bgColor = Color.LTGRAY;
    private int progressColor = Color.DKGRAY;
    private int progressValue = 0;
    private int fontSize = 20;
    private int fontSize2 = 12;
    private String text = "";
    private String text2 = "";
    private String text3 = "";

    public TwoLevelCircularProgressBar(Context context) {
        super(context);
    }

    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBGColor(int color) {
        bgColor = color;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setProgressValue(int value) {
        // Clamping keeps the sweep angle between 0 and 360 degrees; for example, 150 becomes 100
        // and -5 becomes 0.
        progressValue = Math.max(0, Math.min(100, value));
    }

    public void setFontSize(int sp) {
        fontSize = sp;
    }

    public void setFontSize2(int sp) {
        fontSize2 = sp;
    }

    public void setText(String text) {
        // Null is turned into an empty string here so that onDraw never passes null to drawText.
        this.text = text == null ? "" : text;
    }

    public void setText2(String text2) {
        this.text2 = text2 == null ? "" : text2;
    }

    public void setText3(String text3) {
        this.text3 = text3 == null ? "" : text3;
    }

    public void reDraw() {
        invalidate();
    }

    /**
     * Converts sp to pixels with the display metrics, so the text follows the user's font scale;
     * at a scale of 2, 20 sp gives 40 px.
     */
    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the smaller padded side keeps the ring a circle that fits; a 300 by 200 view with
        // no padding gives a size of 200.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Before layout, or when padding uses up the whole view, size is zero or less and nothing
        // is drawn.
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the path, so half of it lies outside the radius; with size 240,
        // stroke is 20 and radius 110, which puts the outer edge exactly 120 from the centre.
        float radius = (size - stroke) / 2f;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(bgColor);
        // The full background circle is drawn first so that the progress arc paints over it.
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        // -90 degrees is the top of the ring; the sweep is 360 times the value over 100, so a
        // value of 25 gives 90 degrees, running clockwise to the right-hand side.
        canvas.drawArc(ringBounds, -90, 360f * progressValue / 100f, false, ringPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        float mainSize = sp(fontSize);
        float subSize = sp(fontSize2);
        float lineGap = subSize * 0.3f;
        // The block is one main line plus two sub lines, each with a gap; with main 40 and sub 20
        // the gap is 6, the block is 92 high, and top starts 46 above cy, which centres it.
        float top = cy - (mainSize + 2 * (subSize + lineGap)) / 2f;

        textPaint.setTextSize(mainSize);
        top += mainSize;
        // top is first moved to the bottom of the line, and the baseline sits one descent above it
        // so descenders stay inside the line.
        canvas.drawText(text, cx, top - textPaint.descent(), textPaint);
        // The size must be set before descent is read, because descent depends on the current text
        // size.
        textPaint.setTextSize(subSize);
        top += lineGap + subSize;
        canvas.drawText(text2, cx, top - textPaint.descent(), textPaint);
        top += lineGap + subSize;
        canvas.drawText(text3, cx, top - textPaint.descent(), textPaint);
    }
}
