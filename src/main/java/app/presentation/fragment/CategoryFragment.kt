/*
 * Lists categories with their article counts as paged rows, and sends search text to the view
 * model's query. The shared list layout's action button is hidden here. Binding a row stores a
 * factory for that category's ArticleListFragment under the category id, and gives the row a
 * ClickHandler that carries the same id.
 */
package app.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.main.ClickHandler
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.CategoryViewModel
import com.EduzoneStudio.data.datasource.local.model.CategoryWithArticleCount

class CategoryFragment : Fragment(R.layout.fragment_list) {
    private val viewModel: CategoryViewModel by viewModels()
    // Category id -> the article list fragment for that category, filled as rows are shown.
    val fragmentFactories = mutableMapOf<Int, () -> Fragment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.action)!!.visibility = View.GONE
        val adapter = TextAdapter<CategoryWithArticleCount> { row, category ->
            row.text = "${category.name} (${category.articleCount})"
            // Overwritten each time the row is bound, so one entry per category remains; the
            // fragment gets "id" and "name", which ArticlesViewModel reads from its saved state.
            fragmentFactories[category.id] = {
                ArticleListFragment().apply { arguments = bundleOf("id" to category.id, "name" to category.name) }
            }
            row.setOnClickListener(ClickHandler(this, category.id, 2))
        }
        bindList(view, adapter) { viewModel.query.value = it }
        viewModel.categories.observe(viewLifecycleOwner) { adapter.submitData(lifecycle, it) }
    }
}
