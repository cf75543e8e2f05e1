/*
 * Shows a home-screen widget with the subscriber's number and remaining credit, or a login panel,
 * or a loading panel with subscribe text. onUpdate and the "REFRESH_WIDGET" broadcast run
 * requestCredit, which fills the shared state through a chain of repository callbacks and then
 * redraws every widget id of this provider. updateWidgetViews reads only that shared state, so the
 * "TAG_UPDATE_LANGUAGE" broadcast redraws with the last fetched values and makes no new request.
 * The other lifecycle callbacks only log, except onEnabled, which also sends a tracking event.
 */
package com.alvonex.cs.AppWidget.easy86.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import app.model.CreditInfo
import app.widget.BaseWidgetProvider
import app.widget.WidgetStatus
import com.alvonex.cs.R
import general.Utils
import app.widget2.WidgetPrefs as WidgetText

class AppWidgetRemainingCredit : BaseWidgetProvider() {

    companion object {
        /**
         * Kept in the companion so that every provider instance, including one created for a later
         * broadcast, reads the values from the last request.
         */
        private val state: CreditInfo by lazy { CreditInfo() }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The views are rebuilt only inside this callback, so no widget id changes until
        // requestCredit calls it on one of its paths.
        requestCredit(context) {
            val status = state.widgetStatus
            val basic = state.basic
            val top = state.topup
            val remaining = state.remaining
            val num = state.cnNum
            Log.v("cslwidget", "credit info data >> status:$status, b:$basic, top:$top, remaining:$remaining, number:$num, ")
            // Each id gets its own fresh RemoteViews, and all of them are drawn from the same
            // state.
            appWidgetIds.forEach { appWidgetId ->
                updateWidgetViews(
                    context, appWidgetManager, appWidgetId,
                    newRemoteViews(context)
                )
            }
        }
        // Written as soon as the request has been started; it may come before the callback has
        // run.
        Log.v("cslwidget", "onUpdate")
    }

    // Loads the subscriber's credit info into the state and hands the state to [f] once done.
    private fun requestCredit(context: Context, f: (CreditInfo) -> Unit) = with(state) {
        // If requestAction4 takes its second lambda, the status becomes Normal and
        // updateWidgetViews shows the login panel without fetching the profile.
        creditRepository().requestAction4(context, Utils.getBuildNumber(context), {
            val loginMrt = Utils.getLoginMrt(context)
            val sid = Utils.getSid(context)
            creditRepository().fetchProfileForLogin(context) { subscribed, profileData ->
                Log.v("updateCreditInfo1", "subscribed :$subscribed, profileData:$profileData")
                // Only a subscribed profile leads to the account request; an unsubscribed one sets
                // Loading, which shows the progress view and the subscribe text.
                if (subscribed) creditRepository().getAccInfo(sid, loginMrt, {
                    // Falls back to an empty string when there is no profile, so the number text
                    // view is blanked rather than given null.
                    cnNum = profileData?.cnNumber ?: ""
                    basic = it.selectedPlan.entitlement
                    topup = it.topup
                    remaining = it.remaining
                    // updateWidgetViews has no branch of its own for Failed, so this status lands
                    // in its else branch, which shows the credit panel with the values just
                    // copied.
                    widgetStatus = WidgetStatus.Failed
                    f(this)

                }, {
                    // When the account request takes its error lambda, the fields keep their
                    // earlier values and the credit panel shows those.
                    widgetStatus = WidgetStatus.Failed
                    f(this)

                })
                else {
                    widgetStatus = WidgetStatus.Loading
                    f(this)
                }
            }
        }, {
            widgetStatus = WidgetStatus.Normal
            f(this)
            Log.v("dataRequestAction4", "faile")
        })
    }


