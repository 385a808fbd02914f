package localbackend

import com.google.gson.JsonObject

/** Test hook into the backend stand-in's package-private catalogue, restored afterwards. */
object ContentHooks {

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
