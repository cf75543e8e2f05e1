/*
 * Shared helpers for screens: ViewModel lookup, RecyclerView and visibility tweaks, trimming a
 * TextView so a trailing label fits, clickable spans inside a TextView, a rounded outline, and
 * error_domain event logging. Trimming starts in makeTextViewResizable, which waits for one layout
 * pass and then hands the overflowing text to the recursive getAdjustCutWords. That function
 * shortens the text until the text plus the label measures narrower than a fixed width. The two
 * span helpers strip marker strings from the raw text and place one ClickableSpan between the
 * markers' old positions, shifting indices for the removed characters. The logging helpers prefix
 * the link or message and choose the analytics calls from a Firebase flag or from the calling
 * activity's type.
 */
package general

import app.data.ConfigConstants
import app.data.TrustedDomainCache

import android.app.Activity
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alvonex.cs.ContactUs.ContactUsLiveChatActivity
import com.alvonex.cs.MyAccount.BillPPS_WebView
import com.alvonex.cs.MyAccount.Billing_WebView
import com.alvonex.cs.MyAccount.PaymentMethod_Web_Browser
import com.alvonex.cs.MyAccount.TopUpAddOnWebView
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView
import com.alvonex.cs.ServiceAppMainActivity
import com.alvonex.cs.UPlan.UPlanWebview
import com.alvonex.cs.VAS_AND_CONTRACT_RENEWAL
import com.alvonex.cs.Web_Browser
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity
import com.alvonex.cs.webview.GeneralWebview
import com.alvonex.cs.webview.NativeBarWebviewActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Scopes the ViewModel to the activity, so repeated calls for the same activity and class return
 * one instance; the application factory allows ViewModels whose constructor takes an Application.
 */
fun <T : ViewModel> getVM(activity: AppCompatActivity, modelClass: Class<T>): T {
        return ViewModelProvider(
                activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
        )[modelClass]
}

/**
 * Returns curText joined with suffixText once their measured width is below textWidth; otherwise
 * it shortens curText and calls itself again, with paint, rect, textWidth and suffix unchanged
 * between calls.
 */
private fun getAdjustCutWords(
        paint: Paint,
        rect: Rect,
        curText: String,
        textWidth: Int,
        suffixText: String,
        adjustCallback: ((String) -> String)? = null
): String? {

        var tmpText: String = curText
        // 嘗試使用 空白作TAB
        val lastLessThanEmpty: Char? = tmpText.getOrNull(tmpText.lastIndex)
        // The check is true for any non-empty curText, so such text gets one space before the
        // suffix; empty text gets the suffix with no space.
        tmpText = if (lastLessThanEmpty != null && tmpText.length > 0) {
                "$tmpText ${suffixText}"
        } else {
                "$tmpText${suffixText}"
        }

        // rect is overwritten on each call, so its width always reflects the latest candidate
        // string.
        paint.getTextBounds(tmpText, 0, tmpText.length, rect)
        val expectedTextWidth = rect.width()
        Log.v("getAdjustCutString", "textWidth:${textWidth}, expectedTextWidth:${expectedTextWidth}")


        // Only a strictly smaller combined width is accepted; an equal width leads to another
        // round of trimming.
        if (textWidth > expectedTextWidth) {
                return tmpText
        }

        // 刪除最後一個字元，and check again
        var newText = adjustCallback?.invoke(curText)
        // With no callback, or a callback returning null, one trailing character is dropped;
        // curText must then be non-empty, because subSequence(0, -1) throws.
        if (newText == null) {
                newText = curText.subSequence(0, curText.length - 1).toString()
        }
        Log.v("getAdjustCutString", "countine newText:$newText")

        return getAdjustCutWords(
                paint,
                rect,
                newText!!,
                textWidth,
                suffixText,
                adjustCallback
        )
}

/**
 * The cast requires the current item animator to be a SimpleItemAnimator; any other animator, or
 * null, makes the cast throw.
 */
fun RecyclerView.disableChangeAnimations() {
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
}

/**
 * @param adjustStringCondition Call the function when the text space not enough to insert suffix tab
 * @param afterCallback  textView已經更新過後的call
 * */
