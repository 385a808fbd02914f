/*
 * Checks that the start config is fetched from the local backend through Retrofit and parsed into
 * StartConfig.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.testing.startBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {

    @Test
    fun startConfigComesFromTheBackendThroughRetrofit() {
        startBackend()
        // forceRefresh makes the repository ask the server, so the values asserted below come from
        // it and not from an earlier result.
        val config = runBlocking { ConfigRepository().getStartConfig(forceRefresh = true) }.getOrThrow()
        // The default config has no app name; the seeded server names the local build.
        assertEquals("本地测试", config.appName)
        assertEquals(listOf("hongbao", "invite", "task", "mine"), config.visibleTabs)
        assertTrue(config.wechatConfig.appId.isNotBlank())
    }
}
