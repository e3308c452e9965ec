/*
 * A Room database of items, favourites and user progress, with DAOs for those and for categories.
 * getInstance builds one instance per application context under the companion's lock. SeedCallback
 * fills the items table from the raw courses JSON when the database is first created.
 */
package com.EduzoneStudio.data.datasource.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.data.datasource.local.model.CategoryDao
import com.EduzoneStudio.data.datasource.local.model.FavoriteDao
import com.EduzoneStudio.data.datasource.local.model.FavoriteEntity
import com.EduzoneStudio.data.datasource.local.model.ItemDao
import com.EduzoneStudio.data.datasource.local.model.ItemEntity
import com.EduzoneStudio.data.datasource.local.model.UserProgressDao
import com.EduzoneStudio.data.datasource.local.model.UserProgressEntity
import org.json.JSONObject

@Database(entities = [ItemEntity::class, FavoriteEntity::class, UserProgressEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao
    abstract fun categoryDao(): CategoryDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun userProgressDao(): UserProgressDao

    companion object {
        private var instance: AppDatabase? = null
        private var owner: Context? = null

        /** One database per application; its first open loads the shipped courses. */
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            val app = context.applicationContext
            // Compares by identity, and any context maps to its application context, so within one
            // process a single instance is built.
            if (owner !== app) {
                instance = Room.databaseBuilder(app, AppDatabase::class.java, "courses.db")
                    .addCallback(SeedCallback(app)).build()
                owner = app
            }
            return instance!!
        }
    }

    private class SeedCallback(private val context: Context) : Callback() {
        /**
         * Runs only when the database is created, not on later opens, so an existing database is
         * never reseeded.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            val courses = JSONObject(context.resources.openRawResource(R.raw.courses).reader().readText())
            // The JSON maps each category name to an array of [title, body] arrays; category ids
            // count from 1 in the order keys() yields them, so the second key gets id 2.
            courses.keys().asSequence().forEachIndexed { index, category ->
                val articles = courses.getJSONArray(category)
                for (i in 0 until articles.length()) {
                    val article = articles.getJSONArray(i)
                    db.execSQL("INSERT INTO items (categoryId, category, title, body) VALUES (?, ?, ?, ?)",
                        arrayOf(index + 1, category, article.getString(0), article.getString(1)))
                }
            }
        }
    }
}
