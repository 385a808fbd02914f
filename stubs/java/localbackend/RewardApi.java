// Stands in for the backend's reward endpoints: red packets and chat, online time, activity/welfare/chest rewards,
// ads, the spin wheel and the leaderboard (API.md 3.14-3.23, 3.36-3.48, 3.53-3.54, 3.64-3.68).
package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import localbackend.LocalBackend.Req;
import localbackend.State.AdToken;
import localbackend.State.ChatItem;
import localbackend.State.Packet;
import localbackend.State.Source;
import localbackend.State.User;
import localbackend.State.Withdrawal;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static localbackend.LocalBackend.bool;
import static localbackend.LocalBackend.err;
import static localbackend.LocalBackend.lng;
import static localbackend.LocalBackend.map;
import static localbackend.LocalBackend.obj;
import static localbackend.LocalBackend.on;
import static localbackend.LocalBackend.str;
import static localbackend.LocalBackend.url;

final class RewardApi {
    private RewardApi() {}

    private static State st() { return LocalBackend.state; }

    private static JsonObject cfg(String key) { return st().seed.getAsJsonObject(key); }

    private static JsonObject startCfg(String key) { return obj(cfg("start_config"), key); }

    static void register() {
        registerRedpacket();
        registerActivity();
        registerAds();
        registerSpinAndBoard();
    }

    // ---- red packets and chat ----

    private static void registerRedpacket() {
        on("POST", "redpacket/open", RewardApi::open);
        on("GET", "redpacket/pending", r -> {
            List<Object> out = new ArrayList<>();
            for (Packet p : expire(r.me())) if (p.status == 0) out.add(p.json(0, null));
            return out;
        });
        on("GET", "redpacket/history", r -> {
            List<Object> out = new ArrayList<>();
            for (Packet p : expire(r.me())) if (p.status != 0) out.add(0, p.json(0, null));
            return r.page(out, 20);
        });
        on("GET", "redpacket/daily-status", r -> {
            long limit = lng(cfg("redpacket"), "daily_limit", 50), done = r.me().day("redpacket");
            return map("daily_limit", limit, "completed_count", done, "remaining_count", Math.max(0, limit - done));
        });
        on("POST", "redpacket/claim", RewardApi::claim);
        on("GET", "chat/messages", RewardApi::chat);
    }

    private static List<Packet> expire(User u) {
        for (Packet p : u.packets) if (p.status == 0 && State.millis() > p.expiresAt) p.status = 2;
        return u.packets;
    }

    private static Object open(Req r) {
        User u = r.me();
        JsonObject c = cfg("redpacket");
        long sourceId = r.l("source_redpacket_id", 0), now = State.millis();
        Source src = null;
        if (sourceId > 0) {
            src = st().sources.get(sourceId);
            if (src == null) throw err(404, "红包不存在");
            if (now > src.expiresAt) throw err(410, "红包已过期");
            for (Packet p : expire(u)) {
                if (p.source == sourceId && p.status == 1) throw err(409, "该红包已领取");
                if (p.source == sourceId && p.status == 0) return p.json(cooldown(u), null);
            }
        }
        if (now < u.grabCooldownUntil) throw err(429, "操作太频繁，请" + cooldown(u) + "秒后再试");
        if (u.day("redpacket") >= lng(c, "daily_limit", 50)) throw err(429, "今日红包次数已用完，明日再来");
        Packet p = new Packet();
        p.id = st().id();
        p.source = sourceId;
        long min = lng(c, "min", 1), max = Math.max(min, lng(c, "max", min));
        p.amount = (int) (min + st().rnd.nextInt((int) (max - min + 1)));
        p.sender = src == null ? "每日红包" : src.sender;
        p.createdAt = State.ts(now);
        p.expiresAt = src == null ? now + lng(c, "lifetime_minutes", 30) * 60_000L : src.expiresAt;
        u.packets.add(p);
        return p.json(0, null);
    }

