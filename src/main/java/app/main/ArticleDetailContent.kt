/*
 * Acts as a Compose content lambda: on each invoke it renders the article detail screen through
 * FontFileReader with the stored view model, mode and dismiss callback.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel
import app.shared.FontFileReader

// Recomposes the article detail content with the captured arguments.
class ArticleDetailContent(
    val viewModel: ArticleDetailViewModel,
    val mode: Int,
    val onDismiss: () -> Unit,
    val extraFlags: Int
) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, changed: Int): Any? {
        // Flags come only from extraFlags with its lowest bit forced on, so the runtime's changed
        // argument does not reach the screen; e.g. extraFlags 0 gives updateChangedFlags(1).
        val flags = updateChangedFlags(extraFlags or 1)
        FontFileReader.ArticleDetailScreen(viewModel, mode, onDismiss, composer, flags)
        return Unit
    }
}
