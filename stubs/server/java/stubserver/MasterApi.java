package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端服务器替身 (stubs/server) 中老师的接口: 老师详情 (服务项目, 偷偷听), 关注, 购买服务与语音,
 * 会话中的服务与结束对话, 偷听计数, 提问类型与提问, 分类下的老师, 我的问答.
 * 目录在 data/masters.json (masters, categories, services, asks, voices); 每个用户的记录:
 * "follows" {mid}, "masterservices" 已买的服务 {mid, cid, end, closed}, "voices" 已买的语音 {id},
 * "listened" 听过的语音 {id}, "questions" 提问, "payorders" 待用人民币支付的订单.
 */
class MasterApi {

    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        Store st = s.store;
        // 每段语音被偷听的次数 (加在目录的 countnum 上)
        Map<String, Integer> listens = new HashMap<>();

        s.on("UrlMasterinfo", q -> {
            JsonObject m = master(st, q.get("mid"));
            Store.User u = HomeApi.optUser(q);
            int from = Math.max(0, q.getInt("current", 0)) * PAGE_SIZE;
            Map<String, Object> c = new LinkedHashMap<>();
            List<Map<String, Object>> list = new ArrayList<>();
            if ("1".equals(q.get("type"))) {
                List<JsonElement> services = all(st, "services");
                for (int i = from; i < Math.min(services.size(), from + PAGE_SIZE); i++) {
                    JsonObject sv = services.get(i).getAsJsonObject();
                    Map<String, Object> r = service(s, sv, m);
                    r.put("orderstatus", u != null && !open(st, u, str(m, "id"), str(sv, "cid")).isEmpty() ? "1" : "0");
                    list.add(r);
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("name", str(m, "name"));
                info.put("headericon", str(m, "icon").replaceFirst("^res/", "")); // 相对资源根地址
                info.put("icon", HomeApi.abs(s, str(m, "icon")));
                info.put("desc", str(m, "desc"));
                info.put("status", str(m, "status"));
                info.put("grade", str(m, "grade"));
                c.put("masterinfo", info);
                c.put("attention", u != null && str(m, "id").equals(followed(st, u)) ? "1" : "0");
            } else if ("3".equals(q.get("type"))) {
                List<JsonObject> voices = voices(st, str(m, "id"));
                for (int i = from; i < Math.min(voices.size(), from + PAGE_SIZE); i++) {
                    list.add(voice(st, u, voices.get(i), listens));
                }
            } else {
                throw UserApi.fail("参数错误");
            }
            c.put("catelist", list);
            return c;
        });

        // 关注 (type 1) 与取消关注 (type 2); 每人只能关注一位老师
        s.on("UrlArrentionactive", q -> {
            Store.User u = q.user();
            JsonObject m = master(st, q.get("masterid"));
            String mid = str(m, "id");
            String now = followed(st, u);
            if ("1".equals(q.get("type"))) {
                if (now != null && !now.equals(mid)) {
                    throw UserApi.fail("每人只能关注一位老师，请先取消关注" + str(master(st, now), "name") + "老师");
                }
                if (now == null) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("mid", mid);
                    st.list(u, "follows").add(r);
                }
                return UserApi.ok("关注成功", "");
            } else if ("2".equals(q.get("type"))) {
                st.list(u, "follows").removeIf(r -> mid.equals(String.valueOf(r.get("mid"))));
                return UserApi.ok("已取消关注", "");
            }
            throw UserApi.fail("参数错误");
        });

