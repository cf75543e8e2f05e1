/*
 * Shows a contact screen with two tabs, where a TabLayout from the layout and a ViewPager fed by
 * ContactUsPagerAdapter are kept in step by a listener on each side. onCreate inflates the
 * binding, styles the tabs, sets up the toolbar when checkUserFeatures passes, and builds the
 * adapter in setupFagmentTabLayout. onResume then reads an optional "action" extra from the launch
 * intent and opens the matching tab and map view. The tabLayout, viewPager and pagerAdapter fields
 * are filled during onCreate and dereferenced with !! afterwards, so later code depends on that
 * order. Both system back and the toolbar back button pop fragment back-stack entries before
 * leaving the activity.
 */
package com.alvonex.cs.ContactUs

import adapter.ContactUsPagerAdapter

import app.binding.BannerView
import app.binding.PagerDrawerBinding
import app.binding.ToolbarView

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.alvonex.cs.R
import com.alvonex.cs.ServiceAppMainActivity

import general.GeneralActivity
import general.PrintLog
import general.base.view.BaseBandViewImpl
import general.gone
import general.html5gpage.Html5GManager

class ContactUsTabLayoutMain : GeneralActivity() {

    /**
     * Filled by findViewById in onCreate; onCreate guards it with null checks, but
     * setupFagmentTabLayout and onResume dereference it with !!.
     */
    private var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Created in setupFagmentTabLayout; onResume reaches the page fragments through its
     * massFragment() and corpFragment() accessors.
     */
    private var pagerAdapter: ContactUsPagerAdapter? = null
    /**
     * Shortcut action for the current resume, or null when there is none or it was already
     * applied.
     */
    private var action: String? = null
    /**
     * Set after the first onResume. It is a plain instance field that is not saved in the bundle,
     * so a recreated activity starts at false and applies the action again.
     */
    private var shortcutApplied = false

    /* ViewBinding*/
    private lateinit var binding: PagerDrawerBinding

    /**
     * Pops one fragment back-stack entry if there is one; otherwise the default back behaviour
     * runs. For example, with a count of 2 the count drops to 1 and the activity stays open.
     */
    override fun onBackPressed() {

        PrintLog.e("getSupportFragmentManager().getBackStackEntryCount()", "" + supportFragmentManager.backStackEntryCount);
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack();
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Called when the activity is first created.
     * Init layout elements and listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerDrawerBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Tells the base activity which views to use: no scroll view, no toolbar, footerBinding as
        // the banner and headerLayout as the bottom view.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getScrollView(): NestedScrollView? {
                return null
            }

            override fun getToolbar(): ToolbarView? {
                return null
            }

            override fun getBanner(): BannerView {
                return binding.footerBinding
            }

