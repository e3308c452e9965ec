/*
 * Builds a search PagingSource for categories on demand. Each call wraps the stored query in
 * wildcards and asks the DAO for a fresh source.
 */
package app.presentation.coroutines

import androidx.paging.PagingSource
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.CategoryViewModel
import com.EduzoneStudio.data.datasource.local.model.CategoryWithArticleCount

class CategoryQueryPagingSourceFactory(
    private val viewModel: CategoryViewModel,
    private val query: String
) : () -> PagingSource<Int, CategoryWithArticleCount> {
    override fun invoke(): PagingSource<Int, CategoryWithArticleCount> {
        // A query of "plan" becomes "%plan%", which matches the text anywhere in a value.
        val pattern = "%$query%"
        return viewModel.categoryDao.searchCategoriesWithArticleCountPagingSource(pattern)
    }
}
