// Stands in for the backend's storage: the in-memory state of one LocalBackend run, seeded from seed.json.
package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static localbackend.LocalBackend.err;
import static localbackend.LocalBackend.lng;
import static localbackend.LocalBackend.map;
import static localbackend.LocalBackend.str;

final class State {
    static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Replaceable by tests that need another day or hour. */
    static Clock clock = Clock.system(BEIJING);
    final Random rnd = new Random();

    final JsonObject seed;
    final long rate;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> accessTokens = new HashMap<>();
    final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<String, Long> deviceUsers = new HashMap<>();
    final Map<String, Long> codeUsers = new HashMap<>();
    final Map<String, AdToken> adTokens = new HashMap<>();
    final Set<String> verifiedTraces = new HashSet<>();
    final List<Map<String, Object>> adEvents = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Video> videos = new ArrayList<>();
    final List<Drama> dramas = new ArrayList<>();
    final List<ChatItem> chat = new ArrayList<>();
    final Map<Long, Source> sources = new HashMap<>();
    long chatGeneratedUntil;
    long lastPacketAt;
    private long nextId = 1000;

    State(JsonObject seed) {
        this.seed = seed;
        rate = lng(seed, "rate", 10000);
        for (JsonElement e : seed.getAsJsonArray("videos")) videos.add(new Video(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("dramas")) dramas.add(new Drama(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(lng(o, "id", 0), str(o, "invite_code", ""));
            u.nickname = str(o, "nickname", "用户" + u.id);
            u.phone = str(o, "phone", "");
            u.inviterId = lng(o, "inviter_id", 0);
            u.miniappBound = LocalBackend.bool(o, "miniapp_bound", false);
            users.put(u.id, u);
            if (lng(o, "balance", 0) > 0) {
                credit(u, "admin_grant", lng(o, "balance", 0), "初始金币");
                u.ledger.get(0).put("created_at", ts(millis() - 86_400_000L));
            }
            if (o.has("wx_code")) codeUsers.put(o.get("wx_code").getAsString(), u.id);
            if (o.has("history")) for (JsonElement h : o.getAsJsonArray("history")) {
                JsonObject ho = h.getAsJsonObject();
                u.saveProgress(lng(ho, "drama_id", 0), (int) lng(ho, "episode_num", 0), lng(ho, "position_ms", 0));
            }
        }
        chatGeneratedUntil = millis() - 30 * 60_000L;
    }

    long id() { return ++nextId; }

    // ---- time (Beijing) ----

    static long millis() { return clock.millis(); }

    static ZonedDateTime now() { return ZonedDateTime.now(clock); }

    static String ts(long ms) { return TS.format(Instant.ofEpochMilli(ms).atZone(BEIJING)); }

    static String today() { return now().toLocalDate().toString(); }

    // ---- accounts and tokens ----

    User userByToken(String token) {
        Long id = token == null ? null : accessTokens.get(token);
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    User createUser() {
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(31)));
            code = b.toString();
        } while (byInviteCode(code) != null);
        long id = 10000 + users.size() + 1;
        while (users.containsKey(id)) id++;
        User u = new User(id, code);
        u.nickname = "用户" + id;
        users.put(id, u);
        long bonus = lng(seed, "register_bonus", 0);
        if (bonus > 0) credit(u, "register", bonus, "新用户注册奖励");
        return u;
    }

