/*
 * Shows the photo named by the "filePath" intent extra in a zoomable view. After the views are set
 * up, a worker thread runs PictureUtils.ratingImage on the file and then messages mHandler. The
 * handler loads the file into the ZoomImageView on the main thread, so the image appears only
 * after that processing ends. The done button returns RESULT_OK and back simply finishes, neither
 * with data.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.LBase.activity.LActivity;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.ui.custom.ZoomImageView;
import com.cyrevan.ui.custom.choosePic.ImageLoader;
import com.cyrevan.utils.PictureUtils;

/**
 * 查看相机拍摄的照片，并进行照片角度调整，照片上传之前的放大处理
 */
public class ShowCameraPhotoActivity extends LActivity implements View.OnClickListener {
	private ZoomImageView ziv;
	private Button mCompleteBtn;
	private ImageView mBackIv; // 返回按钮
	private String filePath;
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_photo);
		initView();
		initData();
	}
	
	/**
	 * Created during field initialization on the main thread, so it is bound to the main looper.
	 * The message content is ignored, and any message triggers the load.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageLoader.getInstance().loadImage(filePath, ziv);
		}
	};

	/**
	 * 初始化数据
	 * @method: initData
	 */
	private void initData() {
		filePath = getIntent().getStringExtra("filePath");
		// A missing or empty path shows a toast and finishes before the worker thread starts.
		if(TextUtils.isEmpty(filePath)){
			T.ss("图片解析错误");
			finish();
			return;
		}
		
		// The work runs on a background thread so the main thread stays responsive; the handler
		// then loads the image on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis();
				PictureUtils.ratingImage(filePath);
				long diff = System.currentTimeMillis()-startTime;
				// Elapsed milliseconds divided by 60000 gives whole minutes, so any run shorter
				// than a minute logs 0.
				L.d(""+diff/60000);
				mHandler.sendEmptyMessage(0);
			}
		}).start();
				
	}

	/**
	 * 初始化view
	 * @method: initView
	 */
	private void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mCompleteBtn = (Button) findViewById(R.id.btn_choose_done);
		ziv = (ZoomImageView) findViewById(R.id.ziv_photo);

		mBackIv.setOnClickListener(this);
		mCompleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choose_done:
		    setResult(RESULT_OK);
		    finish();
			break;

		case R.id.iv_back:
			finish();
			break;
		}
	}
}
