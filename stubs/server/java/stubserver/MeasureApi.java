/*
 * Answers seven named requests, registered on the StubServer in register, by building nested
 * LinkedHashMap replies from the request, the logged-in user's record and the "measure" data
 * table, and rejecting bad input with StubServer.Fail, mostly with code 400. Most chart handlers
 * first call birth, which takes the request's birthday or else the user's profile birthday, parses
 * it and derives the solar and lunar dates through the lunar library. The Zi Wei handlers then
 * place palaces and stars with Pan, the Ba Zi handlers count elements and ten gods with Bazi, and
 * the text comes from lookups in the data table. Measured-person records are added to or removed
 * from the list that s.store.list returns for the user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.LiuNian;
import com.nlf.calendar.eightchar.Yun;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端服务器替身 (stubs/server) 中的测算接口: 八字与紫微斗数首页, 紫微命盘与宫位详情, 八字命盘与八个详情,
 * 今日星座运势, 测算人员 (添加, 列表, 删除). 命盘都由请求中的生辰 (没有时用登录用户资料中的生日) 算出:
 * 农历与四柱用 cn.6tail:lunar, 紫微的十二宫、星曜、四化与大运流年按简单的安星规则排出. 名称与文字表在 data/measure.json.
 */
class MeasureApi {

    /** 禄存, 天魁, 天钺, 流昌, 流曲: 按天干 */
    private static final int[] LU = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
    private static final int[] KUI = {1, 0, 11, 11, 1, 0, 1, 6, 3, 3};
    private static final int[] YUE = {7, 8, 9, 9, 7, 8, 7, 2, 5, 5};
    private static final int[] CHANG = {5, 6, 8, 9, 8, 9, 11, 0, 2, 3};
    private static final int[] QU = {9, 8, 6, 5, 6, 5, 3, 2, 0, 11};
    /** 天马, 火星, 铃星, 小限起宫, 驿马, 咸池, 华盖, 将星, 劫煞, 亡神: 按地支三合局 (支 % 4: 申子辰, 巳酉丑, 寅午戌, 亥卯未) */
    private static final int[] MA = {2, 11, 8, 5};
    private static final int[] FIRE = {2, 3, 1, 9};
    private static final int[] BELL = {10, 10, 3, 10};
    private static final int[] XIAOXIAN = {10, 7, 4, 1};
    private static final int[] TAOHUA = {9, 6, 3, 0};
    private static final int[] HUAGAI = {4, 1, 10, 7};
    private static final int[] JIANGXING = {0, 9, 6, 3};
    private static final int[] JIESHA = {5, 2, 11, 8};
    private static final int[] WANGSHEN = {11, 8, 5, 2};
    /** 紫微星系与天府星系的相对位置 */
    private static final int[] ZW_OFF = {0, -1, -3, -4, -5, -8};
    private static final int[] TF_OFF = {0, 1, 2, 3, 4, 5, 6, 10};
    /** 五行 (金木水火土 序) : 天干, 地支, 地支本气藏干 */
    private static final int[] GAN_EL = {1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
    private static final int[] ZHI_EL = {2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};
    private static final int[] ZHI_MAIN = {9, 5, 0, 1, 4, 2, 3, 5, 6, 7, 4, 8};
    /** 金木水火土 -> 生它的五行, 它所生的五行, 它所克的五行 */
    private static final int[] GEN_OF = {4, 2, 0, 1, 3};
    private static final int[] SON_OF = {2, 3, 1, 4, 0};
    private static final int[] CTRL_OF = {1, 4, 3, 0, 2};
    private static final String[][] SHISHEN = {{"比肩", "劫财"}, {"食神", "伤官"}, {"偏财", "正财"}, {"七杀", "正官"}, {"偏印", "正印"}};
    /** 流年十神类别 (比劫 食伤 财 官杀 印) 对 事业 财运 感情 健康 的好坏: 0 差 1 平 2 好 */
    private static final String[] AREAS = {"事业", "财运", "感情", "健康"};
    private static final int[][] AREA_LEVEL = {{0, 1, 1, 2, 2}, {0, 1, 2, 1, 1}, {1, 2, 2, 1, 0}, {2, 1, 1, 0, 2}};
    private static final String[] PILLARS = {"年柱", "月柱", "日柱", "时柱"};
    /** 星曜颜色 (不带 #): 主星, 吉星, 煞星; 大运, 流年, 流月, 流日 */
    private static final String MAIN_COLOR = "c0392b", GOOD_COLOR = "2e7d32", BAD_COLOR = "555555";
    private static final String[] FLOW_COLOR = {"8d41eb", "ff5050", "19cbc7", "27a1ff"};

    private final StubServer s;

    private MeasureApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MeasureApi m = new MeasureApi(s);
        s.on("UrlBaziHome", m::home);
        s.on("UrlZiwei", m::ziwei);
        s.on("UrlZiweidetail", m::ziweiDetail);
        s.on("UrlBaZiPaiPan", m::paipan);
        s.on("UrlEightDetail", m::eightDetail);
        s.on("UrlBaZiXingZuo", m::xingzuo);
        s.on("UrlReckonlist", m::reckon);
    }

    // ---------------------------------------------------------------- 首页, 测算人员

