package homedialog

import androidx.fragment.app.DialogFragment
import general.base.dialog.fragment.messageBottom.ServiceMessageBottomDialogFragment

/**
 * The 1010 Home link dialog: a bottom message dialog with a title, a message, a confirm button and
 * an optional cancel button.
 */
class HomeLinkDialogFragment private constructor() {
    companion object {
        fun create(
            title: String,
            message: String,
            confirmText: String,
            cancelText: String? = null,
            titleColor: Int? = null,
            messageColor: Int? = null,
            confirm: (DialogFragment) -> Unit,
            cancel: ((DialogFragment) -> Unit)? = null
        ): DialogFragment = ServiceMessageBottomDialogFragment.newInstance(
            title, message, confirmText, cancelText, titleColor, messageColor, confirm, cancel
        )
    }
}
