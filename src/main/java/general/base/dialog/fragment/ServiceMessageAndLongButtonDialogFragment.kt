/*
 * Shows a centered dialog with a title, a message, a wide confirm button and an optional cancel
 * button. newInstance puts the texts and optional color resource ids into the arguments Bundle and
 * keeps the two callbacks in companion fields. onViewCreated reads the arguments, picks which of
 * the title and message views to show, and wires the buttons to the shared callbacks. onStart
 * makes the system bars transparent and pads the header for system insets. onDismiss clears the
 * callbacks unless the activity is being recreated.
 */
package general.base.dialog.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.fragment.app.DialogFragment
import app.binding.ItemRowBinding
import general.Util.SystemLayoutUtil
import general.gone

class ServiceMessageAndLongButtonDialogFragment : DialogFragment() {

    private var binding: ItemRowBinding? = null
    /**
     * Filled from the arguments in onViewCreated, where an empty string counts as absent when
     * choosing which views to show.
     */
    private var title = ""
    private var message = ""
    private var confirmText = ""
    private var cancelText = ""

    companion object {
        /**
         * The callbacks live here rather than in the Bundle, which holds only strings and ints, so
         * every instance shares them and the latest newInstance call replaces them.
         */
        private var mConfirm: ((ServiceMessageAndLongButtonDialogFragment) -> Unit)? = null
        private var mCancel: ((ServiceMessageAndLongButtonDialogFragment) -> Unit)? = null

        fun newInstance(
            title: String,
            message: String,
            confirmText: String,
            cancelText: String? = null,
            titleColor: Int? = null,
            messageColor: Int? = null,
            confirm: (ServiceMessageAndLongButtonDialogFragment) -> Unit,
            cancel: ((ServiceMessageAndLongButtonDialogFragment) -> Unit)? = null
        ): ServiceMessageAndLongButtonDialogFragment {
            val fragment = ServiceMessageAndLongButtonDialogFragment()
            mConfirm = confirm
            mCancel = cancel

            val args = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("confirmText", confirmText)
                // A missing cancel text is stored as an empty string and a missing color as 0,
                // which the reading side treats as "keep the layout default".
                putString("cancelText", cancelText ?: "")
                putInt("titleColor", titleColor ?: 0)
                putInt("messageColor", messageColor ?: 0)
            }

            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The parent of the inflated root is the dialog content frame; clearing its tint and
        // background leaves only the inflated layout's own drawing visible.
        val parent = requireView().parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme)
        dialog?.let {
            this.isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ItemRowBinding.inflate(LayoutInflater.from(context))
        this@ServiceMessageAndLongButtonDialogFragment.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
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

    override fun onStart() {
        super.onStart()
        // Runs on every start of the fragment, so the transparent system bars are applied again
        // after it returns from the background.
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                // 透明化狀態欄與導航欄
                SystemLayoutUtil.setTransparentStatusAndNavigation(
                    window,
                    "#00000000".toColorInt()     // or AARRGGBB (透明度為 00)
                )
            }
        }

        // 套用 inset 到固定區域
        binding?.headerLayout?.let { headerView ->
            val dialog: Dialog? = getDialog()
            // Adds system-inset padding to headerLayout through SystemLayoutUtil, so its content
            // is not drawn under the now transparent bars.
            if (dialog != null) {
                val window: Window? = dialog.window
                if (window != null) SystemLayoutUtil.setFitSystemPaddingForAppOpening(
                    window,
                    null,
                    binding?.headerLayout
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            it.getString("title")?.let { title = it }
            it.getString("message")?.let { message = it }
            // Button labels go straight into the views, while the title and message go into fields
            // for the layout choice below; an empty cancel text still replaces the label.
            it.getString("confirmText")?.let { binding?.itemIconBinding?.confirmText?.text = it }
            it.getString("cancelText")?.let { binding?.itemIconBinding?.cancelText?.text = it }
            // The stored value is a color resource id resolved through ContextCompat.getColor; 0
            // is skipped, so the view keeps its layout color.
            it.getInt("titleColor").takeIf { it != 0 }?.let {
                binding?.dialogTitle?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        it
                    )
                )
            }
            it.getInt("messageColor").takeIf { it != 0 }?.let {
                binding?.dialogMessage?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        it
                    )
                )
            }
        }

        binding?.let { binding ->
            if (title.isNotEmpty() && message.isEmpty()) {
                binding.dialogMessage.gone()
                binding.dialogTitle.text = title
            } else if (message.isNotEmpty() && title.isEmpty()) {
                binding.dialogTitle.gone()
                binding.dialogLine1.gone()
                binding.dialogMessage.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.dialogMessage.text = message
            } else {
                binding.dialogTitle.text = title
                binding.dialogMessage.text = message
            }

            // With no cancel callback the dialog shows only the confirm button.
            if (mCancel == null) {
                binding.itemIconBinding?.clCancelBtn?.gone()
            }

            // Neither button dismisses the dialog itself, so the callbacks must dismiss it to
            // close it.
            binding.itemIconBinding?.confirmButton?.setOnClickListener {
                mConfirm?.invoke(this@ServiceMessageAndLongButtonDialogFragment)
            }

            binding.itemIconBinding?.clCancelBtn?.setOnClickListener {
                mCancel?.invoke(this@ServiceMessageAndLongButtonDialogFragment)
            }
        }
    }
}
