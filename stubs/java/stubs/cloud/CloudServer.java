// Stand-in for the maker's cloud (cloud.example, openapi.example, manual-service.example) and, through Places, the
// Baidu geocoder and translator: one HTTPS server on 127.0.0.1:443 that keeps accounts, codes, tokens and device data
// in memory. stubs/hosts points the hosts here.
package stubs.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every request through handle, which reads the body as JSON and the query as decoded
 * pairs, then routes by method and path under the server's lock. Routes that need no login come
 * first in payload; the rest need a live access token from Authorization, with an optional "Token
 * " prefix. Each payload is wrapped in the code/message envelope, a Fault becomes its code and
 * text, an unknown route gives 404 and a RuntimeException gives 500 with its text.
 */
public final class CloudServer implements HttpHandler {

    /** Made once with: keytool -genkeypair -alias cloud -keyalg RSA -keysize 2048 -validity 36500
     *  -storetype PKCS12 -keystore stubs/cloud.p12 -storepass changeit -dname CN=cloud.example
     *  -ext SAN=dns:cloud.example,dns:openapi.example,dns:manual-service.example,dns:api.map.baidu.com,dns:fanyi-api.baidu.com
     *  Its certificate alone is in stubs/cloud-trust.p12, the trust store that the tests and the start name. */
    private static final String KEY_STORE = "stubs/cloud.p12";
    private static final char[] KEY_PASSWORD = "changeit".toCharArray();
    private static boolean sStarted;

    private final Random mRandom = new Random();
    /** account (phone or email) -> user info; the password is kept apart, user/info never shows it */
    private final Map<String, JSONObject> mUsers = new HashMap<>();
    private final Map<String, String> mPasswords = new HashMap<>();
    /** account -> {the code sent, the area sent with it} */
    private final Map<String, String[]> mCodes = new HashMap<>();
    /** third_type:third_id -> account */
    private final Map<String, String> mThirdIds = new HashMap<>();
    private final Map<String, Session> mAccessTokens = new HashMap<>();
    private final Map<String, Session> mRefreshTokens = new HashMap<>();
    /** device bindings {iot_id, product_key, is_admin, user}, feedback, push clients */
    private final List<JSONObject> mBindings = new ArrayList<>();
    private final List<JSONObject> mFeedback = new ArrayList<>();
    private final List<JSONObject> mClients = new ArrayList<>();
    /** iot id -> the place posted to location */
    private final Map<String, JSONObject> mLocations = new HashMap<>();
    /** user:iot id:type -> notification switch (type 1 CO2, 2 air, 3 filter) */
    private final Map<String, JSONObject> mSwitches = new HashMap<>();

    /** One login: its tokens, those of its refreshes included, end together at destroy_token. */
    private static final class Session {
        final String mAccount;
        boolean mAlive = true;

        Session(String account) {
            mAccount = account;
        }
    }

    private static final class Fault extends Exception {
        final int mCode;

