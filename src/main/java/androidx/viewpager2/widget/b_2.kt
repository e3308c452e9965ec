package androidx.viewpager2.widget

import com.EduzoneStudio.data.datasource.local.model.UserProgressDao
import com.EduzoneStudio.data.datasource.local.model.UserProgressEntity

/** The repository: hands each call on to the DAO it is constructed around, kept in [e]. */
class b_2(@JvmField val e: Any) {
    private val progressDao get() = e as UserProgressDao

    suspend fun getUserProgress(userId: Int, articleId: Int) = progressDao.getUserProgress(userId, articleId)

    suspend fun updateUserProgress(progress: UserProgressEntity) = progressDao.updateUserProgress(progress)

    suspend fun insertUserProgress(progress: UserProgressEntity) = progressDao.insertUserProgress(progress)
}
