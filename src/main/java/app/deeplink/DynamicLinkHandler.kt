/*
 * Turns dynamic-link and menu-tab actions into navigation inside the app. handleDynamicLink picks
 * the language-specific target and dispatches on the upper-cased action name. Private helpers then
 * open a web browser screen, the login flow, an external browser or a native page on the host
 * GeneralActivity. handleTabUrl routes a tab URL by a numeric code, handleActionValue runs a
 * follow-up step for an action name and reports whether it recognised it, and setUpDrawerListener
 * attaches a listener that loads slide menu data on drag. State is shared through
 * TrustedDomainCache: the 5G login path stores planName before going to login, and
 * handleActionValue later moves planName into serviceId and clears it.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.data.TrustedDomainCache
import com.alvonex.cs.ContactUs.NetworkReport
import com.alvonex.cs.ESim.ESimCat
import com.alvonex.cs.Login
import com.alvonex.cs.R
import com.alvonex.cs.Web_Browser
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity
import general.GeneralActivity
import general.GeneralActivity_TnG
import general.PrintLog
import general.Utils
import general.html5gpage.Html5GManager
import java.net.URLDecoder
import java.util.Locale

/**
 * Holds the GeneralActivity it navigates from. The private helpers call that activity, while
 * handleTabUrl, setUpDrawerListener and handleActionValue act on the activity passed to them
 * instead.
 */
class DynamicLinkHandler(private val activity: GeneralActivity) {

    /**
     * Becomes non-null once a SlideMenuDrawerListener has been added, which stops
     * setUpDrawerListener from adding a second one through this handler. It stays null if the
     * drawer lookup fails, so a later call tries again.
     */
    private var drawerListener: DrawerLayout.DrawerListener? = null

    /**
     * Stores the link as planName (an empty string for null), queues it as the page for
     * Html5GManager to open, then jumps to MAIN_PAGE with an empty Bundle.
     */
    private fun open5GInAppLink(link: String?) {
        Log.d("web5ghome", "onResume slide menu next5GInAppLink:" + link)
        TrustedDomainCache.planName = link.orEmpty()
        Html5GManager.injectOpenNewURLJson(link)
        activity.jumpTo(activity.MAIN_PAGE, Bundle())
    }

    private fun setUp5GLoginInAppLink(link: String?, sid: String) {
        PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK", "link:$link")
        // This is a case-insensitive compare with the empty string, so it is true only when sid
        // has no characters; a sid holding just a space counts as not empty.
        val isSidEmpty = sid.equals("", ignoreCase = true)
        if (!isSidEmpty) {
            // With a sid, the 5G page is opened straight from the main page and no
            // TrustedDomainCache field is touched.
            Html5GManager.injectOpenNewURLJson(link)
            activity.jumpTo(activity.MAIN_PAGE, Bundle())
        } else {
            // Without a sid, the reload flag, deepLinkTarget and planName are set in
            // TrustedDomainCache before the login jump. handleActionValue's 5GLOGININAPPLINK
            // branch later reads and clears planName.
            TrustedDomainCache.reloadHtml5G = true
            TrustedDomainCache.deepLinkTarget = LinkActionType.valueOf("5GLOGININAPPLINK").name
            TrustedDomainCache.planName = link.orEmpty()
            Html5GManager.injectOpenNewURLJson(link)
            // LOGIN_PAGE_DONT_CHECK_SID is used here, whereas goToNativePage jumps to LOGIN_PAGE.
            activity.jumpTo(activity.LOGIN_PAGE_DONT_CHECK_SID, Bundle())
        }
    }

    /**
     * Opens Web_Browser with Action INAPPLINK and the URL as target_url. openInAppLinkLayer and
     * openLoginInAppLink build the same bundle and differ only in the Action string.
     */
    private fun openInAppLink(url: String?) {
        val bundle = Bundle().apply {
            putString("Action", "INAPPLINK")
            putString("target_url", url)
        }
        activity.switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
    }

    private fun openInAppLinkLayer(url: String?) {
        val bundle = Bundle().apply {
            putString("Action", "INAPPLINKLAYER")
            putString("target_url", url)
        }
        activity.switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
    }

    private fun handleJsAction() {
    }

    private fun openExternalLink(url: String?) {
        Utils.openExternalBrowser(activity, url)
    }

