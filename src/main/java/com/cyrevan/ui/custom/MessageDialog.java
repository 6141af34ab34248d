/*
 * Shows a titled message with a confirm button and an optional cancel button. The whole view is
 * built in the constructor, so its widgets exist before show() is called. Either button first
 * dismisses the dialog and then, if an ItemListener was registered through setLister, reports
 * which button was pressed.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.aiBidding.R;

public class MessageDialog extends Dialog {

    private TextView contentTv, titleTv, cancelTv, sureTv;
    private View middleLineView;

    private ItemListener listener;
    /**
     * When isCancel is false, the cancel button and the divider line are set to GONE, leaving the
     * confirm button as the only button shown.
     */
    public MessageDialog(final Context context, String title, String content, boolean isCancel) {
        super(context, R.style.update_dialog_style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context, title, content, isCancel);
    }

    private void initView(Context context, String title, String content, boolean isCancel) {
        setContentView(R.layout.dialog_delete_account);
        contentTv = (TextView) findViewById(R.id.content);
        titleTv = (TextView) findViewById(R.id.title);
        cancelTv = (TextView) findViewById(R.id.cancel);
        sureTv = (TextView) findViewById(R.id.sure);
        middleLineView = findViewById(R.id.middleLine);

        titleTv.setText(title);
        contentTv.setText(content);
        if(!isCancel) {
            cancelTv.setVisibility(View.GONE);
            middleLineView.setVisibility(View.GONE);
        }

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback, so the listener runs after the
                // dialog has already been asked to close.
                dismiss();
                if(listener != null)
                    listener.sure();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null)
                    listener.cancel();
            }
        });
    }
    /**
     * May be called before or after show(), because the click handlers read the field only at
     * click time. With no listener set, a click just dismisses.
     */
    public void setLister(ItemListener listener){
        this.listener = listener;
    }

    public interface ItemListener{
        void sure();
        void cancel();
    }
}
