// Stands in for the backend's account, coin, sign-in, invite and withdraw endpoints (API.md 3.1-3.15, 3.55-3.63, 3.69, 3.73-3.94).
package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import localbackend.LocalBackend.Req;
import localbackend.State.User;
import localbackend.State.Withdrawal;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localbackend.LocalBackend.bool;
import static localbackend.LocalBackend.err;
import static localbackend.LocalBackend.lng;
import static localbackend.LocalBackend.map;
import static localbackend.LocalBackend.obj;
import static localbackend.LocalBackend.on;
import static localbackend.LocalBackend.open;
import static localbackend.LocalBackend.str;
import static localbackend.LocalBackend.url;

/**
 * Every handler answers from the shared State that LocalBackend holds and reads its JSON config
 * sections (start_config, signin, invite, withdraw) from State.seed, so accounts, coins, invites
 * and withdrawals change only inside that State. Handlers passed to on read the caller through
 * r.me(); those passed to open do not, and avoid-confirm/page finds its user by ticket instead.
 * The handlers make no call to WeChat, Alipay or any identity-check service, so logins, bindings,
 * real-name checks and withdrawals succeed or fail on local rules alone, where the services they
 * stand in for depend on those providers.
 */
final class AccountApi {
    private AccountApi() {}

    private static State st() { return LocalBackend.state; }

    private static JsonObject cfg(String key) { return st().seed.getAsJsonObject(key); }

    static void register() {
        open("GET", "config/start", r -> st().seed.getAsJsonObject("start_config"));
        open("POST", "auth/wechat-login", AccountApi::login);
        open("POST", "auth/refresh", r -> {
            Long id = st().refreshTokens.remove(r.s("refresh_token"));
            User u = id == null ? null : st().users.get(id);
            if (u == null || u.deleted) throw err(401, "登录已失效，请重新登录");
            return st().issueTokens(u);
        });
        on("GET", "user/profile", r -> st().userJson(r.me()));
        on("PUT", "user/profile", AccountApi::updateProfile);
        on("POST", "upload/avatar", AccountApi::upload);
        on("POST", "user/delete-account", r -> {
            User u = r.me();
            u.deleted = true;
            st().revokeTokens(u);
            st().deviceUsers.values().removeIf(v -> v == u.id);
            return map();
        });
        on("GET", "coin/account", r -> map("balance", r.me().balance, "today_income", st().todayIncome(r.me()),
                "coin_exchange_rate", (double) st().rate, "exchange_rate", (double) st().rate));
        on("GET", "coin/exchange-rate", r -> map("coin_exchange_rate", (double) st().rate, "exchange_rate", (double) st().rate,
                "rate", (double) st().rate));
        on("GET", "coin/transactions", AccountApi::transactions);
        on("GET", "signin/status", r -> signStatus(r.me(), 0));
        on("POST", "signin", AccountApi::signIn);
        on("POST", "feedback", r -> {
            String tag = r.s("tag"), content = r.s("content");
            if (!List.of("bug", "suggest", "other").contains(tag)) throw err(400, "请选择反馈类型");
            if (content.length() < 10 || content.length() > 500) throw err(400, "反馈内容需10-500字");
            long id = st().id();
            st().feedback.add(map("id", id, "user_id", r.me().id, "tag", tag, "content", content, "contact", r.s("contact")));
            return map("id", id);
        });
        registerInvite();
        registerWithdraw();
    }

    // ---- auth and profile ----

    private static Object login(Req r) {
        // The code is never exchanged with WeChat, which a real WeChat login must do to learn who
        // the user is. Instead the user comes from codeUsers by code, then from deviceUsers by
        // device id. Only when both miss, or point at a deleted user, is a new user made, and the
        // invite code is bound if bind accepts it.
        String code = r.s("code"), device = r.s("device_id"), invite = r.s("invite_code");
        if (code.isEmpty()) throw err(400, "微信授权码不能为空");
        State s = st();
        User u = s.users.get(s.codeUsers.getOrDefault(code, -1L));
        if (u == null || u.deleted) u = device.isEmpty() ? null : s.users.get(s.deviceUsers.getOrDefault(device, -1L));
        if (u == null || u.deleted) {
            u = s.createUser();
            if (!invite.isEmpty()) {
                try {
                    bind(u, invite);
                } catch (LocalBackend.ApiError ignored) {
                    // An invalid invite code never fails the login.
                }
            }
        }
        if (!device.isEmpty()) s.deviceUsers.put(device, u.id);
        Map<String, Object> data = s.issueTokens(u);
        data.remove("token");
        data.put("user", s.userJson(u));
        return data;
    }

