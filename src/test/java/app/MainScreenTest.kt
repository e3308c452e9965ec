/*
 * Robolectric tests of the main activity. They cover the first screen's texts and the application
 * context holder, and switching between categories, favourites and the privacy page with the
 * loading panel shown in between. They also cover the runtime permission flow, from a denial to
 * the settings dialog and on to ads start-up.
 */
package app

import android.content.DialogInterface
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.main.DispatchRunnable
import app.permissions.Permissions
import com.EduzoneStudio.StrategicManagementCourses.R
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MyApplication
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun startShowsHeaderCategoriesAndNavigation() {
        val activity = launch()
        // Empty TextViews are dropped, so the expected list holds only visible labels. The
        // printout shows what the screen held.
        val shown = activity.texts().filter { it.isNotEmpty() }
        println("\nThe main screen shows:\n" + shown.joinToString("\n") { "  $it" })
        assertEquals(listOf("Strategic Management Courses", "Competitive Advantage (3)", "Environmental Analysis (2)",
            "Strategy Basics (3)", "Eduzone Studio", "Categories", "Favourites", "Privacy Policy"), shown)
        assertFalse(activity.binding.loadingPanel.isShown)
        assertEquals(activity.application, MyApplication.contextHolder.context)
        // Once instance is cleared, reading the held context must throw instead of returning the
        // earlier application.
        MyApplication.instance = null
        assertThrows(UninitializedPropertyAccessException::class.java) { MyApplication.contextHolder.context }
    }

    @Test
    fun navigationShowsLoadingFavouritesAndPrivacy() {
        val activity = launch()
        val binding = activity.binding
        activity.click("Favourites")
        // Right after the click only the loading panel is shown. Header, content and navigation
        // stay hidden until loading ends.
        assertEquals(listOf(true, false, false, false), listOf(binding.loadingPanel, binding.headerLayout, binding.contentLayout, binding.navigationLayout.container).map { it.isShown })
        waitFor { binding.navigationLayout.container.isShown && binding.headerLayout.isShown && !binding.loadingPanel.isShown }
        activity.click("Privacy Policy")
        waitFor { activity.texts().any { it.startsWith("Privacy Policy\n\nThis app stores") } }
        // The privacy page hides the header. Going back to Categories brings the header back and
        // removes the privacy_page view from the hierarchy.
        assertFalse(binding.headerLayout.isShown)
        activity.click("Categories")
        waitFor { "Strategy Basics (3)" in activity.texts() && binding.headerLayout.isShown }
        assertTrue(activity.findViewById<android.view.View>(R.id.privacy_page) == null)
    }

    @Test
    fun deniedPermissionOffersSettingsAndGrantedStartsAds() {
        val activity = launch()
        assertTrue(MyApplication.isRequestingPermission)
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(0, Permissions.required, intArrayOf(-1))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(MyApplication.isRequestingPermission)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(activity).clearNextStartedActivities()
        // The positive button must open this app's details page in system settings. Clearing the
        // started activities first means the intent checked next is the one this click starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        shadowOf(activity.application).grantPermissions(*Permissions.required)
        // With the permissions granted, dispatching on the activity must start the ads SDK, which
        // shows up as "SDK Initialized" in the log.
        DispatchRunnable(activity, 0).run()
        assertTrue(ShadowLog.getLogsForTag("AdMob").any { it.msg == "SDK Initialized" })
    }
}
