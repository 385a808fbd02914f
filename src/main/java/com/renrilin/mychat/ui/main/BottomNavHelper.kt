/*
 * Switches between bottom navigation tabs by keeping one fragment per menu item id inside a single
 * container and hiding every other cached tab. Each selection runs through showFragment, which
 * takes the fragment from the cache, then from the fragment manager by tag, and otherwise creates
 * it. The cache lives in this object, so all callers share it, and clearCache drops only these
 * references, not the fragments already added.
 */
package com.renrilin.mychat.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrilin.mychat.R

object BottomNavHelper {

    /**
     * Keyed by menu item id, and holds each fragment ever shown.
     */
    private val fragmentCache = mutableMapOf<Int, Fragment>()

    fun setupWithNavController(
        bottomNav: BottomNavigationView,
        fragmentManager: FragmentManager,
        containerId: Int
    ) {
        bottomNav.setOnItemSelectedListener { item ->
            showFragment(item.itemId, fragmentManager, containerId)
            // Returning true lets the bar display the tapped item as selected.
            true
        }
    }

    private fun showFragment(itemId: Int, fragmentManager: FragmentManager, containerId: Int) {
        val tag = "fragment_tab_$itemId"

        var fragment = fragmentCache[itemId]

        if (fragment == null) {
            // Finds a fragment already added under this tag, for example one added before
            // clearCache emptied the map.
            fragment = fragmentManager.findFragmentByTag(tag)

            if (fragment == null) {
                fragment = createFragmentForTab(itemId)
            }

            fragmentCache[itemId] = fragment
        }

        val transaction = fragmentManager.beginTransaction()

        for ((_, cachedFragment) in fragmentCache) {
            if (cachedFragment != fragment && !cachedFragment.isHidden) {
                transaction.hide(cachedFragment)
            }
        }

        // Adding with the tag lets a later tag lookup find this fragment again.
        if (!fragment.isAdded) {
            transaction.add(containerId, fragment, tag)
        } else if (fragment.isHidden) {
            transaction.show(fragment)
        }

        transaction.commit()
    }

    private fun createFragmentForTab(itemId: Int): Fragment {
        // Any unlisted id gets a plain Fragment, which is cached like the others.
        return when (itemId) {
            R.id.nav_drama -> DramaTabFragment()
            R.id.nav_video -> VideoTabFragment()
            R.id.nav_task -> TaskTabFragment()
            else -> Fragment()
        }
    }

    fun clearCache() {
        fragmentCache.clear()
    }
}
