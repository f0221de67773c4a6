package com.belderix.ap25.rehau2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.device.DeviceControlActivity;
import com.belderix.ap25.rehau2.activity.device.DeviceControlFirstGenerationActivity;
import com.belderix.ap25.rehau2.activity.device.DeviceFixture;
import com.belderix.ap25.rehau2.activity.device.ReportActivity;
import com.belderix.ap25.rehau2.activity.login.InputAccountActivity;
import com.belderix.ap25.rehau2.activity.login.InputPwdActivity;
import com.belderix.ap25.rehau2.activity.mine.AboutActivity;
import com.belderix.ap25.rehau2.activity.mine.AuthActivity;
import com.belderix.ap25.rehau2.activity.mine.AuthInfoActivity;
import com.belderix.ap25.rehau2.activity.mine.AuthListActivity;
import com.belderix.ap25.rehau2.activity.mine.MoreAboutRehauActivity;
import com.belderix.ap25.rehau2.activity.mine.PrivacyPolicyActivity;
import com.belderix.ap25.rehau2.activity.mine.ResetPwdActivity;
import com.belderix.ap25.rehau2.activity.pair_device.DeviceListActivity;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.belderix.ap25.rehau2.util.UiUtils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;
import java.util.UUID;

import stubs.iot.IotWorld;

