/*
 * Loads one article's progress, favourite flag and content for the detail screen, and runs a
 * reading timer. load reads or creates the progress row, publishes the note, start and completion
 * times, starts the timer for unfinished articles, and sets isFavorite before article.
 * ReadingTimer runs in viewModelScope, so it stops when the view model is cleared.
 */
package com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ItemProgressDaos
import app.data.Repository
import app.presentation.coroutines.FavoriteToggleCoroutine
import app.util.DateTimeUtils
import com.EduzoneStudio.data.datasource.local.model.ItemDao
import com.EduzoneStudio.data.datasource.local.model.ItemEntity
import com.EduzoneStudio.data.datasource.local.model.UserProgressEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ArticleDetailViewModel(private val items: Repository, daos: ItemProgressDaos, val repository: Repository) : ViewModel() {
    /**
     * Progress rows are read and created here under this fixed user id.
     */
    val userId = 1
    var articleId = 0
    var noteText = ""
    val favoriteDao = daos.favoriteDao
    val article = MutableLiveData<ItemEntity>()
    val isFavorite = MutableLiveData<Boolean>()
    val isNotCompleted = MutableLiveData<Boolean>()
    val startTimeLive = MutableLiveData<Long?>()
    val elapsedLive = MutableLiveData<Long?>()
    val errorMessage = MutableLiveData<String>()
    val noteLabel = MutableLiveData<String>()
    val timer = ReadingTimer(viewModelScope)

    /** Opening an article starts its reading time, unless it was read before. */
    fun load(id: Int) = viewModelScope.launch {
        articleId = id
        val progress = repository.getUserProgress(userId, id)
            ?: UserProgressEntity(userId, id, false, DateTimeUtils.getCurrentDateTime(), startedAt = System.currentTimeMillis())
                .also { repository.insertUserProgress(it) }
        noteText = progress.noteText
        noteLabel.value = if (noteText.isNotEmpty()) "View Notes" else "Add Notes"
        startTimeLive.value = progress.startedAt
        elapsedLive.value = progress.completedAt
        if (!progress.completed) {
            // Counting resumes from the stored start, so time already spent shows: a start 90 s
            // ago posts 90 at once; a null start counts from now.
            timer.setBaseTime(progress.startedAt ?: System.currentTimeMillis())
            timer.start()
        }
        isFavorite.value = favoriteDao.isFavorite(id)
        article.value = (items.dao as ItemDao).getItem(id)
    }

    suspend fun toggleFavorite(itemId: Int, callback: (Boolean?, Boolean?) -> Unit) = FavoriteToggleCoroutine(this, itemId, callback)()
}

// Counts reading time from a base wall-clock time, posting the seconds read each second while it runs.
class ReadingTimer(private val scope: CoroutineScope) {
    val seconds = MutableLiveData<Long>()
    private var baseTime = 0L
    private var job: Job? = null

    fun setBaseTime(time: Long) {
        baseTime = time
    }

    fun start() {
        // Cancels any running loop first, so two loops never post at once.
        job?.cancel()
        job = scope.launch {
            while (true) {
                // Whole seconds since the base, truncated: a base 2,500 ms ago posts 2.
                seconds.postValue((System.currentTimeMillis() - baseTime) / 1000)
                delay(1000)
            }
        }
    }

    fun pause() {
        job?.cancel()
    }
}
