package app.main

import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity

// Supplies the activity's view model store or its default creation extras.
class ViewModelStoreProvider(val activity: MainActivity, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Any kind other than 0 returns the creation extras.
            0 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
