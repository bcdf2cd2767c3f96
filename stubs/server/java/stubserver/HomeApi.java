package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端服务器替身 (stubs/server) 中启动与主界面各页的接口: 配置 (四个根地址), 版本检查, 活动弹窗,
 * 在线心跳, 首页 (万年历, 今日运程, 星座运势, 推荐, 今日高人, 资讯), 老师列表, 寺院首页, 发现页.
 * 目录数据在 data/home.json 与 data/masters.json; 黄历由 cn.6tail:lunar 按当天日期算出.
 */
public class HomeApi {

    /** 只供测试自己设置: 当前发布的版本 (与应用的版本名相同时不提示升级) 与是否强制升级 ("1") */
    public static volatile String version = "2.2";
    public static volatile String forced = "0";

    /** 只供测试自己设置: 非空时首页接口回 99 "说明###安装包地址" (服务器要求先升级) */
    public static volatile String required = "";

    /** 老师列表每页条数 */
    static final int PAGE_SIZE = 4;

    /** 只供测试自己设置: 首页活动弹窗的 open ("0" 不弹, "1" 登录提示, "2" 活动) */
    public static volatile String activeOpen = "0";

    static void register(StubServer s) {
        Store st = s.store;

        s.on("UrlConfig", q -> {
            Map<String, Object> m = new LinkedHashMap<>(s.roots());
            m.put("online", "60"); // 在线心跳间隔, 秒
            return m;
        });

        s.on("UrlUpdateapp", q -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", version);
            m.put("info", "新版本 " + version + " 已发布");
            m.put("url", apk(s));
            m.put("forced", forced);
            return m;
        });

