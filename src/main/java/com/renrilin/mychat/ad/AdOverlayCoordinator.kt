/*
 * Keeps, for each activity, a count of open ad overlays and calls that activity's listeners when
 * the count rises from zero, and again whenever an end leaves it at zero or below. Callers are
 * expected to pair begin with end. All state is guarded by one lock on this object, and weak maps
 * let a discarded activity drop out.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import java.util.WeakHashMap

object AdOverlayCoordinator {

    private val overlayCounts = WeakHashMap<Activity, Int>()
    private val listeners = WeakHashMap<Activity, MutableSet<() -> Unit>>()

    fun begin(activity: Activity) {
        synchronized(this) {
            val wasVisible = isVisibleLocked(activity)
            // A first begin moves the count from 0 to 1 and notifies listeners, while a second
            // begin moves it to 2 and stays silent.
            overlayCounts[activity] = (overlayCounts[activity] ?: 0) + 1
            if (!wasVisible) {
                notifyListenersLocked(activity)
            }
        }
    }

    fun end(activity: Activity) {
        synchronized(this) {
            val next = (overlayCounts[activity] ?: 0) - 1
            // An unmatched end computes -1 and removes the entry instead of storing a negative
            // count, but listeners are still notified.
            if (next <= 0) {
                overlayCounts.remove(activity)
            } else {
                overlayCounts[activity] = next
            }
            if (next <= 0) {
                notifyListenersLocked(activity)
            }
        }
    }

    fun isVisible(activity: Activity): Boolean =
        synchronized(this) {
            isVisibleLocked(activity)
        }

    fun addListener(activity: Activity, listener: () -> Unit): () -> Unit {
        synchronized(this) {
            listeners.getOrPut(activity) { mutableSetOf() }.add(listener)
        }
        // The returned function unregisters this listener.
        return {
            removeListener(activity, listener)
        }
    }

    private fun removeListener(activity: Activity, listener: () -> Unit) {
        synchronized(this) {
            listeners[activity]?.remove(listener)
        }
    }

    private fun isVisibleLocked(activity: Activity): Boolean =
        (overlayCounts[activity] ?: 0) > 0

    private fun notifyListenersLocked(activity: Activity) {
        // Iterating over a copy lets a listener change the set mid-loop; listeners run while the
        // lock is held.
        listeners[activity]?.toList()?.forEach { it.invoke() }
    }
}
