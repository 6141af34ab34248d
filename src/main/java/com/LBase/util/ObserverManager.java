/*
 * Holds one process-wide night-mode flag and a list of listeners, and tells every listener the
 * current flag when notifyNightModeChanged runs. changeMode only records the flag and sends
 * nothing, so callers change the flag first and then notify. Until changeMode is first called,
 * isNightMode reads the KEY_THEME_MODE preference, but notify reports day. refreshLists walks a
 * view tree and asks each list adapter it finds to redraw.
 */
package com.LBase.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.WrapperListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日/夜间模式观察者：LActivity、LFragment 创建时注册，销毁时注销。
 * changeMode() 记录新的模式，notifyNightModeChanged() 通知所有观察者。
 */
public class ObserverManager
{
	/** 保存日/夜间模式的配置项：0 日间，1 夜间 */
	public static final String KEY_THEME_MODE = "theme_mode";

	public interface NightModeObserver
	{
		void onNightModeChanged(boolean isNight);
	}

	private static ObserverManager instance;

	/**
	 * Holds no null entries and no duplicates, because register filters both; it is guarded by
	 * this object's lock.
	 */
	private final List<NightModeObserver> mObservers = new ArrayList<NightModeObserver>();
	/** changeMode 之前为 null，此时从配置读取 */
	private Boolean mNightMode;

	public static synchronized ObserverManager getInstance()
	{
		if (instance == null)
		{
			instance = new ObserverManager();
		}
		return instance;
	}

	public synchronized void register(NightModeObserver observer)
	{
		// contains compares with equals, so an observer registered twice stays in the list once
		// and is called once per notify.
		if (observer != null && !mObservers.contains(observer))
		{
			mObservers.add(observer);
		}
	}

	public synchronized void unregister(NightModeObserver observer)
	{
		// Removing an observer that was never registered leaves the list unchanged.
		mObservers.remove(observer);
	}

	/** 记录新的模式，notifyNightModeChanged() 时生效 */
	public synchronized void changeMode(boolean isNight)
	{
		mNightMode = isNight;
	}

	public synchronized boolean isNightMode(Context context)
	{
		// Once changeMode has run, the in-memory flag takes priority over the preference, even if
		// the preference changes later.
		if (mNightMode != null)
		{
			return mNightMode;
		}
		// Only a stored 1 counts as night: a missing key reads as 0, which is day, and a null
		// context also gives day.
		return context != null && LSharePreference.getInstance(context).getInt(KEY_THEME_MODE, 0) == 1;
	}

	/** 通知所有观察者当前模式（主线程调用） */
	public void notifyNightModeChanged()
	{
		List<NightModeObserver> observers;
		boolean night;
		synchronized (this)
		{
			// The list is copied under the lock and the observers are called outside it, so an
			// observer may register or unregister during its callback without a
			// ConcurrentModificationException, and no lock is held while UI code runs.
			observers = new ArrayList<NightModeObserver>(mObservers);
			// Before any changeMode call this is false (day), even when the stored preference says
			// night.
			night = mNightMode != null && mNightMode;
		}
		for (NightModeObserver observer : observers)
		{
			observer.onNightModeChanged(night);
		}
	}

	/** 刷新 root 下所有列表，让条目按新的模式重新绘制 */
	public static void refreshLists(View root)
	{
		if (root instanceof AdapterView)
		{
			Adapter adapter = ((AdapterView<?>) root).getAdapter();
			// Unwraps layers such as a ListView's header/footer adapter until it reaches the
			// adapter that holds the data.
			while (adapter instanceof WrapperListAdapter)
			{
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			// Adapters that are not BaseAdapter have no notifyDataSetChanged and are skipped.
			if (adapter instanceof BaseAdapter)
			{
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		} else if (root instanceof RecyclerView)
		{
			RecyclerView.Adapter<?> adapter = ((RecyclerView) root).getAdapter();
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
		// AdapterView and RecyclerView are themselves ViewGroups, so after their adapter is
		// notified, their current child rows are searched too.
		if (root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				refreshLists(group.getChildAt(i));
			}
		}
	}
}
