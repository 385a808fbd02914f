package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 站点配置：站点域名、API 域名以及规则页面地址。
 */
data class SiteConfig(
    @SerializedName("site_domain") val siteDomain: String = "",
    @SerializedName("api_domain") val apiDomain: String = "",
    @SerializedName("invite_rule_url") val inviteRuleUrl: String = "",
    @SerializedName("withdraw_rule_url") val withdrawRuleUrl: String = "",
)
