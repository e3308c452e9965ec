/*
 * Robolectric tests that hand different targets to DispatchRunnable with an integer code and check
 * the effect on each target, plus a test that ClickHandler navigates with its arguments. The first
 * test runs its steps in order against one launched activity: the keyboard shows and hides, font
 * loading calls its callbacks, a database refresh runs, a carousel lays out, a back callback is
 * registered, an installation registers, and runnables run once or are retried.
 */
package app

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat.FontInfo
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.navigation.createGraph
import androidx.recyclerview.widget.RecyclerView
import app.activity.CleanableHolder
import app.activity.PendingRunnableHolder
import app.emoji.EmojiResult
import app.emoji.FontRequestLoader
import app.main.ClickHandler
import app.permissions.ActivityUtils
import app.main.DispatchRunnable
import app.progress.ProgressTracker
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.data.datasource.local.AppDatabase
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.navigation.NavigationView
import com.google.firebase.installations.FirebaseInstallations
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    @Test
    fun foldedCallbacksRunOnTheirTargets() {
        val activity = launch()
        // The shadow input method manager records whether the soft keyboard is visible, so changes
        // can be checked without a real window.
        val imm = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        DispatchRunnable(activity.findViewById(R.id.search)!!, 4).run()
        assertTrue(imm.isSoftInputVisible)
        // prepare is expected to hide the keyboard again, as the next line asserts.
        ActivityUtils.prepare(activity)
        assertTrue(!imm.isSoftInputVisible)
        // A new EditText attached to the root gives a focusable target. The dispatch must both
        // give it focus and show the keyboard.
        val edit = EditText(activity).also { (activity.binding.root as ViewGroup).addView(it) }
        DispatchRunnable(edit, 12).run()
        waitFor { edit.hasFocus() && imm.isSoftInputVisible }

        val failures = mutableListOf<String>()
        // Each loader's fetch returns font info with the given result code and a file URI that
        // does not exist, so no load can succeed. onLoaded throws so that the test fails if it is
        // ever reached.
        fun loader(code: Int) = object : FontRequestLoader(activity, FontRequest("a", "b", "c", emptyList()), object : FontRequestLoader.Callback {
            override fun onLoaded(result: EmojiResult) = throw AssertionError()
            override fun onFailed(throwable: Throwable) { failures += throwable.message!! }
        }) { override fun fetch() = FontInfo(Uri.parse("file:///missing.ttf"), 0, 400, false, code) }
        // Three cases: a result code that is not OK, an OK code whose file cannot be opened, and a
        // loader whose callback was already cleared. After each run the callback must be null.
        listOf(loader(1), loader(0), loader(0).apply { callback = null }).forEach { DispatchRunnable(it, 5).run(); assertEquals(null, it.callback) }
        // Only two messages appear, because the third loader had no callback to report to.
        assertEquals(listOf("fetchFonts result is not OK. (1)", "Unable to open file."), failures)

        // A write past Room is seen only once the tracker refreshes.
        val db = AppDatabase.getInstance(activity)
        // id is left out, so SQLite assigns the next rowid. categoryId 4 forms a new group, which
        // the list should show as "Ethics (1)".
        db.openHelper.writableDatabase.execSQL("INSERT INTO items (categoryId, category, title, body) VALUES (4, 'Ethics', '', '')")
        DispatchRunnable(db.invalidationTracker, 10).run()
        waitFor { "Ethics (1)" in activity.rows() }
        val layoutManager = CarouselLayoutManager()
        // measure and layout complete one layout pass, so a later layout request shows up in
        // isLayoutRequested.
        val list = RecyclerView(activity).apply { this.layoutManager = layoutManager; measure(0, 0); layout(0, 0, 100, 100) }
        DispatchRunnable(layoutManager, 11).run()
        assertTrue(list.isLayoutRequested)
        val sheet = NavigationView(activity).also { (activity.binding.root as ViewGroup).addView(it) }
        DispatchRunnable(MaterialBackOrchestrator(sheet), 13).run()
        // aapt 1 can't write the manifest opt-in, so the window logs the registration it refuses.
        assertTrue(ShadowLog.getLogsForTag("WindowOnBackDispatcher").isNotEmpty())
        // registrationRequests counts registrations on this object; the dispatch must add exactly
        // one.
        val installations = FirebaseInstallations()
        DispatchRunnable(installations, 14).run()
        assertEquals(1, installations.registrationRequests)

        var runs = 0
        // The action fails only on its first run, and that failure must reach the caller. Of the
        // two later dispatches with the same code, only one runs the action, so runs ends at 2.
        val pending = PendingRunnableHolder { if (++runs == 1) error("first run fails") }
        assertThrows(IllegalStateException::class.java) { DispatchRunnable(pending, 15).run() }
        listOf(15, 15).forEach { DispatchRunnable(pending, it).run() }
        assertEquals(2, runs)
        // This action adds to the same counter. Two dispatches must run it only once, which takes
        // runs from 2 to 3.
        val cleanable = CleanableHolder { runs++ }
        listOf(16, 16).forEach { DispatchRunnable(cleanable, it).run() }
        assertEquals(3, runs)
        val progress = ProgressTracker()
        // The dispatch does not run the tracker's work at once: runs is still 0 just after it and
        // reaches 1 only after waitFor lets time pass.
        DispatchRunnable(progress, 17).run()
        assertEquals(0, progress.runs)
        waitFor { progress.runs == 1 }
    }

    @Test
    fun navigationClickGoesToItsDestinationWithArguments() {
        val activity = launch()
        // A minimal navigator lets a graph with destinations 1 and 2 be built without fragments or
        // activities.
        val screen = object : Navigator<NavDestination>() { override fun createDestination() = NavDestination("screen") }
        val navController = NavController(activity).apply {
            navigatorProvider.addNavigator("screen", screen)
            graph = createGraph(startDestination = 1) { listOf(1, 2).forEach { destination(NavDestinationBuilder(screen, it)) } }
        }
        val view = activity.binding.headerLayout
        // The controller is attached to the clicked view, so a controller lookup from that view
        // finds this graph.
        Navigation.setViewNavController(view, navController)
        // Starting at destination 1, the click must move to destination 2 and put the topic
        // argument on the back stack entry.
        ClickHandler(2, android.os.Bundle().apply { putString("topic", "strategy") }).onClick(view)
        assertEquals(2, navController.currentDestination!!.id)
        assertEquals("strategy", navController.currentBackStackEntry!!.arguments!!.getString("topic"))
    }
}
