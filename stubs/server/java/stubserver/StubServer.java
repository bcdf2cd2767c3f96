/*
 * Serves the app's API from the JDK HttpServer at the host and port of Config.App.ServerRoot, on
 * four daemon threads. At construction, mapUrls points Config's root fields at this server, lets
 * Config.Url build its URLs and records each URL field's path, then restores every static
 * non-final field of both classes; Apis.register then binds handlers to those paths through on.
 * handle answers /res/ and image paths with a placeholder PNG, /h5 and /download/ paths with a
 * small HTML page, and unknown paths with 404. Otherwise it fills a Req from the query and the
 * form or multipart body and calls the handler while holding the Store lock, so handlers run one
 * at a time. Each handled call gets HTTP 200 with a JSON result of 200, a Fail's code, or 500 for
 * any other exception; the test helpers also lock the store.
 */
package stubserver;

import com.app.tianqi.zwtj.core.Config;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 替身: 应用后端服务器的最小实现. 基于 JDK 的 com.sun.net.httpserver 与 Gson, 数据放在内存中,
 * 目录数据 (寺庙, 供品, 老师, 经书, 商品) 来自 stubs/server/data 下的 json 文件. 地址取自应用的 Config.App.ServerRoot.
 * 每个 Config.Url 接口按字段名注册; 回复统一为 {"result":200,"desc":"…","content":…}.
 */
public class StubServer {

    /** 接口处理: 返回 content, 或抛出 Fail 给出其他结果码 */
    public interface Api {
        Object call(Req q) throws Exception;
    }

    /** 非 200 的回复 */
    public static class Fail extends RuntimeException {
        final int result;
        final Object content;

        public Fail(int result, String desc) {
            this(result, desc, "");
        }

        public Fail(int result, String desc, Object content) {
            super(desc);
            this.result = result;
            this.content = content;
        }
    }

    /** 一次请求: 表单参数, 上传的文件, 登录的用户 */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        final Store store;

        Req(Store store) {
            this.store = store;
        }

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** 需要登录的接口: 会话不对时回 402 */
        public Store.User user() {
            Store.User u = store.users.get(get("uid"));
            if (u == null || u.sessionid == null || !u.sessionid.equals(get("sessionid"))) {
                throw new Fail(402, "登录已失效，请重新登录");
            }
            return u;
        }

        /** 未登录时为 null */
        public Store.User userOrNull() {
            Store.User u = store.users.get(get("uid"));
            return u != null && u.sessionid != null && u.sessionid.equals(get("sessionid")) ? u : null;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    public final String root;
    private final HttpServer http;
    private final java.util.concurrent.ExecutorService executor;
    final Map<String, Api> routes = new HashMap<>();
    private final Map<String, String> paths = new HashMap<>();

    public StubServer() throws IOException {
        URI uri = URI.create(Config.App.ServerRoot);
        root = "http://" + uri.getHost() + ":" + uri.getPort() + "/";
        store = new Store();
        mapUrls();
        Apis.register(this);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        executor = java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http.start();
        com.iapppay.sdk.main.IAppPay.setNotifyUrl(s.notifyUrl());
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** 只供测试自己调用: 给账号充天玉 */
    public void credit(String mobile, int amount) {
        synchronized (store) {
            store.userByMobile(mobile).money += amount;
        }
    }

    /** 只供测试自己调用: 让账号成为 VIP */
    public void grantVip(String mobile) {
        synchronized (store) {
            store.userByMobile(mobile).vip = true;
        }
    }

    /** 只供测试自己调用: 建一个资料已填 (1990-01-01 阳历, 男) 的账号, 密码按应用的方式存 MD5 */
    public void register(String mobile, String password) {
        synchronized (store) {
            Store.User u = store.addUser(mobile, com.app.tianqi.zwtj.utils.MD5Util.getMD5(password));
            UserApi.setBirthday(u, "1990-01-01 08:00:00", "1", "0");
            u.sex = "1";
        }
    }

    /** 服务器"发出"的短信验证码 (也打印在控制台上) */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** 商户在付款方 (支付宝, 爱贝) 登记的付款通知地址 */
    public String notifyUrl() {
        return root + "pay/notify";
    }

    /** 应用里的根地址: 都指回本服务器 */
    public Map<String, String> roots() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("HttpRoot", root + "api/");
        m.put("HttpH5Root", root + "h5/");
        m.put("HttpH5ShareRoot", root + "h5share/");
        m.put("HttpResourceRoot", root + "res/");
        return m;
    }

    /** 按 Config.Url 的字段名注册接口 */
    public void on(String urlField, Api api) {
        String path = paths.get(urlField);
        if (path == null) {
            throw new IllegalArgumentException("Config.Url 中没有 " + urlField);
        }
        routes.put(path, api);
    }

    /** 算出每个 Config.Url 字段的路径, 再把 Config 的静态值原样放回 */
    private void mapUrls() {
        Map<Field, Object> saved = new HashMap<>();
        try {
            for (Class<?> c : new Class<?>[]{Config.App.class, Config.Url.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        saved.put(f, f.get(null));
                    }
                }
            }
            Map<String, String> r = roots();
            Config.App.HttpRoot = r.get("HttpRoot");
            Config.App.HttpH5Root = r.get("HttpH5Root");
            Config.App.HttpH5ShareRoot = r.get("HttpH5ShareRoot");
            Config.App.HttpResourceRoot = r.get("HttpResourceRoot");
            Config.Url.iniConfig();
            for (Field f : Config.Url.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    f.setAccessible(true);
                    String v = (String) f.get(null);
                    if (v != null && v.startsWith("http")) {
                        paths.put(f.getName(), URI.create(v.replace("?", "")).getPath());
                    }
                }
            }
            for (Map.Entry<Field, Object> e : saved.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/res/") || path.endsWith(".png") || path.endsWith(".jpg")) {
            send(ex, 200, "image/png", Placeholder.png());
            return;
        }
        if (path.startsWith("/h5") || path.startsWith("/download/")) {
            String html = "<html><body><h3>" + path + "</h3></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        Api api = routes.get(path);
        if (api == null) {
            System.out.println("[stub-server] 未知接口 " + path);
            send(ex, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req q = new Req(store);
        parse(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, q);
        } else {
            parse(new String(body, StandardCharsets.UTF_8), q);
        }
        try {
            Object content;
            synchronized (store) {
                content = api.call(q);
            }
            reply.put("result", 200);
            reply.put("desc", "成功");
            reply.put("content", content == null ? "" : content);
        } catch (Fail f) {
            reply.put("result", f.result);
            reply.put("desc", f.getMessage());
            reply.put("content", f.content);
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("result", 500);
            reply.put("desc", "服务器错误");
            reply.put("content", "");
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String form, Req q) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** 单独运行: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer */
    public static void main(String[] args) throws IOException {
        StubServer s = start();
        System.out.println("[stub-server] 在 " + s.root + " 运行");
    }
}
