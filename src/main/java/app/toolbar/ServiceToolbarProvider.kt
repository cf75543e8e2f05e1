/*
 * Configures the top toolbar, banner and slide menu of service screens on a GeneralActivity,
 * working only through the activity and BaseBandViewImpl passed into each call. setupServiceStyle
 * applies system-bar padding for one of three style strings and then calls setupServiceToolbar.
 * That method picks a logo or title from the subtitle, wires the back button, and hands off to
 * setupToolbarPart2 or loadUserImage depending on the banner's visibility. Those two set up the
 * buttons for a toolbar type constant and load the profile image. Click handlers reach the toolbar
 * and banner buttons through setToolbarRightClick and setTopbarLeftClick, and the slide menu is
 * built once from TrustedDomainCache into a RecyclerView.
 */
package app.toolbar

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarView
import app.clubpoint.ClubPointCallback
import app.clubpoint.ClubPointProvider
import app.data.TrustedDomainCache
import menu.SlideMenuItem
import app.slidemenu.SlideMenuAdapter
import app.slidemenu.SlideMenuListener
import com.bumptech.glide.Glide
import com.alvonex.cs.R
import com.alvonex.cs.ServiceAppMainActivity
import general.GeneralActivity
import general.PrintLog
import general.Utils
import general.Util.SystemLayoutUtil
import general.base.BaseServiceProviderImpl
import general.base.view.BaseBandViewImpl
import general.base.view.ServiceToolbarController
import general.html5gpage.Html5GManager
import general.gone
import general.hide
import general.show
import java.util.Objects

/**
 * Declares no fields, so all state it reads or changes lives on the GeneralActivity argument, the
 * BaseBandViewImpl argument or the TrustedDomainCache object; calls for different activities do
 * not share anything through this class.
 */
class ServiceToolbarProvider : BaseServiceProviderImpl {
    /**
     * Adjusts a toolbar view tree directly by view id for one of three update types; any other
     * type value leaves the views untouched. The left-button and logo views are looked up on the
     * whole activity, while the background comes from rooToolbar, so both trees must contain those
     * ids.
     */
    fun updateBandToolbar(
        rooToolbar: View,
        type: Int,
        gAcitvity: GeneralActivity
    ) {
        if (type == gAcitvity.TOOLBAR_UPDATE_BAND_TOOLBAR) {
            val toolbar_leftBtn: ImageView =
                gAcitvity.findViewById(R.id.toolbar_left_btn)
            val toolbarBackground: ConstraintLayout = rooToolbar.findViewById(R.id.toolbarBackground)
            // In the band toolbar the left button goes back to the home page through
            // onHomeButtonClick, replacing any earlier listener.
            toolbar_leftBtn.setOnClickListener { view: View ->
                onHomeButtonClick(
                    view, gAcitvity
                )
            }
            // Sets the top padding to the status bar height rather than adding to it, so calling
            // this again does not push the content further down; the other three paddings are
            // kept. requestLayout then makes the new padding take effect.
            toolbarBackground.setPadding(
                toolbarBackground.paddingLeft,
                SystemLayoutUtil.getStatusBarHeight(
                    gAcitvity
                ),
                toolbarBackground.paddingRight,
                toolbarBackground.paddingBottom
            )
            toolbarBackground.requestLayout()
        } else if (type == gAcitvity.TOOLBAR_UPDATE_SHOW_LOGO) {
            // nothing to change for the plain logo
        } else if (type == gAcitvity.TOOLBAR_UPDATE_SHOW_5G_LOGO) {
            val toolbar_leftBtn: ImageView =
                gAcitvity.findViewById(R.id.toolbar_left_btn)
            val toolbar_logo: ImageView =
                gAcitvity.findViewById(R.id.toolbar_logo)
            val toolbar_title: TextView =
                gAcitvity.findViewById(R.id.toolbar_title)
            val toolbar_rightBtn_OnlyICON: ImageView =
                gAcitvity.findViewById(R.id.toolbar_right_btn)
            val toolbar_rightBtn: ImageView =
                gAcitvity.findViewById(R.id.toolbar_right_btn2)
            val toolbarBackground: ConstraintLayout = rooToolbar.findViewById(R.id.toolbarBackground)

            // For the 5G logo the root turns dark, the title is hidden and the logo, back arrow,
            // chat icon and home icon are set by resource id.
            rooToolbar.setBackgroundColor(ContextCompat.getColor(gAcitvity, R.color.dark900))
            toolbar_logo.show()
            toolbar_rightBtn_OnlyICON.show()
            toolbar_rightBtn_OnlyICON.show()
            toolbar_title.hide()
            toolbar_logo.setImageResource(R.drawable.csl_5g)
            toolbar_leftBtn.setImageResource(R.drawable.ic_arrowleft_alt)
            toolbar_rightBtn.setImageResource(R.drawable.ic_chat)
            toolbar_rightBtn_OnlyICON.setImageResource(R.drawable.ic_home2)
            // The icon-only right button sends the user to the home page, using the same steps as
            // the band toolbar's left button.
            toolbar_rightBtn_OnlyICON.setOnClickListener { view: View ->
                onHomeIconClick(
                    view, gAcitvity
                )
            }
            // Same status-bar top padding as the band branch; the value is set, not accumulated,
            // so repeated 5G updates keep a single status-bar offset.
            toolbarBackground.setPadding(
                toolbarBackground.paddingLeft,
                SystemLayoutUtil.getStatusBarHeight(
                    gAcitvity
                ),
                toolbarBackground.paddingRight,
                toolbarBackground.paddingBottom
            )
            toolbarBackground.requestLayout()
        }
    }

    private fun onLeftActionClick(view: View, action: () -> Unit) {
        action.invoke()
    }

    private fun onRightActionClick(view: View, action: () -> Unit) {
        action.invoke()
    }


    /**
     * Writes the same text into both the toolbar title and the banner title; a missing toolbar,
     * banner or title view is skipped without error, so a screen with only one of them still gets
     * its title.
     */
    override fun setTopbarTitle(baseBandView: BaseBandViewImpl, title: String) {
        val toolbar_title: TextView? = baseBandView.toolbar?.toolbarTitle
        val banner_title: TextView? = baseBandView.banner?.toolbarTitle
        toolbar_title?.text = title
        banner_title?.text = title
    }

