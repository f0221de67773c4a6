package com.belderix.ap25.rehau2.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.widget.ColorfulTextView;

/**
 * Level colours and labels of the air readings, and the "fill every field first" button rule.
 * Levels 0-5 are the AQI bands 0-50, 51-100, 101-150, 151-200, 201-300 and above 300, the same in
 * both standards; a PM2.5 value (type 1) is first turned into the AQI of the chosen standard
 * (type 2 values are already AQI).
 */
public class UiUtils {
    private static final int TYPE_PM25 = 1;
    private static final int[] AQI_LEVEL_TOPS = {50, 100, 150, 200, 300};
    private static final int[] LEVEL_START = {R.color.level_good_start, R.color.level_moderate_start,
            R.color.level_sensitive_start, R.color.level_unhealthy_start, R.color.level_very_unhealthy_start,
            R.color.level_hazardous_start};
    private static final int[] LEVEL_END = {R.color.level_good_end, R.color.level_moderate_end,
            R.color.level_sensitive_end, R.color.level_unhealthy_end, R.color.level_very_unhealthy_end,
            R.color.level_hazardous_end};
    private static final int LEVEL_GOOD = 0;
    private static final int LEVEL_MODERATE = 1;
    private static final int LEVEL_UNHEALTHY = 3;

    public static void setTextGradientColor(ColorfulTextView textView, float value, int type, String standard) {
        setLevelColor(textView, getLevel(value, type, standard));
    }

    public static String getPM25orAQILevelString(Context context, float value, int type, String standard) {
        String[] labels = context.getResources().getStringArray("CN".equals(standard)
                ? R.array.aqi_level_names_cn : R.array.aqi_level_names_us);
        return labels[getLevel(value, type, standard)];
    }

    /** Formaldehyde in mg/m³: up to 0.08 good, up to 0.10 moderate, above unhealthy. */
    public static void setHCHOColor(ColorfulTextView textView, float mgPerM3) {
        setLevelColor(textView, mgPerM3 <= 0.08f ? LEVEL_GOOD : mgPerM3 <= 0.1f ? LEVEL_MODERATE : LEVEL_UNHEALTHY);
    }

    /** CO2 in ppm: up to 1000 good, up to 2000 moderate, above unhealthy. */
    public static void setCo2Color(ColorfulTextView textView, int ppm) {
        setLevelColor(textView, ppm <= 1000 ? LEVEL_GOOD : ppm <= 2000 ? LEVEL_MODERATE : LEVEL_UNHEALTHY);
    }

    private static void setLevelColor(ColorfulTextView textView, int level) {
        textView.setGradientRes(LEVEL_START[level], LEVEL_END[level]);
    }

    private static int getLevel(float value, int type, String standard) {
        float aqi = value;
        if (type == TYPE_PM25) {
            aqi = "CN".equals(standard) ? PM25Util.CN_Pm25ConversionAqi((int) value)
                    : PM25Util.US_Pm25ConversionAqi((int) value);
        }
        int level = 0;
        while (level < AQI_LEVEL_TOPS.length && aqi > AQI_LEVEL_TOPS[level]) {
            level++;
        }
        return level;
    }

    /**
     * Enables the button, with its pressed look, only while every field holds text.
     */
    public void setBtnChangeFromEdt(final Button button, final EditText... editTexts) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton(button, editTexts);
            }
        };
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
        updateButton(button, editTexts);
    }

    private static void updateButton(Button button, EditText... editTexts) {
        boolean filled = true;
        for (EditText editText : editTexts) {
            filled &= !TextUtils.isEmpty(editText.getText());
        }
        button.setEnabled(filled);
        button.setBackgroundResource(filled ? R.drawable.shape_btn_next_press : R.drawable.shape_btn_next);
    }
}
