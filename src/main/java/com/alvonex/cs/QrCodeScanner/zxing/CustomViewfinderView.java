/*
 * Draws a scanner overlay on top of the library view: a mask around the framing rectangle, or a
 * faded result bitmap inside it once a result is set, plus candidate result points and four white
 * corner brackets. Point lists are swapped between draws, so a point is drawn large once and then
 * small once before it is dropped.
 */
package com.alvonex.cs.QrCodeScanner.zxing;

import com.journeyapps.barcodescanner.Size;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.List;

public class CustomViewfinderView extends ViewfinderView {

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The library's own drawing runs first, so everything below is painted over it.
        super.onDraw(canvas);
        // Called before framingRect and previewSize are read; until both are non-null nothing more
        // is drawn.
        refreshSizes();
        Rect frame = framingRect;
        Size previewSize = this.previewSize;
        if (frame != null) {
            if (previewSize != null) {
                int width = getWidth();
                int height = getHeight();
                // The mask uses resultColor while a result bitmap is shown, and maskColor
                // otherwise.
                this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
                float f = (float) width;
                // Four bands cover the view outside the frame: above, left, right and below. The
                // right and bottom bands start one pixel past frame.right and frame.bottom.
                canvas.drawRect(0.0f, 0.0f, f, (float) frame.top, this.paint);
                float f2 = (float) frame.top;
                canvas.drawRect(0.0f, f2, (float) frame.left, (float) (frame.bottom + 1), this.paint);
                canvas.drawRect((float) (frame.right + 1), f2, f, (float) (frame.bottom + 1), this.paint);
                canvas.drawRect(0.0f, (float) (frame.bottom + 1), f, (float) height, this.paint);
                // With a result bitmap, it is scaled into the frame at alpha 160 and drawing
                // stops, so no points or corner brackets appear.
                if (this.resultBitmap != null) {
                    this.paint.setAlpha(160);
                    canvas.drawBitmap(this.resultBitmap, (Rect) null, frame, this.paint);
                    return;
                }
                // Result points are in preview coordinates and are scaled by view size over
                // preview size, then truncated to whole pixels. Example: a 1080 × 1920 view over a
                // 720 × 1280 preview gives 1.5 on each axis, so point (100, 200) is drawn at (150,
                // 300).
                float width2 = ((float) getWidth()) / ((float) previewSize.width);
                float height2 = ((float) getHeight()) / ((float) previewSize.height);
                // Points kept from the previous draw are painted small, with radius 3, and then
                // dropped.
                if (!lastPossibleResultPoints.isEmpty()) {
                    this.paint.setAlpha(80);
                    this.paint.setColor(this.resultPointColor);
                    for (ResultPoint next : lastPossibleResultPoints) {
                        canvas.drawCircle((float) ((int) (next.getX() * width2)), (float) ((int) (next.getY() * height2)), 3.0f, this.paint);
                    }
                    lastPossibleResultPoints.clear();
                }
                // Current points are painted larger, with radius 6, and the swap below makes them
                // the previous points for the next draw.
                if (!this.possibleResultPoints.isEmpty()) {
                    this.paint.setAlpha(160);
                    this.paint.setColor(this.resultPointColor);
                    for (ResultPoint next2 : this.possibleResultPoints) {
                        canvas.drawCircle((float) ((int) (next2.getX() * width2)), (float) ((int) (next2.getY() * height2)), 6.0f, this.paint);
                    }
                    // Swap the current and previous point lists, then empty the new current list
                    List<ResultPoint> list = this.possibleResultPoints;
                    this.possibleResultPoints = lastPossibleResultPoints;
                    lastPossibleResultPoints = list;
                    this.possibleResultPoints.clear();
                }
                // Each corner is two bars 10 pixels thick lying 15 to 25 pixels outside the frame
                // edge, each arm reaching from 25 pixels beyond the corner to 45 pixels along the
                // frame side; the top-left horizontal bar, for example, spans x from left − 25 to
                // left + 45 and y from top − 25 to top − 15.
                this.paint.setColor(Color.parseColor("#ffffff"));
                this.paint.setStyle(Paint.Style.FILL);
                // Corner brackets around the framing rectangle
                canvas.drawRect((float) (frame.left - 25), (float) (frame.top - 25), (float) (frame.left + 45), (float) (frame.top - 15), this.paint);
                canvas.drawRect((float) (frame.left - 25), (float) (frame.top - 25), (float) (frame.left - 15), (float) (frame.top + 45), this.paint);

                canvas.drawRect((float) (frame.right - 45), (float) (frame.top - 25), (float) (frame.right + 25), (float) (frame.top - 15), this.paint);
                canvas.drawRect((float) (frame.right + 15), (float) (frame.top - 25), (float) (frame.right + 25), (float) (frame.top + 45), this.paint);

                canvas.drawRect((float) (frame.left - 25), (float) (frame.bottom + 15), (float) (frame.left + 45), (float) (frame.bottom + 25), this.paint);
                canvas.drawRect((float) (frame.left - 25), (float) (frame.bottom - 45), (float) (frame.left - 15), (float) (frame.bottom + 25), this.paint);

                canvas.drawRect((float) (frame.right - 45), (float) (frame.bottom + 15), (float) (frame.right + 25), (float) (frame.bottom + 25), this.paint);
                canvas.drawRect((float) (frame.right + 15), (float) (frame.bottom - 45), (float) (frame.right + 25), (float) (frame.bottom + 25), this.paint);
            }
        }
    }
}
