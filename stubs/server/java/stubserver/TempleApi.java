package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端中"寺院"一页的接口 (拜佛, 供香花果, 祈福/还愿/忏悔, 加持, 排行, 念珠, 许愿灯, 放生, 藏经阁, 姻缘树,
 * 撞钟, 回向, 功德箱, 等级奖励) 与每日修行, 修行排行. 用户的供奉, 灯, 放生, 念佛数等记在 Store 里,
 * 目录 (殿, 供品, 念珠, 经书, 等级, 每日修行) 在 data/temple.json.
 * 花费以天玉计, 不够时回 20003; 放生只对 VIP 开放 (20006). 修行值记在 User.info 的 "practice" 中.
 */
class TempleApi {
    private static final long MINUTE = 60_000L;

    private final StubServer s;
    private final Store st;
    /** 祝福: "cattype/id" -> (祝福人 uid -> 日期) */
    private final Map<String, Map<String, String>> blessings = new HashMap<>();
    /** 功德箱每项已捐的份数 */
    private final Map<String, Integer> donated = new HashMap<>();

    private TempleApi(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    static void register(StubServer s) {
        TempleApi t = new TempleApi(s);
        s.on("UrlTemple", t::temple);
        s.on("UrlShoplist", t::shoplist);
        s.on("UrlBurn", t::burn);
        s.on("UrlClifford", t::clifford);
        s.on("UrlRededmm", t::rededmm);
        s.on("UrlUseraid", t::useraid);
        s.on("UrlRandlist", t::randlist);
        s.on("UrlBless", t::bless);
        s.on("UrlReceiver", t::receiver);
        s.on("UrlBead", t::bead);
        s.on("UrlBeadNum", t::beadNum);
        s.on("UrlBeadSaveNum", t::beadSave);
        s.on("UrlBeadRank", t::beadRank);
        s.on("UrlLamplist", t::lamplist);
        s.on("UrlLamp", t::lamp);
        s.on("UrlMylight", t::mylight);
        s.on("UrlUserfree", t::userfree);
        s.on("UrlBooklist", t::booklist);
        s.on("UrlBookdetail", t::bookdetail);
        s.on("UrlFinishread", t::finishread);
        s.on("UrlMarriagetree", t::marriagetree);
        s.on("UrlMarriage", t::marriage);
        s.on("UrlHitclock", t::hitclock);
        s.on("UrlHuixiang", t::huixiang);
        s.on("UrlDonate", t::donate);
        s.on("Urllevelreward", t::levelreward);
        s.on("UrlgetReward", t::getReward);
        s.on("UrlDailyquest", t::dailyquest);
        s.on("UrlDailyreward", t::dailyreward);
        s.on("UrlRanklist", t::ranklist);
        s.on("UrlshareBack", t::shareBack);
        s.on("UrlPleasewill", t::pleasewill);
    }

    // ---------------- 拜佛 ----------------

    /** 大殿: 佛像, 自己的香/花/果, 正在上香的人, 祈福 (地藏殿为忏悔) 状态, 今日加持次数 */
    private Object temple(StubServer.Req q) {
        Store.User u = q.user();
        String type = q.get("type");
        JsonObject temple = temple(type);
        List<Object> people = new ArrayList<>();
        for (Store.User o : st.users.values()) {
            if (active(o, type, "1") != null) {
                people.add(map("headicon", icon(o), "isaid", aids(o, type) > 0 ? "1" : "0"));
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("msg", map("message", people.isEmpty() ? str(temple, "name") + "香火待续，请施主上香礼佛"
                : "此刻有" + people.size() + "位善信在" + str(temple, "name") + "上香祈福"));
        c.put("buddha", img(str(temple, "buddha")));
        // 从未在此殿上香为 null (应用显示空香炉), 香已燃尽为 "3"
        c.put("incense", st.list(u, "offerings").stream().noneMatch(r -> type.equals(r.get("cattype")) && "1".equals(r.get("kind"))) ? null : offer(active(u, type, "1"), "3"));
        c.put("flower", offer(active(u, type, "2"), "1"));
        c.put("fruit", offer(active(u, type, "3"), "3"));
        c.put("incenselist", people);
        Map<String, Object> mine = "5".equals(type) ? repentToday(u, type) : openPrayer(u, type);
        c.put("reddem", mine == null ? map("status", "1", "desc", "") : map("status", "2", "desc", mine.get("desc")));
        c.put("aid_count", String.valueOf(aids(u, type)));
        return c;
    }

    /** 供品状态: "2" 供奉中, 否则 none 给出的"未供"状态 */
    private Object offer(Map<String, Object> rec, String none) {
        return rec == null ? map("status", none, "shop_img", "") : map("status", "2", "shop_img", rec.get("shop_img"));
    }

    /** 商品列表: 1 香, 2 花, 3 果, 5 许愿灯, 6 放生, 7 功德箱 */
    private Object shoplist(StubServer.Req q) {
        String type = q.get("type");
        JsonArray items = shops(type);
        if (items == null) {
            throw new StubServer.Fail(400, "没有这类商品");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            it.addProperty("shop_img", img(str(it, "shop_img")));
            for (JsonElement c : it.getAsJsonArray("cat")) {
                c.getAsJsonObject().addProperty("shopid", str(it, "id"));
            }
            if ("7".equals(type)) {
                it.addProperty("sur_num", String.valueOf(donated.getOrDefault(str(it, "id"), 0)));
            }
            out.add(it);
        }
        return out;
    }

    /** 供香/花/果: 扣天玉, 记下供奉; 第一个上香的人得头香 */
    private Object burn(StubServer.Req q) {
        Store.User u = q.user();
        String cattype = q.get("cattype");
        temple(cattype);
        String kind = null;
        JsonObject item = null;
        for (String k : new String[]{"1", "2", "3"}) {
            item = find(shops(k), "id", q.get("shopid"));
            if (item != null) {
                kind = k;
                break;
            }
        }
        if (item == null) {
            throw new StubServer.Fail(400, "没有这件供品");
        }
        JsonObject cat = price(item, q.get("priceid"));
        if ("1".equals(kind) && active(u, cattype, "1") != null) {
            throw new StubServer.Fail(400, "您供的香还在燃烧中，请稍后再来");
        }
        pay(u, Integer.parseInt(str(cat, "price")), "供奉" + str(item, "shop_name"));
        int gain = "1".equals(kind) ? (headIncense(cattype) == null ? 20 : 10) : 5;
        long now = System.currentTimeMillis();
        String id = st.nextId();
        st.list(u, "offerings").add(map("id", id, "kind", kind, "cattype", cattype, "shopid", str(item, "id"),
                "shop_img", img(str(item, "shop_img")), "start", now,
                "end", now + Long.parseLong(str(cat, "duration")) * MINUTE, "practice", gain, "date", today()));
        addPractice(u, gain);
        if ("1".equals(kind)) {
            done(u, "1");
        }
        return map("code", 200, "ordernum", id);
    }

    /** 祈福 (type 1) 或忏悔 (type 3) */
    private Object clifford(StubServer.Req q) {
        Store.User u = q.user();
        String cattype = q.get("cattype");
        temple(cattype);
        String desc = need(q, "pray_desc", "内容不能为空！");
        if ("1".equals(q.get("type"))) {
            if (openPrayer(u, cattype) != null) {
                throw new StubServer.Fail(400, "您在此殿还有心愿未还，请先还愿");
            }
            st.list(u, "prayers").add(map("cattype", cattype, "desc", desc, "date", today(), "redeemed", false));
            done(u, "9");
        } else if ("3".equals(q.get("type"))) {
            if (repentToday(u, cattype) != null) {
                throw new StubServer.Fail(400, "您今日已经忏悔过了");
            }
            st.list(u, "repents").add(map("cattype", cattype, "desc", desc, "date", today()));
        } else {
            throw new StubServer.Fail(400, "参数错误");
        }
        addPractice(u, 3);
        return "";
    }

    /** 还愿: 20 天玉 */
    private Object rededmm(StubServer.Req q) {
        Store.User u = q.user();
        String cattype = q.get("cattype");
        temple(cattype);
        Map<String, Object> p = openPrayer(u, cattype);
        if (p == null) {
            throw new StubServer.Fail(400, "您还没有祈福，无愿可还");
        }
        pay(u, 20, "还愿");
        p.put("redeemed", true);
        addPractice(u, 20);
        return "";
    }

    /** 加持: 50 天玉, 香火延长 3 小时, 每天每殿最多 3 次 */
    private Object useraid(StubServer.Req q) {
        Store.User u = q.user();
        String cattype = q.get("cattype");
        temple(cattype);
        Map<String, Object> inc = active(u, cattype, "1");
        if (inc == null) {
            throw new StubServer.Fail(400, "施主请先拜佛！");
        }
        if (aids(u, cattype) >= 3) {
            throw new StubServer.Fail(400, "加持需持之以恒，您今日已加持3次，请明日再来！");
        }
        pay(u, 50, "加持");
        inc.put("end", (Long) inc.get("end") + 180 * MINUTE);
        st.list(u, "aids").add(map("cattype", cattype, "date", today()));
        addPractice(u, 50);
        return "";
    }

    /** 排行: 1-5 各殿今日拜佛时间, 6 许愿灯, 7 放生功德禄位 */
    private Object randlist(StubServer.Req q) {
        Store.User u = q.user();
        String cattype = q.get("cattype");
        if ("6".equals(cattype)) {
            return lampRows(u, allRecords("lamps", true), true);
        }
        if ("7".equals(cattype)) {
            return freeRank(u);
        }
        temple(cattype);
        List<Store.User> today = rankByWorship(cattype, today());
        List<Object> rows = new ArrayList<>();
        for (Store.User o : today) {
            rows.add(map("uid", o.uid, "id", o.uid, "headicon", icon(o), "username", o.username,
                    "burn_date", duration(worship(o, cattype, today())), "isbless", isbless(u, cattype, o.uid),
                    "nickname", nickname(o)));
        }
        String isGet = isGet(u, cattype);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("randlist", rows);
        c.put("is_get", isGet);
        Map<String, Object> head = headIncense(cattype);
        c.put("is_incense", head == null ? "0" : "1");
        if (head != null) {
            Store.User o = st.users.get((String) head.get("uid"));
            c.put("randone", map("uid", o.uid, "id", o.uid, "rank", String.valueOf(today.indexOf(o) + 1),
                    "isbless", isbless(u, cattype, o.uid), "headicon", icon(o), "username", o.username,
                    "burn_date", String.valueOf(head.get("practice")), "nickname", nickname(o)));
        } else {
            c.put("randone", null);
        }
        int pos = "2".equals(isGet) ? lastMonthRank(u, cattype) : today.indexOf(u);
        c.put("rank", map("headicon", icon(u), "burn_data", duration(worship(u, cattype, today())),
                "rank", pos < 0 ? "--" : String.valueOf(pos + 1)));
        return c;
    }

    /** 领取上月排行前三的奖励: 修行值 +50 */
    private Object receiver(StubServer.Req q) {
        Store.User u = q.user();
        String cattype = q.get("cattype");
        temple(cattype);
        if (!"2".equals(isGet(u, cattype))) {
            throw new StubServer.Fail(400, "暂无可领取的奖励");
        }
        received(u).add(cattype + "/" + YearMonth.now().minusMonths(1));
        addPractice(u, 50);
        return "";
    }

    /** 祝福: 1-5 殿排行, 10 念珠排行 (id 为用户), 6 灯, 7 放生, 8 姻缘树 (id 为记录); 每人每天一次 */
    private Object bless(StubServer.Req q) {
        Store.User u = q.user();
        String cattype = q.get("cattype");
        String id = need(q, "id", "参数错误");
        Map<String, Object> rec = null;
        if ("6".equals(cattype) || "7".equals(cattype) || "8".equals(cattype)) {
            String kind = "6".equals(cattype) ? "lamps" : "7".equals(cattype) ? "setfree" : "marriages";
            Store.User owner = st.users.get(q.get("form_uid"));
            if (owner != null) {
                for (Map<String, Object> r : st.list(owner, kind)) {
                    if (id.equals(String.valueOf(r.get("id")))) {
                        rec = r;
                    }
                }
            }
            if (rec == null) {
                throw new StubServer.Fail(400, "没有找到这条记录");
            }
        } else if ("10".equals(cattype) || find(st.cat("temple", "temples"), "type", cattype) != null) {
            if (!st.users.containsKey(id)) {
                throw new StubServer.Fail(400, "没有这位善信");
            }
        } else {
            throw new StubServer.Fail(400, "参数错误");
        }
        Map<String, String> who = blessings.computeIfAbsent(cattype + "/" + id, k -> new HashMap<>());
        if (today().equals(who.get(u.uid))) {
            throw new StubServer.Fail(400, "您今天已经祝福过了");
        }
        who.put(u.uid, today());
        if (rec != null) {
            rec.put("wish_count", (Integer) rec.get("wish_count") + 1);
        }
        addPractice(u, 1);
        if ("7".equals(cattype)) {
            done(u, "7");
        }
        return "";
    }

    // ---------------- 念珠 ----------------

    private Object bead(StubServer.Req q) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.cat("temple", "beads")) {
            JsonObject b = e.getAsJsonObject();
            out.add(map("id", str(b, "id"), "name", str(b, "name"), "img_url", img(str(b, "img_url"))));
        }
        return out;
    }

    private Object beadNum(StubServer.Req q) {
        Store.User u = q.user();
        String id = beadId(q);
        return map("current_bead", String.valueOf(beads(u, id, today())), "all_bead", String.valueOf(beads(u, id, null)));
    }

    /** 记下本次念佛数; 每 108 声修行值 +1 (至少 1) */
    private Object beadSave(StubServer.Req q) {
        Store.User u = q.user();
        String id = beadId(q);
        int num = q.getInt("num", 0);
        if (num <= 0) {
            throw new StubServer.Fail(400, "念佛数不正确");
        }
        st.list(u, "beads").add(map("id", id, "num", num, "date", today()));
        addPractice(u, Math.max(1, num / 108));
        return "";
    }

    /** 念佛排行: type 1 今日, 2 总数 */
    private Object beadRank(StubServer.Req q) {
        Store.User u = q.user();
        String id = beadId(q);
        String type = q.get("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new StubServer.Fail(400, "参数错误");
        }
        String date = "1".equals(type) ? today() : null;
        List<Store.User> list = new ArrayList<>();
        for (Store.User o : st.users.values()) {
            if (beads(o, id, date) > 0) {
                list.add(o);
            }
        }
        list.sort((a, b) -> beads(b, id, date) - beads(a, id, date));
        List<Object> rows = new ArrayList<>();
        for (Store.User o : list) {
            rows.add(map("uid", o.uid, "id", o.uid, "headicon", icon(o), "username", o.username,
                    "bead_num", String.valueOf(beads(o, id, date)), "isbless", isbless(u, "10", o.uid), "nickname", nickname(o)));
        }
        int pos = list.indexOf(u);
        return map("randlist", rows, "rank", map("nickname", nickname(u), "headicon", icon(u), "username", u.username,
                "bead_num", String.valueOf(beads(u, id, date)), "rank", pos < 0 ? "--" : String.valueOf(pos + 1)));
    }

    private String beadId(StubServer.Req q) {
        if (find(st.cat("temple", "beads"), "id", q.get("id")) == null) {
            throw new StubServer.Fail(400, "没有这串念珠");
        }
        return q.get("id");
    }

    /** 念佛数: date 为 null 时是总数 */
    private int beads(Store.User u, String id, String date) {
        int n = 0;
        for (Map<String, Object> r : st.list(u, "beads")) {
            if (id.equals(r.get("id")) && (date == null || date.equals(r.get("date")))) {
                n += (Integer) r.get("num");
            }
        }
        return n;
    }

    // ---------------- 许愿灯 ----------------

    /** 灯墙: 最近点亮且未到期的 8 盏灯 */
    private Object lamplist(StubServer.Req q) {
        List<Map<String, Object>> lamps = allRecords("lamps", true);
        Collections.reverse(lamps);
        return lampRows(q.user(), lamps.subList(0, Math.min(8, lamps.size())), false);
    }

    private Object mylight(StubServer.Req q) {
        Store.User u = q.user();
        List<Map<String, Object>> mine = new ArrayList<>(st.list(u, "lamps"));
        Collections.reverse(mine);
        return lampRows(u, mine, false);
    }

    /** 点灯: 名字, 愿望, 生辰, 性别, 按所选价格扣天玉 */
    private Object lamp(StubServer.Req q) {
        Store.User u = q.user();
        JsonObject item = find(shops("5"), "id", q.get("shopid"));
        if (item == null) {
            throw new StubServer.Fail(400, "没有这盏灯");
        }
        JsonObject cat = price(item, q.get("priceid"));
        String name = need(q, "lamp_name", "请填写姓名");
        String wish = need(q, "wish_desc", "请填写愿望");
        String birth = need(q, "birth", "请选择生日");
        String sex = sex(q);
        pay(u, Integer.parseInt(str(cat, "price")), "点" + str(item, "shop_name"));
        long now = System.currentTimeMillis();
        st.list(u, "lamps").add(map("id", Integer.parseInt(st.nextId()), "uid", u.uid, "shopid", str(item, "id"),
                "shop_img", img(str(item, "shop_img")), "lamp_name", name, "wish_desc", wish, "birth", birth, "sex", sex,
                "add_time", time(now), "date", today(), "start", now, "end", now + Long.parseLong(str(cat, "duration")) * MINUTE,
                "wish_count", 0));
        addPractice(u, 10);
        return "";
    }

    /** 灯的一行; rank 为 true 时按祝福数排序 */
    private List<Object> lampRows(Store.User u, List<Map<String, Object>> lamps, boolean rank) {
        List<Map<String, Object>> list = new ArrayList<>(lamps);
        if (rank) {
            list.sort((a, b) -> (Integer) b.get("wish_count") - (Integer) a.get("wish_count"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : list) {
            Store.User o = st.users.get((String) r.get("uid"));
            rows.add(map("uid", o.uid, "id", r.get("id"), "headicon", icon(o), "apt", "1".equals(r.get("sex")) ? "信士" : "信女",
                    "username", r.get("lamp_name"), "add_time", r.get("add_time"), "wish_desc", r.get("wish_desc"),
                    "shop_img", r.get("shop_img"), "wish_count", String.valueOf(r.get("wish_count")),
                    "isbless", isbless(u, "6", String.valueOf(r.get("id"))), "nickname", nickname(o)));
        }
        return rows;
    }

    // ---------------- 放生 ----------------

    /** 放生: VIP 专享, 扣天玉 */
    private Object userfree(StubServer.Req q) {
        Store.User u = q.user();
        JsonObject item = find(shops("6"), "id", q.get("shopid"));
        if (item == null) {
            throw new StubServer.Fail(400, "没有这种生灵");
        }
        JsonObject cat = price(item, q.get("priceid"));
        if (!u.vip) {
            throw new StubServer.Fail(20006, "放生为VIP会员专享，成为VIP后即可放生积德");
        }
        pay(u, Integer.parseInt(str(cat, "price")), "放生" + str(item, "shop_name"));
        long now = System.currentTimeMillis();
        st.list(u, "setfree").add(map("id", Integer.parseInt(st.nextId()), "uid", u.uid, "shopid", str(item, "id"),
                "desc", "放生" + str(item, "shop_name") + "，愿其获尽天年", "add_time", time(now), "date", today(), "start", now,
                "wish_count", 0));
        addPractice(u, 10);
        done(u, "2");
        return "";
    }

    /** 功德禄位: 按祝福数排列的放生记录, 与自己的名次 */
    private Object freeRank(Store.User u) {
        List<Map<String, Object>> list = allRecords("setfree", false);
        Collections.reverse(list);
        list.sort((a, b) -> (Integer) b.get("wish_count") - (Integer) a.get("wish_count"));
        List<Object> rows = new ArrayList<>();
        int mine = -1;
        for (Map<String, Object> r : list) {
            Store.User o = st.users.get((String) r.get("uid"));
            if (o == u && mine < 0) {
                mine = rows.size();
            }
            rows.add(map("uid", o.uid, "id", String.valueOf(r.get("id")), "apt", "善信", "username", o.username,
                    "desc", r.get("desc"), "wish_count", String.valueOf(r.get("wish_count")),
                    "isbless", isbless(u, "7", String.valueOf(r.get("id"))), "headicon", icon(o), "nickname", nickname(o)));
        }
        return map("rank", mine < 0 ? "您还没有放生，快去放生积德吧" : "您的功德禄位排名第" + (mine + 1) + "名", "freelist", rows);
    }

    // ---------------- 藏经阁 ----------------

    private Object booklist(StubServer.Req q) {
        String key = q.get("getkey");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.cat("temple", "books")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "name").contains(key)) {
                out.add(map("id", str(b, "id"), "name", str(b, "name"), "icon", img(str(b, "icon")),
                        "zhuyin", str(b, "zhuyin"), "createtime", str(b, "createtime")));
            }
        }
        return map("booklist", out);
    }

