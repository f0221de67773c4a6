package com.belderix.ap25.rehau2.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;

import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.device.DeviceFixture;
import com.belderix.ap25.rehau2.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.iot.IotWorld;

import static com.belderix.ap25.rehau2.TestSupport.click;
import static com.belderix.ap25.rehau2.TestSupport.text;
import static com.belderix.ap25.rehau2.TestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharePictureShowsTheAirTakesAPhotoSavesAndShares() {
        String iotId = new DeviceFixture().device(IotWorld.GEN1).getIotId();
        ShareActivity screen = TestSupport.open(ShareActivity.class, new Intent()
                .putExtra("key_indoor_pm25", "12").putExtra("key_outdoor_pm25", "45").putExtra("key_iot_id", iotId));
        // The extras "12" and "45" are shown padded to three digits, as "012" and "045".
        assertEquals("012", text(screen, R.id.tv_pm25indoor));
        assertEquals("045", text(screen, R.id.tv_pm25outdoor));
        // The place is filled in later, so the test waits until tv_location is no longer empty
        // before it goes on.
        TestSupport.waitFor("place", () -> !text(screen, R.id.tv_location).isEmpty());

        click(screen, R.id.btn_camera);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // One camera click asks for camera, read-storage and write-storage together, in this
        // order.
        assertArrayEquals(asked, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Robolectric records the request but never answers it. The test grants the permissions
        // and then delivers the result itself, with the request code 130 and three grants.
        screen.onRequestPermissionsResult(130, asked, granted);
        // A photo is only seen as taken once lay_pic's background has become a BitmapDrawable.
        TestSupport.waitFor("photo", () -> screen.findViewById(R.id.lay_pic).getBackground() instanceof BitmapDrawable);
        assertTrue(screen.findViewById(R.id.btn_save).isEnabled());

        click(screen, R.id.btn_save);
        // Saving turns the save button off, so the test waits for that before it checks the toast
        // and the file.
        TestSupport.waitFor("saved", () -> !screen.findViewById(R.id.btn_save).isEnabled());
        assertEquals(screen.getString(R.string.save_success_tip), toast());
        assertTrue(new File(screen.tempUri.getPath()).length() > 0);

        click(screen, R.id.btn_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.findViewById(R.id.share_wechat).performClick();
        TestSupport.idle();
        // After the share target is clicked, the test calls onResume by hand to act out coming
        // back to the screen. The dialog must be closed by then.
        screen.onResume();
        assertFalse(share.isShowing());
    }
}
