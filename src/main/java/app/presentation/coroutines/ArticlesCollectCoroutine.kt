/*
 * Feeds every change of the search query or filter into the view model's result handler as one
 * query-to-filter pair.
 */
package app.presentation.coroutines

import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticlesViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class ArticlesCollectCoroutine(
    private val viewModel: ArticlesViewModel
) {
    suspend operator fun invoke() {
        // combine emits only after both flows have emitted, and collectLatest cancels an
        // unfinished onResults when a newer pair arrives.
        combine(viewModel.queryFlow, viewModel.filterFlow) { query, filter -> query to filter }
            .collectLatest { viewModel.onResults(it) }
    }
}