    private static Object updateProfile(Req r) {
        User u = r.me();
        String nickname = r.s("nickname"), avatar = r.s("avatar");
        if (nickname.isEmpty() && avatar.isEmpty()) throw err(400, "没有要修改的内容");
        if (!nickname.isEmpty() && nickname.codePointCount(0, nickname.length()) > 20) throw err(400, "昵称最多20个字");
        if (!avatar.isEmpty() && !avatar.startsWith("http://") && !avatar.startsWith("https://")) throw err(400, "头像地址无效");
        if (!nickname.isEmpty()) u.nickname = nickname;
        if (!avatar.isEmpty()) u.avatar = avatar;
        return st().userJson(u);
    }

    /** Reads the multipart part named "file", keeps the image and answers the URL that serves it back. */
    private static Object upload(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw err(400, "请选择图片");
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = r.raw();
        for (int at = indexOf(raw, delim, 0); at >= 0; ) {
            int next = indexOf(raw, delim, at + delim.length);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(raw, at, headEnd - at, StandardCharsets.UTF_8);
                if (head.contains("name=\"file\"")) {
                    byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
                    String ext = Media.imageExt(data);
                    if (ext == null) throw err(400, "请上传图片文件");
                    String name = "avatar_" + r.me().id + "_" + st().id() + ext;
                    st().uploads.put(name, data);
                    return map("url", LocalBackend.root + "/media/" + name);
                }
            }
            at = next;
        }
        throw err(400, "请选择图片");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- coins ----

    private static final List<String> AD = List.of("redpacket", "spin", "ad_reward", "video_reward");
    private static final List<String> ACTIVITY = List.of("activity", "online_activity", "signin", "chest", "task");
    private static final List<String> INVITE = List.of("invite", "invite_reward", "grand_invite");
    private static final List<String> TEAM = List.of("team_commission", "team_reward", "agent_commission");

    private static Object transactions(Req r) {
        User u = r.me();
        String source = r.q("source"), type = r.q("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : u.ledger) {
            if ((source == null || source.equals(row.get("source"))) && (type == null || type.equals(row.get("type")))) rows.add(row);
        }
        Map<String, Object> page = r.page(rows, 20);
        String month = State.today().substring(0, 7);
        Map<String, Object> summary = income(u, null);
        summary.put("total_income", income(u, month).get("total_income"));
        summary.put("coin_exchange_rate", (double) st().rate);
        List<Object> daily = new ArrayList<>();
        LocalDate day = State.now().toLocalDate();
        for (int i = 0; i < 7; i++, day = day.minusDays(1)) {
            Map<String, Object> d = income(u, day.toString());
            d.put("date", day.toString());
            daily.add(d);
        }
        summary.put("daily", daily);
        page.put("summary", summary);
        return page;
    }

    /** Income sums by category over ledger rows whose time starts with prefix (all rows when null). */
    private static Map<String, Object> income(User u, String prefix) {
        long total = 0, invite = 0, team = 0, ad = 0, activity = 0;
        for (Map<String, Object> row : u.ledger) {
            if (!"income".equals(row.get("type")) || prefix != null && !((String) row.get("created_at")).startsWith(prefix)) continue;
            long a = (Long) row.get("amount");
            Object s = row.get("source");
            total += a;
            if (INVITE.contains(s)) invite += a;
            if (TEAM.contains(s)) team += a;
            if (AD.contains(s)) ad += a;
            if (ACTIVITY.contains(s)) activity += a;
        }
        return map("total_income", total, "invite_income", invite, "team_income", team, "ad_income", ad, "activity_income", activity);
    }

    // ---- sign-in ----

