package app.core.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.bean.AdResult;
import com.velvira.securityalbums.bean.AppConfiguration;
import com.velvira.securityalbums.bean.CheckVersionResult;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.bean.LuckCountResult;
import com.velvira.securityalbums.bean.PayResult;
import com.velvira.securityalbums.bean.TakeCashResult;
import com.velvira.securityalbums.bean.UpdateVersionResult;
import com.velvira.securityalbums.bean.UserInfo;
import com.velvira.securityalbums.bean.UserInfoResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.client.core.listener.BindResultCallback;
import app.core.common.callback.TakeCashCallback;
import app.settings.AppSettings;

/**
 * 后台接口。每个请求以 JSON 作 POST 体发往 R.string.api_base_url，请求头 "token" 带上登录令牌；
 * 应答形如 {"code":0,"msg":"ok","data":...}，code 非 0 或网络出错时回调 onFailure，否则 onSuccess。
 * 回调都在主线程。
 */
public class HttpApi {

    /**
     * 网络不通、超时等
     */
    public static final int ERR_NETWORK = -1;
    /**
     * 应答不是约定的 JSON
     */
    public static final int ERR_BAD_ANSWER = -2;

    /**
     * The connect limit, and the limit for each blocking read; neither bounds the whole request.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    private static final Gson GSON = new Gson();
    /**
     * At most three requests run at once and the rest queue. Daemon threads don't keep the JVM
     * from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpApi");
        t.setDaemon(true);
        return t;
    });

    /**
     * Set by init(); until then every request fails at once with ERR_NETWORK.
     */
    private static volatile Context appContext;

    private interface Parser<T> {
        T parse(JsonObject answer);
    }

    /**
     * 由 Application.onCreate 调用，记下应用上下文（读取接口地址用）。
     */
    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context so this static field holds no Activity.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    // region 接口

    /**
     * @param slot 广告位：1 开屏，2 横幅
     */
    public static void fetchAd(int slot, HttpCallBackImpl<AdResult> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("slot", slot);
        post("api/ad", body, envelope(AdResult.class), callBack);
    }

