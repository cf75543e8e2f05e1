/*
 * Draws each placed instance from JSON an earlier fetch left in the "device_widget" preferences,
 * so drawing makes no network call. updateViews keys every read by the logged-in number, shows
 * either the login prompt or the three values, and binds each row to its event. onEnabled and
 * onDisabled keep "local_enable" in step with whether an instance exists, and the two custom
 * broadcasts redraw every instance from what is stored.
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
 * "Quick Tools" device widget: the current bill balance, club points and coupons that
 * Utils.callDeviceWidgetAPI stored for the logged-in number in the "device_widget" preferences.
 * While one is placed, "local_enable" lets AppWidgetJobService fetch them.
 */
class LocalWidgetProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each id gets its own RemoteViews built from scratch, so nothing from an earlier draw
        // carries over.
        appWidgetIds.forEach { updateViews(context, appWidgetManager, it) }
    }

    private fun updateViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.app_widget_quick_tools)
        val mrt = Utils.getLoginMrt(context)
        views.setTextViewText(R.id.quick_tools_title, context.getString(R.string.device_widget_title))
        // An empty number means nobody is logged in; only the prompt is shown and no stored data
        // is read.
        if (mrt.isEmpty()) {
            views.setTextViewText(R.id.quick_tools_login, context.getString(R.string.device_widget_go_to_my_page))
            views.setViewVisibility(R.id.quick_tools_login, View.VISIBLE)
            views.setViewVisibility(R.id.quick_tools_data, View.GONE)
        } else {
            // Keys carry the number (mrt "123" reads "bill_123"), so values stored for another
            // number are never shown.
            val bill = readJson(context, "bill_$mrt")
            val clubPoints = readJson(context, "clubPoints_$mrt")
            val coupon = readJson(context, "coupon_$mrt")
            val cannotChecked = context.getString(R.string.device_widget_cannot_checked)
            views.setTextViewText(R.id.quick_tools_bill_label, context.getString(R.string.device_widget_current_balance))
            // optString gives "" for a missing field, so a stored object without "currOSBalStr"
            // shows a blank value; the cannot-check text appears only when the entry itself is
            // missing or unreadable.
            views.setTextViewText(R.id.quick_tools_bill, bill?.optString("currOSBalStr") ?: cannotChecked)
            views.setTextViewText(R.id.quick_tools_club_points_label, context.getString(R.string.device_widget_club_points))
            views.setTextViewText(R.id.quick_tools_club_points, clubPoints?.optString("clubpoint") ?: cannotChecked)
            views.setTextViewText(R.id.quick_tools_coupons_label, context.getString(R.string.device_widget_coupons))
            // The count sits under "coupons"; a missing inner object also falls back to the
            // cannot-check text, while a missing "totalNumber" shows blank.
            views.setTextViewText(R.id.quick_tools_coupons,
                coupon?.optJSONObject("coupons")?.optString("totalNumber") ?: cannotChecked)
            // Both visibilities are set on every draw, so exactly one of prompt and data is shown.
            views.setViewVisibility(R.id.quick_tools_login, View.GONE)
            views.setViewVisibility(R.id.quick_tools_data, View.VISIBLE)
        }
        bindEventClick(views, context, R.id.quick_tools_title, WidgetEvent.OPEN_APP)
        // The login tap is bound even while the prompt is hidden.
        bindLoginClick(views, context, R.id.quick_tools_login)
        bindEventClick(views, context, R.id.quick_tools_bill_row, WidgetEvent.BILL)
        bindEventClick(views, context, R.id.quick_tools_club_points_row, WidgetEvent.ACCOUNT_PAGE)
        bindEventClick(views, context, R.id.quick_tools_coupons_row, WidgetEvent.MY_WALLET)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /** The stored JSON, or null when nothing (or nothing readable) was stored. */
    private fun readJson(context: Context, key: String): JSONObject? {
        val json = Utils.getStringPreference(context, "device_widget", key, "")
        // A missing key yields the "" default; JSONObject throws on malformed text, which the
        // catch turns into null.
        return if (json.isEmpty()) null else try { JSONObject(json) } catch (e: Exception) { null }
    }

    /**
     * Runs when the first instance is placed; onDisabled runs when the last one is removed.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Utils.setBooleanPreference(context, "device_widget", "local_enable", true)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Utils.setBooleanPreference(context, "device_widget", "local_enable", false)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // super.onReceive first dispatches the standard widget broadcasts; the two custom actions
        // redraw every placed instance from stored data, without fetching.
        super.onReceive(context, intent)
        when (intent?.action) {
            "REFRESH_WIDGET", "TAG_UPDATE_LANGUAGE" -> {
                val manager = AppWidgetManager.getInstance(context)
                onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, LocalWidgetProvider::class.java)))
            }
        }
    }
}
