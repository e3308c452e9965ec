/*
 * Deletes every favorite through the view model's DAO.
 */
package app.presentation.coroutines

import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.FavoriteViewModel

class ClearFavoritesCoroutine(
    private val viewModel: FavoriteViewModel
) {
    suspend operator fun invoke() {
        // A failure is stored as an ErrorState instead of being thrown to the caller.
        try {
            viewModel.favoriteDao.deleteAllFavorites()
        } catch (e: Exception) {
            viewModel.errorState.value = ErrorState(e)
        }
    }
}
