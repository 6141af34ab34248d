/*
 * Shows a short Toast from any thread. On the main thread it shows at once; on any other thread
 * the toast is posted to the main looper. The one-argument form uses the context from
 * MApplication.get(), and a null context shows nothing.
 */
package com.LBase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyrevan.ui.MApplication;

/**
 * 短时 Toast；可在任意线程调用
 */
public class T
{
	public static void ss(String msg)
	{
		ss(MApplication.get(), msg);
	}

	public static void ss(final Context context, final String msg)
	{
		if (context == null)
		{
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
