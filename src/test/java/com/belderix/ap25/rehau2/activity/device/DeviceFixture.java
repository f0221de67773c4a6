package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.network.LoginRegisterImp;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.bean.Device2PropertyBean;
import com.belderix.ap25.rehau2.bean.DevicePropertyBean;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import stubs.iot.IotWorld;

/** An account signed in through the app's login presenter, with devices of the IoT world bound to it. */
public final class DeviceFixture {
    final String account = "139" + (10000000 + new Random().nextInt(89999999));

    public DeviceFixture() {
        TestSupport.startStandIns();
        String[] code = new String[1];
        LoginRegisterImp.getInstance().sendCodeForRegister(account, (EasySuccess<String>) s -> code[0] = s);
        TestSupport.waitFor("verification code", () -> code[0] != null, 10000);
        TokenMsg[] token = new TokenMsg[1];
        LoginRegisterImp.getInstance().loginByCode(account, code[0], new CallBack<TokenMsg, OaException>() {
            @Override
            public void onSuccess(TokenMsg result) {
                token[0] = result;
            }

            @Override
            public void onError(OaException e) {
                throw new AssertionError("login failed: " + e.code);
            }
        });
        TestSupport.waitFor("login", () -> token[0] != null, 10000);
        SPUtils.getInstance().put("sp_token", token[0].getAccessToken());
    }

    /** A new device of the product, as HomeFragment hands it on: the binding with its property bean. */
    public UserDeviceBean.DataBean device(String productKey) {
        String iotId = IotWorld.getInstance().addDevice(account, productKey);
        UserDeviceBean.DataBean[] found = new UserDeviceBean.DataBean[1];
        LivinglinkPresenter.getInstance().listBindingByAccount("1", "20", callBack(s -> {
            for (UserDeviceBean.DataBean bean : JSON.parseObject(s, UserDeviceBean.class).getData()) {
                if (bean.getIotId().equals(iotId)) {
                    LivinglinkPresenter.getInstance().getDeviceProperties(iotId, callBack(p -> {
                        if (IotWorld.GEN1.equals(productKey)) {
                            bean.setDevicePropertyBean(JSON.parseObject(p, DevicePropertyBean.class));
                        } else {
                            bean.setDevice2PropertyBean(JSON.parseObject(p, Device2PropertyBean.class));
                        }
                        found[0] = bean;
                    }));
                }
            }
        }));
        TestSupport.waitFor("device " + iotId, () -> found[0] != null, 10000);
        return found[0];
    }

    /** The device's current properties in the IoT world. */
    public static com.alibaba.fastjson.JSONObject properties(String iotId) {
        String[] json = new String[1];
        LivinglinkPresenter.getInstance().getDeviceProperties(iotId, callBack(s -> json[0] = s));
        TestSupport.waitFor("properties", () -> json[0] != null, 10000);
        return JSON.parseObject(json[0]);
    }

    public static <T extends Activity> T open(Class<T> screen, UserDeviceBean.DataBean device) {
        return open(screen, new Intent().putExtra("deviceData", device));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        TestSupport.idle();
        return controller.get();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** The text of the last ToastUtil toast. */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** Picks the item of the open WheelViewDialog and presses OK. */
    public static void pick(int position) {
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        wheel.getListView().setItemChecked(position, true);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** Presses "yes" on the open CustomDialog. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        TestSupport.idle();
    }

    public static CallBack<String, OaException> callBack(EasySuccess<String> success) {
        return new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                success.onSuccess(s);
            }

            @Override
            public void onError(OaException e) {
                throw new AssertionError("request failed: " + e.code + " " + e.msg);
            }
        };
    }
}
