// Stands in for the backend's content endpoints: dramas, videos, favorites, history, drama progress and pages
// (API.md 3.13, 3.24-3.35, 3.50-3.52, 3.70-3.72, 3.84-3.88).
package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import localbackend.LocalBackend.Req;
import localbackend.State.Drama;
import localbackend.State.Episode;
import localbackend.State.User;
import localbackend.State.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static localbackend.LocalBackend.bool;
import static localbackend.LocalBackend.err;
import static localbackend.LocalBackend.lng;
import static localbackend.LocalBackend.map;
import static localbackend.LocalBackend.obj;
import static localbackend.LocalBackend.on;
import static localbackend.LocalBackend.open;
import static localbackend.LocalBackend.str;
import static localbackend.LocalBackend.url;

final class ContentApi {
    private ContentApi() {}

    private static State st() { return LocalBackend.state; }

    static void register() {
        on("GET", "dramas", r -> {
            String category = r.q("category"), kw = r.q("keyword");
            List<Object> out = new ArrayList<>();
            for (Drama d : st().dramas) {
                if (category != null && !category.equals(d.category)) continue;
                if (kw != null && !d.title.contains(kw) && !d.description.contains(kw)) continue;
                out.add(drama(r.me(), d));
            }
            return r.page(out, 20);
        });
        on("GET", "dramas/favorites", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : favorites(r.me(), "drama")) out.add(drama(r.me(), st().drama((Long) f.get("content_id"))));
            return all(out);
        });
        on("GET", "dramas/{id}", r -> drama(r.me(), st().drama(r.id(0))));
        on("GET", "dramas/{id}/episodes", r -> {
            List<Object> out = new ArrayList<>();
            for (Episode e : st().drama(r.id(0)).episodes) out.add(episode(r.me(), e));
            return all(out);
        });
        on("POST", "dramas/{id}/unlock", ContentApi::unlock);
        on("POST", "dramas/{id}/favorite", r -> {
            Drama d = st().drama(r.id(0));
            boolean now = r.me().favorites.remove("drama:" + d.id) == null;
            if (now) addFavorite(r.me(), "drama", d.id);
            return map("is_favorited", now);
        });
        on("GET", "videos", ContentApi::videos);
        on("GET", "videos/{id}", r -> video(r.me(), st().video(r.id(0))));
        on("POST", "videos/{id}/like", r -> {
            Video v = st().video(r.id(0));
            boolean liked = r.me().likes.add(v.id);
            if (!liked) r.me().likes.remove(v.id);
            v.likes = Math.max(0, v.likes + (liked ? 1 : -1));
            return map("liked", liked, "like_count", v.likes);
        });
        on("POST", "videos/{id}/view", r -> map("view_count", ++st().video(r.id(0)).views));
        on("POST", "videos/{id}/claim-reward", r -> {
            Video v = st().video(r.id(0));
            if (r.me().daily.putIfAbsent("ever|video_reward:" + v.id, 1L) != null) throw err(409, "该视频奖励已领取");
            st().credit(r.me(), "video_reward", v.coinReward, v.title);
            return map("claimed_coins", (long) v.coinReward);
        });
        on("POST", "videos/{id}/playback-failure", r -> {
            Video v = st().video(r.id(0));
            v.failedFor.add(r.me().id);
            st().adEvents.add(map("event", "playback_failure", "video_id", v.id, "user_id", r.me().id,
                    "error_type", r.s("error_type"), "message", r.s("message")));
            return map();
        });
        on("GET", "favorites", r -> r.page(favorites(r.me(), r.q("type")), 20));
        on("POST", "favorites/{type}/{id}", r -> {
            content(r.params[0], r.id(1));
            if (!r.me().favorites.containsKey(r.params[0] + ":" + r.id(1))) addFavorite(r.me(), r.params[0], r.id(1));
            return map();
        });
        on("DELETE", "favorites/{type}/{id}", r -> {
            content(r.params[0], r.id(1));
            r.me().favorites.remove(r.params[0] + ":" + r.id(1));
            return map();
        });
        on("GET", "history", ContentApi::history);
        on("GET", "drama/progress", r -> {
            long id = r.ql("drama_id", 0);
            Map<String, Object> row = r.me().history.get(id);
            return map("drama_id", id, "episode_num", row == null ? 0 : row.get("episode_num"), "position_ms", row == null ? 0L : row.get("position_ms"));
        });
        on("POST", "drama/progress", r -> {
            Drama d = st().drama(r.l("drama_id", 0));
            r.me().saveProgress(d.id, (int) r.l("episode_num", 1), r.l("position_ms", 0));
            return map();
        });
        on("POST", "drama/episode/progress", r -> {
            Drama d = st().drama(r.l("drama_id", 0));
            int num = (int) r.l("episode_num", 1);
            r.me().saveProgress(d.id, num, r.l("position_ms", 0));
            if (r.body().has("completed") && r.body().get("completed").getAsBoolean()) {
                for (Episode e : d.episodes) if (e.num == num || e.id == r.l("episode_id", -1)) r.me().completed.add(e.id);
            }
            return map();
        });
        on("GET", "drama/finish-reward/status", r -> finishStatus(r.me(), st().drama(r.ql("drama_id", 0))));
        on("POST", "drama/finish-reward/claim", r -> {
            Drama d = st().drama(r.ql("drama_id", 0));
            Map<String, Object> s = finishStatus(r.me(), d);
            if ((Boolean) s.get("paid")) throw err(409, "完播奖励已领取");
            if (!"pending".equals(s.get("status"))) throw err(400, "看完全部剧集后才可领取");
            r.me().finishPaid.add(d.id);
            st().credit(r.me(), "task", (Long) s.get("reward_coins"), d.title + "完播奖励");
            return map("paid", true, "status", "paid", "reward_coins", s.get("reward_coins"));
        });
        open("GET", "page/phone_tips", r -> map("title", "手机设置", "items", st().seed.get("phone_tips")));
        open("GET", "page/phone_tips/{id}", r -> {
            for (JsonElement e : st().seed.getAsJsonArray("phone_tips")) {
                if (lng(e.getAsJsonObject(), "id", 0) == r.id(0)) return map("page", e);
            }
            throw err(404, "页面不存在");
        });
        open("GET", "page/{key}", r -> {
            JsonObject pages = st().seed.getAsJsonObject("pages");
            if (!pages.has(r.params[0])) throw err(404, "页面不存在");
            JsonObject p = pages.getAsJsonObject(r.params[0]);
            String title = str(p, "title", ""), content = str(p, "content", "");
            return map("title", title, "content", content, "page", map("title", title, "subtitle", str(p, "subtitle", ""),
                    "content", content, "qr_url", url(str(p, "qr_url", "")), "image_url", url(str(p, "image_url", "")),
                    "cover", url(str(p, "cover", ""))));
        });
    }

    /** One page holding every item, for lists the app never pages. */
    private static Map<String, Object> all(List<Object> items) {
        return map("total", (long) items.size(), "page", 1, "size", Math.max(20, items.size()), "items", items, "summary", map());
    }

    private static Object content(String type, long id) {
        if (type.equals("video")) return st().video(id);
        if (type.equals("drama")) return st().drama(id);
        throw err(400, "收藏类型无效");
    }

    private static void addFavorite(User u, String type, long id) {
        u.favorites.put(type + ":" + id, map("id", st().id(), "content_type", type, "content_id", id, "created_at", State.ts(State.millis())));
    }

    /** The user's favorites of a type (all when null), newest first, as FavoriteItem rows. */
    private static List<Map<String, Object>> favorites(User u, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : u.favorites.values()) {
            String t = (String) f.get("content_type");
            if (type != null && !type.equals(t)) continue;
            Map<String, Object> row = map();
            row.putAll(f);
            if (t.equals("video")) {
                Video v = st().video((Long) f.get("content_id"));
                row.putAll(map("title", v.title, "cover_url", url(v.cover), "video_url", url(v.videoUrl), "tag", v.category));
            } else {
                Drama d = st().drama((Long) f.get("content_id"));
                row.putAll(map("title", d.title, "cover_url", url(d.cover), "video_url", "", "tag", d.category));
            }
            out.add(0, row);
        }
        return out;
    }

    private static Map<String, Object> drama(User u, Drama d) {
        return map("id", d.id, "title", d.title, "cover", url(d.cover), "description", d.description, "category", d.category,
                "total_episodes", d.episodes.size(), "coin_reward", d.coinReward, "require_ad", d.requireAd, "is_hot", d.hot,
                "source_id", "drama_" + d.id, "finish_reward_paid", u.finishPaid.contains(d.id));
    }

    private static Map<String, Object> episode(User u, Episode e) {
        boolean open = e.free || u.unlocked.contains(e.id);
        return map("id", e.id, "drama_id", e.dramaId, "source_id", "episode_" + e.id, "episode_num", e.num, "title", "第" + e.num + "集",
                "duration", e.duration, "play_url", open ? Media.episodeUrl(e) : "", "is_unlocked", open, "is_free", e.free);
    }

    private static Object unlock(Req r) {
        User u = r.me();
        Drama d = st().drama(r.id(0));
        JsonObject c = obj(st().seed.getAsJsonObject("start_config"), "drama_unlock_config");
        String type = r.s("unlock_type");
        long num = r.l("episode", -1), reward = 0;
        if (num < 1 || num > d.episodes.size()) throw err(400, "集数无效");
        long count;
        if (type.equals("coin")) {
            if (!bool(c, "coin_enabled", false)) throw err(403, "金币解锁未开放");
            long price = lng(c, "coins_per_unlock", 30);
            if (u.balance < price) throw err(400, "金币不足");
            st().debit(u, "drama_unlock", price, d.title + "第" + num + "集起解锁");
            count = lng(c, "coin_required_count", 1);
        } else if (type.equals("ad")) {
            if (!bool(c, "ad_enabled", false)) throw err(403, "广告解锁未开放");
            long limit = lng(st().adSlot("drama_unlock"), "daily_limit", 0);
            if (limit > 0 && u.day("drama_unlock") >= limit) throw err(429, "今日解锁次数已用完");
            st().consumeAdToken(u, r.s("ad_token"), "drama_unlock", "unlock:" + d.id + ":" + num);
            count = lng(c, "ad_required_count", 1);
            u.addDay("drama_unlock", 1);
            reward = lng(c, "ad_reward_coins", 0);
            st().credit(u, "ad_reward", reward, d.title + "看广告解锁");
        } else {
            throw err(400, "解锁方式无效");
        }
        List<Integer> nums = new ArrayList<>();
        for (Episode e : d.episodes) {
            if (e.num >= num && e.num < num + count) {
                u.unlocked.add(e.id);
                nums.add(e.num);
            }
        }
        return map("unlocked", true, "reward_coins", (int) reward, "unlocked_episodes", nums);
    }

    private static Object videos(Req r) {
        String category = r.q("category"), kw = r.q("keyword");
        boolean random = "random".equals(r.q("order")) || "random".equals(r.q("sort"));
        long seed = r.ql("seed", 0);
        List<Video> list = new ArrayList<>();
        for (Video v : st().videos) {
            if (v.failedFor.size() >= 3) continue;
            if (category != null && !category.equals(v.category)) continue;
            if (kw != null && !v.title.contains(kw)) continue;
            list.add(v);
        }
        list.sort(Comparator.comparingLong((Video v) -> v.id).reversed());
        if (seed > 0) Collections.shuffle(list, new Random(seed));
        else if (random) Collections.shuffle(list, st().rnd);
        List<Object> out = new ArrayList<>();
        for (Video v : list) out.add(video(r.me(), v));
        return r.page(out, 10);
    }

    private static Map<String, Object> video(User u, Video v) {
        return map("id", v.id, "title", v.title, "description", v.description, "cover_url", url(v.cover), "video_url", url(v.videoUrl),
                "source_video_url", url(v.videoUrl), "duration", v.duration, "view_count", v.views, "like_count", v.likes,
                "category", v.category, "is_liked", u.likes.contains(v.id), "is_favorited", u.favorites.containsKey("video:" + v.id),
                "coin_reward", v.coinReward, "author_name", v.author, "author_avatar", "");
    }

    private static Object history(Req r) {
        String type = r.q("type");
        List<Object> out = new ArrayList<>();
        if (type == null || type.equals("drama")) {
            for (Map<String, Object> h : r.me().history.values()) {
                Drama d = st().drama((Long) h.get("drama_id"));
                int num = (Integer) h.get("episode_num");
                Episode e = num >= 1 && num <= d.episodes.size() ? d.episodes.get(num - 1) : null;
                boolean open = e != null && (e.free || r.me().unlocked.contains(e.id));
                out.add(0, map("id", h.get("id"), "content_type", "drama", "content_id", d.id, "title", d.title, "cover_url", url(d.cover),
                        "video_url", open ? Media.episodeUrl(e) : "", "episode_num", num, "position_ms", h.get("position_ms"),
                        "progress", num > 0 ? "看到第" + num + "集" : "未开始", "watched_at", h.get("watched_at"), "source_id", "drama_" + d.id));
            }
        }
        return r.page(out, 20);
    }

    private static Map<String, Object> finishStatus(User u, Drama d) {
        JsonObject c = obj(st().seed.getAsJsonObject("start_config"), "drama_finish_reward_config");
        boolean paid = u.finishPaid.contains(d.id), done = !d.episodes.isEmpty();
        for (Episode e : d.episodes) done &= u.completed.contains(e.id);
        long coins = Math.min(lng(c, "max_coins", 50000), d.coinReward);
        return map("paid", paid, "status", paid ? "paid" : done ? "pending" : "none", "reward_coins", coins);
    }
}
