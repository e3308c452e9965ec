package app.main

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import kotlinx.coroutines.launch

// Updates the main screen's view visibility from observed values, chosen by kind.
class VisibilityObserverLambda(val activity: MainActivity, val kind: Int) : (Any?) -> Any? {
    /**
     * Kind 0 expects a Pair of Booleans and every other kind a Boolean; a different value type
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> return applyUiState(p1 as Pair<Boolean, Boolean>)
            else -> return applyAdState(p1 as Boolean)
        }
    }

    // first: loading panel shown, second: content views shown
    private fun applyUiState(pair: Pair<Boolean, Boolean>): Any? {
        val showLoadingPanel: Boolean = pair.first
        val showArticleContentViews: Boolean = pair.second
        val binding = activity.binding
        binding.loadingPanel.visibility = if (showLoadingPanel) View.VISIBLE else View.GONE
        // While loading, all content views are hidden whatever the second flag says; for example,
        // (true, true) still hides them.
        if (!showLoadingPanel) {
            val binding2 = activity.binding
            binding2.headerLayout.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
            val binding3 = activity.binding
            binding3.contentLayout.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
            val binding4 = activity.binding
            binding4.footerLayout.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
            val binding5 = activity.binding
            binding5.navigationLayout.container.visibility = if (showArticleContentViews) View.VISIBLE else View.GONE
        } else {
            val binding2 = activity.binding
            binding2.headerLayout.visibility = View.GONE
            val binding3 = activity.binding
            binding3.contentLayout.visibility = View.GONE
            val binding4 = activity.binding
            binding4.footerLayout.visibility = View.GONE
            val binding5 = activity.binding
            binding5.navigationLayout.container.visibility = View.GONE
        }

        return Unit
    }

    private fun applyAdState(enabled: Boolean): Any? {
        // False leaves the views unchanged, so it never restores the header.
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
