/*
 * Destroys the SDK load handle when invoked by linkDestroy.
 */
package com.renrilin.mychat.ad

internal class SdkHandleDestroyer(
    private val sdkHandle: AdDisplayHandle
) : () -> Unit {
    override fun invoke() {
        sdkHandle.destroy()
    }
}
