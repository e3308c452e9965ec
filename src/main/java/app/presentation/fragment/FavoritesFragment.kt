/*
 * Lists favourite articles as paged rows, with search text sent to queryFlow. The action button
 * launches ClearFavoritesCoroutine in the view model's scope, so the work is not tied to this
 * view. Values posted to errorState are shown as a long toast of the exception's message.
 */
package app.presentation.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.main.DispatchRunnable
import app.presentation.coroutines.ClearFavoritesCoroutine
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.FavoriteViewModel
import kotlinx.coroutines.launch

class FavoritesFragment : Fragment(R.layout.fragment_list) {
    private val viewModel: FavoriteViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = articleAdapter()
        bindList(view, adapter) { viewModel.queryFlow.value = it }
        view.findViewById<Button>(R.id.action)!!.apply {
            text = getString(R.string.clear_favorites)
            setOnClickListener { viewModel.viewModelScope.launch { ClearFavoritesCoroutine(viewModel)() } }
        }
        viewModel.favorites.observe(viewLifecycleOwner) { adapter.submitData(lifecycle, it) }
        viewModel.errorState.observe(viewLifecycleOwner) { Toast.makeText(context, it.exception.message, Toast.LENGTH_LONG).show() }
        // After each page update, a DispatchRunnable of kind 2 is posted to the view so it runs on
        // the main thread.
        adapter.addOnPagesUpdatedListener { view.post(DispatchRunnable(this, 2)) }
    }
}
