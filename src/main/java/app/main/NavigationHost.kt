package app.main

// The activity that hosts the content fragments.
interface NavigationHost {
    /**
     * MainActivity asks for permissions on the first call only.
     */
    fun onContentLoaded()
}
