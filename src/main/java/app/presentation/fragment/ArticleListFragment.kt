/*
 * Lists a category's articles as paged rows, with a search box and a sort button. Search text goes
 * to queryFlow, and the button switches filterFlow between null and the category id. Each
 * PagingData from articles is submitted against the fragment's lifecycle, and after every page
 * update a DispatchRunnable is posted to the view.
 */
package app.presentation.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.main.DispatchRunnable
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticlesViewModel

class ArticleListFragment : Fragment(R.layout.fragment_list) {
    private val viewModel: ArticlesViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = articleAdapter()
        bindList(view, adapter) { viewModel.queryFlow.value = it }
        view.findViewById<Button>(R.id.action)!!.apply {
            text = getString(R.string.sort)
            setOnClickListener { viewModel.filterFlow.value = if (viewModel.filterFlow.value == null) viewModel.categoryId else null }
        }
        viewModel.articles.observe(viewLifecycleOwner) { adapter.submitData(lifecycle, it) }
        adapter.addOnPagesUpdatedListener { view.post(DispatchRunnable(this, 3)) }
    }
}
