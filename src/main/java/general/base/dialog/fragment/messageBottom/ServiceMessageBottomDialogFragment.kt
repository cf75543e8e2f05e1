/*
 * Shows a bottom-styled dialog with a title, a message and up to two buttons, set up through the
 * companion's newInstance. Text, button labels and color resource ids travel in the argument
 * bundle and are applied in onViewCreated. The button callbacks, the DialogType and the cancelable
 * flag live in companion fields that every instance shares. Each instance copies the callbacks
 * when it is constructed, and onDismiss clears the shared ones unless a configuration change or a
 * newer dialog still needs them. The show override adds the fragment with a state-loss-tolerant
 * commit and does nothing once the FragmentManager has saved its state.
 */
package general.base.dialog.fragment.messageBottom

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding.ItemRowAltBinding
import general.base.dialog.DialogType
import general.gone
import general.Util.SystemLayoutUtil

class ServiceMessageBottomDialogFragment : DialogFragment() {
    /**
     * Null before onCreateView and after onDestroy, so every view access goes through binding?.
     */
    private var binding: ItemRowAltBinding? = null
    private var title: String = ""
    private var message: String = ""
    private var confirmText: String = ""
    private var cancelText: String = ""
    /**
     * This copy is what onDismiss compares with mConfirm by identity to tell whether a newer
     * newInstance call has replaced the shared callback.
     */
    private val confirmCallback: ((DialogFragment) -> Unit)? = mConfirm
    private val cancelCallback: ((DialogFragment) -> Unit)? = mCancel

