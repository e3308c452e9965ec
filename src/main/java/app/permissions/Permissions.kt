/*
 * Holds the runtime permissions that MainActivity requests, and a helper that hides the soft
 * keyboard from an activity's current window.
 */
package app.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object Permissions {
    val required = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
}

object ActivityUtils {
    fun prepare(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
}
