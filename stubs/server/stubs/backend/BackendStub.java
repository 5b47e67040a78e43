// Stand-in for the app's backend server, which can't be had: a small in-memory HTTP server (see below).
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the app's backend server (ads, user and binding, version, pay items, cash, feedback,
 * configuration): an in-memory HTTP server on 127.0.0.1 that computes its answers from the requests.
 * POST /api/... with a JSON body and the "token" header; answers {"code":0,"msg":"ok","data":...}.
 * Nobody is VIP and nothing is paid unless a test's own hook says so.
 */
public final class BackendStub {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();
    private static HttpServer server;

    private static final Map<String, User> users = new HashMap<>();
    /** phone or e-mail -> {code, sent at} */
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    /** newer version: name, code, enforce, content; null when none */
    private static Object[] newer;
    private static boolean vipForNew;
    private static int nextUserNo;

    private static final class User {
        String token, nickName, phone = "", email = "";
        boolean vip, guest = true;
        int balance;
        final List<Object> records = new ArrayList<>();
    }

    /** Starts listening on 127.0.0.1:port with fresh state (a running instance is stopped first). */
    public static synchronized void start(int port) throws IOException {
        stop();
        synchronized (LOCK) {
            users.clear();
            codes.clear();
            feedback.clear();
            newer = null;
            vipForNew = false;
            nextUserNo = 1;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStub::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendStub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // Test hooks.

    /** Makes the user of that token VIP or not; a null token means every user, new guests too. */
    public static void setVip(String token, boolean vip) {
        synchronized (LOCK) {
            if (token == null) {
                vipForNew = vip;
                users.values().forEach(u -> u.vip = vip);
            } else {
                user(token).vip = vip;
            }
        }
    }

    /** The newest version the server knows; a null name forgets it. */
    public static void setNewerVersion(String versionName, int versionCode, boolean enforce, String content) {
        synchronized (LOCK) {
            newer = versionName == null ? null : new Object[]{versionName, versionCode, enforce ? 1 : 0, content == null ? "" : content};
        }
    }

    public static void addBalance(String token, int amount) {
        synchronized (LOCK) {
            user(token).balance += amount;
        }
    }

    /** The last code sent to that phone or e-mail address, or null. */
    public static String getCode(String phoneOrEmail) {
        synchronized (LOCK) {
            String[] c = codes.get(phoneOrEmail.trim());
            return c == null ? null : c[0];
        }
    }

    /** Stored feedback, oldest first: "token", "content", "contact", "time". */
    public static List<Map<String, String>> getFeedback() {
        synchronized (LOCK) {
            return new ArrayList<>(feedback);
        }
    }

    private static User user(String token) {
        User u = users.get(token);
        if (u == null) {
            throw new IllegalArgumentException("no user with token " + token);
        }
        return u;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/static/")) {
                serveStatic(ex, path.substring(8));
                return;
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Object answer;
            try {
                synchronized (LOCK) {
                    answer = path.startsWith("/api/") ? answer(path.substring(5), token == null ? "" : token.trim(), body, base) : null;
                }
            } catch (RuntimeException e) {
                answer = m("code", 5000, "msg", "服务器内部错误");
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static Object answer(String endpoint, String token, JsonObject body, String base) {
        User u = users.get(token);
        switch (endpoint) {
            case "user/info":
                if (u == null) {
                    u = new User();
                    u.token = UUID.randomUUID().toString().replace("-", "");
                    u.nickName = String.format(Locale.ROOT, "游客%06d", nextUserNo++);
                    u.vip = vipForNew;
                    users.put(u.token, u);
                }
                return ok(userJson(u));
            case "user/sendPhoneCode":
                return sendCode(str(body, "phone"), false);
            case "user/sendEmailCode":
                return sendCode(str(body, "email"), true);
            case "user/bind":
                return bind(u, str(body, "account"), integer(body, "type", -1), str(body, "code"));
            case "ad": {
                int slot = integer(body, "slot", 0);
                if (slot != 1 && slot != 2) {
                    return err(1004, "该广告位暂无广告");
                }
                return ok(m("photoUrl", base + (slot == 1 ? "static/ad.png" : "static/banner.png"), "jumpUrl", base + "static/ad.html"));
            }
            case "version/check": {
                int appCode = integer(body, "versionCode", 0);
                boolean isNewer = newer != null && (int) newer[1] > appCode;
                return ok(m("versionName", isNewer ? newer[0] : str(body, "versionName"),
                        "versionCode", isNewer ? newer[1] : appCode, "newVersion", isNewer));
            }
            case "version/update":
                if (newer == null || (int) newer[1] <= integer(body, "versionCode", 0)) {
                    return m("code", 0, "msg", "已是最新版本");
                }
                return ok(m("versionName", newer[0], "versionCode", newer[1], "content", newer[3], "enforce", newer[2],
                        "downloadUrl", base + "static/download.html"));
            case "pay/items":
                return ok(JsonParser.parseReader(new InputStreamReader(
                        BackendStub.class.getResourceAsStream("/pay_items.json"), StandardCharsets.UTF_8)));
            case "cash/balance":
                return u == null ? notLoggedIn() : ok(m("price", u.balance));
            case "cash/take": {
                String account = str(body, "account");
                if (u == null) {
                    return notLoggedIn();
                }
                if (account.isEmpty()) {
                    return err(1001, "支付宝账号不能为空");
                }
                if (u.balance <= 0) {
                    return err(7001, "可提现余额不足");
                }
                int cash = u.balance;
                u.balance = 0;
                u.records.add(0, m("status", "审核中", "cash", cash,
                        "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()),
                        "reason", "提现到支付宝 " + account));
                return ok(m("cash", cash));
            }
            case "cash/records": {
                if (u == null) {
                    return notLoggedIn();
                }
                int page = Math.max(1, integer(body, "page", 1));
                int total = u.records.size();
                int from = Math.min(total, (page - 1) * 10);
                return ok(m("currPage", page, "totalPage", (total + 9) / 10,
                        "list", new ArrayList<>(u.records.subList(from, Math.min(total, from + 10)))));
            }
            case "feedback": {
                String content = str(body, "content");
                if (content.isEmpty()) {
                    return err(1001, "反馈内容不能为空");
                }
                Map<String, String> f = new LinkedHashMap<>();
                f.put("token", token);
                f.put("content", content);
                f.put("contact", str(body, "contact"));
                f.put("time", String.valueOf(System.currentTimeMillis()));
                feedback.add(f);
                return m("code", 0, "msg", "感谢您的反馈");
            }
            case "config":
                return ok(m("privacyUrl", base + "static/privacy.html", "helpUrl", base + "static/help.html", "si", ""));
            default:
                return null;
        }
    }

    private static Map<String, Object> userJson(User u) {
        return m("nickName", u.nickName, "phone", u.phone, "email", u.email, "goolgleId", "", "token", u.token,
                "vip", u.vip ? 1 : 0, "guest", u.guest ? 1 : 0);
    }

    private static Object sendCode(String target, boolean email) {
        if (!target.matches(email ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "1\\d{10}")) {
            return err(1001, email ? "邮箱格式不正确" : "手机号格式不正确");
        }
        long now = System.currentTimeMillis();
        String[] last = codes.get(target);
        if (last != null && now - Long.parseLong(last[1]) < 60_000) {
            return err(6015, "验证码请求过于频繁，请稍后再试");
        }
        codes.put(target, new String[]{String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)), String.valueOf(now)});
        return ok(m("interval", 60));
    }

    private static Object bind(User u, String account, int type, String code) {
        if (u == null) {
            return notLoggedIn();
        }
        if (type != 0 && type != 1) {
            return err(1001, "绑定类型错误");
        }
        if (account.isEmpty()) {
            return err(1001, type == 0 ? "请输入手机号" : "请输入邮箱");
        }
        String[] sent = codes.get(account);
        if (code.isEmpty() || sent == null || !sent[0].equals(code)) {
            return err(6016, code.isEmpty() ? "请输入验证码" : "验证码错误");
        }
        for (User other : users.values()) {
            if (other != u && account.equals(type == 0 ? other.phone : other.email)) {
                return err(6018, type == 0 ? "该手机号已被其他账号绑定" : "该邮箱已被其他账号绑定");
            }
        }
        codes.remove(account);
        if (type == 0) {
            u.phone = account;
        } else {
            u.email = account;
        }
        u.guest = false;
        return ok(userJson(u));
    }

    private static void serveStatic(HttpExchange ex, String name) throws IOException {
        String[] page;
        switch (name) {
            case "ad.png":
                send(ex, 200, "image/png", png(207, 368, 0x3F51B5, 0x9C27B0));
                return;
            case "banner.png":
                send(ex, 200, "image/png", png(640, 90, 0xFF9800, 0xF44336));
                return;
            case "ad.html":
                page = new String[]{"活动详情", "这是广告跳转页（后台替身）。"};
                break;
            case "privacy.html":
                page = new String[]{"隐私政策", "我们只在本机保存您的照片、视频和录音，不会上传到服务器。"};
                break;
            case "help.html":
                page = new String[]{"使用帮助", "点击首页的按钮即可拍照、录像、录音或导入相册。"};
                break;
            case "download.html":
                synchronized (LOCK) {
                    page = new String[]{"下载新版本", "新版本 " + (newer == null ? "" : newer[0]) + " 下载页（后台替身）。"};
                }
                break;
            default:
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0]
                + "</title></head><body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG with a vertical gradient from one colour to another. */
    private static byte[] png(int w, int h, int from, int to) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(from), 0, h, new Color(to)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Object ok(Object data) {
        return m("code", 0, "msg", "ok", "data", data);
    }

    private static Object err(int code, String msg) {
        return m("code", code, "msg", msg);
    }

    private static Object notLoggedIn() {
        return err(401, "请先登录");
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int integer(JsonObject body, String key, int def) {
        try {
            return body.get(key).getAsInt();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
