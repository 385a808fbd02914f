/*
 * Finishes the given MainActivity whenever this function object is invoked.
 */
package com.renrilin.mychat.ui.main

internal class BackPressFinishAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }
