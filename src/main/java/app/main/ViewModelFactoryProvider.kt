package app.main

import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MainActivity

// Supplies the activity's default view model factory.
class ViewModelFactoryProvider(val activity: MainActivity) : () -> Any? {
    override fun invoke(): Any? {
        // Read on each call, so it reflects the activity's current factory.
        return activity.defaultViewModelProviderFactory
    }
}
