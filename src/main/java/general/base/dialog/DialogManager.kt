/*
 * Builds and shows the app's bottom-style message dialogs. Most functions pass their arguments to
 * a DialogFragment factory, show the result on a FragmentManager under a fixed tag, and return it
 * so the caller can dismiss it later. Two functions instead build a plain Dialog from a layout:
 * they look up its views, fill in the text and colours, wire the button click listeners and show
 * it. On those hand-built dialogs the click listeners only invoke the caller's callback and never
 * close the dialog, so closing it is up to the callback. The object holds no state between calls.
 */
package general.base.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import homedialog.HomeLinkDialogFragment
import app.dialog.TermsDialogFragment
import general.base.dialog.fragment.ServiceListBottomDialogFragment
import general.base.dialog.fragment.ServiceMessageAndLongButtonDialogFragment
import general.base.dialog.fragment.ServiceShortMessageDialogFragment
import general.base.dialog.fragment.messageBottom.ServiceMessageBottomDialogFragment
import general.base.dialog.fragment.messageBottom.ServiceMessageBottomTwoDialogFragment
import general.base.dialog.fragment.messageBottom.ServiceNewServiceCallerIDFragment
import general.base.dialog.model.BottomListDialogModel
import general.gone
import general.show

/**
 * Receives the fragment whose button was pressed, so the handler can dismiss it or read from it.
 */
typealias DialogCallback = (DialogFragment) -> Unit

object DialogManager {

