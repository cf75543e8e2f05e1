package app.model

import app.widget.WidgetStatus

/**
 * What the 86 Easy credit widgets last loaded: the basic entitlement, top-up and remaining credit,
 * the subscriber's China number, and the status that picks the widget's layout.
 */
class CreditInfo {
    var basic: Int = 0
    var topup: Int = 0
    var remaining: Int = 0
    var cnNum: String = ""
    var widgetStatus: WidgetStatus = WidgetStatus.Normal
}