fun TextView.makeTextViewResizable(
        maxLine: Int,
        expandText: String,
        adjustStringCondition: ((String) -> String)? = null,
        afterCallback: (() -> Unit)? = null
) {
        // The first call saves the untrimmed text in tag, and later calls keep that saved value.
        if (tag == null) {
                tag = text
        }

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                        // The listener removes itself on its first callback, so each call trims at
                        // most once, after the next layout pass.
                        viewTreeObserver.removeGlobalOnLayoutListener(this)

                        // When the line count already equals maxLine, neither the text nor
                        // afterCallback is touched.
                        if (lineCount != maxLine) {

                                //  === 檢查狀態1  <= 0
                                if (maxLine <= 0) {
                                        // Example: if the first line ends at index 20 and
                                        // expandText has 5 characters, the first 16 characters are
                                        // kept and expandText is appended after them.
                                        val lineEndIndex = getLayout().getLineEnd(0)
                                        val text = text.subSequence(
                                                0,
                                                lineEndIndex - expandText.length + 1
                                        ).toString() + expandText
                                        setText(text)
                                }
                                //  === 檢查狀態2    >
                                else if (lineCount > maxLine) {
                                        // maxLine - 1 is the index of the last line allowed, so
                                        // curText is everything up to the end of that line.
                                        val lineEndIndex = getLayout().getLineEnd(maxLine - 1)
                                        val curText =
                                                text.subSequence(0, lineEndIndex).toString()

                                        // A new Paint uses default text settings, so the widths
                                        // here do not come from the TextView's own paint.
                                        val paint = Paint()
                                        val rect = Rect()

                                        paint.getTextBounds(curText, 0, curText.length, rect)
                                        val textWidth: Int = rect.width()


                                        val expandText2 = getAdjustCutWords(
                                                paint,
                                                rect,
                                                curText,
                                                textWidth,
                                                expandText,
                                                adjustStringCondition
                                        )
                                        // The trimmed text replaces the displayed text, while tag
                                        // still holds the original.
                                        setText(expandText2)
                                }

                                // Also runs when maxLine is positive and the text has fewer lines
                                // than maxLine, in which case the text is unchanged.
                                afterCallback?.invoke()
                        }
                }
        })

}


/**
 * Shows rawText without its markers and makes the text between targetStart and targetEnd clickable
 * and not underlined; any '#' characters are also removed.
 */
fun TextView.textClickable(
        rawText: String,
        // default link color resource
        @ColorRes colorRes: Int = 2131099694,
        targetStart: String = "",
        targetEnd: String = "",
        linkClick: (() -> Unit)? = null,
        spanCallback: ((Int, Int, String, Spannable) -> Unit)? = null
) {
        // Positions come from rawText before the markers are removed; an empty marker gives index
        // 0, so the defaults set no span.
        val posStart: Int = rawText.indexOf(targetStart)
        val posEnd: Int = rawText.indexOf(targetEnd)

        // replace removes every occurrence of each marker, not only the first.
        val rawText2 =
                rawText.replace(targetStart, "").replace(targetEnd, "")

        text = rawText2
        movementMethod = LinkMovementMethod.getInstance()

        // Every '#' is removed, and the span indices below are then shifted by one more place.
        var isKeyNeed: Boolean = text.toString().contains("#")
        if (isKeyNeed) {
                setText(text.toString().replace("#", ""), TextView.BufferType.SPANNABLE)
        } else {
                setText(text.toString(), TextView.BufferType.SPANNABLE)
        }

        setLinkTextColor(resources.getColor(colorRes))
        // The cast holds because the text was just set with BufferType.SPANNABLE.
        val mSpan = text as Spannable

        val clickableSpan1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                        linkClick?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Drops the underline while keeping the link colour applied by the
                        // superclass.
                        ds.setUnderlineText(false)
                }
        }

        if (isKeyNeed) {
                // A marker at index 0, or one that is not found (-1), leaves the text with no
                // span.
                if (posStart > 0 && posEnd > 0) {

                        // the removed '#' shifts the span start and end back by one
                        mSpan.setSpan(
                                clickableSpan1,
                                posStart - 1,
                                posEnd - 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )


                        spanCallback?.invoke(
                                posStart - 1,
                                posEnd - 2,
                                rawText2,
                                mSpan
                        )
                }
        } else {
                // Example: rawText "Tap [here] now" with "[" and "]" gives posStart 4 and posEnd
                // 9; the shown text "Tap here now" is spanned over 4 to 8, covering "here".
                if (posStart > 0 && posEnd > 0) {

                        mSpan.setSpan(
                                clickableSpan1,
                                posStart,
                                posEnd - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        spanCallback?.invoke(
                                posStart,
                                posEnd - 1,
                                rawText2,
                                mSpan
                        )
                }
        }
}


/**
 * Same marker handling as textClickable, but with no '#' removal, and the span keeps the default
 * link underline.
 */
