/*
 * Registers the shop, order, recharge and VIP handlers on the stub server by name through s.on,
 * plus a route on the path of the notify URL. Every handler works on order maps kept in the
 * per-user lists that Store.list returns. The two goods-ordering handlers share place, which
 * rejects a count below 1 or above num minus sold; sold adds the catalogue sur_num to the counts
 * of every user's shoporders with that shopid, paid or not. Each order number is the current time
 * as yyyyMMddHHmmss followed by Store.nextId. Urlzhifubao searches all four order lists, skips
 * orders with currency 4, and lets a later match override an earlier one. When MasterApi.paid does
 * not take the number, notified marks the first unpaid match across all users as paid and applies
 * its recharge or VIP effect.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端服务器替身 (stubs/server) 中商城, 订单, 充值与 VIP 的接口: 各类商品 (10 定制道场, 11 请符求愿,
 * 12 开运商城, 13 祈福供佛, 14 特色服务, 17 尊贵定制), 下单 (供奉类与实物类), 推荐组合下单, 我的订单与详情,
 * 充值项与天玉余额, 充值下单, 支付宝/爱贝支付下单, VIP 价格与升级下单.
 * 天玉商品下单即从余额扣天玉 (不足时 20003); 人民币商品, 充值与 VIP 下单后回 code 21000, 由应用去支付.
 * 付款方 (支付的替身) 付款成功时把订单号报到通知地址 (StubServer.notifyUrl): 订单转为已付款, 充值加天玉,
 * VIP 订单开通 VIP, 老师的服务订单开通服务 (MasterApi.paid); 不认识的订单号不改任何东西.
 * 每个用户的记录: "shoporders" 商品订单 (list "1" 实物, "2" 供奉), "recharges" 充值订单, "viporders" VIP 订单,
 * "payorders" 服务订单 (PayActivity, 可用缘分值付).
 * 商品, 充值项与 VIP 价格在 data/shop.json; 推荐组合在 data/measure.json 的 goods.
 */
class ShopApi {

    /** 用钱付款的订单所在的记录 */
    private static final String[] ORDER_KINDS = {"shoporders", "recharges", "viporders", "payorders"};

