/*
 * Room entity classes for the three tables, plus the row shape returned by the category queries.
 * Each item stores its category id and name inline, and the category queries group on these
 * columns.
 */
package com.EduzoneStudio.data.datasource.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "items")
data class ItemEntity(
    @PrimaryKey val id: Int,
    val categoryId: Int,
    val category: String,
    val title: String,
    val body: String
)

@Entity(tableName = "favorites")
data class FavoriteEntity(@PrimaryKey val itemId: Int)

/**
 * The composite primary key allows one progress row per user per article. timeSpent starts at 0,
 * and the start and completion times stay null until they are set.
 */
@Entity(tableName = "user_progress", primaryKeys = ["userId", "articleId"])
data class UserProgressEntity(
    val userId: Int,
    val articleId: Int,
    val completed: Boolean,
    val lastUpdated: String,
    val timeSpent: Long = 0,
    val startedAt: Long? = null,
    val completedAt: Long? = null,
    val noteText: String = ""
)

/**
 * Not an entity. Room fills it because its field names match the id, name and articleCount aliases
 * in the CategoryDao queries.
 */
data class CategoryWithArticleCount(val id: Int, val name: String, val articleCount: Int)
