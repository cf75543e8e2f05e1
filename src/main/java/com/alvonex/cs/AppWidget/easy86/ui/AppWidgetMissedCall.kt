/*
 * A home-screen widget that shows one of three layouts: a login prompt, a subscribe prompt, or a
 * phone number with a missed-call count. onUpdate is reached from the system, refreshAll or
 * updateLanguage, and calls loadWidget. loadWidget chains asynchronous client calls, each starting
 * from the previous one's success callback. Every final branch writes the shared MissedCallInfo
 * and invokes the callback, which renders all requested widget ids from that one state. onReceive
 * sends the two custom broadcast actions to those refresh paths.
 */
package com.alvonex.cs.AppWidget.easy86.ui

import app.model.MissedCallInfo
import app.widget.BaseWidgetProvider
import app.widget.WidgetStatus
import com.alvonex.cs.R
import com.obmemex.sdk86easy.Smartline86EasyManager
import general.Utils
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews

class AppWidgetMissedCall : BaseWidgetProvider() {

    /**
     * Created on first access and shared between loadWidget, which fills it, and renderWidget,
     * which reads it, so a render always sees the last completed load.
     */
    private val state3 by lazy { MissedCallInfo() }

    private fun renderWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        views: RemoteViews
    ) {
        // The same title string goes into all three layouts, so whichever layout is visible shows
        // the title.
        Log.v("appwidget", "getHereLogin:" + getHereLoginText(context))
        views.setTextViewText(R.id.textWidgetTitle, getWidgetTitle(context))
        views.setTextViewText(R.id.textWidgetKey, getWidgetTitle(context))
        views.setTextViewText(R.id.textWidgetNoLogin, getWidgetTitle(context))

        // Show the login, no-subscription or missed-call layout depending on the last load result
        when (val status3 = state3.widgetStatus) {
            is WidgetStatus.Normal -> {
                // Normal is set only when the first request fails, so that case shows the login
                // layout.
                views.setTextViewText(R.id.buttonFooter, getHereLoginText(context))
                views.setViewVisibility(R.id.layoutLogin, View.VISIBLE)
                views.setViewVisibility(R.id.layoutWidgetMain, View.GONE)
                views.setViewVisibility(R.id.layoutNoSubscription, View.GONE)
            }
            is WidgetStatus.Loading -> {
                // Loading is set only when the profile reports no subscription, so that case shows
                // the subscribe layout.
                views.setTextViewText(R.id.buttonFooterNo, getSubscribeText(context))
                views.setViewVisibility(R.id.layoutLogin, View.GONE)
                views.setViewVisibility(R.id.layoutWidgetMain, View.GONE)
                views.setViewVisibility(R.id.layoutNoSubscription, View.VISIBLE)
            }
            else -> {
                // Every subscribed path ends in Failed, whether or not the account and
                // unread-count requests succeed, so this branch shows whatever cnNum and
                // missCallNum were last stored.
                views.setTextViewText(R.id.footerTextTop, getMissedCallText(context))
                views.setTextViewText(R.id.cnNumText, state3.cnNum)
                views.setTextViewText(R.id.missCallNumText, state3.missCallNum.toString())
                views.setViewVisibility(R.id.layoutLogin, View.GONE)
                views.setViewVisibility(R.id.layoutWidgetMain, View.VISIBLE)
                views.setViewVisibility(R.id.layoutNoSubscription, View.GONE)
            }
        }
        // Click targets are bound on all three layouts on every render, whichever one is visible.
        bindNoSubscriptionClick(views, context, R.id.buttonFooterNo)
        bindLoginClick(views, context, R.id.layoutLogin)
        bindCallLogClick(views, context, R.id.layoutWidgetMain)

        // Sent only after every setter above has run, because RemoteViews collects the changes and
        // applies them together in this call.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Nests up to four requests: requestAction4, then fetchProfileForLogin, then getAccInfo and
     * getUnreadCount for subscribed users; each failure callback ends the chain with a status and
     * calls onLoaded once.
     */
    private fun loadWidget(context: Context, onLoaded: (MissedCallInfo) -> Unit) {
        val easy86Client = getEasy86Client()
        easy86Client.requestAction4(context, general.Utils.getBuildNumber(context), { response ->
            val mrtNo = general.Utils.getLoginMrt(context)
            val accountID = general.Utils.getSid(context)
            Log.v("dataRequestAction4", "success :" + response)

            val easy86Profile = getEasy86Client()
            easy86Profile.fetchProfileForLogin(context) { subscribed, profileData ->
                Log.v("updateCreditInfo1", "subscribed :" + subscribed + ", profileData:" + profileData)
                if (subscribed) {
                    val easy86ClientAcc = getEasy86Client()
                    easy86ClientAcc.getAccInfo(accountID, mrtNo, {
                        // Falls back to an empty string when the profile or its number is null.
                        state3.cnNum = profileData?.cnNumber ?: ""
                        state3.widgetStatus = WidgetStatus.Failed

                        val easy86ClientGetUnreadCount = getEasy86Client()
                        // Any null link in the profile chain turns the subscribe id into an empty
                        // string rather than skipping the call.
                        easy86ClientGetUnreadCount.getUnreadCount(profileData?.data?.pnsProfile?.profile?.hkSubscribeId ?: "", accountID, {
                            state3.cnNum = profileData?.cnNumber ?: ""
                            try {
                                // Any exception while reading the SDK count is swallowed, so the
                                // previous count stays and the widget still renders.
                                val instance = Smartline86EasyManager.getInstance()
                                state3.missCallNum = instance.missCallNum
                                Log.d("appwidget_log", "success(misscall) missCallNum" + ":" + instance.missCallNum)
                            } catch (e: Exception) {
                            }
                            state3.widgetStatus = WidgetStatus.Failed
                            onLoaded(state3)
                        }, {
                            // An unread-count failure still marks Failed, so the missed-call
                            // layout appears with the previously stored count.
                            state3.widgetStatus = WidgetStatus.Failed
                            onLoaded(state3)
                        })
                    }, {
                        state3.widgetStatus = WidgetStatus.Failed
                        onLoaded(state3)
                    })
                } else {
                    state3.widgetStatus = WidgetStatus.Loading
                    onLoaded(state3)
                }
            }
        }, {
            // The log line runs after the render callback has been started.
            state3.widgetStatus = WidgetStatus.Normal
            onLoaded(state3)
            Log.v("dataRequestAction4", "faile")
        })
    }

    private fun createRemoteViews(context: Context?): RemoteViews {
        return RemoteViews(context?.packageName, R.layout.app_widget_home_86easy)
    }

    /**
     * Looks up every placed instance of this provider and refreshes them all through a single
     * load.
     */
    fun refreshAll(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val ids = appWidgetManager.getAppWidgetIds(
            ComponentName(
                context,
                AppWidgetMissedCall::class.java
            )
        )
        // With no placed instances the load still runs, but the render loop then has no ids to
        // draw.
        onUpdate(context, appWidgetManager, ids)
    }

    /**
     * Reloads and redraws every placed instance for the language tag; other tags do nothing.
     */
    fun updateLanguage(context: Context, tag: String) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                context,
                AppWidgetMissedCall::class.java
            )
        )
        // Instance ids are fetched first but used only when the tag matches.
        if (tag == "TAG_UPDATE_LANGUAGE") {
            onUpdate(context, appWidgetManager, appWidgetIds)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.v("appwidget", "onAppWidgetOptionsChanged")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        Log.v("appwidget", "onDeleted")
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Log.v("appwidget", "onDisabled")
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Log.v("appwidget", "onEnabled")
        if (context != null) {
            Log.v("appwidget", "send device_widget_enable to firebase")
            // Sent only when a non-null context is given; the framework calls onEnabled when the
            // first instance of this widget is placed.
            sendTrackingEvent(context, "widget_86e_miss_call_enable", "value", "miss_call")
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Every intent goes to the base class first; only the two custom actions get extra
        // handling here.
        super.onReceive(context, intent)
        Log.v("app_widget_log", "action:" + intent?.action)
        when (intent?.action) {
            "REFRESH_WIDGET" -> {
                refreshAll(context)
            }
            "TAG_UPDATE_LANGUAGE" -> {
                // Passes the matching tag, so this action always leads to a reload.
                updateLanguage(context, "TAG_UPDATE_LANGUAGE")
            }
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Log.v("appwidget", "onRestored")
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.v("app_widget_log", "onUpdate")
        // One load serves every id, and each id gets fresh RemoteViews because the setters
        // accumulate changes.
        loadWidget(context) {
            for (id in appWidgetIds) {
                renderWidget(context, appWidgetManager, id, createRemoteViews(context))
            }
        }
    }
}
