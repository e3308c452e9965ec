/*
 * Exposes paged categories as LiveData driven by the search query. transformLatest cancels the
 * running CategoryPagingCoroutine whenever query changes, so only the newest text emits, starting
 * with the initial null.
 */
package com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import app.presentation.coroutines.CategoryPagingCoroutine
import com.EduzoneStudio.data.datasource.local.AppDatabase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
class CategoryViewModel(app: Application) : AndroidViewModel(app) {
    val categoryDao = AppDatabase.getInstance(app).categoryDao()
    val query = MutableStateFlow<String?>(null)
    val categories = query.transformLatest { CategoryPagingCoroutine(this@CategoryViewModel)(this, it) }.asLiveData()
}
