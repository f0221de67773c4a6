/*
 * Drives the whole add-device flow on Robolectric, from the device list through product choice,
 * confirmation, Wi-Fi entry, provisioning and naming, and checks the result against the binding
 * list and the cloud. Every screen after the first is built by next() from the intent the previous
 * screen started. Results between screens are not routed by Robolectric, so the tests hand them
 * back with receiveResult. Tests that bind a device delete it again through deleteOnCloud and
 * assert that exactly one binding went.
 */
package com.belderix.ap25.rehau2.activity.pair_device;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.device.DeviceFixture;
import com.belderix.ap25.rehau2.activity.device.DeviceScanActivity;
import com.belderix.ap25.rehau2.activity.device.SetDeviceNameActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import stubs.iot.IotWorld;

import static com.belderix.ap25.rehau2.TestSupport.text;
import static com.belderix.ap25.rehau2.TestSupport.toast;
import static com.belderix.ap25.rehau2.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pairing a new device and adding a shared one, through the app's screens against the IoT world and the cloud. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    @Test
    public void aNewSecondGenerationDeviceIsPairedBoundAndNamed() {
        // A fresh fixture is built at the start of every test, before any screen opens.
        new DeviceFixture();
        DeviceListActivity list = TestSupport.open(DeviceListActivity.class, null);
        AddDeviceStep1Activity step1 = pickProduct(list, "Breathe2");
        // For Breathe2 the second tip on step 1 is hidden.
        assertEquals(View.GONE, step1.findViewById(R.id.tv_step2_tip2).getVisibility());
        step1.findViewById(R.id.btn_next).performClick();
        ActivityController<AddDeviceStep2Activity> step2 = next(AddDeviceStep2Activity.class);
        View next = step2.get().findViewById(R.id.btn_next);
        // Next stays disabled until the confirmation box is checked, and becomes enabled as soon
        // as it is.
        assertFalse(next.isEnabled());
        ((CheckBox) step2.get().findViewById(R.id.checkbox_confirm)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();
        AddDeviceStep3Activity step3 = next(AddDeviceStep3Activity.class).get();
        // The Wi-Fi name is filled in beforehand from the current network, HomeWiFi.
        assertEquals("HomeWiFi", text(step3, R.id.edt_wifi));
        type(step3, R.id.edt_pwd, "12345678");
        ((CheckBox) step3.findViewById(R.id.checkbox_remember_password)).setChecked(true);
        step3.findViewById(R.id.btn_next).performClick();

        AddDeviceStep4Activity step4 = next(AddDeviceStep4Activity.class).get();
        SetDeviceNameActivity naming = next(SetDeviceNameActivity.class).get();
        String iotId = naming.getIntent().getStringExtra("key_iot_id");
        type(naming, R.id.edt_pwd, "Bedroom air");
        naming.findViewById(R.id.btn_done).performClick();
        TestSupport.waitFor("the name saved", naming::isFinishing);
        // Robolectric does not pass a finished activity's result back to its caller, so the naming
        // screen's result code is handed to step 4 here.
        shadowOf(step4).receiveResult(naming.getIntent(), shadowOf(naming).getResultCode(), null);

        // Once the naming result arrives, every earlier screen of the flow, the list included,
        // must be finishing.
        for (Activity screen : new Activity[]{list, step1, step2.get(), step3, step4}) {
            assertTrue(screen.getClass().getSimpleName() + " closed", screen.isFinishing());
        }
        // Checking "remember password" on step 3 stored the network name and password under these
        // preference keys.
        assertEquals("HomeWiFi", SPUtils.getInstance().getString("sp_wifi_ssid"));
        assertEquals("12345678", SPUtils.getInstance().getString("sp_wifi_password"));
        JSONObject device = boundDevice(iotId);
        assertEquals(IotWorld.GEN2, device.getString("productKey"));
        assertEquals("Bedroom air", device.getString("nickName"));
        // A device paired by this account shows owned = 1, unlike the shared device in the
        // scanning test.
        assertEquals(1, device.getIntValue("owned"));
        // Deleting also removes the binding so that later tests do not see it.
        assertEquals(1, deleteOnCloud(iotId));
    }

    @Test
    public void aFailedProvisioningOffersATryAgainThatGoesByEasyLinkForTheFirstGeneration() {
        new DeviceFixture();
        DeviceListActivity list = TestSupport.open(DeviceListActivity.class, null);
        AddDeviceStep1Activity step1 = pickProduct(list, "Breathe1");
        step1.findViewById(R.id.btn_next).performClick();
        ActivityController<AddDeviceStep2Activity> step2 = next(AddDeviceStep2Activity.class);
        CheckBox confirm = step2.get().findViewById(R.id.checkbox_confirm);
        confirm.setChecked(true);
        step2.get().findViewById(R.id.btn_next).performClick();
        // Step 2 is paused and stopped to mirror it going behind step 3, so that restarting it
        // later runs its return-to-front path.
        step2.pause().stop();
        AddDeviceStep3Activity step3 = next(AddDeviceStep3Activity.class).get();
        type(step3, R.id.edt_pwd, "wrong-password");
        step3.findViewById(R.id.btn_next).performClick();
        AddDeviceStep4Activity step4 = next(AddDeviceStep4Activity.class).get();

        // The clock is moved on so that step 4 reports pair_failed with the wrong password.
        TestSupport.advance(121000);
        assertEquals(step4.getString(R.string.pair_failed), text(step4, R.id.tv_status));
        step4.findViewById(R.id.btn_try_again).performClick();
        // Step 4's result, after try again, is handed to step 3, which must then close.
        shadowOf(step3).receiveResult(step4.getIntent(), shadowOf(step4).getResultCode(), null);
        assertTrue(step3.isFinishing());
        step2.restart().resume();
        // Coming back to step 2 clears the confirmation and disables Next again, so the user must
        // confirm anew.
        assertFalse(confirm.isChecked());
        assertFalse(step2.get().findViewById(R.id.btn_next).isEnabled());

        confirm.setChecked(true);
        step2.get().findViewById(R.id.btn_next).performClick();
        AddDeviceStep3Activity retry = next(AddDeviceStep3Activity.class).get();
        type(retry, R.id.edt_pwd, "12345678");
        retry.findViewById(R.id.btn_next).performClick();
        next(AddDeviceStep4Activity.class);
        // Nothing on the second step 4 is driven by the test; it waits until the list screen
        // itself finishes.
        TestSupport.waitFor("the pairing screens closed", list::isFinishing);
        assertEquals(step4.getString(R.string.add_device_success), toast());
        // With a null iotId, boundDevice returns the first binding, and its JSON must name the
        // first-generation product key.
        assertTrue(boundDevice(null).toJSONString().contains(IotWorld.GEN1));
    }

    @Test
    public void aSharedDeviceIsAddedByScanningItsCode() {
        String iotId = new DeviceFixture().device(IotWorld.GEN2).getIotId();
        AtomicReference<String> qrKey = new AtomicReference<>();
        // The share code is made for the fixture's second-generation device, and the callback
        // stores the JSON reply.
        LivinglinkPresenter.getInstance().generateShareQrCode(iotId, TestSupport.callBack(qrKey::set));
        TestSupport.waitFor("a share code", () -> qrKey.get() != null);
        new DeviceFixture();

        DeviceListActivity list = TestSupport.open(DeviceListActivity.class, null);
        // The scanned text is the qrKey field of that reply.
        DeviceScanActivity scan = scan(list, JSON.parseObject(qrKey.get()).getString("qrKey"));
        TestSupport.waitFor("the scanner closed", scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(scan.getString(R.string.add_device_success), toast());
        // The scanner's RESULT_OK is handed to the list by hand, and the list then closes.
        shadowOf(list).receiveResult(scan.getIntent(), Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
        // A device added from a share code is bound with owned = 0.
        assertEquals(0, boundDevice(iotId).getIntValue("owned"));
        assertEquals(1, deleteOnCloud(iotId));
    }

    @Test
    public void anUnknownShareCodeClosesTheScannerWithTheErrorToast() {
        new DeviceFixture();
        DeviceListActivity list = TestSupport.open(DeviceListActivity.class, null);
        DeviceScanActivity scan = scan(list, "no-such-key");
        TestSupport.waitFor("the scanner closed", scan::isFinishing);
        // An unknown code closes the scanner with a result other than RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(scan.getString(R.string.qrcode_not_exist), toast());
    }

    @Test
    public void aBindFailureOffersATryAgainAtOnce() {
        new DeviceFixture();
        AddDeviceStep3Activity step3 = step3();
        type(step3, R.id.edt_pwd, "12345678");
        step3.findViewById(R.id.btn_next).performClick();
        AddDeviceStep4Activity step4 = next(AddDeviceStep4Activity.class).get();
        // The session is expired while step 4 is running, and the test expects the bind to fail.
        IotWorld.getInstance().expireSession();
        // The try-again button is shown without advancing the clock, which sets this apart from
        // the provisioning failure.
        TestSupport.waitFor("the try-again button", () -> step4.findViewById(R.id.btn_try_again).isShown());
        assertEquals(step4.getString(R.string.bindDeviceFailed), toast());
        assertEquals(step4.getString(R.string.pair_failed), text(step4, R.id.tv_status));
    }

    @Test
    public void aRememberedPasswordIsFilledInOnlyOnItsOwnNetwork() {
        new DeviceFixture();
        AddDeviceStep3Activity first = step3();
        type(first, R.id.edt_pwd, "12345678");
        ((CheckBox) first.findViewById(R.id.checkbox_remember_password)).setChecked(true);
        first.findViewById(R.id.btn_next).performClick();
        // A new step 3 on the same network gets the remembered password.
        assertEquals("12345678", text(step3(), R.id.edt_pwd));
        // Switching networks must leave the password empty and the remember box unchecked.
        IotWorld.getInstance().setNetwork("OfficeWiFi", "87654321");
        try {
            AddDeviceStep3Activity elsewhere = step3();
            assertEquals("", text(elsewhere, R.id.edt_pwd));
            assertFalse(((CheckBox) elsewhere.findViewById(R.id.checkbox_remember_password)).isChecked());
        } finally {
            // The finally block restores HomeWiFi and its password even when an assertion fails,
            // since the other tests expect that network.
            IotWorld.getInstance().setNetwork("HomeWiFi", "12345678");
        }
    }

    private static AddDeviceStep1Activity pickProduct(DeviceListActivity list, String name) {
        RecyclerView products = list.findViewById(R.id.rv_products);
        // The list must load exactly two products before one is picked.
        TestSupport.waitFor("the products", () -> products.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView has no bound view holders, and
        // findViewHolderForAdapterPosition would return null.
        products.measure(0, 0);
        products.layout(0, 0, 480, 800);
        // Breathe1 is at position 0, and any other name picks position 1; for example, "Breathe2"
        // clicks the second row.
        products.findViewHolderForAdapterPosition("Breathe1".equals(name) ? 0 : 1).itemView.performClick();
        return next(AddDeviceStep1Activity.class).get();
    }

    private static AddDeviceStep3Activity step3() {
        // Opens step 3 on its own for a second-generation product, skipping steps 1 and 2.
        return TestSupport.open(AddDeviceStep3Activity.class,
                new Intent().putExtra("sp_product_key", IotWorld.GEN2).putExtra("sp_product_name", "Breathe2"));
    }

    private static DeviceScanActivity scan(DeviceListActivity list, String text) {
        list.findViewById(R.id.btn_scan).performClick();
        DeviceScanActivity scan = next(DeviceScanActivity.class).get();
        // The capture fragment is taken from the scanner's container, and handleDecode feeds it
        // the text as a decoded QR code, so no camera is used.
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        camera.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        return scan;
    }

    /** Opens the next screen the app starts, which must be the given one. */
    private static <T extends Activity> ActivityController<T> next(Class<T> screen) {
        return TestSupport.build(screen, TestSupport.next(screen));
    }

    /** The signed-in account's binding of the device (any device when iotId is null), from /uc/listBindingByAccount. */
    private static JSONObject boundDevice(String iotId) {
        String page = DeviceFixture.bindings();
        // Walks the data array of the bindings page and returns the first entry whose iotId
        // matches.
        for (Object device : JSON.parseObject(page).getJSONArray("data")) {
            if (iotId == null || iotId.equals(((JSONObject) device).getString("iotId"))) {
                return (JSONObject) device;
            }
        }
        // When nothing matches, the whole page is put in the failure message.
        throw new AssertionError("not bound: " + iotId + " in " + page);
    }

    /** How many of the account's bindings of the device the maker's cloud deletes. */
    private static int deleteOnCloud(String iotId) {
        AtomicReference<String> reply = new AtomicReference<>();
        // The reply is stored as raw JSON text, and the wait below ends once it is non-null.
        OpenARequestImp.getInstance().deleteDevice(iotId, 1, (EasySuccess<String>) reply::set);
        TestSupport.waitFor("the cloud's reply", () -> reply.get() != null);
        // Reads the deleted count from the reply.
        return JSON.parseObject(reply.get()).getIntValue("deleted");
    }
}
