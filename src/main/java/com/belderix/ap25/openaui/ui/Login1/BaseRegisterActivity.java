/*
 * Registration screen opened by BaseLoginActivity's register button through skipFrom. Its view,
 * data and event hooks have empty bodies.
 */
package com.belderix.ap25.openaui.ui.Login1;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belderix.ap25.openaui.base.BaseTitleBarActivity;

public class BaseRegisterActivity extends  BaseTitleBarActivity   {



    private TextView mEtPhone;
    private TextView mEtCode;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    public static void skipFrom(Activity activity){
        Intent intent=new Intent(activity,BaseRegisterActivity.class);
        activity.startActivity(intent);
    }


}
