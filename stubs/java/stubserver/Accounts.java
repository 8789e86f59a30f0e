// Stand-in for the store's account, update and analytics servers (not reachable): users, SMS codes, coins, the app update, posts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the user/v2 paths below the API base, the update host's /version and its APK, and the
 * analytics address, as the app builds them (analytics comes with a double slash).
 * Users are kept while the server runs, passwords as the app sends them (MD5). The codes sent "by
 * SMS" and the feedback and analytics that arrive are printed. Refusals carry the app's ErrorCode
 * codes, and ExchangeFragment's -5003 (code used) and -5005 (code unknown). Redeem codes, the
 * update and the APK's length come from accounts.json.
 */
public final class Accounts {
    private static final String DATA = "stubs/data/accounts.json";
    private static final String API_PATH = "/android/";
    private static final Set<String> UPDATE_HOSTS = new HashSet<>(Arrays.asList("update.vrstore.example",
            "preupdate.vrstore.example", "update-en.vrstore.example", "preupdate-en.vrstore.example"));
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Map<String, Object> data;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** The code last texted, by "reg:" or "forget:" and the phone. */
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> redeemed = new HashSet<>();
    /** Uploaded avatars by path below the API base. */
    private final Map<String, byte[]> icons = new HashMap<>();
    private final List<String> printed = new ArrayList<>();
    /** Seeded, so a run repeated step by step is texted the same codes. */
    private final Random random = new Random(2016);

    private static final class User {
        String id;
        String phone;
        String password;
        String token;
        String nickName;
        String imageUrl = "";
        long coins;
    }

