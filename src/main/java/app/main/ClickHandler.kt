/*
 * Kind fixes both the click action and the payload type. Kind 0 forwards itemId to the main
 * activity, 1 toggles the favorite for itemId in the detail fragment's view model scope, 2 swaps
 * in a fragment built from the factory registered under itemId, and any other kind navigates to
 * destination itemId. The payload is cast only on click, so a wrong type throws ClassCastException
 * at that point.
 */
package app.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import app.presentation.fragment.ArticleDetailFragment
import app.presentation.fragment.CategoryFragment
import app.presentation.fragment.ResultCallback
import app.permissions.ActivityUtils
import kotlinx.coroutines.launch

// Click listener that acts on the payload by kind; kind 3 navigates with the given arguments.
class ClickHandler(val payload: Any?, val itemId: Int, val kind: Int) : View.OnClickListener {
    /**
     * Always uses kind 3, so the Bundle becomes the navigation arguments.
     */
    constructor(itemId: Int, args: Bundle?) : this(args, itemId, 3)

    override fun onClick(v: View) {
        when (kind) {
            0 -> selectNavItem()
            1 -> toggleFavorite()
            2 -> openCategoryFragment()
            else -> navigate(v)
        }
    }

    private fun selectNavItem() {
        val activity = payload as MainActivity
        activity.onNavItemClicked(itemId)
        return
    }

    private fun toggleFavorite() {
        val fragment = payload as ArticleDetailFragment
        val viewModel = fragment.viewModel
        val callback = ResultCallback(fragment, 0)
        viewModel.viewModelScope.launch {
            viewModel.toggleFavorite(itemId, callback)
        }
        return
    }

    private fun openCategoryFragment() {
        val fragment = payload as CategoryFragment
        ActivityUtils.prepare(fragment.requireActivity())
        // Throws NullPointerException when no factory is registered under itemId.
        val factory = fragment.fragmentFactories[itemId]!!
        val newFragment = factory()
        val parent = fragment.parentFragmentManager
        parent.beginTransaction().addToBackStack(null).replace(R.id.fragment_container_view, newFragment).commit()
        return
    }

    private fun navigate(v: View) {
        val args = payload as Bundle?
        Navigation.findNavController(v).navigate(itemId, args)
        return
    }
}
