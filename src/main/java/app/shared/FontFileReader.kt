/*
 * Memory-maps a font file by URI, and holds a Compose screen for an article's details. The screen
 * shows start and end times, shows the note as text or as an editable field, and offers Edit, Save
 * and Close. Save copies the draft into viewModel.noteText, leaves editing and stores the note
 * with a coroutine in the view model's scope; Close calls the onDismiss action it was given.
 */
package app.shared

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.graphics.TypefaceCompatUtil
import androidx.lifecycle.viewModelScope
import app.main.DateFormatter
import app.main.ProviderLambda
import app.presentation.coroutines.SaveArticleNoteCoroutine
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel
import java.nio.ByteBuffer
import kotlinx.coroutines.launch

object FontFileReader {
    /**
     * Passes null, so the mapping has no cancellation signal; the result is nullable.
     */
    fun mapFontFile(context: Context, uri: Uri): ByteBuffer? = TypefaceCompatUtil.mmap(context, null, uri)

    // Compiled, a composable lambda takes the Composer and the changed flags last.
    private val screen: @Composable (ArticleDetailViewModel, Int, () -> Unit) -> Unit =
        { viewModel, mode, onDismiss -> Screen(viewModel, mode, onDismiss) }

    /** The article's details in Compose's compiled form; mode 1 opens with the note being edited. */
    fun ArticleDetailScreen(viewModel: ArticleDetailViewModel, mode: Int, onDismiss: () -> Unit, composer: Composer, changed: Int) {
        (screen as ComposableLambda)(viewModel, mode, onDismiss, composer, changed)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Screen(viewModel: ArticleDetailViewModel, mode: Int, onDismiss: () -> Unit) {
        // remember keeps the state across recompositions, so mode is read only on the first
        // composition and a later mode has no effect.
        val editing = remember { mutableStateOf(mode == 1) }
        // The draft note starts from noteText and goes back to the view model only on Save.
        var note by remember { mutableStateOf(viewModel.noteText) }
        Column(Modifier.background(Color.White).padding(16.dp)) {
            // The LiveData values are read, not observed, so they are not tracked as Compose state
            // and a later change does not itself recompose the screen.
            BasicText("Started: " + DateFormatter(1)(viewModel.startTimeLive.value))
            BasicText("Ended: " + DateFormatter(2)(viewModel.elapsedLive.value))
            if (editing.value) {
                BasicTextField(note, { note = it }, Modifier.background(Color(0xFFEEEEEE)).padding(8.dp))
            } else {
                BasicText(note.ifEmpty { "No notes yet" }, Modifier.padding(vertical = 8.dp))
            }
            Row {
                BasicText("Edit", Modifier.clickable(onClick = ProviderLambda(editing, 1) as () -> Unit).padding(8.dp))
                BasicText("Save", Modifier.clickable {
                    // noteText is set first so the fragment's next dialog sees the new note even
                    // before the save coroutine finishes.
                    viewModel.noteText = note
                    editing.value = false
                    viewModel.viewModelScope.launch { SaveArticleNoteCoroutine(viewModel, viewModel.articleId, note)() }
                }.padding(8.dp))
                BasicText("Close", Modifier.clickable(onClick = onDismiss).padding(8.dp))
            }
        }
    }
}
