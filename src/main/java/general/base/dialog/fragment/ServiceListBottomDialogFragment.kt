/*
 * Builds a bottom sheet whose body is one tappable row per BottomListDialogModel, each showing a
 * title string resource and an icon drawable resource. The list and an optional cancel callback
 * are handed over through newInstance into companion fields, not into the arguments Bundle, and
 * onViewCreated reads them back when it builds the rows. Tapping a row runs that item's action and
 * then dismisses the sheet. Tapping the outer frame only runs the cancel callback. onDismiss
 * clears the shared fields unless the activity is being recreated.
 */
package general.base.dialog.fragment

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.FrameRowBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import general.base.dialog.model.BottomListDialogModel

class ServiceListBottomDialogFragment : BottomSheetDialogFragment() {

    private var binding: FrameRowBinding? = null

    companion object {
        /**
         * These fields are shared by every instance of the class, so each newInstance call
         * replaces the list and callback that any sheet already showing would read on its next
         * onViewCreated.
         */
        private var mList: List<BottomListDialogModel>? = null
        private var mCancel: ((ServiceListBottomDialogFragment) -> Unit)? = null

        fun newInstance(
            list: List<BottomListDialogModel>,
            cancel: ((ServiceListBottomDialogFragment) -> Unit)? = null
        ): ServiceListBottomDialogFragment {
            val fragment = ServiceListBottomDialogFragment()
            mCancel = cancel
            mList = list
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The parent of the inflated root is the sheet container; clearing its tint and background
        // leaves only the inflated layout's own drawing visible.
        val parent = requireView().parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppBottomSheetDialogTheme)
        dialog?.let {
            this.isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FrameRowBinding.inflate(LayoutInflater.from(context))
        this@ServiceListBottomDialogFragment.binding = binding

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
            mList = null
            mCancel = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { b ->
            mList?.let {
                // For a list of three models this adds three rows in list order, and an empty or
                // null list leaves llContentList with no rows.
                for (item in it) {
                    // attachToRoot is false so the row takes its layout params from llContentList
                    // while the addView call below does the actual attaching.
                    val actionView = LayoutInflater.from(activity).inflate(
                        R.layout.item_full_with_icon, b.llContentList, false
                    )
                    val actionIcon = actionView.findViewById<ImageView>(R.id.actionIcon)
                    val actionTitle = actionView.findViewById<TextView>(R.id.actionTitle)
                    actionTitle.text = getString(item.title)
                    actionIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            item.icon
                        )
                    )
                    // The action runs before dismiss, so it receives the fragment while the sheet
                    // is still showing.
                    actionView.setOnClickListener {
                        item.action.invoke(this@ServiceListBottomDialogFragment)
                        this@ServiceListBottomDialogFragment.dismiss()
                    }
                    b.llContentList.addView(actionView)
                }
            }

            // The frame tap does not dismiss anything, so closing the sheet here is up to the
            // callback; with no callback the tap does nothing.
            b.frameContainer.setOnClickListener {
                mCancel?.invoke(this@ServiceListBottomDialogFragment)
            }
        }
    }
}
