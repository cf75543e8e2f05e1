/*
 * Runs a four-step permission wizard in a ViewPager with a tab strip above it. The steps are the
 * phone call permission, call log access, the call-screening role (Android Q and later only) and
 * drawing over other apps. scrollPosition is the shared step index. checkStatus sets up the page
 * at that index and asks for its grant. Permission results, activity results and onResume then
 * update each tab's icon, its label color and a per-step DotState. The checkDot methods turn that
 * DotState into the indicator color. In first-run mode (isFirst) the wizard jumps ahead on its own
 * and opens UpdateDatabaseActivity once every grant is in place.
 */
package general.callerID

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.annotation.SuppressLint
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.binding.BannerView
import app.binding.ImageTextCompactBinding
import app.binding.ImageTextRowBinding
import app.binding.ImageTextWideBinding
import app.binding.IconTextItemBinding
import app.binding.MainDrawerBinding3
import app.binding.ToolbarView
import com.google.android.material.tabs.TabLayout
import general.GeneralActivity
import general.Utils
import general.base.dialog.DialogManager
import general.base.view.BaseBandViewImpl

class CallerIDTutorialActivity() : GeneralActivity() {
    var action: String? = null

    /**
     * Inflated in onCreate before any other member touches it. The click handlers, nextLabel and
     * mBaseBandView all read views from it.
     */
    private lateinit var binding: MainDrawerBinding3
    /**
     * Comes from the "isFirst" intent extra. While true, granted steps auto-advance and a full set
     * of grants opens UpdateDatabaseActivity. checkStatus clears it on the last page once the
     * overlay grant is seen, and onResume clears it after any trip to system settings.
     */
    var isFirst: Boolean = false
    /**
     * Filled on demand before each call-screening role check. It is only used on Android Q and
     * later, where RoleManager exists.
     */
    var roleManager: RoleManager? = null

    var back: Button? = null
    var next: Button? = null
    var step: TextView? = null

    var tabTutorial: TabLayout? = null
    var tab_tutorial_ViewPager: ViewPager? = null
    var pageAdapter: TutorialFragmentPagerAdapter? = null

    var tab_1: IconTextItemBinding? = null
    var tab_2: ImageTextRowBinding? = null
    var tab_3: ImageTextCompactBinding? = null
    var tab_4: ImageTextWideBinding? = null
    /**
     * Zero-based index of the current step, from 0 to 3. Code that moves the pager sets this
     * first, so the page-change listener can tell a programmatic move from a swipe.
     * checkDot1Status to checkDot4Status use it to decide whether their step is the one on screen.
     */
    var scrollPosition: Int = 0
    /**
     * Placeholder text; setupFagmentTabLayout and checkStatus overwrite it with the localized
     * guide title plus a step count.
     */
    var step_title: String = "Step 1/4"
    /**
     * Holds the Next button text from the layout. Pages 0 and 1 restore it after pages 2 and 3
     * have changed the label.
     */
    private var nextLabel: CharSequence? = null
    var tab1Enable: Boolean = false
    /**
     * Each flag is set the first time its page is shown, so the "active step" icon is drawn only
     * once. Later visits keep the red or blue mark left by a result callback.
     */
    var tab2Enable: Boolean = false
    var tab3Enable: Boolean = false
    var tab4Enable: Boolean = false
    /**
     * Each flag is set when the bottom bar sends the user to a system settings page for that step.
     * onResume then rechecks that step's grant. This class never clears the flags, so every later
     * resume rechecks those steps again.
     */
    var tab1_check: Boolean = false
    var tab2_check: Boolean = false
    var tab3_check: Boolean = false
    var tab4_check: Boolean = false

    /**
     * Result shown for one step through the tab indicator color: NORMAL gives
     * tab_indicator_normal, ALLOW gives blue400 and DENY gives red400.
     */
    enum class DotState {
        NORMAL, ALLOW, DENY
    }

