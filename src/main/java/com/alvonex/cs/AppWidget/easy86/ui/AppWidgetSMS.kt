package com.alvonex.cs.AppWidget.easy86.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.model.MessageBox
import app.widget.BaseWidgetProvider
import app.widget.WidgetEvent
import app.widget.WidgetStatus
import app.widget2.WidgetPrefs
import com.alvonex.cs.R
import general.Utils

/**
 * 86 Easy message widget: the total of unread messages of the subscriber's 86 Easy number.
 */
class AppWidgetSMS : BaseWidgetProvider() {

    private val state: MessageBox by lazy { MessageBox() }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        loadUnreadCount(context) {
            appWidgetIds.forEach { updateViews(context, appWidgetManager, it) }
        }
    }

    private fun loadUnreadCount(context: Context, onLoaded: () -> Unit) {
        getEasy86Client().requestAction4(context, Utils.getBuildNumber(context), {
            val sid = Utils.getSid(context)
            getEasy86Client().fetchProfileForLogin(context) { subscribed, profile ->
                if (subscribed) {
                    state.cnNum = profile?.cnNumber ?: ""
                    getEasy86Client().getUnreadCount(profile?.data?.pnsProfile?.profile?.hkSubscribeId ?: "", sid, {
                        state.unreadCount = it.data.unreadCount
                        state.widgetStatus = WidgetStatus.Failed
                        onLoaded()
                    }, {
                        state.widgetStatus = WidgetStatus.Failed
                        onLoaded()
                    })
                } else {
                    state.widgetStatus = WidgetStatus.Loading
                    onLoaded()
                }
            }
        }, {
            state.widgetStatus = WidgetStatus.Normal
            onLoaded()
        })
    }

    private fun updateViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.app_widget_sms)
        views.setTextViewText(R.id.sms_title, getWidgetTitle(context))
        when (state.widgetStatus) {
            is WidgetStatus.Normal -> {
                views.setTextViewText(R.id.sms_login, getHereLoginText(context))
                views.setViewVisibility(R.id.sms_login, View.VISIBLE)
                views.setViewVisibility(R.id.sms_subscribe, View.GONE)
                views.setViewVisibility(R.id.sms_data, View.GONE)
            }
            is WidgetStatus.Loading -> {
                views.setTextViewText(R.id.sms_subscribe, getSubscribeText(context))
                views.setViewVisibility(R.id.sms_login, View.GONE)
                views.setViewVisibility(R.id.sms_subscribe, View.VISIBLE)
                views.setViewVisibility(R.id.sms_data, View.GONE)
            }
            else -> {
                views.setTextViewText(R.id.sms_number, state.cnNum ?: "")
                views.setTextViewText(R.id.sms_unread_label, WidgetPrefs.getTotalUnreadText(context))
                views.setTextViewText(R.id.sms_unread_count, state.unreadCount.toString())
                views.setViewVisibility(R.id.sms_login, View.GONE)
                views.setViewVisibility(R.id.sms_subscribe, View.GONE)
                views.setViewVisibility(R.id.sms_data, View.VISIBLE)
            }
        }
        bindLoginClick(views, context, R.id.sms_login)
        bindNoSubscriptionClick(views, context, R.id.sms_subscribe)
        bindEventClick(views, context, R.id.sms_data, WidgetEvent.EASY86_PAGE_WITH_UNREAD_MESSAGE)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        val manager = AppWidgetManager.getInstance(context)
        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, AppWidgetSMS::class.java))
        when (intent?.action) {
            "REFRESH_WIDGET" -> onUpdate(context, manager, appWidgetIds)
            "TAG_UPDATE_LANGUAGE" -> onUpdate(context, manager, appWidgetIds)
        }
    }
}
