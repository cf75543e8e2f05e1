/*
 * Shows a dialog with a checkbox row and confirm and cancel buttons, where the hint text carries a
 * tappable link that opens a PDF in an in-app web view. newInstance keeps the two callbacks,
 * dialog type and cancelable flag in companion fields shared by every instance, and the button
 * texts in the fragment arguments. onViewCreated reads both, wires the views, and keeps confirm
 * disabled until the box is checked. Confirming stores a preference flag and then calls the
 * confirm callback. onDismiss clears the callbacks except during a configuration change.
 */
package general.base.dialog.fragment.messageBottom

import app.data.TrustedDomainCache
import com.alvonex.cs.R
import app.binding.CheckableRowBinding
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity
import general.PrintLog
import general.Util.SystemLayoutUtil
import general.base.dialog.DialogType
import general.gone
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

class ServiceNewServiceCallerIDFragment : DialogFragment() {
    /**
     * These fields are static, so every instance reads whatever the latest newInstance call
     * stored, and they survive recreation only while the process lives.
     */
    companion object {
        private var mConfirm: ((DialogFragment) -> Unit)? = null
        private var mCancel: ((DialogFragment) -> Unit)? = null
        private var mDialogType: DialogType? = null
        private var mCancelable: Boolean = true
        fun newInstance(
            confirmText: String,
            cancelText: String,
            confirm: (DialogFragment) -> Unit,
            cancel: (DialogFragment) -> Unit,
            type: DialogType? = null,
            cancelable: Boolean? = null
        ): ServiceNewServiceCallerIDFragment {
            val frg = ServiceNewServiceCallerIDFragment()
            mConfirm = confirm
            mCancel = cancel
            val args = Bundle()
            args.putString("confirmText", confirmText)
            args.putString("cancelText", cancelText)
            // Type and cancelable are assigned only when non-null, so a value passed to one call
            // stays in force for later calls that pass null.
            type?.let {
                mDialogType = type
            }
            cancelable?.let {
                mCancelable = cancelable
            }
            frg.arguments = args
            return frg
        }
    }


