/*
 * Gives the widget providers one place to read their stored texts, get a client, attach tap
 * actions and report analytics. A subclass builds a RemoteViews, fills it with these texts, calls
 * a bind method for each tappable view and then pushes the views to AppWidgetManager. Each tap
 * later reopens the main activity carrying the event's name. Nothing here holds state; every
 * method works only from its arguments and stored preferences.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.easy86.Easy86Client
import app.widget2.WidgetPrefs
import com.alvonex.cs.ServiceAppMainActivity
import general.CustomApplication
import general.Utils

/**
 * Shared parts of the 86 Easy home screen widgets: the texts WidgetHelper.updateWidgetStrings
 * stored for the current locale, the 86 Easy client, and taps that open the main page with an
 * "appWidgetEvent" extra for WidgetHelper.handleWidgetEvent.
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {

    /**
     * These getters read the texts WidgetPrefs holds rather than string resources, so a widget
     * shows whatever language was last stored there.
     */
    fun getWidgetTitle(context: Context): String = WidgetPrefs.getEasy86Text(context)

    fun getHereLoginText(context: Context): String = WidgetPrefs.getHereLoginText(context)

    fun getSubscribeText(context: Context): String = WidgetPrefs.getSubscribeText(context)

    fun getNoMessageText(context: Context): String = WidgetPrefs.getNoMessageText(context)

    fun getMissedCallText(context: Context): String = WidgetPrefs.getMissedCall(context)

    fun getRemainingCreditText(context: Context): String = WidgetPrefs.getRemainingCreditText(context)

    fun getDaysText(context: Context): String = WidgetPrefs.getDaysText(context)

    fun getDayText(context: Context): String = WidgetPrefs.getDayText(context)

    /**
     * Both return a new client on every call; nothing is cached between requests.
     */
    fun getEasy86Client(): Easy86Client = Easy86Client()

    fun creditRepository(): Easy86Client = Easy86Client()

    /**
     * The five bind helpers only fix the event passed to bindEventClick; callers bind views
     * whether or not the current state shows them.
     */
    fun bindLoginClick(views: RemoteViews, context: Context, viewId: Int) =
        bindEventClick(views, context, viewId, WidgetEvent.LOGIN_PAGE)

    fun bindNoSubscriptionClick(views: RemoteViews, context: Context, viewId: Int) =
        bindEventClick(views, context, viewId, WidgetEvent.EASY86_NO_SUBSCRIPTION)

    fun bindSubscribeClick(views: RemoteViews, context: Context, viewId: Int) =
        bindEventClick(views, context, viewId, WidgetEvent.EASY86_PAGE)

    fun bindCallLogClick(views: RemoteViews, context: Context, viewId: Int) =
        bindEventClick(views, context, viewId, WidgetEvent.EASY86_PAGE_WITH_CALL_LOG)

    fun bindMessageClick(views: RemoteViews, context: Context, viewId: Int) =
        bindEventClick(views, context, viewId, WidgetEvent.EASY86_PAGE_WITH_MESSAGE)

    /**
     * Each event gets its own request code, so the pending intents of different events keep their
     * own extra.
     */
    fun bindEventClick(views: RemoteViews, context: Context, viewId: Int, event: WidgetEvent) {
        val intent = Intent(context, ServiceAppMainActivity::class.java)
        // An enum's toString is its name, so the extra is a plain name such as "BILL".
        intent.putExtra("appWidgetEvent", event.toString())
        // NEW_TASK lets the launch start a task from outside an activity; with SINGLE_TOP, a main
        // activity already on top gets the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The request code is the ordinal (MY_WALLET 5, BILL 6). PendingIntent treats intents that
        // differ only in extras as equal, so with one shared code FLAG_UPDATE_CURRENT would let
        // the last bound extra overwrite the rest. Reordering WidgetEvent changes these codes.
        // FLAG_IMMUTABLE is required on API 31 and above.
        val pendingIntent = PendingIntent.getActivity(context, event.ordinal, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * Sends nothing when the application object is not a CustomApplication; the logged-in number
     * goes with every event.
     */
    fun sendTrackingEvent(context: Context, event: String, key: String, value: String) {
        (context.applicationContext as? CustomApplication)
            ?.sendFirebaseAnalytics(event, key, value, Utils.getLoginMrt(context))
    }
}
