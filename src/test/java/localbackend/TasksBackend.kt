package localbackend

import java.time.Clock
import java.time.LocalDateTime

/** Server-side set-up for the welfare-tab tests: today's withdrawals and the server's Beijing clock. */
object TasksBackend {

    /** Records a paid withdrawal of [fen] today for the user holding [token]. */
    fun withdrawnToday(token: String, fen: Long) {
        val user = LocalBackend.state.userByToken(token)!!
        user.withdrawals.add(State.Withdrawal().apply {
            id = LocalBackend.state.id()
            this.fen = fen
            amount = fen * LocalBackend.state.rate / 100
            status = 2
            channel = "wechat"
            createdAt = State.ts(State.millis())
        })
    }

    fun nickname(token: String): String = LocalBackend.state.userByToken(token)!!.nickname

    /** Forgets the spin-scene ads the user holding [token] watched since the last draw. */
    fun resetSpinProgress(token: String) {
        LocalBackend.state.userByToken(token)!!.spinProgress = 0
    }

    /** Counts [ads] spin-scene ads as watched since the last draw by the user holding [token]. */
    fun watchedSpinAds(token: String, ads: Int) {
        LocalBackend.state.userByToken(token)!!.spinProgress = ads
    }

    /** Replaces [key] of the seed's [section] with [json] (null removes it) and gives back the old value's JSON. */
    fun putSeed(section: String, key: String, json: String?): String? {
        val obj = LocalBackend.state.seed.getAsJsonObject(section)
        val old = obj.get(key)?.toString()
        if (json == null) obj.remove(key) else obj.add(key, com.google.gson.JsonParser.parseString(json))
        return old
    }

    /** Stops the server's clock at a Beijing time, e.g. "2031-05-06T21:30". */
    fun setBeijingTime(time: String) {
        State.clock = Clock.fixed(LocalDateTime.parse(time).atZone(State.BEIJING).toInstant(), State.BEIJING)
    }

    fun resetClock() {
        State.clock = Clock.system(State.BEIJING)
    }
}
