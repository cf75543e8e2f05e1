/*
 * Shows a bottom-styled dialog with a title, a message, and confirm and cancel buttons whose
 * labels come from fixed string resources. newInstance puts the title and message in the argument
 * bundle and the callbacks in companion fields, which each instance copies in its field
 * initializers. onViewCreated chooses which of title and message to show and wires the buttons to
 * the copied callbacks. onDismiss clears the shared callbacks unless the activity is changing
 * configuration or a newer dialog has set its own.
 */
package general.base.dialog.fragment.messageBottom

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.ItemRowAltBinding
import general.gone
import general.Util.SystemLayoutUtil

class ServiceMessageBottomTwoDialogFragment : DialogFragment() {
    private var binding: ItemRowAltBinding? = null
    private var title: String = ""
    private var message: String = ""
    /**
     * These are copied at construction, so a later newInstance call does not change what this
     * instance's buttons run, and onDismiss compares them with the shared fields by identity.
     */
    private val confirmCallback: ((DialogFragment) -> Unit)? = mConfirm
    private val cancelCallback: ((DialogFragment) -> Unit)? = mCancel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clearing the tint and color of the container around the inflated root leaves only the
        // layout's own background visible.
        val bottomSheet = requireView().parent as View
        bottomSheet.backgroundTintMode = PorterDuff.Mode.CLEAR
        bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017803)
        if (dialog != null) isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflater = LayoutInflater.from(context)
        binding = ItemRowAltBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released together with the view, so no view is kept after onDestroyView.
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
        // A missing key keeps the empty default.
        arguments?.let { bundle ->
            title = bundle.getString("title") ?: title
            message = bundle.getString("message") ?: message
        }
        binding?.let {
            // Example: title "Notice" with message "" hides the message; title "" with message
            // "Paid" hides the title and its divider and shows the message in bold; otherwise both
            // views get their text.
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
            // The button labels come from fixed string resources and cannot be changed through
            // newInstance.
            binding?.itemIconAltBinding?.confirmButtonText?.text = resources.getString(2131951878)
            binding?.itemIconAltBinding?.cancelButtonText?.text = resources.getString(2131951852)

            // Each instance runs the callbacks it copied when it was constructed.
            binding?.itemIconAltBinding?.clConfirmBtn?.setOnClickListener { confirmCallback?.let { dialog -> dialog(this) } }
            // Neither button is hidden, so when cancel was null the cancel button still shows and
            // a click on it does nothing.
            binding?.itemIconAltBinding?.clCancelBtn?.setOnClickListener { cancelCallback?.let { dialog -> dialog(this) } }
        }
    }

    companion object {
        private var mConfirm: ((DialogFragment) -> Unit)? = null
        private var mCancel: ((DialogFragment) -> Unit)? = null

        fun newInstance(
            title: String,
            message: String,
            confirm: (DialogFragment) -> Unit,
            cancel: ((DialogFragment) -> Unit)? = null
        ): ServiceMessageBottomTwoDialogFragment {
            // These assignments come before the constructor call below, whose field initializers
            // read them.
            mConfirm = confirm
            mCancel = cancel
            val ft = ServiceMessageBottomTwoDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            ft.arguments = bundle
            return ft
        }
    }
}