    private static int cooldown(User u) {
        return (int) Math.max(0, (u.grabCooldownUntil - State.millis() + 999) / 1000);
    }

    private static Object claim(Req r) {
        User u = r.me();
        long id = r.l("redpacket_id", 0);
        String token = r.s("ad_token"), key = r.s("trace_id") + "|" + token;
        Packet p = null;
        for (Packet x : expire(u)) if (x.id == id) p = x;
        if (p == null) throw err(404, "红包不存在");
        if (p.status == 1) {
            if (key.equals(p.claimKey)) return p.json(cooldown(u), progress(u, false));
            throw err(409, "该红包已领取");
        }
        if (p.status == 2) throw err(410, "红包已过期");
        st().consumeAdToken(u, token, "redpacket", "redpacket:" + p.id);
        p.status = 1;
        p.claimKey = key;
        st().credit(u, "redpacket", p.amount, "抢红包");
        u.grabCooldownUntil = State.millis() + lng(cfg("redpacket"), "cooldown_seconds", 0) * 1000;
        u.addDay("redpacket", 1);
        JsonObject task = welfareTask("redpacket");
        boolean paidNow = false;
        if (bool(task, "enabled", false) && u.day("redpacket") >= lng(task, "daily_ad_count", 0) && u.day("welfare:redpacket") == 0) {
            u.addDay("welfare:redpacket", 1);
            st().credit(u, "task", lng(task, "reward_coins", 0), str(task, "title", "福利任务"));
            paidNow = true;
        }
        return p.json(cooldown(u), progress(u, paidNow));
    }

    private static JsonObject welfareTask(String key) {
        return obj(obj(startCfg("activity_reward_config"), "welfare"), key);
    }

    /** The red-packet welfare task's progress, as watch_progress. */
    private static Map<String, Object> progress(User u, boolean paidNow) {
        JsonObject t = welfareTask("redpacket");
        long target = lng(t, "daily_ad_count", 0), cur = u.day("redpacket"), reward = lng(t, "reward_coins", 0);
        boolean done = cur >= target;
        return map("current", (int) cur, "target", (int) target, "remaining_ads", (int) Math.max(0, target - cur),
                "next_tier_coins", done ? 0L : reward, "next_tier_title", str(t, "title", ""), "max_display_coins", reward,
                "round_result", done && u.day("welfare:redpacket") > 0 ? "今日任务已完成，+" + reward + "金币已到账" : null);
    }

