package com.belderix.ap25.rehau2.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.area.CountryActivity;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.bean.UserBean;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.core.HttpsManager;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.living_link.LivingLinkAppHelper;
import com.belderix.ap25.openanetwork.util.StringUtil;
import com.belderix.ap25.openaui.network.LoginRegisterImp;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.presenter.ThirdBindPresenter;
import com.belderix.ap25.openaui.ui.Login1.BaseLoginActivity;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ThreadManager;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.TestSupport;
import com.belderix.ap25.rehau2.activity.MainActivity;
import com.belderix.ap25.rehau2.activity.SplashActivity;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static com.belderix.ap25.rehau2.TestSupport.click;
import static com.belderix.ap25.rehau2.TestSupport.code;
import static com.belderix.ap25.rehau2.TestSupport.confirm;
import static com.belderix.ap25.rehau2.TestSupport.next;
import static com.belderix.ap25.rehau2.TestSupport.open;
import static com.belderix.ap25.rehau2.TestSupport.signUp;
import static com.belderix.ap25.rehau2.TestSupport.toast;
import static com.belderix.ap25.rehau2.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The [accounts] jobs: login page, password login, sign-up, password reset, WeChat sign-in, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void startStandIns() {
        TestSupport.startStandIns();
    }

    @Test
    public void loginPageOpensPasswordLoginForAKnownAccountAndSignUpForANewOne() {
        // The phone is signed up first, so the login page must treat it as known and go on to
        // password login.
        String phone = newPhone();
        signUp(phone, "secret1");
        InputAccountActivity page = open(InputAccountActivity.class, null);
        page.findViewById(R.id.tv_phone).performClick();
        // The country picker's result sets +49. That code must travel on to the password page
        // together with the phone and loginWay 1.
        Intent picker = next(CountryActivity.class);
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("countryNumber", "+49"));
        type(page, R.id.edt_phone, phone);
        page.findViewById(R.id.btn_next).performClick();
        Intent next = next(InputPwdActivity.class);
        assertEquals(phone, next.getStringExtra("userName"));
        assertEquals("+49", next.getStringExtra("countryCode"));
        assertEquals(1, next.getIntExtra("loginWay", 0));

        // The email tab with an address that was never signed up goes to RegisterActivity instead,
        // with loginWay 2 and no country code.
        page.findViewById(R.id.tv_login_by_email).performClick();
        type(page, R.id.edt_email, phone + "@example.com");
        page.findViewById(R.id.btn_next).performClick();
        next = next(RegisterActivity.class);
        assertEquals(2, next.getIntExtra("loginWay", 0));
        assertNull(next.getStringExtra("countryCode"));
    }

    @Test
    public void passwordLoginStoresTheAccountForTheMineScreensAndOpensMain() {
        String phone = newPhone();
        signUp(phone, "secret1");
        // After a successful password login the screen opens MainActivity and finishes. SPUtils
        // then holds the token pair, the user name, the login way, the +86 passed by screen and
        // the password.
        InputPwdActivity page = logIn(phone, "secret1");
        next(MainActivity.class);
        assertTrue(page.isFinishing());
        SPUtils sp = SPUtils.getInstance();
        assertFalse(sp.getString("sp_token").isEmpty());
        assertFalse(sp.getString("sp_refresh_token").isEmpty());
        assertEquals(phone, sp.getString("sp_user_name"));
        assertEquals(1, sp.getInt("sp_login_way"));
        assertEquals("+86", sp.getString("sp_country_code"));
        assertEquals("secret1", sp.getString("sp_login_pwd"));
    }

    @Test
    public void signUpWithTheSentCodeSetsThePasswordAndOpensPasswordLogin() {
        String phone = newPhone();
        // The send button's background is kept so the end of the countdown can be checked: after
        // 61000 ms the button must show the very same Drawable again.
        RegisterActivity page = screen(RegisterActivity.class, phone);
        Drawable sendBackground = page.findViewById(R.id.btn_send_code).getBackground();
        sendCodeThroughDialog(page, R.id.btn_send_code);
        // TestSupport.code supplies the code for this phone. Sign-up then sets the password,
        // toasts success and passes the phone and +86 on to password login.
        type(page, R.id.edt_code, code(phone, "1"));
        type(page, R.id.edt_pwd, "secret1");
        page.findViewById(R.id.btn_sign).performClick();
        Intent next = next(InputPwdActivity.class);
        assertEquals(phone, next.getStringExtra("userName"));
        assertEquals("+86", next.getStringExtra("countryCode"));
        assertEquals(page.getString(R.string.register_success), toast());

        // The email link on the sign-up screen opens the account page with loginWay 2.
        page.findViewById(R.id.tv_login_by_email).performClick();
        assertEquals(2, next(InputAccountActivity.class).getIntExtra("loginWay", 0));
        TestSupport.advance(61000);
        assertSame(sendBackground, page.findViewById(R.id.btn_send_code).getBackground());
    }

    @Test
    public void forgotPasswordResetsItWithTheSentCode() {
        String phone = newPhone();
        signUp(phone, "secret1");
        // The password page stays open under the reset screen. After the reset it logs in with the
        // new password and finishes.
        InputPwdActivity pwdPage = screen(InputPwdActivity.class, phone);
        pwdPage.findViewById(R.id.tv_forget_pwd).performClick();
        // The started intent is opened as the reset screen, so the reset screen carries the phone
        // from the password page.
        ForgetPwdActivity page = open(ForgetPwdActivity.class, next(ForgetPwdActivity.class));
        sendCodeThroughDialog(page, R.id.btn_send_code);
        type(page, R.id.edt_code, code(phone, "2"));
        type(page, R.id.edt_pwd, "secret2");
        page.findViewById(R.id.btn_reset).performClick();
        TestSupport.waitFor("the reset", page::isFinishing);
        assertEquals(page.getString(R.string.reset_pwd_success), toast());

        type(pwdPage, R.id.edt_pwd, "secret2");
        pwdPage.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("the login with the new password", pwdPage::isFinishing);
    }

    @Test
    public void wechatSignInBindsAPhoneOnceThenLogsInAtOnce() {
        // The first third-party sign-in has no bound phone, so it starts ThirdPartLoginActivity.
        // Binding a new phone there finishes that screen with a result whose sp_token extra holds
        // a TokenMsg.
        InputAccountActivity page = open(InputAccountActivity.class, null);
        page.findViewById(R.id.btn_third_part).performClick();
        Intent bind = next(ThirdPartLoginActivity.class);
        ThirdPartLoginActivity bindPage = open(ThirdPartLoginActivity.class, bind);
        String phone = newPhone();
        type(bindPage, R.id.bindphone_et_phone, phone);
        bindPage.findViewById(R.id.bindphone_btn_send_code).performClick();
        TestSupport.waitFor("the countdown", () -> !bindPage.findViewById(R.id.bindphone_btn_send_code).isEnabled());
        type(bindPage, R.id.bindphone_et_code, code(phone, "1"));
        bindPage.findViewById(R.id.bindphone_btn_tobind).performClick();
        TestSupport.waitFor("the binding", bindPage::isFinishing);
        Intent result = shadowOf(bindPage).getResultIntent();
        // Passing that result back logs the account page in and stores the same access token.
        shadowOf(page).receiveResult(bind, shadowOf(bindPage).getResultCode(), result);
        TestSupport.waitFor("the login", page::isFinishing);
        String token = SPUtils.getInstance().getString("sp_token");
        assertEquals(((TokenMsg) result.getSerializableExtra("sp_token")).getAccessToken(), token);

        // The second sign-in finds the id already bound and logs in without the bind screen, which
        // yields a new token.
        InputAccountActivity again = open(InputAccountActivity.class, null);
        again.findViewById(R.id.btn_third_part).performClick();
        TestSupport.waitFor("the login of the bound id", again::isFinishing);
        assertNotEquals(token, SPUtils.getInstance().getString("sp_token"));
    }

    @Test
    public void splashWithAStoredTokenRefreshesItRetryingWhileOfflineThenOpensMain() {
        String phone = newPhone();
        signUp(phone, "secret1");
        // The token pair comes from a direct password login and is stored in SPUtils before the
        // splash screen opens, as if from an earlier session.
        TokenMsg[] logins = new TokenMsg[1];
        LoginRegisterImp.getInstance().loginByPwd(phone, "secret1", TestSupport.<TokenMsg>callBack(t -> logins[0] = t));
        TestSupport.waitFor("the login", () -> logins[0] != null);
        TokenMsg login = logins[0];
        SPUtils sp = SPUtils.getInstance();
        sp.put("sp_token", login.getAccessToken());
        sp.put("sp_refresh_token", login.getRefreshToken());
        sp.put("sp_has_read_privacy", true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The active network is saved before it is cleared, so it can be restored. With no
        // network, the splash screen shows the network_useless toast after 3000 ms and stays open.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = open(SplashActivity.class, null);
        TestSupport.advance(3000);
        assertEquals(splash.getString(R.string.network_useless), toast());
        assertFalse(splash.isFinishing());

        // Once the network is back, the next 3000 ms bring MainActivity. Both stored tokens now
        // differ from the login's, so both were refreshed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        TestSupport.advance(3000);
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
        assertNotEquals(login.getAccessToken(), sp.getString("sp_token"));
        assertNotEquals(login.getRefreshToken(), sp.getString("sp_refresh_token"));
    }

    @Test
    public void emptyAccountAndBadPasswordsAreRefusedOnTheSpot() {
        // An empty account is refused on the spot with a toast, and no activity is started.
        InputAccountActivity page = open(InputAccountActivity.class, null);
        page.findViewById(R.id.btn_next).performClick();
        TestSupport.idle();
        assertEquals(page.getString(R.string.login_phoneNum_notNull), toast());
        assertNull(shadowOf(page).getNextStartedActivity());

        InputPwdActivity pwdPage = screen(InputPwdActivity.class, newPhone());
        // A five-character password and one with a leading space are both refused with
        // account_or_pwd_error. ShadowToast.reset before each round makes the toast read belong to
        // that round, and the password serves as the assertion message to tell failing cases
        // apart.
        for (String pwd : new String[]{"12345", " secret1"}) {
            ShadowToast.reset();
            type(pwdPage, R.id.edt_pwd, pwd);
            pwdPage.findViewById(R.id.btn_login).performClick();
            TestSupport.idle();
            assertEquals(pwd, pwdPage.getString(R.string.account_or_pwd_error), toast());
        }
        assertFalse(pwdPage.isFinishing());
    }

    @Test
    public void wrongPasswordWrongCodeAndUnknownAccountShowTheCloudsError() {
        // Each of these errors comes back from the cloud, so the test waits for the toast instead
        // of reading it at once.
        String phone = newPhone();
        signUp(phone, "secret1");
        InputPwdActivity pwdPage = logIn(phone, "secret2");
        waitForToast(pwdPage.getString(R.string.account_or_pwd_error));
        assertFalse(pwdPage.isFinishing());

        String newPhone = newPhone();
        // A new phone that was never sent a code gets verify_code_invalid for 123456, and nothing
        // is started.
        RegisterActivity register = screen(RegisterActivity.class, newPhone);
        type(register, R.id.edt_code, "123456");
        type(register, R.id.edt_pwd, "secret1");
        register.findViewById(R.id.btn_sign).performClick();
        waitForToast(register.getString(R.string.verify_code_invalid));
        assertNull(shadowOf(register).getNextStartedActivity());

        // Forgot-password for an unregistered phone shows register_phone_unUsed and leaves the
        // send button enabled, so no countdown runs.
        ForgetPwdActivity forget = screen(ForgetPwdActivity.class, newPhone);
        click(forget, R.id.btn_send_code);
        confirm();
        waitForToast(forget.getString(R.string.register_phone_unUsed));
        assertTrue(forget.findViewById(R.id.btn_send_code).isEnabled());
    }

    /**
     * Builds 139 plus the last eight digits of System.nanoTime, zero-padded; a nanoTime ending in
     * 12345 gives 13900012345. Two calls give different numbers only if nanoTime has moved on
     * between them.
     */
    private static String newPhone() {
        return String.format("139%08d", System.nanoTime() % 100000000);
    }

    /** Opens a screen with the extras of a phone account, as the login screens hand them on. */
    private static <T extends Activity> T screen(Class<T> type, String phone) {
        return open(type, new Intent().putExtra("userName", phone).putExtra("countryCode", "+86").putExtra("loginWay", 1));
    }

    /**
     * Types the password and clicks login without waiting; each caller waits for the outcome it
     * expects.
     */
    private static InputPwdActivity logIn(String phone, String pwd) {
        InputPwdActivity page = screen(InputPwdActivity.class, phone);
        type(page, R.id.edt_pwd, pwd);
        page.findViewById(R.id.btn_login).performClick();
        return page;
    }

    /**
     * Sending a code goes through a confirm dialog. A disabled button marks that the countdown has
     * started.
     */
    private static void sendCodeThroughDialog(Activity page, int button) {
        click(page, button);
        confirm();
        TestSupport.waitFor("the countdown", () -> !page.findViewById(button).isEnabled());
    }

    /**
     * Polls the latest toast until it equals text.
     */
    private static void waitForToast(String text) {
        TestSupport.waitFor("the toast " + text, () -> text.equals(toast()));
    }

    @Test
    public void codeRequestForAValidPhoneSendsTheCode() {
        String[] code = new String[1];
        // The test passes once the code callback delivers a value for the new phone.
        LoginRegisterImp.getInstance().getCode(newPhone(), TestSupport.<String>callBack(c -> code[0] = c));
        TestSupport.waitFor("the code", () -> code[0] != null);
    }

    @Test
    public void aFailedLoginChainOrRequestReachesTheCallback() {
        // Zero marks a code not yet reported, so the wait ends once all three failures have
        // arrived. A login chain fed a string that is not a token gives CODE_UNKOWN_ERROR, and an
        // unknown host gives CODE_NETWORK_ERROR.
        int[] codes = {0, 0, 0};
        LoginRegisterImp.getInstance().aliLogin(Observable.just("no token"), failure(e -> codes[0] = e.code));
        HttpsManager.getInstance().doHttpsGetNoParams("https://unknown.example/", failure(e -> codes[1] = e.code));
        // localhost is this machine too, but the stand-in's certificate does not name it
        HttpsManager.getInstance().doHttpsGetNoParams("https://localhost/", failure(e -> codes[2] = e.code));
        TestSupport.waitFor("the errors", () -> codes[0] != 0 && codes[1] != 0 && codes[2] != 0);
        assertEquals(ErrorCode.CODE_UNKOWN_ERROR, codes[0]);
        assertEquals(ErrorCode.CODE_NETWORK_ERROR, codes[1]);
        assertEquals(ErrorCode.CODE_NETWORK_ERROR, codes[2]);
    }

    @Test
    public void userInfoWithoutACallbackGivesItsObservable() {
        // Without a callback, setUserInfo returns its Observable rather than null.
        assertNotNull(OpenARequestImp.getInstance().setUserInfo(new UserBean()));
    }

    @Test
    public void priceTextWithADottedUnitGivesThePrice() {
        // The number before the unit is formatted with two decimals, so 12.5 becomes 12.50, and
        // the dots in sq.m. are not taken as part of it.
        assertEquals("12.50", StringUtil.getPrice("12.5 / sq.m."));
    }

    /**
     * Builds a CallBack that fails the test on success and hands the OaException to error, so a
     * test can record its code.
     */
    private static <T> CallBack<T, OaException> failure(Consumer<OaException> error) {
        return new CallBack<T, OaException>() {
            @Override
            public void onSuccess(T result) {
                throw new AssertionError("unexpected success: " + result);
            }

            @Override
            public void onError(OaException e) {
                error.accept(e);
            }
        };
    }

    @Test
    public void baseLoginShowsTheCloudsErrorsAndLogsInByCodeWithoutAPasswordField() {
        String phone = newPhone();
        signUp(phone, "secret1");
        // loginPage builds the shared login screen from only the given views. With a password
        // field, a wrong password shows the cloud's error.
        BaseLoginActivity page = loginPage(R.id.et_login_name, R.id.et_login_pwd, R.id.btn_login);
        type(page, R.id.et_login_name, phone);
        type(page, R.id.et_login_pwd, "secret2");
        page.findViewById(R.id.btn_login).performClick();
        waitForToast(page.getString(R.string.account_or_pwd_error));

        // Next the screen has a code field in place of the password. 12345 gets
        // verify_code_invalid, while the code for this phone logs in and starts
        // InputAccountActivity.
        page = loginPage(R.id.et_login_name, R.id.et_login_code, R.id.btn_login);
        type(page, R.id.et_login_name, phone);
        type(page, R.id.et_login_code, "12345");
        page.findViewById(R.id.btn_login).performClick();
        waitForToast(page.getString(R.string.verify_code_invalid));
        type(page, R.id.et_login_code, code(phone, "2"));
        page.findViewById(R.id.btn_login).performClick();
        next(InputAccountActivity.class);
    }

    @Test
    public void aThirdBindAnsweredAfterItsScreenIsGoneStillShowsTheCloudsError() {
        // The id is first bound to one account directly. A second account's attempt through the
        // presenter is answered after onDestroy, and the code_third_part_bound toast must still
        // appear.
        String id = "wx" + newPhone();
        TokenMsg owner = signUp(newPhone(), "secret1");
        boolean[] bound = new boolean[1];
        OpenARequestImp.getInstance().thirdPartBind(id, 1, owner.getAccessToken(), TestSupport.<String>callBack(s -> bound[0] = true));
        TestSupport.waitFor("the first binding", () -> bound[0]);
        ThirdBindPresenter presenter = new ThirdBindPresenter(open(ThirdPartLoginActivity.class, null));
        presenter.bindThirdPartId(1, id, signUp(newPhone(), "secret1"));
        presenter.onDestroy();
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.code_third_part_bound));
    }

    @Test
    public void plainAndCustomToastsInTurnShowTheirOwnTexts() {
        // Starting from ToastUtil.reset, a custom toast after a plain one is the text
        // TestSupport.toast reads. A later plain toast is then ShadowToast's latest.
        ToastUtil.reset();
        ToastUtil.showToast("plain one");
        ToastUtil.showCusToast("custom one");
        assertEquals("custom one", toast());
        ToastUtil.showToast("plain two");
        assertEquals("plain two", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashLeftWhileWaitingForTheChannelStopsWaiting() {
        TokenMsg login = signUp(newPhone(), "secret1");
        SPUtils sp = SPUtils.getInstance();
        sp.put("sp_token", login.getAccessToken());
        sp.put("sp_refresh_token", login.getRefreshToken());
        sp.put("sp_has_read_privacy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = open(SplashActivity.class, null);
        // A null connectStatus keeps the splash screen waiting for the mobile channel. The token
        // refresh is awaited, and the screen is finished while it still waits.
        LivingLinkAppHelper.connectStatus = null;
        TestSupport.advance(2000);
        TestSupport.waitFor("the token refresh", () -> !login.getAccessToken().equals(sp.getString("sp_token")));
        splash.finish();
        boolean[] ended = new boolean[1];
        // A task run under the CheckMobileChannel name is awaited as the sign that the waiting has
        // ended. connectStatus is static, so it is set back to CONNECTED for later tests.
        ThreadManager.getInstance().runThread("CheckMobileChannel", () -> ended[0] = true);
        TestSupport.waitFor("the channel check to end", () -> ended[0]);
        LivingLinkAppHelper.connectStatus = MobileConnectState.CONNECTED;
    }

    /** A login screen of the shared base class with only the given views, as a subclass layout may hold. */
    private static BaseLoginActivity loginPage(int... ids) {
        // Opens BaseLoginActivity and swaps its content for a LinearLayout holding one EditText
        // per id. Only then does it call initView and initEvent, so they look up these views.
        // Leaving ids out lets a test cover layouts without a password or code field.
        BaseLoginActivity page = open(BaseLoginActivity.class, null);
        LinearLayout root = new LinearLayout(page);
        for (int id : ids) {
            EditText view = new EditText(page);
            view.setId(id);
            root.addView(view);
        }
        page.setContentView(root);
        page.initView();
        page.initEvent();
        return page;
    }
}
