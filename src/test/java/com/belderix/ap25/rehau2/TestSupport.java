package com.belderix.ap25.rehau2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.network.OpenARequestImp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared helpers of the tests: Robolectric's main looper is paused, and work on Schedulers.io() needs time. */
public final class TestSupport {

    /** The longest wait: generous, as CI may run on two slow (Arm) cores. */
    private static final long LIMIT_MILLIS = 30000;

    private TestSupport() {
    }

    /** Starts the stand-in servers (once per JVM) before the app. */
    public static void startStandIns() {
        CloudServer.start();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, failing after LIMIT_MILLIS. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the screen with the intent (or a plain one) through its whole start. */
    public static <T extends Activity> ActivityController<T> build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        idle();
        return controller;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return build(screen, intent).get();
    }

    /** The next activity the app starts (waiting for it). */
    public static Intent next() {
        Intent[] started = new Intent[1];
        waitFor("a started activity", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next activity the app starts, which must be the screen. */
    public static Intent next(Class<? extends Activity> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The text of the last ToastUtil toast, "" when none showed. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_msg);
    }

    /** Presses "yes" on the open CustomDialog. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        idle();
    }

    /** Picks the item of the open WheelViewDialog and presses OK. */
    public static void pick(int position) {
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        wheel.getListView().setItemChecked(position, true);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A presenter callback that hands a success on and fails the test on an error. */
    public static <T> CallBack<T, OaException> callBack(Consumer<T> success) {
        return new CallBack<T, OaException>() {
            @Override
            public void onSuccess(T result) {
                success.accept(result);
            }

            @Override
            public void onError(OaException e) {
                throw new AssertionError("request failed: " + e.code + " " + e.msg);
            }
        };
    }

    /** Asks the cloud stand-in for a code as the screens do (flag 1: sign-up, 2: reset); it returns the code. */
    public static String code(String account, String flag) {
        String[] code = new String[1];
        OpenARequestImp.getInstance().sendCode(account, null, flag, (EasySuccess<String>) s -> code[0] = s);
        waitFor("a verification code", () -> code[0] != null);
        return code[0];
    }

    /** Signs a new account up through the presenter calls of the sign-up screen: code, code login, password. */
    public static TokenMsg signUp(String account, String pwd) {
        TokenMsg[] token = new TokenMsg[1];
        OpenARequestImp.getInstance().loginByCode(account, code(account, "1"), (EasySuccess<String>) msg -> {
            TokenMsg login = JSON.parseObject(msg, TokenMsg.class);
            OpenARequestImp.getInstance().setPassword(pwd, login.getAccessToken(), (EasySuccess) user -> token[0] = login);
        });
        waitFor("the new account", () -> token[0] != null);
        return token[0];
    }
}