    private static Object chat(Req r) {
        User u = r.me();
        st().generateChat();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = st().chat.size() - 1; i >= 0; i--) {
            ChatItem c = st().chat.get(i);
            Map<String, Object> m = map("id", c.id, "type", c.type, "content", c.content, "sender_name", c.sender, "sender_avatar", "",
                    "created_at", State.ts(c.createdAt), "redpacket_id", c.redpacketId, "amount", 0);
            if (c.type.equals("redpacket")) {
                Source s = st().sources.get(c.redpacketId);
                boolean claimed = false;
                for (Packet p : u.packets) claimed |= p.source == s.id && p.status == 1;
                String status = claimed ? "claimed" : State.millis() > s.expiresAt ? "expired" : "available";
                m.put("status", claimed ? 2 : status.equals("expired") ? 3 : 1);
                m.put("redpacket_status", status);
                m.put("cooldown_seconds", status.equals("available") ? cooldown(u) : 0);
            }
            items.add(m);
        }
        return r.page(items, 50);
    }

    // ---- online time, presence, activity, welfare, chest ----

    private static void registerActivity() {
        on("GET", "activity/online/status", r -> online(r.me()));
        on("POST", "activity/online/heartbeat", r -> {
            User u = r.me();
            long now = State.millis(), dayStart = State.now().toLocalDate().atStartOfDay(State.BEIJING).toInstant().toEpochMilli();
            long since = Math.max(u.lastHeartbeat, dayStart), secs = Math.min(Math.max(0, r.l("seconds", 0)), (now - since) / 1000);
            if (secs > 0) {
                u.addDay("online", secs);
                u.lastHeartbeat = now;
            }
            return online(u);
        });
        on("POST", "activity/online/claim", r -> {
            User u = r.me();
            long minutes = r.ql("minutes", -1);
            for (JsonElement e : st().seed.getAsJsonArray("online_tiers")) {
                JsonObject t = e.getAsJsonObject();
                if (lng(t, "minutes", 0) != minutes) continue;
                if (u.day("online") < minutes * 60) throw err(400, "在线时长未达到");
                if (u.day("online_claimed:" + minutes) > 0) throw err(409, "该档奖励已领取");
                u.addDay("online_claimed:" + minutes, 1);
                st().credit(u, "online_activity", lng(t, "coins", 0), "在线" + str(t, "label", minutes + "分钟"));
                return map("claimed_coins", lng(t, "coins", 0), "minutes", (int) minutes);
            }
            throw err(404, "没有该档奖励");
        });
        on("POST", "activity/presence", r -> {
            r.me().addDay("presence", 1);
            return map("date", State.today());
        });
        on("GET", "activity/reward/status", r -> activityStatus(r.me()));
        on("POST", "activity/reward/progress", RewardApi::activityProgress);
        on("POST", "activity/reward/claim", r -> {
            User u = r.me();
            String key = r.s("task_key");
            JsonObject t = activityTask(key);
            if (u.day("act_pending:" + key) <= 0) throw err(400, "暂无待领取奖励");
            long min = lng(t, "reward_min_coins", 0), max = lng(t, "reward_max_coins", 0);
            long coins = max > min && min > 0 ? min + st().rnd.nextInt((int) (max - min + 1)) : lng(t, "reward_coins", 0);
            u.addDay("act_pending:" + key, -1);
            u.addDay("act_claimed:" + key, 1);
            u.daily.put(State.today() + "|act_progress:" + key, 0L);
            st().credit(u, "activity", coins, str(t, "title", "活动奖励"));
            return map("claimed_coins", coins, "task_key", key);
        });
        on("GET", "welfare/reward/status", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : obj(startCfg("activity_reward_config"), "welfare").entrySet()) {
                JsonObject t = e.getValue().getAsJsonObject();
                if (!bool(t, "enabled", false)) continue;
                out.add(map("task_key", e.getKey(), "title", str(t, "title", ""), "description", str(t, "description", ""),
                        "enabled", true, "ad_count", welfareCount(r.me(), e.getKey(), t), "target_ad_count", lng(t, "daily_ad_count", 0),
                        "reward_coins", lng(t, "reward_coins", 0), "claimed", r.me().day("welfare:" + e.getKey()) > 0));
            }
            return out;
        });
        on("POST", "welfare/reward/claim", r -> {
            User u = r.me();
            String key = r.s("task_key");
            JsonObject t = welfareTask(key);
            if (!bool(t, "enabled", false)) throw err(404, "任务不存在");
            if (welfareCount(u, key, t) < lng(t, "daily_ad_count", 0)) throw err(400, "任务未完成");
            if (u.day("welfare:" + key) > 0) throw err(409, "奖励已领取");
            u.addDay("welfare:" + key, 1);
            st().credit(u, "task", lng(t, "reward_coins", 0), str(t, "title", "福利任务"));
            return map("claimed_coins", lng(t, "reward_coins", 0));
        });
        on("GET", "activity/daily-chest/status", r -> chest(r.me()));
        on("POST", "activity/daily-chest/claim", r -> {
            User u = r.me();
            String key = r.s("tier_key");
            for (JsonElement e : cfg("chest").getAsJsonArray("tiers")) {
                JsonObject t = e.getAsJsonObject();
                if (!key.equals(str(t, "key", ""))) continue;
                if (st().withdrawnFen(u, State.today(), false) < lng(t, "withdraw_fen", 0)) throw err(400, "今日提现金额未达到");
                if (u.day("chest:" + key) > 0) throw err(409, "该宝箱已领取");
                u.addDay("chest:" + key, 1);
                st().credit(u, "chest", lng(t, "reward_coins", 0), str(cfg("chest"), "title", "每日宝箱"));
                return map("claimed_coins", lng(t, "reward_coins", 0), "tier_key", key);
            }
            throw err(404, "宝箱不存在");
        });
    }

    private static long welfareCount(User u, String key, JsonObject t) {
        return key.equals("redpacket") ? u.day("redpacket") : u.day("ad:" + str(t, "scene", key));
    }

    private static Object online(User u) {
        long secs = u.day("online");
        List<Object> tiers = new ArrayList<>(), cfgTiers = new ArrayList<>();
        for (JsonElement e : st().seed.getAsJsonArray("online_tiers")) {
            JsonObject t = e.getAsJsonObject();
            long m = lng(t, "minutes", 0);
            tiers.add(map("minutes", (int) m, "coins", lng(t, "coins", 0), "label", str(t, "label", ""), "reached", secs >= m * 60,
                    "claimed", u.day("online_claimed:" + m) > 0));
            cfgTiers.add(map("minutes", (int) m, "coins", lng(t, "coins", 0)));
        }
        String text = (secs >= 3600 ? secs / 3600 + "小时" : "") + secs % 3600 / 60 + "分钟";
        return map("today_seconds", (int) secs, "today_text", text, "tiers", tiers, "config", map("enabled", true, "tiers", cfgTiers));
    }

    private static JsonObject activityTask(String key) {
        if (!key.equals("video") && !key.equals("drama")) throw err(404, "任务不存在");
        JsonObject all = startCfg("activity_reward_config"), t = obj(all, key);
        if (!bool(all, "enabled", false) || !bool(t, "enabled", false)) throw err(400, "该任务未开启");
        return t;
    }

    private static List<Object> activityStatus(User u) {
        List<Object> out = new ArrayList<>();
        JsonObject all = startCfg("activity_reward_config");
        for (String key : List.of("video", "drama")) {
            JsonObject t = obj(all, key);
            out.add(map("task_key", key, "title", str(t, "title", ""), "description", str(t, "description", ""),
                    "enabled", bool(all, "enabled", false) && bool(t, "enabled", false),
                    "progress_seconds", (int) u.day("act_progress:" + key), "target_seconds", (int) lng(t, "progress_seconds", 60),
                    "reward_coins", lng(t, "reward_coins", 0), "reward_min_coins", lng(t, "reward_min_coins", 0),
                    "reward_max_coins", lng(t, "reward_max_coins", 0), "daily_claim_limit", (int) lng(t, "daily_claim_limit", 1),
                    "claimed_count", (int) u.day("act_claimed:" + key), "pending_count", (int) u.day("act_pending:" + key)));
        }
        return out;
    }

    private static Object activityProgress(Req r) {
        User u = r.me();
        String key = r.s("task_key");
        JsonObject t = activityTask(key);
        long secs = r.l("seconds", 0), now = State.millis(), target = lng(t, "progress_seconds", 60);
        if (secs <= 0) throw err(400, "参数错误");
        Long last = u.lastActivityReport.put(key, now);
        long pending = u.day("act_pending:" + key);
        if (pending == 0 && u.day("act_claimed:" + key) < lng(t, "daily_claim_limit", 1)) {
            long accepted = last == null ? secs : Math.min(secs, (now - last) / 1000 + 5);
            long progress = u.addDay("act_progress:" + key, accepted);
            if (progress >= target) {
                u.daily.put(State.today() + "|act_progress:" + key, target);
                u.addDay("act_pending:" + key, 1);
            }
        }
        return activityStatus(u);
    }

    private static Object chest(User u) {
        JsonObject c = cfg("chest");
        long fen = st().withdrawnFen(u, State.today(), false);
        boolean all = true;
        List<Object> tiers = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            long need = lng(t, "withdraw_fen", 0);
            boolean claimed = u.day("chest:" + str(t, "key", "")) > 0;
            all &= claimed;
            tiers.add(map("key", str(t, "key", ""), "withdraw_fen", need, "reward_fen", lng(t, "reward_fen", 0),
                    "reward_coins", lng(t, "reward_coins", 0), "progress_fen", Math.min(fen, need), "completed", fen >= need, "claimed", claimed));
        }
        return map("enabled", true, "title", str(c, "title", ""), "tomorrow", all, "progress_fen", fen, "tiers", tiers);
    }

    // ---- ads ----

    private static void registerAds() {
        on("POST", "ad/should-show", RewardApi::shouldShow);
        on("POST", "ad/splash/should-show", RewardApi::shouldShow);
        on("POST", "ad/report", r -> {
            Map<String, Object> event = new HashMap<>();
            r.body().entrySet().forEach(e -> event.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
            event.put("user_id", r.me().id);
            event.put("at", State.ts(State.millis()));
            st().adEvents.add(event);
            return map();
        });
        on("GET", "ad/under", r -> map("enabled", false));
        on("GET", "ad/watch/progress", r -> {
            JsonObject t = welfareTask("redpacket");
            long target = lng(t, "daily_ad_count", 0), cur = r.me().day("redpacket");
            String banner = !bool(t, "enabled", false) || cur >= target ? ""
                    : "再抢" + (target - cur) + "个红包可得" + lng(t, "reward_coins", 0) + "金币";
            return map("current", (int) cur, "target", (int) target, "progress_target", (int) target, "banner_text", banner);
        });
        on("POST", "ad/watch/verify", RewardApi::verify);
        on("POST", "ad/reward/estimate", r -> {
            double ecpm;
            try {
                ecpm = Double.parseDouble(r.s("ecpm").isEmpty() ? r.s("ad_price") : r.s("ecpm"));
            } catch (NumberFormatException e) {
                ecpm = 0;
            }
            // eCPM is in fen per thousand shows: one show is worth ecpm / 100 / 1000 yuan.
            return map("estimated_coins", (long) (ecpm / 100_000 * st().rate));
        });
    }

    /** Today's counted watches for a scene: red-packet claims, ad unlocks, or verified watches. */
    private static long used(User u, String scene) {
        return scene.equals("redpacket") || scene.equals("drama_unlock") ? u.day(scene) : u.day("ad:" + scene);
    }

    private static Object shouldShow(Req r) {
        User u = r.me();
        String scene = r.s("scene"), adType = r.s("ad_type");
        JsonObject slot = st().adSlot(scene), start = cfg("start_config");
        long limit = lng(slot, "daily_limit", 0), used = used(u, scene);
        boolean limited = limit > 0 && used >= limit;
        boolean enabled = bool(start, "should_show_ad", true) && bool(obj(start, "ad_switches"), "enabled", true)
                && bool(slot, "enabled", false) && !limited;
        String token = "";
        long expires = 0;
        if (enabled) {
            token = "adt_" + UUID.randomUUID().toString().replace("-", "");
            expires = State.millis() + 30 * 60_000L;
            st().adTokens.put(token, new AdToken(token, u.id, scene, adType, expires));
        }
        return map("enabled", enabled, "ad_type", adType, "scene", scene, "ad_unit_id", enabled ? str(slot, "ad_unit_id", "") : "",
                "platform", "pangle", "image_width", 690, "image_height", 388, "ad_count", 1, "refresh_seconds", 60,
                "interval_seconds", 180, "min_interval_seconds", 5, "retry_after_seconds", 0, "daily_limited", limited,
                "daily_limit", (int) limit, "daily_used", (int) used, "reason", limited ? "daily_limit" : "",
                "message", limited ? "今日观看次数已用完" : "", "muted", false, "ad_token", token, "ad_token_expire_at", expires / 1000,
                "route_version", "v2", "placement_role", r.s("placement_role"), "route_provider", "pangle", "fallback_ad_unit_id", "");
    }

    private static Object verify(Req r) {
        User u = r.me();
        String trace = r.s("trace_id"), tokenId = r.s("ad_token");
        AdToken t = st().adTokens.get(tokenId);
        String status;
        String message = "";
        long reward = 0;
        if (trace.isEmpty()) {
            status = "MISSING_TRANS_ID";
        } else if (t == null || t.userId != u.id || State.millis() > t.expiresAt) {
            status = "EXPIRED_TOKEN";
        } else if (t.verified || st().verifiedTraces.contains(trace)) {
            status = "ALREADY_COMPLETED";
        } else {
            JsonObject slot = st().adSlot(t.scene);
            long limit = lng(slot, "daily_limit", 0);
            if (limit > 0 && used(u, t.scene) >= limit) {
                status = "FAILED";
                message = "今日观看次数已用完，明日再来";
            } else {
                status = "COMPLETED";
                t.verified = true;
                st().verifiedTraces.add(trace);
                if (!t.scene.equals("redpacket") && !t.scene.equals("drama_unlock")) u.addDay("ad:" + t.scene, 1);
                if (t.scene.equals("spin")) u.spinProgress = (int) Math.min(u.spinProgress + 1, lng(cfg("spin"), "required_ad_watches", 3));
                if (t.scene.equals("video_reward") || t.scene.equals("reward")) {
                    reward = lng(slot, "reward_coins", 0);
                    st().credit(u, "ad_reward", reward, "看广告奖励");
                }
            }
        }
        return map("status", status, "reward", (int) reward, "message", message, "ad_token", tokenId, "trace_id", trace);
    }

    // ---- spin and leaderboard ----

    private static void registerSpinAndBoard() {
        on("GET", "spin/config", r -> spin(r.me()));
        on("POST", "spin/draw", r -> {
            User u = r.me();
            JsonObject c = cfg("spin");
            Map<String, Object> s = spin(u);
            if ((Integer) s.get("cooldown_left") > 0) throw err(429, "转盘冷却中");
            if ((Integer) s.get("remaining_ad") <= 0) throw err(429, "今日次数已用完");
            long need = lng(c, "required_ad_watches", 3);
            if (u.spinProgress < need) throw err(400, "还需观看" + (need - u.spinProgress) + "次广告");
            var segs = c.getAsJsonArray("segments");
            long total = 0;
            for (JsonElement e : segs) total += lng(e.getAsJsonObject(), "weight", 0);
            long roll = (long) (st().rnd.nextDouble() * total);
            int idx = 0;
            while (idx < segs.size() - 1 && (roll -= lng(segs.get(idx).getAsJsonObject(), "weight", 0)) >= 0) idx++;
            JsonObject seg = segs.get(idx).getAsJsonObject();
            st().credit(u, "spin", lng(seg, "coins", 0), "幸运转盘");
            u.spinProgress = 0;
            u.addDay("spin", 1);
            u.spinCooldownUntil = State.millis() + lng(c, "cooldown_minutes", 0) * 60_000L;
            return map("segment_index", idx, "coins", lng(seg, "coins", 0), "media_uses", (int) lng(seg, "media_uses", 0),
                    "reward_label", str(seg, "label", ""), "remaining_ad", spin(u).get("remaining_ad"));
        });
        on("GET", "leaderboard", r -> {
            String type = r.q("type") == null ? "daily" : r.q("type");
            if (!List.of("daily", "weekly", "monthly").contains(type)) throw err(400, "榜单类型无效");
            return map("type", type, "entries", board(type));
        });
        on("GET", "leaderboard/reward/status", r -> boardReward(r.me()));
        on("POST", "leaderboard/reward/claim", r -> {
            User u = r.me();
            Map<String, Object> s = boardReward(u);
            if (!(Boolean) s.get("can_claim")) {
                String state = (String) s.get("state");
                throw err(state.equals("claimed") ? 409 : 400, state.equals("claimed") ? "今日奖励已领取"
                        : state.equals("not_open") ? "榜单奖励22点后开放领取" : "今日未上榜");
            }
            u.addDay("leaderboard_claimed", 1);
            st().credit(u, "task", (Long) s.get("reward_coins"), "提现榜第" + s.get("rank") + "名奖励");
            return map("reward_coins", s.get("reward_coins"), "rank", s.get("rank"));
        });
    }

    private static Map<String, Object> spin(User u) {
        JsonObject c = cfg("spin");
        long left = Math.max(0, (u.spinCooldownUntil - State.millis() + 999) / 1000);
        int draws = (int) u.day("spin"), limit = (int) lng(c, "ad_spins_limit", 5);
        return map("config", map("ad_spins_limit", limit, "cooldown_minutes", (int) lng(c, "cooldown_minutes", 0),
                        "max_total_ad_coins", lng(c, "max_total_ad_coins", 0), "segments", c.get("segments")),
                "free_used_today", 0, "ad_used_today", draws, "remaining_ad", Math.max(0, limit - draws),
                "next_draw_time", left > 0 ? State.ts(u.spinCooldownUntil) : null, "cooldown_left", (int) left,
                "required_ad_watches", (int) lng(c, "required_ad_watches", 3), "ad_watch_progress", u.spinProgress);
    }

    /** Withdrawn amounts per user in the period (plus seeded entries), highest first, top 50. */
    private static List<Map<String, Object>> board(String type) {
        LocalDate today = State.now().toLocalDate();
        LocalDate since = type.equals("weekly") ? today.with(DayOfWeek.MONDAY) : type.equals("monthly") ? today.withDayOfMonth(1) : today;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : cfg("leaderboard").getAsJsonArray("entries")) {
            JsonObject o = e.getAsJsonObject();
            rows.add(entry(lng(o, "user_id", 0), str(o, "nickname", ""), str(o, "avatar", ""), lng(o, "amount_fen", 0), lng(o, "withdraw_count", 0)));
        }
        for (User u : st().users.values()) {
            long fen = st().withdrawnFen(u, since.toString(), true), count = 0;
            for (Withdrawal w : u.withdrawals) if (w.status != 3 && w.createdAt.substring(0, 10).compareTo(since.toString()) >= 0) count++;
            if (fen > 0 && !u.deleted) rows.add(entry(u.id, u.nickname, u.avatar, fen, count));
        }
        rows.sort((a, b) -> Long.compare((Long) b.get("amount_fen"), (Long) a.get("amount_fen")));
        List<Map<String, Object>> top = new ArrayList<>(rows.subList(0, Math.min(50, rows.size())));
        for (int i = 0; i < top.size(); i++) top.get(i).put("rank", i + 1);
        return top;
    }

    private static Map<String, Object> entry(long id, String nickname, String avatar, long fen, long count) {
        return map("user_id", id, "nickname", nickname, "avatar", url(avatar), "amount_yuan", fen / 100.0, "amount_fen", fen,
                "withdraw_count", (int) count, "score", fen);
    }

    private static Map<String, Object> boardReward(User u) {
        JsonObject c = cfg("leaderboard");
        var rewards = c.getAsJsonArray("rewards");
        int rank = 0;
        List<Map<String, Object>> rows = board("daily");
        for (Map<String, Object> row : rows) if ((Long) row.get("user_id") == u.id) rank = (Integer) row.get("rank");
        long coins = rank > 0 && rank <= rewards.size() ? rewards.get(rank - 1).getAsLong() : 0;
        String state = State.now().getHour() < lng(c, "open_hour", 22) ? "not_open"
                : coins == 0 ? "not_ranked" : u.day("leaderboard_claimed") > 0 ? "claimed" : "claimable";
        return map("enabled", rewards.size() > 0, "can_claim", state.equals("claimable"), "claimed", state.equals("claimed"),
                "state", state, "rank", rank, "reward_coins", coins);
    }
}
