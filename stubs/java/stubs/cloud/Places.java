// Plain stand-ins for the two outside web APIs that MyOpenARequest calls: Baidu's reverse geocoder (v3 reply)
// and Baidu's zh->en translator, both over a small table of places in China.
package stubs.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Places {

    /** latitude, longitude, adcode, city code, province, city, district, and the three in English. */
    private static final String[][] PLACES = {
            {"31.2215", "121.5447", "310115", "289", "上海市", "上海市", "浦东新区", "Shanghai", "Shanghai", "Pudong New Area"},
            {"39.9215", "116.4435", "110105", "131", "北京市", "北京市", "朝阳区", "Beijing", "Beijing", "Chaoyang District"},
            {"22.5333", "113.9304", "440305", "340", "广东省", "深圳市", "南山区", "Guangdong Province", "Shenzhen", "Nanshan District"},
            {"30.2590", "120.1300", "330106", "179", "浙江省", "杭州市", "西湖区", "Zhejiang Province", "Hangzhou", "Xihu District"},
            {"30.5728", "104.0668", "510107", "75", "四川省", "成都市", "武侯区", "Sichuan Province", "Chengdu", "Wuhou District"},
    };

    /** The place of a device that has none stored. */
    static final double DEFAULT_LATITUDE = Double.parseDouble(PLACES[0][0]);
    static final double DEFAULT_LONGITUDE = Double.parseDouble(PLACES[0][1]);

    private Places() {
    }

    /** The reply to reverse_geocoding/v3 for location "lat,lng": the nearest place of the table. */
    static String geocode(String location) {
        String[] latLng = location == null ? new String[0] : location.split(",");
        if (latLng.length != 2) {
            return "{\"status\":2,\"message\":\"Parameter Invalid\"}";
        }
        double lat = Double.parseDouble(latLng[0]);
        double lng = Double.parseDouble(latLng[1]);
        String[] place = PLACES[0];
        for (String[] p : PLACES) {
            if (distance(p, lat, lng) < distance(place, lat, lng)) {
                place = p;
            }
        }
        JSONObject component = new JSONObject().fluentPut("country", "中国").fluentPut("country_code", 0)
                .fluentPut("country_code_iso", "CHN").fluentPut("country_code_iso2", "CN")
                .fluentPut("province", place[4]).fluentPut("city", place[5]).fluentPut("city_level", 2)
                .fluentPut("district", place[6]).fluentPut("adcode", place[2]);
        JSONObject result = new JSONObject()
                .fluentPut("location", new JSONObject().fluentPut("lng", lng).fluentPut("lat", lat))
                .fluentPut("formatted_address", (place[4].equals(place[5]) ? "" : place[4]) + place[5] + place[6])
                .fluentPut("addressComponent", component).fluentPut("cityCode", Integer.parseInt(place[3]))
                .fluentPut("pois", new JSONArray()).fluentPut("roads", new JSONArray()).fluentPut("poiRegions", new JSONArray());
        return new JSONObject().fluentPut("status", 0).fluentPut("result", result).toJSONString();
    }

    /** The reply to trans/vip/translate: the words of q in English, the smallest area first, as a translator orders them. */
    static String translate(String q, String to) {
        if (q == null || q.trim().isEmpty() || !"en".equals(to)) {
            return "{\"error_code\":\"54000\",\"error_msg\":\"PARAM_FROM_TO_OR_Q_EMPTY\"}";
        }
        List<String> words = new ArrayList<>();
        for (String word : q.trim().split("\\s+")) {
            words.add(0, english(word));
        }
        JSONObject result = new JSONObject().fluentPut("src", q).fluentPut("dst", String.join(", ", words));
        return new JSONObject().fluentPut("from", "zh").fluentPut("to", to)
                .fluentPut("trans_result", new JSONArray().fluentAdd(result)).toJSONString();
    }

    private static String english(String word) {
        for (String[] place : PLACES) {
            for (int i = 4; i < 7; i++) {
                if (place[i].equals(word)) {
                    return place[i + 3];
                }
            }
        }
        return word;
    }

    private static double distance(String[] place, double lat, double lng) {
        return Math.pow(Double.parseDouble(place[0]) - lat, 2) + Math.pow(Double.parseDouble(place[1]) - lng, 2);
    }
}
