/*
 * Flips whether one article is a favorite by deleting or inserting its FavoriteEntity. It then
 * publishes the new state and reports the outcome through the callback.
 */
package app.presentation.coroutines

import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel
import com.EduzoneStudio.data.datasource.local.model.FavoriteEntity

class FavoriteToggleCoroutine(
    private val viewModel: ArticleDetailViewModel,
    private val articleId: Int,
    private val onResult: (Boolean?, Boolean?) -> Unit
) {
    suspend operator fun invoke() {
        // An unset LiveData counts as not a favorite, so the first toggle inserts.
        val wasFavorite = viewModel.isFavorite.value ?: false
        try {
            if (wasFavorite) {
                viewModel.favoriteDao.deleteFavoriteByItemId(
                    articleId
                )
            } else {
                viewModel.favoriteDao.insertFavorite(
                    FavoriteEntity(itemId = articleId)
                )
            }
            // Reached only after the DAO call returns, so the posted state matches what was
            // stored.
            viewModel.isFavorite.postValue(!wasFavorite)
            onResult(true, !wasFavorite)
        } catch (e: Exception) {
            viewModel.errorMessage.postValue("Failed to update favorite status: ${e.message}")
            // The callback receives false for success, together with the unchanged favorite state.
            onResult(false, wasFavorite)
        }
    }
}