    private static Object signIn(Req r) {
        User u = r.me();
        JsonObject c = cfg("signin");
        roll(u);
        if (u.lastSignDate.equals(State.today())) throw err(409, "今日已打卡");
        long need = lng(c, "required_withdraw_fen", 0);
        if (st().withdrawnFen(u, State.today(), false) < need) {
            throw err(400, "今日累计提现满" + yuan(need) + "元后才可打卡");
        }
        int cycle = (int) lng(c, "cycle_days", 7);
        u.continuousDays += 1;
        u.lastSignDate = State.today();
        long coins = dayCoins(c, u.continuousDays);
        if (u.continuousDays == cycle) {
            coins += lng(c, "final_reward", 0);
            u.completedCycles += 1;
        }
        st().credit(u, "signin", coins, "第" + u.continuousDays + "天打卡");
        return signStatus(u, (int) coins);
    }

    private static String yuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.valueOf(fen / 100.0);
    }

    private static long dayCoins(JsonObject c, int day) {
        var arr = c.getAsJsonArray("day_coins");
        return arr.get(Math.min(day, arr.size()) - 1).getAsLong();
    }

    /** A missed day resets an unfinished cycle; a finished cycle gives way to a new one once its last day is past. */
    private static void roll(User u) {
        int cycle = (int) lng(cfg("signin"), "cycle_days", 7);
        String today = State.today(), yesterday = State.now().toLocalDate().minusDays(1).toString();
        if (u.lastSignDate.equals(today)) return;
        if (u.continuousDays >= cycle) {
            u.continuousDays = 0;
            u.cycleNumber += 1;
        } else if (!u.lastSignDate.equals(yesterday)) {
            u.continuousDays = 0;
        }
    }

    private static Object signStatus(User u, int reward) {
        JsonObject c = cfg("signin");
        roll(u);
        boolean signed = u.lastSignDate.equals(State.today());
        long fen = st().withdrawnFen(u, State.today(), false), need = lng(c, "required_withdraw_fen", 0);
        int cycle = (int) lng(c, "cycle_days", 7);
        List<Object> week = new ArrayList<>();
        for (int d = 1; d <= cycle; d++) {
            int status = d <= u.continuousDays ? 1 : d == u.continuousDays + 1 && !signed ? 2 : 0;
            week.add(map("day", d, "status", status, "coins", dayCoins(c, d)));
        }
        return map("today_signed", signed, "today_eligible", fen >= need, "today_withdraw_fen", fen, "required_withdraw_fen", need,
                "continuous_days", u.continuousDays, "cycle_days", cycle, "final_reward", lng(c, "final_reward", 0),
                "cycle_number", u.cycleNumber, "title", str(c, "title", ""), "week_status", week, "reward", reward,
                "tier_enabled", false, "current_tier", "", "tier_title", "", "display_reward", dayCoins(c, Math.min(cycle, u.continuousDays + 1)),
                "display_max_reward", lng(c, "final_reward", 0), "completed_cycles", u.completedCycles);
    }

    // ---- invite ----

    private static void registerInvite() {
        on("GET", "invite/share", r -> {
            String link = inviteLink(r.me());
            return map("invite_code", r.me().inviteCode, "invite_link", link, "share_url", link,
                    "title", "邀请好友一起赚金币", "desc", "填写我的邀请码 " + r.me().inviteCode + " 一起领红包");
        });
        on("GET", "invite/poster", r -> {
            String link = inviteLink(r.me());
            return map("title", "扫码加入，一起领红包", "qr_content", link, "invite_url", link, "invite_link", link);
        });
        on("GET", "invite/stats", AccountApi::inviteStats);
        on("GET", "invite/team", AccountApi::team);
        on("GET", "invite/commissions", r -> {
            long source = r.ql("source_user_id", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.me().commissions) {
                if (source == 0 || source == (Long) row.get("source_user_id")) rows.add(row);
            }
            return r.page(rows, 20);
        });
        on("GET", "invite/agent/status", r -> agentStatus(r.me()));
        on("POST", "invite/agent/apply", r -> {
            User u = r.me();
            Map<String, Object> s = agentStatus(u);
            if (!(Boolean) s.get("can_apply")) {
                throw err(400, u.agentStatus == 1 ? "您已是代理" : u.agentStatus == 0 ? "申请审核中，请耐心等待"
                        : "邀请满" + s.get("invite_threshold") + "人后才可申请");
            }
            u.applicationId = st().id();
            u.agentStatus = bool(cfg("invite"), "agent_auto_approve", false) ? 1 : 0;
            return map("application_id", u.applicationId, "status", u.agentStatus);
        });
        on("POST", "invite/bind", r -> {
            User inviter = bind(r.me(), r.s("invite_code"));
            return map("inviter_id", inviter.id, "nickname", inviter.nickname);
        });
        on("GET", "user/inviter", r -> {
            User i = st().users.get(r.me().inviterId);
            return map("has_inviter", i != null, "inviter", i == null ? null
                    : map("user_id", i.id, "nickname", i.nickname, "avatar", i.avatar, "invite_code", i.inviteCode));
        });
        on("GET", "invite/sub-agents", r -> {
            List<Object> items = new ArrayList<>();
            r.me().subAgents.forEach((id, bp) -> items.add(map("user_id", id, "nickname", st().users.get(id).nickname, "ratio", bp / 10000.0)));
            return map("leader_ratio", leaderBp(r.me()) / 10000.0, "items", items);
        });
        on("POST", "invite/sub-agents", r -> {
            User u = r.me(), sub = st().users.get(r.l("user_id", 0));
            long bp = r.l("ratio_basis_point", 0);
            if (u.agentStatus != 1) throw err(403, "您还不是代理");
            if (sub == null || sub.inviterId != u.id) throw err(400, "只能为直属好友开通");
            if (bp <= 0 || bp > leaderBp(u)) throw err(400, "分成比例超出范围");
            u.subAgents.put(sub.id, (int) bp);
            return map("user_id", sub.id, "ratio", bp / 10000.0);
        });
    }

    private static String inviteLink(User u) {
        String base = str(obj(cfg("start_config"), "invite_config"), "share_base_url", "/invite");
        return url(base.isEmpty() ? "/invite" : base) + "?invite_code=" + u.inviteCode;
    }

    private static long leaderBp(User u) {
        return u.agentStatus == 1 ? lng(cfg("invite"), "agent_ratio_bp", 0) : 0;
    }

    /** Sets the user's inviter from an invite code, after the checks of invite/bind. */
    static User bind(User u, String code) {
        User owner = code.isEmpty() ? null : st().byInviteCode(code);
        if (owner == null) throw err(404, "邀请码不存在");
        if (owner.id == u.id) throw err(400, "不能填写自己的邀请码");
        if (u.inviterId != 0) throw err(409, "已绑定邀请人");
        for (User p = owner; p != null; p = st().users.get(p.inviterId)) {
            if (p.inviterId == u.id) throw err(400, "不能绑定下级的邀请码");
        }
        u.inviterId = owner.id;
        return owner;
    }

    private static List<User> invitees(User u, int level) {
        List<User> out = new ArrayList<>();
        for (User d : st().users.values()) {
            if (d.deleted || d.inviterId == 0) continue;
            User p = st().users.get(d.inviterId);
            if (level == 1 && d.inviterId == u.id || level == 2 && p != null && p.inviterId == u.id) out.add(0, d);
        }
        return out;
    }

    private static Object inviteStats(Req r) {
        User u = r.me();
        JsonObject c = cfg("invite");
        long direct = 0, team = 0;
        for (Map<String, Object> row : u.commissions) {
            if ((Integer) row.get("level") == 1) direct += (Long) row.get("amount");
            else team += (Long) row.get("amount");
        }
        double dr = c.get("direct_ratio").getAsDouble(), ir = c.get("indirect_ratio").getAsDouble();
        List<Object> examples = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("examples_yuan")) {
            double y = e.getAsDouble();
            long coins = (long) (y * st().rate), reward = (long) Math.floor(coins * dr);
            examples.add(map("withdraw_yuan", y, "withdraw_coins", coins, "reward_coins", reward,
                    "reward_yuan", reward / (double) st().rate, "direct_ratio", dr));
        }
        int directCount = invitees(u, 1).size();
        return map("total_invites", directCount, "direct_count", directCount, "indirect_count", invitees(u, 2).size(),
                "total_commission", direct + team, "direct_commission", direct, "team_commission", team, "fission_commission", 0L,
                "activity_subsidy", 0L, "direct_ratio", dr, "indirect_ratio", ir, "coin_exchange_rate", (double) st().rate,
                "reward_examples", examples, "invite_milestone_enabled", bool(c, "milestone_enabled", false),
                "invite_milestone_tiers", c.get("milestone_tiers"), "commission_rule_hint", str(c, "rule_hint", ""));
    }

    private static Object team(Req r) {
        User u = r.me();
        int level = (int) r.ql("level", 0);
        String kw = r.q("keyword") == null ? "" : r.q("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int l = 1; l <= 2; l++) {
            if (level != 0 && level != l) continue;
            for (User d : invitees(u, l)) {
                if (!kw.isEmpty() && !d.nickname.contains(kw) && !String.valueOf(d.id).contains(kw) && !d.inviteCode.equalsIgnoreCase(kw)) continue;
                long contribution = 0;
                for (Map<String, Object> c : u.commissions) if ((Long) c.get("source_user_id") == d.id) contribution += (Long) c.get("amount");
                rows.add(map("invitee_id", d.id, "user_id", d.id, "id", String.valueOf(d.id), "nickname", d.nickname, "avatar", d.avatar,
                        "joined_at", d.createdAt, "level", l, "contribution", contribution, "coin_balance", d.balance,
                        "direct_count", invitees(d, 1).size(), "indirect_count", invitees(d, 2).size(), "invite_code", d.inviteCode));
            }
        }
        rows.sort((a, b) -> ((String) b.get("joined_at")).compareTo((String) a.get("joined_at")));
        return r.page(rows, 20);
    }

    private static Map<String, Object> agentStatus(User u) {
        int threshold = (int) lng(cfg("invite"), "agent_threshold", 10), total = invitees(u, 1).size();
        long all = 0, today = 0, month = 0;
        for (Map<String, Object> c : u.commissions) {
            long a = (Long) c.get("amount");
            String at = (String) c.get("created_at");
            all += a;
            if (at.startsWith(State.today())) today += a;
            if (at.startsWith(State.today().substring(0, 7))) month += a;
        }
        return map("is_agent", u.agentStatus == 1, "status", u.agentStatus, "application_id", u.applicationId,
                "invite_threshold", threshold, "total_invites", total, "remaining_invites", Math.max(0, threshold - total),
                "can_apply", u.agentStatus != 1 && u.agentStatus != 0 && total >= threshold,
                "agent_data", map("team_count", total + invitees(u, 2).size(), "agent_commission", all, "today_commission", today,
                        "month_commission", month, "pending_commission", 0L));
    }

    // ---- withdraw and provider ----

    private static void registerWithdraw() {
        on("GET", "withdraw/config", AccountApi::withdrawConfig);
        on("POST", "withdraw", AccountApi::withdraw);
        on("GET", "withdraw/history", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Withdrawal w : r.me().withdrawals) rows.add(0, w.json());
            return r.page(rows, 20);
        });
        on("GET", "withdraw/alipay/binding", r -> map("bound", !r.me().alipay.isEmpty(), "account_mask", mask(r.me().alipay)));
        on("POST", "withdraw/alipay/bind", r -> {
            String account = r.s("account");
            // Only the shape is checked: an 11-digit number starting with 1, or an address with
            // one @ and a dot after it. The account is stored without any check with Alipay that
            // it exists.
            if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, "支付宝账号格式不正确");
            r.me().alipay = account;
            return map("bound", true, "account_mask", mask(account));
        });
        on("GET", "withdraw/wechat/miniapp/binding", r -> map("bound", r.me().miniappBound));
        on("POST", "withdraw/wechat/miniapp/code", r -> {
            // Any non-empty code binds the account. The code is not exchanged with WeChat, as a
            // mini-program login code is in WeChat's own flow, so no payee identity is learned.
            if (r.s("code").isEmpty()) throw err(400, "授权码不能为空");
            r.me().miniappBound = true;
            return map("bound", true);
        });
        on("GET", "withdraw/provider/contract", r -> map("contract_url", str(cfg("withdraw"), "contract_url", "")));
        on("GET", "withdraw/provider/requirements", r -> {
            User u = r.me();
            return map("needs_realname", bool(cfg("withdraw"), "realname_required", false) && !u.providerDone,
                    "realname_status", u.providerDone ? "SUCCESS" : "NONE", "contract_status", u.providerDone ? "SIGNED" : "NONE",
                    "real_name_mask", u.realNameMask, "id_card_mask", u.idCardMask, "phone_mask", u.phoneMask);
        });
        on("POST", "withdraw/provider/prepare", r -> {
            realName(r.me(), r.s("real_name"), r.s("id_card"), r.s("phone"), true);
            return map("realname_status", "SUCCESS", "contract_status", "SIGNED");
        });
        on("GET", "realname/status", r -> map("status", r.me().providerDone ? "SUCCESS" : "NONE",
                "real_name_mask", r.me().realNameMask, "id_card_mask", r.me().idCardMask));
        on("POST", "realname/submit", r -> {
            realName(r.me(), r.s("real_name"), r.s("id_card"), "", false);
            return map();
        });
        on("GET", "withdraw/provider/avoid-confirm/status", r -> avoidConfirm(r.me()));
        on("POST", "withdraw/provider/avoid-confirm/refresh", r -> avoidConfirm(r.me()));
        on("POST", "withdraw/provider/avoid-confirm/auth", r -> avoidConfirm(r.me()));
        // The provider's authorisation page the auth_url points at: opening it authorises the ticket's user.
        open("GET", "withdraw/provider/avoid-confirm/page", r -> {
            User u = st().users.values().stream().filter(x -> x.avoidConfirmTicket.equals(r.q("ticket"))).findFirst()
                    .orElseThrow(() -> err(404, "授权链接无效"));
            u.avoidConfirm = true;
            return avoidConfirm(u);
        });
    }

    private static Map<String, Object> avoidConfirm(User u) {
        return map("authorized", u.avoidConfirm, "auth_status", u.avoidConfirm ? "AUTHORIZED" : "NONE", "auth_url",
                u.avoidConfirm ? "" : url(LocalBackend.PREFIX + "withdraw/provider/avoid-confirm/page?ticket=" + u.avoidConfirmTicket),
                "fail_reason", "");
    }

    private static String mask(String s) {
        if (s.isEmpty()) return "";
        int at = s.indexOf('@');
        if (at > 0) return s.charAt(0) + "***" + s.substring(at);
        return s.length() > 7 ? s.substring(0, 3) + "****" + s.substring(s.length() - 4) : "****";
    }

    /**
     * Checks here are by format only: a non-empty name, an ID that validIdCard accepts (any 15
     * digits, or 17 digits plus a check character that matches the weighted sum) and, for the
     * provider path, an 11-digit phone starting with 1. The ID-card and carrier three-factor
     * checks that the error messages name are not run against any registry, and the name, ID and
     * phone are never matched to one another.
     */
    private static void realName(User u, String name, String id, String phone, boolean needPhone) {
        if (name.isEmpty()) throw err(400, "身份证姓名不能为空");
        if (!validIdCard(id)) throw err(400, "身份证号码校验未通过");
        if (needPhone && !phone.matches("1\\d{10}")) throw err(400, "运营商三要素校验未通过，请检查手机号");
        u.realNameMask = name.charAt(0) + "*".repeat(name.length() - 1);
        u.idCardMask = id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4);
        if (needPhone) u.phoneMask = mask(phone);
        u.providerDone = true;
    }

    private static boolean validIdCard(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static long tierLimit(long fen) {
        JsonObject limits = cfg("withdraw").getAsJsonObject("tier_daily_limits");
        return limits.has(String.valueOf(fen)) ? limits.get(String.valueOf(fen)).getAsLong() : 1;
    }

    private static Object withdrawConfig(Req r) {
        JsonObject c = cfg("withdraw");
        List<Long> used = new ArrayList<>();
        Map<String, Object> limits = new LinkedHashMap<>(), counts = new LinkedHashMap<>();
        for (JsonElement e : c.getAsJsonArray("tiers_fen")) {
            long fen = e.getAsLong(), n = r.me().day("tier:" + fen);
            if (n > 0) used.add(fen);
            limits.put(String.valueOf(fen), (int) tierLimit(fen));
            counts.put(String.valueOf(fen), (int) n);
        }
        return map("alipay_enabled", bool(c, "alipay_enabled", false), "alipay_visible", bool(c, "alipay_visible", true),
                "avoid_confirm_enabled", bool(c, "avoid_confirm_enabled", false), "avoid_confirm_authorized", r.me().avoidConfirm,
                "exchange_rate", (double) st().rate, "coin_exchange_rate", (double) st().rate, "tiers_fen", c.get("tiers_fen"),
                "payout_boost", c.get("payout_boost"), "today_used_tiers_fen", used, "tier_daily_limits", limits,
                "today_used_tier_counts", counts);
    }

    private static Object withdraw(Req r) {
        User u = r.me();
        JsonObject c = cfg("withdraw");
        long amount = r.l("amount", 0), fen = -1;
        for (JsonElement e : c.getAsJsonArray("tiers_fen")) {
            if (Math.abs(e.getAsLong() * st().rate / 100 - amount) <= 1) fen = e.getAsLong();
        }
        if (fen < 0) throw err(400, "提现金额无效");
        String channel = r.s("channel");
        if (channel.equals("alipay")) {
            if (!bool(c, "alipay_enabled", false)) throw err(403, "支付宝提现暂未开放");
            if (u.alipay.isEmpty()) throw err(400, "请先绑定支付宝");
        } else if (channel.equals("wechat")) {
            if (!u.miniappBound) throw err(400, "请先完成微信收款授权");
        } else {
            throw err(400, "提现方式无效");
        }
        if (bool(c, "realname_required", false) && !u.providerDone) throw err(400, "请先完成实名认证");
        long limit = tierLimit(fen);
        if (limit > 0 && u.day("tier:" + fen) >= limit) throw err(429, "今日该档位提现次数已用完");
        long coins = fen * st().rate / 100;
        if (u.balance < coins) throw err(400, "金币余额不足");
        // The debit and the Withdrawal record are the whole payout, and nothing is sent to Alipay
        // or WeChat. Unless auto_approve is false, the record is completed at once (status 2) and
        // the inviters' commissions are paid in the same call.
        st().debit(u, "withdraw", coins, "提现" + yuan(fen) + "元");
        Withdrawal w = new Withdrawal();
        w.id = st().id();
        w.amount = coins;
        w.fen = fen;
        w.channel = channel;
        w.status = bool(c, "auto_approve", true) ? 2 : 0;
        w.createdAt = State.ts(State.millis());
        u.withdrawals.add(w);
        u.addDay("tier:" + fen, 1);
        if (w.status == 2) payCommissions(u, coins);
        return map("status", w.status == 2 ? "completed" : "pending", "status_text", w.json().get("status_text"),
                "id", w.id, "amount", coins);
    }

    /** Credits the withdrawing user's level-1 and level-2 inviters with their share of a paid withdrawal. */
    private static void payCommissions(User source, long coins) {
        JsonObject c = cfg("invite");
        User p = st().users.get(source.inviterId);
        for (int level = 1; level <= 2 && p != null && !p.deleted; level++, p = st().users.get(p.inviterId)) {
            long amount = (long) Math.floor(coins * c.get(level == 1 ? "direct_ratio" : "indirect_ratio").getAsDouble());
            if (amount <= 0) continue;
            p.commissions.add(0, map("id", st().id(), "source_user_id", source.id, "nickname", source.nickname, "avatar", source.avatar,
                    "level", level, "title", level == 1 ? "好友提现分成" : "团队提现分成", "invite_code", source.inviteCode,
                    "base_amount", coins, "commissionable_amount", coins, "exempt_amount", 0L, "amount", amount,
                    "commission_amount", amount, "created_at", State.ts(State.millis())));
            st().credit(p, level == 1 ? "invite" : "team_commission", amount, "用户ID:" + source.id);
        }
    }
}
