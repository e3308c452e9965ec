package app.data

import com.EduzoneStudio.data.datasource.local.model.UserProgressDao
import com.EduzoneStudio.data.datasource.local.model.UserProgressEntity

/** The repository: hands each call on to the DAO it is constructed around, kept in [dao]. */
class Repository(val dao: Any) {
    /**
     * The cast runs on each call, so a dao of another type fails with ClassCastException only when
     * a progress method is called.
     */
    private val progressDao get() = dao as UserProgressDao

    suspend fun getUserProgress(userId: Int, articleId: Int) = progressDao.getUserProgress(userId, articleId)

    suspend fun updateUserProgress(progress: UserProgressEntity) = progressDao.updateUserProgress(progress)

    suspend fun insertUserProgress(progress: UserProgressEntity) = progressDao.insertUserProgress(progress)
}
