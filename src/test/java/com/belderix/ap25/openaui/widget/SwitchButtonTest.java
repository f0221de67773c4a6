package com.belderix.ap25.openaui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IntelligentSettings sets the state from inside the listener; ScheduleActivity flips it only after the device agrees. */
@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    @Test
    public void listenerFiresOnlyOnRealChangeAndTapObeysClickToSwitch() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        List<Boolean> changes = new ArrayList<>();
        int[] clicks = {0};
        button.setOnCheckedChangeListener((view, checked) -> {
            changes.add(checked);
            view.setChecked(checked);
        });
        button.setOnClickListener(v -> clicks[0]++);

        button.setChecked(true);
        button.setChecked(true);
        assertEquals(List.of(true), changes);

        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(List.of(true, false), changes);

        button.setClickToSwitch(false);
        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(2, changes.size());
        assertEquals(2, clicks[0]);
    }
}
