package app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun startShowsHeaderCategoriesAndNavigation() {
        val activity = launch()
        val shown = texts(activity.binding.root)
        println("The main screen shows:\n" + shown.joinToString("\n") { "  $it" })
        assertEquals(listOf("Strategic Management Courses", "Competitive Advantage (3)", "Environmental Analysis (2)",
            "Strategy Basics (3)", "Eduzone Studio", "Categories", "Favourites", "Privacy Policy"), shown.filter { it.isNotEmpty() })
        assertEquals(false, activity.binding.loadingPanel.isShown)
    }
}
