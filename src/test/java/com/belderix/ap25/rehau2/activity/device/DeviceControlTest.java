package com.belderix.ap25.rehau2.activity.device;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.widget.topbar.CustomTopBar;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.ShareActivity;
import com.belderix.ap25.rehau2.bean.Device2PropertyBean;
import com.belderix.ap25.rehau2.bean.DevicePropertyBean;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.belderix.ap25.rehau2.util.CommonUtils;
import com.belderix.ap25.rehau2.util.PM25Util;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import stubs.iot.IotWorld;

import static com.belderix.ap25.rehau2.TestSupport.click;
import static com.belderix.ap25.rehau2.TestSupport.next;
import static com.belderix.ap25.rehau2.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    /**
     * Polls the cloud until the device's WorkMode value equals mode. Each check issues a fresh
     * getDeviceProperties request through DeviceFixture.properties, so the wait ends only after
     * the screen's command has reached the IoT world.
     */
    private static void waitForWorkMode(String iotId, int mode) {
        TestSupport.waitFor("WorkMode " + mode, () ->
                DeviceFixture.properties(iotId).getJSONObject("WorkMode").getIntValue("value") == mode);
    }

    @Test
    public void secondGenerationShowsReadingsSendsModesAndFollowsPushes() {
        // The fixture logs in a new account, and device() binds a new GEN2 device with its current
        // properties attached; the assertions below read those properties as expected values.
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN2);
        Device2PropertyBean p = device.getDevice2PropertyBean();
        String iotId = device.getIotId();
        DeviceControlActivity screen = DeviceFixture.open(DeviceControlActivity.class, device);
        CustomTopBar bar = screen.findViewById(R.id.cus_top_bar);
        assertEquals("Breathe2", bar.getTitle());

        // With the main field on PM2.5 the unit is µg/m³. One click switches it to the US AQI that
        // PM25Util computes from the same reading, and the second click brings it back, so the
        // later push check reads PM2.5 again.
        int pm25 = p.getPM25().getValue();
        assertEquals(CommonUtils.prefixHundred(pm25), text(screen, R.id.tv_main_data));
        assertEquals("µg/m³", text(screen, R.id.tv_level_unit));
        click(screen, R.id.tv_switch_main_data);
        assertEquals(CommonUtils.prefixHundred(PM25Util.US_Pm25ConversionAqi(pm25)), text(screen, R.id.tv_main_data));
        assertEquals("US", text(screen, R.id.tv_level_unit));
        click(screen, R.id.tv_switch_main_data);

        assertEquals(p.getCurrentTemperature().getValue() + "", text(screen, R.id.tv_temp));
        assertEquals("℃", text(screen, R.id.tv_temperature_unit));
        assertEquals(p.getCurrentHumidity().getValue() + "", text(screen, R.id.tv_humi));
        // HCHO is shown converted as value × 1.24 / 1000 with two decimals; for example, 100 gives
        // 0.124 and the text 0.12. Locale.US keeps the point as the decimal separator.
        assertEquals(String.format(Locale.US, "%.2f", p.getHCHO().getValue() * 1.24 / 1000), text(screen, R.id.tv_co2));
        assertEquals(p.getFilterLifeTimeDays1().getValue() + "", text(screen, R.id.tv_particle_filter_percent));
        assertEquals(p.getFilterLifeTimeDays2().getValue() + "", text(screen, R.id.tv_ac_filter_remaining));
        // The last update time is only checked for its shape: two digits, a colon, two digits, a
        // slash, then a four-digit year, a month and a day joined by hyphens.
        assertTrue(text(screen, R.id.tv_lastUpdate_time).matches("\\d\\d:\\d\\d/\\d{4}-\\d\\d-\\d\\d"));

        // manual cycles low -> medium; the label follows once the device took it
        click(screen, R.id.img_manual);
        // The first click is expected to set WorkMode 1 and the second WorkMode 2. Waiting on the
        // cloud before each label check keeps the check from racing the command.
        waitForWorkMode(iotId, 1);
        TestSupport.waitFor("low", () -> screen.getString(R.string.man_low).equals(text(screen, R.id.tv_manual)));
        click(screen, R.id.img_manual);
        waitForWorkMode(iotId, 2);
        TestSupport.waitFor("medium", () -> screen.getString(R.string.man_med).equals(text(screen, R.id.tv_manual)));
        // The night-mode button is expected to set WorkMode 4.
        click(screen, R.id.img_night_mode);
        waitForWorkMode(iotId, 4);

        LineChart chart = screen.findViewById(R.id.chart);
        TestSupport.waitFor("indoor and outdoor history", () -> chart.getData() != null
                && chart.getData().getDataSets().size() == 2);
        // Clicking the scope switch relabels it with the LAST_12H string.
        click(screen, R.id.tv_switch_graph_scope);
        assertEquals(screen.getString(R.string.LAST_12H), text(screen, R.id.tv_switch_graph_scope));

        // A pushed PM25 of 180 must reach the main field without reopening the screen. Going
        // offline then shows the overlay and replaces the reading with --.
        IotWorld.getInstance().report(iotId, "PM25", 180);
        TestSupport.waitFor("pushed PM2.5", () -> "180".equals(text(screen, R.id.tv_main_data)));
        IotWorld.getInstance().setOnline(iotId, false);
        TestSupport.waitFor("offline overlay", () -> screen.findViewById(R.id.overlay_offline).getVisibility() == View.VISIBLE);
        assertEquals("--", text(screen, R.id.tv_main_data));

        // The info button starts LevelActivity with the TVOC flag under key_level_flag.
        click(screen, R.id.img_tvoc_level_info);
        assertEquals(LevelActivity.LevelType.LEVEL_TVOC, next(LevelActivity.class).getSerializableExtra("key_level_flag"));
        // The share extra still carries the last pushed 180, although the main field now shows --.
        click(screen, R.id.btn_share);
        assertEquals("180", next(ShareActivity.class).getStringExtra("key_indoor_pm25"));

        // The top bar's right button starts DeviceSettingActivity. Answering it with
        // UNBIND_DEVICE_SUCCESS must finish the control screen.
        bar.findViewById(R.id.right_btn).performClick();
        shadowOf(screen).receiveResult(next(DeviceSettingActivity.class), DeviceSettingActivity.UNBIND_DEVICE_SUCCESS, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstGenerationShowsCo2TheAqiCardAndOneFilter() {
        // GEN1 devices use DevicePropertyBean and DeviceControlFirstGenerationActivity. Here the
        // US AQI sits in a sub field beside PM2.5, CO2 is shown as its raw value and the filter
        // shows a single percentage.
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN1);
        DevicePropertyBean p = device.getDevicePropertyBean();
        DeviceControlFirstGenerationActivity screen = DeviceFixture.open(DeviceControlFirstGenerationActivity.class, device);

        int pm25 = p.getPM25().getValue();
        assertEquals(CommonUtils.prefixHundred(pm25), text(screen, R.id.tv_main_data));
        assertEquals(PM25Util.US_Pm25ConversionAqi(pm25) + "", text(screen, R.id.tv_sub_data));
        assertEquals("US", text(screen, R.id.tv_sub_unit));
        assertEquals(p.getCO2().getValue() + "", text(screen, R.id.tv_co2));
        assertEquals(p.getFilterLifeTimePercent1().getValue() + "", text(screen, R.id.tv_particle_filter_percent));

        // Standby is expected to set WorkMode 5, and the PM2.5 info button opens the PM2.5 level
        // table.
        click(screen, R.id.img_stand_by);
        waitForWorkMode(device.getIotId(), 5);
        click(screen, R.id.img_pm25_aqi_level_info);
        assertEquals(LevelActivity.LevelType.LEVEL_PM25, next(LevelActivity.class).getSerializableExtra("key_level_flag"));
    }

    @Test
    public void levelTablesFollowTheChosenStandardAndClose() {
        // The AQI table follows the stored sp_aqi_option: CN gives the CN title. With the option
        // emptied, the PM2.5 table shows its US title. SPUtils is shared state, so each case sets
        // the option before opening its screen.
        SPUtils.getInstance().put("sp_aqi_option", "CN");
        LevelActivity aqi = TestSupport.open(LevelActivity.class, new Intent().putExtra("key_level_flag", LevelActivity.LevelType.LEVEL_AQI));
        assertEquals(aqi.getString(R.string.aqi_cn_title), text(aqi, R.id.tv_title));
        SPUtils.getInstance().put("sp_aqi_option", "");
        LevelActivity pm25 = TestSupport.open(LevelActivity.class, new Intent().putExtra("key_level_flag", LevelActivity.LevelType.LEVEL_PM25));
        assertEquals(pm25.getString(R.string.pm25_us_title), text(pm25, R.id.tv_title));
        // The close image finishes the table.
        click(pm25, R.id.img_close);
        assertTrue(pm25.isFinishing());
    }

    @Test
    public void secondGenerationOpensUnderADecimalCommaLocale() {
        UserDeviceBean.DataBean device = new DeviceFixture().device(IotWorld.GEN2);
        // String.format without a locale uses the default, so under GERMANY the expected HCHO text
        // gets a decimal comma, for example 0,12, and the screen must produce the same. The old
        // default is restored in finally so later tests in the same JVM keep it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            DeviceControlActivity screen = DeviceFixture.open(DeviceControlActivity.class, device);
            assertEquals(String.format("%.2f", device.getDevice2PropertyBean().getHCHO().getValue() * 1.24 / 1000),
                    text(screen, R.id.tv_co2));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void secondGenerationOfflineOrWithoutPm25KeepsItsButtons() {
        // One fixture serves both devices, so both are bound to the same account.
        DeviceFixture fixture = new DeviceFixture();
        UserDeviceBean.DataBean offline = fixture.device(IotWorld.GEN2);
        // The test uses status 3 as the offline case. The switch button must still work and show
        // AQI after one click.
        offline.setStatus(3);
        DeviceControlActivity screen = DeviceFixture.open(DeviceControlActivity.class, offline);
        click(screen, R.id.tv_switch_main_data);
        assertEquals("AQI", text(screen, R.id.tv_switch_main_data));

        UserDeviceBean.DataBean noPm25 = fixture.device(IotWorld.GEN2);
        // With PM2.5 missing, share must start nothing: the application's queue of started
        // activities stays empty.
        noPm25.getDevice2PropertyBean().setPM25(null);
        click(DeviceFixture.open(DeviceControlActivity.class, noPm25), R.id.btn_share);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firstGenerationWhosePropertiesFailKeepsItsButtons() {
        DeviceFixture fixture = new DeviceFixture();
        String iotId = IotWorld.getInstance().addDevice(fixture.account, IotWorld.GEN1);
        // the list's entry carries no properties, and the device is unbound before the screen asks for them
        UserDeviceBean.DataBean device = JSON.parseObject(DeviceFixture.bindings(), UserDeviceBean.class).getData().get(0);
        // Waiting for the unbind callback makes sure the screen's property request meets a device
        // no longer bound, and fails.
        boolean[] unbound = new boolean[1];
        LivinglinkPresenter.getInstance().unbindAccountAndDev(iotId, TestSupport.callBack(s -> unbound[0] = true));
        TestSupport.waitFor("unbound", () -> unbound[0]);
        DeviceControlFirstGenerationActivity screen = DeviceFixture.open(DeviceControlFirstGenerationActivity.class, device);
        // After that failure, the switch still toggles to the PM2.5 label and share starts
        // nothing.
        click(screen, R.id.tv_switch_main_data);
        click(screen, R.id.btn_share);
        assertEquals("PM2.5", text(screen, R.id.tv_switch_main_data));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
