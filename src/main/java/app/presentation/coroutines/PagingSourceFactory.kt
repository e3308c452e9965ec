/*
 * Returns one of three PagingSources, chosen by kind and the untyped argument.
 */
package app.presentation.coroutines

import androidx.paging.PagingSource
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticlesViewModel
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.FavoriteViewModel

class PagingSourceFactory(
    private val viewModel: androidx.lifecycle.ViewModel,
    private val argument: Any?,
    private val kind: Int
) : () -> PagingSource<Int, *> {
    override fun invoke(): PagingSource<Int, *> {
        // Kind 0 searches items by a string, and kind 1 lists items of a category id. Both use the
        // view model's sortOrder. Any other kind searches favorites. A view model or argument of
        // the wrong type makes the cast throw.
        return when (kind) {
            0 -> {
                val vm = viewModel as ArticlesViewModel
                val q = argument as String
                // The query is passed exactly as given. Unlike the favorites branch, no wildcards
                // are added here.
                vm.itemDao.searchItemsPagingSource(q, vm.sortOrder)
            }
            1 -> {
                val vm = viewModel as ArticlesViewModel
                val catId = argument as Int
                vm.itemDao.getItemsByCategoryIdPagingSource(catId, vm.sortOrder)
            }
            else -> {
                val vm = viewModel as FavoriteViewModel
                // A null argument becomes "" and so the pattern "%%", which lists all favorites.
                val q = argument as String? ?: ""
                vm.favoriteDao.searchFavoritesByQueryPagingSource("%$q%")
            }
        }
    }
}