import static com.belderix.ap25.rehau2.TestSupport.callBack;
import static com.belderix.ap25.rehau2.TestSupport.confirm;
import static com.belderix.ap25.rehau2.TestSupport.next;
import static com.belderix.ap25.rehau2.TestSupport.open;
import static com.belderix.ap25.rehau2.TestSupport.pick;
import static com.belderix.ap25.rehau2.TestSupport.text;
import static com.belderix.ap25.rehau2.TestSupport.toast;
import static com.belderix.ap25.rehau2.TestSupport.type;
import static com.belderix.ap25.rehau2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs (issue [main] a-g), through the app's own screens against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * This is the one password every test account gets at sign-up and that logIn types on the
     * password page.
     */
    private static final String PWD = "secret12";
    private final IotWorld mWorld = IotWorld.getInstance();
    private Application mApp;

    @Before
    public void setUp() {
        TestSupport.startStandIns();
        mApp = RuntimeEnvironment.getApplication();
        // Storage permission is granted before any screen opens, so code that checks it finds it
        // allowed.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // a request answered after its test (an update check) would reach the next test's start, before its app exists
        waitFor("the cloud's answers", () -> logs("Requset_Success") >= logs("begin==Requset"));
        System.clearProperty("stubs.cloud.build");
        System.clearProperty("stubs.cloud.force");
        // the language job changes the JVM's locale and the error texts: back to the tests' English
        LocaleUtils.updateLocale(mApp, Locale.US);
        // The error map must be reloaded after the locale change so later tests compare against
        // English error texts.
        ErrorCode.loadErrorCode();
    }

    /** a: splash -> Begin -> login page; a login -> main (a later start with the stored token: AccountsTest's splash test). */
    @Test
    public void a_wholeStart() {
        // The privacy flag is stored before the splash opens, and the test then expects the Begin
        // button to be showing.
        SPUtils.getInstance().put("sp_has_read_privacy", true);
        Activity splash = open(SplashActivity.class, null);
        // Moving the looper clock on 9 s runs the splash's delayed steps.
        TestSupport.advance(9000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_begin).getVisibility());
        splash.findViewById(R.id.btn_begin).performClick();
        next(InputAccountActivity.class);
        assertTrue(splash.isFinishing());

        logIn(newAccount());
    }

    /** b: the account's devices with their readings, shared badge, offline rows, live pushes and pull to refresh. */
    @Test
    public void b_homeList() {
        String account = newAccount();
        String gen1 = mWorld.addDevice(account, IotWorld.GEN1);
        String gen2 = mWorld.addDevice(account, IotWorld.GEN2);
        // A second account owns a GEN2 device and makes a share key for it while signed in. The
        // test account then signs back in and binds by that key, so the shared device becomes its
        // third row.
        String owner = "owner-" + account;
        mWorld.signIn(owner);
        String[] qrKey = new String[1];
        LivinglinkPresenter.getInstance().generateShareQrCode(mWorld.addDevice(owner, IotWorld.GEN2),
                callBack(s -> qrKey[0] = JSON.parseObject(s).getString("qrKey")));
        waitFor("a share key", () -> qrKey[0] != null);
        mWorld.signIn(account);
        LivinglinkPresenter.getInstance().scanBindByShareQrCode(qrKey[0], callBack(s -> { }));
        // gen1 is offline, so row 0 must show "--" and the offline text instead of a reading.
        mWorld.setOnline(gen1, false);
        // These readings are traced into row 1: RSSI 80 is expected to show the wifi_one icon, and
        // PM25 35 is shown zero-padded to three digits as "035".
        mWorld.report(gen2, "WiFI_RSSI", 80);
        mWorld.report(gen2, "PM25", 35);
        // With the AQI option set to CN, the rank for 35 must match the CN level text and differ
        // from the US one.
        SPUtils.getInstance().put("sp_aqi_option", "CN");

        // The row order the test expects is gen1, then gen2, then the shared device.
        MainActivity main = logIn(account).get();
        SwipeMenuRecyclerView list = main.findViewById(R.id.rv_devices);
        waitFor("three rows", () -> rows(list) == 3);
        assertEquals("BREATHE 1", text(row(list, 0), R.id.tv_product_name));
        assertEquals("--", text(row(list, 0), R.id.tv_value));
        assertEquals(main.getString(R.string.offline), text(row(list, 0), R.id.tv_value_rank));
        assertEquals("035", text(row(list, 1), R.id.tv_value));
        assertEquals(UiUtils.getPM25orAQILevelString(main, 35, 1, "CN"), text(row(list, 1), R.id.tv_value_rank));
        assertNotEquals(UiUtils.getPM25orAQILevelString(main, 35, 1, "US"), text(row(list, 1), R.id.tv_value_rank));
        assertEquals(main.getString(R.string.auto2).toUpperCase(), text(row(list, 1), R.id.tv_device_mode));
        assertEquals(R.drawable.wifi_one, shadowOf(((ImageView) row(list, 1).findViewById(R.id.img_net_status))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_shared).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_shared).getVisibility());

        // A pushed report must update row 1 in place, with no reload.
        mWorld.report(gen2, "PM25", 120);
        waitFor("the pushed reading", () -> "120".equals(text(row(list, 1), R.id.tv_value)));

        // A device added on the cloud side only appears after fragment 0, the home tab, runs its
        // refresh.
        mWorld.addDevice(account, IotWorld.GEN1);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(main, 0)).onRefresh();
        waitFor("four rows", () -> rows(list) == 4);
    }

    /** b: no device shows the empty view with its links; a tapped device opens its generation's control screen. */
    @Test
    public void b_emptyListAndDevices() {
        String account = newAccount();
        ActivityController<MainActivity> controller = logIn(account);
        MainActivity main = controller.get();
        waitFor("the empty view", () -> main.findViewById(R.id.lay_no_device).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_more).performClick();
        next(MoreAboutRehauActivity.class);
        main.findViewById(R.id.btn_pair).performClick();
        next(DeviceListActivity.class);

        mWorld.addDevice(account, IotWorld.GEN1);
        String gen2 = mWorld.addDevice(account, IotWorld.GEN2);
        // Pausing and resuming makes the list reload, which picks up the two devices just added.
        controller.pause().resume();
        SwipeMenuRecyclerView list = main.findViewById(R.id.rv_devices);
        waitFor("two rows", () -> rows(list) == 2);
        row(list, 0).performClick();
        next(DeviceControlFirstGenerationActivity.class);
        row(list, 1).performClick();
        Intent control = next(DeviceControlActivity.class);
        // The control screen gets the whole device bean as a serializable extra, and its iotId
        // must be the GEN2 device's.
        assertEquals(gen2, ((UserDeviceBean.DataBean) control.getSerializableExtra("deviceData")).getIotId());
        // the maker's product config of the second generation reaches the device
        waitFor("the product config on the device", () -> DeviceFixture.properties(gen2)
                .getJSONObject("DeviceConfiguration").getJSONObject("value").getIntValue("MotorSpeedPWM_1") == 35);
    }

    /** c: a newer build shows the update dialog; "no" remembers it; a forced one has no "no" and opens the URL. */
    @Test
    public void c_updateCheck() {
        System.setProperty("stubs.cloud.build", "7");
        ActivityController<MainActivity> controller = logIn(newAccount());
        Dialog dialog = dialog(controller.get().getString(R.string.version_update_tip));
        // In this dialog, btn_dialog_positive is the "no" choice. Pressing it stores the declined
        // build number 7 under sp_has_read_update_info.
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(7, SPUtils.getInstance().getInt("sp_has_read_update_info", 0));

        // Forcing the update and resuming runs the check again. The forced dialog must hide "no"
        // and refuse cancel, so confirm() is the only way out.
        System.setProperty("stubs.cloud.force", "1");
        controller.pause().resume();
        Dialog forced = dialog(controller.get().getString(R.string.version_update_force_tip));
        assertEquals(View.GONE, forced.findViewById(R.id.btn_dialog_positive).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        confirm();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://cloud.example/download/app-7.apk", view.getDataString());
    }

    /** d: an expired IoT session, and later an expired token, show the login-expired dialog, which leads to login. */
    @Test
    public void d_expiredLogin() {
        // This stands in for the second expiry cause: both stored tokens are replaced, so the next
        // token use is refused.
        Runnable staleToken = () -> {
            SPUtils.getInstance().put("sp_token", "stale");
            SPUtils.getInstance().put("sp_refresh_token", "stale");
        };
        // The same flow runs once per cause, each time with a fresh account and a fresh main
        // screen.
        for (Runnable expire : new Runnable[]{mWorld::expireSession, staleToken}) {
            ActivityController<MainActivity> controller = logIn(newAccount());
            expire.run();
            // The resume triggers the session and token checks that lead to the login-expired
            // dialog.
            controller.pause().resume();
            dialog(mApp.getString(R.string.login_expired));
            confirm();
            // Moving the clock on 200 ms lets the delayed move to the account page run.
            TestSupport.advance(200);
            next(InputAccountActivity.class);
            assertTrue(controller.get().isFinishing());
        }
    }

    /** e: the account name, the temperature unit, and the language (app, error texts and server follow). */
    @Test
    public void e_mineSettings() {
        String account = newAccount();
        MainActivity main = logIn(account).get();
        // Fragment index 1 is the Mine tab, which must become visible while the home tab, index 0,
        // hides.
        main.findViewById(R.id.tv_tab_mine).performClick();
        TestSupport.idle();
        assertTrue(fragment(main, 1).isVisible());
        assertFalse(fragment(main, 0).isVisible());
        assertEquals(account, text(main, R.id.tv_account));

        main.findViewById(R.id.lay_changeUnit).performClick();
        // Wheel position 1 is ℉, which must be stored and shown on the Mine page.
        pick(1);
        assertEquals("℉", SPUtils.getInstance().getString("sp_temperature_unit"));
        assertEquals("℉", text(main, R.id.tv_temperature_unit));

        main.findViewById(R.id.lay_changeLanguage).performClick();
        // Picking position 0 only closes the wheel, with no confirm dialog shown.
        pick(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.lay_changeLanguage).performClick();
        // Picking position 1 asks for confirmation. Once confirmed, the app restarts at the splash
        // in Chinese and reloads the error texts in that language. It also tells the server, whose
        // user info must then report "zh".
        pick(1);
        dialog(main.getString(R.string.sure_to_change));
        confirm();
        next(SplashActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("zh", LocaleUtils.getUserLocale(mApp).getLanguage());
        assertEquals(mApp.getString(R.string.account_or_pwd_error), ErrorCode.ErrorMap.get(10006));
        String[] language = new String[1];
        OpenARequestImp.getInstance().getUserInfo((EasySuccess) user -> language[0] = JSON.parseObject(user.toString()).getString("language"));
        waitFor("the user info", () -> language[0] != null);
        assertEquals("zh", language[0]);
    }

    /** e: privacy, about, feedback (sent only with text, at most 200 characters) and the password change. */
    @Test
    public void e_minePages() {
        String account = newAccount();
        MainActivity main = logIn(account).get();
        main.findViewById(R.id.lay_privacy).performClick();
        next(PrivacyPolicyActivity.class);
        main.findViewById(R.id.lay_about).performClick();
        AboutActivity about = open(AboutActivity.class, next(AboutActivity.class));
        // The about text is the app name, a newline, then the version string formatted with 1.
        assertEquals(mApp.getString(R.string.app_name) + "\n" + mApp.getString(R.string.about_version, 1),
                text(about, R.id.tv_about_text));

        main.findViewById(R.id.lay_report).performClick();
        ReportActivity report = open(ReportActivity.class, next(ReportActivity.class));
        // The send button stays disabled while the feedback field is empty.
        assertFalse(report.findViewById(R.id.btn_send).isEnabled());
        EditText issue = report.findViewById(R.id.edt_issue);
        // new char[201] holds 201 NUL characters, each replaced by 'x'. That is one over the 200
        // limit, so sending only shows the exceeded_word toast.
        issue.setText(new String(new char[201]).replace('\0', 'x'));
        report.findViewById(R.id.btn_send).performClick();
        assertEquals(mApp.getString(R.string.exceeded_word), toast());
        issue.setText("The fan is loud");
        report.findViewById(R.id.btn_send).performClick();
        waitFor("the feedback sent", report::isFinishing);
        assertEquals(mApp.getString(R.string.submit_feedback_successfully), toast());

        // A successful change clears sp_token and closes main. It then opens the password page for
        // the same account, and a login with the new password proves the cloud took it.
        main.findViewById(R.id.lay_changePwd).performClick();
        ResetPwdActivity reset = open(ResetPwdActivity.class, next(ResetPwdActivity.class));
        type(reset, R.id.edt_old_pwd, PWD);
        type(reset, R.id.edt_new_pwd, "newpass34");
        type(reset, R.id.edt_confirm_pwd, "newpass34");
        reset.findViewById(R.id.btn_confirm).performClick();
        Intent pwdPage = next(InputPwdActivity.class);
        assertEquals(account, pwdPage.getStringExtra("userName"));
        assertEquals(mApp.getString(R.string.reset_pwd_success), toast());
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("sp_token"));
        boolean[] loggedIn = new boolean[1];
        OpenARequestImp.getInstance().loginByPwd(account, "newpass34", (EasySuccess<String>) s -> loggedIn[0] = true);
        waitFor("a login with the new password", () -> loggedIn[0]);
    }

    /** e: the password change refuses a leading space, a wrong length, differing new ones and a wrong old one, and stays. */
    @Test
    public void e_passwordChangeRefusals() {
        logIn(newAccount());
        ResetPwdActivity reset = open(ResetPwdActivity.class, null);
        // Each row holds the old, new and confirm entries followed by the toast text expected. The
        // cases are a leading space, a 3-character new password, confirm entries that differ, and
        // a wrong old password.
        Object[][] cases = {{" " + PWD, "newpass34", "newpass34", R.string.password_first_not_space},
                {PWD, "new", "new", R.string.login_pwd_length_err},
                {PWD, "newpass34", "newpass43", R.string.pwdInconsistent},
                {"wrongpass", "newpass34", "newpass34", R.string.oldPasswordIncorrectly}};
        for (Object[] refused : cases) {
            type(reset, R.id.edt_old_pwd, (String) refused[0]);
            type(reset, R.id.edt_new_pwd, (String) refused[1]);
            type(reset, R.id.edt_confirm_pwd, (String) refused[2]);
            reset.findViewById(R.id.btn_confirm).performClick();
            assertEquals(mApp.getString((Integer) refused[3]), toast());
        }
        // Idling first gives any late navigation a chance to run. None may happen, and the screen
        // must stay open.
        TestSupport.idle();
        assertFalse(reset.isFinishing());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /** f: voice control: not authorized -> the OAuth page's redirect code binds the assistant -> authorized. */
    @Test
    public void f_voiceControl() {
        MainActivity main = logIn(newAccount()).get();
        main.findViewById(R.id.lay_voice_control).performClick();
        AuthListActivity list = open(AuthListActivity.class, next(AuthListActivity.class));
        assertEquals(mApp.getString(R.string.unauthorized), text(list, R.id.tv_tmall_genie_auth));
        list.findViewById(R.id.lay_auth_tmall_genie).performClick();
        Intent infoIntent = next(AuthInfoActivity.class);
        AuthInfoActivity info = open(AuthInfoActivity.class, infoIntent);
        info.findViewById(R.id.btn_accredit).performClick();
        Intent authIntent = next(AuthActivity.class);
        AuthActivity auth = open(AuthActivity.class, authIntent);
        WebView web = auth.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://oauth.taobao.com/authorize"));
        // The test feeds the redirect URL to the web client as if the OAuth page had loaded it.
        // Returning true means the app takes over the URL and binds with its code.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://air.vendor.example/?code=c0de&state=1"));
        waitFor("the bind", auth::isFinishing);
        assertEquals(mApp.getString(R.string.bind_successfully), toast());
        // Robolectric does not pass results between separately built activities, so each RESULT_OK
        // is delivered by hand, innermost screen first.
        shadowOf(info).receiveResult(authIntent, Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
        shadowOf(list).receiveResult(infoIntent, Activity.RESULT_OK, null);
        assertEquals(mApp.getString(R.string.authorized), text(list, R.id.tv_tmall_genie_auth));

        // A freshly opened list must read the binding back from the server rather than from the
        // earlier screen's state.
        AuthListActivity again = open(AuthListActivity.class, null);
        waitFor("the binding read back", () -> mApp.getString(R.string.authorized)
                .equals(text(again, R.id.tv_tmall_genie_auth)));
    }

    /** f: with the IoT session run out, the list still opens and a refused bind claims no success (faults: NPE, any answer = bound). */
    @Test
    public void f_voiceControlRefused() {
        logIn(newAccount());
        // With the IoT session expired, the list must still open as unauthorized. The bind must
        // end in the error toast, and the auth screen must stay open.
        mWorld.expireSession();
        AuthListActivity list = open(AuthListActivity.class, null);
        assertEquals(mApp.getString(R.string.unauthorized), text(list, R.id.tv_tmall_genie_auth));
        AuthActivity auth = open(AuthActivity.class, null);
        WebView web = auth.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://air.vendor.example/?code=c0de&state=1");
        waitFor("the refusal", () -> "request auth error.".equals(toast()));
        assertFalse(auth.isFinishing());
    }

    /** g: logout: confirm -> channel unbound, IoT logout, token destroyed and cleared -> account page; main closes. */
    @Test
    public void g_logout() {
        MainActivity main = logIn(newAccount()).get();
        main.findViewById(R.id.btn_logout).performClick();
        dialog(main.getString(R.string.ensureLogOut));
        confirm();
        Intent account = next(InputAccountActivity.class);
        // The account page is opened with loginWay 2, the same value logIn passes for the email
        // way.
        assertEquals(2, account.getIntExtra("loginWay", 0));
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("sp_token"));
        assertEquals(mApp.getString(R.string.logOutSuccess), toast());
    }

    /** b: load more beyond 20 devices, also after the list was reloaded on a resume (fault: the old page number stayed). */
    @Test
    public void b_loadMoreAfterResume() {
        String account = newAccount();
        // With 25 devices, the first load shows 20 rows and scrolling to position 20 loads the
        // other 5.
        for (int i = 0; i < 25; i++) {
            mWorld.addDevice(account, IotWorld.GEN2);
        }
        ActivityController<MainActivity> controller = logIn(account);
        SwipeMenuRecyclerView list = controller.get().findViewById(R.id.rv_devices);
        // Round 1 runs after a resume reload and checks that paging starts again from the first
        // page.
        for (int r = 0; r < 2; r++) {
            // The loop counter is copied into a final local so the lambda can use it in its
            // message.
            int round = r;
            controller.pause().resume();
            waitFor("the first page", () -> rows(list) == 20);
            // The list is scrolled back to the top first, so the smooth scroll to position 20
            // reaches the end and triggers the next load.
            list.scrollToPosition(0);
            TestSupport.idle();
            list.smoothScrollToPosition(20);
            waitFor("the second page " + round, () -> rows(list) == 25);
        }
    }

    // ---- helpers ----

    /** A new account on the maker's cloud, made through the app's presenters. */
    private static String newAccount() {
        String account = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        TestSupport.signUp(account, PWD);
        return account;
    }

    /** Logs the account in on the password page (email way) and opens the main screen it leads to, its first token refresh done. */
    private static ActivityController<MainActivity> logIn(String account) {
        // loginWay 2 selects the email way of logging in.
        Activity page = open(InputPwdActivity.class, new Intent().putExtra("userName", account).putExtra("loginWay", 2));
        type(page, R.id.edt_pwd, PWD);
        page.findViewById(R.id.btn_login).performClick();
        Intent main = next(MainActivity.class);
        // Mine refreshes the token on each resume: a resume before this first refresh comes back sends the
        // used refresh token again, and the cloud's refusal shows a login-expired dialog no test answers
        String refreshToken = SPUtils.getInstance().getString("sp_refresh_token");
        ActivityController<MainActivity> controller = TestSupport.build(MainActivity.class, main);
        // The wait ends once the stored refresh token differs from the one read before
        // MainActivity was built.
        waitFor("the first token refresh", () -> !refreshToken.equals(SPUtils.getInstance().getString("sp_refresh_token")));
        return controller;
    }

    private static long logs(String start) {
        // It counts the HttpsManager log lines whose message starts with the given text, and
        // tearDown compares two such counts.
        return ShadowLog.getLogsForTag("HttpsManager").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    private static android.support.v4.app.Fragment fragment(MainActivity main, int tab) {
        // The fragment manager's list follows the tab order: 0 is home and 1 is Mine.
        return main.getSupportFragmentManager().getFragments().get(tab);
    }

    private static int rows(SwipeMenuRecyclerView list) {
        // The adapter is null before the first load, and that counts as zero rows.
        return list.getOriginAdapter() == null ? 0 : list.getOriginAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Only positions that are laid out have a view holder. Any other position returns null,
        // and reading itemView then fails.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog showing the message (waiting for it). */
    private static Dialog dialog(String message) {
        // It matches a showing dialog by its message text alone, checking only the latest dialog
        // on each idle.
        waitFor("the dialog \"" + message + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_dialog_message);
            return text != null && message.equals(text.getText().toString());
        });
        // It returns the latest dialog, which is the one matched unless a newer dialog opens after
        // the wait ends.
        return ShadowDialog.getLatestDialog();
    }

    /** b: a device unbound between the list and its readings is listed without them and opens nothing; the next load is whole (faults: page never shown, count left over, NPE on tap). */
    @Test
    public void b_homeListWithAFailedReading() {
        String account = newAccount();
        String gone = mWorld.addDevice(account, IotWorld.GEN1);
        mWorld.addDevice(account, IotWorld.GEN2);
        MainActivity main = logIn(account).get();
        SwipeMenuRecyclerView list = main.findViewById(R.id.rv_devices);
        waitFor("two rows", () -> rows(list) == 2);
        // A third device is added and a refresh starts. The first device is then unbound right
        // away, so the reload lists it but its readings fail.
        mWorld.addDevice(account, IotWorld.GEN2);
        SwipeRefreshLayout.OnRefreshListener home = (SwipeRefreshLayout.OnRefreshListener) fragment(main, 0);
        home.onRefresh();
        LivinglinkPresenter.getInstance().unbindAccountAndDev(gone, callBack(s -> { }));
        waitFor("three rows", () -> rows(list) == 3);
        // Row 0 is the unbound device. Tapping it must only show the device_init_tip toast and
        // start no screen.
        row(list, 0).performClick();
        assertEquals(mApp.getString(R.string.device_init_tip), toast());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // The next refresh must list just the two devices still bound.
        home.onRefresh();
        waitFor("two rows again", () -> rows(list) == 2);
    }
}