        // 买服务 (type 1, cid 为服务) 或买语音 (type 2, lis_id 为语音); status 2 为首次, 1 为确认后再买
        s.on("UrlBuyservice", q -> {
            Store.User u = q.user();
            JsonObject m = master(st, q.get("masterid"));
            String mid = str(m, "id");
            if ("2".equals(q.get("type"))) {
                JsonObject v = find(st, "voices", "id", q.get("lis_id"));
                if (v == null || !mid.equals(str(v, "mid"))) {
                    throw UserApi.fail("语音不存在");
                }
                if (canHear(st, u, v)) {
                    throw UserApi.fail("您已经可以收听这段语音");
                }
                int price = Integer.parseInt(str(v, "price"));
                pay(st, u, price, "偷听" + str(m, "name") + "老师的回答");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", str(v, "id"));
                st.list(u, "voices").add(r);
                return result("", "", 1, "购买成功");
            }
            if (!"1".equals(q.get("type"))) {
                throw UserApi.fail("参数错误");
            }
            JsonObject sv = find(st, "services", "cid", q.get("cid"));
            if (sv == null) {
                throw UserApi.fail("服务不存在");
            }
            if (!"1".equals(q.get("status"))) {
                // 首次购买先提醒, 用户确认后以 status 1 再买
                if (!open(st, u, mid, null).isEmpty()) {
                    return result("", "", 0, "您与" + str(m, "name") + "老师的服务还未结束，是否继续购买" + str(sv, "name") + "？");
                }
                if (!"1".equals(str(m, "status"))) {
                    return result("", "", 0, str(m, "name") + "老师当前" + ("2".equals(str(m, "status")) ? "忙碌" : "离线")
                            + "，回复可能不够及时，是否继续购买？");
                }
            }
            if ("1".equals(str(sv, "currency_type"))) {
                // 人民币: 下单后由应用去支付
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("ordernum", orderNum(st));
                o.put("kind", "service");
                o.put("mid", mid);
                o.put("cid", str(sv, "cid"));
                o.put("name", str(m, "name") + "老师的" + str(sv, "name") + "服务");
                o.put("price", str(sv, "price"));
                o.put("paid", "0");
                st.list(u, "payorders").add(o);
                return result("21000", (String) o.get("ordernum"), 0, "请支付");
            }
            pay(st, u, Integer.parseInt(str(sv, "price")), "购买" + str(m, "name") + "老师的" + str(sv, "name") + "服务");
            openService(st, u, mid, sv);
            return result("", orderNum(st), 1, "购买成功");
        });