    private fun openLoginInAppLink(url: String?) {
        val bundle = Bundle().apply {
            putString("Action", "LOGININAPPLINK")
            putString("target_url", url)
        }
        activity.switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
    }

    /**
     * With a sid, the layer opens in DynamicLinkInAppWebviewActivity using the scroll animation.
     * Without one, the user goes to Login instead.
     */
    private fun openLoginInAppLinkLayer(url: String, sid: String) {
        PrintLog.e("setUpDynamicLinks LOGININAPPLINKLAYER", "")
        val bundle = Bundle().apply {
            putString("Action", "LOGININAPPLINKLAYER")
            putString("target_url", url)
        }
        if (sid.isNotEmpty()) {
            activity.switchToActivityWithBundleObjectWithScrollAnimation(
                DynamicLinkInAppWebviewActivity::class.java,
                bundle
            )
        } else {
            // The login bundle carries the last login mrt, the entry point, and the URL as
            // loginCallBackData. The entry point is also saved in the login_flow_data preference,
            // so it can be read outside this bundle.
            val getLastLoginMrt = Utils.getLastLoginMrt(activity)
            val bundleBS = Bundle().apply {
                putString("mrt", getLastLoginMrt)
                putString("loginEntryPoint", "LOGININAPPLINKLAYER")
            }
            Utils.setStringPreference(
                activity,
                "login_flow_data",
                "loginEntryPoint",
                "LOGININAPPLINKLAYER"
            )
            bundleBS.putString("loginCallBackData", url)
            activity.switchToActivityWithBundleObject(Login::class.java, bundleBS)
        }
    }

    /**
     * Navigates to a native screen by name. If the user has no sid and the page requires login,
     * the raw pageName (before upper-casing) is saved as deepLinkTarget and LOGIN_PAGE is opened.
     * Otherwise the name is upper-cased with Locale.ROOT and matched against a fixed list, and a
     * name that matches none of them does nothing.
     */
    private fun goToNativePage(pageName: String, requireLogin: Boolean) {
        Log.d("nextNativePage", "nextNativePage:" + pageName + ", requireLogin:" + requireLogin)
        // The slide menu is closed first on every path, including the login redirect.
        activity.closeSlideMenu()
        val sid = Utils.getSid(activity)

        if (sid.length == 0 && requireLogin) {
            val bundle = Bundle()
            TrustedDomainCache.deepLinkTarget = pageName
            activity.jumpTo(activity.LOGIN_PAGE, bundle)
        } else {
            val enteredNativePage = pageName.uppercase(Locale.ROOT)
            // PageType.valueOf(...).name returns the same string it was given, so these
            // comparisons match literal names such as 86EASY. valueOf throws if the enum has no
            // such constant.
            if (enteredNativePage == PageType.valueOf("86EASY").name) {
                activity.goTo86Easy()
            } else if (enteredNativePage == "TRAVELINSURANCE") {
                activity.goToTravelInsurance()
            } else if (enteredNativePage == "DININGRIVILEGES") {
                activity.goToDiningPrivileges()
            } else if (enteredNativePage == "DRIVINGSUPPORT") {
                activity.goTo1010Driving()
            } else if (enteredNativePage == "GLOFPRIVILEGES") {
                activity.goTo1010Golf()
            } else if (enteredNativePage == "OTHERPRIVILEGES") {
                activity.goTo1010Privileges()
            } else if (enteredNativePage == PageType.valueOf("1010CHANNEL").name) {
                activity.goToHandsetTutorial()
            } else if (enteredNativePage == "LINK") {
                activity.goToHandsetTutorial()
            } else if (enteredNativePage == "WTSAPPSTICKER") {
                activity.goToWhatsappSticker()
            } else if (enteredNativePage == "GIFTCARD") {
                activity.goTo1010Bindo()
            } else if (enteredNativePage == "HANDSETCARE") {
                activity.goToHandsetCareService()
            } else if (enteredNativePage == "WORKSHOP") {
                activity.goToWorkShop()
            } else if (enteredNativePage == "USAGE") {
                activity.gotoUsagePage()
            } else if (enteredNativePage == "INBOX") {
                activity.goToInboxPage()
            } else if (enteredNativePage == "BILLSUMMARY") {
                activity.goToBillInfo()
            } else if (enteredNativePage == "MYESIM") {
                activity.goToEsim()
            } else if (enteredNativePage == "CALLFILTERING") {
                // Unlike the other pages, CALLFILTERING and CALLFORWARDING record their own name
                // as deepLinkTarget before navigating.
                TrustedDomainCache.deepLinkTarget = "CALLFILTERING"
                activity.goToCallFiltering()
            } else if (enteredNativePage == "CALLFORWARDING") {
                TrustedDomainCache.deepLinkTarget = "CALLFORWARDING"
                activity.goToCallForwarding()
            } else if (enteredNativePage == "STANDALONE") {
                activity.goToStandaloneDevice()
            } else if (enteredNativePage == "ROAMINGSERVICE") {
                activity.goToRoaming()
            } else if (enteredNativePage == "NETWORKFEEDBACK") {
                activity.goToNetworkFeedback()
            } else if (enteredNativePage == "INFOSUPPORT") {
                activity.goToInfoAndSupport()
            } else if (enteredNativePage == "CONTACTUS") {
                activity.goToContactUs()
            } else if (enteredNativePage == "PRIVACY") {
                activity.goToPrivacyStatement()
            } else if (enteredNativePage == "TNC") {
                activity.goToTnc()
            } else if (enteredNativePage == "SETTING") {
                activity.goToSetting()
            } else if (enteredNativePage == "MYWALLET") {
                activity.goToEcouponWallet()
            } else if (enteredNativePage == "KINGKINGROAMING") {
                activity.goToKingKingRoaming()
            } else if (enteredNativePage == PageType.valueOf("1010HOME_LINKUP").name) {
                // 1010HOME_LINKUP navigates only when brandName equals 1010. For any other brand
                // the method ends without moving.
                if (activity.brandName.equals("1010")) {
                    PrintLog.e("1010Home", "Link1O1OHome")
                    activity.goToMyHomeLogin()
                }
            } else if (enteredNativePage == PageType.valueOf("1010HOME_MYACCOUNT").name) {
                // Two names lead to goToMyHomeAccounts, and two others lead to goToMyHomeBill.
                activity.goToMyHomeAccounts()
            } else if (enteredNativePage == "MY1O1OHOMEACCOUNTS") {
                activity.goToMyHomeAccounts()
            } else if (enteredNativePage == PageType.valueOf("1010HOME_MYWALLET").name) {
                activity.goToMyHomeBill()
            } else if (enteredNativePage == "MY1O1OHOMEVIEWBILL") {
                activity.goToMyHomeBill()
            } else if (enteredNativePage == "CALLERID") {
                activity.goToCallerID()
            }
        }
    }

