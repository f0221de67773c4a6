/*
 * Shows a reference page for one air quality measure, choosing the layout from the LevelType extra
 * that skipFrom passes. PM2.5 and AQI each have a CN and a US layout, chosen by the AQI option
 * saved under sp_aqi_option by the settings screen or, when none is saved, by the device locale;
 * CO2, HCHO and TVOC have one layout each. The close button finishes the screen.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.rehau2.R;

import java.util.Locale;

public class LevelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgClose;
    private TextView mTvTitle;

    /**
     * Passed through the intent as a Serializable extra, which every Java enum is.
     */
    public enum LevelType {
        LEVEL_PM25,
        LEVEL_AQI,
        LEVEL_CO2,
        LEVEL_HCHO,
        LEVEL_TVOC,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is put there by skipFrom.
        LevelType levelType = (LevelType) getIntent().getSerializableExtra("key_level_flag");
        String language = LocaleUtils.getCurrentLocale(this).getLanguage();
        String localValue = SPUtils.getInstance().getString("sp_aqi_option");
        selectContentView(levelType, language, localValue);
    }

    /**
     * Each type matches exactly one of the independent if blocks below, so setContentView runs
     * once per type and the title is set right after it.
     */
    private void selectContentView(LevelType levelType, String language, String localValue) {

        if (levelType == LevelType.LEVEL_PM25) {
            // The saved AQI option decides the standard; without one, the locale does
            if (!TextUtils.isEmpty(localValue)) {
                // Only "CN" and "US" are checked, the two values the settings screen's AQI dialog
                // can save.
                if (localValue.equals("CN")) {
                    setContentView(R.layout.pm25_cn_indication);
                    mTvTitle.setText(getString(R.string.pm25_cn_title));
                } else if (localValue.equals("US")) {
                    setContentView(R.layout.pm25_us_indication);
                    mTvTitle.setText(getString(R.string.pm25_us_title));
                }
            } else {
                // Same locale rule as the settings screen's default label, so both screens agree
                // until an option has been saved.
                if (language.equals(Locale.CHINESE.getLanguage())) {
                    setContentView(R.layout.pm25_cn_indication);
                    mTvTitle.setText(getString(R.string.pm25_cn_title));
                } else {
                    setContentView(R.layout.pm25_us_indication);
                    mTvTitle.setText(getString(R.string.pm25_us_title));
                }
            }

        }

        // Same choice as for PM2.5: the saved option first, then the locale.
        if (levelType == LevelType.LEVEL_AQI) {
            if (!TextUtils.isEmpty(localValue)) {
                if (localValue.equals("CN")) {
                    setContentView(R.layout.aqi_cn_indication);
                    mTvTitle.setText(getString(R.string.aqi_cn_title));

                } else if (localValue.equals("US")) {
                    setContentView(R.layout.aqi_us_indication);
                    mTvTitle.setText(getString(R.string.aqi_us_title));
                }
            } else {
                if (language.equals(Locale.CHINESE.getLanguage())) {
                    setContentView(R.layout.aqi_cn_indication);
                    mTvTitle.setText(getString(R.string.aqi_cn_title));

                } else {
                    setContentView(R.layout.aqi_us_indication);
                    mTvTitle.setText(getString(R.string.aqi_us_title));
                }
            }

        }

        if (levelType == LevelType.LEVEL_CO2) {
            setContentView(R.layout.co2_indication);
            mTvTitle.setText(getString(R.string.co2_info_title));

        }

        if (levelType == LevelType.LEVEL_HCHO) {
            setContentView(R.layout.hcho_indication);
            mTvTitle.setText(getString(R.string.hcho_info_title));
        }

        if (levelType == LevelType.LEVEL_TVOC) {
            setContentView(R.layout.tvoc_indication);
            mTvTitle.setText(getString(R.string.tvoc_info_title));
        }
    }


    @Override
    public void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mImgClose = findViewById(R.id.img_close);
        // The close listener is set here rather than in initEvent; onClick only handles this
        // button.
        mImgClose.setOnClickListener(this);

    }


    @Override
    public void initEvent() {
        super.initEvent();

    }


    @Override
    public void initData() {
        super.initData();
        mTvTitle.setText(getIntent().getStringExtra("key_title"));

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            finish();
        }
    }

    /**
     * Starts with the platform's default transition, since this class sets no custom animation.
     */
    public static void skipFrom(Activity activity, LevelType levelType) {
        Intent intent = new Intent(activity, LevelActivity.class);
        intent.putExtra("key_level_flag", levelType);
        activity.startActivity(intent);
    }
}
