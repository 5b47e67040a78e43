package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN for the app's backend server (ads, user info and binding, version check and update,
 * VIP pay items, balance and withdrawals, feedback, app configuration), which can't be had here.
 * A small HTTP server on the JDK's com.sun.net.httpserver that keeps all its state in memory and
 * computes every answer from the requests; HttpApi reaches it through R.string.api_base_url
 * (http://127.0.0.1:18080/). Nothing is paid and nobody is VIP unless a test's own call says so.
 *
 * Requests: POST with a JSON body, the login token in the "token" header. Answers:
 * {"code":0,"msg":"ok","data":...}; a refusal has a non-zero code and a message.
 * <pre>
 * POST /api/user/info           {}                                a guest per token; unknown/empty token: a new guest with a new token
 * POST /api/user/sendPhoneCode  {"phone"}                         6-digit code for that phone; again within 60 s: 6015
 * POST /api/user/sendEmailCode  {"email"}                         the same for an e-mail address
 * POST /api/user/bind           {"account","type":0|1,"code"}     binds the phone (0) or e-mail (1) when the code matches; else 6016
 * POST /api/ad                  {"slot"}                          slot 1 (splash), 2 (banner): photoUrl + jumpUrl; others: 1004
 * POST /api/version/check       {"versionCode","versionName"}     the newest version known, "newVersion" when newer than the app's
 * POST /api/version/update      {"versionCode","versionName"}     data only when the known version is newer than the app's
 * POST /api/pay/items           {}                                items from pay_items.json (stubs/data, on the class path)
 * POST /api/cash/balance        {}                                {"price": balance}, starts at 0
 * POST /api/cash/take           {"account"}                       withdraws the whole balance; 0 refused (7001)
 * POST /api/cash/records        {"page"}                          10 a page, newest first, with currPage and totalPage
 * POST /api/feedback            {"content","contact"}             stored (see getFeedback)
 * POST /api/config              {}                                privacyUrl, helpUrl (own /static pages), si (signature digest, "")
 * GET  /static/...                                                ad images and the pages named above
 * </pre>
 * Test hooks (static, called only by tests): setVip, setNewerVersion, addBalance, getBalance,
 * getCode, getFeedback, setSignatureDigest, reset.
 */
public final class BackendStub {

    public static final int DEFAULT_PORT = 18080;

    public static final int OK = 0;
    public static final int ERR_PARAM = 1001;
    public static final int ERR_NO_AD = 1004;
    public static final int ERR_NOT_LOGGED_IN = 401;
    public static final int ERR_CODE_TOO_OFTEN = 6015;
    public static final int ERR_CODE_WRONG = 6016;
    public static final int ERR_ALREADY_BOUND = 6018;
    public static final int ERR_NO_BALANCE = 7001;
    public static final int ERR_SERVER = 5000;

    /** a second code for the same phone or address within this time is refused */
    public static final long CODE_INTERVAL_MS = 60 * 1000L;
    public static final int RECORDS_PAGE_SIZE = 10;

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static int port = DEFAULT_PORT;

    // region state (guarded by LOCK)
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, SentCode> codes = new HashMap<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    private static KnownVersion knownVersion;
    private static boolean vipForNewUsers;
    private static String signatureDigest = "";
    private static int nextUserNo = 1;
    // endregion

    private static byte[] splashPng;
    private static byte[] bannerPng;

    private BackendStub() {
    }

    private static final class User {
        String token;
        String nickName;
        String phone = "";
        String email = "";
        boolean vip;
        boolean guest = true;
        int balance;
        /** newest first */
        final List<Map<String, Object>> records = new ArrayList<>();
    }

    private static final class SentCode {
        String code;
        long sentAt;
    }

    private static final class KnownVersion {
        String versionName;
        int versionCode;
        boolean enforce;
        String content;
    }

    // region start / stop

    /**
     * Starts listening on 127.0.0.1:port with fresh state (a running instance is stopped first).
     */
    public static synchronized void start(int port) throws IOException {
        stop();
        reset();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", BackendStub::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendStub");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        BackendStub.port = port;
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /** Runs the stand-in alone: {@code java stubs.backend.BackendStub [port]}. */
    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(p);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + p + "/");
        Thread.currentThread().join();
    }

    // endregion

    // region test hooks

    /** Forgets every user, code, feedback and setting. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            codes.clear();
            feedback.clear();
            knownVersion = null;
            vipForNewUsers = false;
            signatureDigest = "";
            nextUserNo = 1;
        }
    }

    /**
     * Makes the user of that token VIP or not; a null token means every user, including the
     * guests made afterwards.
     */
    public static void setVip(String token, boolean vip) {
        synchronized (LOCK) {
            if (token == null) {
                vipForNewUsers = vip;
                for (User u : users.values()) {
                    u.vip = vip;
                }
            } else {
                requireUser(token).vip = vip;
            }
        }
    }

    /**
     * The newest version the stand-in knows; a null versionName forgets it.
     */
    public static void setNewerVersion(String versionName, int versionCode, boolean enforce, String content) {
        synchronized (LOCK) {
            if (versionName == null) {
                knownVersion = null;
                return;
            }
            KnownVersion v = new KnownVersion();
            v.versionName = versionName;
            v.versionCode = versionCode;
            v.enforce = enforce;
            v.content = content;
            knownVersion = v;
        }
    }

    public static void addBalance(String token, int amount) {
        synchronized (LOCK) {
            requireUser(token).balance += amount;
        }
    }

    public static int getBalance(String token) {
        synchronized (LOCK) {
            return requireUser(token).balance;
        }
    }

    /** The last code sent to that phone or e-mail address, or null. */
    public static String getCode(String phoneOrEmail) {
        synchronized (LOCK) {
            SentCode c = codes.get(phoneOrEmail == null ? "" : phoneOrEmail.trim());
            return c == null ? null : c.code;
        }
    }

    /** Stored feedback, oldest first: maps with "token", "content", "contact", "time". */
    public static List<Map<String, String>> getFeedback() {
        synchronized (LOCK) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> f : feedback) {
                copy.add(new LinkedHashMap<>(f));
            }
            return copy;
        }
    }

    /** The signature digest the configuration answers (default "": the app's check passes). */
    public static void setSignatureDigest(String digest) {
        synchronized (LOCK) {
            signatureDigest = digest == null ? "" : digest;
        }
    }

    private static User requireUser(String token) {
        User u = users.get(token);
        if (u == null) {
            throw new IllegalArgumentException("no user with token " + token);
        }
        return u;
    }

    // endregion

    // region dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveStatic(ex, path.substring("/static/".length()));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = readBody(ex);
            String token = ex.getRequestHeaders().getFirst("token");
            token = token == null ? "" : token.trim();
            String base = baseUrl(ex);
            Map<String, Object> answer;
            synchronized (LOCK) {
                answer = answer(path.substring("/api/".length()), token, body, base);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(error(ERR_SERVER, "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> answer(String endpoint, String token, JsonObject body, String base) {
        switch (endpoint) {
            case "user/info":
                return userInfo(token);
            case "user/sendPhoneCode":
                return sendCode(str(body, "phone"), false);
            case "user/sendEmailCode":
                return sendCode(str(body, "email"), true);
            case "user/bind":
                return bind(token, str(body, "account"), integer(body, "type", -1), str(body, "code"));
            case "ad":
                return ad(integer(body, "slot", 0), base);
            case "version/check":
                return versionCheck(integer(body, "versionCode", 0), str(body, "versionName"));
            case "version/update":
                return versionUpdate(integer(body, "versionCode", 0), base);
            case "pay/items":
                return payItems();
            case "cash/balance":
                return balance(token);
            case "cash/take":
                return takeCash(token, str(body, "account"));
            case "cash/records":
                return records(token, integer(body, "page", 1));
            case "feedback":
                return feedback(token, str(body, "content"), str(body, "contact"));
            case "config":
                return config(base);
            default:
                return null;
        }
    }

    // endregion

    // region endpoints

    private static Map<String, Object> userInfo(String token) {
        User u = users.get(token);
        if (u == null) {
            u = new User();
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.nickName = String.format(Locale.ROOT, "游客%06d", nextUserNo++);
            u.vip = vipForNewUsers;
            users.put(u.token, u);
        }
        return ok(userJson(u));
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickName", u.nickName);
        m.put("phone", u.phone);
        m.put("email", u.email);
        m.put("goolgleId", "");
        m.put("token", u.token);
        m.put("vip", u.vip ? 1 : 0);
        m.put("guest", u.guest ? 1 : 0);
        return m;
    }

    private static Map<String, Object> sendCode(String target, boolean email) {
        if (email ? !target.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !target.matches("1\\d{10}")) {
            return error(ERR_PARAM, email ? "邮箱格式不正确" : "手机号格式不正确");
        }
        long now = System.currentTimeMillis();
        SentCode last = codes.get(target);
        if (last != null && now - last.sentAt < CODE_INTERVAL_MS) {
            return error(ERR_CODE_TOO_OFTEN, "验证码请求过于频繁，请稍后再试");
        }
        SentCode c = new SentCode();
        c.code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        c.sentAt = now;
        codes.put(target, c);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("interval", CODE_INTERVAL_MS / 1000);
        return ok(data);
    }

    private static Map<String, Object> bind(String token, String account, int type, String code) {
        User u = users.get(token);
        if (u == null) {
            return error(ERR_NOT_LOGGED_IN, "请先登录");
        }
        if (type != 0 && type != 1) {
            return error(ERR_PARAM, "绑定类型错误");
        }
        if (account.isEmpty()) {
            return error(ERR_PARAM, type == 0 ? "请输入手机号" : "请输入邮箱");
        }
        if (code.isEmpty()) {
            return error(ERR_CODE_WRONG, "请输入验证码");
        }
        SentCode sent = codes.get(account);
        if (sent == null || !sent.code.equals(code)) {
            return error(ERR_CODE_WRONG, "验证码错误");
        }
        for (User other : users.values()) {
            if (other != u && account.equals(type == 0 ? other.phone : other.email)) {
                return error(ERR_ALREADY_BOUND, type == 0 ? "该手机号已被其他账号绑定" : "该邮箱已被其他账号绑定");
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

    private static Map<String, Object> ad(int slot, String base) {
        if (slot != 1 && slot != 2) {
            return error(ERR_NO_AD, "该广告位暂无广告");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("photoUrl", base + (slot == 1 ? "static/ad.png" : "static/banner.png"));
        data.put("jumpUrl", base + "static/ad.html");
        return ok(data);
    }

    private static Map<String, Object> versionCheck(int appCode, String appName) {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean newer = knownVersion != null && knownVersion.versionCode > appCode;
        data.put("versionName", newer ? knownVersion.versionName : appName);
        data.put("versionCode", newer ? knownVersion.versionCode : appCode);
        data.put("newVersion", newer);
        return ok(data);
    }

    private static Map<String, Object> versionUpdate(int appCode, String base) {
        if (knownVersion == null || knownVersion.versionCode <= appCode) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", OK);
            m.put("msg", "已是最新版本");
            return m;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionName", knownVersion.versionName);
        data.put("versionCode", knownVersion.versionCode);
        data.put("content", knownVersion.content == null ? "" : knownVersion.content);
        data.put("enforce", knownVersion.enforce ? 1 : 0);
        data.put("downloadUrl", base + "static/download.html");
        return ok(data);
    }

    private static Map<String, Object> payItems() {
        try (InputStream in = BackendStub.class.getResourceAsStream("/pay_items.json")) {
            if (in == null) {
                return error(ERR_SERVER, "套餐数据缺失");
            }
            JsonArray items = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
            return ok(items);
        } catch (IOException e) {
            return error(ERR_SERVER, "套餐数据读取失败");
        }
    }

    private static Map<String, Object> balance(String token) {
        User u = users.get(token);
        if (u == null) {
            return error(ERR_NOT_LOGGED_IN, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("price", u.balance);
        return ok(data);
    }

    private static Map<String, Object> takeCash(String token, String account) {
        User u = users.get(token);
        if (u == null) {
            return error(ERR_NOT_LOGGED_IN, "请先登录");
        }
        if (account.isEmpty()) {
            return error(ERR_PARAM, "支付宝账号不能为空");
        }
        if (u.balance <= 0) {
            return error(ERR_NO_BALANCE, "可提现余额不足");
        }
        int cash = u.balance;
        u.balance = 0;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("status", "审核中");
        record.put("cash", cash);
        record.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        record.put("reason", "提现到支付宝 " + account);
        u.records.add(0, record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cash", cash);
        return ok(data);
    }

    private static Map<String, Object> records(String token, int page) {
        User u = users.get(token);
        if (u == null) {
            return error(ERR_NOT_LOGGED_IN, "请先登录");
        }
        int p = Math.max(1, page);
        int total = u.records.size();
        int from = Math.min(total, (p - 1) * RECORDS_PAGE_SIZE);
        int to = Math.min(total, from + RECORDS_PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currPage", p);
        data.put("totalPage", (total + RECORDS_PAGE_SIZE - 1) / RECORDS_PAGE_SIZE);
        data.put("list", new ArrayList<>(u.records.subList(from, to)));
        return ok(data);
    }

    private static Map<String, Object> feedback(String token, String content, String contact) {
        if (content.isEmpty()) {
            return error(ERR_PARAM, "反馈内容不能为空");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("token", token);
        f.put("content", content);
        f.put("contact", contact);
        f.put("time", String.valueOf(System.currentTimeMillis()));
        feedback.add(f);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("msg", "感谢您的反馈");
        return m;
    }

    private static Map<String, Object> config(String base) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("privacyUrl", base + "static/privacy.html");
        data.put("helpUrl", base + "static/help.html");
        data.put("si", signatureDigest);
        return ok(data);
    }

    // endregion

    // region static files

    private static void serveStatic(HttpExchange ex, String name) throws IOException {
        switch (name) {
            case "ad.png":
                send(ex, 200, "image/png", splashPng());
                return;
            case "banner.png":
                send(ex, 200, "image/png", bannerPng());
                return;
            case "ad.html":
                sendPage(ex, "活动详情", "这是广告跳转页（后台替身）。");
                return;
            case "privacy.html":
                sendPage(ex, "隐私政策", "我们只在本机保存您的照片、视频和录音，不会上传到服务器。");
                return;
            case "help.html":
                sendPage(ex, "使用帮助", "点击首页的按钮即可拍照、录像、录音或导入相册。");
                return;
            case "download.html":
                String v;
                synchronized (LOCK) {
                    v = knownVersion == null ? "" : knownVersion.versionName;
                }
                sendPage(ex, "下载新版本", "新版本 " + v + " 下载页（后台替身）。");
                return;
            default:
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendPage(HttpExchange ex, String title, String text) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized byte[] splashPng() {
        if (splashPng == null) {
            splashPng = png(207, 368, 0x3F51B5, 0x9C27B0);
        }
        return splashPng;
    }

    private static synchronized byte[] bannerPng() {
        if (bannerPng == null) {
            bannerPng = png(640, 90, 0xFF9800, 0xF44336);
        }
        return bannerPng;
    }

    /** An RGB PNG with a vertical gradient from one colour to another. */
    private static byte[] png(int w, int h, int from, int to) {
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int a = (from >> shift) & 0xFF;
                    int b = (to >> shift) & 0xFF;
                    raw[i++] = (byte) (a + (b - a) * y / Math.max(1, h - 1));
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8; // bit depth
        ihdr[9] = 2; // RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    // endregion

    // region helpers

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + port;
        }
        return "http://" + host + "/";
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            bytes = bos.toByteArray();
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int integer(JsonObject body, String key, int def) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ignored) {
            return def;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    // endregion
}
