/*
 * Binds each user device record to a row of the device list. A row shows the product name,
 * nickname, shared tag, connection icon, work mode, PM2.5 reading and air-quality rank. convert
 * fills the name fields and then calls setDeviceStatus. For a status of 3, setDeviceStatus hands
 * off to setOffLineStatus; otherwise it reads signal strength, work mode and PM2.5 from one of two
 * property beans, chosen by comparing the product key with a fixed key. Because rows are recycled,
 * the online path undoes the offline styling before it refills the row.
 */
package com.belderix.ap25.rehau2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belderix.ap25.openaui.adapter.recyclerview.BaseRVAdapter;
import com.belderix.ap25.openaui.adapter.recyclerview.ViewHolder;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.Device2PropertyBean;
import com.belderix.ap25.rehau2.bean.DevicePropertyBean;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.belderix.ap25.rehau2.util.CommonUtils;
import com.belderix.ap25.rehau2.util.UiUtils;
import com.belderix.ap25.rehau2.widget.ColorfulTextView;

import java.util.ArrayList;
import java.util.Locale;

public class DeviceListAdapter extends BaseRVAdapter<UserDeviceBean.DataBean> {

    public DeviceListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public DeviceListAdapter(Context context, ArrayList<UserDeviceBean.DataBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, UserDeviceBean.DataBean bean) {
        // Upper-cases the product name and adds a space after BREATHE, so "Breathe2" becomes
        // "BREATHE2" and then "BREATHE 2".
        holder.setText(R.id.tv_product_name, bean.getProductName().toUpperCase().replace("BREATHE","BREATHE "));
        // Falls back to the product name when the nickname is null or empty.
        holder.setText(R.id.tv_device_nickname, TextUtils.isEmpty(bean.getNickName()) ? bean.getProductName() : bean.getNickName());
        // An owned value of 0 shows the shared tag and any other value hides it. Both branches set
        // visibility because the row view may be reused.
        if(bean.getOwned() == 0) {
            holder.setVisible(R.id.tv_shared,true);
        }else {
            holder.setVisible(R.id.tv_shared,false);
        }
        setDeviceStatus(holder,bean);
    }

