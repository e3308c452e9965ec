/*
 * Robolectric tests of the two list screens. The first covers searching categories, opening one,
 * sorting its items and going back. The second covers the favourites list with search, clear all
 * and a forced failure. Rows are the visible texts under the list view.
 */
package app

import com.EduzoneStudio.data.datasource.local.AppDatabase
import com.EduzoneStudio.data.datasource.local.model.FavoriteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    @Test
    fun categoriesSearchOpenSortAndBack() {
        val activity = launch()
        activity.search("strategy")
        waitFor { activity.rows() == listOf("Strategy Basics (3)") }
        activity.search("")
        // An empty search brings back all three categories.
        waitFor { activity.rows().size == 3 }
        activity.click("Strategy Basics (3)")
        waitFor { activity.rows() == listOf("What Is Strategy?", "Vision and Mission", "Strategic Planning Process") }
        activity.click("Sort A–Z")
        // Sort A–Z switches the order from id to title.
        waitFor { activity.rows() == listOf("Strategic Planning Process", "Vision and Mission", "What Is Strategy?") }
        // The result is an item that is not among the three titles shown, so this search is not
        // limited to the open category.
        activity.search("rivalry")
        waitFor { activity.rows() == listOf("Porter's Five Forces") }
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the search returns to the full category list.
        waitFor { activity.rows().size == 3 && "Strategy Basics (3)" in activity.rows() }
    }

    @Test
    fun favouritesSearchClearAndFailure() {
        val activity = launch()
        val dao = AppDatabase.getInstance(activity).favoriteDao()
        // Favourites are inserted through the DAO before the screen opens; the list shows them
        // ordered by title.
        runBlocking { listOf(1, 4).forEach { dao.insertFavorite(FavoriteEntity(it)) } }
        activity.click("Favourites")
        waitFor { activity.rows() == listOf("PESTEL Analysis", "What Is Strategy?") }
        activity.search("pestel")
        waitFor { activity.rows() == listOf("PESTEL Analysis") }
        activity.click("Clear all")
        waitFor { activity.rows().isEmpty() }
        // With the table dropped, the second clear fails. The test only requires that some toast
        // appears.
        AppDatabase.getInstance(activity).openHelper.writableDatabase.execSQL("DROP TABLE favorites")
        activity.click("Clear all")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
    }
}
