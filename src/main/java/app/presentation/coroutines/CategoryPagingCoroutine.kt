/*
 * Builds a paged stream of categories with their article counts and forwards it into the caller's
 * collector. A null or empty query pages through every category, and any other text pages through
 * matching ones.
 */
package app.presentation.coroutines

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.CategoryViewModel
import com.EduzoneStudio.data.datasource.local.model.CategoryWithArticleCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CategoryPagingCoroutine(
    private val viewModel: CategoryViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<PagingData<CategoryWithArticleCount>>, query: String?) {
        // The factory adds the wildcards
        val text = query ?: ""
        // Both branches are functions that return a new PagingSource, which Pager calls again
        // whenever the current source is invalidated.
        val pagingSource = if (text.isEmpty()) viewModel.categoryDao::getAllCategoriesWithArticleCountPagingSource
            else CategoryQueryPagingSourceFactory(viewModel, text)
        // Pages hold 20 rows, and unloaded rows are left out rather than shown as null
        // placeholders.
        val pagingFlow: Flow<PagingData<CategoryWithArticleCount>> = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            pagingSource()
        }.flow
        // Caching in viewModelScope lets loaded pages outlive this collector for as long as the
        // view model lives.
        collector.emitAll(pagingFlow.cachedIn(viewModel.viewModelScope))
    }
}
