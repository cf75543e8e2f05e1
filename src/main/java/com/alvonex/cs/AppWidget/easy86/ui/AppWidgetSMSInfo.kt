/*
 * Renders an SMS message home-screen widget from one MessageBox state kept in the companion
 * object. onUpdate, or a REFRESH_WIDGET broadcast through refreshWidgets, runs loadMessages.
 * loadMessages chains a client action, a profile fetch and a message-box fetch, then writes the
 * result into the shared state as a WidgetStatus and a message list. When it finishes, it calls
 * back so updateViews redraws every widget id. updateViews picks one of four panels from the
 * status and fills up to two message rows, while handleTag only edits the cached state and redraws
 * without fetching.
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
import com.alvonex.cs.R
import general.Utils
import app.model.MessageBox
import app.widget.BaseWidgetProvider
import app.widget.WidgetStatus

class AppWidgetSMSInfo : BaseWidgetProvider() {

    /**
     * Builds one widget's content from getState() and pushes it to the manager for appWidgetId.
     * Every panel's visibility is set on each call, so a freshly created RemoteViews can be passed
     * in every time.
     */
    private fun updateViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, views: RemoteViews) {
        // The same title goes into each panel's header, since only one panel is visible at a time.
        views.setTextViewText(R.id.widget_app_name_subscribtion, getWidgetTitle(context))
        views.setTextViewText(R.id.widget_app_name_message, getWidgetTitle(context))
        views.setTextViewText(R.id.widget_app_name_network_failed, getWidgetTitle(context))

        val messageBox = getState()

        // The status chooses the panel: Normal shows login, Loading shows subscribe, and
        // Unavailable shows the network panel with the no-message text. Any other status,
        // including Failed, shows the message list.
        when (messageBox.widgetStatus) {
            is WidgetStatus.Normal -> {
                views.setTextViewText(R.id.widget_tv_login, getHereLoginText(context))

                views.setViewVisibility(R.id.widget_loginView, View.VISIBLE)
                views.setViewVisibility(R.id.widget_message, View.GONE)
                views.setViewVisibility(R.id.widget_subscribeView, View.GONE)
                views.setViewVisibility(R.id.widget_network, View.GONE)
            }

            is WidgetStatus.Loading -> {
                views.setTextViewText(R.id.widget_tv_subscribe, getSubscribeText(context))

                views.setViewVisibility(R.id.widget_loginView, View.GONE)
                views.setViewVisibility(R.id.widget_message, View.GONE)
                views.setViewVisibility(R.id.widget_subscribeView, View.VISIBLE)
                views.setViewVisibility(R.id.widget_network, View.GONE)
            }

            WidgetStatus.Unavailable -> {
                views.setTextViewText(R.id.wdt_message_tv_info, getNoMessageText(context))

                views.setViewVisibility(R.id.widget_loginView, View.GONE)
                views.setViewVisibility(R.id.widget_message, View.GONE)
                views.setViewVisibility(R.id.widget_subscribeView, View.GONE)
                views.setViewVisibility(R.id.widget_network, View.VISIBLE)
            }

            else -> {
                views.setViewVisibility(R.id.widget_loginView, View.GONE)
                views.setViewVisibility(R.id.widget_message, View.VISIBLE)
                views.setViewVisibility(R.id.widget_subscribeView, View.GONE)
                views.setViewVisibility(R.id.widget_network, View.GONE)

                // Both rows start hidden, so a list with zero or one entry leaves the unused rows
                // off. The loop below fills only indexes 0 and 1, and later entries are only
                // logged.
                views.setViewVisibility(R.id.msg_has_data_1st, View.GONE)
                views.setViewVisibility(R.id.msg_no_data_2nd, View.GONE)
                views.setViewVisibility(R.id.msg_has_data_2nd, View.GONE)

                // A null cnNum shows as empty text.
                views.setTextViewText(R.id.msg_tv_number, messageBox.cnNum ?: "")

                Log.v("cslwidget", "messageBox size:${messageBox.list.size}")

                messageBox.list.forEachIndexed { index, message ->
                    Log.v(
                        "cslwidget",
                        "index $index:${message.last.read},me:${message.last.message}"
                    )
                    if (index == 0) {
                        views.setViewVisibility(R.id.msg_has_data_1st, View.VISIBLE)
                        views.setTextViewText(R.id.msg_tv_title_1st, message.last.sender)
                        views.setTextViewText(R.id.msg_tv_info_1st, message.last.message)
                        // The time is formatted once and reused for both the list row and the wdm
                        // detail fields.
                        val getTime = message.last.getTime(context, this)
                        views.setTextViewText(R.id.msg_tv_date_1st, getTime)
                        views.setTextViewText(R.id.wdm_tv_date, getTime)
                        views.setTextViewText(R.id.wdm_tv_title, message.last.sender)
                        views.setTextViewText(R.id.wdm_tv_info, message.last.message)

                        // Any read value above zero counts as read, and 0 or less shows the unread
                        // icon and dot. For example, after handleTag sets read to 1, this branch
                        // shows the read icon.
                        if (message.last.read > 0) {
                            views.setViewVisibility(R.id.wdm_iv_readed, View.VISIBLE)
                            views.setViewVisibility(R.id.wdm_iv_unread, View.GONE)
                            views.setViewVisibility(R.id.wdm_unread_dot, View.GONE)
                        } else {
                            views.setViewVisibility(R.id.wdm_iv_readed, View.GONE)
                            views.setViewVisibility(R.id.wdm_iv_unread, View.VISIBLE)
                            views.setViewVisibility(R.id.wdm_unread_dot, View.VISIBLE)
                        }
                    } else if (index == 1) {
                        views.setViewVisibility(R.id.msg_has_data_2nd, View.VISIBLE)
                        views.setViewVisibility(R.id.msg_no_data_2nd, View.VISIBLE)
                        views.setTextViewText(R.id.msg_tv_title_2nd, message.last.sender)
                        views.setTextViewText(R.id.msg_tv_info_2nd, message.last.message)

                        val getTime = message.last.getTime(context, this)
                        views.setTextViewText(R.id.msg_tv_date_2nd, getTime)

                        views.setTextViewText(R.id.wdm_tv_date_2nd, getTime)
                        views.setTextViewText(R.id.wdm_tv_title_2nd, message.last.sender)
                        views.setTextViewText(R.id.wdm_tv_info_2nd, message.last.message)

                        if (message.last.read > 0) {
                            views.setViewVisibility(R.id.wdm_iv_readed_2nd, View.VISIBLE)
                            views.setViewVisibility(R.id.wdm_iv_unread_2nd, View.GONE)
                            views.setViewVisibility(R.id.wdm_unread_dot_2nd, View.GONE)
                        } else {
                            views.setViewVisibility(R.id.wdm_iv_readed_2nd, View.GONE)
                            views.setViewVisibility(R.id.wdm_iv_unread_2nd, View.VISIBLE)
                            views.setViewVisibility(R.id.wdm_unread_dot_2nd, View.VISIBLE)
                        }
                    }
                }
            }
        }

        // Click handlers are bound on every redraw whatever the status, so hidden panels also
        // carry their intents.
        bindMessageClick(views, context, R.id.widget_message)
        bindMessageClick(views, context, R.id.msg_has_data_1st)
        bindMessageClick(views, context, R.id.msg_no_data_2nd)
        bindNoSubscriptionClick(views, context, R.id.widget_tv_subscribe)
        bindLoginClick(views, context, R.id.widget_loginView)
        bindMessageClick(views, context, R.id.widget_network)

        Log.v("app_widget_log", "created view")
        // Instruct the widget to update
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Inflates the widget layout into a new RemoteViews; callers create one per widget id on each
     * redraw.
     */
    private fun createRemoteViews(context: Context?): RemoteViews {
        return RemoteViews(context?.packageName, R.layout.layout_app_widget_sms_info)
    }

    private fun loadMessages(context: Context, onLoaded: () -> Unit) {
        // If this first request fails, the status is set to Normal and the widget shows the login
        // panel.
        getEasy86Client().requestAction4(
            context,
            Utils.getBuildNumber(context),
            successListener = {
                Utils.getLoginMrt(context)
                val sid = Utils.getSid(context)

                getEasy86Client().fetchProfileForLogin(
                    context = context,
                    callBack = { success, profile ->
                        if (success) {

                            // Missing profile fields fall back to empty strings, and getOrNull
                            // keeps an empty service list from throwing.
                            val subscribeId = profile?.data?.pnsProfile?.profile?.hkSubscribeId ?: ""
                            val hkNumber = profile?.data?.pnsProfile?.profile?.hkNumber ?: ""
                            val msisdn = profile?.data?.pnsProfile?.service?.getOrNull(0)?.cnNumber ?: ""

                            // On success the list is replaced only when msgs is non-null, and
                            // cnNum comes from the profile. The status becomes Unavailable for an
                            // empty list or Failed otherwise, which updateViews draws as the
                            // network or message panel. On error the status becomes Failed and the
                            // list from an earlier load stays.
                            getEasy86Client().getMessageBox(
                                subscribeId,
                                hkNumber,
                                msisdn,
                                2,
                                1,
                                sid,
                                successListener = {
                                    it?.data?.msgs?.apply {
                                        // toMutableList stores a new list object in the shared
                                        // state rather than the response's own list.
                                        getState().list = this.toMutableList()
                                    }
                                    val messageBox = getState()
                                    messageBox.cnNum = profile?.cnNumber ?: ""
                                    messageBox.widgetStatus =
                                        if (messageBox.list.size == 0)
                                            WidgetStatus.Unavailable
                                        else
                                            WidgetStatus.Failed
                                    onLoaded()
                                },
                                errorListener = {
                                    getState().widgetStatus = WidgetStatus.Failed
                                    onLoaded()
                                })
                        } else {
                            // An unsuccessful profile fetch sets Loading, which updateViews shows
                            // as the subscribe panel.
                            getState().widgetStatus = WidgetStatus.Loading
                            onLoaded()
                        }
                    })
            },
            errorListener = {
                getState().widgetStatus = WidgetStatus.Normal
                onLoaded()
            })
    }

    /**
     * Redraws every widget of this provider by running onUpdate, so it triggers a full reload
     * through loadMessages.
     */
    fun refreshWidgets(context: Context) {
        val resources = AppWidgetManager.getInstance(context)
        val widgetIds =
            resources.getAppWidgetIds(ComponentName(context, AppWidgetSMSInfo::class.java))
        onUpdate(context, resources, widgetIds)
    }

    /**
     * Works on cached state only: each handled tag ends with a redraw of every widget id, and
     * unknown tags do nothing.
     */
    fun handleTag(context: Context, tag: String) {
        val resources = AppWidgetManager.getInstance(context)

        val widgetIds =
            resources.getAppWidgetIds(ComponentName(context, AppWidgetSMSInfo::class.java))
        when (tag) {

            "TAG_UPDATE_LANGUAGE" -> {
                // A language change just redraws, so the titles and texts are read again through
                // the context.
                widgetIds.forEach {
                    updateViews(context, resources, it, createRemoteViews(context))
                }
            }

            "TAG_MESSAGE_BOX_1" -> {
                // Marks the first message's last entry as read. getOrNull and the safe calls make
                // this a no-op on an empty list, though the redraw still runs.
                getState().list.getOrNull(0)?.last?.read = 1
                Log.v("cslwidget", "TAG_MESSAGE_BOX_1>>:${getState().list.getOrNull(0)?.last?.read} ")

                widgetIds.forEach {
                    updateViews(context, resources, it, createRemoteViews(context))
                }
            }

            "TAG_MESSAGE_BOX_2" -> {
                // Does the same for the second entry; with a one-item list nothing changes except
                // the redraw.
                getState().list.getOrNull(1)?.last?.apply {
                    read = 1
                }
                widgetIds.forEach {
                    updateViews(context, resources, it, createRemoteViews(context))
                }
            }
        }
    }

    /**
     * widget 改尺寸時會執行
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.v("cslwidget", "onAppWidgetOptionsChanged")
    }

    /**
     * 刪除 widget 時要call
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        Log.v("cslwidget", "onDeleted")
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * 所有 widget 被移除時call
     */
    override fun onDisabled(context: Context?) {
        // Runs after the last widget is removed and sends a tracking event only when a context is
        // present.
        super.onDisabled(context)
        Log.v("cslwidget", "onDisabled")
        context?.apply {
            Log.v("cslwidget", "send device_widget_enable to firebase")
            sendTrackingEvent(this, "device_widget_enable", "value", "message")
        }
    }

    /**
     * 第一個 widget 產生時請call
     */
    override fun onEnabled(context: Context?) {
        // Runs when the first widget is placed and sends its own tracking event, again only with a
        // non-null context.
        super.onEnabled(context)
        Log.v("cslwidget", "onEnabled")
        context?.apply {
            Log.v("cslwidget", "send device_widget_enable to firebase")
            sendTrackingEvent(this, "widget_86e_message_enable", "value", "unread_message")
        }
    }

    /**
     * get intent from sender
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // super handles the standard widget broadcasts first. Only the four custom actions below
        // get extra handling; any other action reaches only super.
        super.onReceive(context, intent)
        Log.v("cslwidget", "action:${intent?.action}")
        when (intent?.action) {
            "TAG_UPDATE_LANGUAGE" -> {
                handleTag(context, "TAG_UPDATE_LANGUAGE")
            }

            "TAG_MESSAGE_BOX_1" -> {
                handleTag(context, "TAG_MESSAGE_BOX_1")
            }

            "TAG_MESSAGE_BOX_2" -> {
                handleTag(context, "TAG_MESSAGE_BOX_2")
            }

            "REFRESH_WIDGET" -> {
                refreshWidgets(context)
            }
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Log.v("cslwidget", "onRestored")
    }

    /**
     * 按時間更新
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Widgets are redrawn only inside the callback. Every branch of loadMessages calls
        // onLoaded once, so each requested id is drawn once per load.
        loadMessages(context) {
            // Perform this loop procedure for each App Widget that belongs to this provider
            for (appWidgetId in appWidgetIds) {
                updateViews(context, appWidgetManager, appWidgetId, createRemoteViews(context))
            }
        }
        Log.v("cslwidget", "onUpdate")
    }

    companion object {

        /**
         * Created lazily on the first getState() and shared by every instance of this provider in
         * the process, so the state lasts between broadcasts while the process lives.
         */
        private val stateHolder = lazy {
            MessageBox()
        }

        fun getState(): MessageBox {
            return stateHolder.value
        }
    }
}
