package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端服务器替身 (stubs/server) 中 "我的" 页的接口: 系统消息 (列表, 已读, 删除), 反馈建议,
 * 邀请好友与领取邀请奖励, 交易记录 (账单).
 * 每个用户的记录: "messages" {id, message, isread, time} (第一次列出时放入几条欢迎消息), "suggests" 反馈,
 * "invite_rewards" 已领的邀请奖励 {id}, "bills" 账单 {content, time, currency 1 缘分 2 天玉 3 人民币, value, type -1 支出 1 收入}.
 * 消息模板与邀请奖励在 data/me.json.
 */
class MeApi {

    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        Store st = s.store;

        s.on("UrlMessagelist", q -> {
            List<Map<String, Object>> all = messages(st, q.user());
            List<Map<String, Object>> list = new ArrayList<>();
            int from = Math.max(0, q.getInt("current", 0)) * PAGE_SIZE;
            for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - PAGE_SIZE; i--) {
                Map<String, Object> m = all.get(i);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("message", m.get("message"));
                r.put("id", m.get("id"));
                r.put("status", "1".equals(m.get("isread")) ? "1" : "0");
                list.add(r);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("messagelist", list);
            return c;
        });

        s.on("UrlMessageRead", q -> {
            message(st, q.user(), q.get("msg_id")).put("isread", "1");
            return "";
        });

        s.on("UrlMessageDelete", q -> {
            Store.User u = q.user();
            st.list(u, "messages").remove(message(st, u, q.get("msg_id")));
            return UserApi.ok("删除成功", "");
        });

        // 反馈建议: content 不能为空, 最多四张图片 (字段 "0".."3")
        s.on("UrlUserSuggest", q -> {
            Store.User u = q.user();
            String content = q.get("content").trim();
            if (content.isEmpty()) {
                throw UserApi.fail("反馈建议内容不能为空");
            }
            if (q.files.size() > 4) {
                throw UserApi.fail("最多上传四张图片");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", st.nextId());
            r.put("content", content);
            r.put("contact", q.get("contact").trim());
            r.put("photos", new ArrayList<>(q.files.values()));
            r.put("time", MasterApi.time(System.currentTimeMillis()));
            st.list(u, "suggests").add(r);
            return UserApi.ok("提交成功", "");
        });

        // 邀请好友: 注册时填了本人手机号的用户数 (info "parent_mobile"), 各档奖励的领取状态 0 可领 1 已领 2 未达到
        s.on("UrlUserinviteinfo", q -> {
            Store.User u = q.user();
            int n = invited(st, u);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : st.cat("me", "invite")) {
                JsonObject t = e.getAsJsonObject();
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("desc", HomeApi.str(t, "desc"));
                r.put("status", claimed(st, u, HomeApi.str(t, "id")) ? "1" : n >= t.get("need").getAsInt() ? "0" : "2");
                r.put("id", HomeApi.str(t, "id"));
                r.put("vipreward", t.get("vipreward"));
                r.put("reward", t.get("reward"));
                list.add(r);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("list", list);
            c.put("isvip", u.vipFlag());
            c.put("inum", String.valueOf(n));
            return c;
        });

        // 领取邀请奖励: 修行值 (type 1) 记入 info "practice", VIP 按 vipreward
        s.on("UrlUserinvitereward", q -> {
            Store.User u = q.user();
            JsonObject tier = null;
            for (JsonElement e : st.cat("me", "invite")) {
                if (HomeApi.str(e.getAsJsonObject(), "id").equals(q.get("id"))) {
                    tier = e.getAsJsonObject();
                }
            }
            if (tier == null) {
                throw UserApi.fail("奖励不存在");
            }
            if (claimed(st, u, q.get("id"))) {
                throw UserApi.fail("该奖励已领取");
            }
            if (invited(st, u) < tier.get("need").getAsInt()) {
                throw UserApi.fail("邀请人数不足，还不能领取");
            }
            int practice = 0;
            for (JsonElement e : tier.getAsJsonArray(u.vip ? "vipreward" : "reward")) {
                if ("1".equals(HomeApi.str(e.getAsJsonObject(), "type"))) {
                    practice += e.getAsJsonObject().get("num").getAsInt();
                }
            }
            u.info.put("practice", HomeApi.practice(u) + practice);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", q.get("id"));
            st.list(u, "invite_rewards").add(r);
            return UserApi.ok("领取成功，修行值+" + practice, "");
        });

        // 交易记录: 新的在前; 合计天玉与人民币的支出, 缘分值为当前的
        s.on("UrlOrderlist", q -> {
            Store.User u = q.user();
            List<Map<String, Object>> bills = st.list(u, "bills");
            int longyu = 0;
            int rmb = 0;
            for (Map<String, Object> b : bills) {
                if ("-1".equals(b.get("type"))) {
                    int v = Integer.parseInt(String.valueOf(b.get("value")));
                    longyu += "2".equals(b.get("currency")) ? v : 0;
                    rmb += "3".equals(b.get("currency")) ? v : 0;
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int from = Math.max(0, q.getInt("current", 0)) * PAGE_SIZE;
            for (int i = bills.size() - 1 - from; i >= 0 && i > bills.size() - 1 - from - PAGE_SIZE; i--) {
                list.add(bills.get(i));
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("orderlist", list);
            c.put("longyu", String.valueOf(longyu));
            c.put("yuanfen", String.valueOf(u.yuanfen));
            c.put("rmb", String.valueOf(rmb));
            return c;
        });
    }

    /** 记一笔账 (其他接口扣天玉或付款时也可调用): currency 1 缘分 2 天玉 3 人民币, type -1 支出 1 收入 */
    static void bill(Store st, Store.User u, String content, String currency, int value, String type) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("content", content);
        b.put("time", MasterApi.time(System.currentTimeMillis()));
        b.put("currency", currency);
        b.put("value", String.valueOf(value));
        b.put("type", type);
        st.list(u, "bills").add(b);
    }

    /** 用户的系统消息; 第一次取时放入 me.json 中的欢迎消息 */
    static List<Map<String, Object>> messages(Store st, Store.User u) {
        List<Map<String, Object>> list = st.list(u, "messages");
        if (u.info.put("messages_seeded", true) == null) {
            for (JsonElement e : st.cat("me", "messages")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", st.nextId());
                m.put("message", e.getAsString().replace("{name}", u.username));
                m.put("isread", "0");
                m.put("time", MasterApi.time(System.currentTimeMillis()));
                list.add(0, m);
            }
        }
        return list;
    }

    private static Map<String, Object> message(Store st, Store.User u, String id) {
        for (Map<String, Object> m : messages(st, u)) {
            if (String.valueOf(m.get("id")).equals(id)) {
                return m;
            }
        }
        throw UserApi.fail("消息不存在");
    }

    private static int invited(Store st, Store.User u) {
        int n = 0;
        for (Store.User x : st.users.values()) {
            n += u.mobile.equals(x.info.get("parent_mobile")) ? 1 : 0;
        }
        return n;
    }

    private static boolean claimed(Store st, Store.User u, String id) {
        for (Map<String, Object> r : st.list(u, "invite_rewards")) {
            if (id.equals(r.get("id"))) {
                return true;
            }
        }
        return false;
    }
}
