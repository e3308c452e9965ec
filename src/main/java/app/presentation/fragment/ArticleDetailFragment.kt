/*
 * Shows one article, whose id arrives in the "id" argument that of packs. onViewCreated wires the
 * favourite, complete and notes buttons, then observes the view model's LiveData, so that the
 * reading time, note label, errors, completion label and article text each update their own view.
 * Completion and the favourite state are handled by coroutines and handlers built around this
 * fragment and the view model. The notes button opens a dialog that hosts a Compose screen built
 * from the same view model.
 */
package app.presentation.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.main.ArticleDetailContent
import app.main.ClickHandler
import app.main.DispatchRunnable
import app.main.ProviderLambda
import app.presentation.coroutines.ArticleCompletionCoroutine
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class ArticleDetailFragment : Fragment(R.layout.fragment_article_detail) {
    /**
     * Created on first access and kept in this fragment's ViewModelStore; the cast to a factory
     * producer is unchecked.
     */
    val viewModel: ArticleDetailViewModel by viewModels(factoryProducer = ProviderLambda(this, 2) as () -> ViewModelProvider.Factory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment has no arguments; a bundle without the key reads
        // as 0.
        val articleId = requireArguments().getInt("id")
        view.findViewById<View>(R.id.favorite)!!.setOnClickListener(ClickHandler(this, articleId, 1))
        val complete = view.findViewById<Button>(R.id.complete)!!
        complete.setOnClickListener { viewModel.viewModelScope.launch { ArticleCompletionCoroutine(viewModel, articleId)() } }
        val notes = view.findViewById<Button>(R.id.notes)!!
        notes.setOnClickListener { showDetails() }
        val reading = view.findViewById<TextView>(R.id.reading)!!
        viewModel.timer.seconds.observe(viewLifecycleOwner) { reading.text = getString(R.string.reading_time, it) }
        viewModel.noteLabel.observe(viewLifecycleOwner) { notes.text = it }
        viewModel.errorMessage.observe(viewLifecycleOwner) { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        viewModel.elapsedLive.observe(viewLifecycleOwner) {
            // A null completion time means the article is not finished, so the button offers to
            // mark it; any time offers to reopen instead.
            complete.text = getString(if (it == null) R.string.mark_completed else R.string.reopen)
        }
        viewModel.article.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.title)!!.text = it.title
            view.findViewById<TextView>(R.id.body)!!.text = it.body
            // Reads isFavorite's current value instead of observing it; load sets it before
            // article, and a missing value shows as not favourite.
            showFavorite(viewModel.isFavorite.value == true)
            // Queued on the view, so it runs on the main thread after this observer returns.
            view.post(DispatchRunnable(this, 1))
        }
        // Starts the load; its results reach the views only through the observers above.
        viewModel.load(articleId)
    }

    fun showFavorite(favorite: Boolean) {
        view?.findViewById<Button>(R.id.favorite)?.setText(if (favorite) R.string.favorite_on else R.string.favorite_off)
    }

    /** The dates and the note, in the Compose screen inside a dialog; with no note yet it opens editing. */
    private fun showDetails() {
        val dialog = AlertDialog.Builder(requireContext()).create()
        val onDismiss = ProviderLambda(dialog, 3) as () -> Unit
        val mode = if (viewModel.noteText.isEmpty()) 1 else 0
        dialog.setView(ComposeView(requireContext()).apply {
            setContent { ArticleDetailContent(viewModel, mode, onDismiss, 0)(currentComposer, 0) }
        })
        dialog.show()
    }

    companion object {
        /**
         * Packs the article id under "id", the key that onViewCreated reads.
         */
        fun of(articleId: Int) = ArticleDetailFragment().apply { arguments = bundleOf("id" to articleId) }
    }
}
