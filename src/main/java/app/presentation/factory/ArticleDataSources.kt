package app.presentation.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.b_2
import app.data.ItemProgressDaos
import com.EduzoneStudio.StrategicManagementCourses.presentation.viewmodel.ArticleDetailViewModel

class ArticleDataSources(val items: b_2, val daos: ItemProgressDaos, val progress: b_2) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ArticleDetailViewModel(items, daos, progress) as T
}
