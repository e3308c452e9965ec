/*
 * Reads and writes go straight through to static members of MyApplication, so every holder shares
 * one application instance and one pair of global flags.
 */
package app.main

import android.content.Context
import com.EduzoneStudio.StrategicManagementCourses.presentation.ui.MyApplication

// Access to the application instance and its global flags.
class AppContextHolder {
    val context: Context
        get() = instance.applicationContext

    /**
     * Reading before an instance has been set throws UninitializedPropertyAccessException rather
     * than returning null, and context fails the same way.
     */
    var instance: MyApplication
        get() = MyApplication.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        set(value) {
            MyApplication.instance = value
        }

    fun setChangingTheme(value: Boolean) {
        MyApplication.isChangingTheme = value
    }

    fun setRequestingPermission(value: Boolean) {
        MyApplication.isRequestingPermission = value
    }
}
