/*
 * Sends each query emitted by the favorites view model back to its query handler.
 */
package app.presentation.coroutines

import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.FavoriteViewModel
import kotlinx.coroutines.flow.collectLatest

class FavoriteCollectCoroutine(
    private val viewModel: FavoriteViewModel
) {
    suspend operator fun invoke() {
        // A newer query cancels any onQueryChanged call still running for the previous one.
        viewModel.queryFlow.collectLatest {
            viewModel.onQueryChanged(it)
        }
    }
}
