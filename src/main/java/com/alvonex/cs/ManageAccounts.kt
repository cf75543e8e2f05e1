/*
 * Lists the stored login profiles in a RecyclerView and sends a tap on a profile, or on the action
 * layout, to editing or logging in, depending on pageAction. onCreate inflates the layout and
 * finds the views. onResume passes the resume check, reads pageAction from the intent, picks the
 * toolbar and calls initList, which reloads the profiles from storage and builds a new adapter.
 * onClickHandler and showLoginPrompt both branch on pageAction, so they act on the mode read in
 * the latest onResume.
 */
package com.alvonex.cs

import app.home.HomeAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.TrustedDomainCache
import app.binding.BannerView
import app.binding.MainDrawerBinding
import app.binding.ToolbarView
import general.GeneralActivity
import general.PrintLog
import general.UserLoginProfile
import general.UserLoginProfileUtils
import general.Utils
import general.base.view.BaseBandViewImpl

class ManageAccounts : GeneralActivity() {

    private lateinit var binding: MainDrawerBinding

    private var titleView: TextView? = null
    private var accountList: RecyclerView? = null
    /**
     * Backing list handed to HomeAdapter. initList adds every loaded profile here and to
     * allProfiles in the same order, so both lists hold the same objects.
     */
    private var visibleProfiles: MutableList<UserLoginProfile>? = null
    private var allProfiles: MutableList<UserLoginProfile>? = null
    private var accountAdapter: HomeAdapter? = null
    /**
     * Profiles as read from storage. onClickHandler looks up the tapped position here, so this
     * list and visibleProfiles must stay in the same order.
     */
    private var loadedProfiles: List<UserLoginProfile>? = null

    private var actionLayout: ConstraintLayout? = null
    /**
     * 1750 edits the tapped profile and asks before adding an account, and 1751 logs in as the
     * tapped profile. It is overwritten in every onResume from the intent, and any other value
     * makes onClickHandler do nothing.
     */
    var pageAction = 1750
        private set

    companion object {
        //1750 : Manage Account Page
        //1751 : Switch Accounts Page
    }

    private fun onActionLayoutClick(view: View) {
        showLoginPrompt()
    }

    /**
     * In mode 1750 the standalone login opens only after the user presses continue in a two-button
     * dialog. In any other mode, including 0, it opens straight away. Either way the bundle
     * carries an empty mrt.
     */
    fun showLoginPrompt() {

        if (pageAction == 1750) {
            showMultiButtonDialog(
                resources.getString(R.string.add_another_sim_only_msg),
                resources.getString(R.string.add_another_sim_only_login_msg),
                resources.getString(R.string.continues), resources.getString(R.string.cancel),
                {
                    val bundle = Bundle()
                    bundle.putString("mrt", "")
                    jumpTo(LOGIN_PAGE_STANDALONE,bundle)
                },
                actionListener_doNth()
            )
        } else {
            // move to login
            val bundle = Bundle()
            bundle.putString("mrt", "")
            jumpTo(LOGIN_PAGE_STANDALONE,bundle)
        }
    }

