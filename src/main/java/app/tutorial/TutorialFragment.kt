/*
 * Shows one tutorial page, chosen by the integer stored under "page" in the fragment's arguments.
 * newInstance writes that integer and onAttach and onDetach keep a context field. onCreateView
 * inflates the binding and pads the content for the system bars, then onViewCreated calls
 * setupTutorialContent, which depends on that binding. Page values 1 to 5 use the style 3 layout
 * with the image and title one number higher, so page 1 shows the tutorial 2 assets. Any other
 * value uses style 1 with the tutorial 1 assets. Each title is made clickable with bracket
 * delimiters and given a brand-dependent bold font in a posted step.
 */
package app.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.binding.TutorialFragmentBinding
import general.Utils
import general.gone
import general.show
import general.textClickable
import general.Util.SystemLayoutUtil

class TutorialFragment : Fragment() {
    /**
     * Read once, on first use. It falls back to 0 when the fragment has no arguments, and 0
     * selects the style 1 page.
     */
    private val pageIndex: Int by lazy { arguments?.getInt("page") ?: 0 }
    /**
     * Set in onAttach and cleared in onDetach. While it is null, setupTutorialContent skips all
     * per-page image and title work.
     */
    private var context: Context? = null
    companion object {
        /**
         * This is the only code here that writes the "page" key read by pageIndex, so the two key
         * strings must stay the same.
         */
        fun newInstance(page: Int): TutorialFragment {
            val fragment = TutorialFragment()
            val args = Bundle()
            args.putInt("page", page)
            fragment.arguments = args
            return fragment
        }

        /**
         * Fills the title through textClickable with the link colour, "[" and "]" delimiters and
         * Page1ClickAction. The typeface is set afterwards, and requestLayout makes the view
         * measure again with the new text and font. updatePage2Title through updatePage6Title
         * repeat these steps with only their own string and action changed.
         */
        private fun updatePage1Title(view: TextView,
                                     ctxt: Context,
                                     fragment: TutorialFragment) {
            view?.let {
                it.textClickable(
                    ctxt.getString(R.string.tutorial_page_1_title),
                    R.color.colour_link,
                    "[",
                    "]",
                    Page1ClickAction
                )
            }
            // Goes through the fragment argument because applyTypeface is an instance method and
            // these helpers live in the companion.
            fragment.applyTypeface(view)
            view?.requestLayout()
        }

        private fun updatePage2Title(view: TextView,
                                     ctxt: Context,
                                     fragment: TutorialFragment) {
            view?.let {
                it.textClickable(
                    ctxt.getString(R.string.tutorial_page_2_title),
                    R.color.colour_link,
                    "[",
                    "]",
                    Page2ClickAction
                )
            }
            fragment.applyTypeface(view)
            view?.requestLayout()
        }

        private fun updatePage3Title(view: TextView,
                                     ctxt: Context,
                                     fragment: TutorialFragment) {
            view?.let {
                it.textClickable(
                    ctxt.getString(R.string.tutorial_page_3_title),
                    R.color.colour_link,
                    "[",
                    "]",
                    Page3ClickAction
                )
            }
            fragment.applyTypeface(view)
            view?.requestLayout()
        }

        private fun updatePage4Title(view: TextView,
                                     ctxt: Context,
                                     fragment: TutorialFragment) {
            view?.let {
                it.textClickable(
                    ctxt.getString(R.string.tutorial_page_4_title),
                    R.color.colour_link,
                    "[",
                    "]",
                    Page4ClickAction
                )
            }
            fragment.applyTypeface(view)
            view?.requestLayout()
        }

        private fun updatePage5Title(view: TextView,
                                     ctxt: Context,
                                     fragment: TutorialFragment) {
            view?.let {
                it.textClickable(
                    ctxt.getString(R.string.tutorial_page_5_title),
                    R.color.colour_link,
                    "[",
                    "]",
                    Page5ClickAction
                )
            }
            fragment.applyTypeface(view)
            view?.requestLayout()
        }

        private fun updatePage6Title(view: TextView,
                                     ctxt: Context,
                                     fragment: TutorialFragment) {
            view?.let {
                it.textClickable(
                    ctxt.getString(R.string.tutorial_page_6_title),
                    R.color.colour_link,
                    "[",
                    "]",
                    Page6ClickAction
                )
            }
            fragment.applyTypeface(view)
            view?.requestLayout()
        }
    }

