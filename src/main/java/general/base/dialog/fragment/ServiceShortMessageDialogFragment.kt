/*
 * Shows a short message in a transparent, cancelable dialog that closes itself after three
 * seconds. newInstance stores the message in the arguments Bundle, and onViewCreated puts it into
 * the title text view. onViewCreated then posts a delayed dismiss on a main-thread Handler.
 * onStart makes the system bars transparent and pads the container for system insets.
 */
package general.base.dialog.fragment

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.toColorInt
import androidx.fragment.app.DialogFragment
import app.binding.TitleRowBinding
import general.Util.SystemLayoutUtil

class ServiceShortMessageDialogFragment : DialogFragment() {

    private var binding: TitleRowBinding? = null
    /**
     * Holds the Handler that runs the delayed dismiss posted in onViewCreated.
     */
    private var mainHandler: Handler? = null

    companion object {
        fun newInstance(
            message: String,
        ): ServiceShortMessageDialogFragment {
            val fragment = ServiceShortMessageDialogFragment()

            // The message goes into arguments, so it is restored along with the fragment when it
            // is recreated.
            Bundle().apply {
                putString("message", message)
            }.also {
                fragment.arguments = it
            }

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
        // Cancelable is set to true, so back or an outside tap can close the dialog before the
        // timer fires.
        activity?.let {
            this.isCancelable = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TitleRowBinding.inflate(LayoutInflater.from(context))
        this@ServiceShortMessageDialogFragment.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start of the fragment, so the transparent bars are applied again after it
        // returns from the background.
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                // 透明化狀態欄與導航欄
                SystemLayoutUtil.setTransparentStatusAndNavigation(
                    window,
                    "#00000000".toColorInt()
                )  // or AARRGGBB (透明度為 00)
            }
        }

        // 套用 inset 到固定區域
        binding?.container?.let { headerView ->
            val dialog: Dialog? = getDialog()
            if (dialog != null) {
                val window: Window? = dialog.window
                if (window != null) {
                    // Adds system-inset padding to container, so the message is not drawn under
                    // the transparent bars.
                    SystemLayoutUtil.setFitSystemPaddingForAppOpening(
                        window,
                        null,
                        binding?.container
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            it.getString("message")?.let {
                binding?.titleText?.text = it
            }
        }

        // The dismiss touches the UI, so the task is posted to the main looper; it fires 3000 ms
        // after this view is created, and each new view posts a new one.
        mainHandler = Handler(Looper.getMainLooper())
        mainHandler?.postDelayed({
            // Example: the user closes the dialog at 1 second, so at 3 seconds isShowing is false
            // and nothing more is dismissed.
            if (this@ServiceShortMessageDialogFragment.dialog != null && this@ServiceShortMessageDialogFragment.dialog!!.isShowing) {
                this@ServiceShortMessageDialogFragment.dialog?.dismiss()
            }
        }, 3000)
    }
}
