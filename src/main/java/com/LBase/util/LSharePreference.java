/*
 * Wraps one private SharedPreferences file behind a single shared instance. It offers typed
 * getters with fixed defaults ("", 0, 0L, false) or caller-given defaults, setters that write
 * through apply(), and removal by key. Objects are stored as Gson JSON strings and read back into
 * a given class, and a null object means the key is removed. getInstance takes a Context on every
 * call, resolves it to the application context, and builds a new instance whenever that context
 * differs from the one held.
 */
package com.LBase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 封装（单例）
 */
public class LSharePreference
{
	private static final String PREFERENCE_NAME = "LBase_preference";
	/**
	 * Read and replaced only inside the synchronized getInstance, so two threads cannot each build
	 * their own instance.
	 */
	private static LSharePreference instance;

	private final Context mAppContext;
	private final SharedPreferences mPreferences;
	private final Gson mGson = new Gson();

	private LSharePreference(Context appContext)
	{
		mAppContext = appContext;
		// MODE_PRIVATE keeps the file readable only by this app; every instance opens the same
		// file, so replacing the instance loses no data.
		mPreferences = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized LSharePreference getInstance(Context context)
	{
		// context must not be null because it is dereferenced here; the passed context is used
		// only when it has no application context.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// 应用对象变了（进程内重建）时换成新的
		if (instance == null || instance.mAppContext != appContext)
		{
			instance = new LSharePreference(appContext);
		}
		return instance;
	}

	public String getString(String key)
	{
		// A missing key reads as an empty string, not null, so use the two-argument form when
		// absence must be told apart from an empty value.
		return mPreferences.getString(key, "");
	}

	public String getString(String key, String defValue)
	{
		return mPreferences.getString(key, defValue);
	}

	public void setString(String key, String value)
	{
		// apply() updates the in-memory copy at once and writes to disk in the background, so a
		// read right after sees the new value but no write failure is reported; the other setters
		// and delContent work the same way.
		mPreferences.edit().putString(key, value).apply();
	}

	public int getInt(String key)
	{
		return mPreferences.getInt(key, 0);
	}

	public int getInt(String key, int defValue)
	{
		return mPreferences.getInt(key, defValue);
	}

	public void setInt(String key, int value)
	{
		mPreferences.edit().putInt(key, value).apply();
	}

	public long getLong(String key)
	{
		return mPreferences.getLong(key, 0L);
	}

	public long getLong(String key, long defValue)
	{
		return mPreferences.getLong(key, defValue);
	}

	public void setLong(String key, long value)
	{
		mPreferences.edit().putLong(key, value).apply();
	}

	public boolean getBoolean(String key)
	{
		return mPreferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return mPreferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value)
	{
		mPreferences.edit().putBoolean(key, value).apply();
	}

	/** 删除一项 */
	public void delContent(String key)
	{
		mPreferences.edit().remove(key).apply();
	}

	/** 以 JSON 保存对象，null 删除该项 */
	public void setObject(String key, Object value)
	{
		if (value == null)
		{
			// Removing the key rather than storing the text "null" is what lets getObject find no
			// string and return null.
			delContent(key);
		} else
		{
			// Replaces whatever was stored under this key before, even a value of another type.
			setString(key, mGson.toJson(value));
		}
	}

	/** 读取 setObject 保存的对象，没有或无法解析时为 null */
	public <C> C getObject(String key, Class<C> clazz)
	{
		// The null default, unlike the "" of getString(key), is what tells a missing key apart
		// from a stored value.
		String json = mPreferences.getString(key, null);
		if (json == null)
		{
			return null;
		}
		try
		{
			// The stored JSON carries no type, so clazz alone decides what is built; a saved
			// object can be read into any class whose fields match. Gson signals malformed JSON
			// with a RuntimeException subclass, which lands in the catch below.
			return mGson.fromJson(json, clazz);
		} catch (RuntimeException e)
		{
			L.e("LSharePreference", "getObject " + key + ": " + e);
			return null;
		}
	}
}
