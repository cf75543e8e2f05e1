/*
 * Converts a date string from one SimpleDateFormat pattern to another, using English month and day
 * names.
 */
package app.widget2

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateReformatter {

    fun reformatDate(fromFormat: String?, toFormat: String?, messageDate: String?): String {
        val inputFormat = SimpleDateFormat(fromFormat, Locale.ENGLISH)
        val outputFormat = SimpleDateFormat(toFormat, Locale.ENGLISH)
        try {
            return outputFormat.format(inputFormat.parse(messageDate))
        } catch (e: ParseException) {
            return ""
        }
    }

}
