/*
 * Keeps a local SQLite cache of feed items in three tables (news, joker, and beautyAndFunImage
 * split by type 3 or 5), all reached through one shared LDBHelper held by a lazily created
 * singleton. Save methods walk their list from last to first, write rows, then trim the table so
 * MAX_CACHE_NUM rows survive by createdTime. getNewsByChannelId pages backward from a timestamp 10
 * rows at a time and maps cursor rows onto NewsEntity. Counters, read and collected flags are
 * changed in place by id.
 */
package com.cyrevan.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.text.TextUtils;

import com.LBase.db.LDBHelper;
import com.LBase.util.L;
import com.cyrevan.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :本地缓存
 */
public class NewsCacheManager {

	/**
	 * Cap used by the trim methods: when over 200 rows are counted, rows older than the 200th
	 * newest createdTime are deleted.
	 */
	private static final int MAX_CACHE_NUM = 200;
	/**
	 * Lazily built shared instance, so every caller also shares the same dbHelper.
	 */
	private static NewsCacheManager newsCacheManager;
	private LDBHelper dbHelper = LDBHelper.getInstance();

	/**
	 * The create-table statement runs only on the call that builds the instance, and "if not
	 * exists" makes it a no-op when the table already exists from an earlier run. Only the news
	 * table's schema is defined here.
	 */
	public static NewsCacheManager getInstance() {
		if (newsCacheManager == null) {
			newsCacheManager = new NewsCacheManager();
			String sql = "create table if not exists news (id text, title text, channelId text,commentCnt integer,praiseCnt integer, imageMode integer, images text, newsUrl text," +
					" displayUrl text, source text, flag integer, isRead integer, isCollected integer, " +
					"createdTime long ,sourceSequence long,articlestatus text, channelName text,keyPhases text,contentText text)";
			newsCacheManager.dbHelper.execute(sql);
			newsCacheManager.dbHelper.execute(sql);
		}
		return newsCacheManager;
	}

	/**
	 * Returns at most 10 rows with createdTime strictly below the given time, newest first. For
	 * the next page, pass the createdTime of the last row returned. type 9 reads news for
	 * channelId; 3 and 5 read beautyAndFunImage by type; 4 reads joker and ignores channelId.
	 */
	public List<NewsEntity> getNewsByChannelId(int type, String channelId, Long lastReadNewsTime) {
		// lastReadNewsTime is unboxed for the comparison, so null throws. 0 means start from now:
		// the current millis become the bound, so the first page holds the 10 newest rows. This
		// where clause is prefixed to each query below.
		String sql = " where createdTime < " + (lastReadNewsTime == 0 ? System.currentTimeMillis() : lastReadNewsTime);
		switch (type) {
			//正常新闻流
			case 9:
				/**
				 * 读取顺序：
				 * 1、从固定时间开始向后读10条
				 * */
				sql = "select * from news"
						+ sql
						+ " and channelId = " + toSqlLiteral(channelId) + " order by createdTime desc limit 10 offset 0";
				//取得缓存数据
				return getCacheNewsFromDb(sql);
			//美女or风景
			case 3:
				/**
				 * 读取顺序：
				 * 1、从固定时间开始向后读10条
				 * */
				sql = "select * from beautyAndFunImage"
						+ sql
						+ " and type =  3 order by createdTime desc limit 10 offset 0";
				//取得缓存数据
				return getCacheBeautyFromDb(sql);
			//段子
			case 4:
				/**
				 * 读取顺序：
				 * 1、从createdTime开始向前读10条
				 * */
				sql = "select * from joker"
						+ sql
						+ " order by createdTime desc limit 10 offset 0";
				//取得缓存数据
				return getCacheJokerFromDb(sql);
			// Same query as type 3 but for the other image category. Both share one table and the
			// type column keeps them apart.
			case 5:
				/**
				 * 读取顺序：
				 * 1、从固定时间开始向后读10条
				 * */
				sql = "select * from beautyAndFunImage"
						+ sql
						+ " and type =  5 order by createdTime desc limit 10 offset 0";
				//取得缓存数据
				return getCacheBeautyFromDb(sql);
			// Any type other than 9, 3, 4 or 5 gets null rather than an empty list.
			default:
				return null;
		}
	}