    /**
     * 取当前用户信息；游客首次请求时由服务端发给令牌，存入 AppSettings。
     */
    public static void fetchUserInfo(Context context, final HttpCallBackImpl<UserInfoResult> callBack) {
        // Methods that take a Context call init() themselves; the others rely on an earlier call.
        init(context);
        post("api/user/info", new HashMap<>(), envelope(UserInfoResult.class), new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                UserInfo userInfo = result.getUserInfo();
                AppSettings settings = AppSettings.getInstance();
                // The token is stored only when non-empty and different from the saved one, and
                // before the caller's onSuccess runs.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken()) && settings != null
                        && !userInfo.getToken().equals(settings.getLoginToken())) {
                    settings.setLoginToken(userInfo.getToken());
                }
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (callBack != null) {
                    callBack.onFailure(errCode, msg);
                }
            }
        });
    }

    public static void fetchCheckVersion(Context context, HttpCallBackImpl<CheckVersionResult> callBack) {
        init(context);
        post("api/version/check", versionBody(context), envelope(CheckVersionResult.class), callBack);
    }

    /**
     * 发送应用的 versionCode/versionName；只有服务端有更新的版本时应答才带 data。
     */
    public static void fetchUpdateVersion(Context context, HttpCallBackImpl<UpdateVersionResult> callBack) {
        init(context);
        post("api/version/update", versionBody(context), envelope(UpdateVersionResult.class), callBack);
    }

    public static void requestPayItems(Context context, HttpCallBackImpl<PayResult> callBack) {
        init(context);
        post("api/pay/items", new HashMap<>(), envelope(PayResult.class), callBack);
    }

    /**
     * 同一号码 60 秒内再次请求时失败，错误码 6015。
     */
    public static void sendPhoneCode(String phone, HttpCallBackImpl<Object> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        // onSuccess receives the answer's data, or its msg string when data is absent.
        post("api/user/sendPhoneCode", body, dataAsObject(), callBack);
    }

    /**
     * 同一邮箱 60 秒内再次请求时失败，错误码 6015。
     */
    public static void sendEmailCode(String email, HttpCallBackImpl<Object> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        post("api/user/sendEmailCode", body, dataAsObject(), callBack);
    }

    /**
     * @param account 手机号或邮箱
     * @param type    0 手机，1 邮箱
     * @param code    收到的验证码
     */
    public static void bindUserInfo(String account, int type, String code, BindResultCallback callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("account", account);
        body.put("type", type);
        body.put("code", code);
        post("api/user/bind", body, dataAsObject(), callBack);
    }

    /**
     * 可提现余额
     */
    public static void getLuckCount(HttpCallBackImpl<LuckCountResult> callBack) {
        post("api/cash/balance", new HashMap<>(), envelope(LuckCountResult.class), callBack);
    }

    /**
     * @param page 从 1 开始
     */
    public static void getTakeCashRecords(int page, HttpCallBackImpl<TakeCashResult> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("page", page);
        post("api/cash/records", body, envelope(TakeCashResult.class), callBack);
    }

    /**
     * 提现全部余额到 param 里的 "account"。
     */
    public static void takeCash(Map<String, Object> param, TakeCashCallback callBack) {
        // A null param sends an empty JSON object.
        post("api/cash/take", param == null ? new HashMap<>() : param, dataAsObject(), callBack);
    }

    public static void sendFeedback(String content, String contact, HttpCallBackImpl<Object> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        body.put("contact", contact);
        post("api/feedback", body, dataAsObject(), callBack);
    }

    /**
     * 应用配置（隐私政策、帮助页地址、签名摘要）；onSuccess 收到应答的 data。
     */
    public static void fetchConfiguration(HttpCallBackImpl<AppConfiguration> callBack) {
        post("api/config", new HashMap<>(), answer -> {
            // A missing or null data becomes an IllegalStateException, which post() turns into
            // ERR_BAD_ANSWER.
            AppConfiguration configuration = GSON.fromJson(answer.get("data"), AppConfiguration.class);
            if (configuration == null) {
                throw new IllegalStateException("no configuration");
            }
            return configuration;
        }, callBack);
    }

    // endregion

    private static <T> Parser<T> envelope(final Class<T> cls) {
        // Parses the whole answer, so the result class sees code, msg and data.
        return answer -> GSON.fromJson(answer, cls);
    }

    private static Parser<Object> dataAsObject() {
        return answer -> {
            JsonElement data = answer.get("data");
            // When msg is absent as well, the exception reaches post() and ends as ERR_BAD_ANSWER.
            return data == null || data.isJsonNull() ? answer.get("msg").getAsString() : GSON.fromJson(data, Object.class);
        };
    }

    @SuppressWarnings("deprecation")
    private static Map<String, Object> versionBody(Context context) {
        Map<String, Object> body = new HashMap<>();
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // 取不到时按 0 发送
        }
        body.put("versionCode", versionCode);
        body.put("versionName", versionName);
        return body;
    }

    private static String baseUrl() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        String url = context.getString(R.string.api_base_url);
        // Ensures one slash before the path: a base ending in "v1" becomes "v1/api/ad".
        return url.endsWith("/") ? url : url + "/";
    }

    private static String loginToken() {
        AppSettings settings = AppSettings.getInstance();
        // No settings means an empty token header.
        return settings == null ? "" : settings.getLoginToken();
    }

    private static <T> void post(final String path, final Map<String, Object> body, final Parser<T> parser,
                                 final HttpCallBackImpl<? super T> callBack) {
        // The base and token are read on the calling thread, so a token saved later doesn't change
        // a request already queued.
        final String base = baseUrl();
        final String token = loginToken();
        if (base == null) {
            deliverFailure(callBack, ERR_NETWORK, "网络未初始化，请稍后再试");
            return;
        }
        EXECUTOR.execute(() -> {
            String text;
            try {
                // Timeouts and connection errors are IOExceptions and map to ERR_NETWORK.
                text = request(base + path, token, GSON.toJson(body));
            } catch (IOException e) {
                deliverFailure(callBack, ERR_NETWORK, "网络连接失败，请检查网络后重试");
                return;
            } catch (HttpStatusException e) {
                // A non-200 status becomes the error code, for example 500.
                deliverFailure(callBack, e.status, "服务器错误（" + e.status + "）");
                return;
            }
            final T result;
            try {
                JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
                // An answer without "code" fails with ERR_BAD_ANSWER and its msg.
                int code = answer.has("code") ? answer.get("code").getAsInt() : ERR_BAD_ANSWER;
                if (code != 0) {
                    JsonElement msg = answer.get("msg");
                    deliverFailure(callBack, code, msg == null || msg.isJsonNull() ? "请求失败（" + code + "）" : msg.getAsString());
                    return;
                }
                // The parser runs only for code 0. A parser exception, bad JSON or a non-object
                // answer all end as ERR_BAD_ANSWER.
                result = parser.parse(answer);
            } catch (RuntimeException e) {
                deliverFailure(callBack, ERR_BAD_ANSWER, "服务器返回的数据有误");
                return;
            }
            // The result is handed to the main thread; a null callBack is allowed.
            runOnMain(() -> {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            });
        });
    }

    private static void runOnMain(Runnable runnable) {
        // A new Handler per call on the main looper; the runnable runs after the current
        // main-thread work.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void deliverFailure(final HttpCallBackImpl<?> callBack, final int code, final String msg) {
        runOnMain(() -> {
            if (callBack != null) {
                callBack.onFailure(code, msg);
            }
        });
    }

    private static String request(String url, String token, String json) throws IOException, HttpStatusException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("token", token == null ? "" : token);
            // The length is counted in UTF-8 bytes, not chars: "反馈" is 2 chars but 6 bytes.
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            // A fixed length sends Content-Length and streams the body without buffering it.
            connection.setFixedLengthStreamingMode(out.length);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(out);
            }
            int status = connection.getResponseCode();
            // Only 200 counts as success; 201 or 204 also raise HttpStatusException.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            try (InputStream is = connection.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                // The answer is decoded as UTF-8 whatever charset the server names.
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // disconnect() runs on every path, errors included.
            connection.disconnect();
        }
    }

    private static class HttpStatusException extends Exception {
        /**
         * The HTTP status, passed on as the error code.
         */
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
