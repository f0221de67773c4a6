// A simulated air purifier of the in-memory IoT world (stands in for a Breathe1 or Breathe2 device): its properties, bindings and network state.
package stubs.iot;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Holds one simulated device's latest readings, as {time, value} per identifier, and a history of
 * its numeric readings that starts with 48 hourly PM25 values before creation. GEN1 devices get
 * CO2, a filter percent and a location, and other products get HCHO, TVOC, filter days and
 * schedule settings. set stores each reading and adds numeric ones to the history the timeline
 * query filters. boundTo holds for the owner or any account in sharedWith, and never for null.
 */
final class SimDevice {
    final String iotId;
    final String productKey;
    final String deviceName;
    final JSONObject properties = new JSONObject(true);
    /** Readings as {time, identifier, value}, oldest first. */
    final List<Object[]> history = new ArrayList<>();
    final Set<String> sharedWith = new LinkedHashSet<>();
    final long created = System.currentTimeMillis();
    String owner;
    String nickName;
    boolean online = true;
    /** The bind token a newly joined device offers on the local network; null once bound. */
    String token;
    /** Joined by EasyLink and announces itself over mDNS until an app hears it. */
    boolean announcing;

    SimDevice(String iotId, String productKey, Random random) {
        this.iotId = iotId;
        this.productKey = productKey;
        this.deviceName = String.format(Locale.ROOT, "%012x", random.nextLong() & 0xffffffffffffL);
        int pm25 = 8 + random.nextInt(50);
        for (int h = 48; h > 0; h--) {
            history.add(new Object[]{created - h * 3600_000L, "PM25", Math.max(1, pm25 + random.nextInt(21) - 10)});
        }
        JSONObject productInfo = new JSONObject(true);
        productInfo.put("MACAddress", deviceName.replaceAll("(..)(?!$)", "$1:").toUpperCase(Locale.ROOT));
        productInfo.put("ProductSerialNumber", "BX" + deviceName.toUpperCase(Locale.ROOT));
        productInfo.put("ProductFirmwareVersion", "1.2.0");
        productInfo.put("ProductHardwareVersion", "2.0");
        productInfo.put("ProductWIFIFirmwareVersion", "3.1.4");
        set("ProductInfo", productInfo);
        set("PM25", pm25);
        set("CurrentTemperature", 20 + random.nextInt(6));
        set("CurrentHumidity", 35 + random.nextInt(25));
        set("WiFI_RSSI", 20 + random.nextInt(50));
        set("WiFI_SNR", 25 + random.nextInt(15));
        set("WIFI_Channel", 1 + random.nextInt(11));
        set("PowerSwitch", 1);
        set("WorkMode", 0);
        set("WindSpeed", 1);
        set("AppointmentTime", 0);
        set("Runtime_1", 100 + random.nextInt(2000));
        set("_sys_device_mid", "belderix");
        set("_sys_device_pid", productKey);
        if (IotWorld.GEN1.equals(productKey)) {
            set("CO2", 400 + random.nextInt(500));
            set("Runtime_2", 100 + random.nextInt(2000));
            set("MsgType", 0);
            set("Atmosphere", 1000 + random.nextInt(30));
            set("FilterLifeTimePercent_1", 40 + random.nextInt(60));
            JSONObject location = new JSONObject(true);
            location.put("Latitude", 31);
            location.put("Longitude", 121);
            set("Location", location);
        } else {
            set("HCHO", 10 + random.nextInt(50));
            set("TVOC", 100 + random.nextInt(350));
            set("FilterLifeTimeDays_1", 60 + random.nextInt(120));
            set("FilterLifeTimeDays_2", 30 + random.nextInt(90));
            set("MessageType", 0);
            JSONObject schedule = new JSONObject(true);
            schedule.put("EnableSchedule", 0);
            for (int i = 1; i <= 3; i++) {
                schedule.put("Schedule" + i + "Mode", 0x63);
                schedule.put("StartTime" + i, 0x63);
                schedule.put("EndTime" + i, 0x63);
            }
            set("UserConfiguration", schedule);
            JSONObject config = new JSONObject(true);
            config.put("MotorSpeedPWM_1", 30);
            config.put("MotorSpeedPWM_2", 60);
            config.put("MotorSpeedPWM_3", 90);
            config.put("DefaultPMFilterTimer", 4320);
            config.put("DefaultACFilterTimer", 4320);
            set("DeviceConfiguration", config);
        }
    }

    /** Stores a reading and returns its {time, value}. */
    JSONObject set(String identifier, Object value) {
        JSONObject reading = new JSONObject(true);
        reading.put("time", System.currentTimeMillis());
        reading.put("value", value);
        properties.put(identifier, reading);
        if (value instanceof Number) {
            history.add(new Object[]{reading.getLongValue("time"), identifier, value});
        }
        return reading;
    }

    boolean boundTo(String account) {
        return account != null && (account.equals(owner) || sharedWith.contains(account));
    }
}
