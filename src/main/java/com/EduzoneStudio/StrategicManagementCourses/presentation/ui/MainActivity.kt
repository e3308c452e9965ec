/*
 * Hosts the content fragments and the navigation between categories, favourites and privacy. Each
 * navigation view gets a ClickHandler carrying its id; onNavItemClicked removes any privacy page,
 * sets showPrivacy and, for the two list screens, sets uiState and replaces the fragment in
 * fragment_container_view. VisibilityObserverLambda observers turn uiState and showPrivacy into
 * view changes. Permissions are requested at most once per activity instance, and their result is
 * passed on by posting a DispatchRunnable to the root view.
 */
package com.EduzoneStudio.StrategicManagementCourses.presentation.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.main.ClickHandler
import app.main.DispatchRunnable
import app.main.FunctionObserver
import app.main.NavigationHost
import app.main.ProviderLambda
import app.main.ViewModelFactoryProvider
import app.main.ViewModelStoreProvider
import app.main.VisibilityObserverLambda
import app.permissions.Permissions
import app.presentation.fragment.CategoryFragment
import app.presentation.fragment.FavoritesFragment
import app.presentation.viewmodel.ThemeViewModel
import com.EduzoneStudio.StrategicManagementCourses.R

@Suppress("UNCHECKED_CAST")
class MainActivity : AppCompatActivity(), NavigationHost {
    /**
     * Set in onCreate after setContentView; reading it earlier throws.
     */
    lateinit var binding: ActivityMainBinding
    private val mainViewModel by ViewModelLazy(MainViewModel::class, ViewModelStoreProvider(this, 0) as () -> ViewModelStore,
        ViewModelFactoryProvider(this) as () -> ViewModelProvider.Factory, ViewModelStoreProvider(this, 1) as () -> CreationExtras)
    val themeViewModel by lazy(ProviderLambda(this, 0) as () -> ThemeViewModel)
    /**
     * An instance field, so it starts false again whenever the activity is recreated.
     */
    private var permissionsAsked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        binding = ActivityMainBinding(window.decorView)
        mainViewModel.uiState.observe(this, FunctionObserver(VisibilityObserverLambda(this, 0)))
        mainViewModel.showPrivacy.observe(this, FunctionObserver(VisibilityObserverLambda(this, 1)))
        for (id in intArrayOf(R.id.nav_categories, R.id.nav_favorites, R.id.nav_privacy)) {
            findViewById<View>(id)!!.setOnClickListener(ClickHandler(this, id, 0))
        }
        // Only a fresh start navigates; after recreation the fragment manager restores the
        // fragment it had.
        if (savedInstanceState == null) onNavItemClicked(R.id.nav_categories)
    }

    /** Favourites show the loading panel until their list has loaded. */
    fun onNavItemClicked(itemId: Int) {
        // Any privacy page is a plain view, so it is taken out of its parent directly before the
        // screen changes.
        findViewById<View>(R.id.privacy_page)?.let { (it.parent as ViewGroup).removeView(it) }
        mainViewModel.showPrivacy.value = itemId == R.id.nav_privacy
        // Privacy only sets showPrivacy; the current fragment and uiState are left as they were.
        if (itemId == R.id.nav_privacy) return
        val categories = itemId == R.id.nav_categories
        // Favourites set uiState to (true, false) and categories to (false, true).
        updateUiState(!categories, categories)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, if (categories) CategoryFragment() else FavoritesFragment()).commit()
        // Categories count as loaded at once, so this may ask for permissions straight away.
        if (categories) onContentLoaded()
    }

    fun updateUiState(loading: Boolean, content: Boolean) {
        mainViewModel.uiState.value = loading to content
    }

    /** Asks for the permissions once; DispatchRunnable 0 checks the result. */
    override fun onContentLoaded() {
        if (permissionsAsked) return
        permissionsAsked = true
        MyApplication.contextHolder.setRequestingPermission(true)
        ActivityCompat.requestPermissions(this, Permissions.required, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Posted to the root view so it runs on the main thread after this callback returns.
        binding.root.post(DispatchRunnable(this, 0))
    }

    class MainViewModel : ViewModel() {
        /**
         * A pair of (loading, content) flags, unset until the first navigation.
         */
        val uiState = MutableLiveData<Pair<Boolean, Boolean>>()
        val showPrivacy = MutableLiveData<Boolean>()
    }
}

/**
 * Looks up the layout's fixed views once; each lookup throws if the root lacks that id.
 */
class ActivityMainBinding(val root: View) {
    val loadingPanel: View = root.findViewById<View>(R.id.loadingPanel)!!
    val headerLayout: View = root.findViewById<View>(R.id.headerLayout)!!
    val contentLayout: View = root.findViewById<View>(R.id.contentLayout)!!
    val footerLayout: View = root.findViewById<View>(R.id.footerLayout)!!
    val navigationLayout = NavigationLayoutBinding(root.findViewById<View>(R.id.navigationLayout)!!)
}

class NavigationLayoutBinding(val container: View)
