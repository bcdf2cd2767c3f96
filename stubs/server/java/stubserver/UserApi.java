/*
 * Registers account and profile handlers on the stub server; each handler reads request fields
 * through q and changes users kept in the shared Store. Replies leave by exception: ok throws a
 * Fail with status 200 that carries the content, while fail builds a 400 Fail that handlers throw,
 * so any failed check ends the handler at once. A code from UrlSendCode stays in st.codes until
 * checkCode matches it and removes it, so each code works for only one registration or password
 * reset. setBirthday uses the lunar library to convert between solar and lunar dates, and stores
 * both forms on the user.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端服务器替身 (stubs/server) 中的账号与资料接口: 验证码, 注册, 登录, 找回与修改密码,
 * 个人资料 (头像, 昵称, 性别, 生日), 缘分值, 会话对方资料, 收货地址.
 * 生日的阴阳历互换用 cn.6tail:lunar 计算.
 */
class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Store st = s.store;

        s.on("UrlSendCode", q -> {
            String mobile = q.get("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            Store.User u = st.userByMobile(mobile);
            if ("1".equals(q.get("type"))) {
                if (u != null) {
                    throw fail("该手机号已注册");
                }
            } else if ("2".equals(q.get("type"))) {
                if (u == null) {
                    throw fail("账号不存在");
                }
            } else {
                throw fail("参数错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.codes.put(mobile, code);
            // No text message goes out: the six-digit code is only kept in the store and printed
            // to standard output, where it must be read before registering or resetting a
            // password.
            System.out.println("[stub-server] 短信验证码 " + mobile + ": " + code);
            return ok("验证码已发送", "");
        });

        s.on("UrlReg", q -> {
            String mobile = q.get("mobile").trim();
            if (mobile.isEmpty() || q.get("password").isEmpty()) {
                throw fail("请填写手机号和密码");
            }
            if (st.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            checkCode(st, mobile, q.get("checkcode"));
            Store.User u = st.addUser(mobile, q.get("password"));
            String parent = q.get("parent_mobile").trim();
            if (!parent.isEmpty() && st.userByMobile(parent) != null) {
                u.info.put("parent_mobile", parent);
            }
            st.newSession(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sessionid", u.sessionid);
            m.put("uid", u.uid);
            m.put("token", "user" + u.uid);
            m.put("headicon", head(s, u));
            m.put("username", u.username);
            m.put("isvip", u.vipFlag());
            return ok("注册成功", m);
        });

        s.on("UrlLogin", q -> {
            Store.User u = st.userByMobile(q.get("mobile").trim());
            if (u == null) {
                throw fail("账号不存在");
            }
            if (!u.password.equalsIgnoreCase(q.get("password"))) {
                throw fail("密码错误");
            }
            st.newSession(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.uid);
            m.put("sessionid", u.sessionid);
            m.put("inactive", "0");
            m.put("token", "user" + u.uid);
            m.put("sex", u.sex);
            m.put("birthday", u.birthday);
            m.put("headicon", head(s, u));
            m.put("username", u.username);
            m.put("isvip", u.vipFlag());
            m.put("appvip", u.vipFlag());
            m.put("yuanfen", String.valueOf(u.yuanfen));
            // 还没填写生日性别时要求完善资料
            m.put("isopen", u.birthday.isEmpty() || u.sex.isEmpty() ? "1" : "0");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("member", m);
            return ok("登录成功", c);
        });

        s.on("UrlForgetPw", q -> {
            String mobile = q.get("mobile").trim();
            Store.User u = st.userByMobile(mobile);
            if (u == null) {
                throw fail("账号不存在");
            }
            if (q.get("password").isEmpty()) {
                throw fail("请输入密码");
            }
            checkCode(st, mobile, q.get("checkcode"));
            u.password = q.get("password");
            return ok("密码重置成功", "");
        });

        s.on("UrlModifyPw", q -> {
            Store.User u = q.user();
            if (!u.password.equalsIgnoreCase(q.get("oldpassword"))) {
                throw fail("原密码错误");
            }
            if (q.get("newpassword").isEmpty()) {
                throw fail("请输入新密码");
            }
            u.password = q.get("newpassword");
            return ok("密码修改成功", "");
        });

        s.on("UrlWritePersMsg", q -> {
            Store.User u = q.user();
            String sex = q.get("sex");
            if (!"1".equals(sex) && !"2".equals(sex)) {
                throw fail("请选择性别");
            }
            setBirthday(u, q.get("birthday"), q.get("type"), q.get("isleap"));
            u.sex = sex;
            return ok("提交成功", "");
        });

        s.on("UrlUserHeader", q -> {
            Store.User u = q.user();
            byte[] file = q.files.get("file");
            if (file == null || file.length == 0) {
                throw fail("请选择图片");
            }
            u.info.put("headbytes", file);
            u.headicon = s.root + "res/head/" + u.uid + "_" + st.nextId() + ".png";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("headicon", u.headicon);
            return ok("修改成功", m);
        });

        s.on("UrlUserName", q -> {
            Store.User u = q.user();
            String name = q.get("username").trim();
            if (name.isEmpty()) {
                throw fail("请填写姓名");
            }
            u.username = name;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("username", u.username);
            return ok("修改成功", m);
        });

        s.on("UrlUserSex", q -> {
            Store.User u = vipUser(q);
            String sex = q.get("sex");
            if (!"1".equals(sex) && !"2".equals(sex)) {
                throw fail("请选择性别");
            }
            u.sex = sex;
            return ok("修改成功", "");
        });

        s.on("UrlUserBirthday", q -> {
            Store.User u = vipUser(q);
            return ok("修改成功", setBirthday(u, q.get("birthday"), q.get("type"), q.get("isleap")));
        });

        s.on("UrlUserInfo", q -> {
            Store.User u = q.user();
            Map<String, Object> m = birthdayMap(u);
            m.put("username", u.username);
            m.put("sex", u.sex);
            m.put("headicon", head(s, u));
            m.put("coin", String.valueOf(u.money));
            m.put("mid", u.uid);
            m.put("isvip", u.vipFlag());
            m.put("appvip", u.vipFlag());
            m.put("yuanfen", String.valueOf(u.yuanfen));
            int practice = HomeApi.practice(u);
            JsonObject level = HomeApi.level(st, practice);
            JsonObject next = HomeApi.nextLevel(st, practice);
            m.put("othname", level.get("name").getAsString());
            m.put("nowvalue", String.valueOf(practice));
            m.put("allvalue", String.valueOf((next == null ? level : next).get("value").getAsInt()));
            m.put("unreward", String.valueOf(HomeApi.unreward(st, u)));
            int unread = 0;
            for (Map<String, Object> msg : st.list(u, "messages")) {
                if (!"1".equals(String.valueOf(msg.get("isread")))) {
                    unread++;
                }
            }
            m.put("unread_count", unread);
            // 已得到的称号
            List<String> names = new ArrayList<>();
            for (JsonElement e : st.cat("home", "levels")) {
                if (e.getAsJsonObject().get("value").getAsInt() <= practice) {
                    names.add(e.getAsJsonObject().get("name").getAsString());
                }
            }
            m.put("nickname", names);
            return m;
        });

        s.on("UrlUserGetuserdata", q -> {
            String id = q.get("userid");
            Map<String, Object> m = new LinkedHashMap<>();
            if ("1".equals(q.get("type"))) {
                Store.User u = st.users.get(id);
                if (u == null) {
                    throw fail("用户不存在");
                }
                m.put("headicon", head(s, u));
                m.put("nickname", u.username);
            } else {
                JsonObject master = HomeApi.master(st, id);
                if (master == null) {
                    throw fail("用户不存在");
                }
                m.put("headicon", HomeApi.abs(s, master.get("icon").getAsString()));
                m.put("nickname", master.get("name").getAsString());
            }
            return m;
        });

        s.on("UrlUserGetYuanFen", q -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("integral", String.valueOf(q.user().yuanfen));
            return m;
        });

        // 收货地址: 每个用户的 "addresses" 记录 {id, name, mobile, address, choose}
        s.on("UrlUserAddresslist", q -> st.list(q.user(), "addresses"));

        s.on("UrlUserAddaddress", q -> {
            List<Map<String, Object>> list = st.list(q.user(), "addresses");
            if (list.size() >= 2) {
                throw fail("最多添加两个地址");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", st.nextId());
            a.put("choose", "0");
            fillAddress(q, a);
            list.add(a);
            return ok("添加成功", "");
        });

        s.on("UrlUserUpdateaddress", q -> {
            fillAddress(q, address(st.list(q.user(), "addresses"), q.get("id")));
            return ok("修改成功", "");
        });

        s.on("UrlUserSetchooseaddress", q -> {
            List<Map<String, Object>> list = st.list(q.user(), "addresses");
            Map<String, Object> chosen = address(list, q.get("id"));
            for (Map<String, Object> a : list) {
                a.put("choose", a == chosen ? "1" : "0");
            }
            return ok("设置成功", "");
        });

        s.on("UrlDefaultAddress", q -> {
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> address = new LinkedHashMap<>();
            for (Map<String, Object> a : st.list(q.user(), "addresses")) {
                if ("1".equals(a.get("choose"))) {
                    address.put("id", a.get("id"));
                    address.put("name", a.get("name"));
                    address.put("mobile", a.get("mobile"));
                    address.put("address", a.get("address"));
                }
            }
            m.put("is_choose", address.isEmpty() ? "0" : "1");
            m.put("address", address);
            return m;
        });
    }

    /** 成功的回复, 但 desc 用给定的文字 (应用会把它 toast 出来) */
    static Object ok(String desc, Object content) {
        throw new StubServer.Fail(200, desc, content);
    }

    /** 请求不被接受: 应用 toast 出 desc */
    static StubServer.Fail fail(String desc) {
        return new StubServer.Fail(400, desc);
    }

    /** 头像地址: 没上传过的用默认头像 */
    static String head(StubServer s, Store.User u) {
        return u.headicon.isEmpty() ? s.root + "res/head/default.png" : u.headicon;
    }

    private static void checkCode(Store st, String mobile, String code) {
        String sent = st.codes.get(mobile);
        if (sent == null || !sent.equals(code.trim())) {
            throw fail("验证码错误");
        }
        st.codes.remove(mobile);
    }

    /** 修改性别与生日只对 VIP 开放 (与应用设置页一致) */
    private static Store.User vipUser(StubServer.Req q) {
        Store.User u = q.user();
        if (!u.vip) {
            throw fail("开通VIP后才能修改");
        }
        return u;
    }

    /**
     * 记下生日: birthday "yyyy-MM-dd HH:mm[:ss]", type 1 阳历 2 农历, isleap 1 为闰月 (农历月份大于 20 也表示闰月).
     * 两种历法都换算出来, 返回修改生日接口的 content.
     */
    static Map<String, Object> setBirthday(Store.User u, String birthday, String type, String isleap) {
        String[] f = birthday.trim().split("[^0-9]+");
        if (f.length < 3 || f[0].isEmpty()) {
            throw fail("请选择生日");
        }
        boolean lunarType = "2".equals(type);
        Solar solar;
        Lunar lunar;
        try {
            int y = Integer.parseInt(f[0]);
            int mo = Integer.parseInt(f[1]);
            int d = Integer.parseInt(f[2]);
            int h = f.length > 3 ? Integer.parseInt(f[3]) : 0;
            if (lunarType) {
                boolean leap = "1".equals(isleap) || mo > 20;
                mo = mo > 20 ? mo - 20 : mo;
                lunar = Lunar.fromYmdHms(y, leap ? -mo : mo, d, h, 0, 0);
                solar = lunar.getSolar();
            } else {
                solar = Solar.fromYmdHms(y, mo, d, h, 0, 0);
                lunar = solar.getLunar();
            }
        } catch (RuntimeException e) {
            throw fail("生日不正确");
        }
        u.birthday = solar.toYmdHms();
        u.info.put("birthday_type", lunarType ? "2" : "1");
        u.info.put("isleap", lunar.getMonth() < 0 ? "1" : "0");
        u.info.put("lunar_birthday", String.format("%04d-%02d-%02d %02d:00:00", lunar.getYear(),
                Math.abs(lunar.getMonth()), lunar.getDay(), lunar.getHour()));
        u.info.put("birthday_string", lunarType
                ? "农历 " + lunar.getYearInChinese() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()
                + " " + lunar.getTimeZhi() + "时"
                : "阳历 " + solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日 " + solar.getHour() + "时");
        return birthdayMap(u);
    }

    private static Map<String, Object> birthdayMap(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("solar_birthday", u.birthday);
        m.put("lunar_birthday", String.valueOf(u.info.getOrDefault("lunar_birthday", "")));
        m.put("birthday_string", String.valueOf(u.info.getOrDefault("birthday_string", "")));
        m.put("birtyday_type", String.valueOf(u.info.getOrDefault("birthday_type", "")));
        m.put("birthday_type", String.valueOf(u.info.getOrDefault("birthday_type", "")));
        m.put("isleap", String.valueOf(u.info.getOrDefault("isleap", "")));
        return m;
    }

    private static void fillAddress(StubServer.Req q, Map<String, Object> a) {
        String name = q.get("name").trim();
        String phone = q.get("phone").trim();
        String address = q.get("address").trim();
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            throw fail("请填写完整的收货信息");
        }
        a.put("name", name);
        a.put("mobile", phone);
        a.put("address", address);
    }

    private static Map<String, Object> address(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> a : list) {
            if (a.get("id").equals(id)) {
                return a;
            }
        }
        throw fail("地址不存在");
    }
}