            override fun getBottomView(): View {
                return binding.headerLayout

            }

        }
        // The cast throws if the view is missing or is not a RelativeLayout.
        val toolbar_top_rl = this@ContactUsTabLayoutMain.findViewById<View>(R.id.toolbar_top_rl) as RelativeLayout
        toolbar_top_rl.gone()

        tabLayout = findViewById<TabLayout>(R.id.tablayout)

        viewPager = findViewById<ViewPager>(R.id.pager)


        if (tabLayout != null) {
            tabLayout!!.setTabIndicatorFullWidth(false)
        }
        if (tabLayout != null) {
            // The first color is for unselected tabs and the second for the selected tab, which
            // matches the indicator color set below.
            tabLayout!!.setTabTextColors(
                getResources().getColor(R.color.colorbackground_1),
                getResources().getColor(R.color.colorText_7)
            )
        }
        if (tabLayout != null) {
            tabLayout!!.setSelectedTabIndicatorColor(
                getResources().getColor(
                    R.color.colorText_7
                )
            )
        }
        if (tabLayout != null) {
            tabLayout!!.setTabGravity(TabLayout.GRAVITY_FILL)
        }

        // When this check fails the toolbar is not styled, but the tabs and pager are still built.
        if (checkUserFeatures()) {
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                resources.getString(R.string.label_cs_application),
                "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION",
                0)
        }


        // The adapter's page count is read from tabCount, so the tabs must already exist in the
        // inflated layout at this point.
        setupFagmentTabLayout()
    }


    /**
     * Runs on every resume against the same launch intent; a shortcut action is applied only the
     * first time the screen comes to the front.
     */
    override fun onResume() {
        super.onResume()

        // action handed over by a shortcut, if any
        var extrasAction: String? = null
        try {
            // getExtras()!! throws when the intent has no extras; the catch logs this and leaves
            // extrasAction null.
            extrasAction = getIntent().getExtras()!!.getString("action", null);
        } catch (e: Exception) {
            PrintLog.e("Bundle action is null", "" + e.toString());
        }
        // For example, with an action of "corp" the first resume yields "corp" and every later
        // resume yields null.
        action = if (shortcutApplied) null else extrasAction
        shortcutApplied = true

        if (action != null) {
            try {
                PrintLog.e("redirect from shortcut", "" + action);

                // open the tab that matches the shortcut action
                if (action.equals("", true) || action.equals("mass", true)) {
                    // Selecting a tab fires the onTabSelected listener added in
                    // setupFagmentTabLayout, which moves the pager.
                    tabLayout!!.getTabAt(0)!!.select();
                    pagerAdapter!!.massFragment().showShopMap();
                } else if (action.equals("corp", true) || action.equals("corp_mainpage", true)) {
                    tabLayout!!.getTabAt(1)!!.select();

                    if (!action.equals("corp_mainpage", true)) {
                        pagerAdapter!!.corpFragment().openMap();
                    }
                } else {
                    tabLayout!!.getTabAt(0)!!.select();
                    pagerAdapter!!.massFragment().showShopMap();
                }
            } catch (e: Exception) {
                // A missing tab, a missing adapter or a failing fragment call is logged and
                // swallowed here.
                PrintLog.e("Exception e", "" + e.toString());

            }

        }


    }

    /**
     * When the launch intent carries "openMap", its whole extras bundle is handed to the adapter
     * through both setters.
     */
    fun setupFagmentTabLayout() {

        // This local shadows the supportFragmentManager property.
        val supportFragmentManager = this.getSupportFragmentManager()

        pagerAdapter = ContactUsPagerAdapter(
            supportFragmentManager,
            tabLayout!!.tabCount
        )


        val intentForBundle = getIntent()

        if (intentForBundle.hasExtra("openMap")) {
            pagerAdapter!!.setOpenMapExtras(intentForBundle.getExtras())
            pagerAdapter!!.setOpenMapBundle(intentForBundle.getExtras())
        }
        viewPager!!.setAdapter(pagerAdapter)
        // Only selection matters here: a tab click moves the pager, and unselect and reselect do
        // nothing.
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager!!.setCurrentItem(tab.getPosition())
                PrintLog.e("setCurrentItem", "" + tab.getPosition());
            }
        })

        // Completes the two-way link, because a swipe on the pager updates the selected tab.
        viewPager!!.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tabLayout
            )
        )
    }

    /**
     * The casts throw if any of the four buttons is missing from the layout. Only the two listed
     * toolBarPara modes change visibility; any other value leaves it as the layout has it.
     */
    override fun setupToolbar(toolBarPara: Int, subtitle: String) {
        PrintLog.e("setupToolbar", "pass")

        val toolbarLeftBtn = findViewById<View>(R.id.toolbar_leftBtn) as ImageButton
        val toolbarRightBtn = findViewById<View>(R.id.toolbar_rightBtn) as ImageButton
        val toolbarRightBtn_with_two = findViewById<View>(R.id.toolbar_rightBtn_with_two) as ImageButton
        val cslhomeBtn = findViewById<View>(R.id.toolbar_homeBtn) as ImageButton

        setupCamera()
        // An empty subtitle skips all text setting. In the show-title mode the subtitle text also
        // becomes the title.
        if (!subtitle.equals("", true)) {

            setTextTV(R.id.toolbar_subtitle, subtitle)
            if (toolBarPara == TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE) {
                findViewById<View>(R.id.toolbar_title).visibility = View.VISIBLE
                setTextTV(R.id.toolbar_title, subtitle)
                setVisibiltyGone(R.id.toolbar_camera)

            }
        }

        //Going back (KILLING ACTIVITIES)
        toolbarLeftBtn.setOnClickListener { view ->
            if (isTaskRoot) {
                PrintLog.e("toolbar_leftBtn", "isTaskRoot")
                // As task root there is nothing to return to, so the main activity is started with
                // CLEAR_TOP, and this activity is finished.
                val it = Intent()
                it.setClass(applicationContext, ServiceAppMainActivity::class.java)

                // With CLEAR_TOP, if the main activity is already in the task, the activities
                // above it are removed.
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(it)
                finish()

                overridePendingTransition(R.anim.anim_no_change, R.anim.anim_go_back_animation)
            } else {
                // When not task root, one fragment back-stack entry is popped if present;
                // otherwise the activity finishes. Both paths use the same exit animation.
                PrintLog.e(
                    "getSupportFragmentManager().getBackStackEntryCount()",
                    "" + supportFragmentManager.backStackEntryCount
                )

                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }

                overridePendingTransition(R.anim.anim_no_change, R.anim.anim_go_back_animation)
            }
        }


        cslhomeBtn.setOnClickListener(View.OnClickListener {
            PrintLog.e("toolbar_homeBtn", "pressed")
            // The HTML5 manager is handed "home.html" before the jump to MAIN_PAGE with an empty
            // bundle.
            Html5GManager.injectOpenNewURLJson("home.html")
            jumpTo(MAIN_PAGE, Bundle())
        })

        // The two modes differ only in that the second also shows the title and hides the camera
        // button; both end with setupsmenu.
        if (toolBarPara == TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE) {
            setVisibiltyShow(R.id.toolbar_leftBtn)
            setVisibiltyGone(R.id.toolbar_rightBtn)
            setVisibiltyGone(R.id.toolbar_subtitle_two)
            setVisibiltyShow(R.id.toolbar_homeBtn)
            setVisibiltyGone(R.id.toolbar_rightBtn_with_two)

            setupsmenu()

        } else if (toolBarPara == TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE) {
            setVisibiltyShow(R.id.toolbar_leftBtn)
            setVisibiltyGone(R.id.toolbar_rightBtn)
            setVisibiltyGone(R.id.toolbar_subtitle_two)
            setVisibiltyShow(R.id.toolbar_homeBtn)
            setVisibiltyGone(R.id.toolbar_rightBtn_with_two)

            setVisibiltyShow(R.id.toolbar_title)
            setVisibiltyGone(R.id.toolbar_camera)

            setupsmenu()

        }
    }


}
