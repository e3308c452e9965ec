/*
 * Returns a value chosen by kind after casting target to the type that kind needs: a new
 * ThemeViewModel, Unit after setting a Boolean state to true, a fresh set of data sources built
 * from the database's DAOs, the result of dismissing a dialog, or a paging source for the view
 * model's category. Nothing is cached, so each invoke builds new objects.
 */
package app.main

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticlesViewModel
import com.EduzoneStudio.data.datasource.local.AppDatabase
import com.EduzoneStudio.data.datasource.local.model.ItemDao
import app.data.ItemProgressDaos
import app.data.Repository
import app.presentation.factory.ArticleDataSources
import app.presentation.fragment.ArticleDetailFragment
import app.presentation.viewmodel.ThemeViewModel

// Supplies lazily created values and small callbacks, chosen by kind.
class ProviderLambda(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> createThemeViewModel()
            1 -> startEditing()
            2 -> createDataSources()
            3 -> dismissDialog()
            else -> createPagingSource()
        }
    }

    private fun createThemeViewModel(): Any? {
        val activity = target as MainActivity
        return ThemeViewModel(activity)
    }

    private fun startEditing(): Any? {
        @Suppress("UNCHECKED_CAST")
        val state = target as MutableState<Boolean>
        state.value = true
        return Unit
    }

    private fun createDataSources(): Any? {
        val fragment = target as ArticleDetailFragment
        val context = fragment.requireContext()
        // The item DAO is shared by the item repository and the progress DAO group, and the user
        // progress DAO is also used by the last repository.
        val db = AppDatabase.getInstance(context)
        return ArticleDataSources(
            Repository(db.itemDao()),
            ItemProgressDaos(
                db.favoriteDao(),
                db.itemDao(),
                db.userProgressDao()
            ),
            Repository(db.userProgressDao())
        )
    }

    private fun dismissDialog(): Any? {
        val dialog = target as AlertDialog
        // Returns whatever dismiss returns, which is Unit.
        return dialog.dismiss()
    }

    private fun createPagingSource(): Any? {
        val model = target as ArticlesViewModel
        // This assumes the repository wraps an ItemDao; any other repository throws
        // ClassCastException.
        return ((model.repository as Repository).dao as ItemDao).getAllItemsPagingSource(model.category)
    }
}
