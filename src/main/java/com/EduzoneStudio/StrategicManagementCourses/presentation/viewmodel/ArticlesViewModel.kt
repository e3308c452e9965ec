/*
 * Pages the articles of one category, chosen by the search text and the sort filter. The init
 * coroutine runs ArticlesCollectCoroutine, and onResults builds a Pager for a (query, filter) pair
 * and puts each PagingData into articles, which the list fragment submits to its adapter.
 */
package com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.data.Repository
import app.main.ProviderLambda
import app.presentation.coroutines.ArticlesCollectCoroutine
import app.presentation.coroutines.PagingSourceFactory
import com.EduzoneStudio.data.datasource.local.AppDatabase
import com.EduzoneStudio.data.datasource.local.model.ItemEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The articles of the category that the fragment's arguments name ("id" and "name"). */
class ArticlesViewModel(app: Application, state: SavedStateHandle) : AndroidViewModel(app) {
    val itemDao = AppDatabase.getInstance(app).itemDao()
    val repository: Any = Repository(itemDao)
    /**
     * Creation throws if the arguments lack "id" or "name".
     */
    val categoryId: Int = state["id"]!!
    val category: String = state["name"]!!
    val sortOrder = "title"
    val queryFlow = MutableStateFlow("")
    // The category id to list sorted by sortOrder; null lists the whole category in stored order.
    val filterFlow = MutableStateFlow<Int?>(null)
    val articles = MutableLiveData<PagingData<ItemEntity>>()

    init {
        viewModelScope.launch { ArticlesCollectCoroutine(this@ArticlesViewModel)() }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun onResults(pair: Pair<String, Int?>) {
        val (query, filter) = pair
        // A non-empty query comes before the filter: ("", 3) uses the source for category 3, and
        // ("", null) uses the source from ProviderLambda kind 4.
        val source = when {
            query.isNotEmpty() -> PagingSourceFactory(this, query, 0)
            filter != null -> PagingSourceFactory(this, filter, 1)
            else -> ProviderLambda(this, 4)
        }
        // The Pager's flow does not complete on its own, so this call suspends until its coroutine
        // is cancelled.
        Pager(PagingConfig(pageSize = 20)) { source() as PagingSource<Int, ItemEntity> }.flow.collect { articles.value = it }
    }
}
