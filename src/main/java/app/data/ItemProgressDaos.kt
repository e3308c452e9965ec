/*
 * Bundles the favourite, item and user-progress DAOs so the article detail view model receives
 * them as one argument.
 */
package app.data

import com.EduzoneStudio.data.datasource.local.model.FavoriteDao
import com.EduzoneStudio.data.datasource.local.model.ItemDao
import com.EduzoneStudio.data.datasource.local.model.UserProgressDao

data class ItemProgressDaos(val favoriteDao: FavoriteDao, val itemDao: ItemDao, val userProgressDao: UserProgressDao)