        // 会话页: 老师的服务, 用户进行中的服务 (status 1, scount 份), 结束时间与剩余秒数
        s.on("UrlServicesList", q -> {
            Store.User u = q.user();
            JsonObject m = master(st, q.get("masterid"));
            String mid = str(m, "id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : all(st, "services")) {
                JsonObject sv = e.getAsJsonObject();
                Map<String, Object> r = service(s, sv, m);
                int n = open(st, u, mid, str(sv, "cid")).size();
                r.put("masterid", mid);
                r.put("status", n > 0 ? "1" : "0");
                r.put("scount", String.valueOf(n));
                list.add(r);
            }
            long end = 0;
            for (Map<String, Object> r : open(st, u, mid, null)) {
                end = Math.max(end, (Long) r.get("end"));
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("service", list);
            c.put("endtime", end == 0 ? "暂无进行中的服务" : "服务结束时间：" + time(end));
            c.put("differ", end == 0 ? 0 : (end - System.currentTimeMillis()) / 1000);
            return c;
        });

        s.on("UrlServicesClose", q -> {
            Store.User u = q.user();
            List<Map<String, Object>> open = open(st, u, str(master(st, q.get("masterid")), "id"), null);
            if (open.isEmpty()) {
                throw UserApi.fail("当前没有进行中的服务");
            }
            for (Map<String, Object> r : open) {
                r.put("closed", true);
            }
            return UserApi.ok("对话已结束", "");
        });

        // 偷听一段语音: 计数, 记入我的偷听
        s.on("UrlAddlistennum", q -> {
            Store.User u = q.user();
            JsonObject v = find(st, "voices", "id", q.get("id"));
            if (v == null) {
                throw UserApi.fail("语音不存在");
            }
            if (!canHear(st, u, v)) {
                throw UserApi.fail("请先购买这段语音");
            }
            listens.merge(str(v, "id"), 1, Integer::sum);
            List<Map<String, Object>> heard = st.list(u, "listened");
            heard.removeIf(r -> str(v, "id").equals(r.get("id")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", str(v, "id"));
            heard.add(r);
            return "";
        });

        s.on("UrlMasterQuestion", q -> {
            master(st, q.get("mid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : all(st, "asks")) {
                JsonObject a = e.getAsJsonObject();
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"id", "name", "price", "currency_type"}) {
                    r.put(k, str(a, k));
                }
                list.add(r);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("list", list);
            return c;
        });

        // 提问: service_id 为提问类型, is_open 1 公开 2 私密; 天玉的直接扣, 人民币的下单去支付
        s.on("UrlBuyquestion", q -> {
            Store.User u = q.user();
            JsonObject m = master(st, q.get("masterid"));
            JsonObject a = find(st, "asks", "id", q.get("service_id"));
            if (a == null) {
                throw UserApi.fail("请选择提问类型");
            }
            String problem = q.get("problem").trim();
            if (problem.isEmpty()) {
                throw UserApi.fail("请输入提问内容");
            }
            if (!"1".equals(q.get("is_open")) && !"2".equals(q.get("is_open"))) {
                throw UserApi.fail("参数错误");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", st.nextId());
            r.put("mid", str(m, "id"));
            r.put("kind", str(a, "name"));
            r.put("problem", problem);
            r.put("is_open", q.get("is_open"));
            r.put("price", str(a, "price"));
            r.put("currency_type", str(a, "currency_type"));
            r.put("time", time(System.currentTimeMillis()));
            if ("1".equals(str(a, "currency_type"))) {
                r.put("paid", "0");
                st.list(u, "questions").add(r);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("ordernum", orderNum(st));
                o.put("kind", "question");
                o.put("qid", r.get("id"));
                o.put("name", "向" + str(m, "name") + "老师提问");
                o.put("price", str(a, "price"));
                o.put("paid", "0");
                st.list(u, "payorders").add(o);
                return result("21000", (String) o.get("ordernum"), 0, "请支付");
            }
            pay(st, u, Integer.parseInt(str(a, "price")), "向" + str(m, "name") + "老师提问");
            r.put("paid", "1");
            st.list(u, "questions").add(r);
            return result("", orderNum(st), 1, "提问成功");
        });

        // 分类下的老师: order active 按粉丝, grade 按等级, new 按入驻时间
        s.on("UrlCategorydetil", q -> {
            JsonObject cat = find(st, "categories", "id", q.get("cid"));
            if (cat == null) {
                throw UserApi.fail("分类不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : cat.getAsJsonArray("masters")) {
                list.add(master(st, e.getAsString()));
            }
            HomeApi.sortMasters(st, list, q.get("order"));
            int from = Math.max(0, q.getInt("current", 0)) * PAGE_SIZE;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) {
                JsonObject m = list.get(i);
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"id", "name", "title", "desc", "status", "grade", "ordernum"}) {
                    r.put(k, str(m, k));
                }
                r.put("icon", HomeApi.abs(s, str(m, "icon")));
                r.put("fans", String.valueOf(HomeApi.fans(st, m)));
                page.add(r);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("icon", HomeApi.abs(s, str(cat, "icon")));
            category.put("name", str(cat, "name"));
            category.put("about", str(cat, "about"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("category", category);
            c.put("marsterlist", page);
            return c;
        });

        // 我的问答: type 1 我的提问, 2 我偷听过的, 3 热门问答 (按偷听次数)
        s.on("UrlUserQuestionProblem", q -> {
            Store.User u = q.user();
            List<Map<String, Object>> all = new ArrayList<>();
            String type = q.get("type");
            if ("1".equals(type)) {
                List<Map<String, Object>> mine = st.list(u, "questions");
                for (int i = mine.size() - 1; i >= 0; i--) {
                    Map<String, Object> r = mine.get(i);
                    if (!"1".equals(r.get("paid"))) {
                        continue;
                    }
                    JsonObject m = master(st, String.valueOf(r.get("mid")));
                    Map<String, Object> x = new LinkedHashMap<>();
                    x.put("audio_url", "");
                    x.put("id", r.get("id"));
                    x.put("icon", HomeApi.abs(s, str(m, "icon")));
                    x.put("problem", r.get("problem"));
                    x.put("desc", "【" + r.get("kind") + "】" + r.get("time") + " 提问，等待" + str(m, "name") + "老师回答"
                            + ("1".equals(r.get("is_open")) ? "（公开）" : "（私密）"));
                    x.put("audio_time", "0");
                    x.put("countnum", "0");
                    all.add(x);
                }
            } else if ("2".equals(type) || "3".equals(type)) {
                List<JsonObject> voices = new ArrayList<>();
                if ("2".equals(type)) {
                    List<Map<String, Object>> heard = st.list(u, "listened");
                    for (int i = heard.size() - 1; i >= 0; i--) {
                        voices.add(find(st, "voices", "id", String.valueOf(heard.get(i).get("id"))));
                    }
                } else {
                    for (JsonElement e : all(st, "voices")) {
                        voices.add(e.getAsJsonObject());
                    }
                    voices.sort(Comparator.comparingInt(v -> -count(v, listens)));
                }
                for (JsonObject v : voices) {
                    JsonObject m = master(st, str(v, "mid"));
                    Map<String, Object> x = new LinkedHashMap<>();
                    boolean hear = canHear(st, u, v);
                    x.put("audio_url", hear ? str(v, "audio_url") : "");
                    x.put("id", str(v, "id"));
                    x.put("icon", HomeApi.abs(s, str(m, "icon")));
                    x.put("problem", str(v, "problem"));
                    x.put("desc", hear ? "" : str(m, "name") + "老师已回答，" + str(v, "price") + "天玉即可偷听，请到老师详情页收听");
                    x.put("audio_time", str(v, "audio_time"));
                    x.put("countnum", String.valueOf(count(v, listens)));
                    all.add(x);
                }
            } else {
                throw UserApi.fail("参数错误");
            }
            int from = Math.max(0, q.getInt("current", 0)) * PAGE_SIZE;
            return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE_SIZE)));
        });
    }

    /**
     * 老师的人民币订单已付款 (付款通知): 开通服务或提交提问, 记账. 订单不存在, 不是老师的或已付过时返回 false.
     */
    static boolean paid(Store st, String ordernum) {
        for (Store.User u : st.users.values()) {
            for (Map<String, Object> o : st.list(u, "payorders")) {
                if (!ordernum.equals(o.get("ordernum")) || "1".equals(o.get("paid")) || !o.containsKey("kind")) {
                    continue;
                }
                o.put("paid", "1");
                if ("service".equals(o.get("kind"))) {
                    openService(st, u, String.valueOf(o.get("mid")), find(st, "services", "cid", String.valueOf(o.get("cid"))));
                } else {
                    for (Map<String, Object> r : st.list(u, "questions")) {
                        if (r.get("id").equals(o.get("qid"))) {
                            r.put("paid", "1");
                        }
                    }
                }
                MeApi.bill(st, u, String.valueOf(o.get("name")), "3", Integer.parseInt(String.valueOf(o.get("price"))), "-1");
                return true;
            }
        }
        return false;
    }

    private static JsonObject master(Store st, String id) {
        JsonObject m = HomeApi.master(st, id);
        if (m == null) {
            throw UserApi.fail("老师不存在");
        }
        return m;
    }

    private static List<JsonElement> all(Store st, String key) {
        List<JsonElement> list = new ArrayList<>();
        st.cat("masters", key).forEach(list::add);
        return list;
    }

    private static JsonObject find(Store st, String key, String field, String value) {
        for (JsonElement e : st.cat("masters", key)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> voices(Store st, String mid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.cat("masters", "voices")) {
            if (str(e.getAsJsonObject(), "mid").equals(mid)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static Map<String, Object> service(StubServer s, JsonObject sv, JsonObject m) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("cid", str(sv, "cid"));
        r.put("mid", str(m, "id"));
        r.put("currency_type", str(sv, "currency_type"));
        r.put("price", str(sv, "price"));
        r.put("name", str(sv, "name"));
        r.put("desc", str(sv, "desc"));
        r.put("icon", HomeApi.abs(s, str(sv, "icon")));
        return r;
    }

    /** 偷偷听的一条: 免费 (type 1) 或买过的才给出音频; pro_type 1 标出还没听过的 */
    private static Map<String, Object> voice(Store st, Store.User u, JsonObject v, Map<String, Integer> listens) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("audio_url", "1".equals(str(v, "type")) || u != null && canHear(st, u, v) ? str(v, "audio_url") : "");
        r.put("price", str(v, "price"));
        r.put("cid", str(v, "cid"));
        r.put("id", str(v, "id"));
        r.put("problem", str(v, "problem"));
        r.put("audio_time", str(v, "audio_time"));
        r.put("countnum", String.valueOf(count(v, listens)));
        r.put("type", str(v, "type"));
        boolean heard = false;
        if (u != null) {
            for (Map<String, Object> x : st.list(u, "listened")) {
                heard |= str(v, "id").equals(x.get("id"));
            }
        }
        r.put("pro_type", heard ? "0" : "1");
        return r;
    }

    private static boolean canHear(Store st, Store.User u, JsonObject v) {
        if ("1".equals(str(v, "type"))) {
            return true;
        }
        for (Map<String, Object> r : st.list(u, "voices")) {
            if (str(v, "id").equals(r.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private static int count(JsonObject v, Map<String, Integer> listens) {
        return v.get("countnum").getAsInt() + listens.getOrDefault(str(v, "id"), 0);
    }

    /** 用户关注的老师 id, 没有时为 null */
    private static String followed(Store st, Store.User u) {
        List<Map<String, Object>> list = st.list(u, "follows");
        return list.isEmpty() ? null : String.valueOf(list.get(0).get("mid"));
    }

    /** 用户与老师进行中的服务 (cid 为 null 时不限服务) */
    private static List<Map<String, Object>> open(Store st, Store.User u, String mid, String cid) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> r : st.list(u, "masterservices")) {
            if (mid.equals(r.get("mid")) && (cid == null || cid.equals(r.get("cid")))
                    && !Boolean.TRUE.equals(r.get("closed")) && (Long) r.get("end") > now) {
                list.add(r);
            }
        }
        return list;
    }

    /** 开通一份服务: 接在与该老师进行中的服务之后 */
    private static void openService(Store st, Store.User u, String mid, JsonObject sv) {
        long start = System.currentTimeMillis();
        for (Map<String, Object> r : open(st, u, mid, null)) {
            start = Math.max(start, (Long) r.get("end"));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("mid", mid);
        r.put("cid", str(sv, "cid"));
        r.put("end", start + sv.get("minutes").getAsLong() * 60000L);
        r.put("closed", false);
        st.list(u, "masterservices").add(r);
    }

    /** 扣天玉并记账; 不够时 20003 */
    private static void pay(Store st, Store.User u, int price, String what) {
        if (u.money < price) {
            throw new StubServer.Fail(20003, "天玉不足，请先充值");
        }
        u.money -= price;
        MeApi.bill(st, u, what, "2", price, "-1");
    }

    private static Map<String, Object> result(String code, String ordernum, int status, String desc) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("ordernum", ordernum);
        c.put("status", status);
        c.put("desc", desc);
        return c;
    }

    private static String orderNum(Store st) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static String str(JsonObject o, String key) {
        return HomeApi.str(o, key);
    }
}
