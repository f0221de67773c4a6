/*
 * Sets each pairing-list row's picture by exact name: "Breathe2" and "Breathe1" each set their own
 * drawable.
 */
package com.belderix.ap25.rehau2.adapter;

import android.content.Context;

import com.belderix.ap25.openaui.adapter.recyclerview.BaseRVAdapter;
import com.belderix.ap25.openaui.adapter.recyclerview.ViewHolder;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.SupportDeviceListItem;

import java.util.ArrayList;

public class PairDeviceListAdapter extends BaseRVAdapter<SupportDeviceListItem> {
    public PairDeviceListAdapter(Context context, ArrayList<SupportDeviceListItem> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, SupportDeviceListItem item) {
        // Any other name sets no image, so the row keeps whatever its layout or earlier item
        // showed.
        if("Breathe2".equals(item.getName())) {
            holder.setImageResource(R.id.img,R.drawable.breathe2);
        }
        if("Breathe1".equals(item.getName())){
            holder.setImageResource(R.id.img,R.drawable.breathe1);
        }
    }
}
