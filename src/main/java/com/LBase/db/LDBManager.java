package com.LBase.db;


/**
 * 数据库管理器基类：生成 SQL 语句，值作为转义后的字面量写入
 */
public class LDBManager
{
	/** insert into table (c1, c2) values ('v1', 'v2')；值为 null 时写 NULL */
	public String insertSql(String table, String[] columnNames, String[] columnValues)
	{
		return LDBHelper.buildInsertSql(table, columnNames, columnValues);
	}

	/** 删除表内所有数据 */
	public String deleteSql(String table)
	{
		return LDBHelper.buildDeleteSql(table, null);
	}

	/** 按条件删除 */
	public String deleteSql(String table, String where)
	{
		return LDBHelper.buildDeleteSql(table, where);
	}
}
