/*
 * Base activity: onCreate stores the context and application, registers the night-mode observer
 * with the shared ObserverManager, calls onLCreate, then applies night colors if night mode is
 * already on. onDestroy unregisters the observer and closes the progress dialog. One lazily built
 * spinner dialog serves every show call. An optional left-to-right fling, watched in
 * dispatchTouchEvent, acts as the back key.
 */
package com.LBase.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.LBase.entity.LMessage;
import com.LBase.handler.ILHandlerCallback;
import com.LBase.util.L;
import com.LBase.util.ObserverManager;
import com.cyrevan.ui.MApplication;

/**
 * 所有界面的基类：子类在 onLCreate 中初始化；请求结果由 handler 在主线程送到 onResultHandler。
 * 夜间模式切换（ObserverManager）时调用 changeRbColor。
 */
public abstract class LActivity extends FragmentActivity implements ILHandlerCallback
{
	private static final String TAG = "LActivity";
	/** 右滑返回：最小水平距离（dp）和速度（dp/s） */
	private static final int BACK_GESTURE_MIN_DISTANCE = 100;
	/**
	 * Both thresholds are in dp and are multiplied by the screen density in onFling.
	 */
	private static final int BACK_GESTURE_MIN_VELOCITY = 300;

	protected Context mContext;
	/** 应用对象 */
	protected MApplication mLApplication;

	private ProgressDialog mProgressDialog;
	private boolean mNeedBackGesture;
	private GestureDetector mGestureDetector;

	private final ObserverManager.NightModeObserver mNightModeObserver = new ObserverManager.NightModeObserver()
	{
		@Override
		public void onNightModeChanged(boolean isNight)
		{
			changeRbColor(isNight);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		mLApplication = MApplication.get();
		ObserverManager.getInstance().register(mNightModeObserver);
		onLCreate(savedInstanceState);
		// 夜间模式下打开的界面直接使用夜间颜色
		if (ObserverManager.getInstance().isNightMode(this))
		{
			// Comes after onLCreate so the views created there already exist when the lists are
			// refreshed.
			changeRbColor(true);
		}
	}

	/** 打开界面 cls，data 作为 extras 传入 */
	public static void skipTo(Context context, Class<?> cls, Bundle data)
	{
		Intent intent = new Intent(context, cls);
		if (data != null)
		{
			intent.putExtras(data);
		}
		context.startActivity(intent);
	}

	/** 子类在这里 setContentView 并初始化 */
	protected abstract void onLCreate(Bundle savedInstanceState);

	@Override
	protected void onDestroy()
	{
		ObserverManager.getInstance().unregister(mNightModeObserver);
		// A dialog still showing when the activity is destroyed would leak its window.
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * 日/夜间模式切换：默认刷新界面中所有列表，子类重写修改自己的颜色
	 */
	protected void changeRbColor(boolean isNight)
	{
		if (getWindow() != null)
		{
			ObserverManager.refreshLists(getWindow().getDecorView());
		}
	}

	/** 请求结果（主线程），子类重写 */
	@Override
	public void onResultHandler(LMessage msg, int requestCode)
	{
		L.d(TAG, getClass().getSimpleName() + " result " + requestCode
				+ (msg == null ? "" : " arg1=" + msg.getArg1()));
	}

	public void showProgressDialog(String message)
	{
		// A dialog shown on a finishing activity may fail to attach its window, so nothing is
		// shown.
		if (isFinishing())
		{
			return;
		}
		// The dialog is built once and reused, so repeated calls only change the message instead
		// of stacking dialogs.
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}

	/** 打开后从左向右快速滑动即返回 */
	public void setNeedBackGesture(boolean needBackGesture)
	{
		mNeedBackGesture = needBackGesture;
		// The detector is created on the first enable only; disabling just clears the flag and
		// keeps the detector.
		if (needBackGesture && mGestureDetector == null)
		{
			// Density turns dp into pixels: at density 3 a fling must cover more than 300 px at
			// over 900 px/s.
			final float density = getResources().getDisplayMetrics().density;
			mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
				{
					if (e1 == null || e2 == null)
					{
						return false;
					}
					float dx = e2.getX() - e1.getX();
					float dy = Math.abs(e2.getY() - e1.getY());
					// dx must be positive (left to right) and the vertical drift under half of it.
					// At density 2, 250 px right with 100 px drift at 700 px/s triggers back.
					if (dx > BACK_GESTURE_MIN_DISTANCE * density && dy < dx / 2
							&& velocityX > BACK_GESTURE_MIN_VELOCITY * density)
					{
						onBackPressed();
						return true;
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The detector only watches; every event still goes to super, so child views keep
		// receiving touches.
		if (mNeedBackGesture && mGestureDetector != null)
		{
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
