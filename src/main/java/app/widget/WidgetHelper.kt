/*
 * Routes widget tap events received by a GeneralActivity to app screens, and sends refresh and
 * language broadcasts to seven home-screen widget provider classes. handleWidgetEvent matches the
 * event string against WidgetEvent names, ignoring case. Most page events either navigate at once
 * or, while TrustedDomainCache.isCacheEnabled is set, only raise a companion flag.
 * resumePendingNavigation later consumes one raised flag and performs that navigation, so the
 * flags carry state from one call to the other. The refresh methods broadcast REFRESH_WIDGET to a
 * provider only when AppWidgetManager reports placed instances of it, while updateWidgetStrings
 * stores localized texts in WidgetPrefs and broadcastLanguageUpdate sends TAG_UPDATE_LANGUAGE to
 * every provider.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.data.TrustedDomainCache
import app.widget2.WidgetPrefs
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetCreditInfo
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetMissedCall
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetRemainingCredit
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetSMS
import com.alvonex.cs.AppWidget.easy86.ui.AppWidgetSMSInfo
import general.GeneralActivity
import general.html5gpage.Html5GManager

/**
 * Has no instance state: every method works only on its arguments and the companion flags, so any
 * instance gives the same results.
 */
class WidgetHelper {
    /**
     * The flags live in the companion object, so they are shared by every WidgetHelper instance
     * and last for the whole process, not for one activity.
     */
    companion object {
        // Navigation requested while TrustedDomainCache.isCacheEnabled is set, replayed by resumePendingNavigation
        @JvmField var loginPending = false
        /**
         * Shared by all five EASY86_PAGE variants, so taps on different 86 easy widget areas made
         * while deferring collapse into one pending navigation.
         */
        @JvmField var easy86Pending = false
        @JvmField var subscriptionPending = false
        @JvmField var accountPending = false
        @JvmField var usagePending = false
        @JvmField var roamingPending = false
        @JvmField var walletPending = false
        @JvmField var billPending = false
        @JvmField var assistancePending= false
        @JvmField var inboxPending = false
        @JvmField var purchasePending = false
        @JvmField var homePending = false
    }

    /**
     * An event string that matches no WidgetEvent name falls through every branch and only
     * produces the log line. animationCompleted is read only by the EASY86_NO_SUBSCRIPTION branch.
     * Each matched event runs exactly one branch.
     */
    fun handleWidgetEvent(activity: GeneralActivity, widgetEvent: String, animationCompleted: Boolean) {
        Log.v("appWidgetEvent", "widgetEvent :" + widgetEvent + ", animationCompleted:" + animationCompleted)

        // Comparing with equals(widgetEvent, true) ignores case, so "login_page" and "LOGIN_PAGE"
        // both select this branch.
        if (WidgetEvent.LOGIN_PAGE.toString().equals(widgetEvent, true)) {

            // While deferring, a second login tap sets the same flag again, so repeated taps still
            // give one navigation when resumed.
            if(TrustedDomainCache.isCacheEnabled)
            {
                loginPending = true
            }
            else{
                val data = Bundle()
                activity.jumpTo(activity.LOGIN_PAGE_DONT_CHECK_SID, data)
            }

        }
        else if (WidgetEvent.EASY86_NO_SUBSCRIPTION.toString().equals(widgetEvent, true)) {
            // This branch never checks TrustedDomainCache.isCacheEnabled and sets no flag. If
            // animationCompleted is false, the event is dropped entirely and is not replayed
            // later.
            if (animationCompleted) {
                // The HTML5 page target is injected and reloading is turned off before MAIN_PAGE
                // is opened, so both settings are already in place when the jump happens.
                Html5GManager.injectOpenNewURLJson("vas-others.html#86easy")
                Html5GManager.reload5GHtml = false
                val data = Bundle()
                activity.jumpTo(activity.MAIN_PAGE, data)
            }
        }
        else if (WidgetEvent.EASY86_MESSAGE_1.toString().equals(widgetEvent, true)) {
            // Neither message-box event navigates or is deferred. Each sends an explicit broadcast
            // to the AppWidgetSMSInfo provider, and the action string names the box to act on.
            val msgIntent = Intent(activity, AppWidgetSMSInfo::class.java)
            msgIntent.action = "TAG_MESSAGE_BOX_1"
            activity.sendBroadcast(msgIntent)
        }
        else if (WidgetEvent.EASY86_MESSAGE_2.toString().equals(widgetEvent, true)) {
            val msgIntent = Intent(activity, AppWidgetSMSInfo::class.java)
            msgIntent.action = "TAG_MESSAGE_BOX_2"
            activity.sendBroadcast(msgIntent)
        }
        else if (WidgetEvent.EASY86_PAGE.toString().equals(widgetEvent, true)) {
            // The five EASY86_PAGE variants differ only in this analytics label. They all end at
            // goTo86Easy or, while deferring, at easy86Pending.
            activity.fa("device_widget_clicked", "action", "remaining_credit")
            if(TrustedDomainCache.isCacheEnabled)
            {
                easy86Pending = true
            } else{
                val data = Bundle()
                activity.goTo86Easy()
            }
        }
        else if (WidgetEvent.EASY86_PAGE_WITH_CALL_LOG.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "miss_call")
            if(TrustedDomainCache.isCacheEnabled)
            {
                // This variant shares easy86Pending with the other 86 easy page events, so on
                // resume the app cannot tell which widget area was tapped.
                easy86Pending = true
            } else{
                activity.goTo86Easy()
            }

        }
        else if (WidgetEvent.EASY86_PAGE_WITH_UNREAD_MESSAGE.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "unread_message")

