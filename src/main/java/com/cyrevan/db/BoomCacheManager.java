/*
 * Keeps a small SQLite cache of tipoff IDs with a good flag and a creation time, through a lazily
 * created singleton that builds the boom table on first access. saveBoom inserts unseen IDs with
 * timestamps that preserve list order, then trims the table to 300 rows. getBoomGoodMap reads
 * every row back into a map, and updateBoomGood changes the flag for one ID.
 */
package com.cyrevan.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;
import android.text.TextUtils;

import com.LBase.db.LDBHelper;
import com.LBase.util.L;
import com.cyrevan.bean.BoomEntity;

import java.util.HashMap;
import java.util.List;

public class BoomCacheManager {
	private LDBHelper dbHelper;
	private static BoomCacheManager boomCacheManager;
	private static final int MAX_CACHE_NUM = 300;

	/**
	 * Not synchronized; the first call creates the table, so instances returned later can query it
	 * directly.
	 */
	public static BoomCacheManager getInstance() {
		if (boomCacheManager == null) {
			boomCacheManager = new BoomCacheManager();
			boomCacheManager.dbHelper = LDBHelper.getInstance();
			boomCacheManager.dbHelper
					.execute("create table if not exists boom(" + "tipoffId text , "
							+ "isGood integer" + //
							", createdTime long" + //
							")");
		}

		return boomCacheManager;
	}

	public HashMap<String, Integer> getBoomGoodMap() {
		HashMap<String, Integer> boomMap = null;
		SQLiteCursor c = null;
		
		try {
			c = dbHelper.query("select * from boom");
			// If a tipoff ID occurs in more than one row, the map keeps only the last row read;
			// any error returns null rather than a partial map.
			boomMap = new HashMap<>(c.getCount());
			while (c.moveToNext()) {
				boomMap.put(c.getString(c.getColumnIndex("tipoffId")),
						c.getInt(c.getColumnIndex("isGood")));
			}
		} catch (Exception e) {
			return null;
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return boomMap;
	}

	/**
	 * 刷新时将数据按顺序存到缓存里，方便显示，只存300条
	 */
	public void saveBoom(List<BoomEntity> boomList) {

		if (boomList == null || boomList.isEmpty()) {

			return;
		}
		int length = boomList.size();
		int lastPosition = length - 1;
		// Walks from the end backwards and adds i to the time, so earlier list items get later
		// times: for [A, B, C], C gets t, B gets t+1 and A gets t+2, and sorting by createdTime
		// descending yields A, B, C again.
		for (int i = 0; i <= lastPosition; i++) {
			BoomEntity boomEntity = null;
			boomEntity = boomList.get(lastPosition - i);

			long createdTime = System.currentTimeMillis();
			createdTime = createdTime + i;
			String sql = dbHelper.generateInsertSql("boom" //
					, new String[] { "tipoffId", "isGood", "createdTime" }, //
					new String[] { boomEntity.getTipoffId(), boomEntity.isGood ? "1" : "0", createdTime + "" });
			SQLiteCursor c = null;
			try {
				String tipoffId = boomEntity.getTipoffId();
				String searchSql = " select 1 from " //
						+ " boom where tipoffId = '" + (tipoffId == null ? null : tipoffId.replace("'", "''")) + "'";
				c = dbHelper.query(searchSql);
				// An ID that is already cached is not inserted again, so its stored flag and time
				// stay unchanged.
				if (c == null || !c.moveToNext()) {

					dbHelper.execute(sql, "ID 为 " + boomEntity.getTipoffId() + "的数据插入失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		deleteExcessedBoom();
	}

	public void deleteExcessedBoom() {
		SQLiteCursor cursor = dbHelper.query("select 1 from boom");
		int count = cursor.getCount();
		cursor.close();
		if (count <= MAX_CACHE_NUM) {
			return;
		}
		// OFFSET 299 selects the 300th newest time; only rows strictly older than it are deleted,
		// so rows sharing that time all survive.
		String sql = "select createdTime from boom order by createdTime desc LIMIT  1   OFFSET "
				+ (MAX_CACHE_NUM - 1); // 取按时间倒序的第300条，比它更早的数据都会被删除
		cursor = dbHelper.query(sql);
		long createdTime = 0;
		if (cursor.moveToLast()) {

			createdTime = cursor.getLong(cursor.getColumnIndex("createdTime"));
		}
		cursor.close();

		sql = dbHelper.generateDeleteSql("boom", " createdTime < " + createdTime);
		dbHelper.execute(sql, "根据频道删除超过数量的段子失败");
	}

	public void updateBoomGood(String boomId, int isGood) {
		// Empty or null IDs are ignored, and update failures are only logged.
		if (TextUtils.isEmpty(boomId)) {

			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("isGood", isGood);
			String whereClause = " tipoffId = ?";
			String[] whereArgs = { boomId };
			dbHelper.update("boom", values, whereClause, whereArgs);
		} catch (Exception e) {
			L.d("boom data update failed:id=" + boomId);
		}
	}

}
