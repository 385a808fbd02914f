package localbackend

import com.google.gson.JsonElement

/** Runs [block] with these fields of a seed section (e.g. start_config) changed on the backend stand-in; the old values come back after. */
fun <T> withSeedFields(section: String, changes: Map<String, Any>, block: () -> T): T {
    val config = LocalBackend.state.seed.getAsJsonObject(section)
    val old: Map<String, JsonElement?> = changes.keys.associateWith { config.get(it)?.deepCopy() }
    changes.forEach { (key, value) -> config.add(key, LocalBackend.GSON.toJsonTree(value)) }
    try {
        return block()
    } finally {
        old.forEach { (key, value) -> if (value == null) config.remove(key) else config.add(key, value) }
    }
}

/** The feedback the backend stand-in has stored for this user. */
fun storedFeedback(userId: Long): List<Map<String, Any>> =
    LocalBackend.state.feedback.filter { it["user_id"] == userId }

/** How many times the user holding [token] reported presence today (activity/presence). */
fun presenceReportsToday(token: String): Long = LocalBackend.state.userByToken(token)!!.day("presence")