            if(TrustedDomainCache.isCacheEnabled)
            {
                easy86Pending = true
            } else{
                activity.goTo86Easy()
            }


        }
        else if (WidgetEvent.EASY86_PAGE_WITH_SUMMARY.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "summary")

            if(TrustedDomainCache.isCacheEnabled)
            {
                easy86Pending = true
            } else{
                activity.goTo86Easy()
            }


        }
        else if (WidgetEvent.EASY86_PAGE_WITH_MESSAGE.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "message")
            if(TrustedDomainCache.isCacheEnabled)
            {
                easy86Pending = true
            } else{
                activity.goTo86Easy()
            }


        }
        else if (WidgetEvent.ACCOUNT_PAGE.toString().equals(widgetEvent, true)) {
            // From here to OPEN_APP every branch passes the same "message" label, so these events
            // are not distinguished by that label.
            activity.fa("device_widget_clicked", "action", "message")

            // The deferred and direct paths end at the same call, goToEditAccount, which
            // resumePendingNavigation repeats when the flag is replayed.
            if(TrustedDomainCache.isCacheEnabled)
            {
                accountPending = true
            } else{
                activity.goToEditAccount()
            }

        }
        else if (WidgetEvent.LOCAL_USAGE.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "message")
            if(TrustedDomainCache.isCacheEnabled)
            {
                usagePending = true
            } else{
                activity.gotoUsagePage()
            }


        }
        else if (WidgetEvent.ROAMING_USAGE.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "message")

            if(TrustedDomainCache.isCacheEnabled)
            {
                roamingPending = true
            } else{
                activity.goToRoaming()
            }

        }
        else if (WidgetEvent.MY_WALLET.toString().equals(widgetEvent, true)) {
            // Wallet navigation goes through jumpTo with a fresh empty Bundle, the same call that
            // resumePendingNavigation makes for walletPending.
            activity.fa("device_widget_clicked", "action", "message")
            if(TrustedDomainCache.isCacheEnabled)
            {
                walletPending = true
            } else{
                val data = Bundle()
                activity.jumpTo(activity.ECOUPON_WALLET, data)
            }

        }
        else if (WidgetEvent.BILL.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "message")

            if(TrustedDomainCache.isCacheEnabled)
            {
                billPending = true
            } else{
                activity.goToBillInfo()
            }


        }
        else if (WidgetEvent.ASSISTANCE.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "message")

            if(TrustedDomainCache.isCacheEnabled)
            {
                assistancePending = true
            } else{
                activity.goToAssistance()
            }
        }
        else if (WidgetEvent.UNREAD_MESSAGE.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "message")

            if(TrustedDomainCache.isCacheEnabled)
            {
                inboxPending = true
            } else{
                activity.goToInboxPage()
            }
        }
        else if (WidgetEvent.PURCHASE_PASS.toString().equals(widgetEvent, true)) {
            activity.fa("device_widget_clicked", "action", "message")

            if(TrustedDomainCache.isCacheEnabled)
            {
                purchasePending = true
            } else{
                activity.goToPurchase()
            }
        }
        else if (WidgetEvent.OPEN_APP.toString().equals(widgetEvent, true)) {
            // OPEN_APP maps to activity.home(), and while deferring it sets homePending, which
            // resumePendingNavigation checks last of all.
            activity.fa("device_widget_clicked", "action", "message")

            if(TrustedDomainCache.isCacheEnabled)
            {
                homePending = true
            } else{
                activity.home()
            }
        }
    }

    /**
     * The else-if chain clears and handles at most one flag per call, in a fixed priority order.
     * For example, if easy86Pending and billPending are both true, the first call opens 86 easy
     * and clears only easy86Pending. billPending stays set until a later call reaches it. With no
     * flag set, the call does nothing.
     */
    fun resumePendingNavigation(activity: GeneralActivity) {
        if (easy86Pending) {
            // Each flag is cleared before its navigation call runs, so a navigation that fails is
            // not retried by a later resume.
            easy86Pending = false
            activity.goTo86Easy()
        } else if (loginPending) {
            loginPending = false
            // A new Bundle is built here, just as in the direct login path, so the replayed jump
            // receives the same kind of empty data.
            val data = Bundle()
            activity.jumpTo(activity.LOGIN_PAGE_DONT_CHECK_SID, data)
        } else if (subscriptionPending) {
            subscriptionPending = false
        } else if (accountPending) {
            accountPending = false
            activity.goToEditAccount()
        } else if (usagePending) {
            usagePending = false
            activity.gotoUsagePage()
        } else if (roamingPending) {
            roamingPending = false
            activity.goToRoaming()
        } else if (walletPending) {
            walletPending = false
            val data = Bundle()
            activity.jumpTo(activity.ECOUPON_WALLET, data)
        } else if (billPending) {
            billPending = false
            activity.goToBillInfo()
        } else if (assistancePending) {
            assistancePending = false
            activity.goToAssistance()
        } else if (inboxPending) {
            inboxPending = false
            activity.goToInboxPage()
        } else if (purchasePending) {
            purchasePending = false
            activity.goToPurchase()
        }else if (homePending) {
            homePending = false
            activity.home()
        }
    }

    /**
     * Every refresh method follows one pattern. getAppWidgetIds lists the placed instances of a
     * single provider class, and REFRESH_WIDGET is sent as an explicit broadcast to that class
     * only if the list is non-empty.
     */
    fun refreshMissedCallWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val me = ComponentName(context, AppWidgetMissedCall::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(me)
        Log.v("app_widget_log", "MissedCal > widget length:" + appWidgetIds.size)
        // When no instance of this provider is on any home screen, the array is empty and no
        // broadcast is sent.
        if (appWidgetIds.isNotEmpty()) {
            val refreshWidgetIntent = Intent(context, AppWidgetMissedCall::class.java)
            refreshWidgetIntent.action = "REFRESH_WIDGET"
            context.sendBroadcast(refreshWidgetIntent)
        }
    }

    /**
     * Same pattern as the missed-call refresh, applied to the AppWidgetSMS provider.
     */
    fun refreshSmsWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val me = ComponentName(context, AppWidgetSMS::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(me)
        Log.v("app_widget_log", "AppWidgetSMS > widget length:" + appWidgetIds.size)
        if (appWidgetIds.isNotEmpty()) {
            val refreshWidgetIntent = Intent(context, AppWidgetSMS::class.java)
            refreshWidgetIntent.action = "REFRESH_WIDGET"
            context.sendBroadcast(refreshWidgetIntent)
        }
    }

    /**
     * Same pattern again, targeting AppWidgetSMSInfo, the provider that also receives the
     * message-box actions from handleWidgetEvent.
     */
    fun refreshSmsInfoWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val me = ComponentName(context, AppWidgetSMSInfo::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(me)
        Log.v("app_widget_log", "AppWidgetSMS > widget length:" + appWidgetIds.size)
        if (appWidgetIds.isNotEmpty()) {
            val refreshWidgetIntent = Intent(context, AppWidgetSMSInfo::class.java)
            refreshWidgetIntent.action = "REFRESH_WIDGET"
            context.sendBroadcast(refreshWidgetIntent)
        }
    }

    /**
     * Same pattern again, for the AppWidgetCreditInfo provider.
     */
    fun refreshCreditInfoWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val me = ComponentName(context, AppWidgetCreditInfo::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(me)
        Log.v("app_widget_log", "refreshAppWidgetCreditInfo > widget length:" + appWidgetIds.size)
        if (appWidgetIds.isNotEmpty()) {
            val refreshWidgetIntent = Intent(context, AppWidgetCreditInfo::class.java)
            refreshWidgetIntent.action = "REFRESH_WIDGET"
            context.sendBroadcast(refreshWidgetIntent)
        }
    }

    /**
     * Same pattern again, for the AppWidgetRemainingCredit provider.
     */
    fun refreshRemainingCreditWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val me = ComponentName(context, AppWidgetRemainingCredit::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(me)
        Log.v("app_widget_log",
                "refreshAppWidgetRemainingCredit > widget length:" + appWidgetIds.size)
        if (appWidgetIds.isNotEmpty()) {
            val refreshWidgetIntent = Intent(context, AppWidgetRemainingCredit::class.java)
            refreshWidgetIntent.action = "REFRESH_WIDGET"
            context.sendBroadcast(refreshWidgetIntent)
        }
    }

    /**
     * This method checks and broadcasts to LocalWidgetProvider, not to QuickToolsWidgetProvider.
     */
    fun refreshQuickToolsWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val me = ComponentName(context, LocalWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(me)
        Log.v("app_widget_log", "Quick Tools > widget length:" + appWidgetIds.size)
        if (appWidgetIds.isNotEmpty()) {
            val refreshWidgetIntent = Intent(context, LocalWidgetProvider::class.java)
            refreshWidgetIntent.action = "REFRESH_WIDGET"
            context.sendBroadcast(refreshWidgetIntent)
        }
    }

    /**
     * This method checks and broadcasts to QuickToolsWidgetProvider.
     */
    fun refreshMobileDataWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val me = ComponentName(context, QuickToolsWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(me)
        Log.v("app_widget_log", "Mobile Data > widget length:" + appWidgetIds.size)
        if (appWidgetIds.isNotEmpty()) {
            val refreshWidgetIntent = Intent(context, QuickToolsWidgetProvider::class.java)
            refreshWidgetIntent.action = "REFRESH_WIDGET"
            context.sendBroadcast(refreshWidgetIntent)
        }
    }

    /**
     * Every text is read through context.resources, so the stored values follow the locale of the
     * passed context's configuration at call time. Calling this again with a context in another
     * locale overwrites every stored value.
     */
    fun updateWidgetStrings(context: Context) {
        // Stores the texts of the current locale for the widget providers
        WidgetPrefs.setEasy86Text(context, context.resources.getString(R.string.app_widget_easy86_title))
        WidgetPrefs.setHereLoginText(context, context.resources.getString(R.string.app_widget_easy86_here_login))
        WidgetPrefs.setSubscribeText(context, context.resources.getString(R.string.app_widget_easy86_subscribe))
        WidgetPrefs.setNoMessageText(context, context.resources.getString(R.string.app_widget_easy86_no_message))

        WidgetPrefs.setBasicText(context, context.resources.getString(R.string.app_widget_easy86_basic))
        WidgetPrefs.setTopupText(context, context.resources.getString(R.string.app_widget_easy86_topup))

        WidgetPrefs.setRemainingText(context, context.resources.getString(R.string.app_widget_easy86_remaining))
        WidgetPrefs.setRemainingCreditText(context, context.resources.getString(R.string.app_widget_easy86_remaining_credit))

        WidgetPrefs.setTotalUnreadText(context, context.resources.getString(R.string.app_widget_easy86_total_unread))
        WidgetPrefs.setDayText(context, context.resources.getString(R.string.app_widget_easy86_day))
        WidgetPrefs.setDaysText(context, context.resources.getString(R.string.app_widget_easy86_days))

        WidgetPrefs.setMissedCall(context, context.resources.getString(R.string.app_widget_easy86_missed_call))

        WidgetPrefs.setQuickTools(context, context.resources.getString(R.string.device_widget_title))
        WidgetPrefs.setCannotCheckedText(context, context.resources.getString(R.string.device_widget_cannot_checked))
        WidgetPrefs.setGoToMyPageText(context, context.resources.getString(R.string.device_widget_go_to_my_page))

        WidgetPrefs.setLocal(context, context.resources.getString(R.string.device_widget_local_data_title))
        WidgetPrefs.setGlobal(context, context.resources.getString(R.string.device_widget_global_data_title))
        WidgetPrefs.setRoaming(context, context.resources.getString(R.string.device_widget_roaming_data_title))
        WidgetPrefs.setMobileData(context, context.resources.getString(R.string.device_widget_mobile_data))
        WidgetPrefs.setAvailable(context, context.resources.getString(R.string.device_widget_available))
        WidgetPrefs.setAvailableQ(context, context.resources.getString(R.string.device_widget_available_q))
        WidgetPrefs.setInUse(context, context.resources.getString(R.string.device_widget_in_use))
        WidgetPrefs.setRoamingAvailable(context, context.resources.getString(R.string.device_widget_roaming_data_available))
        WidgetPrefs.setRoamingUnavailable(context, context.resources.getString(R.string.device_widget_roaming_data_unavailable))
        WidgetPrefs.setBonusData(context, context.resources.getString(R.string.device_widget_roaming_bonus_data))
        WidgetPrefs.setVolumePass(context, context.resources.getString(R.string.device_widget_roaming_volume_pass))
        WidgetPrefs.setRoamingPass(context, context.resources.getString(R.string.device_widget_roaming_pass))
        WidgetPrefs.setPurchasePass(context, context.resources.getString(R.string.device_widget_roaming_purchase))

        WidgetPrefs.setClubPoints(context, context.resources.getString(R.string.device_widget_club_points))
        WidgetPrefs.setCoupons(context, context.resources.getString(R.string.device_widget_coupons))
        WidgetPrefs.setUnreadMessage(context, context.resources.getString(R.string.device_widget_unread_message))

        WidgetPrefs.setBalance(context, context.resources.getString(R.string.device_widget_current_balance))
        WidgetPrefs.setEntity(context, context.resources.getString(R.string.device_widget_entitled))
        WidgetPrefs.setUsed(context, context.resources.getString(R.string.device_widget_used))
        WidgetPrefs.setUnlimited(context, context.resources.getString(R.string.device_widget_unlimited))
        WidgetPrefs.setBill(context, context.resources.getString(R.string.device_widget_bill))
    }

    /**
     * The seven refreshes are independent: each one does its own instance check. A provider with
     * no placed widgets is skipped, and the others still receive REFRESH_WIDGET.
     */
    fun refreshAllWidgets(context: Context) {
        refreshCreditInfoWidget(context)
        refreshRemainingCreditWidget(context)
        refreshSmsInfoWidget(context)
        refreshSmsWidget(context)
        refreshMissedCallWidget(context)
        refreshQuickToolsWidget(context)
        refreshMobileDataWidget(context)
    }

    /**
     * Unlike the refresh methods, this sends TAG_UPDATE_LANGUAGE to all seven provider classes
     * without first checking AppWidgetManager for placed instances.
     */
    fun broadcastLanguageUpdate(context: Context) {
        val intent1 = Intent(context, AppWidgetCreditInfo::class.java)
        intent1.action = "TAG_UPDATE_LANGUAGE"
        context.sendBroadcast(intent1)

        val intent2 = Intent(context, AppWidgetRemainingCredit::class.java)
        intent2.action = "TAG_UPDATE_LANGUAGE"
        context.sendBroadcast(intent2)

        val intent3 = Intent(context, AppWidgetSMS::class.java)
        intent3.action = "TAG_UPDATE_LANGUAGE"
        context.sendBroadcast(intent3)

        val intent4 = Intent(context, AppWidgetSMSInfo::class.java)
        intent4.action = "TAG_UPDATE_LANGUAGE"
        context.sendBroadcast(intent4)

        val intent5 = Intent(context, AppWidgetMissedCall::class.java)
        intent5.action = "TAG_UPDATE_LANGUAGE"
        context.sendBroadcast(intent5)

        val intent6 = Intent(context, LocalWidgetProvider::class.java)
        intent6.action = "TAG_UPDATE_LANGUAGE"
        context.sendBroadcast(intent6)

        val intent7 = Intent(context, QuickToolsWidgetProvider::class.java)
        intent7.action = "TAG_UPDATE_LANGUAGE"
        context.sendBroadcast(intent7)
    }
}
