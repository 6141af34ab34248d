/*
 * Thread-safe string-keyed map: every method locks the instance, and there is no size limit or
 * eviction, so entries stay until removed or cleared.
 */
package com.LBase.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 以字符串为键的内存缓存
 */
public class LCache<T>
{
	private final Map<String, T> mCache = new HashMap<String, T>();

	public synchronized void put(String key, T value)
	{
		mCache.put(key, value);
	}

	public synchronized T get(String key)
	{
		return mCache.get(key);
	}

	/**
	 * Unlike get(), this tells a key stored with a null value apart from a missing key.
	 */
	public synchronized boolean isHaveCache(String key)
	{
		return mCache.containsKey(key);
	}

	public synchronized T remove(String key)
	{
		return mCache.remove(key);
	}

	public synchronized void clearAll()
	{
		mCache.clear();
	}
}
