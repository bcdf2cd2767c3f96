/*
 * Keeps the server's state in memory only: users keyed by a uid string counted up from 1000, SMS
 * codes by mobile, per-user record lists under "uid/kind" keys created empty on first use, and
 * JSON catalogues read lazily from classpath resources and cached. Record ids come from a counter
 * starting at 1, and the class has no locking of its own, so StubServer locks on the instance.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 替身服务器的内存数据: 账号, 会话, 每个用户的记录 (地址, 人员, 订单, 供奉…), 与目录数据 */
public class Store {

    public static class User {
        public final String uid;
        public final String mobile;
        public String password; // 应用发来的 MD5
        public String sessionid;
        public String username;
        public String headicon = "";
        public String sex = "";
        public String birthday = "";
        public boolean vip;
        public int money; // 天玉, 新用户为 0
        public int yuanfen;
        /** 其余资料与计数 */
        public final Map<String, Object> info = new HashMap<>();

        User(String uid, String mobile) {
            this.uid = uid;
            this.mobile = mobile;
            this.username = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }

        public String vipFlag() {
            return vip ? "1" : "0";
        }
    }

    /** 目录数据: stubs/server/data 下每组接口一个 json 文件 */
    private final Map<String, JsonObject> catalogues = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** 短信验证码: 手机号 -> 码 */
    public final Map<String, String> codes = new HashMap<>();
    /** 每个用户的记录: "uid/种类" -> 列表 */
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private int nextUid = 1000;
    private int nextId = 1;

    /** 读 stubs/server/data/NAME.json (首次用到时) */
    public JsonObject data(String name) {
        return catalogues.computeIfAbsent(name, n -> {
            try (InputStream in = Store.class.getResourceAsStream("/" + n + ".json")) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User addUser(String mobile, String password) {
        User u = new User(String.valueOf(nextUid++), mobile);
        u.password = password;
        users.put(u.uid, u);
        return u;
    }

    public String newSession(User u) {
        u.sessionid = UUID.randomUUID().toString().replace("-", "");
        return u.sessionid;
    }

    public List<Map<String, Object>> list(User u, String kind) {
        return records.computeIfAbsent(u.uid + "/" + kind, k -> new ArrayList<>());
    }

    public String nextId() {
        return String.valueOf(nextId++);
    }

    public JsonArray cat(String file, String name) {
        return data(file).getAsJsonArray(name);
    }
}
