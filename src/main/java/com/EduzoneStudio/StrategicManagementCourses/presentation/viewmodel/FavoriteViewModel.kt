/*
 * Pages favourite articles for the favourites screen, narrowed by queryFlow. The init coroutine
 * runs FavoriteCollectCoroutine in viewModelScope; errorState carries failures to the fragment.
 */
package com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.presentation.coroutines.ErrorState
import app.presentation.coroutines.FavoriteCollectCoroutine
import app.presentation.coroutines.PagingSourceFactory
import com.EduzoneStudio.data.datasource.local.AppDatabase
import com.EduzoneStudio.data.datasource.local.model.ItemEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FavoriteViewModel(app: Application) : AndroidViewModel(app) {
    val favoriteDao = AppDatabase.getInstance(app).favoriteDao()
    val errorState = MutableLiveData<ErrorState>()
    val queryFlow = MutableStateFlow("")
    val favorites = MutableLiveData<PagingData<ItemEntity>>()

    init {
        viewModelScope.launch { FavoriteCollectCoroutine(this@FavoriteViewModel)() }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun onQueryChanged(query: String) {
        // The factory makes a new PagingSource on each invalidation, as Pager requires; collect
        // suspends for as long as the Pager keeps emitting.
        Pager(PagingConfig(pageSize = 20)) { PagingSourceFactory(this, query, 2)() as PagingSource<Int, ItemEntity> }
            .flow.collect { favorites.value = it }
    }
}