    /**
     * 设置设备状态
     * @param holder
     * @param bean
     */
    public void setDeviceStatus(ViewHolder holder, UserDeviceBean.DataBean bean) {
        // True only when the product key equals this literal. It decides which bean each reading
        // below comes from: true reads DevicePropertyBean, false reads Device2PropertyBean.
        boolean breathe2 = "a1d9uTa3b7h".equals(bean.getProductKey());
        DevicePropertyBean devicePropertyBean = bean.getDevicePropertyBean();
        Device2PropertyBean device2PropertyBean = bean.getDevice2PropertyBean();

        // Status 3 is drawn as offline and skips every reading below.
        if (bean.getStatus() == 3) {//离线状态
            setOffLineStatus(holder);
            return;
        }
        // Clears the offline background and shows the mode image again, since a reused row may
        // have been drawn offline before.
        holder.setBackgroundRes(R.id.tv_device_mode, 0);
        holder.setVisible(R.id.img_device_mode, true);
        int rssi = 0;
        // A null property bean or a missing WiFIRSSI throws inside the try and leaves rssi at 0,
        // which shows wifi_five.
        try {
            if (breathe2) {
                rssi = devicePropertyBean.getWiFIRSSI().getValue();
            } else {
                rssi = device2PropertyBean.getWiFIRSSI().getValue();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps rssi to an icon in bands: 0 gives wifi_five, 1–25 wifi_four, 26–50 wifi_three,
        // 51–75 wifi_two and 76–100 wifi_one, so 40 gives wifi_three. A value below 0 or above 100
        // matches no band and leaves the icon as it was.
        if (rssi == 0) {

            holder.setImageResource(R.id.img_net_status, R.drawable.wifi_five);
        }
        if (rssi > 0 && rssi <= 25) {
            holder.setImageResource(R.id.img_net_status, R.drawable.wifi_four);
        }
        if (25 < rssi && rssi <= 50) {
            holder.setImageResource(R.id.img_net_status, R.drawable.wifi_three);
        }
        if (50 < rssi && rssi <= 75) {
            holder.setImageResource(R.id.img_net_status, R.drawable.wifi_two);
        }
        if (75 < rssi && rssi <= 100) {
            holder.setImageResource(R.id.img_net_status, R.drawable.wifi_one);
        }


        // A failed read leaves workMode at 0, so the row falls into the auto case.
        int workMode = 0;
        try {
            if (breathe2) {
                workMode = devicePropertyBean.getWorkMode().getValue();
            } else {
                workMode = device2PropertyBean.getWorkMode().getValue();
            }
        } catch (Exception e) {
        }
        String productKey = bean.getProductKey();
        // Modes 1–3 share the manual image choice and differ only in text. A mode outside 0–5 sets
        // neither image nor text.
        switch (workMode){
            case 0:
                if ("a1d9uTa3b7h".equals(productKey)) {
                    holder.setImageResource(R.id.img_device_mode, R.drawable.manul_little);
                } else {
                    holder.setImageResource(R.id.img_device_mode, R.drawable.unhealthy_auto_little);
                }

                holder.setText(R.id.tv_device_mode, mContext.getString(R.string.auto2).toUpperCase()); //全部转大写
                break;
            case 1:
                setManualImg(holder, productKey);
                holder.setText(R.id.tv_device_mode, mContext.getString(R.string.man_low2));
                break;
            case 2:
                setManualImg(holder, productKey);
                holder.setText(R.id.tv_device_mode, mContext.getString(R.string.man_med2));
                break;
            case 3:
                setManualImg(holder, productKey);
                holder.setText(R.id.tv_device_mode, mContext.getString(R.string.man_high2));
                break;
            case 4:
                holder.setImageResource(R.id.img_device_mode, R.drawable.unhealthynight_mode_little);
                holder.setText(R.id.tv_device_mode, mContext.getString(R.string.night_mode2));
                break;
            case 5:
                holder.setImageResource(R.id.img_device_mode, R.drawable.stand_by_little);
                holder.setText(R.id.tv_device_mode, mContext.getString(R.string.stand_by2));
                break;
        }


        ColorfulTextView tvValue = (ColorfulTextView) holder.getTextView(R.id.tv_value);
        // Any failure reading PM2.5 shows 0.
        int pm25 = 0;
        try{
            if(breathe2){
                pm25 = devicePropertyBean.getPM25().getValue();
            }else{
                pm25 = device2PropertyBean.getPM25().getValue();
            }
        }catch (Exception e){
            pm25 = 0;
        }

        tvValue.setText(CommonUtils.prefixHundred(pm25));

        // A stored AQI option wins. With none stored, a Chinese locale language gives "CN" and any
        // other gives "US".
        String option = SPUtils.getInstance().getString("sp_aqi_option");
        if (TextUtils.isEmpty(option)) {
            String language = LocaleUtils.getCurrentLocale(mContext).getLanguage();
            if (Locale.CHINESE.getLanguage().equals(language)) {
                option = "CN";
            } else {
                option = "US";
            }
        }
        // The same reading, scale argument 1 and option both color the value and produce and color
        // the rank text, so the two stay in step.
        UiUtils.setTextGradientColor(
                tvValue,
                pm25,
                1,
                option
        );
        ColorfulTextView colorfulTextView = (ColorfulTextView) holder.getTextView(R.id.tv_value_rank);
        colorfulTextView.setText(UiUtils.getPM25orAQILevelString(
                mContext,
                pm25,
                1,
                option)
        );
        UiUtils.setTextGradientColor(
                colorfulTextView,
                pm25,
                1,
                option
        );
    }

    /**
     * Picks the manual-mode image: the fixed product key gets manul_little and every other key
     * gets unhealthy_man_med_little.
     */
    private void setManualImg(ViewHolder holder, String productKey) {
        if ("a1d9uTa3b7h".equals(productKey)) {
            holder.setImageResource(R.id.img_device_mode, R.drawable.manul_little);
        } else {
            holder.setImageResource(R.id.img_device_mode, R.drawable.unhealthy_man_med_little);
        }
    }


    /**
     * 设备离线
     */
    public void setOffLineStatus(ViewHolder holder) {
        // Replaces the reading with "--" and the rank with the offline string, both in flat
        // offline colors.
        ColorfulTextView tvValue = (ColorfulTextView) holder.getTextView(R.id.tv_value);
        tvValue.setText("--");
        tvValue.setGradientRes(R.color.device_offline, R.color.device_offline);

        ColorfulTextView tvValueRank = (ColorfulTextView) holder.getTextView(R.id.tv_value_rank);
        tvValueRank.setText(mContext.getString(R.string.offline));
        holder.setText(R.id.tv_device_mode, "");
        // INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift.
        // setDeviceStatus makes the image visible again.
        holder.getConvertView().findViewById(R.id.img_device_mode).setVisibility(View.INVISIBLE);

        tvValueRank.setGradientRes(R.color.device_offline_rank, R.color.device_offline_rank);
        holder.setBackgroundRes(R.id.tv_device_mode, R.drawable.shape_line_offfline);
        // Offline rows always show wifi_five, the same icon as a reading of 0.
        holder.setImageResource(R.id.img_net_status, R.drawable.wifi_five);
    }


}
