/*
 * Base fragment that keeps one isVisible flag in step across three routes: the user-visible hint,
 * hide/show and onResume. Each change becomes a call to lazyLoad or onInvisible. It registers a
 * night-mode observer for its whole life, from onCreate to onDestroy, and shows a reusable spinner
 * dialog on its host activity.
 */
package com.LBase.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.handler.ILHandlerCallback;
import com.LBase.util.L;
import com.LBase.util.ObserverManager;

/**
 * Fragment 基类，懒加载：fragment 对用户可见时（ViewPager 的 setUserVisibleHint、show/hide 的
 * onHiddenChanged、直接添加时的 onResume）isVisible 为 true 并调用 lazyLoad()，变为不可见时调用 onInvisible()。
 * 请求结果由 handler 在主线程送到 onResultHandler。
 */
public abstract class LFragment extends Fragment implements ILHandlerCallback
{
	private static final String TAG = "LFragment";

	/** 所属的 Activity，onAttach 时设置 */
	protected LActivity mActivity;
	/** 当前是否对用户可见 */
	protected boolean isVisible;

	private ProgressDialog mProgressDialog;

	private final ObserverManager.NightModeObserver mNightModeObserver = new ObserverManager.NightModeObserver()
	{
		@Override
		public void onNightModeChanged(boolean isNight)
		{
			// 视图已销毁（ViewPager 中离开的页）时等下次创建视图再按当前模式显示
			if (getView() != null)
			{
				listviewNotifyDataSetChanged(isNight);
			}
		}
	};

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// mActivity stays null when the host is not an LActivity; showProgressDialog then falls
		// back to getActivity.
		if (context instanceof LActivity)
		{
			mActivity = (LActivity) context;
		} else if (getActivity() instanceof LActivity)
		{
			mActivity = (LActivity) getActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered in onCreate, not with the view, so the observer stays while a ViewPager
		// destroys and recreates this page's view.
		ObserverManager.getInstance().register(mNightModeObserver);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Each true hint calls lazyLoad again even if the fragment is already visible, so lazyLoad
		// can run repeatedly and may run before the view exists. onInvisible fires only on a
		// change from true to false.
		if (getUserVisibleHint())
		{
			isVisible = true;
			lazyLoad();
		} else if (isVisible)
		{
			isVisible = false;
			onInvisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			isVisible = true;
			lazyLoad();
		} else if (isVisible)
		{
			isVisible = false;
			onInvisible();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 不在 ViewPager 中、也未被隐藏的 fragment 在这里第一次变为可见
		if (!isVisible && getUserVisibleHint() && !isHidden())
		{
			isVisible = true;
			lazyLoad();
		}
	}

	@Override
	public void onDestroy()
	{
		ObserverManager.getInstance().unregister(mNightModeObserver);
		// A dialog still showing at destroy would leak its window, so it is closed first.
		dismissProgressDialog();
		super.onDestroy();
	}

	/** 变为可见时加载数据，子类重写（需自行判断视图是否已创建） */
	protected void lazyLoad()
	{
	}

	/** 变为不可见时调用，子类可停止请求 */
	protected void onInvisible()
	{
	}

	/** 重新加载数据，默认走 lazyLoad() */
	public void reloadData()
	{
		lazyLoad();
	}

	/**
	 * 日/夜间模式切换时调用：默认刷新本页所有列表，子类重写修改自己的颜色
	 */
	protected void listviewNotifyDataSetChanged(boolean isNight)
	{
		if (getView() != null)
		{
			ObserverManager.refreshLists(getView());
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
		Activity activity = mActivity != null ? mActivity : getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		if (mProgressDialog == null)
		{
			// Built on the activity, since a dialog needs an activity window.
			mProgressDialog = new ProgressDialog(activity);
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
}
