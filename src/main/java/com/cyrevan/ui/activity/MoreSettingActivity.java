/*
 * Builds a settings screen that shows the cache size, the news text size and the app version, and
 * lets the user clear the cache, pick a text size and toggle night mode and no-picture mode.
 * onLCreate sets the layout and then runs the title bar, views, listeners and data in that order,
 * because listeners and data both use the views looked up first. Choices are stored through
 * LSharePreference under the keys sp_news_textsize_type, sp_pic_mode and theme_mode. Cache sizing
 * runs in an AsyncTask. Cache deletion runs on a plain thread whose result comes back through
 * mClearCacheHanlder, which updates the size label and deleteflag.
 */
package com.cyrevan.ui.activity;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.LBase.util.ObserverManager;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Const;
import com.cyrevan.ui.custom.ActionSheetDialog;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.SlipSwitchView;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.update.FileUtil;
import com.cyrevan.utils.CommonUtil;

import java.io.File;

public class MoreSettingActivity extends LActivity implements
		View.OnClickListener {

	private TextView mCacheSizeTv;
	private RelativeLayout mClearCacheRl;
	
	private TextView mNewsTextSizeTv;
	private RelativeLayout mNewsTextSizeRl;
	/**
	 * Stored text size index from 0 to 3, read in initData with 0 as the default.
	 */
	private int newsTextSizeType;
	private TextView mVerTv;
	private String ver;
	private String cachePath;// 缓存目录
	public static final int CACHE_DELETE_START = 1;// 开始删除
	public static final int CACHE_DELETE_SUCCEED = 2;// 删除成功
	public static final int CACHE_DELETE_FAILED = 3;// 删除失败
	/**
	 * It becomes 2 after a successful delete and 0 after a failure, so only the value 1 blocks a
	 * new delete.
	 */
	int deleteflag = 0;// 删除标志位 为1的时候正在删除
	/**
	 * Set in initData. saveNewsTextSize relies on it, which works because initData runs in
	 * onLCreate before any click can arrive.
	 */
	private LSharePreference sp;
	private RelativeLayout title;
	private LinearLayout lrlt;
	private View line1,line2,line3,line4,linem;
	private TextView clear,newsfont,nowedition,nightmode,picmode;
	// 带有删除进度条
	Handler mClearCacheHanlder = new Handler() {
		// Created on the main thread with no Looper argument, so messages from the delete thread
		// are handled there and may touch views. The progress dialog is dismissed for every
		// message, and CACHE_DELETE_START has no case, so it changes nothing else.
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case CACHE_DELETE_FAILED:
				T.ss("\u6e05\u9664\u5931\u8d25~");
				deleteflag = 0;
				break;
			case CACHE_DELETE_SUCCEED:
				T.ss("\u5df2\u6210\u529f\u6e05\u9664\u7f13\u5b58~");
				// The label is set to 0B directly rather than by measuring the directory again.
				mCacheSizeTv.setText("0B");
				deleteflag = 2;
				break;
			}
		}

	};
	SlipSwitchView ssv_pic_switch;
	SlipSwitchView ssv_switch;
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// setContentView must run first because initTitleBar and initView look up views in the
		// inflated layout.
		setContentView(R.layout.activity_more_setting);
		initTitleBar();
		initView();
		setListener();
		initData();
	}

	private void initView() {
		mCacheSizeTv = (TextView) findViewById(R.id.tv_cache_size);
		mNewsTextSizeTv = (TextView) findViewById(R.id.tv_news_textsize);
		mVerTv = (TextView) findViewById(R.id.tv_ver);
		mClearCacheRl = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		mNewsTextSizeRl = (RelativeLayout) findViewById(R.id.rl_news_textsize);
		lrlt = (LinearLayout) findViewById(R.id.more_setting_lrlt);
		title = (RelativeLayout) findViewById(R.id.more_setting_title);
		line1 = findViewById(R.id.more_settting_line1);
		line2 = findViewById(R.id.more_settting_line2);
		line3 = findViewById(R.id.more_settting_line3);
		line4 = findViewById(R.id.more_settting_line4);
		linem = findViewById(R.id.more_settting_linem);
		clear = (TextView) findViewById(R.id.more_setting_clear);
		newsfont = (TextView) findViewById(R.id.more_setting_newsfont);
		nowedition =(TextView) findViewById(R.id.more_setting_nowedition);
		nightmode =(TextView) findViewById(R.id.more_setting_nightmode);
		picmode = (TextView) findViewById(R.id.more_setting_picmode);
		ssv_switch = (SlipSwitchView) findViewById(R.id.ssv_switch);
		ssv_pic_switch = (SlipSwitchView) findViewById(R.id.ssv_pic_switch);
		// The default is NEWS_HAVE_NO_PIC, so with nothing stored the switch starts on. The switch
		// is on exactly when pictures are turned off, which matches the listener in setListener.
		if (LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC) == Const.NEWS_HAVE_PIC) {
			ssv_pic_switch.updateSwitchState(false);
		} else {
			ssv_pic_switch.updateSwitchState(true);
		}
	}

	private void setListener() {
		mClearCacheRl.setOnClickListener(this);
		mNewsTextSizeRl.setOnClickListener(this);
		ssv_switch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				// isSwitchOn is not read here, because saveThemeMode flips whatever theme_mode is
				// currently stored.
				saveThemeMode();
				
			}
		});
		
		ssv_pic_switch
		.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				// An on switch stores NEWS_HAVE_NO_PIC and an off switch stores NEWS_HAVE_PIC.
				if(isSwitchOn)
				{
				LSharePreference.getInstance(mContext).setInt("sp_pic_mode",
						Const.NEWS_HAVE_NO_PIC);
				}
				else
				{
					LSharePreference.getInstance(mContext).setInt("sp_pic_mode",
							Const.NEWS_HAVE_PIC);
				}
			}
		});
	}
   
	/**保存模式*/
	private void saveThemeMode() {
		// 0 为日间模式, 1 为夜间模式
		switch (LSharePreference.getInstance(MoreSettingActivity.this).getInt(
				"theme_mode", 0)) {
		// A stored 1 flips to 0 with the switch set off, and a stored 0 flips to 1 with the switch
		// set on. Each branch passes the matching flag to changeMode.
		case 1:
			ssv_switch.updateSwitchState(false);
			LSharePreference.getInstance(MoreSettingActivity.this).setInt(
					"theme_mode", 0);
			 
				 ObserverManager.getInstance().changeMode(false);
		
			
			break;

		case 0:
			ssv_switch.updateSwitchState(true);
			LSharePreference.getInstance(MoreSettingActivity.this).setInt(
					"theme_mode", 1);
			ObserverManager.getInstance().changeMode(true);
			break;

		// Any other stored value writes nothing, though observers are still notified below.
		default:
			break;
		}
		
		// Runs for every outcome of the switch, after the preference has been written.
		ObserverManager.getInstance().notifyNightModeChanged();
		
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(MoreSettingActivity.this,
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("\u8bbe\u7f6e");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	private void initData() {
		sp = LSharePreference.getInstance(MoreSettingActivity.this);
		newsTextSizeType = sp.getInt("sp_news_textsize_type", 0);
		cachePath = CommonUtil.getFileCachePath(this);

		PackageInfo info = CommonUtil.getPackageInfo();
		ver = info.versionName;
		mVerTv.setText("v" + ver);

		// cachePath must already be set, since the size task receives it as its only parameter.
		setCacheSizeText();
		setNewsTextSize(newsTextSizeType);
	}

	/**
	 * 设置新闻字体
	 * 
	 * @param type
	 */
	private void setNewsTextSize(int type) {
		// Indices 0 to 3 map to four labels in the same order as the sheet items in
		// showNewsTextSizeDialog. Any other value leaves the label unchanged.
		switch (type) {
		case 0:
			mNewsTextSizeTv.setText("\u5c0f");
			break;
		case 1:
			mNewsTextSizeTv.setText("\u4e2d");
			break;
		case 2:
			mNewsTextSizeTv.setText("\u5927");
			break;
		case 3:
			mNewsTextSizeTv.setText("\u7279\u5927");
			break;
		}

	}

	/**
	 *设置缓存大小
	 */
	private void setCacheSizeText() {
		new AsyncTask<String, Integer, Long>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A placeholder string is shown while the size is being measured.
				String progressLoadingMsg = getResources().getString(
						R.string.calculate_now);
				mCacheSizeTv.setText(progressLoadingMsg);
			}

			@Override
			protected Long doInBackground(String... params) {
				// Any exception leaves the size at 0, so a directory that cannot be measured is
				// shown as zero.
				long str = 0;
				try {
					str = FileUtil.getFileSize(new File(params[0]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return str;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				// Runs on the main thread, so the formatted size can be written to the label.
				mCacheSizeTv.setText(FileUtil.FormetFileSize(result));
			}
		}.execute(cachePath);
	}

	/************** onclick methods **************/
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rl_clear_cache:
			dialogToDeleteCache();
			break;
		case R.id.rl_news_textsize:
			showNewsTextSizeDialog();
			break;
		}
	}

	/**
	 * 弹出删除缓存
	 */
	private void dialogToDeleteCache() {
		// Only the second button starts deleteCache; the first one just closes the dialog.
		new PromptDialog.Builder(this).setTitle("\u60a8\u786e\u5b9a\u6e05\u9664\u7f13\u5b58\u5417?")
				.setButton1("\u53d6\u6d88", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();

					}
				}).setButton2("\u786e\u5b9a", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						deleteCache(cachePath);
					}
				}).show();
	}

	/**
	 * 清除缓存
	 * 
	 * @param cachePath
	 *            缓存路径
	 */
	private void deleteCache(final String cachePath) {
		// A tap that arrives while deleteflag is 1 is ignored.
		if (deleteflag == 1) {// 正在删除 返回
			return;
		}
		showProgressDialog("\u6b63\u5728\u6e05\u9664..");// 带有删除进度条
		// 在后台线程删除文件，结果通过主线程的Handler通知
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The flag is set on the worker thread, after start() has already returned to
					// the caller.
					deleteflag = 1;
					// Success is reported only when deleteFilesByDirectory returns without
					// throwing. Any exception posts CACHE_DELETE_FAILED instead, and both paths
					// dismiss the progress dialog through the handler.
					FileUtil.deleteFilesByDirectory(new File(cachePath));
					mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_SUCCEED);
				} catch (Exception e) {
					mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_FAILED);
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 选择字体大小
	 */
	protected void showNewsTextSizeDialog() {
		// Each item passes its own fixed index to saveNewsTextSize, so the which argument goes
		// unused.
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setTitle("\u9009\u62e9\u5b57\u4f53").setCanceledOnTouchOutside(true)
				.addSheetItem("\u5c0f", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						saveNewsTextSize(0);
					}
				}).addSheetItem("\u4e2d", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						saveNewsTextSize(1);
					}
				}).addSheetItem("\u5927", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						saveNewsTextSize(2);
					}
				}).addSheetItem("\u7279\u5927", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						saveNewsTextSize(3);
					}
				}).show();
	}

	/**
	 * 保存字体设置
	 * 
	 * @param textSizeType
	 */
	private void saveNewsTextSize(int textSizeType) {
		// The index is written first and the label refreshed after, so the screen matches the
		// stored value.
		sp.setInt("sp_news_textsize_type", textSizeType);
		setNewsTextSize(textSizeType);
	}


	/**
	 * The body is empty, so nothing in this activity is recolored when changeRbColor is called.
	 */
	@Override
	protected void changeRbColor(boolean isNight) {
	}

}
