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

    /** Counts one withdrawal of the [fen] tier today for the user holding [token]. */
    fun useTier(token: String, fen: Long) {
        LocalBackend.state.userByToken(token)!!.addDay("tier:$fen", 1)
    }

    /** Makes the user holding [token] an approved agent. */
    fun makeAgent(token: String) {
        LocalBackend.state.userByToken(token)!!.agentStatus = 1
    }

    /** Makes the user [userId] a direct invitee of the user [inviterId]. */
    fun setInviter(userId: Long, inviterId: Long) {
        LocalBackend.state.users[userId]!!.inviterId = inviterId
    }

    /** A new user that never logs in here (a login would give this device's user again): its id and invite code. */
    fun newUser(): Pair<Long, String> = LocalBackend.state.createUser().let { it.id to it.inviteCode }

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