    /**
     * Assigned in onCreateView. Because it is lateinit, any read before that assignment throws.
     */
    private lateinit var binding: TutorialFragmentBinding

    /**
     * Uses font_sm_ozoneplus_bold when the brand name is exactly "1010" and font_sm_ozone_bold for
     * any other brand. It leaves the typeface unchanged when getContext() returns null at call
     * time.
     */
    private fun applyTypeface(view: TextView){
        getContext()?.let {
            if(Utils.getBrandName()=="1010"){
                view.typeface = ResourcesCompat.getFont(
                    it,
                    R.font.font_sm_ozoneplus_bold
                )
            }else{
                view.typeface = ResourcesCompat.getFont(
                    it,
                    R.font.font_sm_ozone_bold
                )
            }
        }
    }

    /**
     * Only index 1 shows style 1. Every other value, including the 2 passed for pages 1 to 5,
     * shows style 3. Style 2 is hidden in both cases.
     */
    private fun showTutorialStyle(index: Int){
        when(index){
            1-> {
                binding.tutorialStyle1.root.show()
                binding.tutorialStyle2.root.gone()
                binding.tutorialStyle3.root.gone()
            }
            else->{
                binding.tutorialStyle1.root.gone()
                binding.tutorialStyle2.root.gone()
                binding.tutorialStyle3.root.show()
            }
        }
    }