    /**
     * Registered under the tag "ServiceMessageBottomDialogFragment", which other functions here
     * also use. A findFragmentByTag lookup with that tag can therefore return either kind of
     * dialog.
     */
    fun show1010HomeLinkDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        confirmText: String,
        subMessage: String? = null,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        confirm: DialogCallback,
        cancel: DialogCallback? = null
    ): DialogFragment = HomeLinkDialogFragment.create(
        title,
        message,
        confirmText,
        subMessage,
        titleColor,
        messageColor,
        confirm,
        cancel
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceMessageBottomDialogFragment"
        )
    }

    /**
     * Unlike the other factories, this one also receives the activity itself, and it passes
     * cancelable = false.
     */
    fun show1010HomeLoginDisabledCancelDialog(
        activity: FragmentActivity,
        title: String,
        message1: String,
        message2: String,
        confirmText: String,
        subMessage: String? = null,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        confirm: DialogCallback,
        cancel: DialogCallback? = null
    ): DialogFragment = TermsDialogFragment.create(
        activity,
        title,
        message1,
        message2,
        confirmText,
        subMessage,
        titleColor,
        messageColor,
        confirm,
        cancel,
        cancelable = false
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceIoioHomeLoginDialogFragment"
        )
    }

    /**
     * Both callbacks are required here, where most other functions accept a null cancel. It shares
     * the message dialog tag as well.
     */
    fun showCallerIDTutorialDialog(
        activity: FragmentActivity,
        confirmText: String,
        cancelText: String,
        confirm: DialogCallback,
        cancel: DialogCallback
    ): DialogFragment =
        ServiceNewServiceCallerIDFragment.newInstance(
            confirmText,
            cancelText,
            confirm,
            cancel,
        ).also { bottomSheet ->
            bottomSheet.show(
                activity.supportFragmentManager,
                "ServiceMessageBottomDialogFragment"
            )
        }

    /**
     * Builds a plain Dialog with one button and returns nothing, so the caller reaches the dialog
     * only through the callback. The negative button is always hidden, and the single visible
     * button calls cancel, not a confirm callback.
     */
    fun showIconAndMessageBottomDialog(
        activity: Activity,
        title: String,
        @DrawableRes iconRes: Int,
        message: String,
        btnText: String,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        cancel: (Dialog) -> Unit
    ) {
        // The theme must be given at construction, and setContentView must run before any
        // findViewById call. Before the content view is set, the lookups find nothing.
        val dialog = Dialog(activity, R.style.DialogTheme)
        dialog.window?.navigationBarColor = dialog.context.resources.getColor(R.color.dialog_grey)
        // Back presses and outside taps cannot close the dialog, so the button callback is the
        // only way out.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_message_icon_bottom)

        val window = dialog.window
        val wlp = window?.attributes
        // Changes the window's attributes object in place to pick the expand animation. If the
        // window is null, the step is skipped.
        wlp?.windowAnimations = R.style.ExpandDialogWindowAnimations

        val dialog_title_text_view = dialog.findViewById<TextView>(R.id.dialog_title_text_view)
        val dialog_sub_title_imageview =
            dialog.findViewById<ImageView>(R.id.dialog_sub_title_imageview)
        val dialog_sub_title_message_text_view =
            dialog.findViewById<TextView>(R.id.dialog_sub_title_message_text_view)
        val dialog_button_layout = dialog.findViewById<ConstraintLayout>(R.id.dialog_button_layout)

        // The button views are searched inside the shared button layout, not across the whole
        // dialog.
        val negativeButtonLayout =
            dialog_button_layout.findViewById<ConstraintLayout>(R.id.negative_button_layout)

        val positiveButtonLayout =
            dialog_button_layout.findViewById<ConstraintLayout>(R.id.positive_button_layout)
        val positiveButtonText =
            dialog_button_layout.findViewById<TextView>(R.id.positive_button_text)

        negativeButtonLayout.gone()
        dialog_title_text_view.text = title
        dialog_sub_title_imageview.setImageResource(iconRes)
        dialog_sub_title_message_text_view.text = message
        positiveButtonText.text = btnText

        // A null or 0 colour keeps the layout's own colour. Resource ids are never 0, so 0 works
        // as "not set".
        if (titleColor != null && titleColor != 0) {
            dialog_title_text_view.setTextColor(ContextCompat.getColor(activity, titleColor))
        }

        if (messageColor != null && messageColor != 0) {
            dialog_sub_title_message_text_view.setTextColor(ContextCompat.getColor(activity, messageColor))
        }

        // The message view is shown only when there is text. With an empty message, its visibility
        // stays whatever the layout defines.
        if (message.isNotEmpty()) {
            dialog_sub_title_message_text_view.show()
        }

        // Passes the dialog itself, so the callback can dismiss it.
        positiveButtonLayout.setOnClickListener {
            cancel.invoke(dialog)
        }

        dialog.show()
    }

    /**
     * Sends the plain text of the message for the normal text path, and the original
     * SpannableString inside DialogType.LinkMessageText so its spans can be used. Title and
     * message colours are always null here.
     */
    fun showMessageAutoLinkBottomDialog(
        activity: FragmentActivity,
        title: String,
        message: SpannableString,
        confirmText: String,
        subMessage: String? = null,
        confirm: DialogCallback,
        cancel: DialogCallback? = null
    ): DialogFragment = ServiceMessageBottomDialogFragment.newInstance(
        title,
        message.toString(),
        confirmText,
        subMessage,
        null,
        null,
        confirm,
        cancel,
        DialogType.LinkMessageText(message)
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceMessageBottomDialogFragment"
        )
    }

    /**
     * This overload takes a FragmentManager directly, so it can be called with any manager, such
     * as a fragment's child manager. The overload at the end of this object uses the activity's
     * supportFragmentManager instead.
     */
    fun showMessageBottomDialog(
        fragmentManager: FragmentManager,
        title: String,
        message: String,
        confirmText: String,
        subMessage: String? = null,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        confirm: DialogCallback,
        cancel: DialogCallback? = null
    ): DialogFragment = ServiceMessageBottomDialogFragment.newInstance(
        title,
        message,
        confirmText,
        subMessage,
        titleColor,
        messageColor,
        confirm,
        cancel
    ).also { bottomSheet ->
        bottomSheet.show(
            fragmentManager,
            "ServiceMessageBottomDialogFragment"
        )
    }

    /**
     * Same as the message dialog, except that cancelable = false is passed to the factory.
     */
    fun showMessageBottomDisabledCancelDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        confirmText: String,
        subMessage: String? = null,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        confirm: DialogCallback,
        cancel: DialogCallback? = null,
    ): DialogFragment = ServiceMessageBottomDialogFragment.newInstance(
        title,
        message,
        confirmText,
        subMessage,
        titleColor,
        messageColor,
        confirm,
        cancel,
        cancelable = false
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceMessageBottomDialogFragment"
        )
    }

    /**
     * Same arguments as the message dialog, sent to the long-button variant and registered under
     * its own tag.
     */
    fun showMessageAndLongButtonBottomDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        confirmText: String,
        subMessage: String? = null,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        confirm: DialogCallback,
        cancel: DialogCallback? = null
    ): DialogFragment = ServiceMessageAndLongButtonDialogFragment.newInstance(
        title,
        message,
        confirmText,
        subMessage,
        titleColor,
        messageColor,
        confirm,
        cancel
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceMessageAndLongButtonDialogFragment"
        )
    }

    /**
     * Takes only a title, a message and two callbacks; button texts and colours are not passed.
     */
    fun showMessageBottomTwoDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        confirm: DialogCallback,
        cancel: DialogCallback? = null,
    ): DialogFragment = ServiceMessageBottomTwoDialogFragment.newInstance(
        title,
        message,
        confirm,
        cancel
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceMessageBottomTwoDialogFragment"
        )
    }

    /**
     * Shows a message with no callbacks, so this code gives no way to react to a button press.
     */
    fun showShortMessageDialog(
        activity: FragmentActivity,
        message: String
    ): DialogFragment = ServiceShortMessageDialogFragment.newInstance(
        message
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceShortMessageDialogFragment"
        )
    }

    /**
     * Returns Unit, so the fragment is reached only through the cancel callback it receives.
     */
    fun showListBottomDialog(
        activity: FragmentActivity,
        list: List<BottomListDialogModel>,
        cancel: DialogCallback,
    ) {
        ServiceListBottomDialogFragment.newInstance(
            list,
            cancel
        ).show(
            activity.supportFragmentManager,
            "ServiceListBottomDialogFragment"
        )
    }

    /**
     * Builds a plain Dialog by hand and returns it after showing it. A second button appears only
     * when cancel is given, and each button calls its own callback.
     */
    fun showMessageBottomOldDialog(
        activity: Activity,
        title: String,
        message: String,
        confirmText: String,
        subMessage: String? = null,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        confirm: (Dialog) -> Unit,
        cancel: ((Dialog) -> Unit)? = null
    ): Dialog {
        val dialog = Dialog(activity, R.style.DialogTheme)
        dialog.window?.navigationBarColor = dialog.context.resources.getColor(R.color.dialog_grey)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_app_core_message_bottom)

        val window = dialog.window
        val wlp = window?.attributes

        wlp?.windowAnimations = R.style.ExpandDialogWindowAnimations

        val dialog_title_text_view = dialog.findViewById<TextView>(R.id.dialog_title_text_view)
        val dialog_sub_title_message_text_view =
            dialog.findViewById<TextView>(R.id.dialog_sub_title_message_text_view)

        val dialog_button_layout = dialog.findViewById<ConstraintLayout>(R.id.dialog_button_layout)
        val negativeButtonLayout =
            dialog_button_layout.findViewById<ConstraintLayout>(R.id.negative_button_layout)
        val positiveButtonLayout =
            dialog_button_layout.findViewById<ConstraintLayout>(R.id.positive_button_layout)
        val positiveButtonText =
            dialog_button_layout.findViewById<TextView>(R.id.positive_button_text)
        val dialogSubMessageTextView =
            dialog_button_layout.findViewById<TextView>(R.id.dialog_sub_message_text_view)
        val dialogLine1 = dialog_button_layout.findViewById<View>(R.id.dialog_line1)

        dialog_title_text_view.text = title
        dialog_sub_title_message_text_view.text = message
        positiveButtonText.text = confirmText
        // A null subMessage clears the text; the visibility of the view is not changed here.
        dialogSubMessageTextView.text = subMessage

        // As in the icon dialog, a null or 0 colour leaves the layout's colour in place.
        if (titleColor != null && titleColor != 0) {
            dialog_title_text_view.setTextColor(ContextCompat.getColor(activity, titleColor))
        }

        if (messageColor != null && messageColor != 0) {
            dialog_sub_title_message_text_view.setTextColor(ContextCompat.getColor(activity, messageColor))
        }

        when {
            // Title "Notice" with message "" hides the message view, leaving only the title. Title
            // "" with message "Done" takes the next branch. When both are empty or both are set,
            // the else branch keeps both views as they are.
            title.isNotEmpty() && message.isEmpty() -> {
                dialog_sub_title_message_text_view.gone()
                dialog_title_text_view.text = title
            }

            // Without a title, the message is shown in bold in its place
            message.isNotEmpty() && title.isEmpty() -> {
                dialog_title_text_view.gone()
                // The divider under the title is hidden together with the title, so no line is
                // left above the bold message.
                dialogLine1.gone()
                dialog_sub_title_message_text_view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                dialog_sub_title_message_text_view.text = message
            }

            else -> {
                dialog_title_text_view.text = title
                dialog_sub_title_message_text_view.text = message
            }
        }

        // The negative button is visible only when a cancel callback exists. The listener below
        // uses a safe call anyway, so a click with no callback does nothing.
        if (cancel == null) {
            negativeButtonLayout.gone()
        } else {
            negativeButtonLayout.show()
        }

        // Hands over the dialog so the confirm callback can close it.
        positiveButtonLayout.setOnClickListener {
            confirm.invoke(dialog)
        }

        negativeButtonLayout.setOnClickListener {
            cancel?.invoke(dialog)
        }

        // Show runs after all the views are filled and the listeners are set. The returned dialog
        // is already on screen.
        dialog.show()
        return dialog
    }

    /**
     * Overload that takes an activity and shows on its supportFragmentManager. Otherwise it
     * matches the version that takes a FragmentManager.
     */
    fun showMessageBottomDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        confirmText: String,
        subMessage: String? = null,
        @ColorRes titleColor: Int? = null,
        @ColorRes messageColor: Int? = null,
        confirm: DialogCallback,
        cancel: DialogCallback? = null
    ): DialogFragment = ServiceMessageBottomDialogFragment.newInstance(
        title,
        message,
        confirmText,
        subMessage,
        titleColor,
        messageColor,
        confirm,
        cancel
    ).also { bottomSheet ->
        bottomSheet.show(
            activity.supportFragmentManager,
            "ServiceMessageBottomDialogFragment"
        )
    }
}