    static void register(StubServer s) {
        Store st = s.store;
        s.routes.put(java.net.URI.create(s.notifyUrl()).getPath(), q -> notified(st, q));

        // 某类商品, 分页; ProductFragment 还读默认地址
        s.on("UrlShopDetail", q -> {
            Store.User u = HomeApi.optUser(q);
            String type = q.get("type");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.cat("shop", "products")) {
                if (type.equals(HomeApi.str(e.getAsJsonObject(), "type"))) {
                    all.add(e.getAsJsonObject());
                }
            }
            if (all.isEmpty()) {
                throw UserApi.fail("没有这类商品");
            }
            List<JsonObject> list = new ArrayList<>();
            int from = Math.max(0, q.getInt("current", 0)) * MeApi.PAGE_SIZE;
            for (JsonObject p : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + MeApi.PAGE_SIZE))) {
                JsonObject r = p.deepCopy();
                for (String k : new String[]{"list_img", "dis_img", "shop_img"}) {
                    r.addProperty(k, HomeApi.abs(s, HomeApi.str(p, k)));
                }
                for (JsonElement c : r.getAsJsonArray("cat")) {
                    c.getAsJsonObject().addProperty("shopid", HomeApi.str(p, "id"));
                }
                r.addProperty("index_type", "10".equals(type) || "11".equals(type) ? 1 : 2);
                r.addProperty("sur_num", String.valueOf(sold(st, p)));
                r.addProperty("buynum", "1");
                list.add(r);
            }
            Map<String, Object> address = new LinkedHashMap<>();
            if (u != null) {
                for (Map<String, Object> a : st.list(u, "addresses")) {
                    if ("1".equals(a.get("choose"))) {
                        address.putAll(a);
                    }
                }
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("shoplist", list);
            c.put("is_choose", address.isEmpty() ? "0" : "1");
            c.put("address", address);
            return c;
        });

        // 供奉类下单 (10, 11, 13, 14, 17): 收货地址 + 缘主 (bucket_type 1) 或男女双方 (2)
        s.on("UrlDipper", q -> {
            Store.User u = q.user();
            JsonObject p = product(st, q.get("shopid"), q.get("priceid"));
            if ("12".equals(HomeApi.str(p, "type"))) {
                throw UserApi.fail("参数错误");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            persons(q, o, HomeApi.str(p, "bucket_type"));
            return place(s, st, u, p, o, "2", q.getInt("num", 0));
        });

        // 开运商城 (12) 下单: 收货人, 电话, 地址, 数量
        s.on("UrlYuyShop", q -> {
            Store.User u = q.user();
            JsonObject p = product(st, q.get("shopid"), q.get("priceid"));
            if (!"12".equals(HomeApi.str(p, "type"))) {
                throw UserApi.fail("参数错误");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("name", need(q, "name", "请填写收货地址"));
            o.put("phone", need(q, "phone", "请填写收货地址"));
            o.put("address", need(q, "address", "请填写收货地址"));
            o.put("remark", q.get("remark").trim());
            o.put("bucket_type", HomeApi.str(p, "bucket_type"));
            return place(s, st, u, p, o, "1", q.getInt("num", 0));
        });

        // 推荐组合: measure.json goods 中的一组, 人民币
        s.on("UrlGetRecomshop", q -> {
            JsonObject g = recom(st, q.get("recomid"));
            List<Map<String, Object>> shopinfo = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("shopinfo")) {
                JsonObject it = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("bucket_type", "1");
                m.put("shopid", HomeApi.str(it, "shopid"));
                m.put("shop_name", HomeApi.str(it, "name"));
                m.put("desc", HomeApi.str(g, "description"));
                m.put("shop_img", HomeApi.abs(s, HomeApi.str(it, "shop_img")));
                m.put("price", HomeApi.str(it, "price"));
                shopinfo.add(m);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("currency_type", currency(g));
            c.put("total_ptice", HomeApi.str(g, "total_price"));
            c.put("shopinfo", shopinfo);
            return c;
        });

        s.on("UrlCreateReComOrder", q -> {
            Store.User u = q.user();
            JsonObject g = recom(st, q.get("recomid"));
            Map<String, Object> o = new LinkedHashMap<>();
            persons(q, o, "1");
            List<String> names = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("shopinfo")) {
                names.add(HomeApi.str(e.getAsJsonObject(), "name"));
            }
            o.put("ordernum", orderNum(st));
            o.put("list", "2");
            o.put("shopid", HomeApi.str(g, "id"));
            o.put("shop_name", "推荐组合：" + String.join("+", names));
            o.put("desc", HomeApi.str(g, "description"));
            o.put("shop_img", HomeApi.abs(s, HomeApi.str(g.getAsJsonArray("shopinfo").get(0).getAsJsonObject(), "shop_img")));
            o.put("price", HomeApi.str(g, "total_price"));
            o.put("count", "1");
            o.put("total", HomeApi.str(g, "total_price"));
            boolean rmb = "1".equals(currency(g));
            if (!rmb) {
                int total = Integer.parseInt(HomeApi.str(g, "total_price"));
                if (u.money < total) {
                    throw new StubServer.Fail(20003, "天玉不足，请先充值");
                }
                u.money -= total;
                MeApi.bill(st, u, "购买推荐组合", "2", total, "-1");
            }
            o.put("currency", rmb ? "1" : "4");
            o.put("paid", rmb ? "0" : "1");
            o.put("add_time", MasterApi.time(System.currentTimeMillis()));
            o.put("pay_time", rmb ? "" : o.get("add_time"));
            st.list(u, "shoporders").add(o);
            return code(rmb ? 21000 : 200, (String) o.get("ordernum"));
        });

        // 我的订单: type 1 实物, 2 供奉; 新的在前
        s.on("UrlShoporder", q -> {
            Store.User u = q.user();
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : st.list(u, "shoporders")) {
                if (o.get("list").equals(q.get("type"))) {
                    orders.add(0, o);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int from = Math.max(0, q.getInt("current", 0)) * MeApi.PAGE_SIZE;
            for (Map<String, Object> o : orders.subList(Math.min(from, orders.size()), Math.min(orders.size(), from + MeApi.PAGE_SIZE))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("count", o.get("count"));
                r.put("order_num", o.get("ordernum"));
                r.put("status", status(o));
                r.put("shop_name", o.get("shop_name"));
                r.put("desc", o.get("desc"));
                r.put("pay_time", "1".equals(o.get("paid")) ? o.get("pay_time") : o.get("add_time"));
                r.put("price", o.get("price"));
                r.put("type", o.get("currency"));
                r.put("shop_img", o.get("shop_img"));
                list.add(r);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("list", list);
            return c;
        });

        // 订单详情: 收货或缘主资料, 备注, 进度 (最新的在前)
        s.on("UrlOrderdetail", q -> {
            Store.User u = q.user();
            Map<String, Object> o = null;
            for (Map<String, Object> x : st.list(u, "shoporders")) {
                if (x.get("ordernum").equals(q.get("order_num"))) {
                    o = x;
                }
            }
            if (o == null) {
                throw UserApi.fail("订单不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            if ("1".equals(o.get("paid"))) {
                rows.add(row("1".equals(o.get("list")) ? "订单已付款，等待发货" : "订单已付款，已为缘主安排", o.get("pay_time"),
                        "1".equals(o.get("list")) ? "" : String.valueOf(o.get("shop_img"))));
            }
            rows.add(row("1".equals(o.get("paid")) ? "订单已提交" : "订单已提交，等待付款", o.get("add_time"), ""));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("list", rows);
            for (String k : new String[]{"name", "phone", "address", "bucket_type", "both_name", "sex", "birth", "both_birth", "remark"}) {
                c.put(k, o.containsKey(k) ? o.get(k) : "");
            }
            return c;
        });

        // 充值项与天玉余额
        s.on("UrlMConfigure", q -> {
            Store.User u = q.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : st.cat("shop", "recharge")) {
                JsonObject r = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("money", HomeApi.str(r, "money"));
                m.put("id", HomeApi.str(r, "id"));
                m.put("coin", HomeApi.str(r, "coin"));
                m.put("img_url", HomeApi.abs(s, HomeApi.str(r, "img_url")));
                m.put("is_pay", r.get("is_pay").getAsInt());
                list.add(m);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("coinconfig", list);
            c.put("usercoin", String.valueOf(u.money));
            return c;
        });

        // 充值下单: 付款通知到了才加天玉
        s.on("UrlRecharge", q -> {
            Store.User u = q.user();
            JsonObject pack = null;
            for (JsonElement e : st.cat("shop", "recharge")) {
                if (HomeApi.str(e.getAsJsonObject(), "id").equals(q.get("conid"))) {
                    pack = e.getAsJsonObject();
                }
            }
            if (pack == null) {
                throw UserApi.fail("充值项不存在");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("ordernum", orderNum(st));
            o.put("name", "天玉充值" + HomeApi.str(pack, "coin"));
            o.put("coin", HomeApi.str(pack, "coin"));
            o.put("total", HomeApi.str(pack, "money"));
            o.put("paid", "0");
            o.put("add_time", MasterApi.time(System.currentTimeMillis()));
            st.list(u, "recharges").add(o);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("order", o.get("ordernum"));
            c.put("status", "1");
            c.put("desc", "");
            return c;
        });

        // 支付下单: type 1 支付宝 (payinfo 交给 PayTask), 2 微信, 3 爱贝 (用 ordernum); 订单须是本人未付款的
        s.on("Urlzhifubao", q -> {
            Store.User u = q.user();
            if (!q.get("type").matches("[123]")) {
                throw UserApi.fail("请选择支付方式");
            }
            Map<String, Object> o = null;
            for (String kind : ORDER_KINDS) {
                for (Map<String, Object> x : st.list(u, kind)) {
                    if (q.get("ordernum").equals(x.get("ordernum")) && !"4".equals(x.get("currency"))) {
                        o = x;
                    }
                }
            }
            if (o == null) {
                throw UserApi.fail("订单不存在");
            }
            if ("1".equals(o.get("paid"))) {
                throw UserApi.fail("该订单已支付");
            }
            String name = String.valueOf(o.containsKey("shop_name") ? o.get("shop_name") : o.get("name"));
            String total = String.valueOf(o.containsKey("total") ? o.get("total") : o.get("price"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("payinfo", "out_trade_no=" + enc(q.get("ordernum")) + "&subject=" + enc(name) + "&total_amount=" + enc(total)
                    + "&notify_url=" + enc(s.notifyUrl()));
            c.put("ordernum", q.get("ordernum"));
            c.put("pay_time", MasterApi.time(System.currentTimeMillis()));
            return c;
        });

        // 服务下单 (PayActivity): 记下应用带来的参数, 金额为其中的 price, 待付款
        s.on("UrlAddorder", q -> {
            Store.User u = q.user();
            int price = q.getInt("price", -1);
            if (price < 0) {
                throw UserApi.fail("参数错误");
            }
            Map<String, Object> o = new LinkedHashMap<>(q.p);
            o.remove("sessionid");
            o.put("ordernum", orderNum(st));
            o.put("total", String.valueOf(price));
            o.put("paid", "0");
            o.put("add_time", MasterApi.time(System.currentTimeMillis()));
            st.list(u, "payorders").add(o);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("order", o.get("ordernum"));
            c.put("status", "1");
            c.put("desc", "");
            return c;
        });

        // 用缘分值付服务订单; 交易密码即登录密码 (应用发来 MD5)
        s.on("UrlTakeaccount", q -> {
            Store.User u = q.user();
            Map<String, Object> o = payOrder(st, u, q.get("ordernum"));
            if (!q.get("password").equals(u.password)) {
                throw UserApi.fail("交易密码错误");
            }
            int total = Integer.parseInt((String) o.get("total"));
            if (u.yuanfen < total) {
                throw UserApi.fail("缘分值不足");
            }
            u.yuanfen -= total;
            o.put("paid", "1");
            o.put("pay_time", MasterApi.time(System.currentTimeMillis()));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("integral", String.valueOf(u.yuanfen));
            return c;
        });

        // 订单付款了吗: 缘分值付过的, 或付款方通知过的
        s.on("UrlCheckorderstatus", q -> {
            if (!"1".equals(payOrder(st, q.user(), q.get("ordernum")).get("paid"))) {
                throw UserApi.fail("订单未支付");
            }
            return "";
        });

        s.on("UrlGetvipmoney", q -> {
            JsonObject vip = st.data("shop").getAsJsonObject("vip");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("vipmoney", HomeApi.str(vip, "vipmoney"));
            c.put("title", HomeApi.str(vip, "title"));
            return c;
        });

        // 升级 VIP: 已是 VIP 不再下单; 否则下 VIP 订单由应用去支付
        s.on("UrlUpgradevip", q -> {
            Store.User u = q.user();
            Map<String, Object> c = new LinkedHashMap<>();
            if (u.vip) {
                c.put("code", "200");
                c.put("ordernum", "");
                return UserApi.ok("您已是VIP会员", c);
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("ordernum", orderNum(st));
            o.put("name", "升级VIP");
            o.put("total", HomeApi.str(st.data("shop").getAsJsonObject("vip"), "vipmoney"));
            o.put("paid", "0");
            o.put("add_time", MasterApi.time(System.currentTimeMillis()));
            st.list(u, "viporders").add(o);
            c.put("code", "21000");
            c.put("ordernum", o.get("ordernum"));
            return c;
        });
    }

    /** 付款通知: 爱贝报 transid, 支付宝报 out_trade_no */
    private static Object notified(Store st, StubServer.Req q) {
        String ordernum = q.p.containsKey("transid") ? q.get("transid") : q.get("out_trade_no");
        if (MasterApi.paid(st, ordernum)) {
            return "success";
        }
        for (Store.User u : st.users.values()) {
            for (String kind : ORDER_KINDS) {
                for (Map<String, Object> o : st.list(u, kind)) {
                    if (ordernum.equals(o.get("ordernum")) && !"1".equals(o.get("paid"))) {
                        o.put("paid", "1");
                        o.put("pay_time", MasterApi.time(System.currentTimeMillis()));
                        if ("recharges".equals(kind)) {
                            int coin = Integer.parseInt((String) o.get("coin"));
                            u.money += coin;
                            MeApi.bill(st, u, (String) o.get("name"), "2", coin, "1");
                        }
                        u.vip |= "viporders".equals(kind);
                        return "success";
                    }
                }
            }
        }
        return "fail";
    }

    /** 商品与其价格项 (shopid, priceid) */
    private static JsonObject product(Store st, String shopid, String priceid) {
        for (JsonElement e : st.cat("shop", "products")) {
            JsonObject p = e.getAsJsonObject();
            if (HomeApi.str(p, "id").equals(shopid)
                    && HomeApi.str(p.getAsJsonArray("cat").get(0).getAsJsonObject(), "id").equals(priceid)) {
                return p;
            }
        }
        throw UserApi.fail("商品不存在");
    }

    private static Map<String, Object> payOrder(Store st, Store.User u, String ordernum) {
        for (Map<String, Object> o : st.list(u, "payorders")) {
            if (o.get("ordernum").equals(ordernum)) {
                return o;
            }
        }
        throw UserApi.fail("订单不存在");
    }

    /** 推荐组合的币种: 目录未写时为人民币 "1" */
    private static String currency(JsonObject g) {
        return g.has("currency_type") ? HomeApi.str(g, "currency_type") : "1";
    }

    private static JsonObject recom(Store st, String recomid) {
        for (JsonElement e : st.cat("measure", "goods")) {
            if (HomeApi.str(e.getAsJsonObject(), "id").equals(recomid)) {
                return e.getAsJsonObject();
            }
        }
        throw UserApi.fail("推荐组合不存在");
    }

    /** 已售: 目录中的基数加上所有用户下单的数量 */
    private static int sold(Store st, JsonObject p) {
        int n = Integer.parseInt(HomeApi.str(p, "sur_num"));
        for (Store.User x : st.users.values()) {
            for (Map<String, Object> o : st.list(x, "shoporders")) {
                if (HomeApi.str(p, "id").equals(o.get("shopid"))) {
                    n += Integer.parseInt(String.valueOf(o.get("count")));
                }
            }
        }
        return n;
    }

    /**
     * 单价, 与应用的算法一致: 17 类用原价; is_active 1 时 VIP 用 vip_price, 2 (活动价) 时都用 vip_price
     */
    private static int unitPrice(Store.User u, JsonObject p) {
        JsonObject cat = p.getAsJsonArray("cat").get(0).getAsJsonObject();
        boolean vipPrice = !"17".equals(HomeApi.str(p, "type"))
                && ("2".equals(HomeApi.str(p, "is_active")) || "1".equals(HomeApi.str(p, "is_active")) && u.vip);
        return Integer.parseInt(HomeApi.str(cat, vipPrice ? "vip_price" : "price"));
    }

    /**
     * 下单: 查库存; 天玉商品即扣天玉 (不足 20003) 并记账, 人民币商品待付款 (code 21000)
     */
    private static Map<String, Object> place(StubServer s, Store st, Store.User u, JsonObject p, Map<String, Object> o, String list, int count) {
        if (count < 1) {
            throw UserApi.fail("购买数量不正确");
        }
        if (count > Integer.parseInt(HomeApi.str(p, "num")) - sold(st, p)) {
            throw UserApi.fail("该商品数量不足");
        }
        int unit = unitPrice(u, p);
        boolean rmb = "1".equals(HomeApi.str(p, "currency_type"));
        String now = MasterApi.time(System.currentTimeMillis());
        if (!rmb) {
            if (u.money < unit * count) {
                throw new StubServer.Fail(20003, "天玉不足，请先充值");
            }
            u.money -= unit * count;
            MeApi.bill(st, u, "购买" + HomeApi.str(p, "shop_name"), "2", unit * count, "-1");
        }
        o.put("ordernum", orderNum(st));
        o.put("list", list);
        o.put("shopid", HomeApi.str(p, "id"));
        o.put("shop_name", HomeApi.str(p, "shop_name"));
        o.put("desc", HomeApi.str(p, "desc"));
        o.put("shop_img", HomeApi.abs(s, HomeApi.str(p, "shop_img")));
        o.put("price", String.valueOf(unit));
        o.put("count", String.valueOf(count));
        o.put("total", String.valueOf(unit * count));
        o.put("currency", rmb ? "1" : "4");
        o.put("paid", rmb ? "0" : "1");
        o.put("add_time", now);
        o.put("pay_time", rmb ? "" : now);
        st.list(u, "shoporders").add(o);
        return code(rmb ? 21000 : 200, (String) o.get("ordernum"));
    }

    /** 供奉类订单的收货地址与缘主资料; bucket_type 1 一人 (含性别), 2 男女双方 */
    private static void persons(StubServer.Req q, Map<String, Object> o, String bucket) {
        o.put("username", need(q, "username", "请填写收货地址"));
        o.put("userphone", need(q, "userphone", "请填写收货地址"));
        o.put("address", need(q, "address", "请填写收货地址"));
        o.put("bucket_type", bucket);
        if ("2".equals(bucket)) {
            o.put("name", need(q, "name", "请输入男方姓名"));
            o.put("birth", need(q, "birth", "请输入男方生辰"));
            o.put("both_name", need(q, "both_name", "请输入女方姓名"));
            o.put("both_birth", need(q, "both_birth", "请输入女方生辰"));
            o.put("sex", "");
        } else {
            o.put("name", need(q, "name", "请输入缘主姓名"));
            o.put("birth", need(q, "birth", "请输入您的生辰"));
            if (!"1".equals(q.get("sex")) && !"2".equals(q.get("sex"))) {
                throw UserApi.fail("请选择性别");
            }
            o.put("sex", q.get("sex"));
            o.put("both_name", "");
            o.put("both_birth", "");
        }
        o.put("phone", need(q, "phone", "请输入联系电话"));
        o.put("remark", q.get("remark").trim());
    }

    private static String need(StubServer.Req q, String key, String desc) {
        String v = q.get(key).trim();
        if (v.isEmpty()) {
            throw UserApi.fail(desc);
        }
        return v;
    }

    private static String status(Map<String, Object> o) {
        if (!"1".equals(o.get("paid"))) {
            return "待付款";
        }
        return "1".equals(o.get("list")) ? "待发货" : "已付款";
    }

    private static Map<String, Object> row(String desc, Object time, String imgs) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("desc", desc);
        r.put("add_time", time);
        r.put("suppy_img", imgs);
        return r;
    }

    private static Map<String, Object> code(int code, String ordernum) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("ordernum", ordernum);
        return c;
    }

    private static String orderNum(Store st) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId();
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