fun TextView.textLinkClickable(
        rawText: String,
        // default link color resource
        @ColorRes colorRes: Int = 2131099694,
        targetStart: String = "",
        targetEnd: String = "",
        linkClick: (() -> Unit)? = null,
        spanCallback: ((Int, Int, String, Spannable) -> Unit)? = null
) {
        val posStart: Int = rawText.indexOf(targetStart)
        val posEnd: Int = rawText.indexOf(targetEnd)

        val rawText2 = rawText.replace(targetStart, "").replace(targetEnd, "")

        text = rawText2
        movementMethod = LinkMovementMethod.getInstance()


        // Resetting the text as SPANNABLE makes the later Spannable cast valid.
        setText(text.toString(), TextView.BufferType.SPANNABLE)
        setLinkTextColor(resources.getColor(colorRes))
        val mSpan = text as Spannable

        val clickableSpan1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                        linkClick?.invoke()
                }

        }

        // posEnd - 1 accounts for the one character of targetStart removed before that position,
        // assuming targetStart is a single character.
        if (posStart > 0 && posEnd > 0) {

                mSpan.setSpan(
                        clickableSpan1,
                        posStart,
                        posEnd - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spanCallback?.invoke(
                        posStart,
                        posEnd - 1,
                        rawText2,
                        mSpan
                )

        }
}


/**
 * Clips the view to a rectangle whose left corners are rounded by topLeft dp.
 */
fun View.setupTopLeftRoundedConcerOutline(topLeft: Float) {
        val viewSelf = this

        outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(
                        view: View,
                        outline: Outline
                ) {
                        val w = view.width
                        val h = view.height

                        // Converts dp to pixels on each outline request; for example, 8 dp at
                        // density 2 gives 16 px.
                        val corners = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, topLeft, viewSelf.resources.displayMetrics
                        ).toInt()

                        // right edge is pushed past the view so only the left corners stay rounded
                        outline.setRoundRect(0, 0, w + corners, h - 0, corners.toFloat())

                }
        }
        // Without clipToOutline the outline would only shape shadows, not clip the content.
        clipToOutline = true
}

fun View.isVisible(): Boolean {
        // Checks only this view's own flag, not whether its parents are shown.
        return this.visibility == View.VISIBLE
}

fun View.show() {
        this.visibility = View.VISIBLE
}

fun View.gone() {
        this.visibility = View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike gone(), which releases it.
 */
fun View.hide() {
        this.visibility = View.INVISIBLE
}

/**
 * Sends one error_domain event whose value is the message prefixed with a local timestamp.
 */
fun log86easyEvent(sendFA: CustomApplication, log: String, loginedMRT: String) {
        val now = Date()
        // A new formatter is built per call, in the default locale, with the pattern
        // yyyyMMdd_HHmmss.
        val formattedDate = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(now)

        val log86 = "$formattedDate-" + log
        Log.d("log86easyEvent", log86)

        // The Firebase send is skipped when TrustedDomainCache reports it disabled; the Tealium
        // event is sent in every case.
        if (!TrustedDomainCache.isFirebaseDisabled()) {
                sendFA.sendFirebaseAnalytics("error_domain", "domain", log86, loginedMRT)
        }
        sendFA.sendTealiumTrackingEvent("error_domain", "domain", log86, loginedMRT)
}

/**
 * The JVM name keeps this top-level function from clashing with the extension below, which
 * compiles to the same parameter list.
 */
@JvmName("logEventUntrustedDomainFor")
fun logEventUntrustedDomain(sendFA: GeneralActivity, activity: Activity, link: String) =
        sendFA.logEventUntrustedDomain(activity, link)

fun GeneralActivity.logEventUntrustedDomain(activity: Activity, link: String) {
        // The first matching type wins; DynamicLinkInAppWebviewActivity gets the domainLog prefix,
        // the other listed types get domainLog2, and any unlisted activity logs nothing.
        when (activity) {
                is DynamicLinkInAppWebviewActivity -> {
                        // fa is called on the receiving GeneralActivity, not on activity, which
                        // only selects the prefix.
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog + link
                        )
                }
                is ServiceAppMainActivity -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }
                is Web_Browser -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }
                is ContactUsLiveChatActivity -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }
                is Roam_DayPass_Coverage_And_Charges_WebView -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }
                is UPlanWebview -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }

                is BillPPS_WebView -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }

                is Billing_WebView -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }

                is PaymentMethod_Web_Browser -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }

                is TopUpAddOnWebView -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }

                is VAS_AND_CONTRACT_RENEWAL -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }

                is GeneralWebview -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }

                is NativeBarWebviewActivity -> {
                        this@logEventUntrustedDomain.fa(
                                "error_domain",
                                "domain",
                                ConfigConstants.domainLog2 + link
                        )
                }
        }
}