    @SuppressWarnings("unchecked")
    Accounts() {
        try {
            data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The lines printed so far: the codes texted, the feedback and the analytics that arrived. */
    public synchronized List<String> printed() {
        return new ArrayList<>(printed);
    }

    /**
     * The reply: a map to write as JSON, an avatar's bytes, or the length of the APK to download;
     * null for a request not meant for these servers.
     */
    synchronized Object answer(String host, String path, HttpExchange ex) throws IOException {
        if (UPDATE_HOSTS.contains(host)) {
            return "/version".equals(path) ? version(StoreServer.params(ex)) : apk("http://" + host + path);
        }
        if (!StoreServer.API_HOSTS.contains(host) || !path.startsWith(API_PATH)) {
            return null;
        }
        String route = path.substring(API_PATH.length());
        if (icons.containsKey(route)) {
            return icons.get(route);
        }
        if ("user/v2/updateIcon".equals(route)) {
            return updateIcon(host, multipart(ex));
        }
        if (!route.matches("/?user/v2/.*|/v1/vrmarket/android")) {
            return null;
        }
        Map<String, String> p = StoreServer.params(ex);
        User user = user(p.get("userId"), p.get("token"));
        switch (route) {
            case "user/v2/reg/sendCode":
                return text("reg", p.get("phone"), users.containsKey(p.get("phone")) ? "-1003" : null);
            case "user/v2/forget/sendCode":
                return text("forget", p.get("phone"), users.containsKey(p.get("phone")) ? null : "-1011");
            case "user/v2/reg":
                return register(p);
            case "user/v2/login":
                return login(p);
            case "user/v2/forget/change":
                return change(p);
            case "user/v2/editnickname":
                if (user == null || empty(p.get("nickName"))) {
                    return code(user == null ? "-1011" : "-1001");
                }
                user.nickName = p.get("nickName");
                return code("1");
            case "user/v2/getDcoin": {
                if (user == null) {
                    return code("-1011");
                }
                Map<String, Object> reply = code("1");
                reply.put("dcoin", String.valueOf(user.coins));
                return reply;
            }
            case "user/v2/exchange": {
                Object coins = ((Map<?, ?>) data.get("redeemCodes")).get(p.get("exchangeCode"));
                if (user == null || coins == null || !redeemed.add(p.get("exchangeCode"))) {
                    return code(user == null ? "-1011" : coins == null ? "-5005" : "-5003");
                }
                user.coins += ((Number) coins).longValue();
                return code("1");
            }
            case "user/v2/recharge":
                return user == null ? code("-1011") : charge(p);
            case "user/v2/feedback":
                if (empty(p.get("content")) || empty(p.get("contact"))) {
                    return code("-1001");
                }
                print("Feedback received: " + Json.write(p));
                return code("1");
            case "/v1/vrmarket/android":
                print("Analytics received: " + Json.write(p));
                return code("1");
            default:
                return null;
        }
    }

    /** Texts a new code to the phone, unless refused with the given code. */
    private Map<String, Object> text(String kind, String phone, String refusal) {
        if (empty(phone) || refusal != null) {
            return code(empty(phone) ? "-1001" : refusal);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + phone, code);
        print("SMS to " + phone + ": your " + ("reg".equals(kind) ? "sign-up" : "password") + " code is " + code);
        return code("1");
    }

    /** True, and the code used up, when it is the one last texted. */
    private boolean takeCode(String key, String code) {
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.get("phone");
        if (empty(phone) || empty(p.get("password"))) {
            return code("-1001");
        }
        if (users.containsKey(phone)) {
            return code("-1003");
        }
        if (!takeCode("reg:" + phone, p.get("code"))) {
            return code("-1002");
        }
        User u = new User();
        u.id = String.valueOf(1001 + users.size());
        u.phone = phone;
        u.password = p.get("password");
        u.nickName = empty(p.get("nick")) ? phone : p.get("nick");
        users.put(phone, u);
        return session(u);
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = users.get(p.get("userName"));
        if (u == null) {
            return code("-1004");
        }
        return u.password.equals(p.get("password")) ? session(u) : code("-1005");
    }

    private Map<String, Object> change(Map<String, String> p) {
        User u = users.get(p.get("phone"));
        String password = p.get("password1");
        if (u == null || empty(password) || !password.equals(p.get("password2"))) {
            return code(u == null ? "-1011" : empty(password) ? "-1008" : "-1009");
        }
        if (!takeCode("forget:" + u.phone, p.get("key"))) {
            return code("-1002");
        }
        u.password = password;
        return code("1");
    }

    /** A new token and the user, as login and sign-up answer. */
    private Map<String, Object> session(User u) {
        u.token = UUID.randomUUID().toString();
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", u.id);
        user.put("userName", u.phone);
        user.put("nickName", u.nickName);
        user.put("phone", u.phone);
        user.put("dcoin", String.valueOf(u.coins));
        user.put("imageUrl", u.imageUrl);
        Map<String, Object> reply = code("1");
        reply.put("token", u.token);
        reply.put("data", Collections.singletonMap("user", user));
        return reply;
    }

    /** An unpaid charge for the payment SDK; only a payment would change the coins. */
    private Map<String, Object> charge(Map<String, String> p) {
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", "ch_" + UUID.randomUUID().toString().replace("-", ""));
        charge.put("object", "charge");
        charge.put("paid", Boolean.FALSE);
        charge.put("channel", p.get("channel"));
        charge.put("amount", p.get("amount"));
        charge.put("currency", "cny");
        return charge;
    }

    private Map<String, Object> updateIcon(String host, Map<String, byte[]> parts) {
        User u = user(utf8(parts.get("userId")), utf8(parts.get("token")));
        byte[] file = parts.get("file");
        if (u == null || file == null || file.length == 0) {
            return code(u == null ? "-1011" : "-1012");
        }
        String route = "user/v2/icon/" + u.id + "-" + (icons.size() + 1) + ".jpg";
        icons.put(route, file);
        u.imageUrl = "http://" + host + API_PATH + route;
        Map<String, Object> reply = code("1");
        reply.put("data", Collections.singletonMap("userImageUrl", u.imageUrl));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> version(Map<String, String> p) {
        Map<String, Object> update = new LinkedHashMap<>((Map<String, Object>) data.get("update"));
        update.put("project", p.get("project"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1L);
        reply.put("data", update);
        return reply;
    }

    /** The length of the update's APK, sent as the server's other downloads are; null for another path. */
    private Long apk(String url) {
        return url.equals(((Map<?, ?>) data.get("update")).get("url")) ? (Long) data.get("apkSize") : null;
    }

    private User user(String id, String token) {
        for (User u : users.values()) {
            if (u.id.equals(id) && u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    /** The parts of a multipart/form-data body by name, with their bytes as sent. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : at < 0 ? new String[0] : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static Map<String, Object> code(String code) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        return reply;
    }

    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String utf8(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
