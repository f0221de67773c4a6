package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.network.LoginRegisterImp;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.bean.Device2PropertyBean;
import com.belderix.ap25.rehau2.bean.DevicePropertyBean;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Random;

import stubs.iot.IotWorld;

/** An account signed in through the app's login presenter, with devices of the IoT world bound to it. */
public final class DeviceFixture {
    final String account = "139" + (10000000 + new Random().nextInt(89999999));

    public DeviceFixture() {
        TestSupport.startStandIns();
        TokenMsg[] token = new TokenMsg[1];
        LoginRegisterImp.getInstance().loginByCode(account, TestSupport.code(account, "1"),
                TestSupport.<TokenMsg>callBack(t -> token[0] = t));
        TestSupport.waitFor("login", () -> token[0] != null);
        SPUtils.getInstance().put("sp_token", token[0].getAccessToken());
    }

    /** A new device of the product, as HomeFragment hands it on: the binding with its property bean. */
    public UserDeviceBean.DataBean device(String productKey) {
        String iotId = IotWorld.getInstance().addDevice(account, productKey);
        for (UserDeviceBean.DataBean bean : JSON.parseObject(bindings(), UserDeviceBean.class).getData()) {
            if (bean.getIotId().equals(iotId)) {
                if (IotWorld.GEN1.equals(productKey)) {
                    bean.setDevicePropertyBean(properties(iotId).toJavaObject(DevicePropertyBean.class));
                } else {
                    bean.setDevice2PropertyBean(properties(iotId).toJavaObject(Device2PropertyBean.class));
                }
                return bean;
            }
        }
        throw new AssertionError("not bound: " + iotId);
    }

    /** The signed-in account's bindings, from /uc/listBindingByAccount. */
    public static String bindings() {
        String[] json = new String[1];
        LivinglinkPresenter.getInstance().listBindingByAccount("1", "20", TestSupport.<String>callBack(s -> json[0] = s));
        TestSupport.waitFor("bindings", () -> json[0] != null);
        return json[0];
    }

    /** The device's current properties in the IoT world. */
    public static JSONObject properties(String iotId) {
        String[] json = new String[1];
        LivinglinkPresenter.getInstance().getDeviceProperties(iotId, TestSupport.<String>callBack(s -> json[0] = s));
        TestSupport.waitFor("properties", () -> json[0] != null);
        return JSON.parseObject(json[0]);
    }

    /**
     * Opens the control screen with the device, once its chart shows both histories: a chain of history
     * requests still open at a test's end would build its next request in the next test, without a token,
     * and the cloud's refusal would leave a login-expired dialog that no test answers.
     */
    public static <T extends Activity> T open(Class<T> screen, UserDeviceBean.DataBean device) {
        T control = TestSupport.open(screen, new Intent().putExtra("deviceData", device));
        LineChart chart = control.findViewById(R.id.chart);
        TestSupport.waitFor("both histories", () -> chart.getData() != null && chart.getData().getDataSets().size() == 2);
        return control;
    }
}
