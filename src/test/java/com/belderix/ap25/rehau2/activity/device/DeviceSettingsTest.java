package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.widget.SwitchButton;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.appointment.ScheduleActivity;
import com.belderix.ap25.rehau2.bean.NotificationBean;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.belderix.ap25.rehau2.util.MyOpenARequest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.iot.IotWorld;

import static com.belderix.ap25.rehau2.TestSupport.click;
import static com.belderix.ap25.rehau2.TestSupport.confirm;
import static com.belderix.ap25.rehau2.TestSupport.next;
import static com.belderix.ap25.rehau2.TestSupport.pick;
import static com.belderix.ap25.rehau2.TestSupport.text;
import static com.belderix.ap25.rehau2.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * DeviceSettingActivity and AboutDeviceActivity both read the device bean from
     * key_device_info.
     */
    private static Intent settingsOf(UserDeviceBean.DataBean device) {
        return new Intent().putExtra("key_device_info", device);
    }

    @Test
    public void settingsShowThePlaceOpenEachRowAndUnbind() {
        DeviceFixture fixture = new DeviceFixture();
        UserDeviceBean.DataBean device = fixture.device(IotWorld.GEN2);
        DeviceSettingActivity screen = TestSupport.open(DeviceSettingActivity.class, settingsOf(device));
        // The place text arrives asynchronously. Once it is set it must not contain District,
        // which the test takes as the place being shown in English.
        TestSupport.waitFor("place in English", () -> !text(screen, R.id.tv_location).isEmpty());
        assertFalse(text(screen, R.id.tv_location).contains("District"));
        // A GEN2 device hides the PM filter row. The GEN1 test below finds that row shown and the
        // schedule row hidden instead.
        assertEquals(View.GONE, screen.findViewById(R.id.lay_pm_filter).getVisibility());

        // Each row must start its own screen; next is called with the expected class after each
        // click in turn.
        click(screen, R.id.lay_it_setting);
        next(IntelligentSettingsActivity.class);
        click(screen, R.id.lay_about_device);
        next(AboutDeviceActivity.class);
        click(screen, R.id.lay_share_device);
        next(DeviceQRCodeActivity.class);
        click(screen, R.id.lay_schedule_setting);
        next(ScheduleActivity.class);
        click(screen, R.id.lay_user_manual);
        next(UserManualActivity.class);

        // Unbinding goes through the confirm dialog. The screen then finishes with
        // UNBIND_DEVICE_SUCCESS, which the control screen reacts to, and the binding list no
        // longer holds the device.
        click(screen, R.id.btn_unbind);
        confirm();
        TestSupport.waitFor("unbound", screen::isFinishing);
        assertEquals(DeviceSettingActivity.UNBIND_DEVICE_SUCCESS, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.delete_succcess), toast());
        assertFalse(DeviceFixture.bindings().contains(device.getIotId()));

        // With owned set to 0, the same bean opens a settings screen without the share row.
        device.setOwned(0);
        DeviceSettingActivity shared = TestSupport.open(DeviceSettingActivity.class, settingsOf(device));
        assertEquals(View.GONE, shared.findViewById(R.id.lay_share_device).getVisibility());
    }

    @Test
    public void firstGenerationFilterCalibrationRunsUntilTheDeviceReportsTheEnd() {
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN1);
        DeviceSettingActivity screen = TestSupport.open(DeviceSettingActivity.class, settingsOf(device));
        assertEquals(View.GONE, screen.findViewById(R.id.lay_schedule_setting).getVisibility());
        // Calibration asks first. Capturing the question dialog lets the wait tell when a new
        // progress dialog has replaced it as the latest.
        click(screen, R.id.lay_pm_filter);
        Dialog question = ShadowDialog.getLatestDialog();
        confirm();
        TestSupport.waitFor("progress", () -> ShadowDialog.getLatestDialog() != question);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog hides when the device reports the end. Then the calibrate_finish
        // toast appears and the cloud's FilterLifeTimePercent_1 reads 100.
        TestSupport.waitFor("calibrate_finish", () -> !progress.isShowing());
        assertEquals(screen.getString(R.string.calibrate_finish), toast());
        assertEquals(100, DeviceFixture.properties(device.getIotId()).getJSONObject("FilterLifeTimePercent_1").getIntValue("value"));
    }

    @Test
    public void intelligentSettingsSetTimersTheAqiStandardAndNotifications() {
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN1);
        String iotId = device.getIotId();
        // AppointmentTime 812 is reported before the control screen opens, and is expected to show
        // as an 8h manual timer and a 12h night timer.
        IotWorld.getInstance().report(iotId, "AppointmentTime", 812);
        // The control screen is opened as well, so the AQI standard change below can be seen on
        // its sub unit.
        DeviceControlFirstGenerationActivity control = DeviceFixture.open(DeviceControlFirstGenerationActivity.class, device);
        IntelligentSettingsActivity screen = TestSupport.open(IntelligentSettingsActivity.class,
                new Intent().putExtra("key_iot_id", iotId).putExtra("sp_product_key", IotWorld.GEN1));
        TestSupport.waitFor("timers", () -> "8h".equals(text(screen, R.id.tv_manual_time)));
        assertEquals("12h", text(screen, R.id.tv_night_mode));

        click(screen, R.id.lay_night_mode);
        // Picking entry 24 for the night timer must show OFF, and the cloud's AppointmentTime is
        // then expected to read 800.
        pick(24);
        TestSupport.waitFor("night timer off", () -> "OFF".equals(text(screen, R.id.tv_night_mode)));
        assertEquals(800, DeviceFixture.properties(iotId).getJSONObject("AppointmentTime").getIntValue("value"));

        // The standard starts as US. Picking entry 1 stores CN in sp_aqi_option, shows the success
        // toast and changes the open control screen's sub unit to CN.
        assertEquals("US", text(screen, R.id.tv_aqi_display));
        click(screen, R.id.lay_aqi_display_option);
        pick(1);
        assertEquals("CN", SPUtils.getInstance().getString("sp_aqi_option"));
        assertEquals(screen.getString(R.string.set_successful), toast());
        assertEquals("CN", text(control, R.id.tv_sub_unit));

        // The air switch must first be checked from the cloud's state. After the click, each poll
        // requests the notification status again and idles so the callback can run. It then reads
        // entry 1 of the list, which the test treats as the air alert.
        SwitchButton air = screen.findViewById(R.id.switch_air);
        TestSupport.waitFor("switches from the cloud", air::isChecked);
        click(screen, R.id.switch_air);
        String[] status = new String[1];
        TestSupport.waitFor("air alerts off in the cloud", () -> {
            MyOpenARequest.getInstance().getNotificationStatus(iotId, s -> status[0] = s);
            TestSupport.idle();
            return status[0] != null && !JSON.parseArray(status[0], NotificationBean.class).get(1).isSwitchState();
        });
        assertFalse(air.isChecked());
    }

    @Test
    public void renameFromTheSettingsScreen() {
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN2);
        // The stored nickname is what the rename screen shows first.
        SPUtils.getInstance().put("sp_device_nickname", "Breathe2");
        DeviceSettingActivity settings = TestSupport.open(DeviceSettingActivity.class, settingsOf(device));
        click(settings, R.id.lay_device_name);
        // The intent the settings screen started is opened as the rename screen, so the screen
        // gets the same extras; the intent is later handed back through receiveResult.
        Intent rename = next(SetDeviceNameActivity.class);
        SetDeviceNameActivity screen = TestSupport.open(SetDeviceNameActivity.class, rename);
        assertEquals("Breathe2", text(screen, R.id.edt_pwd));
        // The bedroom preset fills the name field with the dev_bedroom string. Done saves it,
        // finishes with RESULT_OK and shows the setNickNameSuccess toast.
        click(screen, R.id.tv_bedroom);
        assertEquals(screen.getString(R.string.dev_bedroom), text(screen, R.id.edt_pwd));
        click(screen, R.id.btn_done);
        TestSupport.waitFor("renamed", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.setNickNameSuccess), toast());
        // Only after the result reaches the settings screen does its name row show Bedroom, and
        // the cloud binding's nickName must match.
        shadowOf(settings).receiveResult(rename, Activity.RESULT_OK, null);
        assertEquals("Bedroom", text(settings, R.id.tv_device_name));
        assertEquals("Bedroom", JSON.parseObject(bindingOf(device.getIotId())).getString("nickName"));
    }

    /**
     * Fetches this account's binding for the device as JSON through getByAccountAndDev and blocks
     * until the callback has delivered it.
     */
    private static String bindingOf(String iotId) {
        String[] entry = new String[1];
        LivinglinkPresenter.getInstance().getByAccountAndDev(iotId, TestSupport.callBack(s -> entry[0] = s));
        TestSupport.waitFor("binding", () -> entry[0] != null);
        return entry[0];
    }

    @Test
    public void aboutDeviceShowsTheProductInfo() {
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN2);
        // ProductInfo's value is itself a JSON string, so it is parsed a second time to get the
        // expected fields.
        JSONObject info = JSON.parseObject(DeviceFixture.properties(device.getIotId()).getJSONObject("ProductInfo").getString("value"));
        AboutDeviceActivity screen = TestSupport.open(AboutDeviceActivity.class, settingsOf(device));
        TestSupport.waitFor("product info", () -> !text(screen, R.id.tv_serialName).isEmpty());
        assertEquals(info.getString("ProductSerialNumber"), text(screen, R.id.tv_serialName));
        assertEquals(info.getString("MACAddress"), text(screen, R.id.tv_mac));
        assertEquals(info.getString("ProductFirmwareVersion"), text(screen, R.id.tv_firmwareVersion));
        assertEquals(info.getString("ProductHardwareVersion"), text(screen, R.id.tv_hardwareVersion));
        assertEquals(info.getString("ProductWIFIFirmwareVersion"), text(screen, R.id.tv_wifiVersion));
        click(screen, R.id.img_close);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrShareShowsTheShareKeyAsQrCode() throws Exception {
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN2);
        DeviceQRCodeActivity screen = TestSupport.open(DeviceQRCodeActivity.class,
                new Intent().putExtra("key_iot_id", device.getIotId()));
        // The QR image is read back into pixels and decoded with ZXing; PURE_BARCODE tells the
        // reader the bitmap holds only the code. Scanning the decoded key through the presenter
        // must answer with this device's iotId, which ties the key to this device.
        ImageView qr = screen.findViewById(R.id.img_qr_code);
        TestSupport.waitFor("QR code", () -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String qrKey = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        String[] scanned = new String[1];
        LivinglinkPresenter.getInstance().scanBindByShareQrCode(qrKey, TestSupport.callBack(s -> scanned[0] = s));
        TestSupport.waitFor("share key accepted", () -> scanned[0] != null);
        assertTrue(scanned[0].contains(device.getIotId()));
    }

    @Test
    public void userManualLoadsTheUrlOfTheProduct() {
        new DeviceFixture();
        UserManualActivity screen = TestSupport.open(UserManualActivity.class,
                new Intent().putExtra("key_product_id", IotWorld.GEN2));
        assertEquals(screen.getString(R.string.userManual), text(screen, R.id.tv_title));
        WebView web = screen.findViewById(R.id.web_view);
        // The page loads asynchronously, so the test waits for the last loaded URL before
        // comparing it.
        TestSupport.waitFor("manual page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://manual-service.example/web/usermanual/b1YEAzMF80d/en-US.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void renameRefusesLongAndBlankNamesAndFallsBackToTheHint() {
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN2);
        // All name extras are empty except the hint, so an empty field falls back to Breathe2.
        SetDeviceNameActivity screen = TestSupport.open(SetDeviceNameActivity.class, new Intent()
                .putExtra("key_iot_id", device.getIotId()).putExtra("key_set_device_info", "")
                .putExtra("key_device_pre_nickname", "").putExtra("key_hint_name", "Breathe2"));
        EditText name = screen.findViewById(R.id.edt_pwd);
        // Twenty-one characters are refused with the device_name_20 toast, and spaces only with
        // no_spaces_allowed. An empty field is accepted and stored as BREATHE2, the hint in upper
        // case.
        name.setText("123456789012345678901");
        click(screen, R.id.btn_done);
        assertEquals(screen.getString(R.string.device_name_20), toast());
        name.setText("   ");
        click(screen, R.id.btn_done);
        assertEquals(screen.getString(R.string.no_spaces_allowed), toast());
        assertFalse(screen.isFinishing());
        name.setText("");
        click(screen, R.id.btn_done);
        TestSupport.waitFor("renamed", screen::isFinishing);
        assertEquals("BREATHE2", SPUtils.getInstance().getString("sp_device_nickname"));
    }
}
