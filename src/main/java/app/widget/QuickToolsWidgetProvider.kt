/*
 * Draws each placed instance from two JSON entries left for the logged-in number in the
 * "device_widget" preferences, without any network call. With no number it shows the login prompt;
 * otherwise it formats the usage line, picks an available or unavailable roaming text and binds
 * the usage, roaming and purchase rows to their events. onEnabled and onDisabled keep
 * "quicktools_enable" matching whether any instance is placed, and the two custom broadcasts
 * redraw every instance from what is stored.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.alvonex.cs.R
import general.Utils
import org.json.JSONObject

/**
 * "Mobile Data" device widget: the local (or global) data usage and the roaming data that
 * Utils.callDeviceWidgetAPI stored for the logged-in number in the "device_widget" preferences.
 * While one is placed, "quicktools_enable" lets AppWidgetJobService fetch them.
 */
class QuickToolsWidgetProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each id gets a fresh RemoteViews, so each draw fully replaces the last one.
        appWidgetIds.forEach { updateViews(context, appWidgetManager, it) }
    }

    private fun updateViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.app_widget_mobile_data)
        val mrt = Utils.getLoginMrt(context)
        views.setTextViewText(R.id.mobile_data_title, context.getString(R.string.device_widget_mobile_data))
        // An empty number means nobody is logged in, so no stored data is read.
        if (mrt.isEmpty()) {
            views.setTextViewText(R.id.mobile_data_login, context.getString(R.string.device_widget_go_to_my_page))
            views.setViewVisibility(R.id.mobile_data_login, View.VISIBLE)
            views.setViewVisibility(R.id.mobile_data_content, View.GONE)
        } else {
            // Keys carry the number (mrt "123" reads "pcfUser_123" and "roamingUsage_123"), so
            // another number's data is never shown.
            val usage = readJson(context, "pcfUser_$mrt")
            val roaming = readJson(context, "roamingUsage_$mrt")
            // A missing or unreadable usage entry keeps the local title and shows the cannot-check
            // text.
            if (usage == null) {
                views.setTextViewText(R.id.mobile_data_local_label, context.getString(R.string.device_widget_local_data_title))
                views.setTextViewText(R.id.mobile_data_local, context.getString(R.string.device_widget_cannot_checked))
            } else {
                // optBoolean is false when "checkIsGlobal" is absent, so the local title is the
                // default.
                views.setTextViewText(R.id.mobile_data_local_label, context.getString(
                    if (usage.optBoolean("checkIsGlobal")) R.string.device_widget_global_data_title
                    else R.string.device_widget_local_data_title))
                val entitled = usage.optString("qtaEntitled")
                // Only the exact text "Unlimited" selects the unlimited string; otherwise
                // remaining "3.2GB" and entitled "10GB" give "3.2GB / 10GB", and absent fields
                // give " / ".
                views.setTextViewText(R.id.mobile_data_local,
                    if (entitled == "Unlimited") context.getString(R.string.device_widget_unlimited)
                    else usage.optString("qtaRemaining") + " / " + entitled)
            }
            views.setTextViewText(R.id.mobile_data_roaming_label, context.getString(R.string.device_widget_roaming_data_title))
            // Roaming reads as available only when the entry exists and its "hasAnyData" is true;
            // a missing entry shows unavailable, never the cannot-check text.
            views.setTextViewText(R.id.mobile_data_roaming, context.getString(
                if (roaming != null && roaming.optBoolean("hasAnyData")) R.string.device_widget_roaming_data_available
                else R.string.device_widget_roaming_data_unavailable))
            views.setTextViewText(R.id.mobile_data_purchase, context.getString(R.string.device_widget_roaming_purchase))
            // Setting both visibilities on every draw leaves exactly one of prompt and content
            // shown.
            views.setViewVisibility(R.id.mobile_data_login, View.GONE)
            views.setViewVisibility(R.id.mobile_data_content, View.VISIBLE)
        }
        // Every row is bound on each draw, including the hidden prompt.
        bindLoginClick(views, context, R.id.mobile_data_login)
        bindEventClick(views, context, R.id.mobile_data_local_row, WidgetEvent.LOCAL_USAGE)
        bindEventClick(views, context, R.id.mobile_data_roaming_row, WidgetEvent.ROAMING_USAGE)
        bindEventClick(views, context, R.id.mobile_data_purchase, WidgetEvent.PURCHASE_PASS)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /** The stored JSON, or null when nothing (or nothing readable) was stored. */
    private fun readJson(context: Context, key: String): JSONObject? {
        val json = Utils.getStringPreference(context, "device_widget", key, "")
        // A missing key yields the "" default; JSONObject throws on malformed text, which the
        // catch turns into null.
        return if (json.isEmpty()) null else try { JSONObject(json) } catch (e: Exception) { null }
    }

    override fun onEnabled(context: Context) {
        // Runs when the first instance is placed; onDisabled runs when the last is removed.
        super.onEnabled(context)
        Utils.setBooleanPreference(context, "device_widget", "quicktools_enable", true)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Utils.setBooleanPreference(context, "device_widget", "quicktools_enable", false)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // super.onReceive handles the standard widget broadcasts first; the custom actions redraw
        // all placed instances from stored data only.
        super.onReceive(context, intent)
        when (intent?.action) {
            "REFRESH_WIDGET", "TAG_UPDATE_LANGUAGE" -> {
                val manager = AppWidgetManager.getInstance(context)
                onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, QuickToolsWidgetProvider::class.java)))
            }
        }
    }
}