    /** 一章经文; chapter "-1" 为第一章, 同时开始记读经时间 */
    private Object bookdetail(StubServer.Req q) {
        JsonObject book = find(st.cat("temple", "books"), "id", q.get("bookid"));
        if (book == null) {
            throw new StubServer.Fail(400, "没有这本经书");
        }
        JsonArray chapters = book.getAsJsonArray("chapter");
        int index = "-1".equals(q.get("chapter")) ? 1 : q.getInt("chapter", 0);
        if (index < 1 || index > chapters.size()) {
            throw new StubServer.Fail(400, "没有这一章");
        }
        Store.User u = q.userOrNull();
        if (u != null && !u.info.containsKey("reading")) {
            u.info.put("reading", map("name", str(book, "name"), "start", System.currentTimeMillis()));
        }
        return map("book", map("audio", str(book, "audio"), "num", String.valueOf(chapters.size()),
                "chapter", chapters.get(index - 1)));
    }

    /** 读经结束: 按读的时间回一句话, 修行值 +3 */
    @SuppressWarnings("unchecked")
    private Object finishread(StubServer.Req q) {
        Store.User u = q.user();
        Map<String, Object> r = (Map<String, Object>) u.info.remove("reading");
        if (r == null) {
            return map("desc", "感恩诵读，功德无量！");
        }
        long minutes = Math.max(1, (System.currentTimeMillis() - (Long) r.get("start")) / MINUTE);
        st.list(u, "reads").add(map("name", r.get("name"), "minutes", minutes, "date", today()));
        addPractice(u, 3);
        done(u, "3");
        return map("desc", "您诵读《" + r.get("name") + "》" + minutes + "分钟，修行值+3，功德无量！");
    }

