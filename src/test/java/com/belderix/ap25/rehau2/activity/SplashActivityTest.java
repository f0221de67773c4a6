package com.belderix.ap25.rehau2.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.sdk.jsbridge.BoneBridgeNative;
import com.aliyun.alink.sdk.jsbridge.BoneCallback;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKManager;
import com.belderix.ap25.openanetwork.living_link.LivingLinkAppHelper;
import com.belderix.ap25.openanetwork.living_link.delegate.APIGatewaySDKDelegate;
import com.belderix.ap25.openanetwork.living_link.delegate.OpenAccountSDKDelegate;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.rehau2.App;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.mine.PrivacyPolicyActivity;
import com.belderix.ap25.rehau2.widget.FitScreenVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belderix.ap25.rehau2.TestSupport.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as Android runs it (the App of the manifest, then the launcher) and the splash's first-run jobs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startStandIns() {
        TestSupport.startStandIns();
    }

    /**
     * Grants write-storage before the launch when asked, so the splash then skips its permission
     * request. The activity starts from the package's launch intent, as Android would start it.
     */
    private static SplashActivity launch(boolean storageGranted) {
        Application app = RuntimeEnvironment.getApplication();
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return TestSupport.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Reads a button's fill colour. This throws ClassCastException if the background is not a
     * GradientDrawable.
     */
    private static int fill(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Checks both buttons together: they must be enabled or disabled as one, and each must have
     * its own fill colour.
     */
    private static void assertButtons(SplashActivity splash, boolean enabled, int disagreeColour, int agreeColour) {
        Button disagree = splash.findViewById(R.id.btn_disagree);
        Button agree = splash.findViewById(R.id.btn_agree);
        assertEquals(enabled, disagree.isEnabled());
        assertEquals(enabled, agree.isEnabled());
        assertEquals(splash.getColor(disagreeColour), fill(disagree));
        assertEquals(splash.getColor(agreeColour), fill(agree));
    }

    /**
     * Searches depth first and returns the first TextView whose text matches exactly, or null if
     * there is none. The loop tests instanceof on each pass, so a view that is not a group has no
     * children to search.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void appStartRunsToItsEndThenTheLauncherOpens() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // connectStatus is cleared first, so CONNECTED after idle must be set by the start-up work
        // that was still queued.
        LivingLinkAppHelper.connectStatus = null;
        TestSupport.idle();
        assertEquals(MobileConnectState.CONNECTED, LivingLinkAppHelper.connectStatus);
        assertTrue(SDKManager.InitResultHolder.getResult(APIGatewaySDKDelegate.class.getName()).bInitialized);
        assertTrue(SDKManager.InitResultHolder.getResult(OpenAccountSDKDelegate.class.getName()).bInitialized);
        boolean pushRegistered = false;
        // Push registration can only be seen through the log under App.TAG. Any log line with this
        // exact message counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(App.TAG)) {
            pushRegistered |= item.msg.equals("init cloudchannel success");
        }
        assertTrue(pushRegistered);
        List<Object> answers = new ArrayList<>();
        // The proxy stands in for every BoneCallback method and keeps the second argument of each
        // call, which is the answer code.
        BoneCallback answer = (BoneCallback) Proxy.newProxyInstance(BoneCallback.class.getClassLoader(),
                new Class<?>[]{BoneCallback.class}, (proxy, method, args) -> answers.add(args[1]));
        for (String plugin : new String[]{"BonePlugin", "BoneAddDeviceBiz", "BoneLocalDeviceMgr", "BoneNone"}) {
            new BoneBridgeNative(app, null).call(plugin, "absent", new Object[0], answer);
        }
        // Asking for an absent method of the three known plugins gives METHOD_NOT_FOUND. The
        // unknown "BoneNone" gives PLUGIN_NOT_FOUND, so the first three plugins are registered.
        assertEquals(Arrays.asList("METHOD_NOT_FOUND", "METHOD_NOT_FOUND", "METHOD_NOT_FOUND", "PLUGIN_NOT_FOUND"), answers);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertNotNull(launch(true).findViewById(R.id.vedio_splash));
    }

    @Test
    public void firstStartAsksForTheReadPrivacyPolicy() {
        SplashActivity splash = launch(true);
        View panel = splash.findViewById(R.id.layout_privacy);
        // The panel is still hidden at 1400 ms and shown by 1600 ms, so it appears somewhere in
        // that 200 ms window.
        advance(1400);
        assertEquals(View.GONE, panel.getVisibility());
        advance(200);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertButtons(splash, false, R.color.privacy_disable, R.color.privacy_disable);
        CheckBox box = splash.findViewById(R.id.checkBox_privacy);
        // Each tick of the box turns both buttons on or off and changes their colours. The third
        // click leaves the box ticked for the steps that follow.
        box.performClick();
        assertButtons(splash, true, R.color.privacy_disagree, R.color.privacy_agree);
        box.performClick();
        assertButtons(splash, false, R.color.privacy_disable, R.color.privacy_disable);
        box.performClick();

        splash.findViewById(R.id.btn_disagree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // The dialog content comes from its window's decor view, and the test finds it by the
        // string text rather than by an id.
        assertNotNull(findText(content, splash.getString(R.string.privacy_dialog)));
        findText(content, splash.getString(R.string.understood)).performClick();
        assertFalse(dialog.isShowing());

        splash.findViewById(R.id.tv_privacy).performClick();
        // Clicking the policy link only starts an intent. The test takes the next started
        // PrivacyPolicyActivity intent and opens it itself.
        PrivacyPolicyActivity policy = TestSupport.open(PrivacyPolicyActivity.class, TestSupport.next(PrivacyPolicyActivity.class));
        View page = policy.getWindow().getDecorView();
        assertTrue(findText(page, policy.getString(R.string.privacy_policy_text)).isShown());
        policy.findViewById(R.id.btn_close).performClick();
        assertTrue(policy.isFinishing());

        splash.findViewById(R.id.btn_agree).performClick();
        // Agreeing stores sp_has_read_privacy, hides the panel and shows the video container.
        assertTrue(SPUtils.getInstance().getBoolean("sp_has_read_privacy"));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_vedio).getVisibility());
    }

    @Test
    public void laterStartWithoutTokenPlaysTheLoopingVideoAndBeginFadesIn() {
        // The flag is stored before the launch, so this start skips the privacy panel.
        SPUtils.getInstance().put("sp_has_read_privacy", true);
        SplashActivity splash = launch(true);
        // The video container is still hidden at 1900 ms and shown by 2000 ms.
        advance(1900);
        assertEquals(View.GONE, splash.findViewById(R.id.rl_vedio).getVisibility());
        advance(100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_vedio).getVisibility());
        FitScreenVideoView video = splash.findViewById(R.id.vedio_splash);
        ShadowVideoView player = shadowOf(video);
        assertEquals("android.resource://" + splash.getPackageName() + "/" + R.raw.splashmv, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        video.pause();
        // After a pause, the completion callback sets the video back to START, so the video loops.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        View begin = splash.findViewById(R.id.btn_begin);
        // The clock is already at 2000 ms. Begin is still hidden at 8800 ms and shown by 9200 ms,
        // with an alpha fade.
        advance(6800);
        assertEquals(View.GONE, begin.getVisibility());
        advance(400);
        assertEquals(View.VISIBLE, begin.getVisibility());
        assertTrue(shadowOf(begin).getAnimations().get(0) instanceof AlphaAnimation);
        assertEquals(View.GONE, splash.findViewById(R.id.layout_privacy).getVisibility());
    }

    @Test
    public void storagePermissionIsAskedAndEitherAnswerGoesOn() {
        // Denied is tried first, then granted, each time with a new launch and no grant given
        // beforehand.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            SplashActivity splash = launch(false);
            advance(500);
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            // The panel is still hidden at 3500 ms while the answer is pending. It shows within
            // 1000 ms of either answer, so it waits for the answer and not for the clock.
            advance(3000);
            assertEquals(View.GONE, splash.findViewById(R.id.layout_privacy).getVisibility());
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
            advance(1000);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_privacy).getVisibility());
        }
    }

    /** A stored token while offline: the refresh is retried, but no more once the splash is left (fault: retries went on). */
    @Test
    public void leavingTheSplashStopsTheOfflineTokenRetries() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("sp_has_read_privacy", true);
        sp.put("sp_token", "stored");
        sp.put("sp_refresh_token", "stored");
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, the refresh of the stored token cannot reach the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // build gives the controller, so the test can pause, stop and destroy the splash itself.
        ActivityController<SplashActivity> splash = TestSupport.build(SplashActivity.class, null);
        advance(3000);
        assertEquals(app.getString(R.string.network_useless), TestSupport.toast());
        splash.pause().stop().destroy();
        // The toasts shown so far are cleared, so the empty result after 10 s can only mean no new
        // toast was shown.
        ShadowToast.reset();
        advance(10000);
        assertEquals("", TestSupport.toast());
    }
}
