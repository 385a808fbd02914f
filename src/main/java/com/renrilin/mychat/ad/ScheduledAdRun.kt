/*
 * A Runnable, for example one posted to a Handler, that passes its captured arguments to
 * runAdSetup when run. Ref.BooleanRef and Ref.ObjectRef are Kotlin's mutable boxes, so done and
 * result are shared with whoever created this run.
 */
package com.renrilin.mychat.ad

import android.os.Handler
import kotlin.jvm.internal.Ref

class ScheduledAdRun(
    private val scene: String,
    private val actualType: String,
    private val done: Ref.BooleanRef,
    private val handler: Handler,
    private val result: Ref.ObjectRef<AdDisplayHandle?>,
    private val enabled: Boolean,
    private val onComplete: (AdWatchResult) -> Unit,
    private val canonicalType: String
) : Runnable {
    override fun run() {
        runAdSetup(scene, actualType, done, handler, result, enabled, onComplete, canonicalType)
    }
}
