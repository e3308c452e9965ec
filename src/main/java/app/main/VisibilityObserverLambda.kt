/*
 * Observer callback for the main activity that casts each incoming value by kind. Kind 0 expects a
 * Pair of Booleans and sets the loading panel and the header, content, footer and navigation
 * views. Any other kind expects a Boolean and, when it is true, hides the header and starts
 * loading content titled with the privacy string into the nav host container. A value of the wrong
 * type fails with ClassCastException.
 */
package app.main

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import kotlinx.coroutines.launch

// Updates the main screen's view visibility from observed values, chosen by kind.
class VisibilityObserverLambda(val activity: MainActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> return applyUiState(value as Pair<Boolean, Boolean>)
            else -> return applyPrivacyState(value as Boolean)
        }
    }

    // first: loading panel shown, second: content views shown
    private fun applyUiState(pair: Pair<Boolean, Boolean>): Any? {
        val showLoadingPanel: Boolean = pair.first
        val showArticleContentViews: Boolean = pair.second
        val binding = activity.binding
        binding.loadingPanel.visibility = if (showLoadingPanel) View.VISIBLE else View.GONE
        // While loading, the four content views are hidden whatever the second flag says; e.g.
        // (true, true) shows only the loading panel, (false, false) hides everything, and (false,
        // true) shows content without the panel.
        if (!showLoadingPanel) {
            binding.headerLayout.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
            binding.contentLayout.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
            binding.footerLayout.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
            binding.navigationLayout.container.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
        } else {
            binding.headerLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.footerLayout.visibility = View.GONE
            binding.navigationLayout.container.visibility = View.GONE
        }

        return Unit
    }

    private fun applyPrivacyState(enabled: Boolean): Any? {
        // A false value changes nothing, so the header stays hidden after privacy content has been
        // shown until another update sets it again.
        if (enabled) {
            val binding = activity.binding
            binding.headerLayout.visibility = View.GONE
            val container = activity.findViewById<FrameLayout>(R.id.nav_host_container)
            val title = activity.getString(R.string.menu_privacy_title)
            val viewModel = activity.themeViewModel
            // The load ends with the activity.
            val scope = activity.lifecycleScope
            scope.launch {
                viewModel.loadInto(container, title)
            }
        }
        return Unit
    }
}
