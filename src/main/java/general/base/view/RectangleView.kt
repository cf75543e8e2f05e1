/*
 * Draws a horizontal progress track along the bottom edge of the layout, with an icon riding on it
 * and a percentage label above the icon. setupProgressView sets sizes, colors and the icon;
 * setupProgressConfig sets where the track ends; updateBar swaps drawables and colors from
 * resource ids; setProgress supplies the current pixel position and requests a redraw. onDraw
 * paints the background line to the end position, then the foreground line and optional bar
 * drawable up to the icon center, then the icon and its label, clamping both so the icon stops
 * short of the track end.
 */
package general.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

class RectangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var drawColor = Color.BLUE
    private var left = 10f
    private val paintBg = Paint()
    private val paintFg = Paint()
    private val paintText = Paint()
    private val boundsText = Rect()
    private var mPercentText = 0
    private var mTextColor = 0
    private var mTextSize = 0
    private var mIcon = 0
    private var mIconHeight = 0
    private var mIconWidth = 0
    private var mBarColor = 0
    private var mBarHeight = 0
    private var mBarWidth = 0
    private var mForegroundProgressColor = 0
    /**
     * Pixel x of the icon's left edge, set by setProgress; onDraw adds half the icon width to get
     * the icon center.
     */
    private var progressRunning = 0f
    private var mBackgroundProgressColor = 0
    private  var mFinishedIconPadding = 0
    private  var mFinishedTextPadding = 0
    private var keepTextProgressPositionX = 0f
    private var pDrawLineY: Float = 0f
    private var dImageIcon: Drawable? = null
    private var dFgLoadingBar: Drawable? = null
    private var mOnePercent = 0F
    /**
     * Pixel x where the background track ends, computed in setupProgressConfig; it stays 0 until
     * that call, so before it the track has no length.
     */
    private var expectEndProgress = 0f
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // endProgressRunning is the furthest left edge the icon may take so that its right edge
        // stays on the track.
        val endProgressRunning = expectEndProgress- mIconWidth
        val lineProgressRunning = progressRunning+ mIconWidth/2
        Log.d("setup_progress_view","expectEndProgress:$expectEndProgress, endProgressRunning:$endProgressRunning, lineProgressRunning:$lineProgressRunning")
        paintBg.run {
            if(mBackgroundProgressColor != -1){
                color = mBackgroundProgressColor
            }else{
                color = Color.WHITE
            }
            // The stroke is twice the bar height and centered on y = height, so only its upper
            // half, mBarHeight thick, falls inside the view.
            strokeWidth = (mBarHeight * 2).toFloat()
            pDrawLineY = height.toFloat()
            canvas.drawLine(0f, height.toFloat(), expectEndProgress, height.toFloat(), this)
        }


        paintFg.run {
            if (mForegroundProgressColor != -1) {
                Log.d("setup_progress_view","line fg color set target color ")
                color = mForegroundProgressColor
            } else {
                Log.d("setup_progress_view","line fg color set blue :${Color.WHITE}")
                color = Color.WHITE
            }
            style = Paint.Style.STROKE
            strokeWidth = (mBarHeight * 2).toFloat()
            pDrawLineY = height.toFloat()

            //line in progress FG bar
            val drawEnd = if(endProgressRunning >= (lineProgressRunning - mFinishedIconPadding)){
                lineProgressRunning
            }else{
                endProgressRunning+ mIconWidth/2- mFinishedIconPadding
            }
            canvas.drawLine(0f, height.toFloat(), drawEnd, height.toFloat(), this)


            // toBitmap needs a positive width and height, so the bar drawable is skipped while the
            // foreground has no length.
            dFgLoadingBar?.takeIf { drawEnd.toInt() > 0 && mBarHeight > 0 }?.run {
                // The drawable is stretched to drawEnd by mBarHeight and drawn in the visible
                // upper half of the stroke, covering the foreground line.
                canvas.drawBitmap(
                    this.toBitmap(drawEnd.toInt(), mBarHeight),
                    0f,
                    pDrawLineY - mBarHeight,
                    null
                )

                this.draw(canvas)
            }

            Log.v("setup_imageIcon_view","icon != null:${dImageIcon!= null}")
            dImageIcon?.run {
                Log.v("setup_imageIcon_view","icon > h:${mIconHeight}, w:${mIconWidth}")
                Log.v("setup_imageIcon_view","bar :${mBarHeight}, w:${mBarHeight}")
                Log.v("setup_imageIcon_view","lineBottom :${pDrawLineY}")
                val iconDrawableMax = this.toBitmap(mIconWidth, mIconHeight)
                Log.v("setup_imageIcon_view","bitmap icon :${iconDrawableMax.height}")

                // icon x follows the progress until it reaches the end of the bar
                val equalX = if(endProgressRunning- mFinishedIconPadding >= (lineProgressRunning- (mIconWidth/2))){
                    lineProgressRunning- (mIconWidth/2)
                }else{
                    endProgressRunning- mFinishedIconPadding
                }
                // Placed so the icon's bottom rests on the top edge of the visible bar.
                canvas.drawBitmap(
                    iconDrawableMax,
                    equalX,
                    pDrawLineY - iconDrawableMax.height - mBarHeight,
                    null
                )

                this.draw(canvas)



                // The label is drawn only inside the icon block, so no percentage text appears
                // while dImageIcon is null.
                paintText.run {
                    if(mTextColor != -1){
                        color = mTextColor
                    }else{
                        color = Color.WHITE
                    }
                    textSize = mTextSize.toFloat()
                    val text = "$mPercentText%"
                    this.getTextBounds(text, 0, text.length, boundsText)
                    Log.d("setup_imageIcon_view_D","TEXT mFinishedIconPadding:$mFinishedIconPadding")
                    // When the icon is pinned, the label is centered on the pinned icon and
                    // shifted by mFinishedTextPadding; otherwise it is centered over the moving
                    // icon. The halving is integer division, so an odd width difference drops half
                    // a pixel.
                    val startKeepTextPositionX: Float = if (equalX >= (endProgressRunning - mFinishedIconPadding)) {
                        //icon stick end point
                        Log.d("setup_imageIcon_view_D","TEXT 1")
                        equalX + (iconDrawableMax.width - boundsText.width())/2 + mFinishedTextPadding
                    } else {
                        //icon run normal
                        Log.d("setup_imageIcon_view_D","TEXT 2")
                        val runningTextX = progressRunning + (iconDrawableMax.width - boundsText.width()) / 2
                        keepTextProgressPositionX = runningTextX
                        runningTextX
                    }

                    // The baseline sits 10 px above the icon's top.
                    canvas.drawText(
                        text,
                       startKeepTextPositionX,
                        pDrawLineY - iconDrawableMax.height - mBarHeight - 10,
                        this
                    )
                }
            }

        }
    }

    /**
     * Expects a pixel position in the same units as expectEndProgress and a percentage used only
     * for the label; invalidate schedules the redraw.
     */
    fun setProgress(progress: Float, percent: Int) {
        mPercentText = percent
        progressRunning = progress
        drawColor = Color.RED
        left = 5f
        invalidate()
    }

    /**
     * The end position is oneDp times expectEndP, for example 3f and 100 give 300 px. No redraw is
     * requested, so the new end shows on the next draw.
     */
    fun setupProgressConfig(oneDp: Float, expectEndP: Int) {
        mOnePercent = oneDp
        this.expectEndProgress = oneDp*expectEndP.toFloat()
        Log.d("setup_progress_view","setupProgressConfig > mOnePercent:${mOnePercent}")
    }

    fun setupProgressView(
        textColor: Int,
        textSize: Int,
        icon: Int,
        iconHeight: Int,
        iconWidth: Int,
        barColor: Int,
        barHeight: Int,
        barWidth: Int,
        fIconPadding: Int,
        fTextPadding: Int,
        foregroundProgressColor: Int,
        backgroundProgressColor: Int
    ) {
        mTextColor = textColor
        mTextSize = textSize
        mIcon = icon
        mIconHeight = iconHeight
        mIconWidth = iconWidth
        mBarColor = barColor
        mBarHeight = barHeight
        mBarWidth = barWidth
        mFinishedIconPadding = fIconPadding
        mFinishedTextPadding = fTextPadding

        // Loads the icon by resource id. Colors passed as -1 leave the previous values, which are
        // white from init.
        getResources()?.run {
            dImageIcon = ResourcesCompat.getDrawable(
                this,
                mIcon,
                null
            )

            if (foregroundProgressColor != -1) {
                mForegroundProgressColor = foregroundProgressColor
            }

            if (backgroundProgressColor != -1) {
                mBackgroundProgressColor = backgroundProgressColor
            }


        }

    }

    /**
     * Only non-null resource ids are applied and nothing is invalidated, so changes appear on the
     * next draw.
     */
    fun updateBar(
        foregroundColorRes: Int? = null,
        fgBarRes: Int? = null,
        backgroundColorRes: Int? = null,
        textColorRes: Int? = null,
        imageIconRes: Int? = null
    ) {
        getResources()?.run {

            if (imageIconRes != null) {
                dImageIcon = ResourcesCompat.getDrawable(
                    this,
                    imageIconRes,
                    null
                )

            }

            if (textColorRes != null) {
                mTextColor = ResourcesCompat.getColor(
                    this,
                    textColorRes,
                    null
                )

            }

            if (backgroundColorRes != null) {
                mBackgroundProgressColor = ResourcesCompat.getColor(
                    this,
                    backgroundColorRes,
                    null
                )

            }




            // A bar drawable takes precedence: when fgBarRes is given, foregroundColorRes is
            // ignored in the same call.
            if (fgBarRes != null) {
                dFgLoadingBar = ResourcesCompat.getDrawable(
                    this,
                    fgBarRes,
                    null
                )


            } else if (foregroundColorRes != null) {
                mForegroundProgressColor = ResourcesCompat.getColor(
                    this,
                    foregroundColorRes,
                    null
                )
            }
        }
    }

    init {
        paintBg.color = Color.GRAY
        paintBg.style = Paint.Style.STROKE
        mBarColor = 0x01
        mForegroundProgressColor = Color.WHITE
        mBackgroundProgressColor = Color.WHITE
        // ConstraintLayout is a ViewGroup, which by default skips onDraw; this enables the custom
        // drawing.
        setWillNotDraw(false)
    }


}
