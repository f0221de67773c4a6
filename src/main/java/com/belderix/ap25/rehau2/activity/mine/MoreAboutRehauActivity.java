package com.belderix.ap25.rehau2.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.belderix.ap25.rehau2.R;

/**
 * The maker's information page, linked from the empty device list; laid out as the about page.
 */
public class MoreAboutRehauActivity extends AboutActivity {

    public static void skipFrom(Activity activity) {
        activity.startActivity(new Intent(activity, MoreAboutRehauActivity.class));
    }

    @Override
    public void initData() {
        show(R.string.more_about_title, getText(R.string.more_about_text));
    }
}
