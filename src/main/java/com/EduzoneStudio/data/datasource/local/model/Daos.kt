/*
 * Room DAO interfaces over the items, favorites and user_progress tables. List screens get
 * PagingSource objects, which Room queries again when the tables they read change. Single-row
 * reads and all writes are suspend functions. Categories have no table of their own: they are
 * built by grouping items on categoryId.
 */
package com.EduzoneStudio.data.datasource.local.model

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ItemDao {
    @Query("SELECT * FROM items WHERE category = :category ORDER BY id")
    fun getAllItemsPagingSource(category: String): PagingSource<Int, ItemEntity>

    /**
     * Matches the query as a substring of title or body. When sortOrder is 'title', rows sort by
     * title. Any other sortOrder makes the CASE yield NULL for every row, so id alone sets the
     * order.
     */
    @Query("SELECT * FROM items WHERE title LIKE '%' || :query || '%' OR body LIKE '%' || :query || '%' ORDER BY CASE WHEN :sortOrder = 'title' THEN title END, id")
    fun searchItemsPagingSource(query: String, sortOrder: String): PagingSource<Int, ItemEntity>

    /**
     * Same sortOrder rule as the search query: any value other than 'title' leaves the items in id
     * order.
     */
    @Query("SELECT * FROM items WHERE categoryId = :categoryId ORDER BY CASE WHEN :sortOrder = 'title' THEN title END, id")
    fun getItemsByCategoryIdPagingSource(categoryId: Int, sortOrder: String): PagingSource<Int, ItemEntity>

    @Query("SELECT * FROM items WHERE id = :id")
    suspend fun getItem(id: Int): ItemEntity?
}

@Dao
interface CategoryDao {
    /**
     * articleCount is the size of each categoryId group. The name comes from one row of the group,
     * so rows that share a categoryId are expected to carry the same category text.
     */
    @Query("SELECT categoryId AS id, category AS name, COUNT(*) AS articleCount FROM items GROUP BY categoryId ORDER BY name")
    fun getAllCategoriesWithArticleCountPagingSource(): PagingSource<Int, CategoryWithArticleCount>

    /**
     * The query is the whole LIKE pattern, so callers must add any % wildcards themselves.
     * SQLite's LIKE ignores ASCII case, which is why "strategy" can match "Strategy Basics".
     */
    @Query("SELECT categoryId AS id, category AS name, COUNT(*) AS articleCount FROM items WHERE category LIKE :query GROUP BY categoryId ORDER BY name")
    fun searchCategoriesWithArticleCountPagingSource(query: String): PagingSource<Int, CategoryWithArticleCount>
}

@Dao
interface FavoriteDao {
    /**
     * itemId is the primary key, so favouriting an item that is already a favourite replaces the
     * row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(favorite: FavoriteEntity)

    @Query("DELETE FROM favorites WHERE itemId = :itemId")
    suspend fun deleteFavoriteByItemId(itemId: Int)

    @Query("DELETE FROM favorites")
    suspend fun deleteAllFavorites()

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE itemId = :itemId)")
    suspend fun isFavorite(itemId: Int): Boolean

    /**
     * The inner join keeps only favourites whose item still exists. Unlike the item search, only
     * the title is searched, and the query is again used as a raw LIKE pattern.
     */
    @Query("SELECT items.* FROM items JOIN favorites ON favorites.itemId = items.id WHERE title LIKE :query ORDER BY title")
    fun searchFavoritesByQueryPagingSource(query: String): PagingSource<Int, ItemEntity>
}

@Dao
interface UserProgressDao {
    /**
     * Null when no progress row exists yet for this user and article.
     */
    @Query("SELECT * FROM user_progress WHERE userId = :userId AND articleId = :articleId")
    suspend fun getUserProgress(userId: Int, articleId: Int): UserProgressEntity?

    @Update
    suspend fun updateUserProgress(progress: UserProgressEntity)

    /**
     * Because the key is composite, inserting an existing (userId, articleId) replaces the whole
     * row. Any field left unset on the new entity falls back to its default.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserProgress(progress: UserProgressEntity)
}
