/*
 * Callback that calls setupDailyChest on the given fragment.
 */
package com.renrilin.mychat.ui.main

internal class SetupDailyChestAction(
    private val fragment: HongbaoChatFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.setupDailyChest()
    }
}
