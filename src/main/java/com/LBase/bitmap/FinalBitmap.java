/*
 * Wraps the universal-image-loader singleton: the constructor initializes it if needed and builds
 * one default option set without placeholders. Each display overload uses that default, or builds
 * fresh options when a positive placeholder id is given. The listener variant turns the library's
 * complete and failed callbacks into FinalImageLoadingListener calls.
 */
package com.LBase.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.LBase.bitmap.listener.FinalImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片加载（基于 universal-image-loader，内存和磁盘缓存）
 */
public class FinalBitmap
{
	private final ImageLoader mImageLoader;
	private final DisplayImageOptions mDefaultOptions;

	public FinalBitmap(Context context)
	{
		mImageLoader = ImageLoader.getInstance();
		if (!mImageLoader.isInited())
		{
			mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// -1 builds options with caching but no placeholder images; these are reused by every call
		// that gives no placeholder.
		mDefaultOptions = buildOptions(-1);
	}

	/** placeholder 大于 0 时，加载中、地址为空和失败时显示该图 */
	private static DisplayImageOptions buildOptions(int placeholder)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (placeholder > 0)
		{
			builder.showImageOnLoading(placeholder)
					.showImageForEmptyUri(placeholder)
					.showImageOnFail(placeholder);
		}
		return builder.build();
	}

	public void display(ImageView imageView, String url)
	{
		mImageLoader.displayImage(url, imageView, mDefaultOptions);
	}

	/** placeholder 为 -1 时不显示占位图 */
	public void display(ImageView imageView, String url, int placeholder)
	{
		// Any value of 0 or less falls back to the defaults; a positive id builds new options on
		// each call.
		mImageLoader.displayImage(url, imageView, placeholder > 0 ? buildOptions(placeholder) : mDefaultOptions);
	}

	public void display(ImageView imageView, String url, FinalImageLoadingListener listener)
	{
		display(imageView, url, -1, listener);
	}

	/** 带占位图（-1 不显示）和加载结果回调 */
	public void display(ImageView imageView, String url, int placeholder, final FinalImageLoadingListener listener)
	{
		DisplayImageOptions options = placeholder > 0 ? buildOptions(placeholder) : mDefaultOptions;
		// SimpleImageLoadingListener leaves start and cancel as no-ops, so a cancelled load
		// reaches neither listener method.
		mImageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				if (listener != null)
				{
					listener.loadCompleted(view, loadedImage);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				if (listener != null)
				{
					// The failure reason is not passed on; the second argument is always null.
					listener.loadFail(view, null);
				}
			}
		});
	}
}