    /**
     * Routes a tab URL by code. 200 opens the decoded URL in Web_Browser as INAPPLINK, 202 or 203
     * first adds account query parameters, and any other code, including null, closes the slide
     * menu and opens tabUrl in an external browser. Any exception, such as one from decoding or a
     * failed cast, is logged and swallowed, and nothing is opened.
     */
    fun handleTabUrl(activity: Activity, code: Int?, tabUrl: String?) {
        // The runtime class name decides the cast. A name containing GeneralActivity_TnG is cast
        // to GeneralActivity_TnG, and every other name is cast to GeneralActivity.
        val intentActionType = activity.javaClass.name
        try {
            // Percent-escapes are decoded as UTF-8, so page%3Fa%3D1 becomes page?a=1; a '+' also
            // becomes a space.
            val decodedTabUrl = URLDecoder.decode(tabUrl, "UTF-8")
            val bundle = Bundle()
            if (code == 200) {
                bundle.putString("Action", "INAPPLINK")
                bundle.putString("target_url", decodedTabUrl)
                if (intentActionType.contains("GeneralActivity_TnG")) {
                    (activity as GeneralActivity_TnG).apply {
                        closeSlideMenu()
                        switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
                    }
                } else {
                    (activity as GeneralActivity).apply {
                        closeSlideMenu()
                        switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
                    }
                }
            } else if (code == 202 || code == 203) {
                val language = Utils.getAppLanguage(activity)
                var temLang = "zh"
                var targetUrl = ""
                // Only zh, in any letter case, keeps lang=zh. Every other app language is sent as
                // en.
                if (!(language.equals("zh", ignoreCase = true))) {
                    temLang = "en"
                }
                val sid = Utils.getSid(activity)
                val MRT = Utils.getLoginMrt(activity)

                // The parameters are joined with & when the URL already has a query and with ?
                // otherwise. For example, page?a=1 with language zh becomes
                // page?a=1&msisdn=<MRT>&sid=<sid>&lang=zh&agent=appwebview. The two conditions are
                // complementary, so targetUrl is always filled.
                if (decodedTabUrl.contains("?")) {
                    targetUrl =
                        decodedTabUrl + "&msisdn=" + MRT + "&sid=" + sid + "&lang=" + temLang + "&agent=appwebview"
                } else if ((!(decodedTabUrl.contains("?")))) {
                    targetUrl =
                        decodedTabUrl + "?msisdn=" + MRT + "&sid=" + sid + "&lang=" + temLang + "&agent=appwebview"
                }

                bundle.putString("Action", "INAPPLINK")
                bundle.putString("target_url", targetUrl)

                if (intentActionType.contains("GeneralActivity_TnG")) {
                    (activity as GeneralActivity_TnG).apply {
                        closeSlideMenu()
                        switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
                    }
                } else {
                    (activity as GeneralActivity).apply {
                        closeSlideMenu()
                        switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
                    }
                }
            } else {
                if (intentActionType.contains("GeneralActivity_TnG")) {
                    (activity as GeneralActivity_TnG).closeSlideMenu()
                } else {
                    (activity as GeneralActivity).closeSlideMenu()
                }
                // The original tabUrl, not the decoded one, goes to the external browser.
                if (tabUrl != null) {
                    Utils.openExternalBrowser(activity, tabUrl)
                }
            }
        } catch (myException3: Exception) {
            PrintLog.e("activityAction", "==$myException3")
        }
    }

