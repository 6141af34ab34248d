/*
 * Single SQLite helper for the app database. getInstance() keeps one helper per application
 * context, and onCreate() creates the channel, joker and image tables. The execute, query and
 * update methods run SQL on the writable or readable database. The static builders produce literal
 * INSERT and DELETE statements for LDBManager and for the generate* methods, escaping values as
 * SQL string literals.
 */
package com.LBase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.LBase.util.L;
import com.cyrevan.ui.MApplication;

/**
 * 本地数据库（单例）。建库时创建频道表与段子、图片缓存表；新闻和爆料缓存表由各自的管理器在使用时创建。
 */
public class LDBHelper extends SQLiteOpenHelper
{
	private static final String TAG = "LDBHelper";
	private static final String DB_NAME = "lbase.db";
	private static final int DB_VERSION = 1;

	/**
	 * Read and replaced only inside the synchronized getInstance(Context).
	 */
	private static LDBHelper instance;

	private final Context mAppContext;

	private LDBHelper(Context appContext)
	{
		super(appContext, DB_NAME, null, DB_VERSION);
		mAppContext = appContext;
	}

	/** 使用当前应用对象 */
	public static LDBHelper getInstance()
	{
		return getInstance(MApplication.get());
	}

	public static synchronized LDBHelper getInstance(Context context)
	{
		// Using the application context keeps the helper from holding an activity; a context with
		// no application context is used as is.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// 应用对象变了（进程内重建）时换成新的
		if (instance == null || instance.mAppContext != appContext)
		{
			if (instance != null)
			{
				// Closes the old helper's database before it is dropped.
				instance.close();
			}
			instance = new LDBHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// 频道（DBManager）
		db.execSQL("create table if not exists ChannelTable (ID text, NAME text, ISFIXED integer, TYPE text, "
				+ "ORDERID integer, SELECTED integer)");
		// 段子（NewsCacheManager.saveJoker）
		db.execSQL("create table if not exists joker (id text, title text, commentCnt integer, praiseCnt integer, "
				+ "trampleCnt integer, content text, sequence long, createdTime long)");
		// 美女/囧图（NewsCacheManager.saveBeautyAndFun）
		db.execSQL("create table if not exists beautyAndFunImage (id text, title text, commentCnt integer, "
				+ "praiseCnt integer, trampleCnt integer, image text, originImage text, sequence long, "
				+ "createdTime long, type integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only creates tables that are missing, because every statement uses if not exists;
		// existing tables keep their columns and data.
		onCreate(db);
	}

	/** 执行一条 SQL，失败时抛出 SQLException */
	public void execute(String sql) throws SQLException
	{
		getWritableDatabase().execSQL(sql);
	}

	/** 执行一条 SQL，失败时记录 error 并返回 false */
	public boolean execute(String sql, String error)
	{
		try
		{
			getWritableDatabase().execSQL(sql);
			return true;
		} catch (SQLException e)
		{
			// With no error text the exception alone is logged; otherwise the exception is
			// appended after the text.
			L.e(TAG, TextUtils.isEmpty(error) ? String.valueOf(e) : error + ": " + e);
			return false;
		}
	}

	/** 查询，调用者负责关闭 */
	public SQLiteCursor query(String sql)
	{
		return query(sql, null);
	}

	public SQLiteCursor query(String sql, String[] selectionArgs)
	{
		// The cast relies on the null cursor factory passed in the constructor, which makes the
		// database return SQLiteCursor objects.
		return (SQLiteCursor) getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	/** 同 SQLiteDatabase.query，调用者负责关闭 */
	public SQLiteCursor getCursor(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy)
	{
		return (SQLiteCursor) getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
				orderBy);
	}

	/** 按条件更新，返回更新的行数 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public String generateInsertSql(String table, String[] columnNames, String[] columnValues)
	{
		return buildInsertSql(table, columnNames, columnValues);
	}

	public String generateDeleteSql(String table, String where)
	{
		return buildDeleteSql(table, where);
	}

	/** insert into table (c1, c2) values ('v1', 'v2')；值经过转义，null 写 NULL */
	static String buildInsertSql(String table, String[] columnNames, String[] columnValues)
	{
		// Rejects null arrays and length mismatches before building anything, so a partial
		// statement is never produced.
		if (columnNames == null || columnValues == null || columnNames.length != columnValues.length)
		{
			throw new IllegalArgumentException("column names and values do not match");
		}
		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < columnNames.length; i++)
		{
			if (i > 0)
			{
				names.append(", ");
				values.append(", ");
			}
			names.append(columnNames[i]);
			// sqlEscapeString wraps the value in single quotes and doubles inner quotes. For
			// example, table t, names {a, b} and values {"it's", null} give insert into t (a, b)
			// values ('it''s', NULL). Table and column names are inserted as given.
			values.append(columnValues[i] == null ? "NULL" : DatabaseUtils.sqlEscapeString(columnValues[i]));
		}
		return "insert into " + table + " (" + names + ") values (" + values + ")";
	}

	/** delete from table [where ...] */
	static String buildDeleteSql(String table, String where)
	{
		String sql = "delete from " + table;
		// A null, empty or all-blank where clause yields a plain delete from table, which removes
		// every row.
		if (!TextUtils.isEmpty(where) && !TextUtils.isEmpty(where.trim()))
		{
			sql += " where " + where;
		}
		return sql;
	}
}