    /**
     * Applies edge-to-edge padding for the given style, then always ends in setupServiceToolbar.
     * An unknown style string skips all padding work but still sets up the toolbar. Views that
     * should sit below the status bar go into the top list, and the bottom view goes into the
     * bottom list, before SystemLayoutUtil receives both lists.
     */
    override fun setupServiceStyle(
        gAcitvity: GeneralActivity,
        type: Int,
        subtitle: String,
        style: String,
        baseBandViewImpl: BaseBandViewImpl,
        logoRes: Int
    ) {
        gAcitvity.apply {
            // Assigns the shared SystemLayoutUtil object on first use so the calls below have a
            // helper to work with; later calls keep the existing one.
            if (systemLayoutUtil == null) {
                systemLayoutUtil = SystemLayoutUtil
            }
            // Creates the toolbar animation controller only once per activity, so a second call
            // reuses the controller and whatever state it holds.
            if (this.serviceToolbarController == null)
                this.serviceToolbarController = ServiceToolbarController()
            val setPaddingTopViewList: MutableList<View> = ArrayList()
            val setPaddingBottomViewList: MutableList<View> = ArrayList()
            // Each branch collects its own padding views. The first style pads the status bar view
            // and the banner content; the second adds a scroll animation; the third swaps the
            // large banner for the small bar and pads a spacer instead of the banner content.
            when (style) {
                "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION" -> {
                    baseBandViewImpl?.toolbar?.serviceAppStatusBar?.let {
                        setPaddingTopViewList.add(it)
                    }
                    baseBandViewImpl?.banner?.clToolbarContent?.let {
                        setPaddingTopViewList.add(it)
                    }
                    baseBandViewImpl?.bottomView?.let {
                        setPaddingBottomViewList.add(it)
                    }
                    systemLayoutUtil.setTransparentStatusAndNavigation(this)
                    systemLayoutUtil.setFitSystemPaddingViews(
                        this, setPaddingTopViewList, setPaddingBottomViewList
                    )
                }

                "SERVICE_VIEW_PADDING_WITH_ANIMATION" -> {
                    // This style does nothing unless toolbar, banner and scrollView are all
                    // present. The status bar view and the banner's left button are forced
                    // non-null below with !!, so both must exist for this style.
                    if (baseBandViewImpl?.toolbar != null && baseBandViewImpl.banner != null && baseBandViewImpl.scrollView != null) {
                        val toolbar: FrameLayout? = baseBandViewImpl.toolbar?.serviceAppStatusBar
                        val toolbar_logo: ImageView? = baseBandViewImpl.banner?.toolbarLeftBtn
                        baseBandViewImpl.toolbar?.serviceAppStatusBar?.let {
                            setPaddingTopViewList.add(it)
                        }
                        baseBandViewImpl.banner?.clToolbarContent?.let {
                            setPaddingTopViewList.add(it)
                        }
                        baseBandViewImpl.bottomView?.let {
                            setPaddingBottomViewList.add(it)
                        }
                        systemLayoutUtil.setTransparentStatusAndNavigation(this)
                        systemLayoutUtil.setFitSystemPaddingViews(
                            this, setPaddingTopViewList, setPaddingBottomViewList
                        )
                        // The animation is attached only after the padding is applied, so it
                        // starts from the padded layout; it ties the scroll view to the status bar
                        // view and the banner's left button.
                        baseBandViewImpl.scrollView?.let {
                            serviceToolbarController.setupToolbarAnimation(
                                this, it, toolbar!!, toolbar_logo!!
                            )
                        }
                    }
                }

                "STYLE_FIT_PADDING_WITHOUT_ANIMATION_AND_SHOW_SMALL_BAR" -> {
                    // Hides the large banner and shows the small bar before padding. This
                    // visibility choice later decides, in setupServiceToolbar and the click
                    // setters, whether the large or small banner buttons are used.
                    baseBandViewImpl.banner?.toolbarBanner?.gone()
                    baseBandViewImpl.banner?.toolbarSmall?.show()
                    baseBandViewImpl.toolbar?.serviceAppStatusBar?.let {
                        setPaddingTopViewList.add(it)
                    }
                    baseBandViewImpl.banner?.space?.let {
                        setPaddingTopViewList.add(it)
                    }
                    baseBandViewImpl.bottomView?.let {
                        setPaddingBottomViewList.add(it)
                    }
                    systemLayoutUtil.setTransparentStatusAndNavigation(this)
                    systemLayoutUtil.setFitSystemPaddingViews(
                        this, setPaddingTopViewList, setPaddingBottomViewList
                    )
                }
            }
            // Qualified with this@ServiceToolbarProvider so the call inside apply reaches this
            // provider's method and not a same-named member of the activity; logoRes is passed on
            // unchanged.
            this@ServiceToolbarProvider.setupServiceToolbar(type, subtitle, logoRes, baseBandViewImpl, this)

        }

    }

