/*
 * Adapter base that keeps its data in a nested LAdapterHelper: getCount and getItem read the
 * helper's list, and subclasses add only getView. It also holds a keyed cache of row views and
 * default result and failure callbacks that only log. The helper owns the list, the context,
 * access to the process-wide image loader and a builder for display options.
 */
package com.LBase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.LBase.cache.LCache;
import com.LBase.entity.LMessage;
import com.LBase.handler.ILHandlerCallback;
import com.LBase.net.ILNetwork;
import com.LBase.util.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在 getAdapter() 返回的 LAdapterHelper 中，子类只需实现 getView。
 * 也可作为 handler 的所属对象接收请求结果。
 */
public abstract class LBaseAdapter<T> extends BaseAdapter implements ILHandlerCallback
{
	private static final String TAG = "LBaseAdapter";

	private final LAdapterHelper<T> mAdapter;
	private final LayoutInflater mInflater;
	/** 按键缓存的条目 View */
	private final LCache<View> mConvertViews = new LCache<View>();

	public LBaseAdapter(Context context)
	{
		this(context, null, false);
	}

	public LBaseAdapter(Context context, List<T> list)
	{
		this(context, list, false);
	}

	/**
	 * @param isImageLoader 为 true 时立即准备好图片加载器
	 */
	public LBaseAdapter(Context context, List<T> list, boolean isImageLoader)
	{
		mAdapter = new LAdapterHelper<T>(context, list);
		mInflater = LayoutInflater.from(context);
		if (isImageLoader)
		{
			// Called only for its side effect of initializing the global loader; the result is
			// discarded.
			mAdapter.getImageLoader();
		}
	}

	public LAdapterHelper<T> getAdapter()
	{
		return mAdapter;
	}

	public LayoutInflater getInflater()
	{
		return mInflater;
	}

	@Override
	public int getCount()
	{
		return mAdapter.getCount();
	}

	@Override
	public T getItem(int position)
	{
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids equal positions, so they change when rows are added or removed; BaseAdapter's
		// hasStableIds stays false.
		return position;
	}

	/** 缓存条目 View，供之后按键取回 */
	public void addConvertView(String key, View view)
	{
		mConvertViews.put(key, view);
	}

	public View getConvertView(String key)
	{
		return mConvertViews.get(key);
	}

	/** 请求结果（主线程），子类重写 */
	@Override
	public void onResultHandler(LMessage msg, int requestCode)
	{
		L.d(TAG, getClass().getSimpleName() + " result " + requestCode
				+ (msg == null ? "" : " arg1=" + msg.getArg1()));
	}

	/** 请求失败（主线程），子类重写 */
	public void onException(ILNetwork.LReqResultState state, int requestCode)
	{
		L.e(TAG, getClass().getSimpleName() + " request " + requestCode + " failed: " + state);
	}

	/**
	 * 适配器数据：列表、上下文与图片加载
	 */
	public static class LAdapterHelper<T>
	{
		private final Context mContext;
		private List<T> mList;

		LAdapterHelper(Context context, List<T> list)
		{
			mContext = context;
			// A null list becomes a fresh ArrayList, so mList is never null. A caller-supplied
			// list is used directly, so an unmodifiable one makes addDataLast and delData throw.
			mList = list != null ? list : new ArrayList<T>();
		}

		public Context getContext()
		{
			return mContext;
		}

		/** 使用传入的列表（不复制），null 视为空列表 */
		public void setList(List<T> list)
		{
			// The helper holds no reference to the adapter, so after setList, addDataLast or
			// delData the caller must call notifyDataSetChanged.
			mList = list != null ? list : new ArrayList<T>();
		}

		public List<T> getList()
		{
			return mList;
		}

		public int getCount()
		{
			return mList.size();
		}

		/** 越界时为 null */
		public T getItem(int position)
		{
			return position >= 0 && position < mList.size() ? mList.get(position) : null;
		}

		/** 在末尾加一条 */
		public void addDataLast(T data)
		{
			mList.add(data);
		}

		/** 删除一条，越界时不做任何事 */
		public void delData(int position)
		{
			if (position >= 0 && position < mList.size())
			{
				// position is an int, so this is List.remove(int), removing by index, not by
				// object.
				mList.remove(position);
			}
		}

		/** 全局的图片加载器（未初始化时按默认配置初始化） */
		public ImageLoader getImageLoader()
		{
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (!imageLoader.isInited())
			{
				// Init runs only once per process, so the first caller's configuration wins. The
				// application context keeps the activity out of the singleton.
				imageLoader.init(ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
			}
			return imageLoader;
		}

		/** 加载中、地址为空、失败时都显示 resId 的显示参数，带内存和磁盘缓存 */
		public DisplayImageOptions getImageOptions(int resId)
		{
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565);
			// 0 or a negative id means no placeholder; RGB_565 above stores 2 bytes per pixel
			// without alpha.
			if (resId > 0)
			{
				builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
			}
			return builder.build();
		}
	}
}
