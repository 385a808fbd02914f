/*
 * Shows QR code dialogs for a Fragment, built from page content fetched over the API or from the
 * join-group part of the start configuration. The page path runs in the fragment's lifecycle
 * scope, so it is cancelled if that lifecycle ends. The service path is synchronous and reads only
 * the configuration.
 */
package com.renrilin.mychat.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.ui.widget.QrcodeDialog
import kotlinx.coroutines.launch

/**
 * 页面通用工具：二维码弹窗等
 */
object PageContentHelper {

    fun showQrcodeDialog(fragment: Fragment, pageKey: String, defaultHint: String) {
        fragment.lifecycleScope.launch {
            // Any failure of the request becomes null, so the dialog still opens with fallback
            // text.
            val apiData  = runCatching<Map<String, Any?>?> {
                RetrofitClient.apiService.getPageContent(pageKey).data
            }.getOrNull()
            // Accepts fields wrapped under "page" or placed at the top level of data.
            val page = (apiData?.get("page") as? Map<*, *>) ?: apiData
            // 仅"加群"页面优先使用启动配置中的加群信息
            val startCfg = AppConfigHolder.startConfig.joinGroupConfig.takeIf { pageKey == "join_group" }
            // Blank values turn into null and fall through, so a blank groupName and a page title
            // of "" give defaultHint.
            val title = startCfg?.groupName?.ifBlank { null }
                ?: page?.get("title")?.toString()?.ifBlank { null } ?: defaultHint
            // A blank page subtitle resolves to the default hint at once, so content is never
            // tried in that case.
            val subtitle = startCfg?.instruction?.ifBlank { null }
                ?: page?.get("subtitle")?.toString()?.ifBlank { fragment.getString(R.string.qrcode_default_hint) }
                ?: page?.get("content")?.toString()?.ifBlank { fragment.getString(R.string.qrcode_default_hint) }
                ?: fragment.getString(R.string.qrcode_default_hint)
            // Page URLs have no blank check, so any present qr_url, even blank, ends the chain.
            val qrUrl = startCfg?.groupQrcode?.ifBlank { null }
                ?: page?.get("qr_url")?.toString()
                ?: page?.get("image_url")?.toString()
                ?: page?.get("cover")?.toString()
            // requireContext throws if the fragment detached while the request was pending.
            QrcodeDialog(fragment.requireContext(), title, subtitle, qrUrl, withFooter = true, showBanner = false).show()
        }
    }

    /**
     * 弹出"联系客服"专用二维码弹窗。
     * 数据来自 AppConfigHolder.startConfig.joinGroupConfig：
     *   - serviceName        → 弹窗标题（未配置时使用默认标题）
     *   - serviceInstruction → 弹窗说明（未配置时使用默认说明）
     *   - serviceQrcode      → 二维码图片 URL
     */
    fun showServiceDialog(fragment: Fragment) {
        val cfg   = AppConfigHolder.startConfig
        val group = cfg.joinGroupConfig
        QrcodeDialog(
            fragment.requireContext(),
            title   = group.serviceName.ifBlank { fragment.getString(R.string.invite_qrcode_service_title) },
            hintText = group.serviceInstruction.ifBlank { fragment.getString(R.string.qrcode_scan_hint) },
            imageUrl = group.serviceQrcode.ifBlank { null },
            withFooter = true,
            showBanner = false
        ).show()
    }
}
