/*
 * Picks the deep-link scheme for an app id, with one special-cased id.
 */
package com.renrilin.mychat.ui.splash

/**
 * 深链邀请策略
 */
object InviteLinkPolicy {

    fun schemeForApp(appId: Long): String = when (appId) {
        10002L -> "miaomiaokan"
        else -> "miao"
    }
}
