/*
 * Shared helpers for the Robolectric tests. launch starts MainActivity and waits for the
 * categories to show. waitFor advances the main looper until a condition holds. The view and
 * semantics helpers find, read and click by visible text, both in views and in Compose dialog
 * content.
 */
package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

fun waitFor(check: () -> Boolean) {
    // Gives up after ten seconds of real time. Each pass advances the main looper by 20 ms so
    // posted and delayed work runs, then sleeps 5 ms so work on other threads can progress.
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (check()) return
        Thread.sleep(5)
    }
    throw AssertionError("condition not reached")
}

/**
 * Walks depth-first, parent before children, and includes hidden views; callers filter by isShown.
 */
fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/**
 * isShown also requires every ancestor to be visible.
 */
fun texts(root: View) = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

fun MainActivity.texts() = texts(binding.root)

fun MainActivity.rows() = texts(findViewById(R.id.list)!!)

/**
 * The whole text must match. first throws NoSuchElementException when no shown TextView has
 * exactly this text.
 */
fun MainActivity.click(text: String) = views(binding.root).first { it is TextView && it.isShown && it.text.toString() == text }.performClick()

/**
 * Passing false changes the query without submitting it, so the screen must react to text changes
 * alone.
 */
fun MainActivity.search(query: String) = findViewById<SearchView>(R.id.search)!!.setQuery(query, false)

/** Starts the app; the view model factory's cached application, from an earlier test, is dropped first. */
fun launch(): MainActivity {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    // setup takes the activity through create, start and resume. Waiting for a known category
    // means the first list load has finished.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { waitFor { "Strategy Basics (3)" in it.texts() } }
}

/**
 * Collects semantics nodes from every Compose root in the latest dialog and keys each by its text,
 * or by its editable text for text fields. When two nodes share a key, only the last is kept.
 */
fun dialogNodes() = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<RootForTest>()
    .flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
    .associateBy { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: it.config.getOrNull(SemanticsProperties.EditableText)?.text }

/**
 * Runs the node's OnClick action directly. The !! fails if no node has this text or the node has
 * no click action.
 */
fun clickNode(text: String) = dialogNodes()[text]!!.config[SemanticsActions.OnClick].action!!()
