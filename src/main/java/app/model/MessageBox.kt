package app.model

import app.widget.WidgetStatus
import general.retrofit.Easy86MessageBox

/**
 * What the message widgets last loaded: the newest conversations of the 86 Easy message box, the
 * subscriber's China number, and the status that picks the widget's layout.
 */
class MessageBox {
    var cnNum: String? = ""
    var list: MutableList<Easy86MessageBox.Message> = mutableListOf()
    var unreadCount: Int = 0
    var widgetStatus: WidgetStatus = WidgetStatus.Normal
}
