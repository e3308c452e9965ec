package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, letting Room's threads work, until check holds. */
fun waitFor(check: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (check()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** The texts of the shown views below root, in layout order. */
fun texts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    root is TextView -> listOf(root.text.toString())
    else -> emptyList()
}

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    .also { activity -> waitFor { "Strategy Basics (3)" in texts(activity.binding.root) } }
