/*
 * Robolectric tests of the article screen. open goes from the category list into one article and
 * waits until its body and header show. Each test then presses buttons by their visible text and
 * checks the result in the progress and favorites tables. Failures are forced by dropping the
 * favorites table behind Room's back.
 */
package app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import com.EduzoneStudio.data.datasource.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    /**
     * Each step waits on the UI because lists and the article load asynchronously; a click made
     * before its row appears finds no matching view.
     */
    private fun open(): MainActivity = launch().apply {
        click("Strategy Basics (3)")
        waitFor { "Vision and Mission" in rows() }
        click("Vision and Mission")
        waitFor { texts().any { it.startsWith("A vision describes") } && binding.headerLayout.isShown }
    }

    /**
     * Reads the progress row for user 1 and article 2 straight from the database. The !! fails the
     * test if opening the article has not created that row.
     */
    private fun MainActivity.progress() = runBlocking { AppDatabase.getInstance(this@progress).userProgressDao().getUserProgress(1, 2)!! }

    @Test
    fun favouriteShowsInFavouritesAndFailureKeepsState() {
        val activity = open()
        activity.click("☆ Add to favourites")
        waitFor { "★ Favourite" in activity.texts() }
        activity.click("Favourites")
        waitFor { activity.rows() == listOf("Vision and Mission") }
        activity.click("Vision and Mission")
        waitFor { "★ Favourite" in activity.texts() }
        // Dropping the table makes the next favourite write fail. The screen must report this with
        // a toast and keep showing the star.
        AppDatabase.getInstance(activity).openHelper.writableDatabase.execSQL("DROP TABLE favorites")
        activity.click("★ Favourite")
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Failed to update favorite status") == true }
        assertTrue("★ Favourite" in activity.texts())
    }

    @Test
    fun completionTimingAndNotes() {
        val activity = open()
        val started = activity.progress().startedAt!!
        activity.click("Mark as completed")
        waitFor { "Completed: read again" in activity.texts() }
        assertTrue(activity.progress().run { completed && completedAt != null })
        activity.click("Completed: read again")
        // Undoing completion must reset timeSpent to 0 and completedAt to null, and must leave
        // startedAt the same or later, as the next line checks.
        waitFor { "Mark as completed" in activity.texts() && !activity.progress().completed }
        activity.progress().run { assertEquals(listOf(false, 0L, null), listOf(completed, timeSpent, completedAt)); assertTrue(startedAt!! >= started) }

        activity.click("Add Notes")
        waitFor { "Save" in dialogNodes() }
        // The dialog shows "Not ended" for the end time but no "Started: Not started" line,
        // because startedAt was already set when the article opened.
        assertTrue("Ended: Not ended" in dialogNodes() && "Started: Not started" !in dialogNodes())
        // The dialog content is Compose, so the note is typed through the text field's SetText
        // semantics action instead of a view.
        dialogNodes()[""]!!.config[SemanticsActions.SetText].action!!(AnnotatedString("Read chapter 2"))
        clickNode("Save")
        waitFor { "View Notes" in activity.texts() }
        assertEquals("Read chapter 2", activity.progress().noteText)
        clickNode("Close")
        waitFor { !ShadowDialog.getLatestDialog().isShowing }

        activity.click("View Notes")
        waitFor { "Read chapter 2" in dialogNodes() }
        // In view mode the note has no SetText action, so it stays read-only until Edit is
        // pressed.
        assertFalse(SemanticsActions.SetText in dialogNodes()["Read chapter 2"]!!.config)
        clickNode("Edit")
        waitFor { SemanticsActions.SetText in dialogNodes()["Read chapter 2"]!!.config }
    }
}