    /**
     * Sets the banner image, then the logo or title from subtitle, the back button, and finally
     * the type-specific buttons. The four sentinel subtitles switch to logo mode and set useHide
     * to true; any other subtitle is treated as title text. useHide is passed on and decides
     * whether right buttons are hidden and disabled or made gone.
     */
    override fun setupServiceToolbar(
        type: Int,
        subtitle: String,
        logoRes: Int?,
        baseBandViewImpl: BaseBandViewImpl,
        activity: GeneralActivity
    ) {
        PrintLog.e("setupToolbar", "pass")
        // setupCamera on the activity runs before any view change, whatever the type or subtitle.
        activity.setupCamera()
        // A null or non-positive logoRes leaves the banner image as it is; for example 0 skips the
        // call, while a valid drawable id replaces the image.
        logoRes?.let { res ->
            if (res > 0) {
                baseBandViewImpl?.banner?.bannerImage?.setImageResource(res)
            }
        }

        subtitle?.let { subtitle ->
            var useHide: Boolean = false
            // For the full logos, the title views on both toolbar and banner are hidden and their
            // logo views are shown with the named drawable, so the bar shows an image in place of
            // text.
            if (subtitle == "TOOLBAR_CSL_LOGO") {
                useHide = true
                baseBandViewImpl.toolbar?.toolbarTitle?.let {title->
                    title.hide()
                }
                baseBandViewImpl.toolbar?.toolbarLogo?.let {logo->
                    logo.show()
                }
                baseBandViewImpl.toolbar?.toolbarLogo?.setImageResource(R.drawable.csl_logo)
                baseBandViewImpl.banner?.toolbarTitle?.let { title->
                    title.hide()
                }
                baseBandViewImpl.banner?.toolbarLogo?.let { logo ->
                    logo.show()
                }
                baseBandViewImpl.banner?.toolbarLogo?.setImageResource(R.drawable.csl_logo)
            } else if (subtitle == "TOOLBAR_IOIO_LOGO") {
                useHide = true
                baseBandViewImpl.toolbar?.toolbarTitle?.let {title->
                    title.hide()
                }
                baseBandViewImpl.toolbar?.toolbarLogo?.let {logo->
                    logo.show()
                }
                baseBandViewImpl.toolbar?.toolbarLogo?.setImageResource(R.drawable.ic_logo_ioio)
                baseBandViewImpl.banner?.toolbarTitle?.let {title->
                    title.hide()
                }
                baseBandViewImpl.banner?.toolbarLogo?.let { logo ->
                    logo.show()
                }
                baseBandViewImpl.banner?.toolbarLogo?.setImageResource(R.drawable.ic_logo_ioio)
            } else if (subtitle == "TOOLBAR_SMALL_CSL_LOGO") {
                useHide = true
                baseBandViewImpl.banner?.toolbarSmall?.let { logo ->
                    logo.show()
                }
                baseBandViewImpl.banner?.toolbarLogoSmall?.let {toolbarLogo->
                    toolbarLogo.hide()
                }
            } else if (subtitle == "TOOLBAR_5G_LOGO") {
                useHide = true
                baseBandViewImpl?.toolbar?.toolbarTitle?.let {title->
                    title.hide()
                }
                baseBandViewImpl?.toolbar?.toolbarLogo?.let {logo->
                    logo.show()
                }
                baseBandViewImpl?.toolbar?.serviceAppStatusBar?.let {title->
                    title.setBackgroundColor(ContextCompat.getColor(activity, R.color.dark900))
                }
                baseBandViewImpl?.toolbar?.toolbarLogo?.setImageResource(R.drawable.csl_5g)
                baseBandViewImpl?.banner?.toolbarTitle?.let {title->
                    title.hide()
                }
                baseBandViewImpl?.banner?.toolbarLogo?.let { logo ->
                    logo.show()
                }
                baseBandViewImpl?.banner?.toolbarLogo?.setImageResource(R.drawable.csl_5g)
            } else {
                // With the previous-title type, both titles are hidden and the subtitle text is
                // ignored; for any other type a non-empty subtitle becomes the title, and an empty
                // one keeps the current title text.
                if (type == activity.TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE) {
                    baseBandViewImpl.banner?.let {
                        baseBandViewImpl.banner?.toolbarTitle?.let { title ->
                            title.hide()
                        }
                    }
                    baseBandViewImpl.toolbar?.let {
                        baseBandViewImpl.toolbar?.toolbarTitle?.let { title ->
                            title.hide()
                        }
                    }
                } else {
                    if (!subtitle.equals("", true)) {
                        setTopbarTitle(baseBandViewImpl, subtitle)
                    }
                }
            }
            // The back arrow is wired on the toolbar and on whichever banner variant is visible.
            // If this activity is the task root there is nothing to go back to, so it starts the
            // main activity with CLEAR_TOP; otherwise it finishes. Both paths use the same slide
            // animation.
            setTopbarLeftClick(baseBandViewImpl, R.drawable.ic_arrow_left) {
                val sid = Utils.getSid(activity)
                // The 5G injected HTML data is cleared only when the sid is empty; a non-empty sid
                // keeps it.
                if (sid != null && sid.equals("", true)) {
                    Html5GManager.clean5GHtmlInjectData()
                }
                if (activity.isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                    val intent2: Intent = Intent()
                    intent2.setClass(activity.applicationContext, ServiceAppMainActivity::class.java)
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(intent2)
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");
                    activity.finish()
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                }
            }
            // Large banner visible, or no banner at all, leads to setupToolbarPart2; a banner
            // whose large part is not visible leads to loadUserImage. The elvis branch fires only
            // when banner is null, because both calls inside let return Unit, which is non-null.
            baseBandViewImpl.banner?.let { banner ->
                if (banner.toolbarBanner.getVisibility() == View.VISIBLE) {
                    setupToolbarPart2(activity, type, baseBandViewImpl, useHide)
                } else {
                    loadUserImage(activity, type, baseBandViewImpl, useHide)
                }
            } ?: setupToolbarPart2(activity, type, baseBandViewImpl, useHide)
        }
    }

    override fun setupPrepaidSMenu() {}
    /**
     * Finds the menu list on the activity; if the layout has no such RecyclerView, nothing
     * happens. z asks for the drawer to be opened once the menu has been built.
     */
    override fun setUpSlideMenuAdapter(z: Boolean, gAcitvity: GeneralActivity) {
        val recyclerView_slideMenuList: RecyclerView? = gAcitvity.findViewById(R.id.recyclerView_slideMenuList)
        // Posting defers the build to the UI thread's message queue, after layout work already
        // queued there, instead of running it inside the current call.
        recyclerView_slideMenuList?.post {
            populateSlideMenu(gAcitvity,recyclerView_slideMenuList,z)

        }
    }

