/*
 * Starts or finishes the tracked reading of one article, depending on the progress the repository
 * holds for the current user. It reads the progress record first and publishes whether it was
 * incomplete. It then either restarts the view model's timer and writes a fresh started record, or
 * pauses the timer and stamps the record as completed. All results reach the UI through the view
 * model's LiveData with postValue, so invoke can run off the main thread.
 */
package app.presentation.coroutines

import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel
import com.EduzoneStudio.data.datasource.local.model.UserProgressEntity
import app.util.DateTimeUtils

class ArticleCompletionCoroutine(
    private val viewModel: ArticleDetailViewModel,
    private val articleId: Int
) {
    /**
     * Shared between the restart branch and the records it writes, so startedAt equals the timer
     * base.
     */
    private var startTime = 0L

    suspend operator fun invoke() {
        val progress = viewModel.repository.getUserProgress(viewModel.userId, articleId)
        // True when no record exists or it is unfinished. The posted value is the state read
        // before this call changes anything.
        val isNotCompleted = progress == null || !progress.completed
        viewModel.isNotCompleted.postValue(isNotCompleted)

        // A finished article is reopened: the timer restarts from now and the elapsed value is
        // cleared to null.
        if (!isNotCompleted) {
            // Restart timer
            startTime = System.currentTimeMillis()
            viewModel.startTimeLive.postValue(startTime)
            viewModel.elapsedLive.postValue(null)
            viewModel.timer.setBaseTime(startTime)
            viewModel.timer.start()

            if (progress != null) {
                // Reset existing progress to not completed with a new startedAt
                viewModel.repository.updateUserProgress(
                    progress.copy(
                        completed = false,
                        lastUpdated = DateTimeUtils.getCurrentDateTime(),
                        timeSpent = 0,
                        startedAt = startTime,
                        completedAt = null
                    )
                )
            } else {
                // Insert new progress with startedAt
                viewModel.repository.insertUserProgress(
                    UserProgressEntity(
                        userId = viewModel.userId,
                        articleId = articleId,
                        completed = false,
                        lastUpdated = DateTimeUtils.getCurrentDateTime(),
                        timeSpent = 0,
                        startedAt = startTime,
                        completedAt = null
                    )
                )
            }
        } else {
            // Stop timer
            viewModel.timer.pause()
            // Mark existing progress as completed
            val endTime = System.currentTimeMillis()
            // With no record, nothing is stored and no elapsed time is posted, though the timer is
            // still paused.
            progress?.let {
                viewModel.repository.updateUserProgress(
                    it.copy(
                        completed = true,
                        lastUpdated = DateTimeUtils.getCurrentDateTime(),
                        completedAt = endTime
                    )
                )
                viewModel.elapsedLive.postValue(endTime)
            }
        }
    }
}
