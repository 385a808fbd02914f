/*
 * Supplies a new, empty copy-on-write list of estimate listeners for any key, ignoring the key
 * itself.
 */
package com.renrilin.mychat.ad

import java.util.concurrent.CopyOnWriteArrayList

internal object NewEstimateListFactory : (String) -> CopyOnWriteArrayList<(AdRewardEstimate) -> Unit> {
    override fun invoke(key: String): CopyOnWriteArrayList<(AdRewardEstimate) -> Unit> = CopyOnWriteArrayList()
}
