package com.belderix.ap25.rehau2.activity.appointment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openaui.adapter.recyclerview.ViewHolder;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.device.DeviceFixture;
import com.belderix.ap25.rehau2.adapter.ScheduleListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iot.IotWorld;

import static com.belderix.ap25.rehau2.TestSupport.click;
import static com.belderix.ap25.rehau2.TestSupport.confirm;
import static com.belderix.ap25.rehau2.TestSupport.pick;
import static com.belderix.ap25.rehau2.TestSupport.text;
import static com.belderix.ap25.rehau2.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Every schedule field sits in the value object of the device's UserConfiguration property.
     */
    private static JSONObject schedules(String iotId) {
        return DeviceFixture.properties(iotId).getJSONObject("UserConfiguration").getJSONObject("value");
    }

    /** Waits until the device holds the schedules, then lets the screen's 1.5 s refresh run. */
    private static void waitForDevice(String iotId, String what, java.util.function.Predicate<JSONObject> accepted) {
        TestSupport.waitFor(what, () -> accepted.test(schedules(iotId)));
        TestSupport.advance(1500);
    }

    private static ScheduleActivity open(String iotId) {
        return TestSupport.open(ScheduleActivity.class, new Intent().putExtra("key_iot_id", iotId));
    }

    @Test
    public void enableAddAndDeleteASchedule() {
        String iotId = new DeviceFixture().device(IotWorld.GEN2).getIotId();
        ScheduleActivity screen = open(iotId);
        View disabled = screen.findViewById(R.id.view_unable_schedule);
        // Schedules start off, so the overlay covers the form and adding is disabled.
        TestSupport.waitFor("schedules off", () -> disabled.getVisibility() == View.VISIBLE);
        assertFalse(screen.findViewById(R.id.btn_add).isEnabled());

        click(screen, R.id.switch_schedule);
        waitForDevice(iotId, "enabled", s -> s.getIntValue("EnableSchedule") == 1);
        assertEquals(View.GONE, disabled.getVisibility());
        assertEquals(screen.getString(R.string.schedule_enabled), text(screen, R.id.tv_schedule_switch));

        click(screen, R.id.btn_mode);
        // Mode entry 1 is shown as "LOW". From 8 and to 12 are then picked as hours.
        pick(1);
        click(screen, R.id.btn_from);
        pick(8);
        click(screen, R.id.btn_to);
        pick(12);
        assertEquals("LOW", text(screen, R.id.btn_mode));
        click(screen, R.id.btn_add);
        RecyclerView list = screen.findViewById(R.id.rv_schedule);
        // The mode reaches the device before the list changes. The list stays empty until the
        // refresh that waitForDevice lets run.
        TestSupport.waitFor("sent", () -> schedules(iotId).getIntValue("Schedule1Mode") == 1);
        assertEquals(0, list.getAdapter().getItemCount());
        waitForDevice(iotId, "slot 1", s -> s.getIntValue("StartTime1") == 8 && s.getIntValue("EndTime1") == 12);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(screen.findViewById(R.id.btn_add).isEnabled());
        // Adding also writes the time zone as the raw offset in seconds, so UTC+8 gives 28800. It
        // does not write LightAdjustLevel.
        assertEquals(java.util.TimeZone.getDefault().getRawOffset() / 1000,
                DeviceFixture.properties(iotId).getJSONObject("TimeZone").getIntValue("value"));
        assertFalse(DeviceFixture.properties(iotId).containsKey("LightAdjustLevel"));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("08:00", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals(screen.getResources().getStringArray(R.array.schedule_mode_list)[1],
                ((TextView) row.findViewById(R.id.tv_mode)).getText().toString());

        row.findViewById(R.id.btn_delete).performClick();
        confirm();
        // A deleted slot holds 0x63 in its mode field, as the wait's label shows.
        waitForDevice(iotId, "slot 1 deleted", s -> s.getIntValue("Schedule1Mode") == 0x63);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void schedulesMustNotOverlapNeedAStartFirstAndStopAtThree() {
        String iotId = new DeviceFixture().device(IotWorld.GEN2).getIotId();
        // Slot 2 runs from 22 to 6, across midnight. Slot 3 holds 0x63 in every field and is not
        // listed, so only two rows show.
        JSONObject config = new JSONObject().fluentPut("EnableSchedule", 1)
                .fluentPut("Schedule1Mode", 1).fluentPut("StartTime1", 8).fluentPut("EndTime1", 12)
                .fluentPut("Schedule2Mode", 4).fluentPut("StartTime2", 22).fluentPut("EndTime2", 6)
                .fluentPut("Schedule3Mode", 0x63).fluentPut("StartTime3", 0x63).fluentPut("EndTime3", 0x63);
        IotWorld.getInstance().report(iotId, "UserConfiguration", config);
        ScheduleActivity screen = open(iotId);
        RecyclerView list = screen.findViewById(R.id.rv_schedule);
        TestSupport.waitFor("two slots", () -> list.getAdapter().getItemCount() == 2);
        String overlap = screen.getString(R.string.time_intervals_overlap);

        click(screen, R.id.btn_to);
        assertEquals(screen.getString(R.string.please_set_begin_time_first), toast());
        click(screen, R.id.btn_from);
        // 10 falls inside 8 to 12, and 23 and 3 fall inside 22 to 6. Each is rejected with a toast
        // and the button keeps its placeholder. The test picks again without another click, so it
        // relies on the picker staying open.
        for (int hour : new int[]{10, 23, 3}) {
            pick(hour);
            assertEquals("start " + hour, overlap, toast());
            assertEquals(screen.getString(R.string.from), text(screen, R.id.btn_from));
        }
        pick(14);
        assertEquals("14:00", text(screen, R.id.btn_from));
        click(screen, R.id.btn_to);
        // 14 to 23 would cover 22 to 23, so 23 is rejected and 20 is accepted.
        pick(23);
        assertEquals(screen.getString(R.string.to), text(screen, R.id.btn_to));
        pick(20);
        assertEquals("20:00", text(screen, R.id.btn_to));
        click(screen, R.id.btn_mode);
        pick(5);
        click(screen, R.id.btn_add);
        // The new slot goes into slot 3, the only free one.
        waitForDevice(iotId, "slot 3", s -> s.getIntValue("Schedule3Mode") == 5);
        assertEquals(3, list.getAdapter().getItemCount());

        click(screen, R.id.btn_mode);
        // With three slots in use, even opening the mode picker is refused.
        assertEquals(screen.getString(R.string.schedule_only_3), toast());
    }

    @Test
    public void rowsOfModesOutsideTheListShowNoModeAndDeleteTheirOwnEntry() {
        String iotId = new DeviceFixture().device(IotWorld.GEN2).getIotId();
        JSONObject config = new JSONObject().fluentPut("EnableSchedule", 1)
                .fluentPut("Schedule1Mode", 1).fluentPut("StartTime1", 8).fluentPut("EndTime1", 12)
                .fluentPut("Schedule2Mode", 6).fluentPut("StartTime2", 13).fluentPut("EndTime2", 14)
                .fluentPut("Schedule3Mode", 7).fluentPut("StartTime3", 15).fluentPut("EndTime3", 16);
        IotWorld.getInstance().report(iotId, "UserConfiguration", config);
        ScheduleActivity screen = open(iotId);
        RecyclerView list = screen.findViewById(R.id.rv_schedule);
        TestSupport.waitFor("three slots", () -> list.getAdapter().getItemCount() == 3);
        ScheduleListAdapter adapter = (ScheduleListAdapter) list.getAdapter();
        // The test makes its own holder and binds position 0 and then position 2 to it. This
        // checks that a rebound row neither keeps the mode text of position 0 nor deletes the
        // entry of position 0.
        ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 2);
        // Slot 3 has mode 7, and its row shows an empty mode text.
        assertEquals("", text(row.itemView, R.id.tv_mode));
        row.itemView.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitForDevice(iotId, "slot 3 deleted", s -> s.getIntValue("Schedule3Mode") == 0x63);
        // Only slot 3 is cleared. Slot 1 and slot 2, which has mode 6, keep their modes.
        assertEquals(1, schedules(iotId).getIntValue("Schedule1Mode"));
        assertEquals(6, schedules(iotId).getIntValue("Schedule2Mode"));
    }
}
