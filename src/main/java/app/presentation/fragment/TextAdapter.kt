/*
 * A paged RecyclerView adapter whose rows are plain TextViews filled by a bind lambda, plus
 * helpers that set up a list screen and build an article adapter. Rows are diffed by equality
 * alone, so an item is the same row only when it is equal in full.
 */
package app.presentation.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.data.datasource.local.model.ItemEntity

class TextAdapter<T : Any>(private val bind: (TextView, T) -> Unit) : PagingDataAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    /**
     * Identity and contents both use equals, so a change that equals detects shows as a removal
     * and an insertion, not as an update in place.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(40, 30, 40, 30); textSize = 18f }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for placeholders; such rows are left unbound and keep any text they
        // showed before.
        getItem(position)?.let { bind(holder.itemView as TextView, it) }
    }
}

/** Sets up a list screen: its rows, and its search box, whose every change goes to onQuery. */
fun bindList(view: View, adapter: TextAdapter<*>, onQuery: (String) -> Unit) {
    val list = view.findViewById<RecyclerView>(R.id.list)!!
    list.layoutManager = LinearLayoutManager(view.context)
    list.adapter = adapter
    view.findViewById<SearchView>(R.id.search)!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Returning false leaves submit handling to the SearchView; the text has already been sent
        // on each change.
        override fun onQueryTextSubmit(query: String) = false

        override fun onQueryTextChange(newText: String): Boolean {
            onQuery(newText)
            return true
        }
    })
}

fun Fragment.articleAdapter() = TextAdapter<ItemEntity> { row, item ->
    row.text = item.title
    row.setOnClickListener {
        // Each tap pushes the detail fragment onto the back stack, so Back returns to this list.
        parentFragmentManager.beginTransaction().addToBackStack(null)
            .replace(R.id.fragment_container_view, ArticleDetailFragment.of(item.id)).commit()
    }
}
