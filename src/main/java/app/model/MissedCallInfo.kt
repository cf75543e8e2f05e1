package app.model

import app.widget.WidgetStatus

/**
 * What the missed-call widget last loaded: the subscriber's China number, the missed VoIP call
 * count, and the status that picks the widget's layout.
 */
class MissedCallInfo {
    var cnNum: String = ""
    var missCallNum: Int = 0
    var widgetStatus: WidgetStatus = WidgetStatus.Normal
}
