/*
 * Displays a list of images in a swipeable pager with a "current/total" counter, and saves the
 * visible image to the gallery. Callers start it through skipTo, which packs the image list,
 * starting index and rotation flag under keys that initData reads back. Each page is inflated on
 * demand by the adapter, loads its image through the application's image loader and closes the
 * viewer when the image is touched. currentPosition, kept up to date by the page listener, tells
 * the save button which image to fetch, and both loads share one lazily built set of display
 * options.
 */
package com.cyrevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.LBase.activity.LActivity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.ZoomImageView;
import com.cyrevan.ui.custom.ZoomImageView.onImageTouchedListener;
import com.cyrevan.utils.PictureUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看大图页面
 */
public class BigPictureActivity extends LActivity implements OnClickListener {

	private static final String INTENT_IMAGE = "images";
	private static final String INTENT_CUTTENT = "current";
	private static final String INTENT_ROTATE = "isNeedRotate";
	private TextView tv_number;
	private ViewPager bp_viewpager;
	private int currentPosition;
	private LinearLayout mSaveImgLl;
	private DisplayImageOptions mOption;
	/**
	 * Each map holds the image address under "data"; this stays null when no list was passed.
	 */
	ArrayList<HashMap<String, Object>> serializableExtra;
	/**
	 * Page count for the adapter and the counter; stays 0 without a list, giving an empty pager.
	 */
	int sum = 0;
	HashMap<Integer, String> pageLabels;
	private boolean isNeedRotate = false;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_pic_gallery);
		// Runs first because initData uses tv_number and bp_viewpager.
		initView();
		initData();
	}

	private void initData() {
		serializableExtra = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(INTENT_IMAGE);
		isNeedRotate = getIntent().getBooleanExtra(INTENT_ROTATE, false);
		if (serializableExtra != null) {
			sum = serializableExtra.size();
		}
		int current = getIntent().getIntExtra(INTENT_CUTTENT, 0);
		currentPosition = current;
		// The counter is 1-based, e.g. index 2 of 5 images shows "3/5".
		tv_number.setText((current + 1) + "/" + sum);
		// madapter is a field initializer, so it already exists when onLCreate runs.
		bp_viewpager.setAdapter(madapter);
		bp_viewpager.setCurrentItem(current);
		bp_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}
					@Override
					public void onPageSelected(int arg0) {
						// Keeps the save button working on the page the user is looking at.
						currentPosition = arg0;
						tv_number.setText((arg0 + 1) + "/" + sum);
					}
				});

		// Keeps every page alive so swiping back never reloads, at the cost of holding all pages
		// in memory; ViewPager raises a limit of 0 to 1.
		bp_viewpager.setOffscreenPageLimit(sum);
	}

	private void initView() {
		tv_number = (TextView) findViewById(R.id.tv_number);
		bp_viewpager = (ViewPager) findViewById(R.id.bp_viewpager);
		mSaveImgLl = (LinearLayout) findViewById(R.id.ll_save_img);
		mSaveImgLl.setOnClickListener(this);
	}		

	/**
	 * 跳转到大图浏览页面
	 * @param context ;context上下文
	 * @param images  :图片列表，每项的"data"为图片地址
	 * @param index   :当前需要显示图片的位置
	 * @param isNeedRotate :是否需要旋转图片
	 */
	public static void skipTo(Context context, ArrayList<HashMap<String, Object>> images, int index, boolean isNeedRotate) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT_IMAGE, images);
		bundle.putInt(INTENT_CUTTENT, index);
		bundle.putBoolean(INTENT_ROTATE, isNeedRotate);
		context.startActivity(new Intent(context,BigPictureActivity.class).putExtras(bundle));
	}
	
 	/**
 	 * Pages are created lazily and each returned view doubles as its own key object.
 	 */
 	PagerAdapter madapter = new PagerAdapter() {
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public int getCount() {
			return sum;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = initViewpagerItem(position);
			((ViewPager) container).addView(view);
			return view;
		}

		private View initViewpagerItem(int position) {	
			// Inflated without a parent; instantiateItem attaches it to the pager.
			View item_pic = LayoutInflater.from(mContext).inflate(R.layout.big_pic_item, null);
			final ProgressBar progressBar = (ProgressBar) item_pic.findViewById(R.id.pb_big_pic);
			final ZoomImageView zimg = (ZoomImageView) item_pic.findViewById(R.id.zimg);
			// Passes the rotation flag read from the intent to every page's view.
			zimg.setRotate(isNeedRotate);
			// The progress bar shows when loading starts and hides on both success and failure.
			MApplication.get().getImageLoader().displayImage((String)serializableExtra.get(position).get("data"), zimg, getImageOptions(),new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					// Maps the loader's failure type to a short message shown as a toast.
					String message = null;
					switch (failReason.getType()) { 
					case IO_ERROR:
						message = "下载错误";
						break;
					case DECODING_ERROR:
						message = "图片无法显示";
						break;
					case NETWORK_DENIED:
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY:
						message = "图片太大无法显示";
						break;
					case UNKNOWN:
						message = "未知的错误";
						break;
					}
					T.ss(message);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});
			// Touching the image closes the whole viewer.
			zimg.setOnImageTouchedListener(new onImageTouchedListener() {
				@Override
				public void onImageTouched() {
					finish();
				}
			});
			return item_pic;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself.
			return arg0 == arg1;
		}
	};

	/**
	 * 获得DisplayImageOptions对象
	 */
	public DisplayImageOptions getImageOptions(){
		// Built once and reused by every page and by the save action, so the save load can be
		// served from the loader's memory or disk cache.
		if(mOption == null){
			mOption =new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new SimpleBitmapDisplayer()).build();
		}
		return mOption;
	}
	
	//处理点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_save_img:
					// Loads without a target view only to get the bitmap for currentPosition,
					// which onPageSelected keeps current.
					MApplication.get().getImageLoader().loadImage((String)serializableExtra.get(currentPosition).get("data"), getImageOptions(),new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
				
							}
				
							@Override
							public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
								String message = null;
								switch (failReason.getType()) { 
								case IO_ERROR:
									message = "下载错误";
									break;
								case DECODING_ERROR:
									message = "图片无法显示";
									break;
								case NETWORK_DENIED:
									message = "网络有问题，无法下载";
									break;
								case OUT_OF_MEMORY:
									message = "图片太大无法显示";
									break;
								case UNKNOWN:
									message = "未知的错误";
									break;
								}
								T.ss(message);
							}
								
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// The decoded bitmap is written to the gallery, then a success
								// toast is shown.
								PictureUtils.saveImageToGallery(BigPictureActivity.this, loadedImage);
								T.ss("保存成功~");
							}
					});
			break;

		default:
			break;
		}
	}
}
