/*
 * Runs a 1000-step progress animation in a coroutine and pushes each step's pixel width and a
 * 1-100 display index to the inflated card. A first run, begun by start(), stops just past step
 * 890 and records that step. toFinish() then either lets a still-going first run carry on at the
 * finish speed or resumes from the recorded step. The width of one step comes from onSizeChanged,
 * and the card's look comes from XML attributes read in init. Drawing and most listener calls are
 * switched to the main thread, and reset() or detaching clears the shared running flag so the loop
 * exits.
 */
package general.base.view

import com.alvonex.cs.R
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import app.binding.SimpleCardBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.withContext

class MarkerProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Last width from onSizeChanged; it is only logged.
     */
    private var screenMaxWidth: Int = 0
    private var lifecycleScope: Lifecycle? = null
    /**
     * Pixels per step, width / 1000, set in onSizeChanged; it stays 0 until the view has a
     * non-zero width, so earlier steps draw at 0.
     */
    private var onePercent: Float = 0f
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Number of steps in one full run; step indexes 0..999 map to display indexes 1..100 through
     * index / 10 + 1.
     */
    private val percent by lazy { 1000  }
    /**
     * -1 means no paused first run; otherwise it holds the step where the first run stopped, e.g.
     * 891, from which a later toStart resumes.
     */
    private var keepProgressCount:Int = -1
    /**
     * Last display index sent to listeners; starting at 100 makes the first step's index 1 count
     * as a change, so doRunning(1, false) fires.
     */
    internal var keepDisplayIndex = 100


    private var binding: SimpleCardBinding? = null

    /**
     * Set before launch so a second toStart or start call returns early; reset and detach clear it
     * so the loop exits at its next check.
     */
    private var running = false
    private var progressJob: Job? = null
    /**
     * Set by toFinish while a first run is still going, so that run passes the 89% stop and
     * switches to mToFinishDuration.
     */
    private var finish100Progress = false
    /**
     * Delay in ms between steps; setDuration replaces it. The default is setDuration's shortest
     * run, 30000 ms spread over the 1000 steps.
     */
    private var mDuration = 30L // ms


    /**
     * Hands the per-step width and the step count to the card once a width is known.
     */
    private fun initProgressConfig(progress: Float, index: Int) {
        binding?.card?.setupProgressConfig(progress, index)
    }

    /**
     * Sizes the card to hold bar height plus icon height plus top padding, e.g. 8 + 24 + 4 = 36
     * px, then passes every attribute value to it.
     */
    private fun setupView(binding: SimpleCardBinding) {
        val cardLayoutParams: ViewGroup.LayoutParams = binding.card.layoutParams

        Log.d("marker_progress_bar_setupView",
            "markerTextColor:${mTextColor}, mTextSize:$mTextSize, mIconHeight:$mIconHeight, mIconWidth:$mIconWidth, mBarColor:$mBarColor, mBarHeight:$mBarHeight, mBarWidth:$mBarWidth, mBarHeight dp :${toDp(mBarHeight)}, px: ${toPx(toDp(mBarHeight))}")
        cardLayoutParams.height = mBarHeight + mIconHeight + mViewTopPadding
        binding.card.layoutParams = cardLayoutParams
        binding.card.setupProgressView(
            mTextColor,
            mTextSize,
            mIcon,
            mIconHeight,
            mIconWidth,
            mBarColor,
            mBarHeight,
            mBarWidth,
            mFinishedIconPadding,
            mFinishedTextPadding,
            mForegroundProgressColor,
            mBackgroundProgressColor
        )
    }



    /**
     * Launches the step loop unless one is already running. With keepProgressCount at -1 this is a
     * first run: doStart fires, steps wait mDuration, and the loop stops at step 891 unless
     * finish100Progress is set. Otherwise it resumes at keepProgressCount, waits mToFinishDuration
     * per step and ends when the index reaches 1000. Each step waits, then draws onePercent ×
     * (index + 1) pixels; with a 1080 px width, index 499 draws 540 px.
     */
    private fun toStart(): MarkerProgressBar {

        if (mDuration == 0L || running) {
            return this
        }
        Log.d("marker_progress_bar_view", "start > onePercent:$onePercent")

        // Cancels any earlier job so only one loop started here animates the card.
        progressJob?.cancel()
        running = true
        progressJob = coroutineScope.launch {
            var stepDuration = mDuration

            Log.d("marker_progress_bar_progress", "screenMaxWidth:$screenMaxWidth")
            running = true
            if(keepProgressCount == -1){
                withContext(Dispatchers.Main) { eMarkerProgressListener?.doStart() }
            }
            // The first run pauses past this point until toFinish() is called
            val checkPoint89 = (percent * 0.89).roundToInt()
            for (i in 0 until percent) {
                // Resumed run: step i draws keepProgressCount + i, so from 891 it takes 109 more
                // steps before finishIndex reaches 1000 and the job returns.
                if(keepProgressCount != -1){
                    val finishIndex = keepProgressCount + i
                    stepDuration = mToFinishDuration
                    if (finishIndex >= percent) {
                        running = false
                        val finishDisplayIndex = finishIndex / 10 + 1
                        if (finishIndex == 100 && keepDisplayIndex != finishDisplayIndex) {
                            keepDisplayIndex = finishDisplayIndex
                            eMarkerProgressCompletedCallBack?.next()
                            eMarkerProgressListener?.doCompleted()
                        }
                        return@launch
                    }
                }else{
                    // checkPoint89 is 890, so the pause happens at i = 891 before that step is
                    // drawn; 891 / 10 + 1 = 90 goes out as doRunning(90, true), where true marks
                    // the pause.
                    if (i > checkPoint89 && !finish100Progress) {
                        running = false
                        keepProgressCount = i
                        var keepDisplayIndex2 = i / 10 + 1
                        if (keepDisplayIndex != keepDisplayIndex2) {
                            keepDisplayIndex = keepDisplayIndex2
                            withContext(Dispatchers.Main) { eMarkerProgressListener?.doRunning(keepDisplayIndex2, true) }
                        }
                        return@launch
                    }

                    // Once toFinish has been called mid-run, the remaining steps use the finish
                    // delay; with the default 0, delay returns at once, so those steps run without
                    // pause.
                    if (finish100Progress) {
                        stepDuration = mToFinishDuration
                    }
                }

                val index = if(keepProgressCount != -1){
                    keepProgressCount + i
                } else {
                    i
                }
                delay(stepDuration)

                val displayIndex = index / 10 + 1

                val progressCount = index + 1
                // Checked after the delay so that reset(), which clears the flag without
                // cancelling the job, ends the loop before another step is drawn.
                if (!isActive || !running) {
                    running = false
                    return@launch
                }
                val currentProgress = (onePercent * progressCount)
                withContext(Dispatchers.Main) {
                    // Listeners hear only when the display index changes, about every 10 steps;
                    // index 990 gives 100, which fires the completed callback and doCompleted
                    // instead of doRunning.
                    if (keepDisplayIndex != displayIndex) {
                        keepDisplayIndex = displayIndex
                        if (displayIndex == 100) {
                           eMarkerProgressCompletedCallBack?.next()
                           eMarkerProgressListener?.doCompleted()
                        } else {
                            eMarkerProgressListener?.doRunning(displayIndex, false)
                        }
                    }

                    drawProgressView(currentProgress, displayIndex)
                }
                Log.d(
                    "marker_progress_bar_progress",
                    "index:${progressCount}, currentProgress:$currentProgress"
                )
            }
            running = false
            Log.d("marker_progress_bar_progress", "complete running :$running")
        }
        return this
    }

    /**
     * Forwards the bounds and colour to the card; a side left null is passed on as null.
     */
    fun updateBar(start:Int? = null,top:Int? = null, end:Int? = null,bottom: Int? = null,progressColor:Int ){
        binding?.card?.updateBar(start,top, end,bottom, progressColor)
    }

    fun drawProgressView(currentProgress: Float, index: Int) {
        binding?.card?.setProgress(currentProgress, index)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Clearing running lets start() launch again after reattaching, since start and toStart
        // return early while it is true.
        running = false
        // Only the running coroutines are cancelled; the scope stays usable for later runs.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    /**
     * Replaced on every toFinish call and invoked when display index 100 is reached.
     */
    internal var eMarkerProgressCompletedCallBack : MarkerProgressCompletedCallBack? = null
    internal var eMarkerProgressListener: MarkerProgressListener? = null
    private var mTextColor = Color.WHITE
    /**
     * Stays -1 when mpb_icon is absent from the XML.
     */
    private var mIcon = -1

    private var mTextSize: Int = 0
    private var mViewTopPadding = 0
    private var mIconHeight: Int = 0
    private var mIconWidth: Int = 0


    private var mBarColor = Color.WHITE
    private var mBarHeight: Int = 0
    private var mBarWidth: Int = 0
    private var mFinishedIconPadding: Int = 0
    private var mFinishedTextPadding: Int = 0

    private var mForegroundProgressColor = Color.WHITE
    private var mBackgroundProgressColor = Color.WHITE
    /**
     * Per-step delay for finishing steps; it stays 0 until setFinishDuration is given a positive
     * value.
     */
    private var mToFinishDuration = 0L


    init {
        // Inflated with attachToParent true, so the card is already a child of this layout before
        // it is sized.
        binding = SimpleCardBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )

        // Sizes are read in pixels through getDimensionPixelSize and are 0 when unset; the array
        // is recycled after the last read.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MarkerProgressBar)

        mTextColor =
            typedArray.getColor(R.styleable.MarkerProgressBar_mpb_progressTextColor, Color.WHITE)
        mTextSize =  typedArray.getDimensionPixelSize(
            R.styleable.MarkerProgressBar_mpb_progressTextSize,
            0
        )
        mViewTopPadding =  typedArray.getDimensionPixelSize(
            R.styleable.MarkerProgressBar_mpb_view_top_padding,
            0
        )

        mIcon = typedArray.getResourceId(
            R.styleable.MarkerProgressBar_mpb_icon,
            -1
        )
        mIconHeight = typedArray.getDimensionPixelSize(R.styleable.MarkerProgressBar_mpb_icon_height, 0)
        mIconWidth = typedArray.getDimensionPixelSize(R.styleable.MarkerProgressBar_mpb_icon_width, 0)


        mBarColor = typedArray.getColor(R.styleable.MarkerProgressBar_mpb_barColor, Color.WHITE)
        mBarHeight = typedArray.getDimensionPixelSize(R.styleable.MarkerProgressBar_mpb_barHeight, 0)
        mBarWidth = typedArray.getDimensionPixelSize(R.styleable.MarkerProgressBar_mpb_barWidth, 0)
        mFinishedIconPadding = typedArray.getDimensionPixelSize(
            R.styleable.MarkerProgressBar_mpb_finishedIconPadding,
            0
        )
        mFinishedTextPadding = typedArray.getDimensionPixelSize(R.styleable.MarkerProgressBar_mpb_finishedTextPadding, 0)

        mForegroundProgressColor = typedArray.getColor(
            R.styleable.MarkerProgressBar_mpb_foregroundProgressColor,
            Color.WHITE
        )
        mBackgroundProgressColor = typedArray.getColor(
            R.styleable.MarkerProgressBar_mpb_backgroundProgressColor,
            Color.WHITE
        )

        Log.d("marker_progress_bar_attr",
            "markerTextColor:${mTextColor}, mTextSize:$mTextSize, mIconHeight:$mIconHeight, mIconWidth:$mIconWidth, mBarColor:$mBarColor, mBarHeight:$mBarHeight, mBarWidth:$mBarWidth, mForegroundProgressColor:$mFinishedIconPadding")
        typedArray.recycle()

        // Runs only after every attribute is read, because setupView sizes and styles the card
        // from those values.
        binding?.let { setupView(it) }

        Log.d("marker_progress_bar_view", "init >onePercent:${onePercent}")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        screenMaxWidth = w
        // A zero width is skipped, so onePercent keeps its last value and no zero step width
        // reaches the card.
        if (w != 0) {
            onePercent = w.toFloat() / percent
            initProgressConfig(onePercent, percent)
        }

        Log.d("marker_progress_bar_view", "onSizeChanged >width:$w")
    }


    /**
     * Returns to the idle state without cancelling the job. A running loop ends at its next
     * running check, the pause point is forgotten, and the next run starts as a first run.
     */
    fun reset() : MarkerProgressBar {
        running = false
        finish100Progress = false
        keepProgressCount = -1
        keepDisplayIndex = 100
        return  this
    }

    fun setDuration(duration: Long): MarkerProgressBar {
        // Durations below 30000 ms are raised to 30000, then spread over the steps: 60000 ms gives
        // 60 before roundToLong.
        val value = if(duration <= 30000L){  30000L }  else { duration }
        mDuration = (value.toDouble() / percent).roundToLong()
        return this
    }

    /**
     * Non-positive values are ignored, leaving the previous finish delay in place.
     */
    fun setFinishDuration(duration:Long): MarkerProgressBar {
        if(duration > 0L) {
            mToFinishDuration = duration
        }
        return this
    }

    fun setMarkerProgressLinear(linear: MarkerProgressListener): MarkerProgressBar {
        eMarkerProgressListener = linear
        return this
    }

    /**
     * Ignored while a loop runs; otherwise it clears the finish flag and the pause point, so
     * toStart begins a first run that pauses near 89%.
     */
    fun start() {

        if (running) {
            return
        }
        finish100Progress = false

        keepProgressCount = -1
        toStart()
    }

    /**
     * If a first run is still going, only the flag is set and that loop finishes by itself;
     * otherwise toStart resumes from the pause point, or begins a new first run if none was
     * recorded.
     */
    fun toFinish( callBack : MarkerProgressCompletedCallBack? = null) {
        eMarkerProgressCompletedCallBack = callBack
        if ((keepProgressCount == -1 && running)) {
            finish100Progress = true
            return
        }
        toStart()
    }

    /**
     * Used only for the setup log: 48 px at density 3.0 gives 16 dp.
     */
    private fun toDp(px: Int): Int = (px / resources.displayMetrics.density).roundToInt()

    private fun toPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()
}