        Fault(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    /**
     * Starts the server once per JVM and returns when it listens. A later Robolectric sandbox loads this class
     * afresh and finds the port held by the server of an earlier one: that server, and its state, is used.
     */
    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", new CloudServer());
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "cloud-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            // the dispatcher thread takes the daemon flag of the thread that starts it: it must not keep the JVM
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            System.out.println("CloudServer: 127.0.0.1:443 already served, using that server");
        } catch (Exception e) {
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
        // Also set after a BindException, so later calls return at once and use the server already
        // on the port.
        sStarted = true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            // Every map and list here is a plain collection, so routing runs one request at a time
            // while the thread pool only parses and writes.
            synchronized (this) {
                reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The whole reply text: the envelope {"code":0,"message":payload}, or {"code":error,"message":text}. */
    private String answer(String method, String path, Map<String, String> query, JSONObject body, String auth) {
        if (path.startsWith("/reverse_geocoding/")) {
            return Places.geocode(query.get("location"));
        }
        if (path.equals("/api/trans/vip/translate")) {
            return Places.translate(query.get("q"), query.get("to"));
        }
        try {
            Object payload = payload(method, path, query, body, auth);
            return payload == null ? null : new JSONObject().fluentPut("code", 0).fluentPut("message", payload).toJSONString();
        } catch (Fault fault) {
            return new JSONObject().fluentPut("code", fault.mCode).fluentPut("message", fault.getMessage()).toJSONString();
        }
    }

    private Object payload(String method, String path, Map<String, String> query, JSONObject body, String auth)
            throws Fault {
        String account = body.getString("account");
        switch (method + " " + path) {
            case "POST /api/account_check":
                return new JSONObject().fluentPut("flag", mUsers.containsKey(account));
            case "POST /api/send_code":
                return sendCode(account, body.getString("flag"), body.getString("area"));
            case "POST /api/access_token":
                return login(account, body);
            case "POST /api/third/login": {
                String owner = mThirdIds.get(body.getString("third_type") + ":" + body.getString("third_id"));
                if (owner == null) {
                    throw new Fault(10002, "no account is bound to this third-party id");
                }
                return issue(new Session(owner));
            }
            case "POST /api/refresh_token": {
                // Removed on use, so each refresh token works once; the session goes on under the
                // new pair, and the older access tokens of that session keep working too.
                Session session = mRefreshTokens.remove(body.getString("refresh_token"));
                if (session == null || !session.mAlive) {
                    throw new Fault(10004, "unknown or used refresh token");
                }
                return issue(session);
            }
            case "GET /web/usermanual/url":
                return new JSONObject().fluentPut("url", "https://manual-service.example/web/usermanual/"
                        + query.get("product_key") + "/" + query.getOrDefault("lang", "en-US") + ".html");
            default:
                break;
        }
        // Tokens carry no time limit: a token fails only when it is unknown or its session was
        // ended by destroy_token, so waiting never yields 10004.
        Session session = mAccessTokens.get(auth == null ? "" : auth.replaceFirst("^Token ", ""));
        if (session == null || !session.mAlive) {
            throw new Fault(10004, "token expired");
        }
        JSONObject user = mUsers.get(session.mAccount);
        int userId = user.getIntValue("id");
        String id = path.substring(path.lastIndexOf('/') + 1);
        switch (method + " " + path.replaceFirst("^(/api/(device/bind|location|notification/switch))/.+$", "$1/*")) {
            case "POST /api/destroy_token":
                session.mAlive = false;
                return new JSONObject();
            case "POST /api/reset_password":
                mPasswords.put(session.mAccount, body.getString("password"));
                return user;
            case "GET /api/user/info":
                return user;
            case "PUT /api/user/info":
                body.remove("id");
                user.putAll(body);
                return user;
            case "POST /api/third/bind": {
                String key = body.getString("third_type") + ":" + body.getString("third_id");
                String owner = mThirdIds.get(key);
                if (owner != null && !owner.equals(session.mAccount)) {
                    throw new Fault(10010, "this third-party id is bound to another account");
                }
                mThirdIds.put(key, session.mAccount);
                return body.fluentPut("user", userId);
            }
            case "POST /api/feedback":
                mFeedback.add(stamp(body.fluentPut("user", userId), mFeedback.size() + 1));
                return body;
            case "POST /api/client/bind":
                mClients.add(stamp(body.fluentPut("user", userId), mClients.size() + 1));
                return body;
            case "POST /api/device/bind":
                mBindings.removeIf(b -> b.getIntValue("user") == userId && b.getString("iot_id").equals(body.getString("iot_id")));
                mBindings.add(stamp(body.fluentPut("user", userId), mBindings.size() + 1));
                return body;
            case "DELETE /api/device/bind/*": {
                int before = mBindings.size();
                mBindings.removeIf(b -> b.getIntValue("user") == userId && b.getString("iot_id").equals(id));
                return new JSONObject().fluentPut("iot_id", id).fluentPut("deleted", before - mBindings.size());
            }
            case "POST /api/location": {
                JSONObject old = mLocations.get(body.getString("device"));
                mLocations.put(body.getString("device"), stamp(body.fluentPut("user", userId),
                        old == null ? mLocations.size() + 1 : old.getIntValue("id")));
                return body;
            }
            case "GET /api/location/*":
                return mLocations.containsKey(id) ? mLocations.get(id) : stamp(new JSONObject(), 0).fluentPut("device", id)
                        .fluentPut("latitude", Places.DEFAULT_LATITUDE).fluentPut("longitude", Places.DEFAULT_LONGITUDE)
                        .fluentPut("user", userId);
            case "GET /api/notification/switch": {
                JSONArray switches = new JSONArray();
                for (int type = 1; type <= 3; type++) {
                    switches.add(notificationSwitch(userId, query.get("device_id"), type));
                }
                return switches;
            }
            case "PUT /api/notification/switch/*": {
                JSONObject notificationSwitch = notificationSwitch(userId, body.getString("device_id"), Integer.parseInt(id));
                return stamp(notificationSwitch.fluentPut("switch_state", body.getBooleanValue("switch_state")),
                        notificationSwitch.getIntValue("id"));
            }
            case "GET /api/caiyun":
                return history(String.format(Locale.ROOT, "%.2f,%.2f", Double.parseDouble(query.get("lat")),
                        Double.parseDouble(query.get("lng"))), Long.parseLong(query.get("begin")) * 1000, 40);
            case "GET /api/device/pm25":
                return history(query.get("iot_id"), System.currentTimeMillis() - 48 * 3600000L, 12);
            case "GET /api/product":
                return products(query.get("appid"));
            case "GET /api/version": {
                // the build the maker published: the system property stubs.cloud.build, else the one the app runs
                int build = Integer.getInteger("stubs.cloud.build", Integer.parseInt(query.get("build")));
                return stamp(new JSONObject(), build).fluentPut("appid", query.get("appid")).fluentPut("build", build)
                        .fluentPut("version", "1.0." + build).fluentPut("system", Integer.parseInt(query.get("system")))
                        .fluentPut("url", "https://cloud.example/download/app-" + build + ".apk")
                        .fluentPut("description", "build " + build)
                        .fluentPut("force_update", Integer.getInteger("stubs.cloud.force", 0));
            }
            default:
                return null;
        }
    }

    private JSONObject notificationSwitch(int userId, String iotId, int type) {
        String key = userId + ":" + iotId + ":" + type;
        if (!mSwitches.containsKey(key)) {
            mSwitches.put(key, stamp(new JSONObject(), mSwitches.size() + 1).fluentPut("switch_type", type)
                    .fluentPut("switch_state", true).fluentPut("device_id", iotId).fluentPut("user", userId));
        }
        return mSwitches.get(key);
    }

    /** Hourly PM2.5 {datetime, value} from the hour of begin to now: a daily wave about a level of the seed's own. */
    private static JSONArray history(String seed, long begin, int level) {
        JSONArray points = new JSONArray();
        Calendar hour = Calendar.getInstance();
        hour.setTimeInMillis(begin);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (; hour.getTimeInMillis() <= System.currentTimeMillis(); hour.add(Calendar.HOUR_OF_DAY, 1)) {
            long time = hour.getTimeInMillis();
            // With level 12 the value is 12, plus floorMod of the seed's hash in 0..11, plus the
            // sine term in -6..6, plus a random 0..4, so 6 to 33; the seed and hour make each
            // point repeatable.
            int value = level + Math.floorMod(seed.hashCode(), level)
                    + (int) (level / 2 * Math.sin(Math.PI * hour.get(Calendar.HOUR_OF_DAY) / 12))
                    + new Random(seed.hashCode() * 31L + time).nextInt(level / 3 + 1);
            points.add(new JSONObject().fluentPut("datetime", format.format(new Date(time))).fluentPut("value", value));
        }
        return points;
    }

    /** The two products; total_sales counts the devices bound as admin. The second generation gets its config sent. */
    private JSONArray products(String appId) {
        String[][] products = {{"a1d9uTa3b7h", "Breathe1", ""}, {"b1YEAzMF80d", "Breathe2",
                "{\"DeviceConfiguration\":{\"MotorSpeedPWM_1\":35,\"MotorSpeedPWM_2\":60,\"MotorSpeedPWM_3\":100,"
                        + "\"DefaultPMFilterTimer\":180,\"DefaultACFilterTimer\":365}}"}};
        JSONArray list = new JSONArray();
        for (int i = 0; i < products.length; i++) {
            int sales = 0;
            for (JSONObject binding : mBindings) {
                sales += products[i][0].equals(binding.getString("product_key")) && binding.getBooleanValue("is_admin") ? 1 : 0;
            }
            list.add(stamp(new JSONObject(), i + 1).fluentPut("appid", appId).fluentPut("product_key", products[i][0])
                    .fluentPut("product_name", products[i][1]).fluentPut("config", products[i][2])
                    .fluentPut("config_enable", products[i][2].isEmpty() ? 0 : 1).fluentPut("total_sales", sales));
        }
        return list;
    }

    /** flag "1": a code to sign up (a new account); any other flag: to log in or reset (a known account). */
    private String sendCode(String account, String flag, String area) throws Fault {
        boolean known = mUsers.containsKey(account);
        if ("1".equals(flag) && known) {
            throw new Fault(10001, "account already registered");
        }
        if (!"1".equals(flag) && !known) {
            throw new Fault(10002, "account not registered");
        }
        // Zero-padded to six digits, e.g. 42 gives "000042"; it is printed and also returned in
        // the reply.
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(account, new String[]{code, area});
        System.out.println("CloudServer: verification code for " + account + ": " + code);
        return code;
    }

    /** access_token by password, or by the code last sent (which makes the account on its first use). */
    private JSONObject login(String account, JSONObject body) throws Fault {
        String code = body.getString("code");
        if (code == null) {
            String password = mPasswords.get(account);
            if (password == null || !password.equals(body.getString("password"))) {
                throw new Fault(10006, "wrong account or password");
            }
        } else {
            String[] sent = mCodes.get(account);
            if (sent == null || !sent[0].equals(code)) {
                throw new Fault(10005, "wrong verification code");
            }
            mCodes.remove(account);
            if (!mUsers.containsKey(account)) {
                // An account with "@" is stored as the email, any other as the phone.
                boolean email = account.contains("@");
                mUsers.put(account, stamp(new JSONObject(), mUsers.size() + 1).fluentPut("username", account)
                        .fluentPut("phone", email ? "" : account).fluentPut("email", email ? account : "")
                        .fluentPut("area", sent[1]));
            }
        }
        if (body.getString("area") != null) {
            mUsers.get(account).put("area", body.getString("area"));
        }
        return issue(new Session(account));
    }

    private JSONObject issue(Session session) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        mAccessTokens.put(access, session);
        mRefreshTokens.put(refresh, session);
        return new JSONObject().fluentPut("access_token", access).fluentPut("refresh_token", refresh);
    }

    /** Gives a stored record its id and times. */
    private static JSONObject stamp(JSONObject record, int id) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return record.fluentPut("id", id).fluentPut("created_at", record.containsKey("created_at")
                ? record.get("created_at") : now).fluentPut("updated_at", now);
    }
}
