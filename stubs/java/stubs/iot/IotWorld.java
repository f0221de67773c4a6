// The in-memory Aliyun IoT cloud behind the SDK stand-ins: sessions, the two products, simulated devices, bindings, share keys, pushes, and the Wi-Fi network new devices join.
package stubs.iot;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Keeps one process-wide in-memory world, shared through getInstance, holding a session account,
 * simulated devices keyed by iotId in insertion order, issued IoT tokens, share keys and Taobao
 * bindings. handle checks the session first, so every path answers 401 while no account is signed
 * in or after expireSession, until login or signIn. Account paths run directly; any other path
 * looks up the device named by iotId and needs it bound to the session. Changes from setOnline,
 * report, setProperties and filter calibration are pushed to the registered listeners on the main
 * thread, but only for devices bound to the channel account set by signIn or bindChannel. A device
 * that joins with the configured SSID and password either gets a token that bindByToken consumes,
 * or, on EasyLink, is owned by the session at once and appears once in announced.
 */
public final class IotWorld {
    public static final String GEN1 = "a1d9uTa3b7h";
    public static final String GEN2 = "b1YEAzMF80d";
    static final String FOG_PRODUCT_ID = "8766f11c712711e78d1700163e03b4d6";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "iot-world");
        t.setDaemon(true);
        return t;
    });
    private static IotWorld sInstance;

    private final Random mRandom = new Random();
    private final Map<String, SimDevice> mDevices = new LinkedHashMap<>();
    private final Map<String, String> mIotTokens = new HashMap<>();
    private final Map<String, JSONArray> mQrKeys = new HashMap<>();
    private final Set<String> mTaobaoBound = new HashSet<>();
    private final List<IMobileDownstreamListener> mListeners = new CopyOnWriteArrayList<>();
    private String mSession;
    private boolean mSessionExpired;
    private String mChannelAccount;
    private String mSsid = "HomeWiFi";
    private String mWifiPassword = "12345678";

    public static IotWorld getInstance() {
        synchronized (IotWorld.class) {
            if (sInstance == null) {
                sInstance = new IotWorld();
            }
        }
        return sInstance;
    }

    /** A failed call: the code and message the SDK reports. */
    public static final class Failure extends Exception {
        public final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    public static void later(long millis, Runnable r) {
        TIMER.schedule(r, millis, TimeUnit.MILLISECONDS);
    }

    // ---- settings for tests and the start command ----

    /** The stand-in Wi-Fi network (default "HomeWiFi" / "12345678"): only its password lets a new device join. */
    public synchronized void setNetwork(String ssid, String password) {
        mSsid = ssid;
        mWifiPassword = password;
    }

    /** Signs the account in as a Living Link session kept from an earlier start would, with the channel bound. */
    public synchronized void signIn(String account) {
        mSession = account;
        mSessionExpired = false;
        mChannelAccount = account;
    }

    /** The IoT session runs out: requests answer 401 "request auth error." until the next login. */
    public synchronized void expireSession() {
        mSessionExpired = true;
    }

    /** A new simulated device of the product, bound to the account as its owner; returns its iotId. */
    public synchronized String addDevice(String account, String productKey) {
        SimDevice device = newDevice(productKey);
        device.owner = account;
        return device.iotId;
    }

    /** The device goes online or offline and says so on /thing/status. */
    public synchronized void setOnline(String iotId, boolean online) {
        SimDevice device = mDevices.get(iotId);
        device.online = online;
        JSONObject status = new JSONObject(true);
        status.put("time", System.currentTimeMillis());
        status.put("value", online ? 1 : 3);
        push(device, "/thing/status", new JSONObject().fluentPut("status", status));
    }

    /** The device reports a new reading of one property on /thing/properties. */
    public synchronized void report(String iotId, String identifier, Object value) {
        SimDevice device = mDevices.get(iotId);
        JSONObject items = new JSONObject(true);
        items.put(identifier, device.set(identifier, value));
        push(device, "/thing/properties", new JSONObject().fluentPut("items", items));
    }

    // ---- accounts, credentials, channel ----

    /** OpenAccount login: the auth code is the app's access token; the maker's cloud says whose it is. */
    public String login(String accessToken) throws Failure {
        JSONObject reply;
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String type) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            HttpsURLConnection http = (HttpsURLConnection) new URL("https://cloud.example/api/user/info").openConnection();
            http.setSSLSocketFactory(ssl.getSocketFactory());
            http.setHostnameVerifier((host, session) -> true);
            http.setRequestProperty("Authorization", "Token " + accessToken);
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                reply = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new Failure(404, "login failed: " + e.getMessage());
        }
        if (reply.getIntValue("code") != 0) {
            throw new Failure(reply.getIntValue("code"), reply.getString("message"));
        }
        JSONObject user = JSON.parseObject(reply.getString("message"));
        String account = null;
        for (String key : new String[]{"username", "phone", "email", "id"}) {
            if (account == null || account.isEmpty()) {
                account = user.getString(key);
            }
        }
        synchronized (this) {
            mSession = account;
            mSessionExpired = false;
        }
        return account;
    }

    public synchronized String issueIotToken() throws Failure {
        if (mSession == null || mSessionExpired) {
            throw new Failure(401, "request auth error.");
        }
        String token = UUID.randomUUID().toString();
        mIotTokens.put(token, mSession);
        return token;
    }

    public synchronized void logout() {
        mSession = null;
    }

    public synchronized void bindChannel(String iotToken) throws Failure {
        String account = mIotTokens.get(iotToken);
        if (account == null) {
            throw new Failure(4101, "invalid iotToken");
        }
        mChannelAccount = account;
    }

    public synchronized void unbindChannel() {
        mChannelAccount = null;
    }

    public void listen(IMobileDownstreamListener listener, boolean on) {
        if (on) {
            mListeners.add(listener);
        } else {
            mListeners.remove(listener);
        }
    }

    private void push(SimDevice device, String topic, JSONObject fields) {
        if (!device.boundTo(mChannelAccount)) {
            return;
        }
        final JSONObject data = new JSONObject(true);
        data.put("iotId", device.iotId);
        data.put("productKey", device.productKey);
        data.put("deviceName", device.deviceName);
        data.putAll(fields);
        onMain(() -> {
            for (IMobileDownstreamListener listener : mListeners) {
                if (listener.shouldHandle(topic)) {
                    listener.onCommand(topic, data.toJSONString());
                }
            }
        });
    }

    // ---- provisioning ----

    public synchronized String ssid() {
        return mSsid;
    }

    /** A new device of the product joins the network when given its name and password; its deviceName, or null if it cannot. */
    public synchronized String join(String productKey, String ssid, String password, boolean easyLink) {
        if (!mSsid.equals(ssid) || !mWifiPassword.equals(password)) {
            return null;
        }
        SimDevice device = newDevice(productKey);
        device.token = Long.toHexString(mRandom.nextLong());
        device.announcing = easyLink;
        if (easyLink) {
            device.owner = mSession;
            device.token = null;
        }
        return device.deviceName;
    }

    public synchronized String localToken(String productKey, String deviceName) {
        for (SimDevice device : mDevices.values()) {
            if (device.productKey.equals(productKey) && device.deviceName.equals(deviceName)) {
                return device.token;
            }
        }
        return null;
    }

    /** The mDNS records of the devices that announce themselves; each stops announcing once heard. */
    public synchronized org.json.JSONArray announced() {
        org.json.JSONArray records = new org.json.JSONArray();
        for (SimDevice device : mDevices.values()) {
            if (device.announcing) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("Name", "EMW3080#" + device.deviceName.substring(6));
                record.put("IP", "192.168.1." + (100 + records.length()));
                record.put("Port", 8000);
                record.put("fog_v3_is_need_stop_easylink", "true");
                record.put("fog_v3_productid", FOG_PRODUCT_ID);
                record.put("fog_v3_devicesn", device.deviceName);
                records.put(new org.json.JSONObject(record));
                device.announcing = false;
            }
        }
        return records;
    }

    private SimDevice newDevice(String productKey) {
        SimDevice device = new SimDevice(Long.toHexString(mRandom.nextLong()) + productKey, productKey, mRandom);
        mDevices.put(device.iotId, device);
        return device;
    }

    // ---- the IoT API gateway ----

    public synchronized IoTResponse handle(IoTRequest request) {
        JSONObject p = (JSONObject) JSON.toJSON(request.getParams());
        String path = request.getPath();
        if (mSession == null || mSessionExpired) {
            return new IoTResponse(401, "request auth error.", null);
        }
        switch (path) {
            case "/thing/productInfo/getByAppKey":
                return ok(new JSONArray().fluentAdd(product(GEN1, "Breathe1")).fluentAdd(product(GEN2, "Breathe2")));
            case "/uc/listBindingByAccount":
                return ok(listBindings(p.getIntValue("pageNo"), p.getIntValue("pageSize")));
            case "/awss/enrollee/user/bind":
                return bindByToken(p.getString("productKey"), p.getString("deviceName"), p.getString("token"));
            case "/uc/generateShareQrCode":
                return shareKey(p.getJSONArray("iotIdList"));
            case "/uc/scanBindByShareQrCode":
                return scanShareKey(p.getString("qrKey"));
            case "/account/thirdparty/get":
                return ok(mTaobaoBound.contains(mSession) ? new JSONObject().fluentPut("accountType", "TAOBAO").fluentPut("accountId", mSession) : "");
            case "/account/taobao/bind":
                if (p.getString("authCode") == null) {
                    return new IoTResponse(460, "request parameter error.", null);
                }
                mTaobaoBound.add(mSession);
                return ok(new JSONObject());
            case "/account/thirdparty/unbind":
                mTaobaoBound.remove(mSession);
                return ok(new JSONObject());
            default:
                return deviceRequest(path, mDevices.get(p.getString("iotId")), p);
        }
    }

    private IoTResponse deviceRequest(String path, SimDevice device, JSONObject p) {
        if (device == null || !device.boundTo(mSession)) {
            return "/uc/getByAccountAndDev".equals(path) ? ok(new JSONObject()) : new IoTResponse(6205, "device not bound to the account", null);
        }
        switch (path) {
            case "/thing/properties/get":
                return ok(device.properties);
            case "/thing/properties/set":
                return setProperties(device, p.getJSONObject("items"));
            case "/thing/info/get":
            case "/uc/getByAccountAndDev":
                return ok(entry(device));
            case "/thing/extended/property/get":
                return ok(new JSONObject());
            case "/thing/property/timeline/get":
                return ok(timeline(device, p));
            case "/uc/setDeviceNickName":
                device.nickName = p.getString("nickName");
                return ok(new JSONObject());
            case "/uc/unbindAccountAndDev":
                if (mSession.equals(device.owner)) {
                    device.owner = null;
                    device.sharedWith.clear();
                } else {
                    device.sharedWith.remove(mSession);
                }
                return ok(new JSONObject());
            default:
                return new IoTResponse(404, "api not found: " + path, null);
        }
    }

    private static IoTResponse ok(Object data) {
        return new IoTResponse(200, "success", data);
    }

    private static JSONObject product(String productKey, String name) {
        JSONObject product = new JSONObject(true);
        product.put("productKey", productKey);
        product.put("name", name);
        product.put("categoryName", "AirPurifier");
        product.put("categoryKey", "AirPurifier");
        product.put("categoryId", 7);
        product.put("netType", 3);
        product.put("nodeType", 0);
        product.put("dataFormat", 1);
        product.put("accessMethod", 0);
        product.put("status", 1);
        product.put("region", "china-shanghai");
        product.put("domain", "");
        product.put("tenantId", "");
        product.put("gmtCreate", 1546300800000L);
        product.put("gmtModified", 1546300800000L);
        return product;
    }

    private JSONObject entry(SimDevice device) {
        JSONObject entry = new JSONObject(true);
        entry.put("iotId", device.iotId);
        entry.put("productKey", device.productKey);
        entry.put("deviceName", device.deviceName);
        entry.put("productName", GEN1.equals(device.productKey) ? "Breathe1" : "Breathe2");
        entry.put("nickName", device.nickName);
        entry.put("categoryImage", "");
        entry.put("netType", "NET_WIFI");
        entry.put("nodeType", "DEVICE");
        entry.put("thingType", "DEVICE");
        entry.put("identityId", mSession);
        entry.put("identityAlias", mSession);
        entry.put("owned", mSession.equals(device.owner) ? 1 : 0);
        entry.put("status", device.online ? 1 : 3);
        entry.put("gmtModified", device.created);
        return entry;
    }

    private JSONObject listBindings(int pageNo, int pageSize) {
        List<JSONObject> bound = new ArrayList<>();
        for (SimDevice device : mDevices.values()) {
            if (device.boundTo(mSession)) {
                bound.add(entry(device));
            }
        }
        int from = Math.min(bound.size(), Math.max(0, (pageNo - 1) * pageSize));
        JSONObject page = new JSONObject(true);
        page.put("total", bound.size());
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("data", bound.subList(from, Math.min(bound.size(), from + pageSize)));
        return page;
    }

    private IoTResponse setProperties(final SimDevice device, JSONObject items) {
        if (!device.online) {
            return new IoTResponse(9201, "device offline", null);
        }
        JSONObject reported = new JSONObject(true);
        for (Map.Entry<String, Object> item : items.entrySet()) {
            if ("WorkMode".equals(item.getKey()) && Integer.valueOf(6).equals(item.getValue()) && GEN1.equals(device.productKey)) {
                calibrateFilter(device);
            } else {
                reported.put(item.getKey(), device.set(item.getKey(), item.getValue()));
            }
        }
        if (!reported.isEmpty()) {
            push(device, "/thing/properties", new JSONObject().fluentPut("items", reported));
        }
        return ok(new JSONObject());
    }

    /** WorkMode 6 on a first-generation device: the PM2.5 filter calibration reports ErrorCode 10, then 0 when done. */
    private void calibrateFilter(final SimDevice device) {
        later(300, () -> event(device, 10));
        later(2000, () -> {
            report(device.iotId, "FilterLifeTimePercent_1", 100);
            event(device, 0);
        });
    }

    private synchronized void event(SimDevice device, int errorCode) {
        JSONObject value = new JSONObject();
        value.put("ErrorCode", errorCode);
        JSONObject event = new JSONObject(true);
        event.put("identifier", "Error");
        event.put("type", "info");
        event.put("time", System.currentTimeMillis());
        event.put("value", value);
        push(device, "/thing/events", event);
    }

    private IoTResponse bindByToken(String productKey, String deviceName, String token) {
        for (SimDevice device : mDevices.values()) {
            if (device.productKey.equals(productKey) && device.deviceName.equals(deviceName)
                    && device.token != null && device.token.equals(token)) {
                device.owner = mSession;
                device.sharedWith.clear();
                device.token = null;
                return ok(device.iotId);
            }
        }
        return new IoTResponse(6221, "device token invalid", null);
    }

    private IoTResponse shareKey(JSONArray iotIds) {
        for (Object iotId : iotIds) {
            SimDevice device = mDevices.get(iotId);
            if (device == null || !mSession.equals(device.owner)) {
                return new IoTResponse(6205, "device not owned by the account", null);
            }
        }
        String qrKey = UUID.randomUUID().toString().replace("-", "");
        mQrKeys.put(qrKey, iotIds);
        return ok(new JSONObject().fluentPut("qrKey", qrKey));
    }

    private IoTResponse scanShareKey(String qrKey) {
        JSONArray iotIds = mQrKeys.get(qrKey);
        if (iotIds == null) {
            return new IoTResponse(2067, "qrKey not exist", null);
        }
        for (Object iotId : iotIds) {
            SimDevice device = mDevices.get(iotId);
            if (device.owner != null && !device.boundTo(mSession)) {
                device.sharedWith.add(mSession);
            }
        }
        return ok(new JSONObject().fluentPut("iotIdList", iotIds));
    }

    private JSONObject timeline(SimDevice device, JSONObject p) {
        List<JSONObject> items = new ArrayList<>();
        for (Object[] reading : device.history) {
            long time = (Long) reading[0];
            if (reading[1].equals(p.getString("identifier")) && time >= p.getLongValue("start") && time <= p.getLongValue("end")) {
                JSONObject item = new JSONObject(true);
                item.put("iotid", device.iotId);
                item.put("property", reading[1]);
                item.put("data", reading[2]);
                item.put("timestamp", time);
                item.put("modifytime", time);
                item.put("batchId", Long.toHexString(time));
                items.add(p.getBooleanValue("ordered") ? items.size() : 0, item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("timestamp", System.currentTimeMillis());
        data.put("items", items.subList(0, Math.min(items.size(), p.getIntValue("pageSize"))));
        return data;
    }
}
