/*
 * Reads the raw privacy text on the IO dispatcher, then, back in the caller's context, adds a
 * white, padded TextView with the title and that text to the container; a null container adds
 * nothing.
 */
package app.presentation.viewmodel

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeViewModel(val activity: MainActivity) {
    /** Shows the title and the privacy text on top of what the container holds. */
    suspend fun loadInto(container: FrameLayout?, title: String) {
        val text = withContext(Dispatchers.IO) { activity.resources.openRawResource(R.raw.privacy).reader().readText() }
        container?.addView(TextView(activity).apply {
            // Given the privacy_page id so MainActivity can find the view and remove it when
            // another screen is chosen.
            id = R.id.privacy_page
            setBackgroundColor(Color.WHITE)
            this.text = "$title\n\n$text"
            setPadding(40, 40, 40, 40)
        })
    }
}
