package localbackend

import com.google.gson.JsonObject

/** Test hooks into the backend stand-in's package-private state: start config and catalogue, restored afterwards. */
object ContentHooks {

    /** Runs [block] with the start config changed by [edit], then puts the seeded one back. */
    fun <T> withStartConfig(edit: (JsonObject) -> Unit, block: () -> T): T {
        LocalBackend.start()
        val seed = LocalBackend.state.seed
        val saved = seed.getAsJsonObject("start_config").deepCopy()
        seed.add("start_config", saved.deepCopy().also(edit))
        try {
            return block()
        } finally {
            seed.add("start_config", saved)
        }
    }

    /** Runs [block] with [count] more videos in the catalogue (ids given to it), then removes them. */
    fun <T> withExtraVideos(count: Int, block: (List<Long>) -> T): T {
        LocalBackend.start()
        val added = (1..count).map { n ->
            val id = 900L + n
            State.Video(JsonObject().apply {
                addProperty("id", id)
                addProperty("title", "测试视频$n")
                addProperty("author_name", "作者$n")
            })
        }
        synchronized(LocalBackend.state) { LocalBackend.state.videos.addAll(added) }
        try {
            return block(added.map { it.id })
        } finally {
            synchronized(LocalBackend.state) { LocalBackend.state.videos.removeAll(added) }
        }
    }
}
