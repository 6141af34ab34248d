package com.LBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;

import com.LBase.db.LDBHelper;
import com.LBase.db.LDBManager;
import com.LBase.util.LSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * LSharePreference and LDBHelper used the way com.cyrevan.db (BoomCacheManager, DBManager) and the
 * screens use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LStorageTest
{
	/** a bean stored whole, as GuideActivity stores the start page */
	public static class Page
	{
		String imageUrl;
		int showTime;
	}

	@Test
	public void preferenceAndDatabaseReadBack()
	{
		Application app = RuntimeEnvironment.getApplication();

		// preferences
		LSharePreference.getInstance(app).setString("user_id", "u42");
		LSharePreference.getInstance(app).setInt("theme_mode", 1);
		LSharePreference.getInstance(app).setLong("refresh_time", 123456789012L);
		assertEquals("u42", LSharePreference.getInstance(app).getString("user_id"));
		assertEquals("", LSharePreference.getInstance(app).getString("missing"));
		assertEquals(1, LSharePreference.getInstance(app).getInt("theme_mode", 0));
		assertEquals(123456789012L, LSharePreference.getInstance(app).getLong("refresh_time"));
		Page page = new Page();
		page.imageUrl = "http://127.0.0.1/a.png";
		page.showTime = 3;
		LSharePreference.getInstance(app).setObject("start_page", page);
		Page read = LSharePreference.getInstance(app).getObject("start_page", Page.class);
		assertEquals("http://127.0.0.1/a.png", read.imageUrl);
		assertEquals(3, read.showTime);
		LSharePreference.getInstance(app).setObject("start_page", null);
		assertNull(LSharePreference.getInstance(app).getObject("start_page", Page.class));
		LSharePreference.getInstance(app).delContent("user_id");
		assertEquals("", LSharePreference.getInstance(app).getString("user_id"));

		// database, as BoomCacheManager does it
		LDBHelper db = LDBHelper.getInstance(app);
		db.execute("create table if not exists boom(tipoffId text , isGood integer, createdTime long)");
		String id = "it's-1";
		String insert = db.generateInsertSql("boom", new String[] { "tipoffId", "isGood", "createdTime" },
				new String[] { id, "0", "1000" });
		assertTrue(db.execute(insert, "insert failed"));
		ContentValues values = new ContentValues();
		values.put("isGood", 1);
		assertEquals(1, db.update("boom", values, " tipoffId = ?", new String[] { id }));
		HashMap<String, Integer> goods = new HashMap<String, Integer>();
		SQLiteCursor c = db.query("select * from boom");
		while (c.moveToNext())
		{
			goods.put(c.getString(c.getColumnIndex("tipoffId")), c.getInt(c.getColumnIndex("isGood")));
		}
		c.close();
		assertEquals(Integer.valueOf(1), goods.get(id));
		assertFalse(db.execute("insert into no_such_table values (1)", "expected failure"));

		// channels, as DBManager does it (the table is created with the database)
		LDBManager manager = new LDBManager();
		db.execute(manager.insertSql("ChannelTable", new String[] { "ID", "NAME", "ISFIXED", "TYPE", "ORDERID", "SELECTED" },
				new String[] { "7", "保险", "1", "1", "2", "1" }));
		c = db.getCursor("ChannelTable", null, "TYPE = ?", new String[] { "1" }, null, null, null);
		assertTrue(c.moveToNext());
		assertEquals("保险", c.getString(c.getColumnIndex("NAME")));
		assertEquals(2, c.getInt(c.getColumnIndex("ORDERID")));
		c.close();
		db.execute(manager.deleteSql("ChannelTable"));
		c = db.query("select 1 from ChannelTable");
		assertEquals(0, c.getCount());
		c.close();
	}
}
