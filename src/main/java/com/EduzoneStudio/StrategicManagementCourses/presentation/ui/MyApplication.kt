/*
 * Registers itself with the shared AppContextHolder when created; the companion's fields hold
 * process-wide state for the app.
 */
package com.EduzoneStudio.StrategicManagementCourses.presentation.ui

import android.app.Application
import app.main.AppContextHolder

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        contextHolder.instance = this
    }

    companion object {
        var instance: MyApplication? = null
        var isChangingTheme = false
        var isRequestingPermission = false
        val contextHolder = AppContextHolder()
    }
}
