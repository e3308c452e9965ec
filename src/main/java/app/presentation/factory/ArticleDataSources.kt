/*
 * A ViewModel factory that builds ArticleDetailViewModel from two repositories and the DAO bundle,
 * whatever class is asked for; the unchecked cast holds only when that view model is requested.
 */
package app.presentation.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.ItemProgressDaos
import app.data.Repository
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel

class ArticleDataSources(val items: Repository, val daos: ItemProgressDaos, val progress: Repository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ArticleDetailViewModel(items, daos, progress) as T
}
