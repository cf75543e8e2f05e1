/*
 * Loads the credit figures through three chained client calls, then redraws every instance from
 * the result. requestCredit runs requestAction4, then fetchProfileForLogin, and getAccInfo only
 * for a subscriber; each branch records its outcome in state.widgetStatus and ends by calling its
 * callback once. updateWidgetViews reads state to choose among the login prompt, the subscribe
 * prompt and the figures. Both custom broadcasts rerun the whole request chain, not just a redraw.
 */
package com.alvonex.cs.AppWidget.easy86.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.model.CreditInfo
import app.widget.BaseWidgetProvider
import app.widget.WidgetEvent
import app.widget.WidgetStatus
import app.widget2.WidgetPrefs
import com.alvonex.cs.R
import general.Utils

/**
 * 86 Easy credit widget: the plan's basic entitlement, the top-up and the remaining credit, loaded
 * the way AppWidgetRemainingCredit loads them.
 */
class AppWidgetCreditInfo : BaseWidgetProvider() {

    /**
     * Written by the request callbacks and read by updateWidgetViews. A fresh instance holds zeros
     * and an empty number, and those are what the figures show if getAccInfo fails before any
     * success.
     */
    private val state: CreditInfo by lazy { CreditInfo() }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Widgets are redrawn only inside the callback, once the requests finish; until then they
        // keep their previous views.
        requestCredit(context) {
            appWidgetIds.forEach { appWidgetId ->
                updateWidgetViews(context, appWidgetManager, appWidgetId)
            }
        }
    }

    private fun requestCredit(context: Context, f: () -> Unit) {
        creditRepository().requestAction4(context, Utils.getBuildNumber(context), {
            // The number and sid are read after the first request succeeds, before the profile
            // call, and reused for getAccInfo.
            val loginMrt = Utils.getLoginMrt(context)
            val sid = Utils.getSid(context)
            creditRepository().fetchProfileForLogin(context) { subscribed, profileData ->
                if (subscribed) creditRepository().getAccInfo(sid, loginMrt, {
                    // A null profile leaves the number empty.
                    state.cnNum = profileData?.cnNumber ?: ""
                    state.basic = it.selectedPlan.entitlement
                    state.topup = it.topup
                    state.remaining = it.remaining
                    state.widgetStatus = WidgetStatus.Failed
                    f()
                }, {
                    // On failure state keeps whatever figures it already held, and the figures
                    // layout shows them.
                    state.widgetStatus = WidgetStatus.Failed
                    f()
                })
                else {
                    // Not subscribed: Loading selects the subscribe prompt.
                    state.widgetStatus = WidgetStatus.Loading
                    f()
                }
            }
        }, {
            // Reached through the lambda that follows requestAction4's success callback; Normal
            // draws the login prompt.
            state.widgetStatus = WidgetStatus.Normal
            f()
        })
    }

    private fun updateWidgetViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.app_widget_credit_info)
        views.setTextViewText(R.id.credit_info_title, getWidgetTitle(context))
        // Every status other than Normal and Loading takes the figures branch.
        when (state.widgetStatus) {
            is WidgetStatus.Normal -> {
                views.setTextViewText(R.id.credit_info_login, getHereLoginText(context))
                views.setViewVisibility(R.id.credit_info_login, View.VISIBLE)
                views.setViewVisibility(R.id.credit_info_subscribe, View.GONE)
                views.setViewVisibility(R.id.credit_info_data, View.GONE)
            }
            is WidgetStatus.Loading -> {
                views.setTextViewText(R.id.credit_info_subscribe, getSubscribeText(context))
                views.setViewVisibility(R.id.credit_info_login, View.GONE)
                views.setViewVisibility(R.id.credit_info_subscribe, View.VISIBLE)
                views.setViewVisibility(R.id.credit_info_data, View.GONE)
            }
            else -> {
                views.setTextViewText(R.id.credit_info_number, state.cnNum)
                views.setTextViewText(R.id.credit_info_basic_label, WidgetPrefs.getBasicText(context))
                // Values are drawn with toString and no unit, so a remaining credit of 120 shows
                // "120".
                views.setTextViewText(R.id.credit_info_basic, state.basic.toString())
                views.setTextViewText(R.id.credit_info_topup_label, WidgetPrefs.getTopupText(context))
                views.setTextViewText(R.id.credit_info_topup, state.topup.toString())
                views.setTextViewText(R.id.credit_info_remaining_label, WidgetPrefs.getRemainingText(context))
                views.setTextViewText(R.id.credit_info_remaining, state.remaining.toString())
                views.setViewVisibility(R.id.credit_info_login, View.GONE)
                views.setViewVisibility(R.id.credit_info_subscribe, View.GONE)
                views.setViewVisibility(R.id.credit_info_data, View.VISIBLE)
            }
        }
        // All three areas are bound on every redraw, whichever one is visible.
        bindLoginClick(views, context, R.id.credit_info_login)
        bindNoSubscriptionClick(views, context, R.id.credit_info_subscribe)
        bindEventClick(views, context, R.id.credit_info_data, WidgetEvent.EASY86_PAGE_WITH_SUMMARY)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        val manager = AppWidgetManager.getInstance(context)
        // The ids are looked up on every broadcast, including actions the when ignores.
        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, AppWidgetCreditInfo::class.java))
        when (intent?.action) {
            "REFRESH_WIDGET" -> onUpdate(context, manager, appWidgetIds)
            "TAG_UPDATE_LANGUAGE" -> onUpdate(context, manager, appWidgetIds)
        }
    }
}