    /**
     * Builds the menu adapter only on the first call that finds new, non-empty cached data and no
     * adapter yet. Later calls with changed data go to refreshSlideMenu, and calls with unchanged
     * data do nothing.
     */
    private fun populateSlideMenu(gAcitvity: GeneralActivity,recyclerView_slideMenuList: RecyclerView,z: Boolean){
        // Compared with equals, so a cache holding data equal to the activity's copy counts as
        // unchanged and skips both the build and the refresh.
        if (gAcitvity.slideMenuData != TrustedDomainCache.slideMenuData) {
            if (gAcitvity.mSlideMenuAdapter == null && !gAcitvity.isEmptyOrNullSlideMenuData()) {
                // The activity takes the cached data before building, so the next call sees equal
                // data and does not build a second adapter or add a second decoration.
                gAcitvity.slideMenuData = TrustedDomainCache.slideMenuData
                val arrayList = ArrayList<SlideMenuItem>()
                // A missing menu yields an empty list, so the adapter is still created and later
                // toggles can see a zero item count.
                val createMenuList: List<SlideMenuItem> =
                    TrustedDomainCache.slideMenuData.menu?.createMenuList(gAcitvity) ?: ArrayList()
                arrayList.addAll(createMenuList)
                gAcitvity.currentSlideMenuItemList = (arrayList)
                val iterator: MutableIterator<SlideMenuItem> = arrayList.iterator()
                while (iterator.hasNext()) {
                    val slideMenuItem: SlideMenuItem =
                        iterator.next()
                }
                // Assumes the list uses a LinearLayoutManager; any other layout manager makes this
                // cast throw.
                val orientation =
                    (recyclerView_slideMenuList.layoutManager as LinearLayoutManager).orientation
                // This decoration adds spacing only. Its onDraw is empty, so no divider lines are
                // painted, and getItemOffsets picks the gaps from each item's view type and
                // position.
                recyclerView_slideMenuList.addItemDecoration(object :
                    DividerItemDecoration(gAcitvity, orientation) {
                    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {}
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Item type 1 and unknown types get 30dp above the first item and 30dp
                        // below every item except the second to last. Type 2 gets no offset. Type
                        // 3 always gets 30dp above.
                        val childAdapterPosition = parent.getChildAdapterPosition(view)
                        val itemViewType: Int? = parent.adapter?.getItemViewType(childAdapterPosition)
                        // With 6 items, position 0 gets a 30dp top gap and positions 1 to 5 get 0.
                        val dpToPx = if (childAdapterPosition == 0) {
                            30
                        } else {
                            0
                        }
                        parent.adapter?.let { adapter ->
                            val dpToPx2 = if (adapter.itemCount - 2 == childAdapterPosition && adapter.itemCount > 0) {
                                0
                            } else {
                                30
                            }
                            if (itemViewType != null && itemViewType == 1) {
                                outRect.set(0, Utils.dpToPx(dpToPx), 0, Utils.dpToPx(dpToPx2))
                                return
                            } else if (itemViewType != null && itemViewType == 2) {
                                // Returns without touching outRect, so type-2 items keep the
                                // offsets they came in with.
                                return
                            } else if (itemViewType != null && itemViewType == 3) {
                                // A type-3 item whose sub-menu header is visible gets the usual
                                // bottom gap; with the header not visible its bottom gap is 0. The
                                // top gap is 30dp in both cases.
                                if (parent.getChildViewHolder(view).itemView
                                        .findViewById<LinearLayout>(R.id.headerLayout_subMenu)
                                        .visibility == View.VISIBLE
                                ) {
                                    outRect.set(0, Utils.dpToPx(30), 0, Utils.dpToPx(dpToPx2))
                                    return
                                }
                                outRect.set(0, Utils.dpToPx(30), 0, 0)
                                return
                            }
                            // Reached for item types other than 1, 2 and 3, and for a null view
                            // type, using the same gaps as type 1.
                            outRect.set(0, Utils.dpToPx(dpToPx), 0, Utils.dpToPx(dpToPx2))
                        }
                    }
                })
                // Both click paths clear TrustedDomainCache.deepLinkTarget and send gaTag through
                // fa before handing over to slideMenuHelper, so a menu tap always starts with an
                // empty stored deep-link target.
                val slideMenuListener: SlideMenuListener = object : SlideMenuListener {
                    override fun onSlideMenuItemClick(itemId: Int?, icon: String?, gaTag: String) {
                        TrustedDomainCache.deepLinkTarget = ""
                        gAcitvity.fa(gaTag, "", "")
                        gAcitvity.slideMenuHelper.handleTabUrl(gAcitvity, itemId, icon)
                    }

                    override fun onSlideMenuActionClick(
                        actionName: String,
                        actionEn: String,
                        actionCh: String,
                        gaTag: String,
                        checkIsJumpToHK5G: Boolean
                    ) {
                        TrustedDomainCache.deepLinkTarget = ""
                        gAcitvity.fa(gaTag, "", "")
                        // Maps the app language to the code handleDynamicLink expects: "zh" gives
                        // "chi", "zh_CN" gives "sch", and anything else, including null, gives
                        // "en".
                        val language = if (gAcitvity.appLanguage.equals("zh")) {
                            "chi"
                        } else if (gAcitvity.appLanguage.equals("zh_CN")) {
                            "sch"
                        } else {
                            "en"
                        }
                        gAcitvity.slideMenuHelper.handleDynamicLink(
                            actionName, actionEn, actionCh, language, Utils.getSid(gAcitvity),
                            checkIsJumpToHK5G
                        )
                    }

                    override fun logout() {
                        gAcitvity.logoutAccount()
                    }

                    override fun openClubPage() {
                        gAcitvity.fa("myhkt_app_btn_clicked", "", "")
                        gAcitvity.jumpTo(gAcitvity.THE_CLUB, Bundle())
                    }
                }
                // Supplies club-point data to the adapter, read fresh from the activity and
                // preferences on each access rather than captured once.
                val clubPointProvider: ClubPointProvider = object : ClubPointProvider {
                    override fun getMemberId(): String {
                        // Preferences are stored per login under the name "clubpoint_" plus the
                        // login mrt; a missing memberId or clubpoint entry reads as an empty
                        // string.
                        return Utils.getStringPreference(
                            gAcitvity, "clubpoint_" + Utils.getLoginMrt(gAcitvity), "memberId", ""
                        )
                    }

                    override val clubpoint: String
                        get() = Utils.getStringPreference(
                            gAcitvity, ("clubpoint_" + Utils.getLoginMrt(gAcitvity)), "clubpoint", ""
                        )
                    override val allow610: Boolean
                        get() = gAcitvity.isAllow610
                    override val isSidEmpty: Boolean
                        get() = gAcitvity.sid.equals("", true)
                    override val isPrepaidUser: Boolean
                        get() = gAcitvity.isPrepaidUser
                    override val hasSid: Boolean
                        get() {
                            return !Utils.getSid(gAcitvity).isEmpty()
                        }
                    override val language: String
                        get() {
                            // Uses the same language mapping as the action click, with "zh" giving
                            // "chi", "zh_CN" giving "sch" and the rest "en".
                            return if (Utils.getAppLanguage(gAcitvity).equals("zh")) {
                                "chi"
                            } else if (gAcitvity.appLanguage.equals("zh_CN")) {
                                "sch"
                            } else {
                                "en"
                            }
                        }

                    // Whatever callbackFlag is, this replaces the activity's clubpointCallback
                    // with a fresh object that overrides nothing of ClubPointCallback.
                    override fun setClubpointCallback(callbackFlag: Int) {
                        gAcitvity.clubpointCallback = object : ClubPointCallback {}
                    }

                    override val mobileUserType: String
                        get() {
                            return gAcitvity.mobileUserType
                        }
                }

                // The adapter holds the activity's currentSlideMenuItemList. The reference is also
                // kept on the activity, and toggle handlers later use it to decide whether menu
                // data has to be requested first.
                val slideMenuAdapter = SlideMenuAdapter(
                    gAcitvity.currentSlideMenuItemList,
                    slideMenuListener, clubPointProvider
                )
                gAcitvity.mSlideMenuAdapter = slideMenuAdapter
                recyclerView_slideMenuList.adapter = slideMenuAdapter
                recyclerView_slideMenuList.requestLayout()

                // The drawer opens only when asked and not already open, so repeating the request
                // does not reopen or reset it.
                if (z) {
                    val drawerLayout: DrawerLayout? = gAcitvity.findViewById(R.id.drawerLayout_slideMenu)
                    if (drawerLayout != null && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.openDrawer(GravityCompat.START)
                    }
                }
            } else {
                gAcitvity.refreshSlideMenu()
            }
        }
    }
    /**
     * Changes titles, logos and colours for three update types; any other type changes nothing.
     * The logo and 5G updates touch the toolbar only, while the title update touches both the
     * toolbar and the banner.
     */
    override fun updateServiceTopBar(
        type: Int,
        baseBandViewImpl: BaseBandViewImpl,
        iconRes: Int?,
        text: String?, gAcitvity: GeneralActivity
    ) {
        if (type == gAcitvity.TOOLBAR_UPDATE_SHOW_LOGO) {
            if (baseBandViewImpl?.toolbar != null) {
                // A non-null iconRes shows that drawable as the logo in place of the title; a null
                // iconRes shows the title again and hides the logo.
                if (iconRes != null) {
//                    set toolbar logo
                    baseBandViewImpl.toolbar?.toolbarTitle?.let { title ->
                        title.hide()
                    }
                    baseBandViewImpl.toolbar?.toolbarLogo?.let { logo ->
                        logo.show()
                    }
                    baseBandViewImpl.toolbar?.toolbarLogo?.let { logo -> logo.setImageResource(iconRes) }
                } else {
//                    show toolbar title
                    baseBandViewImpl.toolbar?.toolbarTitle?.let { title ->
                        title.show()
                    }
//                    hide toolbar logo
                    baseBandViewImpl.toolbar?.toolbarLogo?.let { logo ->
                        logo.hide()
                    }
                }
            }
        } else if (type == gAcitvity.TOOLBAR_UPDATE_SHOW_5G_LOGO) {
            // Same logo switch as the 5G subtitle in setupServiceToolbar, including the dark
            // status bar view, but the banner is left untouched.
            if (baseBandViewImpl?.toolbar != null) {
                //                    set toolbar logo
                baseBandViewImpl.toolbar?.toolbarTitle?.let { title ->
                    title.hide()
                }
                baseBandViewImpl.toolbar?.toolbarLogo?.let { logo ->
                    logo.show()
                }
                baseBandViewImpl.toolbar?.serviceAppStatusBar?.let { title ->
                    title.setBackgroundColor(ContextCompat.getColor(gAcitvity, R.color.dark900))
                }
                baseBandViewImpl.toolbar?.toolbarLogo?.let { logo ->
                    logo.setImageResource(R.drawable.csl_5g)
                }
            }
        } else if (type == gAcitvity.TOOLBAR_UPDATE_TITLE) {
//            update banner/toolbar title
            if (baseBandViewImpl?.toolbar != null) {
//                reset the background colour
                baseBandViewImpl.toolbar?.serviceAppStatusBar?.let { title ->
                    title.setBackgroundColor(ContextCompat.getColor(gAcitvity, R.color.primary700))
                }
//                show toolbar title
                baseBandViewImpl.toolbar?.toolbarTitle?.setText(text ?: "")
                baseBandViewImpl.toolbar?.toolbarTitle?.let { title ->
                    title.show()
                }
//                hide toolbar logo
                baseBandViewImpl.toolbar?.toolbarLogo?.let { logo ->
                    logo.hide()
                }
            }
            // Mirrors the toolbar title update on the banner: the background goes back to
            // primary700, a null text becomes an empty title, and the logo is hidden.
            if (baseBandViewImpl?.banner != null) {
//                reset the background colour
                baseBandViewImpl.banner?.bannerBackground?.let { banner ->
                    banner.setBackgroundColor(ContextCompat.getColor(gAcitvity, R.color.primary700))
                }
//                show banner title
                baseBandViewImpl.banner?.toolbarTitle?.text=text ?: ""
                baseBandViewImpl.banner?.toolbarTitle?.let { banner ->
                    banner.show()
                }
//                hide banner logo
                baseBandViewImpl.banner?.toolbarLogo?.let { logo ->
                    logo.hide()
                }
            }
        }
    }

    override fun setup5gHomeServiceToolbar(toolbar: ToolbarView) {
    }

    /**
     * runOnUiThread runs the menu setup at once when called on the UI thread and posts it there
     * otherwise, so callers may call setupsmenu from any thread.
     */
    override fun setupsmenu(gAcitvity: GeneralActivity) {
        gAcitvity.runOnUiThread { runSetupGeneralSmenu(gAcitvity) }
    }

    /**
     * Sets up the toolbar and banner buttons for the given toolbar type and loads the profile image
     */
    fun setupToolbarPart2(
        gAcitvity: GeneralActivity,
        type: Int,
        baseBandViewImpl: BaseBandViewImpl,
        useHide: Boolean
    ) {
        // Each button may be null when the view set lacks a toolbar or banner; every use below is
        // null-safe, so a missing bar simply gets no changes.
        val toolbar_leftBtn: ImageView? =
            if (Objects.nonNull(baseBandViewImpl)) baseBandViewImpl.toolbar?.toolbarLeftBtn else null
        val toolbar_rightBtn: View? =
            if (Objects.nonNull(baseBandViewImpl)) baseBandViewImpl.toolbar?.toolbarRightBtn else null
        val banner_leftBtn: ImageView? =
            if (Objects.nonNull(baseBandViewImpl)) baseBandViewImpl.banner?.toolbarLeftBtn else null
        val banner_rightBtn: ImageView? =
            if (Objects.nonNull(baseBandViewImpl)) baseBandViewImpl.banner?.toolbarRightBtn else null

        Log.d("BaseGeneralProvider", "setupServiceToolbarPart2 > type:$type")
        // First points every right button, on the toolbar and the visible banner variant, at the
        // home page with the home icon. Type branches below mostly only change visibility, and the
        // manage-account branch with the add icon later replaces the banner right button's
        // listener.
        setToolbarRightClick(baseBandViewImpl, R.drawable.ic_home2) {
            Html5GManager.injectOpenNewURLJson("home.html")
            gAcitvity.jumpTo(gAcitvity.MAIN_PAGE, Bundle())
        }
        // Setting image resource 0 clears the left icons; with useHide the right buttons are
        // hidden and disabled, otherwise made gone.
        if (type == gAcitvity.TOOLBAR_NO_BTN_NO_SUBTITLE) {
            if (toolbar_leftBtn != null)
                toolbar_leftBtn.setImageResource(0)
            if (banner_leftBtn != null)
                banner_leftBtn.setImageResource(0)
            // With useHide true the right buttons are hidden and disabled rather than made gone;
            // the same choice repeats in the later branches.
            if (useHide) {
                toolbar_rightBtn?.hide()
                toolbar_rightBtn?.setEnabled(false)
                banner_rightBtn?.hide()
                banner_rightBtn?.setEnabled(false)
            } else {
                toolbar_rightBtn?.gone()
                banner_rightBtn?.gone()
            }
        } else if (type == gAcitvity.TOOLBAR_WITH_MENU_WITH_SUBTITLE) {
            toolbar_leftBtn?.show()
            if (useHide) {
                toolbar_rightBtn?.hide()
                toolbar_rightBtn?.setEnabled(false)
            } else {
                toolbar_rightBtn?.gone()
            }
            toolbar_leftBtn?.setImageResource(R.drawable.ic_align_left)
            // The drawer is looked up once, when the toolbar is set up, and the listener keeps
            // that reference; a layout without the drawer makes the click do nothing.
            val dl_slideMenu: DrawerLayout? = gAcitvity.findViewById(R.id.drawerLayout_slideMenu)
            toolbar_leftBtn?.setOnClickListener { view ->
                toggleDrawerOnClick(dl_slideMenu, gAcitvity, view)
            }
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_MENU_WITHNO_SUBTITLE) {
            toolbar_leftBtn?.show()
            if (useHide) {
                toolbar_rightBtn?.hide()
                toolbar_rightBtn?.setEnabled(false)
            } else {
                toolbar_rightBtn?.gone()
            }
            toolbar_leftBtn?.setImageResource(R.drawable.ic_align_left)
            val dl_slideMenu: DrawerLayout? = gAcitvity.findViewById(R.id.drawerLayout_slideMenu)
            toolbar_leftBtn?.setOnClickListener { view ->
                toggleDrawerOnMenuClick(dl_slideMenu, gAcitvity, view)
            }
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE) {
            // The toolbar buttons are used only while the toolbar content is visible; otherwise
            // the small banner buttons are shown instead.
            if (baseBandViewImpl?.toolbar?.toolbarContent?.getVisibility() == View.VISIBLE) {
                toolbar_leftBtn?.show()
                if (useHide) {
                    toolbar_rightBtn?.hide()
                    toolbar_rightBtn?.setEnabled(false)
                } else {
                    toolbar_rightBtn?.gone()
                }
            } else {
                baseBandViewImpl?.banner?.toolbarLeftBtnSmall?.show()
                baseBandViewImpl?.banner?.toolbarRightBtnSmall?.show()
            }
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE) {
            toolbar_rightBtn?.show()
            toolbar_leftBtn?.show()
            gAcitvity.setupsmenu()
            toolbar_leftBtn?.setImageResource(R.drawable.ic_align_left)
            val dl_slideMenu: DrawerLayout? = gAcitvity.findViewById(R.id.drawerLayout_slideMenu)
            toolbar_leftBtn?.setOnClickListener { view ->
                toggleSlideMenuOnClick(dl_slideMenu, gAcitvity, view)

            }
            // A logged-out user (empty sid) always sees the right button for login. A logged-in
            // user sees it only when isAllow407 is true, and the login title's width follows that
            // choice.
            val sid = Utils.getSid(gAcitvity)
            if (sid != null && sid.equals("", true)) {
                toolbar_rightBtn?.show()
            } else {
                if (useHide) {
                    toolbar_rightBtn?.hide()
                    toolbar_rightBtn?.setEnabled(false)
                } else {
                    toolbar_rightBtn?.gone()
                }
                if (gAcitvity.isAllow407) {
                    toolbar_rightBtn?.show()
                    toolbar_rightBtn?.setEnabled(true)
                    // The layout must contain loginTitle, because the result is stored in a
                    // non-null View; 60dp makes room for it next to the button and 0 collapses it.
                    val loginTitle: View = gAcitvity.findViewById(R.id.loginTitle)
                    loginTitle.layoutParams.width = Utils.dpToPx(60)
                } else {
                    if (useHide) {
                        toolbar_rightBtn?.hide()
                        toolbar_rightBtn?.setEnabled(false)
                    } else {
                        toolbar_rightBtn?.gone()
                    }
                    val loginTitle: View = gAcitvity.findViewById(R.id.loginTitle)
                    loginTitle.layoutParams.width = 0
                }
            }
            // On the main page this replaces the home listener set at the start, so the right
            // button opens the login page instead.
            toolbar_rightBtn?.setOnClickListener { v ->
                jumpToLogin(v, gAcitvity)
            }
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN) {
            // Passes icon 0 to the activity's own setTopbarLeftClick together with a back action
            // that depends on canBackToHome.
            gAcitvity.setTopbarLeftClick(0) {
                val sid = Utils.getSid(gAcitvity)
                if (sid != null && sid.equals("", true)) {
                    Html5GManager.clean5GHtmlInjectData()
                }
                // When canBackToHome is false the screen stays and only back5GHomeFromMenu is
                // reset to false; otherwise it behaves like the standard back button, restarting
                // the main activity when this is the task root.
                val canBackToHome = gAcitvity.canBackToHome
                if (canBackToHome) {
                    if (gAcitvity.isTaskRoot()) {
                        PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                        val intent2: Intent = Intent()
                        intent2.setClass(gAcitvity.applicationContext, ServiceAppMainActivity::class.java)
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        gAcitvity.startActivity(intent2)
                        gAcitvity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                    } else {
                        PrintLog.e("toolbar_leftBtn", "not Root");
                        gAcitvity.finish()
                        gAcitvity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                    }
                } else {
                    Html5GManager.back5GHomeFromMenu = false
                }
            }
            toolbar_leftBtn?.show()
            banner_leftBtn?.show()
            toolbar_rightBtn?.show()
            banner_rightBtn?.show()
        }
        else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC) {
            // For biometric login the left button does not go back; it reopens the main activity
            // through jumpToBiometricLogin.
            toolbar_leftBtn?.setOnClickListener { view -> jumpToBiometricLogin(view, gAcitvity) }
            toolbar_leftBtn?.show()
            toolbar_rightBtn?.show()
            gAcitvity.setupsmenu()
        }
        else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE) {
            toolbar_leftBtn?.show()
            if (useHide) {
                toolbar_rightBtn?.hide()
                toolbar_rightBtn?.setEnabled(false)
            } else {
                toolbar_rightBtn?.gone()
            }
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN) {
            toolbar_leftBtn?.show()
            toolbar_rightBtn?.show()
            banner_rightBtn?.show()
            banner_leftBtn?.show()
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_5G_WEBVIEW) {
            toolbar_leftBtn?.show()
            if (useHide) {
                toolbar_rightBtn?.show()
                // With useHide the right button stays visible and is rewired to the home page
                // through setTopbarRightHomeCick; without it the button is made gone.
                setTopbarRightHomeCick(baseBandViewImpl, gAcitvity) {
                    Html5GManager.injectOpenNewURLJson("home.html")
                    gAcitvity.jumpTo(gAcitvity.MAIN_PAGE, Bundle())
                }
            } else {
                toolbar_rightBtn?.gone()
            }
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE) {
            toolbar_leftBtn?.show()
            if (useHide) {
                toolbar_rightBtn?.hide()
                toolbar_rightBtn?.setEnabled(false)
            } else {
                toolbar_rightBtn?.gone()
            }
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN) {
            toolbar_leftBtn?.show()
            if (useHide) {
                toolbar_rightBtn?.hide()
                toolbar_rightBtn?.setEnabled(false)
            } else {
                toolbar_rightBtn?.gone()
            }
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE) {
            toolbar_leftBtn?.show()
            toolbar_rightBtn?.show()
            banner_rightBtn?.show()
            banner_leftBtn?.show()
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE) {
            toolbar_leftBtn?.show()
            if (useHide) {
                toolbar_rightBtn?.hide()
                toolbar_rightBtn?.setEnabled(false)
            } else {
                toolbar_rightBtn?.gone()
            }
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_MANAGE_ACCOUNT) {
            toolbar_leftBtn?.show()
            banner_leftBtn?.show()
            toolbar_rightBtn?.show()
            banner_rightBtn?.show()
            gAcitvity.setupsmenu()
        } else if (type == gAcitvity.TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON) {
            toolbar_leftBtn?.show()
            banner_leftBtn?.show()
            toolbar_rightBtn?.show()
            banner_rightBtn?.show()
            // CENTER_INSIDE keeps the add icon inside the button's bounds without cropping, and
            // the listener set here replaces the home listener on the banner right button only.
            banner_rightBtn?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            banner_rightBtn?.setImageResource(R.drawable.btn_add_acc)
            banner_rightBtn?.setOnClickListener { view ->
                jumpToStandaloneLogin(
                    view, gAcitvity
                )
            }

            gAcitvity.setupsmenu()
        }
        // Runs after every type branch, including types that matched none of them. Any exception
        // while finding or loading the profile image is logged and swallowed, so the toolbar setup
        // above stays in place.
        try {
            val profile: ImageView? = gAcitvity.findViewById(R.id.profile)
            profile?.show()
            // With no profile picture a local placeholder drawable is shown; otherwise Glide loads
            // picImg into the same view.
            if (TrustedDomainCache.profileData.PROFILE.picImg == null) {
                if (profile != null) {
                    Glide.with(gAcitvity)
                        .load(gAcitvity.resources.getDrawable(R.drawable.top_up_icon_dot))
                        .into(profile)
                }
            } else {
                if (profile != null) {
                    Glide.with(gAcitvity)
                        .load(TrustedDomainCache.profileData.PROFILE.picImg).into(profile)
                }
            }
        } catch (e: Exception) {
            PrintLog.e("load user image exception", e.toString())
        }
    }

    /**
     * Toggles the slide menu drawer, loading the menu data first when it is missing
     */
    private fun toggleSlideMenuOnClick(
        dl_slideMenu: DrawerLayout?, gAcitvity: GeneralActivity, view: View
    ) {
        // A null drawer makes the click do nothing.
        if (dl_slideMenu != null) {
            val isEmptyOrNullSlideMenuData = gAcitvity.isEmptyOrNullSlideMenuData()
            // With no adapter yet, a tap only requests the menu data and does not open the drawer;
            // the drawer opens on a later tap once the adapter exists.
            if (gAcitvity.mSlideMenuAdapter == null) {
                gAcitvity.getSlideMenuData(true, true, false)
                return
            }
            // Data is requested again when both the cached data and the adapter are empty, so an
            // empty drawer is not opened.
            if (isEmptyOrNullSlideMenuData && gAcitvity.mSlideMenuAdapter.getItemCount() == 0) {
                gAcitvity.getSlideMenuData(true, true, false)
                return
            }
            // Otherwise the tap flips the drawer: an open drawer closes, and a closed one opens
            // from the start edge.
            if (dl_slideMenu.isDrawerOpen(GravityCompat.START)) {
                dl_slideMenu.closeDrawers()
            } else {
                dl_slideMenu.openDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Sets up the small banner buttons and loads the user image
     */
    private fun loadUserImage(
        gAcitvity: GeneralActivity, type: Int, baseBandViewImpl: BaseBandViewImpl, useHide: Boolean
    ) {
        if (Objects.nonNull(baseBandViewImpl)) baseBandViewImpl.banner
        if (Objects.nonNull(baseBandViewImpl)) baseBandViewImpl.banner
        // Uses the same home-button wiring as setupToolbarPart2; because the large banner is not
        // visible here, the small banner right button receives the listener.
        setToolbarRightClick(baseBandViewImpl, R.drawable.ic_home2, action = {
            Html5GManager.injectOpenNewURLJson("home.html")
            gAcitvity.jumpTo(gAcitvity.MAIN_PAGE, Bundle())
        })
        // Only the back-button type with no subtitle shows the small banner buttons and sets up
        // the menu; every other type just reaches the profile image step.
        if (type == gAcitvity.TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE) {
            baseBandViewImpl.banner?.toolbarLeftBtnSmall?.let { leftBtn ->
                leftBtn.show()
            }
            baseBandViewImpl.banner?.toolbarRightBtnSmall?.let { rightBtnWithTitle ->
                rightBtnWithTitle.show()
            }
            gAcitvity.setupsmenu()
        }
        // Same profile image step as in setupToolbarPart2: a placeholder without a picture, Glide
        // otherwise, and exceptions logged.
        try {
            val profile: ImageView? = gAcitvity.findViewById(R.id.profile)
            profile?.show()
            if (TrustedDomainCache.profileData.PROFILE.picImg == null) {
                if (profile != null) {
                    Glide.with(gAcitvity)
                        .load(gAcitvity.resources.getDrawable(R.drawable.top_up_icon_dot))
                        .into(profile)
                }
            } else {
                if (profile != null) {
                    Glide.with(gAcitvity)
                        .load(TrustedDomainCache.profileData.PROFILE.picImg).into(profile)
                }
            }
        } catch (e: Exception) {
            PrintLog.e("load user image exception", e.toString())
        }
    }

    /**
     * Opens the login page
     */
    private fun jumpToLogin(view: View, gAcitvity: GeneralActivity) {
        // Opens the login page with an empty bundle; the tapped view is not used.
        val bundle = Bundle()
        gAcitvity.jumpTo(gAcitvity.LOGIN_PAGE, bundle)
    }

    /**
     * Clears the 5G injected data when the sid is empty, then restarts the main activity with
     * CLEAR_TOP and the slide animation, without finishing this activity first.
     */
    private fun jumpToBiometricLogin(view: View, gAcitvity: GeneralActivity) {
        val sid = Utils.getSid(gAcitvity)
        if (sid != null && sid.equals("", true)) {
            Html5GManager.clean5GHtmlInjectData()
        }
        val intent = Intent()
        intent.setClass(gAcitvity.applicationContext, ServiceAppMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        gAcitvity.startActivity(intent)
        gAcitvity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * Opens the standalone login page
     */
    private fun jumpToStandaloneLogin(view: View, gAcitvity: GeneralActivity) {
        val bundle = Bundle()
        // The "mrt" argument is an empty string, so the standalone login page receives no
        // preselected mrt.
        bundle.putString("mrt", "")
        gAcitvity.jumpTo(gAcitvity.LOGIN_PAGE_STANDALONE, bundle)
    }

    /**
     * Follows the same steps as toggleSlideMenuOnClick: request data when there is no adapter or
     * no items, otherwise open or close the drawer.
     */
    private fun toggleDrawerOnClick(
        dl_slideMenu: DrawerLayout?, gAcitvity: GeneralActivity, view: View
    ) {
        if (dl_slideMenu != null) {
            val isEmptyOrNullSlideMenuData = gAcitvity.isEmptyOrNullSlideMenuData()
            if (gAcitvity.mSlideMenuAdapter == null) {
                gAcitvity.getSlideMenuData(true, true, false)
                return
            }
            if (isEmptyOrNullSlideMenuData && gAcitvity.mSlideMenuAdapter.getItemCount() == 0) {
                gAcitvity.getSlideMenuData(true, true, false)
                return
            }
            if (dl_slideMenu.isDrawerOpen(GravityCompat.START)) {
                dl_slideMenu.closeDrawers()
            } else {
                dl_slideMenu.openDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Same steps as toggleDrawerOnClick and toggleSlideMenuOnClick, so a change to the drawer rule
     * has to be made in all three.
     */
    private fun toggleDrawerOnMenuClick(
        dl_slideMenu: DrawerLayout?, gAcitvity: GeneralActivity, view: View
    ) {
        if (dl_slideMenu != null) {
            val isEmptyOrNullSlideMenuData = gAcitvity.isEmptyOrNullSlideMenuData()
            if (gAcitvity.mSlideMenuAdapter == null) {
                gAcitvity.getSlideMenuData(true, true, false)
                return
            }
            if (isEmptyOrNullSlideMenuData && gAcitvity.mSlideMenuAdapter.getItemCount() == 0) {
                gAcitvity.getSlideMenuData(true, true, false)
                return
            }
            if (dl_slideMenu.isDrawerOpen(GravityCompat.START)) {
                dl_slideMenu.closeDrawers()
            } else {
                dl_slideMenu.openDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Wires one action to the toolbar right button and to the banner right button that matches the
     * banner's visibility. A null or 0 iconRes keeps the current image and visibility but still
     * installs the listener, replacing any earlier one.
     */
    override fun setToolbarRightClick(
        baseBandViewImpl: BaseBandViewImpl,
        iconRes: Int?,
        action: () -> Unit
    ) {
        val toolbar_rightBtn: ImageView? = baseBandViewImpl.toolbar?.toolbarRightBtn
        // Only a non-zero icon both sets the image and shows the toolbar button; for example
        // ic_home2 makes it visible, while 0 leaves a hidden button hidden.
        iconRes?.let {
            if (it != 0) {
                toolbar_rightBtn?.setImageResource(it)
                toolbar_rightBtn?.show()
            }
        }
        toolbar_rightBtn?.setOnClickListener { view ->
            onRightActionClick(
                view,
                action
            )
        }
        var toolbar_rightBtn_small: ImageView? = null
        // Without a banner only the toolbar button is wired.
        if (baseBandViewImpl?.banner != null) {
            // The large banner's right button is used while the large banner is visible, and the
            // small right button otherwise, matching what setupServiceStyle chose to show.
            if (baseBandViewImpl.banner?.toolbarBanner?.getVisibility() == View.VISIBLE) {

                toolbar_rightBtn_small = baseBandViewImpl.banner?.toolbarRightBtn
                iconRes?.let {
                    if (it != 0) {
                        toolbar_rightBtn?.setImageResource(it)
                        toolbar_rightBtn_small?.setImageResource(it)
                        toolbar_rightBtn_small?.show()
                    }
                }

                toolbar_rightBtn_small?.setOnClickListener { view ->
                    this.onRightBannerActionClick(
                        view,
                        action
                    )
                }

            } else {
                // The small right button is shown only when an icon is given; with 0 or null it
                // gets the listener but keeps its visibility.
                toolbar_rightBtn_small = baseBandViewImpl.banner?.toolbarRightBtnSmall
                iconRes?.let {
                    if (it != 0) {
                        toolbar_rightBtn_small?.setImageResource(it)
                        toolbar_rightBtn_small?.show()
                    }
                }

                toolbar_rightBtn_small?.setOnClickListener { view ->
                    this.onRightSmallActionClick(
                        view,
                        action
                    )
                }
            }
        }
    }


    /**
     * Does for the left buttons what setToolbarRightClick does for the right ones, but never
     * changes visibility; a non-zero iconRes only replaces the image.
     */
    override fun setTopbarLeftClick(
        baseBandView: BaseBandViewImpl,
        iconRes: Int?,
        action: () -> Unit
    ) {
        // Despite its name this variable holds the toolbar's left button; the same holds for
        // toolbar_rightBtn_small, which holds a banner left button.
        val toolbar_rightBtn: ImageView? = baseBandView.toolbar?.toolbarLeftBtn
        iconRes?.let {
            if (it != 0) {
                toolbar_rightBtn?.setImageResource(it)
            }
        }
        // Installing the listener replaces any earlier one, so the last call for a screen decides
        // where the back button goes.
        toolbar_rightBtn?.setOnClickListener { view -> onLeftActionClick(view, action) }
        var toolbar_rightBtn_small: ImageView? = null
        if (baseBandView?.banner != null) {
            // Picks the large banner's left button while the large banner is visible and the small
            // one otherwise, just like the right-side setter.
            if (baseBandView.banner?.toolbarBanner?.getVisibility() == View.VISIBLE) {
                toolbar_rightBtn_small = baseBandView.banner?.toolbarLeftBtn
                iconRes?.let {
                    if (it != 0) {
                        toolbar_rightBtn_small?.setImageResource(it)
                    }
                }
                toolbar_rightBtn_small?.setOnClickListener { view ->
                    this.onLeftBannerActionClick(
                        view,
                        action
                    )
                }
            } else {
                toolbar_rightBtn_small = baseBandView.banner?.toolbarLeftBtnSmall
                iconRes?.let {
                    if (it != 0) {
                        toolbar_rightBtn_small?.setImageResource(it)
                    }
                }
                toolbar_rightBtn_small?.setOnClickListener { view ->
                    this.onLeftSmallActionClick(
                        view,
                        action
                    )
                }
            }
        }
    }


    private fun onLeftBannerActionClick(view: View, action: () -> Unit) {
        action.invoke()
    }

    private fun onLeftSmallActionClick(view: View, action: () -> Unit) {
        action.invoke()
    }

    /**
     * Always uses the home icon and ignores the activity argument; the action is wrapped and run
     * on a tap of any wired right button.
     */
    override fun setTopbarRightHomeCick(
        baseBandView: BaseBandViewImpl,
        activity: GeneralActivity,
        action: () -> Unit
    ) {
        this.setToolbarRightClick(baseBandView, R.drawable.ic_home2) {
            action.invoke()
        }
    }


    private fun onRightBannerActionClick(view: View, action: () -> Unit) {
        action.invoke()
    }

    private fun onRightSmallActionClick(view: View, action: () -> Unit) {
        action.invoke()
    }

    /**
     * Gives setupsmenu a named method that runOnUiThread can call for the activity's own menu
     * setup.
     */
    private fun runSetupGeneralSmenu(gAcitvity: GeneralActivity) {
        gAcitvity.setupGeneralSmenu()
    }

    /**
     * Clears the 5G injected data only when the sid is empty, then lets the activity return to its
     * home page.
     */
    private fun onHomeButtonClick(view: View, gAcitvity: GeneralActivity) {
        val sid = Utils.getSid(gAcitvity)
        if (sid != null && sid.equals("", true)) {
            Html5GManager.clean5GHtmlInjectData()
        }
        gAcitvity.backPressedHomePage(gAcitvity)
    }

    /**
     * Same steps as onHomeButtonClick; this one is attached to the icon-only right button in the
     * 5G toolbar.
     */
    private fun onHomeIconClick(view: View, gAcitvity: GeneralActivity) {
        val sid = Utils.getSid(gAcitvity)
        if (sid != null && sid.equals("", true)) {
            Html5GManager.clean5GHtmlInjectData()
        }
        gAcitvity.backPressedHomePage(gAcitvity)
    }


}
