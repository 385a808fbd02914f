package localbackend

import com.google.gson.JsonElement

/** Server-side set-up for the money tests: coins for a user and withdraw config variants. */
object MoneyBackend {

    /** Credits [coins] to the user holding [token], by default as an admin grant. */
    fun grant(token: String, coins: Long, source: String = "admin_grant", remark: String = "测试发放") {
        LocalBackend.state.credit(LocalBackend.state.userByToken(token)!!, source, coins, remark)
    }

    /** Records a withdrawal of [fen] in [status] (0 pending, 2 paid, 3 rejected) for the user holding [token]. */
    fun addWithdrawal(token: String, fen: Long, status: Int) {
        LocalBackend.state.userByToken(token)!!.withdrawals.add(State.Withdrawal().apply {
            id = LocalBackend.state.id()
            this.fen = fen
            amount = fen * LocalBackend.state.rate / 100
            this.status = status
            channel = "wechat"
            createdAt = State.ts(State.millis())
        })
    }

    fun userId(token: String): Long = LocalBackend.state.userByToken(token)!!.id

    fun inviteCode(token: String): String = LocalBackend.state.userByToken(token)!!.inviteCode

    /** Runs [block] with the withdraw config field [key] set to [value], then restores it. */
    fun withWithdrawConfig(key: String, value: JsonElement, block: () -> Unit) {
        val config = LocalBackend.state.seed.getAsJsonObject("withdraw")
        val old = config.get(key)
        config.add(key, value)
        try { block() } finally { config.add(key, old) }
    }
}
