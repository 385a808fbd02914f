/*
 * Destroys the wrapped cached-banner display handle when invoked by linkDestroy.
 */
package com.renrilin.mychat.ad

internal class CachedBannerHandleDestroyer(
    private val cachedHandle: AdDisplayHandle
) : () -> Unit {
    override fun invoke() {
        cachedHandle.destroy()
    }
}
