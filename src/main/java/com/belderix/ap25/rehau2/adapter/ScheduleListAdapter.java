/*
 * Lists schedule entries as start hour, end hour and mode label, each with a delete button.
 * Pressing delete opens a confirmation dialog. Confirming copies the list, drops the entry at that
 * position and passes the copy to the hosting ScheduleActivity with the delete intent, leaving the
 * adapter's own list unchanged.
 */
package com.belderix.ap25.rehau2.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belderix.ap25.openaui.adapter.recyclerview.BaseRVAdapter;
import com.belderix.ap25.openaui.adapter.recyclerview.ViewHolder;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.appointment.ScheduleActivity;
import com.belderix.ap25.rehau2.bean.ScheduleBean;
import com.belderix.ap25.openaui.utils.CustomDialog;

import java.util.ArrayList;

public class ScheduleListAdapter extends BaseRVAdapter<ScheduleBean> {

    public ScheduleListAdapter(Context context, ArrayList<ScheduleBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, ScheduleBean bean) {
        // Hours become zero-padded whole-hour times: 7 gives "07:00" and 13 gives "13:00".
        String from = bean.getFrom() < 10 ? "0" + bean.getFrom() + ":00" : bean.getFrom() + ":00";
        String to = bean.getTo() < 10 ? "0" + bean.getTo() + ":00" : bean.getTo() + ":00";
        holder.setText(R.id.tv_from,from);
        holder.setText(R.id.tv_to,to);
        int mode = bean.getMode();
        // A mode above 5 shows no mode text, so a recycled row drops the text of its earlier item,
        // and the row can still be deleted. A mode of 0–5 indexes schedule_mode_list directly.
        if(mode > 5){
            holder.setText(R.id.tv_mode,"");
        } else {
            holder.setText(R.id.tv_mode,mContext.getResources().getStringArray(R.array.schedule_mode_list)[mode]);
        }
        holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks the entry to remove.
                showDeleteScheduleItemDialog(position);
            }
        });
    }

    /**
     * 删除定时的弹窗
     * @param position
     */
    private void showDeleteScheduleItemDialog(final int position){
        new CustomDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.delete_warning))
                .setNegativeButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ArrayList.clone makes a shallow copy, so removing from it leaves mDatas
                        // as it is. The context must be a ScheduleActivity, or the cast below
                        // throws.
                        ArrayList<ScheduleBean> clone = (ArrayList<ScheduleBean>) ((ArrayList<ScheduleBean>) mDatas).clone();
                        clone.remove(position);
                        ((ScheduleActivity)mContext).updateSchedule(clone,-1,ScheduleActivity.INTENT_DELETE);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