    User byInviteCode(String code) {
        for (User u : users.values()) if (!u.deleted && u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    /** Issues a fresh access and refresh token pair for the user. */
    Map<String, Object> issueTokens(User u) {
        String access = "at_" + UUID.randomUUID().toString().replace("-", "");
        String refresh = "rt_" + UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, u.id);
        refreshTokens.put(refresh, u.id);
        return map("access_token", access, "token", access, "refresh_token", refresh);
    }

    void revokeTokens(User u) {
        accessTokens.values().removeIf(v -> v == u.id);
        refreshTokens.values().removeIf(v -> v == u.id);
    }

    Map<String, Object> userJson(User u) {
        String mask = u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : "";
        return map("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "phone", mask, "phone_mask", mask,
                "balance", u.balance, "invite_code", u.inviteCode);
    }

    // ---- coins ----

    void credit(User u, String source, long amount, String remark) {
        if (amount <= 0) return;
        u.balance += amount;
        u.ledger.add(0, map("id", id(), "user_id", u.id, "type", "income", "source", source, "amount", amount,
                "balance_after", u.balance, "remark", remark, "created_at", ts(millis())));
    }

    void debit(User u, String source, long amount, String remark) {
        if (u.balance < amount) throw err(400, "金币余额不足");
        u.balance -= amount;
        u.ledger.add(0, map("id", id(), "user_id", u.id, "type", "expense", "source", source, "amount", amount,
                "balance_after", u.balance, "remark", remark, "created_at", ts(millis())));
    }

    long todayIncome(User u) {
        String day = today();
        long sum = 0;
        for (Map<String, Object> row : u.ledger) {
            if ("income".equals(row.get("type")) && ((String) row.get("created_at")).startsWith(day)) sum += (Long) row.get("amount");
        }
        return sum;
    }

    /** Fen withdrawn (not rejected) by the user on the Beijing day, or since the given date when sinceDay is true. */
    long withdrawnFen(User u, String day, boolean sinceDay) {
        long sum = 0;
        for (Withdrawal w : u.withdrawals) {
            String d = w.createdAt.substring(0, 10);
            if (w.status != 3 && (sinceDay ? d.compareTo(day) >= 0 : d.equals(day))) sum += w.fen;
        }
        return sum;
    }

    // ---- ads ----

    static final class AdToken {
        final String token, scene, adType;
        final long userId, expiresAt;
        boolean verified;
        String consumedBy;

        AdToken(String token, long userId, String scene, String adType, long expiresAt) {
            this.token = token; this.userId = userId; this.scene = scene; this.adType = adType; this.expiresAt = expiresAt;
        }
    }

    /** Checks an ad token given with an action and consumes it; a blank token is accepted (the SDK stand-in may not have one). */
    void consumeAdToken(User u, String token, String scene, String action) {
        if (token.isEmpty()) return;
        AdToken t = adTokens.get(token);
        if (t == null || t.userId != u.id || !t.scene.equals(scene) || (t.consumedBy != null && !t.consumedBy.equals(action))) {
            throw err(400, "广告校验失败，请重新观看");
        }
        t.consumedBy = action;
    }

    JsonObject adSlot(String scene) {
        JsonObject slots = seed.getAsJsonObject("ad_slots");
        return slots.has(scene) ? slots.getAsJsonObject(scene) : slots.getAsJsonObject("default");
    }

    // ---- chat timeline ----

    static final class Source {
        long id, createdAt, expiresAt;
        String sender, greeting;
    }

    static final class ChatItem {
        long id, createdAt, redpacketId;
        String type, content, sender;
    }

    /** Adds timeline items for the time since the last generation, at the configured intervals. */
    void generateChat() {
        JsonObject cfg = LocalBackend.obj(seed.getAsJsonObject("start_config"), "chat_scheduler_config");
        if (!LocalBackend.bool(cfg, "enabled", true)) return;
        JsonObject rp = seed.getAsJsonObject("redpacket");
        JsonObject pool = seed.getAsJsonObject("chat");
        long now = millis();
        long min = lng(cfg, "message_interval_min", 8), max = Math.max(min, lng(cfg, "message_interval_max", 20));
        long every = lng(rp, "every_minutes", 3) * 60_000L;
        chatGeneratedUntil = Math.max(chatGeneratedUntil, now - 5 * 3600_000L);
        JsonObject start = seed.getAsJsonObject("start_config"), ads = LocalBackend.obj(start, "ad_switches");
        boolean feed = LocalBackend.bool(start, "should_show_ad", true) && LocalBackend.bool(ads, "enabled", true)
                && LocalBackend.bool(ads, "feed", true);
        long textW = lng(cfg, "text_weight", 8), feedW = feed ? lng(cfg, "feed_weight", 1) : 0;
        while (true) {
            long at = chatGeneratedUntil + 1000 * (min + rnd.nextInt((int) (max - min + 1)));
            if (at > now) break;
            chatGeneratedUntil = at;
            ChatItem c = new ChatItem();
            c.id = id();
            c.createdAt = at;
            c.sender = pick(pool, "names");
            if (at - lastPacketAt >= every) {
                Source s = new Source();
                s.id = id();
                s.createdAt = at;
                s.expiresAt = at + lng(rp, "lifetime_minutes", 30) * 60_000L;
                s.sender = c.sender;
                s.greeting = pick(pool, "greetings");
                sources.put(s.id, s);
                lastPacketAt = at;
                c.type = "redpacket";
                c.content = s.greeting;
                c.redpacketId = s.id;
            } else if (rnd.nextInt((int) (textW + feedW)) < textW) {
                c.type = "text";
                c.content = pick(pool, "texts");
            } else {
                c.type = "feed_ad";
                c.content = "";
                c.sender = "";
            }
            chat.add(c);
        }
        chat.removeIf(c -> c.createdAt < now - 6 * 3600_000L);
    }

    private String pick(JsonObject pool, String key) {
        var arr = pool.getAsJsonArray(key);
        return arr.get(rnd.nextInt(arr.size())).getAsString();
    }

    // ---- catalogue ----

    static final class Video {
        final long id;
        final String title, description, category, author, cover, videoUrl;
        final int duration, coinReward;
        long views, likes;
        final Set<Long> failedFor = new HashSet<>();

        Video(JsonObject o) {
            id = lng(o, "id", 0);
            title = str(o, "title", "");
            description = str(o, "description", "");
            category = str(o, "category", "");
            author = str(o, "author_name", "");
            cover = str(o, "cover_url", "/media/video_" + id + ".jpg");
            videoUrl = str(o, "video_url", "/media/video_" + id + ".mp4");
            duration = (int) lng(o, "duration", 0);
            coinReward = (int) lng(o, "coin_reward", 0);
            views = lng(o, "view_count", 0);
            likes = lng(o, "like_count", 0);
        }
    }

    static final class Drama {
        final long id;
        final String title, description, category, cover;
        final int coinReward;
        final boolean requireAd, hot;
        final List<Episode> episodes = new ArrayList<>();

        Drama(JsonObject o) {
            id = lng(o, "id", 0);
            title = str(o, "title", "");
            description = str(o, "description", "");
            category = str(o, "category", "");
            cover = str(o, "cover", "/media/drama_" + id + ".jpg");
            coinReward = (int) lng(o, "coin_reward", 0);
            requireAd = LocalBackend.bool(o, "require_ad", false);
            hot = LocalBackend.bool(o, "is_hot", false);
            long free = lng(o, "free_episodes", 1);
            for (int n = 1; n <= lng(o, "episodes", 0); n++) {
                episodes.add(new Episode(id * 1000 + n, id, n, n <= free, (int) lng(o, "episode_seconds", 60)));
            }
        }
    }

    static final class Episode {
        final long id, dramaId;
        final int num, duration;
        final boolean free;

        Episode(long id, long dramaId, int num, boolean free, int duration) {
            this.id = id; this.dramaId = dramaId; this.num = num; this.free = free; this.duration = duration;
        }
    }

    Video video(long id) {
        for (Video v : videos) if (v.id == id) return v;
        throw err(404, "视频不存在或已下架");
    }

    Drama drama(long id) {
        for (Drama d : dramas) if (d.id == id) return d;
        throw err(404, "短剧不存在");
    }

    Episode episode(long id) {
        for (Drama d : dramas) for (Episode e : d.episodes) if (e.id == id) return e;
        return null;
    }

    // ---- per-user records ----

    static final class Packet {
        long id, source, expiresAt;
        int amount, status;
        String sender, createdAt, claimKey;

        Map<String, Object> json(int cooldown, Object progress) {
            return map("id", id, "source_redpacket_id", source, "amount", amount, "sender_name", sender, "sender_avatar", "",
                    "status", status, "created_at", createdAt, "cooldown_seconds", cooldown, "watch_progress", progress);
        }
    }

    static final class Withdrawal {
        long id, amount, fen;
        int status;
        String channel, createdAt;

        Map<String, Object> json() {
            return map("id", id, "amount", amount, "status", status,
                    "status_text", status == 2 ? "已到账" : status == 3 ? "已驳回" : "审核中", "created_at", createdAt);
        }
    }

    static final class User {
        final long id;
        final String inviteCode;
        final String createdAt = ts(millis());
        String nickname = "", avatar = "", phone = "";
        long inviterId, balance;
        boolean deleted, miniappBound;
        final List<Map<String, Object>> ledger = new ArrayList<>();
        /** Counters per Beijing day: key "yyyy-MM-dd|name". */
        final Map<String, Long> daily = new HashMap<>();
        String lastSignDate = "";
        int continuousDays, cycleNumber = 1, completedCycles;
        int spinProgress;
        long spinCooldownUntil, grabCooldownUntil, lastHeartbeat;
        final Map<String, Long> lastActivityReport = new HashMap<>();
        String alipay = "";
        String realNameMask = "", idCardMask = "", phoneMask = "";
        boolean providerDone, avoidConfirm;
        final String avoidConfirmTicket = UUID.randomUUID().toString().replace("-", "");
        int agentStatus = -1;
        long applicationId;
        final Map<Long, Integer> subAgents = new LinkedHashMap<>();
        final Set<Long> likes = new HashSet<>();
        final Map<String, Map<String, Object>> favorites = new LinkedHashMap<>();
        final Map<Long, Map<String, Object>> history = new LinkedHashMap<>();
        final Set<Long> unlocked = new HashSet<>(), completed = new HashSet<>(), finishPaid = new HashSet<>();
        final List<Packet> packets = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Map<String, Object>> commissions = new ArrayList<>();

        User(long id, String inviteCode) {
            this.id = id;
            this.inviteCode = inviteCode;
        }

        long day(String key) { return daily.getOrDefault(today() + "|" + key, 0L); }

        long addDay(String key, long n) { return daily.merge(today() + "|" + key, n, Long::sum); }

        void saveProgress(long dramaId, int episodeNum, long positionMs) {
            Map<String, Object> row = history.remove(dramaId);
            long rowId = row == null ? dramaId : (Long) row.get("id");
            history.put(dramaId, map("id", rowId, "drama_id", dramaId, "episode_num", episodeNum, "position_ms", positionMs,
                    "watched_at", ts(millis())));
        }
    }
}
