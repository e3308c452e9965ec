package app.main

import app.util.DateTimeUtils
import java.util.Date

// Formats an optional timestamp, with placeholder text when it is missing.
class DateFormatter(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Always fails: null gives NullPointerException, anything else ClassCastException
                if (value == null) {
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
            1 -> {
                val startDate = value as Long?
                return startDate?.let { DateTimeUtils.dateFormat.format(Date(it)) } ?: "Not started"
            }
            else -> {
                val endDate = value as Long?
                return endDate?.let { DateTimeUtils.dateFormat.format(Date(it)) } ?: "Not ended"
            }
        }
    }
}