    /** type 0 八字首页, 1 紫微首页: 文章行 (八字的前两行是命宫神煞与四柱算命) */
    private Object home(StubServer.Req q) {
        JsonArray rows = d().getAsJsonObject("home").getAsJsonArray(q.get("type"));
        if (rows == null) {
            throw fail("参数错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            list.add(map("title", str(o, "title"), "url", str(o, "url"), "img", s.root + str(o, "img")));
        }
        return map("list", list);
    }

    /** action 1 添加, 2 列表 (含关系表), 3 删除; paipan 1 八字 2 紫微 */
    private Object reckon(StubServer.Req q) {
        Store.User u = q.user();
        String paipan = q.get("paipan");
        if (!"1".equals(paipan) && !"2".equals(paipan)) {
            throw fail("参数错误");
        }
        List<Map<String, Object>> all = s.store.list(u, "reckon");
        switch (q.get("action")) {
            case "1": {
                String name = q.get("username").trim();
                if (name.isEmpty()) {
                    throw fail("请输入名字");
                }
                if (relationName(q.get("relation")) == null) {
                    throw fail("请选择关系");
                }
                if (q.get("birthday").trim().isEmpty() || (!"0".equals(q.get("leap")) && !"1".equals(q.get("leap")))) {
                    throw fail("请选择生日");
                }
                Birth b = birth(q);
                Map<String, Object> r = map("id", s.store.nextId(), "paipan", paipan, "username", name,
                        "birthday", String.format("%s %02d:00:00", ymd(q.get("birthday")), b.hour),
                        "leap", q.get("leap"), "type", q.get("type"), "sex", q.get("sex"), "relation", q.get("relation"));
                all.add(r);
                return r;
            }
            case "2": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : all) {
                    if (paipan.equals(r.get("paipan"))) {
                        list.add(r);
                    }
                }
                List<Map<String, Object>> relist = new ArrayList<>();
                for (JsonElement e : d().getAsJsonArray("relations")) {
                    relist.add(map("id", str(e.getAsJsonObject(), "id"), "name", str(e.getAsJsonObject(), "name")));
                }
                return map("list", list, "relist", relist);
            }
            case "3": {
                for (Iterator<Map<String, Object>> it = all.iterator(); it.hasNext(); ) {
                    Map<String, Object> r = it.next();
                    if (r.get("id").equals(q.get("id")) && paipan.equals(r.get("paipan"))) {
                        it.remove();
                        return "";
                    }
                }
                throw fail("该记录不存在");
            }
            default:
                throw fail("参数错误");
        }
    }

    private String relationName(String id) {
        for (JsonElement e : d().getAsJsonArray("relations")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** 生日的日期部分, 补零: "1990-5-2 8:00" -> "1990-05-02" */
    private static String ymd(String birthday) {
        String[] f = birthday.trim().split("[^0-9]+");
        return String.format("%04d-%02d-%02d", Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
    }

    // ---------------------------------------------------------------- 生辰

    /** 一个人的生辰: 阳历, 农历 (紫微按农历年月日时), 性别 */
    private static final class Birth {
        String name;
        boolean male;
        Solar solar;
        Lunar lunar;
        int hour, year, month, day, hz, yg, yz;
        boolean leap;
    }

    /**
     * 请求带 birthday 时是测算人员 (type "2" 阳历 "1" 农历, leap "1" 闰月, sex "1" 男 "2" 女);
     * 否则是登录用户本人, 用其资料中的生日 (阳历) 与性别.
     */
    private Birth birth(StubServer.Req q) {
        if (q.get("birthday").trim().isEmpty()) {
            Store.User u = q.user();
            if (u.birthday == null || u.birthday.isEmpty()) {
                throw fail("请先在个人资料中填写生日");
            }
            return birth(u.username, u.birthday, false, false, !"2".equals(u.sex));
        }
        String sex = q.get("sex");
        String type = q.get("type");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw fail("请选择性别");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw fail("请选择生日");
        }
        return birth(q.get("username"), q.get("birthday"), "1".equals(type), "1".equals(q.get("leap")), "1".equals(sex));
    }

    private static Birth birth(String name, String birthday, boolean lunarType, boolean leap, boolean male) {
        String[] f = birthday.trim().split("[^0-9]+");
        if (f.length < 3 || f[0].isEmpty()) {
            throw fail("请选择生日");
        }
        Birth b = new Birth();
        try {
            int y = Integer.parseInt(f[0]);
            int mo = Integer.parseInt(f[1]);
            int dd = Integer.parseInt(f[2]);
            int h = f.length > 3 ? Integer.parseInt(f[3]) : 0;
            if (h < 0 || h > 23 || y < 1900 || y > 2100) {
                throw new IllegalArgumentException();
            }
            if (lunarType) {
                b.lunar = Lunar.fromYmdHms(y, leap ? -mo : mo, dd, h, 0, 0);
                b.solar = b.lunar.getSolar();
            } else {
                LocalDate.of(y, mo, dd);
                b.solar = Solar.fromYmdHms(y, mo, dd, h, 0, 0);
                b.lunar = b.solar.getLunar();
            }
            b.hour = h;
        } catch (RuntimeException e) {
            throw fail("生日不正确");
        }
        b.name = name == null || name.trim().isEmpty() ? "未命名" : name.trim();
        b.male = male;
        b.year = b.lunar.getYear();
        b.leap = b.lunar.getMonth() < 0;
        b.month = Math.abs(b.lunar.getMonth());
        b.day = b.lunar.getDay();
        b.hz = b.lunar.getTimeZhiIndex();
        b.yg = b.lunar.getYearGanIndex();
        b.yz = b.lunar.getYearZhiIndex();
        return b;
    }

    // ---------------------------------------------------------------- 紫微斗数

    /** 本命盘: 命宫, 五行局, 每宫的星曜 (按地支 0 子 .. 11 亥, 即应用里宫位的下标) */
    private final class Pan {
        final Birth b;
        final int ming, ju;
        final String juName;
        final boolean forward;
        final List<List<String>> stars = new ArrayList<>();

        Pan(Birth b) {
            this.b = b;
            ming = mod(2 + b.month - 1 - b.hz, 12);
            String el = nayin(stemOf(ming, b.yg), ming);
            el = el.substring(el.length() - 1);
            ju = "水木金土火".indexOf(el) + 2;
            juName = el + "二三四五六".charAt(ju - 2) + "局";
            forward = (b.yg % 2 == 0) == b.male;
            for (int i = 0; i < 12; i++) {
                stars.add(new ArrayList<>());
            }
            // 紫微: 生日除以局数, 商从寅起数, 余数 (补足的差) 单退双进
            int quot = (b.day + ju - 1) / ju;
            int diff = quot * ju - b.day;
            int zw = mod(2 + quot - 1 + (diff % 2 == 1 ? -diff : diff), 12);
            int tf = mod(4 - zw, 12);
            String[] mains = arr("mainStars");
            for (int i = 0; i < ZW_OFF.length; i++) {
                stars.get(mod(zw + ZW_OFF[i], 12)).add(mains[i]);
            }
            for (int i = 0; i < TF_OFF.length; i++) {
                stars.get(mod(tf + TF_OFF[i], 12)).add(mains[ZW_OFF.length + i]);
            }
            int g = b.yz % 4;
            int[] aux = {b.month + 3, 11 - b.month, 10 - b.hz, 4 + b.hz, KUI[b.yg], YUE[b.yg], LU[b.yg], MA[g],
                    LU[b.yg] + 1, LU[b.yg] - 1, FIRE[g] + b.hz, BELL[g] + b.hz, 11 - b.hz, 11 + b.hz};
            String[] names = arr("auxStars");
            for (int i = 0; i < aux.length; i++) {
                stars.get(mod(aux[i], 12)).add(names[i]);
            }
        }

        /** 宫位 p 的本命宫名下标 (0 命宫 .. 11 父母) */
        int gongIndex(int p) {
            return mod(ming - p, 12);
        }
    }

    /** 紫微命盘: liutype "", liunian, liuyue, liuri; liuniandate 年; liuyue / liuri 为月、日的名称 (如 闰四月, 初五) */
    private Object ziwei(StubServer.Req q) {
        Birth b = birth(q);
        Pan pan = new Pan(b);
        String[] gan = arr("gan"), zhi = arr("zhi"), months = arr("months"), days = arr("days"), gong = arr("gong");
        String type = q.get("liutype");
        Lunar today = Lunar.fromDate(new Date());

        // 流年, 流月, 流日
        int fy = q.getInt("liuniandate", today.getYear());
        if (fy < 1900 || fy > 2100) {
            fy = today.getYear();
        }
        int fyg = mod(fy - 4, 10), fyz = mod(fy - 4, 12);
        String ly = q.get("liuyue").trim();
        boolean fleap = ly.startsWith("闰");
        int fm = indexOf(months, fleap ? ly.substring(1) : ly) + 1;
        if (fm == 0) {
            fm = fy == today.getYear() ? Math.abs(today.getMonth()) : 1;
            fleap = false;
        }
        int fd = indexOf(days, q.get("liuri").trim()) + 1;
        if (fd == 0) {
            fd = fy == today.getYear() && fm == Math.abs(today.getMonth()) ? today.getDay() : 1;
        }
        Lunar fday = flowDay(fy, fleap ? -fm : fm, fd);
        int fmg = mod(yinStem(fyg) + fm - 1, 10), fmz = mod(fm + 1, 12);
        int fdg = fday.getDayGanIndex(), fdz = fday.getDayZhiIndex();

        int age = fy - b.year + 1;
        int k = age < pan.ju ? 0 : Math.min(11, (age - pan.ju) / 10);
        int dayun = mod(pan.ming + (pan.forward ? k : -k), 12);
        int doujun = mod(fyz - (b.month - 1) + b.hz, 12);
        int yueMing = mod(doujun + fm - 1, 12);
        int riMing = mod(yueMing + fd - 1, 12);

        Map<String, String> sihua = sihua(b.yg), lnSihua = sihua(fyg), lySihua = sihua(fmg), lrSihua = sihua(fdg),
                dySihua = sihua(stemOf(dayun, b.yg));
        // 四角流曜: 流年 (按请求的时段: 年, 月, 日) 与大运
        int xyMode = "liuri".equals(type) ? 3 : "liuyue".equals(type) ? 2 : 1;
        List<List<Map<String, Object>>> lnXy = flowStars(xyMode == 3 ? fdg : xyMode == 2 ? fmg : fyg,
                xyMode == 3 ? fdz : xyMode == 2 ? fmz : fyz, "年月日".substring(xyMode - 1, xyMode), FLOW_COLOR[xyMode]);
        List<List<Map<String, Object>>> dyXy = flowStars(stemOf(dayun, b.yg), dayun, "运", FLOW_COLOR[0]);

        String[] boshi = arr("boshi"), suiqian = arr("suiqian"), cs = arr("changsheng");
        int csStart = new int[]{8, 11, 5, 8, 2}[pan.ju - 2];
        boolean flowForward = (fyg % 2 == 0) == b.male;
        List<Map<String, Object>> gongs = new ArrayList<>();
        for (int p = 0; p < 12; p++) {
            List<Map<String, Object>> xing = new ArrayList<>();
            for (String star : pan.stars.get(p)) {
                xing.add(map("name", star, "color", starColor(star), "status", status(star, p),
                        "sihua", opt(sihua.get(star)), "liuniansihua", opt(lnSihua.get(star)),
                        "liuyuesihua", opt(lySihua.get(star)), "liurisihua", opt(lrSihua.get(star)),
                        "dayunsihua", opt(dySihua.get(star))));
            }
            int dk = pan.forward ? mod(p - pan.ming, 12) : mod(pan.ming - p, 12);
            int start = pan.ju + 10 * dk;
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("gongming", gong[pan.gongIndex(p)]);
            g.put("sign", zhi[p]);
            g.put("gongtiangan", gan[stemOf(p, b.yg)]);
            g.put("xing", xing);
            g.put("boshiershen", names(boshi[pan.forward ? mod(p - LU[b.yg], 12) : mod(LU[b.yg] - p, 12)],
                    suiqian[mod(p - b.yz, 12)]));
            g.put("liunianboshiershen", names(boshi[flowForward ? mod(p - LU[fyg], 12) : mod(LU[fyg] - p, 12)],
                    suiqian[mod(p - fyz, 12)]));
            g.put("changshenshiershen", cs[pan.forward ? mod(p - csStart, 12) : mod(csStart - p, 12)]);
            g.put("daxian", start + "-" + (start + 9));
            g.put("liushieryue", months[mod(p - doujun, 12)]);
            g.put("dayunxy", dyXy.get(p));
            g.put("liunianxy", lnXy.get(p));
            g.put("dayungongming", frameName("大", dayun, p, FLOW_COLOR[0]));
            g.put("liuniangongming", frameName("年", fyz, p, FLOW_COLOR[1]));
            g.put("liuyuegongming", frameName("月", yueMing, p, FLOW_COLOR[2]));
            g.put("liuriminggong", frameName("日", riMing, p, FLOW_COLOR[3]));
            gongs.add(g);
        }

        EightChar ec = b.lunar.getEightChar();
        Map<String, Object> zg = new LinkedHashMap<>();
        zg.put("username", b.name);
        zg.put("usertype", (b.yg % 2 == 0 ? "阳" : "阴") + (b.male ? "男" : "女"));
        zg.put("wuxinju", pan.juName);
        zg.put("date", b.solar.toYmd() + String.format(" %02d:00", b.hour));
        zg.put("nongli", b.lunar.getYearInGanZhi() + "年" + (b.leap ? "闰" : "") + months[b.month - 1] + days[b.day - 1]
                + " " + zhi[b.hz] + "时");
        zg.put("mingzhu", arr("mingzhu")[pan.ming]);
        zg.put("shengzhu", arr("shenzhu")[b.yz]);
        zg.put("bazi", ec.getYear() + " " + ec.getMonth() + " " + ec.getDay() + " " + ec.getTime());
        zg.put("xushui", age + "岁");
        zg.put("liuniandoujun", gan[stemOf(doujun, fyg)] + zhi[doujun]);
        zg.put("liunian", gan[fyg] + zhi[fyz] + "年");
        zg.put("mtgdz", gan[fmg] + zhi[fmz] + "月");
        zg.put("dtgdz", gan[fdg] + zhi[fdz] + "日");
        zg.put("nonglidate", "农历" + fy + "年" + (fday.getMonth() < 0 ? "闰" : "") + months[Math.abs(fday.getMonth()) - 1]
                + days[fday.getDay() - 1]);
        zg.put("yanglidate", "阳历" + fday.getSolar().toYmd());

        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userlonglinian", b.year);
        c.put("daxian", pan.ju);
        c.put("liunian", String.valueOf(fy));
        c.put("mingong", pan.ming);
        c.put("liunianmindx", fyz);
        c.put("dayunmindex", dayun);
        c.put("liuyuemindex", yueMing);
        c.put("liurimingong", riMing);
        c.put("zhonggong", zg);
        c.put("gong", gongs);
        c.put("xiaoxian", map("index", XIAOXIAN[b.yz % 4], "order", b.male ? 1 : 0, "forX", 5));
        return c;
    }

    /** 农历某日; 该年没有这个闰月或这一天时退到平月, 再退到初一 */
    private static Lunar flowDay(int y, int m, int d) {
        try {
            return Lunar.fromYmd(y, m, d);
        } catch (RuntimeException e) {
            try {
                return Lunar.fromYmd(y, Math.abs(m), d);
            } catch (RuntimeException e2) {
                return Lunar.fromYmd(y, Math.abs(m), 1);
            }
        }
    }

    /**
     * 宫位详情 (本人的盘): dizhi 宫位地支, name 宫名, jiahui_xing / duizhao_xing "星,宫;…", sihua_xing "化禄,星,宫;…".
     * 非 VIP: is_lock 为 2, 夫妻、财帛、官禄三宫只给主星提要, 不给星曜详解与推荐.
     */
    private Object ziweiDetail(StubServer.Req q) {
        Store.User u = q.user();
        String dizhi = q.get("dizhi").trim(), name = q.get("name").trim();
        String[] zhi = arr("zhi"), gan = arr("gan"), mains = arr("mainStars"), gong = arr("gong");
        int p = indexOf(zhi, dizhi);
        if (p < 0 || name.isEmpty()) {
            throw fail("请选择宫位");
        }
        Pan pan = new Pan(birth(q));
        List<String> main = new ArrayList<>(), aux = new ArrayList<>();
        for (String star : pan.stars.get(p)) {
            (indexOf(mains, star) >= 0 ? main : aux).add(star);
        }
        String zhuxing = String.join("、", main);
        int at = p;
        if (main.isEmpty()) {
            // 无主星时借对宫主星
            at = mod(p + 6, 12);
            for (String star : pan.stars.get(at)) {
                if (indexOf(mains, star) >= 0) {
                    main.add(star);
                }
            }
            zhuxing = "无主星，借对宫" + String.join("、", main);
        }
        int gi = indexOf(gong, name);
        String gongDesc = arr("gongDesc")[gi >= 0 ? gi : pan.gongIndex(p)];
        boolean locked = !u.vip && (name.contains("夫") || name.contains("财") || name.contains("官"));

        List<Map<String, Object>> zx = new ArrayList<>();
        for (String star : main) {
            String st = status(star, at);
            zx.add(map("xing_title", star + "（" + st + "）", "desc", text("starDesc", star) + text("statusDesc", st)));
        }
        List<Map<String, Object>> fx = new ArrayList<>();
        int good = 0, bad = 0;
        for (String star : aux) {
            fx.add(map("xing_title", star + "同宫", "xing_desc", text("starDesc", star)));
            good += isBad(star) ? 0 : 1;
            bad += isBad(star) ? 1 : 0;
        }
        String[][] groups = {{q.get("jiahui_xing"), "加会"}, {q.get("duizhao_xing"), "对照"}};
        for (String[] grp : groups) {
            for (String item : grp[0].split(";")) {
                String[] f = item.split(",");
                if (f.length >= 2 && d().getAsJsonObject("starDesc").has(f[0])) {
                    fx.add(map("xing_title", f[0] + grp[1] + "（" + f[1] + "）", "xing_desc", text("starDesc", f[0])));
                    good += isBad(f[0]) ? 0 : 1;
                    bad += isBad(f[0]) ? 1 : 0;
                }
            }
        }
        for (String item : q.get("sihua_xing").split(";")) {
            String[] f = item.split(",");
            if (f.length >= 3 && f[0].length() == 2 && d().getAsJsonObject("sihuaDesc").has(f[0].substring(1))) {
                fx.add(map("xing_title", f[1] + f[0] + "（" + f[2] + "）", "xing_desc", text("sihuaDesc", f[0].substring(1))));
                good += f[0].endsWith("忌") ? 0 : 1;
                bad += f[0].endsWith("忌") ? 1 : 0;
            }
        }
        String first = main.isEmpty() ? "" : main.get(0);
        Map<String, Object> zf = new LinkedHashMap<>();
        zf.put("zhuxing_desc", first.isEmpty() ? gongDesc : (at == p ? "主星" + String.join("、", main) + "坐守" + name
                : "对宫主星" + String.join("、", main) + "照入" + name) + "：" + text("starDesc", first));
        zf.put("zhuxing_img", img("star_" + (indexOf(mains, first) + 1)));
        zf.put("fuxing_desc", "吉星" + good + "颗，煞星" + bad + "颗，" + (good >= bad ? "吉多于凶，多得助力。" : "煞多于吉，行事宜谨慎。"));
        zf.put("fuxing_img", img("fuxing"));

        Map<String, Object> c = new LinkedHashMap<>();
        c.put("gongwei", name + "在" + dizhi + "（" + gan[stemOf(p, pan.b.yg)] + dizhi + "）：" + gongDesc);
        c.put("zhuxing", zhuxing);
        c.put("is_lock", u.vip ? 1 : 2);
        c.put("coin", "0");
        c.put("zhufudesc", zf);
        c.put("zhuxingdesc", locked ? new ArrayList<>() : zx);
        c.put("fuxingdesc", locked ? new ArrayList<>() : fx);
        c.put("tuijianinfo", locked ? new ArrayList<>()
                : goods(first.isEmpty() ? "土" : arr("mainElements")[indexOf(mains, first)]));
        return c;
    }

    /** 年干四化: 星名 -> 禄/权/科/忌 */
    private Map<String, String> sihua(int g) {
        JsonArray four = d().getAsJsonArray("sihua").get(g).getAsJsonArray();
        String[] names = arr("sihuaNames");
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            m.put(four.get(i).getAsString(), names[i]);
        }
        return m;
    }

    /** 流曜 (禄 羊 陀 魁 钺 马 昌 曲) 按天干 g 与地支 z 落宫 */
    private static List<List<Map<String, Object>>> flowStars(int g, int z, String prefix, String color) {
        List<List<Map<String, Object>>> r = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            r.add(new ArrayList<>());
        }
        int[] at = {LU[g], LU[g] + 1, LU[g] - 1, KUI[g], YUE[g], MA[z % 4], CHANG[g], QU[g]};
        String names = "禄羊陀魁钺马昌曲";
        for (int i = 0; i < at.length; i++) {
            r.get(mod(at[i], 12)).add(map("name", prefix + names.charAt(i), "color", color));
        }
        return r;
    }

    /** 大运/流年/流月/流日 盘中宫位 p 的宫名: 该盘命宫为 m */
    private Map<String, Object> frameName(String prefix, int m, int p, String color) {
        return map("name", prefix + arr("gongShort")[mod(m - p, 12)], "color", color);
    }

    /** 主星的庙旺: 按星的五行与宫位地支五行的生克 (同 庙, 生星 旺, 星生 得, 星克 利, 克星 陷) */
    private String status(String star, int p) {
        int i = indexOf(arr("mainStars"), star);
        if (i < 0) {
            return "";
        }
        String order = "木火土金水";
        int se = order.indexOf(arr("mainElements")[i]);
        int be = order.indexOf("水土木木土火火土金金土水".charAt(p));
        return arr("status")[new int[]{0, 2, 3, 4, 1}[mod(be - se, 5)]];
    }

    private String starColor(String star) {
        return indexOf(arr("mainStars"), star) >= 0 ? MAIN_COLOR : isBad(star) ? BAD_COLOR : GOOD_COLOR;
    }

    /** 六煞: 辅星表的后六颗 */
    private boolean isBad(String star) {
        return indexOf(arr("auxStars"), star) >= 8;
    }

    private static List<Map<String, Object>> names(String... names) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (String n : names) {
            r.add(map("name", n));
        }
        return r;
    }

    /** 五虎遁: 寅宫 (寅月) 的天干 */
    private static int yinStem(int yearGan) {
        return (yearGan % 5 * 2 + 2) % 10;
    }

    /** 地支 z 的宫干 */
    private static int stemOf(int z, int yearGan) {
        return (yinStem(yearGan) + mod(z - 2, 12)) % 10;
    }

    private String nayin(int g, int z) {
        return arr("nayin")[mod(6 * g - 5 * z, 60) / 2];
    }

    // ---------------------------------------------------------------- 八字

    /** 四柱与五行 */
    private final class Bazi {
        final Birth b;
        final EightChar ec;
        final int[] gan = new int[4], zhi = new int[4];
        final int[] count = new int[5];
        final int dg, que, wang, top;
        final String[] el = arr("elements");

        Bazi(Birth b) {
            this.b = b;
            ec = b.lunar.getEightChar();
            String[] gz = {ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime()};
            for (int i = 0; i < 4; i++) {
                gan[i] = indexOf(arr("gan"), gz[i].substring(0, 1));
                zhi[i] = indexOf(arr("zhi"), gz[i].substring(1, 2));
                count[GAN_EL[gan[i]]]++;
                count[ZHI_EL[zhi[i]]]++;
            }
            dg = gan[2];
            int min = 0, max = 0;
            for (int i = 1; i < 5; i++) {
                min = count[i] < count[min] ? i : min;
                max = count[i] > count[max] ? i : max;
            }
            que = min;
            wang = max;
            // 命局中最多的十神 (三个天干与四个地支本气)
            int[] n = new int[10];
            int best = -1;
            for (int g : gods()) {
                n[g]++;
                best = best < 0 || n[g] > n[best] ? g : best;
            }
            top = best;
        }

        /** 年月时干与四支本气对日主的十神 (下标: 类别 * 2 + 阴阳) */
        int[] gods() {
            int[] stems = {gan[0], gan[1], gan[3], ZHI_MAIN[zhi[0]], ZHI_MAIN[zhi[1]], ZHI_MAIN[zhi[2]], ZHI_MAIN[zhi[3]]};
            int[] r = new int[stems.length];
            for (int i = 0; i < stems.length; i++) {
                r[i] = godIndex(dg, stems[i]);
            }
            return r;
        }

        int countCategory(int cat) {
            int n = 0;
            for (int g : gods()) {
                n += g / 2 == cat ? 1 : 0;
            }
            return n;
        }

        String dayMaster() {
            return arr("gan")[dg] + el[GAN_EL[dg]];
        }

        String bazi() {
            return ec.getYear() + " " + ec.getMonth() + " " + ec.getDay() + " " + ec.getTime();
        }

        String gz(int i) {
            return arr("gan")[gan[i]] + arr("zhi")[zhi[i]];
        }

        /** 日主得令或生扶多为身强 */
        boolean strong() {
            int me = GAN_EL[dg];
            return count[me] + count[GEN_OF[me]] >= 4;
        }
    }

    /** 十神下标: 类别 (0 比劫 1 食伤 2 财 3 官杀 4 印) * 2 + (同阴阳 0, 异 1) */
    private static int godIndex(int dayGan, int other) {
        int rel = mod(other / 2 - dayGan / 2, 5);
        return rel * 2 + (dayGan % 2 == other % 2 ? 0 : 1);
    }

    private static String godName(int index) {
        return SHISHEN[index / 2][index % 2];
    }

    /** 八字命盘: 参数同测算人员 (birthday, leap, type, sex), 无参数时为本人 */
    private Object paipan(StubServer.Req q) {
        Bazi z = new Bazi(birth(q));
        EightChar ec = z.ec;
        String[] zhi = arr("zhi");
        Map<String, Object> c = new LinkedHashMap<>();

        List<Map<String, Object>> wx = new ArrayList<>();
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            String e = z.el[i];
            String key = z.count[i] == 0 ? "missing" : z.count[i] >= 3 ? "strong" : z.count[i] == 1 ? "weak" : "normal";
            wx.add(map("name", e + " " + z.count[i] + "个", "msg", elText(e, "desc") + elText(e, key)));
            counts.append(e).append(z.count[i]);
        }
        c.put("wuxing", map("content", wx, "topmsg", "八字" + z.bazi() + "，日主" + z.dayMaster() + "，五行" + counts
                + "，" + (z.count[z.que] == 0 ? "五行缺" + z.el[z.que] : z.el[z.que] + "最弱") + "。"));

        List<String> kunzao = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            kunzao.add(arr("gan")[z.gan[i]]);
        }
        for (int i = 0; i < 4; i++) {
            kunzao.add(zhi[z.zhi[i]]);
        }
        Map<String, Object> pp = new LinkedHashMap<>();
        pp.put("newDate", z.b.solar.getYear() + "年" + z.b.solar.getMonth() + "月" + z.b.solar.getDay() + "日 " + z.b.hour + "时");
        pp.put("xingzuo", z.b.solar.getXingZuo() + "座");
        pp.put("oldDate", z.b.lunar.getYearInGanZhi() + "年" + (z.b.leap ? "闰" : "") + arr("months")[z.b.month - 1]
                + arr("days")[z.b.day - 1] + " " + zhi[z.b.hz] + "时");
        pp.put("shengxiao", ec.getLunar().getYearShengXiaoByLiChun());
        pp.put("ganshen", list(ec.getYearShiShenGan(), ec.getMonthShiShenGan(), z.b.male ? "元男" : "元女", ec.getTimeShiShenGan()));
        pp.put("kunzao", kunzao);
        pp.put("zanggan", list(String.join("", ec.getYearHideGan()), String.join("", ec.getMonthHideGan()),
                String.join("", ec.getDayHideGan()), String.join("", ec.getTimeHideGan())));
        pp.put("zhishen", list(String.join(",", ec.getYearShiShenZhi()), String.join(",", ec.getMonthShiShenZhi()),
                String.join(",", ec.getDayShiShenZhi()), String.join(",", ec.getTimeShiShenZhi())));
        pp.put("nayin", list(ec.getYearNaYin(), ec.getMonthNaYin(), ec.getDayNaYin(), ec.getTimeNaYin()));
        c.put("paipan", pp);

        c.put("info", map("metal", z.count[0] * 12.5f, "wood", z.count[1] * 12.5f, "water", z.count[2] * 12.5f,
                "fire", z.count[3] * 12.5f, "earth", z.count[4] * 12.5f));
        c.put("shishen", shishen(z));
        List<Map<String, Object>> ji = new ArrayList<>(), xiong = new ArrayList<>();
        shensha(z, ji, xiong, null);
        c.put("shensha", map("toptitle", "八字神煞：吉神" + ji.size() + "个，凶煞" + xiong.size() + "个", "icon", img("shensha"),
                "bazhishensha", ji, "bazhixiongsha", xiong));
        String sx = ec.getLunar().getYearShengXiaoByLiChun();
        String que = z.el[z.que];
        c.put("dashi", map("shengxiao", sx, "que", que, "desc", "属" + sx + "的您八字中" + que
                + (z.count[z.que] == 0 ? "缺失" : "最弱") + "，老师建议多佩戴五行属" + que + "的饰物，以补五行之不足。"));
        c.put("tuijianinfo", goods(que));
        return c;
    }

    /** 十神解析: 命局十神提要与四柱十神 */
    private Map<String, Object> shishen(Bazi z) {
        String topName = godName(z.top);
        List<Map<String, Object>> desc = new ArrayList<>();
        int[] stems = {z.gan[0], z.gan[1], ZHI_MAIN[z.zhi[2]], z.gan[3]};
        String[] where = {"年干", "月干", "日支", "时干"};
        for (int i = 0; i < 4; i++) {
            String name = godName(godIndex(z.dg, stems[i]));
            desc.add(map("name", where[i] + " " + name, "jieshi", lines("tenGods", name)));
        }
        return map("miaoshu", "日主" + z.dayMaster() + "，命局中" + topName + "最多。" + lines("tenGods", topName).get(0),
                "img", img("shishen_" + (z.top / 2 + 1)), "desc", desc);
    }

    /**
     * 四柱神煞: 吉神与凶煞 (名称与说明, 注明见于哪一柱); pillars 不为 null 时按柱记下神煞名.
     */
    private void shensha(Bazi z, List<Map<String, Object>> ji, List<Map<String, Object>> xiong, List<List<String>> pillars) {
        int yz = z.zhi[0], dz = z.zhi[2];
        int season = (yz + 1) % 12 / 3;
        int y4 = yz % 4, d4 = dz % 4;
        // 名称, 吉/凶, 所找的地支, 各自不算的那一柱 (以年支、日支起的不算年柱、日柱自己; -1 为都算)
        Object[][] rules = {
                {"天乙贵人", true, new int[]{KUI[z.dg], YUE[z.dg]}, new int[]{-1, -1}},
                {"文昌贵人", true, new int[]{CHANG[z.dg]}, new int[]{-1}},
                {"将星", true, new int[]{JIANGXING[y4], JIANGXING[d4]}, new int[]{0, 2}},
                {"华盖", true, new int[]{HUAGAI[y4], HUAGAI[d4]}, new int[]{0, 2}},
                {"驿马", true, new int[]{MA[y4], MA[d4]}, new int[]{0, 2}},
                {"羊刃", false, new int[]{z.dg % 2 == 0 ? new int[]{3, 6, 6, 9, 0}[z.dg / 2] : -1}, new int[]{-1}},
                {"劫煞", false, new int[]{JIESHA[y4], JIESHA[d4]}, new int[]{0, 2}},
                {"亡神", false, new int[]{WANGSHEN[y4], WANGSHEN[d4]}, new int[]{0, 2}},
                {"孤辰", false, new int[]{new int[]{2, 5, 8, 11}[season]}, new int[]{0}},
                {"寡宿", false, new int[]{new int[]{10, 1, 4, 7}[season]}, new int[]{0}},
                {"咸池", false, new int[]{TAOHUA[y4], TAOHUA[d4]}, new int[]{0, 2}},
        };
        if (pillars != null) {
            for (int i = 0; i < 4; i++) {
                pillars.add(new ArrayList<>());
            }
        }
        for (Object[] r : rules) {
            String name = (String) r[0];
            int[] targets = (int[]) r[2], skip = (int[]) r[3];
            List<String> at = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                for (int t = 0; t < targets.length; t++) {
                    if (i != skip[t] && z.zhi[i] == targets[t] && !at.contains(PILLARS[i])) {
                        at.add(PILLARS[i]);
                        if (pillars != null) {
                            pillars.get(i).add(name);
                        }
                    }
                }
            }
            if (!at.isEmpty()) {
                ((Boolean) r[1] ? ji : xiong).add(map("name", name, "msg", text("shensha", name) + "（见于" + String.join("、", at) + "）"));
            }
        }
        String kong = z.ec.getDayXunKong();
        xiong.add(map("name", "空亡", "msg", "日柱旬空" + kong + "。" + text("shensha", "空亡")));
    }

    /** 八字详情 (本人): id 1 流年运势 2 养生保健 3 婚姻爱情 4 十神解析 5 事业财运 6 人生大运 7 命宫神煞 8 四柱算命; 1 3 5 7 仅 VIP */
    private Object eightDetail(StubServer.Req q) {
        Store.User u = q.user();
        int id = q.getInt("id", 0);
        if (id < 1 || id > 8) {
            throw fail("参数错误");
        }
        if (id % 2 == 1 && !u.vip) {
            throw new StubServer.Fail(20006, "VIP用户才可以查看本项内容，请先成为VIP");
        }
        Bazi z = new Bazi(birth(q));
        switch (id) {
            case 1:
                return map("liunianinfo", flowLuck(z));
            case 2:
                return map("baojian", health(z));
            case 3:
                return love(z);
            case 4: {
                List<Map<String, Object>> xg = new ArrayList<>();
                for (String line : lines("dayMaster", arr("gan")[z.dg])) {
                    xg.add(map("msg", line));
                }
                xg.add(map("msg", lines("tenGods", godName(z.top)).get(1)));
                return map("shishen", shishen(z), "xingge", map("content", xg, "cimg", img("xingge")));
            }
            case 5:
                return map("shicai", career(z));
            case 6:
                return map("dayun", lifeLuck(z));
            case 7:
                return map("lunming", fate(z));
            default: {
                List<Map<String, Object>> sizhu = new ArrayList<>();
                String[] pillarText = arr("pillars");
                String[] nayin = {z.ec.getYearNaYin(), z.ec.getMonthNaYin(), z.ec.getDayNaYin(), z.ec.getTimeNaYin()};
                for (int i = 0; i < 4; i++) {
                    String about = i == 2 ? lines("dayMaster", arr("gan")[z.dg]).get(0)
                            : "天干为" + godName(godIndex(z.dg, z.gan[i])) + "，" + lines("tenGods", godName(godIndex(z.dg, z.gan[i]))).get(1);
                    sizhu.add(map("content", PILLARS[i] + z.gz(i) + "（" + nayin[i] + "）：" + pillarText[i] + about));
                }
                return map("havedata", "1", "desc", "四柱：" + z.bazi(), "sizhu", sizhu,
                        "cimg", img("sizhu_1"), "simg", img("sizhu_2"), "timg", img("sizhu_3"));
            }
        }
    }

    /** 运势好坏: 地支五行是命中最弱者为吉, 是最旺者需小心, 其余平稳 */
    private String yunshi(Bazi z, int zhiIndex) {
        int e = ZHI_EL[zhiIndex];
        return arr("yunshiWords")[e == z.que ? 2 : e == z.wang ? 0 : 1];
    }

    private Map<String, Object> flowLuck(Bazi z) {
        String[] gan = arr("gan"), zhi = arr("zhi"), months = arr("months");
        int fy = Lunar.fromDate(new Date()).getYear();
        int fg = mod(fy - 4, 10), fz = mod(fy - 4, 12);
        int god = godIndex(z.dg, fg);
        List<Map<String, Object>> siyun = new ArrayList<>();
        for (int i = 0; i < AREAS.length; i++) {
            siyun.add(map("title", AREAS[i], "desc", lines("levels", AREAS[i]).get(AREA_LEVEL[i][god / 2])));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            int mg = mod(yinStem(fg) + m - 1, 10), mz = mod(m + 1, 12);
            list.add(map("time", months[m - 1] + "（" + gan[mg] + zhi[mz] + "）", "time_desc", "流月十神：" + godName(godIndex(z.dg, mg)),
                    "yunshi", yunshi(z, mz)));
        }
        return map("havedata", "1", "desc", fy + "年为" + gan[fg] + zhi[fz] + "年，流年天干" + gan[fg] + "为日主" + z.dayMaster() + "的"
                        + godName(god) + "。" + lines("tenGods", godName(god)).get(0),
                "cimg", img("liunian_1"), "simg", img("liunian_2"), "siyun", siyun, "list", list);
    }

    private Map<String, Object> health(Bazi z) {
        String que = z.el[z.que], wang = z.el[z.wang];
        List<Map<String, Object>> advice = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            String e = z.el[i];
            String key = z.count[i] == 0 ? "missing" : z.count[i] >= 3 ? "strong" : z.count[i] == 1 ? "weak" : "normal";
            advice.add(map("title", e + "（" + elText(e, "organ") + "）", "msg", elText(e, key) + elText(e, "health")));
        }
        return map("titleDesc", "日主" + z.dayMaster() + "，八字五行" + wang + "最旺，" + que + "最弱。"
                        + elText(que, z.count[z.que] == 0 ? "missing" : "weak"),
                "cimg", img("yangsheng_1"), "simg", img("yangsheng_2"),
                "yangs", "宜养护" + elText(que, "organ") + "：" + elText(que, "health"),
                "shengh", elText(que, "life"), "yins", elText(que, "food"),
                "baoj", "五行" + wang + "偏旺：" + elText(wang, "strong") + elText(wang, "health"), "listAdvice", advice);
    }

    private Map<String, Object> love(Bazi z) {
        String[] sx = arr("shengxiao"), zhi = arr("zhi");
        int y = z.zhi[0];
        JsonObject love = d().getAsJsonObject("love");
        int guan = Math.min(2, (z.countCategory(3) + 1) / 2), cai = Math.min(2, (z.countCategory(2) + 1) / 2);
        String he = sx[mod(13 - y, 12)], san = sx[mod(y + 4, 12)] + "、" + sx[mod(y + 8, 12)], chong = sx[mod(y + 6, 12)];
        List<Map<String, Object>> advice = new ArrayList<>();
        String[][] rows = {{"六合：属" + he, "liuhe"}, {"三合：属" + san, "sanhe"}, {"相冲：属" + chong, "chong"}};
        for (String[] r : rows) {
            JsonObject t = love.getAsJsonObject(r[1]);
            advice.add(map("title", r[0], "yi", str(t, "yi"), "ji", str(t, "ji")));
        }
        String hunpei = "生肖属" + sx[y] + "，日柱" + z.gz(2) + "，夫妻宫坐" + zhi[z.zhi[2]] + "（" + z.el[ZHI_EL[z.zhi[2]]]
                + "）。与属" + he + "六合，与属" + san + "三合，与属" + chong + "相冲。";
        return map("hunpei", map("titleDesc", hunpei, "listAdvice", advice),
                "aiqing", map("women", love.getAsJsonArray("guansha").get(guan).getAsString(),
                        "men", love.getAsJsonArray("caixing").get(cai).getAsString(),
                        "cimg", img("aiqing_1"), "simg", img("aiqing_2")));
    }

    private Map<String, Object> career(Bazi z) {
        String me = z.el[GAN_EL[z.dg]];
        int guan = z.countCategory(3), cai = z.countCategory(2);
        List<String> shiye = list("日主" + z.dayMaster() + "，" + elText(me, "career"),
                "命局" + godName(z.top) + "较多，" + lines("tenGods", godName(z.top)).get(1),
                "官杀" + guan + "个，" + (guan == 0 ? "宜自主创业或以技术立身。" : guan <= 2 ? "适合在单位中稳步晋升。" : "压力较大，宜找准方向、专精一门。"));
        String caiEl = z.el[CTRL_OF[GAN_EL[z.dg]]];
        return map("shiye", shiye, "caiyun", "日主所克的" + caiEl + "为财星，命中财星" + cai + "个。"
                        + lines("levels", "财运").get(Math.min(2, (cai + 1) / 2)),
                "cimg", img("caiyun"), "simg", img("shiye"));
    }

    private Map<String, Object> lifeLuck(Bazi z) {
        Yun yun = z.ec.getYun(z.b.male ? 1 : 0);
        DaYun[] all = yun.getDaYun();
        int year = Solar.fromDate(new Date()).getYear();
        DaYun cur = all[1];
        List<Map<String, Object>> rs = new ArrayList<>();
        for (int i = 1; i < all.length; i++) {
            DaYun dy = all[i];
            int g = indexOf(arr("gan"), dy.getGanZhi().substring(0, 1));
            int zz = indexOf(arr("zhi"), dy.getGanZhi().substring(1, 2));
            rs.add(map("time", dy.getStartAge() + "-" + dy.getEndAge() + "岁",
                    "time_desc", dy.getGanZhi() + "运（" + dy.getStartYear() + "-" + dy.getEndYear() + "），" + godName(godIndex(z.dg, g)),
                    "yunshi", yunshi(z, zz)));
            if (dy.getStartYear() <= year && year <= dy.getEndYear()) {
                cur = dy;
            }
        }
        List<Map<String, Object>> xx = new ArrayList<>();
        for (LiuNian ln : cur.getLiuNian()) {
            int g = indexOf(arr("gan"), ln.getGanZhi().substring(0, 1));
            xx.add(map("time", ln.getYear() + "年", "time_desc", ln.getGanZhi() + " " + godName(godIndex(z.dg, g)) + " " + ln.getAge() + "岁",
                    "yunshi", yunshi(z, indexOf(arr("zhi"), ln.getGanZhi().substring(1, 2)))));
        }
        int cg = indexOf(arr("gan"), cur.getGanZhi().substring(0, 1));
        return map("havedata", "1", "desc", "八字" + z.bazi(), "cimg", img("dayun_1"), "simg", img("dayun_2"),
                "rensheng", map("desc", "出生后" + yun.getStartYear() + "年" + yun.getStartMonth() + "个月" + yun.getStartDay()
                        + "天起运，大运" + (yun.isForward() ? "顺" : "逆") + "排，十年一运。", "list", rs),
                "xianxing", map("desc", "当前行" + cur.getGanZhi() + "大运（" + cur.getStartYear() + "-" + cur.getEndYear() + "），"
                        + lines("tenGods", godName(godIndex(z.dg, cg))).get(0), "list", xx));
    }

    private Map<String, Object> fate(Bazi z) {
        List<Map<String, Object>> ji = new ArrayList<>(), xiong = new ArrayList<>();
        List<List<String>> pillars = new ArrayList<>();
        shensha(z, ji, xiong, pillars);
        List<Map<String, Object>> perPillar = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            perPillar.add(map("name", PILLARS[i] + " " + z.gz(i),
                    "msg", pillars.get(i).isEmpty() ? "无神煞" : String.join("、", pillars.get(i))));
        }
        String mg = z.ec.getMingGong();
        int mgGod = godIndex(z.dg, indexOf(arr("gan"), mg.substring(0, 1)));
        int me = GAN_EL[z.dg];
        boolean strong = z.strong();
        String xi = z.el[strong ? SON_OF[me] : GEN_OF[me]];
        String lm = "日主" + z.dayMaster() + "生于" + arr("zhi")[z.zhi[1]] + "月，" + (strong ? "生扶者多，身强" : "生扶者少，身弱")
                + "。宜" + (strong ? "泄其秀气" : "生扶日主") + "，以" + xi + "为喜用。";
        return map("shensha", perPillar,
                "mg", map("desc", "命宫" + mg + "（" + z.ec.getMingGongNaYin() + "），宫干为" + godName(mgGod) + "。"
                        + arr("gongDesc")[0] + lines("tenGods", godName(mgGod)).get(1), "cimg", img("minggong")),
                "lm", lm,
                "bazishensha", map("toptitle", "八字神煞：吉神" + ji.size() + "个，凶煞" + xiong.size() + "个", "icon", img("shensha"),
                        "bazhishensha", ji, "bazhixiongsha", xiong));
    }

    /** 推荐组合: 补 element 的一组, 再加生 element 的一组 */
    private List<Map<String, Object>> goods(String element) {
        String[] el = arr("elements");
        String gen = el[GEN_OF[indexOf(el, element)]];
        List<Map<String, Object>> r = new ArrayList<>();
        for (String want : new String[]{element, gen}) {
            for (JsonElement e : d().getAsJsonArray("goods")) {
                JsonObject o = e.getAsJsonObject();
                if (want.equals(str(o, "element"))) {
                    List<Map<String, Object>> shop = new ArrayList<>();
                    for (JsonElement x : o.getAsJsonArray("shopinfo")) {
                        JsonObject so = x.getAsJsonObject();
                        shop.add(map("shopid", str(so, "shopid"), "name", str(so, "name"),
                                "shop_img", s.root + str(so, "shop_img"), "price", str(so, "price")));
                    }
                    r.add(map("id", str(o, "id"), "description", str(o, "description"), "zhishu", str(o, "zhishu"),
                            "total_price", str(o, "total_price"), "shopinfo", shop));
                }
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- 星座

    /** 今日星座运势: 登录且填了生日的用户为其星座, 否则为今天的星座; 五项占比与文字随星座与日期而定 */
    private Object xingzuo(StubServer.Req q) {
        Store.User u = q.userOrNull();
        Solar sol = Solar.fromDate(new Date());
        if (u != null && u.birthday != null && !u.birthday.isEmpty()) {
            sol = birth(u.username, u.birthday, false, false, true).solar;
        }
        String[] signs = arr("xingzuo"), areas = arr("areas");
        int sign = Math.max(0, indexOf(signs, sol.getXingZuo()));
        LocalDate today = LocalDate.now();
        int seed = today.getYear() * 3 + today.getDayOfYear();
        List<String> zhanbi = new ArrayList<>(), yunshi = new ArrayList<>();
        for (int i = 0; i < areas.length; i++) {
            int v = 40 + ((seed + 1) * (i + 3) + sign * 11) % 61;
            zhanbi.add(v + "%");
            yunshi.add(lines("areaLines", areas[i]).get(v >= 80 ? 2 : v >= 60 ? 1 : 0));
        }
        String[] colors = arr("colors");
        return map("kaiyun", map("luckxinzuo", signs[mod(sign + (seed % 2 == 0 ? 4 : 8), 12)] + "座",
                "luckcol", colors[(seed + sign) % colors.length], "lucknum", String.valueOf((seed + sign) % 9 + 1)),
                "yunshi", yunshi, "zhanbi", zhanbi);
    }

    // ---------------------------------------------------------------- 小工具

    private JsonObject d() {
        return s.store.data("measure");
    }

    private String[] arr(String key) {
        JsonArray a = d().getAsJsonArray(key);
        String[] r = new String[a.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = a.get(i).getAsString();
        }
        return r;
    }

    private String text(String table, String key) {
        return d().getAsJsonObject(table).get(key).getAsString();
    }

    private List<String> lines(String table, String key) {
        List<String> r = new ArrayList<>();
        for (JsonElement e : d().getAsJsonObject(table).getAsJsonArray(key)) {
            r.add(e.getAsString());
        }
        return r;
    }

    private String elText(String element, String key) {
        return str(d().getAsJsonObject("element").getAsJsonObject(element), key);
    }

    private String img(String name) {
        return s.root + "res/measure/" + name + ".png";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String opt(String v) {
        return v == null ? "" : v;
    }

    private static int indexOf(String[] a, String v) {
        for (int i = 0; i < a.length; i++) {
            if (a[i].equals(v)) {
                return i;
            }
        }
        return -1;
    }

    private static int mod(int a, int n) {
        return ((a % n) + n) % n;
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        List<T> r = new ArrayList<>();
        for (T t : items) {
            r.add(t);
        }
        return r;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static StubServer.Fail fail(String desc) {
        return new StubServer.Fail(400, desc);
    }
}
