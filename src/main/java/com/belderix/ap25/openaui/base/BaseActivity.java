/*
 * Base activity for the app's screens. onCreate sets up the status bar, locks portrait orientation
 * from a static flag, creates the thread-name list, registers with ActivityManagement and applies
 * the user locale. setContentView(int) runs initView, initEvent and initData in that order and
 * then marks the activity alive. runUiThread and runThread skip their work with a warning log
 * while the activity is not alive, so toActivity, the toasts and the finish animation do nothing
 * before setContentView(int) or after onDestroy. Named threads started through runThread are
 * remembered and passed to ThreadManager when the activity is destroyed.
 */
package com.belderix.ap25.openaui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belderix.ap25.openanetwork.util.StringUtil;
import com.belderix.ap25.openaui.R;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.ThreadManager;
import com.belderix.ap25.openaui.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";
    /** 全局屏幕方向（适用于一个 APP 中大部分界面是竖屏时可以使用） */
    private static boolean isScreenOnlyPortrait = true;
    /**
     * Only the setContentView(int) override sets this flag, so an activity using another
     * setContentView overload stays not alive.
     */
    private boolean isAlive = false;
    /**
     * Both status bar flags are read in onCreate, so subclasses must set them in field
     * initializers or before calling super.onCreate.
     */
    protected boolean useThemestatusBarColor = false;
    protected boolean useStatusBarColor = true;
    /**
     * Used by finish; a value of zero or less skips the override.
     */
    protected int enterAnim = R.anim.fade;
    protected int exitAnim = R.anim.right_push_out;
    protected Dialog progressDialog = null;
    /** 线程名列表 */
    protected List<String> threadNameList;

    private boolean isOnKeyLongPress = false; // 判断是否调用自己onKeyLongPress事件

    public void initView() {}

    public void initEvent() {}

    public void initData() {}

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        // 状态栏透明
        setImmersiveStatusBar();
        setScreenArg(isScreenOnlyPortrait);
        // This list is set to null in onDestroy, where isAlive is also cleared, so runThread
        // returns before it reaches the list.
        threadNameList = new ArrayList<String>();
        ActivityManagement.getInstance().addActivity(this);
        LocaleUtils.updateLocale(this, LocaleUtils.getUserLocale(this));
    }

    /**
     * 记录屏幕方向参数
     *
     * @param isOnlyPortrait
     */
    public static void setScreenOnlyPortrait(boolean isOnlyPortrait) {
        BaseActivity.isScreenOnlyPortrait = isOnlyPortrait;
    }

    private void setScreenArg(boolean isOnlyPortrait) {
        if (isOnlyPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View rootView = getWindow().getDecorView().getRootView();
        // The window layout extends under the status bar, so fitting system windows pads the
        // content below it.
        rootView.setFitsSystemWindows(true);
        initView();
        initEvent();
        initData();
        // Flagged only after the three init hooks, so runUiThread or runThread calls made inside
        // them are skipped.
        isAlive = true;
    }

    private void setImmersiveStatusBar() {
        // 5.0 以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (useThemestatusBarColor) {// 单独的 activity 单独设置
                getWindow().setStatusBarColor(getResources().getColor(R.color.gray_444444));
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // 4.4 到 5.0
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // The translucent status flag is ORed in, so the existing window flags are kept.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // 6.0 以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && useStatusBarColor) {
            // setSystemUiVisibility replaces the whole value, so this call leaves LIGHT_STATUS_BAR
            // and LAYOUT_FULLSCREEN without the earlier LAYOUT_STABLE.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(String message) {
        // Each call closes the dialog before and builds a new one in the field.
        dismissProgressDialog();
        progressDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_loading_dialog, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(message);
        progressDialog.setContentView(view);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The field is left set, so repeated calls just dismiss the same dialog again.
     */
    public void dismissProgressDialog() {
         if(progressDialog!=null){
             progressDialog.dismiss();
         }
    }

    public void toActivity(final Intent intent) {
        toActivity(intent, true);
    }

    public void toActivity(final Intent intent, final boolean withAnim) {
        // A request code of -1 selects startActivity instead of startActivityForResult.
        toActivity(intent, -1, withAnim);
    }

    public void toActivity(final Intent intent, final int requestCode) {
        toActivity(intent, requestCode, true);
    }

    public void toActivity(final Intent intent, final int requestCode, final boolean withAnim) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check happens inside the runnable, after the alive check in
                // runUiThread.
                if (intent == null) {
                    Log.w(TAG, "toActivity  intent == null >> return;");
                    return;
                }
                if (requestCode < 0) {
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, requestCode);
                }

                if (withAnim) {
                    overridePendingTransition(R.anim.right_push_in, R.anim.hold);
                } else {
                    overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
                }
            }
        });
    }

    public <V extends View> V findView(int id) {
        // Unchecked cast: a wrong V type fails with ClassCastException where the caller assigns
        // the result.
        return (V) findViewById(id);
    }

    public <V extends View> V findView(int id, View.OnClickListener onClickListener) {
        View view = findView(id);
        // An id that is not found gives a null view and throws NullPointerException here.
        view.setOnClickListener(onClickListener);
        return (V) view;
    }

    public <V extends View> V findViewById(int id, View.OnClickListener onClickListener) {
        return findView(id, onClickListener);
    }

    public void showShortToast(int resId){
        String resString = "";
        try {
            // A missing resource is logged and no toast is shown.
            resString = this.getResources().getString(resId);
            showShortToast(resString);
        } catch (Exception e) {
            Log.e(TAG, "showShortToast  context.getResources().getString(resId) >>  catch (Exception e) {" + e.getMessage());
        }
    }

    public void showShortToast(final String text) {
        showShortToast(text, false);
    }
    public void showShortToast(final String text, final boolean forceDismissProgressDialog) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if(forceDismissProgressDialog){
                    dismissProgressDialog();
                }
                // Appending "" makes a null text appear as "null".
                Toast.makeText(BaseActivity.this, text + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 在主线程中执行代码块，Activity 不再存活时不执行
     *
     * @param r 将在主线程中执行的代码块
     */
    public final void runUiThread(final Runnable r) {
        if (!isAlive()) {
            Log.w(TAG, "runUiThread  isAlive() == false >> return;");
            return;
        }
        // runOnUiThread runs at once when called on the main thread and otherwise posts the
        // runnable.
        runOnUiThread(r);
    }

    /**
     * run a runnable on a named thread managed by ThreadManager and remember the thread name
     *
     * @param threadName
     * @param r
     * @return the handler of the thread, or null if not alive or the thread could not be started
     */
    public final Handler runThread(String threadName, Runnable r) {
        if (!isAlive()) {
            Log.w(TAG, "runThread  isAlive() == false >> return null;");
            return null;
        }
        // The trimmed name, with null turned into "", is used both to start the thread and to
        // record it.
        threadName = StringUtil.trim(threadName);
        Handler handler = ThreadManager.getInstance().runThread(threadName, r);
        if (handler == null) {
            Log.e(TAG, "runThread handler == null >> return null;");
            return null;
        }
        // save thread name
        if (!threadNameList.contains(threadName)) {
            threadNameList.add(threadName);
        }
        return handler;
    }

    public final boolean isAlive() {
        return isAlive;
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish comes first; the exit transition is then applied only while the activity is
        // still alive.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (enterAnim > 0 && exitAnim > 0) {
                    try {
                        overridePendingTransition(enterAnim, exitAnim);
                    } catch (Exception e) {
                        Log.e(TAG, "finish overridePendingTransition(enterAnim, exitAnim); >> catch (Exception e) { " + " " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "\n onResume <<<<<<<<<<<<<<<<<<<<<<<");
        super.onResume();
        Log.d(TAG, "onResume >>>>>>>>>>>>>>>>>>>>>>>>\n");
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "\n onPause <<<<<<<<<<<<<<<<<<<<<<<");
        super.onPause();
        Log.d(TAG, "onPause >>>>>>>>>>>>>>>>>>>>>>>>\n");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "\n onDestroy <<<<<<<<<<<<<<<<<<<<<<<");

        dismissProgressDialog();
        // Cleared before super.onDestroy so later runUiThread and runThread calls are skipped; the
        // recorded thread names go to ThreadManager before the list is set to null.
        isAlive = false;
        super.onDestroy();
        ThreadManager.getInstance().destroyThread(threadNameList);
        progressDialog = null;
        threadNameList = null;
        ToastUtil.reset();

        Log.d(TAG, "onDestroy >>>>>>>>>>>>>>>>>>>>>>>>\n");
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        isOnKeyLongPress = true;
        // Returning true consumes every long press, so the default handling never runs.
        return true;
    }
}
