/*
 * Hosts a TipoffPlatFragment for one source platform and classification under a given title.
 * Callers use start, which packs the three values as intent extras. onLCreate reads them back,
 * shows the title and places the fragment in the container. The title bar's left button behaves
 * like Back.
 */
package com.bradavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.bradavik.fragment.TipoffPlatFragment;

/**
 * 类描述：平台吐槽页
 */
public class TipoffPlatActivity extends LActivity {
    private TextView titleTv;
    private String classificionId = "";
    private String sourcePlatId = "";

    /**
     * The extra keys used here must match the ones read in initView, or the screen opens with an
     * empty title and empty ids.
     */
    public static void start(Context context,String sourcePlatId, String classificionId,String title){
        Intent intent = new Intent(context,TipoffPlatActivity.class);
        intent.putExtra("sourcePlatId",sourcePlatId);
        intent.putExtra("classificionId",classificionId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tipoffplat);
        initView();
        initTitleBar();
    }

    private void initView() {
        titleTv = (TextView) this.findViewById(R.id.titleTv);
        titleTv.setText(getIntent().getStringExtra("title"));
        // A missing or empty extra leaves the field at "", so the fragment never receives null for
        // either id.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("classificionId"))) {
            classificionId = getIntent().getStringExtra("classificionId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sourcePlatId"))) {
            sourcePlatId = getIntent().getStringExtra("sourcePlatId");
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, at the price of the change possibly not surviving a state restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, TipoffPlatFragment.getInstance(classificionId,sourcePlatId)).commitAllowingStateLoss();
    }

    private void initTitleBar() {
        this.findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