    private fun alertDialogTextWithLink(text: String): SpannableString {
        val firstIndex = text.indexOf("[")
        val LastIndex = text.indexOf("]")
        val newText = text.replace("[", "").replace("]", "")
        val spannableString = SpannableString(newText)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                /* 不做任何處理 */
            }
        }
        if (firstIndex > 0 && LastIndex > 0) {
            spannableString.setSpan(clickableSpan, firstIndex, LastIndex - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannableString
    }

    private fun setMessageLinkText(string: SpannableString) {
        binding?.let {
            it.dialogMessage.autoLinkMask = Linkify.WEB_URLS or Linkify.PHONE_NUMBERS
            it.dialogMessage.text = string
            it.dialogMessage.movementMethod = LinkMovementMethod.getInstance()
            it.dialogMessage.setLinkTextColor(resources.getColor(2131099724))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The parent of the inflated root is the container the dialog wraps it in, and clearing
        // its tint and color leaves only the layout's own background visible.
        val bottomSheet = requireView().parent as View
        bottomSheet.backgroundTintMode = PorterDuff.Mode.CLEAR
        bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate because onCreateDialog, which runs later, reads the
        // style when it builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017803)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The animation is set before the dialog is shown, so it already applies to the first
        // show.
        dialog.window?.attributes?.windowAnimations = 2132017441
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater parameter is shadowed by one built from the fragment's context.
        val inflater = LayoutInflater.from(context)
        binding = ItemRowAltBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        // The binding is kept through onDestroyView and only released here.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss also runs when the activity is recreated, and the restored dialog reads the
        // callbacks again, so they are kept then, and while a newer dialog has set its own.
        if (activity?.isChangingConfigurations != true && mConfirm === confirmCallback) {
            mConfirm = null
            mCancel = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // From API 31 on, the DialogFragment base class adds none of its own state to outState.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) { // Android 12以下使用
            super.onSaveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            SystemLayoutUtil.setTransparentStatusAndNavigation(it, Color.parseColor("#00000000"))
        }
        binding?.let {
            // System-bar padding is applied only when the binding has a headerLayout.
            if (it.headerLayout != null) {
                dialog?.window?.let { window ->
                    SystemLayoutUtil.setFitSystemPaddingForAppOpening(window, null, binding?.headerLayout)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mCancelable lives in the companion, so it holds the value from the latest newInstance
        // call (true when none was passed).
        dialog?.setCancelable(mCancelable)
        // A missing key keeps the empty default, and the values here feed the display choice
        // below.
        arguments?.let { bundle ->
            title = bundle.getString("title") ?: title
            message = bundle.getString("message") ?: message
            confirmText = bundle.getString("confirmText") ?: confirmText
            cancelText = bundle.getString("cancelText") ?: cancelText
            // getInt returns 0 for a missing key and newInstance stores 0 for a null color, so 0
            // keeps the layout's color; otherwise the value is a color resource id resolved
            // through ContextCompat.getColor.
            val titleColor = bundle.getInt("titleColor")
            val messageColor = bundle.getInt("messageColor")
            if (titleColor != 0) {
                binding?.let {
                    it.dialogTitle.setTextColor(ContextCompat.getColor(requireContext(), titleColor))
                }
            }
            if (messageColor != 0) {
                binding?.let { binding ->
                    binding.dialogMessage.setTextColor(ContextCompat.getColor(requireContext(), messageColor))
                }
            }
            binding?.let {
                // Example: title "Notice" with message "" hides the message; title "" with message
                // "Paid" hides the title and its divider and shows the message in bold; when both
                // are set, or both are empty, both views get their text.
                if (title.isNotEmpty() && message.isEmpty()) {
                    binding?.dialogMessage?.gone()
                    binding?.dialogTitle?.text = title
                } else if (message.isNotEmpty() && title.isEmpty()) {
                    binding?.dialogTitle?.gone()
                    binding?.dialogLine1?.gone()
                    it.dialogMessage?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    binding?.dialogMessage?.text = message
                } else {
                    binding?.dialogTitle?.text = title
                    binding?.dialogMessage?.text = message
                }
            }
        }
        binding?.let {
            // An empty label keeps the layout's default text; newInstance turns a null cancelText
            // into "", so such a dialog keeps the default cancel label.
            if (confirmText.isNotEmpty()) it.itemIconAltBinding.confirmButtonText.text = confirmText
            if (cancelText.isNotEmpty()) it.itemIconAltBinding.cancelButtonText.text = cancelText
            // The callbacks are copied from static companion fields and are not in the bundle.
            // After process recreation they are null, so the buttons are hidden.
            if (confirmCallback == null)  {
                binding?.itemIconAltBinding?.clConfirmBtn?.gone()
            }
            if (cancelCallback == null)  {
                binding?.itemIconAltBinding?.clCancelBtn?.gone()
            }
            // A click only runs the callback with this fragment and does not dismiss the dialog;
            // the callback has to dismiss it if it should close.
            binding?.itemIconAltBinding?.clConfirmBtn?.setOnClickListener { confirmCallback?.let { it(this) } }
            binding?.itemIconAltBinding?.clCancelBtn?.setOnClickListener { cancelCallback?.let { it(this) } }
        }

        // 連結文字訊息
        mDialogType?.let {
            // Only LinkMessageText changes anything here: its spannable replaces the message text
            // set above. mDialogType holds the latest newInstance value, and onDismiss does not
            // clear it.
            when (it) {
                is DialogType.LinkMessageText -> {
                    setMessageLinkText(it.message)
                }
                else -> {}
            }
        }
    }

    // 狀態已保存時不顯示，否則以 commitAllowingStateLoss 加入
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved()) {
            return
        }
        try {
            // DialogFragment.show itself sets these private flags before adding the fragment, so
            // that its dismiss handling treats the fragment as shown by it. If reflection throws,
            // the exception is caught and the fragment is never added.
            val dismissed= DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.setAccessible(true)
            dismissed.setBoolean(this, false)
            val shownByMe= DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.setAccessible(true)
            shownByMe.setBoolean(this, true)
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Shared by all instances; each dialog copies the current callbacks when it is
         * constructed.
         */
        private var mConfirm: ((DialogFragment) -> Unit)? = null
        private var mCancel: ((DialogFragment) -> Unit)? = null
        /**
         * This is read in onViewCreated rather than copied at construction, so it takes the value
         * from whichever newInstance call ran last before the view was created.
         */
        private var mDialogType: DialogType? = null
        /**
         * Set to true whenever newInstance is called without a value.
         */
        private var mCancelable: Boolean = true

        fun newInstance(
            title: String,
            message: String,
            confirmText: String,
            cancelText: String? = null,
            titleColor: Int? = null,
            messageColor: Int? = null,
            confirm: (DialogFragment) -> Unit,
            cancel: ((DialogFragment) -> Unit)? = null,
            type: DialogType? = null,
            cancelable: Boolean? = null
        ): ServiceMessageBottomDialogFragment {
            // These assignments come before the constructor call below, because its field
            // initializers copy mConfirm and mCancel into the new instance.
            mConfirm = confirm
            mCancel = cancel
            val ft = ServiceMessageBottomDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putString("confirmText", confirmText)
            bundle.putString("cancelText", cancelText ?: "")
            bundle.putInt("titleColor", titleColor ?: 0)
            bundle.putInt("messageColor", messageColor ?: 0)
            // Unlike the callbacks, these two are assigned after construction, which still works
            // because they are read only when the view is created.
            mDialogType = type
            mCancelable = cancelable ?: true
            ft.arguments = bundle
            return ft
        }
    }
}
