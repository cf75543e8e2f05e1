/*
 * Shows a full-screen dialog with a transparent background, a title and message text in which up
 * to three legal terms become tappable, and confirm and cancel buttons that call back into the
 * caller. create() packs the strings and color resource ids into the argument Bundle and stores
 * the callbacks, the type and the cancelable flag. onViewCreated reads the arguments back, picks a
 * layout variant, adds the link spans and binds the buttons. The shared type and cancelable values
 * come from whichever create() ran last, so creating a second dialog before the first is shown
 * changes both. show() adds the fragment with state loss allowed, and does nothing once the
 * manager has saved its state.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.binding.SummaryRowBinding

import general.Utils
import general.Util.SystemLayoutUtil
import general.base.dialog.DialogType
import general.gone

import java.lang.reflect.Field

/**
 * dialogType, cancelable and hostActivity live in the companion object, so every instance shares
 * the values from the most recent create() call; the Bundle arguments and the listeners belong to
 * one instance (a recreated instance starts with the listeners of the most recent create()).
 */
class TermsDialogFragment : DialogFragment() {
    /**
     * Each text field stays an empty string until onViewCreated copies its argument in, and the
     * empty value is what the layout branches and button checks test for.
     */
    private var title: String = ""
    private var message1: String = ""
    private var message2: String = ""
    private var confirmText: String = ""
    private var cancelText: String = ""
    private var binding: SummaryRowBinding? = null
    /**
     * These initializers run at construction, so an instance built without create() starts with
     * the statics. create() then overwrites both with the same values.
     */
    private var onConfirm: ((TermsDialogFragment) -> Unit)? = confirmListener
    private var onCancel: ((TermsDialogFragment) -> Unit)? = cancelListener

