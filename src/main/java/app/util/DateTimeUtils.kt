/*
 * Formats the current time as day, short month, year and 24-hour time in the default locale.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    val dateFormat = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())

    fun getCurrentDateTime(): String = dateFormat.format(Date())
}