    private fun updateWidgetViews(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int, views: RemoteViews
    ) {
        // These three texts are set on every redraw, whatever the status, so a language change
        // reaches them as well.
        views.setTextViewText(R.id.txt_easy86, WidgetText.getEasy86Text(context))
        views.setTextViewText(R.id.txt_becel_promise, WidgetText.getEasy86Text(context))
        views.setTextViewText(R.id.txt_cable_not_login, WidgetText.getEasy86Text(context))
        val status = state.widgetStatus
        // Normal shows only the login panel, Loading shows only the progress view, and any other
        // status shows only the credit panel.
        if (status is WidgetStatus.Normal) {
            views.setTextViewText(R.id.txt_cable_login, getHereLoginText(context))
            views.setViewVisibility(R.id.loginCSLWidget_1, View.VISIBLE)
            views.setViewVisibility(R.id.cslWidget_2, View.GONE)
            views.setViewVisibility(R.id.loadingProgrog, View.GONE)
        } else if (status is WidgetStatus.Loading) {
            views.setTextViewText(R.id.txt_become, getSubscribeText(context))
            views.setViewVisibility(R.id.loginCSLWidget_1, View.GONE)
            views.setViewVisibility(R.id.cslWidget_2, View.GONE)
            views.setViewVisibility(R.id.loadingProgrog, View.VISIBLE)
        } else {
            views.setTextViewText(R.id.txt_eli_number, state.cnNum)
            views.setTextViewText(R.id.txt_remain_credit, getRemainingCreditText(context))
            views.setTextViewText(R.id.txt_auMo86, state.remaining.toString())
            views.setViewVisibility(R.id.loginCSLWidget_1, View.GONE)
            views.setViewVisibility(R.id.cslWidget_2, View.VISIBLE)
            views.setViewVisibility(R.id.loadingProgrog, View.GONE)
        }
        // The three click targets are bound on every redraw, even for panels that are hidden in
        // the current status.
        bindNoSubscriptionClick(views, context, R.id.txt_become)
        bindLoginClick(views, context, R.id.loginCSLWidget_1)
        bindSubscribeClick(views, context, R.id.cslWidget_2)
        // Replaces the whole view set of this id with the views built above.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }


    /**
     * Looks up every placed instance of this provider and runs the full fetch-then-draw path for
     * all of them.
     */
    fun refreshWidgets(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, AppWidgetRemainingCredit::class.java))
        onUpdate(context, manager, appWidgetIds)
    }

    private fun newRemoteViews(context: Context?): RemoteViews = RemoteViews(context?.packageName, R.layout.cslwidget)

    /**
     * Redraws from the cached state with no network round trip; any other action string does
     * nothing.
     */
    fun updateLanguage(context: Context, action: String) {
        val manager = AppWidgetManager.getInstance(context)
        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, AppWidgetRemainingCredit::class.java))
        when (action) {
            "TAG_UPDATE_LANGUAGE" -> {
                appWidgetIds.forEach { id ->
                    updateWidgetViews(context, manager, id, newRemoteViews(context))
                }
            }
        }
    }


    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.v("cslwidget", "onAppWidgetOptionsChanged")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        Log.v("cslwidget", "onDeleted")
        super.onDeleted(context, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // super goes first so the standard widget broadcasts still reach onUpdate and the other
        // callbacks before the custom actions are checked.
        super.onReceive(context, intent)
        Log.v("cslwidget", "action:${intent?.action}")

        when (intent?.action) {
            "REFRESH_WIDGET" -> {
                refreshWidgets(context)
            }
            "TAG_UPDATE_LANGUAGE" -> {
                updateLanguage(context, "TAG_UPDATE_LANGUAGE")
            }


        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Log.v("cslwidget", "onDisabled")
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Log.v("cslwidget", "onEnabled")
        // The tracking event is skipped when no context is given.
        context?.let {
            Log.v("cslwidget", "send device_widget_enable to firebase")
            sendTrackingEvent(it, "widget_86e_remaining_credit_enable", "value", "remaining_credit")
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Log.v("cslwidget", "onRestored")
    }
}