        s.on("UrlActivestatus", q -> {
            JsonObject a = st.data("home").getAsJsonObject("active");
            Map<String, Object> active = new LinkedHashMap<>();
            active.put("open", activeOpen);
            active.put("id", str(a, "id"));
            active.put("active_name", str(a, "active_name"));
            active.put("active_content", str(a, "active_content"));
            active.put("h5", str(a, "h5"));
            active.put("img", abs(s, str(a, "img")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("active", active);
            return m;
        });

        s.on("UrlUseronline", q -> {
            q.user().info.put("online", System.currentTimeMillis());
            return "";
        });

        s.on("UrlHome", q -> {
            if (!required.isEmpty()) {
                throw new StubServer.Fail(99, required + "###" + apk(s));
            }
            return home(s, optUser(q));
        });

        s.on("UrlMasterlist", q -> {
            String order = q.get("order");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : st.cat("masters", "masters")) {
                list.add(e.getAsJsonObject());
            }
            sortMasters(st, list, order);
            int from = Math.max(0, q.getInt("current", 0)) * PAGE_SIZE;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) {
                JsonObject m = list.get(i);
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"id", "name", "status", "grade", "title", "desc", "ordernum"}) {
                    r.put(k, str(m, k));
                }
                r.put("icon", abs(s, str(m, "icon")));
                r.put("fans", String.valueOf(fans(st, m)));
                page.add(r);
            }
            return page;
        });

        s.on("UrlDraGon", q -> dragon(s, optUser(q)));

        s.on("UrlFindlist", q -> {
            JsonObject find = st.data("home").getAsJsonObject("find");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shop", rows(s, find.getAsJsonArray("shop")));
            m.put("calculate", rows(s, find.getAsJsonArray("calculate")));
            return m;
        });
    }

    /** 首页: 万年历, 排盘入口, 今日运程, 状况, 星座运势, 推荐, 今日高人, 资讯 (每行 3 条) */
    private static Map<String, Object> home(StubServer s, Store.User u) {
        Store st = s.store;
        JsonObject data = st.data("home");
        LocalDate date = LocalDate.now();
        Solar today = Solar.fromYmd(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        Lunar lunar = today.getLunar();
        Map<String, Object> c = new LinkedHashMap<>();

        Map<String, Object> w = new LinkedHashMap<>();
        w.put("lunarinfo", lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi()
                + "日 属" + lunar.getYearShengXiao());
        w.put("lunardate", "农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        w.put("date", today.getYear() + "年" + today.getMonth() + "月" + today.getDay() + "日 星期" + today.getWeekInChinese());
        w.put("day", String.valueOf(today.getDay()));
        w.put("yi", lunar.getDayYi());
        w.put("ji", lunar.getDayJi());
        c.put("wannianli", w);

        c.put("mypan", rows(s, data.getAsJsonArray("mypan")));

        // 今日运程: 当天日干与参照日干 (登录且填了生日的用户为其出生日干, 否则为当月月干) 的五行生克, 再按日支微调
        Lunar birth = u == null || u.birthday.isEmpty() ? null : birthLunar(u);
        int ref = birth != null ? birth.getDayGanIndex() : lunar.getMonthGanIndex();
        int rel = ((lunar.getDayGanIndex() / 2 - ref / 2) % 5 + 5) % 5; // 0 比和 1 我生 2 我克 3 克我 4 生我
        int[][] base = {{70, 60, 65, 80}, {65, 75, 80, 70}, {70, 88, 72, 65}, {85, 62, 60, 58}, {80, 60, 70, 85}};
        int seed = lunar.getDayZhiIndex() * 7 + (birth != null ? birth.getDayZhiIndex() * 3 + birth.getMonthZhiIndex() : 0);
        List<Map<String, Object>> yuncheng = new ArrayList<>();
        JsonArray names = data.getAsJsonArray("yuncheng");
        for (int i = 0; i < names.size(); i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("score", String.valueOf(Math.min(99, Math.max(30, base[rel][i] + (seed + i * 5) % 11 - 5))));
            r.put("name", names.get(i).getAsString());
            yuncheng.add(r);
        }
        c.put("yuncheng", yuncheng);

        List<Map<String, Object>> status = rows(s, data.getAsJsonArray("zhuangkuang"));
        for (Map<String, Object> r : status) {
            r.put("onclick", false);
        }
        c.put("zhuangkuang", status);

        // 星座运势: 登录且填了生日的用户为其星座, 否则为今天所在的星座
        String sign = birth != null ? birth.getSolar().getXingZuo() : today.getXingZuo();
        JsonArray signs = data.getAsJsonArray("xingzuo");
        int signIndex = 0;
        for (int i = 0; i < signs.size(); i++) {
            if (signs.get(i).getAsString().equals(sign)) {
                signIndex = i;
            }
        }
        Map<String, Object> yunshi = new LinkedHashMap<>();
        List<Map<String, Object>> stars = new ArrayList<>();
        JsonArray starNames = data.getAsJsonArray("xingzuostar");
        for (int i = 0; i < starNames.size(); i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("name", starNames.get(i).getAsString());
            r.put("starnum", String.valueOf(((date.getDayOfYear() + 1) * (i + 2) + signIndex * 7) % 5 + 1));
            stars.add(r);
        }
        yunshi.put("star", stars);
        yunshi.put("xingzuo", sign + "座");
        yunshi.put("time", data.getAsJsonArray("xingzuotime").get(signIndex).getAsString());
        yunshi.put("icon", s.root + "res/xingzuo/" + (signIndex + 1) + ".png");
        c.put("yunshi", yunshi);

        JsonArray recommend = data.getAsJsonArray("recommend");
        JsonObject rec = recommend.get(date.getDayOfYear() % recommend.size()).getAsJsonObject();
        Map<String, Object> simiao = new LinkedHashMap<>();
        simiao.put("simiao", abs(s, str(rec, "simiao")));
        simiao.put("desc", str(rec, "desc"));
        simiao.put("simiaoid", str(rec, "simiaoid"));
        c.put("simiao", simiao);

        // 今日高人: 按日期轮换
        JsonArray masters = st.cat("masters", "masters");
        JsonObject m = masters.get(date.getDayOfYear() % masters.size()).getAsJsonObject();
        Map<String, Object> hot = new LinkedHashMap<>();
        hot.put("icon", abs(s, str(m, "icon")));
        hot.put("name", str(m, "name"));
        hot.put("title", str(m, "title"));
        hot.put("grade", str(m, "grade"));
        hot.put("id", str(m, "id"));
        c.put("hot", hot);

        List<List<Map<String, Object>>> zixun = new ArrayList<>();
        JsonArray news = data.getAsJsonArray("zixun");
        for (int i = 0; i + 3 <= news.size(); i += 3) {
            List<Map<String, Object>> row = new ArrayList<>();
            for (int j = i; j < i + 3; j++) {
                JsonObject n = news.get(j).getAsJsonObject();
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("url", s.root + "h5/news/" + str(n, "id"));
                r.put("content", str(n, "content"));
                r.put("desc", str(n, "desc"));
                r.put("sicon", abs(s, str(n, "icon")));
                r.put("icon", abs(s, str(n, "icon")));
                row.add(r);
            }
            zixun.add(row);
        }
        c.put("zixun", zixun);
        return c;
    }

    /**
     * 寺院首页: 我的修行值与称号, 待领奖励, 滚动消息, 各殿 (今日供奉与加持次数), 修行项目 (累计次数), 寺院服务.
     * 次数来自各用户的记录: 供奉 "offerings" 与加持 "aids" 按 cattype 计, 修行项目按 home.json 中的 kind 计;
     * "今日" 的只计 date 为今天 (yyyy-MM-dd) 的记录.
     */
    private static Map<String, Object> dragon(StubServer s, Store.User u) {
        Store st = s.store;
        JsonObject data = st.data("home");
        String today = LocalDate.now().toString();
        Map<String, Object> c = new LinkedHashMap<>();

        int practice = u == null ? 0 : practice(u);
        Map<String, Object> title = new LinkedHashMap<>();
        title.put("practice", String.valueOf(practice));
        title.put("othname", u == null ? "" : str(level(st, practice), "name"));
        c.put("title", title);
        c.put("is_award", u != null && unreward(st, u) > 0 ? "1" : "0");

        List<Map<String, Object>> roll = new ArrayList<>();
        List<Store.User> users = new ArrayList<>(st.users.values());
        for (int i = users.size() - 1; i >= 0 && roll.size() < 5; i--) {
            Store.User x = users.get(i);
            if (practice(x) > 0) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("message", "恭喜 " + x.username + " 修行值达到 " + practice(x) + "，获得称号「"
                        + str(level(st, practice(x)), "name") + "」");
                roll.add(r);
            }
        }
        c.put("roll", roll);

        List<Map<String, Object>> wors = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("wors")) {
            JsonObject h = e.getAsJsonObject();
            String type = str(h, "cattype");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("cattype", type);
            r.put("name", str(h, "name"));
            r.put("img_url", abs(s, str(h, "img_url")));
            r.put("num", str(h, "name") + " 今日供奉 " + count(st, "offerings", type, today) + " 次");
            r.put("aid", "加持 " + count(st, "aids", type, null) + " 次");
            wors.add(r);
        }
        c.put("wors", wors);

        List<Map<String, Object>> dis = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("dis")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("cattype", str(d, "cattype"));
            r.put("img_url", abs(s, str(d, "img_url")));
            r.put("numcount", d.has("kind")
                    ? String.valueOf(count(st, str(d, "kind"), null, d.get("today").getAsBoolean() ? today : null)) : "0");
            dis.add(r);
        }
        c.put("dis", dis);
        c.put("temple_serve", rows(s, data.getAsJsonArray("temple_serve")));
        return c;
    }

    /** 所有用户某种记录的条数; cattype 与 date 不为 null 时只计相同的 */
    private static int count(Store st, String kind, String cattype, String date) {
        int n = 0;
        for (Store.User x : st.users.values()) {
            for (Map<String, Object> r : st.list(x, kind)) {
                if ((cattype == null || cattype.equals(String.valueOf(r.get("cattype"))))
                        && (date == null || date.equals(String.valueOf(r.get("date"))))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** 已登录时的用户: 带了 uid 就要求会话有效 (否则 402), 没带为未登录 */
    static Store.User optUser(StubServer.Req q) {
        return q.get("uid").isEmpty() ? null : q.user();
    }

    /** 用户的修行值 (记在 info "practice") */
    static int practice(Store.User u) {
        Object v = u.info.get("practice");
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** 修行值对应的称号等级 (home.json levels, 按 value 升序) */
    static JsonObject level(Store st, int practice) {
        JsonObject found = null;
        for (JsonElement e : st.cat("home", "levels")) {
            if (e.getAsJsonObject().get("value").getAsInt() <= practice) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    /** 下一等级, 已是最高级时为 null */
    static JsonObject nextLevel(Store st, int practice) {
        for (JsonElement e : st.cat("home", "levels")) {
            if (e.getAsJsonObject().get("value").getAsInt() > practice) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 未领取的等级奖励数: 已达到的等级 (第一级以外) 减去已领的 (info "award_level") */
    static int unreward(Store st, Store.User u) {
        int reached = -1;
        for (JsonElement e : st.cat("home", "levels")) {
            if (e.getAsJsonObject().get("value").getAsInt() <= practice(u)) {
                reached++;
            }
        }
        Object taken = u.info.get("award_level");
        return Math.max(0, reached - (taken instanceof Number ? ((Number) taken).intValue() : 0));
    }

    /** masters.json 中的老师, 没有时为 null */
    static JsonObject master(Store st, String id) {
        for (JsonElement e : st.cat("masters", "masters")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 老师排序: active 按粉丝, grade 按等级 (同级按粉丝), new 按入驻时间 */
    static void sortMasters(Store st, List<JsonObject> list, String order) {
        Comparator<JsonObject> byFans = Comparator.comparingInt(m -> -fans(st, m));
        if ("active".equals(order)) {
            list.sort(byFans);
        } else if ("grade".equals(order)) {
            list.sort(Comparator.<JsonObject>comparingInt(m -> -m.get("grade").getAsInt()).thenComparing(byFans));
        } else if ("new".equals(order)) {
            list.sort(Comparator.comparing((JsonObject m) -> str(m, "addtime")).reversed());
        } else {
            throw UserApi.fail("参数错误");
        }
    }

    /** 粉丝数: 目录中的基数加上关注了他的用户 ("follows" 记录的 mid) */
    static int fans(Store st, JsonObject master) {
        int n = master.get("fans").getAsInt();
        for (Store.User x : st.users.values()) {
            for (Map<String, Object> r : st.list(x, "follows")) {
                if (str(master, "id").equals(String.valueOf(r.get("mid")))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** 出生时刻的农历 (生日存为阳历 yyyy-MM-dd HH:mm:ss) */
    static Lunar birthLunar(Store.User u) {
        String[] f = u.birthday.split("[^0-9]+");
        return Solar.fromYmdHms(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                Integer.parseInt(f[3]), 0, 0).getLunar();
    }

    /** 目录中的一组条目: 字符串字段照抄, 图片 (icon, img_url) 换成完整地址 */
    private static List<Map<String, Object>> rows(StubServer s, JsonArray arr) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : arr) {
            Map<String, Object> r = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                String v = f.getValue().getAsString();
                r.put(f.getKey(), f.getKey().equals("icon") || f.getKey().equals("img_url") ? abs(s, v) : v);
            }
            list.add(r);
        }
        return list;
    }

    /** 新版本安装包的下载地址 */
    private static String apk(StubServer s) {
        return s.root + "download/zwtj-" + version + ".apk";
    }

    /** 目录里的相对地址 "res/…" 换成本服务器的完整地址 */
    static String abs(StubServer s, String path) {
        return path.startsWith("http") ? path : s.root + path;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
