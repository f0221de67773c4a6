/*
 * Lets the user type an issue and send it as feedback. initView ties the send button to the text
 * field through UiUtils. submitContent rejects text longer than 200 characters, then passes the
 * text through StringUtil.replaceBlank, trims it and sends it with OpenARequestImp.addFeedback
 * while a progress dialog shows. Success shows a toast and closes the screen; failure shows a
 * toast chosen from the error code and keeps the typed text.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.util.StringUtil;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.util.UiUtils;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnSend;
    private EditText mEdtIssue;
    private ImageView mImgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
    }


    @Override
    public void initView() {
        super.initView();
        mBtnSend = findViewById(R.id.btn_send);
        mEdtIssue = findViewById(R.id.edt_issue);
        mImgClose = findViewById(R.id.img_close);
        new  UiUtils().setBtnChangeFromEdt(mBtnSend, mEdtIssue);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        mBtnSend.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Plays the open animation that the overridden finish pairs with its close animation.
     */
    public static void skipFrom(final Activity activity) {
        Intent intent = new Intent(activity, ReportActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_send:
                submitContent();
                break;

            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void submitContent() {
        String content = mEdtIssue.getText().toString();
        // The limit is checked on the raw text before blanks are replaced, so 201 characters
        // including spaces are rejected even if shorter after cleaning.
        if (content.length() > 200) {
            ToastUtil.showCusToast(getString(R.string.exceeded_word));
            return;
        }
        // Dismissed in both callbacks, so the dialog never stays open after a reply.
        showProgressDialog();

        OpenARequestImp.getInstance().addFeedback(StringUtil.replaceBlank(content).trim(), null, null, null, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                // The toast text is chosen from the error code; the screen stays open so the user
                // can retry.
                UiActionUtils.toastAccordingErrorCode(e.code);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                ToastUtil.showCusToast(getString(R.string.submit_feedback_successfully));
                // Closes with the custom animation from the overridden finish.
                finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close2);
    }
}
