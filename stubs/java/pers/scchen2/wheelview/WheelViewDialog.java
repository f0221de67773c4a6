// Stands in for the scchen2 WheelView picker dialog (not served): a dialog listing the items, one picked; OK reports it through onOk.
package pers.scchen2.wheelview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public class WheelViewDialog {
    private final Context mContext;
    private final List<String> mItems;
    private final IWheelView mListener;
    private boolean mOkAutoClose = true;
    private AlertDialog mDialog;

    public interface IWheelView {
        void onOk(int position, String value);

        void onCancle();
    }

    public WheelViewDialog(Context context, List<String> items, IWheelView listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    /** When false, OK leaves the dialog open and the caller dismisses it. */
    public void setOkAutoClose(boolean okAutoClose) {
        mOkAutoClose = okAutoClose;
    }

    public void showWheelView(int position) {
        mDialog = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(mItems.toArray(new String[0]), position, null)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onCancle();
                    }
                })
                .create();
        mDialog.show();
        // set after show, so that OK does not always close the dialog
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView list = mDialog.getListView();
                int picked = list.getCheckedItemPosition();
                if (picked == ListView.INVALID_POSITION) {
                    return;
                }
                if (mOkAutoClose) {
                    mDialog.dismiss();
                }
                mListener.onOk(picked, mItems.get(picked));
            }
        });
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
