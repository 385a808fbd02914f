/*
 * Maps an error's message to user-facing text by keyword, falling back to the given string when
 * nothing matches or the error is null.
 */
package com.renrilin.mychat.util

object ProviderUserMessage {
    fun from(error: Throwable?, fallback: String): String {
        // Lowercasing makes the English keywords case-insensitive.
        val message = (error?.message ?: "").lowercase()
        // The first match wins, so order matters: a message containing "查询签约" also contains "签约"
        // and must be caught here first. "Read timed out" reaches the timeout branch only if no
        // earlier keyword appears.
        return when {
            "contract/query" in message || "查询签约" in message -> {
                "签约信息暂时未同步，请稍后在设置中查看协议"
            }
            "open_user_mobile_3rd_auth_error" in message || "运营商三要素" in message -> {
                "姓名、身份证和手机号与运营商实名信息不一致，请核对后重试"
            }
            "脱敏" in message || "完整的姓名" in message -> {
                "请重新填写完整的姓名、身份证号和手机号"
            }
            "contract/sign" in message || "签约" in message -> {
                "签约暂未完成，请返回后重试"
            }
            "contract/sign" in message || "签约" in message -> {
                "第三方签约页面获取失败，请稍后重试"
            }
            "idcard" in message || "身份证" in message -> {
                "身份证信息校验未通过，请确认填写的姓名和身份证号一致"
            }
            "task_invite_record_not_found" in message || "未找到邀请记录" in message -> {
                "认证资料状态暂未同步，请稍后重试"
            }
            "invite" in message || "邀请" in message -> {
                "认证资料提交失败，请稍后重试"
            }
            "404" in message || "not found" in message -> {
                "认证服务暂时不可用，请稍后重试"
            }
            "timeout" in message || "timed out" in message || "network" in message -> {
                "网络连接超时，请检查网络后重试"
            }
            else -> fallback
        }
    }
}
