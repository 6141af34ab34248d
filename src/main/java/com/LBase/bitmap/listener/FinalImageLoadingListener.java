package com.LBase.bitmap.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * FinalBitmap 加载图片的结果（主线程）
 */
public interface FinalImageLoadingListener
{
	/** 加载完成，bitmap 为加载到的图片 */
	void loadCompleted(View view, Bitmap bitmap);

	/** 加载失败，bitmap 为 null */
	void loadFail(View view, Bitmap bitmap);
}