    private var binding: CheckableRowBinding? = null
    private var confirmText = ""
    private var cancelText = ""
    /**
     * With an activity it returns the value saved under key LANGUAGE in the LANGUAGE preferences
     * file, or the empty default; "en" is returned only when the fragment has no activity.
     */
    fun getAppLanguage(): String? {
        var language: String? = "en"
        val activity = activity
        if (activity != null) {
            val pref = activity.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE)
            language = pref.getString("LANGUAGE", "")
            PrintLog.e("getAppLanguage", "" + language)
        }
        return language
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireView().parent as View).apply {
            backgroundTintMode = PorterDuff.Mode.CLEAR
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built in onCreateDialog, so it is set here.
        setStyle(STYLE_NO_TITLE, R.style.ChatDialogStyleX)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimationFade

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; DialogFragment places the returned root into the dialog
        // itself.
        binding = CheckableRowBinding.inflate(LayoutInflater.from(context))
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        // With binding null, the listeners that read the binding field do nothing after destroy.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss also runs when the activity is recreated, and the restored dialog reads the
        // callbacks again in onViewCreated, so they are kept then.
        if (activity?.isChangingConfigurations != true) {
            mConfirm = null
            mCancel = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // From Android 12 on, the base state is not written, so nothing of the dialog is saved
        // into outState.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            super.onSaveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()
        val alpha = Color.parseColor("#00000000")
        // Done in onStart because the dialog window exists by then.
        dialog?.window?.let { w -> SystemLayoutUtil.setTransparentStatusAndNavigation(w, alpha) }
        // The system padding is only applied when the binding and its container view exist.
        if (binding != null && binding!!.container != null)
            dialog?.window?.let { w -> SystemLayoutUtil.setFitSystemPaddingForAppOpening(w, null, binding?.container) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(mCancelable)
        // Missing texts leave the fields empty, and the empty check below then keeps the layout's
        // default labels.
        arguments?.apply {
            getString("confirmText")?.let {
                confirmText = it
            }
            getString("cancelText")?.let {
                cancelText = it
            }
            this@ServiceNewServiceCallerIDFragment.binding?.let {

                val tvHintContent = it.valueText
                tvHintContent?.let {
                    // Single brackets mark the first link and double brackets the second; only the
                    // first link gets a click action here.
                    it.textUrlClickable(
                        this@ServiceNewServiceCallerIDFragment.getString(R.string.caller_id_agree_terms),
                        R.color.IndianRedFront,
                        arrayOf("[", "[["),
                        arrayOf("]", "]]"),
                        {
                            val savedLanguage = getAppLanguage()
                            // Only a stored "zh" maps to "tc"; anything else, including null or
                            // empty, maps to "en".
                            val lang = if (savedLanguage.equals("zh")) "tc" else "en"

                            val args = Bundle()
                            // The document address is built from the cached base plus the language
                            // suffix and handed to the web view under key target_url.
                            args.putString("target_url","https://docs.google.com/gview?embedded=true&url=${TrustedDomainCache.getCallerIdUrl()}/tnc/callerid-terms-and-conditions-$lang.pdf")
                            switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity::class.java, args)
                        }
                    )
                }
            }
        }
        binding?.let {
            if (confirmText.length > 0) {
                it.toggleRow?.confirmLabel?.let {
                    it.text = confirmText
                }
            }
            if (cancelText.length > 0) {
                it.toggleRow?.cancelLabel?.let {
                    it.text = cancelText
                }
            }
            // A button is hidden when its callback is null, for example after onDismiss cleared
            // the callbacks.
            if (mConfirm == null) {
                it.toggleRow?.clConfirmBtn?.gone()
            }
            if (mCancel == null) {
                it.toggleRow?.clCancelBtn?.gone()
            }

            // Confirm starts faded and disabled, and the checkbox listener toggles both alpha and
            // enabled together.
            it.toggleRow?.clConfirmBtn?.setAlpha(0.5f)
            it.toggleRow?.clConfirmBtn?.setEnabled(false)
            it.checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Reads the binding field rather than the captured row, so a click after
                    // destroy is a no-op.
                    binding?.toggleRow?.clConfirmBtn?.setAlpha(1.0f)
                    binding?.toggleRow?.clConfirmBtn?.setEnabled(true)
                } else {
                    binding?.toggleRow?.clConfirmBtn?.setAlpha(0.5f)
                    binding?.toggleRow?.clConfirmBtn?.setEnabled(false)
                }
            }

            // The flag isFirst is written as false in the callerID file before the callback runs;
            // the dialog does not dismiss itself, so the callback receives this fragment to do so.
            it.toggleRow?.clConfirmBtn?.setOnClickListener {
                context?.let { it1 ->
                    setSingleBooleanSharedPreferences(it1,"callerID","isFirst",false)
                }
                mConfirm?.invoke(this)
            }
            it.toggleRow?.clCancelBtn?.setOnClickListener {
                mCancel?.invoke(this)
            }
        }
    }

    fun openExternalBrowser(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * commit writes synchronously on the calling thread, the main thread here, and its success
     * result is ignored.
     */
    fun setSingleBooleanSharedPreferences(context: Context, fileName: String?, key: String?, T: Boolean) {
        val prefs: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val prefsPrivateEditor = prefs.edit()
        prefsPrivateEditor.putBoolean(key, T)
        prefsPrivateEditor.commit()
    }

    override fun show(manager: androidx.fragment.app.FragmentManager, tag: String?) {
        // When state is already saved the call returns without showing anything.
        if (!manager.isStateSaved) {
            try {
                // set DialogFragment's private state flags so the dialog can be added allowing state loss
                val fDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
                fDismissed.isAccessible = true
                fDismissed.setBoolean(this, false)
                val fShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
                fShownByMe.isAccessible = true
                fShownByMe.setBoolean(this, true)
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
            } catch (ex: java.lang.Exception) {
                /*no-op*/
            }
        }
    }

    fun switchToActivityWithBundleObjectWithScrollAnimation(instance: Class<*>?, extras: Bundle?) {
        activity?.let {

            // The launch runs 300 ms later on the main thread; the double-bang on instance or
            // extras throws inside the posted task if either is null.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                //anim to transit to second activity
                val intent = Intent()
                intent.setClass(it, instance !!)
                intent.putExtras(extras !!)
                startActivity(intent)
                // Applies the slide-in enter animation to this launch only.
                it.overridePendingTransition(R.anim.slide_in_right, R.anim.stay)
            }, 300)

        }
    }

    private fun TextView.textUrlClickable(
        text: String,
        @ColorRes linkColor: Int = R.color.MediumSeaGreenFront,
        URLSTART: Array<String>,
        URLEND: Array<String>,
        onTextClick: (() -> Unit?)? = null,
        onTextClick1: (() -> Unit?)? = null

        ) {
        // Indices are taken from the raw text before any marker is removed, then shifted to match
        // the stripped text.
        val URLSTART0 = URLSTART.get(0)
        var URLEND0 = URLEND.get(0)
        val URLSTART1 = URLSTART.get(1)
        var URLEND1 = URLEND.get(1)
        var stopIndex0 = text.indexOf(URLSTART0)
        var startIndex0 = text.indexOf(URLEND0)
        var stopIndex1 = text.indexOf(URLSTART1)
        var startIndex1 = text.indexOf(URLEND1)
        // Each replace removes every occurrence, and removing single brackets also removes both
        // characters of each double marker.
        this.text = text.replace(URLSTART0, "").replace(URLEND0, "").replace(URLSTART1, "").replace(URLEND1, "")
        movementMethod = LinkMovementMethod.getInstance()
        // SPANNABLE buffer type makes the cast to Spannable below succeed.
        setText(this.text.toString(), TextView.BufferType.SPANNABLE)
        setLinkTextColor(ContextCompat.getColor(this.context, linkColor))
        val spannableText: Spannable = this.text as Spannable
        val clickableSpan: ClickableSpan? = object : ClickableSpan() {

            override fun onClick(widget: View) {
                onTextClick?.let {  kotlin.run { it() } }
            }

            // The first link is drawn without underline in the given color; the second span keeps
            // ClickableSpan's default underlined link color.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.setColor(this@textUrlClickable.resources.getColor(linkColor))
            }
        }
        val clickableSpan1: ClickableSpan? = object : ClickableSpan() {

            override fun onClick(widget: View) {
                onTextClick1?.let {  kotlin.run { it() } }
            }
        }
        // A marker at index 0 or absent (-1) gives no span. Example: "Agree [terms] and
        // [[privacy]]" gives 6 and 12, so the span is 6 to 11, "terms", after the opening bracket
        // was removed.
        if (startIndex0 > 0 && stopIndex0 > 0)
            spannableText.setSpan(clickableSpan, stopIndex0, startIndex0 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (startIndex1 > 0 && stopIndex1 > 0) {
            // shift by the marker characters removed before the second link
            stopIndex1 -= 2
            startIndex1 -= 4
            spannableText.setSpan(clickableSpan1, stopIndex1, startIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