    var dot1State = DotState.NORMAL
    var dot2State = DotState.NORMAL
    var dot3State = DotState.NORMAL
    var dot4State = DotState.NORMAL

    companion object {

        /**
         * Request codes matched in onRequestPermissionsResult (phone call, call log) and
         * onActivityResult (screening role, overlay). Each value must stay distinct from the
         * others.
         */
        var REQUEST_CODE_PHONE_CALL: Int = 1000
        var REQUEST_CODE_PHONE_CALL_LOG: Int = 1001
        var REQUEST_CODE_PHONE_CALL_SCREENING: Int = 1002
        var REQUEST_CODE_OVERLAY: Int = 1003
    }

    @SuppressLint("MissingInflatedId")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainDrawerBinding3.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // When the extra is absent, or there are no extras at all, isFirst stays false and the
        // wizard runs as a repeat visit.
        val extras = getIntent().getExtras()
        if (extras != null) {
            this.isFirst = extras.getBoolean("isFirst")
        }
        Log.d("CallerID_log", "isFirst:" + this.isFirst)

        // Gives the base activity the scroll container, toolbar, bottom view and banner from this
        // layout.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getScrollView(): NestedScrollView? {
                return binding.scrollContainer
            }

            override fun getToolbar(): ToolbarView {
                return binding.contactUsToolbar
            }

            override fun getBottomView(): View? {
                return binding.contentLayout
            }

            override fun getBanner(): BannerView? {
                return binding.footerBinding
            }
        }

        back = findViewById<Button?>(R.id.back)
        next = findViewById<Button?>(R.id.next)
        step = findViewById<TextView?>(R.id.step)

        tabTutorial = findViewById<TabLayout?>(R.id.tabTutorial)

        tab_tutorial_ViewPager = findViewById<ViewPager?>(R.id.tab_tutorial_ViewPager)

        // Each tab gets its own icon-and-label binding. Later code swaps the icon drawable and
        // label color of these bindings to show a step as active, granted or denied.
        tab_1 = IconTextItemBinding.inflate(layoutInflater)
        tab_2 = ImageTextRowBinding.inflate(layoutInflater)
        tab_3 = ImageTextCompactBinding.inflate(layoutInflater)
        tab_4 = ImageTextWideBinding.inflate(layoutInflater)

        // Makes the selected-tab indicator span only the tab content, not the full tab width.
        tabTutorial?.setTabIndicatorFullWidth(false)
        // getTabAt returns null when the layout has fewer tabs, and the safe call then skips that
        // custom view.
        tabTutorial?.getTabAt(0)?.setCustomView(tab_1!!.container)
        tabTutorial?.getTabAt(1)?.setCustomView(tab_2!!.container)
        tabTutorial?.getTabAt(2)?.setCustomView(tab_3!!.container)
        tabTutorial?.getTabAt(3)?.setCustomView(tab_4!!.container)

        // Tabs only show progress; they cannot be tapped
        tabTutorial?.getTabAt(0)?.view?.isEnabled = false
        tabTutorial?.getTabAt(1)?.view?.isEnabled = false
        tabTutorial?.getTabAt(2)?.view?.isEnabled = false
        tabTutorial?.getTabAt(3)?.view?.isEnabled = false

        if ("csl".equals("csl", ignoreCase = false)) {
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN,
                getResources().getString(R.string.cid_home_title),
                "SERVICE_VIEW_PADDING_WITH_ANIMATION",
                0
            )
        } else if ("csl".equals("1010", ignoreCase = false)) {
            setupIOIOStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                getResources().getString(R.string.cid_home_title),
                "STYLE_FIT_PADDING_WITHOUT_ANIMATION",
                0
            )
        }
        // Must come last in onCreate, because it dereferences the pager, the tab bindings and
        // binding.nextBtn set up above.
        setupFagmentTabLayout()
    }

    fun setupFagmentTabLayout() {
        nextLabel = binding.nextBtn.text
        val fragmentManager: FragmentManager = getSupportFragmentManager()
        // The pager gets one page per tab declared in the layout, so the tab strip and the pages
        // stay the same length.
        val tabCount: Int = tabTutorial!!.getTabCount()
        this.pageAdapter = TutorialFragmentPagerAdapter(fragmentManager, tabCount)
        this.tab_tutorial_ViewPager!!.setAdapter(pageAdapter)
        this.tab_tutorial_ViewPager!!.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            // The step logic runs from onPageSelected instead of here. It reruns only when the
            // user moves to another page; code that moves the pager sets the index first and
            // calls checkStatus itself.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // No-op
            }

            override fun onPageScrollStateChanged(state: Int) {
                // No-op
            }

            override fun onPageSelected(position: Int) {
                // A swipe by the user reaches here with a new position and runs checkStatus. A
                // programmatic move has already stored the index, so this equality guard stops
                // checkStatus from running a second time.
                if (scrollPosition != position) {
                    scrollPosition = position
                    checkStatus()
                }
            }
        })

        // Example of the end of the wizard: at index 3 a tap makes the index 4. The pager stays on
        // page 3 and the index is set back to 3. In first-run mode nothing further happens, so the
        // user stays on the last step.
        binding.nextBtn.setOnClickListener {
            try {
                // The pager clamps setCurrentItem to the last page and the index is pulled back
                // to 3. Only a repeat visit goes on to UpdateDatabaseActivity after the last step.
                scrollPosition = scrollPosition + 1
                tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                if (scrollPosition >= 4) {
                    scrollPosition = 3
                    if (!isFirst) {
                        switchToActivityWithBundleObject(UpdateDatabaseActivity::class.java, Bundle())
                    }
                } else {
                    // setCurrentItem alone does not run checkStatus here, because the listener
                    // sees an index that already matches, so the call is made directly.
                    checkStatus()
                }
            } catch (e: Exception) {
                Log.d("CallerID", "Exception:" + e)
            }
        }

        binding.backBtn.setOnClickListener {
            try {
                // Stepping back from index 0 gives -1, which leaves the wizard through finishPage
                // instead of moving the pager.
                scrollPosition = scrollPosition - 1
                if (scrollPosition >= 0) {
                    tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                    checkStatus()
                } else {
                    finishPage()
                }
            } catch (e: java.lang.Exception) {
                Log.d("CallerID", "Exception:" + e)
            }
        }

        // Opens the system settings page for the permission of the current step
        binding.bottomBar.setOnClickListener {
            // Steps 0 and 1 both open this app's details page in system settings. Step 2 opens the
            // default-apps screen and step 3 opens the overlay permission screen for this package.
            if (scrollPosition == 0) {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())
                    )
                )
                tab1_check = true
            } else if (scrollPosition == 1) {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())
                    )
                )
                tab2_check = true
            } else if (scrollPosition == 2) {
                startActivity(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS))
                tab3_check = true
            } else if (scrollPosition == 3) {
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())
                    )
                )
                tab4_check = true
            }
        }

        // checkStatus on the next line rewrites this title with the one-based step number.
        step_title = getString(R.string.cid_permission_guide) + " " + scrollPosition + "/4"
        step?.text = step_title
        // Sets up page 0 before the CALL_PHONE request below, so that page is on screen while the
        // system dialog shows.
        checkStatus()
        // When CALL_PHONE is missing, the answer arrives in onRequestPermissionsResult under
        // REQUEST_CODE_PHONE_CALL. When it is already held, step 1 is marked granted and
        // autoScroll moves to the first missing step.
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf<String>(Manifest.permission.CALL_PHONE),
                REQUEST_CODE_PHONE_CALL
            )
        } else {
            tab_1!!.icon.setImageResource(R.drawable.bluecheckbox)
            tab_1!!.label.setTextColor(getColor(R.color.blue400))
            dot1State = DotState.ALLOW
            tab1Enable = true
            checkDot1Status()
            autoScroll()
        }
        // On a repeat visit, steps 2 to 4 show red or blue straight away from the current grants,
        // without waiting for their pages to open.
        if (!isFirst) {
            checkCallLog()
            checkCallScreen()
            checkOverlays()
        }
    }

    /**
     * Moves the wizard to the first missing grant after the phone call permission. For example,
     * with call log granted but the screening role not held on Q or later, it goes to index 2.
     * With call log and role granted but no overlay, it goes to index 3. With everything granted
     * it leaves the index where it is. Without call log it goes to index 1, whose checkStatus then
     * asks for that permission.
     */
    fun autoScroll() {
        val callLog: Boolean = checkSelfPermission(Manifest.permission.READ_CALL_LOG)
            .equals(PackageManager.PERMISSION_GRANTED)
        if (callLog) {
            // Before Q there is no call-screening role, so that step is skipped and only the
            // overlay grant is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                roleManager = getSystemService(Context.ROLE_SERVICE) as RoleManager
                if (roleManager != null) {
                    val roleScreening: Boolean =
                        roleManager!!.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
                    if (!roleScreening) {
                        scrollPosition = 2
                        tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                        checkStatus()
                        return
                    }
                }
            }
            val overlay: Boolean = Settings.canDrawOverlays(this)
            if (!overlay) {
                scrollPosition = 3
                tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                checkStatus()
                return
            }
        } else {
            scrollPosition = 1
            tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
            checkStatus()
        }
    }

    /**
     * Shows the page at scrollPosition. It sets the button state and label, the step title and the
     * page height animation, then asks for that step's grant or marks it granted. It ends by
     * recoloring the indicator. The result callbacks and the auto-advance paths call it again
     * after moving the index, which makes it the single place where page state is applied.
     */
    fun checkStatus() {
        Log.d("CallerID", "checkStatus position:" + scrollPosition)

        // Selecting the tab also moves the shared indicator, so the checkDot call at the end of
        // each branch colors the correct tab.
        tabTutorial?.getTabAt(scrollPosition)?.select()
        if (scrollPosition == 0) {
            enableButton(binding.nextBtn)
            binding.nextBtn.text = nextLabel
            step_title = getString(R.string.cid_permission_guide) + " " + (scrollPosition + 1) + "/4"
            step?.text = step_title
            // Pages 0 to 2 animate the pager to 300 dp and page 3 to 320 dp, starting from
            // whatever height the pager has now.
            slideAnimation(
                tab_tutorial_ViewPager,
                tab_tutorial_ViewPager!!.getLayoutParams().height,
                Utils.dpToPx(300)
            )
            checkDot1Status()
        } else if (scrollPosition == 1) {
            enableButton(binding.backBtn)
            enableButton(binding.nextBtn)
            binding.nextBtn.text = nextLabel
            step_title = getString(R.string.cid_permission_guide) + " " + (scrollPosition + 1) + "/4"
            if (!tab2Enable) {
                tab_2!!.icon.setImageResource(R.drawable.bluebox2)
                tab_2!!.label.setTextColor(getColor(R.color.blue500))
                tab2Enable = true
                dot2State = DotState.NORMAL
            }

            slideAnimation(
                tab_tutorial_ViewPager,
                tab_tutorial_ViewPager!!.getLayoutParams().height,
                Utils.dpToPx(300)
            )
            step?.text = step_title

            // Asks again every time page 1 is shown without the permission. The answer is handled
            // in onRequestPermissionsResult under REQUEST_CODE_PHONE_CALL_LOG.
            if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf<String>(Manifest.permission.READ_CALL_LOG),
                    REQUEST_CODE_PHONE_CALL_LOG
                )
            } else {
                tab_2!!.icon.setImageResource(R.drawable.bluecheckbox)
                tab_2!!.label.setTextColor(getColor(R.color.blue400))
                dot2State = DotState.ALLOW
                if (isFirst) {
                    // Posting runs the jump after this checkStatus call, including
                    // checkDot2Status, has finished. The position guard skips the jump if the user
                    // already reached index 2 during the 100 ms delay.
                    Handler().postDelayed({
                        if (scrollPosition != 2) {
                            scrollPosition = 2
                            tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                            checkStatus()
                        }
                    }, 100)
                }
            }
            checkDot2Status()
        } else if (scrollPosition == 2) {
            enableButton(binding.backBtn)
            enableButton(binding.nextBtn)
            // From this page on, the Next button shows a different label. Pages 0 and 1 put the
            // saved nextLabel back.
            binding.nextBtn.text = getString(R.string.cid_permission_guide_next2)

            step_title = getString(R.string.cid_permission_guide) + " " + (scrollPosition + 1) + "/4"
            if (!tab3Enable) {
                tab_3!!.icon.setImageResource(R.drawable.bluebox3)
                tab_3!!.label.setTextColor(getColor(R.color.blue500))
                dot3State = DotState.NORMAL
                tab3Enable = true
            }

            slideAnimation(
                tab_tutorial_ViewPager,
                tab_tutorial_ViewPager!!.getLayoutParams().height,
                Utils.dpToPx(300)
            )
            step?.text = step_title

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                roleManager = getSystemService(Context.ROLE_SERVICE) as RoleManager
                if (roleManager != null) {
                    val roleScreening: Boolean =
                        roleManager!!.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
                    // Without the role, the system role request screen is started and its outcome
                    // comes back in onActivityResult under REQUEST_CODE_PHONE_CALL_SCREENING.
                    if (!roleScreening) {
                        val intent = roleManager!!.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
                        Log.d("CallerID_log", "ROLE_CALL_SCREENING 1")
                        // createRequestRoleIntent is null-checked here, and no screen is started
                        // when it returns null.
                        if (intent != null) {
                            startActivityForResult(intent, REQUEST_CODE_PHONE_CALL_SCREENING)
                        }
                    } else {
                        tab_3!!.icon.setImageResource(R.drawable.bluecheckbox)
                        tab_3!!.label.setTextColor(getColor(R.color.blue400))
                        dot3State = DotState.ALLOW
                        // Same delayed first-run jump as on page 1, here to the last step at index
                        // 3.
                        if (isFirst) {
                            Handler().postDelayed({
                                if (scrollPosition != 3) {
                                    scrollPosition = 3
                                    tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                                    checkStatus()
                                }
                            }, 100)
                        }
                    }
                }
            } else {
                // Below Q the screening step counts as granted, because the role does not exist
                // there.
                tab_3!!.icon.setImageResource(R.drawable.bluecheckbox)
                tab_3!!.label.setTextColor(getColor(R.color.blue400))
                dot3State = DotState.ALLOW
                if (isFirst) {
                    Log.d("CallerID_log", "ROLE_CALL_SCREENING 2 isFirst")
                    Handler().postDelayed({
                        if (scrollPosition != 3) {
                            scrollPosition = 3
                            tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                            checkStatus()
                        }
                    }, 100)
                }
            }
            checkDot3Status()
        } else {
            enableButton(binding.backBtn)
            // On the last page the Next button gets the "done" label, and the button's click
            // handler stops the index at 3.
            binding.nextBtn.text = getString(R.string.cid_permission_guide_done)
            step_title = getString(R.string.cid_permission_guide) + " " + (scrollPosition + 1) + "/4"
            step?.text = step_title

            if (!tab4Enable) {
                tab_4!!.icon.setImageResource(R.drawable.bluebox4)
                tab_4!!.label.setTextColor(getColor(R.color.blue500))
                dot4State = DotState.NORMAL
                tab4Enable = true
            }
            slideAnimation(
                tab_tutorial_ViewPager,
                tab_tutorial_ViewPager!!.getLayoutParams().height,
                Utils.dpToPx(320)
            )
            val overlay: Boolean = Settings.canDrawOverlays(this)
            // Without the overlay grant a bottom dialog is shown. Its positive action opens the
            // overlay settings screen for this package and flags the step for recheck in onResume.
            // Its negative action only dismisses the dialog and refreshes the red or blue mark.
            if (!overlay) {
                val appearOnTopText = getString(R.string.caller_id_appear_on_top)
                val tncAgreeText = getString(R.string.caller_id_tnc_agree)
                DialogManager.showMessageBottomDialog(this,
                    appearOnTopText, "",
                    tncAgreeText,
                    getString(R.string.aiap_reject),
                    0,
                    0,
                    { dialog: DialogFragment? ->
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())
                        )

                        startActivityForResult(intent, REQUEST_CODE_OVERLAY)
                        dialog?.let {
                            it.dismiss()
                            // This check runs right after starting the settings screen and before
                            // the user has acted, so it shows the old state. onResume rechecks
                            // when the user comes back.
                            checkOverlays()
                            tab4_check = true
                        }
                    },
                    { dialog: DialogFragment? ->
                        dialog?.let {
                            it.dismiss()
                            checkOverlays()
                        }
                    })
            } else {
                tab_4!!.icon.setImageResource(R.drawable.bluecheckbox)
                tab_4!!.label.setTextColor(getColor(R.color.blue400))
                dot4State = DotState.ALLOW
                if (isFirst) {
                    // Leaves for UpdateDatabaseActivity only when all grants checked by
                    // checkAllPermission are present. Otherwise the wizard stays on the last step.
                    if (checkAllPermission()) {
                        switchToActivity(UpdateDatabaseActivity::class.java)
                        finish()
                    }
                }
                // Cleared even when checkAllPermission fails, so later visits to this page do not
                // jump ahead or leave on their own.
                isFirst = false
            }
            checkDot4Status()
        }
    }

    /**
     * Each request asks for a single permission, so only grantResults[0] is read. An empty result
     * array, which comes back when the request is interrupted, is ignored and the marks stay as
     * they were.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(
            "CallerID",
            "onRequestPermissionsResult -> requestCode:" + requestCode + " ,permissions:" + permissions + " ,grantResults:" + grantResults + "."
        )
        Log.d("CallerID", "grantResults:" + grantResults.size)
        if (grantResults.isNotEmpty()) {
            if ((requestCode == REQUEST_CODE_PHONE_CALL)) {
                // A grant moves the wizard to the next step, and that step's checkStatus makes its
                // own request. This chains step 1 into step 2 without a tap. A denial leaves the
                // user on the same page with a red mark.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tab_1!!.icon.setImageResource(R.drawable.bluecheckbox)
                    tab_1!!.label.setTextColor(getColor(R.color.blue400))
                    dot1State = DotState.ALLOW
                    scrollPosition = 1
                    tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                    checkStatus()
                } else {
                    tab_1!!.icon.setImageResource(R.drawable.redcheckbox)
                    tab_1!!.label.setTextColor(getColor(R.color.red400))
                    dot1State = DotState.DENY
                }
                checkDot1Status()
            } else if ((requestCode == REQUEST_CODE_PHONE_CALL_LOG)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tab_2!!.icon.setImageResource(R.drawable.bluecheckbox)
                    tab_2!!.label.setTextColor(getColor(R.color.blue400))
                    dot2State = DotState.ALLOW
                    scrollPosition = 2
                    tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                    checkStatus()
                } else {
                    tab_2!!.icon.setImageResource(R.drawable.redcheckbox)
                    tab_2!!.label.setTextColor(getColor(R.color.red400))
                    dot2State = DotState.DENY
                }
                checkDot2Status()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("CallerID", "requestCode:" + requestCode + " ,resultCode:" + resultCode)
        // RESULT_OK from the role request screen means the role was granted. The wizard then
        // advances to the overlay step, the same way the permission callbacks advance.
        if ((requestCode == REQUEST_CODE_PHONE_CALL_SCREENING)) {
            if (resultCode == Activity.RESULT_OK) {
                tab_3!!.icon.setImageResource(R.drawable.bluecheckbox)
                tab_3!!.label.setTextColor(getColor(R.color.blue400))
                dot3State = DotState.ALLOW
                scrollPosition = 3
                tab_tutorial_ViewPager!!.setCurrentItem(scrollPosition)
                checkStatus()
            } else {
                tab_3!!.icon.setImageResource(R.drawable.redcheckbox)
                tab_3!!.label.setTextColor(getColor(R.color.red400))
                dot3State = DotState.DENY
            }
            checkDot3Status()
        }
        // Only the resultCode returned by the settings screen is used here. onResume and
        // checkOverlays read Settings.canDrawOverlays directly.
        if ((requestCode == REQUEST_CODE_OVERLAY)) {
            if (resultCode == Activity.RESULT_OK) {
                tab_4!!.icon.setImageResource(R.drawable.bluecheckbox)
                tab_4!!.label.setTextColor(getColor(R.color.blue400))
                dot4State = DotState.ALLOW
            } else {
                tab_4!!.icon.setImageResource(R.drawable.redcheckbox)
                tab_4!!.label.setTextColor(getColor(R.color.red400))
                dot4State = DotState.DENY
            }
            checkDot4Status()
        }
    }

    /**
     * True only when CALL_PHONE, READ_CALL_LOG and the overlay grant are all present, plus the
     * call-screening role on Q and later. Below Q the role is not part of the test.
     */
    fun checkAllPermission(): Boolean {
        Log.d("CallerID", "checkAllPermission")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val manager = getSystemService(Context.ROLE_SERVICE) as RoleManager
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && manager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
                && Settings.canDrawOverlays(this)
            ) {
                return true
            }
        } else {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && Settings.canDrawOverlays(this)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The three check methods read the current grant for their step and set the tab icon, label
     * color and DotState. Each one then refreshes the indicator, which only changes if that step
     * is the one shown.
     */
    fun checkCallLog() {
        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            tab_2!!.icon.setImageResource(R.drawable.bluecheckbox)
            tab_2!!.label.setTextColor(getColor(R.color.blue400))
            dot2State = DotState.ALLOW
        } else {
            tab_2!!.icon.setImageResource(R.drawable.redcheckbox)
            tab_2!!.label.setTextColor(getColor(R.color.red400))
            dot2State = DotState.DENY
        }
        checkDot2Status()
    }

    fun checkCallScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            roleManager = getSystemService(Context.ROLE_SERVICE) as RoleManager
            if (roleManager != null) {
                val roleScreening: Boolean =
                    roleManager!!.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
                // A held role returns early after refreshing the indicator, so the shared call at
                // the end is not reached a second time.
                if (roleScreening) {
                    tab_3!!.icon.setImageResource(R.drawable.bluecheckbox)
                    tab_3!!.label.setTextColor(getColor(R.color.blue400))
                    dot3State = DotState.ALLOW
                    checkDot3Status()
                    return
                }
            }
            tab_3!!.icon.setImageResource(R.drawable.redcheckbox)
            tab_3!!.label.setTextColor(getColor(R.color.red400))
            dot3State = DotState.DENY
        } else {
            tab_3!!.icon.setImageResource(R.drawable.bluecheckbox)
            tab_3!!.label.setTextColor(getColor(R.color.blue400))
            dot3State = DotState.ALLOW
        }
        checkDot3Status()
    }

    fun checkOverlays() {
        if (Settings.canDrawOverlays(this)) {
            tab_4!!.icon.setImageResource(R.drawable.bluecheckbox)
            tab_4!!.label.setTextColor(getColor(R.color.blue400))
            dot4State = DotState.ALLOW
        } else {
            tab_4!!.icon.setImageResource(R.drawable.redcheckbox)
            tab_4!!.label.setTextColor(getColor(R.color.red400))
            dot4State = DotState.DENY
        }
        checkDot4Status()
    }

    /**
     * All tabs share one indicator, which sits on the selected tab. Each checkDot method therefore
     * applies its color only while its step is current. Otherwise the stored state waits until
     * checkStatus shows that page and calls the method again.
     */
    fun checkDot1Status() {
        if (scrollPosition == 0) {
            if (dot1State == DotState.NORMAL) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.tab_indicator_normal))
            } else if (dot1State == DotState.ALLOW) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.blue400))
            } else if (dot1State == DotState.DENY) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.red400))
            }
        }
    }

    fun checkDot2Status() {
        if (scrollPosition == 1) {
            if (dot2State == DotState.NORMAL) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.tab_indicator_normal))
            } else if (dot2State == DotState.ALLOW) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.blue400))
            } else if (dot2State == DotState.DENY) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.red400))
            }
        }
    }

    fun checkDot3Status() {
        if (scrollPosition == 2) {
            if (dot3State == DotState.NORMAL) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.tab_indicator_normal))
            } else if (dot3State == DotState.ALLOW) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.blue400))
            } else if (dot3State == DotState.DENY) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.red400))
            }
        }
    }

    fun checkDot4Status() {
        if (scrollPosition == 3) {
            if (dot4State == DotState.NORMAL) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.tab_indicator_normal))
            } else if (dot4State == DotState.ALLOW) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.blue400))
            } else if (dot4State == DotState.DENY) {
                tabTutorial!!.setSelectedTabIndicatorColor(getColor(R.color.red400))
            }
        }
    }

    /**
     * Dims a button with the foot_color tint and blue200 text, then disables it. enableButton does
     * the reverse with button_tnc_id and blue600.
     */
    fun disableButton(button: Button) {
        button.backgroundTintList = getColorStateList(R.color.foot_color)
        button.setTextColor(getColor(R.color.blue200))
        button.isEnabled = false
    }

    fun enableButton(button: Button) {
        button.backgroundTintList = getColorStateList(R.color.button_tnc_id)
        button.setTextColor(getColor(R.color.blue600))
        button.isEnabled = true
    }

    /**
     * Animates the pager height from start to end pixels over 500 ms. Each frame writes the height
     * into the layout params and requests a new layout. For example, going from page 2 to page 3
     * grows the height from the pixel value of 300 dp to that of 320 dp. When pager is null the
     * animator still runs, but its frames change nothing.
     */
    fun slideAnimation(pager: ViewPager?, start: Int, end: Int) {
        val anim = ValueAnimator.ofInt(start, end).setDuration(500)
        anim.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val height = animation.animatedValue as Int

                if (pager != null) {
                    pager.getLayoutParams().height = height
                    pager.requestLayout()
                }
            }
        })

        // The AnimatorSet is what applies the accelerate-decelerate easing to the single animator.
        val set = AnimatorSet()
        set.interpolator = AccelerateDecelerateInterpolator()
        set.play(anim)
        set.start()
    }


    /**
     * Runs again after a return from any system settings screen opened by the bottom bar or the
     * overlay dialog. Only steps flagged by those paths are rechecked, because grants may have
     * changed outside the app.
     */
    override fun onResume() {
        super.onResume()
        if (tab1_check) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                tab_1!!.icon.setImageResource(R.drawable.bluecheckbox)
                tab_1!!.label.setTextColor(getColor(R.color.blue400))
                dot1State = DotState.ALLOW

            } else {
                tab_1!!.icon.setImageResource(R.drawable.redcheckbox)
                tab_1!!.label.setTextColor(getColor(R.color.red400))
                dot1State = DotState.DENY
            }
            checkDot1Status()
        }
        if (tab2_check) {
            checkCallLog()

        }
        if (tab3_check) {
            checkCallScreen()

        }
        if (tab4_check) {
            checkOverlays()
        }

        // After any settings trip, first-run mode ends. If every grant is now present it opens
        // UpdateDatabaseActivity first. Otherwise later grants no longer trigger an automatic
        // exit.
        if (tab1_check || tab2_check || tab3_check || tab4_check) {
            if (checkAllPermission()) {
                if (isFirst) {
                    switchToActivity(UpdateDatabaseActivity::class.java)
                    finish()
                }
            }
            isFirst = false
        }
    }
}
