/*
 * Runs one action on a posted target, with both the action and the target's expected type fixed by
 * selector; selectors 6 to 9 and any unknown value reach the progress-tracker branch. Most
 * branches are a single cast and call. The font branch fetches a font, builds a typeface and emoji
 * metadata inside trace sections, then reports the result or any thrown failure to the loader's
 * callback under the loader's lock and calls finish either way. The permission branch shows at
 * most one dialog and initializes ads only when every required permission is granted.
 */
package app.main

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Trace
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.provider.FontsContractCompat
import androidx.room.InvalidationTracker
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MyApplication
import com.google.android.gms.ads.MobileAds
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.installations.FirebaseInstallations
import app.activity.CleanableHolder
import app.activity.PendingRunnableHolder
import app.emoji.EmojiResult
import app.emoji.FontRequestLoader
import app.metadata.MetadataReader
import app.permissions.Permissions
import app.presentation.fragment.ArticleDetailFragment
import app.presentation.fragment.ArticleListFragment
import app.presentation.fragment.FavoritesFragment
import app.progress.ProgressTracker
import app.shared.FontFileReader
import app.typeface.TypefaceFactory
import app.util.CancelListener
import app.util.OpenSettingsListener

// Runnable that performs one of several posted actions on the target, chosen by selector.
class DispatchRunnable(val target: Any, val selector: Int) : Runnable {
    override fun run() {
        when (selector) {
            0 -> checkPermissionsAndInitAds()
            1 -> onArticleDetailLoaded()
            2 -> onFavoritesLoaded()
            3 -> onArticleListLoaded()
            4 -> showKeyboard()
            5 -> loadFontMetadata()
            10 -> runInvalidationTrackerTask()
            11 -> runCarouselTask()
            12 -> runDateSelectorTask()
            13 -> startBackListening()
            14 -> runInstallationsTask()
            15 -> runPendingRunnable()
            16 -> runCleanup()
            else -> enqueueProgressRun()
        }
    }

    private fun checkPermissionsAndInitAds() {
        val activity = target as MainActivity

        // The global requesting-permission flag is cleared first, whatever the check's outcome.
        MyApplication.contextHolder.setRequestingPermission(false)

        // Check that every required permission is granted
        for (permission in Permissions.required) {
            // The first permission that is not granted shows one dialog and stops, so later
            // permissions are not checked and ads stay uninitialized.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A permission is still denied: offer the settings screen
                MaterialAlertDialogBuilder(activity)
                    .setTitle("Permission Required")
                    .setMessage("This app requires permissions that you have denied. Please grant permissions to continue.")
                    .setPositiveButton("Settings", OpenSettingsListener(activity, 0))
                    .setNegativeButton("Cancel", CancelListener(2))
                    .create().show()

                // Return from the function if permissions are still denied
                return
            }
        }

        // All permissions are granted: initialize ads
        MobileAds.initialize(activity, AdInitListener(0))
    }

    /**
     * Hides the loading panel and shows content on a MainActivity, then notifies the activity if
     * it is a NavigationHost; the favorites and list handlers below repeat these steps for their
     * own fragment types.
     */
    private fun onArticleDetailLoaded() {
        val fragment = target as ArticleDetailFragment
        val act = fragment.activity
        if (act is MainActivity) {
            act.updateUiState(false, true)
        }
        (fragment.activity as? NavigationHost)?.let { navigationHost ->
            navigationHost.onContentLoaded()
        }
    }

    private fun onFavoritesLoaded() {
        val fragment = target as FavoritesFragment
        val act = fragment.activity
        if (act is MainActivity) {
            act.updateUiState(false, true)
        }
        (fragment.activity as? NavigationHost)?.let { navigationHost ->
            navigationHost.onContentLoaded()
        }
    }

    private fun onArticleListLoaded() {
        val fragment = target as ArticleListFragment
        val act = fragment.activity
        if (act is MainActivity) {
            act.updateUiState(false, true)
        }
        (fragment.activity as? NavigationHost)?.let { navigationHost ->
            navigationHost.onContentLoaded()
        }
    }

    /**
     * Focus is requested before showSoftInput because the input method shows only for a focused
     * view; SHOW_IMPLICIT marks the request as not made explicitly by the user.
     */
    private fun showKeyboard() {
        val searchView = target as SearchView
        searchView.requestFocus()
        val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun loadFontMetadata() {
        val loader = target as FontRequestLoader
        // Without a callback there is nobody to report to, so nothing is fetched; the lock is held
        // only for this check and is not held during the slow fetch and parsing.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }

        try {
            val fontInfo = loader.fetch()
            val resultCode = fontInfo.resultCode
            if (resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                // An unavailable font passes through the lock once and then fails the check below
                // like any other nonzero code.
                synchronized(loader.lock) {}
            }

            // The thrown exception is caught by the outer handler, so it reaches the callback
            // through onFailed instead of escaping the runnable.
            if (resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            // Two nested trace sections, each closed in its own finally, keep beginSection and
            // endSection paired even when typeface creation, file mapping or metadata parsing
            // throws.
            val result = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = TypefaceFactory.create(
                    loader.context,
                    arrayOf(fontInfo),
                    Typeface.NORMAL
                )
                val buffer = FontFileReader.mapFontFile(
                    loader.context,
                    fontInfo.uri
                )
                // The result needs both the typeface and the mapped font buffer, so a missing one
                // fails the whole load.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiResult(typeface,
                        MetadataReader.read(buffer)
                    )
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read again under the lock because the first check was made before
            // the unlocked fetch.
            synchronized(loader.lock) {
                if (loader.callback != null) {
                    loader.callback!!.onLoaded(result)
                }
            }

            // Called on both the success path and the failure path after the callback has been
            // notified.
            loader.finish()
        } catch (throwable: Throwable) {
            synchronized(loader.lock) {
                if (loader.callback != null) {
                    loader.callback!!.onFailed(throwable)
                }
            }

            loader.finish()
        }
    }

    private fun runInvalidationTrackerTask() {
        val tracker = target as InvalidationTracker
        tracker.refreshVersionsAsync()
    }

    private fun runCarouselTask() {
        val layoutManager = target as CarouselLayoutManager
        // Passes the current alignment back into its own setter.
        layoutManager.setCarouselAlignment(layoutManager.carouselAlignment)
    }

    private fun runDateSelectorTask() {
        val editText = target as EditText
        DateSelector.showKeyboardWithAutoHideBehavior(editText)
    }

    private fun startBackListening() {
        val orchestrator = target as MaterialBackOrchestrator
        orchestrator.startListeningForBackCallbacksWithPriorityOverlay()
    }

    private fun runInstallationsTask() {
        val installations = target as FirebaseInstallations
        FirebaseInstallations.d(installations)
    }

    /**
     * The held runnable runs at most once per posting and is cleared only after run returns, so if
     * run throws it stays pending.
     */
    private fun runPendingRunnable() {
        val holder = target as PendingRunnableHolder
        val runnable = holder.pending
        if (runnable != null) {
            runnable.run()
            holder.pending = null
        }
    }

    private fun runCleanup() {
        val holder = target as CleanableHolder
        CleanableHolder.executeOnceForDebugBuild(holder)
    }

    /**
     * Queues the tracker's run method instead of calling it, so it runs whenever the action queue
     * gets to it.
     */
    private fun enqueueProgressRun() {
        val progressTracker = target as ProgressTracker
        progressTracker.actionQueue.enqueue(progressTracker::run)
    }
}
