/*
 * Builds an update prompt with update and skip buttons that forward clicks to a listener set
 * through setOnOtemListener; the skip button is hidden when NetWorkUtil reports a Wi-Fi
 * connection.
 */
package com.cyrevan.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.utils.NetWorkUtil;

public class UpdateDialog extends Dialog {

    private RelativeLayout update;
    private RelativeLayout not_update;
    private UpdialogListener lister;
    private TextView update_text;

    public UpdateDialog(Context context) {
        super(context, R.style.update_dialog_style);
        // Must come before setContentView in initView, since window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
        boolean wifiState = NetWorkUtil.isWifiConnected(context);
        isneedupdate(wifiState);
    }

    /**
     * initView runs in the constructor, so update_text is already bound when this is called.
     */
    public void setText(String text) {
        update_text.setText(text);
    }

    private void initView(Context context) {
        setContentView(R.layout.ui_update_dialog);
        update = (RelativeLayout) findViewById(R.id.layout_update);
        not_update = (RelativeLayout) findViewById(R.id.layout_not_update);

        update_text = (TextView) findViewById(R.id.update_text);

        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (lister != null) {
                    lister.setOnclickUpdate();
                }
            }
        });

        not_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lister != null) {
                    lister.setOnclickNoUpdate();
                }
            }
        });
    }

    public interface UpdialogListener {
        void setOnclickUpdate();

        void setOnclickNoUpdate();
    }

    public void setOnOtemListener(UpdialogListener lister) {
        this.lister = lister;
    }

    private void isneedupdate(boolean wifi) {
        if (wifi) {
            // With Wi-Fi only the update choice remains; otherwise both buttons stay as laid out.
            not_update.setVisibility(View.GONE);
        }
    }

}