	/**
	 * Every bookmarked row from any channel, with no limit or order clause.
	 */
	public List<NewsEntity> getCollectedNews() {
		String sql = "select * from news where isCollected = 1 ";
		return getCacheNewsFromDb(sql);
	}


	/*-------------------private method-------------------*/

	/*把字符串转成转义后的SQL字面量，null 保持为 SQL 的 null*/
	private static String toSqlLiteral(String value) {
		// sqlEscapeString wraps the value in single quotes and doubles embedded quotes, so O'Brien
		// becomes 'O''Brien'. A null value becomes the bare keyword null, and "id = null" matches
		// no row in SQL.
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Maps each news row onto a NewsEntity field by field. On any exception the partial list is
	 * dropped and null is returned, so callers can tell failure (null) from no rows (empty list).
	 * The cursor is closed in finally either way.
	 */
	private List<NewsEntity> getCacheNewsFromDb(String sql) {
		List<NewsEntity> newsList = null;
		SQLiteCursor newsCursor = null;
		// Used only for the timing log at the end.
		long startTime = System.currentTimeMillis();
		try {
            /*查询数据库内容*/
			newsCursor = dbHelper.query(sql);
            /*填充集合*/
			newsList = new ArrayList<NewsEntity>(newsCursor.getCount());
			while (newsCursor.moveToNext()) {
				NewsEntity entity = new NewsEntity();
				entity.id = newsCursor.getString(newsCursor
						.getColumnIndex("id"));
				// The isCollected column is read into isStar, while saveNews writes that column
				// from entity.isCollected.
				entity.isStar = 1 == newsCursor.getInt(newsCursor
						.getColumnIndex("isCollected"));
				entity.title = newsCursor.getString(newsCursor
						.getColumnIndex("title"));
				entity.commentCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("commentCnt"));
				// Images are stored comma-joined with a trailing comma (see saveNews). split drops
				// trailing empty strings, so "a.jpg,b.jpg," gives two names. A null or empty
				// column leaves entity.images as the entity's default.
				if (!TextUtils.isEmpty(newsCursor.getString(newsCursor.getColumnIndex("images")))) {
					String[] images = newsCursor.getString(newsCursor
							.getColumnIndex("images")).split(",");
					entity.images = new ArrayList<String>(images.length);
					for (String name : images) {
						entity.getImages().add(name);
					}
				}
				entity.praiseCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("praiseCnt"));
				entity.imageMode = newsCursor.getInt(newsCursor
						.getColumnIndex("imageMode"));
				entity.newsUrl = newsCursor.getString(newsCursor
						.getColumnIndex("newsUrl"));
				entity.displayUrl = newsCursor.getString(newsCursor
						.getColumnIndex("displayUrl"));
				entity.from = newsCursor.getString(newsCursor
						.getColumnIndex("source"));
				// flag holds the value saveNews writes from entity.getType().
				entity.type = newsCursor.getInt(newsCursor
						.getColumnIndex("flag"));
				entity.isRead = newsCursor.getInt(newsCursor
						.getColumnIndex("isRead")) == 1;
				entity.setCreatedTime(newsCursor.getLong(newsCursor
						.getColumnIndex("createdTime")));
				entity.setSourceSequence(newsCursor.getLong(newsCursor
						.getColumnIndex("sourceSequence")));
				entity.articlestatus = newsCursor.getString(newsCursor
						.getColumnIndex("articlestatus"));
				entity.channelName = newsCursor.getString(newsCursor
						.getColumnIndex("channelName"));
				entity.articlestatus = newsCursor.getString(newsCursor
						.getColumnIndex("articlestatus"));
				// keyPhases use the same trailing-comma format as images.
				if (!TextUtils.isEmpty(newsCursor.getString(newsCursor
						.getColumnIndex("keyPhases")))) {
					String[] keyList = newsCursor.getString(
							newsCursor.getColumnIndex("keyPhases")).split(",");
					entity.keyPhases = new ArrayList<String>(keyList.length);
					for (String name : keyList) {
						entity.getKeyPhases().add(name);
					}
				}
				entity.contentText = newsCursor.getString(newsCursor
						.getColumnIndex("contentText"));
				newsList.add(entity);
			}
		} catch (Exception ex) {
			newsList = null;
		} finally {
			if (newsCursor != null) {
				newsCursor.close();
			}
		}
		// Elapsed milliseconds for the query plus mapping, logged at error level.
		L.e("cache time used :" + String.valueOf(System.currentTimeMillis() - startTime));
		return newsList;
	}

    /*取得美女or风景数据*/
	private List<NewsEntity> getCacheBeautyFromDb(String sql) {
		List<NewsEntity> newsList = null;
		SQLiteCursor newsCursor = null;
		try {
            /*查询数据库内容*/
			newsCursor = dbHelper.query(sql);
            /*填充集合*/
			newsList = new ArrayList<NewsEntity>(newsCursor.getCount());
			while (newsCursor.moveToNext()) {
				NewsEntity entity = new NewsEntity();
				entity.id = newsCursor.getString(newsCursor
						.getColumnIndex("id"));
				entity.title = newsCursor.getString(newsCursor
						.getColumnIndex("title"));
				entity.commentCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("commentCnt"));
				entity.praiseCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("praiseCnt"));
				entity.trampleCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("trampleCnt"));
				entity.image = newsCursor.getString(newsCursor
						.getColumnIndex("image"));
				entity.originImage = newsCursor.getString(newsCursor
						.getColumnIndex("originImage"));
				entity.seqence = newsCursor.getLong(newsCursor
						.getColumnIndex("sequence"));
				entity.setCreatedTime(newsCursor.getLong(newsCursor
						.getColumnIndex("createdTime")));
				newsList.add(entity);
			}
		} catch (Exception ex) {
			newsList = null;
		} finally {
			if (newsCursor != null) {
				newsCursor.close();
			}
		}
		return newsList;
	}

    /*取得段子数据*/
	private List<NewsEntity> getCacheJokerFromDb(String sql) {
		List<NewsEntity> newsList = null;
		SQLiteCursor newsCursor = null;
		try {
            /*查询数据库内容*/
			newsCursor = dbHelper.query(sql);
            /*填充集合*/
			newsList = new ArrayList<NewsEntity>(newsCursor.getCount());
			while (newsCursor.moveToNext()) {
				NewsEntity entity = new NewsEntity();
				entity.id = newsCursor.getString(newsCursor
						.getColumnIndex("id"));
				entity.title = newsCursor.getString(newsCursor
						.getColumnIndex("title"));
				entity.commentCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("commentCnt"));
				entity.praiseCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("praiseCnt"));
				entity.trampleCnt = newsCursor.getInt(newsCursor
						.getColumnIndex("trampleCnt"));
				entity.content = newsCursor.getString(newsCursor
						.getColumnIndex("content"));
				entity.seqence = newsCursor.getLong(newsCursor
						.getColumnIndex("sequence"));
				entity.setCreatedTime(newsCursor.getLong(newsCursor
						.getColumnIndex("createdTime")));
				newsList.add(entity);
			}
		} catch (Exception ex) {
			newsList = null;
		} finally {
			if (newsCursor != null) {
				newsCursor.close();
			}
		}
		return newsList;
	}

	/**
	 * Walks the list from last to first, so [A,B,C] is handled as C, B, A. A new id is inserted
	 * with all columns. An existing id only gets createdTime refreshed, keeping its counters, read
	 * and collected flags. A null or empty list, or an empty channelId, does nothing.
	 */
	public void saveNews(List<NewsEntity> newsList, String channelId) {
		if (newsList == null || newsList.isEmpty() || TextUtils.isEmpty(channelId)) {
			return;
		}
		String imagesStr;
		String keyStr;
		long createTime;
		// i counts up while j - i walks the indices from size-1 down to 0.
		for (int i = 0, j = newsList.size() - 1; i <= j; i++) {
			NewsEntity entity = newsList.get(j - i);
			imagesStr = "";
			// Each name is followed by a comma, so ["a","b"] becomes "a,b,", the format the read
			// path splits.
			if (entity.getImages() != null) {
				StringBuilder builder = new StringBuilder();
				for (String imageName : entity.getImages()) {
					builder.append(imageName).append(",");
				}
				imagesStr = builder.toString();
			}
			keyStr = "";
			if (entity.getKeyPhases() != null) {
				StringBuilder builder = new StringBuilder();
				for (String key : entity.getKeyPhases()) {
					builder.append(key).append(",");
				}
				keyStr = builder.toString();
			}
            /*设置创建时间*/
			createTime = entity.getCreatedTime();
			String columnName[] = {"id", "title", "channelId", "commentCnt", "praiseCnt", "imageMode",
					"images", "newsUrl", "displayUrl", "source", "flag", "isRead", "isCollected",
					"createdTime", "sourceSequence", "articlestatus", "channelName", "keyPhases",
					"contentText"};
			String columnValue[] = {entity.getNewsId(), entity.getTitle(), channelId, String.valueOf(entity.getCommentCnt()),
					String.valueOf(entity.getPraiseCnt()), String.valueOf(entity.getImageMode()), imagesStr, entity.getNewsUrl(),
					entity.getDisplayUrl(), entity.getFrom(), String.valueOf(entity.getType()), entity.isRead ? "1" : "0",
					entity.isCollected ? "1" : "0", String.valueOf(createTime), String.valueOf(entity.getSourceSequence()),
					entity.getArticlestatus(), entity.getChannelName(), keyStr, entity.getContentText()};
			// Built before the existence check but used only in the insert branch.
			String sql = dbHelper.generateInsertSql("news", columnName, columnValue);
			SQLiteCursor newsCursor = null;
			String checkSql = " select 1 from  news where id = " + toSqlLiteral(entity.getNewsId());
			// Exceptions from the check, update or insert are swallowed per item, so one failing
			// entity does not stop the rest. The cursor is still closed.
			try {
				newsCursor = dbHelper.query(checkSql);
				// Any row from "select 1" means the id already exists.
				if (newsCursor.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("createdTime", createTime);
					String idArray[] = {entity.getNewsId()};
					// Only createdTime changes, with the id bound as a parameter.
					dbHelper.update("news", values, " id = ?", idArray);
				} else {
					dbHelper.execute(sql, "ID 为 " + entity.getId() + "的数据插入失败");
				}
			} catch (Exception ex) {
			} finally {
				if (newsCursor != null) {
					newsCursor.close();
				}
			}
		}
		// Trimming runs once after the whole batch.
		deleteExcessedNews(channelId);
	}

	/**
	 * 插入段子
	 *
	 * @param newsList joker类别
	 */
	public void saveJoker(List<NewsEntity> newsList) {
		if (newsList == null || newsList.isEmpty()) {
			return;
		}
		// Reverse order plus now+i gives, for [A,B,C]: C now+0, B now+1, A now+2. So the first
		// list item has the largest createdTime and comes first under "order by createdTime desc".
		// Adding i keeps stamps distinct even within one millisecond.
		for (int i = 0, j = newsList.size() - 1; i <= j; i++) {
			NewsEntity entity = newsList.get(j - i);
            /*设置创建时间*/
			long createTime = System.currentTimeMillis() + i;
			String columnName[] = {"id", "title", "commentCnt", "praiseCnt",
					"trampleCnt", "content", "sequence", "createdTime"};
			String columnValue[] = {entity.getId(), entity.getTitle(), entity
					.getCommentCntStr(), entity.getPraiseCntStr(), entity
					.getTrampleCntStr(), entity.getContent(),
					String.valueOf(entity.getSeqence()),
					String.valueOf(createTime)};
			String sql = dbHelper.generateInsertSql("joker", columnName,
					columnValue);
			// A plain insert with no existence check, unlike saveNews.
			dbHelper.execute(sql, "ID 为 " + entity.getId() + "的数据插入失败");
		}
		deleteExcessedJoker();
	}

	/**
	 * @param newsList
	 * @param type     图片类别（美女或者囧图）
	 */
	public void saveBeautyAndFun(List<NewsEntity> newsList, int type) {
		if (newsList == null || newsList.isEmpty()) {
			return;
		}
		for (int i = 0, j = newsList.size() - 1; i <= j; i++) {
			NewsEntity entity = newsList.get(j - i);
            /*设置创建时间*/
			long createTime = System.currentTimeMillis() + i;
			String columnName[] = {"id", "title", "commentCnt", "praiseCnt", "trampleCnt",
					"image", "originImage", "sequence", "createdTime", "type"};
			String columnValue[] = {entity.getId(), entity.getTitle(), entity.getCommentCntStr(), entity.getPraiseCntStr(),
					entity.getTrampleCntStr(), entity.getImage(), entity.getOriginImage(), String.valueOf(entity.getSeqence()),
					String.valueOf(createTime), String.valueOf(type)};
			String sql = dbHelper.generateInsertSql("beautyAndFunImage", columnName,
					columnValue);
			dbHelper.execute(sql, "ID 为 " + entity.getId() + "的数据插入失败");
		}
		deleteExcessedBeauty(type);
	}

	/**
	 * 根据频道删除超过MAX_CACHE_NUM的新闻
	 */
	public void deleteExcessedNews(String channelId) {
		String checkSql = "select 1 from news where isCollected = 0 ";
		SQLiteCursor newsCursor = dbHelper.query(checkSql);
		int count = newsCursor.getCount();
		newsCursor.close();
		if (count <= MAX_CACHE_NUM) {
			return;
		}
		long maxtime = 0;
		String sql = "select createdTime from news where channelId =  " + toSqlLiteral(channelId) + " and isCollected = 0 " +
				"order by createdTime desc LIMIT  " + 1 + "   OFFSET " + (MAX_CACHE_NUM - 1);
		newsCursor = dbHelper.query(sql);
		// LIMIT 1 yields at most one row, so moveToLast just tests whether that row exists.
		if (newsCursor.moveToLast()) {
			maxtime = newsCursor.getLong(newsCursor.getColumnIndex("createdTime"));
		}
		newsCursor.close();
		String deleteSql = dbHelper.generateDeleteSql("news", " channelId = " + toSqlLiteral(channelId) + " and isCollected = 0 and createdTime < " + maxtime);
		dbHelper.execute(deleteSql, "根据频道删除超过数量的新闻失败");
	}

	/**
	 * 根据频道删除频道本地缓存的新闻
	 */
	public void deleteLocalNews(String channelId) {
		String deleteSql = dbHelper.generateDeleteSql("news", " channelId = " + toSqlLiteral(channelId) + " and isCollected = 0 ");
		dbHelper.execute(deleteSql, "删除本地频道缓存的新闻失败");
	}

	/**
	 * Same trim over the whole joker table, with no channel or type filter. Once there are more
	 * than 200 rows, everything older than the 200th newest createdTime is deleted.
	 */
	public void deleteExcessedJoker() {
		String checkSql = "select 1 from joker";
		SQLiteCursor newsCursor = dbHelper.query(checkSql);
		int count = newsCursor.getCount();
		newsCursor.close();
		if (count <= MAX_CACHE_NUM) {
			return;
		}
		long maxtime = 0;
		String sql = "select createdTime from joker order by createdTime desc LIMIT  " + 1 + "   OFFSET "
				+ (MAX_CACHE_NUM - 1);
		newsCursor = dbHelper.query(sql);
		if (newsCursor.moveToLast()) {
			maxtime = newsCursor.getLong(newsCursor.getColumnIndex("createdTime"));
		}
		newsCursor.close();
		String deleteSql = dbHelper.generateDeleteSql("joker", " createdTime < " + maxtime);
		dbHelper.execute(deleteSql, "根据频道删除超过数量的段子失败");
	}

	/**
	 * The increment runs in SQL on the stored value, so no prior read is needed. An id with no row
	 * changes nothing.
	 */
	public void updatePraiseCnt(int viewType, String id) {
		String tableName = getTableNameByChannelType(viewType);
		String sql = " update " + tableName + " set praiseCnt = praiseCnt + 1 where id = " + toSqlLiteral(id);
		dbHelper.execute(sql, "更新新闻的点踩数失败");
	}

	/**
	 * Same in-place increment pattern, on trampleCnt in the table chosen by viewType.
	 */
	public void updateTrampeCnt(int viewType, String id) {
		String tableName = getTableNameByChannelType(viewType);
		String sql = " update " + tableName + " set trampleCnt = trampleCnt + 1 where id = " + toSqlLiteral(id);
		dbHelper.execute(sql, "更新新闻的点赞数失败");
	}

	/**
	 * Same in-place increment pattern, on commentCnt.
	 */
	public void updateCommentCnt(int viewType, String id) {
		String tableName = getTableNameByChannelType(viewType);
		String sql = " update " + tableName + " set commentCnt = commentCnt + 1 where id = " + toSqlLiteral(id);
		dbHelper.execute(sql, "更新新闻的评论数失败");
	}

	/**
	 * @param id 更新阅读状态
	 */
	public void updateNewsReadStatus(String id) {
		// Applies to the news table only, whatever feed the item came from.
		String sql = " update news set isRead = 1 where id = " + toSqlLiteral(id);
		dbHelper.execute(sql, "更新新闻的已读状态失败");
	}

	/**
	 * @param unlike 收藏或者取消收藏
	 * @param id     id
	 */
	public void collectOrCancel(int unlike, String id) {
		// Only 0 clears the flag; any other value, such as 1 or -1, sets it to 1.
		String sql = unlike == 0 ? " update news set isCollected = 0 where id = " + toSqlLiteral(id)
				: " update news set isCollected = 1 where id = " + toSqlLiteral(id);
		dbHelper.execute(sql, "更新新闻的收藏状态失败");
	}

	/**
	 * 删除过期的图集或美女列表
	 */
	public void deleteExcessedBeauty(int type) {
		// Counted per type, so type 3 and type 5 each keep up to 200 rows in the shared table.
		String checkSql = "select 1 from beautyAndFunImage where type =" + type;
		SQLiteCursor newsCursor = dbHelper.query(checkSql);
		int count = newsCursor.getCount();
		newsCursor.close();
		if (count <= MAX_CACHE_NUM) {
			return;
		}
		long maxtime = 0;
		String sql = "select createdTime from beautyAndFunImage where type =" + type +
				" order by createdTime desc LIMIT  " + 1 + "   OFFSET " + (MAX_CACHE_NUM - 1);
		newsCursor = dbHelper.query(sql);
		if (newsCursor.moveToLast()) {
			maxtime = newsCursor.getLong(newsCursor.getColumnIndex("createdTime"));
		}
		newsCursor.close();
		String deleteSql = dbHelper.generateDeleteSql("beautyAndFunImage", " type = " + type + " and createdTime < " + maxtime);
		dbHelper.execute(deleteSql, "根据频道删除超过数量的囧图或者美女失败");
	}

	/**
	 * 根据新闻id删除新闻
	 *
	 * @param newsId id
	 */
	public void deleteCachedNewsById(String newsId) {
		// Removes the row even when it is bookmarked, unlike deleteLocalNews and the trims.
		String deleteSql = dbHelper.generateDeleteSql("news", " id = " + toSqlLiteral(newsId));
		dbHelper.execute(deleteSql, "根据新闻id删除新闻失败");
	}

	/**
	 * Types 3 and 5 map to beautyAndFunImage, type 4 maps to joker; every other type maps to news.
	 */
	private String getTableNameByChannelType(int viewType) {
		// Starts as news so any unmatched viewType falls through to it.
		String tableName = "news";
		switch (viewType) {
			case 3:
			case 5:
				tableName = "beautyAndFunImage";
				break;
			case 4:
				tableName = "joker";
				break;
			default:
				break;
		}
		return tableName;
	}


}