    // ---------------- 姻缘树, 撞钟, 回向, 功德箱 ----------------

    /** 姻缘树上最近的 7 条心愿 */
    private Object marriagetree(StubServer.Req q) {
        Store.User u = q.user();
        List<Map<String, Object>> list = allRecords("marriages", false);
        Collections.reverse(list);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : list.subList(0, Math.min(7, list.size()))) {
            Store.User o = st.users.get((String) r.get("uid"));
            rows.add(map("uid", Integer.parseInt(o.uid), "id", r.get("id"), "headicon", icon(o), "username", o.username,
                    "add_time", r.get("add_time"), "content", r.get("content"),
                    "wish_count", String.valueOf(r.get("wish_count")), "isbless", isbless(u, "8", String.valueOf(r.get("id")))));
        }
        return rows;
    }

    private Object marriage(StubServer.Req q) {
        Store.User u = q.user();
        String content = need(q, "content", "内容不能为空！");
        long now = System.currentTimeMillis();
        st.list(u, "marriages").add(map("id", Integer.parseInt(st.nextId()), "uid", u.uid, "content", content,
                "add_time", time(now), "start", now, "wish_count", 0));
        addPractice(u, 3);
        done(u, "5");
        return "";
    }

    /** 撞钟一轮 (三下) */
    private Object hitclock(StubServer.Req q) {
        Store.User u = q.user();
        st.list(u, "bells").add(map("date", today()));
        addPractice(u, 3);
        done(u, "4");
        return "";
    }

    /** 回向 */
    private Object huixiang(StubServer.Req q) {
        Store.User u = q.user();
        st.list(u, "huixiang").add(map("date", today()));
        addPractice(u, 1);
        return "";
    }

    /** 功德箱捐献: 随喜 (type 1) 按所填数目, 其余按价格, 限量项目捐满为止 */
    private Object donate(StubServer.Req q) {
        Store.User u = q.user();
        JsonObject item = find(shops("7"), "id", q.get("shopid"));
        if (item == null) {
            throw new StubServer.Fail(400, "没有这个功德项目");
        }
        String name = need(q, "name", "请填写姓名");
        need(q, "birth", "请选择生日");
        sex(q);
        String id = str(item, "id");
        int price;
        if ("1".equals(str(item, "type"))) {
            price = q.getInt("money", 0);
            if (price <= 0) {
                throw new StubServer.Fail(400, "请输入正确的随喜金额");
            }
        } else {
            price = Integer.parseInt(str(price(item, q.get("priceid")), "price"));
            if (donated.getOrDefault(id, 0) >= Integer.parseInt(str(item, "num"))) {
                throw new StubServer.Fail(400, str(item, "shop_name") + "已经够了，请施主捐献其他项目");
            }
        }
        pay(u, price, "捐献" + str(item, "shop_name"));
        donated.merge(id, 1, Integer::sum);
        st.list(u, "donations").add(map("shopid", id, "price", price, "name", name, "birth", q.get("birth"),
                "sex", q.get("sex"), "add_time", time(System.currentTimeMillis())));
        addPractice(u, 10);
        return "";
    }

    // ---------------- 等级奖励, 每日修行, 修行排行 ----------------

    /** 等级奖励 (home.json 的称号等级, 第一级以外): is_get 1 已领, 2 可领, 3 未达到; 奖励为等级修行值的十分之一缘分 */
    private Object levelreward(StubServer.Req q) {
        Store.User u = q.user();
        List<Object> out = new ArrayList<>();
        JsonArray levels = st.cat("home", "levels");
        for (int i = 1; i < levels.size(); i++) {
            JsonObject l = levels.get(i).getAsJsonObject();
            int need = l.get("value").getAsInt();
            int isGet = received(u).contains("level/" + i) ? 1 : HomeApi.practice(u) >= need ? 2 : 3;
            out.add(map("id", String.valueOf(i), "is_get", isGet, "name", str(l, "name") + "（修行值" + need + "）",
                    "coin", need / 10 + "缘分"));
        }
        return out;
    }

    /** 领取等级奖励: 加缘分; 已领的个数记在 info "award_level" (首页的待领红点用它) */
    private Object getReward(StubServer.Req q) {
        Store.User u = q.user();
        JsonArray levels = st.cat("home", "levels");
        int i = q.getInt("id", 0);
        if (i < 1 || i >= levels.size()) {
            throw new StubServer.Fail(400, "没有这个等级");
        }
        int need = levels.get(i).getAsJsonObject().get("value").getAsInt();
        if (HomeApi.practice(u) < need) {
            throw new StubServer.Fail(400, "修行值未达到该等级");
        }
        if (!received(u).add("level/" + i)) {
            throw new StubServer.Fail(400, "已经领取过了");
        }
        Object taken = u.info.get("award_level");
        u.info.put("award_level", (taken instanceof Number ? ((Number) taken).intValue() : 0) + 1);
        u.yuanfen += need / 10;
        MeApi.bill(st, u, "等级奖励", "1", need / 10, "1");
        return "";
    }

    /** 每日修行: 每项今天是否做过, 今天的奖励是否已领 */
    private Object dailyquest(StubServer.Req q) {
        Store.User u = q.user();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : st.cat("temple", "tasks")) {
            JsonObject t = e.getAsJsonObject();
            list.add(map("tid", str(t, "tid"), "desc", str(t, "desc"), "icon", img(str(t, "icon")),
                    "status", isDone(u, str(t, "tid")) ? "1" : "0"));
        }
        return map("list", list, "reward", isDone(u, "reward") ? "1" : "0");
    }

    /** 每日修行奖励: 全部做完才可领, 每天一次, 修行值 +20 */
    private Object dailyreward(StubServer.Req q) {
        Store.User u = q.user();
        for (JsonElement e : st.cat("temple", "tasks")) {
            if (!isDone(u, str(e.getAsJsonObject(), "tid"))) {
                throw new StubServer.Fail(400, "今日修行尚未全部完成");
            }
        }
        if (isDone(u, "reward")) {
            throw new StubServer.Fail(400, "今日奖励已经领取过了");
        }
        done(u, "reward");
        addPractice(u, 20);
        return "";
    }

    /** 修行排行: 按修行值排列的前 20 名与我的名次 */
    private Object ranklist(StubServer.Req q) {
        Store.User u = q.user();
        List<Store.User> all = new ArrayList<>(st.users.values());
        all.sort((a, b) -> HomeApi.practice(b) - HomeApi.practice(a));
        List<Object> rows = new ArrayList<>();
        for (Store.User o : all.subList(0, Math.min(20, all.size()))) {
            rows.add(practiceRow(o));
        }
        Map<String, Object> me = practiceRow(u);
        me.put("rank", String.valueOf(all.indexOf(u) + 1));
        return map("ranklist", rows, "myrank", me);
    }

    private Map<String, Object> practiceRow(Store.User o) {
        return map("name", o.username, "practice", String.valueOf(HomeApi.practice(o)),
                "othname", str(HomeApi.level(st, HomeApi.practice(o)), "name"),
                "icon", icon(o), "appvip", o.vipFlag(), "vip", o.vipFlag(), "nickname", nickname(o));
    }

    /** 分享回报: 记下分享的类型 */
    private Object shareBack(StubServer.Req q) {
        Store.User u = q.userOrNull();
        if (u != null) {
            st.list(u, "shares").add(map("type", q.get("type"), "date", today()));
        }
        return "";
    }

    /** 请愿商品下单: 记下表单 */
    private Object pleasewill(StubServer.Req q) {
        Store.User u = q.user();
        st.list(u, "pleasewill").add(map("shopid", need(q, "shopid", "参数错误"), "priceid", need(q, "priceid", "参数错误"),
                "name", q.get("name"), "address", q.get("address"), "phone", need(q, "phone", "请填写手机号"),
                "remark", q.get("remark"), "add_time", time(System.currentTimeMillis())));
        return "";
    }

    // ---------------- 修行值与称号 (HomeApi: info "practice", home.json levels) ----------------

    private static void addPractice(Store.User u, int n) {
        u.info.put("practice", HomeApi.practice(u) + n);
    }

    /** 称号星级: 等级序号, 从 1 起 */
    private List<String> nickname(Store.User o) {
        JsonArray levels = st.cat("home", "levels");
        int n = 0;
        for (JsonElement e : levels) {
            if (e.getAsJsonObject().get("value").getAsInt() <= HomeApi.practice(o)) {
                n++;
            }
        }
        return Collections.singletonList(String.valueOf(Math.max(1, n)));
    }

    // ---------------- 小工具 ----------------

    private JsonObject temple(String type) {
        JsonObject t = find(st.cat("temple", "temples"), "type", type);
        if (t == null) {
            throw new StubServer.Fail(400, "没有这座殿");
        }
        return t;
    }

    private JsonArray shops(String type) {
        JsonObject all = st.data("temple").getAsJsonObject("shops");
        return all.has(type) ? all.getAsJsonArray(type) : null;
    }

    private static JsonObject price(JsonObject item, String priceid) {
        JsonObject cat = find(item.getAsJsonArray("cat"), "id", priceid);
        if (cat == null) {
            throw new StubServer.Fail(400, "请选择价格");
        }
        return cat;
    }

    private static JsonObject find(JsonArray arr, String key, String value) {
        if (arr != null) {
            for (JsonElement e : arr) {
                if (str(e.getAsJsonObject(), key).equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** 扣天玉并记账, 不够时 20003 */
    private void pay(Store.User u, int price, String what) {
        if (u.money < price) {
            throw new StubServer.Fail(20003, "您的天玉不足，需要" + price + "天玉，请先充值");
        }
        if (price > 0) {
            u.money -= price;
            MeApi.bill(st, u, what, "2", price, "-1");
        }
    }

    private static String need(StubServer.Req q, String key, String desc) {
        String v = q.get(key).trim();
        if (v.isEmpty()) {
            throw new StubServer.Fail(400, desc);
        }
        return v;
    }

    private static String sex(StubServer.Req q) {
        String sex = q.get("sex");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw new StubServer.Fail(400, "请选择性别");
        }
        return sex;
    }

    /** 某殿某类 (1 香, 2 花, 3 果) 正在供奉的最后一件, 没有则 null */
    private Map<String, Object> active(Store.User u, String cattype, String kind) {
        long now = System.currentTimeMillis();
        Map<String, Object> found = null;
        for (Map<String, Object> r : st.list(u, "offerings")) {
            if (cattype.equals(r.get("cattype")) && kind.equals(r.get("kind")) && (Long) r.get("end") > now) {
                found = r;
            }
        }
        return found;
    }

    /** 今日某殿的头香 (最早的一炷), 带上香人的 uid */
    private Map<String, Object> headIncense(String cattype) {
        Map<String, Object> head = null;
        for (Store.User o : st.users.values()) {
            for (Map<String, Object> r : st.list(o, "offerings")) {
                if (cattype.equals(r.get("cattype")) && "1".equals(r.get("kind")) && today().equals(r.get("date"))
                        && (head == null || (Long) r.get("start") < (Long) head.get("start"))) {
                    head = new HashMap<>(r);
                    head.put("uid", o.uid);
                }
            }
        }
        return head;
    }

    /** 在某殿上香的分钟数 (含加持延长); date 为某天 "yyyy-MM-dd" 或某月 "yyyy-MM" */
    private long worship(Store.User u, String cattype, String date) {
        long m = 0;
        for (Map<String, Object> r : st.list(u, "offerings")) {
            if (cattype.equals(r.get("cattype")) && "1".equals(r.get("kind")) && ((String) r.get("date")).startsWith(date)) {
                m += ((Long) r.get("end") - (Long) r.get("start")) / MINUTE;
            }
        }
        return m;
    }

    private List<Store.User> rankByWorship(String cattype, String date) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User o : st.users.values()) {
            if (worship(o, cattype, date) > 0) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(worship(b, cattype, date), worship(a, cattype, date)));
        return list;
    }

    private int lastMonthRank(Store.User u, String cattype) {
        return rankByWorship(cattype, YearMonth.now().minusMonths(1).toString()).indexOf(u);
    }

    /** 上月排行奖励: "2" 前三名可领, "1" 已领, "0" 没有 */
    private String isGet(Store.User u, String cattype) {
        int pos = lastMonthRank(u, cattype);
        if (pos < 0 || pos >= 3) {
            return "0";
        }
        return received(u).contains(cattype + "/" + YearMonth.now().minusMonths(1)) ? "1" : "2";
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<String> received(Store.User u) {
        return (java.util.Set<String>) u.info.computeIfAbsent("temple_received", k -> new java.util.HashSet<String>());
    }

    private int aids(Store.User u, String cattype) {
        int n = 0;
        for (Map<String, Object> r : st.list(u, "aids")) {
            if (cattype.equals(r.get("cattype")) && today().equals(r.get("date"))) {
                n++;
            }
        }
        return n;
    }

    /** 未还愿的祈福 */
    private Map<String, Object> openPrayer(Store.User u, String cattype) {
        for (Map<String, Object> r : st.list(u, "prayers")) {
            if (cattype.equals(r.get("cattype")) && !(Boolean) r.get("redeemed")) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> repentToday(Store.User u, String cattype) {
        for (Map<String, Object> r : st.list(u, "repents")) {
            if (cattype.equals(r.get("cattype")) && today().equals(r.get("date"))) {
                return r;
            }
        }
        return null;
    }

    /** 所有用户的某类记录, 按时间先后; onlyActive 时去掉已到期的 */
    private List<Map<String, Object>> allRecords(String kind, boolean onlyActive) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User o : st.users.values()) {
            for (Map<String, Object> r : st.list(o, kind)) {
                if (!onlyActive || (Long) r.get("end") > now) {
                    out.add(r);
                }
            }
        }
        out.sort((a, b) -> Long.compare((Long) a.get("start"), (Long) b.get("start")));
        return out;
    }

    private String isbless(Store.User u, String cattype, String id) {
        Map<String, String> who = blessings.get(cattype + "/" + id);
        return u != null && who != null && today().equals(who.get(u.uid)) ? "1" : "0";
    }

    /** 每日修行: 记下今天做过的事 */
    @SuppressWarnings("unchecked")
    private static void done(Store.User u, String tid) {
        ((Map<String, String>) u.info.computeIfAbsent("temple_tasks", k -> new HashMap<String, String>())).put(tid, today());
    }

    @SuppressWarnings("unchecked")
    private static boolean isDone(Store.User u, String tid) {
        Map<String, String> m = (Map<String, String>) u.info.get("temple_tasks");
        return m != null && today().equals(m.get(tid));
    }

    private String img(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : s.root + path;
    }

    private String icon(Store.User u) {
        return u.headicon == null || u.headicon.isEmpty() ? s.root + "res/head_default.png" : img(u.headicon);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static String duration(long minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