    /**
     * Runs on every qualifying resume, so it rebuilds both lists and a new adapter from storage
     * each time instead of updating the old ones. It also sets the click listener and layout
     * manager again. It needs onCreate to have found actionLayout and accountList, since both are
     * dereferenced with !!.
     */
    fun initList() {
        if (allProfiles != null) {
            allProfiles!!.clear()
        }
        if (visibleProfiles != null) {
            visibleProfiles!!.clear()
        }
        actionLayout!!.setOnClickListener { v -> onActionLayoutClick(v) }

        accountList!!.setNestedScrollingEnabled(false)
        accountList!!.setHasFixedSize(true)
        val rvLayoutManager = LinearLayoutManager(this)

        accountList!!.setLayoutManager(rvLayoutManager)
        visibleProfiles = ArrayList()
        allProfiles = ArrayList()

        // A null result leaves both lists empty, so the new adapter has no rows.
        loadedProfiles = UserLoginProfileUtils.readAll_UserLoginProfileList(this)
        loadedProfiles?.let { profiles ->
            for (profile in profiles) {
                // The currently logged-in profile shows the alias from the cached profile data, once
                // it has come, in place of its stored nickname.
                if (profile.getMrt() == this.getLoginMrt()) {
                    profile.setNickname(
                        TrustedDomainCache.profileData.getPROFILE()
                            .getALIAS() ?: profile.getNickname()
                    )
                } else {
                    // Profiles other than the logged-in one get their stored nickname set back
                    // unchanged.
                    profile.setNickname(profile.getNickname())
                }
                (visibleProfiles as ArrayList<UserLoginProfile>).add(profile)
                (allProfiles as ArrayList<UserLoginProfile>).add(profile)
            }
        }


        accountAdapter = HomeAdapter(this, visibleProfiles)
        accountList!!.setAdapter(accountAdapter)
    }
    /**
     * position indexes loadedProfiles and must be in range. The tapped profile's mrt goes into the
     * bundle for every target.
     */
    fun onClickHandler(position: Int) {
        val profile = loadedProfiles!![position]
        val bundle = Bundle()
        bundle.putString("mrt", profile.getMrt())
        if (pageAction == 1750) {

            switchToActivityWithBundleObject(ManageAccountsEditPage::class.java, bundle)
        } else if (pageAction == 1751) {
            // Re-reads the stored profile by mrt so the biometric flag comes from storage. A null
            // result falls through to the next checks.
            var profile2 = UserLoginProfileUtils.read_UserLoginProfileList(
                this, profile.getMrt()
            )
            // move to biometric login
            if (null != profile2 && profile2.isBiometric.equals("Y", ignoreCase = true)) {
                // Biometric login is chosen when the stored flag is Y in either case, and
                // backPageNoAction is set to true for it.
                bundle.putBoolean("backPageNoAction", true)
                    jumpTo(LOGIN_BIOMETRIC,bundle)
             }
            else if (Utils.get2NLoginByMrt(this,profile.getMrt())){
                // Reached when biometric is off and get2NLoginByMrt is true for this mrt. The mrt
                // put here repeats the one already in the bundle.
                bundle.putString("mrt", profile.getMrt())
                switchToActivityWithBundleObject(GuestLoginActivity::class.java, bundle)
            }
            else{
                // move to login
                jumpTo(LOGIN_PAGE_STANDALONE,bundle)
            }
        }
    }

    /**
     * Views are looked up only after setContentView, because findViewById searches the layout that
     * was just set. mBaseBandView maps the binding's header, bottom section, scroll container and
     * footer for the base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //bind views
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView = binding.headerInclude

            override fun getBottomView(): View = binding.thirdSection

            override fun getScrollView() = binding.scrollContainer

            override fun getToolbar(): ToolbarView? = binding.footerInclude
        }
        titleView = findViewById<View>(R.id.title) as TextView
        accountList = findViewById<View>(R.id.rv_home_account_list) as RecyclerView
        actionLayout = findViewById(R.id.action_layout)
    }

    override fun onResume() {
        super.onResume()

        // A non-empty resumeblocker that fails onResumeLockerChecker ends onResume here, so
        // pageAction, the toolbar and the list keep their previous state.
        if(!resumeblocker.equals("", ignoreCase = true)){
            if (!onResumeLockerChecker(resumeblocker)) {
                return
            }
        }
        // An empty blocker is stamped with the current time, so the check above applies on later
        // resumes.
        if(resumeblocker.equals("", ignoreCase = true)){
            resumeblocker = onResumeLockerGetCurrentTime()
        }

        try {
            // Missing extras make !! throw, and the catch sets 1750. Extras without page_action
            // give 0 from getInt, which takes the else branch of the toolbar choice below.
            pageAction = intent.extras!!.getInt("page_action")
        }catch (e:Exception){
            PrintLog.e("Exception", e.toString())
            pageAction = 1750;
        }

        // Nothing is styled or listed when checkUserFeatures returns false. 1750 uses the plain
        // manage-account toolbar, and every other value uses the one with an add icon.
        if (checkUserFeatures()) {
            if (pageAction == 1750) {
                setupCSLStyle(TOOLBAR_MANAGE_ACCOUNT, "","SERVICE_VIEW_PADDING_WITH_ANIMATION",0)
            }else{
                setupCSLStyle(TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON, "","SERVICE_VIEW_PADDING_WITH_ANIMATION",0)
            }

            initList()
        }
    }
}
