package com.renrilin.mychat.ad

import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.util.ResText

/**
 * Checks that a reward verify may be sent: the server binds the should-show ad token to the
 * signed-in user, so a verify without a session cannot succeed. A blank adToken leaves the token
 * from the load config in use.
 */
class AdAuthRepository {
    data class AuthResult(val success: Boolean, val message: String = "", val adToken: String = "")

    fun ensureRewardVerifyAuth(adType: String, requestAd: Boolean, markLoaded: Boolean): AuthResult =
        if (TokenManager.isLoggedIn()) AuthResult(success = true)
        else AuthResult(success = false, message = ResText.get(R.string.ad_auth_error))
}
