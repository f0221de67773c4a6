/*
 * Builds a dialog from a fixed layout. The Builder collects a message plus the text and listener
 * of a negative and a positive button, and create sets the layout and wires both buttons. A button
 * whose text was never set is hidden. A button with text but no listener does nothing when tapped,
 * and the dialog stays open.
 */
package com.belderix.ap25.openaui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belderix.ap25.openaui.R;

/** A message with up to two buttons; a button's listener gets the dialog and dismisses it itself. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private Context mContext;
        /**
         * Stays null if setMessage is never called, which leaves the message view empty.
         */
        private String mMessage;
        private String mNegativeText;
        private String mPositiveText;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            // The content view must be set before the findViewById calls below, because they look
            // up views inside this layout.
            dialog.setContentView(R.layout.layout_custom_dialog);
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(mMessage);
            // Each button is passed its DialogInterface constant, so one shared listener can tell
            // which button was tapped.
            bind(dialog, R.id.btn_dialog_negative, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            bind(dialog, R.id.btn_dialog_positive, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void bind(final CustomDialog dialog, int id, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            Button button = dialog.findViewById(id);
            // Only a null text hides the button; an empty string still shows it, blank.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing here dismisses the dialog, so with a null listener a tap leaves it
                    // open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
