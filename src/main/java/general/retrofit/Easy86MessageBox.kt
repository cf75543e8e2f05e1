/*
 * Models a message-box response as nested data classes: a nullable result, then a list of
 * conversations, each with a receiver and its last message. getTime turns the last message's
 * sendDate, read as yyyyMMddHHmm, into a short label. A message from today shows its time as
 * HH:mm, and an older one shows a day count with a suffix from the widget. Dates are parsed in the
 * device's default time zone, and the label is rebuilt from the current clock on each call.
 */
package general.retrofit

import android.content.Context
import android.util.Log
import app.widget.BaseWidgetProvider
import app.widget2.DateReformatter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

data class Easy86MessageBox(
    val result: String?,
    val data: Data
) {
    data class Data(
        val msgs: List<Message>
    )

    data class Message(
        val receiver: String,
        val last: Last
    )

    data class Last(
        val id: String,
        val sender: String,
        val receiver: String,
        val sendDate: String,
        var read: Int,
        val message: String,
        val sendStatus: String,
        val requestId: String,
        val messageType: String
    ) {
        // Returns the send time for today, otherwise the number of days since sending
        fun getTime(context: Context, widget : BaseWidgetProvider): String {
            try {
                // sendDate is expected in yyyyMMddHHmm form. It is rewritten with separators and
                // seconds so that both patterns below can parse it.
                val oldDateTime = DateReformatter.reformatDate("yyyyMMddHHmm", "yyyy-MM-dd HH:mm:ss", sendDate)
                val fm = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val fmDate = SimpleDateFormat("yyyy-MM-dd")
                val oldDate = fm.parse(oldDateTime)
                // Parsing the full date-time string with the date-only pattern stops after the
                // day, so the result is midnight of the send day, which the day count below relies
                // on.
                val oldDateDate = fmDate.parse(oldDateTime)

                // Formatting now and parsing it back drops milliseconds, so both instants have
                // whole-second precision. The date-only parse then gives midnight of today.
                val currentDateStr = fm.format(Date())
                val currentDate: Date = fm.parse(currentDateStr)
                val currentDATE: Date = fmDate.parse(currentDateStr)

                Log.e("widget_get_time", "currentDate:$currentDate, oldDate:${oldDate}")

                val differenceInMilliSeconds = currentDate.time - oldDate.time

                // These unit splits only feed the log line. The branch decisions compare calendar
                // fields instead.
                val diffSeconds = differenceInMilliSeconds / 1000
                val totalMinutes = diffSeconds / 60
                val diffHours = totalMinutes / 60
                val diffDays = diffHours / 24
                val cal1: Calendar = Calendar.getInstance()
                cal1.time = currentDate
                val cal2: Calendar = Calendar.getInstance()
                cal2.time = oldDate
                // A send time equal to or later than now yields an empty label.
                if (oldDate.before(currentDate)) {
                    Log.e(
                        "widget_get_time: ",
                        " seconds: $diffSeconds minutes: ${totalMinutes % 60} hours: $diffHours days: $diffDays, current YY:${cal1[Calendar.YEAR]}, old YY:${cal2[Calendar.YEAR]} ," +
                                "current MM:${cal1[Calendar.MONTH]}, old MM:${cal2[Calendar.MONTH]} ," +
                                "current DD:${cal1[Calendar.DAY_OF_MONTH]}, old DD:${cal2[Calendar.DAY_OF_MONTH]} "
                    )
                    // Matching year, month and day in the local calendar means the message was
                    // sent today, so only its time is shown; for example, a sendDate ending in
                    // 0930 becomes 09:30.
                    if (cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                        cal1[Calendar.MONTH] == cal2[Calendar.MONTH] &&
                        cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]) {
                        Log.e(
                            "widget_get_time: ",
                            "same date time : current YY:${cal1[Calendar.YEAR]}, old YY:${cal2[Calendar.YEAR]} ," +
                                    "current MM:${cal1[Calendar.MONTH]}, old MM:${cal2[Calendar.MONTH]} ," +
                                    "current DD:${cal1[Calendar.DAY_OF_MONTH]}, old DD:${cal2[Calendar.DAY_OF_MONTH]} "
                        )
                        return DateReformatter.reformatDate("yyyyMMddHHmm", "HH:mm", sendDate)
                    } else {
                        // Whole days between the two calendar dates
                        val diff = (currentDATE.time - oldDateDate.time) / 1000 / 60 / 60 / 24
                        val cal3: Calendar = Calendar.getInstance()
                        cal3.time = currentDATE
                        val cal4: Calendar = Calendar.getInstance()
                        cal4.time = oldDateDate

                        // Example: a message sent three calendar days ago at 23:50 and checked at
                        // 00:10 gives midnights three days apart, so the label is 3 plus the
                        // plural text, although only just over two days have elapsed.
                        if (diff > 1) {
                            Log.e(
                                "widget_get_time: ",
                                "date time greater than today : current YY:${cal3[Calendar.YEAR]}, old YY:${cal4[Calendar.YEAR]} ," +
                                        "current MM:${cal3[Calendar.MONTH]}, old MM:${cal4[Calendar.MONTH]} ," +
                                        "current DD:${cal3[Calendar.DAY_OF_MONTH]}, old DD:${cal4[Calendar.DAY_OF_MONTH]} "
                            )
                            return diff.toString() + widget.getDaysText(context)
                        } else {
                            // A difference of one day or less on an earlier date always reports 1
                            // with the singular day text.
                            Log.e(
                                "widget_get_time: ",
                                "date time greater than today (only 1 date): current YY:${cal3[Calendar.YEAR]}, old YY:${cal4[Calendar.YEAR]} ," +
                                        "current MM:${cal3[Calendar.MONTH]}, old MM:${cal4[Calendar.MONTH]} ," +
                                        "current DD:${cal3[Calendar.DAY_OF_MONTH]}, old DD:${cal4[Calendar.DAY_OF_MONTH]} "
                            )
                            return "1" + widget.getDayText(context)
                        }

                    }
                } else {
                    return ""
                }
            } catch (e: ParseException) {
                // Only ParseException is caught, and the label then falls back to empty below;
                // other exceptions reach the caller.
                e.printStackTrace()
            }

            return ""
        }
    }

}