    companion object {
        private var confirmListener: ((TermsDialogFragment) -> Unit)? = null
        private var cancelListener: ((TermsDialogFragment) -> Unit)? = null
        private var dialogType: DialogType? = null
        private var cancelable = true
        private var hostActivity: Activity? = null

        /**
         * Builds a new fragment and stores the callbacks statically and on the fragment. A null
         * type clears the shared type and a null cancelable resets it to true.
         */
        fun create(
            activity: Activity,
            title: String,
            message1: String,
            message2: String,
            confirmText: String,
            cancelText: String? = null,
            titleColor: Int? = null,
            messageColor: Int? = null,
            confirm: (TermsDialogFragment) -> Unit,
            cancel: ((TermsDialogFragment) -> Unit)? = null,
            type: DialogType? = null,
            cancelable: Boolean? = null,
        ): TermsDialogFragment {
            val fragment = TermsDialogFragment()
            hostActivity = activity
            confirmListener = confirm
            cancelListener = cancel
            fragment.onConfirm = confirm
            fragment.onCancel = cancel
            val args = Bundle().apply {
                putString("title", title)
                putString("message1", message1)
                putString("message2", message2)
                putString("confirmText", confirmText)
                // A null cancelText is stored as an empty string, so the cancel label keeps the
                // layout's text.
                putString("cancelText", cancelText ?: "")
                // A null color is stored as 0, which onViewCreated treats as no override. For
                // example, titleColor = null gives 0, and the title keeps its layout color.
                putInt("titleColor", titleColor ?: 0)
                putInt("messageColor", messageColor ?: 0)
            }
            // Unlike the Bundle, these two assignments are static, so they affect every instance
            // of this class.
            dialogType = type
            this.cancelable = cancelable ?: true
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Used only for DialogType.LinkMessageText. It replaces whatever text dialogMessage1 got
     * earlier in onViewCreated and makes web addresses and phone numbers in it clickable, in
     * black.
     */
    private fun setMessageLinkText(str: SpannableString) {
        binding?.let {
            with(it.dialogMessage1) {
                // The mask is set before the text, so the TextView applies it when the text is
                // assigned on the next line.
                autoLinkMask = Linkify.WEB_URLS or Linkify.PHONE_NUMBERS
                text = str
                // LinkMovementMethod is what delivers taps to the link spans. Without it the links
                // render but never react.
                movementMethod = LinkMovementMethod.getInstance()
                setLinkTextColor(this@TermsDialogFragment.resources.getColor(R.color.black))
            }
        }
    }


    /**
     * Clears the tint and background of the view's parent, the dialog window's container, so that
     * only the inflated layout is drawn.
     */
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
        // This has to run in onCreate, because the dialog and its theme are built afterwards in
        // onCreateDialog.
        setStyle(
            STYLE_NO_TITLE,
            R.style.FullscreenDialogFragmentTheme
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Replaces the window's enter and exit animations with the given style resource.
            it.window?.attributes?.windowAnimations = R.style.EmptyAnimation_DialogFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without the container and without attaching to it. The binding is
        // dropped again in onDestroy.
        binding = SummaryRowBinding.inflate(LayoutInflater.from(context))
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        binding = null
        // The identity check leaves hostActivity alone when a later create() has stored a
        // different activity.
        if (hostActivity === activity) hostActivity = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is only saved below Android 12
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // super writes DialogFragment's own state, such as the saved dialog state and its
            // style and cancelable flags. On Android 12 and above none of that goes into outState.
            super.onSaveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let {
            // A fully transparent color is passed for both system bars.
            SystemLayoutUtil.setTransparentStatusAndNavigation(it, color = Color.parseColor("#00000000") )
        }
        // The padding call runs only when the layout has a container view and the dialog has a
        // window.
        binding?.container?.let {
            dialog?.window?.let {
                SystemLayoutUtil.setFitSystemPaddingForAppOpening(it, null, binding?.container)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any argument key that is missing leaves its field empty. The button binding further down
        // still runs even when there are no arguments at all.
        val args = arguments
        if(args != null){
            args.getString("title")?.let {
                title = it
            }
            args.getString("message1")?.let {
                message1 = it
            }
            args.getString("message2")?.let {
                message2 = it
            }
            args.getString("confirmText")?.let {
                confirmText = it
            }
            args.getString("cancelText")?.let {
                cancelText = it
            }
            // The stored int is passed to ContextCompat.getColor, so it must be a color resource
            // id and not an ARGB value.
            var result = args.getInt("titleColor")
            if(result != 0) {
                binding?.dialogTitle?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        result
                    )
                )
            }
            result = args.getInt("messageColor")
            if(result != 0) {
                binding?.dialogMessage1?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        result
                    )
                )
            }

            // HTML tags are removed here, so all the indexOf offsets below refer to the rendered
            // text and not to the markup.
            val spanned = Html.fromHtml(message1)
            val spannableMessage = SpannableString(spanned)
            val listSTC = resources.getString(R.string.terms)
            val generalConditions = resources.getString(R.string.conditions)
            val privacyStatement = resources.getString(R.string.privacy)

            // indexOf gives -1 when the term is absent, and only the first occurrence is found.
            // For example, with the text "Read Terms" and the term "Terms", start is 5 and end is
            // 10.
            val listSTCStart = spanned.indexOf(listSTC)
            val listSTCEnd = listSTCStart + listSTC.length
            val generalConditionsStart = spanned.indexOf(generalConditions)
            val generalConditionsEnd = generalConditionsStart + generalConditions.length
            val privacyStatementStart = spanned.indexOf(privacyStatement)
            val privacyStatementEnd = privacyStatementStart + privacyStatement.length


            // Each span is guarded by its start index, because an absent term gives start -1 and
            // end length - 1, which setSpan would reject.
            if (listSTCStart >= 0) {
                spannableMessage.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val confirmAction = Runnable {
                                Utils.openExternalBrowser(
                                    activity,
                                    "https://service.example/legal/tou_zh.pdf"
                                )
                            }

                            // A tap first asks for confirmation. Only the confirm button runs
                            // confirmAction, which opens the document in the external browser, and
                            // cancel gets no action.
                            Utils.showMultiButtonDialog(
                                activity,
                                "",
                                resources.getString(R.string.legal_terms_of_use),
                                resources.getString(R.string.button_confirm),
                                resources.getString(R.string.button_cancel),
                                confirmAction,
                                null
                            )
                        }
                    },
                    listSTCStart, listSTCEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (generalConditionsStart >= 0) {
                spannableMessage.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val confirmAction = Runnable {
                                Utils.openExternalBrowser(
                                    activity,
                                    "https://service.example/legal/gen_cond_zh.pdf"
                                )
                            }
                            Utils.showMultiButtonDialog(
                                activity,
                                "",
                                resources.getString(R.string.legal_terms_of_use),
                                resources.getString(R.string.button_confirm),
                                resources.getString(R.string.button_cancel),
                                confirmAction,
                                null
                            )
                        }
                    },
                    generalConditionsStart, generalConditionsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (privacyStatementStart >= 0) {
                spannableMessage.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val confirmAction = Runnable {
                                Utils.openExternalBrowser(activity, "https://corporate.example/privacy-statement/for-customers?locale=zh")
                            }

                            Utils.showMultiButtonDialog(
                                activity,
                                "",
                                resources.getString(R.string.legal_terms_of_use),
                                resources.getString(R.string.button_confirm) ,
                                resources.getString(R.string.button_cancel),
                                confirmAction,
                                null
                            )
                        }
                    },
                    privacyStatementStart, privacyStatementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // These color spans cover the same ranges as the clickable spans above, so the three
            // terms show in the link blue.
            if (listSTCStart >= 0) {
                spannableMessage.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.applinkBlue)),
                    listSTCStart,
                    listSTCEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (generalConditionsStart >= 0) {
                spannableMessage.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.applinkBlue)),
                    generalConditionsStart,
                    generalConditionsEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (privacyStatementStart >= 0) {
                spannableMessage.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.applinkBlue)),
                    privacyStatementStart,
                    privacyStatementEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }


            // The flag comes from the shared companion value, meaning from the most recent
            // create() call and not necessarily the one that built this instance.
            dialog?.setCancelable(cancelable)
            with(binding) {
                this?.let { pi ->
                    when {
                        // Title only: the message view is hidden, and message2 is never shown in
                        // any branch.
                        title.isNotEmpty() && message1.isEmpty() -> {
                            pi.dialogMessage1.gone()
                            pi.dialogTitle.text = title
                        }
                        // This branch runs with no title and both messages non-empty. message2
                        // only selects this branch, and here the title and its divider are hidden
                        // and the message is shown in bold.
                        message1.isNotEmpty() && message2.isNotEmpty()  && title.isEmpty() -> {
                            pi.dialogTitle.gone()
                            pi.dialogLine1.gone()
                            var editedMessage1  = spannableMessage
                            val boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            pi.dialogMessage1.typeface = boldTypeface
                            pi.dialogMessage1.text = editedMessage1
                            pi.dialogMessage1.movementMethod = LinkMovementMethod.getInstance();
                        }
                        else -> {
                            // All other combinations land here. For example, title "" with
                            // message1 "x" and message2 "" shows an empty title above the message.
                            pi.dialogTitle.text = title
                            pi.dialogMessage1.text = spannableMessage
                            pi.dialogMessage1.movementMethod = LinkMovementMethod.getInstance();
                        }
                    }

                }
            }
        }
        with(binding) {
            this?.let { pi ->
                if (confirmText.isNotEmpty()) {
                    pi.toggleRow?.confirmBtnText?.text = confirmText
                }
                if (cancelText.isNotEmpty()) {
                    pi.toggleRow?.cancelBtnText?.text = cancelText
                }
                // A button is hidden when its callback is null.
                if (onConfirm == null) {
                    pi.toggleRow?.clConfirmBtn?.gone()
                }
                if (onCancel == null) {
                    pi.toggleRow?.clCancelBtn?.gone()
                }
                // The listeners only call the callbacks. Neither of them dismisses the dialog, so
                // a callback has to call dismiss on the fragment it receives.
                pi.toggleRow?.clConfirmBtn?.setOnClickListener {
                    onConfirm?.invoke(this@TermsDialogFragment)
                }
                pi.toggleRow?.clCancelBtn?.setOnClickListener {
                    onCancel?.invoke(this@TermsDialogFragment)
                }
            }
        }
        // This runs last, so for LinkMessageText it overrides the message set above. Any other
        // type is ignored.
        dialogType?.let {
            when (it) {
                is DialogType.LinkMessageText -> {
                    setMessageLinkText(it.message)
                }
            }
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // When the manager has already saved its state, the call returns without showing anything.
        if (!manager.isStateSaved) {
            try {
                // Set DialogFragment's internal flags so the dialog can be added with state loss allowed
                var field: Field?

                field = DialogFragment::class.java.getDeclaredField("mDismissed")
                field?.isAccessible = true
                field?.setBoolean(this, false)

                field = DialogFragment::class.java.getDeclaredField("mShownByMe")
                field?.isAccessible = true
                field?.setBoolean(this, true)

                // commitAllowingStateLoss lets the add go through even if state saving starts
                // before it runs. If either field lookup throws, the exception is caught and the
                // fragment is never added.
                manager.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }


}