    private fun setupTutorialContent(){
        // Looked up in the style 3 layout before branching. Only the page 1 to 5 cases use it; the
        // other case finds its own image inside style 1.
        val tutorialImage = binding.tutorialStyle3.root.findViewById<ImageView>(R.id.tutorial_image)
        getContext()?.let {
            binding.background.setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
        }
        // For example, pageIndex 3 takes this branch and gets style 3, plus the tile background on
        // brand "1010". pageIndex 0 or 6 falls through to style 1.
        if(pageIndex == 1 || pageIndex == 2 || pageIndex == 3 || pageIndex == 4 || pageIndex == 5){
            showTutorialStyle(2)
            if(Utils.getBrandName()=="1010"){
                binding.tutorialBgImage.setImageResource(R.drawable.bg_tutorial_tile_ozone_plus)
            }
        }else{
            showTutorialStyle(1)
        }
        // Each numbered case loads assets one number above the page index. For example, pageIndex
        // 2 uses img_tutorial_3 or img_tutorial_3_en and updatePage3Title. The _en image is chosen
        // when the app language equals "en" in any letter case.
        when(pageIndex){
            1 ->{
                context?.let {
                    if(Utils.getAppLanguage(it).equals(
                            other = "en", ignoreCase = true)){
                        tutorialImage.setImageResource(R.drawable.img_tutorial_2_en)
                    }else{
                        tutorialImage.setImageResource(R.drawable.img_tutorial_2)
                    }
                    binding.tutorialStyle3.root.findViewById<TextView>(R.id.tutorial_title).apply {
                        // Posted to the title view's queue, so the text and font are applied after
                        // this setup returns rather than during it. The lambda keeps the context
                        // captured here, so a later reset of the field does not affect it.
                        post {
                            updatePage2Title(this, it, this@TutorialFragment)
                        }
                    }
                }
            }
            2 ->{
                context?.let {
                    if(Utils.getAppLanguage(it).equals(
                            other = "en", ignoreCase = true)){
                        tutorialImage.setImageResource(R.drawable.img_tutorial_3_en)
                    }else{
                        tutorialImage.setImageResource(R.drawable.img_tutorial_3)
                    }
                    binding.tutorialStyle3.root.findViewById<TextView>(R.id.tutorial_title).apply {
                        post {
                            updatePage3Title(this, it, this@TutorialFragment)
                        }
                    }
                }
            }
            3 ->{
                context?.let {
                    if(Utils.getAppLanguage(it).equals(
                            other = "en", ignoreCase = true)){
                        tutorialImage.setImageResource(R.drawable.img_tutorial_4_en)
                    }else{
                        tutorialImage.setImageResource(R.drawable.img_tutorial_4)
                    }
                    binding.tutorialStyle3.root.findViewById<TextView>(R.id.tutorial_title).apply {
                        post {
                            updatePage4Title(this, it, this@TutorialFragment)
                        }
                    }
                }
            }
            4 ->{
                context?.let {
                    if(Utils.getAppLanguage(it).equals(
                            other = "en", ignoreCase = true)){
                        tutorialImage.setImageResource(R.drawable.img_tutorial_5_en)
                    }else{
                        tutorialImage.setImageResource(R.drawable.img_tutorial_5)
                    }
                    binding.tutorialStyle3.root.findViewById<TextView>(R.id.tutorial_title).apply {
                        post {
                            updatePage5Title(this, it, this@TutorialFragment)
                        }
                    }
                }
            }
            5 ->{
                context?.let {
                    if(Utils.getAppLanguage(it).equals(
                            other = "en", ignoreCase = true)){
                        tutorialImage.setImageResource(R.drawable.img_tutorial_6_en)
                    }else{
                        tutorialImage.setImageResource(R.drawable.img_tutorial_6)
                    }
                    binding.tutorialStyle3.root.findViewById<TextView>(R.id.tutorial_title).apply {
                        post {
                            updatePage6Title(this, it, this@TutorialFragment)
                        }
                    }
                }
            }
            else ->{
                // Covers 0 and every value outside 1 to 5. It shows the title background image and
                // fills the image and title inside style 1.
                context?.let {
                    val tutorialImage1 =
                        binding.tutorialStyle1.root.findViewById<ImageView>(R.id.tutorial_image)
                    binding.tutorialBgImage.show()
                    binding.tutorialBgImage.setImageResource(R.drawable.bg_tutorial_title)
                    if(Utils.getAppLanguage(requireContext()).equals(
                        other = "en", ignoreCase = true)){
                        tutorialImage1.setImageResource(R.drawable.img_tutorial_1_en)
                    }else{
                        tutorialImage1.setImageResource(R.drawable.img_tutorial_1)
                    }

                    val title =
                        binding.tutorialStyle1.root.findViewById<TextView>(R.id.tutorial_title).apply {
                            // The divider line is shown only for English. For other languages it
                            // keeps the visibility given by the layout.
                            if(Utils.getAppLanguage(requireContext()).equals(
                                    other = "en", ignoreCase = true)){
                                val line = binding.tutorialStyle1.root.findViewById<View>(R.id.line)
                                line.show()
                            }
                            // Deferred the same way as the other pages, so Page1ClickAction and
                            // the bold font are applied after setup finishes.
                            post {
                                updatePage1Title(this, it, this@TutorialFragment)
                            }
                        }

                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inside this class, `context` names this field; getContext() is called explicitly where
        // the fragment's own context is wanted.
        this.context = context;
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Not attached to the container here; the returned root is added to it by the fragment
        // manager.
        binding = TutorialFragmentBinding.inflate(inflater, container, false)
        try {
            // Skipped when there is no activity, which leaves the content padding as inflated.
            activity?.let {activity ->

                SystemLayoutUtil.getFitSystemSize(
                    activity
                ) { statusBarHeight, navigationBarHeight, windowActivity ->

                    // apply the system bar sizes as top and bottom padding, then stop listening for insets
                    binding.content.setPadding(
                        binding.content.paddingLeft,
                        statusBarHeight,
                        binding.content.paddingRight,
                        navigationBarHeight
                    )
                    // Needed so the new top and bottom padding is measured and drawn.
                    binding.content.requestLayout()
                    ViewCompat.setOnApplyWindowInsetsListener(windowActivity.window.decorView, null)
                }
            }
        } catch (e: Exception) {
        }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no context is held after detaching. Any later setupTutorialContent call would
        // then skip its page cases.
        context = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned binding, which every step of setupTutorialContent
        // reads.
        setupTutorialContent()
    }
}
