/*
 * Shows a single permission guide image in an IconNoteBinding layout, selecting the Chinese or
 * English drawable from the language that Utils reports for the host activity.
 */
package general.callerID

import app.binding.IconNoteBinding
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import general.GeneralActivity
import general.Utils

class PhoneCallFragment : Fragment() {
    private lateinit var binding: IconNoteBinding

    private var mContext: Context? = null
    private var parentAct: GeneralActivity? =null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null activity passes the nullable cast, while a host of any other activity type throws
        // a ClassCastException.
        parentAct = activity as GeneralActivity?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IconNoteBinding.inflate(layoutInflater)

        val isChinese = Utils.getAppLanguage(parentAct).equals("zh", ignoreCase = true)
        if (isChinese) {
            binding?.icon?.setImageResource(R.drawable.general_permission_3chi)
        } else {
            binding?.icon?.setImageResource(R.drawable.general_permission_3eng)
        }


        // The root goes back unattached, and the fragment manager adds it to the container.
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }
}