    /**
     * Looks up R.id.drawer_layout on the given activity and registers one SlideMenuDrawerListener
     * on it. runCatching drops any failure from the lookup, and drawerListener then stays null.
     */
    fun setUpDrawerListener(activity: GeneralActivity) {
        // Register the slide menu listener only once
        if (drawerListener == null) {
            runCatching {
                activity.findViewById<DrawerLayout>(R.id.drawer_layout).apply {
                    if (this != null) {
                        drawerListener =
                            SlideMenuDrawerListener(activity, this, activity)
                        addDrawerListener(drawerListener!!)
                    }
                }
            }
        }
    }

    /**
     * Loads slide menu data when the user starts dragging the drawer. It receives the same
     * activity twice, as activity and as generalActivity, and calls methods on both.
     */
    private class SlideMenuDrawerListener(
        private val activity: GeneralActivity, private val drawerLayout: DrawerLayout,
        private val generalActivity: GeneralActivity
    ) : DrawerLayout.DrawerListener {
        override fun onDrawerClosed(drawerView: View) {
            // Called when a drawer has settled in a completely closed state.
        }

        override fun onDrawerStateChanged(newState: Int) {
            // Called when the drawer motion state changes; loads the menu data when dragging starts without it.
            if (newState == DrawerLayout.STATE_DRAGGING) {
                val allMenuData = activity.isEmptyOrNullSlideMenuData()

                // With no adapter yet, the drawer is closed. The menu data is then fetched when
                // isEmptyOrNullSlideMenuData returned true; otherwise an adapter is built from the
                // data already held.
                if (activity.mSlideMenuAdapter == null) {
                    drawerLayout.closeDrawers()
                    if (allMenuData) {
                        generalActivity.getSlideMenuData(true, true, false)
                    } else {
                        generalActivity.setUpSlideMenuAdapter(false)
                    }
                } else {
                    // With an adapter present, a fetch happens only when the data check is true
                    // and the adapter has zero items. In every other case the drag goes on
                    // untouched.
                    if (allMenuData && activity.mSlideMenuAdapter.itemCount == 0) {
                        drawerLayout.closeDrawers()
                        activity.getSlideMenuData(true, true, false)
                    }
                }
            }
        }

        override fun onDrawerOpened(drawerView: View) {
            // Called when a drawer has settled in a completely open state.
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            // Called when a drawer's position changes.
        }
    }

