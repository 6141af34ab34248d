/*
 * Shows a single coupon image full screen, taken from the "coupon" extra. A progress bar stays on
 * screen until the image finishes loading through the app's shared FinalBitmap.
 */
package com.cyrevan.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.bitmap.listener.FinalImageLoadingListener;
import com.aiBidding.R;
import com.cyrevan.bean.CouponListBean;
import com.cyrevan.ui.MApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 优惠券
 */
public class CouponActivity extends LActivity {

    private ImageLoader imageLoader;
    private FinalBitmap finalBitmap;

    private ImageView image;
    private ProgressBar detail_loading_pb;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.coupon_detail);
        initView();
    }

    private void initView() {
        // Nothing checks this for null, so a missing "coupon" extra fails at coupon.image below.
        CouponListBean.Coupon coupon = (CouponListBean.Coupon)getIntent().getSerializableExtra("coupon");

        finalBitmap = MApplication.get().getFinalBitmap();
        image = (ImageView) findViewById(R.id.image);
        detail_loading_pb = (ProgressBar) findViewById(R.id.detail_loading_pb);
        finalBitmap.display(image, coupon.image, new FinalImageLoadingListener() {

            @Override
            public void loadFail(View view, Bitmap bm) {
            }

            @Override
            public void loadCompleted(View view, Bitmap bm) {
                // Shows the loaded bitmap and only then swaps the spinner for the image.
                image.setImageBitmap(bm);
                detail_loading_pb.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
            }
        });
    }

}
