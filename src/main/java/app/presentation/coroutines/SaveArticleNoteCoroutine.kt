/*
 * Saves the user's note for an article into the progress record, creating that record if needed.
 * It then updates the note button label.
 */
package app.presentation.coroutines

import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel
import com.EduzoneStudio.data.datasource.local.model.UserProgressEntity
import app.util.DateTimeUtils

class SaveArticleNoteCoroutine(
    private val viewModel: ArticleDetailViewModel,
    private val articleId: Int,
    private val noteText: String
) {
    suspend operator fun invoke() {
        val progress = viewModel.repository.getUserProgress(viewModel.userId, articleId)
        // An existing record keeps its completion and timing fields. Only the note and lastUpdated
        // change.
        if (progress != null) {
            viewModel.repository.updateUserProgress(
                progress.copy(
                    lastUpdated = DateTimeUtils.getCurrentDateTime(),
                    noteText = noteText
                )
            )
        } else {
            // A new record starts as not completed. Fields not named here take the entity's
            // constructor defaults.
            viewModel.repository.insertUserProgress(
                UserProgressEntity(
                    userId = viewModel.userId,
                    articleId = articleId,
                    completed = false,
                    lastUpdated = DateTimeUtils.getCurrentDateTime(),
                    noteText = noteText
                )
            )
        }
        // The label follows the saved text. An empty note, even on an existing record, shows "Add
        // Notes".
        viewModel.noteLabel.postValue(if (noteText.isNotEmpty()) "View Notes" else "Add Notes")
    }
}