    /**
     * Runs the follow-up step for an action name, compared after upper-casing with Locale.ROOT so
     * that usage and USAGE match. Returns true when one of the listed names was handled and false
     * for any other name.
     */
    fun handleActionValue(activity: GeneralActivity, actionValue: String): Boolean {
        val isProcessed: Boolean
        val activityActionType = actionValue.uppercase(Locale.ROOT)
        if (activityActionType == LinkActionType.valueOf("5GLOGININAPPLINK").name) {
            // planName, set by the 5G link helpers, becomes serviceId and is then cleared,
            // together with the Html5GManager inject data, before the return to the home page.
            TrustedDomainCache.serviceId = TrustedDomainCache.planName
            TrustedDomainCache.planName = ""
            Html5GManager.clean5GHtmlInjectData()
            (activity).backPressedHomePage(activity)
            Log.d("web5ghome", " Constants.dynamicLinkURL:" + TrustedDomainCache.planName)
            isProcessed = true
        } else if (activityActionType == "USAGE") {
            (activity).backPressedHomePageWithoutRefrash(activity)
            isProcessed = true
        } else if (activityActionType == "INBOX") {
            val inboxIntent = Intent()
            inboxIntent.setClass(activity, Web_Browser::class.java)
            // With CLEAR_TOP and SINGLE_TOP, if an instance of the target is already in the task,
            // the activities above it are removed and that instance receives the intent instead of
            // a new copy being stacked. overridePendingTransition then applies the
            // activity_anim_10 and activity_anim_11 animations.
            inboxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(inboxIntent)
            activity.overridePendingTransition(R.anim.activity_anim_10, R.anim.activity_anim_11)
            isProcessed = true
        } else if (activityActionType == "BILLSUMMARY") {
            (activity).gotoWebBillingPage()
            isProcessed = true
        } else if (activityActionType == "MYESIM") {
            Log.v("logintestresult", "is MYESIM")
            val eSimCat = Intent()
            eSimCat.setClass(activity, ESimCat::class.java)
            eSimCat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(eSimCat)
            activity.overridePendingTransition(R.anim.activity_anim_10, R.anim.activity_anim_11)
            isProcessed = true
        } else if (activityActionType == "CALLFILTERING") {
            // goToCallFiltering runs only with a non-empty sid, but the return to the home page
            // without refresh happens in either case.
            if (activity.sid.isNotEmpty()) {
                (activity).goToCallFiltering()
            }
            (activity).backPressedHomePageWithoutRefrash(activity)
            isProcessed = true
        } else if (activityActionType == "CALLFORWARDING") {
            (activity).backPressedHomePageWithoutRefrash(activity)
            isProcessed = true
        } else if (activityActionType == "NETWORKFEEDBACK") {
            Log.v("logintestresult", "is NETWORKFEEDBACK")
            val networkReportIntent = Intent()
            networkReportIntent.setClass(activity, NetworkReport::class.java)
            networkReportIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(networkReportIntent)
            activity.overridePendingTransition(R.anim.activity_anim_10, R.anim.activity_anim_11)
            isProcessed = true
        } else {
            isProcessed = false
        }
        return isProcessed
    }

    /**
     * Chooses the URL by language: valueCh, unless language is en in any letter case. It then
     * dispatches on the upper-cased action name; for example, actionName inapplink with language
     * EN opens valueEn in Web_Browser. NATIVEPAGE always passes valueEn as the page name, and an
     * unknown action name does nothing.
     */
    fun handleDynamicLink(
        actionName: String, valueEn: String, valueCh: String, language: String, sid: String,
        requireLogin: Boolean,
    ) {
        var linkTargetUrl = valueCh // default zh-hk version
        if (language.equals("en", ignoreCase = true)) {
            linkTargetUrl = valueEn
        }
        val linkAction = actionName.uppercase(Locale.ROOT)
        if (linkAction == "NATIVEPAGE") {
            goToNativePage(valueEn, requireLogin)
        } else if (linkAction == "JSACTION") {
            handleJsAction()
        } else if (linkAction == LinkActionType.valueOf("5GLOGININAPPLINK").name) {
            setUp5GLoginInAppLink(linkTargetUrl, sid)
        } else if (linkAction == LinkActionType.valueOf("5GINAPPLINK").name) {
            open5GInAppLink(linkTargetUrl)
        } else if (linkAction == "LOGININAPPLINKLAYER") {
            openLoginInAppLinkLayer(linkTargetUrl, sid)
        } else if (linkAction == "INAPPLINKLAYER") {
            openInAppLinkLayer(linkTargetUrl)
        } else if (linkAction == "LOGININAPPLINK") {
            openLoginInAppLink(linkTargetUrl)
        } else if (linkAction == "INAPPLINK") {
            openInAppLink(linkTargetUrl)
        } else if (linkAction == "LINK") {
            openExternalLink(linkTargetUrl)
        }
    }


}
